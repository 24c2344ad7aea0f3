/*
 * Account cancellation step for users with a phone identifier. It shows that number masked, texts
 * a code to it, and exchanges the typed code for a cancellation token through LogicLogin. When
 * GetCancelAccountToken delivers a valid token, the token goes in a Bundle under "token" to a new
 * FragmentAccountCancelConfirm. SMS failures cancel the countdown and restore the get-code button
 * so a new request can be made.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.CountDownTimerUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentAccountCancelPhone extends IxtetecFragment {

    private UIHead mViewHead;
    private TextView mViewTelShow;
    private EditText mViewCodeEdit;
    private TextView mViewGetCode;
    private TextView mViewSend;

    private CountDownTimerUtils countDownTimer;
    /**
     * Holds the identifier the last code was sent to. It is used here only to build the sent-code
     * tip.
     */
    private String mNewTel = "";
    private String mAreaCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_account_cancel_phone, null);

        StatusUtils.setStatusFontColor(mContext, true);

        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewTelShow = mView.findViewById(R.id.view_tel_show);
        mViewCodeEdit = mView.findViewById(R.id.view_code_code_edit);
        // The get-code button is looked up inside its wrapper layout rather than directly from
        // mView.
        mViewGetCode = mView.findViewById(R.id.view_get_code_layout).findViewById(R.id.view_get_code);

        mViewSend = mView.findViewById(R.id.view_send);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewGetCode.setOnClickListener(OnGetCode);
        mViewSend.setOnClickListener(OnSend);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_account_cancel_title));
        mAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();

        // Expects LogicMine to hold user data with an identifer. The number is shown with its
        // middle four digits masked, for example 13812345678 as 138****5678.
        UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
        mViewTelShow.setText(data.identifer.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
    }

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {

        @Override
        public void SendSmsCode(int err, String error) {
            if (err == 0) {
                Tips.show(mContext,
                        getResources().getString(R.string.ixtetec_send_code) + mNewTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else {
                // A non-empty error text is shown. The countdown is then stopped and the button's
                // text and enabled state restored.
                if (error != null && !error.equals("")) {
                    Tips.show(mContext, error);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mViewGetCode.setText(R.string.ixtetec_get_code);
                mViewGetCode.setEnabled(true);
            }
        }

        @Override
        public void GetCancelAccountToken(int rst, String error, String token) {
            // Moves on only when the result is 0 and a valid token came back. Otherwise any error
            // text is shown and the screen stays.
            if (rst == 0 && StringUtil.isValid(token)) {
                FragmentAccountCancelConfirm fragment = new FragmentAccountCancelConfirm();
                Bundle bun = new Bundle();
                bun.putString("token", token);
                fragment.setArguments(bun);
                AddFragment(R.id.actmain_fragments, fragment);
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

    IxtetecOnMultiClickListener OnGetCode = new IxtetecOnMultiClickListener() {

        public void onMultiClick(View v) {
            // The number is read from user data on every tap, not typed, so there is no number
            // validation step here.
            mNewTel = LogicMgr.Get(LogicMine.class).GetUserData().identifer;
            countDownTimer = new CountDownTimerUtils(mViewGetCode, 60000, 1000, mContext);
            countDownTimer.start();
            LogicMgr.Get(LogicLogin.class).SendSmsCode(mNewTel, mAreaCode);
        }
    };

    IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        public void onMultiClick(View v) {

            if (!CheckPwd()) return;

            // Sends only the typed code, with null as the second argument.
            LogicMgr.Get(LogicLogin.class).SendGetCancelAccountToken(mViewCodeEdit.getText().toString(), null);
        }
    };

    /**
     * Checks only that the code has exactly 4 characters, showing the wrong-code tip otherwise.
     */
    private boolean CheckPwd() {
        if (mViewCodeEdit.getText().toString().length() != 4) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
            return false;
        }
        return true;
    }

    @Override
    public void onHiddenChanged(boolean y) {
        // Re-applies the status bar font setting when the fragment becomes visible again.
        if (y == false) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        // The timer holds mViewGetCode, so it is stopped together with the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroyView();
    }
}
