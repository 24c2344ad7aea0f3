/*
 * Schema for command 12, a resource exchange between device (DEV_) and app (APP_) messages:
 * resource info, resource size, state, installation and the installed check. A
 * devId/resVersion/resId triple recurs across several keys. BTRSMgr registers no handler for
 * command 12.
 */
package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class FlashProto {
    public static final int COMMAND = 12;

    public static class KEYS {
        /**
         * Unlike the other KEYS classes, these are not final. The map below reads them only once,
         * when it is initialized, so reassigning one later does not move its entry.
         */
        public static int DEV_GET_RES_INFO = 1;
        public static int APP_RETURN_RES_INFO = 2;
        public static int DEV_GET_RES = 3;
        public static int DEV_RETURN_SIZE = 4;
        public static int APP_RETURN_RES_STATE = 5;
        public static int DEV_GET_RES_STATE = 6;
        public static int APP_INSTALL_RES = 7;
        public static int DEV_RETURN_INSTALL_STATE = 8;
        public static int APP_INSTALLED_RES = 9;
        public static int DEV_RETURN_INSTALLED = 10;
    }


    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>() {
        {
            // The devId (INT32), resVersion (INT16), resId (INT16) triple recurs in
            // APP_INSTALL_RES, DEV_RETURN_INSTALL_STATE and DEV_RETURN_INSTALLED.
            put(KEYS.DEV_GET_RES_INFO, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("devId", BaseProto.TYPE_INT32));
                    add(new BaseProto.ParamType("resVersion", BaseProto.TYPE_INT16));
                    add(new BaseProto.ParamType("resId", BaseProto.TYPE_INT16));
                }
            });

            // The app's answer gives id, resId, a 32-bit size, a 16-bit crc and a 32-bit
            // reportSize, in that order.
            put(KEYS.APP_RETURN_RES_INFO, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("resId", BaseProto.TYPE_INT16));
                    add(new BaseProto.ParamType("size", BaseProto.TYPE_INT32));
                    add(new BaseProto.ParamType("crc", BaseProto.TYPE_INT16));
                    add(new BaseProto.ParamType("reportSize", BaseProto.TYPE_INT32));
                }
            });
            // The device asks for a resource by id and resId.
            put(KEYS.DEV_GET_RES, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("resId", BaseProto.TYPE_INT16));
                }
            });
            // The device reports back a 32-bit size for the given id.
            put(KEYS.DEV_RETURN_SIZE, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("size", BaseProto.TYPE_INT32));
                }
            });
            // The app reports an INT8 state for the given id.
            put(KEYS.APP_RETURN_RES_STATE, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("state", BaseProto.TYPE_INT8));
                }
            });
            put(KEYS.DEV_GET_RES_STATE, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("id", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("resId", BaseProto.TYPE_INT16));
                }
            });
            put(KEYS.APP_INSTALL_RES, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("devId", BaseProto.TYPE_INT32));
                    add(new BaseProto.ParamType("resVersion", BaseProto.TYPE_INT16));
                    add(new BaseProto.ParamType("resId", BaseProto.TYPE_INT16));
                }
            });
            // Repeats the triple and appends an INT8 state.
            put(KEYS.DEV_RETURN_INSTALL_STATE, new ArrayList<BaseProto.ParamType>() {
                {
                    add(new BaseProto.ParamType("devId", BaseProto.TYPE_INT32));
                    add(new BaseProto.ParamType("resVersion", BaseProto.TYPE_INT16));
                    add(new BaseProto.ParamType("resId", BaseProto.TYPE_INT16));
                    add(new BaseProto.ParamType("state", BaseProto.TYPE_INT8));
                }
            });
            // The app's installed query has no fields.
            put(KEYS.APP_INSTALLED_RES, new ArrayList<BaseProto.ParamType>() {
            });
            put(KEYS.DEV_RETURN_INSTALLED, new ArrayList<BaseProto.ParamType>() {
                {
                    // installed comes first, ahead of the triple.
                    add(new BaseProto.ParamType("installed", BaseProto.TYPE_INT8));
                    add(new BaseProto.ParamType("devId", BaseProto.TYPE_INT32));
                    add(new BaseProto.ParamType("resVersion", BaseProto.TYPE_INT16));
                    add(new BaseProto.ParamType("resId", BaseProto.TYPE_INT16));
                }
            });
        }
    };

    /**
     * Returns the shared map, not a copy.
     */
    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }

}
