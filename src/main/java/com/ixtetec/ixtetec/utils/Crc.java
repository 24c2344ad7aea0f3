package com.ixtetec.ixtetec.utils;

import com.ixtetec.bt.util.Crc2;

/**
 * The band protocol's CRC-16 under the name the app's bluetooth classes use; the routine is
 * Crc2's.
 */
public class Crc {
    public static int td_crc16(int crc, byte[] data, int len) {
        return Crc2.calculate(crc, data, len);
    }
}
