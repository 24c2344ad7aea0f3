/*
 * Holds the band's sport target and reminder settings for two modes, outdoor and free, each with a
 * target type, three target values (distance, time, burning) and a reminder type and value.
 * Objects are filled from JSON through Set or copied from another instance, and are flattened back
 * by ToMap and ToJsonString under the same keys. sendOutdoor and sendFree push the settings to the
 * band through BTSetting. Only when the callback reports result 0 is the same map forwarded
 * through LogicMine under "sportSettingData"; otherwise a toast is shown. The position getters
 * turn a stored reminder value into its index in the option array.
 */
package com.ixtetec.ixtetec.logic.data;

import android.content.Context;

import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UtilArray;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandRingSportSettingData extends BaseData {
    public int targetType;
    /**
     * Defaults to 4, which equals Sport_Target_None, so a fresh object carries no outdoor target.
     */
    public int outdoorTargetType = 4;//室外目标
    public int outdoorTargetDistance = 0;
    public int outdoorTargetTime = 0;
    public int outdoorTargetBurning = 0;
    /**
     * Defaults to 4. getOutdoorRemindPosition searches the option array only when this is 1 or 2.
     */
    public int outdoorRemindType = 4;//1：提醒距离,2：提醒时间
    public int outdoorRemind = 0;

    /**
     * Codes 1 to 4 are the values stored in outdoorTargetType and freeTargetType.
     */
    public static final int Sport_Target_Distance = 1;//比赛目标设置，距离
    public static final int Sport_Target_Time = 2;//比赛目标设置,时间
    public static final int Sport_Target_Burning = 3;//比赛目标设置,卡路里
    public static final int Sport_Target_None = 4; //无目标

    /**
     * The free-mode fields mirror the outdoor fields and have the same defaults.
     */
    public int freeTargetType = 4;
    public int freeTargetDistance = 0;
    public int freeTargetTime = 0;
    public int freeTargetBurning = 0;
    public int freeRemindType = 4;//1：提醒距离,2：提醒时间
    public int freeRemind = 0;


    /**
     * Both position getters search this one array, including for free-mode reminders. For example,
     * outdoorRemind 1000 sits at index 2, and value 0 sits at index 0.
     */
    private int[] outdoorRemindArray = new int[]{0, 500, 1000, 2000, 3000, 300, 900, 1200};//提醒可选值

    public static final int Target_Type_outdoor = 5;//室外目标的数据结构
    public static final int Target_Type_free = 6;//自由目标的数据结构

    public HandRingSportSettingData() {
    }

    /**
     * Starts from the field defaults and then overlays whatever keys the JSON holds. A null object
     * leaves all defaults in place.
     */
    public HandRingSportSettingData(JSONObject obj) {
        Set(obj);
    }

    /**
     * Copies each outdoor and free setting from the source. All of them are ints, so the copy does
     * not share state with the source.
     */
    public HandRingSportSettingData(HandRingSportSettingData data) {
        this.outdoorTargetType = data.outdoorTargetType;
        this.outdoorTargetDistance = data.outdoorTargetDistance;
        this.outdoorTargetTime = data.outdoorTargetTime;
        this.outdoorTargetBurning = data.outdoorTargetBurning;
        this.outdoorRemindType = data.outdoorRemindType;
        this.outdoorRemind = data.outdoorRemind;

        this.freeTargetType = data.freeTargetType;
        this.freeTargetTime = data.freeTargetTime;
        this.freeTargetBurning = data.freeTargetBurning;
        this.freeRemind = data.freeRemind;
        this.freeTargetDistance = data.freeTargetDistance;
        this.freeRemindType = data.freeRemindType;

    }

    /**
     * optInt falls back to the field's current value, so a key that is missing or not numeric
     * keeps what the object already holds. Calling Set with partial JSON therefore updates only
     * the keys that are present. The key names match ToMap, so ToJsonString output can be read
     * back here.
     */
    public void Set(JSONObject obj) {
        if (null == obj) {
            return;
        }
        this.outdoorTargetType = obj.optInt("outdoorTargetType", this.outdoorTargetType);
        this.outdoorTargetDistance = obj.optInt("outdoorTargetDistance", this.outdoorTargetDistance);
        this.outdoorTargetTime = obj.optInt("outdoorTargetTime", this.outdoorTargetTime);
        this.outdoorTargetBurning = obj.optInt("outdoorTargetBurning", this.outdoorTargetBurning);
        this.outdoorRemindType = obj.optInt("outdoorRemindType", this.outdoorRemindType);
        this.outdoorRemind = obj.optInt("outdoorRemind", this.outdoorRemind);

        this.freeTargetType = obj.optInt("freeTargetType", this.freeTargetType);
        this.freeTargetTime = obj.optInt("freeTargetTime", this.freeTargetTime);
        this.freeTargetBurning = obj.optInt("freeTargetBurning", this.freeTargetBurning);
        this.freeRemind = obj.optInt("freeRemind", this.freeRemind);
        this.freeTargetDistance = obj.optInt("freeTargetDistance", this.freeTargetDistance);
        this.freeRemindType = obj.optInt("freeRemindType", this.freeRemindType);

    }

    @Override
    public String ToJsonString() {
        return new JSONObject(this.ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        // These keys must stay identical to the ones Set reads, or settings will not survive a
        // round trip.
        Map<String, Object> dst = new HashMap<String, Object>();

        dst.put("outdoorTargetType", this.outdoorTargetType);
        dst.put("outdoorTargetDistance", this.outdoorTargetDistance);
        dst.put("outdoorTargetTime", this.outdoorTargetTime);
        dst.put("outdoorTargetBurning", this.outdoorTargetBurning);
        dst.put("outdoorRemindType", this.outdoorRemindType);
        dst.put("outdoorRemind", this.outdoorRemind);

        dst.put("freeTargetType", this.freeTargetType);
        dst.put("freeTargetTime", this.freeTargetTime);
        dst.put("freeTargetBurning", this.freeTargetBurning);
        dst.put("freeRemind", this.freeRemind);
        dst.put("freeTargetDistance", this.freeTargetDistance);
        dst.put("freeRemindType", this.freeRemindType);
        return dst;
    }

    /*** 下发到手环-- 室外目标 */
    public void sendOutdoor(final Context context) {
        // Sends this object to the band for the outdoor reminder. The callback's result 0 is
        // treated as success.
        BTSetting.GetInstance().SendSetSportOutdoorRemind(this, new BlueToothBase.Callback() {
            @Override
            public void back(int result) {
                // The settings are forwarded only after the band accepts them, so a failed band
                // write never reaches LogicMine.
                if (result == 0) {
                    Map<String, Object> datas = new HashMap<String, Object>();
                    // ToMap runs inside the callback, so it reflects the fields as they are when
                    // the band replies, not as they were when the send started.
                    datas.put("sportSettingData", HandRingSportSettingData.this.ToMap());
                    LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(datas);
                } else {
                    // On failure only a toast is shown. There is no retry, and nothing is
                    // forwarded.
                    ToastGlobal.get().showToast(context, "同步手环失败");
                }
            }
        });
    }

    /*** 下发到手环-- 自由目标 */
    public void sendFree(final Context context) {
        // Same flow as sendOutdoor, but it goes through the free-mode band command.
        BTSetting.GetInstance().SendSetSportFreeRemind(this, new BlueToothBase.Callback() {
            @Override
            public void back(int result) {
                if (result == 0) {
                    Map<String, Object> datas = new HashMap<String, Object>();
                    datas.put("sportSettingData", HandRingSportSettingData.this.ToMap());
                    LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(datas);
                } else {
                    ToastGlobal.get().showToast(context, "同步手环失败");
                }
            }
        });
    }


    /*** 得到室外提醒的位置 */
    public int getOutdoorRemindPosition() {
        // A reminder type other than 1 or 2 leaves the position at 0, which is the index of the
        // value 0 in the option array.
        int position = 0;
        if (outdoorRemindType == 2) {
            position = UtilArray.indexOf(outdoorRemindArray, this.outdoorRemind);
        } else if (outdoorRemindType == 1) {
            position = UtilArray.indexOf(outdoorRemindArray, this.outdoorRemind);
        }
        return position;
    }

    /*** 得到自由提醒的位置 */
    public int getFreeRemindPosition() {
        // The free reminder value is looked up in the same outdoorRemindArray as the outdoor one.
        int position = 0;
        if (freeRemindType == 2) {
            position = UtilArray.indexOf(outdoorRemindArray, this.freeRemind);
        } else if (freeRemindType == 1) {
            position = UtilArray.indexOf(outdoorRemindArray, this.freeRemind);
        }
        return position;
    }
}
