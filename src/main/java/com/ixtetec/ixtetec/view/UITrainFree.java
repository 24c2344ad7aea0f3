/*
 * Hosts the free-training page: a ListView inside an IxtetecNestedScrollView whose rows are the
 * head, joined-courses and recommended-courses views, each created once in initView. Each row
 * reports its height through mItemCallback, which sums the heights into a fixed ListView height so
 * the list lays out every row in full inside the outer scroll view. Outer scrolling starts locked
 * and is switched by the owner through setCanScroll. When the scroll view reports it can be pulled
 * down, scrolling is handed back to the owning FragmentTrain. reload triggers a recommended-course
 * fetch whose result reaches the recommend row through its LogicSport listener.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UITrainFree extends IxtetecRelativeLayout implements FragmentTrain.TrainMainUI {
    /**
     * Last scroll flag asked for; kept so initView can apply it again once the rows exist.
     */
    private boolean mCanScroll = false;
    private IxtetecNestedScrollView mViewScroll;
    private ListView mViewContent;
    /**
     * Guards initView so the rows are created and added only once.
     */
    private boolean mInited = false;

    /**
     * Row views in display order; each is also a View and is cast to one in getView.
     */
    private ArrayList<FragmentTrain.TrainMainItem> mViewItems = new ArrayList<>();
    /**
     * Latest height in px reported by each row; a row that reports again replaces its entry rather
     * than adding to the sum.
     */
    private Map<FragmentTrain.TrainMainItem, Integer> mItemH = new HashMap<>();

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mViewItems.size();
        }

        @Override
        public int getViewTypeCount() {
            // Each row has its own view type (see getItemViewType), so the count matches the rows,
            // with a floor of 1 because ListView needs at least one type.
            return mViewItems.isEmpty() ? 1 : mViewItems.size();
        }

        @Override
        public Object getItem(int position) {
            if(position>=0 && position<mViewItems.size()) {
                return mViewItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the type means ListView only passes back a recycled container
            // that was built for that same position, so each row view stays in one container.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view == null) {
                view = new RelativeLayout(mContext);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout rel = (RelativeLayout)view;
            // The row view is re-added only when the container holds a different child, so a
            // recycled container for the same row comes back untouched.
            if(rel.getChildAt(0) != mViewItems.get(i)) {
                rel.removeAllViews();
                rel.addView((View) mViewItems.get(i));
            }
            return view;
        }
    };

    private FragmentTrain.TrainMainItemCallback mItemCallback = new FragmentTrain.TrainMainItemCallback() {
        @Override
        public void heightChange(FragmentTrain.TrainMainItem child, int height) {
            mItemH.put(child, height);

            // 列表高度为所有条目高度之和
            int h = 0;
            for(Integer i : mItemH.values()) {
                h += i;
            }
            // A fixed height keeps the ListView from scrolling on its own; e.g. rows reporting 56
            // dp, 278 dp and 0 give a list as tall as 334 dp.
            mViewContent.getLayoutParams().height = h;
            mViewContent.requestLayout();
        }
    };

    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecNestedScrollView scrollView) {

        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView scrollView) {

        }

        @Override
        public void onScrollChanged(final IxtetecNestedScrollView scrollView, int l, int t, int ol, int ot) {
            // Once the scroll view can be pulled down, it stops scrolling itself and the owner,
            // which this cast requires to be a FragmentTrain, takes over scrolling.
            if(mViewScroll.isCanPullDown()) {
                mViewScroll.setCanScroll(false);
                FragmentTrain f = (FragmentTrain)mOwner;
                f.setCanScroll(true);
            }
        }
    };

    public UITrainFree(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_free, this, true);
        findView();
        init();
    }

    private void findView() {
        mViewScroll = mView.findViewById(R.id.view_scroll);
        mViewContent = mView.findViewById(R.id.train_free_content);
    }

    private void init() {
        mViewScroll.setOnScrollChangedListener(OnScroll);
        // Starts locked; the owner unlocks it through setCanScroll.
        mViewScroll.setCanScroll(false);
    }

    @Override
    public void initView() {
        if(mInited) {
            return;
        }
        mInited = true;

        mViewContent.setAdapter(mAdapter);

        UITrainFreeHead head = new UITrainFreeHead(mContext, mOwner, mItemCallback);
        UITrainFreeCourseJoins join = new UITrainFreeCourseJoins(mContext, mOwner, mItemCallback);
        UITrainFreeCourseRecommend rec = new UITrainFreeCourseRecommend(mContext, mOwner, mItemCallback);
        mViewItems.add(head);
        mViewItems.add(join);
        mViewItems.add(rec);

        mViewContent.setAdapter(mAdapter);
        // Applies any flag that was set before initView ran.
        setCanScroll(mCanScroll);
    }

    public void reload() {
        LogicSport sport = LogicMgr.Get(LogicSport.class);
        // The response goes to LogicSport listeners; the recommend row reloads on
        // OnGetSportRecommendCourse with code 0.
        sport.SendGetSportRecommendCourse();
    }

    public void setCanScroll(boolean b) {
        mCanScroll = b;
        if(mViewScroll != null) {
            mViewScroll.setCanScroll(b);
            if(!mCanScroll) {
                // Locking also returns the content to the top.
                mViewScroll.setScrollY(0);
            }
        }
    }

    public void setTopAlpha(float a) {

    }

    public void onScrollBegin() {

    }

    public void onScrollEnd() {
        requestLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
