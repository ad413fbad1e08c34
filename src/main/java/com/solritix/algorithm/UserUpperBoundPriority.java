/*
 * Registered under userupperbound; its priority is 0 for every role, so it never ranks one role
 * above another.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class UserUpperBoundPriority extends Priority{

	UserUpperBoundPriority(Configuration config) {
		super(config);
		
	}

	@Override
	public double priority(Role role) {
		return 0;
	}

	@Override
	public String metric_name() {
		return "userupperbound";
	}

}
