/*
 * Holds a full user profile: login sources, body figures, social and device ids, location,
 * counters, and nested week target and tag objects. Set merges a JSON object into the current
 * values, and each missing key keeps what the field already holds, so one instance can take
 * partial updates. ToMap writes the fields back, nesting the week target and tag as maps. Boolean
 * flags are read from 0/1 integers. LOGIN_TYPE and isUpdate are static, so every instance shares
 * them and no user carries their own copy.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData extends BaseData implements Serializable{
    private static final String TAG = "===UserData";

    // 注册来源
    public int registerSource = USER_TYPE_TOURIST;
    // 登陆来源
    public int loginSource = USER_TYPE_TOURIST;

    public boolean studentAuth = false;

    public long userId      = 0;
    public int userSex      = SEX_MEN;
    public int height       = 0;
    public int weight       = 0;
    public int stepNum      = 0;
    public int tag          = 0;
    /**
     * Starts as USER_TYPE_TOURIST (0), the same starting value as registerSource and loginSource.
     */
    public int userType     = USER_TYPE_TOURIST;
    public boolean firstLogin = false;
    public long updateTime  = 0;
    public long syncTime    = 0;

    /**
     * Starts at whatever DateUtils.GetCurServerDate returns when the instance is built. Set keeps
     * that value if the JSON has no birthday.
     */
    public long birthday    = DateUtils.GetCurServerDate();
    public String userName  = "";
    public String userImg   = "";
    public String qrCode    = "";
    public String note      = "";
    public String userBg    = "";

    /**
     * Separate from identifier below; each is read and written under its own key.
     */
    public String identifer = "";

    public String wxId      = "";
    public String wxName    = "";
    public String qqId      = "";
    public String sinaId    = "";

    public String deviceToken = "";
    public String deviceModel = "";
    public String deviceOs    = "";
    public String createdTime = "";
    public String areaCode    = "";
    /**
     * Created here so Set and ToMap can call into them without a null check.
     */
    public WeekTarget weekTarget = new WeekTarget();
    public UserTag userTag      = new UserTag();

    public long address = 0;
    /**
     * These start as null, and Set keeps null when a key is missing because the fallback is the
     * current value.
     */
    public String country;
    public String province;
    public String city;
    public String district;

    public int dailyNum=0;
    public int fanNum=0;
    public int followNum=0;
    public int goodNum=0;
    public int commentNum=0;
    public int collectionNum=0;
    public int sportsGroupNum=0;

    public String identifier;
    public String password;
    public String session;
    public long time=0;
    public boolean isBlock;
    public boolean isConcern;
    public boolean isMutualConcern;
    public int status;


    /**
     * Codes for userSex; a new instance starts as SEX_MEN.
     */
    public static final int SEX_MEN = 1;
    public static final int SEX_WOMEN = 2;

    /**
     * Static and not final, so one value is shared by all instances. As a static field it is not
     * part of the serialized object, and ToMap does not write it.
     */
    public static int LOGIN_TYPE;  //1注册   2 自动登陆 3手动登陆
    public static final int LOGIN_TYPE_REGISTER = 1;
    public static final int LOGIN_TYPE_AUTO = 2;
    public static final int LOGIN_TYPE_MANUAL = 3;

    public static final int SPORT_TARGET_FAT    = 1;
    public static final int SPORT_TARGET_LNC    = 2;
    public static final int SPORT_TARGET_SHAPE  = 3;

    public static final int USER_TYPE_TOURIST   = 0;
    public static final int USER_TYPE_TEL       = 1;
    public static final int USER_TYPE_TEL_CODE  = 2;
    public static final int USER_TYPE_WECHAT    = 3;
    public static final int USER_TYPE_QQ        = 4;
    public static final int USER_TYPE_SINA      = 5;
    public static final int USER_TYPE_TEST      = 255;

    /**
     * Static like LOGIN_TYPE, so one flag serves all instances.
     */
    public static boolean isUpdate = false;


    public UserData(){}
    /**
     * Starts from the field defaults and applies the object through Set.
     */
    public UserData(JSONObject object){
        Set(object);
    }

    public void Set(JSONObject object){
        if(object == null) return;

        try {

            // 注册
            registerSource = object.optInt("registerSource", registerSource);

            // 登陆
            loginSource= object.optInt("loginSource",loginSource);

            // The current flag turned into 1 or 0 is the fallback, so a missing key keeps it. Any
            // value other than 1 reads as false.
            studentAuth= object.optInt("studentAuth",this.studentAuth?1:0)==1;

            // 用户ID
            userId = object.optLong("userId", userId);
            // 用户名
            userName = object.optString("userName", userName);
            // 用户头像
            userImg = object.optString("userImg", userImg);
            // 性别
            userSex=object.optInt("userSex", userSex);
            // 身高
            height=object.optInt("height", height);
            // 体重
            weight=object.optInt("weight", weight);
            // 步数
            stepNum = object.optInt("stepNum", stepNum);
            // 二维码
            qrCode = object.optString("qrCode", qrCode);
            // 出生年月日
            birthday = object.optLong("birthday", birthday);
            // 更新时间
            updateTime = object.optLong("updateTime", updateTime);
            // 同步时间
            syncTime = object.optLong("syncTime", syncTime);
            // 说明
            note = object.optString("note", note);
            // 标签
            tag = object.optInt("tag", tag);
            // 个人中心背景
            userBg = object.optString("userBg", userBg);

            createdTime = object.optString("created_at", createdTime);
            areaCode = object.optString("areaCode", areaCode);

            // Runs after userBg is read above and turns a literal "null" text value into empty
            // text.
            userBg = userBg.equals("null") ? "" : userBg;
            userType = object.optInt("userType", userType);
            // 用户身份标示
            identifer = object.optString("identifer", identifer);

            // 微信ID
            wxId = object.optString("wxId", wxId);
            wxName = object.optString("wxName", wxName);
            // QQID
            qqId = object.optString("qqId", qqId);
            // sinaID
            sinaId = object.optString("sinaId", sinaId);

            deviceToken = object.optString("deviceToken", deviceToken);
            deviceModel = object.optString("deviceModel", deviceModel);
            deviceOs = object.optString("deviceOs", deviceOs);
            // Same 0/1 handling as studentAuth.
            firstLogin = object.optInt("firstLogin", firstLogin ? 1:0) == 1;


            // 周目标
            JSONObject openweekTarget = new JSONObject(object.optString("weekTarget", weekTarget.ToJsonString()));
            weekTarget.Set(openweekTarget);
            // 标签
            JSONObject objTag = object.optJSONObject("userTag");
            // userTag is touched only when the key holds an object, so a missing or non-object
            // value keeps the existing tag.
            if(objTag != null)
                userTag.Set(objTag);


            address = object.optLong("address",address);
            country = object.optString("country",country);
            province = object.optString("province",province);
            city = object.optString("city",city);
            district = object.optString("district",district);
            dailyNum = object.optInt("dailyNum",dailyNum);
            fanNum = object.optInt("fanNum",fanNum);
            followNum = object.optInt("followNum",followNum);
            goodNum = object.optInt("goodNum",goodNum);
            commentNum = object.optInt("commentNum",commentNum);
            collectionNum = object.optInt("collectionNum",collectionNum);
            sportsGroupNum = object.optInt("sportsGroupNum",sportsGroupNum);

            identifier = object.optString("identifier",identifier);
            password = object.optString("password",password);
            session = object.optString("session",session);
            time = object.optLong("time",time);
            // The three relation flags use the same 0/1 reading as studentAuth, each falling back
            // to its current value.
            isBlock = object.optInt("isBlock",isBlock?1:0)==1;
            isConcern = object.optInt("isConcern",isConcern?1:0)==1;
            isMutualConcern = object.optInt("isMutualConcern",isMutualConcern?1:0)==1;
            status = object.optInt("status",status);


        }catch (JSONException e){
            // the raw object holds password and session, so it is not logged
            LogUtils.d(TAG, String.format("Parse %s error:%s", getClass().getSimpleName(), e.getLocalizedMessage()));

        }
    }

    public String ToJsonString(){
        return new JSONObject(ToMap()).toString();
    }

    /**
     * studentAuth and firstLogin go out as 1 or 0, matching how Set reads them. weekTarget and
     * userTag are written as nested maps built by their own ToMap.
     */
    public Map<String, Object> ToMap(){
        Map<String, Object> map     = new HashMap<>();

        // 注册来源
        map.put("registerSource"    , registerSource);
        // 登陆来源
        map.put("loginSource"       ,  loginSource );

        map.put("studentAuth",studentAuth?1:0);

        // 用户ID
        map.put("userId"     ,         userId      );
        // 用户性别
        map.put("userSex"    ,         userSex     );
        // 用户身高
        map.put("height"     ,         height      );
        // 体重
        map.put("weight"     ,         weight      );
        // 步数
        map.put("stepNum"    ,         stepNum     );
        // 出生年月日
        map.put("birthday"   ,         birthday    );
        // 用户名
        map.put("userName"   ,         userName    );
        // 头像
        map.put("userImg"    ,         userImg     );
        // 二维码
        map.put("qrCode"     ,         qrCode      );
        // 注释
        map.put("note"       ,         note        );
        // 标签
        map.put("tag"        ,         tag         );
        // 更新时间
        map.put("updateTime" ,         updateTime  );
        // 同步时间
        map.put("syncTime"   ,        syncTime     );
        // 用户类型
        map.put("userType"   ,  userType           );

        // 用户身份标示
        map.put("identifer"  ,identifer            );

        // 微信ID
        map.put("wxId"       ,wxId                 );
        // 微信名
        map.put("wxName"     ,wxName               );
        // QQID
        map.put("qqId"       ,qqId                 );
        // sinaID
        map.put("sinaId"     ,sinaId               );

        // 是否首次登录
        map.put("firstLogin"     ,firstLogin ? 1:0   );

        map.put("deviceToken", deviceToken);
        map.put("deviceModel", deviceModel);
        map.put("deviceOs", deviceOs);

        map.put("createdTime",createdTime);
        map.put("areaCode", areaCode);

        // 周目标
        map.put("weekTarget", weekTarget.ToMap());
        // 标签
        map.put("userTag", userTag.ToMap());


        map.put("address",address);
        map.put("country",country);
        map.put("province",province);
        map.put("city",city);
        map.put("district",district);
        map.put("dailyNum",dailyNum);
        map.put("fanNum",fanNum);
        map.put("followNum",followNum);
        map.put("goodNum",goodNum);
        map.put("commentNum",commentNum);
        map.put("collectionNum",collectionNum);
        map.put("sportsGroupNum",sportsGroupNum);
        map.put("identifier",identifier);
        map.put("password",password);
        map.put("session",session);
        map.put("time",time);
        map.put("isBlock",isBlock);
        map.put("isConcern",isConcern);
        map.put("isMutualConcern",isMutualConcern);
        map.put("status",status);



        return map;
    }
}
