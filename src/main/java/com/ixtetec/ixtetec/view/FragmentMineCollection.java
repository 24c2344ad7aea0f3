/*
 * Shows the user's collected articles and collected videos in one ListView, articles first, then a
 * single loading row while either list may still have more pages. Two listeners, one on LogicSport
 * and one on LogicRecure, merge the managers' cached collection data into the TreeMaps through
 * initData and initVideoData. Both of these then refresh the one shared adapter. Binding the
 * loading row is what requests the next page from either manager, and a reply with zero items
 * clears that stream's more-pages flag. Listeners are registered in init and removed in
 * onDestroyView, which also releases the video player handed to the comment screen.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FragmentMineCollection extends IxtetecFragment
{
    /**
     * Keyed by article id. A TreeMap keeps its keys in ascending order, and that order becomes the
     * display order.
     */
    private Map<Long, ArticleData> mListData = new TreeMap<>();
    /**
     * Positional index into mListData, rebuilt from its key set after every merge, so position n
     * maps to the n-th smallest id.
     */
    private ArrayList<Long> mListIdxData = new ArrayList<>();
    /**
     * Same scheme for collected videos, keyed by video id, with mVideoListIdxData as its
     * positional index.
     */
    private Map<Long, VideoData> mVideoListData = new TreeMap<>();
    private ArrayList<Long> mVideoListIdxData = new ArrayList<>();
    private UIVideoPlayer mVideoPlayer = null;

    private ListView    mViewListView;
    private View        mViewNotDataTips;
    private View        mViewNotWork;
    private TextView    mViewNetWorkRefresh;
    private UIHead      mViewHead;

    /**
     * True while more collected articles may exist on the server. While either flag is true the
     * adapter appends a loading row. It is cleared when a page reply reports zero items and set
     * again by the retry button.
     */
    private boolean mHasUpdate      = true;
    private boolean mHasVideoUpdate = true;

    private LogicSport.Listener mSportListener = new LogicSport.Listener()
    {
        @Override
        public void OnGetUserCollectionArticles(final int errorCode, final String error, int nums)
        {
            // A failed reply leaves the list and the flags unchanged, so the loading row stays and
            // asks again when it is rebound.
            if (errorCode != 0)
                return;

            // An empty page ends article paging; the loading row disappears once the video flag is
            // also false.
            if (nums == 0)
                mHasUpdate = false;

            initData();
        }

        @Override
        public void OnCollectionArticle(final int errorCode, final String error)
        {
            if (errorCode != 0)
                return;

            // Collecting or uncollecting an article changes the cached collection list, so the
            // merge is rerun to add or drop it.
            initData();
        }
    };

    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener()
    {
        @Override
        public void OnGetUserCollectionVideo(final int errorCode, final String error, int nums)
        {
            if (errorCode != 0)
                return;

            if (nums == 0)
                mHasVideoUpdate = false;

            initVideoData();
        }

        @Override
        public void OnCollectionVideo(int errorCode, String error, long videoId, int isCollection)
        {
            if (errorCode != 0)
                return;

            initVideoData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view kept from an earlier creation is detached from its old parent and returned as it
        // is, keeping the list state; findView and init do not run again.
        if (mView != null)
        {
            ViewGroup parent = (ViewGroup)mView.getParent();
            if (parent != null)
                parent.removeView(mView);

            return mView;
        }
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_mine_collection, null);

        findView();
        init();

        return mView;
    }

    private void findView()
    {
        mViewHead           = (UIHead)mView.findViewById(R.id.view_head);
        mViewListView       = (ListView)mView.findViewById(R.id.view_listview);
        mViewNotDataTips    = mView.findViewById(R.id.view_not_data);
        mViewNotWork        = mView.findViewById(R.id.view_not_network);
        mViewNetWorkRefresh = (TextView)mView.findViewById(R.id.network_refresh_btn);
    }

    private void init()
    {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewNetWorkRefresh.setOnClickListener(OnReNet);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_collection));
        mViewListView.setAdapter(mAdapter);

        mVideoPlayer = new UIVideoPlayer(mContext, this);
        // Height is the 16:9 height for the screen width, rounded up: a width of 1080 gives 607.5,
        // so 608.
        mVideoPlayer.setVideoPlayerSize(DisplayUtils.screenWidth,
                (int) Math.ceil(DisplayUtils.screenWidth * 9 / 16f));

        // The first merge runs 300 ms after setup rather than inline; both calls rely on the
        // adapter and views set up above.
        mView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                initData();
                initVideoData();
            }
        }, 300);

        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, getClass().getName());
    }

    /**
     * Merges the cached collection into mListData rather than rebuilding it. An entry is removed
     * when its id is no longer collected or its article is present with verify other than 1. Ids
     * missing from the article map leave existing entries as they are.
     */
    private void initData()
    {
        ArrayList<Long> collections = LogicMgr.Get(LogicSport.class).GetCollectionArticles();
        Map<Long, ArticleData> tmps = LogicMgr.Get(LogicSport.class).GetAllArticles();
        // Entries whose id is no longer collected are dropped before merging; e.g. a map holding
        // ids 1, 2, 3 and a collection of 2, 3, 4 keeps 2 and 3, then may add 4.
        mListData.keySet().retainAll(collections);
        for (Long id : collections)
        {
            ArticleData article = tmps.get(id);
            if (article == null) continue;

            if (article.verify != 1)
            {
                if (mListData.containsKey(article.articleId))
                    mListData.remove(article.articleId);

                continue;
            }
            mListData.put(article.articleId, article);
        }
        mListIdxData.clear();
        mListIdxData.addAll(mListData.keySet());

        // getCount includes the loading row, so this branch runs only when both maps are empty and
        // neither stream expects more pages. While a page is pending, the loading row is shown
        // instead of a tip.
        if (mAdapter.getCount() < 1)
        {
            mAdapter.notifyDataSetChanged();
            mViewNotWork.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.VISIBLE);
            // A network type of 0 is treated as offline. The no-network view with its retry button
            // then replaces the empty tip.
            if (Network.checkNetWorkType(mContext) == 0)
            {
                mViewNotDataTips.setVisibility(View.GONE);
                mViewNotWork.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mViewNotWork.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does for collected videos from LogicRecure what initData does for articles, with the same
     * merge rules and the same empty-state check against the shared adapter count.
     */
    private void initVideoData()
    {
        ArrayList<Long> collections = LogicMgr.Get(LogicRecure.class).getCollectionVideos();
        Map<Long, VideoData> tmps = LogicMgr.Get(LogicRecure.class).getVideos();
        mVideoListData.keySet().retainAll(collections);
        for (Long id : collections)
        {
            VideoData article = tmps.get(id);
            if (article == null) continue;

            if (article.verify != 1)
            {
                if (mVideoListData.containsKey(article.videoId))
                    mVideoListData.remove(article.videoId);

                continue;
            }
            mVideoListData.put(article.videoId, article);
        }
        mVideoListIdxData.clear();
        mVideoListIdxData.addAll(mVideoListData.keySet());

        if (mAdapter.getCount() < 1)
        {
            mAdapter.notifyDataSetChanged();
            mViewNotWork.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.VISIBLE);
            if (Network.checkNetWorkType(mContext) == 0)
            {
                mViewNotDataTips.setVisibility(View.GONE);
                mViewNotWork.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mViewNotWork.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener()
    {
        @Override
        public void onBack()
        {
            goBack(false);
        }
        @Override
        public void onClickItem(View v)
        {
        }
    };

    private IxtetecOnMultiClickListener OnReNet = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            // Does nothing while offline. Otherwise it sets both more-pages flags so the loading
            // row returns and its binding fetches again, and merges the current cache at once.
            if (Network.checkNetWorkType(mContext) == 0)
                return;

            mHasUpdate = true;
            mHasVideoUpdate = true;
            initData();
            initVideoData();
        }
    };

    private UICollectionArticleItem.ItemClickListener onItemClick = new UICollectionArticleItem.ItemClickListener()
    {
        @Override
        public void onClick(UICollectionArticleItem item)
        {
            // Only items that report video data open the video comment screen; any other item is
            // ignored here.
            VideoData videoData = item.getVideoData();
            if (videoData == null)
                return;

            FragmentVideoComment fragment = new FragmentVideoComment();
            Bundle params = new Bundle();
            params.putLong("videoId", videoData.videoId);
            fragment.setArguments(params);
            // The comment screen is given this fragment's player, which onDestroyView releases.
            fragment.setVideoPlayer(mVideoPlayer);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private BaseAdapter mAdapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            // Rows are articles, then videos, then one loading row if either stream may have more.
            // E.g. 3 articles, 2 videos and a pending stream give 6 rows, and row 5 is the loading
            // row.
            return mListData.size() + mVideoListData.size() + ((mHasUpdate || mHasVideoUpdate) ? 1 : 0);
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows below the article count are articles, looked up through the index list. With 3
            // articles, position 4 becomes video index 1 below.
            if (position < mListData.size())
            {
                ArticleData data = mListData.get(mListIdxData.get(position));
                // A row is recycled only when its tag marks it as an item view; a loading row
                // passed in as convertView is replaced.
                if (convertView == null || !convertView.getTag().equals("UICollectionArticleItem"))
                {
                    convertView = new UICollectionArticleItem(mContext, FragmentMineCollection.this);
                    convertView.setTag("UICollectionArticleItem");
                    ((UICollectionArticleItem)convertView).setListener(onItemClick);
                }

                UICollectionArticleItem item = (UICollectionArticleItem) convertView;
                item.Reload(data);
                // The last-row flag is checked against getCount, which counts the loading row, so
                // an item is marked last only when no loading row follows it.
                item.setLastItem(position == (getCount() - 1));
                return item;
            }
            else
            {
                int videoIdx = position - mListData.size();
                if (videoIdx < mVideoListData.size())
                {
                    VideoData data = mVideoListData.get(mVideoListIdxData.get(videoIdx));
                    if (convertView == null || !convertView.getTag().equals("UICollectionArticleItem"))
                    {
                        convertView = new UICollectionArticleItem(mContext, FragmentMineCollection.this);
                        convertView.setTag("UICollectionArticleItem");
                        ((UICollectionArticleItem)convertView).setListener(onItemClick);
                    }

                    UICollectionArticleItem item = (UICollectionArticleItem) convertView;
                    item.Reload(data);
                    item.setLastItem(position == (getCount() - 1));
                    return item;
                }

                if (!mHasUpdate && !mHasVideoUpdate)
                    return convertView;

                // Binding the loading row requests the next page of up to 100 entries, using the
                // size of the cached collection list as the offset; after 100 cached ids the
                // request starts at 100. A request is sent each time this row is bound.
                if (mHasUpdate)
                    LogicMgr.Get(LogicSport.class).SendGetUserCollectionArticle(LogicMgr.Get(LogicSport.class).GetCollectionArticles().size(), 100);
                if (mHasVideoUpdate)
                    LogicMgr.Get(LogicRecure.class).sendGetUserCollectionVideo(LogicMgr.Get(LogicRecure.class).getCollectionVideos().size(), 100);

                if (convertView == null || !convertView.getTag().equals("Loading"))
                {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(R.layout.ixtetec_ui_course_loading, parent, false);
                    ImageView loading = (ImageView)convertView.findViewById(R.id.course_loading_imageView);
                    loading.setImageResource(R.drawable.ixtetec_round_spinner);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();

                    // The spinner animation is started from a posted runnable, so it runs after
                    // this call has returned the row to the list.
                    loading.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            animationDrawable.start();
                        }
                    });
                    convertView.setTag("Loading");
                    convertView.setBackgroundColor(Color.WHITE);
                }
                return convertView;
            }
        }
    };

    @Override
    public void onDestroyView()
    {
        // Unregisters both listeners so that replies arriving after the view is gone do not reach
        // its widgets.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);

        if (mVideoPlayer != null)
            mVideoPlayer.releasePlayer();

        super.onDestroyView();
    }
}
