package com.solritix.util;

import java.util.Objects;

/**
 * An ordered pair of two values, equal to another pair when both parts are equal.
 */
public class Pair<A, B> {
	private A first;
	private B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Pair) {
			return Objects.equals(((Pair<?, ?>) o).first, first)
					&& Objects.equals(((Pair<?, ?>) o).second, second);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
