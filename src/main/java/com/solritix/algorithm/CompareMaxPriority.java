package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

/**
 * Compares the larger of clusterUP and attribute fit. Higher compares greater.
 */
class CompareMaxPriority<T> extends PriorityComparator<T> {

	public CompareMaxPriority(Configuration config) {
		super(config);
	}

	@Override
	public int compare(Object r10, Object r20) {
		ClusterUPPriority pri1 = new ClusterUPPriority(config);
		AttribFitPriority pri2 = new AttribFitPriority(config);
		
		double clupRatio10 = pri1.priority((Role) r10);
		double clupRatio20 = pri1.priority((Role) r20);
		
		double fitRatio10 = pri2.priority((Role) r10);
		double fitRatio20 = pri2.priority((Role) r20);
		
		double maxRatio10 = (clupRatio10 > fitRatio10) ? clupRatio10 : fitRatio10;
		double maxRatio20 = (clupRatio20 > fitRatio20) ? clupRatio20 : fitRatio20;
		
		if(maxRatio10 > maxRatio20)
		{
			return 1;
		}
		else if(maxRatio10 < maxRatio20)
		{
			return -1;
		}
		else
		{
			// Ties are settled by RedundancyComparator.
			RedundancyComparator original = new RedundancyComparator(config);
			return original.compare(r10, r20);
		}
	}

}
