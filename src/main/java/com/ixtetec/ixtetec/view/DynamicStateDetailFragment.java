/*
 * Shows one post's detail screen as two stacked lists inside a nested-scrolling container. The
 * upper six-span grid holds the post header, its media, its action bar, a likes header, a comment
 * header and the comments. The lower two-column staggered grid holds interest posts, with a
 * floating comment bar placed above both. Loading runs as a chain of LiveData observers: user data
 * triggers the post request, the post triggers the likes request, the likes trigger the first
 * three comments, and the comments trigger the interest list. Several once-only flags keep header
 * and load-more cells from being added twice, and the same cell-edit methods serve both view-model
 * updates and event-bus events.
 */
package com.ixtetec.ixtetec.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.TransitionManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutCommentBottomBinding;
import com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.DailyGoodDetailData;
import com.ixtetec.ixtetec.logic.data.GoodDailyData;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateDetailViewModel;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecDynamicImageViewer;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecDynamicVideoViewer;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.AnimUtil;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.adapter.DynamicStateDetailAdapter;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateBottomCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentHeaderCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentHeaderEmpty;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentLoadMoreCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateGoodsHeaderCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateHeaderCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateImageCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateInterestCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateVideoCell;
import com.ixtetec.ixtetec.view.widget.NestedScrollingDoubleRVContainer;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;
import com.ixtetec.ixtetec.view.widget.ViewTypeSpacingItemDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The generic arguments bind the shared double-list base to this screen's view model, to
 * DynamicStateDetailAdapter for list 1 and to RVLoadMoreCommonAdapter for list 2.
 */
public class DynamicStateDetailFragment extends IxtetecDoubleRVFragment<Object, DynamicStateDetailViewModel, DynamicStateDetailAdapter, RVLoadMoreCommonAdapter> {
    /**
     * Read from the "dailyId" argument, with -1 when the key is absent; on -1, onViewInit reads
     * mDailyData from the bundle instead.
     */
    private long mDailyId;
    /**
     * Set when the post arrives, and dereferenced by the likes, comments and comment-header
     * callbacks, so those requests are only sent after it is non-null.
     */
    private DailyData mDailyData;
    private LayoutCommentBottomBinding mLayoutCommentBottomBinding;
    private long mUserId;
    /**
     * Cleared as soon as any comment cell is built in getCells1; nothing here sets it back to
     * true, so once comments have appeared the empty-comment tip is removed on every later
     * comments emission.
     */
    boolean mIsCommentEmpty = true;
    /**
     * Sort order passed to every sendGetComments call; the comment header callback changes it, and
     * a successful new comment resets it to RANKING_TYPE_TIME.
     */
    private int mCommentOrder = 0;
    private boolean mIsReloadComment = false;
    /**
     * Running sum of list 1's vertical scroll deltas, collected by the listener added in
     * scrollToCommentPosition.
     */
    int mTotalRV1ScrollY = 0;
    /**
     * Top offset of the comment header child, captured before the jump animation so the final
     * container scroll can be measured from it.
     */
    int mStartRV1CommentHeaderY = 0;
    /**
     * Once-flag for the comment header cell; refreshGoodNum does nothing until it is set, because
     * it uses that header as the insert position.
     */
    private boolean mCommentHeadersLayoutIsLoad;
    /**
     * Once-flag so only one load-more cell follows the comments; it is cleared when comments are
     * wiped or the load-more cell is clicked, so the next batch gets a fresh one.
     */
    private boolean mCommentLoadMoreLayoutIsLoad;
    /**
     * Once-flag so the interest header view is added to the list 2 header container only a single
     * time.
     */
    private boolean mInterestHeaderLayoutIsLoad;
    /**
     * Consumed once in onLoadCompleted2, after which it is set to false so later interest loads do
     * not jump again.
     */
    private boolean mJumpToCommentPosition;
    /**
     * Taken from the activity in onInit, so like and collect state goes through an instance
     * obtained from the hosting activity rather than this fragment.
     */
    private SocialCommonViewModel mSocialCommonViewModel;

    /**
     * Opens the post without jumping to its comments.
     */
    public static DynamicStateDetailFragment getInstance(long userId, long daily) {
        return getInstance(userId, daily, false);
    }

    /**
     * The keys written here are the ones onViewInit reads back, so renaming one on either side
     * silently loses that argument.
     */
    public static DynamicStateDetailFragment getInstance(long userId, long daily, boolean jumpToCommentPosition) {
        Bundle bundle = new Bundle();
        bundle.putLong("dailyId", daily);
        bundle.putLong("userId", userId);
        bundle.putBoolean("jumpToCommentPosition", jumpToCommentPosition);
        DynamicStateDetailFragment fragment = new DynamicStateDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The detail view model is created fresh for each fragment, while the social view model is
     * obtained from the activity.
     */
    @Override
    public void onInit() {
        this.mViewModel = new DynamicStateDetailViewModel();
        this.mSocialCommonViewModel = SocialCommonViewModel.Companion.getInstance(this.requireActivity());
    }

    /**
     * Observers are registered here because initObserver uses getViewLifecycleOwner, which needs
     * the view to exist.
     */
    @Override
    public void onViewInit() {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            this.mUserId = bundle.getLong("userId");
            this.mDailyId = bundle.getLong("dailyId", -1);
            this.mJumpToCommentPosition = bundle.getBoolean("jumpToCommentPosition", false);

            // -1 is the getLong default above, so this branch runs only when the "dailyId" value
            // is -1 or missing.
            if (this.mDailyId == -1) {
                this.mDailyData = (DailyData) bundle.getSerializable("dailyData");
            }

            // Sent as soon as arguments exist, before any post data has loaded.
            this.mViewModel.sendReadDaily(this.mDailyId);
        }

        this.initObserver();
    }

    @Override
    public void onRecyclerViewInit() {
        // Scrolling stays off until onLoadCompleted2 turns it on, so the nested container cannot
        // be dragged while the lists are still partly built.
        this.setScrollEnable(false);
        this.setAllowRVLoadMore(false);

        mRecyclerView1.setHasFixedSize(false);
        // Keeps up to 200 off-screen item views cached, so scrolling back does not rebind media
        // and comment cells.
        mRecyclerView1.setItemViewCacheSize(200);
        // A private pool keeps list 1's view holders from being shared with any other
        // RecyclerView.
        mRecyclerView1.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Spacing applies only to the image and video item layouts, with 4dp and 16dp passed as
        // its two spacing values.
        mRecyclerView1.addItemDecoration(new ViewTypeSpacingItemDecoration(new int[]{
                R.layout.item_dynamic_state_image,
                R.layout.item_dynamic_state_video
        }, DensityUtil.dip2px(this.mContext, 4), DensityUtil.dip2px(this.mContext, 16)));

        this.mFlHeader2Container.setBackgroundColor(this.getResources().getColor(R.color.ixtetec_bg_gray_light));
        mRecyclerView2.setBackgroundColor(this.getResources().getColor(R.color.ixtetec_bg_gray_light));
        // Each interest card gets 4dp on both sides and 8dp on top. Together with the list's 8dp
        // side padding below, outer edges get 8 + 4 = 12dp and the gap between the two columns is
        // 4 + 4 = 8dp.
        mRecyclerView2.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(DensityUtil.dip2px(DynamicStateDetailFragment.this.mContext, 4), DensityUtil.dip2px(DynamicStateDetailFragment.this.mContext, 8), DensityUtil.dip2px(DynamicStateDetailFragment.this.mContext, 4), 0);
            }
        });
        mRecyclerView2.setPadding(DensityUtil.dip2px(this.mContext, 8), 0, DensityUtil.dip2px(this.mContext, 8), 0);

        // The comment bar is shown when the container reaches its middle state and hidden at the
        // bottom; the top state leaves it unchanged.
        this.mNestedScrollingContainer.setCallback(new NestedScrollingDoubleRVContainer.Callback() {
            @Override
            public void onScrollTop(int scrollY) {

            }

            @Override
            public void onScrollCenter(int scrollY) {
                // beginDelayedTransition must run before the visibility change so that the change
                // is captured and animated.
                TransitionManager.beginDelayedTransition((ViewGroup) DynamicStateDetailFragment.this.mLayoutCommentBottomBinding.getRoot(), AnimUtil.getSlideDownTransitions());
                DynamicStateDetailFragment.this.mLayoutCommentBottomBinding.getRoot().setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollBottom(int scrollY) {
                TransitionManager.beginDelayedTransition((ViewGroup) DynamicStateDetailFragment.this.mLayoutCommentBottomBinding.getRoot(), AnimUtil.getSlideDownTransitions());
                DynamicStateDetailFragment.this.mLayoutCommentBottomBinding.getRoot().setVisibility(View.GONE);
            }
        });
        this.setColorSchemeColors(R.color.blue);

        // Starts the load chain; the user-data observer then asks for the post.
        this.mViewModel.sendGetUserData(this.mUserId);

        // The spinner stays up until the comments observer calls hideLoading.
        this.mAdapter1.showLoading();
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManger1() {
        // List 1 is a six-span grid.
        return new GridLayoutManager(this.mContext, 6);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManger2() {
        // List 2 lays out interest cards in two independent vertical columns.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Each observer sends the next request, so the load order is user data, post, likes, comments,
     * interests; a failed step stops the chain there.
     */
    private void initObserver() {
        this.mViewModel.tipLiveData.observe(this.getViewLifecycleOwner(), (msg) -> {
            Tips.show(this.mContext, msg);
        });

        // Only the arrival matters; the user data itself is ignored and the post id comes from the
        // arguments.
        this.mViewModel.getUserDataLiveData.observe(this.getViewLifecycleOwner(), (userData) -> {
            this.mViewModel.sendGetDaily(this.mDailyId);
        });

        // A null post covers the upper view with a white full-screen notice and broadcasts an
        // event carrying the post id. It then returns, so likes, comments and interests are never
        // requested and scrolling stays disabled.
        this.mViewModel.getDailyLiveData.observe(this.getViewLifecycleOwner(), (dailyData) -> {
            if (dailyData == null) {
                TextView textView = new TextView(this.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                textView.setBackgroundColor(Color.WHITE);
                textView.setText("动态已删除");
                this.mFlUpperView.addView(textView);

                EventBusUtil.sendEvent(new Event<>(1048596, mDailyId));

                return;
            }
            this.mDailyData = dailyData;
            // Type 0 builds the header, media and action cells; the comment bar is bound and likes
            // are requested only after those cells are added.
            this.getCells1(Collections.singletonList(dailyData), 0).compose(SwitchSchedulersUtil.toMainThread()).doOnNext((cellList) -> {
                this.onLoadCompleted1(cellList);
                this.refreshUpperView(mDailyData);
                this.mViewModel.sendGetDailyGoods(this.mDailyData.getDaily().getId(), -1);
            }).subscribe();
        });

        this.mViewModel.getDailyGoodsLiveData.observe(this.getViewLifecycleOwner(), (dailyGoodsData) -> {
            // Likes arrive as one header cell; the first three comments are requested only while
            // the view model is not yet marked init-completed, so later likes updates do not
            // reload comments.
            this.getCells1(dailyGoodsData == null ? null : new ArrayList<>(dailyGoodsData), 1).compose(SwitchSchedulersUtil.toMainThread()).doOnNext((cellList) -> {
                if (this.mDailyData == null) return;
                this.onLoadCompleted1(cellList);
                if (!this.mViewModel.isInitCompleted)
                    this.mViewModel.sendGetComments(this.mDailyData.getDaily().getId(), this.mDailyData.getDaily().getUserId(), this.mCommentOrder, -1, 3, false);
            }).subscribe();
        });

        // Before new comment cells are appended, a trailing load-more cell is removed, so the
        // fresh one built in getCells1 ends up last again. For example, [header, media, action,
        // comment header, c1, c2, c3, load-more] plus a page of ten becomes c1..c13 followed by
        // one new load-more.
        this.mViewModel.getCommentsLiveData.observe(this.getViewLifecycleOwner(), (commentData) -> {
            this.getCells1(commentData == null ? null : new ArrayList<>(commentData), 2).compose(SwitchSchedulersUtil.toMainThread()).subscribe(new SimpleObserver<List<ICell>>() {
                public void onNext(List<ICell> iCells) {
                    DynamicStateDetailFragment.this.mAdapter1.hideLoading();
                    if (!iCells.isEmpty()) {
                        List<ICell> previousCells = new ArrayList<>(DynamicStateDetailFragment.this.mAdapter1.getCells());
                        if (!previousCells.isEmpty()) {
                            ICell lastPreviousCell = previousCells.get(previousCells.size() - 1);
                            if (lastPreviousCell instanceof DynamicStateCommentLoadMoreCell) {
                                DynamicStateDetailFragment.this.mAdapter1.remove(lastPreviousCell);
                            }
                        }

                        DynamicStateDetailFragment.this.mAdapter1.addAll(iCells);
                        // After the first load, new comments scroll list 1 to its end so the added
                        // items are visible.
                        if (DynamicStateDetailFragment.this.mViewModel.isInitCompleted) {
                            DynamicStateDetailFragment.this.mRecyclerView1.scrollToPosition(DynamicStateDetailFragment.this.mAdapter1.getItemCount() - 1);
                        }
                    }

                    DynamicStateDetailFragment.this.setRefreshing(false);
                    if (!DynamicStateDetailFragment.this.mIsCommentEmpty) {
                        DynamicStateDetailFragment.this.removeEmptyCommentTips();
                    }

                    // Interests are requested only during the initial chain, which is the last
                    // step of that chain.
                    if (!DynamicStateDetailFragment.this.mViewModel.isInitCompleted) {
                        DynamicStateDetailFragment.this.mViewModel.sendGetDailyInterest();
                    }
                }
            });
        });

        this.mViewModel.getDailyInterestsLiveData.observe(this.getViewLifecycleOwner(), (interestsData) -> {
            this.getCells2(interestsData == null ? null : new ArrayList<>(interestsData), 3).compose(SwitchSchedulersUtil.toMainThread()).doOnNext((cellList) -> {
                this.onLoadCompleted2(cellList);
            }).subscribe();
        });

        // Any emission marks list 2 as having no more items; the value is not read.
        this.mViewModel.dailyInterestsNoMoreLiveData.observe(this.getViewLifecycleOwner(), (isNoMore) -> {
            this.mAdapter2.showNoMore();
        });

        // Wipes comments and the load-more cell but keeps the headers, and clears the flag so the
        // next batch can add a load-more cell again.
        this.mViewModel.cleanCommentsLiveData.observe(this.getViewLifecycleOwner(), (empty) -> {
            this.mCommentLoadMoreLayoutIsLoad = false;
            List<ICell> commentAndCommentLoadMoreCells = Stream.of(this.mAdapter1.getCells()).filter((iCell) -> {
                return iCell instanceof DynamicStateCommentCell || iCell instanceof DynamicStateCommentLoadMoreCell;
            }).collect(Collectors.toList());
            this.mAdapter1.removeAll(commentAndCommentLoadMoreCells);
        });

        // Switches the load-more cell to its no-more state and writes it back at the last adapter
        // position, where the comments observer keeps it.
        this.mViewModel.noMoreCommentsLiveData.observe(this.getViewLifecycleOwner(), (noMore) -> {
            List<ICell> loadMoreCells = Stream.of(this.mAdapter1.getCells()).filter((iCell) -> {
                return iCell instanceof DynamicStateCommentLoadMoreCell;
            }).collect(Collectors.toList());
            if (!CollectionUtil.isEmpty(loadMoreCells)) {
                DynamicStateCommentLoadMoreCell loadMoreCell = (DynamicStateCommentLoadMoreCell) loadMoreCells.get(0);
                int loadMoreIndex = this.mAdapter1.getItemCount() - 1;
                loadMoreCell.setData(false);
                this.mAdapter1.set(loadMoreIndex, loadMoreCell);
            }
        });

        // After posting a comment, the order is forced to time-sorted and the first three comments
        // are reloaded, with the final argument true.
        this.mViewModel.commentDailyLiveData.observe(this.getViewLifecycleOwner(), (commentData) -> {
            this.mCommentOrder = DynamicStateCommentHeaderCell.RANKING_TYPE_TIME;
            this.mViewModel.sendGetComments(this.mDailyData.getDaily().getId(), this.mDailyData.getDaily().getUserId(), this.mCommentOrder, -1, 3, true);
        });

        this.mViewModel.goodCommentLiveData.observe(this.getViewLifecycleOwner(), this::refreshCommentGood);
        this.mViewModel.replyCommentDailyLiveData.observe(this.getViewLifecycleOwner(), this::addReplyToComment);
        this.mViewModel.refreshCommentNumLiveData.observe(this.getViewLifecycleOwner(), this::refreshCommentNum);
        // A null result means the pinning limit was hit; anything else is broadcast so other
        // screens can react.
        this.mViewModel.topDailyLiveData.observe(this.getViewLifecycleOwner(), (isTopSuccess) -> {
            if (isTopSuccess == null) {
                Tips.show(this.mContext, "您最多只能设置 5 条置顶动态！");
                return;
            }

            EventBusUtil.sendEvent(new Event<>(1048578, isTopSuccess));
        });

        // A null result means deletion failed; otherwise the result is broadcast.
        this.mViewModel.deleteDailyLiveData.observe(this.getViewLifecycleOwner(), (isUnTopSuccess) -> {
            if (isUnTopSuccess == null) {
                Tips.show(this.mContext, "删除失败");
                return;
            }

            EventBusUtil.sendEvent(new Event<>(1048579, isUnTopSuccess));
        });

        // Only element 1 of the array is used, and it is cast to GoodDailyData.
        this.mSocialCommonViewModel.goodLiveData.observe(this.getViewLifecycleOwner(), new Observer<Object[]>() {
            public void onChanged(Object[] objects) {
                DynamicStateDetailFragment.this.refreshGoodNum((GoodDailyData) objects[1]);
            }
        });
    }

    /**
     * Picks between two animations depending on whether list 1 is at least as tall as the screen
     * minus the toolbar, fixed 45 and 15 pixel allowances and the navigation bar. Both branches
     * locate the comment header cell first and return when none exists.
     */
    private void scrollToCommentPosition() {
        int firstCommentIndex;
        if (this.mRecyclerView1.getHeight() >= DisplayUtils.screenHeight - this.mBinding.flToolbarContainer.getHeight() - 45 - 15 - 0 - DisplayUtils.getNavigationBarHeight(this.getContext())) {
            firstCommentIndex = -1;
            Iterator headerCellIterator = this.mAdapter1.getCells().iterator();

            // The loop does not stop at a match, so the index kept is the last comment header cell
            // in the adapter.
            while (headerCellIterator.hasNext()) {
                ICell cell = (ICell) headerCellIterator.next();
                if (cell instanceof DynamicStateCommentHeaderCell) {
                    firstCommentIndex = this.mAdapter1.getCells().indexOf(cell);
                }
            }

            if (firstCommentIndex == -1) {
                return;
            }

            // Recorded before any scrolling so the later container offset can be computed as this
            // start minus the accumulated scroll.
            this.mStartRV1CommentHeaderY = this.mRecyclerView1.getChildAt(firstCommentIndex).getTop();
            // Feeds mTotalRV1ScrollY; the listener is registered on each call of this branch.
            this.mRecyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    DynamicStateDetailFragment.this.mTotalRV1ScrollY += dy;
                }
            });
            // Each update scrolls by the current animated value rather than by its change, so the
            // list moves by the running sum of frame values; for example, frames 0, 500 and 1000
            // scroll it 1500 pixels.
            ValueAnimator animator1 = ValueAnimator.ofInt(0, DisplayUtils.screenHeight);
            animator1.addUpdateListener((valueAnimator) -> {
                int percent = (Integer) valueAnimator.getAnimatedValue();
                this.mRecyclerView1.scrollBy(0, percent);
                // ValueAnimator delivers its end value on the final frame, so the container scroll
                // is started once, after list 1 has finished moving.
                if (percent == DisplayUtils.screenHeight) {
                    // The container scrolls the remaining distance to the header, which is the
                    // start offset minus what list 1 already scrolled.
                    ValueAnimator animator1x = ValueAnimator.ofInt(0, this.mStartRV1CommentHeaderY - this.mTotalRV1ScrollY);
                    animator1x.addUpdateListener((animation) -> {
                        this.mNestedScrollingContainer.scrollTo(0, (Integer) animation.getAnimatedValue());
                    });
                    animator1x.setDuration(150L);
                    animator1x.start();
                }

            });
            animator1.setDuration(150L);
            animator1.start();
        } else {
            firstCommentIndex = -1;
            Iterator cellIterator = this.mAdapter1.getCells().iterator();

            while (cellIterator.hasNext()) {
                ICell cell = (ICell) cellIterator.next();
                if (cell instanceof DynamicStateCommentHeaderCell) {
                    firstCommentIndex = this.mAdapter1.getCells().indexOf(cell);
                }
            }

            if (firstCommentIndex == -1) {
                return;
            }

            // When list 1 is shorter than the screen, only the container scrolls, to the header
            // child's Y, over 300 ms.
            ValueAnimator animator = ValueAnimator.ofInt(0, (int) this.mRecyclerView1.getChildAt(firstCommentIndex).getY());
            animator.addUpdateListener((animation) -> {
                this.mNestedScrollingContainer.scrollTo(0, (Integer) animation.getAnimatedValue());
            });
            animator.setDuration(300L);
            animator.start();
        }

    }

    /**
     * Removes only the first empty-comment placeholder found, then stops.
     */
    final void removeEmptyCommentTips() {
        for (int i = 0; i < this.mAdapter1.getCells().size(); ++i) {
            ICell cell = this.mAdapter1.getCells().get(i);
            if (cell instanceof DynamicStateCommentHeaderEmpty) {
                this.mAdapter1.remove(i);
                break;
            }
        }

    }

    /**
     * Opens the commenter's personal page in the root fragment's container; only the comment's
     * user id is used.
     */
    final void gotoPersonalPageFragment(DailyData dailyData, CommentData commentData) {
        this.getRootFragment().AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(commentData.getUserId()));
    }

    /**
     * Opens the full reply list for one comment, passing both the post and the comment.
     */
    final void gotoAllReplyCommentFragment(DailyData dailyData, CommentData commentData) {
        this.getRootFragment().AddFragment(R.id.actmain_fragments, AllReplyCommentsFragment.getInstance(dailyData, commentData));
    }

    /**
     * Shared finish step for list 1: it hides the spinner, appends non-empty results, and clears
     * the refresh and load-more indicators.
     */
    private void onLoadCompleted1(List<ICell> cellList) {
        this.mAdapter1.hideLoading();
        if (!CollectionUtil.isEmpty(cellList)) mAdapter1.addAll(cellList);
        setRefreshing(false);
        hideLoadMore();
    }

    /**
     * As the last step of the load chain, this enables scrolling. The comment jump is posted so it
     * runs after list 1 has laid out the new cells and child positions are valid.
     */
    private void onLoadCompleted2(List<ICell> cellList) {
        this.mAdapter2.hideLoading();
        if (!CollectionUtil.isEmpty(cellList)) mAdapter2.addAll(cellList);
        setRefreshing(false);
        hideLoadMore();
        setScrollEnable(true);
        if (mJumpToCommentPosition) {
            mJumpToCommentPosition = false;
            mRecyclerView1.post(this::scrollToCommentPosition);
        }
    }

    /**
     * The viewer opens at the clicked file's index in the media list, tagged with the detail show
     * type plus the post id.
     */
    private void browsePhoto(ImageView view, MediaFileData mediaFileData, List<MediaFileData> mediaFiles, DailyData dailyData) {
        (new IxtetecDynamicImageViewer(this, mediaFiles, mediaFiles.indexOf(mediaFileData), "SHOW_TYPE_DYNAMIC_DETAIL" + dailyData.getDaily().getId(), dailyData.getDaily().getId())).show();
    }

    /**
     * The URL is wrapped as a single media file. The inline video is paused once the viewer is
     * shown and resumed when the viewer releases.
     */
    final void browseVideo(DragExoVideoView dragExoVideoView, DailyData dailyData, String videoUrl, int indexInPage) {
        MediaFileData mediaFileData = MediaFileData.toMediaFileData(0L, 3, videoUrl, -1L);
        IxtetecDynamicVideoViewer viewer = new IxtetecDynamicVideoViewer(this, Collections.singletonList(mediaFileData), 0, "SHOW_TYPE_DYNAMIC_DETAIL" + dailyData.getDaily().getId(), dailyData);
        viewer.setUserCallback(new ViewerCallback() {
            public void onRelease(RecyclerView.ViewHolder holder, View clickView) {
                dragExoVideoView.resume();
            }
        });
        viewer.show();
        dragExoVideoView.pause();
    }

    /**
     * The toolbar's back button calls goBack(false); item clicks do nothing.
     */
    public View getToolbar() {
        UIHead head = new UIHead(this.mContext);
        head.setTitle(this.getString(R.string.ixtetec_dynamic_state_detail_title));
        head.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override public void onBack() {
                DynamicStateDetailFragment.this.goBack(false);
            }

            @Override public void onClickItem(View view) {
            }
        });
        return head;
    }

    /**
     * The binding kept here is used by refreshUpperView and by the scroll callbacks, so this view
     * must be created before either of them runs.
     */
    public View getUpperView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_comment_bottom, null, false);
        this.mLayoutCommentBottomBinding = (LayoutCommentBottomBinding) DataBindingUtil.bind(view);
        return view;
    }

    /**
     * Binds the comment bar to the loaded post. Tapping the comment field opens a top-level
     * comment box, because a comment id of -1 selects sendCommentDaily. Like and collect buttons
     * are handed to the social view model with their icon pairs.
     */
    private void refreshUpperView(final DailyData dailyData) {
        if (dailyData == null) return;

        this.mLayoutCommentBottomBinding.tvCommentsCount.setText(String.valueOf(dailyData.getDaily().getCommentNum()));
        this.mLayoutCommentBottomBinding.ivComments.setOnClickListener(new OnStandardClick() {
            @Override public void click(View v) {
            }
        });

        this.mLayoutCommentBottomBinding.flComment.setOnClickListener(new OnStandardClick() {
            @Override public void click(View v) {
                DynamicStateDetailFragment.this.showSoftKeyBoardCommentLayout((String) null, dailyData.getDaily().getId(), -1, -1);
            }
        });

        this.mSocialCommonViewModel.bindGoodDailyButton(this, this.mLayoutCommentBottomBinding.ivGood, this.mLayoutCommentBottomBinding.tvGoodCount, dailyData.getDaily().getId(), -1, dailyData.isGood(), dailyData.getDaily().getGoodNum(), R.drawable.ic_heart, R.drawable.ic_heart_checked, null);
        this.mSocialCommonViewModel.bindCollectionDailyButton(this, this.mLayoutCommentBottomBinding.ivCollect, this.mLayoutCommentBottomBinding.tvCollectCount, dailyData.getDaily().getId(), dailyData.isCollection(), dailyData.getDaily().getCollectionNum(), R.drawable.icon_collection, R.drawable.icon_collection2, null);
    }

    /**
     * A comment id of -1 posts a top-level comment; any other value posts a reply carrying both
     * comment id and reply id. Empty text shows a tip and keeps the popup open.
     */
    final void showSoftKeyBoardCommentLayout(String hint, final long dailyId, final long commentId, final long replyId) {
        final PopupWindowCustom popupWindowComment = (new PopupWindowCustom.Builder(this.getActivity())).setWidth(-1).setHeight(-2).setAnimStyle(R.style.popup_bottom_anim).setContentViewId(R.layout.layout_key_board_comment).build();
        if (popupWindowComment.getBinding() instanceof LayoutKeyBoardCommentBinding) {
            final LayoutKeyBoardCommentBinding layoutKeyBoardCommentBinding = (LayoutKeyBoardCommentBinding) popupWindowComment.getBinding();
            // The layout's default hint stays unless a non-empty one is given, such as the
            // reply-to-name hint.
            if (!TextUtil.isEmpty(hint)) {
                layoutKeyBoardCommentBinding.etComent.setHint(hint);
            }

            final View view = this.getView();
            layoutKeyBoardCommentBinding.tvPublish.setOnClickListener(new OnStandardClick() {
                public void click(View v) {
                    String message = layoutKeyBoardCommentBinding.etComent.getText().toString();
                    if (TextUtil.isEmpty(message)) {
                        Tips.show(DynamicStateDetailFragment.this.getContext(), DynamicStateDetailFragment.this.getString(R.string.ixtetec_dynamic_state_say_something));
                    } else {
                        if (commentId == -1) {
                            DynamicStateDetailFragment.this.mViewModel.sendCommentDaily(dailyId, message);
                        } else {
                            DynamicStateDetailFragment.this.mViewModel.sendReplyCommentDaily(dailyId, message, commentId, replyId, (String) null);
                        }

                        // The popup is dismissed, and the keyboard hidden, only after a non-empty
                        // message is sent and when the fragment still has a view.
                        if (view != null) popupWindowComment.dismissAndHidSoftKeyBoard(view);
                    }
                }
            });
            // Focus is requested before showing so that the input is active when the popup opens
            // above the keyboard.
            layoutKeyBoardCommentBinding.etComent.setFocusable(true);
            layoutKeyBoardCommentBinding.etComent.setFocusableInTouchMode(true);
            layoutKeyBoardCommentBinding.etComent.requestFocus();
            popupWindowComment.showViewOnTopOfSoftKeyBoard(view);
        }
    }

    /**
     * List 2 does not page; any load-more request just shows the no-more state.
     */
    public void onLoadMore() {
        this.mAdapter2.showNoMore();
    }

    /**
     * Updates the likes avatar row after a like toggle. An unlike removes the entry with that like
     * id, and drops the header when it becomes empty. A like appends the current user's avatar.
     * With no likes header, one is inserted holding just the current user.
     */
    public void refreshGoodNum(GoodDailyData good) {
        if (!this.mCommentHeadersLayoutIsLoad) return;

        boolean isFind = false;
        int index = -1;
        int commentHeaderIndex = -1;

        // The scan stops at the likes header, so the comment header index is only recorded when it
        // comes before any likes header.
        for (int i = 0; i < this.mAdapter1.getCells().size(); ++i) {
            ICell cell = this.mAdapter1.getCells().get(i);
            if (cell instanceof DynamicStateGoodsHeaderCell) {
                isFind = true;
                index = i;
                break;
            }

            if (cell instanceof DynamicStateCommentHeaderCell) commentHeaderIndex = i;
        }

        // Without a likes header, a new one goes in at the comment header's position
        if (!isFind) index = commentHeaderIndex;

        if (isFind) {
            DynamicStateGoodsHeaderCell dynamicStateGoodsHeaderCell = (DynamicStateGoodsHeaderCell) this.mAdapter1.getCells().get(index);
            if (!good.getGood().isVerify()) {
                int oldGoodIndex = -1;
                Iterator goodIterator = dynamicStateGoodsHeaderCell.getData().iterator();

                // The loop keeps scanning after a match, so the last entry with the same id is the
                // one removed.
                while (goodIterator.hasNext()) {
                    DailyGoodDetailData goodOld = (DailyGoodDetailData) goodIterator.next();
                    if (goodOld.getId() == good.getGood().getId()) {
                        oldGoodIndex = dynamicStateGoodsHeaderCell.getData().indexOf(goodOld);
                    }
                }

                if (oldGoodIndex != -1) {
                    dynamicStateGoodsHeaderCell.getData().remove(oldGoodIndex);
                }

                if (dynamicStateGoodsHeaderCell.getData().size() == 0) {
                    this.mAdapter1.remove(index);
                } else {
                    this.mAdapter1.set(index, dynamicStateGoodsHeaderCell);
                }
            } else {
                DailyGoodDetailData goodNew = new DailyGoodDetailData();
                goodNew.setId(good.getGood().getId());
                goodNew.setUserImg(LogicMgr.Get(LogicMine.class).GetUserData().userImg);
                dynamicStateGoodsHeaderCell.getData().add(goodNew);
                this.mAdapter1.set(index, dynamicStateGoodsHeaderCell);
            }
        } else {
            // Inserting at the comment header's index pushes that header down by one; for example,
            // a header at 4 moves to 5 under the new likes row.
            DailyGoodDetailData goodNew = new DailyGoodDetailData();
            goodNew.setId(good.getGood().getId());
            goodNew.setUserImg(LogicMgr.Get(LogicMine.class).GetUserData().userImg);
            List<DailyGoodDetailData> goodDetails = new ArrayList();
            goodDetails.add(goodNew);
            this.mAdapter1.add(index, new DynamicStateGoodsHeaderCell(this, this.mDailyId, goodDetails));
            this.mRecyclerView1.scrollToPosition(this.mAdapter1.getItemCount() - 1);
        }

    }

    /**
     * Sets, rather than adds, the given count on every comment header cell; callers pass the new
     * total, as addReplyToComment does with count + 1.
     */
    public void refreshCommentNum(int numAdd) {
        for (int i = 0; i < this.mAdapter1.getCells().size(); ++i) {
            ICell cell = this.mAdapter1.getCells().get(i);
            if (cell instanceof DynamicStateCommentHeaderCell) {
                DynamicStateCommentHeaderCell headerCell = (DynamicStateCommentHeaderCell) cell;
                headerCell.setData(numAdd);
                this.mAdapter1.set(i, headerCell);
            }
        }

    }

    /**
     * The like flag comes from isVerify, and the count moves by one in the matching direction; for
     * example, a comment at 4 likes that is liked shows 5, and one that is unliked shows 3.
     */
    public void refreshCommentGood(GoodDailyData goodDailyData) {
        for (int i = 0; i < this.mAdapter1.getCells().size(); ++i) {
            ICell cell = this.mAdapter1.getCells().get(i);
            if (cell instanceof DynamicStateCommentCell) {
                DynamicStateCommentCell dynamicStateCommentCell = (DynamicStateCommentCell) cell;
                CommentData commentData = dynamicStateCommentCell.getData();
                if (commentData.getId() == goodDailyData.getComment().getId()) {
                    commentData.setIsGood(goodDailyData.getGood().isVerify() ? 1 : 0);
                    if (commentData.getIsGood()) {
                        commentData.setGoodNum(commentData.getGoodNum() + 1);
                    } else {
                        commentData.setGoodNum(commentData.getGoodNum() - 1);
                    }

                    this.mAdapter1.set(i, dynamicStateCommentCell);
                }
            }
        }

    }

    /**
     * Finds the comment whose id equals the reply's owner id and fills in the current user's name
     * and avatar. The reply is placed at the front of that comment's replies, and the comment
     * header count then goes up by one.
     */
    public void addReplyToComment(CommentData replyData) {
        int i;
        for (i = 0; i < this.mAdapter1.getCells().size(); ++i) {
            ICell cell = this.mAdapter1.getCells().get(i);
            if (cell instanceof DynamicStateCommentCell) {
                DynamicStateCommentCell dynamicStateCommentCell = (DynamicStateCommentCell) cell;
                CommentData commentData = dynamicStateCommentCell.getData();
                if (commentData.getId() == replyData.getOwnerId()) {
                    if (commentData.getComments() == null) {
                        commentData.setComments(new ArrayList<>());
                    }

                    UserData user = LogicMgr.Get(LogicMine.class).GetUserData();
                    replyData.setUserName(user.userName);
                    replyData.setUserImg(user.userImg);
                    commentData.getComments().add(0, replyData);
                    // notifyDataSetChanged follows the single-item set so that every visible cell
                    // rebinds.
                    this.mAdapter1.set(i, dynamicStateCommentCell);
                    this.mRecyclerView1.scrollToPosition(this.mAdapter1.getCells().size() - 1);
                    this.mAdapter1.notifyDataSetChanged();
                }
            }
        }

        int nowCommentNum = -1;

        // The count is taken from the last comment header found; -1 means there is none, and then
        // the header update is skipped.
        for (i = 0; i < this.mAdapter1.getCells().size(); ++i) {
            ICell cell = this.mAdapter1.getCells().get(i);
            if (cell instanceof DynamicStateCommentHeaderCell) {
                DynamicStateCommentHeaderCell commentHeaderCell = (DynamicStateCommentHeaderCell) cell;
                int commentNum = commentHeaderCell.getData();
                nowCommentNum = commentNum + 1;
            }
        }

        if (nowCommentNum != -1) {
            this.refreshCommentNum(nowCommentNum);
        }

    }

    // type: 0 = daily, 1 = likes, 2 = comments
    protected Observable<List<ICell>> getCells1(final List<Object> dataList, final int type) {
        // Cell building runs when the Observable is subscribed, and callers then compose it onto
        // the main thread. The comment header is added the first time comments of type 2 arrive,
        // together with an empty placeholder when that batch is empty. Its order callback reloads
        // only when the chosen order differs from the current one.
        return Observable.create((emitter) -> {
            List<ICell> iCells = new ArrayList();
            if (type == 2 && !this.mCommentHeadersLayoutIsLoad) {
                this.mCommentHeadersLayoutIsLoad = true;
                iCells.add(new DynamicStateCommentHeaderCell(this.mContext, this.mDailyData.getDaily().getCommentNum(), (number) -> {
                    if (this.mCommentOrder != number) {
                        this.mCommentOrder = number;
                        this.mIsReloadComment = true;
                        this.mViewModel.sendGetComments(this.mDailyData.getDaily().getId(), this.mDailyData.getDaily().getUserId(), this.mCommentOrder, -1, 3, true);
                    }
                }));
                if (CollectionUtil.isEmpty(dataList)) {
                    iCells.add(new DynamicStateCommentHeaderEmpty(null));
                }
            }

            // Null or empty input emits only what was added above, which is an empty list except
            // on the first comment batch.
            if (CollectionUtil.isEmpty(dataList)) {
                emitter.onNext(iCells);
                return;
            }

            for (Object data : dataList) {
                // A post becomes a header cell, then one image cell per parsed URL for type 1 or
                // one video cell for type 2, then the action cell; for example, three images give
                // 3 + 2 = 5 cells.
                if (data instanceof DailyData && type == 0) {
                    DailyData dailyData = (DailyData) data;
                    iCells.add(new DynamicStateHeaderCell(this, dailyData, true, true, true, null, (userId, isFollow) -> {
                        this.mSocialCommonViewModel.sendFollowUser(userId, isFollow);
                    }));
                    if (dailyData.getDaily().getType() == 1) {
                        String[] url = this.mViewModel.parseImages(dailyData.getDaily());

                        for (String image : url) {
                            DynamicStateImageCell dynamicStateImageCell = new DynamicStateImageCell(dailyData, this, this.mRecyclerView1, Arrays.asList(url), image, (imageView, mediaFile, mediaFiles, clickedDailyData) -> {
                                this.browsePhoto(imageView, mediaFile, mediaFiles, clickedDailyData);
                            });
                            dynamicStateImageCell.setShowType("SHOW_TYPE_DYNAMIC_DETAIL");
                            iCells.add(dynamicStateImageCell);
                        }
                    } else if (dailyData.getDaily().getType() == 2) {
                        DynamicStateVideoCell dynamicStateVideoCell = new DynamicStateVideoCell(dailyData, new DynamicStateVideoCell.Callback() {
                            public void onItemClick(DragExoVideoView videoView, DailyData data, String url, int indexInPage) {
                                DynamicStateDetailFragment.this.browseVideo(videoView, data, url, indexInPage);
                            }

                            public void onVoiceStateChanged(boolean isMute) {
                            }
                        });
                        dynamicStateVideoCell.setShowType("SHOW_TYPE_DYNAMIC_DETAIL");
                        iCells.add(dynamicStateVideoCell);
                    }

                    iCells.add(new DynamicStateBottomCell(this, this.mViewModel, dailyData, null, 0, false));
                    continue;
                }

                // The whole likes list becomes a single header cell, so the loop stops after the
                // first like.
                if (data instanceof DailyGoodDetailData && type == 1) {
                    iCells.add(new DynamicStateGoodsHeaderCell(this, this.mDailyData.getDaily().getId(), CollectionUtil.castList(dataList, DailyGoodDetailData.class)));
                    break;
                }

                if (data instanceof CommentData && type == 2) {
                    this.mIsCommentEmpty = false;
                    final CommentData commentData = (CommentData) data;
                    iCells.add(new DynamicStateCommentCell(this, commentData, this.mDailyData, new DynamicStateCommentCell.Callback() {
                        public void onCommentReply(DailyData dailyData, CommentData comment) {
                            String hint = String.format(DynamicStateDetailFragment.this.mContext.getString(R.string.ixtetec_dynamic_state_reply_someone), comment.getUserName());
                            // The reply keeps both the comment's own id and its comment id, passed
                            // as the commentId and replyId arguments.
                            DynamicStateDetailFragment.this.showSoftKeyBoardCommentLayout(hint, dailyData.getDaily().getId(), comment.getId(), comment.getCommentId());
                        }

                        public void onClickAllReply(DailyData dailyData, CommentData comment) {
                            DynamicStateDetailFragment.this.gotoAllReplyCommentFragment(dailyData, comment);
                        }

                        public void onGoodComment(DailyData dailyData, CommentData comment, boolean isGood) {
                            // Sends the opposite of the current like state.
                            DynamicStateDetailFragment.this.mViewModel.sendGoodComment(dailyData.getDaily().getId(), comment.getId(), !isGood);
                        }

                        public void onClickUserIcon(DailyData dailyData, CommentData comment) {
                            DynamicStateDetailFragment.this.gotoPersonalPageFragment(dailyData, comment);
                        }
                    }));
                    // The load-more cell is added only after the last comment of the batch, and
                    // only when none is present yet.
                    if (!this.mCommentLoadMoreLayoutIsLoad && dataList.indexOf(commentData) == dataList.size() - 1) {
                        this.mCommentLoadMoreLayoutIsLoad = true;
                        // Clicking it clears the flag so that the next batch gets a new load-more
                        // cell, and then requests ten more comments.
                        iCells.add(new DynamicStateCommentLoadMoreCell(this.mContext, true, (empty) -> {
                            this.mCommentLoadMoreLayoutIsLoad = false;
                            this.mViewModel.sendGetComments(this.mDailyData.getDaily().getId(), this.mDailyData.getDaily().getUserId(), this.mCommentOrder, -1, 10, false);
                        }));
                    }
                }
            }

            emitter.onNext(iCells);
        });
    }

    /**
     * Unlike getCells1, the interest header view is added when this method is called, not on
     * subscription. It is added only once, and only if the list contains a post and the type is 3.
     * Null input yields an empty list, and the header is not added in that case.
     */
    protected Observable<List<ICell>> getCells2(final List<Object> dataList, final int type) {
        if (dataList == null) return Observable.just(new ArrayList<>());
        final List<ICell> iCells = new ArrayList();
        Iterator dataIterator = dataList.iterator();

        while (dataIterator.hasNext()) {
            Object data = dataIterator.next();
            if (data instanceof DailyData && type == 3) {
                if (!this.mInterestHeaderLayoutIsLoad) {
                    this.mInterestHeaderLayoutIsLoad = true;
                    View headerView = LayoutInflater.from(this.mContext).inflate(R.layout.item_dynamic_state_interest_header, null, false);
                    // The header is 48dp tall with a 16dp top margin inside the list 2 header
                    // container.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DensityUtil.dip2px(this.mContext, 48));
                    layoutParams.topMargin = DensityUtil.dip2px(this.mContext, 16);
                    this.mFlHeader2Container.addView(headerView, layoutParams);
                }
                break;
            }
        }

        // On subscription, the first post found causes every item to be cast to DailyData and
        // turned into an interest cell.
        return Observable.create((emitter) -> {
            Iterator emitIterator = dataList.iterator();

            while (emitIterator.hasNext()) {
                Object data = emitIterator.next();
                if (data instanceof DailyData && type == 3) {
                    Iterator dailyIterator = CollectionUtil.castList(dataList, DailyData.class).iterator();

                    while (dailyIterator.hasNext()) {
                        DailyData dailyData = (DailyData) dailyIterator.next();
                        iCells.add(new DynamicStateInterestCell(this, dailyData));
                    }
                    break;
                }
            }

            emitter.onNext(iCells);
        });
    }

    /**
     * Opting in makes the base class deliver events to receiveEvent.
     */
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Two event codes reuse the same handlers as the view-model observers, for a like toggle on a
     * comment and for a new reply; other codes and null events are ignored.
     */
    public <T> void receiveEvent(Event<T> event) {
        if (event != null) {
            if (event.getEventCode() == 1048597) {
                this.refreshCommentGood((GoodDailyData) event.getData());
            } else if (event.getEventCode() == 1048598) {
                this.addReplyToComment((CommentData) event.getData());
            }
        }
    }

    /**
     * Pull-to-refresh does nothing on this screen.
     */
    public void onPullRefresh() {
    }
}
