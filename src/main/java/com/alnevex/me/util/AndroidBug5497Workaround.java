/*
 * Keeps a view's layout height equal to the bottom edge of its window's visible display frame.
 * assistActivity attaches a global-layout listener that compares that edge with the last applied
 * height on every layout pass. It sets a new height and requests layout only when the two differ.
 * A null view is ignored and no listener is attached.
 */
package com.alnevex.me.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

    public static void assistActivity(View contentView) {
        new AndroidBug5497Workaround(contentView);
    }

    private int usableHeightPrevious;
    private View mChildOfContent;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(View contentView) {
        if (contentView != null) {//有些界面如果没有注册布局什么，直接传进来是为null的
            mChildOfContent = contentView;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        // usableHeightPrevious starts at 0, so the first pass with a nonzero frame bottom always
        // applies a height.
        int usableHeightNow = computeUsableHeight();
        //如果之前的高度和现在的不相等，就会重新调整
        if (usableHeightNow != usableHeightPrevious) {
            //更新界面高度
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;//记录本次高度，如果相等的话，就不在进行调整

        }
    }

    /**
     * 计算mChildOfContent可见高度(窗口可见区域的底部坐标)
     */
    private int computeUsableHeight() {
        final Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;

    }

}
