/*
 * Lists school messages. It sets up the header, attaches an adapter to the list and asks the view
 * model for messages. Each emission of schoolMessagesLiveData turns every message into a
 * SchoolMessageCell.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentSchoolMessageBinding;
import com.ixtetec.ixtetec.logic.data.SchoolMessageData;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.SchoolMessageCell;
import com.ixtetec.ixtetec.school.viewmodel.SchoolMessageViewModel;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;

import java.util.List;

public class SchoolMessageFragment extends IxtetecViewModelFragment<FragmentSchoolMessageBinding, SchoolMessageViewModel> {
    private RVBaseAdapter mAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_school_message;
    }

    @Override
    public void onViewInit() {
        mBinding.uiHead.setTitle(getString(R.string.school_message));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {
            }
        });

        mAdapter = new RVBaseAdapter();
        mBinding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rv.setAdapter(mAdapter);

        mViewModel.getSchoolMessage();
        initObserver();
    }

    private void initObserver() {
        mViewModel.schoolMessagesLiveData.observe(getViewLifecycleOwner(), data -> {
            // addAll appends, so each emission adds rows after those already shown rather than
            // replacing them.
            mAdapter.addAll(getCells(data));
        });
    }

    /**
     * Each cell is hosted by this fragment, and cells keep the order of the incoming list.
     */
    private List<SchoolMessageCell> getCells(List<SchoolMessageData> data) {
        return Stream.of(data).map(info -> new SchoolMessageCell(this, info)).collect(Collectors.toList());
    }
}
