/*
 * Shows the detail of one system notice or one user message, each passed in as a serializable
 * fragment argument. It fills a title, a description and a date under a header whose title names
 * the kind of item. onCreateView reads the arguments before findView and init, because init fills
 * the views from them.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.SysNotifyData;
import com.ixtetec.ixtetec.logic.data.UserMessageInfo;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class FragmentSysNoticeMain extends IxtetecFragment {
    private UIHead mViewHead;
    private TextView mViewTitle;
    private TextView mViewDesc;
    private TextView mViewDate;

    private SysNotifyData mSysNotifyData;
    private UserMessageInfo mUserMessageInfo;

    /**
     * Runs each time the fragment is shown again after being hidden, and reapplies the status bar
     * text setting that onCreateView also makes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
        } else {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_sys_notice_main, null);
        StatusUtils.setStatusFontColor(getActivity(), true);

        // With no arguments, or with neither key present, both fields stay null. init then sets
        // only the back handler and leaves the header title and text views as the layout defines
        // them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSysNotifyData = (SysNotifyData)bundle.getSerializable("sysNotifyData");
            mUserMessageInfo = (UserMessageInfo)bundle.getSerializable("userMessageInfo");
        }

        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewTitle = mView.findViewById(R.id.view_title);
        mViewDesc = mView.findViewById(R.id.view_desc);
        mViewDate = mView.findViewById(R.id.view_date);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        // The system notice is checked first, so when both objects are supplied it is the one
        // shown.
        if(mSysNotifyData != null){
            mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_sys_notify_main));
            mViewTitle.setText(mSysNotifyData.title);
            mViewDesc.setText(mSysNotifyData.desc);
            mViewDate.setText(mSysNotifyData.date);
        }else if(mUserMessageInfo != null){
            mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_user_message_main));
            mViewTitle.setText(mUserMessageInfo.title);
            mViewDesc.setText(mUserMessageInfo.desc);
            // User messages take their date from created_at, not from a date field.
            mViewDate.setText(mUserMessageInfo.created_at);
        }
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {
        }
    };
}
