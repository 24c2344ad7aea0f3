/*
 * Builds a rounded card of up to six recommended trainings: the user's current plan first, then
 * actions and courses taken from the user's dated sport records, newest date first. Pages of
 * records come from LogicMine and are merged into a date-ordered list. Their sport ids go to
 * LogicSport for briefs, and showTraining turns those briefs into rows, requesting any action or
 * course that is not loaded yet. The three listeners rerun showTraining or updateAllData as
 * answers arrive, with mWaitUpdate marking that a pass skipped something still loading. The host
 * learns the card's height, 173 dp with rows and 0 without, through the callback.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * As a FragmentTrain.TrainMainItem it reacts to setTopAlpha and reports its height through the
 * TrainMainItemCallback given at construction or via setItemCallback.
 */
public class UITrainRecommendTraining extends IxtetecRelativeLayout
        implements FragmentTrain.TrainMainItem {

    /**
     * Loaded records ordered by date, newest first, with at most one record per date; a later
     * record for a date replaces the earlier one.
     */
    private ArrayList<AllData> mAllDatas = new ArrayList<>();
    /**
     * Row views in display order, reused by slot across passes; rows beyond the current count are
     * removed at the end of showTraining.
     */
    private ArrayList<UITrainRecommendTrainingItem> mItems = new ArrayList<>();
    /**
     * Highest record page merged so far; only a page above it advances paging.
     */
    private int mAllDataIdx = 0;
    /**
     * Rows filled by the latest showTraining pass; at 6, later passes are skipped unless
     * mWaitUpdate is set, which is why UpdateUserPlan resets it to 0.
     */
    private int mItemCount = 0;
    /**
     * Cleared when LogicMine answers a refresh with an empty page, which stops scheduling further
     * pages.
     */
    private boolean mHasUpdate = true;

    private IxtetecRoundRelativeLayout mViewRoot;
    private LinearLayout mViewContents;
    private TextView mViewMainHeadTitle;

    private FragmentTrain.TrainMainItemCallback mCallBack;

    public UITrainRecommendTraining(
            final FragmentActivity context, final IxtetecFragment owner,
            FragmentTrain.TrainMainItemCallback callBack) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_training, null);
        addView(mView);
        mCallBack = callBack;
        // findView must run before init, since init rounds mViewRoot and its first updateAllData
        // may add rows to mViewContents.
        findView();
        init();
    }

    /**
     * Set when a pass met a sport brief, action or course that was not loaded; only updateAllData
     * clears it, and while it is set the listeners below rebuild on each successful answer.
     */
    private boolean mWaitUpdate = false;
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void GetSportBriefRet(int res, String msg, Map<Long, Boolean> sportIds) {
            // A successful answer may fill a skipped slot, so the whole list is rebuilt; answers
            // that arrive while nothing is waiting are ignored.
            if (res == 0 && sportIds != null
                    && mWaitUpdate) {
                showTraining();
            }
        }

        @Override
        public void GetCourseRet(int res, String msg, int size, Map<String, Object> extra) {
            if (res == 0 && size >= 1
                    && mWaitUpdate) {
                showTraining();
            }
        }

        @Override
        public void OnGetAction(int res, String msg, String body, ArrayList<Integer> actionIds) {
            if (res == 0 && actionIds.size() >= 1
                    && mWaitUpdate) {
                showTraining();
            }
        }
    };
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean reflash, int pageIdx, Map<Long, AllData> datas) {
            // Only refresh answers are used; page -2 and null maps are ignored, and page -1 is
            // treated as a reload of the current page mAllDataIdx.
            if (!reflash || pageIdx == -2
                    || datas == null) { return; }
            // An empty page means there are no older records, so paging stops.
            if (datas.size() < 1) {
                mHasUpdate = false;
                return;
            }
            updateAllData(pageIdx == -1 ? mAllDataIdx : pageIdx);
        }
    };
    private LogicTrain.Listener mTrainListener = new LogicTrain.Listener() {
        @Override
        public void UpdateUserPlan() {
            // Zeroing the count lets showTraining pass its six-row guard and rebuild with the new
            // plan in slot 0.
            mItemCount = 0;
            showTraining();
        }
    };

    private void findView() {
        mViewRoot = (IxtetecRoundRelativeLayout) mView.findViewById(R.id.train_recommend_training_scroll_root);
        mViewContents = (LinearLayout) mView.findViewById(R.id.train_recommend_training_scroll);
        mViewMainHeadTitle = (TextView) mView.findViewById(R.id.main_item_head_title);
    }

    private void init() {
        int radius1 = DisplayUtils.dip2px(5);
        mViewRoot.setRadius(radius1, radius1, radius1, radius1);
        // Listeners are keyed by this view's toString and removed in onDetachedFromWindow.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.toString());
        LogicMgr.Get(LogicTrain.class).AddListener(mTrainListener, this.toString());
        // Page 0 equals mAllDataIdx, so this first call merges and shows what LogicMine already
        // holds without advancing or scheduling another page.
        updateAllData(mAllDataIdx);
    }

    private void updateAllData(int pageIdx) {
        // Once six rows are shown, newer pages are not fetched; reloads of pages at or below
        // mAllDataIdx still merge.
        if (mItemCount >= 6
                && pageIdx > mAllDataIdx)
        { return; }
        Map<Long, AllData> datas = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(pageIdx);
        // With no cached page the card is still drawn, for example with only the plan row.
        if (datas == null) {
            showTraining();
            return;
        }
        ArrayList<Long> sportIds = new ArrayList<>();
        for (AllData data : datas.values()) {
            // Records without sport ids add nothing and are skipped.
            if (data == null
                    || data.sportData.size() < 1) { continue; }
            sportIds.addAll(data.sportData);
            boolean insert = false;
            // Insertion keeps the list newest first: the record goes before the first entry with
            // an older date, or replaces an entry with the same date; with dates 30, 20 and 10, a
            // new 20 replaces the old one at index 1, while a new 5 is appended.
            for (int i = 0; i < mAllDatas.size(); ++i) {
                AllData adata = mAllDatas.get(i);
                if (data.date > adata.date) {
                    insert = true;
                } else if (data.date == adata.date) {
                    insert = true;
                    mAllDatas.remove(i);
                }
                if (insert) {
                    mAllDatas.add(i, data);
                    break;
                }
            }
            if (!insert) {
                mAllDatas.add(data);
            }
        }
        // Briefs for every collected id are requested; GetSportBriefRet reruns showTraining if a
        // pass was waiting on one.
        LogicMgr.Get(LogicSport.class).RequestSportDataBrief(sportIds);

        // Clearing the flag before the pass means that only ids still missing afterwards set it
        // again.
        mWaitUpdate = false;
        showTraining();
        // Example: with mAllDataIdx 0 and page 1 arriving while three rows show, the index becomes
        // 1 and updateAllData(2) runs 500 ms later; the chain ends at six rows or at an empty
        // page.
        if (pageIdx > mAllDataIdx) {
            mAllDataIdx = pageIdx;
            if (mItemCount < 6 && mHasUpdate) {
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAllData(mAllDataIdx + 1);
                    }
                }, 500);
            }
        }
    }

    /**
     * Replaces the constructor's callback; with null, height changes are no longer reported.
     */
    public void setItemCallback(FragmentTrain.TrainMainItemCallback callback) {
        mCallBack = callback;
    }
    private void showTraining() {
        // Skips the rebuild when six rows are shown and nothing was waiting.
        if (!mWaitUpdate
                && mItemCount >= 6)
        { return; }

        UITrainRecommendTrainingItem curItem = null;
        // Slots are refilled from zero on every pass; index is the next slot and moves in step
        // with mItemCount.
        mItemCount = 0;
        int index = 0;
        UserPlanData plan = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
        // The current plan, when present, takes slot 0; otherwise slot 0 can go to an action or
        // course.
        if (plan != null) {
            if (mItems.size() > 0){
                curItem = mItems.get(0);
            } else {
                curItem = new UITrainRecommendTrainingItem(mContext, mOwner);
                mItems.add(curItem);
                mViewContents.addView(curItem);
            }
            curItem.setPlan(plan);
            curItem.setLastItem(false);
            index++;
            mItemCount++;
        }
        // Seen trainIds, kept apart for courses and actions, so each shows once per pass; an id is
        // marked even while its data loads, and a later pass then shows it.
        Map<Long, Boolean> exist = new HashMap<>();
        Map<Long, Boolean> e_actions = new HashMap<>();
        for (AllData data : mAllDatas) {
            if (mItemCount >= 6) {
                break;
            }
            // Within a record, sport ids are read from last to first.
            for (int i = data.sportData.size() - 1; i >= 0; --i) {
                if (mItemCount >= 6) {
                    break;
                }
                long sportId = data.sportData.get(i);
                SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(sportId);
                // A missing brief is skipped and sets the wait flag, so the pass after
                // GetSportBriefRet can fill the slot.
                if (brief == null) {
                    mWaitUpdate = true;
                    continue;
                }
                switch (brief.type) {
                    default: break;
                    case 9: // 动作
                    case 10:
                    {
                        if (e_actions.containsKey(brief.trainId)) { break; }
                        e_actions.put(brief.trainId, true);
                        ActionData action =
                                LogicMgr.Get(LogicSport.class).GetAction((int) brief.trainId);
                        // An action that is not loaded is requested and skipped; OnGetAction
                        // reruns the pass.
                        if (action == null) {
                            LogicMgr.Get(LogicSport.class).SendGetAction((int)brief.trainId);
                            mWaitUpdate = true;
                            break;
                        }
                        // An existing row is reused for the slot; a new row is created and
                        // appended only when the list is too short.
                        if (mItems.size() > index) {
                            curItem = mItems.get(index);
                        } else {
                            curItem = new UITrainRecommendTrainingItem(mContext, mOwner);
                            mItems.add(curItem);
                            mViewContents.addView(curItem);
                        }
                        curItem.setAction(action);
                        curItem.setLastItem(false);
                        index++;
                        mItemCount++;
                    }break;
                    case 0: // 课程
                    case 2:
                    case 11:
                    case 8: {
                        if (exist.containsKey(brief.trainId)) { break; }
                        exist.put(brief.trainId, true);
                        CourseData course =
                                LogicMgr.Get(LogicSport.class).GetCourse((int) brief.trainId);
                        // A course that is not loaded is requested and skipped; GetCourseRet
                        // reruns the pass.
                        if (course == null) {
                            LogicMgr.Get(LogicSport.class).SendGetCourseWithId((int)brief.trainId);
                            mWaitUpdate = true;
                            break;
                        }
                        if (mItems.size() > index) {
                            curItem = mItems.get(index);
                        } else {
                            curItem = new UITrainRecommendTrainingItem(mContext, mOwner);
                            mItems.add(curItem);
                            mViewContents.addView(curItem);
                        }
                        curItem.setCourse(course);
                        curItem.setLastItem(false);
                        index++;
                        mItemCount++;
                    }
                    break;
                }
            }
        }
        // Rows past the filled count are dropped, from the end, from both the list and the layout.
        while (mItemCount < mItems.size()) {
            UITrainRecommendTrainingItem item =
                    mItems.remove(mItems.size() - 1);
            mViewContents.removeView(item);
        }
        // The host gets a fixed 173 dp height when any row shows, and 0 otherwise.
        if (mItemCount > 0) {
            setVisibility(VISIBLE);
            if (mCallBack != null) {
                mCallBack.heightChange(this, DisplayUtils.dip2px(173));
            }
        } else {
            setVisibility(GONE);
            if (mCallBack != null) {
                mCallBack.heightChange(this, 0);
            }
        }
        // curItem is the last row filled, so only it hides its mViewIn view; the earlier rows were
        // set to false above.
        if (curItem != null) {
            curItem.setLastItem(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so the logic managers stop calling into a view that has left the window.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void setTopAlpha(float alpha) {
        // Only the red channel of the dark text colour is read, so the title stays a neutral grey
        // blended toward white by alpha; red 51 at alpha 0.5 gives 51 + 204 × 0.5 = 153, and alpha
        // 1 gives 255.
        int textColor = mContext.getResources().getColor(R.color.ixtetec_text_dark);
        int delta = Color.red(textColor);
        delta = (int)(delta + (255 - delta) * alpha);
        mViewMainHeadTitle.setTextColor(Color.rgb(delta, delta, delta));
    }
}
