/*
 * Shows the current user plan's next seven days, starting at today's server date, as a one-column
 * list the user can reorder by dragging, and on confirm rebuilds the plan's course sequence from
 * the new order and submits it. InitData asks LogicTrain for each day and builds one
 * UITrainPlanSortItem per day with rest, leave, start and lock flags. The drag adapter serves
 * those items; on a move it swaps two entries, gives each the date of its new position, and sets
 * mHasChange. The confirm handler first finds the training that covers today, then walks the seven
 * sorted days, then later days as the logic layer reports them, grouping consecutive courses into
 * numbered trainings with rest and leave counts, and finally blanks leftover original entries
 * before sending.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.DragSortGridView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class FragmentPlanSort extends IxtetecFragment{


	private UIHead mViewHead;
	private DragSortGridView mViewDslv;
	private TextView mViewConfirm;
	
	
	/**
	 * Floating copy made by copyView for the drag image; onDataModelMove moves its date along with
	 * whichever swapped item carries the same date.
	 */
	private UITrainPlanSortItem mCoypItem = null;
	
	
	/**
	 * One item per day, and the index is the day offset from today, so a date is always rebuilt
	 * from the index rather than kept through a move.
	 */
	private ArrayList<UITrainPlanSortItem> mSortItems = new ArrayList<UITrainPlanSortItem>();
	
	/**
	 * Set by any accepted move; while false, confirm leaves without sending anything.
	 */
	private boolean mHasChange = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.ixtetec_fragment_plan_sort, null);
		mContext = getActivity();
		
		// findView must run first because init and InitData use the views it looks up.
		findView();
		init();

		return mView;
	}

	private void findView(){
		mViewHead = (UIHead)mView.findViewById(R.id.plan_sort_head);
		mViewDslv = (DragSortGridView)mView.findViewById(R.id.plan_sort_listview);
		mViewConfirm = (TextView)mView.findViewById(R.id.plan_sort_confirm);
	}
	
	private void init(){
		mViewHead.setOnClickButtonListener(OnHead);
		mViewConfirm.setOnClickListener(OnConfirm);
		
		mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_sort_title));
		
		// Filled before setAdapter so the adapter's first getCount already sees the seven days.
		InitData();
		
		mViewDslv.setDragModel(1);
		mViewDslv.setNumColumns(1);
		mViewDslv.setAdapter(mAdapter);
	}
	
	/**
	 * On a missing plan it shows an error and leaves. Otherwise it rebuilds mSortItems from
	 * LogicTrain's answer for each of the seven days.
	 */
	private void InitData(){
		UserPlanData userPlan = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
		if(userPlan == null)
		{
			Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_plan_sort_error));
			goBack(false);
			return;
		}
		
		mSortItems.clear();
		// Today's server date cut to midnight by formatting it as yyyy-MM-dd and parsing it back.
		// Day offsets are added in int arithmetic, which fits here: day 6 gives 518,400,000 ms.
		long curServerTime = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
		for(int nIndex=0;nIndex<7;++nIndex)
		{
			long TempTime = curServerTime+3600*24*nIndex*1000;
			ArrayList<UserPlanCourse> userPlanCourse = new ArrayList<UserPlanCourse>();
			
			// Return codes as handled below: 1 is a training day whose courses fill the list, 2 a
			// rest day, 3 a leave day, 4 a day before the plan starts.
			int nRet = LogicMgr.Get(LogicTrain.class).getUserPlanCourse(TempTime, userPlanCourse);
			
			UITrainPlanSortItem viewItem = new UITrainPlanSortItem(mContext, this);
			
			if(nRet==1&&userPlanCourse.size()>0)
			{
				//如果有1个训练计划
				viewItem.setIsRest(false);
				viewItem.setIsLeave(false);
				viewItem.setIsStart(true);
				viewItem.setUserPlanCourses(userPlanCourse);
				
				// A training day is locked only when every course on it has isFinish equal to 1.
				// Once one course is unfinished the flag stays false.
				boolean bIsFinish = true;
				for(UserPlanCourse curCourse : userPlanCourse)
				{
					if(curCourse.isFinish!=1||!bIsFinish)
					{
						bIsFinish = false;
					}
				}
				
				viewItem.setIsLock(bIsFinish);
			}
			else if(nRet==3)
			{
				//请假日
				viewItem.setIsLock(true);
				viewItem.setIsRest(false);
				viewItem.setIsLeave(true);
				viewItem.setIsStart(true);
			}
			else if(nRet==2)
			{
				//休息日
				viewItem.setIsLock(false);
				viewItem.setIsRest(true);
				viewItem.setIsLeave(false);
				viewItem.setIsStart(true);
				viewItem.setUserPlanCourses(userPlanCourse);
			}
			else if(nRet==4)
			{
				//未开始
				viewItem.setIsLock(true);
				viewItem.setIsRest(false);
				viewItem.setIsLeave(false);
				viewItem.setIsStart(false);
			}
			else
			{
				// Any other code stops the build. Days already added stay in the list, and later
				// days are absent.
				return;
			}
			
			viewItem.setDate(curServerTime+3600*24*nIndex*1000);
			viewItem.LoadInfo();
			mSortItems.add(viewItem);
		}
	}
	
	private DragSortGridView.DragAdapter mAdapter = new DragSortGridView.DragAdapter() {
		
		@Override
		public int getCount() {
			Log.d(TAG, "getCount: "+mSortItems.size());
			return mSortItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Returns the stored item view itself, so each day keeps one view. A position outside the
		// list gets an empty placeholder view.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position>=0&&position<mSortItems.size())
			{
				return mSortItems.get(position);
			}
			else
			{
				if(convertView==null)
				{
					convertView = new View(mContext);
				}
				
				return convertView;
			}
		}

		@Override
		public boolean isUseCopyView() {
			return true;
		}

		@Override
		public View copyView(int position, View convertView, ViewGroup parent) {
			UITrainPlanSortItem viewItem = null;
			
			if(position>=0&&position<mSortItems.size())
			{
				viewItem = mSortItems.get(position);
			}
			
			mCoypItem = new UITrainPlanSortItem(mContext, FragmentPlanSort.this);
			
			if(viewItem!=null)
			{
				mCoypItem.setDate(viewItem.getDate());
				mCoypItem.setIsRest(viewItem.getIsRest());
				mCoypItem.setIsLeave(viewItem.getIsLeave());
				mCoypItem.setIsStart(viewItem.getIsStart());
				mCoypItem.setIsLock(viewItem.getIsLock());
				mCoypItem.setUserPlanCourses(viewItem.getUserPlanCourses());
				mCoypItem.LoadInfo();
			}
			
			return mCoypItem;
		}

		@Override
		public void onDataModelMove(int from, int to) {
			if(from<0||from>=mSortItems.size()||to<0||to>=mSortItems.size())
			{
				return;
			}
			
			long curServerTime = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
			
			UITrainPlanSortItem frItem = null;
			UITrainPlanSortItem toItem = null;
			
			if(from>to)
			{
				frItem = mSortItems.remove(from);
				toItem = mSortItems.remove(to);
				
				if(mCoypItem!=null&&frItem.getDate()==mCoypItem.getDate())
				{
					mCoypItem.setDate(curServerTime+3600*24*to*1000);
				}
				else if(mCoypItem!=null&&toItem.getDate()==mCoypItem.getDate())
				{
					mCoypItem.setDate(curServerTime+3600*24*from*1000);
				}
				
				frItem.setDate(curServerTime+to*3600*24*1000);
				toItem.setDate(curServerTime+from*3600*24*1000);
				
				mSortItems.add(to, frItem);
				mSortItems.add(from, toItem);
				
				mHasChange = true;
			}
			else
			{
				// Here frItem holds the item that sat at to, and toItem the one that sat at from.
				// The higher index is still removed first.
				frItem = mSortItems.remove(to);
				toItem = mSortItems.remove(from);
				
				// The copy follows the item that moves to position to, so while the finger still
				// holds it, its date is that of the slot it was dropped on.
				if(mCoypItem!=null&&toItem.getDate()==mCoypItem.getDate())
				{
					mCoypItem.setDate(curServerTime+3600*24*to*1000);
				}
				else if(mCoypItem!=null&&frItem.getDate()==mCoypItem.getDate())
				{
					mCoypItem.setDate(curServerTime+3600*24*from*1000);
				}
				
				toItem.setDate(curServerTime+to*3600*24*1000);
				frItem.setDate(curServerTime+from*3600*24*1000);
				
				mSortItems.add(from, frItem);
				mSortItems.add(to, toItem);
				
				mHasChange = true;
			}
		}
	};
	
	private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener(){

		@Override
		public void onClickItem(View v) {
			
		}

		@Override
		public void onBack() {
			// Leaving by the head's back button drops any reordering without sending it.
			goBack(false);
		}
		
	};
	
	private IxtetecOnMultiClickListener OnConfirm = new IxtetecOnMultiClickListener(){

		@Override
		public void onMultiClick(View v) {
			if(!mHasChange)
			{
				goBack(false);
				return;
			}
			ArrayList<UserPlanCourse> userPlanCourses = new ArrayList<UserPlanCourse>();
			
			//检查开始计划前计划项日的正确
			UserPlanData userPlan = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
			if(userPlan==null)
			{
				Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_plan_sort_error));
				goBack(false);
				return;
			}
			// Original course entries of the plan. nIndex walks them in order, and each new entry
			// is made from the next original one, copied through ToMap and JSONObject, so its ids
			// carry over. A new blank course is made once they run out.
			ArrayList<UserPlanCourse> tempUserPlanCourses = LogicMgr.Get(LogicTrain.class).getUserPlanCourses().get(userPlan.userPlanId);
			if(tempUserPlanCourses==null)
			{
				Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_plan_sort_error));
				goBack(false);
				return;
			}
			
			ArrayList<UserPlanCourse> planBeforeCourse = new ArrayList<UserPlanCourse>();
			
			long curServerTime = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
			// Whole days from today to the plan's start. beginDate is in seconds, hence the 1000L.
			// The value is negative when the plan began in the past, for example -3 for three days
			// ago.
			int beginDayIndex = (int)((userPlan.beginDate * 1000L-curServerTime)/(3600*24*1000));
			
			int nRestNum = 0;
			int nLeaveNum = 0;
			int nTrainNum = -1;
			boolean hasTrain = false;
			
			//获取开始计划前的计划项
			int nIndex = 0;
			// Walks the original trainings to find the one that reaches today. Each one adds its
			// rest and leave days, plus one when it has a real course. Example: start -3, then
			// course 10 with 1 rest day gives -1, still past, and is skipped. Then course 11 with
			// 2 rest days gives 2, so it is kept. Courses with the same userTrainNum belong to one
			// training and join the group only when it is a real training.
			while(nIndex<tempUserPlanCourses.size())
			{
				UserPlanCourse tempCourse = tempUserPlanCourses.get(nIndex);
				if(nTrainNum==tempCourse.userTrainNum)
				{
					if(!planBeforeCourse.isEmpty()&&planBeforeCourse.get(0).courseId!=-1)
					{
						planBeforeCourse.add(new UserPlanCourse(new JSONObject(tempCourse.ToMap())));
					}
					
					++nIndex;
					continue;
				}
				
				// Stops once a group is captured, or at once when the plan starts seven or more
				// days ahead.
				if(!planBeforeCourse.isEmpty()||beginDayIndex>=7)
				{
					break;
				}
				
				++nIndex;
				nTrainNum = tempCourse.userTrainNum;
				beginDayIndex += (tempCourse.restDays+tempCourse.leaveDays);
				if(tempCourse.courseId!=-1)
				{
					++beginDayIndex;
				}
				if(beginDayIndex<0)
				{
					continue;
				}
				
				UserPlanCourse curPlanCourse = new UserPlanCourse(new JSONObject(tempCourse.ToMap()));
				
				planBeforeCourse.add(curPlanCourse);
				
				hasTrain = curPlanCourse.courseId!=-1;
				// Keeps only the part of the captured training that fell before today, since days
				// from today on are counted again from the sorted items. In the example above, 2-2
				// gives 0 rest days and 0 leave days, and hasTrain stays true because the training
				// day itself lies before today.
				nRestNum = Math.max(curPlanCourse.restDays-beginDayIndex, 0);
				nLeaveNum = Math.max(curPlanCourse.leaveDays-Math.max(beginDayIndex-curPlanCourse.restDays-(hasTrain?1:0), 0), 0);
				hasTrain = hasTrain&&curPlanCourse.restDays-beginDayIndex>=0;
				
				// When the training day is not before today, the group becomes a placeholder with
				// no course, which the days ahead then fill or close.
				if(!hasTrain)
				{
					curPlanCourse.courseId = -1;
					curPlanCourse.trainNum = -1;
					break;
				}
			}
			
			//如果开始前的计划没有训练，那么其中的训练项休息日保留
			if(planBeforeCourse.isEmpty())
			{
				UserPlanCourse curCourse = null;
				if(nIndex<tempUserPlanCourses.size())
				{
					curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
					++nIndex;
				}
				else
				{
					curCourse = new UserPlanCourse();
				}
				
				curCourse.userPlanId = userPlan.userPlanId;
				curCourse.courseId = -1;
				curCourse.trainNum = -1;
				++nTrainNum;
				planBeforeCourse.add(curCourse);
			}
			
			//按排序后的每日项生成新计划
			for(UITrainPlanSortItem curItem : mSortItems)
			{
				if(!curItem.getIsStart())
				{
					continue;
				}
				
				if(curItem.getIsRest())
				{
					//休息项内容固定,遇到训练结束当前的训练计划，填充前面为休息
					ArrayList<UserPlanCourse> curCourses = curItem.getUserPlanCourses();
					if(!curCourses.isEmpty())
					{
						// A rest day whose first course has no course id but carries a training
						// number is a marker. If the pending group holds a training or rest days,
						// that group is closed, and a new group is opened from the marker's
						// fields. Every rest day then counts one more rest day.
						if(curCourses.get(0).courseId==-1&&curCourses.get(0).trainNum!=-1)
						{
							UserPlanCourse curCourse = planBeforeCourse.get(0);
							
							// Closing a group means stamping each of its courses with the current
							// training number and the rest and leave counts, appending them to the
							// output, then starting the next number with zeroed counters.
							if(nRestNum+(hasTrain?1:0)>0)
							{
								for(UserPlanCourse course : planBeforeCourse)
								{
									course.userTrainNum = nTrainNum;
									course.restDays = nRestNum;
									course.leaveDays = nLeaveNum;
								}
								userPlanCourses.addAll(planBeforeCourse);
								planBeforeCourse.clear();
								
								++nTrainNum;
								if(nIndex<tempUserPlanCourses.size())
								{
									curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
									++nIndex;
								}
								else
								{
									curCourse = new UserPlanCourse();
								}
								nRestNum = 0;
								nLeaveNum = 0;
								hasTrain = false;
							}
							
							UserPlanCourse tempCourse = curCourses.get(0);
							
							planBeforeCourse.clear();
							curCourse.userPlanId = tempCourse.userPlanId;
							curCourse.courseId = tempCourse.courseId;
							curCourse.trainSort = tempCourse.trainSort;
							curCourse.isFinish = tempCourse.isFinish;
							curCourse.trainNum = tempCourse.trainNum;
							curCourse.userTrainNum = nTrainNum;
							
							planBeforeCourse.add(curCourse);
						}
					}
					
					++nRestNum;
				}
				else if(curItem.getIsLeave())
				{
					// A leave day closes a pending group that has a training or rest days and
					// opens a placeholder with no course. Either way it counts one leave day.
					if(nRestNum+(hasTrain?1:0)>0)
					{
						for(UserPlanCourse course : planBeforeCourse)
						{
							course.userTrainNum = nTrainNum;
							course.restDays = nRestNum;
							course.leaveDays = nLeaveNum;
						}
						userPlanCourses.addAll(planBeforeCourse);
						planBeforeCourse.clear();
						
						++nTrainNum;
						
						UserPlanCourse curCourse = null;
						if(nIndex<tempUserPlanCourses.size())
						{
							curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
							++nIndex;
						}
						else
						{
							curCourse = new UserPlanCourse();
						}
						
						curCourse.userPlanId = userPlan.userPlanId;
						curCourse.courseId = -1;
						curCourse.trainNum = -1;
						
						planBeforeCourse.add(curCourse);
						
						nRestNum = 0;
						nLeaveNum = 0;
						hasTrain = false;
					}
					
					++nLeaveNum;
				}
				else
				{
					//训练项目是否与当前的计划相同
					if(!planBeforeCourse.isEmpty()&&(nRestNum>0||planBeforeCourse.get(0).courseId!=curItem.getUserPlanCourses().get(0).courseId&&planBeforeCourse.get(0).courseId!=-1))
					{
						//或者有休息日均需要转换为一个前面的训练计划结束了
						//修改该计划前的训练计划
						for(UserPlanCourse course : planBeforeCourse)
						{
							course.userTrainNum = nTrainNum;
							course.restDays = nRestNum;
							course.leaveDays = nLeaveNum;
						}
						userPlanCourses.addAll(planBeforeCourse);
						planBeforeCourse.clear();
						
						++nTrainNum;
						nRestNum = 0;
						nLeaveNum = 0;
					}
					
					hasTrain = true;
					ArrayList<UserPlanCourse> curCourses = curItem.getUserPlanCourses();
					for(int nCoursesIndex=0;nCoursesIndex<curCourses.size();++nCoursesIndex)
					{
						UserPlanCourse tempCourse = curCourses.get(nCoursesIndex);
						UserPlanCourse curCourse = null;
						// Courses are matched by position, so the group grows only when this day
						// has more courses than the group already holds.
						if(planBeforeCourse.size()>nCoursesIndex)
						{
							//已有的计划项直接复用，否则从原计划中取或者新建
							curCourse = planBeforeCourse.get(nCoursesIndex);
						}
						else
						{
							if(nIndex<tempUserPlanCourses.size())
							{
								curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
								++nIndex;
							}
							else
							{
								curCourse = new UserPlanCourse();
							}
							
							planBeforeCourse.add(curCourse);
						}
						
						curCourse.userPlanId = tempCourse.userPlanId;
						curCourse.courseId = tempCourse.courseId;
						curCourse.trainSort = tempCourse.trainSort;
						curCourse.isFinish = tempCourse.isFinish;
						curCourse.trainNum = tempCourse.trainNum;
						curCourse.userTrainNum = nTrainNum;
					}
				}
			}
			
			//7天之后的计划项按原有安排继续生成
			int nDayIndex = 7;
			while(true)
			{
				// The 3600L keeps the offset in long arithmetic, since nDayIndex has no fixed
				// upper bound in this loop.
				long TempTime = curServerTime+3600L*24*(nDayIndex++)*1000;
				ArrayList<UserPlanCourse> userPlanCourse = new ArrayList<UserPlanCourse>();
				
				int nRet = LogicMgr.Get(LogicTrain.class).getUserPlanCourse(TempTime, userPlanCourse);
				
				if(nRet==2)
				{
					//休息日
					if(!userPlanCourse.isEmpty()&&userPlanCourse.get(0).courseId==-1&&userPlanCourse.get(0).trainNum!=-1)
					{
						UserPlanCourse curCourse = planBeforeCourse.get(0);
						
						if(nRestNum+(hasTrain?1:0)>0)
						{
							for(UserPlanCourse course : planBeforeCourse)
							{
								course.userTrainNum = nTrainNum;
								course.restDays = nRestNum;
								course.leaveDays = nLeaveNum;
							}
							userPlanCourses.addAll(planBeforeCourse);
							planBeforeCourse.clear();
							
							++nTrainNum;
							if(nIndex<tempUserPlanCourses.size())
							{
								curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
								++nIndex;
							}
							else
							{
								curCourse = new UserPlanCourse();
							}
							nRestNum = 0;
							nLeaveNum = 0;
							hasTrain = false;
						}
						
						UserPlanCourse tempCourse = userPlanCourse.get(0);
						
						planBeforeCourse.clear();
						curCourse.userPlanId = tempCourse.userPlanId;
						curCourse.courseId = tempCourse.courseId;
						curCourse.trainSort = tempCourse.trainSort;
						curCourse.isFinish = tempCourse.isFinish;
						curCourse.trainNum = tempCourse.trainNum;
						curCourse.userTrainNum = nTrainNum;
						
						planBeforeCourse.add(curCourse);
					}
					
					++nRestNum;
				}
				else if(nRet==3)
				{
					//请假日
					if(nRestNum+(hasTrain?1:0)>0)
					{
						for(UserPlanCourse course : planBeforeCourse)
						{
							course.userTrainNum = nTrainNum;
							course.restDays = nRestNum;
							course.leaveDays = nLeaveNum;
						}
						userPlanCourses.addAll(planBeforeCourse);
						planBeforeCourse.clear();
						
						++nTrainNum;
						
						UserPlanCourse curCourse = null;
						if(nIndex<tempUserPlanCourses.size())
						{
							curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
							++nIndex;
						}
						else
						{
							curCourse = new UserPlanCourse();
						}
						
						curCourse.userPlanId = userPlan.userPlanId;
						curCourse.courseId = -1;
						curCourse.trainNum = -1;
						
						planBeforeCourse.add(curCourse);
						
						nRestNum = 0;
						nLeaveNum = 0;
						hasTrain = false;
					}
					
					++nLeaveNum;
				}
				else
				{
					if(nRet!=1||userPlanCourse.isEmpty())
					{
						//后面没有计划项了，提交剩余的训练计划
						if(!planBeforeCourse.isEmpty())
						{
							for(UserPlanCourse course : planBeforeCourse)
							{
								course.userTrainNum = nTrainNum;
								course.restDays = nRestNum;
								course.leaveDays = nLeaveNum;
							}
							userPlanCourses.addAll(planBeforeCourse);
							planBeforeCourse.clear();
							
							++nTrainNum;
						}
						break;
					}
					
					//训练日
					if(!planBeforeCourse.isEmpty()&&(nRestNum>0||planBeforeCourse.get(0).courseId!=userPlanCourse.get(0).courseId&&planBeforeCourse.get(0).courseId!=-1))
					{
						for(UserPlanCourse course : planBeforeCourse)
						{
							course.userTrainNum = nTrainNum;
							course.restDays = nRestNum;
							course.leaveDays = nLeaveNum;
						}
						userPlanCourses.addAll(planBeforeCourse);
						planBeforeCourse.clear();
						
						++nTrainNum;
						nRestNum = 0;
						nLeaveNum = 0;
					}
					
					hasTrain = true;
					for(int nCoursesIndex=0;nCoursesIndex<userPlanCourse.size();++nCoursesIndex)
					{
						UserPlanCourse tempCourse = userPlanCourse.get(nCoursesIndex);
						UserPlanCourse curCourse = null;
						if(planBeforeCourse.size()>nCoursesIndex)
						{
							curCourse = planBeforeCourse.get(nCoursesIndex);
						}
						else
						{
							if(nIndex<tempUserPlanCourses.size())
							{
								curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
								++nIndex;
							}
							else
							{
								curCourse = new UserPlanCourse();
							}
							
							planBeforeCourse.add(curCourse);
						}
						
						curCourse.userPlanId = tempCourse.userPlanId;
						curCourse.courseId = tempCourse.courseId;
						curCourse.trainSort = tempCourse.trainSort;
						curCourse.isFinish = tempCourse.isFinish;
						curCourse.trainNum = tempCourse.trainNum;
						curCourse.userTrainNum = nTrainNum;
					}
				}
			}
			
			//原计划中剩余的计划项清空
			while(nIndex<tempUserPlanCourses.size())
			{
				UserPlanCourse curCourse = new UserPlanCourse(new JSONObject(tempUserPlanCourses.get(nIndex).ToMap()));
				++nIndex;
				
				curCourse.courseId = -1;
				curCourse.trainSort = 0;
				curCourse.isFinish = 0;
				curCourse.userTrainNum = nTrainNum++;
				curCourse.trainNum = -1;
				curCourse.restDays = 0;
				curCourse.leaveDays = 0;
				userPlanCourses.add(curCourse);
			}
			
			if(userPlanCourses.isEmpty())
			{
				// Nothing to send, so the handler returns here without sending and without leaving
				// the screen.
				return;
			}
			
			ArrayList<Map<String, Object>> listSubmit = new ArrayList<Map<String,Object>>();
			for(UserPlanCourse course : userPlanCourses)
			{
				listSubmit.add(course.ToMap());
			}
			// Each course goes as its ToMap form, and the first argument is passed as null.
			LogicMgr.Get(LogicTrain.class).sendUpdateUserPlan(null, listSubmit);
			
			// Called right after the send call returns, with no check of a result in this code.
			goBack(false);
		}
		
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
