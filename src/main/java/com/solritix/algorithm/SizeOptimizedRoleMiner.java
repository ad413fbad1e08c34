package com.solritix.algorithm;

import com.solritix.util.Role;

import java.util.ArrayList;

class SizeOptimizedRoleMiner extends OptimizedRoleMiner {

    public SizeOptimizedRoleMiner(MulRoleMiner mulRoleMiner){
        super(mulRoleMiner);
        counter = 0;
    }

    /**
     * Roles plus user links, permission links and parent edges, with no minus one, unlike
     * getSizeQuality. authorized true counts inherited authorizations. Example: 3 + 5 + 4 + 2 =
     * 14.
     */
    @Override
    public int MetricValueOfRH(ArrayList<Role> roleSet, Boolean authorized){
        //count the number of relationships (legal entities) associated with RH
        int roleCnt = roleSet.size(); //get number of roles
        int numUserRoleRel = 0;
        int numPermRoleRel = 0;
        int numRoleRoleRel = 0;


        for(int j = 0; j < roleCnt; j++){
            Role role = roleSet.get(j);

            if(!authorized)
                numUserRoleRel += role.getAssignedUserNum();
            else
                numUserRoleRel += role.getAuthorizedUserNum();

            if(!authorized)
                numPermRoleRel += role.getAssignedPermNum();
            else
                numPermRoleRel += role.getAuthorizedPermNum();

            if(!role.getParents().isEmpty()){
                numRoleRoleRel +=role.getParents().size();
            }
        }
        return roleCnt+numUserRoleRel+numPermRoleRel+numRoleRoleRel;
    }
}
