/*
 * One row of the recommended-plan list. Load fills the title, level, join count and image from a
 * PlanData, and a tap opens FragmentPlan with that plan's planId as the "planId" argument. A row
 * is reused by calling Load again with other data, and lastItem switches mViewIn for the final
 * row.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainPlanRecommendItem extends IxtetecRelativeLayout {

	private View mView;
	private PlanData mPlan;
	
	private View mViewIn;
	private IxtetecCircleImageView mImg;
	private TextView mTitle;
	private TextView mLevelType;
	private TextView mJoinNum;

	public UITrainPlanRecommendItem(FragmentActivity context, IxtetecFragment owner) {
		super(context, owner);
		// With a null parent, the layout's root gets no parent layout params when inflated, then
		// addView gives it default ones.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_recommend_item, null);
		addView(mView);
		findView();
		init();
	}	

	private void findView(){
		mImg = (IxtetecCircleImageView) mView.findViewById(R.id.train_plan_recommend_item_img);
		mTitle = (TextView) mView.findViewById(R.id.train_plan_recommend_item_title);
		mLevelType = (TextView) mView.findViewById(R.id.train_plan_recommend_item_levelType);
		mJoinNum = (TextView) mView.findViewById(R.id.train_plan_recommend_item_joinNum);
		mViewIn = mView.findViewById(R.id.train_plan_recommend_in);
	}
	
	private void init(){
		mView.setOnClickListener(OnClick);
		mImg.setDrawableRadius(DisplayUtils.dip2px(5f));

	}
	
	private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			// Until a successful Load, mPlan is null and taps do nothing.
			if(mPlan != null){
				FragmentPlan fragment = new FragmentPlan();
				Bundle bundle = new Bundle();
				bundle.putInt("planId", mPlan.planId);
				fragment.setArguments(bundle);
				mOwner.AddFragment(R.id.actmain_fragments, fragment);
			}
		}
	};
	
	public void Load(PlanData data){
		// A null argument leaves the previous plan and its texts in place.
		if(data == null){
			return;
		}
		mPlan = data;
		mTitle.setText(mPlan.title);
		mLevelType.setText(mPlan.levelType);
		mJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mPlan.joins));
		// The runnable reads mPlan when it runs 100 ms later, so if Load is called twice within
		// that time, both runs load the newer plan's image.
		mImg.postDelayed(new Runnable() {
			@Override
			public void run() {
				VolleyHttp.loadImage(mImg, mPlan.img);				
			}
		}, 100);
	}
	
	public void lastItem(boolean last){
		// The last row hides mViewIn; every other row shows it.
		mViewIn.setVisibility(last?GONE:VISIBLE);
	}
}
