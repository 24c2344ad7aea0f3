/*
 * Defines a static table from integer codes 11, 12 and 255 to ordered lists of TreeNode entries,
 * each built from a name and a number, and hands it out through getFormats; FormatRegistry files
 * it under key 5.
 */
package com.ixtetec.bt.protocol;

import com.ixtetec.bt.ble.profile.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SensorFormats {
    private static ArrayList<TreeNode> quatFields = new ArrayList<TreeNode>() {{ add(new TreeNode("QuatX", 31)); add(new TreeNode("QuatY", 31)); add(new TreeNode("QuatZ", 31)); add(new TreeNode("QuatW", 31)); }};

    private static Map<Integer, ArrayList<TreeNode>> formats = new HashMap<Integer, ArrayList<TreeNode>>() {
        {
            put(11, new ArrayList<TreeNode>() {{
                add(new TreeNode("Flag", 31));
            }});

            // Code 12 is present with an empty list, so get(12) yields no entries instead of null.
            put(12, new ArrayList<TreeNode>() {{
            }});
            // Entries stay in the order added, AX through MZ, since an ArrayList keeps insertion
            // order.
            put(255, new ArrayList<TreeNode>() {{
                add(new TreeNode("AX", 15));
                add(new TreeNode("AY", 15));
                add(new TreeNode("AZ", 15));
                add(new TreeNode("GX", 15));
                add(new TreeNode("GY", 15));
                add(new TreeNode("GZ", 15));
                add(new TreeNode("MX", 15));
                add(new TreeNode("MY", 15));
                add(new TreeNode("MZ", 15));
            }});
        }
    };
    public static Map<Integer, ArrayList<TreeNode>> getFormats() {
        return formats;
    }
}
