package com.solritix.algorithm;

import java.util.Random;

/**
 * Mixed probability distribution. Returns 1 with the given probability,
 * otherwise a value drawn from a uniform distribution.
 * 
 */
class MixedDistrib implements ProbabilityDistribution {
	private UniformDistrib uniformDist;
	private Random rnd;
	private double probability;

	/**
	 * The uniform part and the choice of branch each get their own Random built from the same
	 * seed.
	 */
	public MixedDistrib(double probability, int size, long seed) {
		uniformDist = new UniformDistrib(size, seed);
		rnd = new Random(seed);
		this.probability = probability;
	}
	

	@Override
	public int getNextDistVal() {
		// The test is <=, so probability 0 still yields 1 on a draw of exactly 0.0. The uniform
		// draw is already at least 2, so the else branch returns at least 4.
		if ( rnd.nextDouble() <= probability )
			return 1;
		else
			return uniformDist.getNextDistVal()+2;
	}

	@Override
    public double getProbability(int value) {
		return 0;
	}

}
