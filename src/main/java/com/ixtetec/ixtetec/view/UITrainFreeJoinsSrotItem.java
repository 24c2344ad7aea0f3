/*
 * Lays out one course row of the free-course member list as a swipe-to-delete item: a
 * full-screen-width content strip sits over a delete button and slides sideways to show or hide
 * it. The row starts closed; tapping the delete icon inside the strip slides it left, and tapping
 * the strip itself slides it back. Two enabled flags make each tap work only in the matching
 * state. The course passed to Load is kept for getCourse and for the delete request, which opens a
 * confirmation dialog and only then asks LogicSport to leave the course.
 */
package com.ixtetec.ixtetec.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

/**
 * 自由课程 成员页 滑动删除块布局
 */
public class UITrainFreeJoinsSrotItem extends IxtetecRelativeLayout
{
    private TextView            mViewTitle;
    private TextView            mViewDel;
    private RelativeLayout      mViewContent;
    private ImageView           mViewContentDel;

    /**
     * Course shown by this row; stays null until Load gets a non-null course, and the delete
     * handler reads it without a check, so Load must run before the delete button can be tapped.
     */
    private CourseData          mCourse;

    /**
     * Inflates the row layout without a parent, adds it as the only child, then looks up the views
     * before init wires them, because init uses the fields that findView fills.
     */
    public UITrainFreeJoinsSrotItem(FragmentActivity context, IxtetecFragment fragment)
    {
        super(context, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_free_joins_sort_item, null);
        addView(mView);

        findView();
        init();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }


    /**
     * 查找组件
     */
    private void findView()
    {
        mViewContent = mView.findViewById(R.id.train_free_joins_sort_item_content);
        mViewTitle = mView.findViewById(R.id.train_free_joins_sort_item_title);
        mViewContentDel = mView.findViewById(R.id.train_free_joins_sort_item_content_del);
        mViewDel = mView.findViewById(R.id.train_free_joins_sort_item_del);
    }

    /**
     * 初始化
     */
    private void init()
    {
        mViewContent.setOnClickListener(OnContent);
        mViewContentDel.setOnClickListener(OnContentDel);
        mViewDel.setOnClickListener(OnDel);

        // The strip is as wide as the screen, so in the closed position it covers the delete
        // button placed behind it.
        mViewContent.getLayoutParams().width = DisplayUtils.screenWidth;
        // Closed state: taps on the strip are ignored and only the delete icon responds; the two
        // slide handlers swap these flags so that only one of them can start at a time.
        mViewContent.setEnabled(false);
        mViewContentDel.setEnabled(true);
    }

    /**
     * 加载数据
     * @param course 课程
     */
    public void Load(CourseData course)
    {
        // A null course is ignored, and the row keeps showing whatever course it had before.
        if(course == null) return;
        mCourse = course;

        mViewTitle.setText(course.title);

        // Puts the strip back to the closed position and state whatever the row showed before, so
        // a row loaded while open does not stay slid aside.
        RelativeLayout.LayoutParams p = (LayoutParams)mViewContent.getLayoutParams();
        p.leftMargin = 0;
        mViewContent.requestLayout();
        mViewContent.setEnabled(false);
        mViewContentDel.setEnabled(true);
    }

    public CourseData getCourse()
    {
        return mCourse;
    }


    /**
     * Close handler: enabled only while the row is open, when the strip sits at a left margin of
     * minus 70 dp.
     */
    private IxtetecOnMultiClickListener OnContent = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mViewContent.setEnabled(false);
            mViewContent.clearAnimation();

            // Moves the drawn strip 70 dp right from its current open position; at a density of 3
            // that is 210 px, taking it from -210 px back to 0.
            TranslateAnimation animation = new TranslateAnimation(0, DisplayUtils.dip2px(70), 0, 0);
            animation.setDuration(200);
            // fillAfter keeps the strip drawn at its end point until onAnimationEnd sets the real
            // margin, so it does not flash back to the open position for a frame.
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation only moved the drawing; clearing it and setting leftMargin to
                    // 0 moves the real layout, so touches land where the strip now appears.
                    mViewContent.clearAnimation();
                    RelativeLayout.LayoutParams p = (LayoutParams)mViewContent.getLayoutParams();
                    p.leftMargin = 0;
                    mViewContent.requestLayout();
                    mViewContentDel.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mViewContent.startAnimation(animation);
        }
    };

    /**
     * Open handler: the icon is disabled at once so repeated taps cannot restart the slide, and it
     * is enabled again only after the row closes.
     */
    private IxtetecOnMultiClickListener OnContentDel = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mViewContentDel.setEnabled(false);
            mViewContent.clearAnimation();

            // Kept as a local so the end callback sets the same offset the animation used, for
            // example -210 px when dip2px(70) gives 210.
            int left = -DisplayUtils.dip2px(70);
            TranslateAnimation animation = new TranslateAnimation(0, left, 0, 0);
            animation.setDuration(200);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mViewContent.clearAnimation();
                    RelativeLayout.LayoutParams p = (LayoutParams)mViewContent.getLayoutParams();
                    p.leftMargin = left;
                    mViewContent.requestLayout();
                    // Only after the strip has reached its open margin can a tap on it close the
                    // row again.
                    mViewContent.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mViewContent.startAnimation(animation);
        }
    };

    private IxtetecOnMultiClickListener OnDel = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            // For a course whose joinFlag is false, a tap on the delete button does nothing.
            if(mCourse.joinFlag)
            {
                View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_out_course, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

                TextView viewNegative = view.findViewById(R.id.dialogbottom_cancel);
                viewNegative.setOnClickListener(new IxtetecOnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView viewPositive = view.findViewById(R.id.dialogbottom_confirm);
                viewPositive.setOnClickListener(new IxtetecOnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The leave request goes out only on confirm; the row itself is not closed
                        // or removed here.
                        LogicMgr.Get(LogicSport.class).SendOutCourse(mCourse.courseId);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    };


}
