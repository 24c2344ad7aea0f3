/*
 * One day in the schedule of a user plan. The caller sets the date, the rest, leave, start and
 * lock flags, and that day's courses, then calls LoadInfo to render them. setDate updates the day
 * and weekday labels at once, while the flag and course setters only store values, so LoadInfo
 * must follow them before the title, minutes and lock look change.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class UITrainPlanSortItem extends IxtetecRelativeLayout {

	private View mView;
	
	private boolean mIsRest;
	private boolean mIsLeave;
	private boolean mIsStart;
	private boolean mIsLock;
	private long  mDate;
	/**
	 * setUserPlanCourses copies into this list, so later changes to the caller's list don't reach
	 * it, but getUserPlanCourses hands out this same list.
	 */
	private ArrayList<UserPlanCourse> mUserPlanCourses = new ArrayList<>();

	private TextView mViewMon;
	private TextView mViewTitle;
	private TextView mViewWeek;
	private TextView mViewMin;
	
	private ImageView mViewSortIcon;
	private View mViewLine;
		
	public UITrainPlanSortItem(FragmentActivity context, IxtetecFragment owner) {
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_sort_item, null);
		addView(mView);
		findView();
		init();
	}

	private void findView(){
		mViewMon = (TextView) mView.findViewById(R.id.user_plan_sort_item_mon);
		mViewTitle = (TextView) mView.findViewById(R.id.user_plan_sort_item_title);
		mViewWeek = (TextView) mView.findViewById(R.id.user_plan_sort_item_week);
		mViewMin = (TextView) mView.findViewById(R.id.user_plan_sort_item_min);
		mViewSortIcon = (ImageView) mView.findViewById(R.id.user_plan_sort_item_icon);
		mViewLine = mView.findViewById(R.id.user_plan_sort_item_line);
	}
	
	private void init(){
		mView.setOnClickListener(OnClick);
	}
	
	private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
	
		}
	};
	
	public long getDate() {
		return mDate;
	}

	public void setDate(long date) {
		mDate = date;
		
		
		// GetCurServerDate is read as milliseconds. Only the day-of-month numbers of that time and
		// the given date are compared below.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(DateUtils.GetCurServerDate());
		int curDay = cal.get(Calendar.DATE);
		
		cal.setTimeInMillis(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and subtracting 1 indexes weekRes,
		// which starts at Sunday. For example, Wednesday gives 4 - 1 = 3, which is
		// ixtetec_wednesday1.
		int week = cal.get(Calendar.DAY_OF_WEEK) - 1; 	
		int day = cal.get(Calendar.DATE);
		int[] weekRes = { R.string.ixtetec_sunday1, R.string.ixtetec_monday1, R.string.ixtetec_tuesday1,
				R.string.ixtetec_wednesday1, R.string.ixtetec_thursday1, R.string.ixtetec_friday1, R.string.ixtetec_saturday1 };
		
		mViewWeek.setText(weekRes[week]);
		if(day == curDay){
			mViewMon.setText(R.string.ixtetec_user_plan_today);
		}else{
			mViewMon.setText(String.format(Locale.getDefault(),"%d", day));
		}
	}

	public boolean getIsRest() {
		return mIsRest;
	}

	public void setIsRest(boolean isRest) {
		mIsRest = isRest;
	}
	
	public boolean getIsLeave() {
		return mIsLeave;
	}

	public void setIsLeave(boolean isLeave) {
		mIsLeave = isLeave;
	}	
	
	public boolean getIsStart() {
		return mIsStart;
	}

	public void setIsStart(boolean isStart) {
		mIsStart = isStart;
	}	

	public boolean getIsLock() {
		return mIsLock;
	}

	public void setIsLock(boolean isLock) {
		mIsLock = isLock;
	}		
	
	public ArrayList<UserPlanCourse> getUserPlanCourses() {
		return mUserPlanCourses;
	}

	public void setUserPlanCourses(ArrayList<UserPlanCourse> userPlanCourses) {
		mUserPlanCourses.clear();
		// A null argument throws NullPointerException from addAll after the list has already been
		// cleared.
		mUserPlanCourses.addAll(userPlanCourses);
	}

	/**
	 * The lock state decides the icon, the title colour and whether this view is enabled. The
	 * title is then chosen in this order: not started, rest, leave, and otherwise the day's
	 * courses.
	 */
	public void LoadInfo(){
		if(mIsLock){
			mViewSortIcon.setVisibility(View.INVISIBLE);
			mViewTitle.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
			setEnabled(false);
		}else{
			mViewSortIcon.setVisibility(VISIBLE);
			mViewTitle.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
			setEnabled(true);
		}

		if(!mIsStart){
			mViewTitle.setText(R.string.ixtetec_plan_sort_item_title_nostart);
			mViewMin.setVisibility(GONE);
		}else if(mIsRest){
			mViewTitle.setText(R.string.ixtetec_plan_sort_item_title_reset);
			mViewMin.setVisibility(GONE);
		}else if(mIsLeave){
			mViewTitle.setText(R.string.ixtetec_plan_sort_item_title_leave);
			mViewMin.setVisibility(GONE);
		}else{
			String title = "";
			int min = 0;
			// Courses that LogicSport can't find are skipped. The names are joined with "、" and
			// the minutes are summed, so courses of 10 and 15 minutes give "A、B" and 25.
			for(UserPlanCourse userPlanCourse:mUserPlanCourses){
				CourseData courseData = LogicMgr.Get(LogicSport.class).GetCourse(userPlanCourse.courseId);
				if(courseData == null){
					continue;
				}
				// The separator is added only once a title exists, so the text never starts with
				// "、".
				if(StringUtil.isValid(title)){
					title += "、";
				}
				title += courseData.title;
				min += courseData.min;
			}
			// An empty course list, or one where no course is found, falls back to the generic
			// training title with the minutes hidden.
			if(StringUtil.isValid(title)){
				mViewTitle.setText(title);
				mViewMin.setVisibility(VISIBLE);
				mViewMin.setText(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_min), min));
			}else{
				mViewTitle.setText(R.string.ixtetec_plan_sort_item_title_train);
				mViewMin.setVisibility(GONE);
			}
		}		

	}
	
	public void lastItem(boolean last){
		mViewLine.setVisibility(last ? GONE : VISIBLE);
	}
}
