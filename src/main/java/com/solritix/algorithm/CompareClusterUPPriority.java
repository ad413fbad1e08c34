package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

/**
 * Higher clusterUP ratio compares greater. The ratio is recomputed on every call because it
 * depends on current cpUP.
 */
class CompareClusterUPPriority extends PriorityComparator {
	public CompareClusterUPPriority(Configuration config) {
		super(config);
	}

	@Override
	public int compare(Object r10, Object r20) {
		ClusterUPPriority pri1 = new ClusterUPPriority(config);
		ClusterUPPriority pri2 = new ClusterUPPriority(config);
		double clupRatio10 = pri1.priority((Role) r10);
		double clupRatio20 = pri2.priority((Role) r20);
		
		if(Double.compare(clupRatio10, clupRatio20) > 0)
		{
			return 1;
		}
		else if(Double.compare(clupRatio10, clupRatio20) < 0)
		{
			return -1;
		}
		
		// On a tie, the role with fewer parents plus children compares greater.
		if (((Role) r10).getParents().size() + ((Role) r10).getChildren().size() > ((Role) r20).getParents().size() + ((Role) r20).getChildren().size())
			return -1;
		else if (((Role) r10).getParents().size() + ((Role) r10).getChildren().size() < ((Role) r20).getParents().size() + ((Role) r20).getChildren().size())
			return 1;
		else 
		{
			return 0;
		}
	}
}
