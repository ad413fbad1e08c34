package com.solritix.algorithm;

import com.solritix.util.AttributeExpression;
import com.solritix.util.Configuration;
import com.solritix.util.Role;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Scores a role by how closely an attribute expression matches its assigned users. The score is
 * cached on the role, so each role is searched at most once.
 */
class AttribFitPriority extends Priority{
	
	private AttributeExpression bestExpr;
	private int minMismatch;
	private AttributeExpression unremoveExpr; //values of this expression must not be removed
	private int subsetCount;
	/**
	 * Caps on recursive calls counted in subsetCount. Passing a cap returns true, which stops the
	 * search and keeps the best minMismatch found so far.
	 */
	private final int expr_threshold = 100000; //set time limitation
	private final int user_threshold = 10000; //set time limitation
	
	public AttribFitPriority(Configuration config) {
		super(config);
		
	}
	/**
	 * True when no user outside the set satisfies the set's upper-bound expression. An empty set
	 * returns false.
	 */
	public boolean isPerfectMatch(Set<Integer> userSet){
		if(userSet.isEmpty()) return false;
		AttributeExpression expr = ConstructUpperBoundExpression(userSet, config.getUA(), config.getNumAttribs());
		Integer[][] tmpUA = config.getUA();
		for(int i = 0 ;i<config.getNumUsers(); i++){
			if(!userSet.contains(i)){
				int a = 0;
				for(; a<config.getNumAttribs(); a++){
					if(!expr.containValue(a, tmpUA[i][a]))
						break;
				}
				if(a == config.getNumAttribs())
					return false;
			}
		}
		return true;
	}

	@Override
	public double priority(Role r) {
		//calculate attribFit
		if (r.getAttribFit() < 0) { // not computed so far
			if (r.getAssignedUserSet().isEmpty()) { // AUR has no users
				r.setAttribFit(0.0);
				return 0.0;
			}
			//find a new expression to cover all role authorized users
			Set<Integer> newUserSet = new HashSet<Integer>();
			for(Integer t : r.getAssignedUserSet()){
				newUserSet.add(t);
			}
			
			findMinMismatch(newUserSet, config);

			// minMismatch never exceeds the user-set size, so the fit stays in [0, 1]. For
			// example, 10 users with minMismatch 3 give 0.7.
			r.setAttribFit(1.0 - (double)minMismatch / r.getAssignedUserNum()); //here we model as -minMismatch as if "bad" users are directly removed
			return r.getAttribFit();
		} 
		else { // priority has been computed before
			return r.getAttribFit();
		}
	}

	/**
	 * Leaves in minMismatch the smallest symmetric difference found between the users an
	 * expression admits and userSet. Returns true if the search stopped early.
	 */
	private boolean findMinMismatch(Set<Integer> userSet, Configuration config) {
		if(isPerfectMatch(userSet)){
			this.minMismatch = 0;
			return false;
		}
		// The budget restarts on each call, so it applies per role.
		subsetCount = 0;
		AttributeExpression expr = ConstructUpperBoundExpression(userSet, config.getUA(), config.getNumAttribs());
		TreeSet<Integer> attrSet = SatisfyUserSet(expr, config.getUA());
		TreeSet<Integer> diff = new TreeSet<Integer>(attrSet);
		diff.removeAll(userSet);
		
		// Starting bound: the smaller of dropping every user and admitting every outsider the full
		// expression lets in.
		this.minMismatch = userSet.size() <= diff.size() ? userSet.size() : diff.size(); 
		
		// The same subset can be reached through several removal orders. user_threshold bounds the
		// total work.
		for(Integer u : userSet){
			TreeSet<Integer> subUserSet = new TreeSet<Integer>(userSet);
			subUserSet.remove(u);
			if(evaluateAllUserSubSet(subUserSet, userSet))
				return true;
		}
		return false;
	}
	
	private boolean evaluateAllUserSubSet(Set<Integer> subUserSet, Set<Integer> userSet){
		// Counted before any check, so every visited subset uses up budget.
		this.subsetCount++;
		if (this.subsetCount > user_threshold) {
			return true;
		}
		
		if(subUserSet.isEmpty()) // we cannot remove an empty set
			return false;

		if(isPerfectMatch(subUserSet)){ // if we have found a perfect match from a sub user set
			int tmpInconsistent = userSet.size() - subUserSet.size() ;
			if(tmpInconsistent< minMismatch){ // and if this candidate is better
				this.minMismatch = tmpInconsistent; // track minimum mismatches
			}
			// A strict subset always drops at least one user, so 1 is the best this branch can
			// reach.
			if(this.minMismatch == 1){
				return true; // terminate
			}
			return false;// smaller subsets of a perfect match only remove more users, no need to examine them
		}

		

		// Cuts branches whose removed-user count already reaches the best found.
		if(userSet.size() - subUserSet.size() >= minMismatch)
			return false;

		AttributeExpression expr = ConstructUpperBoundExpression(subUserSet, config.getUA(), config.getNumAttribs());
		TreeSet<Integer> attrSet = SatisfyUserSet(expr, config.getUA());
		
		// Counts set members the expression misses plus outsiders it admits.
		int tmpInconsistent = this.SetDifference(attrSet, userSet);
		
		if(tmpInconsistent < minMismatch){ 
			
			this.minMismatch = tmpInconsistent;
			if(this.minMismatch == 1)
				return true;
		}

		for(Integer u : subUserSet){
			TreeSet<Integer> newSubUserSet = new TreeSet<Integer>(subUserSet);
			newSubUserSet.remove(u);
			if(evaluateAllUserSubSet(newSubUserSet, userSet))
				return true;
		}
		return false;
	}
		
	/**
	 * Per attribute, holds the union of the members' values, so every member satisfies it. An
	 * empty set yields an expression with no values.
	 */
	private AttributeExpression ConstructUpperBoundExpression(Set<Integer> userSet, Integer[][] userAttr, int numAttr){
		AttributeExpression result = new AttributeExpression(numAttr);
		for(Integer u : userSet){
			for(int a = 0; a<numAttr; a++){
				result.addValue(a, userAttr[u][a]);
			}
		}
		return result;
	}
	
	
	/**
	 * Deletes values from the upper-bound expression and tracks bestExpr and minMismatch. Returns
	 * true when the search stopped early.
	 */
	public boolean FindBestExpression(Set<Integer> userSet, Configuration config){
		int numAttr = config.getNumAttribs();
		subsetCount = 0;
		this.bestExpr = ConstructUpperBoundExpression(userSet, config.getUA(), config.getNumAttribs());
		
		TreeSet<Integer> satisfiedRight = SatisfyUserSet(bestExpr, config.getUA());
		TreeSet<Integer> diff = new TreeSet<Integer>(satisfiedRight);
		diff.removeAll(userSet);
		
		
		
		this.unremoveExpr = new AttributeExpression(numAttr);
		//find values that must not be removed
		for(int a = 0; a<numAttr; a++){
			for(Integer t : bestExpr.getConj(a)){
				AttributeExpression expr = new AttributeExpression(this.bestExpr);
				expr.delValue(a, t);
				TreeSet<Integer> satisfied = SatisfyUserSet(expr, config.getUA());
				
				TreeSet<Integer> diff2 = new TreeSet<Integer>(satisfiedRight);
				diff2.removeAll(satisfied);
				// Deleting such a value can only lose members, never shed outsiders.
				if(userSet.containsAll(diff2)) //removing it would only drop users of the set
					this.unremoveExpr.addValue(a, t); //keep it
			}
		}
		
		this.minMismatch = this.SetDifference(satisfiedRight, userSet);
		
		// perfect match
		if(this.minMismatch == 0){
			this.minMismatch = 0;
			return false;
		}
		
		// a single user is settled with one mismatch
		if (userSet.size() == 1) {
			this.minMismatch = 1;
			return false;
		}
		
		return SearchAllSubExpression(userSet, bestExpr,numAttr, 0);
	}
	
	/**
	 * s is the first attribute still open for deletion. Each deletion recurses on the reduced
	 * expression.
	 */
	private boolean SearchAllSubExpression(Set<Integer> userSet, AttributeExpression expr, int numAttr, int s){
		this.subsetCount++;
		if (this.subsetCount > expr_threshold) {
			return true;
		}
		
		for(int a = s; a<numAttr; a++){ 
			for(Integer t : expr.getConj(a)){
				AttributeExpression expr2 = new AttributeExpression(expr);
				// values marked as unremovable stay in the expression
				if (!this.unremoveExpr.getConj(a).contains(t)) {
					expr2.delValue(a, t);
				
					TreeSet<Integer> attrSet = SatisfyUserSet(expr2,config.getUA());
					
					int tmpInconsistent = this.SetDifference(attrSet, userSet);
				
					if(tmpInconsistent < minMismatch){
						this.minMismatch = tmpInconsistent;
						this.bestExpr = expr2;
						if(this.minMismatch == 1)
							return true;
					}
				}
				else continue; // expr2 equals expr, so recursing on it would repeat this call
				// The search stays on attribute a while larger values remain, then moves to a+1.
				if(!t.equals(Collections.max(expr.getConj(a)))) { // if this is not the largest item
					// keep on removing the attributes of the same class.
					if(SearchAllSubExpression(userSet, expr2, numAttr, a))
						return true;
				}
				else {
					if(SearchAllSubExpression(userSet, expr2, numAttr, a+1))
						return true;
				}
			}
		}
		return false;
	}  
	
	/**
	 * Size of the symmetric difference. For example, {1,2,3} and {2,3,4} give 2.
	 */
	private int SetDifference(Set<Integer> set1, Set<Integer> set2){
		int count = 0;
		for(Integer t : set1){
			if(!set2.contains(t))
				count++;
		}
		
		for(Integer t : set2){
			if(!set1.contains(t))
				count++;
		}
		return count;
	}
	
	
	/**
	 * Uses minMismatch from this instance's last search. Writes a report and returns true unless
	 * that value is 1. A role with no users writes nothing.
	 */
	boolean computeFitUsingUserSubset(Role r, BufferedWriter bw) {
		if (r.getAssignedUserSet().isEmpty()) // AUR has no users
			return false;
		
		boolean success = true;

		if (minMismatch == 1)
			success = false;
		if (success && minMismatch != 1)
			try {
				bw.write("Role ID:" + r.getID() + "\n");
				bw.write("  Number of Assigned Users: " + r.getAssignedUserNum() + "\n");
				bw.write("  BEST VALUE (LOWEST NUMBER OF \"INCORRECT\" USERS) WITHIN TIME-OUT: " + minMismatch + "\n");	
			} catch (IOException e) {
				// A write failure is only printed, and the method still returns true.
				e.printStackTrace();
			}
		return success && minMismatch != 1;
		
	}
	
	boolean computeFitUsingExpressionSubset(Role r, BufferedWriter bw) {
		boolean success = true;

		if (minMismatch == 1)
			success = false;
		if (success && minMismatch != 1)
			try {
				bw.write("Role ID:" + r.getID() + "\n");
				bw.write("  Number of Assigned Users: " + r.getAssignedUserNum() + "\n");
				bw.write("  BEST VALUE (LOWEST NUMBER OF \"INCORRECT\" USERS) WITHIN TIME-OUT: " + minMismatch + "\n");	
			} catch (IOException e) {
				e.printStackTrace();
			}
		return success && minMismatch != 1;
		
	}
	
	
	/**
	 * Users whose every attribute value is in expr, in ascending order.
	 */
	private TreeSet<Integer> SatisfyUserSet(AttributeExpression expr, Integer[][] userAttr){
		int numUsers = config.getNumUsers();
		int numAttrs = config.getNumAttribs();
		TreeSet<Integer> result = new TreeSet<Integer>();
		for(int i = 0; i< numUsers; i++){
			int a = 0;
			for(; a<numAttrs; a++){
				if(!expr.containValue(a, userAttr[i][a]))
					break;
			}
			if(a == numAttrs)
				result.add(i);
		}
		return result;
	}
	@Override
	public String metric_name() {
		return "attribute_fitness";
	}


}
