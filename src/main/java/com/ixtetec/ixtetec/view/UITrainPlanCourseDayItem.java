/*
 * Shows one course row with its title and its length in minutes, using the ixtetec_min format
 * string. A parent list fills the row through Load and marks its last row with setEnd, which shows
 * the bottom view only on that row.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UITrainPlanCourseDayItem extends IxtetecRelativeLayout
{
	private TextView   mViewTitle;
	private TextView   mViewTimeLen;
	private View       mViewBottom;
	private CourseData mCourse;
	
	public UITrainPlanCourseDayItem(FragmentActivity context, IxtetecFragment owner)
	{
		super(context, owner);
		this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_train_plan_course_day_item, null);
		this.addView(this.mView);
		this.findView();
		this.init();
	}
	
	private void findView()
	{
		this.mViewTitle = this.mView.findViewById(R.id.plan_course_day_item_title);
		this.mViewTimeLen = this.mView.findViewById(R.id.plan_course_day_item_time_len);
		this.mViewBottom = this.mView.findViewById(R.id.plan_course_day_item_bottom);
	}
	
	private void init()
	{
		this.mView.setOnClickListener(this.OnClick);
	}
	
	public void Load(CourseData courseData)
	{
		// A null course leaves the row showing whatever it held before.
		if (courseData == null)
		{
			return;
		}
		
		this.mCourse = courseData;
		this.mViewTitle.setText(this.mCourse.title);
		this.mViewTimeLen.setText(String.format(Locale.getDefault(), this.mContext.getResources().getString(R.string.ixtetec_min), this.mCourse.min));
	}
	
	public void setEnd(boolean isEnd)
	{
		// This is the opposite of the day's separator: the bottom view is shown only on the last
		// row.
		this.mViewBottom.setVisibility(isEnd ? VISIBLE : GONE);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	
	private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
		
		}
	};
}
