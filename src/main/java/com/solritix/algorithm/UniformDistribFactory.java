package com.solritix.algorithm;

/**
 * Factory class for creating uniform distribution random value generators.
 * 
 */
class UniformDistribFactory implements ProbabilityDistribFactory {

	public UniformDistribFactory() {};
	
	/**
	 * Same size and seed give the same sequence.
	 */
	@Override
	public ProbabilityDistribution create(int size, long seed) {
		return new UniformDistrib(size, seed);
	}

}
