/*
 * Schema table for command 3, pairing each key with its field list. The BIND, LOGIN and OUTBIND
 * requests carry a TYPE_BYTE32 "id", and their replies carry a single TYPE_INT8 "ret". getProtos
 * returns the live map itself, so BaseProto.Protos shares it.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class BindProto {
    public static final int COMMAND = 3;

    /**
     * Most replies are their request key plus one. UNBIND (5) has no reply key, so the pairs after
     * it start on even numbers (6/7, 8/9, 10/11).
     */
    public static class KEYS {
        public static final int BIND = 1;
        public static final int BIND_RET = 2;
        public static final int LOGIN = 3;
        public static final int LOGIN_RET = 4;
        public static final int UNBIND = 5;
        public static final int SUPERBIND = 6;
        public static final int SUPERBIND_RET = 7;
        public static final int OUTBIND = 8;
        public static final int OUTBIND_RET = 9;
        public static final int OUTBIND_CHECK = 10;
        public static final int OUTBIND_CHECK_RET = 11;
    }

    /**
     * Each put builds its field list in an anonymous ArrayList subclass's initializer block.
     */
    private static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            put(KEYS.BIND, new ArrayList<BaseProto.ParamType>() {
                {
                    // BTRSBind.SendBind fills this field with the MAC string's bytes.
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_BYTE32));
                }
            });
            put(KEYS.BIND_RET, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("ret", BaseProto.TYPE_INT8));
                }
            });

            put(KEYS.LOGIN, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_BYTE32));
                }
            });
            put(KEYS.LOGIN_RET, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("ret", BaseProto.TYPE_INT8));
                }
            });

            // An empty list means the message has no fields; BTRSBind.SendUnbind sends no params
            // for this key.
            put(KEYS.UNBIND, new ArrayList<BaseProto.ParamType>() {
            });
            // SUPERBIND and its reply both declare no fields.
            put(KEYS.SUPERBIND, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.SUPERBIND_RET, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.OUTBIND, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_BYTE32));
                }
            });
            put(KEYS.OUTBIND_RET, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("ret", BaseProto.TYPE_INT8));
                }
            });
            put(KEYS.OUTBIND_CHECK, new ArrayList<BaseProto.ParamType>() {
                {
                    // "code" uses TYPE_BYTE, unlike the TYPE_BYTE32 "id" used in the other
                    // requests.
                    add(new BaseProto.ParamType("code", BaseProto.TYPE_BYTE));
                }
            });
            put(KEYS.OUTBIND_CHECK_RET, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("ret", BaseProto.TYPE_INT8));
                }
            });
        }
    };

    /**
     * Returns the same map instance on every call, not a copy.
     */
    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
