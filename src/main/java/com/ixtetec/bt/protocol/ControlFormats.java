/*
 * Defines a static table from integer codes 1 to 4 to ordered lists of TreeNode entries, each
 * built from a name and a number; FormatRegistry files this table under key 11.
 */
package com.ixtetec.bt.protocol;

import com.ixtetec.bt.ble.profile.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ControlFormats {
    static Map<Integer, ArrayList<TreeNode>> formats = new HashMap<Integer, ArrayList<TreeNode>>(){
        {
            // Code 1 maps to an empty list rather than being absent, so get(1) yields no entries
            // instead of null.
            put(1, new ArrayList<TreeNode>(){});
            put(2, new ArrayList<TreeNode>() {{
                add(new TreeNode("power", 7));
            }});
            put(3, new ArrayList<TreeNode>() {{
                add(new TreeNode("id", 7));
            }});
            put(4, new ArrayList<TreeNode>() {{
                add(new TreeNode("id", 7));
                add(new TreeNode("len", 7));
                add(new TreeNode("content", 100));
            }});
        }
    };

    public static Map<Integer, ArrayList<TreeNode>> getFormats() {
        return formats;
    }
}
