/*
 * Gathers the per-group format tables into one public map, key 5 holding SensorFormats' table and
 * key 11 ControlFormats', so lookups take an outer key, then an inner code.
 */
package com.ixtetec.bt.protocol;

import com.ixtetec.bt.ble.profile.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormatRegistry {
    public static Map<Integer, Map<Integer, ArrayList<TreeNode>>> formats = new HashMap<Integer, Map<Integer, ArrayList<TreeNode>>>() {
        {
            put(5, SensorFormats.getFormats());
            put(11, ControlFormats.getFormats());
        }
    };
}
