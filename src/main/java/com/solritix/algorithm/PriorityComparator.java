/*
 * Base for role comparators that need the Configuration; subclasses cast both arguments to Role
 * themselves, since compare takes Object.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;

import java.util.Comparator;

public abstract class PriorityComparator<T>  implements Comparator<Object> {
	protected Configuration config;
	public PriorityComparator(Configuration config){
		this.config = config;
	}
	@Override
	public abstract int compare(Object o1, Object o2);

}
