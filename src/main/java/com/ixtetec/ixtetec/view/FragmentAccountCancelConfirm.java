/*
 * Final confirmation of account cancellation. It shows the current user's name and, on tap, sends
 * the token handed over in the arguments to LogicLogin. The result returns through mLoginListener.
 * Success clears the device login flag in LogicMine and calls AppUtils.initQuit, while failure
 * only shows the error text if there is one.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentAccountCancelConfirm extends IxtetecFragment {

    private UIHead mViewHead;
    private TextView mViewUserName;
    private TextView mViewSend;

    /**
     * Set from the "token" argument that FragmentAccountCancelPhone puts in the Bundle. It stays
     * empty when there are no arguments.
     */
    private String mToken = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_account_cancel_confirm, null);

        StatusUtils.setStatusFontColor(mContext, true);
        Bundle argu = this.getArguments();
        if (argu != null) {
            mToken = argu.getString("token");
        }

        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewUserName = mView.findViewById(R.id.view_user_name);
        mViewSend = mView.findViewById(R.id.view_send);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewSend.setOnClickListener(OnSend);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_account_cancel_title));
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        // When LogicMine has no user data, the name line keeps whatever the layout holds.
        if (userData != null) {
            mViewUserName.setText(String.format("%s%s",
                    mContext.getResources().getString(R.string.ixtetec_account_cancel_confirm_user),
                    userData.userName));
        }

        // Paired with RemoveListener in onDestroyView, so no result is delivered to a destroyed
        // view.
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
    }

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void CancelAccount(int rst, String error) {
            if (rst == 0) {
                // The device login flag is cleared before initQuit is called.
                LogicMgr.Get(LogicMine.class).setDevLogin(false);
                AppUtils.initQuit(mContext);
            } else {
                if (StringUtil.isValid(error)) {
                    Tips.show(mContext, error);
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

    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        public void onMultiClick(View v) {
            // Without a valid token the tap is ignored silently, and no request is sent.
            if (!StringUtil.isValid(mToken)) return;
            LogicMgr.Get(LogicLogin.class).SendCancelAccount(mToken);
        }
    };

    @Override
    public void onHiddenChanged(boolean y) {
        // Re-applies the status bar font setting each time the fragment is shown again after being
        // hidden.
        if (y == false) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);

        super.onDestroyView();
    }
}
