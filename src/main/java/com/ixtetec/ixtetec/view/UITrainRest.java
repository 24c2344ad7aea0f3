/*
 * Shows a rest countdown between training actions, with the next action's description and image, a
 * circular ring and a top course progress bar. A java.util.Timer ticks once per second on its own
 * thread and only sends message 1 to mHandler, which runs on the thread that built the view. There
 * it raises the elapsed seconds, updates the remaining-seconds text and animates the ring. When
 * elapsed reaches the rest length, the timer is cancelled and the static callback's onCompletion
 * fires. A tap on the root view ends the rest early through the same callback. The callback must
 * be set with setRestCallBack before construction if a zero-length rest is to be reported.
 */
package com.ixtetec.ixtetec.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCourseTopProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class UITrainRest extends IxtetecRelativeLayout {
    /**
     * Static, so it is shared by every instance; detaching any instance clears it for all of them.
     */
    private static CourseRestCallBack mCallBack;
    private RelativeLayout mViewProgressLayout;
    private RelativeLayout mViewActionLayout;
    private TextView mViewActionDesc;
    private IxtetecImageView mViewActionImg;
    private TextView mViewCurTimeLen;
    private IxtetecCircleProgress mViewTrainRestProgress;
    private ImageView mViewBizLogo;
    private IxtetecCourseTopProgress mViewCourseTopProgress;

    private String mActionDesc;
    private ActionData mActionData;

    // 进度相关
    private int mRestTimeLen = 0;
    /**
     * Elapsed seconds, starting at 0; the text shows mRestTimeLen minus this value.
     */
    private int mCurTimeLen = 0;
    private int mTopProgressNum;
    /**
     * Created once in startTime and set back to null on detach, which makes later tick messages
     * no-ops.
     */
    private Timer mTimer = null;

    /**
     * Fields are assigned before findView and init because init reads mRestTimeLen and initView
     * reads the description and action data.
     */
    public UITrainRest(FragmentActivity context,
                       IxtetecFragment owner, int restTimeLen, String actionDesc, ActionData actionData,
                       int topProgressNum) {
        super(context, owner);

        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_train_rest, null);
        this.addView(this.mView);

        this.mActionData = actionData;
        this.mRestTimeLen = restTimeLen;
        this.mActionDesc = actionDesc;
        this.mTopProgressNum = topProgressNum;
        this.findView();
        this.init();
    }

    /**
     * Same as the other constructor, but builds a new ActionData whose only set field is img, so
     * the image load in initView still has a URL.
     */
    public UITrainRest(FragmentActivity context,
                       IxtetecFragment owner, int restTimeLen, String actionDesc, String mActionImg,
                       int topProgressNum) {
        super(context, owner);

        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_train_rest, null);
        this.addView(this.mView);

        this.mActionData = new ActionData();
        this.mActionData.img = mActionImg;

        this.mRestTimeLen = restTimeLen;
        this.mActionDesc = actionDesc;
        this.mTopProgressNum = topProgressNum;
        this.findView();
        this.init();
    }

    public static void setRestCallBack(CourseRestCallBack callback) {
        mCallBack = callback;
    }

    private void findView() {
        this.mViewBizLogo = (ImageView) this.mView.findViewById(R.id.view_biz_icon);
        this.mViewTrainRestProgress = (IxtetecCircleProgress) this.mView.findViewById(R.id.view_train_rest_progress);

        this.mViewProgressLayout = (RelativeLayout) this.mView.findViewById(R.id.view_progress_layout);
        this.mViewActionLayout = (RelativeLayout) this.mView.findViewById(R.id.view_action_next_layout);
        this.mViewActionImg = (IxtetecImageView) this.mView.findViewById(R.id.view_action_next_img);
        this.mViewActionDesc = (TextView) this.mView.findViewById(R.id.view_action_next_desc);
        this.mViewCurTimeLen = (TextView) this.mView.findViewById(R.id.view_cur_tiemLen);
        this.mViewCourseTopProgress = (IxtetecCourseTopProgress) this.mView.findViewById(R.id.course_top_progress);
    }

    private void init() {
        this.mView.setOnClickListener(this.OnViewClick);
        this.mViewActionLayout.setOnClickListener(this.OnActionClick);

        // Uses the orientation the activity requested, not the current one: 55sp in landscape,
        // otherwise 88sp.
        this.mViewCurTimeLen.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE?55:88);
        // In landscape the ring container becomes a 140dp square; applyDimension scales by
        // density, so a density of 2.0 gives 280px.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LayoutParams params = (LayoutParams) mViewProgressLayout.getLayoutParams();
            params.height = (int) TypedValue.applyDimension
                    (
                            TypedValue.COMPLEX_UNIT_DIP,
                            140, getResources().getDisplayMetrics()
                    );
            params.width = (int) TypedValue.applyDimension
                    (
                            TypedValue.COMPLEX_UNIT_DIP,
                            140, getResources().getDisplayMetrics()
                    );
            mViewProgressLayout.setLayoutParams(params);
        }

        // A zero-length rest reports completion with 0 elapsed, during construction, and returns
        // before the top progress, views or timer are set up, so no countdown runs.
        if (this.mRestTimeLen == 0) {
            if (mCallBack != null)
                mCallBack.onCompletion(mCurTimeLen);

            return;
        }

        this.mViewCourseTopProgress.setProgress(this.mTopProgressNum);

        initView();
    }

    private void initView() {
        // Elapsed is still 0 here, so this shows the full rest length.
        this.mViewCurTimeLen.setText(String.valueOf(this.mRestTimeLen - this.mCurTimeLen));
        this.mViewActionDesc.setText(this.mActionDesc);
        // The old bitmap is cleared first, and post defers the network load to a later pass of the
        // UI thread's queue.
        this.mViewActionImg.setImageBitmap(null);
        this.mViewActionImg.post(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImage(mViewActionImg, mActionData.img);
            }
        });


        // Background and pre-progress share one color, so only the green progress arc stands out;
        // the stroke is 7dp converted to pixels.
        this.mViewTrainRestProgress
                .setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_course_reset_bg))
                .setPreProgress(mContext.getResources().getColor(R.color.ixtetec_course_reset_bg))
                .setProgressColor(mContext.getResources().getColor(R.color.ixtetec_mediumseagreen))
                .setShowEndPoint(false)
                    .setProdressWidth(DisplayUtils.dip2px(7));

        startTime();
    }

    private void startTime() {
        if (this.mTimer == null) {
            this.mTimer = new Timer();
            // First tick comes after 1s, then every 1s; the task itself touches no views because
            // it does not run on the UI thread.
            this.mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }

            }, 1000, 1000);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The mTimer check drops ticks already queued when detach nulled the timer. Trace with
            // a 3s rest: ticks 1–3 raise elapsed to 3 and show 2, 1, 0; tick 4 sees 3 >= 3,
            // cancels and reports 3, one second after 0 appears.
            if (msg.what == 1 && mTimer != null) {
                if (mCurTimeLen >= mRestTimeLen) {
                    mTimer.cancel();
                    if (mCallBack != null)
                        mCallBack.onCompletion(mCurTimeLen);
                } else {
                    mCurTimeLen++;
                    setTimeStyle();
                }
            }
        }
    };

    // 设置进度
    private void setTimeStyle() {
        this.mViewCurTimeLen.setText(String.valueOf(this.mRestTimeLen - this.mCurTimeLen));

        // mCurTimeLen * 100 is integer math, but the float divisor makes the division fractional:
        // 1 of 3 seconds gives 100 / 3.0 ≈ 33.33. The cap keeps the ring at 100.
        float persentage = this.mCurTimeLen * 100 / (float) this.mRestTimeLen;
        if (persentage > 100) {
            persentage = 100;
        }

        // ObjectAnimator drives the "values" property through its setter over 1000ms, which
        // matches the tick interval, so each step finishes as the next one starts.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this.mViewTrainRestProgress, "values", persentage);
        oa.setDuration(1000);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // If the animation is cancelled, the ring is reset to empty, not left part-way.
                mViewTrainRestProgress.setValue(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the callback, cancelling the timer and removing queued ticks ensures no
        // completion is reported after the view leaves the window.
        mCallBack = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * Setting a listener makes the next-action area clickable, so taps there are consumed and do
     * not reach OnViewClick on the root.
     */
    private IxtetecOnMultiClickListener OnActionClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
        }
    };

    /**
     * A tap ends the rest early and reports the seconds elapsed so far, which is below
     * mRestTimeLen.
     */
    private IxtetecOnMultiClickListener OnViewClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCallBack != null)
                mCallBack.onCompletion(mCurTimeLen);
        }
    };

    /**
     * curTimeLen is the number of elapsed seconds: 0 for a zero-length rest, the full length on a
     * normal finish, or less after a tap.
     */
    public interface CourseRestCallBack {
        void onCompletion(int curTimeLen);
    }
}
