/*
 * Concrete refresh header that inflates a layout with a label, a pull arrow and loading, success
 * and error icons. The label's height sets the refresh threshold, and the default visible height
 * is derived from it. The arrow turns while the pull crosses the threshold, a spinner runs during
 * refresh, and loadComplete shows the result for 1200 ms before a stored runnable collapses the
 * header through shrink.
 */
package com.alnevex.me.recycler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.me.R;

public class RecyclerPullView extends RecyclerPullHeadView {
    private Context context;
    private View root;
    private TextView tv;
    private ImageView ivError;
    private ImageView ivSuccess;
    private ImageView ivLoading;
    private ImageView ivPull;

    private ViewGroup layoutCenter;
    private ObjectAnimator headAnimator;
    private boolean isBeyond;

    /**
     * Extra pixels added to half the show height to form the default visible height.
     */
    private int margin = 30;

    @Override
    protected int getShowHeight() {
        // The label has height 0 before layout, so 120 is used until it is measured.
        int h = tv.getHeight();
        if (h == 0) {
            h = 120;
        }
        return h;
    }

    @Override
    protected int getDefaultHeight() {
        // E.g. a show height of 120 gives 120 / 2 + 30 = 90.
        return getShowHeight() / 2 + margin;
    }

    @Override
    public View getHead(ViewGroup parent) {
        if (root == null) {
            context = parent.getContext();
            root = LayoutInflater.from(context).inflate(R.layout.layout_pull_lib,parent,false);
            tv = root.findViewById(R.id.tv_pull);
            ivLoading = root.findViewById(R.id.iv_loading_pull);
            ivPull = root.findViewById(R.id.iv_pull);
            ivSuccess = root.findViewById(R.id.iv_loading_success);
            ivError = root.findViewById(R.id.iv_loading_error);
        }
        return root;
    }

    private void showHeadAnimal(boolean show) {
        if (show) {
            ivLoading.setVisibility(View.VISIBLE);
            headAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation",
                    0f, 360f)
                    .setDuration(800);
            headAnimator.setInterpolator(new LinearInterpolator());//插值器，为匀速效果
            headAnimator.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数
            headAnimator.start();
        } else {
            if (headAnimator != null) {
                headAnimator.end();
            }
            ivLoading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onMoveHeadHalf(boolean isRefresh) {
        //根据是否超过刷新距离处理布局
        String showText = isRefresh ? "释放刷新..." :
                "下拉刷新数据...";
        ivPull.setVisibility(View.VISIBLE);
        ivSuccess.setVisibility(View.GONE);
        ivError.setVisibility(View.GONE);
        // Cancels a pending collapse from a previous result so dragging keeps the header open.
        root.removeCallbacks(runnable);
        if (!tv.getText().toString().equals(showText)) {
            tv.setText(showText);
        }
        // The arrow changes only when the pull crosses the threshold: it turns to 180 degrees in
        // 250 ms going past it and snaps back to 0 when falling below.
        if (this.isBeyond != isRefresh) {
            if (isRefresh) {
                ObjectAnimator.ofFloat(ivPull, "Rotation", 0f, 180f)
                        .setDuration(250).start();
            } else {
                ivPull.setRotation(0);
            }
        }
        this.isBeyond = isRefresh;
    }

    @Override
    protected void onRefreshStart() {
        showHeadAnimal(true);

        root.removeCallbacks(runnable);
        ivPull.setVisibility(View.GONE);
        tv.setText("正在刷新");
    }

    @Override
    public void loadComplete(final boolean isSuccess) {
        showHeadAnimal(false);
        tv.setText(isSuccess?"刷新成功":"刷新失败");
        // Removing before posting keeps at most one pending collapse.
        root.removeCallbacks(runnable);
        root.postDelayed(runnable, 1200);
        if (isSuccess) {
            ivSuccess.setVisibility(View.VISIBLE);
        } else {
            ivError.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Collapses the header fully without a listener, so the shrink cannot start another refresh.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            shrink(false, null);
        }
    };
}
