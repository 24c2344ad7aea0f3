/*
 * The header row at the top of the training-plan list, with two text buttons: one opens
 * FragmentCustomized and the other opens FragmentPlanRecord. Both are pushed into the owner's
 * actmain_fragments container. The header reports its height of 326 dp, converted to pixels, to
 * the callback only during construction, so a callback set later through setItemCallback never
 * receives that height.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainPlanRecommendHead extends IxtetecRelativeLayout implements FragmentSport.TrainMainItem {

	private View mView;
	private TextView mViewGetPlan;
	private TextView mViewGetRecord;
	private FragmentSport.TrainMainItemCallback mCallBack;
	
	public UITrainPlanRecommendHead(FragmentActivity context, IxtetecFragment owner, FragmentSport.TrainMainItemCallback callback) {
		super(context, owner);
		// Inflating with attachToRoot true puts the layout straight into this view, so unlike the
		// row classes no addView call follows.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_recommend_head, this, true);
		// Setting even a null listener makes the root clickable, so touches on empty parts of the
		// header stop here with no action.
		mView.setOnClickListener(null);
		mCallBack = callback;
		findView();
		init();
	}

	private void findView(){
		mViewGetPlan = (TextView) mView.findViewById(R.id.train_plan_recommend_head_getplan);
		mViewGetRecord =  (TextView) mView.findViewById(R.id.train_plan_recommend_head_getrecord);
	}
	
	private void init(){
		mViewGetPlan.setOnClickListener(OnGetPlan);
		mViewGetRecord.setOnClickListener(OnGetRecord);
		if(mCallBack != null){
			mCallBack.heightChange(this , DisplayUtils.dip2px(326));
		}
	}
	
	public void setItemCallback(FragmentSport.TrainMainItemCallback callback){
		mCallBack = callback;
	}
	
	private IxtetecOnMultiClickListener OnGetPlan = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			FragmentCustomized fragment = new FragmentCustomized();
			mOwner.AddFragment(R.id.actmain_fragments, fragment);
		}
	};
	
	private IxtetecOnMultiClickListener OnGetRecord = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			FragmentPlanRecord fragment = new FragmentPlanRecord();
			mOwner.AddFragment(R.id.actmain_fragments, fragment);
		}
	};
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	

	/**
	 * This header has nothing to fade, so the method only fulfils TrainMainItem.
	 */
	@Override
	public void setTopAlpha(float alpha) {}
}
