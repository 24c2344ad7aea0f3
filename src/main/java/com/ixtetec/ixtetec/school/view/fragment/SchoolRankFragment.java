/*
 * Hosts four ranking pages under a TabLayout and a ViewPager: personal, faculty, class and month.
 * onCreateView inflates the binding itself and builds content only on a fresh creation; when
 * restored from saved state it closes itself instead. Tabs and pages sit in parallel lists, so tab
 * i matches page i. Selecting a tab moves the pager, and swiping the pager updates the selected
 * tab.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.annimon.stream.Stream;
import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentSchoolRankBinding;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.List;

public class SchoolRankFragment extends IxtetecViewModelFragment<FragmentSchoolRankBinding, BaseViewModel> {
    private List<TabLayout.Tab>mTabs = new ArrayList<>();
    private List<IxtetecFragment>mFragments = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_school_rank;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and without attaching. The returned root becomes the fragment's
        // view.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutRes(), null, false);
        mView = mBinding.getRoot();
        mContext = getActivity();
        // Content is built only on a fresh creation. A recreated instance goes back instead of
        // rebuilding its tabs and pages.
        if (savedInstanceState == null) {
            onViewInit();
        } else {
            goBack(false);
        }
        return mView;
    }

    @Override
    public void onViewInit() {
        init();
    }

    private void init() {
        mBinding.uiHead.setTitle(getString(R.string.school_rank));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });

        // Clears the tab list and the pager's views before rebuilding, so the four tabs are not
        // added twice.
        mTabs.clear();
        mBinding.viewPager.removeAllViews();
        mTabs.add(mBinding.tabLayout.newTab().setText(getString(R.string.school_rank_of_personal)));
        mTabs.add(mBinding.tabLayout.newTab().setText(getString(R.string.school_rank_of_faculty)));
        mTabs.add(mBinding.tabLayout.newTab().setText(getString(R.string.school_rank_of_class)));
        mTabs.add(mBinding.tabLayout.newTab().setText(getString(R.string.school_rank_of_month)));
        Stream.of(mTabs).forEach(tab -> mBinding.tabLayout.addTab(tab));

        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // indexOf maps a tab to its page. This holds only while mTabs and mFragments stay
                // in the same order.
                mBinding.viewPager.setCurrentItem(mTabs.indexOf(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This order must match the tab order above: personal, faculty, class, month.
        mFragments = new ArrayList<>();
        mFragments.add(new ViewPagerRankFragment(false, 0));
        mFragments.add(new ViewPagerRankFragment(false, 2));
        mFragments.add(new ViewPagerRankFragment(false, 3));
        mFragments.add(new ViewPagerRankFragment(true, 0));

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mBinding.viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mFragments));

        mBinding.viewPager.setCurrentItem(0);
        // With four pages and a limit of 3, every page stays alive once created. For example, from
        // page 0, pages 1 to 3 are all within three positions.
        mBinding.viewPager.setOffscreenPageLimit(3);
        // The empty subclass adds no behavior. It keeps the selected tab in step with swipes.
        mBinding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mBinding.tabLayout) {
        });
    }

    /**
     * Serves the pre-built fragments from the list. The list size sets the page count, and
     * position i returns the i-th fragment.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<IxtetecFragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fm, List<IxtetecFragment> fragmentArrayList) {
            super(fm);
            this.fragmentList = fragmentArrayList;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return super.isViewFromObject(view, o);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
