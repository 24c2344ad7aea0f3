/*
 * Static helpers that pack values into, and read them out of, byte arrays at arbitrary bit
 * positions, counting bit 0 as the highest bit of byte 0. Each Write method takes a bit position
 * and returns the position after what it wrote, so calls chain field by field through a packet.
 * The Read methods return only the value, so the caller must advance the position by the width
 * itself. The fixed-width WriteIntN and ReadIntN calls delegate to WriteInt and ReadInt, which go
 * through WriteBit and ReadBit.
 */
package com.ixtetec.ixtetec.bluetooth;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.TTFUtils;

import java.util.ArrayList;

public class BlueToothBit {
    public static int WriteBoolean(byte[] bytes, int pos, boolean data) {
        // Example: pos 10 lands in byte 1 with mask 1 << 5 = 0x20; only that bit changes, and 11
        // is returned.
        byte maskBit = (byte)(1 << (7 - (pos%8)));
        if (data)
            bytes[pos/8] |= maskBit;
        else
            bytes[pos/8] &= (byte)(maskBit ^ 0XFF);
        return pos + 1;
    }

    public static int WriteInt2(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 2);
    }

    public static int WriteInt3(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 3);
    }

    public static int WriteInt4(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 4);
    }

    public static int WriteInt5(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 5);
    }

    public static int WriteInt6(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 6);
    }

    public static int WriteInt7(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 7);
    }

    public static int WriteInt8(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 8);
    }

    public static int WriteInt9(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 9);
    }

    public static int WriteInt10(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 10);
    }

    public static int WriteInt11(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 11);
    }

    public static int WriteInt12(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 12);
    }

    public static int WriteInt13(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 13);
    }

    public static int WriteInt14(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 14);
    }

    public static int WriteInt15(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 15);
    }

    public static int WriteInt16(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 16);
    }

    public static int WriteInt17(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 17);
    }

    public static int WriteInt18(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 18);
    }

    public static int WriteInt19(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 19);
    }

    public static int WriteInt20(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 20);
    }

    public static int WriteInt24(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 24);
    }

    public static int WriteInt(byte[] bytes, int pos, int data, int size) {
        // The value is left-aligned, big-endian, in ceil(size / 8) bytes, and only its low size
        // bits survive the shift. Example: size 12 and data 0xABC become 0xABC00000, giving bytes
        // 0xAB and 0xC0, of which WriteBit writes the first 12 bits.
        int bytesSize = (int)Math.ceil(size / 8.f);
        byte[] newBytes = new byte[bytesSize];
        data = data << (32 - size);
        for (int i = 0; i < newBytes.length; i++) {
            newBytes[i] = (byte)((data >>> ((3 - i) * 8)) & 0XFF);
        }
        return WriteBit(bytes, pos, newBytes, size);
    }

    public static int WriteInt32(byte[] bytes, int pos, int data) {
        return WriteInt(bytes, pos, data, 32);
    }

    public static int WriteByte32(byte[] bytes, int pos, byte[] data) {
        // Byte-aligned copy: the sub-byte part of pos is dropped, data must hold at least 32
        // bytes, and pos advances by 256 bits.
        System.arraycopy(data, 0, bytes, pos / 8, 32);
        pos += 32 * 8;
        return pos;
    }

    public static int WriteByte(byte[] bytes, int pos, byte[] data, int size) {
        // Copies at most data.length bytes at the byte holding pos and advances pos by the number
        // of bytes actually copied, times eight.
        size = Math.min(size, data.length);
        System.arraycopy(data, 0, bytes, pos / 8, size);
        pos += size * 8;
        return pos;
    }

    public static int WriteBit7(byte[] bytes, int pos, byte[] data) {
        return WriteBit(bytes, pos, data, 7);
    }

    /**
     * Copies the first size bits of data, capped at its length in bits, MSB-first into bytes from
     * bit pos, leaving the surrounding bits of the target bytes as they were. Each pass moves the
     * longest run that stays inside one source byte and one target byte. Example: 12 bits at pos 3
     * move in runs of 5, 3 and 4 bits, and 15 is returned.
     */
    public static int WriteBit(byte[] bytes, int pos, byte[] data, int size) {
        int bitSize = Math.min(size, data.length * 8);
        int endBit = 0;
        int startBit;
        int writeBitCount;
        short maskByte;
        short writeByte;
        int bitCount ;
        while (bitSize > endBit) {
            startBit = endBit % 8;
            bitCount = 8 - startBit;
            writeBitCount = 8 - pos % 8;
            writeBitCount = Math.min(writeBitCount, bitCount);
            if (bitSize < endBit + writeBitCount)
                writeBitCount = bitSize - endBit;
            // The mask selects the run in the source byte and then shifts with the data to the
            // target offset; its complement keeps the target's other bits, and bits pushed above
            // the low eight are dropped by the byte cast.
            maskByte = (short)(0XFF << startBit);
            maskByte = (short)(maskByte >>> (startBit + bitCount - writeBitCount));
            maskByte = (short)(maskByte << (bitCount - writeBitCount));
            writeByte = (short)(data[endBit / 8] & maskByte);
            int offset = pos % 8 - startBit;
            if (offset > 0) {
                writeByte = (short)(writeByte >>> offset);
                maskByte = (short)(maskByte >>> offset);
            } else if (offset < 0) {
                writeByte = (short)(writeByte << (-offset));
                maskByte = (short)(maskByte << (-offset));
            }
            maskByte = (short)(maskByte ^ 0XFF);
            bytes [pos/8] = (byte)((bytes [pos/8] & maskByte) | writeByte);
            endBit += writeBitCount;
            pos += writeBitCount;
        }
        return pos;
    }

    /**
     * Encodes one UTF-16 char at a time: a char up to 127 takes one byte, and any other char takes
     * a header byte, with the high bit set and the low four bits of power[0], followed by its
     * glyph bytes rendered at size 12. pos must be byte-aligned, because whole bytes are assigned.
     */
    public static int WriteText(byte[] bytes, int pos, String text, Typeface typeface) {
        // 如果TTF占3个字节(24bit)
        for (int i = 0; i < text.length(); i++) {
            String oneWord = text.substring(i, i + 1);
            char oneChar = oneWord.charAt(0);
            // 如果是ASCII码
            if (oneChar <= 127) {
                // 8bit
                if (pos + 1 <= (bytes.length - 3) * 8)
                    bytes[pos/8] = (byte)oneChar;
                else {
                    // Inside those three bytes a char is written only if at most three chars
                    // remain and the next two, where present, are ASCII; otherwise '...' fills
                    // three bytes and encoding stops. Example: in a 10-byte buffer, reaching byte
                    // 7 with "abc" left writes it, but with "abcd" left writes '...' at bytes 7 to
                    // 9.
                    if ((text.length() - i <= 3) && (text.length() > i + 1 && text.charAt(i + 1) <= 127 || text.length() <= i + 1) && (text.length() > i + 2 && text.charAt(i + 2) <= 127 || text.length() <= i + 2))
                        bytes[pos/8] = (byte)oneChar;
                    else {
                        bytes[pos/8] = (byte)'.';
                        bytes[(pos + 8) / 8] = (byte)'.';
                        bytes[(pos + 16) / 8] = (byte)'.';
                        return pos + 24;
                    }
                }
                pos += 8;
                continue;
            } else {
                // 16bit
                ArrayList<Integer> ttfData = new ArrayList<Integer>();
                Bitmap bitmap = TTFUtils.CreateTTFBitmap(typeface, oneWord, 12, ttfData);
                byte[] power = new byte[ttfData.size()];
                byte[][] ttfBytes = TTFUtils.TTFBitmapToWristStrapData(bitmap, ttfData, power);
                int oneWordBit = ttfBytes[0].length * 8;

                // Counts the bits left after the header and glyph. Example: in a 20-byte buffer at
                // pos 0 with a 12-byte glyph, 160 - 8 - 96 = 56 bits remain, so the glyph is
                // written without the tail checks.
                if (((bytes.length * 8) - (pos + 8 + oneWordBit)) < 24) {
                    if (((bytes.length * 8) - (pos + 8 + oneWordBit)) >= 0 &&
                            (text.length() - i - 1 <= ((bytes.length * 8) - (pos + 8 + oneWordBit)) / 8) &&
                            (text.length() > i + 1 && text.charAt(i + 1) <= 127 || text.length() <= i + 1) &&
                            (text.length() > i + 2 && text.charAt(i + 2) <= 127 || text.length() <= i + 2))
                        bytes[pos / 8] = (byte) (power[0] & 0X0F | 0X80);
                    else {
                        bytes[pos/8] = (byte)'.';
                        bytes[(pos + 8) / 8] = (byte)'.';
                        bytes[(pos + 16) / 8] = (byte)'.';
                        return pos + 24;
                    }
                } else
                    bytes[pos/8] = (byte)(power[0] & 0X0F | 0X80);
                pos += 8;
                System.arraycopy(ttfBytes[0], 0, bytes, pos/8, ttfBytes[0].length);
                pos += ttfBytes[0].length * 8;
            }
        }
        return pos;
    }

    public static boolean ReadBoolean(byte[] bytes, int pos) {
        // A one-bit read gives 1 only when the bit is set, since ReadInt right-aligns it.
        int data = ReadInt(bytes, pos, 1);
        return data == 1;
    }

    public static int ReadInt2(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 2);
    }

    public static int ReadInt3(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 3);
    }

    public static int ReadInt4(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 4);
    }

    public static int ReadInt5(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 5);
    }

    public static int ReadInt6(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 6);
    }

    public static int ReadInt7(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 7);
    }

    public static int ReadInt8(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 8);
    }

    public static int ReadInt9(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 9);
    }

    public static int ReadInt10(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 10);
    }

    public static int ReadInt11(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 11);
    }

    public static int ReadInt12(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 12);
    }

    public static int ReadInt13(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 13);
    }

    public static int ReadInt14(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 14);
    }

    public static int ReadInt15(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 15);
    }

    public static int ReadInt16(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 16);
    }

    public static int ReadInt17(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 17);
    }

    public static int ReadInt18(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 18);
    }

    public static int ReadInt19(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 19);
    }

    public static int ReadInt20(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 20);
    }

    public static int ReadInt24(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 24);
    }

    /**
     * Joins the left-aligned bytes from ReadBit big-endian, then drops the padding bits of the
     * last byte. Example: 12 bits holding 0xABC come back as 0xAB and 0xC0, giving 0xABC0 and,
     * after >>> 4, 0xABC. Values are zero-extended, so a 12-bit write of -1 reads back as 4095,
     * and only a 32-bit read can be negative.
     */
    public static int ReadInt(byte[] bytes, int pos, int size) {
        byte[] newBytes = ReadBit(bytes, pos, size);
        int data = 0;
        for (int i = 0; i < newBytes.length; i++) {
            // 最高位单独加上，避免符号扩展
            data |= ((newBytes[i] & 0x7F) << (8 * (newBytes.length - i - 1)));
            if (newBytes [i] < 0)
                data += 1 << (8 * (newBytes.length - i - 1) + 7);
        }
        if ((size % 8) > 0)
            data >>>= 8 - (size % 8);
        return data;
    }

    public static int ReadInt32(byte[] bytes, int pos) {
        return ReadInt(bytes, pos, 32);
    }

    public static byte[] ReadByte32(byte[] bytes, int pos) {
        byte[] data = new byte[32];
        // Copies from the byte holding pos and ignores its sub-byte part; the caller advances pos
        // by size * 8.
        System.arraycopy(bytes, pos / 8, data, 0, 32);
        return data;
    }

    public static byte[] ReadByte(byte[] bytes, int pos, int size) {
        byte[] data = new byte[size];
        System.arraycopy(bytes, pos / 8, data, 0, size);
        return data;
    }

    public static byte[] ReadBit7(byte[] bytes, int pos) {
        return ReadBit(bytes, pos, 7);
    }

    /**
     * Mirror of WriteBit: extracts size bits from pos into a new left-aligned array, and the
     * unused low bits of the last byte stay zero because the array is fresh.
     */
    public static byte[] ReadBit(byte[] bytes, int pos, int size) {
        byte[] data = new byte[(int)Math.ceil(size / 8.f)];
        int startBit = 0;
        while (size > startBit) {
            int readStartBit = pos % 8;
            int readBitCount = 8 - readStartBit;
            int writeBitCount = startBit % 8;
            writeBitCount = 8 - writeBitCount;
            writeBitCount = Math.min(writeBitCount, readBitCount);
            if (size < startBit + writeBitCount)
                writeBitCount = size - startBit;
            short maskByte = (short)(0XFF << readStartBit);
            maskByte = (short)((maskByte & 0XFF) >>> (readStartBit + readBitCount - writeBitCount));
            maskByte = (short)(maskByte << (readBitCount - writeBitCount));
            short readByte = (short)(bytes[pos / 8] & maskByte);
            int offset = (startBit % 8) - (pos % 8);
            if (offset > 0) {
                readByte = (short)(readByte >>> offset);
                maskByte = (short)(maskByte >>> offset);
            } else if (offset < 0) {
                readByte = (short)(readByte << (-offset));
                maskByte = (short)(maskByte << (-offset));
            }
            maskByte = (short)(maskByte ^ 0XFF);
            data[startBit / 8] = (byte)((data [startBit/8] & maskByte) | readByte);
            startBit += writeBitCount;
            pos += writeBitCount;
        }
        return data;
    }

    /**
     * Odd-length input gets a leading zero, and each pair parses to 0..255, kept in shorts so
     * values above 127 stay positive; non-hex text throws NumberFormatException. Example: "ABC"
     * becomes "0ABC", giving 10 and 188.
     */
    public static short[] HexStringToBytes(String hexString) {
        if (hexString.length() % 2 != 0)
            hexString = '0' + hexString;
        int resultSize = hexString.length() / 2;
        short[] data = new short[resultSize];
        for (int i = 0; i < resultSize; i++)
            data[i] = Short.parseShort(hexString.substring(i * 2, i * 2 + 2), 16);
        return data;
    }

    public static int HexStringToInt(String hexString) {
        int data = 0;
        // Reads exactly the first eight hex digits as four big-endian bytes; a shorter string
        // throws StringIndexOutOfBoundsException, and any later digits are ignored. Example:
        // "0000012C" gives 300.
        for (int i = 0; i < 4; i++)
            data |= (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16) << (8 * (3 - i)));
        LogUtils.d("BlueToothBit HexStringToInt", hexString + "\tint:" + data);
        return data;
    }

    public static String IntToHexString(int data) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 4; i++)
            result.append(String.format("%02X", (byte)(data >> (8 * (3 - i)) & 0XFF)));
        LogUtils.d("BlueToothBit IntToHexString", data + "\tString:" + result);
        return result.toString();
    }

    public static byte IntToByte(int data) {
        // Keeps the low eight bits, so 300 gives 44 and 200 gives -56.
        return (byte)(data & 0XFF);
    }
}
