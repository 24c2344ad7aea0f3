/*
 * Lets the user find another user by a typed key and shows the match as a UIFriendAddItem row. A
 * search rejects empty input and the current user's own identifer or qrCode. It then uses a cached
 * brief when the key parses as a long and LogicMine already holds one; otherwise it requests the
 * brief from LogicMine. The LogicMine listener shows the brief returned by that request, reports a
 * missing user or a failure, and handles the result of sending a friend apply. Success or "already
 * friends" closes the page. The listener is registered in init and removed in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDataBrief;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentFriendAdd extends IxtetecFragment {
    private EditText    	mViewSearchET;
    private ImageView       mViewSearchBtn;
    private LinearLayout    mViewLayout;
    private UIHead  	    mViewHead;

    /**
     * Current user's data, read once in init and used only to block adding oneself.
     */
    private UserData        mInfo;
    private UserDataBrief   mUserDataBrief;

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetUserBrief(int code, String desc, Long qrCode) {
            super.OnGetUserBrief(code, desc, qrCode);

            if (code == 0) {
                // The brief is read back from LogicMine's cache by the qrCode passed to the
                // callback, then rendered.
                mUserDataBrief = LogicMgr.Get(LogicMine.class).GetUserDateBrief(qrCode);
                getUserBrief();
            } else if(code == 12002) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_not_user));
                // Clears any earlier result so a stale user is not left on screen.
                mViewLayout.removeAllViews();
            } else {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_oper_fail));
            }
        }

        @Override
        public void OnSendFriendApply(int code, String desc) {
            super.OnSendFriendApply(code, desc);

            if (code == 0) {
                // 提交成功
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_add_apply_success));

                goBack(false);
                return ;
            } else if (code == 12003) { // 已经是好友了
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_isFriended));
                goBack(false);
                return ;
            }

            // 操作失败
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_oper_fail));
        }
    };

    private IxtetecOnMultiClickListener OnSearch = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            String userKey = mViewSearchET.getText().toString();
            // Empty input is ignored silently; a key of only spaces is not trimmed and passes this
            // check.
            if (userKey.equals("")) {
                return ;
            }

            if (mInfo.identifer.equals(userKey) || mInfo.qrCode.equals(userKey)) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_not_add_own));
                return;
            }

            try
            {
                // A non-numeric key throws here and falls through to the catch, which requests by
                // the raw string.
                long qrCode = Long.parseLong(userKey);
                UserDataBrief userData = LogicMgr.Get(LogicMine.class).GetUserDateBrief(qrCode);
                if (userData == null) {
                    // No cached brief for this number, so the result arrives later through
                    // OnGetUserBrief.
                    LogicMgr.Get(LogicMine.class).SendGetUserBrief(userKey, 1);
                } else {
                    mUserDataBrief = userData;
                    getUserBrief();
                }
            }
            catch(NumberFormatException e)
            {
                LogicMgr.Get(LogicMine.class).SendGetUserBrief(userKey, 1);
            }
        }
    };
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext    = getActivity();
        mView   = inflater.inflate(R.layout.ixtetec_fragment_friend_add, null);

        // Switches the status bar to its dark-font setting; onHiddenChanged sets it again when the
        // page is shown.
        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();

        init();

        return mView;
    }

    private void findView(){
        mViewHead       = mView.findViewById(R.id.view_head);
        mViewSearchET 	= mView.findViewById(R.id.edituserid_edit);
        mViewSearchBtn  = mView.findViewById(R.id.add_friend_search_btn);
        mViewLayout     = mView.findViewById(R.id.add_friend_view);
    }

    private void init(){
        mViewHead    .setOnClickButtonListener(OnHead);
        mViewSearchBtn   .setOnClickListener(OnSearch);

        mViewHead   .setTitle(mContext.getResources().getString(R.string.ixtetec_mine_friend_btn1));

        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();

        // Keyed by class name, so the listener for this page is tracked under one key.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
    }
    private void getUserBrief(){
        mViewLayout.removeAllViews();
        // Keeps at most one result row by removing the previous one first.
        mViewLayout.addView(new UIFriendAddItem(mContext, this, mUserDataBrief, true, true));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden){
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no LogicMine callback reaches this page after its views are
        // torn down.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }
}
