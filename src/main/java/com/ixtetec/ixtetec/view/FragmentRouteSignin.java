/*
 * Shows a list of route sign-in records taken from the sport logic's current RunRouteSigninData.
 * onCreateView inflates the layout and finds the head and list views. init then wires the back
 * button, sets the title and copies the sign-ins ordered by time into mSignins, which backs the
 * adapter. Each row is a UIRouteSigninItem that is refreshed with its record and told whether it
 * is the last row.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;

/**
 *  路线签到详情
 *
 */
public class FragmentRouteSignin extends IxtetecFragment {

    //head
    private UIHead mViewHead;
    private ListView mViewList;
    /**
     * Fragment-owned list the adapter reads; it stays empty until init fills it, so getCount
     * returns 0 before then.
     */
    private ArrayList<RunRouteSigninData.Signin> mSignins = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_route_signin, null);
        mContext = getActivity();
        getArguments();

        // Also set in onHiddenChanged, because showing a hidden fragment does not run onCreateView
        // again.
        StatusUtils.setStatusFontColor(getActivity(),true);

        this.findView();
        this.init();

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(),true);
        }
    }

    /**
     * 查找控件
     */
    private void findView(){
        mViewHead = mView.findViewById(R.id.route_signin_head);
        mViewList = mView.findViewById(R.id.route_signin_list);
    }

    /**
     * 初始化
     */
    private void init() {
        mViewHead.setOnClickButtonListener(this.OnHead);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_route_signin));

        RunRouteSigninData data = LogicMgr.Get(LogicSport.class).GetRouteSigninData();
        // With no sign-in data the adapter is never attached, so the list stays empty.
        if(data == null) return;

        // Clearing before addAll keeps a repeated init from doubling the rows.
        mSignins.clear();
        mSignins.addAll(data.signinOrderByTime);
        mViewList.setAdapter(mAdapter);

    }

    /**
     * 适配
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mSignins.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing, and getView then skips Refresh
            // for that row.
            return (position<mSignins.size() ? mSignins.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it carries the "Item" tag set below; any other
            // view is replaced by a fresh UIRouteSigninItem.
            if (convertView == null || convertView.getTag() == null || !convertView.getTag().equals("Item")) {
                convertView = new UIRouteSigninItem(mContext,FragmentRouteSignin.this);
                convertView.setTag("Item");
            }

            RunRouteSigninData.Signin signin = (RunRouteSigninData.Signin)getItem(position);
            if(signin != null) ((UIRouteSigninItem)convertView).Refresh(signin);
            ((UIRouteSigninItem)convertView).setLastItem(position == (getCount() - 1));
            return convertView;
        }
    };

    /**
     * 头部
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
