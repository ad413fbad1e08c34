/*
 * Orders roles by their UserCountPriority score, returning 1, 0 or -1 with the higher score
 * comparing greater. It has no tie-breaker, so equal scores compare as equal.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class CompareUserCountPriority extends PriorityComparator {

	public CompareUserCountPriority(Configuration config) {
		super(config);
	}
	
	@Override
	public int compare(Object r1, Object r2) {
		UserCountPriority pri1 = new UserCountPriority(config);
		UserCountPriority pri2 = new UserCountPriority(config);
		
		double priRatio1 = pri1.priority((Role)r1);
		double priRatio2 = pri2.priority((Role)r2);
		
		return (priRatio1 > priRatio2 ) ? 1 : ((priRatio1 == priRatio2) ? 0 : -1);
	}

}
