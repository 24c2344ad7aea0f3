/*
 * Shows all run-task records as a list grouped by day. onCreateView always calls onViewInit, which
 * makes sure a view model exists, observes allTaskRecordsLiveData, attaches the adapter, clears it
 * and requests every record. Each emission is rebuilt into a fresh cell list. A date header is
 * inserted whenever a record's day differs from the previous record's day, and a record cell
 * follows each header.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentViewpagerScoringRunRecordBinding;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.RunTaskRecordCell;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.RunTaskRecordDateCell;
import com.ixtetec.ixtetec.school.viewmodel.ScoringRunRecordViewModel;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.List;

public class ScoringRunAllRecordFragment extends IxtetecViewModelFragment<FragmentViewpagerScoringRunRecordBinding, BaseViewModel> {
    /**
     * Set by the constructor, or fetched in onViewInit when no model was passed in.
     */
    private ScoringRunRecordViewModel mViewModel;
    private RVBaseAdapter mAdapter = new RVBaseAdapter();
    private long mTempTime = 0;   //上一条记录的日期，日期变化时插入日期标题

    /**
     * Used when the framework recreates the fragment. mViewModel is then null, so onViewInit
     * fetches this fragment's own instance.
     */
    public ScoringRunAllRecordFragment() {
    }

    /**
     * Lets a parent share one ScoringRunRecordViewModel with this page.
     */
    public ScoringRunAllRecordFragment(ScoringRunRecordViewModel viewModel) {
        super();
        mViewModel = viewModel;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_viewpager_scoring_run_record;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutRes(), null, false);
        mView = mBinding.getRoot();
        mContext = getActivity();
        onViewInit();
        return mView;
    }

    @Override
    public void onViewInit() {
        // Fallback model scoped to this fragment, so it is not shared with a parent.
        if (mViewModel == null) {
            mViewModel = ViewModelProviders.of(this).get(ScoringRunRecordViewModel.class);
        }
        initObserver();
        mBinding.rvRank.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvRank.setAdapter(mAdapter);

        // Clears old rows before the request, so stale records are not shown while loading.
        mAdapter.clear();
        mViewModel.getAllRecords(mContext);
    }

    private void initObserver() {
        mViewModel.allTaskRecordsLiveData.observe(getViewLifecycleOwner(), data -> {
            // Reset so the first record of every emission gets its own date header.
            mTempTime = 0;
            mAdapter.setCells(getCells(data));
        });
    }

    private List<ICell> getCells(List<RunTaskRecordData> data) {
        List<ICell> cells = new ArrayList<>();
        for (RunTaskRecordData info : data) {
            String date = info.getUpdated_at();
            // Parses and then reformats with the same pattern, so the header text and the
            // comparison key both come from one format.
            long time = DateUtils.DateToTime(getString(R.string.ixtetec_date_form_ymd2), date);
            date = DateUtils.TimeToDate(getString(R.string.ixtetec_date_form_ymd2), time);
            // mTempTime is reset for each emission, so one header per day holds only if records
            // arrive sorted by date.
            if (mTempTime != time) {
                mTempTime = time;
                cells.add(new RunTaskRecordDateCell(date));   //按天显示时间
            }
            // Cells are hosted by the parent, so this fragment must sit inside a IxtetecFragment.
            cells.add(new RunTaskRecordCell((IxtetecFragment)getParentFragment(), info));
        }

        // Headers and records are interleaved in input order. An empty input gives an empty list.
        return cells;
    }
}
