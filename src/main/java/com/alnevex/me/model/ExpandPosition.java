package com.alnevex.me.model;

/**
 * A row of an ExpandRecyclerAdapter: its group and its child within the group; childPosition -1
 * is the group's own row.
 */
public class ExpandPosition {
    public int groupPosition;
    public int childPosition = -1;
}
