/*
 * Sorts roles by ratio, highest first; equal ratios compare as 0, so a stable sort keeps their
 * order.
 */
package com.solritix.algorithm;

import com.solritix.util.Role;

import java.util.Comparator;

class RoleRatioComparator implements Comparator<Role>
{
	@Override
	public int compare(Role first, Role second)
	{
		if (first.getRatio() > second.getRatio())
		{
			return -1;
		}
		else if (first.getRatio() < second.getRatio())
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
}
