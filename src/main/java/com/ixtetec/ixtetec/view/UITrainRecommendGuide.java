/*
 * Shows a training-screen section listing at most one recommended action and one recommended
 * course, each as a UITrainRecommendGuideItem. The constructor inflates the layout, draws an
 * initial list, registers a LogicTrain listener and asks LogicTrain for the guide. Each successful
 * GetGuide reply rebuilds the list from the action and course ids it carries. After every rebuild
 * the section reports its new pixel height to the TrainMainItemCallback, or 0 when it hides
 * itself, and the listener is removed when the view leaves the window.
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
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainRecommendGuide extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem {
	private View mView;
	private RelativeLayout mViewGuidesRoot;
	private LinearLayout mViewGuides;

	private TextView mViewMainHeadTitle;

	private FragmentTrain.TrainMainItemCallback mCallBack;

	public UITrainRecommendGuide(FragmentActivity con, IxtetecFragment owner, FragmentTrain.TrainMainItemCallback callBack) {
		super(con, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_guide, null);
		addView(mView);
		mCallBack = callBack;
		findView();
		init();
	}

	private void findView() {
		mViewGuidesRoot = mView.findViewById(R.id.train_guide_scroll_root);
		mViewGuides = mView.findViewById(R.id.train_guide_scroll);

		mViewMainHeadTitle = mView.findViewById(R.id.main_item_head_title);
	}

	private void init() {
		// Draws the section once before any reply; whatever LogicSport returns for id -1 decides
		// whether it starts hidden or visible.
		Load(-1, -1);
		LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, toString());
		// The listener is added before the request is sent, so the reply cannot arrive before
		// anyone is listening.
		LogicMgr.Get(LogicTrain.class).sendGuide();
	}

	private void Load(int actionId, int courseId) {
		// Each call starts from an empty container, so items are rebuilt rather than reused, and
		// every shown item adds 105 dp to height.
		mViewGuides.removeAllViews();
		int height = 0;
		UITrainRecommendGuideItem guideItem = null;
		ActionData action = LogicMgr.Get(LogicSport.class).GetAction(actionId);
		if(action!=null){
			guideItem = new UITrainRecommendGuideItem(mContext, mOwner);
			guideItem.Load(null, action);
			guideItem.lastItem(false);
			mViewGuides.addView(guideItem);
			height += 105;
		}
		CourseData course = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
		if(course!=null){
			guideItem = new UITrainRecommendGuideItem(mContext, mOwner);
			guideItem.Load(course, null);
			guideItem.lastItem(false);
			mViewGuides.addView(guideItem);
			height += 105;
		}

		// guideItem holds the last item added (the course when both exist), so null means nothing
		// was shown. Example: action and course give 210, minus 5 is 205, and the callback gets
		// dip2px(258); one item gives 100 and dip2px(153).
		if (guideItem == null) {
			setVisibility(View.GONE);
			if (mCallBack != null) {
				mCallBack.heightChange(this, 0);
			}
		} else {
			height -= 5;
			guideItem.lastItem(true);
			setVisibility(View.VISIBLE);
			if (mCallBack != null) {
				mCallBack.heightChange(this, DisplayUtils.dip2px(53 + height));
			}
		}
		// The container root gets 20 dp more than the height behind the callback: 225 dp for two
		// items, 120 for one, and 20 when hidden.
		height += 20;

		ViewGroup.LayoutParams param = mViewGuidesRoot.getLayoutParams();
		param.height = DisplayUtils.dip2px(height);
	}

	public void setItemCallback(FragmentTrain.TrainMainItemCallback callBack) {
		mCallBack = callBack;
	}

	@Override
	protected void onDetachedFromWindow() {
		LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
		super.onDetachedFromWindow();
	}

	/* TrainMainItem */
	@Override
	public void setTopAlpha(float alpha) {
		// Example: a red channel of 51 with alpha 0.5 gives 51 + 204 * 0.5 = 153; all three
		// channels get the same value, so the title stays gray.
		int gray = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
		int value = (int)(gray + (255-gray)*alpha);
		mViewMainHeadTitle.setTextColor(Color.rgb(value, value, value));
	}

	private LogicTrain.Listener mTrainLister = new LogicTrain.Listener(){
		@Override public void GetGuide(int errCode, String msg, int actionId, int courseId) {
			// Failed replies are dropped, leaving the previous list on screen.
			if(errCode != 0){
				return;
			}
			Load(actionId, courseId);
		}
	};
}
