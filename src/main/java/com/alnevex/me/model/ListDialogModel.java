/*
 * One row of a list dialog: display text, icon and check resource ids, and a checked flag.
 */
package com.alnevex.me.model;

/**
 * 对话框列表数据对象
 */
public class ListDialogModel {
    public String text;//显示信息
    public int iconResId;
    public int checkResId;
    public boolean isChecked;

    public ListDialogModel() {    }

    public ListDialogModel(String text) {
        this.text=text;
    }
}
