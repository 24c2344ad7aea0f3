/*
 * Forms a sport tab page that puts one UITrainActionContent item into a ListView inside a nested
 * scroll view. Items report their height through the callback. The ListView's height is set to the
 * sum of all reported heights, so the outer scroll view scrolls the whole content. Scrolling
 * starts disabled and follows setCanScroll from the owning FragmentSport; when the inner view can
 * pull down, control goes back to the fragment. initView runs its setup only once, and reload asks
 * LogicSport to fetch the action body and the recommended actions.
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
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UITrainAction extends IxtetecRelativeLayout implements FragmentSport.SportMainUI {

    private ListView mViewContent;
    private IxtetecNestedScrollView mViewScroll;
    /**
     * Stores the requested state so a setCanScroll call made before initView is applied once the
     * content exists.
     */
    private boolean mCanScroll = false;
    private boolean mInited = false;
    private float mTopAlpha = 1.f;
    /**
     * Each entry is both a TrainMainItem and a View, and getView casts it to add it to a row.
     */
    private ArrayList<FragmentSport.TrainMainItem> mViewItems = new ArrayList<FragmentSport.TrainMainItem>();
    /**
     * Keeps the latest reported height per item; a new report replaces the old one.
     */
    private Map<FragmentSport.TrainMainItem, Integer> mItemH = new HashMap<FragmentSport.TrainMainItem, Integer>();

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mViewItems.size();
        }

        @Override
        public int getViewTypeCount() {
            // Giving each position its own view type stops the ListView from recycling one item's
            // row for another. The count must be at least 1 even when there are no items.
            return mViewItems.isEmpty() ? 1 : mViewItems.size();
        }

        @Override
        public Object getItem(int i) {
            if (i < 0 || i >= mViewItems.size()){
                return null;
            }
            return mViewItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout relativeLayout = (RelativeLayout) convertView;
            // Reattaches the item only if it is not already the row's child, so an unchanged row
            // keeps its view without a remove-and-add.
            if (relativeLayout.getChildAt(0) != mViewItems.get(i)) {
                relativeLayout.removeAllViews();
                relativeLayout.addView((View) mViewItems.get(i));
            }

            return relativeLayout;
        }
    };

    private FragmentSport.TrainMainItemCallback mItemCallback = new FragmentSport.TrainMainItemCallback() {

        @Override
        public void heightChange(FragmentSport.TrainMainItem view, int height) {
            mItemH.put(view, height);

            int itemH = 0;
            Collection<Integer> values = mItemH.values();
            for (Integer h : values){
                itemH += h;
            }
            // Sets the ListView's height directly to the total of item heights, because it cannot
            // size itself inside the scroll view. For example, reports of 300 and 500 give 800.
            mViewContent.getLayoutParams().height = itemH;
            mViewContent.requestLayout();
        }
    };

    public UITrainAction(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_action, null);
        addView(mView);

        findView();
        init();
    }

    private void findView(){
        mViewScroll = mView.findViewById(R.id.view_scroll);
        mViewContent = mView.findViewById(R.id.trian_action_content);
    }

    private void init(){
        mViewScroll.setOnScrollChangedListener(OnScroll);

        mViewScroll.setCanScroll(false);
    }

    @Override
    public void initView() {
        // Guards against repeated calls adding the content item and the layout listener again.
        if (mInited){
            return;
        }
        mInited = true;

        mViewContent.setAdapter(mAdapter);

        UITrainActionContent content = new UITrainActionContent(mContext, mOwner, mItemCallback);
        mViewItems.add(content);
        mAdapter.notifyDataSetChanged();

        setCanScroll(mCanScroll);

        // On every layout pass, the first visible item gets mTopAlpha and every later visible item
        // gets 0, so only the top item shows that effect.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean b = true;
                for (FragmentSport.TrainMainItem item : mViewItems){
                    if (((View)item).getVisibility() != VISIBLE){
                        continue;
                    }
                    if (b){
                        b = false;
                        item.setTopAlpha(mTopAlpha);
                    }else{
                        item.setTopAlpha(0);
                    }
                }
            }
        });
    }

    @Override
    public void reload() {
        LogicMgr.Get(LogicSport.class).SendGetActionBody();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendAction();
    }

    @Override
    public void setCanScroll(boolean b) {
        mCanScroll = b;
        // The null check lets this be called before the views are found; the flag is still stored
        // for initView.
        if (mViewScroll != null) {
            mViewScroll.setCanScroll(b);
            if (!mCanScroll){
                // Turning scrolling off also jumps back to the top.
                mViewScroll.setScrollY(0);
            }
        }
    }

    @Override
    public void onScrollBegin() {

    }

    @Override
    public void onScrollEnd() {
        requestLayout();
    }

    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecNestedScrollView mView) {

        }

        @Override
        public void onScrollChanged(final IxtetecNestedScrollView mView, int l, int t, int oldl, int oldt ) {
            // When the inner view reports that it can pull down, it stops scrolling itself and
            // hands scrolling to the owner. This requires mOwner to be a FragmentSport.
            if (mViewScroll.isCanPullDown()){
                mViewScroll.setCanScroll(false);
                ((FragmentSport)mOwner).setCanScroll(true);
            }
        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView mView) {

        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setParams(Object o) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean isCanScroll() {
        // Returns true whatever mCanScroll holds.
        return true;
    }
}
