/*
 * Groups the client calls for schools, their departments and classes, the user's school info and
 * run tasks, school messages, run task records, day and month rankings, sport grounds and their
 * reserves, and student auth. Every method is a single forwarding call that passes its param map,
 * callBack and args unchanged, together with a fixed path. Twenty-four of the twenty-six methods
 * use SendTdkSchool. StudentAuth and UnbindStudent use SendTdkUser instead, so they travel with
 * the user sender even though they sit here. The class keeps no fields, returns nothing and checks
 * nothing in param.
 */
package com.ixtetec.ixtetec.net;

import java.util.Map;

public class NetSchool extends NetBase {
    public void GetSchools(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchools", param, callBack, args);
    }
    /**
     * Neither the department nor the class lookup adds a school or department key of its own. Any
     * key that narrows the list has to come in the caller's param.
     */
    public void GetDepartments(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getDepartments", param, callBack, args);
    }
    public void GetDepartmentClasses(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getDepartmentClasses", param, callBack, args);
    }

    public void GetUserSchoolInfo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getUserSchoolInfo", param, callBack, args);
    }

    public void GetUserSchoolRunTask(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getUserSchoolRunTask", param, callBack, args);
    }

    public void GetSchoolMessageCount(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolMessageCount", param, callBack, args);
    }

    /**
     * Reading a message and counting messages are separate requests. Nothing here refreshes the
     * count after ReadSchoolMessage, so a caller that shows the count has to ask for it again.
     */
    public void ReadSchoolMessage(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/readSchoolMessage", param, callBack, args);
    }

    public void GetSchoolMessage(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolMessage", param, callBack, args);
    }

    /**
     * GetRunTaskRecord and GetRunTaskRecordByBriefId differ only in path. The brief id, if any,
     * travels inside param like every other argument.
     */
    public void GetRunTaskRecord(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getRunTaskRecord", param, callBack, args);
    }

    public void GetRunTaskRecordByBriefId(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getRunTaskRecordByBriefId", param, callBack, args);
    }

    public void UploadRunTaskRecordByUser(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/uploadRunTaskRecordByUser", param, callBack, args);
    }

    /**
     * The six ranking calls form a grid of period (Day, Mon) by scope (school, class, department),
     * and each path spells out its cell. For example, GetSchoolRankingClassMon sends
     * "/getSchoolRankingClassMon". A new scope or period needs its own method with a matching
     * path.
     */
    public void GetSchoolRankingDay(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolRankingDay", param, callBack, args);
    }

    public void GetSchoolRankingClassDay(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolRankingClassDay", param, callBack, args);
    }

    public void GetSchoolRankingDepartmentDay(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolRankingDepartmentDay", param, callBack, args);
    }

    public void GetSchoolRankingMon(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolRankingMon", param, callBack, args);
    }

    public void GetSchoolRankingClassMon(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolRankingClassMon", param, callBack, args);
    }

    public void GetSchoolRankingDepartmentMon(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolRankingDepartmentMon", param, callBack, args);
    }

    public void GetSportGroundTypes(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSportGroundTypes", param, callBack, args);
    }

    public void GetSchoolSportGround(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSchoolSportGround", param, callBack, args);
    }

    public void GetStudent(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getStudent", param, callBack, args);
    }

    public void GetSportGroundReserves(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getSportGroundReserves", param, callBack, args);
    }

    public void GetUserSportGroundReserves(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/getUserSportGroundReserves", param, callBack, args);
    }

    /**
     * The reservation is sent through the same sender as the reserve lookups. Nothing is cached
     * here, so the reserve lists only change for the caller after a fresh GetSportGroundReserves
     * or GetUserSportGroundReserves call.
     */
    public void ReserveSportGround(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/reserveSportGround", param, callBack, args);
    }
    /**
     * Unlike the methods above, this goes through SendTdkUser, so a change to SendTdkSchool does
     * not reach it.
     */
    public  void StudentAuth(Map<String, Object> param, NetCallBack callBack, final String args) {
        SendTdkUser("/studentAuth", param, callBack, args);
    }
    /**
     * The path sent is "/recertificationStudent", not one built from the method name. Only the
     * string decides the endpoint, so renaming the method leaves the request unchanged.
     */
    public  void UnbindStudent(Map<String, Object> param, NetCallBack callBack, final String args) {
        SendTdkUser("/recertificationStudent", param, callBack, args);
    }
    /**
     * The upload goes through plain SendTdkSchool with no separate file map, unlike CreateRunRoute
     * in NetSport. Whatever image data is sent must already be inside param.
     */
    public void SendUploadSportGroundReserveImage(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSchool("/uploadSportGroundReserveImage",param,callBack,args);
    }
}
