/*
 * Scores a role by blending its authorized users with its oriCount, weighted by alpha and scaled
 * by the total user count.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class UserCountPriority extends Priority {
	double alpha = 2;

	public UserCountPriority(Configuration config) {
		super(config);
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	@Override
	public double priority(Role role) {

		int authorizedUserNum = role.getAuthorizedUserNum();

		int oriCount = role.getOriCount();

		// Example: 10 users, oriCount 4, alpha 2, 100 users in total give (10 + 8) / 300 = 0.06.
		double priority = (authorizedUserNum + alpha * oriCount)
				/ ((1 + alpha) * config.getNumUsers());
		return priority;
	}

	@Override
	public String metric_name() {

		return "usercount";
	}

}
