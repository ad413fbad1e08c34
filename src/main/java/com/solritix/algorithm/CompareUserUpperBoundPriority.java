/*
 * Orders roles by their UserUpperBoundPriority score, returning 1, 0 or -1 with the higher score
 * comparing greater. It has no tie-breaker, so equal scores compare as equal.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class CompareUserUpperBoundPriority extends PriorityComparator {

	public CompareUserUpperBoundPriority(Configuration config) {
		super(config);
	}
	
	@Override
	public int compare(Object r1, Object r2) {
		UserUpperBoundPriority pri1 = new UserUpperBoundPriority(config);
		UserUpperBoundPriority pri2 = new UserUpperBoundPriority(config);
		
		double priRatio1 = pri1.priority((Role)r1);
		double priRatio2 = pri2.priority((Role)r2);
		
		return (priRatio1 > priRatio2 ) ? 1 : ((priRatio1 == priRatio2) ? 0 : -1);
	}

}
