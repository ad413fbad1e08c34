/*
 * Greedily chooses roles until every user-permission pair is covered. Each candidate first gets an
 * expression built from its authorized users' attribute values and a ratio of coverage to cost.
 * The loop then takes the front candidate after sorting, clears its pairs in the copy matrix cpUP,
 * recomputes every ratio from the pairs still uncovered, and re-sorts.
 * calculateAttributeExpression must run before the ratios, because the cost term counts the values
 * in that expression.
 */
package com.solritix.algorithm;

import com.solritix.util.AttributeExpression;
import com.solritix.util.Configuration;
import com.solritix.util.Role;

import java.util.ArrayList;
import java.util.Collections;

public class AttributeRoleMiner {
	public static ArrayList<Role> resultRoleSet;

	public static void generateRBACPolicy(ArrayList<Role> roleCandidateSet, Configuration config) {
		resultRoleSet = new ArrayList<Role>();
		// calculate each role's ubExp
		for (Role r : roleCandidateSet) {
			r.setUbExp(calculateAttributeExpression(r, config));
		}
		// set ratio
		for (Role r : roleCandidateSet) {
			if (r.getUbExp() == null)
				r.setRatio(((double) (r.getAuthorizedPermNum() * r.getAuthorizedUserNum()))
						/ ((1 + r.getAuthorizedPermNum() + r.getAuthorizedUserNum())));
			else {
				// Example: 4 users and 3 permissions give riaup 12; with 2 values on one attribute
				// and 1 on another, eijk is 3, so the ratio is 12/(3+1+3) = 12/7.
				int riaup = r.getAuthorizedPermNum() * r.getAuthorizedUserNum();
				int eijk = 0;
				for (int i = 0; i < config.getNumAttribs(); i++) {
					eijk += r.getUbExp().getConj(i).size();
				}
				r.setRatio(((double) riaup) / (eijk + (1 + r.getAuthorizedPermNum())));
			}
		}
		
		Collections.sort(roleCandidateSet, new RoleRatioComparator());
		
		// The counter starts at the total pair count and drops only when a true entry flips to
		// false, so a pair covered by two chosen roles is counted once.
		int cpUPCount = config.getTotalUPSize();
		while (cpUPCount > 0) {
			Role r = roleCandidateSet.get(0);
			resultRoleSet.add(r);
			
			//update config cpUP
			for (Integer user : r.getAuthorizedUserSet()) {
				for (Integer perm : r.getAuthorizedPermSet()) {
					if (config.getCpUP()[user][perm] == true) { // true
						config.getCpUP()[user][perm] = false; // set to false
						cpUPCount--;
					}
				}
			}
			
			//update ratio
			for (Role role : roleCandidateSet) {
				// Only pairs still true in cpUP count, so a role whose pairs are all covered gets
				// ratio 0 and sinks in the next sort.
				int riacp = 0;
				for (Integer user : role.getAuthorizedUserSet()) {
					for (Integer perm : role.getAuthorizedPermSet()) {
						if (config.getCpUP()[user][perm] == true)
							riacp++;
					}
				}
				if (role.getUbExp() == null)
					role.setRatio(((double) riacp) / ((1 + role.getAuthorizedPermNum() + role.getAuthorizedUserNum())));
				else {
					int eijk = 0;
					for (int i = 0; i < config.getNumAttribs(); i++) {
						eijk += role.getUbExp().getConj(i).size();
					}
					role.setRatio(((double) riacp) / (eijk + (1 + role.getAuthorizedPermNum())));
				}
			}
			
			Collections.sort(roleCandidateSet, new RoleRatioComparator());
		}
	}
	
	/**
	 * Builds the expression as the union of each authorized user's value per attribute. It then
	 * counts the users outside the role whose every attribute value is in that union. If none
	 * match, the role is flagged as attribute-based; otherwise the count plus the role's own users
	 * is stored as its user upper bound.
	 */
	public static AttributeExpression calculateAttributeExpression(Role role, Configuration config) {
		AttributeExpression ubExpr;
		int numAttr = config.getNumAttribs();
		Integer[][] userAttr = config.getUA();

		ubExpr = new AttributeExpression(numAttr);
		for (Integer u : role.getAuthorizedUserSet()) {
			for (int a = 0; a < numAttr; a++) {
				ubExpr.addValue(a, userAttr[u][a]);
			}
		}
		
		int userUpperBound = role.getAuthorizedUserNum();
		// compute the upper bound of authorized users for role itself
		for (int i = 0; i < config.getNumUsers(); i++) {
			if (!role.getAuthorizedUserSet().contains(i)) {
				int a = 0;
				for (; a < numAttr; a++) {
					// An attribute with no values in the expression constrains nothing, so any
					// value passes there.
					if (ubExpr.getConj(a).isEmpty()
							|| ubExpr.getConj(a).contains(userAttr[i][a]))
						continue;
					break;
				}
				if (a == numAttr) // no one attribute has stopped the existence
									// of the user
					userUpperBound++;
			}
		}
		
		if (userUpperBound == role.getAuthorizedUserNum())
			role.setAttributeRole(true);
		else
			role.setUserUpperBound(userUpperBound);
		return ubExpr;
	}
	
}
