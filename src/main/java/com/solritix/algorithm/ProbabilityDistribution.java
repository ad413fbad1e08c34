package com.solritix.algorithm;

/**
 * Generic interface for probability distributions.
 * 
 */
public interface ProbabilityDistribution {	
	/**
	 * Each call advances the generator state.
	 */
	int getNextDistVal();
	double getProbability(int value);	
}
