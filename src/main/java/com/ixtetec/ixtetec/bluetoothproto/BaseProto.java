/*
 * Holds the schema registry for the Bluetooth protocol. Protos maps each command number to that
 * command's map from key to an ordered list of ParamType, where each entry names a field and gives
 * its type code. A ParamType can also carry a nested field list and an array flag. The registry is
 * filled when this class loads, by calling each proto class's getProtos.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseProto {

    /**
     * TYPE_INT2 through TYPE_INT20 run consecutively, so TYPE_INTn is n-1, for example TYPE_INT8 =
     * 7. Later codes break the pattern: TYPE_INT24 is 24 and TYPE_INT32 is 31.
     */
    public static final int TYPE_BOOLEAN = 0;
    public static final int TYPE_INT2 = 1;
    public static final int TYPE_INT3 = 2;
    public static final int TYPE_INT4 = 3;
    public static final int TYPE_INT5 = 4;
    public static final int TYPE_INT6 = 5;
    public static final int TYPE_INT7 = 6;
    public static final int TYPE_INT8 = 7;
    public static final int TYPE_INT9 = 8;

    public static final int TYPE_INT10 = 9;
    public static final int TYPE_INT11 = 10;
    public static final int TYPE_INT12 = 11;
    public static final int TYPE_INT13 = 12;
    public static final int TYPE_INT14 = 13;
    public static final int TYPE_INT15 = 14;
    public static final int TYPE_INT16 = 15;
    public static final int TYPE_INT17 = 16;
    public static final int TYPE_INT18 = 17;
    public static final int TYPE_INT19 = 18;
    public static final int TYPE_INT20 = 19;

    public static final int TYPE_INT24 = 24;
    public static final int TYPE_INT32 = 31;
    public static final int TYPE_BIT7 = 40;
    public static final int TYPE_BIT8 = 41;
    public static final int TYPE_BYTE32 = 50;
    public static final int TYPE_BYTE = 100;

    /**
     * MAP and TEXT use large codes that sit well apart from every other code.
     */
    public static final int TYPE_MAP = 99999;
    public static final int TYPE_TEXT = 99998;

    /**
     * Describes one field; because each schema is an ArrayList, the fields keep the order in which
     * they were added.
     */
    public static class ParamType {
        public String name;
        public int type;
        /**
         * Stays null unless one of the constructors taking a list sets it.
         */
        public ArrayList<ParamType> map = null;
        /**
         * Stays false unless one of the constructors taking a flag sets it.
         */
        public boolean isarr = false;

        public ParamType(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public ParamType(String name, int type, ArrayList<ParamType> map) {
            this.name = name;
            this.type = type;
            this.map = map;
        }

        public ParamType(String name, int type, boolean isarr) {
            this.name = name;
            this.type = type;
            this.isarr = isarr;
        }

        public ParamType(String name, int type, ArrayList<ParamType> map, boolean isarr) {
            this.name = name;
            this.type = type;
            this.map = map;
            this.isarr = isarr;
        }
    }

    /**
     * The instance initializer runs when BaseProto is first loaded and pulls in every listed proto
     * class. A command that is not put here has no entry, and a repeated key would overwrite the
     * earlier one.
     */
    public static Map<Integer, Map<Integer, ArrayList<ParamType>>> Protos = new HashMap<Integer, Map<Integer, ArrayList<ParamType>>>() {
        {
            put(BindProto.COMMAND, BindProto.getProtos());
            put(ControlProto.COMMAND, ControlProto.getProtos());
            put(DeviceUpdateProto.COMMAND, DeviceUpdateProto.getProtos());
            put(DumpProto.COMMAND, DumpProto.getProtos());
            put(FlashProto.COMMAND, FlashProto.getProtos());
            put(LogProto.COMMAND, LogProto.getProtos());
            // Commands 4, 2, 5 and 6 are keyed by literals; 2 and 5 match the command numbers that
            // BTRSSetting and BTRSSport send.
            put(4, RemindProto.getProtos());
            put(2, SettingProto.getProtos());
            put(5, SportProto.getProtos());
            put(6, TestProto.getProtos());
            put(DeviceInfoProto.COMMAND, DeviceInfoProto.getProtos());
        }
    };
}
