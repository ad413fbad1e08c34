package com.solritix.algorithm;

/**
 * Factory class for creating constant distribution value generators.
 * 
 */
class ConstantDistribFactory implements ProbabilityDistribFactory {

	/**
	 * Builds constant generators; the seed is ignored and only size is passed on.
	 */
	public ConstantDistribFactory() {};
	
	@Override
	public ProbabilityDistribution create(int size, long seed) {
		return new ConstantDistrib(size);
	}

}
