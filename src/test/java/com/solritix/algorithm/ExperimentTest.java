package com.solritix.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each mode through Experiment.main on an eight-user assignment and checks what it writes.
 */
class ExperimentTest {

	static final String UP = "# users and their permissions\n" + "u_U0 p_P0 p_P1 p_P2\n" + "u_U1 p_P0 p_P1\n"
			+ "u_U2 p_P1 p_P2 p_P3\n" + "u_U3 p_P3 p_P4\n" + "u_U4 p_P0 p_P1 p_P2\n" + "u_U5 p_P4\n"
			+ "u_U6 p_P2 p_P3 p_P4\n" + "u_U7 p_P0 p_P4\n";

	/** Two attributes per user: u0 (0,0), u1 (0,1), u2 (1,0), u3 (1,1), u4 (0,0), u5 (2,1), u6 (1,1), u7 (2,0). */
	static final String ATTR = "attribAssignment=0,0,0,1,1,0,1,1,0,0,2,1,1,1,2,0\n";

	static final Pattern ROLE = Pattern.compile("ID: (\\d+)  numUsers=\\d+ Users=\\{([\\d ]*)\\}  numPerms=\\d+ "
			+ "Perms=\\{([\\d ]*)\\}  numParents=\\d+ Parents=\\{([\\d ]*)\\}");

	@TempDir
	Path dir;

	@BeforeEach
	void writeInput() throws IOException {
		Files.writeString(dir.resolve("up.txt"), UP);
		Files.writeString(dir.resolve("up.txt.attr"), ATTR);
	}

	/** Writes a configuration for the input file, with hierarchy, two metrics and the given extra lines. */
	String config(String extra) throws IOException {
		Path conf = dir.resolve("run.properties");
		Files.writeString(conf, "inputFile=" + dir.resolve("up.txt") + "\nnumAttribs=2\nhierarchy=true\nnumMetrics=2\n"
				+ "metricNames=clusterup,attributefit\nweightVals=0.5,0.5\n" + extra);
		return conf.toString();
	}

	String read(String name) throws IOException {
		return Files.readString(dir.resolve(name));
	}

	static Set<Integer> ids(String list) {
		Set<Integer> s = new HashSet<Integer>();
		for (String t : list.trim().split(" "))
			if (!t.isEmpty())
				s.add(Integer.valueOf(t));
		return s;
	}

	/** The user-permission pairs that the roles written in text grant, each user getting its parents' permissions. */
	static Set<String> grants(String text) {
		Map<Integer, Set<Integer>> users = new HashMap<Integer, Set<Integer>>();
		Map<Integer, Set<Integer>> perms = new HashMap<Integer, Set<Integer>>();
		Map<Integer, Set<Integer>> parents = new HashMap<Integer, Set<Integer>>();
		Matcher m = ROLE.matcher(text);
		while (m.find()) {
			int id = Integer.parseInt(m.group(1));
			users.put(id, ids(m.group(2)));
			perms.put(id, ids(m.group(3)));
			parents.put(id, ids(m.group(4)));
		}
		Set<String> pairs = new HashSet<String>();
		for (int id : users.keySet()) {
			Set<Integer> inherited = new HashSet<Integer>();
			Set<Integer> seen = new HashSet<Integer>();
			ArrayDeque<Integer> todo = new ArrayDeque<Integer>(Set.of(id));
			while (!todo.isEmpty()) {
				int r = todo.poll();
				if (seen.add(r)) {
					inherited.addAll(perms.get(r));
					todo.addAll(parents.get(r));
				}
			}
			for (int u : users.get(id))
				for (int p : inherited)
					pairs.add(u + " " + p);
		}
		return pairs;
	}

	/** The number of roles written in text plus their user, permission and parent links. */
	static int size(String text) {
		Matcher m = Pattern.compile("numUsers=(\\d+).*?numPerms=(\\d+).*?numParents=(\\d+)").matcher(text);
		int size = 0;
		while (m.find())
			size += 1 + Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(3));
		return size;
	}

	/** The pairs of the input assignment. */
	static Set<String> assignment() {
		Set<String> pairs = new HashSet<String>();
		for (String line : UP.split("\n"))
			if (!line.startsWith("#"))
				for (String p : line.substring(line.indexOf(' ') + 1).split(" "))
					pairs.add(line.substring(3, line.indexOf(' ')) + " " + p.substring(3));
		return pairs;
	}

	/** The text between two markers, or to the end when the second is null. */
	static String between(String text, String from, String to) {
		int start = text.indexOf(from);
		assertTrue(start >= 0, from);
		return to == null ? text.substring(start) : text.substring(start, text.indexOf(to, start));
	}

	/** What Experiment.main prints for the given arguments. */
	static String printed(String... args) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			Experiment.main(args);
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	@Test
	void userAttributesWithDefaultSizeDistribution() throws IOException {
		Path conf = dir.resolve("gen.properties");
		Files.writeString(conf, "inputFile=" + dir.resolve("up.txt") + "\nnumAttribs=4\nmu=1\n");
		Files.delete(dir.resolve("up.txt.attr"));
		Experiment.main(new String[] { "-u", conf.toString() });
		String[] values = read("up.txt.attr").trim().substring("attribAssignment=".length()).split(",");
		assertEquals(8 * 4, values.length);
		for (String v : values)
			assertTrue(Integer.parseInt(v) >= 0);
		double score = Double.parseDouble(read("up.txt.err"));
		assertTrue(score >= 0 && score <= 1);
	}

	@Test
	void votingGrantsExactlyTheAssignment() throws IOException {
		Experiment.main(new String[] { "-e", config("exeMode=voting\n") });
		String out = read("up.txt.output");
		assertEquals(assignment(), grants(between(out, "Result of Voting Algorithm:", "Result of Voting Algorithm Pair")));
		assertEquals(assignment(), grants(between(out, "Result of Voting Algorithm after Pruning:", "Result of Voting Pair")));
		assertFalse(out.contains("Combined"));
	}

	@Test
	void combineAppendsGrantingRoles() throws IOException {
		Files.writeString(dir.resolve("up.txt.output"), "earlier\n");
		Experiment.main(new String[] { "-e", config("exeMode=combine\n") });
		String out = read("up.txt.output");
		assertTrue(out.startsWith("earlier\n"));
		assertEquals(assignment(), grants(between(out, "Result of Combined Weighted Algorithm: ", "Result of Combined Weighted Algorithm Pair:")));
		assertEquals(assignment(), grants(between(out, "after Pruning: ", "Pair after Pruning")));
	}

	@Test
	void singleRunsEachMetric() throws IOException {
		Experiment.main(new String[] { "-e", config("exeMode=single\n") });
		String out = read("up.txt.output");
		assertEquals(assignment(), grants(between(out, "metric: clusterup", "Pair with metric :clusterup")));
		assertEquals(assignment(), grants(between(out, "metric: attributefit", "Pair with metric :attributefit")));
	}

	@Test
	void optimizedSearchKeepsAnInputWithNothingToRemove() throws IOException {
		Files.writeString(dir.resolve("up.txt"), "u_U0 p_P0 p_P1\nu_U1 p_P0 p_P1\n");
		Files.writeString(dir.resolve("up.txt.attr"), "attribAssignment=0,0,1,1\n");
		Experiment.main(new String[] { "-o", config("") });
		assertEquals(Set.of("0 0", "0 1", "1 0", "1 1"), grants(read("up.txt.output")));
	}

	@Test
	void aBadSettingStopsTheRun() throws IOException {
		assertTrue(printed("-o", config("numAttribs=two\n")).contains("For input string: \"two\""));
		assertFalse(Files.exists(dir.resolve("up.txt.output")));
	}

	@Test
	void optimizedSearchWritesItsMinimum() throws IOException {
		Experiment.main(new String[] { "-o", config("") });
		String out = read("up.txt.output");
		String roles = between(out, "Optimized Attribute Metric:", "Size Optimization Time:");
		assertEquals(assignment(), grants(roles));
		// the minimum counts roles, users, permissions and parent links of the written roles
		assertEquals(size(roles), Integer.parseInt(out.split("\n")[1]));
	}

	@Test
	void eliminationSweepFindsABest() throws IOException {
		Experiment.main(new String[] { "-r", config("") });
		String out = read("up.txteli.output");
		assertFalse(out.contains("Tolerance: -1"), out);
		assertFalse(out.contains(Integer.toString(Integer.MAX_VALUE)), out);
		assertTrue(out.contains("Role Quality: class com.solritix.algorithm."));
	}

	@Test
	void singleEliminationKeepsTheAssignment() throws IOException {
		Experiment.main(new String[] { "-s", config("roleQuality=redun\n") });
		String out = read("up.txteli.output");
		assertTrue(out.contains("Role Quality: redun"));
		assertEquals(assignment(), grants(out));
		// WSC is roles less one plus the user, permission and parent links written
		assertTrue(out.contains("WSC: " + (size(out) - 1) + " "), out);
	}

	@Test
	void attributeMinerCoversTheAssignment() throws IOException {
		Experiment.main(new String[] { "-a", config("") });
		String out = read("up.txt_wsca.output");
		assertEquals(assignment(), grants(between(out, "The result WSCA is:", null)));
	}

	@Test
	void policyQualityPrintsEachPair() throws IOException {
		Files.createDirectory(dir.resolve("pol"));
		Files.writeString(dir.resolve("pol/policy0.rbac"), "# UA\nu_U0 r_1\nu_U4 r_1\nu_U1 r_2\n# PA\nr_1 p_P2\n"
				+ "r_2 p_P0 p_P1\n# RH\nr_1 r_2\n# DUPA\nu_U3 p_P3\n");
		Files.writeString(dir.resolve("pol/policy1.rbac"), "# UA\nu_U2 r_1\nu_U6 r_1\n# PA\nr_1 p_P2 p_P3\n");
		String printed = printed("-b", config(""), dir.resolve("pol/policy").toString());
		// policy0: 2 roles - 1 + 3 users + 3 permissions + 1 parent link + 1 direct assignment = 9,
		// and both roles' users are matched exactly by their attribute values.
		assertTrue(printed.contains(dir.resolve("pol/policy0.rbac") + " 9 2\n"), printed);
		// policy1: 1 - 1 + 2 + 2 = 4; user 3 shares the values of users 2 and 6, and the best
		// expression leaves out one of the two users: a fit of 0.5, which rounds to 1.
		assertTrue(printed.contains(dir.resolve("pol/policy1.rbac") + " 4 1\n"), printed);
		// the missing policy2 stops the run with its message instead of a made-up pair
		assertFalse(printed.contains("policy2.rbac -1"), printed);
		assertTrue(printed.contains("policy2.rbac (No such file or directory)"), printed);
		// without the prefix, -b says what it needs
		assertTrue(printed("-b", config("")).contains("Usage: -b"));
	}
}
