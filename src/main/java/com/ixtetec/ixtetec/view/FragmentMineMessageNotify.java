/*
 * Shows one newest-first list that merges system notifications and user messages taken from
 * LogicFind. onCreateView inflates the layout, binds the views, registers a LogicFind listener and
 * fills the list from the data it already holds, then sends fresh requests. Successful replies
 * reach mFindListener, which rebuilds the list through initData. The swipe spinner is cleared by a
 * 2-second timer, not by the replies. The listener added in init is removed in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.SysNotifyData;
import com.ixtetec.ixtetec.logic.data.UserMessageInfo;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

public class FragmentMineMessageNotify extends IxtetecFragment{

    private SwipeRefreshLayout mViewSwipeRefresh; //刷新
    private ListView mViewListView;

    private View mViewNotData;
    private View mViewNotWork;
    private TextView mViewNetWorkRefresh,mViewTips;


    /**
     * Holds SysNotifyData and UserMessageInfo objects mixed together, in display order; initData
     * clears and refills it, and the adapter reads it.
     */
    private ArrayList<Object> mArrDatas = new ArrayList<>();
    /**
     * Passed to every row item when it is built; if setOwner has not been called by then, the rows
     * get null.
     */
    private IxtetecFragment mOwner = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_mine_message_dm, null);

        mContext = getActivity();

        findView();
        init();

        // Measures the layout before the spinner is turned on, since at this point it has not yet
        // been laid out.
        mViewSwipeRefresh.measure(0, 0);
        mViewSwipeRefresh.setRefreshing(true);
        // The list already shows the data LogicFind holds, because init called initData; this asks
        // for newer data.
        reFreshData();

        return mView;
    }

    private void findView(){
        mViewSwipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.view_swipeRefresh2);
        mViewListView = (ListView)mView.findViewById(R.id.view_listview);
        mViewNotData = mView.findViewById(R.id.view_not_data);
        mViewNotWork = mView.findViewById(R.id.view_not_network);
        mViewNetWorkRefresh = (TextView)mView.findViewById(R.id.network_refresh_btn);
        mViewTips = (TextView)mView.findViewById(R.id.view_tips);
    }

    private void init(){
        mViewNetWorkRefresh.setOnClickListener(OnReNet);
        mViewSwipeRefresh.setOnRefreshListener(OnRefresh);

        mViewTips.setText(getResources().getString(R.string.ixtetec_mine_notify_content));

        initData();

        // Registered under this fragment's toString(), and removed again in onDestroyView.
        LogicMgr.Get(LogicFind.class).AddListener(mFindListener , toString());
    }

    public void setOwner(IxtetecFragment frag) {
        mOwner = frag;
    }

    private LogicFind.Listener mFindListener = new LogicFind.Listener() {
        @Override
        public void GetSysNotifyData(int nRet, String error) {
            // Only a zero result rebuilds the list, so a failed request leaves the rows already
            // shown.
            if(nRet == 0){
                initData();
            }
        }

        @Override
        public void OnGetUserMessageInfos(int nRet, String error) {
            if(nRet == 0){
                initData();
            }
        }
    };

    private IxtetecOnMultiClickListener OnReNet = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (Network.checkNetWorkType(mContext) == 0) {
                return;
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener OnRefresh = ()->{
        reFreshData();
    };


    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mArrDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // Out-of-range positions return null, and getView then returns the row wrapper without
            // binding anything.
            if(i >= 0 && i < mArrDatas.size())
                return mArrDatas.get(i);
            else
                return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // ListView passes back recycled wrappers; the tag set below records whether a wrapper
            // already holds a UIMineMessageNotifyItem.
            if(view == null) {
                view = new RelativeLayout(mContext);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }

            RelativeLayout pView = (RelativeLayout) view;
            String viewFlag = (String)pView.getTag();

            Object obj = getItem(i);
            if(obj != null) {
                UIMineMessageNotifyItem listItemView  = null;

                // A new item is built only for a fresh wrapper; a tagged wrapper reuses its first
                // child.
                if(viewFlag == null || !viewFlag.equals("UIMineMessageNotifyItem")) {
                    listItemView = new UIMineMessageNotifyItem(mContext,mOwner);
                    listItemView.setTag("UIMineMessageNotifyItemView");
                    pView.removeAllViews();
                    pView.addView(listItemView);
                    pView.setTag("UIMineMessageNotifyItem");
                }else {
                    listItemView = (UIMineMessageNotifyItem)pView.getChildAt(0);
                }

                 // Compares exact class names, so an instance of a subclass matches neither branch
                 // and the item keeps whatever it showed before.
                 if(obj.getClass().getName().equals("com.ixtetec.ixtetec.logic.data.SysNotifyData")){
                    SysNotifyData data = (SysNotifyData) obj;
                    listItemView.RefreshView(data);
                }else if(obj.getClass().getName().equals("com.ixtetec.ixtetec.logic.data.UserMessageInfo")){
                    UserMessageInfo userMessageInfo = (UserMessageInfo) obj;
                    listItemView.RefreshView(userMessageInfo);
                }

                // Set again on every bind, because a recycled item may have held the first or last
                // row before.
                listItemView.setFirstItem(i == 0);
                listItemView.setLastItem(i == getCount() - 1);
            }

            return pView;
        }
    };

    /**
     * Rebuilds mArrDatas from both LogicFind maps and switches between the list, the no-data view
     * and the no-network view.
     */
    private void initData(){
        TreeMap<String, SysNotifyData> mapSysNotifyDatas = LogicMgr.Get(LogicFind.class).GetSysNotifyDatas();
        TreeMap<String, UserMessageInfo> mapUserMessageInfos = LogicMgr.Get(LogicFind.class).GetUserMessageInfos();

        // newest keys first
        TreeMap<String, Object> mapMessageInfos = new TreeMap<String, Object>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // Reverses the natural string order, so a key of "b" sorts before "a". A key found
                // in both maps keeps only the user message, because that map is added second and
                // replaces the earlier entry.
                return obj2.compareTo(obj1);
            }
        });
        mArrDatas.clear();
        mapMessageInfos.putAll(mapSysNotifyDatas);
        mapMessageInfos.putAll(mapUserMessageInfos);
        mArrDatas.addAll(mapMessageInfos.values());

        // When the list is empty, the no-data view shows unless checkNetWorkType returns 0; in
        // that case the no-network view shows instead.
        if(mArrDatas.size() == 0) {
            mViewNotWork.setVisibility(View.GONE);
            mViewSwipeRefresh.setVisibility(View.GONE);
            mViewNotData.setVisibility(View.VISIBLE);
            if (Network.checkNetWorkType(mContext) == 0)
            {
                mViewNotData.setVisibility(View.GONE);
                mViewSwipeRefresh.setVisibility(View.GONE);
                mViewNotWork.setVisibility(View.VISIBLE);
            }
        }else {
            mViewNotWork.setVisibility(View.GONE);
            mViewNotData.setVisibility(View.GONE);
            mViewSwipeRefresh.setVisibility(View.VISIBLE);

            // The adapter is attached on each non-empty rebuild, and the list is then told its
            // data has changed.
            mViewListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void reFreshData(){
        LogicMgr.Get(LogicFind.class).SendGetSysNotify();
        LogicMgr.Get(LogicFind.class).SendGetUserMessageInfo();
        LogicMgr.Get(LogicMine.class).SendGetUserMain();
        // After 2000 ms the spinner is stopped whether or not any reply has arrived; the Handler
        // posts to the looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mViewSwipeRefresh.isRefreshing()){
                    mViewSwipeRefresh.setRefreshing(false);
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down, so later replies no longer call initData on this
        // fragment's views.
        LogicMgr.Get(LogicFind.class).RemoveListener(mFindListener);
        super.onDestroyView();
    }

}
