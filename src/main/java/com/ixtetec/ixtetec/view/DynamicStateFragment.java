/*
 * Shows a scrolling grid of user dailies in one of four modes (own list, a personal page, followed
 * users, or a sport group) and keeps it in step with read counts, follow state, pinning and
 * deletion. Arguments read in onViewInit pick the mode; onRecyclerViewInit sets up the list,
 * registers observers and starts firstLoad. Requests go through onLoadMore to the view model,
 * whose LiveData results reach loadDailies, where getCells turns each daily into a header cell,
 * optional image or video cells and a bottom cell. Pin and delete results are posted as events and
 * applied to the adapter in receiveEvent by locating every cell of the affected daily.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.util.UtilNetwork;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.handler.RecyclerViewVideoAutoPlayHandler;
import com.ixtetec.ixtetec.logic.data.AccountRelationData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateDetailViewModel;
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateViewModel;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.other.listener.OnPullDownStateChangedListener;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecDynamicImageViewer;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecDynamicVideoViewer;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.adapter.DynamicStateAdapter;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateBottomCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateHeaderCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateImageCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateSingleTextCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateVideoCell;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.widget.ViewTypeSpacingItemDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DynamicStateFragment extends IxtetecRVFragment<DailyData, DynamicStateViewModel, DynamicStateAdapter> {
    public static final int SHOW_TYPE_NORMAL = 1; // 正常模式
    public static final int SHOW_TYPE_PERSONAL_PAGE = 2; // 个人页模式
    public static final int SHOW_TYPE_SOCIAL = 3; // 社交模式
    public static final int SHOW_TYPE_SPORT_GROUP = 4; // 运动团列表

    /**
     * Chooses the request in onLoadMore, the observed LiveData, the toolbar, the owner fragment
     * and whether the title cell is built.
     */
    private int mShowType = SHOW_TYPE_NORMAL; // 显示模式
    /**
     * Overwritten in onViewInit by Bundle.getLong, which returns 0 when the key is absent, as it
     * is for the sport-group factory.
     */
    private long mUserId = -1; // userId
    /**
     * Likewise ends up 0, not -1, for fragments built by getInstance.
     */
    private long mSportGroupId = -1; // 运动团Id
    private boolean mIsShowFollowButton;
    private boolean mIsShowItemMore;
    private boolean mIsShowComment;

    private SocialCommonViewModel mSocialCommonViewModel;

    /**
     * Reset in onViewInit and onPullRefresh so the next load builds the title cell again.
     */
    private boolean mIsLoadDynamicStateSingleTextCell = false; // 是否已经加载过动态标题（SingleText） ，注意：加载一次就行

    private RecyclerViewVideoAutoPlayHandler mRecyclerViewVideoAutoPlayHandler;

    /**
     * Optional; told after each scroll settles whether the list is at its top.
     */
    public OnPullDownStateChangedListener onPullDownStateChangedListener;

    /**
     * Must be set before onRecyclerViewInit runs, because it is only read there.
     */
    public boolean removeRefreshView = false;

    public static DynamicStateFragment getInstance(int showType, boolean isShowItemMore, boolean isShowComment, boolean isShowFollowButton, long userId) {
        DynamicStateFragment dynamicStateFragment = new DynamicStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putLong("userId", userId);
        bundle.putBoolean("isShowItemMore", isShowItemMore);
        bundle.putBoolean("isShowComment", isShowComment);
        bundle.putBoolean("isShowFollowButton", isShowFollowButton);
        dynamicStateFragment.setArguments(bundle);
        return dynamicStateFragment;
    }

    /**
     * Fixes the mode to sport group, hides the item-more option and shows comments; no userId is
     * stored, so mUserId becomes 0.
     */
    public static DynamicStateFragment getInstanceFromSportGroup(long sportGroupId, boolean isShowFollowButton) {
        DynamicStateFragment dynamicStateFragment = new DynamicStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showType", SHOW_TYPE_SPORT_GROUP);
        bundle.putLong("sportGroupId", sportGroupId);
        bundle.putBoolean("isShowItemMore", false);
        bundle.putBoolean("isShowComment", true);
        bundle.putBoolean("isShowFollowButton", isShowFollowButton);
        dynamicStateFragment.setArguments(bundle);
        return dynamicStateFragment;
    }

    @Override
    public void onViewInit() {
        mViewModel = new DynamicStateViewModel();
        mSocialCommonViewModel = SocialCommonViewModel.Companion.getInstance(requireActivity());

        // 获取参数
        mShowType = getArguments().getInt("showType");
        mUserId = getArguments().getLong("userId");
        mIsShowItemMore = getArguments().getBoolean("isShowItemMore");
        mIsShowComment = getArguments().getBoolean("isShowComment");
        mIsShowFollowButton = getArguments().getBoolean("isShowFollowButton");
        // Only sport-group fragments store this key, so other modes read 0 here.
        mSportGroupId = getArguments().getLong("sportGroupId");

        mIsLoadDynamicStateSingleTextCell = false;
    }

    @Override
    public void onRecyclerViewInit() {
        // 设置SwipeRefreshLayout是否可用
        if (mShowType == SHOW_TYPE_NORMAL) {
            mBinding.ixtetecRefreshView.setEnabled(true);
        } else if (mShowType == SHOW_TYPE_PERSONAL_PAGE) {
            // A personal page is embedded in another screen, so pull-to-refresh is switched off
            // there.
            mBinding.ixtetecRefreshView.setEnabled(false); // 设置SwipeRefreshLayout不可用
            putRecyclerViewToRoot();
        } else if (mShowType == SHOW_TYPE_SOCIAL) {
            mBinding.ixtetecRefreshView.setEnabled(true);
        }
        // Applies in any mode, so a caller can drop the refresh view even where it was just
        // enabled.
        if (removeRefreshView) {
            putRecyclerViewToRoot();
        }

        mRecyclerView.setHasFixedSize(false);// item 大小不固定
        // Keeps up to 50 off-screen items bound, so scrolling back over media cells need not
        // rebind them.
        mRecyclerView.setItemViewCacheSize(50);

        // A private pool, so view holders are not shared with other lists.
        RecyclerView.RecycledViewPool itemPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(itemPool);

        //设置item之间的间隔
        int spacingInPixels = DensityUtil.dip2px(mContext, 4);
        int sideSpacingInPixels = DensityUtil.dip2px(mContext, 16);
        // The spacing is applied only to image and video item layouts, which are the ones laid out
        // side by side in the grid.
        mRecyclerView.addItemDecoration(new ViewTypeSpacingItemDecoration(new int[]{R.layout.item_dynamic_state_image, R.layout.item_dynamic_state_video}, spacingInPixels, sideSpacingInPixels));

        // Observers are registered before firstLoad, so the first response is not missed.
        initObserver();
        handleScrollListener();

        // The error view's retry runs the same network check and load again.
        mAdapter.setOnNetErrorRetry(this::firstLoad);
        firstLoad();
    }

    private void firstLoad(){ // 首次加载页面
        // Without a connection no request is sent; the adapter shows the network error until
        // retry.
        if (UtilNetwork.isNetworkConnected(mContext)) {
            mAdapter.showLoading();
            onLoadMore();
        }else {
            mAdapter.showNetError();
        }
    }

    private void handleVideoAutoPlay() {
        mRecyclerViewVideoAutoPlayHandler = new RecyclerViewVideoAutoPlayHandler();
        mRecyclerViewVideoAutoPlayHandler.attachRecyclerView(mRecyclerView, R.layout.item_dynamic_state_video);
    }

    private void handleScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reports only once scrolling stops; canScrollVertically(-1) is false at the top,
                // so true is passed when the list is scrolled fully up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && onPullDownStateChangedListener != null) {
                    onPullDownStateChangedListener.onPullDownStateChanged(!recyclerView.canScrollVertically(-1));
                }
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManger() {
        // Six spans; header, media and bottom cells all share this one grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        return gridLayoutManager;
    }

    @Override
    public void onPullRefresh() {
        // Cleared first so the rebuilt first batch gets its title cell again on a personal page.
        mIsLoadDynamicStateSingleTextCell = false;

        // 删除数据
        mViewModel.clear();

        // 请求数据中
        onLoadMore();
    }

    /**
     * Used both for the first page and for later pages; in the first two modes it only asks for
     * user data, and the observer of getUserDataLiveData then requests the dailies with the
     * returned userId.
     */
    @Override
    public void onLoadMore() {
        if (mShowType == SHOW_TYPE_NORMAL || mShowType == SHOW_TYPE_PERSONAL_PAGE) { // 我自己和他人个人页的动态列表
            mViewModel.sendGetUserData(mUserId);
        } else if (mShowType == SHOW_TYPE_SPORT_GROUP) {
            mViewModel.sendGetSportGroupDailies(mSportGroupId);
        } else { // 关注用户的动态
            mViewModel.sendGetUserFollowDailies();
        }
    }

    @Override
    public View getToolbar() {
        // Only the standalone own-list mode has a toolbar; embedded modes return null and use
        // their host's.
        if (mShowType == SHOW_TYPE_NORMAL) {
            UIHead toolbar = new UIHead(mContext);
            toolbar.setTitle(getString(R.string.ixtetec_my_dynamic_state_title));
            toolbar.addRightItemWithImageId(R.drawable.ic_camera, 0, R.color.ixtetec_text_dark);
            toolbar.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
                @Override
                public void onBack() {
                    goBack(false);
                }

                @Override
                public void onClickItem(View v) {
                    // The camera item opens the publish screen in the main fragment container.
                    AddFragment(R.id.actmain_fragments, DynamicStatePublishFragment.getInstance());
                }
            });
            return toolbar;
        } else {
            return null;
        }
    }

    private IxtetecFragment getOwner() {
        // 获取拥有者
        if (mShowType == SHOW_TYPE_NORMAL) {
            return this;
        } else if (mShowType == SHOW_TYPE_PERSONAL_PAGE || mShowType == SHOW_TYPE_SOCIAL || mShowType == SHOW_TYPE_SPORT_GROUP) {
            // In these modes the fragment must be nested in a IxtetecFragment. Otherwise the cast
            // fails, or the owner is null if there is no parent.
            return (IxtetecFragment) getParentFragment();
        } else {
            // Reached only for a showType outside the four constants, for example a Bundle without
            // the key, which reads as 0.
            throw new RuntimeException("没有传入指定的showType");
        }
    }

    /**
     * Emits the whole cell list in a single onNext. For a type-1 daily with three images this
     * yields a header, three image cells and a bottom cell, five in all; on a personal page the
     * first batch gets a sixth, the title cell, in front.
     */
    @Override
    protected Observable<List<ICell>> getCells(List<DailyData> data) {
        return Observable.create(e -> {
            List<ICell> cells = new ArrayList<>();
            for (DailyData dailyData : data) {
                // indexOf finds the first equal element, so only the daily at the start of the
                // list can add the title cell.
                int position = data.indexOf(dailyData);

                // 加载动态标题（单独的一条第一行显示的信息，比如 发布了 xxx 条动态消息）
                if (mShowType == SHOW_TYPE_PERSONAL_PAGE) {
                    // The flag stops a second title cell when later lists are loaded, since
                    // position 0 occurs in each list.
                    if (position == 0 && !mIsLoadDynamicStateSingleTextCell) {
                        mIsLoadDynamicStateSingleTextCell = true;
                        cells.add(new DynamicStateSingleTextCell(this, mUserId));
                    }
                }

                // 头部信息，放在图片和视频单元格的前面
                cells.add(new DynamicStateHeaderCell(getOwner(), dailyData, mIsShowFollowButton, false, false,
                        this::gotoDynamicStateDetail,
                        (userId, isFollow) -> mSocialCommonViewModel.sendFollowUser(userId, isFollow)));

                // 视频/图片列表
                if (dailyData.getDaily().getType() == 1) {
                    // Type 1 becomes one image cell per parsed image; every cell gets the full
                    // image list so the viewer can page through all of them.
                    String[] images = mViewModel.parseImages(dailyData.getDaily());
                    for (String s : images) {
                        DynamicStateImageCell cell = new DynamicStateImageCell(dailyData, getOwner(), mRecyclerView,
                                Arrays.asList(images), s, this::browsePhoto);
                        cell.setShowType("SHOW_TYPE_DYNAMIC");
                        cells.add(cell);
                    }
                } else if (dailyData.getDaily().getType() == 2) {
                    DynamicStateVideoCell cell = new DynamicStateVideoCell(dailyData, new DynamicStateVideoCell.Callback() {
                        @Override
                        public void onItemClick(DragExoVideoView videoView, DailyData dailyData, String videoUrl, int position) {
                            browseVideo(videoView, dailyData, videoUrl, position);
                        }

                        @Override
                        public void onVoiceStateChanged(boolean voiceOpen) {
                        }
                    });
                    cell.setShowType("SHOW_TYPE_DYNAMIC");
                    cells.add(cell);
                }

                // 添加底部信息（Cell）
                cells.add(new DynamicStateBottomCell(getOwner(), (DynamicStateDetailViewModel) mViewModel, dailyData,
                        this::gotoDynamicStateDetail, mIsShowItemMore ? 1 : 2, mIsShowComment));
            }
            e.onNext(cells);
        });
    }

    /**
     * Sets the first title cell back at its own index, so the adapter redraws it, for example
     * after a deletion.
     */
    public void refreshDynamicItemCount() {
        for (ICell cell : mAdapter.getCells()) {
            if (cell instanceof DynamicStateSingleTextCell) {
                mAdapter.set(mAdapter.getCells().indexOf(cell), cell);
                break;
            }
        }
    }

    /**
     * Opens the detail screen from the owner, so in embedded modes it goes into the parent
     * fragment's stack.
     */
    private void gotoDynamicStateDetail(DailyData dailyData) {
        long userId = dailyData.getDaily().getUserId();
        getOwner().AddFragment(R.id.actmain_fragments, DynamicStateDetailFragment.getInstance(userId, dailyData.getDaily().getId()));
    }

    /**
     * The start page is the position of the tapped image in the list, and the key joins the same
     * show-type text the cells use with the daily id. Dismissing the viewer opens that daily's
     * detail screen from the root fragment.
     */
    private void browsePhoto(ImageView imageView, MediaFileData data, List<MediaFileData> images, DailyData dailyData) {
        IxtetecDynamicImageViewer imageViewer = new IxtetecDynamicImageViewer<>(this, images, images.indexOf(data), "SHOW_TYPE_DYNAMIC" + dailyData.getDaily().getId(), dailyData.getDaily().getId());
        imageViewer.setOnDismissListener(dismissData -> getRootFragment()
                .AddFragment(R.id.actmain_fragments, DynamicStateDetailFragment.getInstance(dismissData.getDaily().getUserId(), dismissData.getDaily().getId())));
        imageViewer.show();
    }

    final void browseVideo(DragExoVideoView dragExoVideoView, DailyData dailyData, String videoUrl, int position) {
        // Wraps the single URL into a one-item media list for the viewer, which opens at index 0.
        MediaFileData mediaFileData = MediaFileData.toMediaFileData(0, 3, videoUrl, -1);
        IxtetecDynamicVideoViewer videoViewer = new IxtetecDynamicVideoViewer<>(this, Collections.singletonList(mediaFileData), 0, "SHOW_TYPE_DYNAMIC" + dailyData.getDaily().getId(), dailyData);
        videoViewer.setUserCallback(new ViewerCallback() {
            @Override
            public void onRelease(@NonNull RecyclerView.ViewHolder holder, @NonNull View view) {
                dragExoVideoView.resume();
            }
        });
        // The inline player is paused while the full-screen viewer plays, and onRelease resumes it
        // when the viewer lets go.
        videoViewer.show();
        dragExoVideoView.pause();

        // The reply comes back through readDailyLiveData, which updates the read count on the
        // matching header.
        mViewModel.sendReadDaily(dailyData.getDaily().getId()); // 通知阅读该动态
    }

    private void moveDynamicToTop(long id, boolean isTop) {
        // 移动到第 0 个位置
        List<ICell> cells = findDynamicStateByDailyId(id);
        if (!CollectionUtil.isEmpty(cells)) {
            // 修改model
            for (ICell iCell : cells) {
                // Only the bottom cell's data is marked pinned, as 1 for pinned and 0 otherwise.
                if (iCell instanceof DynamicStateBottomCell) {
                    ((DynamicStateBottomCell) iCell).getData().getDaily().setIsTop(isTop ? 1 : 0);
                }
            }

            // 执行移动到第 0 个位置
            mAdapter.removeAll(cells);
            // findDynamicStateByDailyId returns the cells in adapter order, so header, media and
            // bottom cells move to the top (below the title cell, if any) as one block in their
            // original order.
            int insertIndex = (!mAdapter.getCells().isEmpty() && mAdapter.getCells().get(0) instanceof DynamicStateSingleTextCell) ? 1 : 0;
            // Example: with a title cell and eight cells before it, a daily's four cells are
            // removed and then inserted at index 1.
            mAdapter.addAll(insertIndex, cells);
        }
    }

    /**
     * Removes every cell of the daily, header, media and bottom; nothing happens when the id is
     * not in the list.
     */
    private void deleteDynamic(long id) {
        // 删除
        List<ICell> cells = findDynamicStateByDailyId(id);
        if (!CollectionUtil.isEmpty(cells)) {
            mAdapter.removeAll(cells);
        }
    }

    /**
     * Returns the adapter index of the daily's bottom cell, or -1 when no bottom cell has that id.
     */
    private int findDynamicStateBottomPositionByDailyId(long id) {
        // 使用 for 查找 DynamicStateBottomCell ，且 daily id == id = 该 DynamicStateBottomCell 的位置 = position
        for (ICell iCell : mAdapter.getCells()) {
            if (iCell instanceof DynamicStateBottomCell) {
                if (((DynamicStateBottomCell) iCell).getData().getDaily().getId() == id) {
                    return mAdapter.getCells().indexOf(iCell);
                }
            }
        }
        return -1;
    }

    /**
     * Collects cells in adapter order; the title cell is never matched.
     */
    private List<ICell> findDynamicStateByDailyId(long id) {
        List<ICell> dynamicCells = new ArrayList<>();
        for (ICell iCell : mAdapter.getCells()) {
            if (iCell instanceof DynamicStateHeaderCell) {
                if (((DynamicStateHeaderCell) iCell).getData().getDaily().getId() == id) {
                    dynamicCells.add(iCell);
                }
            } else if (iCell instanceof DynamicStateImageCell) {
                if (((DynamicStateImageCell) iCell).getDailyData().getDaily().getId() == id) {
                    dynamicCells.add(iCell);
                }
            } else if (iCell instanceof DynamicStateVideoCell) {
                if (((DynamicStateVideoCell) iCell).getDailyData().getDaily().getId() == id) {
                    dynamicCells.add(iCell);
                }
            } else if (iCell instanceof DynamicStateBottomCell) {
                if (((DynamicStateBottomCell) iCell).getData().getDaily().getId() == id) {
                    dynamicCells.add(iCell);
                }
            }
        }
        return dynamicCells;
    }

    private void initObserver() {
        // Second step of the user-list load: once user data arrives, its userId is used to request
        // the dailies.
        mViewModel.getUserDataLiveData.observe(this, userData -> {
            mViewModel.sendGetUserDailies(userData.userId);
        });
        // Empties the adapter when the view model signals a clear.
        mViewModel.clearUserDailiesLiveData.observe(this, o -> mAdapter.clear());
        // 阅读数更新
        mViewModel.readDailyLiveData.observe(this, readData -> {
            // A null value carries no count and is ignored.
            if (readData == null) {
                return;
            }

            // The header's data object is changed, and the header is rebound.
            for (int i = 0; i < mAdapter.getCells().size(); i++) {
                if (mAdapter.getCells().get(i) instanceof DynamicStateHeaderCell) {
                    DailyDetailData headerData = (((DynamicStateHeaderCell) mAdapter.getCells().get(i)).getData()).getDaily();

                    // Every header with the read daily's id is updated, not just the first.
                    if (headerData.getId() == readData.getId()) {
                        headerData.setReadNum(readData.getReadNum());
                        mAdapter.set(i, mAdapter.getCells().get(i));
                    }
                }
            }
        });
        // 设置置顶结果
        mViewModel.topDailyLiveData.observe(this, dailyData -> {
            // A null result is treated as the pinning limit being reached, so only the tip is
            // shown.
            if (dailyData == null) {
                Tips.show(mContext, "您最多只能设置 5 条置顶动态！");
                return;
            }

            // Handled in receiveEvent, which moves the daily's cells to the top.
            EventBusUtil.sendEvent(new Event<>(1048578, dailyData));
        });
        // 删除数据
        mViewModel.deleteDailyLiveData.observe(getViewLifecycleOwner(), code -> {
            // 结果为空时刷新
            if (code == null) {
                onPullRefresh();
                return;
            }

            // receiveEvent expects this payload as an Object[] holding the daily id as a Long and
            // an Integer.
            EventBusUtil.sendEvent(new Event<>(1048579, code));
        });
        // 提示
        mViewModel.tipLiveData.observe(getViewLifecycleOwner(), s -> Tips.show(mContext, s));

        // 根据显示模式监听对应的数据
        if (mShowType == SHOW_TYPE_NORMAL || mShowType == SHOW_TYPE_PERSONAL_PAGE) {
            // Each mode listens only to the LiveData that matches the request onLoadMore sends for
            // it.
            mViewModel.getUserDailiesLiveData.observe(this, this::loadDailies);
        } else if (mShowType == SHOW_TYPE_SPORT_GROUP) {
            mViewModel.getSportGroupDailiesLiveData.observe(this, this::loadDailies);

            // Follow changes are watched only in sport-group mode, where headers come from many
            // users.
            mSocialCommonViewModel.followUserLiveData.observe(this, this::refreshFollowButton);
        } else {
            mViewModel.getUserFollowDailiesLiveData.observe(this, this::loadDailies);
        }
    }

    /**
     * Rebinds every header of the followed or unfollowed user, since one user can have several
     * dailies in the list.
     */
    private void refreshFollowButton(AccountRelationData data) {
        if (CollectionUtil.isEmpty(mAdapter.getCells())) {
            return;
        }

        for (ICell cell : mAdapter.getCells()) {
            if (cell instanceof DynamicStateHeaderCell) {
                if (((DynamicStateHeaderCell) cell).getData().getDaily().getUserId() == data.getUserId()) {
                    mAdapter.set(mAdapter.getCells().indexOf(cell), cell);
                }
            }
        }
    }

    private void loadDailies(List<DailyData> data) {
        // An empty or null result ends the refresh and loading state and shows no-more, without
        // adding cells.
        if (CollectionUtil.isEmpty(data)) {
            setRefreshOK();
            hideLoading();
            hideLoadMore();
            showNoMore();

            mAdapter.notifyDataSetChanged();

            return;
        }

        // The cell list is built off the observable and delivered on the main thread before the
        // adapter is touched.
        getCells(data).compose(SwitchSchedulersUtil.toMainThread()).subscribe(new SimpleObserver<List<ICell>>() {
            @Override
            public void onNext(List<ICell> cells) {
                setRefreshOK();
                hideLoading();

                if (CollectionUtil.isEmpty(cells)) {
                    mAdapter.showNoMore();
                } else {
                    hideLoadMore();
                    // Adds to the end of the current cells; the list is emptied only through a
                    // clear, as in onPullRefresh.
                    mAdapter.addAll(cells);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the transformer reference held under the shared static key when the fragment is
        // destroyed.
        Ixtetec9GridTransformer.releaseTransformerRef(Ixtetec9GridTransformer.sMapKey);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // True so that receiveEvent gets the pin and delete events this fragment posts.
        return true;
    }

    @Override
    public <T> void receiveEvent(Event<T> event) {
        if (event.getEventCode() == 1048595) {
            goBack(false);
        } else if (event.getEventCode() == 1048578) {
            DailyDetailData data = (DailyDetailData) event.getData();
            // A pinned daily moves its cells to the top; an unpinned one reloads the list so it
            // goes back into normal order.
            boolean isTop = data.isIsTop();
            long id = data.getId();
            if (isTop) {
                // 移动到第 0 个位置
                moveDynamicToTop(id, true);
            } else {
                // 因为已经取消了【设置在顶部】，所以执行刷新功能
                onPullRefresh();
            }
        } else if (event.getEventCode() == 1048579) {
            // Same payload shape as posted by the delete observer: the id at index 0 and an
            // Integer at index 1.
            Object[] code = (Object[]) event.getData();
            long id = ((Long) code[0]);
            int position = ((Integer) code[1]);

            deleteDynamic(id);
            // Runs after the removal so the title cell is redrawn against the reduced list.
            refreshDynamicItemCount();
        }
    }

}
