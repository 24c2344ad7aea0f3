/*
 * Holds the short public view of a user: name, picture, sex, QR code, note, level and background.
 * It is read from a JSON object and written back as a map.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserDataBrief extends BaseData {
    public int userSex  = SEX_MEN;
    public String userName = "";
    public String userImg  = "";
    public String qrCode        = "";
    public String note          = "";
    public int level            = 0;
    public String  userBg    = "";

    public static final int SEX_MEN = 1;
    public static final int SEX_WOMEN = 2;

    /**
     * The only constructor; a null object leaves the field initial values in place.
     */
    public UserDataBrief(JSONObject object){
        Set(object);
    }

    /**
     * Unlike UserData's merge, each call overwrites every field. A missing key resets its field to
     * a fixed default such as SEX_MEN or empty text.
     */
    public void Set(JSONObject object){
        if(object == null) return;

        userName        = object.optString("userName", "");
        userImg         = object.optString("userImg", "");
        userSex         = object.optInt("userSex", SEX_MEN);
        qrCode          = object.optString("qrCode", "");
        note            = object.optString("note", "");
        // Level is read from the "growNum" key, while ToMap writes it as "level".
        level           = object.optInt("growNum", 0);
        userBg          = object.optString("userBg", "");
        // A literal "null" text value becomes empty text.
        userBg = userBg.equals("null") ? "" : userBg;
    }


    public Map<String, Object> ToMap(){
        Map<String, Object> map = new HashMap<>();

        map.put("userSex"       , userSex     );
        map.put("userName"      , userName    );
        map.put("userImg"       , userImg     );
        map.put("qrCode"        , qrCode      );
        map.put("note"          , note        );
        map.put("level"         , level       );
        map.put("userBg"        , userBg      );

        return map;
    }
}
