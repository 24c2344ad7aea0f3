/*
 * Renders one recommended plan with its title, level text, formatted join count and a rounded
 * image fetched through VolleyHttp, and opens the plan page when the image is tapped. Load stores
 * the plan that the click handler reads, so the page opened belongs to the plan loaded last.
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

public class UITrainRecommendPlanItem extends IxtetecRelativeLayout {
	private IxtetecCircleImageView mImg;
	private TextView mTitle;
	private TextView mJoinNum;
	private TextView mLevelType;
	private View mViewIn;

	private View mView;

	private PlanData mPlan;

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override public void onMultiClick(View v) {
            // Before any Load mPlan is null and taps are ignored; the plan id reaches FragmentPlan
            // under the key planId.
            if (mPlan != null) {
                FragmentPlan fragment = new FragmentPlan();
                Bundle args = new Bundle();
                args.putInt("planId", mPlan.planId);
                fragment.setArguments(args);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            }
        }
    };

	public UITrainRecommendPlanItem(FragmentActivity con, IxtetecFragment owner) {
		super(con, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_plan_item, null);
		addView(mView);
		findView();
		init();
	}

	private void findView() {
		mImg = (IxtetecCircleImageView) mView.findViewById(R.id.train_recommend_plan_item_img);
		mTitle = (TextView) mView.findViewById(R.id.train_recommend_plan_item_title);
		mJoinNum = (TextView) mView.findViewById(R.id.train_recommend_plan_item_joinNum);
		mViewIn = mView.findViewById(R.id.train_recommend_plan_item_in);
		mLevelType = (TextView) mView.findViewById(R.id.train_recommend_item_levelType);
	}

	private void init() {
        mImg.setOnClickListener(OnClick);
        mImg.setDrawableRadius(DisplayUtils.dip2px(5));
	}

	/**
	 * plan must be non-null, since its title is read at once. The image request is posted 100 ms
	 * later and reads mPlan only when it runs, so a second Load within that window makes both
	 * posts fetch the newer image.
	 */
	public void Load(PlanData plan) {
		mPlan = plan;
		mTitle.setText(plan.title);
        mLevelType.setText(mPlan.levelType);
        mJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mPlan.joins));
		mImg.postDelayed(new Runnable() {
			@Override public void run() {
                VolleyHttp.loadImage(mImg, mPlan.img);
            }
		}, 100);
	}

	/**
	 * true hides mViewIn; UITrainRecommendPlan passes true only for the final item it shows.
	 */
	public void lastItem(boolean last) {
		mViewIn.setVisibility(last ? View.GONE : View.VISIBLE);
	}
}
