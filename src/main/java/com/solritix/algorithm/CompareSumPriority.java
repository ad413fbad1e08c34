/*
 * Orders roles by ClusterUP ratio plus attribute fitness, with the higher sum comparing greater;
 * equal sums defer to RedundancyComparator. Example: 0.4+0.5=0.9 against 0.7+0.1=0.8 returns 1.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class CompareSumPriority extends PriorityComparator {

	public CompareSumPriority(Configuration config) {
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
		
		double sumRatio1 = fitRatio1 + clupRatio1;
		double sumRatio2 = fitRatio2 + clupRatio2;
		
		if(sumRatio1 > sumRatio2)
		{
			return 1;
		}
		else if(sumRatio1 < sumRatio2)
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
