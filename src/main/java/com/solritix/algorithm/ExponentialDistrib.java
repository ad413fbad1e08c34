package com.solritix.algorithm;

import java.util.Random;

/**
 * Exponential probability distribution of rate lambda, with mean 1/lambda.
 * 
 */
class ExponentialDistrib implements ProbabilityDistribution {
	private double lambda; // rate
	private Random rnd;

	public ExponentialDistrib(double lambda) {
		rnd = new Random();
		this.lambda = lambda;
	}

	/**
	 * Draws by inverse transform: -ln(1-u)/lambda for u uniform in [0,1).
	 */
	public double sample() {
		return -Math.log(1 - rnd.nextDouble()) / lambda;
	}

	@Override
	public int getNextDistVal() {
		return (int) sample();
	}

	@Override
	public double getProbability(int value) {
		return value < 0 ? 0 : lambda * Math.exp(-lambda * value);
	}

}
