/*
 * Shows one main comment followed by its replies as a paged list, and lets the user reply to,
 * like, or open the source post of any entry. The post and the main comment arrive as fragment
 * arguments read in onViewInit; onRecyclerViewInit then registers the observers and requests the
 * first page. Each page the list view model delivers is turned into cells by getCells and appended
 * on the main thread, with the main comment put in front of the first page after every refresh. A
 * second view model posts replies and likes; its results insert the new reply under the main
 * comment, raise the reply count in the title, or update one cell's like state.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.GoodDailyData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.viewmodel.AllReplyCommentsViewModel;
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateDetailViewModel;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.AllReplyCommentsCell;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 查看全部评论
 */
public class AllReplyCommentsFragment extends IxtetecRVFragment<CommentData, AllReplyCommentsViewModel, RVLoadMoreCommonAdapter> {
    /**
     * Becomes true once the main comment has been put at the head of a received page;
     * onPullRefresh clears it so the next page gets the main comment again.
     */
    private boolean mIsLoadMainCommentData = false;
    private UIHead   mUIHead;
    /**
     * Used only for sending replies and likes; its live data results are observed in initObserver,
     * separately from the paged list in mViewModel.
     */
    final DynamicStateDetailViewModel mDynamicStateDetailViewModel = new DynamicStateDetailViewModel();

    DailyData   mDailyData;
    CommentData mMainCommentData;

    /**
     * Stores both objects as serializable arguments under the keys that onViewInit reads back.
     */
    public static AllReplyCommentsFragment getInstance( DailyData dailyData, CommentData mainCommentData ) {
        final AllReplyCommentsFragment fragment = new AllReplyCommentsFragment();

        final Bundle args = new Bundle();
        args.putSerializable( "dailyData", dailyData );
        args.putSerializable( "commentData", mainCommentData );
        fragment.setArguments( args );
        return fragment;
    }

    /**
     * Observers are registered before the first request; mMainCommentData must already be set by
     * onViewInit, or getId throws here.
     */
    @Override
    public void onRecyclerViewInit() {
        initObserver();

        // 获取该评论的回复
        mViewModel.sendGetComments( mDailyData, mMainCommentData.getId() );
    }

    @Override
    public void onViewInit() {
        // Throws a NullPointerException at once if the fragment was created without arguments, for
        // example when it was not built through getInstance.
        Objects.requireNonNull( getArguments() );
        mDailyData = ( DailyData ) getArguments().getSerializable( "dailyData" );
        mMainCommentData = ( CommentData ) getArguments().getSerializable( "commentData" );
    }

    @Override
    public void onPullRefresh() {
        // Resetting the flag and clearing the adapter together means the refreshed first page
        // starts from an empty list and gets the main comment prepended again.
        mIsLoadMainCommentData = false;

        mAdapter.clear();
        mViewModel.refresh( mDailyData, mMainCommentData.getId() );
    }

    @Override
    public void onLoadMore() {
        // Uses the same request and arguments as the first load; the observer in initObserver
        // appends whatever page comes back.
        mViewModel.sendGetComments( mDailyData, mMainCommentData.getId() );
    }

    @Override
    public View getToolbar() {
        // mUIHead is also used by the observers in initObserver to update the title, so they
        // depend on it having been created here.
        mUIHead = new UIHead( mContext );
        mUIHead.setOnClickButtonListener( new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack( false );
            }

            @Override
            public void onClickItem( View v ) {
                // 右边按钮
                // pass
            }
        } );

        mUIHead.setTitle( String.format( getString( R.string.ixtetec_dynamic_state_reply_count ), mMainCommentData.getCommentNum() ) );
        return mUIHead;
    }

    @Override
    protected Observable<List<ICell>> getCells( List< CommentData > list ) {
        // Builds the cells on a new stream for each call and emits the whole list as a single
        // onNext. Example of the flag: a reply whose replyId equals the main comment's user id and
        // whose commentId is -1 gets true; the same replyId with commentId 42 gets false.
        return Observable.create( ( ObservableEmitter< List < ICell > > e ) -> e.onNext( Stream.of( list )
                .map( data -> ( ICell )new AllReplyCommentsCell( this,
                        // 楼层主是回复对象 并且不是对某条回复的回复 (commentId = -1)
                        mMainCommentData.getUserId() == data.getReplyId() && data.getCommentId() == -1, data, new AllReplyCommentsCell.Callback() {
                    @Override
                    public void onUserIconClick( CommentData data ) {
                        // 进入个人主页
                        getRootFragment().AddFragment( R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance( data.getUserId() ) );
                    }

                    // Builds a hint from the tapped comment's user name and forwards that
                    // comment's ids to the reply popup.
                    @Override
                    public void onCommentReply( CommentData data) {
                        // 回复(点击是哪一条 就是哪一条)
                        final String hintStr = String.format( mContext.getString( R.string.ixtetec_dynamic_state_reply_someone ), data.getUserName() );

                        // 判断是否是楼层主评论 如果是 commentId 传 -1
                        if ( mMainCommentData == data ) {
                            showSoftKeyBoardCommentLayout( hintStr, data.getDailyId(), data.getId(), -1, data.getUserName() );
                        } else {
                            showSoftKeyBoardCommentLayout( hintStr, data.getDailyId(), data.getOwnerId(), data.getId(), data.getUserName() );
                        }
                    }

                    @Override
                    public void onCommentGood( CommentData data, boolean isGood) {
                        // 取反
                        mDynamicStateDetailViewModel.sendGoodComment( mDailyData.getDaily().getId(), data.getId(), !isGood );
                    }

                    @Override
                    public void onLookSource(CommentData data) {
                        // 查看源动态
                        getRootFragment().AddFragment( R.id.actmain_fragments, DynamicStateDetailFragment.getInstance( data.getUserId(), data.getDailyId() ) );
                    }
                }) ).collect( Collectors.toList() ) ) );
    }

    private void initObserver() {
        // Null deliveries are ignored. The main comment is inserted into the received list itself,
        // so that list must be mutable. Each non-null delivery ends the refresh indicator, hides
        // the loading and load-more footers, then appends or shows the end-of-list state.
        mViewModel.getCommentsLiveData.observe( getViewLifecycleOwner(), ( List< CommentData > list ) -> {
            if ( list == null ) {
                return;
            }

            // 刷新的时候 补上第一条
            if ( !mIsLoadMainCommentData ) {
                // The title shows the total reply count of the main comment, the same count as
                // getToolbar.
                mUIHead.setTitle( String.format( getString( R.string.ixtetec_dynamic_state_reply_count ), mMainCommentData.getCommentNum() ) );

                list.add( 0, mMainCommentData );
                mIsLoadMainCommentData = true;
            }

            getCells( list )
                    .compose(SwitchSchedulersUtil.toMainThread() )
                    .subscribe( new SimpleObserver< List<ICell> >() {
                        @Override
                        public void onNext(List<ICell> cells) {
                            setRefreshOK();
                            mAdapter.hideLoading();
                            mAdapter.hideLoadMore();

                            // After a refresh the first page holds at least the main comment, so
                            // even a refresh with zero replies yields one cell; showNoMore is
                            // reached only when a later page comes back empty.
                            if ( !CollectionUtil.isEmpty( cells ) ) {
                                mAdapter.addAll( cells );
                            } else {
                                mAdapter.showNoMore();
                            }
                        }
            } );
        } );

        // 回复评论
        mDynamicStateDetailViewModel.replyCommentDailyLiveData.observe( getViewLifecycleOwner(), ( CommentData data ) -> {
            // replyCommentDailyResp里面是没有头像的 名字的 这里用一下
            UserData userData = LogicMgr.Get( LogicMine.class ).GetUserData();
            // The new reply is shown with the logged-in user's image and name, taken from
            // LogicMine.
            data.setUserImg( userData.userImg );
            data.setUserName( userData.userName );

            getCells( Collections.singletonList( data ) )
                    .compose(SwitchSchedulersUtil.toMainThread() )
                    .subscribe( new SimpleObserver< List<ICell> >() {
                @Override
                public void onNext( List<ICell> cells) {
                    if ( !CollectionUtil.isEmpty( cells ) ) {
                        // Position 1 puts the new reply directly under the main comment at
                        // position 0. The count is raised locally instead of reloading, e.g. a
                        // title showing 5 replies now shows 6, and the reply is then sent on the
                        // event bus as the payload.
                        mAdapter.addAll( 1, cells );
                        mMainCommentData.setCommentNum( mMainCommentData.getCommentNum() + 1 );
                        mUIHead.setTitle( String.format( getString( R.string.ixtetec_dynamic_state_reply_count ), mMainCommentData.getCommentNum() ) );

                        // 告诉最上层的Fragment刷新评论数目
                        EventBusUtil.sendEvent( new Event<>( 1048598, data ) );
                    }
                }
            } );
        } );

        // 点赞评论 (刷新某一条)
        mDynamicStateDetailViewModel.goodCommentLiveData.observe( getViewLifecycleOwner(), this::refreshCommentGood );

        // Messages from the reply and like view model are shown through Tips.
        mDynamicStateDetailViewModel.tipLiveData.observe( getViewLifecycleOwner(), s -> Tips.show( mContext, s ) );
    }

    /** 刷新某一条评论的点赞 */
    public void refreshCommentGood( GoodDailyData goodDailyData ) {
        for ( int i = 0; i < mAdapter.getCells().size(); i++ ) {
            final ICell iCell = mAdapter.getCells().get( i );
            if ( iCell instanceof AllReplyCommentsCell ) {
                final AllReplyCommentsCell cell = ( AllReplyCommentsCell)iCell;
                final CommentData data = cell.getData();
                if ( data.getId() == goodDailyData.getComment().getId() ) {
                    // 相等 刷新这一条
                    data.setIsGood( goodDailyData.getGood().isVerify() ? 1:0 );
                    if ( data.getIsGood() ) {
                        data.setGoodNum( data.getGoodNum() + 1 );
                    } else {
                        data.setGoodNum( data.getGoodNum() - 1 );
                    }
                    mAdapter.set( i, cell );
                }
            }
        }
    }

    /**
     * Builds a new popup on each call and passes the given ids and name unchanged to
     * sendReplyCommentDaily when the user publishes. Empty text shows a prompt and keeps the popup
     * open. If the popup's binding is not a LayoutKeyBoardCommentBinding, nothing is shown.
     */
    final void showSoftKeyBoardCommentLayout( String             hintStr,
                                              long               dailyId,
                                              long               replyUserId,
                                              long               commentId,
                                              String             replyUserName ) {
        final PopupWindowCustom popupWindowComment = new PopupWindowCustom.Builder( getActivity() )
                .setWidth( ViewGroup.LayoutParams.MATCH_PARENT )
                .setHeight( ViewGroup.LayoutParams.WRAP_CONTENT )
                .setAnimStyle( R.style.popup_bottom_anim )
                .setContentViewId( R.layout.layout_key_board_comment )
                .build();

        if ( popupWindowComment.getBinding() instanceof LayoutKeyBoardCommentBinding) {
            LayoutKeyBoardCommentBinding layoutKeyBoardCommentBinding = (LayoutKeyBoardCommentBinding) popupWindowComment.getBinding();
            if ( !TextUtil.isEmpty( hintStr ) ) {
                layoutKeyBoardCommentBinding.etComent.setHint( hintStr );
            }

            // Captured when the popup opens; if the fragment has no view at that moment, the popup
            // is not dismissed after publishing.
            View fragmentView = getView();

            layoutKeyBoardCommentBinding.tvPublish.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    final String commentStr = Objects.requireNonNull(layoutKeyBoardCommentBinding.etComent.getText()).toString();
                    if (TextUtil.isEmpty(commentStr)) {
                        Tips.show(getContext(), getString(R.string.ixtetec_dynamic_state_say_something));
                    } else {
                        // 发送评论
                        mDynamicStateDetailViewModel.sendReplyCommentDaily( dailyId, commentStr, replyUserId, commentId, replyUserName );
                        if (fragmentView != null) {
                            popupWindowComment.dismissAndHidSoftKeyBoard(fragmentView);
                        }
                    }
                }
            });

            // The input is made focusable and given focus before the popup is shown on top of the
            // soft keyboard.
            layoutKeyBoardCommentBinding.etComent.setFocusable( true );
            layoutKeyBoardCommentBinding.etComent.setFocusableInTouchMode( true );
            layoutKeyBoardCommentBinding.etComent.requestFocus();
            popupWindowComment.showViewOnTopOfSoftKeyBoard( fragmentView );
        }
    }
}
