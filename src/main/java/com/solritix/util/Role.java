/*
 * Role stores a node of a role hierarchy: integer user and permission IDs kept in three pairs of
 * sets (authorized, assigned and upp), links to parent and child roles, and numeric fields that
 * selection code reads and writes through getters and setters. Identity rests on ID alone, because
 * equals, hashCode and compareTo all compare it. The hash sets of links and the visited sets in
 * the searches therefore depend on ID being set before a role is stored and left unchanged
 * afterwards. The lookups walk the hierarchy breadth first: a user is inherited upward from
 * descendants through children, and a permission downward from ancestors through parents.
 */
package com.solritix.util;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class Role implements Comparable<Object>
{
	/**
	 * Authorized sets, returned by getAuthorizedUserSet and getAuthorizedPermSet. outputToFile
	 * writes these, while showRole and the isAuthorized lookups read the assigned sets below.
	 */
	private Set<Integer> auUserSet;
	private Set<Integer> auPermSet;
	private Set<Integer> asUserSet;
	private Set<Integer> asPermSet;
	private Set<Integer> uppUserSet;
	private Set<Integer> uppPermSet;
	/**
	 * Links are one-sided: addChild and addParent change only this role, so a caller wanting a
	 * consistent hierarchy must also update the other role's opposite set.
	 */
	private Set<Role> children;
	private Set<Role> parents;
	private String metricName;
	private double metricValue;
	private int coveredUP;
	private boolean bSelected;  // Flag for whether current role has been selected
	private boolean bEnque;        //flag that indicate this role has been selected for computing its property in LDP
	private int ID;
	private double ratio;
	private double attribFit;        //fitness value for role with conditional time periods
	
	private int selectOrder;
	private int oriCount; //number of available roles found from candidate roles
	private int upCocovered; // number of uncovering roles that this role could cover
	private int numMinRedunRoles; //number of minimal redundant roles
	private AttributeExpression ubExp;
	private int improvement; //improvement on a candidateRole' objective function after adding a RRB to the candidate rolessolution 
	private boolean isAttributeRole; //flag that states thether the role is ABAC or RBAC
	private int userUpperBound; //maximum number of users that can be covered/assigned to the ABAC policy

	public Role()
	{
		auUserSet = new HashSet<Integer>();
		auPermSet = new HashSet<Integer>();
		asUserSet = new HashSet<Integer>();
		asPermSet = new HashSet<Integer>();
		uppUserSet = new HashSet<Integer>();
		uppPermSet = new HashSet<Integer>();
		
		parents = new HashSet<Role>();
		children = new HashSet<Role>();
		bSelected = false;
		bEnque = false;
		attribFit = -1;
		oriCount = 0;
		// Narrowing positive infinity to int yields Integer.MAX_VALUE (2147483647), so a new role
		// starts with the largest int here.
		upCocovered = (int) Double.POSITIVE_INFINITY;
		numMinRedunRoles = 0;
		improvement = 0;
		isAttributeRole = false;
		userUpperBound = 0;
	}
	
	/**
	 * The six ID sets are copied into new HashSets, so editing the copy's sets leaves r unchanged.
	 * Parents and children start empty. Fields not set here (ratio, improvement, ubExp,
	 * isAttributeRole, oriCount, numMinRedunRoles, userUpperBound) keep Java defaults of 0, false
	 * or null instead of taking r's values.
	 */
	public Role(Role r)
	{
		auUserSet = new HashSet<Integer>(r.getAuthorizedUserSet());
		auPermSet = new HashSet<Integer>(r.getAuthorizedPermSet());
		asUserSet = new HashSet<Integer>(r.getAssignedUserSet());
		asPermSet = new HashSet<Integer>(r.getAssignedPermSet());
		uppUserSet = new HashSet<Integer>(r.getUppUserSet());
		uppPermSet = new HashSet<Integer>(r.getUppPermSet());
		this.setMetricName(r.getMetricName());
		this.setMetricValue(r.getMetricValue());
		this.setID(r.getID());
		this.setCoveredUP(r.getCoveredUP());
		this.setSelected(r.getSelected());
		this.setAttribFit(r.getAttribFit());
		this.setSelectOrder(r.getSelectOrder());
		this.setbEnque(r.isbEnque());	
		this.setUpCocovered(r.getUpCocovered());
		parents = new HashSet<Role>();
		children = new HashSet<Role>();
	}

	/**
	 * Returns Set.add's result, which is false when the user is already present; the other add and
	 * remove methods likewise report whether their set changed.
	 */
	public boolean addAuthorizedUser(Integer user)
	{
		return auUserSet.add(user);
	}
	
	public boolean addAuthorizedUserSet(Set<Integer> s)
	{
		return auUserSet.addAll(s);
	}

	public boolean addAuthorizedPerm(Integer p)
	{
		return auPermSet.add(p);
	}
	
	public boolean addAuthorizedPermSet(Set<Integer> s)
	{
		return auPermSet.addAll(s);
	}
	
	public boolean addAssignedUser(Integer user)
	{
		return asUserSet.add(user);
	}
	
	public boolean addAssignedPermSet(Set<Integer> s)
	{
		return asPermSet.addAll(s);
	}
	
	public boolean addAssignedPerm(Integer p)
	{
		return asPermSet.add(p);
	}

	public boolean removeAuthorizedUser(Integer user)
	{
		return auUserSet.remove(user);
	}

	public boolean removeAuthorizedUserSet(Set<Integer> s)
	{
		return auUserSet.removeAll(s);
	}

	public boolean removeAuthorizedPerm(Integer p)
	{
		return auPermSet.remove(p);
	}

	public boolean removeAssignedUser(Integer user)
	{
		return asUserSet.remove(user);
	}
	
	public boolean removeAssignedUserSet(Set<Integer> s)
	{
		return asUserSet.removeAll(s);
	}
	
	public boolean removeAssignedPerm(Integer p)
	{
		return asPermSet.remove(p);
	}
	
	public boolean removeAssignedPermSet(Set<Integer> s)
	{
		return asPermSet.removeAll(s);
	}
	
	public boolean addChild(Role r)
	{
		return children.add(r);
	}
	
	public boolean addChildren(Set<Role> c)
	{
		return children.addAll(c);
	}
	
	public boolean addParent(Role r)
	{
		return parents.add(r);
	}
	
	public boolean addParents(Set<Role> s)
	{
		return parents.addAll(s);
	}

	/**
	 * Returns true only when the role was present. The null check covers a set cleared by
	 * setChildren(null), and because contains uses equals, any role with the same ID matches.
	 */
	public boolean removeChild(Role role)
	{
		boolean flag = false;
		if(children != null && children.contains(role))
		{
			flag = true;
			children.remove(role);
		}
		return flag;
	}
	
	public boolean removeParent(Role role)
	{
		boolean flag = false;
		if(parents != null && parents.contains(role))
		{
			flag = true;
			parents.remove(role);
		}
		return flag;
	}

	/**
	 * The given set is stored, not copied, so later addParent or removeParent calls change the
	 * caller's set too; the other set setters behave the same way.
	 */
	public void setParents(Set<Role> parents)
	{
		this.parents = parents;
	}
	
	public Set<Role> getParents()
	{
		return parents;
	}
	
	public void setChildren(Set<Role> children)
	{
		this.children = children;
	}
	
	public Set<Role> getChildren()
	{
		return children;
	}
	
	public int getImprovement()
	{
		return improvement;
	}
	
	public void setImprovement (int improvement)
	{
		this.improvement = improvement;
	}
	
	public void setAuthorizedPermSet(Set<Integer> s)
	{
		auPermSet = s;
	}


	public void setAuthorizedUserSet(Set<Integer> s)
	{
		auUserSet = s;
	}
	
	/**
	 * Get authorized users of this role
	 * 
	 * @return
	 * 		a set contains users
	 */
	public Set<Integer> getAuthorizedUserSet()
	{
		return auUserSet;
	}
	/**
	 * Get authorized permissions of this role
	 * 
	 * @return
	 * 		a set contains permissions
	 */
	public Set<Integer> getAuthorizedPermSet()
	{
		return auPermSet;
	}
	
	public int getAuthorizedUserNum()
	{
		return auUserSet.size();
	}
	
	public int getAuthorizedPermNum()
	{
		return auPermSet.size();
	}
	
	public int getAssignedUserNum()
	{
		return asUserSet.size();
	}
	
	public int getAssignedPermNum()
	{
		return asPermSet.size();
	}

	public int getID()
	{
		return ID;
	}
	
	public void setID(int i)
	{
		ID = i;
	}
	public double getRatio(){
		return ratio;
	}
	public void setRatio(double ratio){
		this.ratio = ratio;
	}
	public void setCoveredUP(int value)
	{
		coveredUP = value;
	}
	
	public int getCoveredUP()
	{
		return coveredUP;
	}
	
	public void setAssignedUserSet(Set<Integer> s)
	{
		asUserSet = s;
	}
	
	public Set<Integer> getAssignedUserSet()
	{
		return asUserSet;
	}
	public void setUppUserSet(Set<Integer> s)
	{
		uppUserSet = s;
	}
	
	public Set<Integer> getUppUserSet()
	{
		return uppUserSet;
	}
	public void setUppPermSet(Set<Integer> s)
	{
		uppPermSet = s;
	}
	
	public Set<Integer> getUppPermSet()
	{
		return uppPermSet;
	}
	
	public void setAssignedPermSet(Set<Integer> s)
	{
		asPermSet = s;
	}
	
	public Set<Integer> getAssignedPermSet()
	{
		return asPermSet;
	}
	public int getUpCocovered() {
		return upCocovered;
	}

	public void setUpCocovered(int upCocovered) {
		this.upCocovered = upCocovered;
	}
	
	
	//for counting the number of minimal redundant roles based on the current role
	public int getNumMinRedunRoles() {
		return numMinRedunRoles;
	}
	public void setNumMinRedunRoles(int numMinRedunRoles) {
		this.numMinRedunRoles = numMinRedunRoles;
	}
	public int getOriCount() {
		return oriCount;
	}
	public void setOriCount(int oriCount) {
		this.oriCount = oriCount;
	}

	/**
	 * Set.equals compares elements only, so two roles with the same permission IDs match even if
	 * their sets are different Set implementations.
	 */
	public boolean auPermEquals(Role r)
	{
		if(auPermSet.equals(r.getAuthorizedPermSet()))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean auUserEquals(Role r)
	{
		if(auUserSet.equals(r.getAuthorizedUserSet()))
		{
			return true;
		}
		
		return false;
	}

	public void setMetricName(String metricName)
	{
		this.metricName = metricName;
	}

	public String getMetricName()
	{
		return metricName;
	}

	public void setMetricValue(double metricValue)
	{
		this.metricValue = metricValue;
	}

	public double getMetricValue()
	{
		return metricValue;
	}
	
	public void setSelected(boolean flag)
	{
		bSelected = flag;
	}
	
	public boolean getSelected()
	{
		return bSelected;
	}

	public AttributeExpression getUbExp() {
		return ubExp;
	}

	public void setUbExp(AttributeExpression ubExp) {
		this.ubExp = ubExp;
	}

	public boolean isAttributeRole() {
		return isAttributeRole;
	}

	public void setAttributeRole(boolean isAttributeRole) {
		this.isAttributeRole = isAttributeRole;
	}

	public int getUserUpperBound() {
		return userUpperBound;
	}

	public void setUserUpperBound(int userUpperBound) {
		this.userUpperBound = userUpperBound;
	}

	public void setAttribFit(double attribFit)
	{
		this.attribFit = attribFit;
	}
	
	public double getAttribFit()
	{
		return attribFit;
	}
	
	public void setSelectOrder(int order)
	{
		selectOrder = order;
	}
	
	public int getSelectOrder()
	{
		return selectOrder;
	}

	public boolean isbEnque() {
		return bEnque;
	}

	public void setbEnque(boolean bEnque) {
		this.bEnque = bEnque;
	}
	
	/**
	 * Two roles with the same ID are equal even if their sets differ, so adding a second such role
	 * to parents or children keeps the first and returns false.
	 */
	public boolean equals(Object obj) 
	{
	    if (this == obj)
	      return true;
	    if (!(obj instanceof Role))
		      return false;

	    Role r = (Role) obj;
	    if (r.getID() == this.getID())
	    	return true;
	    else
	    	return false;
	}

	/**
	 * Agrees with equals by returning ID. If a role's ID changes while it is in a HashSet, it sits
	 * in the wrong bucket, so contains and remove no longer find it.
	 */
	public int hashCode()
	{
	    return ID;
	}
	/**
	 * Orders roles by ascending ID; for example, ID 3 against ID 7 gives -1. Any non-Role argument
	 * also gives -1, placing this role before it.
	 */
	public int compareTo(Object obj)
	{
	    if (this == obj)
	    	return 0;
	    if (!(obj instanceof Role))
		      return -1;
	    
	    Role r = (Role) obj;
	    if (ID == r.getID())
	    {
	    	return 0;
	    }
	    else if(ID > r.getID())
	    	return 1;
	    else
	    	return -1;
	}
	/**
	 * A user counts as authorized if assigned to this role or to any role reachable through
	 * children; the authorized set is not consulted. Example: with A→B→C and user 5 assigned only
	 * to C, A checks itself and queues B, B fails and queues C, and C returns true.
	 */
	public boolean isAuthorizedUser(Integer user)
	{
		if(asUserSet.contains(user))
		{
			return true;
		}
		
		if(children.isEmpty())
		{
			return false;
		}
		
		Queue<Role> q = new LinkedList<Role>();
		// Holds the IDs of every role ever queued, so a role reachable along two paths or inside a
		// cycle is examined once and the loop ends.
		Set<Integer> v = new HashSet<Integer>();
		
		for(Role r : this.getChildren())
		{
			// q.contains scans the list and matches by ID through equals.
			if(!q.contains(r))
			{
				q.add(r);
				v.add(r.getID());
			}
		}
		
		
		while(!q.isEmpty())
		{
			Role r = q.poll();
			if(r.getAssignedUserSet().contains(user))
			{
				return true;
			}
			
			for(Role c : r.getChildren())
			{
				if(!q.contains(c) && !v.contains(c.getID()))
				{
					q.add(c);
					v.add(c.getID());
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Mirrors isAuthorizedUser in the other direction: a permission is inherited from ancestors,
	 * so the search follows parents and checks each one's assigned permission set.
	 */
	public boolean isAuthorizedPerm(Integer perm)
	{
		if(asPermSet.contains(perm))
		{
			return true;
		}
		
		if(parents.isEmpty())
		{
			return false;
		}
		
		Queue<Role> q = new LinkedList<Role>();
		Set<Integer> v = new HashSet<Integer>();;
		
		for(Role r : this.getParents())
		{
			if(!q.contains(r))
			{
				q.add(r);
				v.add(r.getID());
			}
		}
		
		
		while(!q.isEmpty())
		{
			Role r = q.poll();
			if(r.getAssignedPermSet().contains(perm))
			{
				return true;
			}
			
			for(Role c : r.getParents())
			{
				if(!q.contains(c) && !v.contains(c.getID()))
				{
					q.add(c);
					v.add(c.getID());
				}
			}
		}
		
		return false;
		
	}
	
	/**
	 * A direct child is matched by ID with no filter. Deeper levels are searched breadth first,
	 * but only through roles whose upp user set contains all of r's, so r is not found below a
	 * role lacking any of those users. The method returns false at once when there are no
	 * children.
	 */
	public boolean isDescendant(Role r)
	{
		if(children.isEmpty()){
			return false;
		}
		if(children.contains(r))
		{
			return true;
		}
		
		Queue<Role> q = new LinkedList<Role>();
		Set<Integer> v = new HashSet<Integer>();
		
		for(Role c : children)
		{
			if(c.getUppUserSet().containsAll(r.getUppUserSet()))
			{
				q.add(c);
				v.add(c.getID());
			}
		}
		
		
		while(!q.isEmpty())
		{
			Role rl = q.poll();
			// Compared by ID through equals.
			if(rl.equals(r))
			{
				return true;
			}
			if(rl.getChildren().isEmpty() == false){
				for(Role rc : rl.getChildren())
				{
					if(rc.getUppUserSet().containsAll(r.getUppUserSet())&&!v.contains(rc.getID()))
					{
						q.add(rc);
					}
				}
			}
		}
		
		return false;
		
	}
	
	/**
	 * Writes the authorized users and permissions, the parent and child IDs, and the metric,
	 * followed by a blank line. Elements appear in HashSet iteration order, not sorted. Write
	 * errors are printed to standard output and not rethrown, so the caller cannot tell that a
	 * record was cut short.
	 */
	public void outputToFile(BufferedWriter writer)
	{
		try
		{
			writer.write(" ID: " + ID + " ");
			writer.write(" numUsers=" + auUserSet.size() + " ");
			writer.write("Users={");
			for (Integer user : auUserSet)
			{
				writer.write(user + " ");
			}
			
			writer.write("} ");
			writer.write(" numPerms=" + auPermSet.size() + " ");
			writer.write("Perms={");
			for (Integer p : auPermSet)
			{
				writer.write(p + " ");
			}
			
			writer.write("} ");
			writer.write(" numParents=" + parents.size() + " ");
			writer.write("Parents={");
			for (Role r : parents)
			{
				writer.write(r.getID() + " ");
			}
			
			writer.write("} ");
			writer.write(" numChildren=" + children.size() + " ");
			writer.write("Children={");
			for (Role r : children)
			{
				writer.write(r.getID() + " ");
			}
			
			writer.write("} ");
			writer.write(" metric: " + metricName + " ");
			writer.write(" value: " + metricValue + " ");
			writer.write("\n\n");
		}
		catch(FileNotFoundException ex)
		{
			System.out.println(ex.getMessage());
		}
		catch(IOException ex)
		{
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Prints the assigned sets rather than the authorized ones that outputToFile writes, then the
	 * parent and child IDs, and ends with two line breaks. The null checks skip the link lists
	 * after setParents(null) or setChildren(null).
	 */
	public void showRole()
	{
		System.out.print(" ID: " + ID + " ");
		System.out.print(" numAsUsers=" + asUserSet.size() + " ");
		System.out.print("Users={");
		for (Integer user : asUserSet)
		{
			System.out.print(user + " ");
		}
		
		System.out.print("} ");
		System.out.print(" numAsPerms=" + asPermSet.size() + " ");
		System.out.print("Perms={");
		for (Integer p : asPermSet)
		{
			System.out.print(p + " ");
		}
		
		System.out.print("} ");
		
		if(parents != null)
		{
			Iterator<Role> iter = parents.iterator();
			System.out.print(" Parents={");
			while(iter.hasNext())
			{
				Role r = iter.next();
				System.out.print(r.getID() + " ");
			}
			System.out.print("}");
		}
		
		if(children != null)
		{
			Iterator<Role> iter = children.iterator();
			System.out.print(" Children{");
			while(iter.hasNext())
			{
				Role r = iter.next();
				System.out.print(r.getID() + " ");
			}
			System.out.print("}");
		}
		
		System.out.println();
		System.out.println();
	}
	
}
