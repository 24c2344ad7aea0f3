/*
 * Groups the discovery-area server calls. Each method passes its params, NetCallBack and quest_id
 * untouched to the inherited SendTdkFind along with a fixed path, and returns nothing. The class
 * keeps no fields, so each call stands alone and can be made in any order as far as this class is
 * concerned.
 */
package com.ixtetec.ixtetec.net;

import java.util.Map;

/**
 * 发现接口
 */

public class NetFind extends NetBase {

    /**
     * 获取系统消息
     */
    public void GetSysNotify(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Only this method passes a path that already starts with "/ixtetec/tdk/find"; every other
        // method in this class passes just the final segment to SendTdkFind.
        SendTdkFind("/ixtetec/tdk/find/getSysNotify", params, callBack, quest_id);
    }

    /**
     * 获取用户信息列表
     */
    public void GetUserMessage(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getUserMessage", params, callBack, quest_id);
    }

    /**
     * 信息已读
     */
    public void ReadUserMessage(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/readUserMessage", params, callBack, quest_id);
    }

    /**
     * 获取话题分类列表
     */
    public void GetTopicsClassifies(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getTopicsClassifies", params, callBack, quest_id);
    }

    /**
     * 获取话题列表
     */
    public void GetTopics(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getTopics", params, callBack, quest_id);
    }

    /**
     * 关注话题
     */
    public void FollowTopics(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/followTopics", params, callBack, quest_id);
    }

    /**
     * 获取话题关注用户列表
     */
    public void GetTopicFollow(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getTopicFollow", params, callBack, quest_id);
    }

    /**
     * 获取话题朋友圈广场
     */
    public void GetTopicsDailies(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Topic feed lists, and GetFollowDailies further down, are fetched through SendTdkFind
        // here rather than through NetDaily.
        SendTdkFind("/getTopicsDailies", params, callBack, quest_id);
    }

    /**
     * 获取用户粉丝列表
     */
    public void GetFans(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getFans", params, callBack, quest_id);
    }

    /**
     * 获取用户关注列表
     */
    public void GetFollows(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getFollows", params, callBack, quest_id);
    }

    /**
     * 黑名单处理
     */
    public void BlockUser(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Block handling goes through this single path whatever the action, so any choice between
        // blocking and unblocking rests on params.
        SendTdkFind("/blockUser", params, callBack, quest_id);
    }

    /**
     * 获取黑名单列表
     */
    public void GetBlackList(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The method name says black list, but the path is /getBlocks, the list counterpart of
        // /blockUser above.
        SendTdkFind("/getBlocks", params, callBack, quest_id);
    }

    /**
     * 用户关注处理
     */
    public void FollowUser(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // This follows the same single-path pattern as BlockUser: there is no separate unfollow
        // method in this class.
        SendTdkFind("/followUser", params, callBack, quest_id);
    }

    /**
     * 获取用户相册
     */
    public void GetUserAlbums(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getUserAlbums", params, callBack, quest_id);
    }

    /**
     * 获取关注用户的朋友圈列表
     */
    public void GetFollowDailies(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFind("/getFollowDailies", params, callBack, quest_id);
    }

    /**
     * 获取用户朋友圈列表和点评信息
     */
    public void GetDailies(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Sends /getDailies through SendTdkFind, whereas NetDaily.GetDailies sends /getUserDailies
        // through SendTdkDaily; a caller who picks by method name alone gets a different path.
        SendTdkFind("/getDailies", params, callBack, quest_id);
    }

    /**
     * 用户举报或私信
     */
    public void Report(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Reporting and private messaging both use /report, so params must carry whatever tells
        // them apart.
        SendTdkFind("/report", params, callBack, quest_id);
    }

    /**
     * 获取指定用户的运动数据
     */
    public void GetUserSport(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Fetches a named user's sport data through SendTdkFind, while NetMine.GetUserSportGeneral
        // uses SendTdkUser with a full /ixtetec/tdk/ path.
        SendTdkFind("/getUserSport", params, callBack, quest_id);
    }
}
