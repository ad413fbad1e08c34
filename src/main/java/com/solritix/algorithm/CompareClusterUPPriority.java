/*
 * Orders roles by ClusterUP ratio, with the higher ratio comparing greater. On a tie, the role
 * with fewer parents plus children compares greater. The ratio is recomputed on each call from the
 * current cpUP, so the order shifts as pairs get covered.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class CompareClusterUPPriority extends PriorityComparator {
	public CompareClusterUPPriority(Configuration config) {
		super(config);
	}

	@Override
	public int compare(Object r1, Object r2) {
		ClusterUPPriority pri1 = new ClusterUPPriority(config);
		ClusterUPPriority pri2 = new ClusterUPPriority(config);
		double clupRatio1 = pri1.priority((Role) r1);
		double clupRatio2 = pri2.priority((Role) r2);
		
		if(Double.compare(clupRatio1, clupRatio2) > 0)
		{
			return 1;
		}
		else if(Double.compare(clupRatio1, clupRatio2) < 0)
		{
			return -1;
		}
		
		// Example: r1 with 2 parents and 1 child against r2 with 1 neighbor in total returns -1.
		if (((Role) r1).getParents().size() + ((Role) r1).getChildren().size() > ((Role) r2).getParents().size() + ((Role) r2).getChildren().size())
			return -1;
		else if (((Role) r1).getParents().size() + ((Role) r1).getChildren().size() < ((Role) r2).getParents().size() + ((Role) r2).getChildren().size())
			return 1;
		else 
		{
			return 0;
		}
	}
}
