/*
 * Schema for command 11, used by BTRSDeviceInfo. It defines two request/reply pairs: the battery
 * level and one device information item selected by id.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class DeviceInfoProto {
    public static final int COMMAND = 11;

    public static class KEYS {
        public static final int GET_POWER = 1;
        public static final int GET_POWER_RET = 2;
        public static final int GET_DEVICE_INFO = 3;
        public static final int GET_DEVICE_INFO_RET = 4;
    }

    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            // The power request has no fields.
            put(KEYS.GET_POWER, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.GET_POWER_RET, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("power", BaseProto.TYPE_INT8));
                }
            });
            put(KEYS.GET_DEVICE_INFO, new ArrayList<BaseProto.ParamType>() {
                {
                    // BTRSDeviceInfo.SendGetDeviceInfo puts its int type argument in this field.
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_INT8));
                }
            });
            put(KEYS.GET_DEVICE_INFO_RET, new ArrayList<BaseProto.ParamType>() {
                {
                    // The reply lists id, then len, then content; content is TYPE_BYTE with no
                    // size fixed in this schema.
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("len", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("content", BaseProto.TYPE_BYTE));
                }
            });
        }
    };

    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
