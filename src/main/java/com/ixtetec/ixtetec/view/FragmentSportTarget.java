/*
 * Shows a sport-target picker and starts a workout from the chosen page. onCreateView reads the
 * sport type and staType from the arguments and looks up a stored SportTarget; findView then init
 * wire the views and build three or four UISportTargetPage pages inside a ViewPager. The tab
 * TextViews, the pager and the cursor strip are kept in step: a tab click sets the pager item, a
 * page selection marks the matching tab through SetButton, and scrolling slides the cursor. The
 * start button asks for location permission, checks that location is on, and then calls startSport
 * on the current page.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;

public class FragmentSportTarget  extends IxtetecFragment 
{

    private UIHead mViewHead;
    private IxtetecCursorLinearLayout mViewCtrlLayout;
    private TextView mViewDis;
    private TextView mViewDur;
    private TextView mViewBurning;
    private TextView mViewSpeed;
    private IxtetecViewPager mViewPager;
    private RelativeLayout mViewBottom;
    private TextView mViewBtnText;
    /**
     * Pages in tab order: list index, pager position and tab index are the same number (0
     * distance, 1 duration, 2 burning, 3 speed).
     */
    private ArrayList<UISportTargetPage> mPagerViews = new ArrayList<>();

    /**
     * Used as the key for GetSportTarget(), and only the value 1 adds the speed page and tab;
     * stays 1 when the fragment has no arguments.
     */
    private int mStaType = 1;
    /**
     * Passed to every page and used to choose the start button text.
     */
    private int mType = 1;
    /**
     * Stays null without arguments; InitViewPager restores a saved tab only when this is non-null.
     */
    private SportTarget mTarget = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_target, null);

        mContext = getActivity();
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "type" gives type 0,
            // which matches none of the button-text branches in init.
            mType = bundle.getInt("type");
            mStaType = bundle.getInt("staType");
            // The stored target for this staType, looked up in what LogicSport returns.
            mTarget = LogicMgr.Get(LogicSport.class).GetSportTarget().get(mStaType);
        }
        
        // Set here for the first display and again in onHiddenChanged, because showing a hidden
        // fragment does not run onCreateView again.
        StatusUtils.setStatusFontColor(getActivity(), true);

        // findView must run first, since init uses every view field it fills.
        findView();
        init();

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible, not when it is hidden.
        if (false == hidden)
            StatusUtils.setStatusFontColor(getActivity(), true);
    }

    private void findView()
    {
        mViewHead = mView.findViewById(R.id.sport_target_head);
        mViewCtrlLayout = mView.findViewById(R.id.sport_target_ctrl_layout);
        mViewDis = mView.findViewById(R.id.sport_target_dis);
        mViewDur = mView.findViewById(R.id.sport_target_dur);
        mViewBurning = mView.findViewById(R.id.sport_target_burning);
        mViewPager = mView.findViewById(R.id.sport_target_viewpager);
        mViewSpeed = mView.findViewById(R.id.sport_target_speed);
        mViewBottom = mView.findViewById(R.id.sport_target_bottom);
        mViewBtnText = mView.findViewById(R.id.sport_btn_text);
    }

    private void init()
    {
        // The tab listeners only switch pages; the pages themselves handle target input.
        mViewHead.setOnClickButtonListener(OnHead);
        mViewDis.setOnClickListener(OnDis);
        mViewDur.setOnClickListener(OnDur);
        mViewBurning.setOnClickListener(OnBurning);
        mViewSpeed.setOnClickListener(OnSpeed);
        mViewBottom.setOnClickListener(OnStart);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_target));

        mViewCtrlLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
        // Cursor width of 50 dp converted to pixels for the current screen density.
        mViewCtrlLayout.SetCursorWidth(DisplayUtils.dip2px(50));
        mViewCtrlLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);

        // sport type: 1 run, 7 walk, 5 bike
        if (mType == 1)
            mViewBtnText.setText(R.string.ixtetec_sport_target_start_run);
        else if (mType == 7)
            mViewBtnText.setText(R.string.ixtetec_sport_target_start_walk);
        else if (mType == 5)
            mViewBtnText.setText(R.string.ixtetec_sport_target_start_bike);

        // Pages 0 to 2 are always built, each given its own index and the same target.
        mPagerViews.add(new UISportTargetPage(mContext, this, mType, 0, mTarget));
        mPagerViews.add(new UISportTargetPage(mContext, this, mType, 1, mTarget));
        mPagerViews.add(new UISportTargetPage(mContext, this, mType, 2, mTarget));
        // With staType 1 the pager has four pages; otherwise it has three and the speed tab is
        // hidden, so OnSpeed cannot be clicked.
        if (mStaType == 1)
        {
            mViewSpeed.setVisibility(View.VISIBLE);
            mPagerViews.add(new UISportTargetPage(mContext, this, mType, 3, mTarget));
        }
        else
        {
            mViewSpeed.setVisibility(View.GONE);
        }

        InitViewPager();
    }

    private void InitViewPager()
    {
        PagerAdapter pagerAdapter = new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return mPagerViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1)
            {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                // pages are kept alive; add each one only once, found by its position tag
                if (container.findViewWithTag(position) == null)
                {
                    View view = mPagerViews.get(position);
                    view.setTag(position);
                    container.addView(view);
                }
                // Returned even when the page is already in the container, so the pager gets the
                // same key each time.
                return mPagerViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
            }
        };

        // With at most four pages, every page within two positions of the current one stays
        // created.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                switch (position)
                {
                    case 0:
                        SetButton(mViewDis);
                        break;
                    case 1:
                        SetButton(mViewDur);
                        break;
                    case 2:
                        SetButton(mViewBurning);
                        break;
                    case 3:
                        SetButton(mViewSpeed);
                        break;
                    default:
                        SetButton(mViewDis);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Cursor follows the drag fractionally, e.g. halfway from page 1 to page 2 gives
                // 1.5.
                mViewCtrlLayout.SetCursorPos(position + positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // Restores the stored target's tab. SetButton and SetCursorPos are called directly because
        // setCurrentItem to the page already shown (0 at start) fires no onPageSelected.
        if(mTarget != null)
        {
            // target type: 0 distance, 1 duration, 2 burning, 3 speed
            switch(mTarget.targetType)
            {
                case 0:
                {
                    SetButton(mViewDis);
                    mViewPager.setCurrentItem(0);
                    mViewCtrlLayout.SetCursorPos(0);
                }
                break;
                case 1:
                {
                    SetButton(mViewDur);
                    mViewPager.setCurrentItem(1);
                    mViewCtrlLayout.SetCursorPos(1);
                }
                break;
                case 2:
                {
                    SetButton(mViewBurning);
                    mViewPager.setCurrentItem(2);
                    mViewCtrlLayout.SetCursorPos(2);
                }
                break;
                case 3:
                {
                    // A speed target without the speed page (staType not 1) falls back to
                    // distance, since page 3 does not exist.
                    if(mStaType == 1)
                    {
                        SetButton(mViewSpeed);
                        mViewPager.setCurrentItem(3);
                        mViewCtrlLayout.SetCursorPos(3);
                    }
                    else
                    {
                        SetButton(mViewDis);
                        mViewPager.setCurrentItem(0);
                        mViewCtrlLayout.SetCursorPos(0);
                    }
                }
                break;

                default:
                {
                    SetButton(mViewDis);
                    mViewPager.setCurrentItem(0);
                    mViewCtrlLayout.SetCursorPos(0);
                }
                break;
            }
        }
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener()
    {
        @Override
        public void onBack()
        {
            goBack(false);
        }

        @Override
        public void onClickItem(View view)
        {

        }
    };

    private IxtetecOnMultiClickListener OnDis = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            // The tab is marked at once; onPageSelected then marks the same tab again, which has
            // no further effect.
            SetButton(view);
            mViewPager.setCurrentItem(0);
        }
    };

    private IxtetecOnMultiClickListener OnDur = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            SetButton(view);
            mViewPager.setCurrentItem(1);
        }
    };

    private IxtetecOnMultiClickListener OnBurning = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            SetButton(view);
            mViewPager.setCurrentItem(2);
        }
    };

    private IxtetecOnMultiClickListener OnSpeed = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            SetButton(view);
            mViewPager.setCurrentItem(3);
        }
    };

    private IxtetecOnMultiClickListener OnStart = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            // The callback gets one result per requested permission; any refusal shows a toast and
            // stops the start.
            PermissionUtils.requestLocationPermission(mContext, isAgree -> {
                for(boolean b : isAgree){
                    if(b == false){
                        Tips.show(mContext,"获取权限失败");
                        return;
                    }
                }

                // If location is off, a dialog is shown and the start is dropped; the user must
                // press start again after turning location on.
                if(!CheckLocationEnable())
                    return;

                // Clamps the pager index into the page list, e.g. an index of 3 with three pages
                // gives page 2, and an empty list would give 0.
                int index = Math.max(Math.min(mViewPager.getCurrentItem(), mPagerViews.size() - 1), 0);
                UISportTargetPage page = mPagerViews.get(index);
                page.startSport();
            });
        }
    };

    /**
     * Returns true at once when location is enabled; otherwise shows a confirm dialog and returns
     * false without waiting for the user's answer.
     */
    private boolean CheckLocationEnable()
    {
        if(PermissionUtils.CheckLocationEnable(mContext))
            return true;

        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(mContext);
        DialogConfirm dialog_confirm = new DialogConfirm(mContext, this, mContext.getResources().getString(R.string.ixtetec_location_open_title), mContext.getResources().getString(R.string.ixtetec_location_open_content), null);
        dialog_builder.setView(dialog_confirm);
        final AlertDialog dialog_exit = dialog_builder.create();
        // The window exists once create() has run, so gravity, animation and background can be set
        // before show().
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog_exit.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        dialog_confirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm()
            {
                // Opens the system location settings; the result is not checked here, which is why
                // the start is not resumed.
                PermissionUtils.GotoLocationSetting(mContext);
                dialog_exit.dismiss();
            }

            @Override
            public void OnCancel()
            {
                dialog_exit.dismiss();
            }
        });

        dialog_exit.show();

        return false;
    }

    /**
     * Enables all four tabs and then disables the given one, so exactly one tab is disabled and
     * that state marks the current page.
     */
    private void SetButton(View view)
    {
        mViewDis.setEnabled(true);
        mViewDur.setEnabled(true);
        mViewBurning.setEnabled(true);
        mViewSpeed.setEnabled(true);
        view.setEnabled(false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
