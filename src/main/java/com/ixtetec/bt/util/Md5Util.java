/*
 * Computes the MD5 digest of a string and spells each of its bytes as two lowercase hexadecimal
 * digits.
 */
package com.ixtetec.bt.util;

import java.security.MessageDigest;

public class Md5Util {
    private static String tag = "g";

    /* 计算字符串的MD5，返回32位小写十六进制 */
    public static final String md5Hex(String src) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes() uses the platform default charset, so for non-ASCII text the digest
            // depends on that setting.
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) { // 每个字节转成两个十六进制字符
                byte byte0 = md[i];
                // The byte is sign-extended before >>> 4, so & 0xf is what keeps just the high
                // nibble: byte 0xA5 gives 'a' then '5'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null src, ends here, so
            // callers get null instead of a hash.
            e.printStackTrace();
            return null;
        }

    }
}
