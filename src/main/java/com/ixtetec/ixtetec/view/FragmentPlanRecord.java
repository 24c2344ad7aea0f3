/*
 * Shows the user's plan records as a list that grows page by page from the server, with each added
 * batch sorted newest begin date first. After a short delay the fragment fills the list from plans
 * LogicTrain already holds, attaches the adapter and registers for LogicTrain callbacks. While
 * mHasMoreInfo is set, the adapter adds a trailing loading row, and drawing that row sends the
 * next page request. GetPlanRecord replies append plans not yet shown; mRecordIds keeps each plan
 * id listed at most once. RemoveLoadingView collapses the loading row and stops paging once the
 * server reports nothing more.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FragmentPlanRecord extends IxtetecFragment {
    /**
     * The loading row's content view while it is on screen, or null; RemoveLoadingView animates it
     * when set and otherwise drops the row at once.
     */
    private View mLoadingView = null;

    /**
     * Plan item views taken out of wrappers that were turned into the loading row, kept for reuse
     * before a new item is built.
     */
    private ArrayList<UITrainPlanRecordItem> mPlanRecordItems = new ArrayList<>();
    /**
     * Rows in display order; its size plus mSkipCount is the start offset of the next page
     * request.
     */
    private ArrayList<UserPlanData> mListData = new ArrayList<>();
    /**
     * Used as a set of every plan id already in mListData; the value is always true.
     */
    private Map<Long, Boolean> mRecordIds = new HashMap<>();

    private UIHead mViewHead;
    private ListView mViewListView;

    /**
     * While true the adapter shows one extra loading row after the data; it is cleared when the
     * server reports no more plans and set again three seconds after a failed request.
     */
    private boolean mHasMoreInfo = true;
    /**
     * Server rows skipped as already listed; they still count in the next page's start.
     */
    private int mSkipCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_plan_record, null);
        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        // init runs 300 ms later, so the list, adapter and listener are set up after the view has
        // been returned.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        }, 300);

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the AddListener call in init, so no callback reaches this fragment after its
        // view is gone.
        LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainListener);
        super.onDestroyView();
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.plan_record_head);
        mViewListView = (ListView) mView.findViewById(R.id.plan_record_listview);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_record_title));

        // Local plans are listed first; server paging starts when the adapter draws the loading
        // row after them.
        RefreshCourse();

        mViewListView.setAdapter(mAdapter);

        LogicMgr.Get(LogicTrain.class).AddListener(mTrainListener, this.getClass().getName());
    }

    private void RefreshCourse() {
        // The values are copied into a new list, so sorting here leaves LogicTrain's map order
        // untouched.
        ArrayList<UserPlanData> alluserPlans = new ArrayList<>(LogicMgr.Get(LogicTrain.class).getUserPlans().values());
        Collections.sort(alluserPlans, new Comparator<UserPlanData>() {
            @Override
            public int compare(UserPlanData o1, UserPlanData o2) {
                // The arguments are swapped so the larger beginDate sorts first, e.g. 200 before
                // 100.
                return Long.compare(o2.beginDate, o1.beginDate);
            }
        });

        for(UserPlanData data : alluserPlans) {
            if(mRecordIds.containsKey(data.userPlanId))
                continue;

            mListData.add(data);
            mRecordIds.put(data.userPlanId, true);
        }

        mAdapter.notifyDataSetChanged();
    }
    /*******************************************************
     * Logic Listener
     ******************************************************/
    private LogicTrain.Listener mTrainListener = new LogicTrain.Listener() {
        @Override
        public void GetPlanRecord(int nErrCode, String strDescRet, ArrayList<Long> userPlanRecordIds, UserPlanData userPlanData) {
            // On failure the loading row is dropped; three seconds later it is put back, and
            // redrawing it makes getView ask for the same page again.
            if (nErrCode != 0) {
                RemoveLoadingView();
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasMoreInfo = true;
                        mAdapter.notifyDataSetChanged();
                    }
                }, 3000);
                return;
            }

            // An empty page with no userPlanData means the server has nothing more, so paging
            // ends; an empty page that carries userPlanData is ignored.
            if (userPlanRecordIds.size() == 0) {
                if (userPlanData == null) {
                    RemoveLoadingView();
                }
                return;
            }

            Map<Long, UserPlanData> localPlan = LogicMgr.Get(LogicTrain.class).getUserPlans();

            ArrayList<UserPlanData> sortList = new ArrayList<>();

            for (Long userPlanId : userPlanRecordIds) {
                // Ids already listed are counted in mSkipCount so the next offset moves past them;
                // ids missing from LogicTrain's local plans are dropped without being counted.
                if (mRecordIds.containsKey(userPlanId)) {
                    mSkipCount++;
                    continue;
                }
                UserPlanData instance = localPlan.get(userPlanId);
                if(instance == null) {
                    continue;
                }
                sortList.add(instance);

                mRecordIds.put(instance.userPlanId, true);
            }

            Collections.sort(sortList, new Comparator<UserPlanData>() {
                @Override
                public int compare(UserPlanData o1, UserPlanData o2) {
                    return Long.compare(o2.beginDate, o1.beginDate);
                }
            });

            mListData.addAll(sortList);
            mAdapter.notifyDataSetChanged();
            // A page holding only listed plans adds no row, so the loading row stays; the next page is
            // asked for here.
            if (sortList.isEmpty()) {
                // With 30 rows listed and 5 skipped, the next page starts at 35.
                LogicMgr.Get(LogicTrain.class).sendGetPlanRecord(mListData.size() + mSkipCount, 50);
            }
        }

    };

    /*******************************************************
     * UI View Listener
     ******************************************************/
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Five plans with more to load gives six rows, the last one being the loading row.
            return mListData.size() + (mHasMoreInfo ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < mListData.size()) {
                return mListData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row is clickable or selectable.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a RelativeLayout wrapper whose tag says what its single child is: a plan
            // item or the loading view.
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout layout = (RelativeLayout) convertView;

            String tag = (String) layout.getTag();

            // A recycled loading wrapper may be redrawn for another position, so the old loading
            // view is forgotten here; it is set again below if this position is still the loading
            // row.
            if (tag != null && tag.equals("Loading")) {
                mLoadingView = null;
            }

            // Course List
            if (mListData.size() > position) {
                // A wrapper that already holds a plan item just reloads that item with the new
                // data.
                if (tag != null && tag.equals("UITrainPlanRecordItem")) {
                    ((UITrainPlanRecordItem) layout.getChildAt(0)).Load(mListData.get(position));
                    ((UITrainPlanRecordItem) layout.getChildAt(0)).lastItem(position == mListData.size() - 1);
                } else {
                    UITrainPlanRecordItem newitem;
                    // Items saved from wrappers turned into loading rows are reused before a new
                    // one is built.
                    if(mPlanRecordItems.isEmpty()) {
                        newitem = new UITrainPlanRecordItem(mContext, FragmentPlanRecord.this);
                        newitem.setTag("UIListCourseItemView");
                    } else {
                        newitem = mPlanRecordItems.remove(0);
                    }
                    newitem.Load(mListData.get(position));
                    newitem.lastItem(position == mListData.size() - 1);
                    layout.removeAllViews();
                    layout.addView(newitem);
                    layout.setTag("UITrainPlanRecordItem");
                }
                return layout;
            }

            if (mHasMoreInfo) {
                // An already visible loading row is kept as it is, so redrawing it does not send
                // another request.
                if (tag != null && tag.equals("Loading") && layout.getChildAt(0).getVisibility() == View.VISIBLE) {
                    mLoadingView = layout.getChildAt(0);
                    return layout;
                }

                if (tag != null && tag.equals("UITrainPlanRecordItem")) {
                    // The item this wrapper held is saved to the pool before the wrapper becomes
                    // the loading row.
                    mPlanRecordItems.add((UITrainPlanRecordItem) layout.getChildAt(0));
                }

                // Asks for 50 records; the offset is the count already listed plus the skipped repeats.
                LogicMgr.Get(LogicTrain.class).sendGetPlanRecord(mListData.size() + mSkipCount, 50);
                View loadingView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, parent, false);

                ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.course_loading_imageView);
                loadingImage.setImageResource(R.drawable.ixtetec_round_spinner);
                final AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                // The spinner is started from a posted runnable, after this getView call has
                // returned.
                loadingImage.post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });

                layout.removeAllViews();
                layout.addView(loadingView);
                layout.setTag("Loading");

                mLoadingView = loadingView;
            } else {
                // A position past the data with paging stopped gets an empty wrapper.
                layout.removeAllViews();
            }

            return layout;
        }
    };


    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    private void RemoveLoadingView() {
        // Without a visible loading view, the row is removed at once instead of being animated.
        if (mLoadingView == null) {
            mHasMoreInfo = false;
            mAdapter.notifyDataSetChanged();
            return;
        }

        Animation.AnimationListener animatorListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Paging stops only once the collapse finishes, so the row is not removed
                // mid-animation.
                mHasMoreInfo = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // The height is read once before the animation, so each frame shrinks from the same
        // starting value.
        final int INITIAL_HEIGHT = mLoadingView.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is hidden rather than left at zero height.
                if (interpolatedTime == 1) {
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    if (mLoadingView != null) {
                        // The height shrinks linearly: a 120 px row is 60 px at interpolatedTime
                        // 0.5.
                        mLoadingView.getLayoutParams().height = INITIAL_HEIGHT - (int) (INITIAL_HEIGHT * interpolatedTime);
                        mLoadingView.requestLayout();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setAnimationListener(animatorListener);
        anim.setDuration(200);
        mLoadingView.startAnimation(anim);
    }
}
