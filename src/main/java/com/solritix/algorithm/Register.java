/*
 * Fills the two singleton factories under the same five names. One method pairs each name with a
 * Priority and the other pairs it with a comparator, and each object is built with the given
 * Configuration. Callers look these up by name through the factories afterwards, so the
 * registration must happen first.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;

public class Register {

	/**
	 * Created eagerly; calling a register method again replaces the entries under the same names
	 * with new objects bound to the new Configuration.
	 */
	public static Register instance = new Register();

	private Register() {

	}

	public void registerPriority(Configuration config) {
		PriorityFactory.getInstance().registerPriority("usercount",
				new UserCountPriority(config));
		PriorityFactory.getInstance().registerPriority("clusterup",
				new ClusterUPPriority(config));
		PriorityFactory.getInstance().registerPriority("userperm",
				new UserPermPriority(config));
		PriorityFactory.getInstance().registerPriority("userupperbound",
				new UserUpperBoundPriority(config));
		PriorityFactory.getInstance().registerPriority("attributefit",
				new AttribFitPriority(config));

	}

	public void registerPriorityComparator(Configuration config) {
		PriorityComparatorFactory.getInstance().registerPriorityComparator(
				"usercount", new CompareUserCountPriority(config));
		PriorityComparatorFactory.getInstance().registerPriorityComparator(
				"clusterup", new CompareClusterUPPriority(config));
		PriorityComparatorFactory.getInstance().registerPriorityComparator(
				"userperm", new CompareUserPermPriority(config));
		PriorityComparatorFactory.getInstance().registerPriorityComparator(
				"userupperbound", new CompareUserUpperBoundPriority(config));
		PriorityComparatorFactory.getInstance().registerPriorityComparator(
				"attributefit", new CompareAttribFitPriority(config));
	}
}
