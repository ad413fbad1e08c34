/*
 * Scores a role by the share of its user-permission pairs still uncovered in cpUP: true cells
 * divided by authorized users times permissions. The score is 0 when either set is empty. Example:
 * 6 of 8 pairs uncovered give 0.75.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

class ClusterUPPriority extends Priority {
	double variance;
	double std_deviate;
	
	ClusterUPPriority(Configuration config) {
		super(config);
	}

	@Override
	public double priority(Role r) {

		// calculate ret
		int ret = 0;

		int potentialUPRel = 0;

		int riaup = r.getAuthorizedUserNum() * r.getAuthorizedPermNum();
		for (Integer u : r.getAuthorizedUserSet()) {
			for (Integer p : r.getAuthorizedPermSet()) {
				if (config.getCpUP()[u][p] == true){
					ret++;
				}
			}
		}

		if (riaup == 0)
			return 0;
		else
			return (double) (ret) / (riaup);
	}

	public double variance(Role r) {
		return 0.0;
	}

	@Override
	public String metric_name() {
		return "clusterup";
	}

}
