package com.alnevex.me.model;

public class ExpandPosition {
    public int groupPosition;
    public int childPosition;
}
