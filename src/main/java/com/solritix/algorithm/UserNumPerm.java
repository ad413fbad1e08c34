/*
 * Pair of a user id and a permission count, usable as a hash key: equal pairs compare equal and
 * hash alike.
 */
package com.solritix.algorithm;

public class UserNumPerm {
	private int userId;
	private int numPerm;

	UserNumPerm(int userId, int numPerm) {
		super();
		this.userId = userId;
		this.numPerm = numPerm;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getNumPerm() {
		return numPerm;
	}

	public void setNumPerm(int numPerm) {
		this.numPerm = numPerm;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof UserNumPerm) {
			return ((UserNumPerm) o).userId == userId
					&& ((UserNumPerm) o).numPerm == numPerm;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Example: user 2 with 5 permissions hashes to 67; the setters change the hash, so a key
		// mutated inside a hash set is no longer found.
		return 31 * userId + numPerm;
	}
}
