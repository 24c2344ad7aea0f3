/*
 * Shows one video as a list cell: title, duration, read count, like, comment and collection
 * counts, cover image, and like and collection icons, all read from LogicRecure's video map by id
 * in setVideo. Like and collection taps send toggle requests to LogicRecure, and the cell does not
 * change its own icons on tap. While the cell is attached to a window, a LogicRecure listener
 * refreshes those icons and counts when results for the video currently shown arrive. Play,
 * comment, pause and stop are passed to the owner's callback, and a UIVideoPlayer can be moved
 * into the cell's rounded video container.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.Locale;
import java.util.Map;

public class UIRecureMainPageItem extends IxtetecRelativeLayout {

    /**
     * State codes sent as the last argument of listCell: Play comes from the play button, Pause
     * from pause() and Stop from stop().
     */
    static final int RecureListState_Play = 0;
    static final int RecureListState_Pause = 1;
    static final int RecureListState_Stop = 2;

    /**
     * Implemented by the owner of the cell, which receives the cell itself and its current
     * VideoData so it can act on this particular row.
     */
    public interface UIRecureMainPageItemCallback
    {
        void listCellComment(UIRecureMainPageItem cell, VideoData finalVideo);

        void listCell(UIRecureMainPageItem cell, VideoData finalVideo, int to);
    }




    private RelativeLayout mViewRoot;
    private IxtetecCircleImageView mViewImg;
    private ImageView mViewBtn;
    private TextView mViewName;
    private TextView mViewTime;
    private TextView mViewReadNum;

    /**
     * Container that receives the UIVideoPlayer in addVideoPlayer; init rounds all four of its
     * corners by 5dp.
     */
    private IxtetecRoundRelativeLayout mViewVideoRoot;

    private ImageView mViewBtnLike;
    private TextView mViewLikeNum;
    private ImageView mViewBtnComment;
    private TextView mViewCommentNum;
    private ImageView mViewBtnCollect;
    private TextView mViewCollectNum;



    /**
     * Null until setVideo finds the id, and reassigned from the map inside listener handlers; the
     * click handlers and listener handlers do nothing while it is null.
     */
    private VideoData mVideo = null;

    private UIRecureMainPageItemCallback mCallback = null;

    /**
     * findView must run before init, because init attaches listeners to the views that findView
     * looks up.
     */
    public UIRecureMainPageItem(FragmentActivity context, IxtetecFragment owner, UIRecureMainPageItemCallback callback)
    {
        super(context, owner);
        // The layout is inflated without a parent, so mViewRoot's height is set by hand in init
        // rather than taken only from the XML.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_recure_main_page_item, null);
        this.addView(mView);

        mCallback = callback;

        findView();
        init();
    }

    private void findView()
    {
        mViewRoot = mView.findViewById(R.id.recure_main_page_item_root);
        mViewImg = mView.findViewById(R.id.recure_main_page_item_image);
        mViewBtn = mView.findViewById(R.id.recure_main_page_item_ctrl);
        mViewName = mView.findViewById(R.id.recure_main_page_item_title);
        mViewTime = mView.findViewById(R.id.recure_main_page_item_timelen);
        mViewReadNum = mView.findViewById(R.id.recure_main_page_item_readnum);


        mViewBtnLike = mView.findViewById(R.id.recure_main_page_item_comment_good);
        mViewLikeNum = mView.findViewById(R.id.recure_main_page_item_good_num);
        mViewBtnComment = mView.findViewById(R.id.recure_main_page_item_comment_comment);
        mViewCommentNum = mView.findViewById(R.id.recure_main_page_item_comment_comment_num);
        mViewBtnCollect = mView.findViewById(R.id.recure_main_page_item_comment_collection);
        mViewCollectNum = mView.findViewById(R.id.recure_main_page_item_collection_num);

        mViewVideoRoot = mView.findViewById(R.id.recure_main_page_item_video_root);
    }

    private void init()
    {
        mViewBtn.setOnClickListener(OnPlay);
        mViewBtnLike.setOnClickListener(OnGood);
        mViewBtnCollect.setOnClickListener(OnCollection);

        mViewBtnComment.setOnClickListener(OnComment);

        mViewImg.setDrawableRadius(DisplayUtils.dip2px(5.0f));

        // 16:9 video area plus 60dp for the rest of the item
        int width = DisplayUtils.screenWidth - DisplayUtils.dip2px(32.0f);
        // Example: with a screen width of 1080px at density 3, width = 1080 - 96 = 984, 984 * 9 /
        // 16 = 553 (integer division), and 553 + 180 = 733px.
        int height = width * 9 / 16 + DisplayUtils.dip2px(60.0f);
        mViewRoot.getLayoutParams().height = height;

        int radius = DisplayUtils.dip2px(5.0f);
        mViewVideoRoot.setRadius(radius, radius, radius, radius);
    }

    /**
     * Last cover URL that was requested; setVideo reloads the image only when the video's URL
     * differs from it, so binding the same video again keeps the current bitmap.
     */
    private String mImageUrl = "";
    /**
     * If the id is not in the map, the method returns early and leaves the previous texts on
     * screen, while mVideo is now null so taps are ignored.
     */
    public void setVideo(long videoId)
    {
        mVideo = LogicMgr.Get(LogicRecure.class).getVideos().get(videoId);
        if (mVideo == null)
        {
            return;
        }
        mViewName.setText(mVideo.title);

        // This resets playLen on the VideoData object obtained from LogicRecure's map; the cell
        // does not make its own copy.
        if (mVideo.playLen >= mVideo.videoLen)
        {
            mVideo.playLen = 0;
        }

        // videoLen is in whole seconds: 3725 becomes "01:02:05", and 125 becomes "02:05".
        if (mVideo.videoLen >= 3600)
        {
            mViewTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    mVideo.videoLen / 3600, (mVideo.videoLen%3600) / 60, mVideo.videoLen % 60));
        }
        else {
            mViewTime.setText(String.format(Locale.getDefault(), "%02d:%02d",
                    mVideo.videoLen / 60, mVideo.videoLen % 60));
        }
        // At 10000 or more, the count is shown in units of ten thousand with integer division, so
        // 25300 passes 2 to format1; smaller counts pass the raw number to format2.
        if (mVideo.readNum >= 10000)
        {
            mViewReadNum.setText(String.format(Locale.getDefault(),
                    mContext.getResources().getString(R.string.ixtetec_video_readnum_format1),
                    mVideo.readNum / 10000));
        }
        else {
            mViewReadNum.setText(String.format(Locale.getDefault(),
                    mContext.getResources().getString(R.string.ixtetec_video_readnum_format2),
                    mVideo.readNum));
        }

        // Same threshold for the like count, with a "w" suffix: 12345 shows "1w" and 9999 shows
        // "9999".
        if (mVideo.good >= 10000)
        {
            mViewLikeNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.good/10000));
        }
        else {
            mViewLikeNum.setText(String.format(Locale.getDefault(), "%d", mVideo.good));
        }


        if (mVideo.comment >= 10000)
        {
            mViewCommentNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.comment/10000));
        }
        else {
            mViewCommentNum.setText(String.format(Locale.getDefault(), "%d", mVideo.comment));
        }


        if (mVideo.collection >= 10000)
        {
            mViewCollectNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.collection/10000));
        }
        else {
            mViewCollectNum.setText(String.format(Locale.getDefault(), "%d", mVideo.collection));
        }


        if (!mVideo.img.equals(mImageUrl))
        {
            mImageUrl = mVideo.img;
            // A zero height means the image view has not been laid out, so its measured width is
            // not yet usable. The old bitmap is cleared so the previous cover does not stay
            // visible. The load is retried after 100ms and reads mImageUrl at that moment, so a
            // later setVideo call wins.
            if (mViewImg.getHeight() > 0)
            {
                VolleyHttp.loadImageWithWidth (mViewImg , mImageUrl , mViewImg.getMeasuredWidth ());
            }
            else
            {
                mViewImg.setImageBitmap(null);
                mViewImg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VolleyHttp.loadImageWithWidth(mViewImg , mImageUrl , mViewImg.getMeasuredWidth ());
                    }
                }, 100);
            }
        }

        // Icons are first drawn from the cached flags. If the status has not been fetched, the
        // request is posted to run later, and the post checks mVideo again in case it has changed
        // to null by then.
        setLikeFlag(mVideo.isGood);
        setCollectionFlag(mVideo.isCollection);
        if (!mVideo.isGetStatus)
        {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideo != null)
                    {
                        LogicMgr.Get(LogicRecure.class).sendGetUserVideoStatus(mVideo.videoId);
                    }
                }
            });
        }
    }

    /**
     * Mirrors the like icon; OnGood sends the opposite of this value as the requested new state.
     */
    private boolean likeFlag = false;
    private void setLikeFlag(boolean likeFlag)
    {
        this.likeFlag = likeFlag;
        mViewBtnLike.setImageResource(likeFlag ? R.drawable.icon_good2 : R.drawable.icon_good);
    }

    /**
     * Mirrors the collection icon; OnCollection sends the opposite of this value as the requested
     * new state.
     */
    private boolean collectionFlag = false;
    private void setCollectionFlag(boolean collectionFlag)
    {
        this.collectionFlag = collectionFlag;
        mViewBtnCollect.setImageResource(collectionFlag ? R.drawable.icon_collection2 : R.drawable.icon_collection);
    }



    /**
     * Every handler ignores nonzero errors and results for other video ids, then reads the video's
     * entry from the map again and refreshes only the views that the result affects. It is
     * registered only while the cell is attached.
     */
    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {
        @Override
        public void OnCommentVideo(int error, String msg, long videoId) {
            if (0 != error)
            {
                return;
            }
            if (mVideo == null
                    || mVideo.videoId != videoId)
            {
                return;
            }

            Map<Long, VideoData> videoDataMap = LogicMgr.Get(LogicRecure.class).getVideos();
            mVideo = videoDataMap.get(videoId);
            if (mVideo.comment >= 10000)
            {
                mViewCommentNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.comment/10000));
            }
            else {
                mViewCommentNum.setText(String.format(Locale.getDefault(), "%d", mVideo.comment));
            }

        }

        @Override
        public void OnGetUserVideoStatus(int error, String msg, long videoId, boolean good, boolean collection) {
            if (0 != error)
            {
                return;
            }
            if (mVideo == null
                    || mVideo.videoId != videoId)
            {
                return;
            }

            Map<Long, VideoData> videoDataMap = LogicMgr.Get(LogicRecure.class).getVideos();
            mVideo = videoDataMap.get(videoId);

            // The icons follow the flags from the server reply, not the cached isGood and
            // isCollection fields that setVideo used.
            setLikeFlag(good);
            setCollectionFlag(collection);
        }

        @Override
        public void OnGoodVideo(int error, String msg, long videoId, int good) {
            if (0 != error)
            {
                return;
            }
            if (mVideo == null
                    || mVideo.videoId != videoId)
            {
                return;
            }

            Map<Long, VideoData> videoDataMap = LogicMgr.Get(LogicRecure.class).getVideos();
            mVideo = videoDataMap.get(videoId);
            // A good value of 1 means liked. The icon follows this reply, while the count text
            // comes from the updated map entry, using the same 10000 rule as setVideo.
            setLikeFlag(good == 1);
            if (mVideo.good >= 10000)
            {
                mViewLikeNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.good/10000));
            }
            else {
                mViewLikeNum.setText(String.format(Locale.getDefault(), "%d", mVideo.good));
            }
        }

        @Override
        public void OnCollectionVideo(int error, String msg, long videoId, int collection) {
            if (0 != error)
            {
                return;
            }
            if (mVideo == null
                    || mVideo.videoId != videoId)
            {
                return;
            }

            Map<Long, VideoData> videoDataMap = LogicMgr.Get(LogicRecure.class).getVideos();
            mVideo = videoDataMap.get(videoId);
            // A collection value of 1 means collected, and the count is refreshed from the map
            // entry, using the same 10000 rule as setVideo.
            setCollectionFlag(collection == 1);
            if (mVideo.collection >= 10000)
            {
                mViewCollectNum.setText(String.format(Locale.getDefault(), "%dw", mVideo.collection/10000));
            }
            else {
                mViewCollectNum.setText(String.format(Locale.getDefault(), "%d", mVideo.collection));
            }
        }

        @Override
        public void OnAddVideoReadNum(int error, String msg, long videoId) {
            if (0 != error)
            {
                return;
            }
            if (mVideo == null
                    || mVideo.videoId != videoId)
            {
                return;
            }

            Map<Long, VideoData> videoDataMap = LogicMgr.Get(LogicRecure.class).getVideos();
            mVideo = videoDataMap.get(videoId);
            // Uses the same read-count formatting as setVideo, so the two places must stay in
            // step.
            if (mVideo.readNum >= 10000)
            {
                mViewReadNum.setText(String.format(Locale.getDefault(),
                        mContext.getResources().getString(R.string.ixtetec_video_readnum_format1),
                        mVideo.readNum / 10000));
            }
            else {
                mViewReadNum.setText(String.format(Locale.getDefault(),
                        mContext.getResources().getString(R.string.ixtetec_video_readnum_format2),
                        mVideo.readNum));
            }
        }



    };




    /**
     * This only reports RecureListState_Play to the callback; any playback work happens in the
     * callback's implementation.
     */
    private IxtetecOnMultiClickListener OnPlay = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mVideo == null || mCallback == null)
            {
                return;
            }
            mCallback.listCell(UIRecureMainPageItem.this, mVideo, RecureListState_Play);
        }
    };

    private IxtetecOnMultiClickListener OnComment = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mVideo == null || mCallback == null)
            {
                return;
            }
            mCallback.listCellComment(UIRecureMainPageItem.this, mVideo);
        }
    };

    private IxtetecOnMultiClickListener OnGood = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mVideo == null)
            {
                return;
            }

            // Sends 0 if the video is currently liked and 1 if not. The icon and count change only
            // when OnGoodVideo reports success for this video.
            LogicMgr.Get(LogicRecure.class).sendGoodVideo(mVideo.videoId, likeFlag?0:1);
        }
    };

    private IxtetecOnMultiClickListener OnCollection = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mVideo == null)
            {
                return;
            }

            // Works the same way as OnGood: it requests the opposite of collectionFlag and waits
            // for OnCollectionVideo to update the view.
            LogicMgr.Get(LogicRecure.class).sendCollectionVideo(mVideo.videoId, collectionFlag?0:1);
        }
    };


    /**
     * The player is detached from its old parent first, because an Android view can have only one
     * parent and addView rejects a child that still has one.
     */
    public void addVideoPlayer(UIVideoPlayer player)
    {
        player.removeFromParent();
        mViewVideoRoot.addView(player);
    }


    /**
     * True only when the player sits directly in this cell's video container.
     */
    public boolean isAddVideoPlayer(UIVideoPlayer player)
    {
        return player.getParent() == mViewVideoRoot;
    }


    /**
     * Unlike the click handlers, this does not check mVideo, so the callback may receive a null
     * video.
     */
    public void pause()
    {
        if (mCallback == null)
        {
            return;
        }
        mCallback.listCell(this, mVideo, RecureListState_Pause);
    }

    public void stop()
    {
        if (mCallback == null)
        {
            return;
        }
        mCallback.listCell(this, mVideo, RecureListState_Stop);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is registered with this.toString() as its key and removed again on detach,
        // so only attached cells react to LogicRecure results.
        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, this.toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);
    }
}
