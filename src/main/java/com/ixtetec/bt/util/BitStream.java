/*
 * Reads and writes unsigned fields of any bit width inside byte arrays, numbering bit positions
 * from the most significant bit of data[0]. Writes left-align the value into a scratch byte array
 * in writeBits and splice it into place with copyBits; reads go the other way, as extractBits
 * pulls the bits into a left-aligned array and readBits joins and right-justifies them. The
 * writeUIntN and readUIntN methods only fix the width N. Each write returns the bit position just
 * after what it wrote, so chained calls can feed it back as the next offset; keeping offsets
 * inside the array is up to the caller.
 */
package com.ixtetec.bt.util;

public class BitStream {
    /**
     * Keeps only the low 8 bits: 0x1FF becomes (byte) 0xFF, which is -1.
     */
    public static byte toByte(final int v) {
        return (byte) (v & 0xFF);
    }

    //写入一个无符号2位整数
    public static int writeUInt2(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 2);
    }

    public static int writeBits(final byte[] data, final int offset, final int input, final int bits) {
        // One scratch byte per started group of 8 bits, so 12 bits need 2 and 3 bits need 1.
        final int byteCount = (int) Math.ceil(bits / 8f);
        byte[] bArray = new byte[byteCount];
        // 数值左对齐到32位后，按高字节在前拆分
        for (int i = 0; i < byteCount; i++) {
            // Example, bits 12 and input 0xABC: the shift gives 0xABC00000, so bArray is {0xAB,
            // 0xC0} and copyBits then writes only its first 12 bits; input bits above the width
            // fall off in the left shift.
            bArray[i] = (byte) ((input << (32 - bits)) >>> ((3 - i) * 8) & 0xFF);
        }
        return copyBits(data, offset, bArray, bits);
    }

    public static int writeBit(final byte[] data, final int pos, final boolean on) {
        // Bits count from the top of each byte: pos 10 selects data[1] with mask 0x20.
        final byte mask = (byte) (1 << (7 - (pos % 8)));

        if (on) {
            data[pos / 8] = (byte) (mask | data[pos / 8]); //Set to 1 if boolean is true.
        } else {
            data[pos / 8] = (byte) ((mask ^ 0xFF) & data[pos / 8]); //Set to 0 if boolean is false.
        }

        // return position of the next bit
        return pos + 1;
    }

    public static int writeBytes32(final byte[] data, final int offset, final byte[] bytes) {
        // The copy starts at byte offset/8 and always moves 32 bytes, so both arrays need 32 bytes
        // from there or arraycopy throws; the returned offset + 256 matches the written end only
        // when offset is a multiple of 8.
        System.arraycopy(bytes, 0, data, offset / 8, 32);

        // return position after the last byte copied
        return (offset + 256);
    }

    /**
     * Clamps the count to source.length, so asking for 10 bytes from a 4-byte source copies 4 and
     * returns offset + 32; like writeBytes32 it writes from byte offset/8, ignoring offset % 8.
     */
    public static int writeBytes(final byte[] data, final int offset, final byte[] source, final int lengthinBytes) {

        // lengthinBytes cannot be greater than the bytes[] object size
        final int lengthV = lengthinBytes > source.length ? source.length : lengthinBytes;

        // copy the byte array to the correct data[] overriding existing bytes.
        System.arraycopy(source, 0, data, offset / 8, lengthV);

        //return position after the last byte copied
        return (offset + (lengthV * 8));
    }

    public static boolean readBit(final byte[] data, final int offset) {
        final int shift = 7 - (offset % 8);
        final byte mask = (byte) (1 << shift);
        // The & 1 is needed when shift is 7: the byte and the mask 0x80 are sign-extended to
        // negative ints, so >>> 7 leaves many set high bits.
        final long bit = ((data[offset / 8] & mask) >>> shift) & 1;
        return (bit == 1);
    }

    //读取2个比特
    public static int readUInt2(final byte[] data, final int offset) {
        return readBits(data, offset, 2);
    }

    //写入3个比特
    public static int writeUInt3(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 3);
    }

    public static int copyBits(final byte[] data, final int offset, final byte[] bArray) {
        // Shorthand for copying the first 7 bits of bArray.
        return copyBits(data, offset, bArray, 7);
    }

    /**
     * Copies the first bits bits of bArray, read from the top bit of bArray[0] downward, into data
     * starting at bit position offset, and returns offset plus the number of bits copied; here
     * sOffset walks data and tOffset walks bArray.
     */
    public static int copyBits(final byte[] data, final int offset, final byte[] bArray, final int bits) {
        // A width beyond the array is cut to bArray.length * 8, so asking for 12 bits from one
        // byte copies 8.
        int dataLen = bits;
        if (dataLen > (bArray.length * 8))
            dataLen = bArray.length * 8;
        int sOffset = offset;
        int tOffset = 0;
        while (dataLen > tOffset) {
            // Each pass moves as many bits as fit in both the current data byte and the current
            // bArray byte, capped by what remains; for writeUInt4 at offset 6 the first pass
            // writes 2 bits at the end of data[0], the second 2 bits at the start of data[1], and
            // 10 is returned.
            int sMin = 8 - (sOffset % 8);
            int tMin = 8 - (tOffset % 8);
            int min = Math.min(sMin, tMin);
            if (dataLen < min + tOffset)
                min = dataLen - tOffset;


            int shiftPos = tMin - min;

            // shift mask
            short sshiftMask = (short) ((0x00FF << (tOffset % 8)) >>> (tOffset % 8 + shiftPos) << shiftPos);

            // get the value
            short snewVal = (short) (bArray[tOffset / 8] & sshiftMask);

            // shiftDiff moves the chunk from its bit position in the bArray byte to its position
            // in the data byte, and the mask is shifted along so it still lines up with the chunk.
            int shiftDiff = sOffset % 8 - tOffset % 8;
            if (shiftDiff > 0) {
                // shift right
                snewVal = (short) (snewVal >>> shiftDiff);
                sshiftMask = (short) (sshiftMask >>> shiftDiff);
            } else if (shiftDiff < 0) {
                // shift left
                snewVal = (short) (snewVal << (-1 * shiftDiff));
                sshiftMask = (short) (sshiftMask << (-1 * shiftDiff));
            }

            sshiftMask = (short) ((sshiftMask & 0xFF) ^ 0xFF);
            data[sOffset / 8] = (byte) (((byte) sshiftMask & data[sOffset / 8]) | (byte) snewVal);

            tOffset += min;
            sOffset += min;

        }


        return sOffset;

    }


    public static int readUInt3(final byte[] data,
                                final int offset) {
        return readBits(data, offset, 3);
    }

    public static int writeUInt4(final byte[] data,
                                 final int offset,
                                 final int input) {
        return writeBits(data, offset, input, 4);
    }

    public static int readUInt4(final byte[] data,
                                final int offset) {
        return readBits(data, offset, 4);
    }

    public static int
    writeUInt5(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 5);
    }

    public static int
    readUInt5(final byte[] data, final int offset) {
        return readBits(data, offset, 5);
    }

    public static int writeUInt6(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 6);
    }

    public static int readUInt6(final byte[] data, final int offset) {
        return readBits(data, offset, 6);
    }

    public static int
    writeUInt7(final byte[] data,
               final int offset,
               final int input) {
        return writeBits(data, offset, input, 7);
    }

    public static int
    readUInt7(final byte[] data,
              final int offset) {
        return readBits(data, offset, 7);
    }

    public static int
    writeUInt8(final byte[] data,
               final int offset,
               final int input) {
        return writeBits(data, offset, input, 8);
    }

    public static int
    readUInt8(final byte[] data,
              final int offset) {
        return readBits(data, offset, 8);
    }

    public static int writeUInt9(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 9);
    }

    public static int readUInt9(final byte[] data, final int offset) {
        return readBits(data, offset, 9);
    }

    public static int writeUInt10(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 10);
    }

    public static int readUInt10(final byte[] data, final int offset) {
        return readBits(data, offset, 10);
    }

    public static int writeUInt11(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 11);
    }

    public static int readUInt11(final byte[] data, final int offset) {
        return readBits(data, offset, 11);
    }

    public static int writeUInt12(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 12);
    }

    public static int readUInt12(final byte[] data, final int offset) {
        return readBits(data, offset, 12);
    }

    public static int writeUInt13(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 13);
    }

    public static int readUInt13(final byte[] data, final int offset) {
        return readBits(data, offset, 13);
    }

    public static int writeUInt14(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 14);
    }

    public static int readUInt14(final byte[] data, final int offset) {
        return readBits(data, offset, 14);
    }

    public static int writeUInt15(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 15);
    }

    public static int readUInt15(final byte[] data, final int offset) {
        return readBits(data, offset, 15);
    }

    public static int writeUInt16(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 16);
    }

    public static int readUInt16(final byte[] data, final int offset) {
        return readBits(data, offset, 16);
    }

    public static int writeUInt17(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 17);
    }

    public static int readUInt17(final byte[] data, final int offset) {
        return readBits(data, offset, 17);
    }

    public static int writeUInt18(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 18);
    }

    public static int readUInt18(final byte[] data, final int offset) {
        return readBits(data, offset, 18);
    }

    public static int writeUInt19(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 19);
    }

    public static int readUInt19(final byte[] data, final int offset) {
        return readBits(data, offset, 19);
    }

    public static int writeUInt20(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 20);
    }

    public static int readUInt20(final byte[] data, final int offset) {
        return readBits(data, offset, 20);
    }

    public static int writeUInt32(final byte[] data, final int offset, final int input) {
        return writeBits(data, offset, input, 32);
    }

    public static int readUInt32(final byte[] data, final int offset) {
        return readBits(data, offset, 32);
    }

    /**
     * Reads bits bits starting at bit offset as an unsigned big-endian number: extractBits
     * left-aligns them into bytes, the loop joins those bytes most significant first, and the
     * final shift drops the padding.
     */
    public static int readBits(final byte[] data, final int offset, final int bits) {
        final byte[] extracted = extractBits(data, offset, bits);

        int x = 0;

        for (int i = 0; i < extracted.length; ++i) {
            int curByte = extracted[i];
            // A byte larger than 127 will be marked with a signed bit, which will place a huge negative
            // in our final value.  So, we need to mask it out.
            // If bit is set, mask and add
            int add = curByte < 0x0 ? 0x1 << ((8 * (extracted.length - i - 1)) + 7) : 0x0;
            if (curByte < 0x0)
                curByte = curByte & 0x7F;
            x = (x | (curByte << (8 * (extracted.length - i - 1)))) + add;
        }

        // Widths that are not a multiple of 8 leave 8 - bits % 8 padding bits at the bottom; 12
        // bits leave 4, so 0xABC0 >>> 4 is 0xABC. At 32 bits nothing is shifted and a set top bit
        // comes back as a negative int.
        final int remainder = bits % 8;
        if (remainder > 0)
            return x >>> (8 - remainder);
        return x;

    }

    public static byte[] extractBytes32(final byte[] data, final int offset) {
        final byte[] bArray = new byte[32];
        // Copies exactly 32 bytes from byte offset/8; offset % 8 is ignored, and fewer than 32
        // remaining bytes make arraycopy throw.
        System.arraycopy(data, offset / 8, bArray, 0, 32);
        return bArray;
    }

    public static byte[] extractBytes(final byte[] data, final int offset, final int lengthInBytes) {
        final byte[] bArray = new byte[lengthInBytes];
        // Same byte-aligned copy with a caller-chosen length; a zero length yields an empty array.
        System.arraycopy(data, offset / 8, bArray, 0, lengthInBytes);
        return bArray;
    }

    public static byte[] extractBits7(final byte[] data, final int offset) {
        return extractBits(data, offset, 7);
    }

    /**
     * Copies bits bits from data starting at bit offset into a new array, left-aligned from the
     * top bit of element 0; the array starts zeroed, so bits past the width stay 0. This is the
     * reverse of copyBits, with sOffset walking data and tOffset the new array.
     */
    public static byte[] extractBits(final byte[] data, final int offset, final int bits) {
        byte[] bArray = new byte[(int) Math.ceil(bits / 8f)];
        int dataLen = bits;
        int sOffset = offset;
        int tOffset = 0;
        while (dataLen > tOffset) {
            int sMin = 8 - (sOffset % 8);
            int tMin = 8 - (tOffset % 8);
            int min = Math.min(sMin, tMin);
            if (dataLen < min + tOffset)
                min = dataLen - tOffset;


            // shiftPos counts the bits of the data byte that lie after the chunk; the mask below
            // then covers just the chunk, e.g. sOffset % 8 of 2 and min 3 give 0x38, with the &
            // 0x00FF dropping bits shifted past the byte.
            int shiftPos = sMin - min;

            // shift mask
            short sshiftMask = (short) (((0x00FF << (sOffset % 8)) & 0x00FF) >>> (sOffset % 8 + shiftPos) << shiftPos);

            // get the value
            short snewVal = (short) (data[sOffset / 8] & sshiftMask);

            // Here the shift carries the chunk from its place in the data byte to its place in the
            // target byte, the opposite direction from copyBits.
            int shiftDiff = tOffset % 8 - sOffset % 8;
            if (shiftDiff > 0) {
                // shift right
                snewVal = (short) (snewVal >>> shiftDiff);
                sshiftMask = (short) (sshiftMask >>> shiftDiff);
            } else if (shiftDiff < 0) {
                // shift left
                snewVal = (short) (snewVal << (-1 * shiftDiff));
                sshiftMask = (short) (sshiftMask << (-1 * shiftDiff));
            }

            sshiftMask = (short) ((sshiftMask & 0xFF) ^ 0xFF);
            bArray[tOffset / 8] = (byte) (((byte) sshiftMask & bArray[tOffset / 8]) | (byte) snewVal);

            tOffset += min;
            sOffset += min;

        }
        return bArray;
    }
}
