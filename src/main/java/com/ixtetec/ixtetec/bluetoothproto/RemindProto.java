/*
 * Describes, for each reminder key under COMMAND 4, the ordered list of named BaseProto.ParamType
 * fields in that key's payload, built once when the class is initialized. The KEYS constants are
 * the lookup keys into the Protos map, and getProtos hands that map to callers. A key whose list
 * is empty, such as PHONE_OFFHOOK, carries no fields. List order is field order, because each
 * double-brace block adds one entry in turn.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemindProto {
    /**
     * Key numbers repeat across RemindProto, SettingProto and SportProto: key 1 is PHONE_RINGING
     * here but SET_TIMG in SettingProto. A key therefore selects a layout only together with this
     * command value.
     */
    public static final int COMMAND = 4;
    public static class KEYS {
        public static final int PHONE_RINGING = 1;  //来电
        public static final int PHONE_OFFHOOK = 2;  //接电话摘机
        public static final int PHONE_IDLE = 3;  //挂机

        public static final int SMS_REMIND = 4;  // 短信提醒
        public static final int IDLE_CALL = 5;  // 空闲来电
        public static final int IGNORE_CALL = 6; //忽略来电

        public static final int GET_LATTICE = 7;  // 获取点阵图
        public static final int RETURN_LATTICE = 8; // 返回点阵图

        /**
         * The UTF-8 variant keeps the field names and order of PHONE_RINGING. From NumLen on it
         * passes different numbers to ParamType, so the two layouts cannot be used in place of
         * each other.
         */
        public static final int PHONE_RINGING_UTF8 = 9; // 来电通知,UTF8编码
        public static final int SMS_REMIND_UTF8 = 10; // 短信提醒
    }

    /**
     * Maps each KEYS value to its field list, and every constant in KEYS has exactly one entry.
     * The map is a mutable, non-final HashMap. A key with no entry, such as 11, makes HashMap.get
     * return null.
     */
    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>(){
        { //来电通知
            // Each put stores a fresh anonymous ArrayList. The GET_LATTICE and RETURN_LATTICE
            // lists are equal in content but are separate objects, so changing one does not reach
            // the other.
            put(KEYS.PHONE_RINGING, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Day", 4)); }
                { add(new BaseProto.ParamType("Hour", 4)); }
                { add(new BaseProto.ParamType("Minute", 5)); }
                { add(new BaseProto.ParamType("NumLen", 3)); }
                { add(new BaseProto.ParamType("NameLen", 3)); }
                { add(new BaseProto.ParamType("NumText", 99998)); }
                { add(new BaseProto.ParamType("NameText", 99998)); }
            });

            // 来电电话摘机
            put(KEYS.PHONE_OFFHOOK, new ArrayList<BaseProto.ParamType>(){});

            // 来电电话挂机
            put(KEYS.PHONE_IDLE, new ArrayList<BaseProto.ParamType>(){});

            // 短信提醒
            put(KEYS.SMS_REMIND, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Day", 4)); }
                { add(new BaseProto.ParamType("Hour", 4)); }
                { add(new BaseProto.ParamType("Minute", 5)); }
                { add(new BaseProto.ParamType("Len", 7)); }
                { add(new BaseProto.ParamType("Content", 99998)); }
            });

            // 空闲来电
            put(KEYS.IDLE_CALL, new ArrayList<BaseProto.ParamType>(){});

            // 忽略来电
            put(KEYS.IGNORE_CALL, new ArrayList<BaseProto.ParamType>(){});

            // 获取点阵图
            put(KEYS.GET_LATTICE, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Type", 7)); }
                { add(new BaseProto.ParamType("Lenght", 7)); }
                { add(new BaseProto.ParamType("Content", 100)); }
            });

            // 返回点阵图
            put(KEYS.RETURN_LATTICE, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Type", 7)); }
                { add(new BaseProto.ParamType("Lenght", 7)); }
                { add(new BaseProto.ParamType("Content", 100)); }
            });

            // 来电提醒, UTF-8
            put(KEYS.PHONE_RINGING_UTF8, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Day", 4)); }
                { add(new BaseProto.ParamType("Hour", 4)); }
                { add(new BaseProto.ParamType("Minute", 5)); }
                { add(new BaseProto.ParamType("NumLen", 7)); }
                { add(new BaseProto.ParamType("NameLen", 7)); }
                { add(new BaseProto.ParamType("NumText", 100)); }
                { add(new BaseProto.ParamType("NameText", 100)); }
            });

            // 短信提醒
            put(KEYS.SMS_REMIND_UTF8, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Day", 4)); }
                { add(new BaseProto.ParamType("Hour", 4)); }
                { add(new BaseProto.ParamType("Minute", 5)); }
                { add(new BaseProto.ParamType("TitleLen", 7)); }
                { add(new BaseProto.ParamType("ContentLen", 7)); }
                { add(new BaseProto.ParamType("TitleText", 100)); }
                { add(new BaseProto.ParamType("ContentText", 100)); }
            });
        }
    };

    /**
     * Returns the Protos map itself, not a copy, so a change a caller makes to it or to its lists
     * is seen by every later lookup.
     */
    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
