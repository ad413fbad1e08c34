package com.solritix.algorithm;

/**
 * Interface for probability distribution factories.
 * 
 */
public interface ProbabilityDistribFactory
{
	/**
	 * Equal seeds give repeatable sequences in the Random-based implementations; size bounds the
	 * range where it is used.
	 */
	public ProbabilityDistribution create(int size, long seed);
}
