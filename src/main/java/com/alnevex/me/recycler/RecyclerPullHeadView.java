/*
 * Base class for a pull-down refresh header that sits above the list with a negative top margin
 * and is revealed by raising that margin. onTouch moves it with the finger, onActionUp and onStop
 * start a linear shrink animation, and when the header is pulled past getShowHeight the animation
 * stops at the show height and then fires the refresh listener once. Subclasses supply the view,
 * the heights and visual feedback through onMoveHeadHalf and onRefreshStart. The isLoading,
 * isTouch and isStop flags coordinate these calls: isLoading blocks new refreshes until a collapse
 * finishes, isStop keeps onStop from shrinking again after a release, and isTouch tells onActionUp
 * whether any movement happened.
 */
package com.alnevex.me.recycler;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.recycler.UnitRecyclerPull.IPullView;
import com.alnevex.me.recycler.UnitRecyclerPull.OnPullDownListener;
import com.alnevex.me.recycler.UnitRecyclerPull.OnPullUpListener;

/**
 * Description: 过度滑动的只有滑动才会触发刷新 松手后再次触发
 * 滑动距离过短时，拉到一半，就直接收缩
 * 滑动超过时，弹回显示高度
 * 普通的也是回弹，只是不回调刷新
 */
public abstract class RecyclerPullHeadView implements IPullView {

    /**
     * Natural height of the header measured once in getView; a top margin of -headHeight hides it
     * completely.
     */
    private int headHeight;
    protected View view;

    private boolean isTouch;
    private boolean isLoading;//是否正在加载的动画，加载完成以前不执行
    private boolean isStop;//手指松开后 停止并自动弹回为true

    private RecyclerView.LayoutParams layoutParams;
    private ValueAnimator shrinkAnimaltor;
    /**
     * Refresh listener held until the shrink animation finishes, then called and cleared so it
     * fires once.
     */
    private OnPullDownListener mOnPullDownListener;

    private boolean isDefaultChange;//默认高度是否发生了改变
    private boolean defaultHeightIsZero;//默认高度是否为0

    public RecyclerPullHeadView() {
    }

    @Override
    public View getView(RecyclerView recyclerView) {
        if (view == null) {
            view = getHead(recyclerView);
            // Measures with unspecified specs to get the header's natural height before layout;
            // the cast below needs layout params already set on the inflated view.
            view.measure(0, 0);
            layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            headHeight = view.getMeasuredHeight();
        }
        return view;
    }

    @Override
    public void onSettling(RecyclerView recyclerView,int showHeight, int nowPage,
                           int itemCount, int pageCount, OnPullUpListener onPullUpListener) {
    }

    @Override
    public void onTouch(int showHeight, float moveY) {
        isTouch = true;
        //大于刷新的距离，而且还在继续滑动说明在刷新
        boolean isBeyond = showHeight >= getShowHeight();
        if (showHeight >= (defaultHeightIsZero ? 0 : getDefaultHeight())) {//大于默认高度才改变布局
            // Clamps each step to the range -12 to 100 and divides downward steps by 2.5, e.g. a
            // 50 px pull moves the header 20 px.
            if (moveY > 100) {//限制单次移动距离
                moveY = 100;
            } else if (moveY < -12) {
                moveY = -12;
            }
            if (moveY > 0) {//下拉时增加阻尼
                moveY = moveY / 2.5f;
            }
            // The margin may only move within -headHeight up to just below 0, so the header never
            // slides past fully hidden or fully shown.
            if (layoutParams.topMargin + moveY >= -headHeight &&
                    layoutParams.topMargin + moveY < 0) {
                layoutParams.topMargin += moveY;
                view.setLayoutParams(layoutParams);
            }
        }

        // A new touch during a shrink cancels it; if a refresh was waiting for that animation to
        // end, it is fired now instead.
        if (shrinkAnimaltor != null) {
            shrinkAnimaltor.cancel();
            if (mOnPullDownListener != null) {
                mOnPullDownListener.onRefresh();
                mOnPullDownListener = null;
            }
        }

        if (isLoading) {//加载过程中，就等加载完成才行
            return;
        }
        onMoveHeadHalf(isBeyond);
    }

    @Override
    public void onActionUp(RecyclerView recyclerView, int showHeight, OnPullDownListener onPullDownListener) {
        //两种情况
        //1.不滑动到需要刷新的距离 回弹并按照比例调节弹回时间
        //2.超过移动到需要刷新的距离显示刷新View
        if (!isTouch) {
            setDefaultHeightZero(true);
            defaultView();
        }
        isStop = true;
        isTouch = false;
        shrink(showHeight, onPullDownListener);
    }

    @Override
    public void onStop(RecyclerView recyclerView, int showHeight) {
        // Settling after a release is ignored because onActionUp already started the shrink.
        if (!isStop) {
            shrink(showHeight, null);
        }
    }

    /**
     * 恢复默认状态
     */
    @Override
    public void defaultView() {
        if (isLoading) {
            return;
        }
        // Target margin leaves the default height visible, e.g. default 90 and headHeight 200 give
        // -110; with the zero flag set it gives -headHeight.
        int topMargin = defaultHeightIsZero ? 0 : getDefaultHeight();
        topMargin -= headHeight;
        if (layoutParams.topMargin == topMargin) {
            return;
        }
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Refresh is chosen only when the pull reached the show height and a listener was given; while
     * a refresh is running any call just collapses the header.
     */
    public void shrink(int showHeight, OnPullDownListener onPullDownListener) {
        boolean isRefresh = showHeight >= getShowHeight() && onPullDownListener != null;
        if (!isLoading) {//不加载过程中
            shrink(isRefresh, onPullDownListener);
            if (isRefresh && onPullDownListener != null) {//手势滑动开启加载
                onRefreshStart();
                // Marked after the animation starts, so later calls take the collapse branch until
                // the collapse completes.
                isLoading = true;
            }
        } else {//刷新过程中
            shrink(false, onPullDownListener);//刷新过程中收缩布局头
        }
    }

    protected void shrink(final boolean isBeyond, final OnPullDownListener onPullDownListener) {
        // A running animation is left to finish; calls made meanwhile are dropped, including their
        // listener.
        if (shrinkAnimaltor != null && shrinkAnimaltor.isRunning()) {
            return;
        }
        if (isBeyond) {
            mOnPullDownListener = onPullDownListener;// 动画结束后回调下拉刷新 一次
        }
        //动画耗时：动画距离*350/布局高度 + 100
        final int endMatin = isBeyond ? getShowHeight() - headHeight : -headHeight;
        // Duration scales with the distance left, e.g. margin -50 to -200 with headHeight 200
        // gives 150*350/200+100 = 362 ms.
        final long time = Math.abs(layoutParams.topMargin - endMatin) * 350 / headHeight + 100;
        shrinkAnimaltor = ValueAnimator.ofInt(layoutParams.topMargin, endMatin).setDuration(time);
        shrinkAnimaltor.setInterpolator(new LinearInterpolator());//插值器，为匀速效果
        shrinkAnimaltor.start();
        shrinkAnimaltor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (int) animation.getAnimatedValue();
                //修改margin
                layoutParams.topMargin = margin;
                view.setLayoutParams(layoutParams);
                // The last animated value equals the end value, so this runs once at the end of
                // the animation.
                if (margin == endMatin) {//自动滑动完成
                    view.postDelayed(new Runnable() { // 延时50ms
                        @Override
                        public void run() {
                            if (isBeyond) { // 判断是否需要刷新
                                if (mOnPullDownListener != null) {
                                    mOnPullDownListener.onRefresh();
                                    mOnPullDownListener = null;   // 保证只触发一次刷新动作
                                }
                            } else {
                                // A plain collapse ends loading and puts the header back in its
                                // fully hidden state.
                                isLoading = false;
                                setDefaultHeightZero(true);
                                defaultView();
                            }
                            shrinkAnimaltor = null;
                            isStop = false;
                            // Refreshes the subclass feedback to the below-threshold state after a
                            // plain collapse only.
                            if (!isBeyond){// 不刷新的回弹才做
                                //动画刷新状态
                                onMoveHeadHalf(false);
                            }
                        }
                    }, 50);

                }
            }
        });
    }

    @Override
    public void setDefaultHeightZero(boolean defaultHeightIsZero) {
        // Records whether the flag actually changed before storing the new value.
        isDefaultChange = this.defaultHeightIsZero != defaultHeightIsZero;
        this.defaultHeightIsZero = defaultHeightIsZero;
    }

    @Override
    public int getHeadHeight() {
        return headHeight;
    }

    protected abstract int getShowHeight();

    protected abstract int getDefaultHeight();

    /**
     * @return 需要显示的布局View 在RecyclerView顶端
     */
    protected abstract View getHead(ViewGroup parent);

    /**
     * 根据是否超过刷新距离处理布局
     */
    protected abstract void onMoveHeadHalf(boolean isBeyond);

    /**
     * 下拉刷新开始
     */
    protected abstract void onRefreshStart();

    @Override
    public void onNoMore(boolean noMore) {
        // 默认无效 用于上拉加载没有更多时调用
    }
}
