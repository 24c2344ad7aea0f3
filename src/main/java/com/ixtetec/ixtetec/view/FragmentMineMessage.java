/*
 * Switches between two child message pages with a notify and a remind button, keeping the shown
 * page and the disabled button in step. Button clicks set the page, and page changes call
 * SetButton. The pager is built 300 ms after the view is created. Pages are saved in
 * onSaveInstanceState under "mPagerViews" plus their list index and looked up by the same key when
 * rebuilding, so list order and key numbering must match. The status bar font color is set on
 * creation and again whenever the fragment is shown.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;

/**
 * Message screen with notify and remind tab buttons over a IxtetecViewPager of child fragments.
 */
public class FragmentMineMessage extends IxtetecFragment
{
    private UIHead      mViewHead;
    private TextView    mViewNotify;
    private TextView    mViewRemind;
    private IxtetecViewPager   mViewPager;

    /**
     * Child fragments in page order; position i is saved and restored under the key "mPagerViews"
     * + i.
     */
    private ArrayList<Fragment> mPagerViews = new ArrayList<>();

    /**
     * Selects page 0 (the remind button selects page 1). SetButton runs first, and the page change
     * listener then sets the same button again.
     */
    private IxtetecOnMultiClickListener OnNotify = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            SetButton(v);
            mViewPager.setCurrentItem(0);
        }
    };

    private IxtetecOnMultiClickListener OnRemind = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            SetButton(v);
            mViewPager.setCurrentItem(1);
        }
    };
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener()
    {
        @Override
        public void onBack()
        {
            goBack(false);
        }
        @Override
        public void onClickItem(View v)
        {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.ixtetec_fragment_mine_message, null);
        mContext = getActivity();
        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init(savedInstanceState);

        return mView;
    }

    private void findView()
    {
        mViewHead   = (UIHead)mView.findViewById(R.id.view_head_root);
        mViewPager  = (IxtetecViewPager)mView.findViewById(R.id.view_pager);
        mViewNotify = (TextView)mView.findViewById(R.id.view_btn_notify);
        mViewRemind = (TextView)mView.findViewById(R.id.view_btn_remind);
    }

    private void init(final Bundle savedInstanceState)
    {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewNotify.setOnClickListener(OnNotify);
        mViewRemind.setOnClickListener(OnRemind);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_msg));

        // Building the pager is deferred by 300 ms, and the runnable carries the saved state to
        // that later call. If state is saved before this runs, mPagerViews is still empty and no
        // pages are stored.
        mView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InitViewPager(savedInstanceState);
            }
        }, 300);
    }

    private void InitViewPager(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            FragmentMineMessageNotify fragment0 = new FragmentMineMessageNotify();
            fragment0.setOwner(this);
            mPagerViews.add(fragment0);
        }
        else
        {
            // On restore, the fragment saved under "mPagerViews0" is taken back from the child
            // fragment manager; a new one is made if none was saved.
            FragmentMineMessageNotify fragment0 = (FragmentMineMessageNotify) getChildFragmentManager().getFragment(savedInstanceState, "mPagerViews" + 0);
            if (fragment0 == null)
                fragment0 = new FragmentMineMessageNotify();

            fragment0.setOwner(this);
            mPagerViews.add(fragment0);
        }

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager())
        {
            @Override
            public int getCount()
            {
                return mPagerViews.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                return mPagerViews.get(position);
            }
        };

        // Keeps up to 4 pages on each side of the current one alive, so pages keep their state
        // while tabs are switched.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Page 1 marks the remind button as selected; page 0 and any other index mark the
                // notify button.
                switch (position)
                {
                    case 1:
                        SetButton(mViewRemind);
                        break;
                    case 0:
                    default:
                        SetButton(mViewNotify);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Starts on the first page with notify shown as selected.
        SetButton(mViewNotify);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        int i = 0;
        for (Fragment fmt : mPagerViews)
        {
            getChildFragmentManager().putFragment(outState, "mPagerViews" + i, fmt);
            i++;
        }
    }

    /**
     * The selected tab is shown by disabling its button. Both buttons are enabled first so that
     * only the one passed stays disabled, and a disabled button ignores further clicks.
     */
    private void SetButton(View button)
    {
        mViewNotify.setEnabled(true);
        mViewRemind.setEnabled(true);
        button.setEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Reapplies the status bar font color set in onCreateView each time the fragment becomes
        // visible again.
        if (!hidden)
            StatusUtils.setStatusFontColor(getActivity(), true);
    }
}
