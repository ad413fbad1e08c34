package com.solritix.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * *** This class defines attribute expression ***
 *
 * Each attribute expression is constructed with multiple conjuncts. Here the conjunction and disjuncts expression
 * model, where a bunch of disjuncts are concatenated with conjunction on top level, is used.
 *
 * An example of such an attribute expression is like the following:
 *
 * φ1 ∧ φ2 ∧ ... ∧ φn,
 *
 */
public class AttributeExpression {

    /**
     * conjSet and attribIndex both get conjSize slots at construction, one per conjunct position.
     */
    private ArrayList<HashSet<Integer>> conjSet; // each conjunct (conj) is represented by a Set data structure
    private Integer[] attribIndex; // Index of each attribute constraint conj
    private int conjSize;

    public AttributeExpression(int conjSize){
        this.conjSize = conjSize;

        // The capacity alone leaves the list empty. The loop adds an empty set per slot so get(i)
        // works for every i below conjSize.
        this.conjSet = new ArrayList<HashSet<Integer>>(conjSize);

        // initialize the conjuncts set
        for(int i=0; i < conjSize; i++){
            HashSet<Integer> set = new HashSet<Integer>();
            this.conjSet.add(set);
        }

        this.attribIndex = new Integer[conjSize];
    }

    public AttributeExpression(AttributeExpression attribExpression){
        this.conjSize = attribExpression.getConjSize();

        this.conjSet = new ArrayList<HashSet<Integer>>(attribExpression.getConjSize());

        for(int i=0; i<attribExpression.getConjSize(); i++){
            // Each conjunct is copied into a new set, so edits on the copy stay off the source.
            // The cloned array holds immutable Integers, so it is independent too.
            HashSet<Integer> set = new HashSet<Integer>(attribExpression.getConj(i));
            this.conjSet.add(set);
        }

        this.attribIndex = attribExpression.getAttribIndex().clone();
    }

    /**
     * To add a certain value to specified conjunct
     *
     * @param conjId : the conjunct id
     * @param value : value to be added, the value will only be added when the conjunct does not contain it
     */
    public boolean addValue(int conjId, Integer value){
        // If we are trying to add a value to a non-existing conjunct
        if (this.conjSize <= conjId)
            return false;

        // Only the upper bound is checked, so a negative conjId makes ArrayList.get throw.
        // HashSet.add returns false for a value already present.
        return conjSet.get(conjId).add(value);
    }

    /**
     * To delete a certain value from specified conjunct
     *
     * @param conjId : the conjunct id
     * @param value : value to be deleted
     */
    public boolean delValue(int conjId, Integer value){
        if (this.conjSize <= conjId)
            return false;

        return this.conjSet.get(conjId).remove(value);
    }

    /***
     * To check if a specify conjunct contains a particular value
     *
     * @param conjId : the conjunct id
     * @param value : the value to be checked
     * @return : return true if conjunct contains the value
     */
    public boolean containValue(int conjId, Integer value){
        if (this.conjSize <= conjId)
            return false;

        return conjSet.get(conjId).contains(value);
    }

    public ArrayList<HashSet<Integer>> getConjSet() {
        return conjSet;
    }

    public void setConjSet(ArrayList<HashSet<Integer>> conjSet) {
        this.conjSet = conjSet;
    }

    public int getConjSize() {
        return conjSize;
    }

    public void setConjSize(int conjSize) {
        this.conjSize = conjSize;
    }

    /**
     * Get the conjunct in the given ID in the expression
     *
     * @param id : a given conjunct id
     * @return a set of Integers representing the disjuncts in the given conjunct
     */
    public Set<Integer> getConj(int id){
        if (this.conjSize <= id) {
            System.out.println("Trying to get conjunct out of bound.");
            return null;
        }

        // Returns the live set, so changes made through it alter this expression. An out-of-range
        // id gives null.
        return conjSet.get(id);
    }

    public Integer[] getAttribIndex() {
        return attribIndex;
    }

    public void setAttribIndex(Integer[] attribIndex) {
        this.attribIndex = attribIndex;
    }

    /**
     * return the u-th attribute's index in the attribute list
     *
     * @param u : position of the attribute constraint
     * @return the attribute's index
     */
    public int getAttribIndex(int u) {
        if (u<0 || u >= this.attribIndex.length)
            System.out.println("Trying to get the index of an attribute out of bound");

        // An out-of-range u is only reported, then the array access throws. A slot never filled is
        // null, and unboxing it throws NullPointerException.
        return this.attribIndex[u];
    }

    public void ShowExpression(){
        if (conjSize==0){
            System.out.println("{}");
        } else{
            // Conjuncts print back to back on one line, e.g. "[1, 2][3]", with the order inside
            // each set following HashSet.
            for(HashSet<Integer> conj : this.conjSet){
                System.out.print(conj.toString());
            }
        }
        System.out.println();
    }
}
