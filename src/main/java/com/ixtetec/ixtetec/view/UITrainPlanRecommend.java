/*
 * Lists recommended plans: the ids come from LogicTrain's recommend list and are looked up in its
 * plan map. Load reuses row views by position, creates new rows when more are needed, removes the
 * surplus, sets the height of the scroll root and reports this view's height to the callback so
 * that the parent list can size itself. It runs at construction and again after every successful
 * GetPlanRecommend event, with the listener re-registered on attach and removed on detach.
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
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Map;

public class UITrainPlanRecommend extends IxtetecRelativeLayout implements FragmentSport.TrainMainItem
{
	private RelativeLayout mViewDatasRoot;
	private LinearLayout   mViewDatas;
	
	private TextView    mViewMainHeadTitle;

	private View mView;
	
	private ArrayList<UITrainPlanRecommendItem> mItems = new ArrayList<>();
	
	private FragmentSport.TrainMainItemCallback mCallBack;
	
	public UITrainPlanRecommend(FragmentActivity context, IxtetecFragment owner, FragmentSport.TrainMainItemCallback callBack)
	{
		super(context, owner);
		this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_train_plan_recommend, null);
		this.addView(this.mView);
		this.mCallBack = callBack;
		this.findView();
		this.init();
	}
	
	private void findView()
	{
		this.mViewDatasRoot = this.mView.findViewById(R.id.train_plan_recommend_scroll_root);
		this.mViewDatas = this.mView.findViewById(R.id.train_plan_recommend_scroll);
		this.mViewMainHeadTitle = this.mView.findViewById(R.id.main_item_head_title);
	}
	
	private void init()
	{
		LogicMgr.Get(LogicTrain.class).AddListener(this.mTrainLister, this.toString());
		this.Load();
	}
	
	private void Load()
	{
		ArrayList<Integer>     recommends = LogicMgr.Get(LogicTrain.class).getRecommendPlans();
		Map<Integer, PlanData> plans      = LogicMgr.Get(LogicTrain.class).getPlans();
		
		int total = 0;
		UITrainPlanRecommendItem item = null;
		
		int height = 0;
		
		// A recommended id that has no entry in the plan map is skipped and gets no row.
		for (int id : recommends)
		{
			if (!plans.containsKey(id))
			{
				continue;
			}
			
			PlanData planData = plans.get(id);
			
			if (total < this.mItems.size())
			{
				item = this.mItems.get(total);
			}
			else
			{
				item = new UITrainPlanRecommendItem(this.mContext, this.mOwner);
				this.mItems.add(item);

				this.mViewDatas.addView(item);
			}

			item.Load(planData);
			
			item.lastItem(false);
			
			total++;
			
			// Adds 107 + 8 to the height for each row, before DisplayUtils.dip2px converts the
			// sum. For example, 3 rows give 345.
			height += (107 + 8);
		}
		
		while (total < this.mItems.size())
		{
			UITrainPlanRecommendItem o = this.mItems.remove(this.mItems.size() - 1);
			this.mViewDatas.removeView(o);
		}
		
		if (item == null)
		{
			this.setVisibility(GONE);
			if (this.mCallBack != null)
			{
				// Hiding this view reports a height of 0, so it no longer counts toward the parent
				// list's height.
				this.mCallBack.heightChange(this, 0);
			}
		}
		else
		{
			// Taken off only when there is at least one row. For example, 3 rows give 345 - 5 =
			// 340, so the callback receives dip2px(393).
			height -= 5;
			item.lastItem(true);
			
			this.setVisibility(VISIBLE);
			if (this.mCallBack != null)
			{
				this.mCallBack.heightChange(this, DisplayUtils.dip2px(height + 53));
			}
		}
		
		// The root height adds 20 to the row total, so with no rows it becomes dip2px(20); with 3
		// rows it becomes dip2px(360).
		ViewGroup.LayoutParams layoutParams = this.mViewDatasRoot.getLayoutParams();
		layoutParams.height = DisplayUtils.dip2px(height + 20);
	}


	/**
	 * Replaces the callback given to the constructor; later Load calls report heights to the new
	 * one.
	 */
	public void setItemCallback(FragmentSport.TrainMainItemCallback callback)
	{
		this.mCallBack = callback;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Removing before adding keeps one registration when this view is attached again.
		LogicMgr.Get(LogicTrain.class).RemoveListener(this.mTrainLister);
		LogicMgr.Get(LogicTrain.class).AddListener(this.mTrainLister, this.toString());
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		LogicMgr.Get(LogicTrain.class).RemoveListener(this.mTrainLister);
	}

	@Override
	public void setTopAlpha(float alpha)
	{
		// Uses the red channel of ixtetec_text_dark as a gray level. Alpha 0 keeps that gray and
		// alpha 1 gives white; for example, a red of 51 at 0.5 gives 51 + 204 * 0.5 = 153.
		int color = Color.red(this.mContext.getResources().getColor(R.color.ixtetec_text_dark));
		color = (int) (color + (255 - color) * alpha);
		this.mViewMainHeadTitle.setTextColor(Color.rgb(color, color, color));
	}

	private LogicTrain.Listener mTrainLister = new LogicTrain.Listener()
	{
		@Override
		public void GetPlanRecommend(int ret, String reason)
		{
			if (ret != 0)
			{
				return;
			}

			UITrainPlanRecommend.this.Load();
		}
	};
}
