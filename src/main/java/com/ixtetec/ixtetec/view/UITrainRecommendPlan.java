/*
 * Shows the recommended-plan section of the training screen, but only while the user has no
 * current plan. Load walks LogicTrain's recommended plan ids, looks each up in its plan map and
 * fills reusable UITrainRecommendPlanItem views kept in mItems, in step with the container's
 * children. It then reports the section's pixel height, or 0 when hidden, to the
 * TrainMainItemCallback. A LogicTrain listener reruns Load when recommendations arrive or the
 * user's plan changes, and it is removed on detach.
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

public class UITrainRecommendPlan extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem {
	private View mView;
	private RelativeLayout mViewRecommendPlansRoot;
	private LinearLayout mViewRecommendPlans;

    private TextView mViewMainHeadTitle;

    private FragmentTrain.TrainMainItemCallback mCallBack;

	public UITrainRecommendPlan(FragmentActivity con, IxtetecFragment owner, FragmentTrain.TrainMainItemCallback callBack) {
		super(con, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_plan, null);
		addView(mView);
        mCallBack = callBack;
		findView();
		init();
	}

	private void findView() {
		mViewRecommendPlansRoot = mView.findViewById(R.id.train_plan_scroll_root);
        mViewRecommendPlans = mView.findViewById(R.id.train_plan_scroll);

        mViewMainHeadTitle = mView.findViewById(R.id.main_item_head_title);
	}

	private void init() {
        // Registered before the first Load; this section sends no request itself and draws from
        // the data LogicTrain holds or later reports.
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainLister, toString());
		Load();
	}

    public void setItemCallback(FragmentTrain.TrainMainItemCallback callBack) {
        mCallBack = callBack;
    }

    private void Load() {
        // A current plan hides the whole section and skips building the list.
        if (LogicMgr.Get(LogicTrain.class).getCurUserPlan() != null) {
            setVisibility(View.GONE);
            if (mCallBack != null) {
                mCallBack.heightChange(this, 0);
            }
            return;
        }

        ArrayList<Integer> ids = LogicMgr.Get(LogicTrain.class).getRecommendPlans();
        Map<Integer, PlanData> organePlans = LogicMgr.Get(LogicTrain.class).getPlans();

        int height = 0, count = 0;
        UITrainRecommendPlanItem lastPlanItem = null;
        for (Integer id : ids) {
            // The break after the first accepted id limits the section to one plan; ids missing
            // from the plan map are skipped, so the first id present in the map is the one shown.
            if (count > 0) {
                break;
            }
            if (!organePlans.containsKey(id)) { continue; }

            PlanData organePlan = organePlans.get(id);
            UITrainRecommendPlanItem planItem = null;
            // Items are reused by index, and a new one is appended to mItems and the container
            // together, which keeps both in the same order.
            if (count < mItems.size()) {
                planItem = mItems.get(count);
            } else {
                planItem = new UITrainRecommendPlanItem(mContext, mOwner);
                mItems.add(planItem);
                mViewRecommendPlans.addView(planItem);
            }

            lastPlanItem = planItem;
            planItem.Load(organePlan);
            planItem.lastItem(false);
            height += 105;

            ++count;
        }
        // Items left over from a longer earlier list are removed from the end of both lists.
        while (count < mItems.size()) {
            UITrainRecommendPlanItem removedItem = mItems.remove(mItems.size() - 1);
            mViewRecommendPlans.removeView(removedItem);
        }

        // Example: one plan gives 105, minus 5 is 100, so the callback gets dip2px(153) and the
        // container root dip2px(120); with no plan the callback gets 0 and the root 20 dp.
        if (lastPlanItem == null) {
            setVisibility(View.GONE);
            if (mCallBack != null) {
                mCallBack.heightChange(this, 0);
            }
        }
        else {
            height -= 5;
            lastPlanItem.lastItem(true);
            setVisibility(View.VISIBLE);
            if (mCallBack != null) {
                mCallBack.heightChange(this, DisplayUtils.dip2px(53 + height));
            }
        }

        height += 20;

        ViewGroup.LayoutParams param = mViewRecommendPlansRoot.getLayoutParams();
        param.height = DisplayUtils.dip2px(height);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainLister);
        super.onDetachedFromWindow();
    }

    /* TrainMainItem */
    @Override
    public void setTopAlpha(float alpha) {
        int gray = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        // Blends the red channel of ixtetec_text_dark toward white by alpha: 0 keeps the gray, 1
        // gives 255.
        int value = (int)(gray + (255-gray) * alpha);
        mViewMainHeadTitle.setTextColor(Color.rgb(value, value, value));
    }

    /**
     * Field initializers run before the constructor body, so this list already exists when init
     * calls Load, even though it is declared further down.
     */
    private ArrayList<UITrainRecommendPlanItem> mItems = new ArrayList<>();

    private LogicTrain.Listener mTrainLister = new LogicTrain.Listener(){
        @Override
        public void GetPlanRecommend(int errCode, String msg) {
            if(errCode != 0){
                return;
            }
            Load();
        }

        @Override
        public void UpdateUserPlan() {
            Load();
        }

    };
}
