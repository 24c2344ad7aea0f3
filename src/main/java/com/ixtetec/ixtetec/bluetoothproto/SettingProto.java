/*
 * Holds the payload layouts for the settings command (COMMAND 2). Each KEYS value maps in Protos
 * to an ordered list of named BaseProto.ParamType fields, and getProtos exposes that map.
 * TYPEALARM is a shared field list that the two alarm entries embed in their alarms field. It is
 * declared above Protos because static fields initialize in source order, and Protos would
 * otherwise read it while still null. Keys with empty lists, such as GET_ALARM and SET_RESET,
 * carry no parameters.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingProto {

    /**
     * Key numbers overlap with those of RemindProto and SportProto, so a key selects a layout only
     * in combination with this command value.
     */
    public static final int COMMAND = 2;
    /**
     * Values are hexadecimal and not contiguous: 0x0A to 0x0F, 0x11 to 0x1F, 0x24 and 0x25 have no
     * constant, so getProtos().get(0x0A) returns null. For example, 0x23 is 35 and selects the
     * SET_PHONE_OS list of os followed by reserved.
     */
    public static class KEYS {
        /**
         * Its layout uses the same Year, Month, Day, Hour, Minute order as TYPEALARM and adds a
         * trailing Second field.
         */
        public final static int SET_TIMG = 0x01;
        /**
         * SET_ALARM and GET_ALARM_RET each hold a single alarms field built from TYPEALARM with a
         * true flag, while GET_ALARM maps to an empty list.
         */
        public final static int SET_ALARM = 0x02; //设置闹钟
        public final static int GET_ALARM = 0x03; //获取闹钟列表
        public final static int GET_ALARM_RET = 0x04; //返回闹钟列表

        public final static int SET_STEP_TARGET = 0x05; // 设置步数
        /**
         * Carries no payload fields; its entry is an empty list.
         */
        public final static int SET_TIME_REQUEST = 0x06; //主动请求时间同步
        public final static int SET_SCREEN_ON = 0X07; //屏幕打开
        public final static int SET_HEART_ON = 0X08; //心率打开
        public final static int SET_TURN_ON = 0X09; //抬腕打开

        /**
         * After 0x09 the values jump to 0x10 (16) and then to 0x20 (32).
         */
        public final static int SET_USER_PROFILE = 0x10; //用户的详细信息设置
        public final static int SET_PRE_LOSS = 0x20; //设置防丢失

        public final static int SET_WALK_REMIND = 0x21; //设置久坐
        public final static int SET_HAND_WEAR = 0x22; //设置佩戴的手
        public final static int SET_PHONE_OS = 0x23; //设置系统

        public final static int SET_SPORT_TARGET = 0x26; //设置运动目标
        public final static int SET_SPORT_REMIND = 0x27; //设置运动提醒

        /**
         * Its layout pairs modCount with a mods field built by the three-argument ParamType form
         * with true, which passes no nested field list.
         */
        public final static int SET_SORT_MOD = 0x28; // 设置运动表盘排序
        public final static int SET_RESET = 0x29; //设备复位
        /**
         * 0x2A is 42. Its layout repeats the open and interval pair of SET_HEART_ON, but as a
         * separate list object.
         */
        public final static int SET_TEMPERATURE = 0x2A; // 设置是否支持体温
        public final static int GET_ALL_MOD = 0x2B; //获取模块信息
        /**
         * The reply layout names sixteen fields by the decimal strings 0 through 15, in that
         * order, each given the same second argument 0.
         */
        public final static int GET_ALL_MOD_RET = 0x2C; //获取模块信息返回
    }

    /**
     * Field list for one alarm, in the order the double-brace blocks add its entries. It is
     * public, static and mutable, and SET_ALARM and GET_ALARM_RET are both handed this same
     * object, so keep it suited to both entries.
     */
    public static ArrayList<BaseProto.ParamType> TYPEALARM = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Year", 5)); }
        { add(new BaseProto.ParamType("Month", 3)); }
        { add(new BaseProto.ParamType("Day", 4)); }
        { add(new BaseProto.ParamType("Hour", 4)); }
        { add(new BaseProto.ParamType("Minute", 5)); }
        { add(new BaseProto.ParamType("id", 2)); }
        { add(new BaseProto.ParamType("fond", 0)); }
        { add(new BaseProto.ParamType("reserve", 2)); }
        { add(new BaseProto.ParamType("dayflags", 40)); }
    };

    /**
     * Each key maps to a fresh anonymous ArrayList whose instance-initializer blocks run in source
     * order, so moving a block reorders the fields. A second put with an existing key would
     * replace the earlier list; here every KEYS constant is put exactly once.
     */
    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>(){
        {
            //时间同步
            put(KEYS.SET_TIMG, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Year", 5)); }
                { add(new BaseProto.ParamType("Month", 3)); }
                { add(new BaseProto.ParamType("Day", 4)); }
                { add(new BaseProto.ParamType("Hour", 4)); }
                { add(new BaseProto.ParamType("Minute", 5)); }
                { add(new BaseProto.ParamType("Second", 5)); }
            });

            //设置闹钟
            put(KEYS.SET_ALARM, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("alarms", 99999, TYPEALARM, true));}
            });

            //获取闹钟
            put(KEYS.GET_ALARM, new ArrayList<BaseProto.ParamType>(){
            });

            //设备返回闹钟
            put(KEYS.GET_ALARM_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("alarms", 99999, TYPEALARM, true)); }
            });

            //设置用户基础信息
            put(KEYS.SET_USER_PROFILE, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("sex", 0));}
                { add(new BaseProto.ParamType("age", 6));}
                { add(new BaseProto.ParamType("height", 8));}
                { add(new BaseProto.ParamType("weight", 9));}
                { add(new BaseProto.ParamType("reserved", 4));}
            });

            //设置防丢失
            put(KEYS.SET_PRE_LOSS, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("reserved", 3));}
                { add(new BaseProto.ParamType("level", 3));}
            });

            //设置运动目标
            put(KEYS.SET_STEP_TARGET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("target", 31));}
            });

            // 主动请求时间
            put(KEYS.SET_TIME_REQUEST, new ArrayList<BaseProto.ParamType>(){
            });

            // 设置久坐提醒
            put(KEYS.SET_WALK_REMIND, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("noonOpen", 7));}
                { add(new BaseProto.ParamType("open", 7));}
                { add(new BaseProto.ParamType("stepnum", 15));}
                { add(new BaseProto.ParamType("interval", 7));}
                { add(new BaseProto.ParamType("begintime", 7));}
                { add(new BaseProto.ParamType("endtime", 7));}
                { add(new BaseProto.ParamType("dayflag", 41));}
            });

            // 设置手环佩戴
            put(KEYS.SET_HAND_WEAR, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("hand", 7));}
            });

            //设置手机平台
            put(KEYS.SET_PHONE_OS, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("os", 7));}
                { add(new BaseProto.ParamType("reserved", 7));}
            });

            //设置屏幕亮屏
            put(KEYS.SET_SCREEN_ON, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("open", 7));}
            });

            // 设置心率打开
            put(KEYS.SET_HEART_ON, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("open", 7));}
                { add(new BaseProto.ParamType("interval", 7));}
            });

            //设置抬腕亮屏
            put(KEYS.SET_TURN_ON, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("open", 7));}
            });

            //设置运动类型目标
            put(KEYS.SET_SPORT_TARGET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("sportType", 7));}
                { add(new BaseProto.ParamType("sportTargetType", 7));}
                { add(new BaseProto.ParamType("targetNum", 24));}
            });

            //设置运动提醒
            put(KEYS.SET_SPORT_REMIND, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("sportType", 7));}
                { add(new BaseProto.ParamType("sportRemindType", 7));}
                { add(new BaseProto.ParamType("remindNum", 24));}
            });

            //设置表盘排序
            put(KEYS.SET_SORT_MOD, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("modCount", 7));}
                { add(new BaseProto.ParamType("mods", 3, true));}
            });

            //复位, 不带任何参数
            put(KEYS.SET_RESET, new ArrayList<BaseProto.ParamType>(){
            });

            //设置温度
            put(KEYS.SET_TEMPERATURE, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("open", 7));}
                { add(new BaseProto.ParamType("interval", 7));}
            });

            // 获取模块信息
            put(KEYS.GET_ALL_MOD, new ArrayList<BaseProto.ParamType>(){
            });

            // 获取模块信息返回
            put(KEYS.GET_ALL_MOD_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("0", 0));}
                { add(new BaseProto.ParamType("1", 0));}
                { add(new BaseProto.ParamType("2", 0));}
                { add(new BaseProto.ParamType("3", 0));}
                { add(new BaseProto.ParamType("4", 0));}
                { add(new BaseProto.ParamType("5", 0));}
                { add(new BaseProto.ParamType("6", 0));}
                { add(new BaseProto.ParamType("7", 0));}
                { add(new BaseProto.ParamType("8", 0));}
                { add(new BaseProto.ParamType("9", 0));}
                { add(new BaseProto.ParamType("10", 0));}
                { add(new BaseProto.ParamType("11", 0));}
                { add(new BaseProto.ParamType("12", 0));}
                { add(new BaseProto.ParamType("13", 0));}
                { add(new BaseProto.ParamType("14", 0));}
                { add(new BaseProto.ParamType("15", 0));}
            });
        }
    };

    /**
     * Returns the live Protos map, not a copy, so a change made through it affects every later
     * caller.
     */
    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
