package com.solritix.util;

import com.solritix.algorithm.Experiment;
import com.solritix.algorithm.MulRoleMiner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class Parser {

	/**
	 * Shared by every Parser instance. Of the checks below, only the too-few-fields case adds to
	 * it; the others print.
	 */
	private static Vector<String> errors = new Vector<String>();

	private int numUsers;
	private int numPerms;
	private Configuration config;
	private HashMap<Integer, Set<Integer>> UserPerm;
	private HashMap<Integer, Set<Integer>> PermUser;
	private Integer[] permDistribution;
	private Integer[] numPermsPerUserDistribution;

	public Parser() {
		this.UserPerm = new HashMap<Integer, Set<Integer>>();
		this.PermUser = new HashMap<Integer, Set<Integer>>();
		this.config = new Configuration();
	}

	public Configuration getConfig() {
		return config;
	}

	public void setConfig(Configuration config) {
		this.config = config;
	}

	public int getNumUsers() {
		return numUsers;
	}

	public void setNumUsers(int numUsers) {
		this.numUsers = numUsers;
	}

	public int getNumPerms() {
		return numPerms;
	}

	public void setNumPerms(int numPerms) {
		this.numPerms = numPerms;
	}

	public Integer[] getPermDistribution() {
		return permDistribution;
	}

	public void setPermDistribution(Integer[] permDistribution) {
		this.permDistribution = permDistribution;
	}

	public Integer[] getNumPermsPerUserDistribution() {
		return numPermsPerUserDistribution;
	}

	public void setNumPermsPerUserDistribution(Integer[] numPermsPerUserDistribution) {
		this.numPermsPerUserDistribution = numPermsPerUserDistribution;
	}

	/**
	 * Given a policy in configuration file, store the information to be used in
	 * the quality evaluation.
	 * 
	 * @param currentLine
	 *            : the rule to be parsed
	 * @param miner
	 *            : the miner whose role set and direct assignments are filled
	 * @param type
	 *            : the kind of rule
	 * @param ruleNum
	 *            : records which line the rule is.
	 */
	public void parseRBACPolicy(String currentLine, MulRoleMiner miner, Experiment.ParseType type, int ruleNum) {
		// Splitting on a single space means doubled spaces yield empty tokens, which then throw
		// during parsing.
		String[] words = currentLine.split(" ");

		switch (type) {
		case UA: // User-Role assignment

			// substring(3) drops a three-character prefix, e.g. "u_U12" gives 12. No format check
			// is made on this token.
			int u = Integer.parseInt(words[0].substring(3)); // the user ID

			for (int i = 1; i < words.length; i++) { // for all roles assigned to
														// the user
				boolean roleExist = false;
				String roleString = words[i]; // the i-th role
				// The pattern allows no digits, so "r_" passes and parseInt("") then throws
				// NumberFormatException.
				if (!roleString.matches("r_[0-9]*")) {
					System.out
							.println("Systax error in rule " + ruleNum + ": permission should be written as p_P[0-9]*.");
					// Roles earlier on the line have already received the user; only the rest of
					// the line is dropped.
					return;
				}
				int r = Integer.parseInt(roleString.substring(2));

				// Roles are matched by ID, so UA, PA and RH lines can come in any order and still
				// extend the same Role object.
				for (Role oldRole : miner.getResultRoleSet()) {
					if (oldRole.getID() == r) {
						oldRole.addAssignedUser(u);
						roleExist = true;
						break;
					}
				}

				if (roleExist == false) { // create a new role to record
											// the UA
					Role newRole = new Role();
					newRole.setID(r);
					newRole.addAssignedUser(u);
					miner.getResultRoleSet().add(newRole);
				}
			}
			break;
		case DUPA: // Direct-User-Permission assignment
			u = Integer.parseInt(words[0].substring(3)); // the user ID
			for (int i = 1; i < words.length; i++) { // for all permissions directly
														// assigned to the user
				String permissionString = words[i];
				// No pattern check is made here; e.g. "p_P7" gives 7.
				int p = Integer.parseInt(permissionString.substring(3));
				miner.getDirectAssignment().add(new Pair<Integer, Integer>(u, p)); // add the UP pair
			}
			break;

		case PA: // Permission-Role assignment
			int r = Integer.parseInt(words[0].substring(2)); // the role ID
			// Built before the search and dropped if a role with ID r is found.
			Role oldRole = new Role();
			boolean roleExist = false;

			for (Role recordedRole : miner.getResultRoleSet()) {
				if (recordedRole.getID() == r) {
					oldRole = recordedRole;
					roleExist = true;
					break;
				}
			}
			if (!roleExist) { // Role does not exist yet, create a new role
				oldRole.setID(r);
				miner.getResultRoleSet().add(oldRole);
			}

			for (int i = 1; i < words.length; i++) { // for all permissions assigned to
														// the role
				String permissionString = words[i]; // the i-th permission
				int p = Integer.parseInt(permissionString.substring(3));
				if (oldRole != null) {
					oldRole.addAssignedPerm(p);
				}
			}

			break;

		case RH: // Role Hierarchy (RH) assignment
			r = Integer.parseInt(words[0].substring(2)); // the parent
															// role ID

			// check if the role has been parsed before
			oldRole = new Role();
			roleExist = false;

			for (Role recordedRole : miner.getResultRoleSet()) {
				if (recordedRole.getID() == r) {
					oldRole = recordedRole;
					roleExist = true;
					break;
				}
			}
			if (!roleExist) {
				oldRole.setID(r);
				miner.getResultRoleSet().add(oldRole);
			}

			for (int i = 1; i < words.length; i++) {
				int cr = Integer.parseInt(words[i].substring(2)); // the
																	// child
																	// role
																	// ID

				// check if the role has ever been parsed
				Role newRole = new Role();
				boolean newRoleExist = false;
				for (Role j : miner.getResultRoleSet()) {
					if (j.getID() == cr) {
						newRole = j;
						newRoleExist = true;
						break;
					}
				}
				if (newRoleExist == false) {
					newRole.setID(cr);
					miner.getResultRoleSet().add(newRole);
				}

				// Links are recorded on both roles so either side can reach the other.
				oldRole.addChild(newRole);
				newRole.addParent(oldRole);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This method parses the line with one user and his assigned permissions.
	 */
	public void parseUserPermissionAssign(String currentLine, int ruleNum) {
		String[] words = currentLine.split(" ");

		if (words.length < 1) {
			errors.add("Systax error in rule " + ruleNum + ": too few fields");
			return;
		}

		String UserString = words[0];
		if (!UserString.matches("u_U[0-9]*")) {
			System.out.println("Systax error in rule " + ruleNum + ": user should be written as u_U[0-9]*.");
			return;
		}
		int u = Integer.parseInt(UserString.substring(3));
		// numUsers ends up as the largest user ID seen, not a count of lines.
		if (u > this.numUsers) {
			this.numUsers = u;
		}

		// A repeated user keeps its first line; the whole later line is ignored.
		if (this.UserPerm.containsKey(u)) {
			System.out.println("Error in rule " + ruleNum + ": user has appeared before.");
			return;
		}

		Set<Integer> assignedPermissions = new HashSet<Integer>();
		for (int i = 1; i < words.length; i++) {
			String PermissionString = words[i];
			if (!PermissionString.matches("p_P[0-9]*")) {
				System.out
						.println("Systax error in rule " + ruleNum + ": permission should be written as p_P[0-9]*.");
				// Leaving here skips UserPerm.put, so the user is taken out of PermUser as well.
				for (int q : assignedPermissions) {
					this.PermUser.get(q).remove(u);
				}
				return;
			}
			int p = Integer.parseInt(PermissionString.substring(3));
			assignedPermissions.add(p);

			// records (p, u) into permUser;
			if (this.PermUser.containsKey(p)) {
				this.PermUser.get(p).add(u);
			} else {
				Set<Integer> able2do = new HashSet<Integer>();
				able2do.add(u);
				this.PermUser.put(p, able2do);
			}
			if (p > this.numPerms) { // update the number of permissions
				this.numPerms = p;
			}
		}

		this.UserPerm.put(u, assignedPermissions);
	}

	/**
	 * Set up user permission assignment (UP) in configuration.
	 */
	public void setUpConfiguration() {
		// Boolean cells start null. The pass below turns every unset cell into false so later
		// unboxing in Configuration does not throw.
		Boolean UP[][] = new Boolean[this.numUsers][this.numPerms];
		for (int u : this.UserPerm.keySet()) {
			for (int p : this.UserPerm.get(u)) {
				UP[u][p] = true;
			}
		}
		for (int i = 0; i < this.numUsers; i++) {
			for (int j = 0; j < this.numPerms; j++) {
				if (UP[i][j] == null) {
					UP[i][j] = false;
				}
			}
		}

		// Configuration loops by these sizes, so they are set together with UP.
		this.config.setNumUsers(this.numUsers);
		this.config.setNumPerms(this.numPerms);
		this.config.setUP(UP);
	}
}
