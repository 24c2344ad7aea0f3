/*
 * One row of the user's plan history. Load keeps the UserPlanData, looks up its PlanData by planId
 * in LogicTrain's plan map to fill the title, level, joins, total days and image, and then fills
 * the status, date range and trained-day count from the user plan itself. Only the image is
 * clickable, and it opens FragmentPlan with the "userPlanId" argument.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UITrainPlanRecordItem extends IxtetecRelativeLayout {

	/**
	 * This is null after a Load whose planId is not in the plan map.
	 */
	private PlanData mPlanData;
	private UserPlanData mUserPlanData;
	
	private IxtetecCircleImageView mViewImg;
	private TextView mViewTitle;
	private TextView mViewLevelType;
	private TextView mViewJoinNum;
	private TextView mViewAllDays;
	private TextView mViewTrainDays;
	private TextView mViewTrainDate;
	private TextView mViewPlanResult;
	private View mViewLine1;
	private View mViewLine2;
	
	public UITrainPlanRecordItem(FragmentActivity context, IxtetecFragment owner) {
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_record_item, null);
		addView(mView);
		findView();
		init();		
	}

	private void findView(){
		mViewImg = (IxtetecCircleImageView) mView.findViewById(R.id.plan_record_item_img);
		mViewTitle = (TextView) mView.findViewById(R.id.plan_record_item_title);
		mViewLevelType = (TextView) mView.findViewById(R.id.plan_record_item_levelType);
		mViewJoinNum = (TextView) mView.findViewById(R.id.plan_record_item_joinNum);
		mViewAllDays = (TextView) mView.findViewById(R.id.plan_record_item_alldays);
		mViewTrainDays = (TextView) mView.findViewById(R.id.plan_record_item_traindays);
		mViewTrainDate = (TextView) mView.findViewById(R.id.plan_record_item_date);
		mViewPlanResult = (TextView) mView.findViewById(R.id.plan_record_item_result);
		mViewLine1 = mView.findViewById(R.id.plan_record_item_line1);
		mViewLine2 = mView.findViewById(R.id.plan_record_item_line2);		
	}
	
	private void init(){
		mViewImg.setOnClickListener(OnClick);
		mViewImg.setDrawableRadius(DisplayUtils.dip2px(5f));
	}
	
	private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			// Before any non-null Load, a tap does nothing.
			if(mUserPlanData != null){
				FragmentPlan fragment = new FragmentPlan();
				Bundle bundle = new Bundle();
				bundle.putLong("userPlanId", mUserPlanData.userPlanId);
				fragment.setArguments(bundle);
				mOwner.AddFragment(R.id.actmain_fragments, fragment);
			}
		}
	};
	
	public void Load(UserPlanData data){
		// A null argument leaves the row showing the previous record.
		if(data == null){
			return;
		}
		mUserPlanData = data;
		// The lookup can miss. Title, level, joins, total days and image are then cleared, so a
		// reused row does not keep the previous plan's values.
		mPlanData = LogicMgr.Get(LogicTrain.class).getPlans().get(mUserPlanData.planId);
		if(mPlanData != null){
			mViewTitle.setText(mPlanData.title);
			mViewLevelType.setText(mPlanData.levelType);
			mViewJoinNum.setText(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_join_num), mPlanData.joins));
			mViewAllDays.setText(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_plan_record_item_all_day), mPlanData.trainDays));
			// The runnable reads mPlanData again when it runs, so if a later Load misses the
			// lookup, the pending image load is skipped and does not refill the cleared image.
			mViewImg.post(new Runnable() {
				@Override
				public void run() {
					if(mPlanData != null){
						VolleyHttp.loadImage(mViewImg, mPlanData.img);	
					}
				}
			});
		}else{
			mViewTitle.setText("");
			mViewLevelType.setText("");
			mViewJoinNum.setText("");
			mViewAllDays.setText("");
			mViewImg.setImageDrawable(null);
		}
		// Any state other than finish or stop is shown as still training.
		if(mUserPlanData.state == UserPlanData.Plan_State_Finish){
			mViewPlanResult.setText(R.string.ixtetec_plan_record_result_finish);
		}else if(mUserPlanData.state == UserPlanData.Plan_State_Stop){
			mViewPlanResult.setText(R.string.ixtetec_plan_record_result_stop);
		}else{
			mViewPlanResult.setText(R.string.ixtetec_plan_record_result_training);
		}
		// The dates are in seconds and are turned into milliseconds; 1000L keeps the product in
		// long, since for example 1,700,000,000 × 1000 is far above the int limit of
		// 2,147,483,647. When beginDate is 0 or less, mViewTrainDate is not set, so a reused row
		// keeps its earlier date text.
		if(mUserPlanData.beginDate > 0){
			String beginStr = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd2), mUserPlanData.beginDate * 1000L);
			String showDate;
			// With an end time the text shows the range from begin to end; otherwise it shows only
			// the start.
			if(mUserPlanData.endDate > 0){
				String endStr = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd2), mUserPlanData.endDate * 1000L);
				showDate = String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_plan_record_date_rang), beginStr, endStr);
			}else{
				showDate = String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_plan_record_date_start), beginStr);
			}
			mViewTrainDate.setText(showDate);
		}
		mViewTrainDays.setText(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.ixtetec_plan_record_item_train_day), mUserPlanData.trainedDays));
	}
	
	/**
	 * The last row swaps line1 for line2, and all other rows show line1 only.
	 */
	public void lastItem(boolean last){
		mViewLine1.setVisibility(last?GONE:VISIBLE);
		mViewLine2.setVisibility(last?VISIBLE:GONE);
	}
}
