package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtetec.ixtetec.http.VolleyHttp;

/**
 * ImageView loaded by VolleyHttp. A failed load is queued in VolleyHttp for retry while the view
 * is attached; a detached view keeps its record here and hands it back to VolleyHttp when it is
 * attached again, so the static retry map holds only attached views.
 */
public class IxtetecImageView extends AppCompatImageView {

    private VolleyHttp.LoadImageInfo mLoadImageInfo;

    public IxtetecImageView(Context context) {
        super(context);
    }

    public IxtetecImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadImageInfo(VolleyHttp.LoadImageInfo info) {
        mLoadImageInfo = info;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoadImageInfo != null) {
            VolleyHttp.putLoadErrImage(this, mLoadImageInfo);
            mLoadImageInfo = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VolleyHttp.LoadImageInfo info = VolleyHttp.removeImage(this);
        if (info != null) mLoadImageInfo = info;
    }
}
