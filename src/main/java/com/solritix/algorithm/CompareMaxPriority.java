/*
 * Orders roles by the larger of their ClusterUP ratio and attribute fitness, with the higher
 * maximum comparing greater; exact ties defer to RedundancyComparator. Example: 0.3 and 0.8
 * against 0.6 and 0.5 compare 0.8 with 0.6, so the first role is greater.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class CompareMaxPriority<T> extends PriorityComparator<T> {

	public CompareMaxPriority(Configuration config) {
		super(config);
	}

	@Override
	public int compare(Object r1, Object r2) {
		ClusterUPPriority pri1 = new ClusterUPPriority(config);
		AttribFitPriority pri2 = new AttribFitPriority(config);
		
		double clupRatio1 = pri1.priority((Role) r1);
		double clupRatio2 = pri1.priority((Role) r2);
		
		double fitRatio1 = pri2.priority((Role) r1);
		double fitRatio2 = pri2.priority((Role) r2);
		
		double maxRatio1 = (clupRatio1 > fitRatio1) ? clupRatio1 : fitRatio1;
		double maxRatio2 = (clupRatio2 > fitRatio2) ? clupRatio2 : fitRatio2;
		
		if(maxRatio1 > maxRatio2)
		{
			return 1;
		}
		else if(maxRatio1 < maxRatio2)
		{
			return -1;
		}
		else
		{
			RedundancyComparator original = new RedundancyComparator(config);
			return original.compare(r1, r2);
		}
	}

}
