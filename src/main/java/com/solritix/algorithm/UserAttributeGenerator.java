/*
 * Builds a synthetic access-control dataset: an attribute value for each user (UA), a
 * user-permission matrix (UP), and an attribute expression for each permission.
 * generateConfiguration loads a properties file and turns each configured distribution type into a
 * factory. It then calls assignAttributes, which fills UA one attribute column at a time, and
 * assignPermissions, which sets a target user count per permission and builds matching expressions
 * through assignAttributeExpression. generateAttributeUnderUP instead loads an existing UP through
 * parseUserPermission, generates UA, and lets generatePerfectAttribMatch swap UA values so each
 * permission's users can be described by an expression. The methods share state through fields, so
 * factories must be set before assignAttributes, and UA must be filled before expressions are
 * built.
 */
package com.solritix.algorithm;

import com.solritix.util.AttributeExpression;
import com.solritix.util.Configuration;
import com.solritix.util.Pair;
import com.solritix.util.Parser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

public class UserAttributeGenerator {

	/**
	 * Holds the user, permission and attribute counts and the file names; parseUserPermission
	 * overwrites the user and permission counts with those found in the parsed file.
	 */
	Configuration config;
	private String attribValueDistType;
	private double attribValueDistSkew;
	private ProbabilityDistribFactory attribValueDistFactory;
	private ProbabilityDistribution attribValueDist;
				
	private String attribSizeDistType;
	private double attribSizeDistSkew;
	private ProbabilityDistribFactory attribSizeDistFactory;
	private ProbabilityDistribution attribSizeDist;
	private int attribSizeDistMaxSize;
	private double booleanAttribProb;
		
	private String permDistType;
	private double permDistSkew;
	private ProbabilityDistribFactory permDistFactory;
	private ProbabilityDistribution permDist;	
	
	private String numPermPerUserDistType;
	private double numPermPerUserDistSkew;
	private ProbabilityDistribFactory numPermPerUserDistFactory;
	private ProbabilityDistribution numPermPerUserDist;	
	private int numPermPerUserVal;
	
	/**
	 * Properties read from the input file; appendProperty adds defaults to it, and
	 * assignAttributes and assignPermissions read seedsPresent, seeds and mu from it later.
	 */
	private Properties inputProperties = new Properties();
	boolean seedsPresent;
	
	private String numConjunctsDistType;
	private double numConjunctsDistSkew;
	private ProbabilityDistribFactory numConjunctsDistFactory;
	private ProbabilityDistribution numConjunctsDist;	
	
	private String attributeInExprDistType;
	private double attributeInExprDistSkew;
	private ProbabilityDistribFactory attributeInExprDistFactory;
	private ProbabilityDistribution attributeInExprDist;	
		
	
	/**
	 * Row index is the user and column index is the attribute; each value is an index into that
	 * attribute's domain, drawn from attribValueDist.
	 */
	private Integer[][] UA; //stores the attribute values of the users
	private Boolean[][] UP;	//stores the user permission assignment
	/**
	 * Domain size of each attribute; assignAttributeExpression draws expression values below these
	 * bounds.
	 */
	private Integer[] attribSizes;
	/**
	 * Number of true cells in UP, counted by parseUserPermission; generatePerfectAttribMatch
	 * divides by it when scoring.
	 */
	private int upSize;
	/**
	 * Target number of users for each permission, computed in assignPermissions and used as the
	 * stopping point in assignAttributeExpression.
	 */
	private Integer[] numUsersOfPerms;
	private ArrayList<AttributeExpression> attribExprList =null; //stores the attribute expressions for each permission
	
	/**
	 * Read from attributePerturbation (0 when absent); mode 2 and generateAttributeUnderUP set it
	 * to 1.
	 */
	int attribPerturb;
	int lowerBoundDiff;
	AttributeExpression lowerBoundExpr;
	
	UserAttributeGenerator() {
		config = new Configuration();
	}
	
	public void generateConfiguration(String inputConfigfile, int mode) {
		inputProperties = new Properties();
		try {
			try (FileInputStream fIn = new FileInputStream(inputConfigfile)) {
				inputProperties.load(fIn);
			}
			// These three keys are required: Integer.parseInt on a missing key throws
			// NumberFormatException, which neither catch clause below handles.
			config.setNumUsers(Integer.parseInt(inputProperties.getProperty("numUsers")));
			config.setNumPerms(Integer.parseInt(inputProperties.getProperty("numPerms")));
			config.setNumAttribs(Integer.parseInt(inputProperties.getProperty("numAttribs")));
			
			// The fields set in this branch are overwritten from inputProperties below, which is
			// why each default is also written into the properties through appendProperty.
			if(mode==2) {	//generate attributes with default distributions
				attribValueDistType = "zipf";
				attribValueDistSkew = 1;		//defaults
				appendProperty(inputProperties, "attribDistType", "zipf");
				appendProperty(inputProperties, "attribDistSkew", "1");
				attribSizeDistType = "zipf";
				attribSizeDistSkew = 1;
				// For example, 1000 users give a largest domain size of 100.
				this.attribSizeDistMaxSize = config.getNumUsers()/10;	//max attribute domain size, default: 10% of number of users
				appendProperty(inputProperties, "attribSizeDistType", "zipf");
				appendProperty(inputProperties, "attribSizeDistSkew", "1");
				appendProperty(inputProperties, "attribSizeDistMaxSize", Integer.toString(config.getNumUsers()/10));
				permDistType = "zipf";
				permDistSkew = 1;
				appendProperty(inputProperties, "permDistType", "zipf");
				appendProperty(inputProperties, "permDistSkew", "1");
				numPermPerUserDistType = "zipf";
				numPermPerUserDistSkew = 1;
				appendProperty(inputProperties, "numPermPerUserDistType", "constant");
				numConjunctsDistType = "exp";
				numConjunctsDistSkew = 0.5;
				appendProperty(inputProperties, "numConjunctsDistType", "exp");
				appendProperty(inputProperties, "numConjunctsDistSkew", "0.5");
				attributeInExprDistType = "zipf";
				attributeInExprDistSkew = 1;
				appendProperty(inputProperties, "attributeInExprDistType", "zipf");
				appendProperty(inputProperties, "attributeInExprDistSkew", "1");
				seedsPresent = false;
				attribPerturb = 1;
				appendProperty(inputProperties, "seedsPresent", "false");
				appendProperty(inputProperties, "attributePerturbation", "1");
			}
			else if(mode==3) {
				//parse input comprising of the user-permission assignment
				parseUserPermission(inputConfigfile);
			}
			// This value becomes the domain size passed to numPermPerUserDistFactory.create in
			// assignPermissions; without the key it defaults to the permission count.
			if (inputProperties.getProperty("numPermPerUserVal") != null)
				numPermPerUserVal = Integer.parseInt(inputProperties.getProperty("numPermPerUserVal"));
			else numPermPerUserVal = config.getNumPerms();
			
			if(inputProperties.getProperty("attributePerturbation")!=null)
				attribPerturb = Integer.parseInt(inputProperties.getProperty("attributePerturbation"));
			else attribPerturb = 0;
			attribValueDistType = inputProperties.getProperty("attribDistType");
			attribSizeDistType = inputProperties.getProperty("attribSizeDistType");
			permDistType = inputProperties.getProperty("permDistType");
			numPermPerUserDistType = inputProperties.getProperty("numPermPerUserDistType");
			numConjunctsDistType = inputProperties.getProperty("numConjunctsDistType");
			attributeInExprDistType = inputProperties.getProperty("attributeInExprDistType");
			// attribSizeDistType is left out of this check because it is needed only when neither
			// attribSizes nor attribDomainSize is given.
			if (attribValueDistType == null || permDistType == null
					|| numPermPerUserDistType == null
					|| numConjunctsDistType == null
					|| attributeInExprDistType == null) {
				// Mode 3 has already loaded UP by this point, so it can stop here when types are
				// missing.
				if(mode!=3) throw (new IOException(
						"input file invalid: some distribution(s) type not specified."));
				else return; // mode 3 generates nothing, so it needs no distributions
			}
			
			// Type names match case-insensitively, and a zipf type also needs its skew key.
			if (attribValueDistType.equalsIgnoreCase("zipf")) {
				if (inputProperties.getProperty("attribDistSkew") != null) {
					attribValueDistSkew = Double.parseDouble(inputProperties
							.getProperty("attribDistSkew"));
				} else {
					throw (new IOException(
							"input file invalid: attribDistSkew for zipf distribution not specified."));
				}
				attribValueDistFactory = new ZipfDistribFactory(attribValueDistSkew);
			} else if (attribValueDistType.equalsIgnoreCase("uniform")) {
				attribValueDistFactory = new UniformDistribFactory();
			} else {
				throw (new IOException(
						"input file invalid: Invalid attribDistType"));
			}
			
			
			// Domain sizes come from an explicit attribSizes list, a single attribDomainSize, or a
			// distribution. Only the last case builds attribSizeDistFactory, and assignAttributes
			// uses a null factory to choose the explicit-size path.
			if(inputProperties.getProperty("attribSizes")==null && inputProperties.getProperty("attribDomainSize")==null) {
				if(attribSizeDistType==null)
					throw new IOException("input file invalid: attribSize|attribDomainSize|attribSizeDistType required");
				else {
	
					// When the key is absent, the maximum size falls back to a tenth of the users,
					// for example 500 users give 50.
					if (inputProperties.getProperty("attribSizeDistMaxSize") == null)
						attribSizeDistMaxSize = config.getNumUsers()/10;
					else attribSizeDistMaxSize = Integer.parseInt(inputProperties.getProperty("attribSizeDistMaxSize"));
					if (attribSizeDistType.equalsIgnoreCase("zipf")) {
						if (inputProperties.getProperty("attribSizeDistSkew") != null) {
							attribSizeDistSkew = Double.parseDouble(inputProperties
									.getProperty("attribSizeDistSkew"));
						} else {
							throw (new IOException(
									"input file invalid: attribSizeDistSkew for attribSizeDistType=zipf not mentioned"));
						}
						attribSizeDistFactory = new ZipfDistribFactory(attribSizeDistSkew);
					}
					else if (attribSizeDistType.equalsIgnoreCase("uniform")) {
						attribSizeDistFactory = new UniformDistribFactory();
					}
					else if (attribSizeDistType.equalsIgnoreCase("mixed")) {
						// Mixed sizes accept an optional booleanAttribProbability; without it the
						// factory's own default is used.
						if(inputProperties.getProperty("booleanAttribProbability")!=null) {
							this.booleanAttribProb = Double.parseDouble(inputProperties.getProperty("booleanAttribProbability"));
							attribSizeDistFactory = new MixedDistribFactory(booleanAttribProb);
						}
						else 
							attribSizeDistFactory = new MixedDistribFactory();
					}
					else throw new IOException("config file invalid: Invalid attribSizeDistType");
				}
			}
			if (permDistType.equalsIgnoreCase("zipf")) {
				if (inputProperties.getProperty("permDistSkew") != null) {
					permDistSkew = Double.parseDouble(inputProperties
							.getProperty("permDistSkew"));
				} else {
					throw (new IOException(
							"input file invalid: permDistSkew for zipf distribution not mentioned"));
				}
				permDistFactory = new ZipfDistribFactory(permDistSkew);
			} else if (permDistType.equalsIgnoreCase("uniform")) {
				permDistFactory = new UniformDistribFactory();
			} else {
				throw (new IOException("config file invalid: Invalid permDistType"));
			}
			
			
			if (numPermPerUserDistType.equalsIgnoreCase("zipf")) {
				if (inputProperties.getProperty("numPermPerUserDistSkew") != null) {
					numPermPerUserDistSkew = Double.parseDouble(inputProperties
							.getProperty("numPermPerUserDistSkew"));
				} else {
					throw (new IOException(
							"input file invalid: numPermPerUserDistSkew for zipf distribution not mentioned"));
				}
				numPermPerUserDistFactory = new ZipfDistribFactory(numPermPerUserDistSkew);
			} else if (numPermPerUserDistType.equalsIgnoreCase("uniform")) {
				numPermPerUserDistFactory = new UniformDistribFactory();
			} else if (numPermPerUserDistType.equalsIgnoreCase("constant")) {
				numPermPerUserDistFactory = new ConstantDistribFactory();
			} else {
				throw (new IOException(
						"input file invalid: Invalid numPermsDistType"));
			}
			
			// The number of conjuncts also accepts exp, which reads its parameter from the same
			// numConjunctsDistSkew key as zipf.
			if (numConjunctsDistType.equalsIgnoreCase("zipf")) {
				if (inputProperties.getProperty("numConjunctsDistSkew") != null) {
					numConjunctsDistSkew = Double.parseDouble(inputProperties
							.getProperty("numConjunctsDistSkew"));
				} else {
					throw (new IOException(
							"input file invalid: numConjunctsDistSkew for zipf distribution not mentioned"));
				}
				numConjunctsDistFactory = new ZipfDistribFactory(numConjunctsDistSkew);
			} 
			else if (numConjunctsDistType.equalsIgnoreCase("uniform")) {
				numConjunctsDistFactory = new UniformDistribFactory();
			} 
			else if (numConjunctsDistType.equalsIgnoreCase("constant")) {
				numConjunctsDistFactory = new ConstantDistribFactory();
			}
			else if (numConjunctsDistType.equalsIgnoreCase("exp")) {
				if (inputProperties.getProperty("numConjunctsDistSkew") != null) {
					numConjunctsDistSkew = Double.parseDouble(inputProperties
							.getProperty("numConjunctsDistSkew"));
				} else {
					throw (new IOException(
							"input file invalid: numConjunctsDistSkew for exp distribution not mentioned"));
				}
				numConjunctsDistFactory = new ExponentialDistribFactory(numConjunctsDistSkew);
			}
			
			else {
				throw (new IOException(
						"input file invalid: Invalid numConjunctsDistType"));
			}	
			
			// This distribution picks which attribute indices appear in an expression, so its
			// domain is the attribute count.
			if (attributeInExprDistType.equalsIgnoreCase("zipf")) {
				if (inputProperties.getProperty("attributeInExprDistSkew") != null) {
					attributeInExprDistSkew = Double.parseDouble(inputProperties
							.getProperty("attributeInExprDistSkew"));
				} else {
					throw (new IOException(
							"input file invalid: attributeInExprDistSkew for zipf distribution not mentioned"));
				}
				attributeInExprDistFactory = new ZipfDistribFactory(attributeInExprDistSkew);
			} else if (attributeInExprDistType.equalsIgnoreCase("uniform")) {
				attributeInExprDistFactory = new UniformDistribFactory();
			} else if (attributeInExprDistType.equalsIgnoreCase("constant")) {
				attributeInExprDistFactory = new ConstantDistribFactory();
			} else {
				throw (new IOException(
						"input file invalid: Invalid numConjunctsDistType"));
			}
			//Assign permissions and attributes
			
			if (mode != 3) {
				// The matrices must exist before the calls below write into them. assignAttributes
				// must come first because assignPermissions builds expressions that read UA and
				// attribSizes.
				UP = new Boolean[config.getNumUsers()][config.getNumPerms()];
				UA = new Integer[config.getNumUsers()][config.getNumAttribs()];
				numUsersOfPerms = new Integer[config.getNumPerms()];
				assignAttributes(inputProperties, config);
				assignPermissions();
			}
			
			// The attribute assignment is written to the same file that was just read, replacing
			// its contents with the single attribAssignment line. Mode 3 has none to write.
			if (mode != 3)
				outputConfiguration(inputConfigfile);
			
		}catch(FileNotFoundException e) {
			// Failures are printed to standard output, and the method returns normally without
			// writing output.
			System.out.println(e.getMessage());
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
		}

	}

	/**
	 * Generates attributes for an existing user-permission file. Missing settings get defaults,
	 * then UA is generated and adjusted to fit that UP, and the result is written out.
	 */
	public void generateAttributeUnderUP(String inputConfigfile) {
		try {
			try (FileInputStream fIn = new FileInputStream(inputConfigfile)) {
				inputProperties.load(fIn);
			}
			// Without numAttribs, 50 attributes are generated.
			if (inputProperties.getProperty("numAttribs") == null)
				config.setNumAttribs(50);
			else
				config.setNumAttribs(Integer.parseInt(inputProperties.getProperty("numAttribs")));
			if (inputProperties.getProperty("attribValueDistType") == null) {
				attribValueDistType = "zipf";
				attribValueDistSkew = 1;
				attribValueDistFactory = new ZipfDistribFactory(attribValueDistSkew);
			}
			else if (inputProperties.getProperty("attribValueDistType").equalsIgnoreCase("uniform"))
				attribValueDistFactory = new UniformDistribFactory();
			else if (inputProperties.getProperty("attribValueDistType").equalsIgnoreCase("zipf")) {
				// This skew is parsed with Integer.parseInt, so only whole numbers are accepted
				// here.
				attribValueDistSkew = Integer.parseInt(inputProperties.getProperty("attribValueDistSkew"));
				attribValueDistFactory = new ZipfDistribFactory(attribValueDistSkew);
			}
			if(inputProperties.getProperty("inputFile")==null) {
				System.err.println("Input file should be specified as: inputFile=filename");
				// System.exit ends the whole JVM when no inputFile key is present.
				System.exit(0);
			}	
			else config.setInputFile(inputProperties.getProperty("inputFile"));
			// This call sets numUsers, numPerms, UP and upSize. It must run before the domain-size
			// default below, which depends on numUsers.
			parseUserPermission(config.getInputFile());
			if(inputProperties.getProperty("attribOutputFile")==null) {
				config.setAttribOutputFile(config.getInputFile()+".attr");
			}
			else config.setAttribOutputFile(inputProperties.getProperty("attribOutputFile"));
			if(inputProperties.getProperty("errorOutputFile")==null) {
				config.setErrorOutputFile(config.getInputFile()+".err");
			}
			else config.setErrorOutputFile(inputProperties.getProperty("errorOutputFile"));
			if(inputProperties.getProperty("attribSizeDistMaxSize")!=null) {
				attribSizeDistMaxSize = Integer.parseInt(inputProperties.getProperty("attribSizeDistMaxSize"));
			}
			else {
				// The default is a tenth of the users, capped at 100: 5000 users give 100, and 300
				// users give 30.
				if(config.getNumUsers()/10>100)
					attribSizeDistMaxSize = 100;					//attribute domain size should not be very large for perfect attribute extraction
				else attribSizeDistMaxSize = config.getNumUsers()/10;
			}
			// With no type given, sizes come from the mixed distribution with boolean probability
			// 0.5.
			if(inputProperties.getProperty("attribSizeDistType")==null) {
				attribSizeDistType = "mixed";	//default
				booleanAttribProb = 0.5;
				attribSizeDistFactory = new MixedDistribFactory(booleanAttribProb);
			}
			else if (inputProperties.getProperty("attribSizeDistType").equalsIgnoreCase("mixed")) {
				attribSizeDistType = "mixed";
				// Here the key is booleanAttribProb, and it is required once mixed is named
				// explicitly.
				booleanAttribProb = Double.parseDouble(inputProperties.getProperty("booleanAttribProb"));
				attribSizeDistFactory = new MixedDistribFactory(booleanAttribProb);
			}
			else if (inputProperties.getProperty("attribSizeDistType").equalsIgnoreCase("zipf")) {
				attribSizeDistSkew = Integer.parseInt(inputProperties.getProperty("attribSizeDistSkew"));
				attribSizeDistFactory = new ZipfDistribFactory(attribSizeDistSkew);
			}
			else if (inputProperties.getProperty("attribSizeDistType").equalsIgnoreCase("uniform")) {
				attribSizeDistFactory = new UniformDistribFactory();
			}
			else if (inputProperties.getProperty("attribSizeDistType").equalsIgnoreCase("weibull")) {
				// For weibull, assignAttributes builds a WeibullDistrib from the scale and shape
				// properties instead of calling this factory.
				attribSizeDistFactory = new WeibullDistribFactory();
			}
		}catch(IOException e){
			// Only IOException from loading is caught here; parseUserPermission rethrows its
			// failures as IllegalArgumentException, which propagates.
			System.err.println(e.getMessage());
			return;
		}
		seedsPresent = false;
		// assignAttributes calls getProperty("seedsPresent") without a null check, so the key must
		// exist. Because appendProperty concatenates, a file that already has seedsPresent=true
		// ends up with "true,false", which no longer equals "true".
		appendProperty(inputProperties, "seedsPresent", "false");
		attribPerturb = 1;
		//allocate memory for UA
		UA = new Integer[config.getNumUsers()][config.getNumAttribs()];
		//generate attributes with values
		assignAttributes(inputProperties, config);
		// This must follow assignAttributes because it swaps values inside UA in place.
		generatePerfectAttribMatch();
		outputConfiguration(config.getAttribOutputFile());
		
	}
	
	
	public Configuration getConfig() {
		return config;
	}
	public void setConfig(Configuration config) {
		this.config = config;
	}
	/**
	 * For each permission, builds an expression whose conjunct for each attribute is the set of
	 * values held by the granted users. If extra users also satisfy it, values are pruned greedily
	 * and UA values are swapped so that dropped granted users fit again. A score is then written
	 * to the error output file.
	 */
	public void generatePerfectAttribMatch() {
		int i,j;
		// Each permission adds exactly one entry, in order, so get(n) for n below i is permission
		// n's expression when the swap check reads it.
		ArrayList<AttributeExpression> attributeExprList = new ArrayList<AttributeExpression>();	//attribute expression of each permission, indexed by PermId
		// Pairs of (user, permission) for granted users who stopped satisfying their permission's
		// expression after pruning.
		Set<Pair<Integer,Integer>> misplacedUsers = new HashSet<Pair<Integer,Integer>>();
		// Pairs of (user, permission) for which no swap partner could be found.
		Set<Pair<Integer,Integer>> unresolved = new HashSet<Pair<Integer,Integer>>();
		for(i = 0;i<config.getNumPerms();i++) {
			//prepare attr expr for Permission i
			System.out.println("Permission: "+i);
			HashSet<Integer> grantedUsers = new HashSet<Integer>();
			for(j=0;j<config.getNumUsers();j++) {
				if(UP[j][i]) {
					grantedUsers.add(j);
				}
			}
			//generate expr from exactly grantedUsers without considering special cases where user with identical attributes have opposite PA
			AttributeExpression generatedExpression = new AttributeExpression(config.getNumAttribs());
			//first, add all attr values of grantedUsers
			for(Integer k:grantedUsers) {
				for(j=0;j<config.getNumAttribs();j++) {
					// This builds a union: if granted users 0 and 2 hold values 3 and 5 for
					// attribute 0, conjunct 0 becomes {3,5}.
					generatedExpression.addValue(j,UA[k][j]);				
				}
			}
			//now generate the values for all users and assign to satisfiedUsers
			Set<Integer> satisfiedUsers = new HashSet<Integer>();
			for(j=0;j<config.getNumUsers();j++) {
				// satisfiedUsers always includes every granted user, since each of their values
				// was added, so the sets can differ only by extra users.
				if(isSatisfied(j, generatedExpression, UA)) {
					satisfiedUsers.add(j);
				}
			}
			//if number of users equal, attribute determination is perfect
			if(grantedUsers.equals(satisfiedUsers)) {
				attributeExprList.add(generatedExpression);
			}
			//Otherwise, for every user in j \in SU \setminus \satisfiedUsers, satisfiability determination is imperfect
			else {
				Set<Integer> exactGrantedUsers = new HashSet<Integer>(grantedUsers);	//copy for future if any changes required
				Set<Integer> satisfiedDiff = new HashSet<Integer>(satisfiedUsers);
				// What remains are the users who satisfy the expression without holding the
				// permission.
				satisfiedDiff.removeAll(grantedUsers);		//for every user in this set, the attribute determination should be fixed
				
				Set<Integer> mustGrantedUsers = new HashSet<Integer>(grantedUsers);		//copy for future remove operations
				// Each round removes one attribute value from the expression, dropping every user
				// who holds it. This repeats until no extra user still satisfies the expression.
				while(!satisfiedDiff.isEmpty()) {
					int maxContribution = Integer.MIN_VALUE;
					int conjIndex = 0, removedValue = 0;
					int attrIndex;
					
					//store single most contributing attribute value in the presence of other attr conjuncts in variables conjIndex and removedValue
					for(attrIndex = 0; attrIndex < generatedExpression.getConjSet().size() ;attrIndex++) {	//for every conjunct in expression
						for(Integer val : generatedExpression.getConj(attrIndex)) {		//for every value of that conjunct
							// The score is extra users holding this value minus granted users
							// holding it. For example, 3 extras and 1 granted user sharing value 4
							// give a score of 2.
							int contributingMustNotUsers = 0;
							for(Integer k:satisfiedDiff) {	//for every user in satisfiedDiff with value of attrIndex = value
								if(val.equals(UA[k][attrIndex])) {
									contributingMustNotUsers++;
								}
							}
							for(Integer k:mustGrantedUsers) {	//for every user in mustGranted with value of attrIndex = value
								if(val.equals(UA[k][attrIndex])) {
									contributingMustNotUsers--;
								}
							}
							if(contributingMustNotUsers>maxContribution) {
								maxContribution = contributingMustNotUsers;
								conjIndex = attrIndex;		//use attribute index
								removedValue = val;			//use attribute value
							}
						}
					}
					// Users holding the removed value fail that conjunct once it is removed, so
					// they leave both sets.
					Set<Integer> mustNotGranted = new HashSet<Integer>();
					for(Integer k: satisfiedDiff) {
						if(UA[k][conjIndex]==removedValue) {
							mustNotGranted.add(k);
						}
					}
					for(Integer k: mustGrantedUsers) {
						if(UA[k][conjIndex]==removedValue) {
							mustNotGranted.add(k);
						}
					}
					satisfiedDiff.removeAll(mustNotGranted);
					mustGrantedUsers.removeAll(mustNotGranted);
					generatedExpression.getConj(conjIndex).remove(removedValue);
				}
				// exactGrantedUsers now holds only the granted users lost during pruning.
				exactGrantedUsers.removeAll(mustGrantedUsers);
				// The generator is seeded from the clock, so the choice of swap partners differs
				// from run to run.
				Random rand = new Random(System.currentTimeMillis());
				//corresponding to each user in NonfixableGranted, there has to an attribute value assignment in UA
				AttributeExpression ae = new AttributeExpression(config.getNumAttribs());
				for(Integer k:mustGrantedUsers) {
					for(j=0;j<config.getNumAttribs();j++) {
						ae.addValue(j, UA[k][j]);
					}
				}
				AttributeExpression aeInsert = new AttributeExpression(ae);
				attributeExprList.add(aeInsert);
				//for every users in exactGrantedUsers, swap for getting corresponding values of mustGrantedUsers;
				
				//add Exactgranted user to misplaced user set
				for(Integer k: exactGrantedUsers) {
					misplacedUsers.add(new Pair<Integer, Integer>(k,i));
				}
				// For each lost user and each attribute whose conjunct rejects that user's value,
				// the value is swapped with a randomly chosen non-granted user whose value the
				// conjunct admits.
				for(Integer k: exactGrantedUsers) {		//fix for this k
					for(j=0;j<ae.getConjSize();j++) {
						if(!ae.getConj(j).contains(UA[k][j])) {
							//find out candidates outside the granted users which satisfy conjunct j and swap attribute value with them
							ArrayList<Integer> candidates = new ArrayList<Integer>();
							for(int l=0;l<config.getNumUsers();l++) {
								if((!exactGrantedUsers.contains(l)) && (!mustGrantedUsers.contains(l)) && ae.getConj(j).contains(UA[l][j])) {
									Boolean putCandidate = true;
									// A candidate is rejected if it holds an earlier permission
									// whose stored expression would not admit the value it would
									// receive in the swap, so permissions already handled keep
									// their users.
									for(int n=0;n<i;n++) {			//check with upper bound
										if(UP[l][n]) {	//l should be in the upper bound
											if(!attributeExprList.get(n).getConj(j).contains(UA[k][j])) {
												putCandidate = false;
												break;
											}
										}
									}
									if(putCandidate)
										candidates.add(l);
								}
							}
							if(!candidates.isEmpty()) {
								int candidateIndex = rand.nextInt(candidates.size());
								int candidateId = candidates.get(candidateIndex);
								//swap attr values
								int temp;
								temp=UA[k][j];
								UA[k][j]=UA[candidateId][j];
								UA[candidateId][j]=temp;
								
							}
							else {
								unresolved.add(new Pair<Integer, Integer>(k,i));
								// Once one attribute cannot be fixed, the user is marked
								// unresolved and its remaining attributes for this permission are
								// skipped.
								break;
							}
						}
					}
				}
				
			}			
		}
		try {
			// FileWriter replaces any existing content of the error output file.
			FileWriter ostream = new FileWriter(config.getErrorOutputFile());
			BufferedWriter obr = new BufferedWriter(ostream);
			double misplacedShare = (double)misplacedUsers.size()/upSize; 
			// Share of assignments left unresolved, subtracted from one: with upSize 200 and 10
			// unresolved pairs the score is 0.95.
			double score = 1-(double)unresolved.size()/upSize;
			obr.write(Double.toString(score));
			obr.close();
		}
		catch(IOException e) {
			System.err.println(e.getMessage());
		}		
		
	}
	/**
	 * The loop stops at the first attribute whose conjunct lacks the user's value, so reaching
	 * numAttribs means every conjunct admitted the user.
	 */
	private boolean isSatisfied(int userId, AttributeExpression generatedExpression, Integer[][] userAttr) {
		int i;
		for(i=0;i<config.getNumAttribs();i++) {
			if(!generatedExpression.getConj(i).contains(userAttr[userId][i]))
				break;
		}
		if(i==config.getNumAttribs()) {
			return true;
		}
		return false;
	}	
	/**
	 * For each permission, draws a conjunct count and that many distinct attributes. It then adds
	 * random values until the expression admits at least the permission's target user count, and
	 * keeps whichever of two candidates is closer to that target.
	 */
	private void assignAttributeExpression() {
		Random rand = new Random(System.currentTimeMillis());
		int numRepeated;
		attribExprList = new ArrayList<AttributeExpression>();	
		long conjunctSizeSeed, attribInExprSeed;
		// Seeds from the properties make the draws repeatable; without them the clock is used.
		if(inputProperties.getProperty("conjunctSizeSeed")!=null)
			conjunctSizeSeed = Long.parseLong(inputProperties.getProperty("conjunctSizeSeed"));
		else conjunctSizeSeed = System.currentTimeMillis();
		if(inputProperties.getProperty("attribInExprSeed")!=null)
			attribInExprSeed = Long.parseLong(inputProperties.getProperty("attribInExprSeed"));
		else attribInExprSeed = System.currentTimeMillis();
		numConjunctsDist = numConjunctsDistFactory.create(config.getNumAttribs(), conjunctSizeSeed);
		attributeInExprDist = attributeInExprDistFactory.create(config.getNumAttribs(), attribInExprSeed);
		
		for(int i=0;i<config.getNumPerms();i++) {
			int currentSize = numConjunctsDist.getNextDistVal();
			// The count is clamped to at least 1 and at most the attribute count: 7 with 5
			// attributes becomes 5, and 0 becomes 1.
			if(currentSize>config.getNumAttribs()) currentSize = config.getNumAttribs();
			else if(currentSize==0) currentSize = 1;
			Set<Integer> attrSet = new HashSet<Integer>();
			AttributeExpression ae = new AttributeExpression(currentSize);
			AttributeExpression aeInserted = new AttributeExpression(currentSize);
			int j;
			numRepeated = 0;
			// Draws repeat until currentSize distinct attribute indices are collected, so the
			// distribution must be able to produce that many distinct values.
			do {
				j = attributeInExprDist.getNextDistVal();
				attrSet.add(j);
			}while(attrSet.size() != currentSize);
			// Conjunct k of ae refers to attribute getAttribIndex(k), which is why user values
			// below are looked up through that mapping.
			ae.setAttribIndex(attrSet.toArray(new Integer[currentSize]));
			
			int attrIndex, attrValue;
			int bestCandidate = 0;
			while(true) {
				attrIndex = rand.nextInt(currentSize);
				// The value is drawn uniformly from 0 up to, but not including, that attribute's
				// domain size.
				attrValue = rand.nextInt(attribSizes[ae.getAttribIndex(attrIndex)]);
				if(!ae.getConj(attrIndex).contains(attrValue)) {
					ae.addValue(attrIndex,attrValue);
				}
				else {
					// A value already in the conjunct admits no new users, so another one is
					// drawn.
					continue;
				}
				// numRepeated counts the users that the expression now admits.
				numRepeated = 0;
				for(int u = 0; u < config.getNumUsers(); u++) {
					int k = 0;
					while(k < currentSize && ae.containValue(k, UA[u][ae.getAttribIndex(k)])) k++;
					if(k == currentSize) numRepeated++;
				}
				// On reaching the target, the method compares the overshoot with the shortfall of
				// the best earlier snapshot. For example, with target 10, 16 admitted and a best
				// snapshot of 7, the overshoot 6 exceeds the shortfall 3, so the snapshot is kept;
				// ties keep ae.
				if(numRepeated >= numUsersOfPerms[i]) {
					if(numRepeated-numUsersOfPerms[i] > numUsersOfPerms[i]-bestCandidate)
						attribExprList.add(aeInserted);
					else attribExprList.add(ae);
					break;
				}
				else if(bestCandidate < numRepeated) {
					bestCandidate = numRepeated;
					// A copy is taken because ae keeps growing in the following rounds.
					aeInserted = new AttributeExpression(ae);
				}
			}
			
		}
	}

	/**
	 * Decides each attribute's domain size, gives each attribute its own zipf value distribution
	 * with a skew sampled from an exponential distribution, and fills that attribute's UA column.
	 */
	public void assignAttributes(Properties inputProperties, Configuration config) {
		//assign seeds
		StringTokenizer seedsTokenizer = null, attribSizeTokenizer = null, perturbationTokenizer = null;
		int attribSizeI = 1;
		long nextSeed = 0;
		attribSizes = new Integer[config.getNumAttribs()];
		try {
			 attribSizeDist = null;
			 // seedsPresent must exist in the properties, or this call throws. Mode 2 and
			 // generateAttributeUnderUP write it before getting here.
			 if (inputProperties.getProperty("seedsPresent").equalsIgnoreCase("true")) {
				 	// With seeds enabled, attribValSeeds must hold exactly one seed per attribute.
				 	seedsTokenizer = new StringTokenizer(inputProperties.getProperty("attribValSeeds"), ",");
					if(seedsTokenizer == null || seedsTokenizer.countTokens() != config.getNumAttribs())
						throw new IOException("input file invalid: error in attribValSeeds");
			 }
			 // A non-null factory means sizes come from a distribution; otherwise an explicit size
			 // list or a single domain size must be present.
			 if(attribSizeDistFactory!=null) {
				 StringTokenizer attribSeedTokenizer;
				 if(inputProperties.getProperty("attribSizeSeeds")==null)
					 attribSeedTokenizer= null;
				 else attribSeedTokenizer = new StringTokenizer(inputProperties.getProperty("attribSizeSeeds"), ",");
				 // Only one seed is taken for the size distribution: the first attribSizeSeeds
				 // token, or the clock truncated to int.
				 int attribSizeDistSeed = (int) getNextSeed(attribSeedTokenizer);
				 // The property value is checked first, with the field as fallback, so a weibull
				 // type from either source builds a WeibullDistrib from the scale and shape
				 // properties.
				 if(inputProperties.getProperty("attribSizeDistType", attribSizeDistType).equalsIgnoreCase("weibull")) {
						double scale = Double.parseDouble(inputProperties.getProperty("scale"));
						double shape = Double.parseDouble(inputProperties.getProperty("shape"));
						attribSizeDist = new WeibullDistrib(shape,scale);
					}
				 else attribSizeDist = attribSizeDistFactory.create(attribSizeDistMaxSize, attribSizeDistSeed);	
			 }
			 else {
				 if(inputProperties.getProperty("attribSizes")!=null)
					 attribSizeTokenizer = new StringTokenizer(inputProperties.getProperty("attribSizes"), ",");
				 if(inputProperties.getProperty("attribDomainSize")!=null || (attribSizeTokenizer!= null && attribSizeTokenizer.countTokens() == config.getNumAttribs())) {
				 	
				 }
				 else throw (new IOException(
					"config file invalid: attribSizes need to be specified properly"));
			 }
			// mu is required on every path; Double.parseDouble on a missing key throws
			// NullPointerException, which the IOException catch does not handle.
			double mu = Double.parseDouble(inputProperties.getProperty("mu"));
			// The rate is 1/mu, so mu 2 gives rate 0.5, and each sample becomes one attribute's
			// zipf skew.
			ExponentialDistrib expDist = new ExponentialDistrib(1/mu);
			int i;
				for (i = 0; i < config.getNumAttribs(); i++) {
				//assign distribution
					nextSeed = getNextSeed(seedsTokenizer);
					attribSizeI = getNextAttribSize(attribSizeTokenizer);		//number of attribute values
					// The key name is used as spelled; after the loop it holds a comma-separated
					// list of every generated size.
					appendProperty(inputProperties,"attirbSizes",Integer.toString(attribSizeI));
					attribSizes[i] = attribSizeI;
					// This replaces the value factory chosen in generateConfiguration, so UA
					// values here always come from zipf distributions.
					attribValueDistFactory = new ZipfDistribFactory(expDist.sample());
					attribValueDist = attribValueDistFactory.create(
							attribSizeI, nextSeed);
					// setUserAttribs reads attribValueDist, so the distribution must be created
					// just before this call for column i.
					setUserAttribs(i);
				}
			
		}
		catch(IOException e) {
			System.out.println(e.getMessage());
		}
	}
	/**
	 * A null tokenizer means no seeds were supplied, so the clock is used; a tokenizer with no
	 * tokens left throws NoSuchElementException.
	 */
	private long getNextSeed(StringTokenizer st) {
		if(st==null) return System.currentTimeMillis();
		return Long.parseLong(st.nextToken());
	}

	/**
	 * The order of precedence is a single attribDomainSize, then a draw from the size distribution
	 * raised by one, then the explicit list. With none of these, st.nextToken on a null tokenizer
	 * throws NullPointerException.
	 */
	private int getNextAttribSize(StringTokenizer st) {
		if(st==null) {
			if(inputProperties.getProperty("attribDomainSize")!=null) 
				return Integer.parseInt(inputProperties.getProperty("attribDomainSize"));
			else if(attribSizeDist!=null) return attribSizeDist.getNextDistVal()+1;
		}
		return Integer.parseInt(st.nextToken());
	}

	/**
	 * Fills column i of UA with one draw per user from the current attribValueDist.
	 */
	public void setUserAttribs(int i) {
		for (int j = 0; j < config.getNumUsers(); j++) {
			UA[j][i] = attribValueDist.getNextDistVal();
		}
	}

	public void assignPermissions() {
		//first assign permission assignment computation seeds
		StringTokenizer permSeedsTokenizer = null, numPermSeedsTokenizer = null;
		long nextPermSeed = 0, nextNumPermSeed = 0;
		try {
			// With seeds enabled, permSeeds and numPermSeeds must each hold exactly one token,
			// otherwise an IOException is raised and no permissions are assigned.
			if (inputProperties.getProperty("seedsPresent").equalsIgnoreCase("true")) {
				if (inputProperties.getProperty("permSeeds") != null) {
					permSeedsTokenizer = new StringTokenizer(inputProperties
							.getProperty("permSeeds"), ",");
					if (permSeedsTokenizer.countTokens() != 1) {
						throw (new IOException(
								"input file invalid: permSeeds"));
					}
				} else {
					throw (new IOException(
							"input file invalid: permSeeds"));
				}
				if (inputProperties.getProperty("numPermSeeds") != null) {
					numPermSeedsTokenizer = new StringTokenizer(inputProperties
							.getProperty("numPermSeeds"), ",");
					if (numPermSeedsTokenizer.countTokens() != 1) {
						throw (new IOException(
								"input file invalid: numPermSeeds"));
					}
				} else {
					throw (new IOException(
							"input file invalid: numPermSeeds"));
				}
			}

			nextPermSeed = getNextSeed(permSeedsTokenizer);
			 permDist = permDistFactory.create(config
							.getNumPerms(), nextPermSeed);
			 nextNumPermSeed = getNextSeed(numPermSeedsTokenizer);
			 numPermPerUserDist =
			 numPermPerUserDistFactory.create(numPermPerUserVal,
			 nextNumPermSeed);
			// Total permission slots is the sum over users of each draw plus one. For example,
			// draws of 0, 2 and 1 for three users give 1+3+2=6.
			int sum=0;
			for(int i=0;i<config.getNumUsers();i++) {
				sum += (numPermPerUserDist.getNextDistVal()+1); 
			}
			for(int i =0;i<config.getNumPerms();i++) {
				// Permissions are ranked from 1 for getProbability, and the product is truncated.
				// With 6 slots and probability 0.5 the target is 3, never more than the user
				// count.
				numUsersOfPerms[i] = (int) (sum*permDist.getProbability(i+1));
				if(numUsersOfPerms[i] > config.getNumUsers())
					numUsersOfPerms[i] = config.getNumUsers();
			}
			 // Expressions are built from UA and attribSizes, which assignAttributes has already
			 // filled.
			 assignAttributeExpression();
			

		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Clears UP, draws a permission count per user and a pool of that many permission draws, then
	 * hands out pool entries to users in descending order of count.
	 */
	public void setUserPerms() {
		int i, j;
		int permProbIndex, userPermNum;
		for(i=0;i<config.getNumUsers();i++) {
			for(j=0;j<config.getNumPerms();j++) {
				UP[i][j] = false;
			}
		}
		List<UserNumPerm> userList = new ArrayList<UserNumPerm>();
		//generate the total number of distinct permissions
		int sumPerms = 0;
		for(i=0;i<config.getNumUsers();i++) {
			userPermNum = numPermPerUserDist.getNextDistVal();
			userList.add(new UserNumPerm(i,userPermNum));
			sumPerms += userPermNum;
		}
		//generate permissions
		List<Integer> permList = new ArrayList<Integer>();
		for(i=1;i<=sumPerms;i++) {
			permProbIndex = permDist.getNextDistVal();
			permList.add(permProbIndex);
		}
		// Users wanting the most permissions pick first, while the pool is fullest.
		Collections.sort(userList,new CompareNumPerm());
		
		for(UserNumPerm user : userList) {
			int userId = user.getUserId();
			int numPerms = user.getNumPerm();
			for(i=1;i<=numPerms;i++) {
				Iterator<Integer> iterator = permList.iterator();
				int addPermIndex = iterator.next();
				// The scan finds the first pool entry the user lacks; if every remaining entry is
				// already held, the last one is reused. An empty pool makes iterator.next throw
				// NoSuchElementException.
				while(UP[userId][addPermIndex]&&iterator.hasNext()) {
					addPermIndex = iterator.next();
				}
				UP[userId][addPermIndex] = true;
				// The consumed entry leaves the pool so no other user can take it.
				iterator.remove();
			}
			
		}
	}
	class CompareNumPerm implements Comparator<Object> {
		@Override
		public int compare(Object a, Object b) {
			int numPermA = ((UserNumPerm) a).getNumPerm();
			int numPermB = ((UserNumPerm) b).getNumPerm();
			// Orders by descending count: a user with 5 permissions sorts before one with 2.
			return (numPermA > numPermB ? -1 : (numPermA == numPermB ? 0 : 1));
		}
	}
	public void printUA() {
		int i, j;
		for (i = 0; i < config.getNumUsers(); i++) {
			for (j = 0; j < config.getNumAttribs(); j++) {
				System.out.print(UA[i][j] + ",");
			}
			System.out.println();
		}
	}

	public void printUP() {
		int i, j;
		for (i = 0; i < config.getNumUsers(); i++) {
			for (j = 0; j < config.getNumPerms(); j++) {
				System.out.print(UP[i][j] ? "1," : "0,");
			}
			System.out.println();
		}
	}
	
	/**
	 * Overwrites the named file with a single line "attribAssignment=" followed by all UA values
	 * in row-major order. For example, 2 users with 2 attributes give "attribAssignment=1,0,3,2",
	 * with no trailing comma.
	 */
	public void outputConfiguration(String inputFileName) {
		try (FileWriter outputStream = new FileWriter(inputFileName);
			BufferedWriter out = new BufferedWriter(outputStream)) {
			int i, j;
			out.write("attribAssignment=");
			for(i = 0; i<config.getNumUsers(); i++) {
				for(j = 0; j<config.getNumAttribs(); j++) {
					out.write(UA[i][j].toString());
					if(i != config.getNumUsers()-1 || j!=config.getNumAttribs()-1)
						out.write(",");
				}
			}
			out.write("\n");
			out.close();
		}
		catch(IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	//Method: A function to append another property to already existing property or creates a new property
    private  void appendProperty(Properties p, String key, String value) {
           // A null value leaves the properties unchanged.
           if(value==null) return;
           // A new key is set directly; an existing key gets the value appended after a comma, so
           // "1" followed by "2" becomes "1,2".
           if(p.getProperty(key)==null) p.setProperty(key, value);
           else p.setProperty(key, p.getProperty(key)+","+value);
    }

    private void parseUserPermission(String inputConfigFileName) {
		Parser p = new Parser();
		try (FileReader inputStream = new FileReader(inputConfigFileName);
			BufferedReader in = new BufferedReader(inputStream)) {
			String line;
			int lineCount = 0;
			while ((line = in.readLine()) != null) {
				// Empty lines and lines starting with # are skipped, and each remaining line is
				// parsed with its running index among the parsed lines.
				if (line.length()>0 && !line.matches("#.*")){
					p.parseUserPermissionAssign(line, lineCount);
					lineCount++;
				}
			}
			// The parser's counts are raised by one before setUpConfiguration builds its matrix,
			// and those raised counts become the configuration's sizes.
			p.setNumPerms(p.getNumPerms()+1);
			p.setNumUsers(p.getNumUsers()+1);
			p.setUpConfiguration();
			config.setNumUsers(p.getNumUsers());
			config.setNumPerms(p.getNumPerms());
			this.UP = p.getConfig().getUP(); 
			// The count of true cells is recomputed for each parsed file;
			// generatePerfectAttribMatch uses it as the score's denominator.
			upSize = 0;
			for(int i =0;i<p.getNumUsers();i++) {
				for(int j = 0;j<p.getNumPerms();j++) {
					if(UP[i][j])	upSize++;
				}
			}
			
		} catch (IOException e) {
			// I/O failures are rethrown unchecked, so the IOException handlers in the callers do
			// not catch them.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
