/*
 * A scrolling page of routes of one of two kinds: routes near a location, or hot routes for the
 * location's city, loaded in numbered pages. For nearby routes, init asks LogicSport for nearby
 * ids. The listener then stores the ids, builds mRoutes from whatever route data is already cached
 * and requests the full data, and OnGetRouteData rebuilds the list once that data arrives. For hot
 * routes, init reverse-geocodes the location to a city code and fetches page 0 from LogicSport.
 * The adapter adds a trailing loading row, and each time that row is bound it tries to fetch the
 * next page. OnGetRouteDataHot replaces or inserts the page at the index it reports. init
 * registers the listener, and OnDestroy must be called to remove it.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UIRouteMorePager extends IxtetecRelativeLayout
{
    /**
     * Values for the type constructor argument; mType decides which request is sent and how the
     * adapter counts and finds rows.
     */
    public static final int Type_Nearby = 0;
    public static final int Type_Hot = 1;

    private ListView mViewList;

    private int  mType = Type_Nearby;
    /**
     * Nearby routes in the order of mIds, holding only ids whose data LogicSport could return.
     */
    private ArrayList<RunRouteData> mRoutes = new ArrayList<>();
    private ArrayList<Long> mIds = new ArrayList<>();
    /**
     * Hot routes grouped by page; a page's position in this list is the index passed to
     * GetRouteHotDatas.
     */
    private ArrayList<ArrayList<RunRouteData>> mRouteHots = new ArrayList<>();
    /**
     * When null, init sends neither the nearby request nor the geocode lookup, and the list stays
     * empty.
     */
    private LatLng mMyLocation = null;

    /**
     * In hot mode, whether getCount adds the trailing loading row.
     */
    private boolean mHasUpdate = false;
    /**
     * City code from reverse geocoding, with leading zeros stripped; it stays 0 if no lookup
     * succeeds.
     */
    private int   mCityCode = 0;

    public UIRouteMorePager(FragmentActivity context, IxtetecFragment owner, int type, LatLng latLng) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_route_more_pager, null);
        addView(mView);

        // mType and mMyLocation must be assigned before init, which reads both.
        mType = type;
        mMyLocation = latLng;

        findView();
        init();
    }

    private void findView() {
        mViewList = mView.findViewById(R.id.route_more_pager_listview);
    }
    private void init() {

        // The nearby ids arrive later in OnGetRouteDataNearby.
        if (mType == Type_Nearby && mMyLocation != null) {
            LogicMgr.Get(LogicSport.class).SendGetRouteNearby(mMyLocation);
        }
        else if (mType == Type_Hot && mMyLocation != null) {
            // The first attempt is the synchronous getFromLocation, which blocks the calling
            // thread until the geocode service answers.
            GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
            LatLonPoint latLonPoint = new LatLonPoint(mMyLocation.latitude, mMyLocation.longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1.0f, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            try {
                // Leading zeros are removed before parsing, so "010" becomes 10. An empty code
                // throws NumberFormatException, which the last catch ignores.
                mCityCode = Integer.valueOf(geocodeSearch.getFromLocation(query).getCityCode().replaceAll("^(0*)", ""));
                // The page index is the number of pages already held, here 0. A null result means
                // nothing is available yet, and the loading row will ask again later.
                ArrayList<Long> ids = LogicMgr.Get(LogicSport.class).GetRouteHotDatas(mCityCode, mRouteHots.size());
                if (ids != null) {
                    ArrayList<RunRouteData> datas = new ArrayList<>();
                    for (Long id : ids) {
                        RunRouteData route = LogicMgr.Get(LogicSport.class).GetRouteData(id);
                        if (route != null)
                            datas.add(route);
                    }
                    mRouteHots.add(datas);
                }
                // Setting this even when ids was null shows the loading row, whose getView call
                // retries the page fetch.
                mHasUpdate = true;

            } catch (AMapException exception) {
                // Synchronous lookup failed, fall back to the asynchronous one
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // Only codes 0 and 1000 are treated as success; any other code leaves the
                        // list without hot routes and without a loading row.
                        if (i == 0 ||
                                i == 1000) {// 返回结果成功或者失败的响应码。1000为成功，其他为失败（详细信息参见网站开发指南-实用工具-错误码对照表）

                            mCityCode = Integer.valueOf(regeocodeResult.getRegeocodeAddress().getCityCode().replaceAll("^(0*)", ""));
                            ArrayList<Long> ids = LogicMgr.Get(LogicSport.class).GetRouteHotDatas(mCityCode, mRouteHots.size());
                            if (ids != null) {
                                ArrayList<RunRouteData> datas = new ArrayList<>();
                                for (Long id : ids) {
                                    RunRouteData route = LogicMgr.Get(LogicSport.class).GetRouteData(id);
                                    if (route != null)
                                        datas.add(route);
                                }
                                mRouteHots.add(datas);
                            }
                            mHasUpdate = true;
                            // This callback runs after the adapter was set below, so the list has
                            // to be told about the new page.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                geocodeSearch.getFromLocationAsyn(query);
            } catch (NumberFormatException exception) {
                // No usable city code for this location, so no hot routes are requested
            }
        }

        // The adapter is attached after the synchronous lookup, so its first count already
        // includes any page loaded above.
        mViewList.setAdapter(mAdapter);

        // Registered with this view's toString as the key; the same listener object is passed to
        // RemoveListener in OnDestroy.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    /**
     * Must be called when the page is discarded, or LogicSport keeps calling back into this view.
     */
    public void OnDestroy() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        public int getCount() {
            if (mType == Type_Hot) {
                // One extra row for the loading indicator while more pages may follow
                int count = mHasUpdate ? 1 : 0;
                for (ArrayList<RunRouteData> datas : mRouteHots)
                    count += datas.size();
                return count;
            }
            else
                return mRoutes.size();
        }

        @Override
        public Object getItem(int i) {
            if (mType == Type_Hot) {
                // Walks the pages and subtracts each page's size. With pages of 10 and 4, i = 12
                // returns item 2 of the second page, and i = 14 falls past every page and returns
                // null, which marks the loading row.
                for (ArrayList<RunRouteData> datas : mRouteHots) {
                    if (i < datas.size())
                        return datas.get(i);
                    else
                        i -= datas.size();
                }
                return null;
            }
            else
                return i < mRoutes.size() ? mRoutes.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids are not stable across data changes.
            return i;
        }


        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {

            // Each row is a plain RelativeLayout holder, and its tag records which kind of child
            // it holds.
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }


            RelativeLayout parent = (RelativeLayout)convertView;
            String tag = (String) parent.getTag();

            RunRouteData data = (RunRouteData)getItem(i);
            if (data != null) {
                UIRouteMoreItem view = null;
                // Only a holder tagged "Item" has a UIRouteMoreItem as child 0 that can be reused;
                // any other holder is cleared and given a new item.
                if (tag == null || !tag.equals("Item")) {
                    view = new UIRouteMoreItem(mContext, mOwner);
                    parent.removeAllViews();
                    parent.addView(view);
                    parent.setTag("Item");
                }
                else
                    view = (UIRouteMoreItem)parent.getChildAt(0);

                view.Refresh(data, mMyLocation);
                view.setLastItem(i == getCount() - 1);
            }
            else if (mType == Type_Hot ){
                // Loading row: show the spinner and try to fetch the next page of hot routes
                if (tag == null || !tag.equals("Loading")) {
                    // Inflated against the list as parent for its layout params, but not attached,
                    // because the holder adds it.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, viewGroup, false);

                    final ImageView imageView = view.findViewById(R.id.course_loading_imageView);
                    imageView.setImageResource(R.drawable.ixtetec_round_spinner);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    // The spinner animation is started in a posted runnable, so it begins after
                    // the view has been added.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            animationDrawable.start();
                        }
                    });
                    parent.removeAllViews();
                    parent.addView(view);
                    parent.setTag("Loading");
                }
                // Every bind of the loading row asks for the page after the last one held. If ids
                // come back, the page is added and the refresh is posted, so the data change is
                // announced after getView returns rather than during it.
                ArrayList<Long> ids = LogicMgr.Get(LogicSport.class).GetRouteHotDatas(mCityCode, mRouteHots.size());
                if (ids != null) {
                    ArrayList<RunRouteData> datas = new ArrayList<>();
                    for (Long id : ids) {
                        RunRouteData route = LogicMgr.Get(LogicSport.class).GetRouteData(id);
                        if (route != null)
                            datas.add(route);
                    }
                    mRouteHots.add(datas);
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }


            return parent;
        }
    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void OnGetRouteData(int code, String error) {
            // A non-zero code shows the error as a tip, only when it is not empty, and changes
            // nothing else.
            if (code != 0) {
                if (error != null && !error.equals(""))
                    Tips.show(mContext, error);
                return;
            }

            // Only the nearby page rebuilds here; the hot page ignores this callback.
            if (mIds == null || mType != Type_Nearby)
                return;
            // Rebuilt from the stored ids, so routes whose details have just arrived now appear,
            // in id order.
            mRoutes.clear();
            for (Long id : mIds) {
                RunRouteData route = LogicMgr.Get(LogicSport.class).GetRouteData(id);
                if (route != null)
                    mRoutes.add(route);
            }

            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void OnGetRouteDataNearby(int code, String error, ArrayList<Long> ids) {
            // The type check comes first, so a hot page shows no nearby errors.
            if (mType != Type_Nearby)
                return;
            if (code != 0) {
                if (error != null && !error.equals(""))
                    Tips.show(mContext, error);
                return;
            }

            // The ids are copied into mIds so that OnGetRouteData can rebuild mRoutes later.
            mIds.clear();
            mIds.addAll(ids);
            mRoutes.clear();
            for (Long id : mIds) {
                RunRouteData route = LogicMgr.Get(LogicSport.class).GetRouteData(id);
                if (route != null)
                    mRoutes.add(route);
            }

            mAdapter.notifyDataSetChanged();

            // Asks for full data for every id; the answer comes back through OnGetRouteData, which
            // fills mRoutes again.
            LogicMgr.Get(LogicSport.class).RequestRouteDatas(ids);
        }

        @Override
        public void OnGetRouteDataHot(int code, int idx, ArrayList<Long> ids) {
            if (mType != Type_Hot)
                return;
            // On failure the loading row is hidden and, 2000 ms later, shown again; binding it
            // again triggers another fetch.
            if (code != 0) {
                // Hide the loading row for a while, then allow another attempt
                mHasUpdate = false;
                mAdapter.notifyDataSetChanged();
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasUpdate = true;
                        mAdapter.notifyDataSetChanged();
                    }
                }, 2000);
                return;
            }
            else  if (idx < mRouteHots.size())
                mRouteHots.remove(idx);
            else if (ids.isEmpty()) {
                mHasUpdate = false;
                mAdapter.notifyDataSetChanged();
                return;
            }

            // Ids with no cached data are skipped, so a page can be shorter than ids.
            ArrayList<RunRouteData> datas = new ArrayList<>();
            for (Long id : ids) {
                RunRouteData route = LogicMgr.Get(LogicSport.class).GetRouteData(id);
                if (route != null)
                    datas.add(route);
            }
            // When idx equals the current page count, for example 2 with two pages held, the page
            // is appended at the end.
            mRouteHots.add(idx, datas);

            mAdapter.notifyDataSetChanged();
        }
    };

}
