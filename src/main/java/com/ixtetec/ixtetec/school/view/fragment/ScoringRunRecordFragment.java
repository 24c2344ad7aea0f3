/*
 * Builds the scoring-run record screen as four tabs for all, passed, failed and invalid records,
 * each a child fragment given this fragment's view model. getTitlesAndFragments pairs titles with
 * fragments in a LinkedHashMap, and init splits it into two parallel lists. ViewPagerAdapter
 * serves those lists by index to the pager and tab layout.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunRecordBinding;
import com.ixtetec.ixtetec.school.viewmodel.ScoringRunRecordViewModel;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoringRunRecordFragment extends IxtetecViewModelFragment<FragmentScoringRunRecordBinding, ScoringRunRecordViewModel> {

    private List<IxtetecFragment> mFragments;
    private List<String> mTitles;

    @Override
    public void onViewInit() {
        init();
    }


    private void init() {
        mBinding.uiHead.setTitle(getString(R.string.scoring_run_record));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });

        // keySet and values of a LinkedHashMap iterate in the same insertion order, so index i of
        // the titles names index i of the fragments.
        Map<String, IxtetecFragment> titlesAndFragments = getTitlesAndFragments(mContext);
        mTitles = new ArrayList<>(titlesAndFragments.keySet());
        mFragments = new ArrayList<>(titlesAndFragments.values());
        // The child fragment manager scopes the pages to this fragment.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        mBinding.viewPager.setAdapter(viewPagerAdapter);
        mBinding.viewPager.setCurrentItem(0);
        // With exactly four pages, a limit of 4 keeps every tab's fragment alive after it is first
        // created.
        mBinding.viewPager.setOffscreenPageLimit(4);
        mBinding.tabLayout.setTabsFromPagerAdapter(viewPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and paging in sync.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
    }


    private Map<String, IxtetecFragment> getTitlesAndFragments(Context context) {
        // Titles are map keys, so two equal title strings would leave one tab holding the later
        // fragment.
        Map<String, IxtetecFragment> map = new LinkedHashMap<>(4);
        map.put(context.getString(R.string.scoring_run_record_all), new ScoringRunAllRecordFragment(mViewModel));
        map.put(context.getString(R.string.scoring_run_record_pass), new ScoringRunPassRecordFragment(mViewModel));
        map.put(context.getString(R.string.scoring_run_record_flunk), new ScoringRunFlunkRecordFragment(mViewModel));
        map.put(context.getString(R.string.scoring_run_record_invalid), new ScoringRunInvalidRecordFragment(mViewModel));
        return map;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_scoring_run_record;
    }


    /**
     * Serves fragments and titles from two lists indexed alike; getPageTitle needs titles to be at
     * least as long as fragmentList.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<IxtetecFragment> fragmentList;
        private final List<String> titles;

        public ViewPagerAdapter(FragmentManager fm, List<IxtetecFragment> fragmentList, List<String> titles) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
