/*
 * Mines a role set from the user-permission matrix held by the Configuration. Users with identical
 * permission sets are grouped into initial roles, and pairwise permission intersections add more
 * candidates. A greedy loop then repeatedly picks the best candidate under one comparator, a
 * weighted combination or a vote across metrics, clearing the cells it covers until little
 * remains. Selected roles go into resultRoleSet in selection order and, when configured, are
 * linked into a hierarchy where a parent has a subset of a child's permissions and a superset of
 * its users. Elimination and pruning then drop roles only when policy size and attribute quality
 * improve. Candidate generation must run first, because selection finds roles by the IDs it
 * assigns.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;
import com.solritix.util.Pair;
import com.solritix.util.Role;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

public class MulRoleMiner {
    private Configuration configuration;
    /**
     * Roles with pairwise distinct permission sets, one per group of users sharing exactly the
     * same permissions; computeAllIntersections relies on this list's order matching the first
     * entries of candidateRoleSet.
     */
    private ArrayList<Role> initialRoleSet;
    /**
     * Every role the greedy selection may choose from; after generateInitialRoleSet it holds the
     * same Role objects as initialRoleSet, so users added to a candidate are seen through
     * initialRoleSet as well.
     */
    private ArrayList<Role> candidateRoleSet;
    /**
     * Output of the latest selection, elimination or pruning run; selection runs clear it first,
     * and getResultRoleSet hands out this same list.
     */
    private ArrayList<Role> resultRoleSet;
    /**
     * User-permission cells that eliminatingAlgorithm, with its direct flag set, left covered by
     * no remaining role, so they must be granted outside the roles.
     */
    private Set<Pair<Integer,Integer>> directAssignment;

    /**
     * One descriptive string per combined-metric run: a header line followed by one name and
     * weight line per metric.
     */
    Vector<String> metricInfo;

    public int minimumPolicySize;
    public int minimumAttrFit;

    public enum Quality{
        Pair,
        Sum
    }

    /**
     * Keeps the configuration, starts every set empty and registers the configuration's priority
     * and comparator with Register.instance before any mining starts.
     */
    public MulRoleMiner(Configuration configuration){
        this.configuration = configuration;
        this.initialRoleSet = new ArrayList<Role>();
        this.candidateRoleSet = new ArrayList<Role>();
        this.resultRoleSet = new ArrayList<Role>();
        this.directAssignment = new HashSet<Pair<Integer,Integer>>();
        this.metricInfo = new Vector<String>();
        this.minimumPolicySize = -1;
        this.minimumAttrFit = -1;
        //Register the priority function
        Register.instance.registerPriority(configuration);
        //Register the PriorityComparator function
        Register.instance.registerPriorityComparator(configuration);
    }

    //Step 1 : generate candidate role set
    public void generateCandidateRoleSet(){
        // Intersections are built from the initial roles, so the grouping step must come first.
        generateInitialRoleSet();
        computeAllIntersections();

        // IDs follow list position at this moment; later sorts reorder the list, so selection
        // matches roles by these IDs rather than by index.
        for (int i = 0; i < candidateRoleSet.size(); ++i) {
            candidateRoleSet.get(i).setID(i);
        }
    }


    /**
     * Groups users by identical permission sets: a user either joins the first initial role whose
     * authorized permission set equals theirs or starts a new role. For example, users 0 and 2
     * with {1,4} and user 1 with {4} give two roles: users {0,2} with {1,4}, and user {1} with
     * {4}.
     */
    public void generateInitialRoleSet(){

        //Find the set of users with a distinct set of permissions.

        for(int userID = 0; userID < this.configuration.getNumUsers(); userID++) {
            Role tempRole = new Role();
            tempRole.addAuthorizedUser(userID);
            tempRole.setAuthorizedPermSet(this.configuration.getUserPerms(userID));

            // A user without permissions would give an empty role, so such users join no role at
            // all.
            if(tempRole.getAuthorizedPermNum() > 0) {
                Boolean found = false;
                for (Role role : this.initialRoleSet) {
                    if (role.auPermEquals(tempRole)) {
                        role.addAuthorizedUser(userID);
                        found = true;
                        break;
                    }
                }
        /* Found a new distinct set of permission, create a new role */
                if (found == false) {
                    this.initialRoleSet.add(tempRole);
                }
            }
        }

        //Clone initial role set to candidate role set

        this.candidateRoleSet = new ArrayList<Role>(this.initialRoleSet);

        // oriCount records each grouped role's user count before intersection merges more users
        // into these same objects.
        for (Role role: candidateRoleSet) role.setOriCount(role.getAuthorizedUserSet().size());
    }

    /**
     * Adds every non-empty permission intersection as a candidate. Role i is intersected with each
     * candidate after position i that existed when its pass began, including roles made by earlier
     * passes; roles made during pass i are met only by later passes. An intersection role's users
     * are the union of both roles' users, since all of them hold the shared permissions.
     */
    public void computeAllIntersections(){
        int initialSize = this.initialRoleSet.size();

        // Maps a permission set to its candidate index, so an intersection equal to an existing
        // role's permissions merges users into that role instead of duplicating it; initial
        // indices are valid here because candidateRoleSet starts as the same list in the same
        // order.
        HashMap<Set<Integer>,Integer> permSetIndex = new HashMap<>();

        for(int ix = 0; ix < initialSize; ++ix) {
            Set<Integer> temp = new HashSet<Integer>();
            for(int jy : this.initialRoleSet.get(ix).getAuthorizedPermSet())
                temp.add(jy);
            permSetIndex.put(this.initialRoleSet.get(ix).getAuthorizedPermSet(),ix);
        }

        for (int i = 0; i < initialSize; i++) {
            Role role = this.initialRoleSet.get(i);
            // Captured once per pass, so roles appended inside this pass are not revisited by it.
            int candidateSize = this.candidateRoleSet.size();

            for (int j = i+1; j < candidateSize; j++) {
                Role tmpRole = this.candidateRoleSet.get(j);
                Set<Integer> commonPerms = new HashSet<Integer>();
                for(int k : role.getAuthorizedPermSet()){
                    if(tmpRole.getAuthorizedPermSet().contains(k)){
                        commonPerms.add(k);
                    }
                }
                // Disjoint roles give no candidate.
                if(!commonPerms.isEmpty()) {
                    Set<Integer> commonUsers = new HashSet<Integer>();
                    for(int k : role.getAuthorizedUserSet()){
                        commonUsers.add(k);
                    }
                    for(int k: tmpRole.getAuthorizedUserSet()){
                        commonUsers.add(k);
                    }

                    // Example: role A has {1,2} with user 0 and role B has {1,2,3} with user 1;
                    // their intersection {1,2} is A's own key, so users {0,1} are added to A
                    // rather than to a new role.
                    if(permSetIndex.containsKey(commonPerms)) {
                        this.candidateRoleSet.get(permSetIndex.get(commonPerms)).addAuthorizedUserSet(commonUsers);
                    }else{
                        //The common permission does not exist, create a new role
                        Role newRole = new Role();
                        newRole.setAuthorizedPermSet(commonPerms);
                        newRole.setAuthorizedUserSet(commonUsers);
                        this.candidateRoleSet.add(newRole);
                        permSetIndex.put(commonPerms,this.candidateRoleSet.size()-1);
                    }
                }

            }
        }

    }

    //Generate hierarchy
    public void generateHierarchy(ArrayList<Role> roleSet){
        //Link each role to its direct parents and children
        for (int i = 0; i < roleSet.size(); i++) {
            // Each ordered pair is tested: a role with a subset of temp's permissions and a
            // superset of its users is a parent candidate, and the reverse relation makes a child
            // candidate.
            Role temp = roleSet.get(i);
            for (int j = 0; j < roleSet.size(); j++) {
                if(i != j){
                    Role temp2 = roleSet.get(j);

                    if(temp.getAuthorizedPermSet().containsAll(temp2.getAuthorizedPermSet())
                            && temp2.getAuthorizedUserSet().containsAll(temp.getAuthorizedUserSet())){
                        // Only direct parents are kept: if a current parent already holds all of
                        // temp2's permissions, temp2 sits above that parent and is not linked;
                        // current parents whose permissions all lie inside temp2's are dropped,
                        // since temp2 now stands between them and temp.
                        int addFlag = 1;
                        ArrayList<Role> removeList = new ArrayList<Role>();
                        if(!temp.getParents().isEmpty()){
                            for (Role role : temp.getParents()){
                                if(role.getAuthorizedPermSet().containsAll(temp2.getAuthorizedPermSet())){
                                    addFlag = 0;
                                    break;
                                }else{
                                    /*if all the perms of the parent are contained in the new parent role*/
                                    if(temp2.getAuthorizedPermSet().containsAll(role.getAuthorizedPermSet())){
                                        removeList.add(role);
                                    }
                                }
                            }
                        }
                        // Removal happens only when temp2 is actually added, so a rejected
                        // candidate never strips existing parents.
                        if(addFlag == 1){
                            temp.addParent(temp2);
                            for (int k = 0; !removeList.isEmpty() && k < removeList.size(); k++) {
                                temp.removeParent(removeList.get(k));
                            }
                        }

                    }else if(temp.getAuthorizedUserSet().containsAll(temp2.getAuthorizedUserSet())
                            && temp2.getAuthorizedPermSet().containsAll(temp.getAuthorizedPermSet())){
                        // Child case, mirroring the parent case on user sets: a current child
                        // holding all of temp2's users makes temp2 an indirect child, and children
                        // whose users fall inside temp2's are replaced by it.
                        int addFlag = 1;
                        ArrayList<Role> removeList = new ArrayList<Role>();
                        if(!temp.getChildren().isEmpty()){
                            for (Role role : temp.getChildren()) {
                                if(role.getAuthorizedUserSet().containsAll(temp2.getAuthorizedUserSet())){
                                    addFlag = 0;
                                    break;
                                }
                                else{
                                    /*if all the users of the child are contained in the new child role*/
                                    if(temp2.getAuthorizedUserSet().containsAll(role.getAuthorizedUserSet())){
                                        removeList.add(role);
                                    }
                                }
                            }
                        }
                        if(addFlag == 1){
                            temp.addChild(temp2);
                            for (int k = 0; removeList != null && k < removeList.size(); k++) {
                                temp.removeChild(removeList.get(k));
                            }
                        }

                    }
                }

            }
        }

        //Clone the current authorizations

        for (int i = 0; i < roleSet.size(); i++) {
            Role role = roleSet.get(i);
            // Assigned sets start as separate full copies of the authorized sets and are trimmed
            // in the next pass.
            role.setAssignedUserSet(new HashSet<Integer>(role.getAuthorizedUserSet()));
            role.setAssignedPermSet(new HashSet<Integer>(role.getAuthorizedPermSet()));
        }

        // Runs as its own pass, so every role's authorized sets are still full when parents and
        // children are subtracted. Example: parent P with permission {1} and users {0,1}, child C
        // with {1,2} and user {0}; C keeps assigned permission {2}, and P keeps assigned user {1}.
        for (int i = 0; i < roleSet.size(); i++) {
            Role role = roleSet.get(i);
            if(role.getParents() != null){
                for (Role r : role.getParents()){
                    role.removeAssignedPermSet(new HashSet<Integer>(r.getAuthorizedPermSet()));
                }
            }
            if(role.getChildren() != null){
                for (Role r : role.getChildren()){
                    role.removeAssignedUserSet(new HashSet<Integer>(r.getAuthorizedUserSet()));
                }
            }
        }

        // The full sets are saved as upp sets before the authorized sets are narrowed to the
        // direct assignments; later coverage and elimination code reads the upp sets.
        for (int i = 0; i < roleSet.size(); i++) {
            Role role = roleSet.get(i);
            role.setUppUserSet(new HashSet<Integer>(role.getAuthorizedUserSet()));
            role.setUppPermSet(new HashSet<Integer>(role.getAuthorizedPermSet()));

            role.setAuthorizedUserSet(new HashSet<Integer>(role.getAssignedUserSet()));
            role.setAuthorizedPermSet(new HashSet<Integer>(role.getAssignedPermSet()));
            role.setAttribFit(-1.0);
        }
    }

    //Utility
    public void showRoleSet(ArrayList<Role> array){
        Iterator<Role> iter = array.iterator();
        System.out.println("\n Total Number of Roles: " + array.size());
        while(iter.hasNext()){
            Role temp = iter.next();
            temp.showRole();
        }
    }

    /**
     * Writes each role through its own outputToFile, then a blank-line separator; an IOException
     * on the separator is printed, not thrown, and the writer is neither flushed nor closed here.
     */
    public void outputRoleSet(ArrayList<Role> array, BufferedWriter bw){

        for (Role role : array) {
            role.outputToFile(bw);
        }
        try {
            bw.write("\n\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*Combination Model to Generate Roles*/
    public void combinedMetricRoleGeneration(Vector<Double> weight, Vector<String> metrics){
        // Records which weight went with which metric; metrics must have at least as many entries
        // as weight, paired index for index.
        StringBuffer combined = new StringBuffer();
        combined.append("combined\n");
        for (int i = 0; i < weight.size(); i++) {
            combined.append(metrics.get(i) + ": ");
            combined.append(weight.get(i) + "\n");
        }
        this.metricInfo.add(combined.toString());

        // One comparator folds all the weighted metrics into a single ordering, so the combined
        // model reuses the single-metric greedy loop.
        PriorityComparator combinationalPC = new CompareCombinationalPriority(this.configuration, weight, metrics);
        singleMetricRoleGeneration(combinationalPC,"combine");
    }


    /*Single metric Model*/
    //No limitation to the numbers of generated roles
    public void singleMetricRoleGeneration(PriorityComparator pc, String metric){
        ArrayList<Role> copy_CandidateRoleSet = new ArrayList<>();
        // Sorting by assigned-user count, fewest first, reorders the list, which is why candidates
        // are later found by ID.
        Collections.sort(candidateRoleSet, new AssignedUserComparator());
        AttribFitPriority aFP = new AttribFitPriority(this.configuration);

        // Resets each candidate for a fresh run: coveredUP starts at users times permissions, so a
        // role with 3 users and 4 permissions starts at 12, and the selected flag is cleared;
        // attribute-fit priority is evaluated once per role here.
        for(Role role : candidateRoleSet){
            role.setCoveredUP(role.getAuthorizedUserNum()*role.getAuthorizedPermNum());
            role.setSelected(false);
            aFP.priority(role);
            Role new_role = new Role(role);
            copy_CandidateRoleSet.add(new_role);
        }

        // Earlier results are discarded, so this run's selection alone fills the list.
        this.resultRoleSet.clear();

        int order = 0;
        int remain_TotalUP = this.configuration.getTotalUPSize();
        // Each run starts from the whole assignment, whatever an earlier run cleared.
        this.configuration.setCpUP(this.configuration.getUP());
        // clone() on a 2-D array copies only the outer array, so cpUP shares its rows with the
        // array getCpUP returns, and cleared cells show there too.
        Boolean[][] cpUP = this.configuration.getCpUP().clone();

        // The comparator works on copies; the real candidates change only through the ID match
        // below.
        ArrayList<Role> subCandidateRoleSet = cloneRoleSet(this.candidateRoleSet);

        // Stops when no assignment remains or, just below, when nothing unselected is left.
        while(remain_TotalUP > 0){
            if (subCandidateRoleSet.isEmpty()){
                break;
            }
            Role highPriorityRole = Collections.max(subCandidateRoleSet,pc);

            //Terminate when less than 3% of UP and a priority value below 0.0001 are left
            if((double) remain_TotalUP /this.configuration.getTotalUPSize() < 0.03 && Double.compare(highPriorityRole.getMetricValue(),0.0001) < 0){
                break;
            }

            // IDs are unique from generateCandidateRoleSet, so this loop updates the one candidate
            // matching the chosen copy; its metric data and selection order are copied back so
            // results can later be sorted by order.
            for(Role role : this.candidateRoleSet){
                if(role.getID() == highPriorityRole.getID()){
                    role.setMetricValue(highPriorityRole.getMetricValue());
                    role.setMetricName(highPriorityRole.getMetricName());
                    role.setSelected(true);
                    role.setSelectOrder(order++);

                    //update all remaining roles in candidate role set, return the number of assigned UP
                    Integer assigned = updateRoleSet(this.candidateRoleSet, role, cpUP);
                    // remain_TotalUP drops by the cells newly cleared, including those cleared
                    // through selected ancestors or descendants in updateRoleSet.
                    remain_TotalUP -= assigned;
                }
            }
            subCandidateRoleSet.clear();
            // Copies are rebuilt from the updated candidates, so the next comparison sees the new
            // coveredUP counts and leaves out every selected role.
            subCandidateRoleSet = cloneUnSelectedRoleSet(this.candidateRoleSet);
        }

        //Clone to result role set
        for (int i = 0; i < this.candidateRoleSet.size(); i++) {
            Role temp = this.candidateRoleSet.get(i);
            if(temp.getSelected()){
                this.resultRoleSet.add(new Role(temp));
            }
        }

        // Selected candidates are copied out in list order, then sorted back into the order in
        // which they were chosen.
        Collections.sort(this.resultRoleSet, new SelectedOrderComparator());

        // Hierarchy links are built only among the result roles.
        if(this.configuration.getIsHierarchical())
            generateHierarchy(this.resultRoleSet);
    }

    /*Combination Model New*/
    public void votingBasedRoleGeneration(){
        ArrayList<Priority> pl = new ArrayList<Priority>();
        ArrayList<PriorityComparator> pcl = new ArrayList<PriorityComparator>();
        ArrayList<Role> copy_CandidateRoleSet = new ArrayList<>();
        AttribFitPriority aFP = new AttribFitPriority(this.configuration);
        //Multi-Thread to handle the List
        Collections.sort(candidateRoleSet, new AssignedUserComparator());
        int candidate_size = candidateRoleSet.size();

        // Splits the indices into four inclusive ranges; with 10 candidates they are 0-2, 3-5, 6-7
        // and 8-9, and for any non-empty list each index is scored exactly once.
        AttribThread attribRunnable[] = new AttribThread[4];
        attribRunnable[0] = new AttribThread(this.candidateRoleSet, 0, candidate_size/4, aFP);
        attribRunnable[1] = new AttribThread(this.candidateRoleSet, 1 + candidate_size/4, candidate_size/2, aFP);
        attribRunnable[2] = new AttribThread(this.candidateRoleSet, 1 + candidate_size/2, 3*candidate_size/4, aFP);
        attribRunnable[3] = new AttribThread(this.candidateRoleSet, 1 + 3*candidate_size/4, candidate_size-1, aFP);

        Thread t[] = new Thread[4];

        // All four threads use the same list and the same aFP at once; the join loop waits for
        // each before the list is used further, and an interrupted join is only printed.
        for (int i = 0; i < 4; i++) {
            t[i] = new Thread(attribRunnable[i]);
            t[i].start();
        }

        for (int i = 0; i < 4; i++) {
            try {
                t[i].join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        System.out.println("Voting based algorithm");
        int order = 0;

        //first shall clone the current candidate role set

        for(Role role : candidateRoleSet){
            Role newRole = new Role(role);
            copy_CandidateRoleSet.add(newRole);
        }

        resultRoleSet.clear();
        // Counts how many selections each metric won, keyed by the metric name the winning
        // priority reports.
        Map<String, Integer> selectedCounter = new HashMap<String, Integer>();
        //Construct priority functions and priority comparators

        for (int i = 0; i < configuration.getNumMetrics(); i++) {
            String metric = this.configuration.getMetricNames().nextElement().toString().toLowerCase();
            pl.add(PriorityFactory.getInstance().createPriority(metric, this.configuration));
            pcl.add(PriorityComparatorFactory.getInstance().createPriorityComparator(metric));
        }

        int remain_TotalUP = this.configuration.getTotalUPSize();
        ArrayList<Role> subCandidateRoleSet = cloneRoleSet(this.candidateRoleSet);
        // As in the single-metric run, cpUP starts from the full assignment and shares its rows
        // with the configuration's covered matrix.
        this.configuration.setCpUP(this.configuration.getUP());
        Boolean[][] cpUP = this.configuration.getCpUP().clone();

        while(remain_TotalUP > 0){
            // Each metric nominates its own top role and the highest-scoring one wins; null means
            // no candidate is left.
            Role highPriorityRole = selectHighestPriorityRole(subCandidateRoleSet, pl, pcl);
            if (highPriorityRole == null){
                break;
            }

            if((double) remain_TotalUP /this.configuration.getTotalUPSize() < 0.03 && Double.compare(highPriorityRole.getMetricValue(),0.0001) < 0){
                break;
            }

            // The break ends the scan at the single candidate with the matching ID.
            for (Role role : candidateRoleSet) {
                if(role.getID() == highPriorityRole.getID()){
                    role.setMetricValue(highPriorityRole.getMetricValue());
                    role.setMetricName(highPriorityRole.getMetricName());
                    role.setSelectOrder(order++);
                    role.setSelected(true);
                    // Increments the winning metric's count, starting at 1 on its first win.
                    if(selectedCounter.containsKey(highPriorityRole.getMetricName())){
                        int tempCounter = selectedCounter.get(highPriorityRole.getMetricName());
                        tempCounter++;
                        selectedCounter.remove(highPriorityRole.getMetricName());
                        selectedCounter.put(highPriorityRole.getMetricName(), tempCounter);
                    }else{
                        selectedCounter.put(highPriorityRole.getMetricName(), 1);
                    }
                    //update all remaining roles in candidate role set, return the number of assigned UP
                    Integer assigned = updateRoleSet(candidateRoleSet, role, cpUP);

                    remain_TotalUP -= assigned;
                    break;
                }
            }
            subCandidateRoleSet.clear();
            subCandidateRoleSet = cloneUnSelectedRoleSet(candidateRoleSet);
        }
        //Clone to result role set
        for (int i = 0; i < this.candidateRoleSet.size(); i++) {
            Role temp = this.candidateRoleSet.get(i);
            if(temp.getSelected()){
                this.resultRoleSet.add(new Role(temp));
            }
        }
        Collections.sort(this.resultRoleSet, new SelectedOrderComparator());

        if(this.configuration.getIsHierarchical())
            generateHierarchy(this.resultRoleSet);

    }

    /**
     * Update candidate role set After a role in candidate role set is selected
     * @param rs Current RoleSet
     * @param selectedRole role selected from the RoleSet
     * @param cpUP partially covered UP details
     * @return new number of assigned user-permissions
     */
    public Integer updateRoleSet(ArrayList<Role> rs, Role selectedRole, Boolean[][] cpUP){

        // Clears every still-uncovered cell in the selected role's users times permissions; a cell
        // cleared by an earlier role is not counted again.
        int assigned_UP = 0;

        for(Integer currUser : selectedRole.getAuthorizedUserSet()){
            for(Integer currPerm : selectedRole.getAuthorizedPermSet()){
                if(cpUP[currUser][currPerm]){
                    cpUP[currUser][currPerm] = false;
                    assigned_UP++;
                }
            }
        }

        //change parents () Breadth First Search
        if(!selectedRole.getParents().isEmpty()){
            // Breadth-first walk upward: each ancestor gains the selected role's users, since a
            // parent's users include its children's. Only ancestors already selected pass the walk
            // on and clear their newly covered cells; an unselected parent only records the users.
            Queue<Role> queue = new LinkedList<Role>();
            for (Role role : selectedRole.getParents()) {
                // contains keeps a role from sitting in the queue twice at the same time.
                if(!queue.contains(role))
                    queue.add(role);
            }
            while(!queue.isEmpty()){
                Role temp = queue.poll();

                temp.addAuthorizedUserSet(new HashSet<Integer>(selectedRole.getAuthorizedUserSet()));

                if(temp.getSelected()){
                    for (Role role : temp.getParents()) {
                        if(!queue.contains(role))
                            queue.add(role);
                    }
                    for(Integer currUser : temp.getAuthorizedUserSet()){
                        for(Integer currPerm : temp.getAuthorizedPermSet()){
                            if(cpUP[currUser][currPerm]){
                                cpUP[currUser][currPerm] = false;
                                assigned_UP++;
                            }
                        }
                    }
                }
            }
        }

        // Mirror walk downward: each descendant gains the selected role's permissions, and
        // selected descendants pass the walk on and clear their new cells.
        if(!selectedRole.getChildren().isEmpty()){
            Queue<Role> queue = new LinkedList<Role>();
            for (Role role : selectedRole.getChildren()) {
                if(!queue.contains(role))
                    queue.add(role);
            }
            while(!queue.isEmpty()){
                Role temp = queue.poll();
                temp.addAuthorizedPermSet(new HashSet<Integer>(selectedRole.getAuthorizedPermSet()));
                if(temp.getSelected()){
                    for(Role role : temp.getChildren()){
                        if(!queue.contains(role))
                            queue.add(role);
                    }
                    for(Integer currUser : temp.getAuthorizedUserSet()){
                        for(Integer currPerm : temp.getAuthorizedPermSet()){
                            if(cpUP[currUser][currPerm]){
                                cpUP[currUser][currPerm] = false;
                                assigned_UP++;
                            }
                        }
                    }
                }
            }
        }

        // Recomputes coveredUP for every role in rs as the cells still uncovered within its users
        // times permissions; a role with users {0,1} and permissions {3,4}, after (0,3) and (1,3)
        // are cleared, gets 2.
        for(Role role : rs){
            int tempUP = 0;
            for(Integer currUser : role.getAuthorizedUserSet()){
                for(Integer currPerm : role.getAuthorizedPermSet()){
                    if(cpUP[currUser][currPerm])
                        tempUP++;
                }
            }
            role.setCoveredUP(tempUP);
        }

        // The configuration's running count of uncovered cells falls by the same amount the method
        // returns.
        this.configuration.setCurrUPSize(this.configuration.getCurrUPSize()-assigned_UP);

        return assigned_UP;
    }

    /**
     * Copies every role not yet selected into a new list, leaving the given list untouched; the
     * selection loops rebuild their working copies with it.
     */
    private ArrayList<Role> cloneUnSelectedRoleSet(ArrayList<Role> roleSet) {
        ArrayList<Role> newRoleSet = new ArrayList<>();
        for (Role role : roleSet){
            if(role.getSelected() == false){
                Role newRole = new Role(role);
                newRoleSet.add(newRole);
            }
        }
        return newRoleSet;
    }

    /**
     * Copies every role through the Role copy constructor into a new list, keeping the order.
     */
    public ArrayList<Role> cloneRoleSet(ArrayList<Role> roleSet){
        ArrayList<Role> newRoleSet = new ArrayList<>();
        for (Role role : roleSet){
            Role newRole = new Role(role);
            newRoleSet.add(newRole);
        }
        return newRoleSet;
    }

    /*Eliminate removable roles while the policy quality improves*/
    /*Rules have been added to handle the direct assignment*/
    public void eliminatingAlgorithm(ArrayList<Role> initial,PriorityComparator pc, double ratio, Quality quality, boolean _direct) {
        // Sized by users and permissions; a cell count of 1 later marks a cell that only one role
        // provides, and each accepted removal lowers the counts of its cells.
        int[][] upCount = new int[configuration.getNumUsers()][configuration.getNumPerms()];
        // Rebuilt on each pass to find the cells covered only by removable roles.
        int[][] searchMap = new int[configuration.getNumUsers()][configuration.getNumPerms()];
        for (Role role : initial) {
            //Count the roles covering each user-permission pair
            for (Integer au : role.getUppUserSet()) {
                for (Integer ap : role.getUppPermSet()) {
                    upCount[au][ap]++;
                }
            }
        }

        ArrayList<Role> trimmedList = new ArrayList<>();
        ArrayList<Role> trimmedListRemove = new ArrayList<>();
        // PolicyQuality is set up through static calls, so the configuration and both bases are
        // given before any quality is measured.
        PolicyQuality.setConfig(getConfiguration());
        /*Work on a copy of 'initial'*/
        ArrayList<Role> workingRH = new ArrayList<>();
        OptimizedRoleMiner optimizedMrm = new OptimizedRoleMiner(this);
        // Removals and additions below act on workingRH, the list cloneRH fills from initial.
        optimizedMrm.cloneRH(initial, workingRH);

        // The starting size and attribute quality serve both as bases and as the first values a
        // removal must beat.
        int rhSize = PolicyQuality.getSizeQuality(initial);
        PolicyQuality.setSizeBase(rhSize);
        int attrQuality = PolicyQuality.getAttributeQuality(initial);
        PolicyQuality.setAttributeBase(attrQuality);

        boolean changed;
        int attrQualityBest;
        do {
            //Collect the removable roles
            trimmedList.clear();
            // A role is removable when none of its cells relies on it alone.
            for (Role r : workingRH) {
                if (isRemovable(r, upCount)) {
                    trimmedList.add(r);
                }
            }
            // With nothing removable the policy cannot shrink further.
            if (trimmedList.isEmpty())
                break;
            changed = false;
            for (int i = 0; i < configuration.getNumUsers(); i++) {
                for (int j = 0; j < configuration.getNumPerms(); j++) {
                    searchMap[i][j] = 0;
                }
            }
            for (Role r : trimmedList) {
                for (Integer au : r.getUppUserSet()) {
                    for (Integer ap : r.getUppPermSet()) {
                        searchMap[au][ap]++;
                    }
                }
            }
            // Cells that some non-removable role also covers are zeroed, so only cells covered by
            // removable roles alone stay nonzero: a cell with upCount 3 and 3 removable coverers
            // keeps 3, while one with upCount 3 but 2 removable coverers drops to 0.
            for (int i = 0; i < configuration.getNumUsers(); i++) {
                for (int j = 0; j < configuration.getNumPerms(); j++) {
                    if (searchMap[i][j] != upCount[i][j]) {
                        searchMap[i][j] = 0;
                    }
                }
            }
            // Each removable role's upCocovered is lowered to the smallest nonzero count among its
            // cells; it is only ever lowered here, never raised.
            for (Role r : trimmedList) {
                for (Integer au : r.getUppUserSet()) {
                    for (Integer ap : r.getUppPermSet()) {
                        if ((searchMap[au][ap] != 0) && (searchMap[au][ap] < r.getUpCocovered()))
                            r.setUpCocovered(searchMap[au][ap]);
                    }
                }
            }
            // The order pc gives decides which of several overlapping removable roles is tried
            // first.
            Collections.sort(trimmedList, pc);

            for (Role r : trimmedList) {
                // Removability is checked again because earlier removals in this pass lower
                // upCount and may leave this role the last one covering a cell.
                if (isRemovable(r, upCount)) {

                    removeRole(workingRH, r);
                    int rhSizeCurrent = PolicyQuality.getSizeQuality(workingRH);
                    int attrQualityCurrent = PolicyQuality.getAttributeQuality(workingRH);

                    // Accepts when size drops below ratio times the current best, or equals it
                    // while attribute quality drops below ratio times its best. With ratio 1.0 and
                    // a best size of 40, size 38 is accepted; with ratio 0.95 the bound is 38, so
                    // 38 passes only if attribute quality also falls.
                    if (rhSizeCurrent < ratio * rhSize ||
                            ((rhSizeCurrent == ratio * rhSize)
                                    && (attrQualityCurrent < ratio * attrQuality))
                            ) {
                        rhSize = rhSizeCurrent;
                        attrQuality = attrQualityCurrent;

                        for (Integer au : r.getUppUserSet()) {
                            for (Integer ap : r.getUppPermSet()) {
                                upCount[au][ap]--;
                            }
                        }
                        changed = true;
                        trimmedListRemove.add(r);
                    } else {
                        // A rejected removal is undone by inserting the role back into the
                        // hierarchy.
                        addRole(workingRH, r);
                    }
                }
            }
        } while (changed);

        // Surviving roles get their full user and permission sets back as authorized sets.
        for (Role r : workingRH) {
            r.setAuthorizedPermSet(r.getUppPermSet());
            r.setAuthorizedUserSet(r.getUppUserSet());
        }

        // Each role removed above is tried again and kept only if size and attribute quality both
        // fall strictly below the current values.
        for (Role r : trimmedListRemove) {
            addRole(workingRH, r);

            int rhSizeCurrent = PolicyQuality.getSizeQuality(workingRH);
            attrQualityBest = PolicyQuality.getAttributeQuality(workingRH);

            if (rhSizeCurrent < rhSize && attrQualityBest < attrQuality) {
                rhSize = rhSizeCurrent;
                attrQuality = attrQualityBest;
            } else {
                removeRole(workingRH, r);
            }
        }

        if(_direct){
            //specifically for direct assignment
            Set<Pair<Integer, Integer>> direct_candidate = new HashSet<Pair<Integer, Integer>>();
            // Iterating a separate list lets removeRole and addRole change workingRH inside the
            // loop; roles already removed make removeRole return false and are skipped.
            ArrayList<Role> pruneWorkingRH = new ArrayList<Role>();
            for (Role role : workingRH){
                pruneWorkingRH.add(role);
            }

            do {
                changed = false;
                for (Role r : pruneWorkingRH) {
                    if (removeRole(workingRH, r)) {

                        int rhSizeCurrent = 0;
                        int directAssign_extra = 0;
                        // directAssign_extra counts the cells only this role covers, which would
                        // need direct assignment once it is gone.
                        for (Integer au : r.getUppUserSet()) {
                            for (Integer ap : r.getUppPermSet()) {
                                if(upCount[au][ap]==1){
                                    directAssign_extra++;
                                }
                            }
                        }

                        // Size now charges one unit per cell that needs direct assignment: a
                        // structure size of 50, 2 cells only this role covers and 3 earlier direct
                        // cells give 55.
                        rhSizeCurrent = PolicyQuality.getSizeQuality(workingRH) + directAssign_extra + direct_candidate.size();

                        int attrQualityCurrent = PolicyQuality.getAttributeQuality(workingRH);

                        if (rhSizeCurrent < ratio * rhSize ||
                                ((rhSizeCurrent == ratio * rhSize)
                                        && (attrQualityCurrent < ratio * attrQuality))
                                ) {
                            rhSize = rhSizeCurrent;
                            attrQuality = attrQualityCurrent;

                            // Cells whose count reaches zero are recorded as direct assignments.
                            for (Integer au : r.getUppUserSet()) {
                                for (Integer ap : r.getUppPermSet()) {
                                    upCount[au][ap]--;
                                    if(upCount[au][ap] == 0)
                                        direct_candidate.add(new Pair<Integer, Integer>(au,ap));
                                }
                            }
                            changed = true;
                        } else {
                            addRole(workingRH, r);
                        }
                    }
                }
            } while (changed);
            // This set replaces any earlier direct-assignment result.
            this.directAssignment = direct_candidate;
        }

        //Copy the pruned roles to the result and rebuild its hierarchy
        optimizedMrm.cloneRH(workingRH, resultRoleSet);
        // Result roles get their full sets back before generateHierarchy rebuilds the links and
        // trims them to direct assignments.
        for (Role r : resultRoleSet) {
            r.setAuthorizedPermSet(r.getUppPermSet());
            r.setAuthorizedUserSet(r.getUppUserSet());
        }
        generateHierarchy(resultRoleSet);


    }

    /**
     * Asks each metric's comparator for its top candidate and scores it with the matching
     * priority, keeping the highest score above -1; with scores 0.4 and 0.7, the second metric's
     * candidate is returned carrying 0.7 and that metric's name. Equal scores keep the earlier
     * metric. The winner is the list's own object, so its metric fields change in place. Returns
     * null when the list is empty or no score exceeds -1.
     */
    public Role selectHighestPriorityRole(ArrayList<Role> candidate, ArrayList<Priority> pl, ArrayList<PriorityComparator> pcl){
        Role highestPriorityRole = new Role();
        Role currentRole = new Role();
        double maxPriority = -1;
        Boolean isUpdated = false;

        for (int i = 0; i < pl.size(); i++) {
            if(candidate.isEmpty())
                break;
            currentRole = Collections.max(candidate, pcl.get(i));
            double temp = pl.get(i).priority(currentRole);
            if(temp > maxPriority){
                maxPriority = temp;
                highestPriorityRole = currentRole;
                highestPriorityRole.setMetricValue(maxPriority);
                highestPriorityRole.setMetricName(pl.get(i).metric_name());
                isUpdated = true;
            }
        }
        if(isUpdated)
            return highestPriorityRole;
        else
            return null;

    }

    /**
     * Mirror of the highest-priority choice: each metric's lowest-ranked candidate is scored, the
     * smallest score below 2 wins and is tagged, and null means none qualified.
     */
    public Role selectLowestPriorityRole(ArrayList<Role> candidate,ArrayList<Priority> pl, ArrayList<PriorityComparator> pcl){
        Role lowestPriorityRole = new Role();
        Role currentRole = new Role();
        double minPriority = 2;
        Boolean isUpdated = false;

        for (int i = 0; i < pl.size(); i++) {
            if(candidate.isEmpty())
                    break;
            currentRole = Collections.min(candidate, pcl.get(i));
            double temp = pl.get(i).priority(currentRole);
            if(temp < minPriority){
                minPriority = temp;
                lowestPriorityRole = currentRole;
                lowestPriorityRole.setMetricValue(minPriority);
                lowestPriorityRole.setMetricName(pl.get(i).metric_name());
                isUpdated = true;
            }
        }

        if(isUpdated)
            return lowestPriorityRole;
        else
            return null;

    }

    /**
     * Returns true only when no cell in the role's full users times permissions has an upCount of
     * exactly 1; a role with no users or no permissions is always removable.
     */
    public Boolean isRemovable(Role r, int[][] upCount) {
        for (Integer au : r.getUppUserSet()) {
            for (Integer ap : r.getUppPermSet()) {
                if (upCount[au][ap] == 1)
					/* once we find one cell is only formally authorized, then this role is not removable */
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inserts r using full (upp) sets: r becomes a parent of each role whose permissions contain
     * all of r's, and a child of each role whose users contain all of r's, unless an existing
     * parent or child already stands between them. Unlike generateHierarchy, each link test here
     * looks at one dimension only. Assigned sets are trimmed, so a permission or user stays direct
     * only where it is not inherited.
     */
    public void addRole(ArrayList<Role> initial, Role r) {
        for (Role initialRole : initial) {
            // add role to the hierarchy
            if (initialRole.getUppPermSet().containsAll(r.getUppPermSet())) {
                int addFlag = 1;
                for (Role parent : initialRole.getParents()) {
                    // An existing parent holding all of r's permissions would make r an indirect
                    // ancestor, so no link is made.
                    if (parent.getUppPermSet().containsAll(r.getUppPermSet())) {
                        addFlag = 0;
                        break;
                    }
                }

                if (addFlag == 1) {
                    HashSet<Role> parentRemoveSet = new HashSet<Role>();
                    /*
                     * drop the parents whose permissions are all contained
                     * in the new role
                     */

                    for (Role parent : initialRole.getParents()) {
                        // These parents now sit above r, so initialRole's link to them gives way
                        // to r.
                        if (r.getUppPermSet().containsAll(parent.getUppPermSet())) {
                            parentRemoveSet.add(parent);
                        }
                    }

                    initialRole.getParents().removeAll(parentRemoveSet);


                    r.addChild(initialRole);
                    initialRole.addParent(r);
                    // initialRole inherits r's permissions and r gains initialRole's users through
                    // the new link, so neither keeps them as direct assignments.
                    initialRole.getAssignedPermSet().removeAll(
                            r.getUppPermSet());
                    r.getAssignedUserSet().removeAll(
                            initialRole.getUppUserSet());
                }

            }

            // add role to the hierarchy
            if (initialRole.getUppUserSet().containsAll(r.getUppUserSet())) {
                // Same steps on the user dimension, with r placed below initialRole.
                int addFlag = 1;
                for (Role child : initialRole.getChildren()) {
                    if (child.getUppUserSet().containsAll(r.getUppUserSet())) {
                        addFlag = 0;
                        break;
                    }
                }
                if (addFlag == 1) {
                    HashSet<Role> childRemoveSet = new HashSet<Role>();

                    for (Role child : initialRole.getChildren()) {
                        if (r.getUppUserSet().containsAll(child.getUppUserSet())) {
                            childRemoveSet.add(child);
                        }
                    }
                    initialRole.getChildren().removeAll(childRemoveSet);
                    initialRole.addChild(r);
                    r.addParent(initialRole);

                    r.getAssignedPermSet().removeAll(
                            initialRole.getUppPermSet());
                    initialRole.getAssignedUserSet().removeAll(
                            r.getUppUserSet());
                }

            }
        }

        // r is appended only after all links are made, so the loop never compares r with itself.
        initial.add(r);
    }


    /**
     * Same insertion on a fresh clone: initial is first cloned into workingRH, and r is linked
     * into and appended to that clone, which is returned; r itself is not copied.
     */
    public ArrayList<Role> addRole(ArrayList<Role> initial, ArrayList<Role> workingRH, Role r, OptimizedRoleMiner mrm){
        mrm.cloneRH(initial, workingRH);

        for (Role initialRole : workingRH) {
            // add role to the hierarchy
            if (initialRole.getUppPermSet().containsAll(r.getUppPermSet())) {
                int addFlag = 1;
                for (Role parent : initialRole.getParents()) {
                    if (parent.getUppPermSet().containsAll(r.getUppPermSet())) {
                        addFlag = 0;
                        break;
                    }
                }

                if (addFlag == 1) {
                    HashSet<Role> parentRemoveSet = new HashSet<Role>();
                    /*
                     * drop the parents whose permissions are all contained
                     * in the new role
                     */

                    for (Role parent : initialRole.getParents()) {
                        if (r.getUppPermSet().containsAll(parent.getUppPermSet())) {
                            parentRemoveSet.add(parent);
                        }
                    }

                    initialRole.getParents().removeAll(parentRemoveSet);


                    r.addChild(initialRole);
                    initialRole.addParent(r);
                    initialRole.getAssignedPermSet().removeAll(
                            r.getUppPermSet());
                    r.getAssignedUserSet().removeAll(
                            initialRole.getUppUserSet());
                }

            }

            // add role to the hierarchy
            if (initialRole.getUppUserSet().containsAll(r.getUppUserSet())) {
                int addFlag = 1;
                for (Role child : initialRole.getChildren()) {
                    if (child.getUppUserSet().containsAll(r.getUppUserSet())) {
                        addFlag = 0;
                        break;
                    }
                }
                if (addFlag == 1) {
                    HashSet<Role> childRemoveSet = new HashSet<Role>();

                    for (Role child : initialRole.getChildren()) {
                        if (r.getUppUserSet().containsAll(child.getUppUserSet())) {
                            childRemoveSet.add(child);
                        }
                    }
                    initialRole.getChildren().removeAll(childRemoveSet);
                    initialRole.addChild(r);
                    r.addParent(initialRole);

                    r.getAssignedPermSet().removeAll(
                            initialRole.getUppPermSet());
                    initialRole.getAssignedUserSet().removeAll(
                            r.getUppUserSet());
                }

            }
        }

        workingRH.add(r);

        return workingRH;
    }

    // remove a role
    public boolean removeRole(ArrayList<Role> initial, Role r) {
        if (!initial.contains(r))
            return false;
        // Direct assignments are copied before any link changes, so they can be handed on to r's
        // neighbours.
        Set<Integer> p = new HashSet<Integer>();
        for (Integer au : r.getAssignedUserSet())
            p.add(au);

        Set<Integer> q = new HashSet<Integer>();
        for (Integer ap : r.getAssignedPermSet())
            q.add(ap);

        // Each parent drops r as a child, adopts r's children unless parent.isDescendant(child)
        // holds, and takes over r's directly assigned users: a user the parent did not authorize
        // yet becomes its direct assignment, and is authorized in either case.
        if (!r.getParents().isEmpty())
            for (Role parent : r.getParents()) {
                parent.removeChild(r);

                if (!r.getChildren().isEmpty())
                    for (Role child : r.getChildren()) {
                        if (!parent.isDescendant(child)) {
                            parent.addChild(child);
                            child.addParent(parent);
                        }

                    }

                if (!p.isEmpty()) {
                    for (Integer user : p) {
                        if (!parent.isAuthorizedUser(user))
                            parent.addAssignedUser(user);
                        parent.addAuthorizedUser(user);
                    }

                }

            }

        // Each child drops r as a parent and takes over r's directly assigned permissions in the
        // same way.
        if (!r.getChildren().isEmpty())
            for (Role child : r.getChildren()) {
                child.removeParent(r);

                if (!q.isEmpty()) {

                    for (Integer perm : q) {
                        if (!child.isAuthorizedPerm(perm))
                            child.addAssignedPerm(perm);
                        child.addAuthorizedPerm(perm);
                    }
                }
            }

        // r is reset to its full sets with no links, so addRole can insert it again from scratch.
        r.setAssignedPermSet(new HashSet<Integer>(r.getUppPermSet()));
        r.setAssignedUserSet(new HashSet<Integer>(r.getUppUserSet()));
        r.getParents().clear();
        r.getChildren().clear();

        initial.remove(r);

        return true;
    }

    /**
     * Removes the role with r's ID from a clone of initial and returns the clone, leaving
     * initial's list as it was; if no role has that ID, it prints a message and returns initial
     * itself.
     */
    public ArrayList<Role> removeRole(ArrayList<Role> initial, Role r, OptimizedRoleMiner mrm){
        ArrayList<Role> workingRH = new ArrayList<>();
        mrm.cloneRH(initial, workingRH);

        int i = 0;
        for (Role cur : workingRH) {
            if(cur.getID() == r.getID())
                break;
            i++;
        }

        if(i >= workingRH.size()){
            System.out.println("Role "+r.getID() + " is not contained in current RH!");
            return initial;
        }

        Role temp = workingRH.get(i);

        Set<Integer> p = new HashSet<Integer>();
        for (Integer au : temp.getAssignedUserSet())
            p.add(au);

        Set<Integer> q = new HashSet<Integer>();
        for (Integer ap : temp.getAssignedPermSet())
            q.add(ap);

        if (!temp.getParents().isEmpty())
            for (Role parent : temp.getParents()) {
                parent.removeChild(temp);

                if (!temp.getChildren().isEmpty())
                    for (Role child : temp.getChildren()) {
                        // Children are relinked straight to each parent, skipping only a role with
                        // the parent's own ID; unlike the other removeRole, no descendant check is
                        // made.
                        if(parent.getID() != child.getID()){
                            parent.addChild(child);
                            child.addParent(parent);
                        }
                    }

                if (!p.isEmpty()) {
                    for (Integer user : p) {
                        if (!parent.isAuthorizedUser(user))
                            parent.addAssignedUser(user);
                        parent.addAuthorizedUser(user);

                        // Queue flags on the clone are cleared after each moved user or
                        // permission, so a later walk starts unmarked.
                        for (Role role : workingRH) {
                            role.setbEnque(false);
                        }
                    }

                }

            }

        if (!temp.getChildren().isEmpty())
            for (Role child : temp.getChildren()) {
                child.removeParent(temp);

                if (!q.isEmpty()) {

                    for (Integer perm : q) {
                        if (!child.isAuthorizedPerm(perm))
                            child.addAssignedPerm(perm);
                        child.addAuthorizedPerm(perm);
                        for (Role role : workingRH) {
                            role.setbEnque(false);
                        }
                    }
                }
            }

        // Removal by index drops the clone's role, not r.
        workingRH.remove(i);

        return workingRH;
    }

    /**
     * Tries removals in reverse selection order, latest first, keeping one only if the size metric
     * falls strictly and the attribute metric does not rise; with bases 30 and 12, a result of 28
     * and 12 is kept but 27 and 13 is not. Afterwards initial is emptied, the survivors are cloned
     * into resultRoleSet with authorized sets narrowed to assigned ones, and the result is sorted
     * by selection order.
     */
    public void PruneRoleHierarchy(ArrayList<Role> initial){
        Collections.sort(initial, new ReverseSelectedOrderComparator());

        OptimizedRoleMiner opMRM = new OptimizedRoleMiner(this);

        SizeOptimizedRoleMiner sizeOptimizedRoleMiner = new SizeOptimizedRoleMiner(this);
        AttributeOptimizedRoleMiner attributeOptimizedRoleMiner = new AttributeOptimizedRoleMiner(this);

        ArrayList<Role> remainRHCopy = new ArrayList<>();
        ArrayList<Role> removedRH = new ArrayList<>();

        opMRM.cloneRH(initial,remainRHCopy);
        int rhSize = sizeOptimizedRoleMiner.MetricValueOfRH(remainRHCopy, true);

        int attributeBase = attributeOptimizedRoleMiner.MetricValueOfRH(remainRHCopy, true);

        for (Role role : initial) {
            // Each trial starts from remainRHCopy, which moves forward only when a removal is
            // accepted.
            removedRH = opMRM.removeRole(remainRHCopy, role);

            int current_size = sizeOptimizedRoleMiner.MetricValueOfRH(removedRH, true);
            int current_attr = attributeOptimizedRoleMiner.MetricValueOfRH(removedRH, true);

            if (current_size < rhSize && current_attr <= attributeBase){
                rhSize = current_size;
                attributeBase = current_attr;
                remainRHCopy = removedRH;
            }
        }
        initial.clear();
        opMRM.cloneRH(remainRHCopy, resultRoleSet);
        for (int i = 0; i < resultRoleSet.size(); i++) {
            Role role = resultRoleSet.get(i);
            role.setAuthorizedUserSet(role.getAssignedUserSet());
            role.setAuthorizedPermSet(role.getAssignedPermSet());
        }

        Collections.sort(resultRoleSet, new SelectedOrderComparator());
    }

    /**
     * Rebuilds each role's full users and permissions on a clone of the hierarchy and checks that
     * together they cover every true cell of UP. Returns true when all are covered; otherwise it
     * prints how many remain and returns false. Role user and permission numbers must lie within
     * UP's dimensions.
     */
    Boolean CheckConsistency(ArrayList<Role> roleHierarchy, Boolean[][] UP) {
        /* check consistency -- whether users get the same permissions as before */
        OptimizedRoleMiner mrm = new OptimizedRoleMiner(this);
        ArrayList<Role> RH = new ArrayList<>();
        mrm.cloneRH(roleHierarchy,RH);

        int mi = UP.length;
        int mj = 0;
        if (mi > 0) mj = UP[0].length;
        // Copied cell by cell, so clearing covered cells leaves UP unchanged.
        Boolean un_up[][] = new Boolean[mi][mj];

        for (int i = 0; i < mi; ++i)
            for (int j = 0; j < mj; ++j)
                un_up[i][j] = UP[i][j];

        int total = 0;
        int remain_total = 0;

        if (mi > 0) mj = UP[0].length;
        for (int i = 0; i < mi; ++i)
            for (int j = 0; j < mj; ++j)
                if(un_up[i][j])
                    total++;

        remain_total = total;

        // Full sets: a role's users include those assigned to any descendant, and its permissions
        // include those assigned to any ancestor.
        for (Role role : RH) {
            //Compute authorized permissions;
            role.addAuthorizedPermSet(role.getAssignedPermSet());
            role.addAuthorizedUserSet(role.getAssignedUserSet());


            //Cover Child
            Queue<Role> q = new LinkedList<Role>();
            // bEnque marks roles already queued, so a descendant reached by several paths is
            // walked once.
            for (Role r : role.getChildren()) {
                if (!q.contains(r)){
                    q.add(r);
                    r.setbEnque(true);
                }
            }
            while (!q.isEmpty()) {
                Role temp = q.poll();
                role.addAuthorizedUserSet(temp.getAssignedUserSet());
                for (Role r : temp.getChildren()){
                    if (!q.contains(r) && !r.isbEnque()) {
                        q.add(r);
                        r.setbEnque(true);
                    }
                }
            }

            // Flags are cleared after each walk, so the next walk starts unmarked.
            for (Role r : RH) {
                r.setbEnque(false);
            }

            //Cover Parent
            Queue<Role> p = new LinkedList<Role>();

            for (Role r : role.getParents()) {
                if (!p.contains(r)) {
                    p.add(r);
                    r.setbEnque(true);
                }
            }
            while (!p.isEmpty()) {
                Role temp = p.poll();
                role.addAuthorizedPermSet(temp.getAssignedPermSet());
                for (Role r : temp.getParents()) {
                    if (!p.contains(r) && !r.isbEnque()) {
                        p.add(r);
                        r.setbEnque(true);
                    }
                }
            }

            for (Role r : RH) {
                r.setbEnque(false);
            }

        }



        for (Role role : RH) {
            for (Integer au : role.getAuthorizedUserSet()) {
                for (Integer ap : role.getAuthorizedPermSet()) {
                    {
                        // Each covered cell is counted down once, and the nested breaks stop as
                        // soon as every cell is covered.
                        if (un_up[au][ap]) {
                            un_up[au][ap] = false; // remove this p_up
                            remain_total--;
                            if (remain_total == 0)
                                break;
                        }
                    }
                }
                if (remain_total == 0)
                    break;
            }
            if (remain_total == 0)
                break;
        }

        if(remain_total == 0){
            return true;
        }else{
            System.out.print("remaining UP: " + remain_total);
            return false;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Role> getResultRoleSet() {
        return resultRoleSet;
    }

    public ArrayList<Role> getCandidateRoleSet(){
        return candidateRoleSet;
    }

    public Vector<String> getMetricInfo(){
        return this.metricInfo;
    }

    public Set<Pair<Integer, Integer>> getDirectAssignment() {
        return directAssignment;
    }

    public void setDirectAssignment(Set<Pair<Integer, Integer>> directAssignment) {
        this.directAssignment = directAssignment;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Orders roles by assigned-user count, fewest first.
     */
    class AssignedUserComparator implements Comparator<Role>{
        @Override
        public int compare(Role first, Role second) {
            int firstValue = first.getAssignedUserNum();
            int secondValue = second.getAssignedUserNum();
            return firstValue > secondValue ? 1 :(firstValue == secondValue ? 0 : -1);
        }
    }

    /**
     * Orders by selection order descending, so the latest-selected role comes first.
     */
    class ReverseSelectedOrderComparator implements Comparator<Role>{
        @Override
        public int compare(Role r1, Role r2) {

            int before_removal = r1.getSelectOrder();
            int later_removal = r2.getSelectOrder();
            return before_removal < later_removal ? 1 : (before_removal == later_removal ? 0 : -1);
        }
    }

    /**
     * Orders by selection order ascending, restoring the order of choice.
     */
    class SelectedOrderComparator implements Comparator<Role>{
        @Override
        public int compare(Role r1, Role r2) {

            int before_removal = r1.getSelectOrder();
            int later_removal = r2.getSelectOrder();
            return before_removal > later_removal ? 1 : (before_removal == later_removal ? 0 : -1);
        }
    }

    /**
     * Ranks higher upCocovered first; on a tie, the lower getNumMinRedunRoles value comes first.
     */
    class UPCocoveredComparator implements Comparator<Role>{
        @Override
        public int compare(Role r1, Role r2){

            int R1 = r1.getUpCocovered();
            int R2 = r2.getUpCocovered();

            if (R1 > R2)
                return -1;
            else if (R1 < R2)
                return 1;
            else {
                if (R1 == R2) {
                    int minRedun1 = r1.getNumMinRedunRoles();
                    int minRedun2 = r2.getNumMinRedunRoles();
                    if (minRedun1 > minRedun2)
                        return 1;
                    else if (minRedun1 < minRedun2)
                        return -1;
                    else {
                        return 0;

                    }

                }
            }

            return 0;
        }
    }
    /**
     * Scores the candidates at indices begin through end inclusive with the shared attribute-fit
     * priority.
     */
    private class AttribThread implements Runnable{
        private ArrayList<Role> candidateRoleSet;
        private int begin;
        private int end;
        private AttribFitPriority afp;

        public AttribThread(ArrayList<Role> candidateRoleSet,int begin, int end, AttribFitPriority afp){
            this.candidateRoleSet = candidateRoleSet;
            this.begin = begin;
            this.end = end;
            this.afp = afp;
        }
        @Override
        public void run() {
            for (int index = this.begin; index <= end; index++) {
                afp.priority(candidateRoleSet.get(index));
            }

        }
    }

}
