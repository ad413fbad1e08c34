/*
 * Combines several named priorities as a weighted sum. The three-argument constructor asks the
 * factory for one priority per name. priority then adds weight i times priority i, and writes the
 * total and the name "combined" onto the role. Example: weights 0.5 and 2 with scores 0.4 and 0.1
 * give 0.4.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Role;

import java.util.Vector;

class CombinedPriority extends Priority{
 Vector<Double> weights;
 Vector<String> priorities;
 Vector<Priority> priorityVector;
 
 public CombinedPriority(Configuration config) {
  super(config);
  weights = new Vector<Double>();
  priorities = new Vector<String>();
 }
 
 public CombinedPriority(Configuration config, Vector<Double> weights,
   Vector<String> priorities) {
  super(config);
  this.weights = weights;
  this.priorities = priorities;
  
  this.priorityVector = new Vector<Priority>();
  for(int i = 0; i<priorities.size(); ++i){
   this.priorityVector.add(PriorityFactory.getInstance().createPriority(priorities.get(i), config));
  }
 }

 @Override
 public double priority(Role r) {
  double ret = 0;
  
  // Index i pairs a weight with a priority, so weights and priority names must line up in order
  // and length.
  for(int i = 0; i<weights.size(); ++i){
   ret += weights.get(i)*this.priorityVector.get(i).priority(r);
  }
  
  r.setMetricName("combined");
  r.setMetricValue(ret);
  return ret;
 }

 @Override
 public String metric_name() {
  return "combined";
 }

}
