/*
 * Orders roles by their weighted combined priority, higher comparing greater, using the stored
 * weights and names. Each call builds two CombinedPriority objects through the factory. Their
 * priority calls also record the score on each role as a side effect. Equal scores always return
 * 0.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

import java.util.Vector;

class CompareCombinationalPriority extends PriorityComparator {

	private Vector<Double> weights;
	private Vector<String> priorities;
	
	public CompareCombinationalPriority(Configuration config,
			Vector<Double> weights, Vector<String> priorities) {
		super(config);
		
		this.weights = weights;
		this.priorities = priorities;
	}

	@Override
	public int compare(Object r1, Object r2) {
		CombinedPriority pri1 = new CombinedPriority(config, this.weights, this.priorities);
		CombinedPriority pri2 = new CombinedPriority(config, this.weights, this.priorities);
		double cpRatio1 = pri1.priority((Role) r1);
		double cpRatio2 = pri2.priority((Role) r2);
		
		if(Double.compare(cpRatio1, cpRatio2) > 0)
		{
			return 1;
		}
		else if(Double.compare(cpRatio1, cpRatio2) < 0)
		{
			return -1;
		}
		else
		{
			// Both neighbor counts stay zero, so this branch yields 0.
			int neighbor1 = 0;
			int neighbor2 = 0;
			return neighbor1 < neighbor2 ? 1
					: (neighbor1 == neighbor2 ? 0 : -1);
		}
	}

}
