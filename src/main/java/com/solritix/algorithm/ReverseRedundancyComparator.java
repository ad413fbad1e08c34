/*
 * Orders roles with lower upCocovered first, then fewer min redundant roles first; equal on both
 * keys compares as 0.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class ReverseRedundancyComparator<T> extends PriorityComparator<T> {

	public ReverseRedundancyComparator(Configuration config) {
		super(config);
	}

	@Override
	public int compare(Object obj1, Object obj2) {

		int v1 = ((Role) obj1).getUpCocovered();

		int v2 = ((Role) obj2).getUpCocovered();

		if (v1 > v2)
			return 1;

		else if (v1 < v2)
			return -1;

		v1 = ((Role) obj1).getNumMinRedunRoles();
		v2 = ((Role) obj2).getNumMinRedunRoles();
		return v1 > v2 ? 1 : v1 == v2 ? 0 : -1;

	}

}
