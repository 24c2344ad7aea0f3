/*
 * Runs a tabbed screen: a scrollable row of text buttons above a ViewPager. There is one page per
 * tag from LogicRecure, after a leading recommend page. init creates the recommend page, requests
 * the tags and calls InitPageSort, which rebuilds pages and buttons from the tags already cached.
 * Later successful tag callbacks call InitPageSort again until a non-empty list has been applied
 * once. Swipes, button clicks and SetButton keep the selected button, the row's scroll, the cursor
 * and mCurPagerView in step. Scroll callbacks from the current page fade the title and shift the
 * top area, using geometry captured in onGlobalLayout.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;

public class FragmentRecure extends IxtetecFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.ixtetec_fragment_recure, null);
        mContext = getActivity();
        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init(savedInstanceState);

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Visibility follows the fragment's hidden state. Unhiding also casts mContext to
        // MainActivity, so the host must be that activity.
        if (null != mCurPagerView)
            mCurPagerView.setVisible(!hidden);

        if (!hidden)
        {
            StatusUtils.setStatusFontColor(getActivity(),true);
            ((MainActivity)mContext).toMain();
        }
    }

    /**
     * Contract for each pager page. The fragment forwards visibility, shared scroll, activity
     * start/stop and back presses through it.
     */
    public interface UIRecureMainPage
    {
        public void initView();
        public void setVisible(boolean visible);
        public void pageHidden(boolean isHidden);
        public void setMainScroll(int x, int y);
        public void OnActivityStarted();
        public void OnActivityStopped();
        public boolean handleBackPress();
    }

    private View mViewTop;
    private ImageView mViewPic;
    private RelativeLayout mViewTitle;
    private HorizontalScrollView mViewCtrlScroll;
    private IxtetecCursorLinearLayout mViewBtnLayout;
    private IxtetecViewPager mViewPager;
    private ImageView mViewBack;
    private ImageView mViewAddBtn;
    private RelativeLayout mViewTopRoot;
    private ArrayList<TextView> mHeadBtns = new ArrayList<>();

    /**
     * Index i here matches button i in mHeadBtns and pager position i. After InitPageSort, entry 0
     * is always mRecommentPageView.
     */
    private ArrayList<UIRecureMainPage> mPageViews = new ArrayList<>();
    private UIRecureMainPage mRecommentPageView = null;
    private UIRecureMainPage mCurPagerView = null;
    /**
     * Set once a non-empty tag list has been applied. From then on InitPageSort returns at once,
     * so the pages are never rebuilt again.
     */
    private boolean mIsRecureTagInit = false;

    /**
     * Selected page index. It changes only through SetButton with an in-range index, and the post
     * in InitPageSort restores it.
     */
    private int mCurPagerIdx = 0;

    private void findView()
    {
        mViewTopRoot = (RelativeLayout)mView.findViewById(R.id.recure_main_root);

        mViewTop = mView.findViewById(R.id.recure_top);
        mViewPic = (ImageView)mView.findViewById(R.id.recure_head_bg);
        mViewCtrlScroll = (HorizontalScrollView)mView.findViewById(R.id.recure_ctrl_scroll);
        mViewBtnLayout = (IxtetecCursorLinearLayout)mView.findViewById(R.id.recure_ctrl_layout);
        mViewTitle = (RelativeLayout) mView.findViewById(R.id.recure_title);
        mViewAddBtn = (ImageView) mView.findViewById(R.id.recure_head_add);
        mViewPager = (IxtetecViewPager)mView.findViewById(R.id.recure_viewpager);
        mViewBack = (ImageView)mView.findViewById(R.id.recure_head_back);
    }

    /**
     * Geometry captured in onGlobalLayout. mTopOrigRect starts empty, so scroll callbacks leave
     * the top area in place until that has run.
     */
    private Rect mPicOrigRect = new Rect();
    private RelativeLayout.LayoutParams mPicOrigLayout = new RelativeLayout.LayoutParams(0, 0);
    private Rect mTopOrigRect = new Rect();
    private RelativeLayout.LayoutParams mTopOrigLayout = new RelativeLayout.LayoutParams(0, 0);

    @Override
    protected void onGlobalLayout()
    {
        super.onGlobalLayout();

        ViewGroup.LayoutParams topLp = mViewTop.getLayoutParams();
        // The top view is resized to the status-bar height, and the difference is recorded. For
        // example, a height of 0 with a 72px status bar gives deltaHeight 72.
        int deltaHeight = DisplayUtils.statusBarHeight - topLp.height;
        topLp.height = DisplayUtils.statusBarHeight;
        mViewTop.requestLayout();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mViewPager.getLayoutParams();
        // The pager starts below the status bar plus 44dp.
        lp.topMargin = DisplayUtils.statusBarHeight + DisplayUtils.dip2px(44);
        mViewPager.requestLayout();

        mPicOrigLayout = new RelativeLayout.LayoutParams(mViewPic.getLayoutParams());

        int height = mPicOrigLayout.height;
        mPicOrigRect = new Rect(0, 0, DisplayUtils.screenWidth, height);

        // This keeps the root's own layout params object, not a copy. Later topMargin writes go
        // straight to the root.
        mTopOrigLayout = (RelativeLayout.LayoutParams)mViewTopRoot.getLayoutParams();
        // The recorded bottom is moved by deltaHeight because the top view's new height has not
        // been laid out yet.
        mTopOrigRect.set(mViewTopRoot.getLeft(), mViewTopRoot.getTop(), mViewTopRoot.getRight(), mViewTopRoot.getBottom() + deltaHeight);
    }

    private void init(Bundle savedInstanceState)
    {
        mViewAddBtn.setOnClickListener(OnAdd);
        mViewBack.setOnClickListener(OnBack);
        mViewBtnLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_white));

        mViewPager.addOnPageChangeListener(mPageChangeListener);

        // The recommend page has null tag data. It survives every rebuild, because InitPageSort
        // never destroys it.
        mRecommentPageView = new UIRecureMainPageView(mContext, this, null, OnCallback);
        // Tags may not be cached yet when InitPageSort runs next. The listener registered below
        // rebuilds the pages once the request succeeds.
        LogicMgr.Get(LogicRecure.class).sendGetRecureTags();
        InitPageSort();

        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, getClass().getName());
    }

    private void InitPageSort()
    {
        if (mIsRecureTagInit)
            return;

        // Destroys only the tag pages from a previous pass. The recommend page is kept and added
        // back first.
        for (UIRecureMainPage view : mPageViews)
        {
            if (view == mRecommentPageView)
                continue;

            UIRecureMainPageView pageView = (UIRecureMainPageView) view;
            pageView.destroy();
        }
        mPageViews.clear();

        // Button 0 is reused for the recommend title. Its right margin is reset because a previous
        // pass may have made it the last button, which gets extra spacing.
        if (mHeadBtns.size() > 0)
        {
            mHeadBtns.get(0).setText(mContext.getResources().getString(R.string.ixtetec_train_main_recommend_title));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeadBtns.get(0).getLayoutParams();
            lp.rightMargin = 0;
        }
        else
        {
            makeHeadBtn(mContext.getResources().getString(R.string.ixtetec_train_main_recommend_title));
        }

        mPageViews.add(mRecommentPageView);
        ArrayList<TagData> tagDatas = LogicMgr.Get(LogicRecure.class).getRecureTags();
        // i counts the buttons in use. It starts at 1 because the recommend button occupies index
        // 0.
        int i = 1;
        if( (tagDatas != null) && (!tagDatas.isEmpty()) )
        {
            mIsRecureTagInit = true;
            for (TagData data : tagDatas)
            {
                // Existing buttons are relabelled by index, and new ones are created only when the
                // row is too short.
                if (mHeadBtns.size() > i)
                {
                    mHeadBtns.get(i).setText(data.title);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeadBtns.get(i).getLayoutParams();
                    lp.rightMargin = 0;
                }
                else
                    makeHeadBtn(data.title);

                ++i;
                UIRecureMainPage page = new UIRecureMainPageView(mContext, this, data, OnCallback);
                mPageViews.add(page);
            }
        }

        // Surplus buttons are trimmed from the end. Example: 4 buttons existed and 2 tags arrive,
        // so i ends at 3 and the last button is removed.
        while (i < mHeadBtns.size())
        {
            TextView view = mHeadBtns.remove(mHeadBtns.size() - 1);
            mViewBtnLayout.removeView(view);
        }

        // The last button gets a 20dp right margin, matching the left margin every button has.
        if (!mHeadBtns.isEmpty())
        {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mHeadBtns.get(mHeadBtns.size() - 1).getLayoutParams();
            lp.rightMargin = DisplayUtils.dip2px(20);
        }

        mViewPager.setAdapter(mAdapter);
        // The offscreen limit equals the page count, so the pager keeps every page attached.
        mViewPager.setOffscreenPageLimit(mPageViews.size());

        // This is deferred to a later message on the view's queue. SetButton then reads button
        // positions after the rebuild has returned. The deferred step also reselects mCurPagerIdx
        // without animation.
        mView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mViewPic.setVisibility(View.VISIBLE);

                SetButton(mCurPagerIdx);
               mViewPager.setCurrentItem(mCurPagerIdx, false);
               mViewBtnLayout.SetCursorPos(mCurPagerIdx);
            }
        });
    }

    private void makeHeadBtn(String text)
    {
        // Each button has a 20dp left margin and fills the row's height. Its click goes to
        // OnHeadBtn, which selects the page by the button's index in mHeadBtns.
        TextView btn = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = DisplayUtils.dip2px(20);
        btn.setLayoutParams(lp);
        btn.setText(text);
        btn.setTextSize(15);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(OnHeadBtn);
        btn.setTextColor(ColorUtils.CreateColorStateList(mContext.getResources().getColor(R.color.ixtetec_sport_main_pager_sel),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white)));
        mViewBtnLayout.addView(btn);
        mHeadBtns.add(btn);
    }

    private void SetButton(int idx)
    {
        // Out-of-range indexes are ignored, leaving the selection and the current page unchanged.
        if (idx < 0 || idx >= mHeadBtns.size())
            return;

        mCurPagerIdx = idx;
        for (TextView btn : mHeadBtns)
        {
            btn.setEnabled(true);
            btn.setTextSize(15);
        }

        TextView curBtn = mHeadBtns.get(idx);
        // The selected button is disabled and drawn at 16 instead of 15. All others are re-enabled
        // at 15.
        curBtn.setEnabled(false);
        curBtn.setTextSize(16);
        // The scroll target spans from the previous neighbour's left edge to the next neighbour's
        // right edge, padded by 20dp each side. Example, taking 20dp as 40px: a left edge of 300
        // and a right edge of 700 give l=260 and r=740. With scrollX 400 the row scrolls back to
        // 260.
        int l = 0;
        int r = 0;
        if (idx > 0)
        {
            TextView preBtn = mHeadBtns.get(idx - 1);
            l = preBtn.getLeft();
        }
        else
            l = curBtn.getLeft();
        if (idx < mHeadBtns.size() - 1)
        {
            TextView nextBtn = mHeadBtns.get(idx + 1);
            r = nextBtn.getRight();
        }
        else
            r = curBtn.getRight();
        l = l - DisplayUtils.dip2px(20);
        r = r + DisplayUtils.dip2px(20);
        int s = mViewCtrlScroll.getScrollX();
        if (l < s)
            mViewCtrlScroll.smoothScrollTo(l, 0);
        else if (r > s + mViewCtrlScroll.getWidth())
            mViewCtrlScroll.smoothScrollTo(r - mViewCtrlScroll.getWidth(), 0);

        // The old page is hidden before the new one is set up. initView runs on every selection,
        // not only the first.
        if (mCurPagerView != null)
            mCurPagerView.setVisible(false);

        mCurPagerView = mPageViews.get(mCurPagerIdx);
        if (mCurPagerView != null)
        {
            mCurPagerView.initView();
            mCurPagerView.setVisible(true);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean handleBackPress()
    {
        // Back presses go to the current page. With no page selected, false is returned.
        if (mCurPagerView != null)
            return mCurPagerView.handleBackPress();
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnActivityStopped()
    {
        if (mCurPagerView != null)
            mCurPagerView.OnActivityStopped();
    }

    @Override
    public void OnActivityStarted()
    {
        if (mCurPagerView != null)
            mCurPagerView.OnActivityStarted();
    }

    @Override
    public void onDestroyView()
    {
        // The listener is removed before the pages are destroyed. Every page, the recommend page
        // included, is cast to UIRecureMainPageView.
        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);
        for (UIRecureMainPage view : mPageViews)
        {
            UIRecureMainPageView pageView = (UIRecureMainPageView) view;
            pageView.destroy();
        }

        super.onDestroyView();
    }

    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener()
    {
        @Override
        public void OnGetRecureTags(int status, String error)
        {
            // Only status 0 triggers a rebuild, and only until a non-empty tag list has been
            // applied. Failures are ignored.
            if (status == 0)
            {
                if (!mIsRecureTagInit)
                    InitPageSort();
            }
        }
    };

    private PagerAdapter mAdapter = new PagerAdapter()
    {
        // notifyDataSetChanged records the page count here. getItemPosition then answers
        // POSITION_NONE that many times, so the pager re-instantiates every item after a change.
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged()
        {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object)
        {
            if (mChildCount > 0)
            {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount()
        {
            return mPageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Items are located by the tag "RecorePage:" plus the position. This matches what
            // instantiateItem sets.
            View view = container.findViewWithTag("RecorePage:" + position);
            if (view != null)
                container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View curView = container.findViewWithTag("RecorePage:" + position);
            View newView;
            // Pages that are Views are added directly. Any other page gets an empty placeholder
            // View.
            if (mPageViews.get(position) instanceof View)
            {
                newView = (View)mPageViews.get(position);
            }
            else
                newView = new View(mContext);

            // A different view already holding this position's tag is replaced. The same view is
            // left attached.
            if (curView != newView)
            {
                if (null != curView)
                    container.removeView(curView);
                newView.setTag("RecorePage:" + position);
                container.addView(newView);
            }
            return newView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            // instantiateItem returns the page view itself, so identity decides ownership.
            return view == o;
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            // The cursor follows the fractional position. For example, page 1 scrolled a quarter
            // of the way gives 1.25.
            float offset = position + positionOffset;
            mViewBtnLayout.SetCursorPos(offset);
        }

        @Override
        public void onPageSelected(int position)
        {
            SetButton(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    private IxtetecOnMultiClickListener OnHeadBtn = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mViewPager.setCurrentItem(mHeadBtns.indexOf(v));
        }
    };

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            AddFragment(R.id.actmain_fragments, new FragmentDeviceType());
        }
    };

    /**
     * This handles scroll reports from a page.
     */
    private UIRecureMainPageView.UIRecureMainPageCallback OnCallback = new UIRecureMainPageView.UIRecureMainPageCallback()
    {
        @Override
        public void pagerViewDidScroll(UIRecureMainPage page, int x, int y)
        {
            // Reports from pages that are not current are ignored. The current page's offset is
            // pushed to all pages so they share it.
            if (page != mCurPagerView)
                return;

            ViewGroup.LayoutParams lp = mViewTitle.getLayoutParams();
            for (UIRecureMainPage view : mPageViews)
            {
                view.setMainScroll(x, y);
            }

            // From the title's height onward the effect is clamped: the title is fully hidden and
            // the background fully opaque.
            if (y >= lp.height)
            {
                // Scrolled past the title: hide it and shift the top area up by its full height
                mViewTitle.setAlpha(0);
                mViewPager.getBackground().setAlpha(255);
                if (!mTopOrigRect.isEmpty())
                {
                    // layout() moves the root immediately, without waiting for a layout pass. The
                    // margin keeps later passes at the same offset.
                    mTopOrigLayout.topMargin = - lp.height;
                    mViewTopRoot.layout(mTopOrigRect.left, mTopOrigRect.top - lp.height, mTopOrigRect.right, mTopOrigRect.bottom - lp.height);
                }
            }
            else
            {
                // The title fades 1.5 times faster than the background turns opaque. Example:
                // height 100 and y 40 give alpha 1 - 0.6 = 0.4, and integer division gives
                // background alpha 102.
                float alpha = 1 - Math.min(Math.max(y * 1.5f / lp.height, 0f), 1f);
                int a = Math.min(Math.max(y * 255 / lp.height, 0), 255);
                mViewTitle.setAlpha(alpha);
                mViewPager.getBackground().setAlpha(a);
                if (!mTopOrigRect.isEmpty())
                {
                    // Below the title height, the top area shifts up by exactly the scrolled
                    // amount.
                    mTopOrigLayout.topMargin = - y;
                    mViewTopRoot.layout(mTopOrigRect.left, mTopOrigRect.top - y, mTopOrigRect.right, mTopOrigRect.bottom - y);
                }
            }
        }
    };
}
