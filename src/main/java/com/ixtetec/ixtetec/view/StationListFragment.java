/*
 * Shows a paged list of radio stations for one sport type, using stations that LogicSport fetches
 * and caches in a map. init registers mSportListener, and each OnGetAmeStations callback feeds the
 * reported page size into updateData. Pull-up loading works out the next page from how many
 * stations are already held and asks LogicSport for 15 more. The right title button clears the
 * music choice for this sport type and saves it. The listener is removed in onDestroyView, and the
 * adapter's listener is released in onDestroy.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.recycler.UnitRecyclerPull;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentMusicBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.view.recyclerview.adapter.StationAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*********************************
 * @Description: 选电台菜单
 ********************************/
public class StationListFragment extends IxtetecFragment {
    /**
     * Page size used both for requests and to decide whether a returned page was the last.
     */
    private final int ONE_PAGE_SIZE = 15;
    private FragmentMusicBinding mBinding;
    private int mCurrentPageIndex;
    private StationAdapter mStationAdapter;
    private UnitRecyclerPull mUnitRecyclerPull;
    private LogicSport.Listener mSportListener;
    /**
     * Sport type from the arguments; 1 is used when no argument is given.
     */
    private int mStaType = 1;
    private List<AmeStation> mStations = new ArrayList<>();

    /**
     * Passes the sport type through the arguments so onCreateView can read it back.
     */
    public static StationListFragment getInstance(int staType) {
        StationListFragment fragment = new StationListFragment();
        Bundle arg = new Bundle();
        arg.putInt("staType", staType);
        fragment.setArguments(arg);
        return fragment;
    }

    public StationListFragment() {
        // Built in the constructor so the same listener instance is added in init and removed in
        // onDestroyView.
        mSportListener = new LogicSport.Listener() {
            //收到电台列表数据回调
            @Override
            public void OnGetAmeStations(int code, String msg, int size) {
                // The result code is not checked, so size is used whatever the request returned.
                updateData(size);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_music, container, false);
        mView = mBinding.getRoot();

        Bundle bundle = getArguments();
        if (null != bundle) {
            mStaType = bundle.getInt("staType", 1);
        }

        init();
        initRecyclerView();
        return mView;
    }

    private void init() {
        // Keyed by this fragment's toString value; it must be removed again in onDestroyView.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
        mBinding.uiHead.addRightItemWithImageId(R.drawable.ixtetec_sport_music_close, 0, R.color.ixtetec_text_dark);
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View view) {
                // Looks up this sport type's settings; when none exist the screen just closes
                // without saving.
                SportSetting sportSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
                if (null == sportSetting) {
                    goBack(false);
                    return;
                }
                // Clears both the music object and the music flag before saving through
                // LogicSport.
                sportSetting.setMusic(null);
                sportSetting.music = false;
                LogicMgr.Get(LogicSport.class).UpdateSportSetting(sportSetting);
                goBack(false);
            }
        });
        // Types 2 and 3 get walking and cycling titles; every other value falls back to the
        // running title.
        switch (mStaType) {
            case 2://步行
                mBinding.uiHead.setTitle(mContext.getResources().getString(R.string.ixtetec_music_title_walk));
                break;
            case 3://骑行
                mBinding.uiHead.setTitle(mContext.getResources().getString(R.string.ixtetec_music_title_bike));
                break;
            default://跑步
                mBinding.uiHead.setTitle(mContext.getResources().getString(R.string.ixtetec_music_title_run));
                break;
        }
    }

    private void initRecyclerView() {
        // The adapter is kept across view recreation, so the loading header is added only on first
        // creation.
        if (null == mStationAdapter) {
            mStationAdapter = new StationAdapter(this, mStaType);
            View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, null, false);
            ImageView loadImage = view.findViewById(R.id.course_loading_imageView);
            loadImage.setImageResource(R.drawable.ixtetec_round_spinner);
            final AnimationDrawable animationDrawable = (AnimationDrawable) loadImage.getDrawable();
            // Started in a posted runnable so the animation begins on a later pass of the UI loop,
            // after the image is laid out.
            loadImage.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
            mStationAdapter.addHeadView(view);
        }
        mStationAdapter.setRecycleView(mBinding.rv, false);

        mUnitRecyclerPull = UnitRecyclerPull.Builder.create(mBinding.rv).build(mStationAdapter, false, true, 0, ONE_PAGE_SIZE);
        mUnitRecyclerPull.setOnPullUpListener(new UnitRecyclerPull.OnPullUpListener() {
            @Override
            public void onLoadMore(int pageIndex) {
                // Ignores pageIndex and derives the page from the stations held: with 30 stations
                // the page is 2 and the request covers 30 to 45.
                mCurrentPageIndex = mStations.size() / ONE_PAGE_SIZE;
                LogicMgr.Get(LogicSport.class).SendGetAmeStations(mCurrentPageIndex * ONE_PAGE_SIZE, (mCurrentPageIndex + 1) * ONE_PAGE_SIZE);
            }
        });
        firstInitData();
    }

    //首次显示界面时填充数据
    private void firstInitData() {
        // An empty cache triggers the first request for stations 0 to 15; otherwise the cached
        // stations are shown at once.
        if (CollectionUtil.isEmpty(LogicMgr.Get(LogicSport.class).getAmeStations())) {
            LogicMgr.Get(LogicSport.class).SendGetAmeStations(0, ONE_PAGE_SIZE);
        } else {
            updateData(-1);
        }
    }

    private void updateData(int size) {
        // The first data to arrive removes the loading spinner header.
        if (mStationAdapter.getHeadCount() > 0) {
            mStationAdapter.removeHeadView(0);
        }
        Map<String, AmeStation> tempMap = LogicMgr.Get(LogicSport.class).getAmeStations();
        // Rebuilds the list from all cached stations, so the newest page ends up at the tail.
        mStations = new ArrayList<>(tempMap.values());

        // A size of -1 marks a full load from the cache, passing the whole list.
        if (size == -1) {
            mUnitRecyclerPull.loadMoreComplete(true, mStations);
            return;
        }
        // Takes the last size entries as the new page; with 20 stations and a size of 5 this is
        // entries 15 to 20.
        List<AmeStation> items = mStations.subList(mStations.size() - size, mStations.size());
        if (null != mUnitRecyclerPull) {
            // 不足一页时表示没有更多数据
            if (size == ONE_PAGE_SIZE) {
                mUnitRecyclerPull.loadMoreComplete(true, items);
            } else {
                // A short page such as 5 is passed with an extra true flag, which the existing
                // comment above describes as no more data.
                mUnitRecyclerPull.loadMoreComplete(true, items, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the AddListener in init so callbacks stop once the view is gone.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The adapter outlives a view (initRecyclerView keeps it), so it lets go with the fragment.
        if (null != mStationAdapter) mStationAdapter.removeListener();
        super.onDestroy();
    }
}
