/*
 * Renders one course row with title, level, join count, minutes and the user's completion count,
 * and opens the course page when tapped. Reload supplies the CourseData and fills the labels
 * through Load. A listener registered with LogicSport in init refreshes the row when a finish
 * result arrives for the same course, and it is removed when the view leaves the window.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIMineUserJoinCourseItem extends IxtetecRelativeLayout {

    private TextView mTitle, mLevelType, mJoinNum, mMin, mTimes;
    private View mViewLine1, mViewLine2;

    /**
     * This field is set only by Reload or by the sport listener, and Load and the click handler
     * read its fields, so Reload must run before the row is shown or tapped.
     */
    private CourseData mCourse;

    public UIMineUserJoinCourseItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_mine_userjoincourse_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mTitle = mView.findViewById(R.id.userjoin_item_title);
        mLevelType = mView.findViewById(R.id.userjoin_item_levelType);
        mJoinNum = mView.findViewById(R.id.userjoin_item_joinNum);
        mMin = mView.findViewById(R.id.userjoin_item_min);
        mTimes = mView.findViewById(R.id.userjoin_item_times);
        mViewLine1 = mView.findViewById(R.id.userjoin_item_line1);
        mViewLine2 = mView.findViewById(R.id.userjoin_item_line2);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);
        // The listener is registered under this view's toString() as its key and removed in
        // onDetachedFromWindow, so a detached row stops getting results.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    private void Load()
    {
        mTitle.setText(mCourse.title);
        mLevelType.setText(mCourse.levelType);

        mJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mCourse.joinNum));
        mMin.setText(String.format(mContext.getResources().getString(R.string.ixtetec_min), mCourse.min));

        // A success count of zero shows the not-yet-trained text instead of a count.
        if (mCourse.successNum == 0)
        {
            mTimes.setText(R.string.ixtetec_train_not_yet);
        }
        else{
            mTimes.setText(String.format(mContext.getResources().getString(R.string.ixtetec_train_times), mCourse.successNum));
        }
    }

    /**
     * The last row hides the first divider and shows the second, and every other row does the
     * reverse.
     */
    public void setLastItem(boolean bLast)
    {
        mViewLine1.setVisibility(bLast?INVISIBLE:VISIBLE);
        mViewLine2.setVisibility(bLast?VISIBLE:INVISIBLE);
    }

    public void Reload(CourseData course)
    {
        mCourse = course;

        Load();
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener(){

        @Override
        public void FinishCourseRet(int ret, String err, int courseid) {
            // Results that arrive before a course is loaded, or that belong to other courses, are
            // ignored. On a match the course is fetched again from LogicSport, so every label
            // shows the updated data.
            if (mCourse == null || mCourse.courseId != courseid)
                return;

            mCourse = LogicMgr.Get(LogicSport.class).GetCourse(courseid);
            Load();
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentCourse fragment = new FragmentCourse();
            Bundle bd = new Bundle();
            // The course page gets the id under the key courseId and is added to the main fragment
            // container through the owning fragment.
            bd.putInt("courseId", mCourse.courseId);
            fragment.setArguments(bd);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
