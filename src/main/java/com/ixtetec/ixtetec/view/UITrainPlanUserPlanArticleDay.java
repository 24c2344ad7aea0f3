/*
 * A section of the training main list that shows the articles of the current user plan for one
 * training number. load(trainNum) reads the current plan and its article list from LogicTrain,
 * then reuses or creates one row for each matching article known to LogicSport and drops extra
 * rows. It reports the section height to the callback, or 0 when hidden. A LogicTrain listener
 * reloads the section after a successful GetPlanArticle for the current plan; the listener is
 * removed on detach and registered again on attach.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.PlanArticle;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UITrainPlanUserPlanArticleDay extends IxtetecRelativeLayout implements FragmentSport.TrainMainItem {

	private RelativeLayout mViewDatasRoot;
	private LinearLayout mViewContents;
	
	private TextView mViewMainHeadTitle;
	
	/**
	 * This stays -1 until load is first called, and the listener reloads with whatever value is
	 * stored here.
	 */
	private int mTrainNum = -1;
	private ArrayList<UITrainPlanUserPlanArticleDayItem> mItems = new ArrayList<>();
	
	private FragmentSport.TrainMainItemCallback mCallBack;
	
	public UITrainPlanUserPlanArticleDay(FragmentActivity context, IxtetecFragment owner, FragmentSport.TrainMainItemCallback callback) {
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_user_plan_article_day, null);
		addView(mView);
		mCallBack = callback;
		findView();
		init();
	}

	private void findView(){
		mViewDatasRoot = (RelativeLayout) mView.findViewById(R.id.user_plan_article_day_scroll_root);
		mViewContents = (LinearLayout) mView.findViewById(R.id.user_plan_article_day_scroll);
		
		mViewMainHeadTitle = (TextView) mView.findViewById(R.id.main_item_head_title);
	}
	
	private void init(){
		// The section stays hidden until a load finds at least one article.
		setVisibility(GONE);
		// The listener is keyed by toString(). onAttachedToWindow removes it before adding it, so
		// this early registration is not doubled.
		LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, toString());
	}
	
	
	public void load(int trainNum){
		mTrainNum = trainNum;
		
		UserPlanData userPlanData = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
		if(userPlanData == null){
			setVisibility(GONE);
			if(mCallBack != null){
				mCallBack.heightChange(this, 0);
			}			
			return;
		}
		
		ArrayList<PlanArticle> planArticleList = LogicMgr.Get(LogicTrain.class).getPlanArticles().get(userPlanData.planId);
		if(planArticleList == null){
			setVisibility(GONE);
			if(mCallBack != null){
				mCallBack.heightChange(this, 0);
			}							
			return;
		}		
		// content height in dp, summed over the shown items
		int allHeight = 0;
		// After the loop, this holds the last row shown, or null when no article matched.
		UITrainPlanUserPlanArticleDayItem item = null;
		int i = 0;
		for(PlanArticle planArticle:planArticleList){
			if(planArticle.trainNum != mTrainNum){
				continue;
			}
			ArticleData articleData = LogicMgr.Get(LogicSport.class).GetArticle(planArticle.articleId);
			if(articleData == null){
				continue;
			}
			// Rows are reused by position, and new ones are created only past the current count.
			if(i < mItems.size()){
				item = mItems.get(i);
			}else{
				item = new UITrainPlanUserPlanArticleDayItem(mContext, mOwner);
				mItems.add(item);
				mViewContents.addView(item);
			}


			item.Load(articleData);
			boolean isStart = (i == 0);
			item.setStart(isStart);
			item.setEnd(false);

			// Compound assignment casts each sum back to int, so the fractions are dropped step by
			// step: 102, then (int)(102 + 110.25) = 212, then 322 for three rows.
			allHeight += ((i == 0)?102.25:110.25);
			i++;
		}
		// Rows are removed from the end until exactly i remain, which also matches the child views
		// in mViewContents.
		while(i < mItems.size()){
			UITrainPlanUserPlanArticleDayItem removed = mItems.remove(mItems.size() - 1);
			mViewContents.removeView(removed);
		}
		
		if(item == null){
			setVisibility(GONE);
			if(mCallBack != null){
				mCallBack.heightChange(this, 0);
			}						
		}else{		
			setVisibility(VISIBLE);
			// Only the final row is marked as the end, since the loop gave every row false.
			item.setEnd(true);
			// With one row, 102 - 8 = 94 dp of content, so the callback gets 53 + 94 = 147 dp in
			// pixels.
			allHeight -= 8;
			if(mCallBack != null){
				mCallBack.heightChange(this, DisplayUtils.dip2px(53 + allHeight));
			}			

		}



		ViewGroup.LayoutParams params = mViewDatasRoot.getLayoutParams();
		// The scroll root height is 20 dp plus the content, which is 20 dp when nothing is shown;
		// the early returns above skip this step.
		params.height = DisplayUtils.dip2px(20 + allHeight);		
	}

	public void setItemCallback(FragmentSport.TrainMainItemCallback callback){
		mCallBack = callback;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
		LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, toString());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
	}

	@Override
	public void setTopAlpha(float alpha) {
		// The red channel of ixtetec_text_dark is used as a grey level and blended toward 255 by
		// alpha. For example, red 51 at alpha 0.5 gives 204 × 0.5 + 51 = 153, which is
		// rgb(153,153,153), and alpha 1 gives white.
		int textColor = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
		textColor = (int) ((255 - textColor) * alpha + textColor);
		mViewMainHeadTitle.setTextColor(Color.rgb(textColor, textColor, textColor));
	}	
	
	private LogicTrain.Listener mTrainLister = new LogicTrain.Listener() {
	
		@Override
		public void GetPlanArticle(int code, String errorStr, int planId) {
			// A nonzero code means the request failed, and the section is left as it is.
			if(code != 0){
				return;
			}
			UserPlanData userPlanData = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
			// Results for a plan other than the current one are ignored.
			if(userPlanData == null || userPlanData.planId != planId){
				return;
			}	
			load(mTrainNum);
		}
	
	};

}
