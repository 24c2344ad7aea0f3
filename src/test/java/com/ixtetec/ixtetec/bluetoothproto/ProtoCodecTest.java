package com.ixtetec.ixtetec.bluetoothproto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtetec.ixtetec.bluetooth.BlueToothBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The tables here are read by BlueToothBase's ParamMapToByte (values -> bits) and ReadParams
 * (bits -> values); the test extends it to reach those protected methods.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoCodecTest extends BlueToothBase {

    @Test
    public void userProfileIsPackedInTableOrderAndReadBack() {
        // As BTRSSetting.SendSetUserProfile fills it: a 175 cm, 65 kg man of 30.
        Map<String, Object> params = new HashMap<>();
        params.put("sex", true);
        params.put("age", 30);
        params.put("height", 175 * 2);
        params.put("weight", 65000 / 500);
        params.put("reserved", 0);

        // sex 1 bit, age 7, height 9, weight 10, reserved 5 = 32 bits, high bit first:
        // 1 0011110 | 101011110 | 0010000010 | 00000 = 9E AF 10 40
        byte[] data = new byte[4];
        int end = ParamMapToByte(params, BaseProto.Protos.get(SettingProto.COMMAND).get(SettingProto.KEYS.SET_USER_PROFILE), data, 0);
        assertEquals(32, end);
        assertArrayEquals(new byte[]{(byte) 0x9E, (byte) 0xAF, 0x10, 0x40}, data);

        Map<String, Object> read = new HashMap<>();
        Map<String, Boolean> suc = new HashMap<>();
        suc.put("isSuc", true);
        assertEquals(32, ReadParams(SettingProto.COMMAND, SettingProto.KEYS.SET_USER_PROFILE, data, 0, read, suc));
        assertTrue(suc.get("isSuc"));
        assertEquals(params, read);
    }

    @Test
    public void aFrameTheTablesCannotReadIsMarkedFailed() {
        Map<String, Object> read = new HashMap<>();
        Map<String, Boolean> suc = new HashMap<>();
        // An unknown command reads nothing.
        suc.put("isSuc", true);
        assertEquals(0, ReadParams(0x7F, 1, new byte[]{(byte) 0x9E, (byte) 0xAF, 0x10, 0x40}, 0, read, suc));
        assertFalse(suc.get("isSuc"));
        assertTrue(read.isEmpty());

        // A profile cut to 3 bytes: the 10-bit weight at bit 17 does not fit in 24 bits.
        read.clear();
        suc.put("isSuc", true);
        ReadParams(SettingProto.COMMAND, SettingProto.KEYS.SET_USER_PROFILE, new byte[]{(byte) 0x9E, (byte) 0xAF, 0x10}, 0, read, suc);
        assertFalse(suc.get("isSuc"));
        assertEquals(350, read.get("height"));
        assertFalse(read.containsKey("weight"));
    }
}
