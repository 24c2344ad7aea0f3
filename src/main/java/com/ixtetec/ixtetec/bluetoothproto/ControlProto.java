/*
 * Schema for command 7. All five keys have empty field lists, so each message is identified by its
 * command and key alone, and no reply keys are defined.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class ControlProto {
    public static final int COMMAND = 7;

    public static class KEYS {
        public static final int TAKE_PIC = 1;
        public static final int PHONE_FIND_HANDRING_ON = 2;
        public static final int PHONE_FIND_HANDRING_OFF = 3;
        public static final int HANDRING_FIND_PHONE_ON = 4;
        public static final int HANDRING_FIND_PHONE_OFF = 5;
    }

    /**
     * Package-private, unlike BindProto's private map; getProtos still returns the same instance.
     */
    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            put(KEYS.TAKE_PIC, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.PHONE_FIND_HANDRING_ON, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.PHONE_FIND_HANDRING_OFF, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.HANDRING_FIND_PHONE_ON, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.HANDRING_FIND_PHONE_OFF, new ArrayList<BaseProto.ParamType>() {
            });
        }
    };

    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
