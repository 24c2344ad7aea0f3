/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. The same key bytes serve
 * as both the DES key and the IV. Ciphertext travels as a hex string: encrypt produces upper-case
 * hex and decrypt parses it back through convertHexString. Any failure in either direction yields
 * an empty string rather than an exception. encrypt2 derives the key from the first eight
 * characters of a user name.
 */
package com.alnevex.me.common;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des {
    public static String decrypt(String message, String key) {
        String str = "";
        try {
            byte[] bytesrc = convertHexString(message);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec takes the first 8 bytes of the key. The IV must be exactly 8 bytes, so in
            // practice the key must encode to exactly 8 UTF-8 bytes; otherwise init throws and the
            // method returns "".
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key secretKey = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            AlgorithmParameterSpec paramSpec = iv;
            cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
            byte[] retByte = cipher.doFinal(bytesrc);
            // Decodes with the platform default charset, which is UTF-8 on Android, matching the
            // UTF-8 bytes that encrypt feeds in.
            String s = new String(retByte);
            str = s;
        } catch (Exception e) {
            // A bad hex string, a wrong key or bad padding all end here and give "".
            str = "";
        }

        return str;
    }

    public static String encrypt(String message, String key) {
        String str = "";
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key secretKey = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            AlgorithmParameterSpec paramSpec = iv;
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
            byte[] retByte = cipher.doFinal(message.getBytes("UTF-8"));
            String s = toHexString(retByte);
            str = s;

        } catch (Exception e) {
            str = "";
        }
        // Upper-case hex is accepted back by convertHexString, since Integer.parseInt with radix
        // 16 ignores case.
        return str.toUpperCase();
    }

    public static byte[] convertHexString(String ss) {
        // Each pair of characters becomes one byte. An odd length drops the last character, so
        // "0aF" gives the single byte 0x0a. A non-hex pair throws NumberFormatException.
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i, 2 * i + 2);
            int byteValue = Integer.parseInt(byteString, 16);
            // Values above 127 wrap when cast: "ff" parses to 255 and is stored as -1.
            digest[i] = (byte) byteValue;
        }

        return digest;
    }

    public static String toHexString(byte b[]) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255, so -1 becomes "ff". Single digits
            // are left-padded, so 10 becomes "0a".
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() < 2)
                plainText = "0" + plainText;
            hexString.append(plainText);
        }

        return hexString.toString();
    }

    /**
     * 以用户名前8位为密钥加密密码，用户名不超过8位时原样返回密码
     *
     * @param UserName
     * @param Password
     * @return
     */
    public static String encrypt2(String UserName, String Password) {
        // A name of 9 or more characters is cut to its first 8 and used as the key. A name of 8 or
        // fewer returns the password unchanged, without encryption.
        if (UserName.length() > 8) {             //超过8 为最长密匙
            UserName = UserName.substring(0, 8);
        } else {
            return Password;
        }
        return encrypt(Password, UserName);
    }
}
