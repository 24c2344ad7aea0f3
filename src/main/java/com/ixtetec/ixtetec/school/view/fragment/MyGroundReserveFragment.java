/*
 * Lists the user's ground reservations. The view model is asked to load them, and each
 * groundReservesLiveData emission appends cells to the adapter, while a cleanGroundReserves
 * emission empties it. An incoming event with code 1048577 clears the list and loads it again. A
 * cell's callback opens UploadSportPhotoFragment for that reservation in the actmain_fragments
 * container.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentMyGroundReserveBinding;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.ItemReserveOfMineCell;
import com.ixtetec.ixtetec.school.viewmodel.MyGroundReserveViewModel;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.recyclerview.adapter.MyGroundReserveAdapter;

import java.util.List;

/**
 * module：我的场地预约详情页
 */
public class MyGroundReserveFragment extends IxtetecViewModelFragment<FragmentMyGroundReserveBinding, MyGroundReserveViewModel> {
    private MyGroundReserveAdapter mAdapter;

    @Override
    public void onViewInit() {
        mBinding.uiHead.setTitle(getResources().getString(R.string.ground_reserve_of_mine));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });
        mAdapter = new MyGroundReserveAdapter();
        mBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rv.setAdapter(mAdapter);

        // The load is started before the observers are attached. LiveData still delivers its
        // latest value to an observer once it becomes active, so a result that arrives early is
        // not lost.
        mViewModel.getMyReserve();
        initObserver();
    }

    private void initObserver() {
        mViewModel.groundReservesLiveData.observe(getViewLifecycleOwner(), value -> {
            // addAll appends rather than replaces, so a reload must be preceded by a clear or the
            // rows would be duplicated.
            mAdapter.addAll(getCells(value));
        });
        mViewModel.cleanGroundReserves.observe(getViewLifecycleOwner(), value -> {
            mAdapter.clear();
        });
    }

    private List<ItemReserveOfMineCell> getCells(List<SportGroundReserveData> reserves) {
        return Stream.of(reserves).map(value -> new ItemReserveOfMineCell(this, value, m -> {
            AddFragment(R.id.actmain_fragments, UploadSportPhotoFragment.getInstance(m));
        })).collect(Collectors.toList());
    }

    @Override
    public <T> void receiveEvent(Event<T> event) {
        // The clear is requested before the new load so the cleanGroundReserves emission empties
        // the adapter before the fresh rows are appended.
        if (event.getEventCode() == 1048577) {
            mViewModel.cleanMyReserve();
            mViewModel.getMyReserve();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_my_ground_reserve;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
