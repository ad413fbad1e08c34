package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

/**
 * Higher user-count priority compares greater. Only exactly equal doubles compare as 0.
 */
class CompareUserCountPriority extends PriorityComparator {

	public CompareUserCountPriority(Configuration config) {
		super(config);
	}
	
	@Override
	public int compare(Object r10, Object r20) {
		UserCountPriority pri1 = new UserCountPriority(config);
		UserCountPriority pri2 = new UserCountPriority(config);
		
		double priRatio10 = pri1.priority((Role)r10);
		double priRatio20 = pri2.priority((Role)r20);
		
		return (priRatio10 > priRatio20 ) ? 1 : ((priRatio10 == priRatio20) ? 0 : -1);
	}

}
