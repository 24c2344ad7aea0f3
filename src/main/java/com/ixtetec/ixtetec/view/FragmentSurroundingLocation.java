/*
 * Lets the user pick a location to show: it loads nearby places through the view model, lists
 * them, and on a tap hands a display name and the chosen item to the Callback before going back.
 * Typing in the search box reruns the search after a 500 ms delay, and each result posted to
 * locations replaces the list.
 */
package com.ixtetec.ixtetec.view;

import android.text.Editable;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.PoiItem;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentSurroundingLocationBinding;
import com.ixtetec.ixtetec.logic.viewmodel.SurroundingLocationViewModel;
import com.ixtetec.ixtetec.other.listener.SimpleTextWatcher;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.recyclerview.adapter.SurroundingLocationAdapter;

public class FragmentSurroundingLocation extends IxtetecViewModelFragment<IxtetecFragmentSurroundingLocationBinding, SurroundingLocationViewModel>  {
    /**
     * Receives the choice; set only through the constructor.
     */
    private Callback mCallback;
    private String mCurrentLocation;
    private SurroundingLocationAdapter mAdapter;

    public FragmentSurroundingLocation(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onViewInit() {
        if(mViewModel.getBundle() != null){
            mCurrentLocation = mViewModel.getBundle().getString("locationName");
        }
        // A missing or empty name falls back to the don't-show-position text, which the adapter
        // receives as the current choice.
        if(mCurrentLocation == null || mCurrentLocation.isEmpty()){
            mCurrentLocation = getString(R.string.ixtetec_surrounding_location_dont_show_position);
        }

        StatusUtils.setStatusFontColor(mContext, true);
        mBinding.uiHead.setTitle(getString(R.string.ixtetec_surrounding_location_title));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.SimpleOnClickButtonListener(){
            @Override
            public void onBack() {
                goBack(false);
            }
        });

        mAdapter = new SurroundingLocationAdapter(mContext);
        mAdapter.setListener(item -> {
            // Type 1 returns the don't-show text, type 2 the city and type 3 "city,title" from the
            // place; any other type calls nothing but still goes back.
            if(item.type == 1){
                mCallback.onBack(getString(R.string.ixtetec_surrounding_location_dont_show_position), item);
            }else if(item.type == 2){
                mCallback.onBack(item.city, item);
            }else if(item.type == 3){
                PoiItem poiItem = item.poiItem;
                mCallback.onBack(String.format("%s,%s", poiItem.getCityName(), poiItem.getTitle()), item);
            }
            goBack(false);
        });
        mBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rv.setAdapter(mAdapter);
        mBinding.etSearch.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                mViewModel.delaySearch(mContext, s.toString(), 500L);
            }
        });
        initObserver();

        // The loading dialog opened here is closed by the locations observer, so it stays until
        // the first result arrives.
        Loading.show(mContext);
        mViewModel.searchAroundAddress(mContext, "", 1000);
    }
    private void initObserver() {
        // Observed with the fragment as owner; the adapter is cleared first so each result
        // replaces the list instead of extending it.
        mViewModel.locations.observe(this, poiItems -> {
            mAdapter.clear();
            mAdapter.setData(poiItems, mCurrentLocation);
            Loading.close();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ixtetec_fragment_surrounding_location;
    }

    public interface Callback {
        void onBack(String name, SurroundingLocationAdapter.Data item);
    }
}
