/*
 * Scores a role by the share of the current user-permission pairs it covers, e.g. 30 of 120 gives
 * 0.25.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class UserPermPriority extends Priority {

	public UserPermPriority(Configuration config) {
		super(config);
	}

	@Override
	public double priority(Role role) {
		return (double) role.getCoveredUP() / config.getCurrUPSize();
	}

	@Override
	public String metric_name() {
		return "userperm";
	}

}
