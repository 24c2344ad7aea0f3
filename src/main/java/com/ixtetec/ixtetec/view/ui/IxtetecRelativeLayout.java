/*
 * Base RelativeLayout that keeps its FragmentActivity and owning IxtetecFragment for subclasses.
 * The constructor registers a global layout listener. On the first layout pass seen while the view
 * is attached, the listener calls the overridable onGlobalLayout hook once and then removes
 * itself; passes before attachment leave it registered.
 */
package com.ixtetec.ixtetec.view.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

public abstract class IxtetecRelativeLayout extends RelativeLayout {

    public View mView;
    protected FragmentActivity mContext;
    public IxtetecFragment mOwner;
    protected final String TAG = "======" + getClass().getSimpleName();

    public IxtetecRelativeLayout(FragmentActivity context, IxtetecFragment owner) {
        super(context);
        mContext = context;
        mOwner = owner;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!isAttachedToWindow()) {
                    return;
                }

                IxtetecRelativeLayout.this.onGlobalLayout();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    protected void onGlobalLayout() {

    }
}
