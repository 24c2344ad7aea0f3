/*
 * Shows the WeChat account-cancellation page. Tapping the WeChat row sets a UMeng config that asks
 * for authorization when user info is fetched, then calls UMengLoginUtils.weiXinCancelAccount. A
 * LogicLogin listener is registered in init and removed in onDestroyView. Its
 * GetCancelAccountToken callback opens FragmentAccountCancelConfirm with the token on success;
 * otherwise it shows the returned message.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.other.umeng.UMengLoginUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

public class FragmentAccountCancelWx extends IxtetecFragment {

    private UIHead mViewHead;
    private RelativeLayout mViewWx;//微信授权

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and mView are inherited fields that findView, init and the listeners read, so
        // they must be set before those two calls.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_account_cancel_wx, null);
        // Dark status-bar text is set here and set again in onHiddenChanged each time the fragment
        // becomes visible.
        StatusUtils.setStatusFontColor(mContext, true);

        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewWx = mView.findViewById(R.id.view_wx);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewWx.setOnClickListener(OnClickWx);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_account_cancel_title));

        // The listener is registered under this class's name. onDestroyView removes it so
        // callbacks stop reaching a view that no longer exists.
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        super.onDestroyView();
    }

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void GetCancelAccountToken(int result, String msg, String token) {
            // Both checks must pass. A result of 0 with an empty token falls to the else branch,
            // which shows nothing when msg is also empty.
            if (result == 0 && StringUtil.isValid(token)) {
                FragmentAccountCancelConfirm fragment = new FragmentAccountCancelConfirm();
                Bundle blg = new Bundle();
                // The token travels to the confirm fragment in its arguments bundle under the key
                // "token".
                blg.putString("token", token);
                fragment.setArguments(blg);

                // The confirm page is added to the activity's actmain_fragments container.
                AddFragment(R.id.actmain_fragments, fragment);
            } else {
                if (StringUtil.isValid(msg)) {
                    Tips.show(mContext, msg);
                }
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

    private IxtetecOnMultiClickListener OnClickWx = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //友盟授权
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            // The config is installed on the shared UMShareAPI instance before weiXinCancelAccount
            // runs, so that call sees the authorization requirement.
            UMShareAPI.get(mContext).setShareConfig(config);

            UMengLoginUtils.GetInstance().weiXinCancelAccount(mContext);
        }
    };
}
