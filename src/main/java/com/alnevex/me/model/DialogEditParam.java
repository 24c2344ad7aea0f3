/*
 * Carries the settings for an input-box dialog, with defaults set in field initializers and the
 * constructor, so a caller only changes what differs.
 */
package com.alnevex.me.model;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;

import com.alnevex.me.R;

/**
 * 输入框对话框对象
 */
public class DialogEditParam {
    public String title;
    public int gravity=Gravity.CENTER;
    public String leftText;
    public boolean isOutsideCancel=true;
    public float widthScale=0.75f;
    public float heightScale=0f;
    public int titleColor= Color.BLACK;
    public int leftColor=0xFF0894EC;
    public int rightColor=0xFF414141;
    public int editBackgroundResId= R.drawable.rect6_transparent_stroke_gray;
    public int inputType=InputType.TYPE_NULL;



    /**
     * Sets the default title and left-button text; every other field keeps its initializer value.
     */
    public DialogEditParam() {
        this.title="标题";
        this.leftText="确定";
    }
}
