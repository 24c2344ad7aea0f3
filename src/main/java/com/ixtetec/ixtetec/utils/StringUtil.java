package com.ixtetec.ixtetec.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * MD5 of the UTF-8 bytes, 32 lower-case hex digits. Used for request signing and for the
     * names of the cache files, so its form must not change.
     */
    public static String MD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes as lower-case hex digits, two a byte. */
    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Neither null nor empty. */
    public static boolean isValid(String str) {
        return str != null && str.length() > 0;
    }

    /** A full http(s) address, as opposed to an OSS object key or a local path. */
    public static boolean isNetUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Binary digits of a flag byte, without leading zeros: 5 gives "101". */
    public static String decimalToBinary(byte num) {
        return Integer.toBinaryString(num & 0xFF);
    }

    public static String decimalToBinary(int num) {
        return Integer.toBinaryString(num);
    }

    public static int binaryToDecimal(String binary) {
        return Integer.parseInt(binary, 2);
    }

    /** Packs the flags into a byte: index 0 is the lowest bit. */
    public static byte getByte(boolean[] bits) {
        int value = 0;
        for (int i = 0; i < bits.length && i < 8; i++) {
            if (bits[i]) {
                value |= 1 << i;
            }
        }
        return (byte) value;
    }

    public static String double2String(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
