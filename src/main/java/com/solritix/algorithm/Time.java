package com.solritix.algorithm;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * Times of the current thread, in nanoseconds.
 */
public class Time {

	private static ThreadMXBean bean = ManagementFactory.getThreadMXBean();

	public static long getCpuTime() {
		return bean.getCurrentThreadCpuTime();
	}

	public static long getUserTime() {
		return bean.getCurrentThreadUserTime();
	}

	/**
	 * CPU time less user time.
	 */
	public static long getSystemTime() {
		return bean.getCurrentThreadCpuTime() - bean.getCurrentThreadUserTime();
	}
}
