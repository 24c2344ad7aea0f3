/*
 * Shows a web page inside a nested scroll view and hands vertical scrolling back and forth with
 * the owning FragmentSport. The constructor inflates the layout, then findView, then init; init
 * needs the views that findView looks up. The page URL is loaded on the first initView call only.
 * When loading completes, the web view is measured at its full content size and layout is
 * requested, unless a drag is in progress. In that case the relayout waits for onScrollEnd. The
 * inner scroll starts disabled. The scroll listener disables it again and enables the owner's
 * scrolling once isCanPullDown reports true.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.RecommendPageData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecWebView;

//////////////////////////////////////////////////////////////////////////
public class UISportWeb extends IxtetecRelativeLayout implements FragmentSport.SportMainUI
{
    private IxtetecWebView mViewWeb;
    private IxtetecNestedScrollView mViewScroll;

    private boolean mInited = false;
    private boolean mCanScroll = false;
    private boolean mIsDraging = false;
    private boolean mIsWatingMeasure = false;

    private RecommendPageData mPage = null;

    //////////////////////////////////////////////////////////////////////////
    public UISportWeb(FragmentActivity context, IxtetecFragment owner, RecommendPageData page)
    {
        super(context, owner);

        // Inflating with this as the root attaches the layout directly to this view, so no
        // separate addView call is needed.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_web,this);

        mPage = page;
        findView();
        init();
    }

    private void findView()
    {
        mViewScroll = (IxtetecNestedScrollView)mView.findViewById(R.id.view_scroll);
        mViewWeb = (IxtetecWebView)mView.findViewById(R.id.view_web);
    }

    private void init()
    {
        mViewScroll.setOnScrollChangedListener(OnScroll);
        mViewScroll.setCanScroll(false);
        mViewWeb.setBackgroundColor(Color.TRANSPARENT);
        mViewWeb.init();
        // Applies the initial mCanScroll of false, which also resets the inner scroll position to
        // 0.
        setCanScroll(mCanScroll);

        mViewWeb.setTDChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                if (newProgress >= 100)
                {
                    // UNSPECIFIED specs let the web view report its whole content height instead
                    // of being limited by its parent, so the following layout can size the scroll
                    // content to the page.
                    int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
                    int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
                    mViewWeb.measure(w,h);

                    // Requesting layout mid-drag would resize content under the finger, so the
                    // flag is set instead and onScrollEnd performs the layout.
                    if (mIsDraging)
                    {
                        mIsWatingMeasure = true;
                    }
                    else
                    {
                        requestLayout();
                    }
                }
            }
        });

        mViewWeb.setContext(mContext);
        mViewWeb.setOwner(mOwner);
    }
    @Override
    public void initView()
    {
        // Guards against loading the URL again when the owner calls initView more than once.
        if (mInited)
        {
            return;
        }

        mInited = true;

        //加载网页
        if (mPage != null)
        {
            mViewWeb.loadUrl(mPage.url);
        }
    }

    @Override
    public void setParams(Object params)
    {
    }

    @Override
    public void reload()
    {
        if (mViewWeb != null)
        {
            mViewWeb.reload();
        }
    }


    @Override
    public void setCanScroll(boolean can) {
        mCanScroll = can;

        // May be called before init has run, when mViewScroll is still null; the value is kept and
        // applied by init.
        if (mViewScroll != null)
        {
            mViewScroll.setCanScroll(mCanScroll);

            if (!mCanScroll)
            {
                mViewScroll.setScrollY(0);
            }
        }
    }

    @Override
    public boolean isCanScroll()
    {
        // Returns true whatever mCanScroll holds.
        return true;
    }

    @Override
    public void onScrollBegin() {
        mIsDraging = true;
    }

    @Override
    public void onScrollEnd() {

        // Requests layout on every scroll end, whether or not a measure was deferred during the
        // drag, then clears both flags.
        requestLayout();
        mIsDraging = false;
        mIsWatingMeasure = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onShow()
    {

    }

    //滚动监听，滑动到顶部时，禁止ScrollView滚动，交给FragmentSport滚动
    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener()
    {
        @Override
        public void onScrollChanged(IxtetecNestedScrollView scrollView, int x, int y, int oldx, int oldy)
        {
            // The owner is cast to FragmentSport, so this view must be created with a
            // FragmentSport owner or a ClassCastException is thrown here.
            if (mViewScroll.isCanPullDown())
            {
                mViewScroll.setCanScroll(false);
                ((FragmentSport)mOwner).setCanScroll(true);
            }
        }

        @Override
        public void onScrollBegin(IxtetecNestedScrollView scrollView) {
        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView scrollView) {
        }
    };
}
