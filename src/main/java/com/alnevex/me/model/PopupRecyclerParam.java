/*
 * Options for a list popup: which title, confirm and cancel controls show at the top and bottom,
 * their labels and colours, and the selected row.
 */
package com.alnevex.me.model;

import android.graphics.Color;

/**
 * PopupRecycler参数对象
 */
public class PopupRecyclerParam {
    public boolean isShowSureTop=false;
    public boolean isShowTitleTop=true;
    public boolean isShowCancelTop=false;
    public boolean isShowCancelBottom=true;
    public String cancelBottomText="取消";
    public String cancelTopText="取消";
    public String SureTopText="确定";
    /**
     * textColor and backgroundResId have no initializer, so they start at 0.
     */
    public  int textColor;
    public int titleColor=Color.BLACK;
    public int bottomCancelColor=0xFF0894EC;
    public int backgroundResId;
    /**
     * -1 is below every valid list index, so by default no row matches.
     */
    public int selectPosition=-1;



}
