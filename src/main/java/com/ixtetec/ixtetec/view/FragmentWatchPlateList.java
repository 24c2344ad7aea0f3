/*
 * Shows a 4-column grid of entries that the view model loads, with a connection-state view above
 * it, and a loading tip that stays up until the list arrives. onActivityCreated sets up the title
 * and grid, starts the load, then registers observers bound to the view lifecycle. Device data
 * builds the connection view, a bluetooth login re-runs its connect setup, and device info and
 * install results mark the installed entry in the adapter. The connection view's callback dims the
 * grid at 0.3 alpha on a gray background while unbound and restores it once bound.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentWatchPlateListBinding;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.viewmodel.WatchPlateViewModel;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.recyclerview.adapter.WatchPlateAdapter;
import com.ixtetec.ixtetec.view.widget.SpacingItemDecoration;

public class FragmentWatchPlateList extends IxtetecViewModelFragment<IxtetecFragmentWatchPlateListBinding, WatchPlateViewModel> {

    private final int SPAN_COUNT = 4;
    private WatchPlateAdapter mWatchPlateAdapter;
    private UIBraceletConnectState mUIBraceletConnectState;

    /**
     * Stores the device info under "deviceInfoData" in the fragment's arguments.
     */
    public static FragmentWatchPlateList newInstance(DeviceInfoData info) {
        FragmentWatchPlateList fragment = new FragmentWatchPlateList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfoData", info);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewInit() {
        StatusUtils.setStatusFontColor(getActivity(), true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ixtetec_fragment_watch_plate_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBinding.layoutTitle.back(this).setTitle(mContext.getResources().getString(R.string.ixtetec_watch_list_title));
        mWatchPlateAdapter = new WatchPlateAdapter();
        mBinding.rv.setLayoutManager(new GridLayoutManager(mContext,SPAN_COUNT));
        mBinding.rv.setAdapter(mWatchPlateAdapter);
        // Adds 16 dp of spacing, converted to pixels for this screen, as both arguments of the
        // grid's spacing.
        mBinding.rv.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(mContext,16),DensityUtil.dip2px(mContext,16)));
        // Closed by the observer that receives the entry list.
        Loading.show(mContext);
        mViewModel.getDatas();
        initObserver();
    }

    private void initObserver() {
        mViewModel.deviceDataLiveData.observe(getViewLifecycleOwner(),deviceDataLiveData ->{
            // The connect view is built for the device's type id, and each emission adds a new
            // view to the container.
            mUIBraceletConnectState = new UIBraceletConnectState(mContext, this,deviceDataLiveData.typeId);
            mUIBraceletConnectState.setCallBack(mOnBraceletCallback);
            mUIBraceletConnectState.initBraceletConnect();
            mBinding.braceletBindView.addView(mUIBraceletConnectState);
        });

        mViewModel.onBtLoginLiveData.observe(getViewLifecycleOwner(),code ->{
            if(null!=mUIBraceletConnectState){
                // A bluetooth login re-runs the connect setup only if the connect view has been
                // built.
                mUIBraceletConnectState.initBraceletConnect();
            }
        });

        mViewModel.userDeviceInfoLiveData.observe(getViewLifecycleOwner(),info ->{
            mWatchPlateAdapter.setCurrentInstalledResId(info.resId);
        });

        mViewModel.deviceFlashDatasLiveData.observe(getViewLifecycleOwner(),list ->{
            mWatchPlateAdapter.setData(list);
            Loading.close();
        });

        // Index 2 holds the installed id and index 3 the type; type 2 updates the marked entry,
        // and any other type only redraws the grid.
        mViewModel.onInstalledLiveData.observe(getViewLifecycleOwner(), objects -> {
            String resPath = (String) objects[0];
            int resId = (int) objects[1];
            int installedResId = (int) objects[2];
            int type = (int) objects[3];
            if(type == 2){
                mWatchPlateAdapter.setCurrentInstalledResId(installedResId);
            }else {
                mWatchPlateAdapter.notifyDataChange();
            }
        });
    }

    private final UIBraceletConnectState.CallBack mOnBraceletCallback = new UIBraceletConnectState.CallBack() {
        @Override
        public void braceletBindSuccess() {
            // Once bound, the grid is clear and fully opaque again.
            mBinding.rv.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mBinding.rv.setAlpha(1f);
        }

        @Override
        public void braceletBindDis() {
            mBinding.rv.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mBinding.rv.setAlpha(0.3f);
        }
    };
}
