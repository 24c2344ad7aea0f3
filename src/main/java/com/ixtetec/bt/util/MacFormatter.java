package com.ixtetec.bt.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads an advertisement (a run of AD structures: length, type, data). It keeps the 16-bit service
 * uuids (types 0x02/0x03) as four upper-case hex digits and the manufacturer data (type 0xFF).
 * The manufacturer data is a run of tags, each a header byte (3-bit tag id, 5-bit length) and that
 * many value bytes; a tag's value reads as upper-case hex.
 */
public class MacFormatter {
    private final List<String> uuids = new ArrayList<>();
    private byte[] speData;

    public static MacFormatter parse(byte[] scanRecord) {
        MacFormatter formatter = new MacFormatter();
        if (scanRecord == null) {
            return formatter;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            // A zero length ends the significant part of the record; a structure that runs past
            // the end is cut to what is there.
            if (length == 0) break;
            if (index + length > scanRecord.length - 1) {
                length = scanRecord.length - 1 - index;
            }
            if (length < 1) break;
            int type = scanRecord[index + 1] & 0xFF;
            int dataStart = index + 2;
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    for (int i = 0; i + 1 < dataLength; i += 2) {
                        int uuid = (scanRecord[dataStart + i] & 0xFF) | ((scanRecord[dataStart + i + 1] & 0xFF) << 8);
                        formatter.uuids.add(String.format(Locale.US, "%04X", uuid));
                    }
                    break;
                case 0xFF:
                    formatter.speData = new byte[dataLength];
                    System.arraycopy(scanRecord, dataStart, formatter.speData, 0, dataLength);
                    break;
                default:
                    break;
            }
            index += length + 1;
        }
        return formatter;
    }

    public List<String> getUuids() {
        return uuids;
    }

    /**
     * The manufacturer data, or null when the advertisement has none.
     */
    public byte[] getSpeData() {
        return speData;
    }

    /**
     * The value of tag tagId in the manufacturer data as hex, or "" when it is missing or cut
     * short.
     */
    public String getSpeTag(int tagId) {
        if (speData == null) {
            return "";
        }
        int index = 0;
        while (index < speData.length) {
            int tag = (speData[index] >> 5) & 0x07;
            int len = speData[index] & 0x1F;
            if (tag == tagId) {
                if (index + len > speData.length - 1) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    builder.append(String.format(Locale.US, "%02X", speData[index + 1 + i]));
                }
                return builder.toString();
            }
            index += len + 1;
        }
        return "";
    }

    /**
     * The MAC the tag tagId carries, as its hex digits.
     */
    public String format(int tagId) {
        return getSpeTag(tagId);
    }
}
