/*
 * Runs place searches through a GaodeMapHelper and publishes each result to locations as a list
 * ready for the adapter. Both search methods build the same list: a type-1 row with no data for
 * the current address, a type-2 row holding the city name, then one type-3 row per returned
 * PoiItem. delaySearch debounces typed keywords by sleeping on a background thread and then
 * searching only the newest one. currentCityName lives across searches, so a search with no
 * results keeps the last known city. Each result closes the Loading dialog.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixtetec.ixtetec.other.map.GaodeMapHelper;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.view.recyclerview.adapter.SurroundingLocationAdapter;

import java.util.ArrayList;
import java.util.List;

public class SurroundingLocationViewModel extends BaseViewModel {

    private String currentCityName;
    private GaodeMapHelper mGaodeMapHelper;

    /**
     * 当前搜索的地址
     */
    public MutableLiveData<List<SurroundingLocationAdapter.Data>> locations = new MutableLiveData<>();

    /**
     * Holds at most one pending keyword, the newest passed to delaySearch, until a woken thread
     * consumes it.
     */
    private ArrayList<String> mKeyWords;
    public void delaySearch(Context context, String keyWord, final long time) {
        if (mKeyWords == null) {
            mKeyWords = new ArrayList<>();
        }
        // Replaces the pending keyword instead of queueing it: three fast calls with "a", "ab" and
        // "abc" leave only "abc" in the list.
        synchronized (mKeyWords) {
            if (mKeyWords.size() > 0) {
                mKeyWords.remove(0);
            }
            mKeyWords.add(keyWord);
        }
        Thread thread = new Thread(() -> {
            // The lock on the view model makes the sleeping threads run one after another. The
            // first to wake searches whatever keyword is newest and clears the list. A later
            // thread finds it empty and skips the search unless another call has added a keyword
            // meanwhile.
            synchronized (SurroundingLocationViewModel.this) {
                try {
                    Thread.sleep(time);
                    synchronized (mKeyWords) {
                        if (mKeyWords.size() > 0) {
                            searchAddress(context, mKeyWords.get(0));
                            mKeyWords.clear();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    /**
     * The helper is built from the first context passed in; later calls reuse it whatever context
     * they pass.
     */
    public void searchAddress(Context context, String keyWord) {
        if (mGaodeMapHelper == null) {
            mGaodeMapHelper = new GaodeMapHelper(context);
        }
        mGaodeMapHelper.searchAddress(keyWord, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                //获取当前物理地址
                List<SurroundingLocationAdapter.Data> dataList = new ArrayList<>();
                SurroundingLocationAdapter.Data address = new SurroundingLocationAdapter.Data();
                address.type = 1;
                dataList.add(address);


                //获取当前地址城市
                SurroundingLocationAdapter.Data city = new SurroundingLocationAdapter.Data();
                city.type = 2;
                // Takes the first POI's city when there are results, otherwise keeps the previous
                // name, which is null until some search has returned a POI.
                currentCityName = poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty() ? currentCityName : poiResult.getPois().get(0).getCityName();
                city.city = currentCityName;
                dataList.add(city);

                //当前城市物理地址
                if (poiResult != null && poiResult.getPois() != null) {
                    for (PoiItem res : poiResult.getPois()) {
                        SurroundingLocationAdapter.Data data = new SurroundingLocationAdapter.Data();
                        data.type = 3;
                        data.city = res.getCityName();
                        data.poiItem = res;
                        dataList.add(data);
                    }
                }
                // postValue may be called from any thread, which matters because delaySearch
                // starts searches off the main thread.
                locations.postValue(dataList);
                Loading.close();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

        });
    }


    /**
     * Same list layout as searchAddress, but asks the helper for a search around a point, passing
     * an empty second argument and the caller's model.
     */
    public void searchAroundAddress(Context context, String keyWord, int model) {
        if (mGaodeMapHelper == null) {
            mGaodeMapHelper = new GaodeMapHelper(context);
        }
        mGaodeMapHelper.searchAroundAddress(keyWord, "", model, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                //获取当前物理地址
                List<SurroundingLocationAdapter.Data> dataList = new ArrayList<>();
                SurroundingLocationAdapter.Data address = new SurroundingLocationAdapter.Data();
                address.type = 1;
                dataList.add(address);

                //获取当前地址城市
                SurroundingLocationAdapter.Data city = new SurroundingLocationAdapter.Data();
                city.type = 2;
                currentCityName = poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty() ? currentCityName : poiResult.getPois().get(0).getCityName();
                city.city = currentCityName;
                dataList.add(city);

                //当前城市物理地址
                if (poiResult != null && poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
                    for (PoiItem res : poiResult.getPois()) {
                        SurroundingLocationAdapter.Data data = new SurroundingLocationAdapter.Data();
                        data.type = 3;
                        data.city = res.getCityName();
                        data.poiItem = res;
                        dataList.add(data);
                    }
                }

                locations.postValue(dataList);
                Loading.close();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

        });
    }
}
