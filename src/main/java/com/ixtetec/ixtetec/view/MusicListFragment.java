/*
 * Shows one music station with its name, item count and cover image, a paged list of its items,
 * and a button that sets the station as the music for one sport type. The arguments carry the
 * sport type and a station id, and the id is looked up in LogicSport's station map when the view
 * is created. Scrolling to the end asks LogicSport for the next 30-item window. The reply comes
 * back through mSportListener, which hands the matching slice of the station's Items list to the
 * pull helper. That listener is registered in onActivityCreated and removed in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.recycler.UnitRecyclerPull;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentMusicListBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.recyclerview.adapter.MusicAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.Locale;

public class MusicListFragment extends IxtetecFragment {

    /**
     * Page size for both the pull helper and the request window; each paging offset is the page
     * index times this value.
     */
    private final int ONE_PAGE_SIZE = 30;
    private FragmentMusicListBinding mBinding;
    /**
     * Key into the sport setting map; it stays 1 when there are no arguments or no value was
     * given.
     */
    private int mStaType = 1;
    private AmeStation mAmeStation;
    private UnitRecyclerPull mUnitRecyclerPull;
    private MusicAdapter mMusicAdapter;
    /**
     * Last page index reported by the pull helper; the reply handler reads it to find where the
     * received items start in Items.
     */
    private int mCurrentPageIndex = 0;

    /**
     * Packs both values into the fragment arguments so onCreateView can read them back, including
     * after the system recreates the fragment.
     */
    public static MusicListFragment getInstance(int staType, String stationId) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("staType", staType);
        bundle.putString("stationId", stationId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_music_list, container, false);
        mView = mBinding.getRoot();

        Bundle bundle = getArguments();
        if (null != bundle) {
            mStaType = bundle.getInt("staType", 1);
            String stationId = bundle.getString("stationId", "");
            // Stays null if the id is not in the map or no arguments were set; paging, header,
            // image and button setup are then all skipped.
            mAmeStation = LogicMgr.Get(LogicSport.class).getAmeStations().get(stationId);
        }

        mMusicAdapter = new MusicAdapter(mContext.getApplication());
        mMusicAdapter.setAmeStation(mAmeStation);
        mMusicAdapter.setRecycleView(mBinding.rv);
        // Pull-up paging is driven by this helper, which reports page indexes to the listener
        // below.
        mUnitRecyclerPull = UnitRecyclerPull.Builder.create(mBinding.rv)
                .build(mMusicAdapter, false, true, 0, ONE_PAGE_SIZE);
        mUnitRecyclerPull.setOnPullUpListener(new UnitRecyclerPull.OnPullUpListener() {
            @Override
            public void onLoadMore(int currentPageIndex) {
                mCurrentPageIndex = currentPageIndex;
                if (null == mAmeStation)
                    return;
                // Requests the half-open window from index*30 to (index+1)*30; for page 2 that is
                // 60 to 90.
                LogicMgr.Get(LogicSport.class).SendGetAmeStation(mAmeStation.CategoryID, mAmeStation.CategoryCode, mCurrentPageIndex * ONE_PAGE_SIZE, (mCurrentPageIndex + 1) * ONE_PAGE_SIZE);
            }

        });

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a station, the header, button, image and LogicSport listener are all left unset.
        if (null == mAmeStation)
            return;

        String format = mContext.getResources().getString(R.string.ixtetec_music_item_count);

        mBinding.txName.setText(mAmeStation.Name);
        mBinding.txDesc.setText(String.format(Locale.getDefault(), format, mAmeStation.Total));

        // 适配按钮
        SportSetting data = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
        // The station counts as in use only when it is the first entry in this sport type's music
        // list; every other case leaves the button enabled.
        if (null != data && !data.musics.isEmpty() && data.musics.get(0).id.equals(mAmeStation.CategoryID)) {
            mBinding.btnUse.setText(R.string.ixtetec_music_item_used);
            mBinding.btnUse.setEnabled(false);
        } else {
            mBinding.btnUse.setText(R.string.ixtetec_music_item_use);
            mBinding.btnUse.setEnabled(true);
        }

        initListener();

        loadImage(0);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    /**
     * Tries the image entries in order starting from idx. An invalid URL, or a load callback with
     * a null bitmap, moves on to the next entry, and past the last entry the local default icon is
     * shown. For example, with two entries where the first fails to load and the second URL is
     * invalid, the calls go 0, 1, 2 and the icon is shown.
     */
    private void loadImage(final int idx) {
        if (idx >= mAmeStation.ImagePathMap.size()) {
            mBinding.ivImg.setImageResource(R.drawable.ixtetec_runoutdoor_music_icon);
            return;
        }

        String url = mAmeStation.ImagePathMap.get(idx).Value;
        if (StringUtil.isValid(url)) {
            VolleyHttp.loadImage(mBinding.ivImg, url, (bitmap) -> {
                if (null == bitmap) {
                    loadImage(idx + 1);
                }
            });
        } else {
            loadImage(idx + 1);
        }
    }

    private void initListener() {
        mBinding.ivBack.setOnClickListener((View v) -> {
            goBack(false);
        });

        // Replaces this sport type's music with the station as a type 0 entry, turns music on,
        // pushes the setting to LogicSport and shows the button as used. Nothing happens if there
        // is no setting for mStaType.
        mBinding.btnUse.setOnClickListener((View v)->{
            SportSetting data = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
            if (null == data)
                return;

            SportSetting.MusicData itemData = new SportSetting.MusicData();
            itemData.type = 0;
            itemData.id = mAmeStation.CategoryID;
            itemData.code = mAmeStation.CategoryCode;
            data.setMusic(itemData);
            data.music = true;

            LogicMgr.Get(LogicSport.class).UpdateSportSetting(data);

            mBinding.btnUse.setText(R.string.ixtetec_music_item_used);
            mBinding.btnUse.setEnabled(false);
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the AddListener call in onActivityCreated, which uses this same listener
        // object.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        mMusicAdapter.removeListener();
        super.onDestroyView();
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener(){
        @Override
        public void OnGetAmeStation(int httpErrCode, String msg, String CategoryID, int Count) {
            // Takes the reply's Count items from Items, starting at the current page's offset;
            // with page 1 and Count 12 that is indexes 30 to 42. The load counts as successful
            // only when httpErrCode is 0.
            mUnitRecyclerPull.loadMoreComplete(httpErrCode == 0,
                    mAmeStation.Items.subList(mCurrentPageIndex * ONE_PAGE_SIZE, mCurrentPageIndex * ONE_PAGE_SIZE + Count));
        }
    };
}
