package com.solritix.algorithm;

import java.util.Random;

/**
 * Uniform probability distribution. Each value in the interval is equally
 * likely.
 * 
 */
class UniformDistrib implements ProbabilityDistribution {
	private int size; // range size
	private Random rnd;

	public UniformDistrib(int size, long seed) {
		rnd = new Random(seed);
		// A size of zero or below falls back to 5 so nextInt always gets a positive bound.
		if (size > 0)
			this.size = size;
		else
			this.size = 5;
	}

	@Override
	public int getNextDistVal() {
		// Range is 2 to size + 1; size 5 gives 2 through 6.
		return rnd.nextInt(size) + 2;
	}

	@Override
	public double getProbability(int value) {
		return 1.0/size;
	}

}
