/*
 * Holds the payload layouts for COMMAND 5, mapping each KEYS value in Protos to an ordered list of
 * named BaseProto.ParamType fields, which getProtos returns. The private lists SDate, SDateTime,
 * SportItem, SleepItem, DeviceSleepItem, HeartRateItem, SportFreeItem and StepAttitudeItem are
 * reusable sub-layouts. Reply entries embed a date through SDate or SDateTime and pass an item
 * list, with a true flag, for their Datas field. These lists sit above Protos because static
 * fields initialize in source order, and Protos would otherwise read them while still null.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SportProto {
    /**
     * Key numbers repeat those of RemindProto and SettingProto: 0x01 is GET_DATA here but SET_TIMG
     * there. A key picks a layout only together with this command value.
     */
    public static final int COMMAND = 5;
    /**
     * Values are hexadecimal. A key with no entry, such as 0x16, makes HashMap.get return null.
     */
    public static class KEYS {
        public final static int GET_DATA = 0x01;
        public final static int SPORT_DATA_RET = 0x02;
        public final static int SLEEP_DATA_RET = 0x03;

        public final static int MORE_SPORT_DATA = 0x04;
        public final static int DEVICE_SLEEP = 0x05;
        public final static int HEART_RATE_DATA_RET = 0x06;

        public final static int BEGIN_SYNC_H = 0x07;
        public final static int END_SYNC_H = 0x08;
        public final static int SYNC_TODAY_SPORT = 0x09;
        public final static int SYNC_LAST_SPORT = 0x0A;

        public final static int OPEN_9SIX = 0x0B;
        public final static int CLOSE_9SIX = 0x0C;
        /**
         * 0xFF is 255, well apart from the 0x01 to 0x15 run of the other keys.
         */
        public final static int DATA_9SIX = 0xFF;

        public final static int GET_HEARTRATE_ONCE = 0x0D;
        public final static int GET_HEARTRATE_ONCE_RET = 0x0E;

        public final static int USER_ACTION_RET = 0x0F;
        public final static int SPORT_FREE_RET = 0x10;

        public final static int SPORT_GAIT = 0x11; //控制三轴获取步态
        public final static int SPORT_GAIT_RUN = 0x12; //三轴获取步态返回
        public final static int SPORT_GAIT_RET = 0x13; //三轴的运动状态返回

        public final static int SPORT_TEMPERATURE_RET = 0x14; //体温返回

        public final static int SPORT_CTRL = 0x15; //控制三轴获取原始值
    }

    /**
     * Date field of the sport, sleep, device sleep, heart rate, free sport, gait and temperature
     * replies. It starts with a Reserve field before Year, Month and Day.
     */
    private static ArrayList<BaseProto.ParamType> SDate = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Reserve", 0)); }
        { add(new BaseProto.ParamType("Year", 5)); }
        { add(new BaseProto.ParamType("Month", 3)); }
        { add(new BaseProto.ParamType("Day", 4)); }
    };

    /**
     * Timestamp used only by USER_ACTION_RET. Unlike SDate it has no Reserve field, and it adds
     * Hour, Min and Sec.
     */
    private static ArrayList<BaseProto.ParamType> SDateTime = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Year", 5)); }
        { add(new BaseProto.ParamType("Month", 3)); }
        { add(new BaseProto.ParamType("Day", 4)); }
        { add(new BaseProto.ParamType("Hour", 4)); }
        { add(new BaseProto.ParamType("Min", 5)); }
        { add(new BaseProto.ParamType("Sec", 5)); }
    };

    /**
     * Fields of one entry in the SPORT_DATA_RET Datas list. In that layout, Count comes before
     * Datas.
     */
    private static ArrayList<BaseProto.ParamType> SportItem = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Offset", 10)); }
        { add(new BaseProto.ParamType("Mode", 1)); }
        { add(new BaseProto.ParamType("Step", 11)); }
        { add(new BaseProto.ParamType("ActiveTime", 3)); }
        { add(new BaseProto.ParamType("Calory", 18)); }
        { add(new BaseProto.ParamType("Distance", 15)); }
    };

    private static ArrayList<BaseProto.ParamType> SleepItem = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Minutes", 15)); }
        { add(new BaseProto.ParamType("Reserve", 11)); }
        { add(new BaseProto.ParamType("Mode", 3)); }
    };

    /**
     * Holds the same names and numbers as SleepItem but is a separate list, so SLEEP_DATA_RET and
     * DEVICE_SLEEP can be changed independently.
     */
    private static ArrayList<BaseProto.ParamType> DeviceSleepItem = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Minutes", 15)); }
        { add(new BaseProto.ParamType("Reserve", 11)); }
        { add(new BaseProto.ParamType("Mode", 3)); }
    };

    /**
     * Per-entry fields for HEART_RATE_DATA_RET: an Offset, then a HeartRate value.
     */
    private static ArrayList<BaseProto.ParamType> HeartRateItem = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Offset", 7)); }
        { add(new BaseProto.ParamType("HeartRate", 7)); }
    };

    /**
     * Per-entry fields for SPORT_FREE_RET, which also carries StartOffset and Count ahead of its
     * Datas list.
     */
    private static ArrayList<BaseProto.ParamType> SportFreeItem = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Offset", 10)); }
        { add(new BaseProto.ParamType("ActionTime", 4)); }
        { add(new BaseProto.ParamType("StepCount", 10)); }
        { add(new BaseProto.ParamType("Calory", 17)); }
        { add(new BaseProto.ParamType("Distance", 10)); }
        { add(new BaseProto.ParamType("HeartRate", 7)); }
    };

    /**
     * Shared by two entries. SPORT_GAIT_RUN holds one such record as Data without the true flag,
     * and SPORT_GAIT_RET lists them as Datas with it.
     */
    private static ArrayList<BaseProto.ParamType> StepAttitudeItem = new ArrayList<BaseProto.ParamType>(){
        { add(new BaseProto.ParamType("Offset", 9)); }
        { add(new BaseProto.ParamType("Calory", 12)); }
        { add(new BaseProto.ParamType("Stride", 5)); }
        { add(new BaseProto.ParamType("Type", 2)); }
        { add(new BaseProto.ParamType("Cadence", 6)); }
        { add(new BaseProto.ParamType("Force", 6)); }
        { add(new BaseProto.ParamType("StepTime", 6)); }
        { add(new BaseProto.ParamType("StepAngle", 4)); }
        { add(new BaseProto.ParamType("HandringAngle", 5)); }
        { add(new BaseProto.ParamType("ActiveTime", 4)); }
        { add(new BaseProto.ParamType("Step", 10)); }
    };

    /**
     * Each put stores a fresh anonymous ArrayList whose blocks run in source order, and that order
     * fixes the field order. Every KEYS constant is put exactly once.
     */
    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            // Requests such as GET_DATA, MORE_SPORT_DATA, BEGIN_SYNC_H, END_SYNC_H, OPEN_9SIX and
            // CLOSE_9SIX map to empty lists and carry no fields.
            put(KEYS.GET_DATA, new ArrayList<BaseProto.ParamType>(){
            });
            // Fields in order: the SDate-based Date, Reserve, Count, then Datas, a list of
            // SportItem entries marked with the true flag.
            put(KEYS.SPORT_DATA_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDate));}
                { add(new BaseProto.ParamType("Reserve", 7));}
                { add(new BaseProto.ParamType("Count", 7));}
                { add(new BaseProto.ParamType("Datas", 99999, SportItem, true));}
            });
            // Unlike SPORT_DATA_RET, the sleep reply has no Reserve field, and its Count is given
            // 15 rather than 7.
            put(KEYS.SLEEP_DATA_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDate));}
                { add(new BaseProto.ParamType("Count", 15));}
                { add(new BaseProto.ParamType("Datas", 99999, SleepItem, true));}
            });
            put(KEYS.MORE_SPORT_DATA, new ArrayList<BaseProto.ParamType>(){
            });
            put(KEYS.DEVICE_SLEEP, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDate));}
                { add(new BaseProto.ParamType("Count", 15));}
                { add(new BaseProto.ParamType("Datas", 99999, DeviceSleepItem, true));}
            });
            put(KEYS.HEART_RATE_DATA_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDate));}
                { add(new BaseProto.ParamType("Count", 15));}
                { add(new BaseProto.ParamType("Datas", 99999, HeartRateItem, true));}
            });

            put(KEYS.BEGIN_SYNC_H, new ArrayList<BaseProto.ParamType>(){
            });

            put(KEYS.END_SYNC_H, new ArrayList<BaseProto.ParamType>(){
            });
            put(KEYS.SYNC_TODAY_SPORT, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Open", 7));}
            });
            // Three flat fields, each given 31, with no date prefix.
            put(KEYS.SYNC_LAST_SPORT, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Step", 31));}
                { add(new BaseProto.ParamType("Distance", 31));}
                { add(new BaseProto.ParamType("Calory", 31));}
            });

            put(KEYS.OPEN_9SIX, new ArrayList<BaseProto.ParamType>(){
            });
            put(KEYS.CLOSE_9SIX, new ArrayList<BaseProto.ParamType>(){
            });

            put(KEYS.GET_HEARTRATE_ONCE, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Open", 7));}
            });

            // Reply to GET_HEARTRATE_ONCE: a State field, then HeartRate.
            put(KEYS.GET_HEARTRATE_ONCE_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("State", 7));}
                { add(new BaseProto.ParamType("HeartRate", 7));}
            });

            // Uses SDateTime instead of SDate and carries two counts. Its Datas field is made with
            // the three-argument form (7, true), which passes no nested field list.
            put(KEYS.USER_ACTION_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDateTime));}
                { add(new BaseProto.ParamType("CountA", 7));}
                { add(new BaseProto.ParamType("CountB", 7));}
                { add(new BaseProto.ParamType("Datas", 7, true));}
            });
            put(KEYS.SPORT_FREE_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDate));}
                { add(new BaseProto.ParamType("StartOffset", 10));}
                { add(new BaseProto.ParamType("Count", 4));}
                { add(new BaseProto.ParamType("Datas", 99999, SportFreeItem, true));}
            });
            put(KEYS.SPORT_GAIT, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Open", 7));}
            });
            put(KEYS.SPORT_GAIT_RUN, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Data", 99999, StepAttitudeItem));}
            });
            put(KEYS.SPORT_GAIT_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDate));}
                { add(new BaseProto.ParamType("Time", 10));}
                { add(new BaseProto.ParamType("Count", 4));}
                { add(new BaseProto.ParamType("Datas", 99999, StepAttitudeItem, true));}
            });
            // Datas uses the same (7, true) form as USER_ACTION_RET, with StartOffset, TimeDur and
            // Count placed after the date.
            put(KEYS.SPORT_TEMPERATURE_RET, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Date", 99999, SDate));}
                { add(new BaseProto.ParamType("StartOffset", 15));}
                { add(new BaseProto.ParamType("TimeDur", 7));}
                { add(new BaseProto.ParamType("Count", 7));}
                { add(new BaseProto.ParamType("Datas", 7, true));}
            });
            put(KEYS.SPORT_CTRL, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("Open", 7));}
            });
            // A flat list of nine fields in AX, AY, AZ, GX, GY, GZ, MX, MY, MZ order, each given
            // 15.
            put(KEYS.DATA_9SIX, new ArrayList<BaseProto.ParamType>(){
                { add(new BaseProto.ParamType("AX", 15));}
                { add(new BaseProto.ParamType("AY", 15));}
                { add(new BaseProto.ParamType("AZ", 15));}

                { add(new BaseProto.ParamType("GX", 15));}
                { add(new BaseProto.ParamType("GY", 15));}
                { add(new BaseProto.ParamType("GZ", 15));}

                { add(new BaseProto.ParamType("MX", 15));}
                { add(new BaseProto.ParamType("MY", 15));}
                { add(new BaseProto.ParamType("MZ", 15));}
            });
        }
    };


    /**
     * Returns the live Protos map rather than a copy, so a change made through it reaches every
     * later lookup.
     */
    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }

}
