package com.solritix.algorithm;

import java.util.Random;

/**
 * Weibull probability distribution with the given shape and scale.
 * 
 */
class WeibullDistrib implements ProbabilityDistribution {
	private double shape;
	private double scale;
	private Random rnd;

	public WeibullDistrib(double shape, double scale) {
		rnd = new Random();
		this.shape = shape;
		this.scale = scale;
	}

	/**
	 * Draws by inverse transform, scale*(-ln(1-u))^(1/shape) for u uniform in [0,1), cut to int.
	 */
	@Override
	public int getNextDistVal() {
		return (int) (scale * Math.pow(-Math.log(1 - rnd.nextDouble()), 1 / shape));
	}

	@Override
	public double getProbability(int value) {
		if (value < 0)
			return 0;
		double x = value / scale;
		return shape / scale * Math.pow(x, shape - 1) * Math.exp(-Math.pow(x, shape));
	}

}
