/*
 * Lists friend messages from LogicMine in a ListView with pull-to-refresh and separate no-data and
 * no-network placeholders. initData marks all messages read, requests them from the server once
 * with a loading indicator, and rebuilds the sorted list from LogicMine's message map. Server
 * replies come back through mMineListener: OnGetFriendMessage rebuilds the list, and
 * OnSendOperFriendApply records an accept or reject and updates the buttons that
 * UIFriendMessageItem holds in static fields. The inflated view is kept and reused when the
 * fragment's view is created again.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.FriendMessageData;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class FragmentFriendMessage extends IxtetecFragment {

    private UIHead mViewHead;
    private ListView mViewListView;

    private SwipeRefreshLayout mViewRefresh;
    private View mViewNotWork;
    private TextView mViewNetWorkRefresh;
    private View mViewNotDataTips;

    /**
     * mListData is the sorted copy of the map values that the adapter reads. mFriendMessageItems
     * is a pool from which getView takes item views before it creates new ones.
     */
    private ArrayList<FriendMessageData> mListData = new ArrayList<>();
    private ArrayList<UIFriendMessageItem> mFriendMessageItems = new ArrayList<>();
    private TreeMap<Long,FriendMessageData> mFriendMessageDatas;

    /**
     * Becomes true after the first server reply of any status; after that, initData only rebuilds
     * from the local map instead of requesting again.
     */
    private boolean ISLOAD = false;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On re-creation, the kept view is detached from its old parent, because a View can have
        // only one parent. The listener removed in onDestroyView is registered again, and findView
        // and init are skipped.
        if (mView != null){
            ViewGroup p = (ViewGroup) mView.getParent();
            if (p != null) {
                p.removeView(mView);
            }
            LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
            return mView;
        }
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_friend_message, null);

        findView();
        init();
        return mView;
    }

    private void findView()
    {
        mViewHead = (UIHead) mView.findViewById(R.id.view_head);
        mViewListView = (ListView) mView.findViewById(R.id.view_listview);
        mViewNotDataTips = mView.findViewById(R.id.view_not_data);
        mViewNotWork = mView.findViewById(R.id.view_not_network);
        mViewNetWorkRefresh = (TextView) mView.findViewById(R.id.network_refresh_btn);
        mViewRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.view_swipeRefresh);
    }

    private void init()
    {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewNetWorkRefresh.setOnClickListener(OnReNet);
        mViewRefresh.setOnRefreshListener(OnRefresh);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_msg));
        initData();
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
    }

    private void initData()
    {
        // 读取所有消息
        LogicMgr.Get(LogicMine.class).SendReadFriendMessage();

        // Only the first call asks the server for messages; the reply calls initData again with
        // ISLOAD already true, so no request loop forms.
        if (!ISLOAD) {
            Loading.show(mContext);
            LogicMgr.Get(LogicMine.class).GetFriendMessage();
        }
        mFriendMessageDatas = LogicMgr.Get(LogicMine.class).GetAllFriendMessageDatas();
        // With no messages, the list is hidden and the no-data tip shows, or the no-network view
        // shows when checkNetWorkType returns 0. The method then returns without touching the
        // adapter.
        if (mFriendMessageDatas.size() == 0) {
            mViewNotWork.setVisibility(View.GONE);
            mViewRefresh.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.VISIBLE);
            if (Network.checkNetWorkType(mContext) == 0) {
                mViewNotDataTips.setVisibility(View.GONE);
                mViewRefresh.setVisibility(View.GONE);
                mViewNotWork.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            mViewNotWork.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.GONE);
            mViewRefresh.setVisibility(View.VISIBLE);
        }
        mListData.clear();
        mListData.addAll(mFriendMessageDatas.values());
        // The order comes from FriendMessageData's own compareTo.
        Collections.sort(mListData);
        mAdapter.notifyDataSetChanged();
        // The adapter is set again on every rebuild, which makes the ListView re-query all rows.
        mViewListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetFriendMessage(int stateCode, String errMsg) {
            Loading.close();
            mViewRefresh.setRefreshing(false);
            ISLOAD = true;
            if (stateCode != 0)    return;
            initData();
        }

        @Override
        public void OnSendOperFriendApply(int stateCode, String errMsg, int type, long dataId) {
            if (stateCode != 0) {
                Loading.dismissWithFailure(getResources().getString(R.string.ixtetec_oper_fail));
                return;
            }
            Loading.dismissWithSuccess(getResources().getString(R.string.ixtetec_oper_success));
            if (type == -1 || dataId == -1) {
                return;
            }
            LogicMgr.Get(LogicMine.class).GetFriendMessageData(dataId).agreeFlag = type;
            UIFriendMessageItem.mCurBtn2.setVisibility(View.GONE);
            UIFriendMessageItem.mCurBtn1.setTextColor(getResources().getColor(R.color.ixtetec_not_focus));
            if (type == 1) {
                UIFriendMessageItem.mCurBtn1.setText(getResources().getText(R.string.ixtetec_agreed));
                FriendData.ISUPDATE = true;
            } else if (type == 2) {
                UIFriendMessageItem.mCurBtn1.setText(getResources().getText(R.string.ixtetec_not_agreed));
            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {
        }
    };

    /**
     * The retry button does nothing when checkNetWorkType returns 0; otherwise, it shows the
     * loading indicator and requests the messages again.
     */
    private IxtetecOnMultiClickListener OnReNet = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (Network.checkNetWorkType(mContext) == 0) {
                return;
            }
            Loading.show(mContext);
            LogicMgr.Get(LogicMine.class).GetFriendMessage();
        }
    };

    /**
     * A swipe starts a thread that only posts message 1 to mHandler. The request is then sent from
     * the handler's thread, and OnGetFriendMessage stops the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener OnRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    };

    /**
     * Only message code 1 is handled; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    LogicMgr.Get(LogicMine.class).GetFriendMessage();
                    break;
            }
        }
    };

    /**
     * Each row is a RelativeLayout wrapper. When a recycled wrapper already carries the tag
     * "UIFriendMessageItem", its child is refreshed with the new message. Otherwise the child
     * comes from the pool or is created, put into the wrapper, and the wrapper is tagged.
     * setLastItem is true only for the final position.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int i) {
            if (i >= 0 && i < mListData.size()) {
                return mListData.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position, so ids change when the sorted list changes.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup)
        {
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout cv = (RelativeLayout) convertView;
            String TagStr = (String) cv.getTag();
            if (mListData.size() <= i || (TagStr == null || !TagStr.equals("UIFriendMessageItem"))) {
                if (mFriendMessageItems.isEmpty()) {
                    UIFriendMessageItem friendMessageItem = new UIFriendMessageItem(mContext, FragmentFriendMessage.this, mListData.get(i));
                    friendMessageItem.setTag("UIFriendMessageItemView");
                    friendMessageItem.setLastItem((i == getCount() - 1));
                    cv.removeAllViews();
                    cv.addView(friendMessageItem);
                } else {
                    UIFriendMessageItem friendMessageItem = mFriendMessageItems.remove(0);
                    friendMessageItem.RefreshView(mListData.get(i));
                    friendMessageItem.setLastItem((i == getCount() - 1));
                    cv.removeAllViews();
                    cv.addView(friendMessageItem);
                }
                cv.setTag("UIFriendMessageItem");
            } else {
                UIFriendMessageItem friendMessageItem = (UIFriendMessageItem) cv.getChildAt(0);
                friendMessageItem.RefreshView(mListData.get(i));
                friendMessageItem.setLastItem((i == getCount() - 1));
            }

            return cv;
        }
    };
}
