/*
 * Lets the user bind a phone number and password to the account. The area code comes from
 * LogicLogin. Tapping get-code asks LogicLogin to text a code to the typed number, and tapping
 * send validates the form and asks LogicMine to bind. Both requests answer asynchronously through
 * the listeners registered in init, which show tips and then reset the button or leave the screen.
 * mNewTel links the two steps: it records where the code went, and send is refused until a code
 * was requested for exactly the number now in the field.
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
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentAccountBind extends IxtetecFragment {

    private UIHead mViewHead;
    private EditText mViewTelEdit;
    private TextView mViewAreaCodeTitle;
    private EditText mViewCodeEdit;
    private TextView mViewGetCode;
    private EditText mViewPwdEdit;
    private EditText mViewPwdCheckEdit;
    private TextView mViewSend;
    /**
     * Created anew on every valid get-code tap. It is kept so that a failed SMS request, or
     * destruction of the view, can cancel the latest one.
     */
    private CountDownTimerUtils countDownTimer;

    /**
     * Number the last code was requested for. It stays empty until the first valid get-code tap,
     * and checkSend treats empty as no code requested.
     */
    private String mNewTel = "";
    /**
     * Area code sent with both requests. It is filled in init and replaced in SelAreaCode.
     */
    private String mAreaCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_account_bind, null);

        StatusUtils.setStatusFontColor(mContext, true);

        // findView must run before init, because init attaches listeners to the views that
        // findView looks up.
        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewTelEdit = mView.findViewById(R.id.view_tel_edit);
        mViewAreaCodeTitle = mView.findViewById(R.id.view_tel_areacode_title);
        mViewCodeEdit = mView.findViewById(R.id.view_code_edit);
        mViewGetCode = mView.findViewById(R.id.view_get_code);
        mViewPwdEdit = mView.findViewById(R.id.view_pwd_edit);
        mViewPwdCheckEdit = mView.findViewById(R.id.view_check_pwd);
        mViewSend = mView.findViewById(R.id.view_send);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewSend.setOnClickListener(OnSend);
        mViewGetCode.setOnClickListener(OnGetCode);
        mViewAreaCodeTitle.setOnClickListener(OnAreaCode);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_bind_account));
        mAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
        mViewAreaCodeTitle.setText(mAreaCode);
        // Both listeners are registered under this class name and removed in onDestroyView.
        // Without the removal, callbacks would keep reaching this fragment's views after those
        // views are gone.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
    }

    /**
     * Returns true only if every check passes, in this order: a legal phone number, a code of
     * exactly 4 characters, a password of at least 6 characters, a matching confirmation, a
     * requested code, and a typed number equal to mNewTel. The first failure shows its tip and
     * returns, so only one message appears. For example, requesting a code for one number and then
     * editing the field fails at the last check with the re-get-code tip.
     */
    private boolean checkSend() {
        String tel = mViewTelEdit.getText().toString();
        if (!PhoneUtil.isPhoneLegal(tel)) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
            return false;
        }
        if (mViewCodeEdit.getText().toString().length() != 4) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
            return false;
        }

        String pwd = mViewPwdEdit.getText().toString();
        String pwdCheck = mViewPwdCheckEdit.getText().toString();
        if (pwd.length() < 6) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_pw_sixnum));
            return false;
        }


        if (!pwd.equals(pwdCheck)) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_pw_check_error));
            return false;
        }

        if (mNewTel.equals("")) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_get_code));
            return false;
        }

        if (!mNewTel.equals(tel)) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_reget_code));
            return false;
        }

        return true;
    }

    /**
     * Receives the bind result. Loading.close runs first, so the spinner opened in OnSend ends on
     * every outcome.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {

        @Override
        public void OnSendBindAccount(int err, String error) {
            Loading.close();
            if (err == 11006) {//已绑定
                Tips.show(mContext, getResources().getString(R.string.ixtetec_tel_binded));
            } else if (err == 11007) {//手机验证码
                Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
            } else if (err == 0) {
                // Only on success is UserData.isUpdate set, before goBack leaves the screen.
                UserData.isUpdate = true;
                Tips.show(mContext, getResources().getString(R.string.ixtetec_bind_success));
                goBack(false);
            } else
                Tips.show(mContext, getResources().getString(R.string.ixtetec_bind_error));
        }
    };

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {

        @Override
        public void SendSmsCode(int err, String error) {
            if (err == 0) {
                // The regex masks the middle four digits of an 11-digit run; for example,
                // 13812345678 becomes 138****5678.
                Tips.show(mContext,
                        getResources().getString(R.string.ixtetec_send_code) + mNewTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else {
                // Any failure resets the button; its message is shown when there is one.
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

        // Re-reads the area code from LogicLogin and shows it, so later code and bind requests use
        // the current value.
        public void SelAreaCode() {
            mAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
            mViewAreaCodeTitle.setText(mAreaCode);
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

    private IxtetecOnMultiClickListener OnAreaCode = new IxtetecOnMultiClickListener() {
        public void onMultiClick(View v) {
            // Opens FragmentAreaCodeSel in the actmain_fragments container.
            FragmentAreaCodeSel fragment = new FragmentAreaCodeSel();
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        public void onMultiClick(View v) {
            // If validation fails, nothing is sent and no spinner is shown.
            if (!checkSend()) return;
            Loading.show(mContext);
            String tel = mViewTelEdit.getText().toString();
            String pwd = mViewPwdEdit.getText().toString();
            String code = mViewCodeEdit.getText().toString();

            // The fields are read again after checkSend passed, so the number sent is the one just
            // matched against mNewTel.
            LogicMgr.Get(LogicMine.class).SendBindAccount(tel, pwd, code, mAreaCode);
        }
    };

    private IxtetecOnMultiClickListener OnGetCode = new IxtetecOnMultiClickListener() {

        public void onMultiClick(View v) {
            String tel = mViewTelEdit.getText().toString();
            // An illegal number shows a tip and starts neither the timer nor a request.
            if (PhoneUtil.isPhoneLegal(tel)) {
                mNewTel = mViewTelEdit.getText().toString();
                // The timer gets the button, 60000 and 1000, and starts before the request. A
                // failed request cancels it in SendSmsCode and restores the button.
                countDownTimer = new CountDownTimerUtils(mViewGetCode, 60000, 1000, mContext);
                countDownTimer.start();

                LogicMgr.Get(LogicLogin.class).SendSmsCode(mNewTel, mAreaCode);
            } else
                Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
        }
    };

    @Override
    public void onHiddenChanged(boolean y) {
        // Re-applies the status bar font setting from onCreateView whenever the fragment is shown
        // again after being hidden.
        if (y == false) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        // The timer was given mViewGetCode, which belongs to the view being destroyed, so the
        // timer is cancelled here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }
}
