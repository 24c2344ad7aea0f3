/*
 * Lists the followers of the user whose id comes in the arguments, with pull-to-refresh, paging
 * and a full-screen search. The base fragment calls the hooks here: onRecyclerViewInit starts the
 * first load and the observers, onPullRefresh and onLoadMore ask the view model for data, and
 * getToolbar builds the header with a back button and a search box. View model results arrive as
 * LiveData and are turned into AccountRelationCell rows by getCells. Those rows are delivered on
 * the main thread, either to the list adapter or to the search fragment.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutMyFansHeaderBinding;
import com.ixtetec.ixtetec.logic.data.AccountRelationData;
import com.ixtetec.ixtetec.logic.viewmodel.MyFansViewModel;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.AccountRelationCell;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class MyFansFragment extends IxtetecRVFragment<AccountRelationData, MyFansViewModel, RVLoadMoreCommonAdapter> {
    private LayoutMyFansHeaderBinding mLayoutMyFansHeaderBinding;
    /**
     * Created once in onRecyclerViewInit and reused on every tap of the search box; its search
     * callback forwards the typed key to the view model.
     */
    FullScreenSearchFragment<AccountRelationData> mFullScreenSearchFragment;

    public static MyFansFragment getInstance(long userId) {
        MyFansFragment myFollowFragment = new MyFansFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        myFollowFragment.setArguments(bundle);
        return myFollowFragment;
    }

    private long mUserId;
    private SocialCommonViewModel mSocialCommonViewModel;

    @Override
    public void onRecyclerViewInit() {
        // Reads the argument with no null check, so the fragment has to be created through
        // getInstance.
        mUserId = getArguments().getLong("userId");
        mFullScreenSearchFragment = new FullScreenSearchFragment<>();
        // The listener is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        mFullScreenSearchFragment.setOnSearchListener(searchKey -> {
            mViewModel.sendSearchMyFans(mUserId, searchKey);
            return Unit.INSTANCE;
        });
        // Obtained for the host activity and passed to every cell built in getCells.
        mSocialCommonViewModel = SocialCommonViewModel.Companion.getInstance(requireActivity());
        mViewModel.refresh(mUserId);
        initObserver();
    }

    @Override
    public void onPullRefresh() {
        // Clears the existing rows first so the refreshed data is not appended after the old rows.
        mAdapter.clear();
        mViewModel.refresh(mUserId);
    }

    @Override
    public void onLoadMore() {
        // No paging state is kept here; only the user id is passed to the view model.
        mViewModel.sendGetMyFans(mUserId);
    }

    public void initObserver() {
        mViewModel.getUserDataLiveData.observe(getViewLifecycleOwner(), userData -> {
            String userName;
            // When the viewed user's id matches the id the view model reports as its own, the
            // title uses a fixed string instead of the user name.
            if (userData.userId == mViewModel.getMyUserId()) {
                userName = "\u6211";
            } else {
                userName = userData.userName;
            }
            mLayoutMyFansHeaderBinding.uiHead.setTitle(getString(R.string.ixtetec_my_fans, userName));
        });

        // Each delivered list is appended, never replacing the rows, after the refresh state is
        // ended and the load-more footer is hidden; an empty list marks the end with the no-more
        // footer.
        mViewModel.getMyFansLiveData.observe(getViewLifecycleOwner(), data -> {
            getCells(data)
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(new SimpleObserver<List<ICell>>() {
                        @Override
                        public void onNext(List<ICell> iCells) {
                            setRefreshOK();
                            mAdapter.hideLoadMore();
                            mAdapter.addAll(iCells);
                            if (CollectionUtil.isEmpty(iCells)) {
                                mAdapter.showNoMore();
                            }
                        }
                    });
        });

        // Search results go only to the search fragment and leave the main list untouched.
        mViewModel.searchMyFansLiveData.observe(getViewLifecycleOwner(), datalist -> {
            getCells(datalist)
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(new SimpleObserver<List<ICell>>() {
                        @Override
                        public void onNext(List<ICell> iCells) {
                            mFullScreenSearchFragment.showCells(iCells);
                        }
                    });
        });
    }

    @Override
    public View getToolbar() {
        mLayoutMyFansHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_my_fans_header, null, false);
        // Only onBack does anything; taps on header items are ignored.
        mLayoutMyFansHeaderBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onClickItem(View view) {

            }

            @Override
            public void onBack() {
                goBack(false);
            }
        });

        mLayoutMyFansHeaderBinding.includeSearch.llSearch.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // Adds the same search fragment instance on each tap into the main fragment
                // container, with bottom slide and fade animations.
                AddFragmentWithAnim(R.id.actmain_fragments, mFullScreenSearchFragment, true,
                        R.anim.ixtetec_fragment_search_bottom_in,
                        R.anim.ixtetec_fragment_search_bottom_out,
                        R.anim.fade_in, R.anim.fade_out);
            }
        });

        return mLayoutMyFansHeaderBinding.getRoot();
    }

    @Override
    protected Observable<List<ICell>> getCells(List<AccountRelationData> data) {
        return Observable.create(emitter -> {
            List<ICell> models = new ArrayList<>();
            for (AccountRelationData follow : data) {
                models.add(new AccountRelationCell(this, mSocialCommonViewModel, follow, follow.getUserId()));
            }
            emitter.onNext(models);
        });
    }
}
