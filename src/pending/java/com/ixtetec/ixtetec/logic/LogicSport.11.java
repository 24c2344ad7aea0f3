package com.ixtetec.ixtetec.logic;

import android.content.Intent;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetec.ixtetec.logic.data.ActionSigninData;
import com.ixtetec.ixtetec.logic.data.AmeMusic;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportRankingWeek;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetSport;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sport-side logic. Each Send method builds a parameter map and hands it to NetSport together with
 * its response callback. Weekly ranking results are cached in two maps keyed by integer.
 */
public class LogicSport extends LogicBase {
    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeeks = new HashMap<>();
    private Map<Integer, SportRankingWeek> mRankingWeekSelfs = new HashMap<>();

    private NetBase.NetCallBack OnUpdateSportSetting = (body, msg) -> {
        if (body != null) {
            if (body.code == 0) {
                int code = body.code;
                String m = body.msg;
            }
        }
    };

    /**
     * Every callback is an empty default, so a listener overrides only the results it cares about.
     */
    public static class Listener {
        public void GetSportRet(int code, String msg, long id) {
        }

        public void OnDeleteSportData(int code, String msg, long briefId) {
        }

        public void UpdateSportRet(int code, String msg, long id, long updateId) {
        }

        public void GetSportBriefRet(int code, String msg, Map<Long, Boolean> lastId) {
        }

        public void GetSportLevels(int code, String msg) {
        }

        public void GetCourseRet(int code, String msg, int count, Map<String, Object> addRoot) {
        }

        public void ActionJoinNumChange(int code, String msg, int joinNum) {
        }

        public void GetCourseActionRet(int code, String msg, int courseId) {
        }

        public void FinishCourseRet(int code, String msg, int courseId) {
        }

        public void GetUserSportLevels(int code, String msg) {
        }

        public void UpdateSportLevelRet(int code, String msg) {
        }

        public void UpdateStatisticSportRet(int code, String msg) {
        }

        public void UpdateStatisticSportMonRet(int code, String msg, int count) {
        }

        public void OnGetCoursePlay(int code, String msg, int updateSize, ArrayList<CourseSigninData> updateList) {
        }

        public void GetCourseNumWithTypeRet(int code, String msg, int courseCount) {
        }

        public void OnChangeJoinCourse(int code, String msg, Map<Integer, Boolean> courseId) {
        }

        public void UpdateStatisticSportMonRetByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportDayByWeek(List<SportDataStatistic> data, int code, String msg) {

        }

        public void UpdateStatisticSportDayByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportDayByMonth(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportDayRet(int code, String msg, int count) {
        }

        public void UpdateStatisticSportWeekRet(int code, String msg, int count) {
        }

        public void UpdateStatisticSportWeekRetByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void UpdateStatisticSportYearRet(int code, String msg, int count) {
        }

        public void UpdateStatisticSportYearRetByDate(List<SportDataStatistic> data, int code, String msg) {
        }

        public void OnCreateRoute(int code, String msg, long id) {
        }

        public void OnSelRoute(RunRouteData route) {
        }

        public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void OnGetRouteData(int code, String msg) {
        }

        public void OnGetRouteDataNearby(int code, String msg, ArrayList<Long> data) {
        }

        public void OnGetRouteDataHot(int code, int count, ArrayList<Long> data) {
        }

        public void OnGetRouteSignin(int code, String msg, RunRouteSigninData data) {
        }

        public void OnGetRouteDirectors(int code, String msg, ArrayList<RunRouteSigninData.Director> data) {
        }

        public void OnGetSysTime(String data) {
        }

        public void OnUpdatePlayStation(){

        }

        public void OnVoiceSettingUpdate(){

        }

        public void OnSportSettingUpdate(int code, String msg){

        }

        public void RunOutdoorStartCountDown(){

        }

        public void OnGetSportRankingWeek(int code, String msg){

        }

        public void OnGetSportRankingWeekFriend(int code, String msg){

        }

        public void OnGetSportRecommendArticle(int code, String msg){

        }

        public void OnGetSportAbsractArticle(int code, String msg){

        }

        public void OnGetSportRecommendCourse(int code, String msg){

        }

        public void OnGetActionBody(int code, String msg){

        }

        public void OnGetAction(int code, String mag, String bodyType, ArrayList<Integer> lastId){

        }

        public void OnGetSportRecommendAction(int code, String msg){

        }

        public void OnGetActionSignin(int code, String msg, ArrayList<ActionSigninData> data){

        }

        public void OnGetCourseSignin(int code, String msg, ArrayList<CourseSigninData> data){

        }

        public void OnGetSteps(int code, String msg, int cnt){

        }

        public void OnCommentArticle(int code, String msg){

        }

        public void OnGetUserArticleStatus(int code, String msg, String isLike, String isCollection){

        }

        public void OnGetUserCollectionArticles(int code, String msg, int length){

        }

        public void OnGoodArticle(int code, String msg){

        }

        public void OnCollectionArticle(int code, String msg){

        }

        public void OnAddArticleReadNum(int code, String msg, long id){

        }

        public void OnGetTagCourseCount(int code, String msg, Map<Integer, Map<Integer, Integer>> typeTag){

        }

        public void OnGetHostGameInfo(int code, String msg){

        }

        public void OnGetRecommendPages(int code, String msg){

        }

        public void OnGetAmeStations(int code, String msg, int lastId){

        }

        public void OnGetAmeStation(int code, String msg, String id, int lastId){

        }

        public void OnGetAmeMusic(int code, String msg, String id, AmeMusic ameMusic){

        }
    }

    public void SendGetRoute(ArrayList<Long> id, String CookieId) {
        Map<String, Object> map = new HashMap<>();
        // The whole id list is sent as one array in a single request.
        map.put("id", id);
        NetMgr.Get(NetSport.class).GetRoute(map, OnGetRoute, CookieId);
    }

    public void SendGetRouteNearby(LatLng latlng) {
        Map<String, Object> map = new HashMap<>();
        // A null latlng throws a NullPointerException here.
        map.put("latitude", latlng.latitude);
        map.put("longitude", latlng.longitude);
        NetMgr.Get(NetSport.class).GetRouteNearby(map, OnGetRouteNearby, null);
    }

    public void SendGetRouteHot(int cityCode, int offset, int size, String CookieId) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", cityCode);
        // This endpoint takes the page start under "start", while the ranking and action requests
        // use "offset". Keep each key as the endpoint expects.
        map.put("start", offset);
        map.put("limit", size);
        NetMgr.Get(NetSport.class).GetRouteHot(map, OnGetRouteHot, CookieId);
    }

    public void SendGetRouteSignInInfo(long routeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("routeId", routeId);

        NetMgr.Get(NetSport.class).GetRouteSignInInfo(map, OnGetRouteSignInInfo, null);
    }

    public void SendGetRouteDirectors(long routeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("routeId", routeId);

        NetMgr.Get(NetSport.class).GetRouteDirectors(map, OnGetRouteDirectors, null);
    }

    /**
     * Unlike the full refresh, this paged single-type request clears neither cache.
     */
    public void SendGetSportRankingWeekByType(int type, int start, int limit){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(type);
        map.put("types", types);
        map.put("offset", start);
        map.put("limit", limit);
        NetMgr.Get(NetSport.class).GetSportRankingWeek(map, OnGetSportRankingWeek, null);
    }

    public void SendGetSportRankingWeekFriendByType(int type, int start, int limit){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(type);
        map.put("types", types);
        map.put("offset", start);
        map.put("limit", limit);
        NetMgr.Get(NetSport.class).GetSportRankingWeekFriend(map, OnGetSportRankingWeekFriend, null);
    }

    // 获取本周运动排名
    public void SendGetSportRankingWeek(){
        // A full weekly refresh empties both ranking caches before the request is sent, so nothing
        // from an earlier refresh survives into the new result.
        mSportRankingWeeks.clear();
        mRankingWeekSelfs.clear();

        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        // The same five type values, in the order 3, 0, 2, 1, 4, are sent by several requests in
        // this class; keep them consistent when changing one.
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportRankingWeek(map, OnGetSportRankingWeek, null);
    }

    // 获取本周好友运动排名
    public void SendGetSportRankingWeekFriend(){
        // Only the ranking list cache is emptied here; entries in mRankingWeekSelfs are kept from
        // the last full refresh.
        mSportRankingWeeks.clear();
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportRankingWeekFriend(map, OnGetSportRankingWeekFriend, null);
    }

    // 获取推荐帖子
    public void SendGetSportRecommendArticle(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);
        // Only the recommended article and course requests append 9999 to the type list.
        types.add(9999);

        map.put("types", types);

        ArrayList<Integer> atl_types = new ArrayList<>();
        atl_types.add(3);
        // Only article type 3 is requested alongside the sport types.
        map.put("articleTypes", atl_types);

        NetMgr.Get(NetSport.class).GetSportRecommendArticle(map, OnGetSportRecommendArticle, null);
    }

    // 获取运动简介
    public void SendGetSportAbstractArticle(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportAbstractArticle(map, OnGetSportAbstractArticle, null);
    }

    // 获取推荐课程
    public void SendGetSportRecommendCourse(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);
        types.add(9999);

        map.put("types", types);


        NetMgr.Get(NetSport.class).GetSportRecommendCourse(map, OnGetSportRecommendCourse, null);
    }

    // 获取动作类型
    public void SendGetActionBody(){
        // null is passed as the parameter map because this request carries no arguments; the same
        // holds for steps, host game info, recommend pages and sport setting.
        NetMgr.Get(NetSport.class).GetActionBody(null, OnGetActionBody, null);
    }

    // 获取动作列表
    public void SendGetAction(String type, int offset, int limit){
        Map<String, Object> map = new HashMap<>();
        map.put("bodyType", type);
        map.put("offset", offset);
        map.put("limit", limit);

        // The body type is passed as the extra parameter so the response can be matched to its
        // list. The single-action overload below passes null instead.
        NetMgr.Get(NetSport.class).GetAction(map, OnGetAction, type);
    }

    // 获取单个动作
    public void SendGetAction(int id){
        Map<String, Object> map = new HashMap<>();
        map.put("actionId", id);

        NetMgr.Get(NetSport.class).GetAction(map, OnGetAction, null);
    }

    // 获取推荐动作
    public void SendGetSportRecommendAction(){
        Map<String, Object> map = new HashMap<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(0);
        types.add(2);
        types.add(1);
        types.add(4);

        map.put("types", types);

        NetMgr.Get(NetSport.class).GetSportRecommendAction(map, OnGetSportRecommendAction, null);
    }

    // 获取用户某个动作的打卡信息
    public void SendGetActionSignin(int actionId){
        Map<String, Object> map = new HashMap<>();
        map.put("actionId", actionId);

        NetMgr.Get(NetSport.class).GetActionSignin(map, OnGetActionSignin, null);
    }

    // 获取用户某个课程的打卡信息
    public void SendGetCourseSignin(int actionId){
        Map<String, Object> map = new HashMap<>();
        // The argument named actionId is sent under the "courseId" key.
        map.put("courseId", actionId);

        NetMgr.Get(NetSport.class).GetCourseSignin(map, OnGetCourseSignin, null);
    }

    // 获取用户步数
    public void SendGetSteps(){
        NetMgr.Get(NetSport.class).GetSteps(null, OnGetSteps, null);
    }

    //评论帖子
    public void SendCommentArticle(long id, String content){
        Map<String, Object> map = new HashMap<>();
        // The article id goes under key "b", as in the status, good and collection requests.
        map.put("b", id);
        map.put("content", content);

        NetMgr.Get(NetSport.class).CommentArticle(map, OnCommentArticle, null);
    }

    //检查用户是否赞了或者收藏了某个帖子
    public void SendGetUserArticleStatus(long id){
        Map<String, Object> map = new HashMap<>();
        map.put("b", id);

        NetMgr.Get(NetSport.class).GetUserArticleStatus(map, OnGetUserArticleStatus, null);
    }

    //获取用户收藏的帖子列表
    public void SendGetUserCollectionArticle(int start, int limit){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", limit);

        NetMgr.Get(NetSport.class).GetUserCollectionArticle(map, OnGetUserCollectionArticle, null);
    }

    //获取用户收藏的帖子列表
    public void SendGetUserCollectionArticle(int start, int limit, MutableLiveData<Object[]> observer){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", limit);

        NetBase.NetCallBackWithLiveData callBackWithLiveData = new NetBase.NetCallBackWithLiveData();

        callBackWithLiveData.setNetCallback((body, extParam) -> {
            // code stays -1 and results stays null unless a body arrives with code 0.
            int code = -1;
            String msg = null;
            List<RespondGetCollectionArticle> results = null;
            if (body != null) {
                if (body.code == 0) {
                    code = body.code;
                    msg = body.msg;
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime.
                    // Without it, Gson would build maps instead of RespondGetCollectionArticle
                    // objects.
                    Type type = new TypeToken<List<RespondGetCollectionArticle>>() {
                    }.getType();
                    // If bizContent is null, Gson returns null, so observers can receive a success
                    // code with null results.
                    results = gson.fromJson(body.bizContent, type);
                }
            }

            // The server message is forwarded whenever a body exists, even on failure. With no
            // body, msg is null.
            callBackWithLiveData.onChangedWithExt(observer, code, body != null ? body.msg:msg, null, results);
        });

        NetMgr.Get(NetSport.class).GetUserCollectionArticle(map, callBackWithLiveData, null);
    }

    //点赞
    public void SendGoodArticle(long id, int isGoog){
        Map<String, Object> map = new HashMap<>();
        map.put("b", id);
        // The isGoog value is sent as "type".
        map.put("type", isGoog);

        NetMgr.Get(NetSport.class).GoodArticle(map, OnGoodArticle, null);
    }

    //收藏
    public void SendCollectionArticle(long id, int isCollection){
        Map<String, Object> map = new HashMap<>();
        map.put("b", id);
        map.put("type", isCollection);

        NetMgr.Get(NetSport.class).CollectionArticle(map, OnCollectionArticle, null);
    }

    // 获取来自后台的比赛的数据
    public void SendGetHostGameInfo(){
        NetMgr.Get(NetSport.class).GetHostGameInfo(null, OnGetHostGameInfo, null);
    }

    // 添加文章阅读数
    public void SendAddArcicleReadNum(long id){
        Map<String, Object> map = new HashMap<>();
        map.put("articleId", id);

        NetMgr.Get(NetSport.class).AddArcicleReadNum(map, OnAddArcicleReadNum, null);
    }

    public void SendGetTagCourseCount(ArrayList<Integer> types, ArrayList<Integer> tags){
        Map<String, Object> map = new HashMap<>();
        map.put("tags", tags);
        map.put("types", types);

        NetMgr.Get(NetSport.class).GetTagCourseCount(map, OnGetTagCourseCount, null);
    }

    public void SendSortUserCourse(ArrayList<Map<String, Object>> userCourses){
        Map<String, Object> map = new HashMap<>();
        map.put("userCourses", userCourses);

        NetMgr.Get(NetSport.class).SortUserCourse(map, OnSortUserCourse, null);
    }

    public void SendGetRecommendPages(){
        NetMgr.Get(NetSport.class).GetRecommendPages(null, OnGetRecommendPages, null);
    }

    /// 获取运动设置
    public void SendGetSportSetting(){
        NetMgr.Get(NetSport.class).GetSportSetting(null, OnGetSportSetting, null);
    }

    /// 更新运动设置
    public void SendUpdateSportSetting(SportSetting sportSetting){
        // A null sportSetting throws a NullPointerException here, before any request is made.
        Map<String, Object> map = sportSetting.ToMap();

        NetMgr.Get(NetSport.class).UpdateSportSetting(map, OnUpdateSportSetting, null);
    }

    /// 获取音频电台
    public void SendGetAmeStations(int start, int offset){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        // The argument named offset is sent as the page size under "limit"; start is the first
        // index.
        map.put("limit", offset);

        NetMgr.Get(NetSport.class).GetStations(map, OnGetAmeStations, null);
    }

    /// 获取音频电台下的歌曲列表
    public void SendGetAmeStation(String ID, String catalog, int start, int offset){
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("limit", offset);
        map.put("CategoryId", ID);
        map.put("CategoryCode", catalog);

        // The station ID travels as the extra parameter, matching the id argument of
        // OnGetAmeStation.
        NetMgr.Get(NetSport.class).GetStation(map, OnGetAmeStation, ID);
    }

    /// 获取歌曲详情
    public void SendGetAmeMusic(String ID){
        Map<String, Object> map = new HashMap<>();
        map.put("ItemId", ID);

        // The item ID travels as the extra parameter, matching the id argument of OnGetAmeMusic.
        NetMgr.Get(NetSport.class).GetMusic(map, OnGetAmeMusic, ID);
    }

    //获取课程动作
    public void GetCourseActions(int courseId) {
        SendGetCourseAction(courseId);
    }

    //计算消耗的卡路里，time 分钟
    private float GetCalorie(float weight, float time, int speed) {

        // Worked example: weight 60, time 30 minutes, speed 10 gives 60 * 0.5 * 30 / ((10 / 2.5) /
        // 60) = 900 / 0.0667 = 13500. Because 2.5 is a double, speed / 2.5 does not truncate. A
        // speed of 0 divides by zero in double arithmetic, so the result is Infinity rather than
        // an exception.
        return (float) (weight * (time / 60.0f) * 30.0f / ((speed / 2.5) / 60.0));
    }
}
