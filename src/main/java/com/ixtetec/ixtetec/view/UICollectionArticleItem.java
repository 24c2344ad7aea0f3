/*
 * A list row for a collected article or video, showing its title, a formatted read count and a
 * thumbnail. Each Reload overload sets one kind of data and clears the other. Load, the click
 * handler and the listeners then branch on whichever field is non-null, checking the article
 * first. The row registers listeners with three logic modules at construction and removes them
 * when detached from the window. Those listeners refresh the read count when the matching item's
 * count rises, and they retry a failed thumbnail once the OnGetAliyunSts callback reports code
 * 200. Tapping an article opens a web fragment; tapping a video calls the item listener or,
 * without one, opens the video comment fragment.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;
import java.util.Map;

public class UICollectionArticleItem extends IxtetecRelativeLayout {
    private IxtetecImageView mViewImg;
    private TextView mViewTitle;
    private TextView mViewReadNum;
    private View mViewLine1;
    private View mViewLine2;

    private ItemClickListener mListener = null;
    private ArticleData mArticleData;
    private VideoData mVideoData;

    /**
     * Set when the last thumbnail request returned no bitmap; the mine listener retries only in
     * that case.
     */
    private boolean mIsImageErr = false;

    public UICollectionArticleItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        // The layout is inflated with no parent and then added, so the XML root's layout
        // attributes are not applied by this call.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_collection_article_item, null);
        this.addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewImg = mView.findViewById(R.id.article_item_img);
        mViewTitle = mView.findViewById(R.id.article_item_title);
        mViewReadNum = mView.findViewById(R.id.article_item_read_num);
        mViewLine1 = mView.findViewById(R.id.article_item_line1);
        mViewLine2 = mView.findViewById(R.id.article_item_line2);
    }

    private void init() {
        mView.setOnClickListener(OnClick);

        // Registered under this view's toString; onDetachedFromWindow removes all three listeners
        // so detached rows stop receiving updates.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.toString());
        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, this.toString());
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    public void Reload(ArticleData data) {
        mArticleData = data;
        // Clearing the video field keeps exactly one kind of data active, which every branch below
        // relies on.
        mVideoData = null;

        Load();
    }

    public VideoData getVideoData() {
        return mVideoData;
    }

    public void Reload(VideoData data) {
        mVideoData = data;
        mArticleData = null;

        Load();
    }

    public void setLastItem(boolean isLast) {
        // The inner divider shows on every row but the last, and the second divider shows only on
        // the last row.
        mViewLine1.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        mViewLine2.setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);
    }

    private void Load() {
        if (mArticleData != null) {
            mViewTitle.setText(mArticleData.title);

            // Counts of 10000 or more are shown in units of ten thousand as a float, so 25000
            // formats as 2.5; smaller counts are shown as the raw integer.
            if (mArticleData.readNum >= 10000) {
                String text = String.format(mContext.getResources().getString(R.string.ixtetec_read_num1), (float)mArticleData.readNum / 10000);
                mViewReadNum.setText(text);
            }
            else {
                String text = String.format(mContext.getResources().getString(R.string.ixtetec_read_num), mArticleData.readNum);
                mViewReadNum.setText(text);
            }

            LoadImage();
        } else if (mVideoData != null) {
            mViewTitle.setText(mVideoData.title);

            if (mVideoData.readNum >= 10000) {
                String text = String.format(mContext.getResources().getString(R.string.ixtetec_video_readnum_format1), (float)mVideoData.readNum / 10000);
                mViewReadNum.setText(text);
            } else {
                String text = String.format(mContext.getResources().getString(R.string.ixtetec_video_readnum_format2), mVideoData.readNum);
                mViewReadNum.setText(text);
            }

            LoadImage();
        }
    }

    private void LoadImage() {
        // Run through post, so it executes later on the UI thread. The error flag is reset at that
        // moment so a retry starts fresh.
        mViewImg.post(new Runnable() {
            @Override
            public void run() {
                mIsImageErr = false;
                // The article image wins when both are set; with neither set, an empty string is
                // requested.
                String strImage = mArticleData != null ? mArticleData.img : (mVideoData != null ? mVideoData.img : "");
                VolleyHttp.loadImage(mViewImg, strImage, (Bitmap bm) -> {
                    // A null bitmap in the callback is treated as a failed load and enables a
                    // later retry.
                    if (bm == null) {
                        mIsImageErr = true;
                    }
                });
            }
        });
    }

    public interface ItemClickListener {
        void onClick(UICollectionArticleItem view);
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mArticleData != null) {
                // The article page URL is built from the id and passed to FragmentWeb along with a
                // title and a type of "2", then added to the main fragment container.
                String url = AppConfig.getArticleUrl(mArticleData.articleId);

                FragmentWeb fragment = new FragmentWeb();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", UICollectionArticleItem.this.getResources().getString(R.string.ixtetec_article_desc));
                bundle.putString("type", "2");
                fragment.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            } else if (mVideoData != null) {
                // An item listener, when set, takes over video clicks completely; the comment
                // fragment is only a fallback.
                if (mListener != null) {
                    mListener.onClick(UICollectionArticleItem.this);
                } else {
                    FragmentVideoComment fragment = new FragmentVideoComment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("videoId", mVideoData.videoId);
                    fragment.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                }
            }
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetAliyunSts(int code) {
            // Retries only after a failed thumbnail and only when the callback's code is 200.
            if (mIsImageErr && code == 200) {
                LoadImage();
            }
        }
    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnAddArticleReadNum(int code, String msg, long articleId) {
            // Reacts only to a code of 0 for the article this row shows; events for other ids are
            // ignored.
            if (code == 0 && mArticleData != null && mArticleData.articleId == articleId) {
                // Re-read from LogicSport's store to get the new count. If the store has no entry,
                // the field becomes null and the old text stays.
                mArticleData = LogicMgr.Get(LogicSport.class).GetArticle(articleId);
                if (mArticleData == null) {
                    return;
                }

                if (mArticleData.readNum >= 10000) {
                    String text = String.format(mContext.getResources().getString(R.string.ixtetec_read_num1), (float) mArticleData.readNum / 10000);
                    mViewReadNum.setText(text);
                } else {
                    String text = String.format(mContext.getResources().getString(R.string.ixtetec_read_num), mArticleData.readNum);
                    mViewReadNum.setText(text);
                }
            }
        }
    };

    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {
        @Override
        public void OnAddVideoReadNum(int code, String msg, long videoId) {
            if (code == 0 && mVideoData != null && mVideoData.videoId == videoId) {
                // The updated record comes from LogicRecure's video map. A missing entry nulls the
                // field and leaves the shown count unchanged.
                Map<Long, VideoData> videos = LogicMgr.Get(LogicRecure.class).getVideos();
                mVideoData = videos.get(videoId);
                if (mVideoData == null) {
                    return;
                }

                if (mVideoData.readNum >= 10000) {
                    String format = mContext.getResources().getString(R.string.ixtetec_video_readnum_format1);
                    // Same ten-thousand split as Load, but formatted with the default locale
                    // passed explicitly.
                    String text = String.format(Locale.getDefault(), format, (float) mVideoData.readNum / 10000);
                    mViewReadNum.setText(text);
                } else {
                    String format = mContext.getResources().getString(R.string.ixtetec_video_readnum_format2);
                    String text = String.format(Locale.getDefault(), format, mVideoData.readNum);
                    mViewReadNum.setText(text);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);
    }
}
