/*
 * Shows one scrolling page of videos, either the recommended feed (no tag) or the videos of one
 * tag, in a ListView with a transparent 60dp header row, one row per video id and a shared footer
 * row. Ids come from the LogicRecure cache at first show, and later pages arrive through
 * mRecureListener, which appends the newly added ids to mVideos. Showing the footer asks for the
 * next page, and pull to refresh clears both the local and the cached ids. One UIVideoPlayer is
 * moved between item views by the item callback. The list's scroll offset is shared with a host in
 * both directions: setMainScroll moves the list, and onScroll reports back through
 * UIRecureMainPageCallback, while both fade the row backgrounds in over the first 60dp.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UIRecureMainPageView extends IxtetecRelativeLayout implements FragmentRecure.UIRecureMainPage {

    private ListView mViewList;
    private SwipeRefreshLayout mViewSwipeRefresh;

    /**
     * Estimated pixel height of one video row, used to turn a row index into a scroll offset and
     * to size the footer.
     */
    private int mItemH = 0;
    /**
     * Vertical scroll offset in pixels. setMainScroll keeps it clamped to the header height, while
     * onScroll stores the full offset.
     */
    private int mOffsetY = 0;

    /**
     * Starts with alpha 0, so rows are fully transparent until scrolling fades them in.
     */
    private int mItemBg = 0xF7F7F7;

    private boolean mInited = false;
    private boolean mIsPlayerInited = false;
    /**
     * Set only after the adapter is attached and the first post has run. Until then setMainScroll
     * just records the offset, and onScroll does not report.
     */
    private boolean mIsListViewInit = false;
    /**
     * False after an empty or failed page, which stops the footer from asking for more.
     */
    private boolean mHasUpdate = true;
    /**
     * While true, setVisible, back presses and activity start/stop leave the player to the comment
     * fragment that was handed it.
     */
    private boolean mIsCommenting = false;

    private RelativeLayout mViewItemBottom = null;
    private TextView mViewItemBottomText = null;

    private TagData mTagData = null;
    private ArrayList<Long> mVideos = new ArrayList<>();

    /**
     * The single player shared by all rows. It lives inside whichever item last called
     * addVideoPlayer.
     */
    private UIVideoPlayer mVideoPlayer = null;

    private UIRecureMainPageCallback mCallBack;
    public interface UIRecureMainPageCallback {
        void pagerViewDidScroll(FragmentRecure.UIRecureMainPage page, int topOffset, int offset);
    }

    public UIRecureMainPageView(FragmentActivity context, IxtetecFragment fragment, TagData tagData, UIRecureMainPageCallback callback) {
        super(context, fragment);

        // The page inflates its own layout and holds it as mView, so the list and refresh views
        // are looked up in it next.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_recure_main_page_view, null);
        addView(mView);

        mTagData = tagData;
        mCallBack = callback;
        findView();
        init();
    }

    private void findView() {
        mViewList = (ListView) mView.findViewById(R.id.recure_main_list);
        mViewSwipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.recure_main_swipeRefresh);

        mViewSwipeRefresh.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    private void init() {

        mViewSwipeRefresh.setOnRefreshListener(OnRefresh);
        // Registered under this view's toString(). destroy removes it again.
        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, toString());

        int width = DisplayUtils.screenWidth - DisplayUtils.dip2px(32);
        // Row height is 60dp plus a 16:9 area as wide as the screen minus 32dp. For example, on a
        // 1080px screen at density 3, width is 1080 - 96 = 984, 984 * 9 / 16 = 553 with integer
        // division, and 553 + 180 = 733.
        mItemH = DisplayUtils.dip2px(60) + width * 9 / 16;

        RelativeLayout.LayoutParams txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(50));
        txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mViewItemBottomText = new TextView(mContext);
        mViewItemBottomText.setLayoutParams(txt);
        mViewItemBottomText.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
        mViewItemBottomText.setTextSize(12);
        mViewItemBottomText.setText(R.string.ixtetec_recure_video_list_loading);

        // Height starts at 0. makeBottomHeight sets the real height, and it relies on these params
        // existing.
        RelativeLayout.LayoutParams btn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        mViewItemBottom = new RelativeLayout(mContext);
        mViewItemBottom.setLayoutParams(btn);
        mViewItemBottom.addView(mViewItemBottomText);
        mViewItemBottom.setBackgroundColor(mItemBg);
        mViewItemBottom.setTag("Bottom");
        mViewItemBottom.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        mViewItemBottom.setClickable(true);
        mViewItemBottom.setFocusable(true);

        // The player is sized to the same 16:9 area and kept invisible until a row takes it.
        mVideoPlayer = new UIVideoPlayer(mContext, mOwner);
        mVideoPlayer.setVideoPlayerSize(width, (int) Math.ceil(width * 9 / 16f));
        mVideoPlayer.setVisibility(INVISIBLE);

        makeBottomHeight();
        mViewList.setOnScrollListener(mScrollListener);
    }

    /**
     * Sizes the footer so the footer plus all video rows is at least the list's height. Together
     * with the 60dp header, this leaves room to scroll the full header height even with few
     * videos. For example, with a 2000px list, two rows of 733 and a 150px minimum, the footer
     * gets max(150, 534) = 534. Before layout getHeight() is 0, so the footer falls back to 50dp,
     * which is why onAttachedToWindow calls this again.
     */
    private void makeBottomHeight() {
        if (mViewItemBottom != null) {
            int mH = DisplayUtils.dip2px(50);

            int vh = mItemH * mVideos.size();
            int gap = Math.max(mH, mViewList.getHeight() - vh);

            ViewGroup.LayoutParams layoutParams = mViewItemBottom.getLayoutParams();
            layoutParams.height = gap;
            mViewItemBottom.requestLayout();
        }
    }

    /**
     * Also switches the footer text between the loading and no-data strings, so the footer always
     * shows whether more can be fetched.
     */
    private void setHasUpdate(boolean update) {
        mHasUpdate = update;
        mViewItemBottomText.setText(update ? R.string.ixtetec_recure_video_list_loading : R.string.ixtetec_recure_video_list_nodata);
    }

    /**
     * Runs its body only once. It copies the ids already cached in LogicRecure for this tag, or
     * the recommended ids, into mVideos.
     */
    @Override
    public void initView() {
        if (mInited) return;
        mInited = true;

        mVideos.clear();

        ArrayList<Long> datas = null;

        if (mTagData != null) {
            datas = LogicMgr.Get(LogicRecure.class).getTagRecuresVideos().get(mTagData.tagId);
        } else {
            datas = LogicMgr.Get(LogicRecure.class).getRecommendRecuresVideoIds();
        }

        if (datas == null) {
            datas = new ArrayList<Long>();
        }
        mVideos.addAll(datas);
        makeBottomHeight();

        // The offset is captured now and applied in a post, after the list has laid out its first
        // rows, because scrollListBy before layout has nothing to scroll.
        final int initOffsetY = mOffsetY;
        mViewList.setAdapter(mAdapter);
        mView.post(new Runnable() {
            @Override
            public void run() {
                mIsListViewInit = true;
                mViewList.scrollListBy(initOffsetY);
            }
        });
    }

    /**
     * Rows are laid out as position 0 for the header, 1..n for the videos at index position-1, and
     * n+1 for the footer. The total count is therefore always mVideos.size() + 2, even when there
     * are no videos.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mVideos.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            if (position >= 1 && position <= mVideos.size()) {
                return mVideos.get(position - 1);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Each row is a RelativeLayout wrapper whose single child is tagged "Head", "Item"
                // or is the footer. That lets recycled wrappers be reused for any row type by
                // swapping the child.
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT));
            }

            RelativeLayout v = (RelativeLayout) convertView;
            View child = v.getChildAt(0);

            if (position == 0) {
                if (child == null || !child.getTag().equals("Head")) {
                    View h = new View(mContext);
                    h.setLayoutParams(new ViewGroup.LayoutParams(ListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(60)));
                    h.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
                    h.setClickable(true);
                    h.setFocusable(true);
                    h.setTag("Head");
                    v.removeAllViews();
                    v.addView(h);
                }
                return v;

            } else if (position == mVideos.size() + 1) {
                if (child != mViewItemBottom) {
                    v.removeAllViews();
                    // The one footer view may still sit in another recycled wrapper. A view can
                    // have only one parent, so it is detached before being added here.
                    ViewParent p = mViewItemBottom.getParent();
                    if (p instanceof ViewGroup) {
                        ((ViewGroup) p).removeView(mViewItemBottom);
                    }
                    v.addView(mViewItemBottom);
                }

                // Showing the bottom row is the paging trigger. It asks for the next 20 items,
                // starting at the count already loaded. A pull to refresh has asked for page 0
                // itself.
                if (mHasUpdate && !mViewSwipeRefresh.isRefreshing()) {
                    if (mTagData == null) {
                        LogicMgr.Get(LogicRecure.class).sendGetRecommendRecuresVideo(mVideos.size(), 20);
                    } else {
                        LogicMgr.Get(LogicRecure.class).sendGetTagRecuresVideo(mTagData.tagId, mVideos.size(), 20);
                    }
                }
                return v;

            } else {
                int index = position - 1;

                if (child == null || !child.getTag().equals("Item")) {
                    child = new UIRecureMainPageItem(mContext, mOwner, mItemCallback);
                    child.setTag("Item");
                    v.removeAllViews();
                    v.addView(child);
                }

                if (index >= 0 && index < mVideos.size()) {
                    UIRecureMainPageItem item = (UIRecureMainPageItem) child;
                    item.setVideo(mVideos.get(index));

                    // On the first bound item only, the player is attached, made visible at alpha
                    // 0, and then hidden and set back to alpha 1 after 100ms. This lets it be laid
                    // out inside a row without being seen.
                    if (!mIsPlayerInited) {
                        mVideoPlayer.setVisibility(VISIBLE);
                        mVideoPlayer.setAlpha(0);
                        item.addVideoPlayer(mVideoPlayer);
                        mIsPlayerInited = true;
                        mView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVideoPlayer.setVisibility(INVISIBLE);
                                mVideoPlayer.setAlpha(1);
                            }
                        }, 100);
                    }
                }
                // A new or recycled item picks up the current fade color, so rows bound after
                // scrolling match those already on screen.
                child.setBackgroundColor(mItemBg);
                return v;
            }
        }
    };

    /**
     * Moves the shared player between rows. State 0 puts it into the given item with the given
     * video. States 1 and 2 take it out and hide it, but only when that item currently holds it,
     * so a stale request from another row does not pull the player away.
     */
    private UIRecureMainPageItem.UIRecureMainPageItemCallback mItemCallback = new UIRecureMainPageItem.UIRecureMainPageItemCallback() {
        @Override
        public void listCell(UIRecureMainPageItem view, VideoData video, int state) {

            if (state == 0) {
                int width = DisplayUtils.screenWidth - DisplayUtils.dip2px(32);
                mVideoPlayer.setVideoPlayerSize(width, (int) Math.ceil(width * 9 / 16f));
                mVideoPlayer.setVideo(video);
                mVideoPlayer.setVisibility(VISIBLE);
                mVideoPlayer.setPlayerVisible(true);
                view.addVideoPlayer(mVideoPlayer);
            } else if (view.isAddVideoPlayer(mVideoPlayer)) {

                if (state == 1) {
                    mVideoPlayer.removeFromParent();
                    mVideoPlayer.setVisibility(INVISIBLE);
                    mVideoPlayer.setPlayerVisible(false);
                } else if (state == 2) {
                    mVideoPlayer.removeFromParent();
                    mVideoPlayer.setVisibility(INVISIBLE);
                    mVideoPlayer.setPlayerVisible(false);
                }
            }
        }

        @Override
        public void listCellComment(UIRecureMainPageItem view, VideoData video) {
            // The comment fragment receives the live player. The flag stays set until
            // setVisible(true) is called, so the page does not pause or resume it meanwhile.
            mIsCommenting = true;

            FragmentVideoComment f = new FragmentVideoComment();
            Bundle bundle = new Bundle();
            bundle.putLong("videoId", video.videoId);
            f.setArguments(bundle);
            f.setVideoPlayer(mVideoPlayer);
            mOwner.AddFragment(R.id.actmain_fragments, f);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener OnRefresh = () -> refreshData();

    /**
     * Empties the list and the LogicRecure cache for this tag or the feed before asking for page
     * 0, so the listener's append starts again from an empty list.
     */
    private void refreshData() {
        setHasUpdate(true);
        mVideos.clear();
        mAdapter.notifyDataSetChanged();

        if (mTagData == null) {

            LogicMgr.Get(LogicRecure.class).getRecommendRecuresVideoIds().clear();
            LogicMgr.Get(LogicRecure.class).sendGetRecommendRecuresVideo(0, 20);
        } else {
            LogicMgr.Get(LogicRecure.class).getTagRecuresVideos().remove(mTagData.tagId);
            LogicMgr.Get(LogicRecure.class).sendGetTagRecuresVideo(mTagData.tagId, 0, 20);
        }
    }

    /**
     * A visible call always clears the commenting flag first, so showing the page again hands the
     * player back.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            mIsCommenting = false;
        }

        if (mIsCommenting) return;

        mVideoPlayer.setPlayerVisible(visible);
    }

    /**
     * Applies a scroll offset from the host, capped at the 60dp header. For example, with viewH =
     * 180 and y = 90, alpha is 90 * 255 / 180 = 127. When both the old and new offsets are at or
     * past the header, nothing changes.
     */
    @Override
    public void setMainScroll(int x, int y) {
        if (mOffsetY == y) return;

        int viewH = DisplayUtils.dip2px(60);
        int offY = Math.min(y, viewH);
        int lastOffsetY = mOffsetY;

        if (lastOffsetY >= viewH && offY >= viewH) return;
        mOffsetY = offY;

        int pres = Math.min(255, mOffsetY * 255 / viewH);
        mItemBg = Color.argb(pres, 247, 247, 247);
        mViewItemBottom.setBackgroundColor(mItemBg);

        for (int i = 0; i < mViewList.getChildCount(); i++) {
            View child = ((RelativeLayout) mViewList.getChildAt(i)).getChildAt(0);
            if (child.getTag() != null && child.getTag().equals("Item")) {
                child.setBackgroundColor(mItemBg);
            }
        }

        if (!mIsListViewInit) return;

        // If the list must move back by more than its own height, it jumps to the top and then
        // scrolls by the offset after layout, rather than scrolling by a large relative distance.
        if (lastOffsetY - mOffsetY > mViewList.getHeight()) {
            mViewList.setSelection(0);
            mViewList.post(new Runnable() {
                @Override
                public void run() {
                    mViewList.scrollListBy(mOffsetY);
                }
            });
        } else {
            mViewList.scrollListBy(mOffsetY - lastOffsetY);
        }
    }

    @Override
    public void pageHidden(boolean hidden) {

    }

    @Override
    public boolean handleBackPress() {
        // Returning false leaves the back press to others while a comment fragment owns the
        // player.
        if (mIsCommenting) return false;
        return mVideoPlayer.onBackPressed();
    }

    @Override
    public void OnActivityStopped() {
        if (mIsCommenting) return;
        mVideoPlayer.OnActivityStopped();
    }

    @Override
    public void OnActivityStarted() {
        if (mIsCommenting) return;
        mVideoPlayer.OnActivityStarted();
    }

    /**
     * Each handler ignores results for another tag or for the feed when this page shows a tag. It
     * also ends any pull-to-refresh spinner.
     */
    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {

        @Override
        public void OnGetRecommendRecuresVideo(int errorCode, String errorMsg, int size) {
            if (mTagData != null) return;

            if (mViewSwipeRefresh.isRefreshing()) mViewSwipeRefresh.setRefreshing(false);

            // On error the footer shows no data and paging is blocked. After 2 seconds paging is
            // re-enabled and the adapter refresh lets the footer ask again.
            if (errorCode != 0) {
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

            // A page of 0 ids means the end of the list, so the footer stops asking.
            if (size == 0) {
                setHasUpdate(false);
            } else {
                ArrayList<Long> datas = LogicMgr.Get(LogicRecure.class).getRecommendRecuresVideoIds();
                // This assumes LogicRecure appended the new page at the end of its list, so the
                // last size ids are the new ones. For example, with 40 cached ids and size 20,
                // sublist 20..40 is added.
                mVideos.addAll(datas.subList(datas.size() - size, datas.size()));
                makeBottomHeight();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void OnGetTagRecuresVideo(int errorCode, String errorMsg, int tagId, int size) {
            if (mTagData == null) return;
            if (mTagData.tagId != tagId) return;

            if (mViewSwipeRefresh.isRefreshing()) mViewSwipeRefresh.setRefreshing(false);

            if (errorCode != 0) {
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

            if (size == 0) {
                setHasUpdate(false);
            } else {
                ArrayList<Long> datas = LogicMgr.Get(LogicRecure.class).getTagRecuresVideos().get(tagId);
                if (datas == null) {
                    datas = new ArrayList<Long>();
                }
                mVideos.addAll(datas.subList(datas.size() - size, datas.size()));
                makeBottomHeight();
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * While the user drags or flings, it stops playback in a row that just left the screen and
     * reports the page's total offset to the host.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        private int lastVisibleItem;//最后显示的item
        private int lastFirstVisibleItem;//最后第一个显示的item
        private RelativeLayout lastView;
        private RelativeLayout firstView;
        private boolean scrollFlag = false;// 标记是否滑动

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    scrollFlag = true;
                    break;
                case SCROLL_STATE_FLING:
                    scrollFlag = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (scrollFlag && mViewList.getChildCount() != 0) {
                RelativeLayout stopView = null;
                // When the first visible index grew, the old first row scrolled off the top. When
                // the last visible index shrank, the old last row scrolled off the bottom.
                if (lastFirstVisibleItem < firstVisibleItem) {
                    stopView = firstView;
                } else if (lastVisibleItem > firstVisibleItem + visibleItemCount - 1) {
                    stopView = lastView;
                }

                if (stopView != null && stopView.getChildAt(0) instanceof UIRecureMainPageItem) {
                    ((UIRecureMainPageItem) stopView.getChildAt(0)).stop();
                }

                lastFirstVisibleItem = firstVisibleItem;
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                firstView = (RelativeLayout) view.getChildAt(0);
                lastView = (RelativeLayout) view.getChildAt(visibleItemCount - 1);

                if (mIsListViewInit && mCallBack != null) {
                    // The offset is the hidden part of the first visible row plus the height of
                    // the rows above it. Those are the 60dp header, then mItemH per video row. For
                    // example, with first visible 3 and top -100, it is 100 + 180 + 2 * 733 =
                    // 1746.
                    int offsetY = -mViewList.getChildAt(0).getTop();
                    if (firstVisibleItem > 0) {
                        firstVisibleItem--;
                        offsetY += DisplayUtils.dip2px(60);
                    }
                    offsetY += firstVisibleItem * mItemH;
                    mOffsetY = offsetY;

                    int viewH = DisplayUtils.dip2px(60);
                    int pres = Math.min(255, mOffsetY * 255 / viewH);
                    mItemBg = Color.argb(pres, 247, 247, 247);
                    mViewItemBottom.setBackgroundColor(mItemBg);

                    for (int i = 0; i < mViewList.getChildCount(); i++) {
                        View child = ((RelativeLayout) mViewList.getChildAt(i)).getChildAt(0);
                        if (child.getTag() != null && child.getTag().equals("Item")) {
                            child.setBackgroundColor(mItemBg);
                        }
                    }
                    // Unlike setMainScroll, this stores the full offset without clamping. That is
                    // what lets setMainScroll later detect a jump larger than the list height.
                    mCallBack.pagerViewDidScroll(UIRecureMainPageView.this, 0, offsetY);
                }
            }
        }
    };

    /**
     * Undoes the listener registration from init and releases the shared player.
     */
    public void destroy() {
        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);
        mVideoPlayer.releasePlayer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list now has or will get a real height, so the footer size is recomputed from it.
        makeBottomHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
