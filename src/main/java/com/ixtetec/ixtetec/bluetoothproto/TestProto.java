package com.ixtetec.ixtetec.bluetoothproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Layouts of the test command, registered in BaseProto under 6. No message of it is sent or
 * handled by the app, so it declares no keys.
 */
@SuppressWarnings("FieldCanBeLocal")
public class TestProto {
    public static final int COMMAND = 6;

    static Map<Integer, ArrayList<BaseProto.ParamType>> Protos = new HashMap<Integer, ArrayList<BaseProto.ParamType>>();

    public static Map<Integer, ArrayList<BaseProto.ParamType>> getProtos() {
        return Protos;
    }
}
