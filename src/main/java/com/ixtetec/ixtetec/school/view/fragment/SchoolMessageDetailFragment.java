/*
 * Shows one school message passed in through the fragment arguments: its title, its content, up to
 * two notice lines and a four-column grid of attachments. onViewInit reads the message, fills the
 * views, sends a read request through the view model and then observes the result. When the read
 * succeeds, an optional Callback set by the creator is notified.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentSchoolMessageDetailBinding;
import com.ixtetec.ixtetec.logic.data.SchoolMessageData;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.SchoolMessageFileCell;
import com.ixtetec.ixtetec.school.viewmodel.SchoolMessageDetailViewModel;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;

import java.util.List;

public class SchoolMessageDetailFragment extends IxtetecViewModelFragment<FragmentSchoolMessageDetailBinding, SchoolMessageDetailViewModel> {
    private SchoolMessageData mSchoolMessage;
    private RVBaseAdapter mAdapter;
    private Callback mCallback;

    /**
     * Use this factory instead of the constructor, because onViewInit requires the message under
     * the "schoolMessageData" argument key.
     */
    public static SchoolMessageDetailFragment getInstance(SchoolMessageData schoolMessageData) {
        SchoolMessageDetailFragment fragment = new SchoolMessageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("schoolMessageData", schoolMessageData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_school_message_detail;
    }

    /**
     * Optional. While it is null, a successful read is simply ignored.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onViewInit() {
        mBinding.uiHead.setTitle(getString(R.string.school_message_detail));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {
            }
        });
        // Missing arguments throw a NullPointerException here, so the fragment must be created
        // through getInstance.
        mSchoolMessage = (SchoolMessageData)getArguments().getSerializable("schoolMessageData");
        mBinding.tvTitle.setText(mSchoolMessage.getTitle());
        mBinding.tvContent.setText(mSchoolMessage.getContent());

        Gson gson = new Gson();
        // Enclosure holds a JSON array of strings. For null or empty input Gson returns null, and
        // getFileCells handles that case.
        String []files = gson.fromJson(mSchoolMessage.getEnclosure(), String[].class);

        // notice1 stays null unless one branch sets it. A board id of -1 shows the update time and
        // the publisher. Any other id shows a validity window, but only when both begin and end
        // are non-zero, and then the publish time.
        String notice1 = null, notice2;
        if (mSchoolMessage.getBoardId() == -1) {
            notice1 = String.format(getString(R.string.school_message_tips_time), mSchoolMessage.getUpdated_at());
            notice2 = String.format(getString(R.string.school_message_notice_teacher), mSchoolMessage.getPublisher());
        } else {
            if (mSchoolMessage.getBeginTime() != 0 &&
                    mSchoolMessage.getEndTime() != 0) {
                notice1 = String.format(getString(R.string.school_message_notice_valid_time),
                        DateUtils.TimeToDate(getString(R.string.ixtetec_server_timeform), mSchoolMessage.getBeginTime()),
                        DateUtils.TimeToDate(getString(R.string.ixtetec_server_timeform), mSchoolMessage.getEndTime()));
            }
            notice2 = String.format(getString(R.string.school_message_notice_publish_time), mSchoolMessage.getUpdated_at());
        }

        // A null notice1 hides its view instead of showing empty text.
        mBinding.tvNotice1.setVisibility(notice1 == null? View.GONE : View.VISIBLE);
        mBinding.tvNotice1.setText(notice1);
        mBinding.tvNotice2.setText(notice2);

        mAdapter = new RVBaseAdapter();
        List<SchoolMessageFileCell> cells = getFileCells(files);
        mBinding.rvFiles.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mBinding.rvFiles.setAdapter(mAdapter);
        // With no attachments, both the download label and the grid are hidden, and the adapter
        // stays empty.
        if (CollectionUtil.isEmpty(cells)) {
            mBinding.tvFileDownload.setVisibility(View.GONE);
            mBinding.rvFiles.setVisibility(View.GONE);
        } else {
            mAdapter.setCells(cells);
        }

        mViewModel.readSchoolMessage(mSchoolMessage.getMessageId());
        initObserver();
    }

    private void initObserver() {
        mViewModel.readSchoolMessageSuccess.observe(getViewLifecycleOwner(), success -> {
            if (success) {
                if (mCallback != null) {
                    mCallback.readSuccess();
                }
            }
        });
    }

    /**
     * Returns null rather than an empty list for a null or zero-length array. The caller checks
     * the result with CollectionUtil.isEmpty.
     */
    private List<SchoolMessageFileCell> getFileCells(String []files) {
        if (files == null || files.length == 0) {
            return null;
        }
        return Stream.of(files).map(file -> new SchoolMessageFileCell(this, file)).collect(Collectors.toList());
    }

    /**
     * Receives readSuccess only when the read request reports true.
     */
    public interface Callback {
        void readSuccess();
    }
}
