/*
 * Combines a group record with an optional member entry to answer membership and leadership.
 */
package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

data class SportGroupData(var sportGroupRecord:SportGroupRecordData, var member: SportGroupMemberData?) :Serializable{

    //是否为成员
    fun isMember(): Boolean{
        if(member!=null)
            return true
        else
            return sportGroupRecord.isJoin==1
    }

    fun isLeader():Boolean{
        // A null member compares unequal to 0, so this returns false.
        return member?.memberType==0
    }

}
