package com.solritix.algorithm;

/**
 * Factory class for creating exponential distribution random value generators.
 * 
 */
class ExponentialDistribFactory implements ProbabilityDistribFactory {

	private double lambda;
	
	public ExponentialDistribFactory(double lambda) {
		this.lambda = lambda;
	};
	
	/**
	 * Size and seed are both ignored; every generator uses the lambda fixed at construction.
	 */
	@Override
	public ProbabilityDistribution create(int size, long seed) {
		return new ExponentialDistrib(lambda);
	}

}
