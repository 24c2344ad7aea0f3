/*
 * Schema for command 10. Opening and closing the log carry no fields, and LOG carries one
 * TYPE_BYTE field named "log". BTRSMgr registers no handler for command 10.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class LogProto {
    public static final int COMMAND = 10;

    public static class KEYS {
        public static final int OPEN_LOG = 1;
        public static final int CLOSE_LOG = 2;
        public static final int LOG = 3;
    }

    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            put(KEYS.OPEN_LOG, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.CLOSE_LOG, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.LOG, new ArrayList<BaseProto.ParamType>() {
                {
                    // The only field in this command's messages, typed TYPE_BYTE with no fixed
                    // size given here.
                    add(new BaseProto.ParamType("log", BaseProto.TYPE_BYTE));
                }
            });
        }
    };

    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
