/*
 * Hosts the recommendation tab of the training screen: a scroll view wrapping a ListView whose
 * rows are section views (guide, training, plan, course, article, host game, plus recovery once it
 * asks to be shown). initView builds the sections once and gives each the shared item callback.
 * Sections report their heights through heightChange, which sums them into a fixed ListView height
 * so the outer scroll view scrolls the whole list. reload asks the logic modules for fresh data,
 * which sections such as course and article pick up through their own listeners. Scrolling is
 * passed back and forth with the owning FragmentTrain, and only the first visible section gets the
 * header alpha.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UITrainRecommend extends IxtetecRelativeLayout implements FragmentTrain.TrainMainUI {

    private IxtetecNestedScrollView mViewScroll;
    private ListView              mViewContent;

    /**
     * Last value given to setCanScroll; initView applies it again once the sections exist.
     */
    private boolean mCanScroll = false;

    /**
     * Guards initView so the sections are built and added only once.
     */
    private boolean mInited = false;

    /**
     * Header alpha for the first visible section, kept so the layout listener can apply it again
     * after visibilities change.
     */
    private float mTopAlpha = 1.0f;

    /**
     * Ordered rows of the ListView; the adapter reads this list directly, so a change is followed
     * by setting the adapter again.
     */
    private final ArrayList<FragmentTrain.TrainMainItem> mViewItems = new ArrayList<>();

    // UI
    //
    public UITrainRecommend(FragmentActivity context, IxtetecFragment fragment)
    {
        super(context, fragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend, null);

        this.addView(mView);

        findView();

        init();
    }

    private void findView()
    {
        mViewScroll  = (IxtetecNestedScrollView) mView.findViewById(R.id.view_scroll);
        mViewContent = (ListView) mView.findViewById(R.id.train_recommend_content);
    }

    private void init()
    {
        mViewScroll.setOnScrollChangedListener(OnScroll);
        // Inner scrolling starts off and is turned on by the owning fragment through setCanScroll.
        mViewScroll.setCanScroll(false);
    }

    @Override
    public void initView()
    {
        if (mInited)
        {
            return;
        }

        mInited = true;

        mViewContent.setAdapter(mAdapter);

        // Every section gets mItemCallback so it can report its height and, for recovery, ask to
        // be inserted.
        UITrainRecommendGuide guide = new UITrainRecommendGuide(mContext, mOwner, mItemCallback);
        UITrainRecommendTraining train = new UITrainRecommendTraining(mContext, mOwner, mItemCallback);
        UITrainRecommendPlan plan = new UITrainRecommendPlan(mContext, mOwner, mItemCallback);
        UITrainRecommendCourse course = new UITrainRecommendCourse(mContext, mOwner, mItemCallback);
        UITrainRecommendArticle article = new UITrainRecommendArticle(mContext, mOwner, mItemCallback);
        // added to the list later through onShowLayout
        new UITrainRecommendRecovery(mContext, mOwner, mItemCallback);
        UIStateHostGame game = new UIStateHostGame(mContext, mOwner, mItemCallback);

        mViewItems.add(guide);
        mViewItems.add(train);
        mViewItems.add(plan);
        mViewItems.add(course);
        mViewItems.add(article);
        mViewItems.add(game);

        mViewContent.setAdapter(mAdapter);

        // Applies any scroll state set before initView ran.
        setCanScroll(mCanScroll);

        // Runs after every layout pass, so the header alpha follows whichever section is visible
        // first. For example, with guide GONE and training VISIBLE, training gets mTopAlpha and
        // every later visible section gets 0.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                boolean isFirst = true;

                for (FragmentTrain.TrainMainItem item : mViewItems)
                {
                    if (((View) item).getVisibility() != View.VISIBLE)
                    {
                        continue;
                    }

                    if (isFirst)
                    {
                        isFirst = false;
                        item.setTopAlpha(mTopAlpha);

                    }
                    else
                    {
                        item.setTopAlpha(0.0f);
                    }
                }
            }
        });
    }

    @Override
    public void reload() {

        // Only sends requests; results arrive later through the logic modules' listeners, and each
        // section refreshes itself.
        LogicMgr.Get(LogicTrain.class).sendGuide();
        LogicMgr.Get(LogicTrain.class).sendGetPlanRecommend();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
        LogicMgr.Get(LogicSport.class).SendGetHostGameInfo();
    }

    @Override
    public void setTopAlpha(float alpha) {

        // Stored so the layout listener can apply it again when the first visible section changes.
        mTopAlpha = alpha;

        for (FragmentTrain.TrainMainItem item : mViewItems)
        {
            if (((View) item).getVisibility() != View.VISIBLE)
            {
                continue;
            }

            // Only the first visible section is updated; the rest keep the 0 set by the layout
            // listener.
            item.setTopAlpha(mTopAlpha);

            break;
        }
    }

    @Override
    public void setCanScroll(boolean canScroll) {

        mCanScroll = canScroll;

        if (mViewScroll != null)
        {
            mViewScroll.setCanScroll(mCanScroll);

            // Disabling also jumps back to the top, so the list restarts at the first section when
            // scrolling returns to the fragment.
            if (!mCanScroll)
            {
                mViewScroll.setScrollY(0);
            }
        }
    }

    // Callback
    //
    private final FragmentTrain.TrainMainItemCallback2 mItemCallback = new FragmentTrain.TrainMainItemCallback2() {

        @Override
        public void onShowLayout(FragmentTrain.TrainMainItem itemShow)
        {
            // Recovery is the one section inserted on demand. Index 5 puts it after article and
            // before host game in the order initView builds, so the six initial items must already
            // be present.
            if (itemShow instanceof UITrainRecommendRecovery)
            {
                mViewItems.add(5, itemShow);

                // Setting the adapter again makes the ListView read the new count and view-type
                // count.
                mViewContent.setAdapter(mAdapter);
            }
        }

        @Override
        public void heightChange(FragmentTrain.TrainMainItem item, int height)
        {
            // One entry per section, replaced on each report, so a section that hides itself by
            // reporting 0 drops out of the total.
            mItemH.put(item, height);

            int allHeight = 0;

            // For example, article at 198dp, course at 198dp and the others at 0 give 396dp in
            // pixels. The ListView is sized to the full sum, so it never scrolls itself and the
            // outer scroll view does.
            for (Integer value : mItemH.values())
            {
                allHeight += value;
            }

            ViewGroup.LayoutParams params = mViewContent.getLayoutParams();
            params.height = allHeight;

            mViewContent.requestLayout();
        }
    };

    private final Map<FragmentTrain.TrainMainItem, Integer> mItemH = new HashMap<>();

    // ListView
    //
    private final BaseAdapter mAdapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return mViewItems.size();
        }

        @Override
        public int getViewTypeCount()
        {
            // One view type per position, matching getItemViewType, so the ListView never recycles
            // a row built for one section into another; an empty list still needs one type.
            return mViewItems.isEmpty() ? 1 : mViewItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            if (position < 0 || position >= mViewItems.size())
            {
                return null;
            }

            return mViewItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Each row is a plain RelativeLayout wrapper whose only child is the section view.
            if (convertView == null)
            {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            RelativeLayout mLayout = (RelativeLayout) convertView;

            // Skips rebuilding when the wrapper already holds this section.
            if (mLayout.getChildAt(0) != mViewItems.get(position))
            {
                mLayout.removeAllViews();

                View view = (View) mViewItems.get(position);

                // A view can have only one parent, so the section is detached from any earlier
                // wrapper; otherwise addView would throw.
                if (view.getParent() != null)
                {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mLayout.addView(view);
            }

            return mLayout;
        }
    };

    // Scroll
    //
    private final IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(final IxtetecNestedScrollView scrollView, int x, int y, int oldx, int oldy) {

            // Once the inner scroll view reports it can pull down, scrolling is handed back to the
            // owner. mOwner must be a FragmentTrain or this cast fails.
            if (mViewScroll.isCanPullDown())
            {
                mViewScroll.setCanScroll(false);

                ((FragmentTrain) mOwner).setCanScroll(true);
            }
        }

        @Override
        public void onScrollEnd(final IxtetecNestedScrollView scrollView){

        }
        @Override
        public void onScrollBegin(final IxtetecNestedScrollView scrollView){

        }
    };

    // lifecycle
    //
    @Override
    public void onScrollBegin() {

    }

    @Override
    public void onScrollEnd() {

        // Lays the tab out again once the fragment's scroll has settled.
        requestLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
