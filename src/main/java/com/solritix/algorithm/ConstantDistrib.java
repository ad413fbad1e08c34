package com.solritix.algorithm;

/**
 * Constant distribution: every draw gives the same value.
 * 
 */
class ConstantDistrib implements ProbabilityDistribution {
	private int size; // the constant value

	public ConstantDistrib(int size) {
		this.size = size;
	}

	@Override
	public int getNextDistVal() {
		return size;
	}

	@Override
	public double getProbability(int value) {
		return value == size ? 1 : 0;
	}

}
