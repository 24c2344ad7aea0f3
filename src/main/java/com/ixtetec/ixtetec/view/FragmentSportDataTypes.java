/*
 * Shows a three-column grid of sport data types to pick from; its items and current selection come
 * from the view model's getInitData and getCurrentSelectedDataType. getInstance packs the launch
 * values into the fragment arguments. Tapping an item records it in the view model, then calls the
 * optional Callback and then the optional OnCloseListener. The close icon calls only
 * OnCloseListener.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentSportDataTypesBinding;
import com.ixtetec.ixtetec.logic.data.SportDataTypeData;
import com.ixtetec.ixtetec.logic.viewmodel.SportDataTypesViewModel;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.view.recyclerview.adapter.SportDataTypesAdapter;
import com.ixtetec.ixtetec.view.widget.SpacingItemDecoration;

import java.util.ArrayList;

public class FragmentSportDataTypes extends IxtetecViewModelFragment<FragmentSportDataTypesBinding, SportDataTypesViewModel> {
    private SportDataTypesAdapter mAdapter;
    /**
     * Optional; while it is null a pick is only recorded in the view model.
     */
    private Callback mCallback;
    private OnCloseListener mOnCloseListener;

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    /**
     * Each value is stored under the key string beside it, so renaming a key means changing
     * whatever reads the arguments under that key as well.
     */
    public static FragmentSportDataTypes getInstance(int staType, int entryDataType, boolean isHandringConnected, boolean isRunSpiritConnected, ArrayList<Integer> disableDataTypes) {
        FragmentSportDataTypes fragmentSportDataTypes = new FragmentSportDataTypes();
        Bundle bundle = new Bundle();
        bundle.putInt("entryDataType", entryDataType);
        bundle.putInt("staType", staType);
        bundle.putBoolean("isHandringConnected", isHandringConnected);
        bundle.putBoolean("isRunSpiritConnected", isRunSpiritConnected);
        bundle.putIntegerArrayList("disableDataTypes", disableDataTypes);
        fragmentSportDataTypes.setArguments(bundle);
        return fragmentSportDataTypes;
    }

    /**
     * Callers use getInstance so the arguments are set; the system also needs this public
     * no-arg constructor to recreate the fragment.
     */
    public FragmentSportDataTypes() {

    }

    /**
     * init wires the close icon before initRecyclerView builds the list.
     */
    @Override
    public void onViewInit() {
        init();
        initRecyclerView();
    }

    private void init() {
        mBinding.ivClose.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }

            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new SportDataTypesAdapter(getContext());
        mAdapter.addData(mViewModel.getInitData());
        // The selection is marked after addData, so the matching item is already in the adapter.
        mAdapter.changeSelectedItem(mViewModel.getCurrentSelectedDataType());
        // The view model is updated first, so it already holds the new type when the callback and
        // the close listener run.
        mAdapter.setOnItemClickListener(data -> {
            mViewModel.setCurrentSelectedDataType(data.dataType.value);
            if (mCallback != null) {
                mCallback.onBack(data);
            }
            if (mOnCloseListener != null) {
                mOnCloseListener.onClose();
            }
        });
        // Three columns; the decoration gets 24dp converted to pixels as its first spacing value
        // and 0 as its second.
        mBinding.rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mBinding.rv.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(mContext, 24.0F), 0));
        mBinding.rv.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_sport_data_types;
    }

    public interface Callback {
        void onBack(SportDataTypeData data);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
