package com.ixtetec.ixtetec.utils;

import com.ixtetec.bt.util.MacFormatter;

/**
 * An advertisement as the app's bluetooth classes read it: its manufacturer data. The parsing is
 * MacFormatter's.
 */
public class ScanRecordUtil {
    private final MacFormatter record;

    private ScanRecordUtil(MacFormatter record) {
        this.record = record;
    }

    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        return new ScanRecordUtil(MacFormatter.parse(scanRecord));
    }

    /**
     * The manufacturer data, or null when the advertisement has none.
     */
    public byte[] getSpeData() {
        return record.getSpeData();
    }
}
