/*
 * Runs the phone-based password reset step. It reads a phone number and area code from the
 * fragment arguments, requests an SMS code at once and starts a countdown on the get-code button.
 * The user then enters the code and the new password twice. After local checks, the request goes
 * to LogicLogin, and its replies come back through mLoginListener. A good SMS reply shows the hint
 * text and opens the keyboard, a failed one resets the button, and a good password reply jumps to
 * the main screen.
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
import com.ixtetec.ixtetec.utils.KeyBoardUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentWelForgetPwdTelNext extends IxtetecFragment {

    private UIHead mViewHead;
    private TextView mViewPhoneNum;
    private TextView mViewPhoneNumDesc;
    private EditText mViewEtCode;
    private TextView mViewBtnGetCode;
    private EditText mViewEtPw1;
    private EditText mViewEtPw2;
    private TextView mViewBtnRegister;
    /**
     * Read from the "num" and "areaCode" arguments; when no arguments were set both stay null and
     * are passed on as they are.
     */
    private String mPhoneNumStr;
    private String mAreaCode;

    /**
     * Replaced on every resend, so the failure reply and onDestroyView cancel only the most
     * recently created timer.
     */
    private CountDownTimerUtils countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_wel_register_tel_next, null);
        mContext = getActivity();
        StatusUtils.setStatusFontColor(mContext,true);

        Bundle bundle = getArguments();
        if(bundle!=null){
            mPhoneNumStr = bundle.getString("num");
            mAreaCode = bundle.getString("areaCode");
        }

        // findView must run first because init uses every view it looks up.
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.wel_register_tel_next_head);
        mViewPhoneNum = mView.findViewById(R.id.wel_register_tel_next_title);
        mViewPhoneNumDesc = mView.findViewById(R.id.wel_register_tel_next_desc);
        mViewEtCode = mView.findViewById(R.id.wel_register_tel_next_code_edit);
        mViewBtnGetCode = mView.findViewById(R.id.view_get_code);
        mViewEtPw1 = mView.findViewById(R.id.wel_register_tel_next_pwd_edit);
        mViewEtPw2 = mView.findViewById(R.id.wel_register_tel_next_pwd2_edit);
        mViewBtnRegister = mView.findViewById(R.id.wel_register_tel_next_register);
    }

    private void init() {

        //设置点击非输入栏收起键盘
        mView.setOnTouchListener(OnTouch);

        mViewHead.setOnClickButtonListener(OnBack);
        mViewBtnGetCode.setOnClickListener(OnGetCode);
        mViewBtnRegister.setOnClickListener(OnLogin);

        mViewEtCode.setFocusable(true);
        mViewEtCode.setFocusableInTouchMode(true);
        mViewEtCode.requestFocus();



        mViewHead.hideLine(true);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_code));

        mViewPhoneNum.setText(mPhoneNumStr);
        mViewBtnRegister.setText(R.string.ixtetec_login);
        mViewPhoneNumDesc.setVisibility(View.INVISIBLE);

        // The listener is registered before the first SendSmsCode so the reply to that request is
        // delivered here.
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());

        LogicMgr.Get(LogicLogin.class).SendSmsCode(mPhoneNumStr,mAreaCode);

        // Runs 60000 ms in total with a 1000 ms step, and starts together with the first request,
        // so the button counts down without being tapped.
        countDownTimer = new CountDownTimerUtils(mViewBtnGetCode, 60000, 1000,mContext);

        countDownTimer.start();

    }

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void LoginRet(int errCode, String errMsg) {
            if(0 == errCode) {
                ((WelActivity)mContext).JumpToMain();
            }else{
                Loading.close();
                if(null!=errMsg&&!errMsg.equals("")){
                    Tips.show(mContext,errMsg);
                }
            }
        }

        @Override
        public void SendSmsCode(int errCode, String errMsg){
            if(0 == errCode) {
                mViewPhoneNumDesc.setVisibility(View.VISIBLE);
                // The regex masks the middle four digits of an 11-digit run, e.g. 13812345678
                // becomes 138****5678; a number with no such run is shown unchanged.
                Tips.show(mContext,getResources().getString(R.string.ixtetec_send_code)+mPhoneNumStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                openInputMethod();
            }else{
                if(null!=errMsg&&!errMsg.equals("")) {
                    Tips.show(mContext, errMsg);
                }
                // Any failure stops the countdown and re-enables the button.
                countDownTimer.cancel();
                mViewBtnGetCode.setText(R.string.ixtetec_get_code);
                mViewBtnGetCode.setEnabled(true);
                mViewPhoneNumDesc.setVisibility(View.INVISIBLE);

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

            // The number is checked again on each resend; an invalid one only shows a tip and
            // neither starts a timer nor sends a request.
            if(!PhoneUtil.isPhoneLegal(mPhoneNumStr)){
                Tips.show(mContext,getResources().getString(R.string.ixtetec_enter_true_num));
            }else{
                // 创建CountDownTimer对象
                countDownTimer = new CountDownTimerUtils(mViewBtnGetCode, 60000, 1000,mContext);
                countDownTimer.start();
                // 发送验证码
                LogicMgr.Get(LogicLogin.class).SendSmsCode(mPhoneNumStr,mAreaCode);
                hideInputMethod(v);
            }
        }
    };

    private IxtetecOnMultiClickListener OnLogin = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

            String pw1 = mViewEtPw1.getText().toString();
            String pw2 = mViewEtPw2.getText().toString();
            String vcode = mViewEtCode.getText().toString();

            // Checks run in order and stop at the first failure: the code must be exactly 4
            // characters, then both passwords must match, then they must be 6 to 20 characters
            // inclusive; e.g. two matching 5-character passwords reach the length tip.
            if(vcode.length()!=4){
                Tips.show(mContext,getResources().getString(R.string.ixtetec_verify_fail));
                return;
            }

            if(!pw1.equals(pw2)){
                Tips.show(mContext,getResources().getString(R.string.ixtetec_enter_pwd_err));
            }else if(pw1.length()<6||pw1.length()>20){
                Tips.show(mContext,getResources().getString(R.string.ixtetec_enter_password5));
            }else{
                // Loading stays open until LoginRet reports an error or the success path leaves
                // the screen.
                Loading.show(mContext);
                LogicMgr.Get(LogicLogin.class).SendUpdateAccountPwd(mPhoneNumStr,pw1,vcode,mAreaCode);
                hideInputMethod(v);
            }
        }
    };


    private View.OnTouchListener OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Moving focus to the touched root view takes it away from the edit fields before the
            // keyboard is hidden; returning false lets the touch go on to normal handling.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            hideInputMethod(v);
            return false;
        }
    };

    /**
     * Called after a successful SMS reply so the keyboard appears for code entry.
     */
    public void openInputMethod(){
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && !KeyBoardUtils.isSoftInputShown(getActivity().getWindow().getDecorView())) {
            // This toggles, so it runs only while the keyboard is hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns what hideSoftInputFromWindow reports, or false when no input manager is available;
     * the callers here ignore the result.
     */
    public Boolean hideInputMethod(View v){

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            return imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        }else{
            return false;
        }

    }



    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // While hidden the fragment receives no LogicLogin callbacks; when shown again it
        // registers once more and sets the status bar font colour again.
        if(hidden){
            LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        }else{
            LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
            StatusUtils.setStatusFontColor(mContext,true);
        }
    }


    @Override
    public void onDestroyView()
    {
        // Detaching the listener and cancelling the timer before the view goes away keeps later
        // replies and ticks from reaching this fragment's views.
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        countDownTimer.cancel();
        super.onDestroyView();
    }

}
