/*
 * Wraps each daily-feed server call in one method that hands its params map, NetCallBack and
 * quest_id unchanged to the inherited SendTdkDaily, adding only a fixed path segment. The methods
 * hold no state and return void, so nothing comes back to the caller directly and the calls can be
 * made in any order as far as this class is concerned. Every path here is a single segment that
 * starts with a slash and has no further prefix.
 */
package com.ixtetec.ixtetec.net;

import java.util.Map;

/**
 * 朋友圈接口交互
 */

public class NetDaily extends NetBase {

    /**
     * 上传朋友圈
     */
    public void UploadDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/uploadDaily", params, callBack, quest_id);
    }

    /**
     * 获取用户朋友圈列表
     */
    public void GetDailies(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The path is /getUserDailies, not /getDailies; NetFind.GetDailies sends /getDailies, so
        // the two methods with the same name reach different paths through different senders.
        SendTdkDaily("/getUserDailies", params, callBack, quest_id);
    }

    /**
     * 获取朋友圈兴趣列表
     */
    public void GetDailyInterest(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/getDailyInterest", params, callBack, quest_id);
    }

    /**
     * 获取赞用户列表
     */
    public void GetDailyGoods(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/getDailyGoods", params, callBack, quest_id);
    }

    /**
     * 点赞或取消上传
     */
    public void GoodDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Liking and unliking share this one path, so only the params can tell the two apart.
        SendTdkDaily("/goodDaily", params, callBack, quest_id);
    }

    /**
     * 朋友圈收藏或取消收藏
     */
    public void CollectDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The path is /collectionDaily, which does not follow the method name, and it serves both
        // collect and uncollect.
        SendTdkDaily("/collectionDaily", params, callBack, quest_id);
    }

    /**
     * 获取点评列表
     */
    public void GetComments(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The path /getDailyComment does not follow the method name GetComments, and /delDaily
        // below is shortened the same way.
        SendTdkDaily("/getDailyComment", params, callBack, quest_id);
    }

    /**
     * 朋友圈点评
     */
    public void CommentDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/commentDaily", params, callBack, quest_id);
    }

    /**
     * 获取朋友圈和点评信息
     */
    public void GetDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/getDaily", params, callBack, quest_id);
    }

    /**
     * 置顶朋友圈
     */
    public void TopDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/topDaily", params, callBack, quest_id);
    }

    /**
     * 已读朋友圈
     */
    public void ReadDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/readDaily", params, callBack, quest_id);
    }

    /**
     * 删除朋友圈
     */
    public void DeleteDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/delDaily", params, callBack, quest_id);
    }

    /**
     * 获取用户收藏列表
     */
    public void GetUserCollectionDaily(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDaily("/getUserCollectionDaily", params, callBack, quest_id);
    }
}
