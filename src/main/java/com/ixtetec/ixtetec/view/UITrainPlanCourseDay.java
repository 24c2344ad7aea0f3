/*
 * Shows one day of a plan: a title formatted with the day number and a column of course rows. On a
 * normal day, Load reuses existing rows by position and creates new rows only when more are
 * needed. It fills them from plan courses, or from user courses when there are no plan courses,
 * skipping any course id that LogicSport cannot resolve, and then removes the rows left over. A
 * reset or leave day shows only its own title and removes all rows.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.PlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UITrainPlanCourseDay extends IxtetecRelativeLayout
{
	private LinearLayout mViewItems;
	private TextView     mViewTitle;
	private View         mViewLine;
	
	/**
	 * Holds the rows in the same order as the children of mViewItems, so an index here is a row's
	 * position on screen.
	 */
	private ArrayList<UITrainPlanCourseDayItem> mItems = new ArrayList<>();
	
	public UITrainPlanCourseDay(FragmentActivity context, IxtetecFragment owner)
	{
		super(context, owner);
		this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_train_plan_course_day, null);
		this.addView(this.mView);
		this.findView();
		this.init();
	}
	
	private void findView()
	{
		this.mViewTitle = this.mView.findViewById(R.id.plan_course_day_title);
		this.mViewItems = this.mView.findViewById(R.id.plan_course_day_items);
		this.mViewLine = this.mView.findViewById(R.id.plan_course_day_line);
	}
	
	private void init()
	{
		this.mView.setOnClickListener(this.OnClick);
	}
	
	/**
	 * Plan courses take precedence; userCourses is read only when courses is null or empty.
	 */
	public void Load(int day, boolean isReset, boolean isLeave, ArrayList<PlanCourse> courses, ArrayList<UserPlanCourse> userCourses)
	{
		if (isReset == false && isLeave == false)
		{
			this.mViewTitle.setText(String.format(Locale.getDefault(),
												  this.mContext.getResources().getString(R.string.ixtetec_plan_course_day_title_train), day));

			int total = 0;
			
			// Ends up as the last row that was filled, which gets the end marker; it stays null if
			// no course resolved.
			UITrainPlanCourseDayItem item = null;
			if (courses != null && courses.size() > 0)
			{
				total = 0;
				for (PlanCourse course : courses)
				{
					CourseData courseData = LogicMgr.Get(LogicSport.class).GetCourse(course.courseId);
					if (courseData == null)
					{
						// Skipping does not use up a row, so total counts only the rows shown. For
						// example, three courses with an unknown middle id give two rows.
						continue;
					}

					if (total < this.mItems.size())
					{
						item = this.mItems.get(total);
					}
					else
					{
						item = new UITrainPlanCourseDayItem(this.mContext, this.mOwner);
						this.mItems.add(item);
						
						this.mViewItems.addView(item);
					}
					
					item.Load(courseData);
					item.setEnd(false);
					
					total++;
				}
			}
			else if (userCourses != null && userCourses.size() > 0)
			{
				total = 0;
				for (UserPlanCourse course : userCourses)
				{
					CourseData courseData = LogicMgr.Get(LogicSport.class).GetCourse(course.courseId);
					if (courseData == null)
					{
						continue;
					}

					if (total < this.mItems.size())
					{
						item = this.mItems.get(total);
					}
					else
					{
						item = new UITrainPlanCourseDayItem(this.mContext, this.mOwner);
						this.mItems.add(item);
						
						this.mViewItems.addView(item);
					}
					
					item.Load(courseData);
					item.setEnd(false);
					
					total++;
				}
			}
			
			// Removes rows from the end until the list and the layout hold exactly total rows.
			while (total < this.mItems.size())
			{
				UITrainPlanCourseDayItem o = this.mItems.remove(this.mItems.size() - 1);
				this.mViewItems.removeView(o);
			}
			
			// No resolved course hides the row container and leaves only the title.
			if (item == null)
			{
				this.mViewItems.setVisibility(GONE);
			}
			else
			{
				item.setEnd(true);
				this.mViewItems.setVisibility(VISIBLE);
			}
		}
		else
		{
			// When isReset and isLeave are both true, the reset title wins.
			if (isReset == true)
			{
				this.mViewTitle.setText(String.format(Locale.getDefault(),
													  this.mContext.getResources().getString(R.string.ixtetec_plan_course_day_title_reset), day));
			}
			else
			{
				this.mViewTitle.setText(String.format(Locale.getDefault(),
													  this.mContext.getResources().getString(R.string.ixtetec_plan_course_day_title_leave), day));
			}
			
			for (UITrainPlanCourseDayItem o : this.mItems)
			{
				this.mViewItems.removeView(o);
			}
			this.mItems.clear();
			
			this.mViewItems.setVisibility(GONE);
		}
		
	}
	
	public void setEnd(boolean isEnd)
	{
		// The separator line is hidden on the last day and shown on the others.
		this.mViewLine.setVisibility(isEnd ? GONE : VISIBLE);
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
