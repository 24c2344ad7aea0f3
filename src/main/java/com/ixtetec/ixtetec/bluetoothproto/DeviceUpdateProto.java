/*
 * Schema for command 1, used by BTRSDeviceUpdate. The update request has no fields, and its reply
 * carries two TYPE_INT8 fields, code and err.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class DeviceUpdateProto {
    public static final int COMMAND = 1;

    public static class KEYS {
        public static final int UPDATE = 1;
        public static final int UPDATE_RET = 2;
    }

    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            put(KEYS.UPDATE, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.UPDATE_RET, new ArrayList<BaseProto.ParamType>() {
                {
                    // code comes before err in the field order.
                    add(new BaseProto.ParamType("code", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("err", BaseProto.TYPE_INT8));
                }
            });
        }
    };

    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
