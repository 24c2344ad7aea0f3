package com.ixtetec.bt.util;

/**
 * CRC-16 of the device protocol (polynomial 0x1021, most significant bit first, no final xor),
 * continuing from crc over the first len bytes of data.
 */
public class Crc2 {
    public static int calculate(int crc, byte[] data, int len) {
        crc &= 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = ((crc << 1) ^ 0x1021) & 0xFFFF;
                } else {
                    crc = (crc << 1) & 0xFFFF;
                }
            }
        }
        return crc;
    }
}
