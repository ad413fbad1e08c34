package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

/**
 * Sum of fit and clusterUP with the sign flipped, so larger sums sort first.
 */
class CompareReverseSumPriority extends PriorityComparator {

	public CompareReverseSumPriority(Configuration config) {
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
		
		double sumRatio10 = fitRatio10 + clupRatio10;
		double sumRatio20 = fitRatio20 + clupRatio20;
		
		if(sumRatio10 > sumRatio20)
		{
			return -1;
		}
		else if(sumRatio10 < sumRatio20)
		{
			return 1;
		}
		else
		{
			// The tie-break keeps RedundancyComparator's own direction.
			RedundancyComparator original = new RedundancyComparator(config);
			return original.compare(r10, r20);
		}
	}

}
