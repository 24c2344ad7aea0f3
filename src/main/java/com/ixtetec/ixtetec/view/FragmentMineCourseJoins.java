/*
 * Lists the courses the user has joined, rebuilt from LogicSport's cached join list each time the
 * manager reports a change to it. Pull-to-refresh and the retry button both end in
 * SendGetUserJoinCourse. On either outcome, the listener's OnChangeJoinCourse stops the swipe
 * spinner and the loading box, and on success it rebuilds the list. When the list is empty, the
 * swipe layout is hidden and either an empty tip or a no-network view with a retry button is
 * shown. The listener is added on every view creation, including reuse of a kept view, and removed
 * in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Map;

public class FragmentMineCourseJoins extends IxtetecFragment
{
    private ListView            mViewListView;
    private View                mViewNotDataTips;
    private View                mViewNotWork;
    private TextView            mViewNetWorkRefresh;
    private SwipeRefreshLayout  mViewRefresh;
    private UIHead              mViewHead;

    private ArrayList<CourseData> mListData = new ArrayList<>();

    private LogicSport.Listener mSportListener = new LogicSport.Listener()
    {
        @Override
        public void OnChangeJoinCourse(final int errorCode, final String error, Map<Integer, Boolean> courses)
        {
            // The swipe spinner and the retry's loading box are stopped on every reply, success or
            // error.
            mViewRefresh.setRefreshing(false);
            Loading.close();
            if (errorCode == 0)
            {
                initData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (mView != null)
        {
            ViewGroup parent = (ViewGroup)mView.getParent();
            if (parent != null)
                parent.removeView(mView);

            // onDestroyView removed the listener, so a kept view that is being reused registers it
            // again before returning.
            LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
            return mView;
        }
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_mine_course_joins, null);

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
        mViewRefresh        = (SwipeRefreshLayout)mView.findViewById(R.id.view_swipeRefresh);
    }

    private void init()
    {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewNetWorkRefresh.setOnClickListener(OnReNet);
        mViewRefresh.setOnRefreshListener(OnRefresh);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_course));
        mViewListView.setAdapter(mAdapter);

        initData();

        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    private void initData()
    {
        mListData.clear();
        // The list is rebuilt from scratch each time. Joined ids with no cached CourseData are
        // skipped, so the list can be shorter than the join list.
        for (Integer courseId : LogicMgr.Get(LogicSport.class).GetUserJoinCourse())
        {
            CourseData courseData = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
            if (courseData == null)
                continue;

            mListData.add(courseData);
        }

        if (mListData.size() == 0)
        {
            mViewNotWork.setVisibility(View.GONE);
            // With no rows the swipe layout is hidden too, so pull-to-refresh is unavailable and
            // the retry button is the only way to fetch again.
            mViewRefresh.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.VISIBLE);
            // A network type of 0 is treated as offline, and the no-network view is shown instead
            // of the empty tip.
            if (Network.checkNetWorkType(mContext) == 0)
            {
                mViewNotDataTips.setVisibility(View.GONE);
                mViewRefresh.setVisibility(View.GONE);
                mViewNotWork.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mViewNotWork.setVisibility(View.GONE);
            mViewNotDataTips.setVisibility(View.GONE);
            mViewRefresh.setVisibility(View.VISIBLE);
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
            if (Network.checkNetWorkType(mContext) == 0)
                return;

            // The loading box shown here is closed by OnChangeJoinCourse whether the reply
            // succeeds or fails.
            Loading.show(mContext);
            LogicMgr.Get(LogicSport.class).SendGetUserJoinCourse();
        }
    };

    SwipeRefreshLayout.OnRefreshListener OnRefresh = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            // The worker thread only posts message 1; the request itself is sent from mHandler's
            // thread in handleMessage.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    };

    /**
     * Handles message 1 from the swipe refresh by sending the join-list request; any other message
     * code is ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                LogicMgr.Get(LogicSport.class).SendGetUserJoinCourse();
            }
        }
    };

    private BaseAdapter mAdapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return mListData.size();
        }

        @Override
        public Object getItem(int position)
        {
            if (position < 0 || position >= mListData.size())
                return null;

            return mListData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            CourseData data = mListData.get(position);
            // A row is reused only when its tag marks it as a course item; any other view is
            // replaced.
            if (convertView == null || !convertView.getTag().equals("UICourseJosinItem"))
            {
                convertView = new UIMineUserJoinCourseItem(mContext, FragmentMineCourseJoins.this);
                convertView.setTag("UICourseJosinItem");
            }

            UIMineUserJoinCourseItem item = (UIMineUserJoinCourseItem) convertView;
            item.Reload(data);
            item.setLastItem(position == (getCount() - 1));

            return convertView;
        }
    };

    @Override
    public void onDestroyView()
    {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDestroyView();
    }
}
