/*
 * Sends sport group requests by passing a fixed path and the caller's arguments to helpers
 * inherited from NetBase. Creating and updating a group go through SendTdkSportGroupWithFile,
 * which also receives the files map. Every other method goes through SendTdkSportGroup with only
 * content, callback and extParam. The class keeps no state, so its calls need no particular order.
 */
package com.ixtetec.ixtetec.net

import java.io.File

class NetSportGroup : NetBase() {
    // 创建运动团体
    fun CreateSportGroup(
            content : Map<String, Any>,
            files : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // The files map comes before the callback in this method's parameters but is handed to the
        // helper as its last argument, after extParam.
        SendTdkSportGroupWithFile("/createSportGroup", content, callback, extParam, files)
    }

    // 修改运动团体
    fun UpdateSportGroup(
            content : Map<String, Any>,
            files : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroupWithFile("/updateSportGroup", content, callback, extParam, files)
    }

    // 加入运动团体
    fun JoinSportGroup(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // Requests without files use the helper that takes no files map, so attaching a file to
        // one of these would mean switching to the WithFile helper.
        SendTdkSportGroup("/joinSportGroup", content, callback, extParam)
    }

    // 离开运动团体
    fun LeaveSportGroup(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/leaveSportGroup", content, callback, extParam)
    }

    // 操作运动团体成员
    fun OperateSportGroupMember(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/operateSportGroupMember", content, callback, extParam)
    }

    // 获取运动团体分类
    fun GetSportGroupClassifies(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/getSportGroupClassifies", content, callback, extParam)
    }

    // 获取所有运动团体
    fun GetSportGroups(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/getSportGroups", content, callback, extParam)
    }

    // 获取用户的运动团体
    fun GetUserSportGroups(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/getUserSportGroups", content, callback, extParam)
    }

    // 获取运动团体动态
    fun GetSportGroupDailies(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/getSportGroupDailies", content, callback, extParam)
    }

    // 获取运动团体排名
    fun GetSportGroupRanking(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/getSportGroupRanking", content, callback, extParam)
    }

    // 给用户点赞
    fun GoodUser(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // GoodUser lives in this class and uses the sport group helper, unlike the like
        // notification calls in NetMessage, which go through SendTdkMessage.
        SendTdkSportGroup("/goodUser", content, callback, extParam)
    }

    // 获取运动团体成员
    fun GetSportGroupMember(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkSportGroup("/getSportGroupMember", content, callback, extParam)
    }

}
