/*
 * Wraps ten server calls for recure tags and videos. Each is a one-line method that hands its
 * param map, callBack and args, unchanged, to a NetBase sender along with a fixed bare path. The
 * three recure lookups go through SendTdkRecure, and the seven video calls go through
 * SendTdkVideo. The class holds no fields and returns nothing, so any reply reaches the caller
 * only through the callBack given to NetBase.
 */
package com.ixtetec.ixtetec.net;

import java.util.Map;

public class NetRecure extends NetBase {
    public void getRecureTags(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        // No recure or tag key is added here, so any filter the request needs has to be put in
        // param by the caller.
        this.SendTdkRecure("/getRecureTags", param, callBack, args);
    }

    public void getRecommendRecuresVideo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkRecure("/getRecommendRecuresVideo", param, callBack, args);
    }

    public void getTagRecuresVideo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkRecure("/getTagRecuresVideo", param, callBack, args);
    }

    /**
     * From here down the methods use SendTdkVideo rather than SendTdkRecure. Only the sender and
     * the path string decide where each request goes, so moving a path to the other sender changes
     * its destination.
     */
    public void addVideoReadNum(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkVideo("/addVideoReadNum", param, callBack, args);
    }

    public void commentVideo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkVideo("/commentVideo", param, callBack, args);
    }

    public void getUserVideoStatus(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkVideo("/getUserVideoStatus", param, callBack, args);
    }

    public void goodVideo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkVideo("/goodVideo", param, callBack, args);
    }

    public void collectionVideo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkVideo("/collectionVideo", param, callBack, args);
    }

    public void getUserCollectionVideo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkVideo("/getUserCollectionVideo", param, callBack, args);
    }

    public void getVideoComments(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkVideo("/getVideoComments", param, callBack, args);
    }
}
