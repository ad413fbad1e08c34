/*
 * Checks each probability distribution two ways: the mean or frequencies of DRAWS random draws
 * against the law's expected value within a tolerance, and getProbability against its closed-form
 * density at fixed points, including zero below the lower bound.
 */
package com.solritix.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DistribTest {

	/**
	 * Shared by every sampling loop; the tolerances below are set against this many draws.
	 */
	static final int DRAWS = 100000;

	@Test
	void exponentialDrawsHaveMeanOneOverLambda() {
		ExponentialDistrib d = new ExponentialDistrib(0.5);
		double sum = 0;
		for (int i = 0; i < DRAWS; i++) {
			double x = d.sample();
			assertTrue(x >= 0);
			sum += x;
		}
		// With lambda 0.5 the mean 1/lambda is 2. sample() is summed instead of getNextDistVal, so
		// the cut to int does not lower it.
		assertEquals(2.0, sum / DRAWS, 0.05);
		assertEquals(0.5, d.getProbability(0), 1e-12);
		// At value 2 the density is 0.5·e^(-0.5·2), which is 0.5/e.
		assertEquals(0.5 * Math.exp(-1), d.getProbability(2), 1e-12);
		assertEquals(0, d.getProbability(-1));
	}

	@Test
	void weibullDrawsFollowShapeAndScale() {
		// shape 1 is the exponential law of mean scale; cut to int, the mean is 1/(e^(1/scale)-1)
		WeibullDistrib d = new WeibullDistrib(1, 10);
		double sum = 0;
		for (int i = 0; i < DRAWS; i++) {
			int x = d.getNextDistVal();
			assertTrue(x >= 0);
			sum += x;
		}
		// With scale 10 the expected mean 1/(e^0.1 - 1) is about 9.5, well below 10 because of the
		// cut to int.
		assertEquals(1 / (Math.exp(0.1) - 1), sum / DRAWS, 0.15);
		// shape 2, scale 1: density 2x e^(-x^2)
		assertEquals(2 * Math.exp(-1), new WeibullDistrib(2, 1).getProbability(1), 1e-12);
		assertEquals(0, d.getProbability(-3));
	}

	@Test
	void constantAlwaysGivesItsValue() {
		ProbabilityDistribution d = new ConstantDistribFactory().create(3, 42);
		for (int i = 0; i < 10; i++)
			assertEquals(3, d.getNextDistVal());
		assertEquals(1.0, d.getProbability(3));
		assertEquals(0.0, d.getProbability(2));
	}

	@Test
	void zipfDrawsFollowTheirRankProbabilities() {
		ZipfDistrib d = new ZipfDistrib(3, 1, 7);
		// ranks 1..3 weigh 1, 1/2 and 1/3 and are drawn as the values 0..2
		assertEquals(1.0, d.getProbability(1) + d.getProbability(2) + d.getProbability(3), 1e-12);
		int[] count = new int[3];
		for (int i = 0; i < DRAWS; i++)
			count[d.getNextDistVal()]++;
		for (int v = 0; v < 3; v++)
			assertEquals(d.getProbability(v + 1), (double) count[v] / DRAWS, 0.01);
	}
}
