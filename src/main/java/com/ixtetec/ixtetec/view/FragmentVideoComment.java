/*
 * Shows one video's player above a pull-to-refresh list of its comments, and lets the user write
 * and send a new comment. The video comes from the arguments: either looked up by id in
 * LogicRecure's video cache, or passed whole. The player is either handed in through
 * setVideoPlayer before the view is built or created here, and mIsPlayerRelease records whether
 * this fragment must release it. The list, its head and bottom rows and the comment dialog are
 * built 300 ms after the view. From then on, LogicRecure listener callbacks reload mComments from
 * the shared comment cache and redraw the adapter, whose bottom row requests the next page.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.VideoComment;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;

public class FragmentVideoComment extends IxtetecFragment
{
    private RelativeLayout 	mViewHead;
    private ImageView 		mViewBack;
    /**
     * Shows either the typed comment or the hint text, and opens the comment dialog when tapped.
     */
    TextView                mViewCommentContent;
    private TextView        mViewCommentSend;
    private SwipeRefreshLayout    mViewSwipeRefresh;
    private RelativeLayout 	mViewVideoRoot;
    private ListView 		mViewList;

    /**
     * Player shown in mViewVideoRoot, either handed in by setVideoPlayer or created in init.
     */
    private UIVideoPlayer		mVideoPlayer = null;

    private VideoData 			mVideo = null;
    private UIVideoCommentListHead mViewListHead = null;
    private RelativeLayout		mViewItemBottom = null;
    private TextView    		mViewItemBottomText = null;
    private DialogVideoComment1    mDialogComment = null;

    /**
     * While true, binding the bottom row requests another page and its text reads as loading;
     * false after an empty or failed page.
     */
    private boolean				mHasUpdate = true;
    /**
     * Set when a send starts, so that only a result of this fragment's own send shows a tip and
     * clears the text.
     */
    private boolean             mIsCommenting = false;
    /**
     * True only while this fragment created the current player and so must release it.
     */
    private boolean             mIsPlayerRelease = false;
    /**
     * Text last typed in the dialog; checkContent and OnSend read it.
     */
    String                      mComment = "";
    private ArrayList<VideoComment> mComments = new ArrayList<>();

    public FragmentVideoComment() { }

    /**
     * Adopts a player from elsewhere; a player this fragment created itself is released first, and
     * the new one is marked as not owned.
     */
    public void setVideoPlayer(UIVideoPlayer videoPlayer) {
        if (mVideoPlayer != null && mIsPlayerRelease) {
            mVideoPlayer.releasePlayer();
        }
        mIsPlayerRelease = false;
        mVideoPlayer = videoPlayer;
    }

    /**
     * Only call after the delayed build in init has created mViewItemBottomText.
     */
    private void setHasUpdate(boolean flag)
    {
        mHasUpdate = flag;
        mViewItemBottomText.setText(flag? R.string.ixtetec_recure_video_list_loading : R.string.ixtetec_recure_video_list_nodata);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = this.getActivity();
        // Inflated without a parent, so the root's own layout params come from the fragment
        // container.
        mView = inflater.inflate(R.layout.ixtetec_fragment_video_comment, null);

        Bundle args = getArguments();
        if (args != null) {
            // A missing "videoId" reads as -1, which selects the serialized VideoData; otherwise
            // the cache lookup may give null, and init then leaves the page.
            long videoid = args.getLong("videoId", -1);
            if (videoid == -1) mVideo = (VideoData) args.getSerializable("videoData");
            else mVideo = LogicMgr.Get(LogicRecure.class).getVideos().get(videoid);
        }

        StatusUtils.setStatusFontColor(mContext, true);
        findView();
        init();
        return mView;
    }

    private void findView()
    {
        mViewHead = mView.findViewById(R.id.video_comment_head);
        mViewBack = mView.findViewById(R.id.video_comment_back);
        mViewVideoRoot = mView.findViewById(R.id.video_comment_player_root);
        mViewList = mView.findViewById(R.id.video_comment_contents);
        mViewCommentContent = mView.findViewById(R.id.video_comment_edit);
        mViewCommentSend = mView.findViewById(R.id.video_comment_send);
        mViewSwipeRefresh  = mView.findViewById(R.id.video_comment_swipeRefresh);

        // Keeps the player area at 16:9 of the screen width; with a 1080 px width the integer
        // division gives 607, while the player itself gets ceil(607.5) = 608.
        mViewVideoRoot.getLayoutParams().height = DisplayUtils.screenWidth * 9 / 16;
        mViewSwipeRefresh.measure(0, 0);
    }

    private void init()
    {
        if (mVideo == null) {
            goBack(false);
            return;
        }

        mViewBack.setOnClickListener(OnBack);
        mViewCommentContent.setOnClickListener(OnComment);
        mViewCommentSend.setOnClickListener(OnSend);
        mViewSwipeRefresh.setOnRefreshListener(OnRefresh);

        DisplayUtils.initHeadH(mViewHead);

        // No player was handed in, so this fragment owns the one it creates.
        if (mVideoPlayer == null) {
            mVideoPlayer = new UIVideoPlayer(mContext, this);
            mIsPlayerRelease = true;
        }

        // When the player already holds this same video it keeps playing; otherwise the new video
        // is loaded.
        if (mVideoPlayer.getVideo() != null && mVideoPlayer.getVideo().videoId == mVideo.videoId) mVideoPlayer.play();
        else mVideoPlayer.setVideo(mVideo);

        mVideoPlayer.setHideTite(true);
        // Detached from any earlier parent, since a view can sit in only one parent before
        // addView.
        mVideoPlayer.removeFromParent();
        mVideoPlayer.setVideoPlayerSize(DisplayUtils.screenWidth, (int)Math.ceil(DisplayUtils.screenWidth * 9 / 16.0f));
        mVideoPlayer.setVisibility(View.VISIBLE);
        mViewVideoRoot.addView(mVideoPlayer);

        // build list head, bottom row and comment dialog after a short delay
        mView.postDelayed(() -> {
            // Stops if the view was destroyed during the 300 ms wait.
            if (getView() == null) return;

            mViewListHead = new UIVideoCommentListHead(mContext, FragmentVideoComment.this);
            mViewListHead.setVideo(mVideo.videoId);
            mViewListHead.setTag("Head");

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(50));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mViewItemBottomText = new TextView(mContext);
            mViewItemBottomText.setLayoutParams(params);
            mViewItemBottomText.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
            mViewItemBottomText.setTextSize(12);
            mViewItemBottomText.setText(R.string.ixtetec_recure_video_list_loading);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(50));
            mViewItemBottom = new RelativeLayout(mContext);
            mViewItemBottom.setLayoutParams(params);
            mViewItemBottom.addView(mViewItemBottomText);
            mViewItemBottom.setTag("Bottom");
            mViewItemBottom.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
            mViewItemBottom.setClickable(true);
            mViewItemBottom.setFocusable(true);

            mDialogComment = new DialogVideoComment1(mContext, new DialogVideoComment1.DialogCommentCallback() {
                @Override
                public void onCommentTextChange(String c) {
                    mComment = c;
                    // An empty text brings back the hint instead of a blank field.
                    if (mComment.equals("")) {
                        mViewCommentContent.setText(R.string.ixtetec_edit_comment);
                        return;
                    }
                    mViewCommentContent.setText(mComment);
                }

                @Override
                public void onDismiss() {
                }
            });
            mDialogComment.setVideoData(mVideo);
            mDialogComment.cleanText();
            // Comments already cached show at once. With none cached the list has just the head
            // and bottom rows, and binding the bottom row asks for the first page at offset 0.
            mComments = LogicMgr.Get(LogicRecure.class).getVideoComments().get(mVideo.videoId);
            if (mComments == null) mComments = new ArrayList<>();
            // The adapter is attached only here, after mViewListHead and mViewItemBottom exist, so
            // getView can use them.
            mViewList.setAdapter(mAdapter);
            // Registered under the class name; onDestroyView removes the listener.
            LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, getClass().getName());
        }, 300);
    }

    private SwipeRefreshLayout.OnRefreshListener OnRefresh = () -> refreshData();

    private IxtetecOnMultiClickListener OnComment = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mVideo == null) return;
            if (mDialogComment != null) {
                mDialogComment.show(mContext.getSupportFragmentManager(), "comment");
            }
        }
    };

    private void refreshData()
    {
        // Re-enables paging, then empties the list and drops the cached entry, so the first page
        // (offset 0, 20 items) replaces the old comments.
        mHasUpdate = true;
        mComments.clear();
        mAdapter.notifyDataSetChanged();
        LogicMgr.Get(LogicRecure.class).getVideoComments().remove(mVideo.videoId);
        LogicMgr.Get(LogicRecure.class).sendGetVideoComments(mVideo.videoId, 0, 20);
    }

    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {
        @Override
        public void OnCommentVideo(int error, String message, long videoId) {
            // Results for other videos are ignored.
            if (videoId != mVideo.videoId) return;
            if (error != 0) {
                if (mIsCommenting) {
                    mIsCommenting = false;
                    Tips.show(mContext, "发表失败");
                }
                return;
            }

            if (mIsCommenting) {
                mIsCommenting = false;
                Tips.show(mContext, "发表成功");
                mComment = "";
                mViewCommentContent.setText(R.string.ixtetec_edit_comment);
            }

            // After a comment is posted the cached list is read again. If there is no entry, only
            // the first page is requested and the redraw waits for OnGetVideoComments.
            mComments = LogicMgr.Get(LogicRecure.class).getVideoComments().get(mVideo.videoId);
            if (mComments == null) {
                mComments = new ArrayList<>();
                LogicMgr.Get(LogicRecure.class).sendGetVideoComments(mVideo.videoId, 0, 20);
                return;
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void OnGetVideoComments(int error, String message, long videoId, int size) {
            if (videoId != mVideo.videoId) return;

            // Ends the pull-to-refresh spinner on any result for this video.
            if (mViewSwipeRefresh.isRefreshing()) mViewSwipeRefresh.setRefreshing(false);

            if (error != 0) {
                // A failed page shows the no-data text and pauses paging for 2000 ms; the redraw
                // after that re-binds the bottom row, which tries again.
                setHasUpdate(false);
                mAdapter.notifyDataSetChanged();
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setHasUpdate(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }, 2000);
                return;
            }

            // An empty page ends paging for good, until a refresh sets mHasUpdate again.
            if (size == 0) {
                setHasUpdate(false);
                mAdapter.notifyDataSetChanged();
                return;
            }

            mComments = LogicMgr.Get(LogicRecure.class).getVideoComments().get(mVideo.videoId);
            if (mComments == null) mComments = new ArrayList<>();
            mAdapter.notifyDataSetChanged();
        }
    };

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        public void onMultiClick(View v) {
            if (mVideo == null) return;
            // An empty comment shows a tip and sends nothing.
            if (checkContent()) {
                mIsCommenting = true;
                LogicMgr.Get(LogicRecure.class).sendCommentVideo(mVideo.videoId, mComment);
            }
        }
    };

    /**
     * Returns false when mComment is null or empty.
     */
    private boolean checkContent() {
        if (TextUtils.isEmpty(mComment)) {
            Tips.show(this.getContext(), "评论内容不能为空");
            return false;
        }
        return true;
    }

    private BaseAdapter mAdapter = new BaseAdapter()
    {
        // one head row, the comments, then one bottom "loading" row
        public int getCount()
        {
            // With 3 comments the count is 5: row 0 is the head, rows 1 to 3 are comments 0 to 2,
            // and row 4 is the bottom row.
            return mComments.size() + 2;
        }

        public Object getItem(int position)
        {
            // The head row and the bottom row have no item, so they give null.
            if (position < 1 || position > mComments.size()) return null;
            return mComments.get(position - 1);
        }

        public long getItemId(int id) { return id; }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Each row is a RelativeLayout wrapper whose single child is swapped to fit the kind
            // of row.
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }

            RelativeLayout root = (RelativeLayout)convertView;
            View child = root.getChildAt(0);

            if (position == 0) {
                // The wrapper is refilled only when its child isn't already the head.
                if (child == null || (!child.getTag().equals("Head")))
                {
                    root.removeAllViews();
                    // Like the bottom view, the one head view leaves its old row first.
                    if (mViewListHead.getParent() instanceof ViewGroup)
                    {
                        ((ViewGroup) mViewListHead.getParent()).removeView(mViewListHead);
                    }
                    root.addView(mViewListHead);
                }
                return convertView;
            }

            // Checked by identity, because only one bottom view exists.
            if (position == mComments.size() + 1) {
                if (child != mViewItemBottom) {
                    root.removeAllViews();
                    ViewParent parent1 = mViewItemBottom.getParent();
                    if (parent1 instanceof ViewGroup)
                    {
                        ((ViewGroup)parent1).removeView(mViewItemBottom);
                    }
                    root.addView(mViewItemBottom);
                }

                // reaching the bottom row loads the next page
                if (mHasUpdate) {
                    // The offset is the number of comments loaded so far; with 20 loaded this asks
                    // for items 20 to 39.
                    LogicMgr.Get(LogicRecure.class).sendGetVideoComments(mVideo.videoId, mComments.size(), 20);
                }
                return convertView;
            }

            int idx = position - 1;

            // A wrapper that held the head or the bottom view gets a new comment item in its
            // place.
            if (child == null || (!child.getTag().equals("Item")))
            {
                child = new UIVideoCommentListItem(mContext, FragmentVideoComment.this);
                child.setTag("Item");
                root.removeAllViews();
                root.addView(child);
            }

            if (idx >= 0 && idx < mComments.size())
            {
                // The bound comment is replaced on every call, as wrappers are reused across
                // positions.
                VideoComment comment = mComments.get(idx);
                ((UIVideoCommentListItem)child).setVideoComment(comment);
            }

            ((UIVideoCommentListItem)child).setFirstItem(idx == 0);
            ((UIVideoCommentListItem)child).setLastItem(idx == mComments.size() - 1);

            return convertView;
        }
    };

    /**
     * Player pause and resume follow the activity's stop and start.
     */
    @Override
    public void OnActivityStopped()
    {
        super.OnActivityStopped();
        if (mVideoPlayer != null) mVideoPlayer.OnActivityStopped();
    }

    @Override
    public void OnActivityStarted()
    {
        super.OnActivityStarted();
        if (mVideoPlayer != null) mVideoPlayer.OnActivityStarted();
    }

    @Override
    public void onDestroyView()
    {
        // Removed first, so no callback touches views that are being torn down.
        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);

        if (mVideoPlayer != null) {
            // The player is detached and hidden, and its title is shown again, so that a player
            // handed in by another screen comes back in its usual state; only a player this
            // fragment owns is released.
            mVideoPlayer.removeFromParent();
            mVideoPlayer.setPlayerVisible(false);
            mVideoPlayer.setHideTite(false);
            mVideoPlayer.setVisibility(View.INVISIBLE);
            if (mIsPlayerRelease) {
                mIsPlayerRelease = false;
                mVideoPlayer.releasePlayer();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public boolean handleBackPress()
    {
        // Returns whatever the player reports for the back press.
        if (mVideoPlayer != null) return mVideoPlayer.onBackPressed();
        return false;
    }
}
