/*
 * A header for a video's comment list that shows the title, like and collection counts, and two
 * toggle buttons. setVideo looks up the video by id in the recure logic's video map, fills the
 * views, and posts a request for the user's like and collection status if it has not been fetched
 * yet. A click sends the opposite of the current flag. The listener, registered only while
 * attached, receives the results, reads the VideoData again from the map, and updates the icon and
 * count. Counts of 10000 or more are shown in whole ten-thousands with a "w" suffix.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;
import java.util.Map;

public class UIVideoCommentListHead extends IxtetecRelativeLayout {

    private ImageView mViewBtnLike;
    private ImageView mViewBtnCollect;

    private TextView mViewTitle;
    private TextView mViewLikeNum;
    private TextView mViewCollectNum;

    /**
     * Video currently shown; null until setVideo finds its id, and while null the clicks and
     * listener callbacks do nothing.
     */
    private VideoData mVideo;
    private boolean likeFlag = false;  //是否点赞了
    private boolean collectionFlag = false; //是否已经收藏了

    public UIVideoCommentListHead(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_video_comment_list_head, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewTitle = (TextView) mView.findViewById(R.id.video_comment_list_head_title);

        mViewBtnLike = (ImageView) mView.findViewById(R.id.video_comment_list_head_good);
        mViewLikeNum = (TextView) mView.findViewById(R.id.video_comment_list_head_good_num);

        mViewBtnCollect = (ImageView) mView.findViewById(R.id.video_comment_list_head_collection);
        mViewCollectNum = (TextView) mView.findViewById(R.id.video_comment_list_head_collection_num);
    }

    private void init() {
        mViewBtnLike.setOnClickListener(OnGood);
        mViewBtnCollect.setOnClickListener(OnCollection);
    }

    public void setVideo(long videoId) {
        // An unknown id sets mVideo to null and returns, so the text and icons already shown stay
        // in place.
        mVideo = LogicMgr.Get(LogicRecure.class).getVideos().get(videoId);
        if (mVideo == null) {
            return;
        }
        mViewTitle.setText(mVideo.title);
        if (mVideo.playLen >= mVideo.videoLen) { //如果之前播放过，此次将进度归零
            mVideo.playLen = 0;
        }

        // Integer division truncates: 25000 likes shows "2w", 19999 shows "1w", and 9999 shows
        // "9999".
        if (mVideo.good >= 10000) {
            mViewLikeNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.good / 10000));
        } else {
            mViewLikeNum.setText(String.format(Locale.getDefault(), "%d", mVideo.good));
        }
        if (mVideo.collection >= 10000) {
            mViewCollectNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.collection / 10000));
        } else {
            mViewCollectNum.setText(String.format(Locale.getDefault(), "%d", mVideo.collection));
        }

        setLikeFlag(mVideo.isGood);
        setCollectionFlag(mVideo.isCollection);
        // The status request is sent only while isGetStatus is false; until its answer arrives,
        // the icons show the flags already stored on the video.
        if (!mVideo.isGetStatus) {
            final long videoIdToRequest = mVideo.videoId;
            mView.post(new Runnable() {
                @Override
                public void run() {
                    // The id is taken when setVideo runs, so a later setVideo call does not
                    // change which id is requested.
                    LogicMgr.Get(LogicRecure.class).sendGetUserVideoStatus(videoIdToRequest);
                }
            });
        }
    }

    /**
     * The stored flag decides which value the next like click sends.
     */
    private void setLikeFlag(boolean flag) {
        likeFlag = flag;
        mViewBtnLike.setImageResource(flag ? R.drawable.icon_good2 : R.drawable.icon_good);
    }

    private void setCollectionFlag(boolean flag) {
        collectionFlag = flag;
        mViewBtnCollect.setImageResource(flag ? R.drawable.icon_collection2 : R.drawable.icon_collection);
    }

    //监听
    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {
        @Override
        public void OnGetUserVideoStatus(int code, String msg, long videoId, boolean isGood, boolean isCollection) {
            if (code == 0 && mVideo != null && mVideo.videoId == videoId) { //更新点赞和收藏状态
                Map<Long, VideoData> map = LogicMgr.Get(LogicRecure.class).getVideos();
                // mVideo is taken again from the map, so later count reads use the logic layer's
                // current entry.
                mVideo = map.get(videoId);
                setLikeFlag(isGood);
                setCollectionFlag(isCollection);
            }
        }

        @Override
        public void OnGoodVideo(int code, String msg, long videoId, int verify) {
            if (code != 0 || mVideo == null || mVideo.videoId != videoId) {
                return;
            }
            Map<Long, VideoData> map = LogicMgr.Get(LogicRecure.class).getVideos();
            mVideo = map.get(videoId);
            // A verify value of 1 shows the liked icon, and any other value shows the plain icon;
            // the count comes from the refreshed entry.
            setLikeFlag(verify == 1);
            if (mVideo.good >= 10000) {
                mViewLikeNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.good / 10000));
            } else {
                mViewLikeNum.setText(String.format(Locale.getDefault(), "%d", mVideo.good));
            }
        }

        @Override
        public void OnCollectionVideo(int code, String msg, long videoId, int verify) {
            if (code != 0 || mVideo == null || mVideo.videoId != videoId) {
                return;
            }
            Map<Long, VideoData> map = LogicMgr.Get(LogicRecure.class).getVideos();
            mVideo = map.get(videoId);
            setCollectionFlag(verify == 1);
            if (mVideo.collection >= 10000) {
                mViewCollectNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.collection / 10000));
            } else {
                mViewCollectNum.setText(String.format(Locale.getDefault(), "%d", mVideo.collection));
            }
        }
    };

    //点击
    private IxtetecOnMultiClickListener OnGood = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mVideo == null) {
                return;
            }
            // Sends 0 when the video is already liked and 1 when it is not; the icon and count
            // change only when OnGoodVideo reports code 0 for this video.
            LogicMgr.Get(LogicRecure.class).sendGoodVideo(mVideo.videoId, likeFlag ? 0 : 1);
        }
    };

    private IxtetecOnMultiClickListener OnCollection = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mVideo == null) {
                return;
            }
            // Works like the like button: it sends the opposite of collectionFlag and waits for
            // OnCollectionVideo to update the view.
            LogicMgr.Get(LogicRecure.class).sendCollectionVideo(mVideo.videoId, collectionFlag ? 0 : 1);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Results that arrive while the header is detached are not delivered to it, so they do not
        // touch its views.
        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);
    }
}
