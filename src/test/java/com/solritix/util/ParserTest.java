/*
 * Checks how Parser reads its two input formats. User-permission lines fill the UP matrix of its
 * configuration, and RBAC policy lines of the UA, PA, RH and DUPA sections become roles and direct
 * assignments stored in a MulRoleMiner.
 */
package com.solritix.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.solritix.algorithm.Experiment;
import com.solritix.algorithm.MulRoleMiner;

class ParserTest {

	@Test
	void badUserPermissionLinesAreDropped() {
		Parser p = new Parser();
		p.parseUserPermissionAssign("u_U0 p_P0 p_P1", 0);
		p.parseUserPermissionAssign("user1 p_P0", 1); // bad user: line skipped
		p.parseUserPermissionAssign("u_U2 p_P1 perm2", 2); // bad permission: user not recorded
		p.parseUserPermissionAssign("u_U0 p_P2", 3); // repeated user: first line kept
		p.parseUserPermissionAssign("u_U3 p_P2", 4);
		// Both counts are raised by one before the matrix is built, so the matrix has four user
		// rows and three permission columns.
		p.setNumPerms(p.getNumPerms() + 1);
		p.setNumUsers(p.getNumUsers() + 1);
		p.setUpConfiguration();
		// Only U0 (P0, P1) and U3 (P2) set cells; rows 1 and 2 stay false, and U0's repeated line
		// adds no P2.
		assertArrayEquals(new Boolean[][] { { true, true, false }, { false, false, false }, { false, false, false },
				{ false, false, true } }, p.getConfig().getUP());
	}

	@Test
	void policySectionsBuildOneRolePerId() {
		Configuration config = new Configuration();
		MulRoleMiner miner = new MulRoleMiner(config);
		Parser p = new Parser();
		p.parseRBACPolicy("u_U0 r_1 role2 r_3", miner, Experiment.ParseType.UA, 0); // stops at role2
		p.parseRBACPolicy("r_1 p_P4 p_P5", miner, Experiment.ParseType.PA, 1);
		p.parseRBACPolicy("r_1 r_7", miner, Experiment.ParseType.RH, 2);
		p.parseRBACPolicy("u_U3 p_P3 p_P3 p_P4", miner, Experiment.ParseType.DUPA, 3);
		// The two roles are r_1 from the UA line and r_7, which the RH line creates; r_3 never
		// appears because parsing stops at role2.
		assertEquals(2, miner.getResultRoleSet().size());
		// Roles are listed in order of first mention, so index 0 is r_1 and index 1 is r_7.
		Role r1 = miner.getResultRoleSet().get(0);
		assertEquals(1, r1.getID());
		assertEquals(Set.of(0), r1.getAssignedUserSet());
		assertEquals(Set.of(4, 5), r1.getAssignedPermSet());
		// the first role of an RH line is the parent of the others
		assertEquals(7, r1.getChildren().iterator().next().getID());
		assertEquals(Set.of(r1), miner.getResultRoleSet().get(1).getParents());
		// the repeated pair is held once
		assertEquals(Set.of(new Pair<Integer, Integer>(3, 3), new Pair<Integer, Integer>(3, 4)), miner.getDirectAssignment());
	}
}
