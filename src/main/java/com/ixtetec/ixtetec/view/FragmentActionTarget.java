/*
 * Shows the goal-setting screen for one sport action. The action is looked up from the "id"
 * argument, and after a short delay init() builds one or two UIActionTargetPage views, puts them
 * in a ViewPager and links the two tab labels and a sliding cursor to it. The tabs, pager and
 * cursor stay in step both ways: tapping a label moves the pager, and paging moves the cursor and
 * re-marks the labels. If no action is found, the screen shows a notice and closes itself.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;

public class FragmentActionTarget extends IxtetecFragment {
    private UIHead mViewHead;
    private IxtetecCursorLinearLayout mViewCtrlLayout;
    private TextView mViewNum;
    private TextView mViewDur;
    private IxtetecViewPager mViewPager;
    /**
     * Action whose goals are edited. It is null when there are no arguments or the lookup finds
     * nothing, and init() handles that by leaving the screen.
     */
    private ActionData mActionData;
    /**
     * Pages in pager order, so an index in this list is the pager position. Pages are added only
     * once, in init().
     */
    private ArrayList<UIActionTargetPage> mPagerViews = new ArrayList<>();

    //==============================================================================================
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status-bar font colour each time the fragment is shown again, because
        // onCreateView sets it only once.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        mView = inflater.inflate(R.layout.ixtetec_fragment_action_target, null);
        mContext = getActivity();

        Bundle bundle = getArguments();
        if(null != bundle) {
            // getInt returns 0 when the key is absent, so a bundle without "id" looks up action 0.
            int id = bundle.getInt("id");
            mActionData = LogicMgr.Get(LogicSport.class).GetAction(id);
        }

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        // init() runs 300 ms after creation, so listeners, pages and the adapter do not exist
        // until that delay ends.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 300);
        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.action_target_head);
        mViewCtrlLayout = (IxtetecCursorLinearLayout) mView.findViewById(R.id.action_target_ctrl_layout);

        mViewNum = (TextView) mView.findViewById(R.id.action_target_num);
        mViewDur = (TextView) mView.findViewById(R.id.action_target_dur);

        mViewPager = (IxtetecViewPager) mView.findViewById(R.id.action_target_viewpager);
    }

    private void init() {
        if(null == mActionData) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_info_invalid));
            goBack(false);
            return;
        }

        mViewHead.setOnClickButtonListener(OnHead);
        mViewNum.setOnClickListener(OnNum);
        mViewDur.setOnClickListener(OnDur);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_target));
        mViewCtrlLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
        mViewCtrlLayout.SetCursorWidth(DisplayUtils.dip2px(50));
        mViewCtrlLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);

        {
            // Only actions with companyType 1 get the page built with mode 1 and a visible number
            // tab. The mode 2 page is added for every action, so the pager holds either two pages
            // or one.
            if(mActionData.companyType == 1) {
                mViewNum.setVisibility(View.VISIBLE);
                mPagerViews.add(new UIActionTargetPage(mContext, this, 1, mActionData));
            }
            else {
                mViewNum.setVisibility(View.GONE);
            }

            mPagerViews.add(new UIActionTargetPage(mContext, this, 2, mActionData));
        }
        {
            InitViewPager();
        }
    }

    //==============================================================================================
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private void InitViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mPagerViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page is tagged with its position when first added. If the tag is found, the
                // view is already in the container and is returned without being added twice.
                View view = container.findViewWithTag(position);
                if (view != null) {
                    return mPagerViews.get(position);
                }

                view = mPagerViews.get(position);
                view.setTag(position);
                container.addView(view);
                return mPagerViews.get(position);
            }

            // destroyItem leaves pages attached, so instantiateItem can be asked again for a page
            // that is still in the container; the tag check above covers that case.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The adapter's page objects are the views themselves, so an identity check is
                // enough.
                return (view == object);
            }
        };
        // With at most two pages, a limit of 1 keeps both pages built at once.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The cursor follows the drag continuously. For example, halfway from page 0 to
                // page 1 gives 0 + 0.5 = 0.5.
                mViewCtrlLayout.SetCursorPos(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 marks the number tab and position 1 marks the duration tab. Any other
                // position falls back to the number tab.
                switch (position) {
                case (0):
                    SetButton(mViewNum);
                    break;
                case (1):
                    SetButton(mViewDur);
                    break;
                default:
                    SetButton(mViewNum);
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both branches start on page 0 with the cursor at 0. They differ only in which tab label
        // is marked.
        if(mActionData.companyType == 1) {
            SetButton(mViewNum);
            mViewPager.setCurrentItem(0);
            mViewCtrlLayout.SetCursorPos(0);
        }
        else {
            SetButton(mViewDur);
            mViewPager.setCurrentItem(0);
            mViewCtrlLayout.SetCursorPos(0);
        }
    }

    /**
     * Number tab: marks itself and moves the pager to page 0.
     */
    private IxtetecOnMultiClickListener OnNum = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SetButton(v);
            mViewPager.setCurrentItem(0);
        }
    };

    /**
     * Duration tab: marks itself and moves the pager to page 1.
     */
    private IxtetecOnMultiClickListener OnDur = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SetButton(v);
            mViewPager.setCurrentItem(1);
        }
    };

    /**
     * Enables both labels, then disables the one passed in. The disabled label shows the current
     * tab and, being disabled, ignores further taps.
     */
    private void SetButton(View v) {
        mViewNum.setEnabled(true);
        mViewDur.setEnabled(true);

        v.setEnabled(false);
    }
}
