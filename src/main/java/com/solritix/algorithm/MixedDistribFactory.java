package com.solritix.algorithm;

/**
 * Factory class for creating mixed distribution random value generators.
 * 
 */
class MixedDistribFactory implements ProbabilityDistribFactory {
	
	private double probability;

	/**
	 * Default probability of selecting 1 is 50%
	 */
	public MixedDistribFactory() {		
		// Half of all draws return 1.
		this.probability = 0.5;
	}
	
	/**
	 * Probability is a double between 0 and 1
	 * @param probability
	 */
	public MixedDistribFactory(double probability) {		
		// Not range-checked: at or above 1 every draw is 1; below 0 none is.
		this.probability = probability;
	}

	@Override
	public ProbabilityDistribution create(int size, long seed) {
		return new MixedDistrib(probability, size, seed);
	}
	

}
