/*
 * Orders roles with higher upCocovered first, then fewer min redundant roles first, then lower
 * ClusterUPPriority priority first.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class RedundancyComparator<T> extends PriorityComparator<T> {

	public RedundancyComparator(Configuration config) {
		super(config);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		int v1 = ((Role) obj1).getUpCocovered();
		int v2 = ((Role) obj2).getUpCocovered();
		if (v1 > v2)
			return -1;
		else if (v1 < v2)
			return 1;

		v1 = ((Role) obj1).getNumMinRedunRoles();
		v2 = ((Role) obj2).getNumMinRedunRoles();
		if (v1 > v2)
			return 1;
		else if (v1 < v2)
			return -1;

		// A new ClusterUPPriority is built for each comparison that reaches this last tie-break.
		ClusterUPPriority cup = new ClusterUPPriority(config);
		double p1 = cup.priority((Role) obj1);
		double p2 = cup.priority((Role) obj2);
		return p1 > p2 ? 1 : p1 == p2 ? 0 : -1;
	}

}
