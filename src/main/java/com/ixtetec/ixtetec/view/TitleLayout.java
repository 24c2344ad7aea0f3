/*
 * Wraps a LayoutTitleBinding in chainable setters that each change one part of the title bar and
 * return this, so calls can be strung together. The back overloads wire the left controls to
 * finishing an Activity, going back in an IxtetecFragment or MeFragment, or running a given
 * listener. The OnResponseI callbacks at the end have empty bodies.
 */
package com.ixtetec.ixtetec.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alnevex.me.fragment.MeFragment;
import com.alnevex.me.okhttp.OnResponseI;
import com.alnevex.me.util.UtilDensity;
import com.ixtetec.ixtetec.databinding.LayoutTitleBinding;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Title layout
 * 自定义标题头
 */
public class TitleLayout implements OnResponseI {

    private Context context;
    private LayoutTitleBinding dataBinding;

    public TitleLayout(LayoutTitleBinding dataBinding) {
        this.dataBinding = dataBinding;
        // The context is taken from the bound root view, so a binding with an inflated root is
        // needed.
        context = dataBinding.getRoot().getContext();
    }

    /**
     * Title
     */
    public TitleLayout title(String text) {
        // A null title leaves the current text unchanged.
        if (text == null) {
            return this;
        }
        dataBinding.tvText.setText(text);
        return this;
    }

    //沉浸模式
    public TitleLayout fits() {
        UtilDensity.fitsSystemWindow(dataBinding.getRoot());
        return this;
    }

    /**
     * Activity back
     */
    public TitleLayout back(final Activity activity) {
        // Makes the left button visible and has both it and the left text finish the activity.
        dataBinding.btnLeft.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        };
        dataBinding.btnLeft.setOnClickListener(listener);
        dataBinding.tvLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * Fragment back
     */
    public TitleLayout back(final IxtetecFragment fragment) {
        // Unlike the other overloads this sets neither visibility nor the left text's listener, so
        // only a visible left button responds.
        dataBinding.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.goBack(false);
            }
        });
        return this;
    }

    public TitleLayout back(final MeFragment fragment) {
        dataBinding.btnLeft.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns through MeFragment's showPreFragment with a null argument.
                fragment.showPreFragment(null);
            }
        };
        dataBinding.btnLeft.setOnClickListener(listener);
        dataBinding.tvLeft.setOnClickListener(listener);
        return this;
    }

    public TitleLayout back(View.OnClickListener onClickListener) {
        dataBinding.btnLeft.setVisibility(View.VISIBLE);
        // Uses the same listener for the left button and the left text.
        dataBinding.btnLeft.setOnClickListener(onClickListener);
        dataBinding.tvLeft.setOnClickListener(onClickListener);
        return this;
    }

    public TitleLayout rightIcon(int resId) {
        dataBinding.ivRight.setImageResource(resId);
        dataBinding.ivRight.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleLayout rightIconClick(View.OnClickListener onClickListener) {
        dataBinding.ivRight.setOnClickListener(onClickListener);
        return this;
    }

    public TitleLayout leftText(String text) {
        dataBinding.tvLeft.setText(text);
        dataBinding.tvLeft.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleLayout rightText(String text) {
        dataBinding.tvRight.setText(text);
        dataBinding.tvRight.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleLayout rightTextClick(View.OnClickListener onClickListener) {
        dataBinding.tvRight.setOnClickListener(onClickListener);
        return this;
    }

    public TitleLayout transparent() {
        // Clears the bar and both left controls so whatever is behind the bar shows through.
        dataBinding.layoutRoot.setBackgroundColor(Color.TRANSPARENT);
        dataBinding.tvLeft.setBackgroundColor(Color.TRANSPARENT);
        dataBinding.btnLeft.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    public TitleLayout backgroundColor(int color) {
        // Only the bar gets the color; the left controls stay transparent so the color shows
        // through them.
        dataBinding.layoutRoot.setBackgroundColor(color);
        dataBinding.tvLeft.setBackgroundColor(Color.TRANSPARENT);
        dataBinding.btnLeft.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * Empty body; this class reacts to no network events.
     */
    @Override
    public void onPre(Call call) {

    }

    @Override
    public void onNetError(Call call, String errMessage, Callback callback) {

    }

    @Override
    public void onSuccess(String result, String message, Call call) {

    }

    @Override
    public void onFail(String errMessage, int statusCode, String statusCodeDesc) {

    }
}
