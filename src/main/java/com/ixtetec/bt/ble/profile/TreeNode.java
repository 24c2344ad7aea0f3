package com.ixtetec.bt.ble.profile;

import java.util.ArrayList;

/**
 * One field of a message layout in FormatRegistry: its name, its type code in level (the codes of
 * BlueToothDevice2.fieldBitLength: 0-19 unsigned 1-20 bits, 31 32 bits, 40/41 7/8 bits of bytes,
 * 50 32 bytes, 100 the remaining bytes, 99999 a group of children), the nested fields of a group,
 * and checked for a repeated field.
 */
public class TreeNode {
    public String name;
    public int level;
    public ArrayList<TreeNode> children = new ArrayList<>();
    public boolean checked = false;

    public TreeNode(String name, int level) {
        this.name = name;
        this.level = level;
    }
}
