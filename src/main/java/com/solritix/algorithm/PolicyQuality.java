/*
 * Scores a role set with static methods. Size quality counts roles and their relations, and
 * attribute quality sums each role's attribute fit. Total quality divides each of these by a base
 * set through its setter and adds the results. setConfig and both bases are static state shared by
 * all callers and must be set before the totals are computed. getWSCAQuality is a separate measure
 * built from permission links, attribute expression sizes and a user-redundancy term.
 */
package com.solritix.algorithm;

import com.solritix.util.AttributeExpression;
import com.solritix.util.Configuration;
import com.solritix.util.Role;

import java.util.ArrayList;

class PolicyQuality {

    public static int sizeBase;
    public static int attributeBase;
    private static Configuration config;

    public static void setSizeBase(int size) {
        sizeBase = size;
    }

    public static void setAttributeBase(int attribQ) {
        attributeBase = attribQ;
    }

    public static void setConfig(Configuration configuration) {
        config = configuration;
    }

    public static double getTotalQuality(ArrayList<Role> roleSet) {
        // Example: size 20 over base 10 plus attribute 3 over base 6 gives 2.5; a base of 0 yields
        // infinity or NaN under double division.
        return ((double) getSizeQuality(roleSet)) / sizeBase + ((double) getAttributeQuality(roleSet)) / attributeBase;
    }

    public static int getSizeQuality(ArrayList<Role> roleSet) {

        int roleCnt = roleSet.size(); //get number of roles
        int numUserRoleRel = 0;
        int numPermRoleRel = 0;
        int numRoleRoleRel = 0;

        for (int i = 0; i < roleCnt; i++) {
            Role r = roleSet.get(i);

            numUserRoleRel += r.getAssignedUserNum();
            numPermRoleRel += r.getAssignedPermNum();
            numRoleRoleRel += r.getParents().size();
        }

        // Roles minus one plus assigned users, assigned permissions and parent edges, e.g. 3
        // roles, 5, 4 and 2 links give 13.
        return roleCnt - 1 + numUserRoleRel + numPermRoleRel + numRoleRoleRel;

    }

    public static int getAttributeQuality(ArrayList<Role> roleSet) {
        double attr = 0;
        for (Role role : roleSet) {
            // The priority value is discarded; the fit is then read from the role itself.
            new AttribFitPriority(config).priority(role);
            attr += role.getAttribFit();
        }

        // Rounded once after summing, e.g. 2.4 + 1.3 = 3.7 gives 4.
        return (int) Math.round(attr);
    }

    public static int getWSCAQuality(ArrayList<Role> roleSet) {
        int roleCnt = roleSet.size(); //get number of roles
        int numMCAttributes = 0;
        int varNames = 0;
        double redunUR = 0;

        for (Role r : roleSet) {
            // A role with no parents and no children counts all its authorized permissions; a role
            // in the hierarchy counts assigned permissions plus parent edges.
            if(r.getParents().isEmpty() && r.getChildren().isEmpty())
                numMCAttributes += r.getAuthorizedPermNum();
            else {
                numMCAttributes += r.getAssignedPermNum() + r.getParents().size();

            }
            if(r.isAttributeRole()){
                AttributeExpression ubExp = r.getUbExp();
                // An attribute role adds the size of every conjunct of its user expression.
                for(int i = 0; i < ubExp.getConjSize(); i++)
                    varNames += ubExp.getConj(i).size();
            }
            else if (r.getParents().isEmpty()){
                // The sum stays a double and is rounded once at the end.
                redunUR += Math.sqrt((double)r.getAuthorizedUserNum()*r.getUserUpperBound());
            }
            else{
                // Square root of users times upper bound, e.g. 4 and 9 give 6.
                redunUR += Math.sqrt((double)r.getAssignedUserNum() * r.getUserUpperBound());
            }
        }

        return roleCnt + numMCAttributes + varNames + (int) Math.round(redunUR);
    }

}
