/*
 * Searches subsets of removable roles in a role hierarchy for the one with the lowest metric
 * value, breaking ties in favour of fewer roles. findOptimalRH makes the input set the first best
 * result and fills countUP with per user-permission counts. It then picks the removable roles and
 * hands them to searchAllSubRH. That method recursively removes roles in increasing index order,
 * each removal working on a fresh clone built by removeRole. countUP is shared state that is
 * lowered before each recursive step and restored after it; subclasses supply the metric by
 * overriding MetricValueOfRH.
 */
package com.solritix.algorithm;

import com.solritix.util.Role;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class OptimizedRoleMiner {

    /**
     * Best role set found so far; cloneRH clears and refills this same list, so a reference from
     * getResultRoleSet sees later improvements.
     */
    protected ArrayList<Role> resultRH = new ArrayList<Role>();

    /**
     * Metric value of resultRH, compared against each candidate during the search.
     */
    protected int minVal;

    protected int minRoleSetSize; //Help resolve ties in metric value
    protected int counter;
    protected MulRoleMiner mulRoleMiner;
    /*Help quickly check if a UP still exists after deleting a role*/
    protected int[][] countUP;

    public OptimizedRoleMiner(MulRoleMiner mulRoleMiner){
        this.mulRoleMiner = mulRoleMiner;
        // Indexed by user then permission, so every id in a role's upp user and permission sets
        // must be below these configuration counts.
        this.countUP = new int[this.mulRoleMiner.getConfiguration().getNumUsers()][this.mulRoleMiner.getConfiguration().getNumPerms()];
    }

    /**
     * countUP is only ever added to here, never reset, so calling this twice on one miner adds the
     * new counts onto the old ones.
     */
    public void findOptimalRH(ArrayList<Role> roleSet){

        // The unmodified set is the starting best, so it is replaced only by a strictly lower
        // value, or by an equal value with fewer roles.
        minVal = MetricValueOfRH(roleSet, true);
        System.out.println(minVal);
        minRoleSetSize = roleSet.size(); //resolve a tie only when its size is smaller
        cloneRH(roleSet, resultRH);

        ArrayList<Role> tempRoleSet = new ArrayList<Role>();
        ArrayList<Role> removeableRoleSet = new ArrayList<Role>();

        // tempRoleSet is the root of the search tree; every candidate hierarchy is derived from
        // clones of it.
        cloneRH(roleSet, tempRoleSet);

        // Each role adds one to every pair in the cross product of its upp users and permissions,
        // e.g. 2 users and 3 permissions give 6 increments.
        for( Role role: roleSet ){
            for(Integer u: role.getUppUserSet()){
                for(Integer p: role.getUppPermSet()){
                    countUP[u][p]++;
                }
            }
        }

        // Removable roles are taken from the original set; removeRole later finds their copies in
        // each clone by ID.
        for( int i = 0; i < roleSet.size(); i++){
            if(isRemovable(roleSet.get(i)))
                removeableRoleSet.add(roleSet.get(i));
        }

        searchAllSubRH(removeableRoleSet, tempRoleSet, removeableRoleSet.size(), 0, 0);
    }

    /**
     * Check whether the input role can be removed from the role hierarchy
     */
    public boolean isRemovable(Role role){
        // A role with assigned permissions and no children, or with assigned users and no parents,
        // must stay.
        if( (role.getAssignedPermSet().size() != 0 && role.getChildren().isEmpty()) ||
                (role.getAssignedUserSet().size() != 0 && role.getParents().isEmpty()) )
            return false; //cannot remove these original rules
        // Only roles with no assigned users and no assigned permissions may go, and only if
        // authorized users do not exceed authorized permissions plus one: 4 users and 3
        // permissions pass (4 > 4 is false), 5 users fail.
        if (role.getAssignedPermSet().size() == 0 && role.getAssignedUserSet().size() == 0) {
            if(role.getAuthorizedUserNum() > role.getAuthorizedPermNum()+1)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Enumerates every subset of removableRoleSet once: each call tries role i for i from start to
     * z-1, scores the result, then recurses from i+1, so z = 3 gives 7 subsets. k only counts the
     * depth.
     */
    public void searchAllSubRH(ArrayList<Role> removeableRoleSet, ArrayList<Role> tempRoleSet, int z, int k, int start){
        for (int i = start; i < z; i++) { //search the k-th position
            ArrayList<Role> updatedRH;
            // Returns a new clone without the role, or tempRoleSet itself when the role is absent
            // or fails isRemovable in the clone.
            updatedRH = removeRole(tempRoleSet, removeableRoleSet.get(i));
            int MetricVal = MetricValueOfRH(updatedRH, true);
            // A strictly lower value also resets the size used for tie-breaking to this
            // candidate's size.
            if (MetricVal < minVal){

                minVal = MetricVal;
                minRoleSetSize = updatedRH.size();
                cloneRH(updatedRH, resultRH);
            }

            else if (MetricVal == minVal && updatedRH.size()<minRoleSetSize){ //choose a set with smaller size
                minRoleSetSize = updatedRH.size();
                cloneRH(updatedRH, resultRH);
            }
            /***********************Update countUP********************************************/
            for(Integer u: removeableRoleSet.get(i).getUppUserSet()){
                // Lowering before the recursive call and raising after it means that, when the
                // loop moves on to the next i, countUP again reflects only the removals made by
                // callers.
                for(Integer p: removeableRoleSet.get(i).getUppPermSet()){
                    countUP[u][p]--;
                }
            }
            /*********************Update countUP end********************************************/
            searchAllSubRH(removeableRoleSet, updatedRH, z, k + 1, i + 1); //search [k, z-1] positions, but skip the i-th unit
            /**********************Restore countUP******************************************/
            for(Integer u: removeableRoleSet.get(i).getUppUserSet()){
                // Undoes the decrement above exactly, pair for pair.
                for(Integer p: removeableRoleSet.get(i).getUppPermSet()){
                    countUP[u][p]++;
                }
            }
          /**********************Restore countUP end******************************************/
        }
    }

    /**
     * Orders roles by ascending ID.
     */
    class RoleComparator implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {

            int v1 = ((Role) obj1).getID();
            int v2 = ((Role) obj2).getID();
            return v1 > v2 ? 1 : v1 == v2 ? 0 : -1;
        }
    }


    /**
     * Copies roles in two passes: first plain copies in the same order, then parent and child
     * links rewired to point at the copies with matching IDs. targetRH is cleared first, so a list
     * can be reused as a target.
     */
    public void cloneRH(ArrayList<Role> roleSet, ArrayList<Role> targetRH){
        //to clone a hierarchy structure

        int roleSize = roleSet.size();

        targetRH.clear();

        int i = 0;
        for (i = 0; i < roleSize; i++) {
            Role role = roleSet.get(i);
            Role newRole = new Role(role); //construct a copy, without any parents and children

            targetRH.add(newRole);

        }

        for (i = 0; i < roleSize; i++){
            //deal with the parents and children of each role
            Role srcRole = roleSet.get(i);
            // Same index as srcRole, because the first pass keeps the order.
            Role destRole = targetRH.get(i);

            if(srcRole.getParents() != null && srcRole.getParents().size() > 0){

                for(Role r: srcRole.getParents()){

                    int rank = 0;
                    Iterator<Role> it = targetRH.iterator();
                    // Linear scan for the copy with the same ID; rank ends at targetRH.size() when
                    // none matches.
                    while (it.hasNext() && it.next().getID() != r.getID())
                        rank ++;

                    // Links to roles outside roleSet have no copy and are dropped.
                    if (rank < targetRH.size())
                        destRole.addParent(targetRH.get(rank));
                }
            }

            if (srcRole.getChildren() != null && srcRole.getChildren().size() > 0 ){


                for(Role r: srcRole.getChildren()){

                    int rank = 0;
                    Iterator<Role> it = targetRH.iterator();
                    while (it.hasNext() && it.next().getID() != r.getID())
                        rank ++;

                    if (rank < targetRH.size())
                        destRole.addChild(targetRH.get(rank));
                }
            }

        }//for all the roles
    }



    //return a new role hierarchy
    public ArrayList<Role> removeRole(ArrayList<Role> currentRoleSet, Role r) {

        //clone the current role set as the candidate
        ArrayList<Role> candidateRH = new ArrayList<Role>();
        // Working on a clone keeps currentRoleSet intact for the other branches of the search.
        cloneRH(currentRoleSet, candidateRH);
        int j= 0;
        Iterator<Role> it = candidateRH.iterator();
        while (it.hasNext() && it.next().getID() != r.getID())
            j++;

        // When the role is not found, the input list itself is returned, not a copy.
        if (j >= candidateRH.size()) {
            System.out.println("Role " + r.getID() + " is not contained in current RH!");
            return currentRoleSet;
        }

        Role rm = candidateRH.get(j); //get the role to be remove

        // Checked on the clone, whose state comes from earlier removals on this branch.
        if (!isRemovable(rm))
            return currentRoleSet;

        Set<Integer> AUSet = new HashSet<Integer>();

        for (Integer rm_user : rm.getAssignedUserSet()) {
            AUSet.add(rm_user);
        }

        Set<Integer> APSet = new HashSet<Integer>();

        for (Integer rm_perm : rm.getAssignedPermSet()) {
            APSet.add(rm_perm);
        }

        /*******************for each parent******************/
        if(!rm.getParents().isEmpty()){
            // Each parent drops rm as a child and adopts rm's children, with links added both
            // ways; a child with the parent's own ID is skipped to avoid a self-link.
            for (Role pr : rm.getParents()) {
                pr.removeChild(rm);


                if(!AUSet.isEmpty()) {
                    for (Integer rm_user : AUSet) {
                        if (!pr.isAuthorizedUser(rm_user))
                            pr.addAssignedUser(rm_user);

                        pr.addAuthorizedUser(rm_user);
                        for (Role temp : candidateRH){
                            temp.setbEnque(false);
                        }
                    }

                }

                if (!rm.getChildren().isEmpty()) {
                    for (Role cr : rm.getChildren()) {
                        if (pr.getID() != cr.getID()) {
                            pr.addChild(cr);
                            cr.addParent(pr);

                        }
                    }
                }

            }
        }

        /*******************for each child******************/

        //handle the children
        if(!rm.getChildren().isEmpty()){
            for (Role cr : rm.getChildren()) {
                // Children only lose rm as a parent here; their new parent links were added in the
                // parent loop.
                cr.removeParent(rm);

                if (!APSet.isEmpty()) {
                    for (Integer rm_perm : APSet) {
                        if (!cr.isAuthorizedPerm(rm_perm))
                            cr.addAssignedPerm(rm_perm);

                        cr.addAuthorizedPerm(rm_perm);
                        for (Role temp : candidateRH){
                            temp.setbEnque(false);
                        }

                    }

                }

            }
        }

        // Removed by index only after all links have been rewired, since the loops above still
        // read rm.
        candidateRH.remove(j);

        return candidateRH;
    }




    public int getMinVal() {
        return minVal;
    }
    public void setMinVal(int minVal) {
        this.minVal = minVal;
    }
    public ArrayList<Role> getResultRoleSet() {
        return resultRH;
    }
    public void setResultRoleSet(ArrayList<Role> resultRH) {
        this.resultRH = resultRH;
    }


    /**
     * Always returns 0 here, so every candidate ties with minVal and only the size rule can change
     * the result; subclasses override it.
     */
    public int MetricValueOfRH(ArrayList<Role> updatedRH, Boolean authorized){

        return 0;
    }

}
