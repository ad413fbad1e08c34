/*
 * Base for role scoring metrics: each subclass keeps the shared Configuration and returns a
 * numeric priority and a metric name.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

public abstract class Priority {
	protected Configuration config;
	public Priority(Configuration config){
		this.config = config;
	}
	public abstract double priority(Role role);
	public abstract String metric_name();
}
