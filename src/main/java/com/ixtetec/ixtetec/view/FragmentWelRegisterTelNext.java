/*
 * Second registration step: verifies the number by SMS code and sets the password. The number and
 * area code arrive in the arguments bundle. Init registers mLoginListener, immediately calls
 * LogicLogin.SendSmsCode and starts a 60 second countdown on the get-code button. The register
 * button checks the code and passwords locally, then calls SendTelRegister. Both requests answer
 * asynchronously through mLoginListener, which resets the button after an SMS failure and, after a
 * successful registration, hands control to the host WelActivity. The listener is removed when the
 * fragment is hidden or its view is destroyed, and the countdown is cancelled with the view.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.WelActivity;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.CountDownTimerUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentWelRegisterTelNext extends IxtetecFragment {
    private UIHead mViewHead;
    private TextView mViewPhoneNum;
    private TextView mViewPhoneNumDesc;
    private TextView mViewBtnRegister;
    private TextView mViewBtnGetCode;
    private EditText mViewEtCode;
    private EditText mViewEtPw1;
    private EditText mViewEtPw2;

    /**
     * Replaced by a new instance on each get-code tap; the failure callback and onDestroyView
     * cancel whichever instance is current.
     */
    private CountDownTimerUtils countDownTimer;//计时器

    /**
     * Number and area code from the arguments bundle; they stay null if no arguments were set.
     */
    private String mPhoneNumStr;
    private String mAreaCode;

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void SendSmsCode(int ret, String msg) {
            // On failure, the countdown and the get-code button are reset, and the message is
            // shown when present.
            if (ret != 0) {
                if (msg != null && !msg.equals("")) {
                    Tips.show(mContext, msg);
                }
                countDownTimer.cancel();
                mViewBtnGetCode.setText(R.string.ixtetec_get_code);
                mViewBtnGetCode.setEnabled(true);
                mViewPhoneNumDesc.setVisibility(View.INVISIBLE);
            } else {
                // Success shows the description line and a toast with the number masked: the regex
                // keeps the first 3 and last 4 digits of an 11-digit run and masks the 4 between
                // them, e.g. 12345678901 becomes 123****8901. A number with no such run is shown
                // unchanged.
                mViewPhoneNumDesc.setVisibility(View.VISIBLE);
                Tips.show(mContext, getResources().getString(R.string.ixtetec_send_code)
                        + mPhoneNumStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
        }

        @Override
        public void RegisterRet(int ret, final String msg) {
            // The indicator was opened by OnRegister; it is closed here before either branch.
            Loading.close();
            if (ret != 0) {
                if (msg != null && !msg.equals("")) {
                    Tips.show(mContext, msg);
                }
                // Besides showing the message, a ret of 11006 also pops this screen.
                if (ret == 11006){
                    goBack(false);
                }
            } else {
                ((WelActivity) mContext).JumpToMain();
            }
        }
    };

    private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
            hideInputMethod(mViewHead);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnGetCode = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The number is re-checked here because it came from the arguments and is not
            // otherwise validated within this fragment.
            if (!PhoneUtil.isPhoneLegal(mPhoneNumStr)) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
            } else {
                // 60000 ms total with a 1000 ms tick, the same as the countdown started in init;
                // it is started before the request, so the failure callback has a timer to cancel.
                countDownTimer = new CountDownTimerUtils(mViewBtnGetCode, 60000, 1000, mContext);
                countDownTimer.start();
                LogicMgr.Get(LogicLogin.class).SendSmsCode(mPhoneNumStr, mAreaCode);
                hideInputMethod(v);
            }
        }
    };

    private IxtetecOnMultiClickListener OnRegister = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            String pwd1 = mViewEtPw1.getText().toString();
            String pwd2 = mViewEtPw2.getText().toString();
            String code = mViewEtCode.getText().toString();
            // Checks run in order and stop at the first failure: the code must be exactly 4
            // characters, the two passwords must match, and the length must be 6 to 20. For
            // example, a matching 5-character password passes the first two checks and fails the
            // last.
            if (code.length() != 4) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_verify_fail));
                return;
            }
            if (!pwd1.equals(pwd2)) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_pwd_err));
                return;
            }
            if (pwd1.length()<6 || pwd1.length()>20){
                Tips.show(mContext,getResources().getString(R.string.ixtetec_enter_password5));
                return;
            }
            // Only reached when all checks pass; the indicator is closed by RegisterRet.
            Loading.show(mContext);
            LogicMgr.Get(LogicLogin.class).SendTelRegister(mPhoneNumStr, pwd1, code, mAreaCode);
            hideInputMethod(v);
        }
    };

    /**
     * Tapping outside the fields moves focus to the root view and hides the keyboard; returning
     * false leaves the event unconsumed.
     */
    private View.OnTouchListener OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            hideInputMethod(v);
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_wel_register_tel_next, null);

        mContext = getActivity();
        StatusUtils.setStatusFontColor(mContext, true);

        // Read before findView and init, because init shows the number and sends the first SMS
        // request with these values.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mPhoneNumStr = mBundle.getString("num");
            mAreaCode = mBundle.getString("areaCode");
        }

        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.wel_register_tel_next_head);
        mViewPhoneNum = (TextView) mView.findViewById(R.id.wel_register_tel_next_title);
        mViewPhoneNumDesc = (TextView) mView.findViewById(R.id.wel_register_tel_next_desc);
        mViewEtCode = (EditText) mView.findViewById(R.id.wel_register_tel_next_code_edit);
        mViewBtnGetCode = (TextView) mView.findViewById(R.id.view_get_code);
        mViewEtPw1 = (EditText) mView.findViewById(R.id.wel_register_tel_next_pwd_edit);
        mViewEtPw2 = (EditText) mView.findViewById(R.id.wel_register_tel_next_pwd2_edit);
        mViewBtnRegister = (TextView) mView.findViewById(R.id.wel_register_tel_next_register);
    }

    private void init() {
        mView.setOnTouchListener(OnTouch);
        mViewHead.setOnClickButtonListener(OnBack);
        mViewBtnGetCode.setOnClickListener(OnGetCode);
        mViewBtnRegister.setOnClickListener(OnRegister);
        mViewEtCode.setFocusable(true);
        mViewEtCode.setFocusableInTouchMode(true);
        // Focus starts on the code field, since the code is requested automatically below.
        mViewEtCode.requestFocus();
        mViewHead.hideLine(true);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_code));
        mViewPhoneNum.setText(mPhoneNumStr);
        mViewPhoneNumDesc.setVisibility(View.INVISIBLE);
        // The listener is added before SendSmsCode so that the request's result can reach this
        // screen.
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());

        // The first code is requested without a tap; the get-code button only serves to resend.
        LogicMgr.Get(LogicLogin.class).SendSmsCode(mPhoneNumStr, mAreaCode);
        countDownTimer = new CountDownTimerUtils(mViewBtnGetCode, 60000, 1000, mContext);
        countDownTimer.start();
    }

    /**
     * Returns the input manager's result, or false when no InputMethodManager is available.
     */
    public Boolean hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   //强制隐藏
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: stop receiving results. Shown again: re-register and restore the status bar font
        // color. The countdown is not cancelled here.
        if (hidden) {
            LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        } else {
            LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the countdown that was bound to this view's get-code button.
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }
}
