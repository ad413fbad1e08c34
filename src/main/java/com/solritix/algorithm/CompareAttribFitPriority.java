/*
 * Orders roles by attribute fitness, with the higher fit comparing greater. When fits are equal,
 * the role with fewer parents plus children compares greater. The first priority call caches the
 * fit on each role, so repeated comparisons reuse it.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class CompareAttribFitPriority extends PriorityComparator {

	public CompareAttribFitPriority(Configuration config) {
		super(config);
	}

	@Override
	public int compare(Object r1, Object r2) {
		// Two instances are harmless because the cached fit lives on the role, not the priority.
		AttribFitPriority pri1 = new AttribFitPriority(config);
		AttribFitPriority pri2 = new AttribFitPriority(config);
		
		double priority1 = pri1.priority((Role) r1);
		double priority2 = pri2.priority((Role) r2);
		
		if(Double.compare(priority1, priority2) > 0)
		{
			return 1;
		}
		else if(Double.compare(priority1, priority2) < 0)
		{
			return -1;
		}
		
		//if they have the same priority, then choose the one with less neighbors
		if (((Role) r1).getParents().size() + ((Role) r1).getChildren().size() > ((Role) r2).getParents().size() + ((Role) r2).getChildren().size())
			return -1;
		else if (((Role) r1).getParents().size() + ((Role) r1).getChildren().size() < ((Role) r2).getParents().size() + ((Role) r2).getChildren().size())
			return 1;
		else
			return 0;
	}
	
}
