/*
 * Runs role-mining experiments chosen by a command-line letter. main dispatches to one private
 * experiment method. Each method builds a Configuration through readConfiguration, which loads a
 * properties file, parses the user-permission file and reads a user-attribute matrix. The method
 * then builds a MulRoleMiner, often fills its candidate roles through InitializeRoleGen, runs one
 * or more mining algorithms and writes metric pairs, role sets and timings to output files. Where
 * PolicyQuality is used, it is configured through a static setConfig call, so that setting is
 * shared by every later quality call in the process.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Pair;
import com.solritix.util.Parser;
import com.solritix.util.Role;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Only integratedExperiment writes to the instance lists; the other experiment methods keep their
 * state in locals and their own Configuration.
 */
public class Experiment {

	/**
	 * Gets one (size metric, attribute metric) pair per voting run of integratedExperiment, taken
	 * before hierarchy pruning.
	 */
	private ArrayList<Pair<Integer, Integer>> votingAlgResults;
	/**
	 * Gets one (size metric, attribute metric) pair per combined-weight run of
	 * integratedExperiment, also taken before pruning.
	 */
	private ArrayList<Pair<Integer, Integer>> combinedAlgResults;
	private ArrayList<Pair<Integer, Integer>> sizeOptResults;
	private ArrayList<Pair<Integer, Integer>> attribOptResults;
	
	/**
	 * Gets one inner list per integratedExperiment run that reaches the combine step. With mode
	 * "both" the list holds the voting pair and then the combined pair; with mode "combine" it
	 * holds only the combined pair.
	 */
	private ArrayList<ArrayList<Pair<Integer, Integer>>> result ;
	
	/**
	 * Divisor that turns elapsed Time readings into the seconds printed in the reports, for
	 * example 2500000000 / 1e9 = 2.5.
	 */
	public final static double TENTONINE = 1e9;
	private enum inputType {small, large};
	/**
	 * Marks which section of a policy file is being read; parseRBACPolicy passes it to the Parser
	 * with each data line.
	 */
	public enum ParseType {UA,PA,RH,DUPA}; 
	
	/**
	 * The getter and setter for result, this object contains the result pairs of each run.
	 */
	
	public ArrayList<ArrayList<Pair<Integer, Integer>>> getResult() {
		return result;
	}

	public void setResult(ArrayList<ArrayList<Pair<Integer, Integer>>> result) {
		this.result = result;
	}
	
	public ArrayList<Pair<Integer, Integer>> getVotingAlgResults() {
		return votingAlgResults;
	}

	public void setVotingAlgResults(ArrayList<Pair<Integer, Integer>> votingAlgResults) {
		this.votingAlgResults = votingAlgResults;
	}

	public ArrayList<Pair<Integer, Integer>> getCombinedAlgResults() {
		return combinedAlgResults;
	}

	public void setCombinedAlgResults(
			ArrayList<Pair<Integer, Integer>> combinedAlgResults) {
		this.combinedAlgResults = combinedAlgResults;
	}
	
	public ArrayList<Pair<Integer, Integer>> getSizeOptResults() {
		return sizeOptResults;
	}

	public void setSizeOptResults(ArrayList<Pair<Integer, Integer>> sizeOptResults) {
		this.sizeOptResults = sizeOptResults;
	}

	public ArrayList<Pair<Integer, Integer>> getAttribOptResults() {
		return attribOptResults;
	}

	public void setAttribOptResults(
			ArrayList<Pair<Integer, Integer>> attribOptResults) {
		this.attribOptResults = attribOptResults;
	}

	/**
	 * Starts every list empty, so integratedExperiment can append from its first run without null
	 * checks.
	 */
	public Experiment(){
		
		votingAlgResults = new ArrayList<Pair<Integer, Integer>>();
		combinedAlgResults = new ArrayList<Pair<Integer, Integer>>();
		attribOptResults = new ArrayList<Pair<Integer,Integer>>();
		sizeOptResults = new ArrayList<Pair<Integer, Integer>>();
		
		result = new ArrayList<ArrayList<Pair<Integer,Integer>>>();
		
	}
	
	
	/**
	 * Mines candidate roles, builds an attribute-based policy from them and writes CPU time, both
	 * role sets and the WSCA quality to the WSCA output file.
	 */
	private void attributeMinerExperiment(String configFile) {
		long startTime = Time.getCpuTime();
				
		Configuration config = new Configuration();
		readConfiguration(configFile, config);
				
		MulRoleMiner WSCMiner = new MulRoleMiner(config);
		
		WSCMiner.generateCandidateRoleSet();
		
		AttributeRoleMiner.generateRBACPolicy(WSCMiner.getCandidateRoleSet(), config);
		
		try {
		FileWriter outStream = new FileWriter(config.getWSCAOutputFile(), false);
		BufferedWriter outFile = new BufferedWriter(outStream);
				
			// The clock is read after mining but before writing, so the reported CPU time includes
			// configuration reading and input parsing.
			long elapsedTimeNanos = Time.getCpuTime() - startTime;
			outFile.write("CPU time: " + elapsedTimeNanos);
			
			outFile.write("Result Role Set Size: " + WSCMiner.getResultRoleSet().size());
			WSCMiner.outputRoleSet(WSCMiner.getResultRoleSet(), outFile);
			
			
			outFile.write("The result WSCA is:");
			outFile.write(Integer.toString(PolicyQuality.getWSCAQuality(AttributeRoleMiner.resultRoleSet)));
			WSCMiner.outputRoleSet(AttributeRoleMiner.resultRoleSet, outFile);
			
			outFile.close();
	
	} catch (IOException e) {
		e.printStackTrace();
	}

		
		
	}
	

	
	/**
	 * Loads a numbered series of stored RBAC policies into fresh miners and prints each one's size
	 * and attribute metrics.
	 */
	private void parseHMPolicyExperiment(String configFile, String policyPath) {
				
		Configuration config = new Configuration();	
		readConfiguration(configFile, config);

		//generate policy size on X-Axis, attribute on Y-Axis		
		Vector<Pair<Integer,Integer>> outputWithRHPruning = new Vector<Pair<Integer,Integer>>();
		//generate attribute on X-Axis, policy size on Y-Axis
		Vector<Pair<Integer,Integer>> outputWithoutRHPruning = new Vector<Pair<Integer,Integer>>();
		
		int startIndex = 0;
		
		int endIndex = 9;
		
		// Reads files policyPath + i + ".rbac" for i from 0 to 8. For example, the prefix "data/p"
		// gives data/p0.rbac through data/p8.rbac.
		for (int i = startIndex; i< endIndex; i++){
		String policy = policyPath +i+".rbac";
		
		//WSC miner with role hierachy
		MulRoleMiner WSCMiner = new MulRoleMiner(config);
		
		parseRBACPolicy(policy, WSCMiner);
		
		// Sets the shared static configuration before any quality call in this iteration.
		PolicyQuality.setConfig(config);
		// The first value adds the miner's direct assignments to the size quality of its roles;
		// the second value is the attribute quality.
		Pair<Integer,Integer> p1 = new Pair<Integer,Integer>(PolicyQuality.getSizeQuality(WSCMiner.getResultRoleSet())+WSCMiner.getDirectAssignment().size(), PolicyQuality.getAttributeQuality(WSCMiner.getResultRoleSet()));
		
		// When the size quality equals this fixed value, the role set is shown and the loop ends,
		// so the remaining files in the series are not read.
		if(PolicyQuality.getSizeQuality(WSCMiner.getResultRoleSet())==945){
			WSCMiner.showRoleSet(WSCMiner.getResultRoleSet());
			break;
		}
		
		// Holds the same two numbers as p1 in swapped order, for plotting with the axes exchanged.
		Pair<Integer, Integer> p2 = new Pair<Integer, Integer>(PolicyQuality.getAttributeQuality(WSCMiner.getResultRoleSet()), PolicyQuality.getSizeQuality(WSCMiner.getResultRoleSet())+WSCMiner.getDirectAssignment().size());
		
		outputWithRHPruning.add(p1);
		outputWithoutRHPruning.add(p2);
		System.out.println(policy + " " + p1.getFirst() + " " + p1.getSecond());
		
		} 
		
		
	}
	
	

	
	/**
	 * Runs the elimination algorithm once, using the tolerance and role-quality setting from the
	 * configuration, and writes the resulting roles and metrics to the elimination output file.
	 */
	private void singleEliminationExperiment(String configFile){
		long startTime = Time.getCpuTime();
		Configuration config = new Configuration();		
		readConfiguration(configFile, config);		
		PolicyQuality.setConfig(config);		
		MulRoleMiner WSCMiner = new MulRoleMiner(config);		
		InitializeRoleGen(WSCMiner);		
		
		PriorityComparator<Role> comparator;
		
		// Only "redun", in any letter case, selects the redundancy comparator. The default "max"
		// and every other value fall back to CompareMaxPriority.
		if (config.getRoleQuality().equalsIgnoreCase("redun")){
			comparator = new RedundancyComparator<Role>(config);
		}
		else{
			comparator = new CompareMaxPriority<Role>(config);
		}

		// The last argument is false; in multiEliminationExperiment this flag separates the
		// "without DUPA" pass from the "with DUPA" pass.
		WSCMiner.eliminatingAlgorithm(WSCMiner.getCandidateRoleSet(), comparator, config.getMaxTolerance(), MulRoleMiner.Quality.Pair, false);				
		
			try {
				
			FileWriter outStream = new FileWriter(config.getEliOutputFile(), false);
			BufferedWriter outFile = new BufferedWriter(outStream);
			
			// Size metric: the quality of the result roles plus the number of direct assignments
			// the miner keeps.
			int wsc = PolicyQuality.getSizeQuality(WSCMiner.getResultRoleSet())+ WSCMiner.getDirectAssignment().size();			
			int atr = PolicyQuality.getAttributeQuality(WSCMiner.getResultRoleSet());
			
			Iterator<Role> itr = WSCMiner.getResultRoleSet().iterator();
			while (itr.hasNext()){
				Role r = itr.next();
				r.setUbExp(AttributeRoleMiner.calculateAttributeExpression(r, config));				
			}
			
			int wsca = PolicyQuality.getWSCAQuality(WSCMiner.getResultRoleSet());

		    long elapsedTimeNanos = Time.getCpuTime() - startTime;
		    outFile.write("CPU time: " + elapsedTimeNanos);
			outFile.write("Tolerance: " + config.getMaxTolerance() + " \n Role Quality: " +config.getRoleQuality() + "\n");
			outFile.write("Result Role Set Size: " + WSCMiner.getResultRoleSet().size());
			WSCMiner.outputRoleSet(WSCMiner.getResultRoleSet(), outFile);			
			outFile.write("WSC: " + wsc + " INT: "+atr +"\n");			
			outFile.write("WSCA: " + wsca +"\n\n");
			
			outFile.close();
		
		
	} catch (IOException e) {
		e.printStackTrace();
	}

		
	}
	
	
	/**
	 * Sweeps tolerances for each of four comparators, first with the DUPA flag off and then on.
	 * For each pass it writes the best size and attribute pair found and the tolerance and
	 * comparator that gave it.
	 */
	private void multiEliminationExperiment(String configFile){
		
		Configuration config = new Configuration();
		
		readConfiguration(configFile, config);
		PolicyQuality.setConfig(config);
		MulRoleMiner WSCMiner = new MulRoleMiner(config);
		InitializeRoleGen(WSCMiner);
		
		@SuppressWarnings("unchecked")
		Vector<PriorityComparator> prioComparator = new Vector<PriorityComparator>();
		
		// Comparator order matters: on a tie, the earlier comparator keeps the record because the
		// test below needs a strictly smaller size.
		prioComparator.add(new CompareMaxPriority<Role>(config));
		prioComparator.add(new CompareReverseMaxPriority<Role>(config));
		prioComparator.add(new RedundancyComparator<Role>(config));
		prioComparator.add(new ReverseRedundancyComparator<Role>(config));
		
		try {
			
			FileWriter outStream = new FileWriter(config.getEliOutputFile(), false);
			BufferedWriter outFile = new BufferedWriter(outStream);
			
			Iterator<PriorityComparator> iter = prioComparator.iterator();
			
			// The MAX_VALUE sentinels let the first run always win. If no run happens, for example
			// when maxTolerance is at most 1, the report shows tolerance -1 and these sentinels.
			int minimumWAIgnoreDUPA = Integer.MAX_VALUE;
			int minimumAAIgnoreDUPA = Integer.MAX_VALUE;
			double bestToleranceIgnoreDUPA = -1;
			String roleQualityIgnoreDUPA="";
			
			while(iter.hasNext()){
				PriorityComparator<Role> element = iter.next();
				double step = 0.001;
				// Tolerance starts at 1 and rises by 0.001 while it stays below maxTolerance. A
				// maxTolerance of 1.01 gives about ten runs per comparator, all on the same miner
				// and candidate set.
				for (double i=1; i<config.getMaxTolerance(); i = i+ step){
					WSCMiner.eliminatingAlgorithm(WSCMiner.getCandidateRoleSet(), element, i, MulRoleMiner.Quality.Pair, false);
					int wsc = PolicyQuality.getSizeQuality(WSCMiner.getResultRoleSet())+ WSCMiner.getDirectAssignment().size();			
					int atr = PolicyQuality.getAttributeQuality(WSCMiner.getResultRoleSet());
					
					// A result replaces the best only if its size is strictly smaller and its
					// attribute metric is no larger. For example, after (50,20), the pair (48,22)
					// is rejected and (45,18) is accepted.
					if (wsc < minimumWAIgnoreDUPA && atr <= minimumAAIgnoreDUPA){
						minimumWAIgnoreDUPA = wsc;
						minimumAAIgnoreDUPA = atr;
						bestToleranceIgnoreDUPA = i;
						// Records the comparator as Class.toString, giving text such as "class
						// com.solritix.algorithm.RedundancyComparator".
						roleQualityIgnoreDUPA = element.getClass().toString();					
					}		
				}	
			}
			
			
			outFile.write("Best Result without DUPA:\n");
			outFile.write("Tolerance: " + bestToleranceIgnoreDUPA + " \n Role Quality: " + roleQualityIgnoreDUPA + "\n");
			outFile.write("WSC: " + minimumWAIgnoreDUPA + " INT: "+minimumAAIgnoreDUPA +"\n");
			
			int minimumWACountDUPA = Integer.MAX_VALUE;
			int minimumAACountDUPA = Integer.MAX_VALUE;
			double bestToleranceCountDUPA = -1;
			String roleQualityCountDUPA ="";
			// A fresh iterator and fresh sentinels make the DUPA pass independent of the first
			// pass's best result.
			iter = prioComparator.iterator();
			while (iter.hasNext()){
				PriorityComparator<Role> element = iter.next();
				double inc = 0.001;
				for (double i=1; i<config.getMaxTolerance(); i = i+inc){
					WSCMiner.eliminatingAlgorithm(WSCMiner.getCandidateRoleSet(), element, i, MulRoleMiner.Quality.Pair, true);
					int wsc = PolicyQuality.getSizeQuality(WSCMiner.getResultRoleSet())+ WSCMiner.getDirectAssignment().size();			
					int atr = PolicyQuality.getAttributeQuality(WSCMiner.getResultRoleSet());
					if (wsc < minimumWACountDUPA && atr <= minimumAACountDUPA){
						minimumWACountDUPA = wsc;
						minimumAACountDUPA = atr;
						bestToleranceCountDUPA = i;
						roleQualityCountDUPA = element.getClass().toString();
					}		
				}	
			}
			
			outFile.write("Best Result with DUPA:\n");
			outFile.write("Tolerance: " + bestToleranceCountDUPA + " \n Role Quality: " + roleQualityCountDUPA + "\n");
			outFile.write("WSC: " + minimumWACountDUPA + " INT: "+minimumAACountDUPA +"\n");
			
			outFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
}
	
	
	/**
	 * Times the size-optimal role hierarchy search over the candidate roles and writes its
	 * minimum, an attribute metric and the search time to the output file.
	 */
	private void optimizedExperiment(String configFile){
		
		Configuration config = new Configuration();	
		readConfiguration(configFile, config);
		MulRoleMiner WSCMiner = new MulRoleMiner(config);
		InitializeRoleGen(WSCMiner);

		
		SizeOptimizedRoleMiner WSCOptMiner = new SizeOptimizedRoleMiner(WSCMiner);
		AttributeOptimizedRoleMiner INTMiner = new AttributeOptimizedRoleMiner(WSCMiner);
		


		// CPU, user and system clocks are read before the search and again after it, and each
		// difference is reported separately.
		long cpuT1 = Time.getCpuTime();
		long userT1 = Time.getUserTime();
		long sysT1  = Time.getSystemTime();
		
		WSCOptMiner.findOptimalRH(WSCMiner.getCandidateRoleSet());
		
		long elapsedTimeNanos = Time.getCpuTime() - cpuT1;
		
		
		long elapsedTimeNanos2 = Time.getUserTime() - userT1;
		
		
		long elapsedTimeNanos3 = Time.getSystemTime() - sysT1;
		
		try {

		FileWriter outStream = new FileWriter(config.getOutputFile(), false);
		BufferedWriter outFile = new BufferedWriter(outStream);
			

			outFile.write("Optimized Size Metric:\n");
			outFile.write(WSCOptMiner.getMinVal() + "\n");
			

			
			outFile.write("Optimized Attribute Metric:\n");
			// The attribute metric is always taken in hierarchical mode here, whatever the
			// hierarchy setting in the configuration.
			outFile.write(Integer.toString(INTMiner.MetricValueOfRH(WSCMiner.getResultRoleSet(), true)));
			WSCMiner.outputRoleSet(WSCOptMiner.getResultRoleSet(), outFile);			
			
			outFile.write("Size Optimization Time:\n");			
			outFile.write("CPU time: " + elapsedTimeNanos/TENTONINE + "\n");
			outFile.write("User time: " + elapsedTimeNanos2/TENTONINE + "\n");
			outFile.write("System time: " + elapsedTimeNanos3/TENTONINE + "\n");
			
			outFile.close();
			
		
	} catch (IOException e) {
		e.printStackTrace();
	}
		
		
		// Pairs each metric name with the weight at the same position and echoes them to standard
		// output. There must be at least as many weights as names, or nextElement throws
		// NoSuchElementException.
		Vector<Double> weights_opt = new Vector<Double>();
		Vector<String> metrics_opt = new Vector<String>();
		
		StringTokenizer iterMetric_opt = config.getMetricNames();
		StringTokenizer iterVal_opt = config.getWeightVals();
		
		while (iterMetric_opt.hasMoreElements()) {
		    String value = iterVal_opt.nextElement().toString();
		    String metric = iterMetric_opt.nextElement().toString();
		    System.out.println(value + " "+metric);
			
		    weights_opt.add(Double.parseDouble(value));
		    metrics_opt.add(metric);
		}
					 
}
	
	/**
	 * Runs the voting algorithm, the combined-weight algorithm, or each metric on its own, as
	 * chosen by exeMode. It reports role sets, (size, attribute) pairs before and after pruning,
	 * and timings.
	 */
	private void integratedExperiment(String configFile){
		
		System.out.println(configFile);
		
		try{
		
		Configuration config = new Configuration();
		
		readConfiguration(configFile, config);
		
		ArrayList<Pair<Integer, Integer>> thisResult = new ArrayList<Pair<Integer, Integer>>();
		
		Time.getCpuTime();
		Time.getUserTime();
		Time.getSystemTime();
		
		// exeMode is lowercased when read, so the matches here are effectively case-insensitive.
		// "both" runs the voting block and then the combine block.
		if (config.getExecutionMode().equals("voting") || config.getExecutionMode().equals("both") ){
			//Initialize WSC miner and intgerated role miner
		MulRoleMiner WSCMiner = new MulRoleMiner(config);
		
		SizeOptimizedRoleMiner WSCOptMiner = new SizeOptimizedRoleMiner(WSCMiner);
		AttributeOptimizedRoleMiner INTMiner = new AttributeOptimizedRoleMiner(WSCMiner);
		
		// Opening with append false truncates the output file, so a voting run starts a fresh
		// report.
		FileWriter outStream = new FileWriter(config.getOutputFile(), false);
		BufferedWriter outFile = new BufferedWriter(outStream);
		
		
		//Initialize role generation, including role generation and role hierarchy construction.	    

	    long cpuT2= Time.getCpuTime();
		long userT2 = Time.getUserTime();
		long sysT2 = Time.getSystemTime();
		
		// Candidate roles must exist, and a hierarchy must exist when the configuration asks for
		// one, before votingBasedRoleGeneration runs.
		InitializeRoleGen(WSCMiner);
		
		long elapsedTimeNanos = Time.getCpuTime() - cpuT2;
		long elapsedTimeNanos2 = Time.getUserTime() - userT2;
		long elapsedTimeNanos3 = Time.getSystemTime() - sysT2;
		
		outFile.write("Candidate Role Set Size:" + WSCMiner.getCandidateRoleSet().size() + "\n");
		outFile.write("Candidate Role Set Generation Time:\n");
		outFile.write("CPU time: " + elapsedTimeNanos/TENTONINE + "s\n");
		outFile.write("User time: " + elapsedTimeNanos2/TENTONINE + "s\n");
		outFile.write("System time: " + elapsedTimeNanos3/TENTONINE + "s\n\n");

		
		//Start Voting Algorithm
		
		
		WSCMiner.votingBasedRoleGeneration();
	    
		long elapsedTimeNanos4 = Time.getCpuTime() - cpuT2;
		long elapsedTimeNanos5 = Time.getUserTime() - userT2;
		long elapsedTimeNanos6 = Time.getSystemTime() - sysT2;
		
		
		outFile.write("\nVoting Algorithm Time:\n");
		outFile.write("CPU time: " + elapsedTimeNanos4/TENTONINE + "s\n");
		outFile.write("User time: " + elapsedTimeNanos5/TENTONINE + "s\n");
		outFile.write("System time: " + elapsedTimeNanos6/TENTONINE + "s\n\n");
		
		
		outFile.write("Result of Voting Algorithm: \n");
		outFile.write("Result Role Set Size:" + WSCMiner.getResultRoleSet().size()+ "\n");
		WSCMiner.outputRoleSet(WSCMiner.getResultRoleSet(), outFile);
		
		// Both metrics are computed on the voting result before PruneRoleHierarchy changes it.
		int WSC = WSCOptMiner.MetricValueOfRH(WSCMiner.getResultRoleSet(), config.getIsHierarchical());
		int INT = INTMiner.MetricValueOfRH(WSCMiner.getResultRoleSet(), config.getIsHierarchical());
		
		Pair<Integer, Integer> resultPoint = new Pair<Integer, Integer>(WSC, INT);
		votingAlgResults.add(resultPoint);
		thisResult.add(resultPoint);
		
		outFile.write("\nResult of Voting Algorithm Pair:\n");
		outFile.write(WSC + " " + INT + "\n");
		System.out.println("Result role set size: "+ WSCMiner.getResultRoleSet().size());
		System.out.println(WSC + " " + INT + "\n");
		
		//Prune the Role Hierarchy
		WSCMiner.PruneRoleHierarchy(WSCMiner.getResultRoleSet());
		
		// The metrics are recomputed on the pruned set, so the before and after pairs can be
		// compared in the report.
		int prunedWSC = WSCOptMiner.MetricValueOfRH(WSCMiner.getResultRoleSet(), config.getIsHierarchical());
		int prunedINT = INTMiner.MetricValueOfRH(WSCMiner.getResultRoleSet(), config.getIsHierarchical());
		
		
		
		outFile.write("Result of Voting Algorithm after Pruning: \n");
		outFile.write("Result Role Set Size:" + WSCMiner.getResultRoleSet().size() + "\n");
		WSCMiner.outputRoleSet(WSCMiner.getResultRoleSet(), outFile);
		
		
		outFile.write("Result of Voting Pair after Pruning:\n");
		outFile.write(prunedWSC + " " + prunedINT + "\n");
		
		System.out.println("The result role size after pruning is: "+ WSCMiner.getResultRoleSet().size());
		System.out.println(prunedWSC + " "+ prunedINT+"\n");
		
		outFile.close();
		}
				
				
		// The combine block runs on a separate miner, so it does not depend on anything the voting
		// block produced.
		if (config.getExecutionMode().equals("combine") || config.getExecutionMode().equals("both")){
			
			// Reading the configuration again replaces every configured value, including the
			// weight and metric tokenizers and the matrices, before the combined run.
			readConfiguration(configFile, config);
			//Start Combine Algorithm
			
			MulRoleMiner WSCMiner_2 = new MulRoleMiner(config);
			
			SizeOptimizedRoleMiner WSCOptMiner_2 = new SizeOptimizedRoleMiner(WSCMiner_2);
			AttributeOptimizedRoleMiner INTMiner_2 = new AttributeOptimizedRoleMiner(WSCMiner_2);
			
			// Opens in append mode, so with "both" the combined report follows the voting report
			// in the same file.
			FileWriter outStream_2 = new FileWriter(config.getOutputFile(), true);
			BufferedWriter outFile_2 = new BufferedWriter(outStream_2);
			
			//Initialize role generation, including role generation and role hierarchy construction.
			InitializeRoleGen(WSCMiner_2);
			
			// The start marks are taken after InitializeRoleGen, so, unlike the voting times,
			// these times cover only the combined algorithm.
			long cpuT3 = Time.getCpuTime();
			long userT3 = Time.getUserTime();
			long sysT3 = Time.getSystemTime(); 
			
			CombineWeightAlgRoleMiner(WSCMiner_2, config);
			
			long elapsedTimeNanos7 = Time.getCpuTime() - cpuT3;
			long elapsedTimeNanos8 = Time.getUserTime() - userT3;
			long elapsedTimeNanos9 = Time.getSystemTime() - sysT3;
			
			outFile_2.write("Combined Weighted Algorithm Time:\n");
			outFile_2.write("CPU time: " + elapsedTimeNanos7/TENTONINE + "s\n");
			outFile_2.write("User time: " + elapsedTimeNanos8/TENTONINE + "s\n");
			outFile_2.write("System time: " + elapsedTimeNanos9/TENTONINE + "s\n\n");
			
			
			
			int WSC_2 = WSCOptMiner_2.MetricValueOfRH(WSCMiner_2.getResultRoleSet(), config.getIsHierarchical());
			int INT_2 = INTMiner_2.MetricValueOfRH(WSCMiner_2.getResultRoleSet(), config.getIsHierarchical());
			
			combinedAlgResults.add(new Pair<Integer, Integer>(WSC_2, INT_2));
			thisResult.add(new Pair<Integer, Integer>(WSC_2, INT_2));
			
			System.out.println(WSC_2 + " " + INT_2+"\n");
			
			// This is the only place that adds to result, so a run in "voting" mode leaves result
			// unchanged.
			result.add(thisResult);
			
			outFile_2.write("Result of Combined Weighted Algorithm: \n");
			outFile_2.write("Result Role Set Size:" + WSCMiner_2.getResultRoleSet().size() + "\n");
			WSCMiner_2.outputRoleSet(WSCMiner_2.getResultRoleSet(), outFile_2);
			
			outFile_2.write("Result of Combined Weighted Algorithm Pair:\n");
			System.out.println("Result role set size: "+ WSCMiner_2.getResultRoleSet().size());
			outFile_2.write(WSC_2 + " " + INT_2 + "\n");
			
			//Prune the Role Hierarchy
			WSCMiner_2.PruneRoleHierarchy(WSCMiner_2.getResultRoleSet());
			
			int prunedWSC_2 = WSCOptMiner_2.MetricValueOfRH(WSCMiner_2.getResultRoleSet(), config.getIsHierarchical());
			int prunedINT_2 = INTMiner_2.MetricValueOfRH(WSCMiner_2.getResultRoleSet(), config.getIsHierarchical());
			
			outFile_2.write("Result of Combined Weighted Algorithm after Pruning: \n");
			outFile_2.write("Result Role Set Size:" + WSCMiner_2.getResultRoleSet().size() + "\n");
			WSCMiner_2.outputRoleSet(WSCMiner_2.getResultRoleSet(), outFile_2);
			
			
			outFile_2.write("Result of Combined Weighted Algorithm Pair after Pruning:\n");
			outFile_2.write(prunedWSC_2 + " " + prunedINT_2 + "\n");
			System.out.println("The result role size after pruning is: "+ WSCMiner_2.getResultRoleSet().size());
			System.out.println(prunedWSC_2 + " "+ prunedINT_2+"\n");
			
			outFile_2.close();
		}
		
		// Single mode runs one pass per configured metric. Each pass uses a new miner and a
		// comparator built from the lowercased metric name, and writes to one truncated output
		// file.
		if(config.getExecutionMode().equals("single")){
			
			
			readConfiguration(configFile, config);
			FileWriter outStream = new FileWriter(config.getOutputFile(), false);
			
			BufferedWriter outFile = new BufferedWriter(outStream);
			
			//Start single metric role generation
			int i=0;
			while (i<config.getNumMetrics()){

				// Each pass takes its metric name from config.getMetricNames(), and the name is
				// lowercased before the factory lookup.
				String metricString = config.getMetricNames().nextElement().toString();
				metricString = metricString.toLowerCase();			
				
				MulRoleMiner WSCMiner = new MulRoleMiner(config);
				
				SizeOptimizedRoleMiner WSCOptMiner = new SizeOptimizedRoleMiner(WSCMiner);
				AttributeOptimizedRoleMiner INTMiner = new AttributeOptimizedRoleMiner(WSCMiner);
				
				InitializeRoleGen(WSCMiner);
				
				
				PriorityComparatorFactory mf = PriorityComparatorFactory.getInstance();
				
				PriorityComparator<Role> p = mf.createPriorityComparator(metricString);
				
				WSCMiner.singleMetricRoleGeneration(p, metricString);
				
				int WSC = WSCOptMiner.MetricValueOfRH(WSCMiner.getResultRoleSet(), config.getIsHierarchical());
				int INT = INTMiner.MetricValueOfRH(WSCMiner.getResultRoleSet(), config.getIsHierarchical());
				System.out.println(WSC + " " + INT+"\n");
				
				outFile.write("Result of Single Metric Algorithm with metric: "+ metricString +" \n");
				outFile.write("Result Role Set Size:" + WSCMiner.getResultRoleSet().size() + "\n");
				WSCMiner.outputRoleSet(WSCMiner.getResultRoleSet(), outFile);
				
				outFile.write("Result of Single Metric Algorithm Pair with metric :"+ metricString +" \n");
				outFile.write(WSC + " " + INT + "\n");
				
				i++;
			}
				outFile.close();
			
		}
		
		// Echoes each weight and metric pair, matched by position, to standard output after the
		// selected modes have finished.
		Vector<Double> weights = new Vector<Double>();
		Vector<String> metrics = new Vector<String>();
		
		StringTokenizer iterMetric = config.getMetricNames();
		StringTokenizer iterVal = config.getWeightVals();
		
		while (iterMetric.hasMoreElements()) {
		    String value = iterVal.nextElement().toString();
		    String metric = iterMetric.nextElement().toString();
		    System.out.println(value + " "+metric);
			
		    weights.add(Double.parseDouble(value));
		    metrics.add(metric);
		}
		}
		
		catch(IOException e){ e.printStackTrace();}
				
		
	}
	
	
		/**
		 * Fills the candidate role set and, only when the configuration is hierarchical, builds
		 * the hierarchy over it. Callers run this before any algorithm that reads the candidate
		 * set.
		 */
		private void InitializeRoleGen(MulRoleMiner WSCMiner){
		
		WSCMiner.generateCandidateRoleSet();
				if((WSCMiner.getConfiguration().getIsHierarchical())){
				WSCMiner.generateHierarchy(WSCMiner.getCandidateRoleSet());
			}
		
	}
	
	/**
	 * Builds position-matched weight and metric lists from the configuration and hands them to the
	 * combined-metric generation on the given miner.
	 */
	private void CombineWeightAlgRoleMiner(MulRoleMiner WSCMiner_2, Configuration config){
		
		Vector<Double> weights_2 = new Vector<Double>();
		Vector<String> metrics_2 = new Vector<String>();
		
		StringTokenizer iterMetric_2 = config.getMetricNames();
		StringTokenizer iterVal_2 = config.getWeightVals();
		
		// The loop is driven by the metric tokens. For example, weightVals "0.7,0.3" and
		// metricNames "a,b" give weights [0.7, 0.3] and metrics [a, b]. A missing weight makes
		// nextElement throw NoSuchElementException.
		while (iterMetric_2.hasMoreElements()) {
		    String value = iterVal_2.nextElement().toString();
		    String metric = iterMetric_2.nextElement().toString();
		    System.out.println(value + " "+metric);
			
		    weights_2.add(Double.parseDouble(value));
		    metrics_2.add(metric);
		}
		
		
		WSCMiner_2.combinedMetricRoleGeneration(weights_2, metrics_2);

	
}
	
	/**
	 * Feeds each data line of an RBAC policy file to the Parser, tagged with the section it
	 * belongs to. Read failures are rethrown as IllegalArgumentException.
	 */
	private void parseRBACPolicy(String input, MulRoleMiner miner){
		
		Parser p = new Parser();

		try (FileReader inFile = new FileReader(input);
			BufferedReader inBuff = new BufferedReader(inFile)) {

			String thisLine;
			int index = 0;
			//variable to keep tracking the current condition
			//Default is UA
			ParseType isParsing = ParseType.UA;

			while ((thisLine = inBuff.readLine()) != null){

				// A header line must equal "# UA", "# PA", "# RH" or "# DUPA", ignoring case, to
				// switch sections. Any other "#" line is skipped, and lines before the first
				// header count as UA.
				if(thisLine.length()>0 && thisLine.matches("#.*")){

					//If it's a comment, examine if it is title for a section
					if(thisLine.equalsIgnoreCase("# UA")) isParsing = ParseType.UA;

					if(thisLine.equalsIgnoreCase("# PA")) isParsing = ParseType.PA;

					if(thisLine.equalsIgnoreCase("# RH")) isParsing = ParseType.RH;
					
					if(thisLine.equalsIgnoreCase("# DUPA")) isParsing = ParseType.DUPA;
				}else{
					if(thisLine.length()>0 && !thisLine.matches("#.*")){
						
						
						// index counts data lines across the whole file and is not reset when the
						// section changes.
						p.parseRBACPolicy(thisLine, miner, isParsing,index);
						
						index++;
					}
				}

			}
			
		}catch (IOException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
		
	}

	
	/**
	 * Parses the user-permission file into the Parser, copies the user and permission counts and
	 * the UP matrix into config, and counts the assigned cells.
	 */
	private void parseUserPermission(String input, Configuration config){
		
		Parser p = new Parser();

		try (FileReader inFile = new FileReader(input);
			BufferedReader inBuff = new BufferedReader(inFile)) {

			String thisLine;
			int index = 0;
			while ((thisLine = inBuff.readLine()) != null){

				if(thisLine.length()>0 && !thisLine.matches("#.*")){
					p.parseUserPermissionAssign(thisLine, index);
					index++;	
				}

			}
			//After finish parsing the uer permit, reset numusers and nuperms
			p.setNumPerms(p.getNumPerms()+1);
			p.setNumUsers(p.getNumUsers()+1);
			
			// The counts are raised by one before setUpConfiguration, so the matrix is built with
			// the increased dimensions.
			p.setUpConfiguration();
			config.setNumUsers(p.getNumUsers());
			config.setNumPerms(p.getNumPerms());
			
			//And finally count the entries of the UP matrix
			int counter =0;
			// Every cell inside the counted range must be non-null, because comparing a Boolean
			// with true unboxes it.
			Boolean[][] up = p.getConfig().getUP();
			for(int i=0; i < p.getNumUsers(); i++){
				for(int j=0; j< p.getNumPerms(); j++){
					if(up[i][j]==true) counter++;
				}
			}
			// The count of true cells becomes both the total and the current UP size; for example,
			// a 2x2 matrix with three true cells gives 3 for each.
			config.setUP(up);
			config.setCpUP(up.clone());
			config.setTotalUPSize(counter);
			config.setCurrUPSize(counter);	
		}
		catch (IOException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
		
		
	}
	
	
	/**
	 * Fills config from a properties file, parses the user-permission input, then reads the
	 * user-attribute matrix from the file named by attribOutputFile.
	 */
	private void readConfiguration(String configFile, Configuration config){
		//Read the configuration from the property file
		try{
			
			Properties properties = new Properties();
			try (FileInputStream in = new FileInputStream(configFile)) {
				properties.load(in);
			}
			
	        // inputFile is required; without it the program prints a usage line and exits with
	        // status 0.
	        if(properties.getProperty("inputFile") == null){
	        	System.err.println("Input file should be specified as: inputFile=filename");
	        	System.exit(0);
	        } else {
	        	config.setInputFile(properties.getProperty("inputFile"));
	        }

	        //Parse user permission assignment
	        parseUserPermission(config.getInputFile(), config);
	        
	 		if(properties.getProperty("attribOutputFile") == null){
				config.setAttribOutputFile(config.getInputFile() + ".attr");
	        } else {
	        	config.setAttribOutputFile(properties.getProperty("attribOutputFile"));
	        }
	 		
	 		// numAttribs has no default. If it is missing or not a number, parseInt throws
	 		// NumberFormatException, which is not caught here and stops the run.
	 		int numAttribs = Integer.parseInt(properties.getProperty("numAttribs"));
			config.setNumAttribs(numAttribs);
			
			//this is the parameter of the elimination algorithm
			if(properties.getProperty("maxTolerance") == null){
	        	config.setMaxTolerance(1.003);
	        } else {
	        	config.setMaxTolerance(Double.parseDouble(properties.getProperty("maxTolerance")));
	        }	


			//roleQuality priority for elimination algorithm
			if (properties.getProperty("roleQuality") == null){
				config.setRoleQuality("max");
			}
			else{
				config.setRoleQuality(properties.getProperty("roleQuality"));
			}
	        
			// exeMode is lowercased here and defaults to "both".
			if(properties.getProperty("exeMode") != null){	        
	        	config.setExecutionMode(properties.getProperty("exeMode").toLowerCase());
	        }else{        	
	        	config.setExecutionMode("both");
	        }
			
			// hierarchy has no default, and only the text "true", in any case, makes the
			// configuration hierarchical. numMetrics, weightVals and metricNames are likewise read
			// without defaults.
			String hierarchy = properties.getProperty("hierarchy").toLowerCase();			
			config.setIsHierarchical(hierarchy.equals("true"));
			config.setNumMetrics(Integer.parseInt(properties.getProperty("numMetrics")));
			// Weights and metric names are split on commas into separate tokenizers, which later
			// code pairs by position.
			config.setWeightVals(new StringTokenizer(properties.getProperty("weightVals"), ","));
			config.setMetricNames(new StringTokenizer(properties.getProperty("metricNames"), ","));

			if(properties.getProperty("outputFile") == null){
				config.setOutputFile(config.getInputFile() + ".output");
	        } else {
	        	config.setOutputFile(properties.getProperty("outputFile"));
	        }
			
			if(properties.getProperty("eliOutputFile") == null){
				config.setEliOutputFile(config.getInputFile() + "eli.output");
	        } else {
	        	config.setEliOutputFile(properties.getProperty("eliOutputFile"));
	        }
			
			if (properties.getProperty("wscaOutputFile") == null){
				config.setWSCAOutputFile(config.getInputFile()+ "_wsca.output");
			}
			else{
				config.setWSCAOutputFile(properties.getProperty("wscaOutputFile"));
			}
	        
			// The matrix has one row per parsed user and one column per configured attribute.
			Integer[][] UA = new Integer[config.getNumUsers()][config.getNumAttribs()];
			
			// Loading the attribute file into the same Properties object adds its keys to those
			// already loaded, and a key with the same name overwrites the earlier value.
			try (FileInputStream in = new FileInputStream(config.getAttribOutputFile())) {
				properties.load(in);
			}
			
			// Values fill the matrix row by row. For example, 2 users, 3 attributes and
			// "1,0,1,0,1,1" give rows {1,0,1} and {0,1,1}. Too few values make nextElement throw
			// NoSuchElementException.
			StringTokenizer iterUA = new StringTokenizer(properties.getProperty("attribAssignment"), ",");
			
			for (int i=0;i<config.getNumUsers();i++){
				for (int j=0;j<numAttribs;j++){
					UA[i][j] = Integer.parseInt(iterUA.nextElement().toString());
				}
			}
			
			config.setUA(UA);

		}catch(IOException ex){
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}
	

	/**
	 * Orders roles in ascending order of getImprovement. It compares instead of subtracting, so
	 * large values cannot overflow.
	 */
	class ImprovementComparator implements Comparator<Role>{
		@Override
		public int compare(Role o1, Role o2) {
			int c1 = o1.getImprovement();
			int c2 = o2.getImprovement();
			return c1>c2?1:(c1==c2?0:-1);
		}
	}
	
	/**
	 * Expects a mode flag and a file path. The flag's second character picks the experiment, so
	 * "-e" runs integratedExperiment, and args[0] must have at least two characters.
	 */
	public static void main(String[] args) {
		
		Experiment obj = new Experiment();
		UserAttributeGenerator generator = new UserAttributeGenerator();
		
		if (args.length<2){
			System.err.println("Usage: need at least two arguments.");
			System.exit(1);
		}

		// The NumberFormatException handler must come before the IllegalArgumentException handler,
		// because Java rejects a catch of a subclass placed after its superclass. Both handlers
		// only print the message.
		try{
		
		switch(args[0].charAt(1))
		{

		case 'e': obj.integratedExperiment(args[1]);
				  break;
		case 'o': obj.optimizedExperiment(args[1]);
				  break;
		case 'r': obj.multiEliminationExperiment(args[1]);
				  break;
		case 's': obj.singleEliminationExperiment(args[1]);
				  break;
		// Mode 'b' also reads args[2], so it checks for a third argument itself.
		case 'b': if (args.length < 3) throw new IllegalArgumentException("Usage: -b needs a policy path prefix.");
				  obj.parseHMPolicyExperiment(args[1], args[2]);
				  break;
		case 'u': generator.generateAttributeUnderUP(args[1]);
				  break;
		case 'a': obj.attributeMinerExperiment(args[1]);
				  break;
		// Any other letter throws IllegalArgumentException with no message, and the catch below
		// prints that empty message.
		default: throw new IllegalArgumentException();

		}
		
		}
catch(NumberFormatException e){
	System.out.println(e.getMessage());
}
catch(IllegalArgumentException e){
	System.out.println(e.getMessage());
}
		

	}


}
