/*
 * Shows one course row of a plan day and opens that course on tap. Load takes a lock flag and a
 * UserPlanCourse, looks up the course in LogicSport by its id, fills the title, duration in
 * minutes and cover image, and tints the status icon. The click handler reads the same stored
 * state: a locked row shows a tip, and an unlocked row opens a FragmentCourse for the course and
 * its plan entry.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainPlanUserPlanCourseDayItem extends IxtetecRelativeLayout {
    private UserPlanCourse mUserPlanCourse;
    private CourseData mCourse;

    private IxtetecCircleImageView mImg;
    private TextView mTitle;
    private TextView mViewTimeLen;
    private ImageView mViewIcon;
    private View mViewInterval;

    /**
     * Set on each Load; it decides both the icon and whether a tap opens the course.
     */
    private boolean mIsLock;
    public UITrainPlanUserPlanCourseDayItem(FragmentActivity c, IxtetecFragment owner) {
        super(c,owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_user_plan_course_day_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mImg = (IxtetecCircleImageView) mView.findViewById(R.id.user_plan_course_day_item_img);
        mTitle = (TextView) mView.findViewById(R.id.user_plan_course_day_item_title);
        mViewTimeLen = (TextView) mView.findViewById(R.id.user_plan_course_day_item_time_len);
        mViewIcon = (ImageView) mView.findViewById(R.id.user_plan_course_day_item_icon);
        mViewInterval = mView.findViewById(R.id.user_plan_course_day_item_in);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);

        mImg.setDrawableRadius(DisplayUtils.dip2px(5));
    }

    public void Load(boolean isLock,UserPlanCourse userPlanCourse)
    {
        mIsLock = isLock;
        // The icon is set before the null checks, so it reflects the lock flag even when no course
        // is shown.
        mViewIcon.setImageResource(isLock?R.drawable.ixtetec_plan_course_lock:R.drawable.ixtetec_plan_course_suc);
        if (userPlanCourse == null){
            return;
        }

        mUserPlanCourse = userPlanCourse;
        // If LogicSport has no course for this id, mCourse becomes null: the row keeps its earlier
        // title and time, and taps on an unlocked row do nothing.
        mCourse = LogicMgr.Get(LogicSport.class).GetCourse(mUserPlanCourse.courseId);
        if (mCourse == null){
            return;
        }

        mTitle.setText(mCourse.title);
        mViewTimeLen.setText(String.format(mContext.getResources().getString(R.string.ixtetec_min),mCourse.min));

        // The light tint marks a finished course only when the row is unlocked; locked or
        // unfinished rows are tinted white.
        if (mIsLock == false && mUserPlanCourse.isFinish == 1){
            mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        else{
            mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_white));
        }

        // Captured so the delayed load uses this call's course even if Load runs again within the
        // 100 ms.
        final CourseData course = mCourse;
        mImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageWithWidth(mImg,course.img,mImg.getMeasuredWidth() * 2);
            }
        },100);
    }

    /**
     * The last row of a day passes true to hide the spacing view below it.
     */
    public void setEnd(boolean isEnd)
    {
        mViewInterval.setVisibility(isEnd?View.GONE:View.VISIBLE);
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The lock is checked first, so a locked row never opens the course, even when one is
            // loaded.
            if (mIsLock){
                Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_user_plan_course_day_lock));
            }
            else{
                if (mCourse != null) {
                    FragmentCourse frag = new FragmentCourse();
                    Bundle bundle = new Bundle();
                    // Two ids go to FragmentCourse: the course id, and the id of this entry in the
                    // user's plan.
                    bundle.putInt("courseId", mCourse.courseId);
                    bundle.putLong("planCourseId", mUserPlanCourse.userPlanCourseId);
                    frag.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, frag);
                }
            }
        }
    };
}
