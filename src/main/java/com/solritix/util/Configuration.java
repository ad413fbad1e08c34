package com.solritix.util;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Holds the problem data and run settings. Getters hand out the stored arrays, sets and tokenizers
 * themselves, so a caller editing them changes this configuration; only setCpUP copies.
 */
public class Configuration {

	private int numUsers; // the number of users
	private int numPerms; // the number of permissions
	private int numAttribs; // number of attributes in attributes triple
	private int numMetrics; // number of metrics

	/**
	 * When unset it is null, and unboxing null in a condition throws NullPointerException.
	 */
	private Boolean bHierarchical; // indicate whether there is role
									// hierarchical structure

	private Boolean UP[][]; // user permission assignment as a 2D matrix, indexed
							// by user ID and permission ID
	private Boolean cpUP[][]; // same as UP, used after generating each new role
	private Integer[][] UA; // attribute values of the users, indexed by user ID
							// and attribute
	private Integer[][] countUP; // this matrix keeps the count, for FastMiner

	private Set<Integer> userSet;

	private String metricForm; // formula to compute the metrics
	private String inputFile; // input file to read in the configurations
	private String outputFile; // file to store the generated roles
	private String eliOutputFile;
	private String attribOutputFile;
	private String errorOutputFile;
	private String WSCAOutputFile;

	private String executionMode;

	/**
	 * A tokenizer is consumed as it is read, so tokens taken by one caller are gone for the next.
	 */
	private StringTokenizer metricNames; // names of individual metrics input
	// from configuration file
	private StringTokenizer weightVals; // the weight vals of different metrics
										// to compute roleCost

	private int totalUPSize;
	// The number of user-perm assignments after creating set of new roles for
	// DAR algorithm
	private int currUPSize;

	/**
	 * Starts as an empty set rather than null.
	 */
	private Set<Integer> affectedIds = new HashSet<Integer>(); // keeps a list of ids of users who
										// are covered in the latest greedy step
	private double maxTolerance; // For WNMP algorithm: maxTolerance

	private String roleQuality; // RolePartition/RoleExistence/NoRole/DepPartition/DepExistence/WPartition/WExistance/WAPartition/WAExistance

	// Every configuration entity here has a getter and setter method.

	public int getNumUsers() {
		return numUsers;
	}

	public void setNumUsers(int numUsers) {
		this.numUsers = numUsers;
	}

	public int getNumPerms() {
		return numPerms;
	}

	public void setNumPerms(int numPerms) {
		this.numPerms = numPerms;
	}

	public int getNumAttribs() {
		return numAttribs;
	}

	public void setNumAttribs(int numAttribs) {
		this.numAttribs = numAttribs;
	}

	public int getNumMetrics() {
		return numMetrics;
	}

	public void setNumMetrics(int numMetrics) {
		this.numMetrics = numMetrics;
	}

	public Boolean getIsHierarchical() {
		return bHierarchical;
	}

	public void setIsHierarchical(Boolean bHierarchical) {
		this.bHierarchical = bHierarchical;
	}

	public Set<Integer> getAffectedIds() {
		return affectedIds;
	}

	public void setAffectedIds(Set<Integer> affectedIds) {
		this.affectedIds = affectedIds;
	}

	public Boolean[][] getUP() {
		return UP;
	}

	public void setUP(Boolean[][] UP) {
		this.UP = UP;
	}

	public Boolean[][] getCpUP() {
		return cpUP;
	}

	public String getRoleQuality() {
		return roleQuality;
	}

	public void setRoleQuality(String s) {
		this.roleQuality = s;
	}

	public void setCpUP(Boolean[][] x) {
		// Row width comes from x[0]. A shorter later row throws ArrayIndexOutOfBoundsException,
		// and an empty x yields a 0 x 0 matrix.
		int numUsers = x.length;
		int numPerms = 0;
		if (numUsers > 0)
			numPerms = x[0].length;

		// A new matrix filled cell by cell, so later writes to cpUP leave the passed array, such
		// as UP, untouched.
		this.cpUP = new Boolean[numUsers][numPerms];

		// Do a copy from one row to another
		for (int i = 0; i < numUsers; i++) {
			for (int j = 0; j < numPerms; j++) {
				this.cpUP[i][j] = x[i][j];
			}
		}
	}

	public Integer[][] getUA() {
		return UA;
	}

	public void setUA(Integer[][] UA) {
		this.UA = UA;
	}

	public Integer[][] getCountUP() {
		return countUP;
	}

	public void setCountUP(Integer[][] countUP) {
		this.countUP = countUP;
	}

	public Set<Integer> getUserSet() {
		return userSet;
	}

	public void setUserSet(Set<Integer> x) {
		this.userSet = x;
	}

	public String getMetricForm() {
		return metricForm;
	}

	public void setMetricForm(String s) {
		this.metricForm = s;
	}

	public String getEliOutputFile() {
		return eliOutputFile;
	}

	public void setEliOutputFile(String elioutfilename) {
		this.eliOutputFile = elioutfilename;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public String getInputFile() {
		return inputFile;
	}

	public void setInputFile(String x) {
		inputFile = x;
	}

	public String getAttribOutputFile() {
		return attribOutputFile;
	}

	public void setAttribOutputFile(String attribOutputFile) {
		this.attribOutputFile = attribOutputFile;
	}

	public String getErrorOutputFile() {
		return errorOutputFile;
	}

	public String getWSCAOutputFile() {
		return WSCAOutputFile;
	}

	public void setWSCAOutputFile(String wSCAOutputFile) {
		WSCAOutputFile = wSCAOutputFile;
	}

	public void setErrorOutputFile(String errorOutputFile) {
		this.errorOutputFile = errorOutputFile;
	}

	public StringTokenizer getMetricNames() {
		return metricNames;
	}

	public void setMetricNames(StringTokenizer metricNames) {
		this.metricNames = metricNames;
	}

	public int getTotalUPSize() {
		return totalUPSize;
	}

	public void setTotalUPSize(int totalUPSize) {
		this.totalUPSize = totalUPSize;
	}

	public int getCurrUPSize() {
		return currUPSize;
	}

	public void setCurrUPSize(int currUPSize) {
		this.currUPSize = currUPSize;
	}

	public StringTokenizer getWeightVals() {
		return weightVals;
	}

	public void setWeightVals(StringTokenizer weightVals) {
		this.weightVals = weightVals;
	}

	public String getExecutionMode() {
		return executionMode;
	}

	public void setExecutionMode(String s) {
		executionMode = s;
	}

	public double getMaxTolerance() {
		return maxTolerance;
	}

	public void setMaxTolerance(double maxTolerance) {
		this.maxTolerance = maxTolerance;
	}

	/**
	 * With given user id, return a set of permissions assigned to the user
	 * 
	 * @param u : the user id
	 * @return permSet
	 */
	public Set<Integer> getUserPerms(int u) {
		// Loops to numPerms, not the row length, so numPerms must not exceed UP's width, and a
		// null cell throws on unboxing. A row {true, false, true} gives {0, 2}.
		Set<Integer> permSet = new HashSet<Integer>();

		for (int i = 0; i < this.numPerms; i++) {
			if (this.UP[u][i])
				permSet.add(i);
		}

		return permSet;
	}

	/**
	 * With given user id, return a set of permissions of the user not yet
	 * covered so far
	 * 
	 * @param u : the user id
	 * @return permSet
	 */
	public Set<Integer> getUncoveredUserPerms(int u) {
		// Same scan over cpUP, which must have been set first; the result is a fresh set each
		// call.
		Set<Integer> permSet = new HashSet<Integer>();

		for (int i = 0; i < this.numPerms; i++) {
			if (this.cpUP[u][i])
				permSet.add(i);
		}

		return permSet;
	}
}
