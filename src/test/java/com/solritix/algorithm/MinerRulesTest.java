package com.solritix.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.junit.jupiter.api.Test;

import com.solritix.util.Configuration;
import com.solritix.util.Parser;
import com.solritix.util.Role;

/**
 * The rules that role generation and elimination rest on, over the assignment of ExperimentTest.
 */
class MinerRulesTest {

	/** The configuration that Experiment builds from the input and attribute files. */
	static Configuration configuration(boolean hierarchy) {
		Parser p = new Parser();
		int index = 0;
		for (String line : ExperimentTest.UP.split("\n"))
			if (!line.startsWith("#"))
				p.parseUserPermissionAssign(line, index++);
		p.setNumPerms(p.getNumPerms() + 1);
		p.setNumUsers(p.getNumUsers() + 1);
		p.setUpConfiguration();
		Configuration config = p.getConfig();
		config.setCpUP(config.getUP());
		config.setTotalUPSize(ExperimentTest.assignment().size());
		config.setCurrUPSize(config.getTotalUPSize());
		config.setNumAttribs(2);
		config.setUA(new Integer[][] { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 }, { 0, 0 }, { 2, 1 }, { 1, 1 }, { 2, 0 } });
		config.setIsHierarchical(hierarchy);
		config.setNumMetrics(2);
		config.setMetricNames(new StringTokenizer("clusterup,attributefit", ","));
		return config;
	}

	static Role withPerms(ArrayList<Role> roles, Integer... perms) {
		for (Role r : roles)
			if (r.getAuthorizedPermSet().equals(Set.of(perms)))
				return r;
		throw new AssertionError("no role with permissions " + Set.of(perms));
	}

	@Test
	void candidatesMergeEqualPermissionSets() {
		MulRoleMiner miner = new MulRoleMiner(configuration(false));
		miner.generateCandidateRoleSet();
		ArrayList<Role> roles = miner.getCandidateRoleSet();
		Set<Set<Integer>> permSets = new HashSet<Set<Integer>>();
		Set<Integer> ids = new HashSet<Integer>();
		for (Role r : roles) {
			assertTrue(permSets.add(r.getAuthorizedPermSet()), "two roles hold " + r.getAuthorizedPermSet());
			assertTrue(ids.add(r.getID()));
		}
		// users 0 and 4 share one role; the intersection {0,1} of theirs and user 1's joins user 1's role
		assertEquals(Set.of(0, 4), withPerms(roles, 0, 1, 2).getAuthorizedUserSet());
		assertEquals(Set.of(0, 1, 4), withPerms(roles, 0, 1).getAuthorizedUserSet());
		// an intersection that no user holds alone becomes a new role with the users of both sides
		assertEquals(Set.of(2, 3, 6), withPerms(roles, 3).getAuthorizedUserSet());
	}

	@Test
	void consistencyNeedsEveryAssignedPair() {
		Configuration config = configuration(true);
		MulRoleMiner miner = new MulRoleMiner(config);
		miner.generateCandidateRoleSet();
		miner.votingBasedRoleGeneration();
		ArrayList<Role> result = miner.getResultRoleSet();
		assertTrue(miner.CheckConsistency(result, config.getUP()));
		// user 5 holds only permission 4, which no other user's role set can give back
		ArrayList<Role> less = new ArrayList<Role>();
		for (Role r : result)
			if (!r.getUppUserSet().contains(5) || !r.getUppPermSet().equals(Set.of(4)))
				less.add(r);
		assertEquals(result.size() - 1, less.size());
		assertFalse(miner.CheckConsistency(less, config.getUP()));
	}

	@Test
	void aRoleThatAloneGrantsAPairIsNotRemovable() {
		MulRoleMiner miner = new MulRoleMiner(configuration(true));
		miner.generateCandidateRoleSet();
		ArrayList<Role> roles = miner.getCandidateRoleSet();
		Role onlyForUser5 = withPerms(roles, 4);
		Role coveredByOthers = withPerms(roles, 0, 1, 2);
		miner.generateHierarchy(roles);
		int[][] upCount = new int[8][5];
		for (Role r : roles)
			for (int u : r.getUppUserSet())
				for (int p : r.getUppPermSet())
					upCount[u][p]++;
		// user 5 gets permission 4 from that role alone; the pairs of {0,1,2} also stand in {0,1} and {1,2}
		assertFalse(miner.isRemovable(onlyForUser5, upCount));
		assertTrue(miner.isRemovable(coveredByOthers, upCount));
	}

	@Test
	void aSecondRunOnTheSameConfigurationStartsFromTheWholeAssignment() {
		Configuration config = configuration(true);
		MulRoleMiner first = new MulRoleMiner(config);
		first.generateCandidateRoleSet();
		first.votingBasedRoleGeneration();
		config.setMetricNames(new StringTokenizer("clusterup,attributefit", ","));
		MulRoleMiner second = new MulRoleMiner(config);
		second.generateCandidateRoleSet();
		second.votingBasedRoleGeneration();
		assertEquals(first.getResultRoleSet().size(), second.getResultRoleSet().size());
		assertTrue(second.getResultRoleSet().size() < second.getCandidateRoleSet().size());
	}

	@Test
	void attributeMeasureCountsPartialFits() {
		MulRoleMiner miner = new MulRoleMiner(configuration(false));
		Role exact = new Role();
		exact.setID(0);
		exact.setAssignedUserSet(new HashSet<Integer>(Set.of(0, 4)));
		Role half = new Role();
		half.setID(1);
		half.setAssignedUserSet(new HashSet<Integer>(Set.of(2, 6)));
		// only users 0 and 4 hold (0,0), a fit of 1; user 3 shares the values of users 2 and 6, a fit of 0.5
		assertEquals(2, new AttributeOptimizedRoleMiner(miner).MetricValueOfRH(new ArrayList<Role>(List.of(exact, half)), true));
	}
}
