/*
 * Collects the client calls for courses, actions, sport records and statistics, running routes,
 * rankings, articles and pages, a host game lookup, stations and music, and sport settings. Every
 * method except CreateRunRoute is one forwarding call that passes its param map, callBack and args
 * unchanged, with a fixed path string, to a NetBase sender chosen by topic: SendTdkCourse,
 * SendTdkSport, SendTdkArticle, SendTdkGame or SendTdkAme. CreateRunRoute alone builds data of its
 * own, turning a list of files into a numbered picture map for Send. The class holds no fields and
 * returns nothing, so it imposes no call order, and any reply arrives only through the callBack
 * given to NetBase.
 */
package com.ixtetec.ixtetec.net;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NetSport extends NetBase {
    /**
     * Course paths carry the full "/ixtetec/tdk/..." prefix and are handed to SendTdkCourse exactly
     * as written.
     */
    public void GetCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/course", param, callBack, args);
    }

    public void GetCourseNumWithType(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/courseNum", param, callBack, args);
    }

    public void GetCourseAction(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/courseAction", param, callBack, args);
    }

    public void GetUserJoinCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getUserJoinCourse", param, callBack, args);
    }

    /**
     * JoinCourse and OutCourse are separate requests that share one sender. Which course is meant,
     * and for whom, travels only in param.
     */
    public void JoinCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/joinCourse", param, callBack, args);
    }

    public void OutCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/outCourse", param, callBack, args);
    }

    public void GetCourseSignin(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getCourseSignin", param, callBack, args);
    }

    /**
     * The class keeps no course state. Nothing here stops FinishCourse or ExitCourse from being
     * sent without an earlier BeginCourse, so any such order is the caller's to keep.
     */
    public void FinishCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/finishCourse", param, callBack, args);
    }

    public void BeginCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/beginCourse", param, callBack, args);
    }

    public void GetCoursePlay(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getCoursePlay", param, callBack, args);
    }

    public void ExitCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/exitCourse", param, callBack, args);
    }

    /**
     * Sport paths come in two forms under the same sender. Some carry the "/ixtetec/tdk/sport"
     * prefix, while others, such as "/getStatisticSportDay", are bare. The string is passed on
     * unchanged, so editing its prefix changes the path that is sent.
     */
    public void BeginSport(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/beginSport", param, callBack, args);
    }
    public void GetSport(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getSportData", param, callBack, args);
    }

    public void GetSportBrief(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getSportBrief", param, callBack, args);
    }

    /**
     * The update carries its data only in param. Nothing ties it to an earlier BeginSport call, so
     * any session key has to be put in param by the caller.
     */
    public void UpdateSportData(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/updateSportData", param, callBack, args);
    }

    public void SendShare(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        // The path sent is "/shapeSportData", a bare one of the second form. The sender gets this
        // string whatever the method is called.
        SendTdkSport("/shapeSportData", param, callBack,args);
    }

    public void SendGetSportLevels(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSport("/getSportLevels", param, callBack,args);
    }

    public void SendGetUserSportLevels(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        SendTdkSport("/getUserSportLevels", param, callBack,args);
    }

    /**
     * Only the overall statistic carries the prefix. The Day, Week, Mon and Year variants below
     * are bare, and each period comes in a plain and a ByDate form, eight bare paths in all. Any
     * date they use goes in param.
     */
    public void GetStatisticSport(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getStatisticSport", param, callBack, args);
    }

    public void GetStatisticSportDay(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportDay", param, callBack, args);
    }

    public void GetStatisticSportDayByDate(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportDayByDate", param, callBack, args);
    }

    public void GetStatisticSportWeek(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportWeek", param, callBack, args);
    }

    public void GetStatisticSportWeekByDate(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportWeekByDate", param, callBack, args);
    }

    public void GetStatisticSportMon(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportMon", param, callBack, args);
    }

    public void GetStatisticSportMonByDate(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportMonByDate", param, callBack, args);
    }

    public void GetStatisticSportYear(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportYear", param, callBack, args);
    }

    public void GetStatisticSportYearByDate(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getStatisticSportYearByDate", param, callBack, args);
    }

    /**
     * This is the only method in the class that sends files. It calls Send directly with the base
     * "/api/ixtetec/tdk/sport" instead of going through SendTdkSport, and passes the pictures as
     * their own map beside param.
     */
    public void CreateRunRoute(Map<String,Object> param, ArrayList<File>pictures,NetCallBack callBack, final String args){
        // Keys are numbered from 1, not 0, so three pictures give image1, image2 and image3. An
        // empty list leaves the map empty but the request is still sent. A null list throws
        // NullPointerException at pictures.size() before anything is sent.
        Map<String,Object> picturesMap=new HashMap<>();
        for(int i=0;i<pictures.size();++i)
        {
            // Keys come from the index, not the file, so the same File listed twice gets two keys.
            // A HashMap keeps no order, so the numbers in the keys, not iteration order, carry the
            // pictures' sequence.
            picturesMap.put("image"+(i+1), pictures.get(i));
        }
        // The base "/api/ixtetec/tdk/sport" and the path are separate strings here. Because
        // SendTdkSport is not used, a change made to that sender does not reach this call.
        this.Send("/api/ixtetec/tdk/sport","/ixtetec/tdk/sport/createRunRoute",param, callBack,args,picturesMap);
    }
    /**
     * The route reads go back to SendTdkSport in the prefixed form. GetRouteNearby and GetRouteHot
     * differ only in path, so any location or paging keys must be in param.
     */
    public void GetRoute(Map<String,Object> param, NetCallBack callBack, final String args){
        this.SendTdkSport("/ixtetec/tdk/sport/getRoute", param, callBack, args);
    }
    public void GetRouteNearby(Map<String,Object> param, NetCallBack callBack, final String args){
        this.SendTdkSport("/ixtetec/tdk/sport/getRouteNearby", param, callBack, args);
    }
    public void GetRouteHot(Map<String,Object> param, NetCallBack callBack, final String args){
        this.SendTdkSport("/ixtetec/tdk/sport/getRouteHot", param, callBack, args);
    }
    public void GetRouteSignInInfo(Map<String,Object> param, NetCallBack callBack, final String args){
        this.SendTdkSport("/ixtetec/tdk/sport/getRouteSignInInfo", param, callBack, args);
    }
    public void GetRouteDirectors(Map<String,Object> param, NetCallBack callBack, final String args){
        this.SendTdkSport("/ixtetec/tdk/sport/getRouteDirectors", param, callBack, args);
    }
    /**
     * The weekly ranking and its friend variant differ only in path. Any user whose friends are
     * ranked is identified through param or NetBase, not here.
     */
    public void GetSportRankingWeek(Map<String,Object> param, NetCallBack callBack, final String args){
        this.SendTdkSport("/ixtetec/tdk/sport/getSportRankingWeek", param, callBack, args);
    }
    public void GetSportRankingWeekFriend(Map<String,Object> param, NetCallBack callBack, final String args){
        this.SendTdkSport("/ixtetec/tdk/sport/getSportRankingWeekFriend", param, callBack, args);
    }

    public void GetSportRecommendArticle(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getSportRecommendArticle", param, callBack, args);
    }
    public void GetSportAbstractArticle(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getSportAbstractArticle", param, callBack, args);
    }
    /**
     * GetSportRecommendCourse goes through SendTdkCourse, not SendTdkSport, using the course form
     * "/ixtetec/tdk/..." with no "sport" segment. The action calls below use the same sender and
     * form.
     */
    public void GetSportRecommendCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getSportRecommendCourse", param, callBack, args);
    }

    public void GetActionBody(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getActionBody", param, callBack, args);
    }

    public void GetAction(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getAction", param, callBack, args);
    }

    public void GetSportRecommendAction(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getSportRecommendAction", param, callBack, args);
    }
    public void GetActionSignin(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getActionSignin", param, callBack, args);
    }
    /**
     * As with courses, BeginAction and FinishAction are independent requests. No action state is
     * kept here to pair them.
     */
    public void BeginAction(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/beginAction", param, callBack, args);
    }
    public void FinishAction(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/finishAction", param, callBack, args);
    }
    public void GetTagCourseCount(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/getTagCourseCount", param, callBack, args);
    }
    public void SortUserCourse(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkCourse("/ixtetec/tdk/sortUserCourse", param, callBack, args);
    }
    /**
     * AddArcicleReadNum sends "/ixtetec/tdk/addArticleReadNum" via SendTdkArticle. The method name
     * and the path are independent strings, and the article calls below share this sender.
     */
    public void AddArcicleReadNum(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkArticle("/ixtetec/tdk/addArticleReadNum", param, callBack, args);
    }

    /**
     * GetSteps sits among the article calls but uses SendTdkSport with the prefixed form.
     */
    public void GetSteps(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getSteps", param, callBack, args);
    }

    public void CommentArticle(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkArticle("/ixtetec/tdk/commentArticle", param, callBack, args);
    }

    public void GetUserArticleStatus(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkArticle("/ixtetec/tdk/getUserArticleStatus", param, callBack, args);
    }

    public void GetUserCollectionArticle(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkArticle("/ixtetec/tdk/getUserCollectionArticle", param, callBack, args);
    }

    public void GoodArticle(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkArticle("/ixtetec/tdk/goodArticle", param, callBack, args);
    }

    public void CollectionArticle(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkArticle("/ixtetec/tdk/collectionArticle", param, callBack, args);
    }

    /**
     * This is the only call through SendTdkGame. Its path adds a "/game/" segment and ends in
     * "getHostGame".
     */
    public void GetHostGameInfo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkGame("/ixtetec/tdk/game/getHostGame", param, callBack, args);
    }
    public void GetRecommendPages(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getRecommendPages", param, callBack, args);
    }
    public void GetRecommendPageInfo(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/ixtetec/tdk/sport/getRecommendPageInfo", param, callBack, args);
    }
    /**
     * Get and update are separate requests with bare paths. No setting is cached here, so a caller
     * sees an update only after asking again.
     */
    public void GetSportSetting(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/getSportSetting", param, callBack, args);
    }

    public void UpdateSportSetting(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/updateSportSetting", param, callBack, args);
    }
    /**
     * Stations and music go through SendTdkAme with bare paths. These three methods are the only
     * users of that sender in this class.
     */
    public void GetStations(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkAme("/getStations", param, callBack, args);
    }
    public void GetStation(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkAme("/getStation", param, callBack, args);
    }
    public void GetMusic(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkAme("/getMusic", param, callBack, args);
    }
    /**
     * The delete uses the bare form too. Nothing here checks param or asks for confirmation before
     * the request is handed on, so the caller owns that check.
     */
    public void DeleteSportData(Map<String, Object> param, NetCallBack callBack, final String args)
    {
        this.SendTdkSport("/deleteSportData", param, callBack, args);
    }
}
