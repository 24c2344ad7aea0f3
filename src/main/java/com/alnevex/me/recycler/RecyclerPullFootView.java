/*
 * Footer for pull-to-load-more that inflates a row with a text label and a spinning icon, and
 * triggers a page load when the list settles near its end. onSettling fires the load listener and
 * enters the loading state; loadComplete leaves it, and onNoMore locks out further loads while
 * showing a "no more" label. The isLoading and isNoMore flags are what keep one settle event from
 * firing several loads. Most of the pull-gesture callbacks of the interface are empty here, since
 * the footer does not track finger movement.
 */
package com.alnevex.me.recycler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.R;
import com.alnevex.me.recycler.UnitRecyclerPull.IPullView;
import com.alnevex.me.recycler.UnitRecyclerPull.OnPullDownListener;
import com.alnevex.me.recycler.UnitRecyclerPull.OnPullUpListener;

public class RecyclerPullFootView implements IPullView {
    private Context context;
    private boolean isLoading;
    private boolean isNoMore;
    private ImageView icon;
    private TextView tv;
    private View root;

    private ObjectAnimator animator;

    /**
     * Inflates the footer layout once and caches it; later calls return the same view whatever
     * RecyclerView is passed.
     */
    @Override
    public View getView(RecyclerView recyclerView) {
        if (root == null) {
            context = recyclerView.getContext();
            root = LayoutInflater.from(context).inflate(R.layout.layout_recycler_foot, recyclerView, false);
            tv = root.findViewById(R.id.tv_foot);
            icon = root.findViewById(R.id.icon_foot);
        }
        return root;
    }

    @Override
    public void onSettling(RecyclerView recyclerView, int showHeight, int itemCount, int nowPage, int pageCount,
                           OnPullUpListener mOnPullUpListener) {
        // Guards against a second load while one is running or after the end of the data has been
        // reached.
        if (isNoMore || isLoading) { //没有更多了，或者是正在加载中
            return;
        }
        // Loads only when the footer is less than 150 px short of showing, a listener exists and
        // the loaded item count has reached the page size.
        if (showHeight > -150 && // 小于150就不加载
                mOnPullUpListener != null &&
                itemCount >= pageCount
        ) {
            mOnPullUpListener.onLoadMore(nowPage);
            // Setting isLoading here blocks further settle events from firing another load until
            // loadComplete is called.
            startLoading();
        }
    }

    @Override
    public void defaultView() {

    }

    @Override
    public void onTouch(int showHeight, float moveY) {

    }

    @Override
    public void onActionUp(RecyclerView recyclerView, int showHeight, OnPullDownListener onPullDownListener) {

    }

    @Override
    public void onStop(RecyclerView recyclerView, int showHeight) {

    }

    @Override
    public int getHeadHeight() {
        return root.getHeight();
    }

    @Override
    public void setDefaultHeightZero(boolean defaultHeightIsZero) {

    }

    @Override
    public void loadComplete(boolean isSuccess) {
        if (root == null) return;
        stopLoading();

        // On failure, isLoading stays true for 3000 ms so settling does not retry at once; the
        // delayed runnable then clears it.
        if (!isSuccess) {
            isLoading = true;
            tv.setText("加载失败");
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 3000);
        }
    }

    private void startLoading() {
        showAnimal(true);
        isLoading = true;
        tv.setText("正在加载中..");
    }

    private void stopLoading() {
        showAnimal(false);
        isLoading = false;
    }

    /**
     * Returns early when the state is unchanged or the view is not yet inflated; in the latter
     * case the flag is not stored.
     */
    @Override
    public void onNoMore(boolean noMore) {
        if (isNoMore == noMore) { // 状态未改变
            return;
        }
        if (root == null) {
            return;
        }
        isNoMore = noMore;
        if (noMore) {
            tv.setText("没有更多了");
            stopLoading();
        } else {
            tv.setText("正在加载中..");
        }
    }

    /**
     * Each show builds a new rotation animator, 0 to 360 degrees in 800 ms, repeated forever;
     * hiding ends the current one and makes the icon invisible but keeps its space.
     */
    private void showAnimal(boolean show) {
        if (root == null) {
            return;
        }
        if (show) {
            icon.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(icon, "rotation",
                    0f, 360f)
                    .setDuration(800);
            animator.setInterpolator(new LinearInterpolator());//插值器，为匀速效果
            animator.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数
            animator.start();
        } else {
            if (animator != null) {
                animator.end();
            }
            icon.setVisibility(View.INVISIBLE);
        }
    }
}
