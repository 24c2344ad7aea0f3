/*
 * Shows one day of a user's training plan as either a status line or a list of course rows.
 * load(day, state, courses) picks the mode: state 1 builds rows from the courses, and any other
 * state clears the rows and shows a status text, or hides the view when the state has no text.
 * Course row views are kept in mItems and reused by position across calls, and extra rows are
 * removed. After each load the view reports its height in pixels to the TrainMainItemCallback, 0
 * when hidden, and sets the height of the list container. setTopAlpha lets the host fade the
 * header title.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UITrainPlanUserPlanCourseDay  extends IxtetecRelativeLayout implements FragmentSport.TrainMainItem {
    /**
     * Row views in the same order as the children of mViewContents; load adds and removes in both
     * so they stay in step.
     */
    private ArrayList<UITrainPlanUserPlanCourseDayItem> mItems = new ArrayList<>();
    private LinearLayout mViewContents;
    private TextView mViewRestTitle;
    private TextView mViewMainHeadTitle;
    private RelativeLayout mViewDatasRoot;

    private FragmentSport.TrainMainItemCallback mCallBack;

    public UITrainPlanUserPlanCourseDay(FragmentActivity c, IxtetecFragment owner, FragmentSport.TrainMainItemCallback callback) {
        super(c,owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_user_plan_course_day, null);
        addView(mView);

        mCallBack = callback;

        findView();
        init();
    }

    private void findView()
    {
        mViewDatasRoot = (RelativeLayout) mView.findViewById(R.id.user_plan_course_day_scroll_root);
        mViewContents = (LinearLayout) mView.findViewById(R.id.user_plan_course_day_scroll);
        mViewRestTitle = (TextView) mView.findViewById(R.id.user_plan_course_day_rest);
        mViewMainHeadTitle = (TextView) mView.findViewById(R.id.main_item_head_title);
    }

    private void init()
    {
        // State -1 matches no status text, so a new view starts hidden and reports height 0.
        load(0,-1,null);
    }

    public void load(int day,int state,ArrayList<UserPlanCourse> userPlanCourses)
    {
        if (state != 1) {
            mViewRestTitle.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);

            // Non-list states drop every row view, so a later state-1 load builds them anew.
            while(!mItems.isEmpty()){
                UITrainPlanUserPlanCourseDayItem item = mItems.remove(mItems.size() - 1);
                mViewContents.removeView(item);
            }

            if (state == 2){
                mViewRestTitle.setText(R.string.ixtetec_plan_sort_item_title_reset);
            }
            else if(state == 3){
                mViewRestTitle.setText(R.string.ixtetec_plan_sort_item_title_leave);
            }
            else if(state == 4){
                mViewRestTitle.setText(R.string.ixtetec_plan_sort_item_title_nostart);
            }
            else if(state == 0){
                mViewRestTitle.setText(R.string.ixtetec_plan_sort_item_title_over);
            }
            else{
                setVisibility(GONE);
            }

            if (getVisibility() == View.GONE){
                if (mCallBack != null){
                    mCallBack.heightChange(this,0);
                }
            }
            else{
                if (mCallBack != null){
                    // Status mode reports a fixed 113 dp (105 for the card plus an 8 dp gap), and
                    // the list container below is set to 80 dp.
                    mCallBack.heightChange(this,DisplayUtils.dip2px(105 + 8));
                }
            }

            mViewDatasRoot.getLayoutParams().height = DisplayUtils.dip2px((10 + 10 + 50) + 10);
            return;
        }

        mViewRestTitle.setVisibility(View.GONE);

        int index = 0;
        int height = 0;
        UITrainPlanUserPlanCourseDayItem lastItem = null;

        if (userPlanCourses == null){
            userPlanCourses = new ArrayList<>();
        }

        for (UserPlanCourse userPlanCourse : userPlanCourses){

            // Courses with id -1 are skipped and take no row and no height.
            if (userPlanCourse.courseId == -1){
                continue;
            }

            if (index < mItems.size()){
                lastItem =  mItems.get(index);
            }
            else{
                lastItem = new UITrainPlanUserPlanCourseDayItem(mContext,mOwner);
                mItems.add(lastItem);
                mViewContents.addView(lastItem);
            }

            // Rows are locked whenever day is greater than 0.
            lastItem.Load(day > 0,userPlanCourse);

            // Each row adds 115 dp; setEnd(false) resets a reused row that was the last one in an
            // earlier list.
            height += 100 + 15;
            lastItem.setEnd(false);
            index++;
        }

        // Removes rows left over from a longer previous list.
        while(index < mItems.size()){
            UITrainPlanUserPlanCourseDayItem item = mItems.remove(mItems.size() - 1);
            mViewContents.removeView(item);
        }

        // No usable course (null, empty, or all ids -1) hides the view and reports 0; the
        // container height then becomes 20 dp.
        if (lastItem == null){
            setVisibility(View.GONE);
            if (mCallBack != null){
                mCallBack.heightChange(this,0);
            }
        }
        else{
            // The last row has no gap below it, so 5 dp come off. With two courses: 230 − 5 = 225,
            // reported as 278 dp, with the container set to 245 dp.
            height -= 5;

            setVisibility(View.VISIBLE);
            lastItem.setEnd(true);
            if (mCallBack != null){
                mCallBack.heightChange(this,DisplayUtils.dip2px(height + 53));
            }
        }

        mViewDatasRoot.getLayoutParams().height = DisplayUtils.dip2px(height + 20);
    }

    /**
     * Replaces the callback passed to the constructor; null stops height reports.
     */
    public void setItemCallback(FragmentSport.TrainMainItemCallback callback)
    {
        mCallBack = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setTopAlpha(float alpha) {
        // alpha 为 0 时为深灰色，为 1 时为白色
        int color1 = mContext.getResources().getColor(R.color.ixtetec_text_dark);

        int red = Color.red(color1);
        // The red channel of ixtetec_text_dark is used as the grey level. With red 51 and alpha 0.5:
        // 51 + 204 × 0.5 = 153.
        int dis = 255 - red;

        int a = (int)(red + dis * alpha);
        mViewMainHeadTitle.setTextColor(Color.rgb(a,a,a));
    }
}
