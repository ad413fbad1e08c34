/*
 * Scores a whole role hierarchy by attribute fitness: each role's fit is computed (or reused,
 * since the fit is cached on the role after its first computation), summed, rounded, stored as
 * minVal and returned.
 */
package com.solritix.algorithm;

import com.solritix.util.Role;

import java.util.ArrayList;

class AttributeOptimizedRoleMiner extends OptimizedRoleMiner {
	
	public AttributeOptimizedRoleMiner(MulRoleMiner mulRoleMiner) {
		super(mulRoleMiner);
		this.counter = 0;
	}
	
	@Override
	public int MetricValueOfRH(ArrayList<Role> inRoleHierarchy, Boolean authorized)
	{
		double sum = 0;
		AttribFitPriority c;
		for(Role r : inRoleHierarchy)
		{
			c = new AttribFitPriority(this.mulRoleMiner.getConfiguration());
			c.priority(r);
			sum += r.getAttribFit();
		}
		// Rounding the double sum to an int means, for example, fits of 0.6, 0.7 and 0.4 total 1.7
		// and store 2.
		this.minVal = (int) Math.round(sum);
		return this.minVal;
	}
}
