/*
 * Lists the run records that did not pass, with date headers between them. onViewInit picks a view
 * model, observes flunkTaskRecordsLiveData, attaches the adapter and then requests the records.
 * Each emission rebuilds every cell through getCells, which shares mTempTime with the observer as
 * the key of the last header. Each record cell gets the parent fragment.
 */
package com.ixtetec.ixtetec.school.view.fragment;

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

/**
 * 未达标成绩
 */
public class ScoringRunFlunkRecordFragment extends IxtetecViewModelFragment<FragmentViewpagerScoringRunRecordBinding, BaseViewModel> {

    private RVBaseAdapter mAdapter = new RVBaseAdapter();

    /**
     * Set by the one-argument constructor when a parent shares its view model, otherwise filled in
     * onViewInit.
     */
    private ScoringRunRecordViewModel mViewModel;

    /**
     * This is the day timestamp of the last date header added. It is reset to 0 for each emission,
     * so the first record of the list gets a header.
     */
    private long mTempTime = 0;

    public ScoringRunFlunkRecordFragment() {

    }

    /**
     * Passing the view model in lets several record pages share one instance. Through the
     * no-argument constructor, as the framework uses on re-creation, mViewModel stays null and
     * onViewInit gets one scoped to this fragment.
     */
    public ScoringRunFlunkRecordFragment(ScoringRunRecordViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_viewpager_scoring_run_record;
    }

    @Override
    public void onViewInit() {

        if (mViewModel == null)
            mViewModel = ViewModelProviders.of(this).get(ScoringRunRecordViewModel.class);
        initObserver();
        mBinding.rvRank.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvRank.setAdapter(mAdapter);
        // The list starts empty here, and every emission of the observer (a deletion too) replaces it.
        mAdapter.clear();

        mViewModel.getFlunkRecords(mContext);
    }

    /**
     * 初始化 observer
     */
    private void initObserver() {
        // The observer lives with the view lifecycle and replaces the adapter's whole cell list
        // from each list it receives.
        mViewModel.flunkTaskRecordsLiveData.observe(getViewLifecycleOwner(), runTaskRecordData -> {
            mTempTime = 0;
            mAdapter.setCells(getCells(runTaskRecordData));
        });
    }

    /**
     * Rows keep record order. Each updated_at is parsed with the ymd2 pattern and formatted back
     * for the header text, and a header is added only when the parsed value differs from the one
     * before. For values A, A, B, A the rows are header, cell, cell, header, cell, header, cell.
     */
    private List<ICell> getCells(List<RunTaskRecordData> runTaskRecordData) {
        List<ICell> cells = new ArrayList<>();
        for (RunTaskRecordData data : runTaskRecordData) {
            String updated_at = data.getUpdated_at();
            long timeStamp = DateUtils.DateToTime(getString(R.string.ixtetec_date_form_ymd2), updated_at);
            String date = DateUtils.TimeToDate(getString(R.string.ixtetec_date_form_ymd2), timeStamp);
            if (mTempTime != timeStamp) {
                mTempTime = timeStamp;
                cells.add(new RunTaskRecordDateCell(date));
            }

            // The parent fragment must be a IxtetecFragment, or this cast fails.
            RunTaskRecordCell cell = new RunTaskRecordCell((IxtetecFragment) getParentFragment(), data);
            cells.add(cell);

        }

        return cells;
    }
}
