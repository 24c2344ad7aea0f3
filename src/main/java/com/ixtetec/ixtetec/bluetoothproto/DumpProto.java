/*
 * Schema for command 8, made of two request/reply pairs whose field lists are all empty. BTRSMgr
 * registers no handler for command 8.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class DumpProto {
    public static final int COMMAND = 8;

    public static class KEYS {
        public static final int GET_ASSERT_POS = 1;
        public static final int GET_ASSERT_POS_RET = 2;
        public static final int GET_ASSERT_STACK = 3;
        public static final int GET_ASSERT_STACK_RET = 4;
    }

    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            // The empty-bodied anonymous subclasses are simply empty lists, so these messages
            // carry no fields.
            put(KEYS.GET_ASSERT_POS , new ArrayList<BaseProto.ParamType>() {});
            put(KEYS.GET_ASSERT_POS_RET , new ArrayList<BaseProto.ParamType>() {});
            put(KEYS.GET_ASSERT_STACK , new ArrayList<BaseProto.ParamType>() {});
            put(KEYS.GET_ASSERT_STACK_RET , new ArrayList<BaseProto.ParamType>() {});
        }
    };

    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }

}
