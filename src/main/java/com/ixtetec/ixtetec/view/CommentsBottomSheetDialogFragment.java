/*
 * Shows a post's comments in a tall bottom sheet and lets the user like comments, post new ones
 * and reply. onCreateView wires the buttons, builds the list with scroll-driven paging, registers
 * the view model's LiveData observers, and only then asks for the first page. Each result comes
 * back through an observer that appends cells built by getCells, clears the comment cells, reloads
 * in another order, or changes a header count, a like or a reply in place. The owner screen is
 * kept through recreation by the fragment manager, and the sheet uses it for tips and for
 * navigation after it closes.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.databinding.BottomSheetDialogFragmentCommentsBinding;
import com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.GoodDailyData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateDetailViewModel;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentHeaderCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateCommentLoadMoreCell;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommentsBottomSheetDialogFragment extends BaseFullBottomSheetFragment {
    /**
     * Host screen, set by the three-argument constructor or restored in onCreate; the tip observer
     * and the navigation helpers call it, so it must be non-null by then.
     */
    private IxtetecFragment mOwner;
    /**
     * Run with a null view right after the sheet dismisses itself for navigation; when unset, the
     * reply-list and avatar callbacks only dismiss and never navigate.
     */
    View.OnClickListener mOnDismissListener;

    public void setOnDismissListener(View.OnClickListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    private DailyData mDailyData;

    /**
     * Created directly with new, so it belongs to this instance only and a recreated sheet starts
     * with a fresh one.
     */
    final DynamicStateDetailViewModel mViewModel = new DynamicStateDetailViewModel();
    private BottomSheetDialogFragmentCommentsBinding mBinding;
    private RVLoadMoreCommonAdapter mAdapter;
    /**
     * Written on every scroll callback and read when scrolling changes state, to tell whether the
     * last row has been reached.
     */
    private int mLastVisiblePosition;

    private boolean mCommentHeadersLayoutIsLoad = false;  //标记回复头部是否已经加载，评论是否已经刷新
    /**
     * Overwritten from the arguments in onCreate, by the header cell's order toggle, and set to
     * time order after a new top-level comment is posted.
     */
    private int mRankingOrder = DynamicStateCommentHeaderCell.RANKING_TYPE_HOT;
    public CommentsBottomSheetDialogFragment() {
        // The 156 dp offset is converted with the application context because no activity is
        // attached yet when a constructor runs.
        setTopOffset(DensityUtil.dip2px(CrashApplication.getContext(), 156));
    }

    public CommentsBottomSheetDialogFragment(IxtetecFragment owner, DailyData dailyData, int rankingOrder) {
        this();
        mOwner = owner;
        // The post and the caller's ranking order, which replaces the default hot order, go in the
        // arguments, so the sheet the system recreates has them.
        Bundle arguments = new Bundle();
        arguments.putSerializable("dailyData", dailyData);
        arguments.putInt("rankingOrder", rankingOrder);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments are set, so a sheet must come from the
        // three-argument constructor or from recreation that keeps them.
        mDailyData = (DailyData) requireArguments().getSerializable("dailyData");
        mRankingOrder = requireArguments().getInt("rankingOrder");
        // The recreated sheet finds its owner again among the screens the system recreated with it.
        if (savedInstanceState != null)
            mOwner = (IxtetecFragment) getParentFragmentManager().getFragment(savedInstanceState, "owner");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment throws unless mOwner is currently added to this same fragment manager.
        getParentFragmentManager().putFragment(outState, "owner", mOwner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_dialog_fragment_comments, container, false);

        mBinding.tvPackUp.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        // The -1 reply id makes the publish handler send a top-level comment rather than a reply.
        mBinding.includeBottomComment.flComment.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                showSoftKeyBoardCommentLayout(getString(R.string.ixtetec_dynamic_state_say_something), mDailyData.getDaily().getId(), -1, -1);
            }
        });

        // The list and adapter must exist before the observers touch mAdapter, and firstLoad runs
        // last so its results land in a ready list.
        initRecyclerView();
        initObserver();
        firstLoad();

        return mBinding.getRoot();
    }

    private void firstLoad() {
        // Clearing the flag makes the next batch built by getCells start with a new header cell;
        // the page size here is 20.
        mCommentHeadersLayoutIsLoad = false;
        mViewModel.sendGetComments(mDailyData.getDaily().getId(), mDailyData.getDaily().getUserId(), mRankingOrder, -1, 20, true);
    }

    private void onLoadMore() {
        // Same request as firstLoad with the final flag false; the header flag stays set, so the
        // next batch gets no second header.
        mViewModel.sendGetComments(mDailyData.getDaily().getId(), mDailyData.getDaily().getUserId(), mRankingOrder, -1, 20, false);
    }

    private void initRecyclerView() {
        mAdapter = new RVLoadMoreCommonAdapter();
        mBinding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rv.setAdapter(mAdapter);
        mBinding.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    // Only a LinearLayoutManager can report this, so any other manager leaves the
                    // previous value in place.
                    mLastVisiblePosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                }
            }

            @Override  //滑动状态变化时判断是否加载更多
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With no children, getChildAt(0) would return null.
                if (recyclerView.getChildCount() == 0)
                    return;

                //判断内容是否占满屏幕
                boolean isRvFillScreen = recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop();
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // Example: 21 rows, header plus 20 comments, and the last visible index is 20,
                // equal to itemCount - 1; if the first row has scrolled above the padding and no
                // load-more row is shown, paging starts. The isShowLoadMore check stops a second
                // request while one is pending, and the fill check stops paging a short list that
                // fits on screen.
                if (mLastVisiblePosition == itemCount - 1 && isRvFillScreen && !mAdapter.isShowLoadMore()) {
                    mAdapter.showLoadMore();
                    // Position itemCount is one past the old last row, so the newly shown
                    // load-more row comes into view before the request goes out.
                    recyclerView.scrollToPosition(itemCount);
                    onLoadMore();
                }
            }
        });
    }

    private void initObserver() {
        // The scroll listener reads the field rather than a captured value, so it works with this
        // adapter, not with the one made in initRecyclerView.
        mAdapter = new RVLoadMoreCommonAdapter();
        mBinding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rv.setAdapter(mAdapter);

        mViewModel.getCommentsLiveData.observe(getViewLifecycleOwner(), commentData -> {
            // A null or empty batch ends paging: the load-more row gives way to the no-more
            // footer.
            if (CollectionUtil.isEmpty(commentData)) {
                mAdapter.hideLoadMore();
                mAdapter.showNoMore();
                return;
            }

            // The batch is copied into a List<Object> to match getCells; the cells it emits are
            // appended and the load-more row is hidden in onNext.
            getCells(new ArrayList<>(commentData))
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(new SimpleObserver<List<ICell>>() {
                        @Override
                        public void onNext(List<ICell> iCells) {
                            mAdapter.addAll(iCells);
                            mAdapter.hideLoadMore();
                        }
                    });
        });

        mViewModel.cleanCommentsLiveData.observe(getViewLifecycleOwner(), aBoolean -> {
            // The header cell is kept, and the header flag stays true, so a reload in a new order
            // reuses the one header instead of adding another.
            List<ICell> commentCells = Stream.of(mAdapter.getCells())
                    .filter(iCell -> iCell instanceof DynamicStateCommentCell || iCell instanceof DynamicStateCommentLoadMoreCell)
                    .collect(Collectors.toList());
            mAdapter.removeAll(commentCells);
            mAdapter.hideLoadMore();
            mAdapter.hideNoMore();
        });

        // After a new top-level comment is sent, the first page is reloaded in time order.
        mViewModel.commentDailyLiveData.observe(getViewLifecycleOwner(), commentData -> {
            mRankingOrder = DynamicStateCommentHeaderCell.RANKING_TYPE_TIME;
            mViewModel.sendGetComments(mDailyData.getDaily().getId(), mDailyData.getDaily().getUserId(), mRankingOrder, -1, 20, true);
        });

        mViewModel.goodCommentLiveData.observe(getViewLifecycleOwner(), this::refreshCommentGood);
        mViewModel.replyCommentDailyLiveData.observe(getViewLifecycleOwner(), this::addReplyToComment);
        mViewModel.refreshCommentNumLiveData.observe(getViewLifecycleOwner(), this::refreshCommentNum);
        // Tips use the owner's context, so mOwner must be non-null when a tip arrives.
        mViewModel.tipLiveData.observe(getViewLifecycleOwner(), s -> Tips.show(mOwner.getContext(), s));
    }

    /**
     * Finds every comment cell whose id equals the reply's ownerId, fills in the current user's
     * name and avatar from LogicMine, puts the reply first, raises that comment's reply count,
     * scrolls to the top and redraws the list; the loop does not stop at the first match.
     */
    public void addReplyToComment(CommentData replyCommentData) {
        for (int i = 0; i < mAdapter.getCells().size(); i++) {
            ICell iCell = mAdapter.getCells().get(i);
            if (iCell instanceof DynamicStateCommentCell) {
                DynamicStateCommentCell dynamicStateCommentCell = (DynamicStateCommentCell) iCell;
                CommentData commentData = dynamicStateCommentCell.getData();
                if (commentData.getId() == replyCommentData.getOwnerId()) {
                    if (commentData.getComments() == null)
                        commentData.setComments(new ArrayList<>());

                    UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
                    replyCommentData.setUserName(userData.userName);
                    replyCommentData.setUserImg(userData.userImg);

                    commentData.getComments().add(0, replyCommentData);
                    commentData.setCommentNum(commentData.getCommentNum() + 1);

                    mAdapter.set(i, dynamicStateCommentCell);
                    mBinding.rv.scrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        // -1 marks that no header cell was found; a header showing 7 gives 8, and with more than
        // one header the last one read wins.
        int commentNum = -1;
        for (int i = 0; i < mAdapter.getCells().size(); i++) {
            ICell iCell = mAdapter.getCells().get(i);
            if (iCell instanceof DynamicStateCommentHeaderCell) {
                DynamicStateCommentHeaderCell dynamicStateCommentHeaderCell = (DynamicStateCommentHeaderCell) iCell;
                commentNum = dynamicStateCommentHeaderCell.getData() + 1;
            }
        }
        if (commentNum != -1)
            refreshCommentNum(commentNum);
    }

    /**
     * Sets the count on every header cell; each cell is stored back at its index with the same
     * object so the adapter redraws it.
     */
    public void refreshCommentNum(int commentNum) {
        for (int i = 0; i < mAdapter.getCells().size(); i++) {
            ICell dynamicStateCommentHeaderCell = mAdapter.getCells().get(i);
            if (dynamicStateCommentHeaderCell instanceof DynamicStateCommentHeaderCell) {
                DynamicStateCommentHeaderCell dynamicStateCommentHeaderCell1 = (DynamicStateCommentHeaderCell) dynamicStateCommentHeaderCell;
                dynamicStateCommentHeaderCell1.setData(commentNum);
                mAdapter.set(i, dynamicStateCommentHeaderCell1);
            }
        }
    }

    /**
     * The server's verify flag in the result sets the new like state, and the count follows: 5
     * likes becomes 6 when now liked, or 4 when not. Every matching cell is updated, and the event
     * carrying the result is sent once per match.
     */
    public void refreshCommentGood(GoodDailyData goodDailyData) {
        for (int i = 0; i < mAdapter.getCells().size(); i++) {
            ICell iCell = mAdapter.getCells().get(i);
            if (iCell instanceof DynamicStateCommentCell) {
                DynamicStateCommentCell dynamicStateCommentCell = (DynamicStateCommentCell) iCell;
                CommentData commentData = dynamicStateCommentCell.getData();
                if (commentData.getId() == goodDailyData.getComment().getId()) {
                    // The setter takes 1 or 0, while getIsGood reads the state back as a boolean.
                    commentData.setIsGood(goodDailyData.getGood().isVerify() ? 1 : 0);
                    if (commentData.getIsGood()) {
                        commentData.setGoodNum(commentData.getGoodNum() + 1);
                    } else {
                        commentData.setGoodNum(commentData.getGoodNum() - 1);
                    }

                    mAdapter.set(i, dynamicStateCommentCell);
                    EventBusUtil.sendEvent(new Event<>(1048597, goodDailyData));
                }
            }
        }
    }

    /**
     * Builds one list from a batch and emits it: items that are not CommentData are skipped, and
     * an empty or null batch yields an empty list.
     */
    protected Observable<List<ICell>> getCells(final List<Object> ls) {
        return Observable.create(emitter -> {
            List<ICell> result = new ArrayList<>();
            if (CollectionUtil.isEmpty(ls)) {
                emitter.onNext(result);
                return;
            }
            for (final Object t : ls) {
                if (t instanceof CommentData) {
                    CommentData c = (CommentData) t;
                    if (!mCommentHeadersLayoutIsLoad) {
                        mCommentHeadersLayoutIsLoad = true;
                        // The header starts from the post's own comment count; a tap on the order
                        // already in use is ignored, and any other order is stored and reloaded
                        // from the first page.
                        result.add(new DynamicStateCommentHeaderCell(getContext(), mDailyData.getDaily().getCommentNum(), ranking -> {
                            if (mRankingOrder == ranking)
                                return;

                            mRankingOrder = ranking;
                            mViewModel.sendGetComments(mDailyData.getDaily().getId(), mDailyData.getDaily().getUserId(), mRankingOrder, -1, 20, true);
                        }));
                    }

                    result.add(new DynamicStateCommentCell(mOwner, c, mDailyData, new DynamicStateCommentCell.Callback() {
                        @Override
                        public void onCommentReply(DailyData dailyData, CommentData commentData) {
                            // The hint names the replied-to user; the comment's id becomes the
                            // reply target and its commentId the upCommentId.
                            String s = String.format(getResources().getString(R.string.ixtetec_dynamic_state_reply_someone), commentData.getReplyUserName());
                            showSoftKeyBoardCommentLayout(s, dailyData.getDaily().getId(), commentData.getId(), commentData.getCommentId());
                        }

                        @Override
                        public void onClickAllReply(DailyData dailyData, CommentData commentData) {
                            // Navigation is posted on this thread's looper 500 ms later, so it
                            // runs after the sheet has been dismissed and the dismiss listener has
                            // run.
                            dismiss();
                            if (mOnDismissListener != null) {
                                new Handler().postDelayed(() -> {
                                    gotoAllReplyCommentFragment(dailyData, commentData);
                                }, 500);
                                mOnDismissListener.onClick(null);
                            }
                        }

                        @Override
                        public void onGoodComment(DailyData dailyData, CommentData commentData, boolean isGood) {
                            // The inverse of the current state is sent, so tapping a liked comment
                            // asks to unlike it; the list changes only when goodCommentLiveData
                            // reports back.
                            mViewModel.sendGoodComment(dailyData.getDaily().getId(), commentData.getId(), !isGood);
                        }

                        @Override
                        public void onClickUserIcon(DailyData dailyData, CommentData commentData) {
                            dismiss();
                            if (mOnDismissListener != null) {
                                new Handler().postDelayed(() -> {
                                    gotoPersonalPageFragment(dailyData, commentData);
                                }, 500);
                                mOnDismissListener.onClick(null);
                            }
                        }
                    }));
                }
            }
            emitter.onNext(result);
        });
    }

    final void gotoPersonalPageFragment(DailyData dailyData, CommentData commentData) {
        // Opens the commenter's page on the owner itself, while the all-replies screen goes
        // through the owner's root fragment; both use the same container.
        mOwner.AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(commentData.getUserId()));
    }

    final void gotoAllReplyCommentFragment(DailyData dailyData, CommentData commentData) {
        mOwner.getRootFragment().AddFragment(R.id.actmain_fragments, AllReplyCommentsFragment.getInstance(dailyData, commentData));
    }

    /**
     * Builds a new popup on each call; a replyCommentId of -1 means a top-level comment, and if
     * the popup's binding is not the keyboard-comment layout, nothing is shown.
     */
    final void showSoftKeyBoardCommentLayout(String hint, long storyId, long replyCommentId, long upCommentId) {
        PopupWindowCustom popupWindowComment = new PopupWindowCustom.Builder(getActivity())
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .setContentViewId(R.layout.layout_key_board_comment)
                .build();

        View view = getView();
        if (popupWindowComment.getBinding() instanceof LayoutKeyBoardCommentBinding) {
            LayoutKeyBoardCommentBinding layoutKeyBoardCommentBinding = (LayoutKeyBoardCommentBinding) popupWindowComment.getBinding();
            if (!TextUtil.isEmpty(hint)) {
                layoutKeyBoardCommentBinding.etComent.setHint(hint);
            }

            layoutKeyBoardCommentBinding.tvPublish.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    // requireNonNull throws if the edit box has no text object.
                    String comment = Objects.requireNonNull(layoutKeyBoardCommentBinding.etComent.getText()).toString();
                    if (TextUtil.isEmpty(comment))
                        Tips.show(getContext(), getString(R.string.ixtetec_dynamic_state_say_something));
                    else {
                        if (replyCommentId == -1) {
                            mViewModel.sendCommentDaily(storyId, comment);
                        } else {
                            mViewModel.sendReplyCommentDaily(storyId, comment, replyCommentId, upCommentId, null);
                        }
                        // The popup closes only after a non-empty comment is sent and the sheet
                        // still had a view when the popup opened; empty input leaves it open with
                        // a tip.
                        if (view != null)
                            popupWindowComment.dismissAndHidSoftKeyBoard(view);
                    }
                }
            });
            layoutKeyBoardCommentBinding.etComent.setFocusable(true);
            layoutKeyBoardCommentBinding.etComent.setFocusableInTouchMode(true);
            // Focus is requested before the popup is shown, so the edit box holds focus as the
            // popup appears above the keyboard.
            layoutKeyBoardCommentBinding.etComent.requestFocus();
            popupWindowComment.showViewOnTopOfSoftKeyBoard(view);
        }
    }


}
