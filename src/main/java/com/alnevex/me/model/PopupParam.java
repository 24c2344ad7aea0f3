/*
 * Bundles the options for showing a PopupWindow, all preset in field initializers: a full-width,
 * wrap-content layout at bottom centre, a white background, half-transparent dimming, outside-tap
 * cancel and the popup animation style.
 */
package com.alnevex.me.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.alnevex.me.R;

/**
 * PopupWindow参数对象
 */
public class PopupParam {
    public int widthLayoutParams = ViewGroup.LayoutParams.MATCH_PARENT;
    public int heightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public boolean isOutsideCancel = true;
    public boolean isResize = true;
    public boolean needSoftInput = true;
    public Drawable backgroundDrawable = new ColorDrawable(Color.WHITE);
    public int animalStyleId = R.style.popwindow_anim_style;
    public float backgroundAlpha = 0.5f;
    public int topOffset = 0;
    /**
     * Defaults to 0; this is separate from widthLayoutParams, which defaults to MATCH_PARENT.
     */
    public float widthScale =0;
    public int leftOffset = 0;



    public PopupParam() {
    }

}
