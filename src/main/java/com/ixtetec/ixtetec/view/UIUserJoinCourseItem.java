/*
 * A list row that shows one course's title, level type, join count, minutes and training count,
 * and opens a course detail fragment when tapped. The constructor inflates the layout, looks up
 * the child views, then wires the click handler, fills the views and registers a sport listener;
 * findView must run before Load, because Load writes into the views it finds. When the sport logic
 * reports a finished course whose id matches the shown course, the row fetches that course again
 * and redraws. The listener is registered again on attach and removed on detach.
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

public class UIUserJoinCourseItem extends IxtetecRelativeLayout {
    /**
     * Course shown by this row; it is replaced by Reload or by a matching finish event, and the
     * click handler reads its id.
     */
    private CourseData mCourse;

    private TextView mTitle;
    private TextView mLevelType;
    private TextView mJoinNum;
    private TextView mMin;
    private TextView mTimes;
    private View mViewLine;

    public UIUserJoinCourseItem(FragmentActivity context, IxtetecFragment owner, CourseData course) {
        super(context, owner);
        mCourse = course;
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_userjoincourse_item, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mTitle = (TextView) mView.findViewById(R.id.userjoin_item_title);
        mLevelType = (TextView) mView.findViewById(R.id.userjoin_item_levelType);
        mJoinNum = (TextView) mView.findViewById(R.id.userjoin_item_joinNum);
        mMin = (TextView) mView.findViewById(R.id.userjoin_item_min);
        mTimes = (TextView) mView.findViewById(R.id.userjoin_item_times);
        mViewLine = mView.findViewById(R.id.userjoin_item_line);
    }

    private void init() {
        mView.setOnClickListener(OnClick);
        Load();
        // The listener is registered at construction and again on each attach, and is removed
        // when the view is detached. The key passed is this view's toString().
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    //Listener
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void FinishCourseRet(int code, String msg, int courseId) {
            // Finish events for other courses are ignored, so only the row showing the finished
            // course redraws.
            if (mCourse != null && mCourse.courseId == courseId) {
                // The course is fetched again from the sport logic so the redraw uses its updated
                // values, such as successNum.
                mCourse = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
                Load();
            }
        }
    };

    //点击
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The detail fragment gets the course id under the key "courseId" and is added by the
            // owner fragment into the actmain_fragments container.
            FragmentCourse fragment = new FragmentCourse();
            Bundle bundle = new Bundle();
            bundle.putInt("courseId", mCourse.courseId);
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    //加载数据
    private void Load() {
        mTitle.setText(mCourse.title);
        mLevelType.setText(mCourse.levelType);
        mJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mCourse.joinNum));
        mMin.setText(String.format(mContext.getResources().getString(R.string.ixtetec_min), mCourse.min));
        // Zero successes shows the "not trained yet" text instead of a count; for example,
        // successNum 3 fills the train-times format string with 3.
        if (mCourse.successNum == 0) {
            mTimes.setText(R.string.ixtetec_train_not_yet); //未训练
        } else {
            mTimes.setText(String.format(mContext.getResources().getString(R.string.ixtetec_train_times), mCourse.successNum));
        }
    }

    //如果是第一项，不要线
    public void setFirstItem(boolean isFirst){
        // INVISIBLE hides the first row's divider but still keeps its space, so every row has the
        // same height.
        mViewLine.setVisibility(isFirst ? INVISIBLE : VISIBLE);
    }

    public void Reload(CourseData course) {
        mCourse = course;
        Load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is removed and then added again, so each attach leaves a single
        // registration under this view's key.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before the superclass detach, so finish events that arrive while
        // the row is off screen do not redraw it.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
