/*
 * Runs a three-step flow for changing the account's phone number, with the current step held in
 * mType and shown by toogleStyle. Step 1 checks an SMS code sent to the current number. Step 2
 * checks phone plus password and is reached only from the lost-phone dialog. Step 3 sends a code
 * to the new number and submits the change. Clicks on OnGetCode and OnSend start requests through
 * LogicLogin and LogicMine, and the results come back through mLoginListener and mMineListener.
 * Those callbacks move the flow forward, close the loading indicator and reset the countdown
 * buttons.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

public class FragmentAccountUpdateTel extends IxtetecFragment {

    private UIHead mViewHead;
    private LinearLayout mViewOldTelContent;
    private LinearLayout mViewPwdContent;
    private LinearLayout mViewAddTelContent;
    private TextView mViewTelShow;
    private EditText mViewCodeEdit;
    private TextView mViewGetCode;
    private TextView mViewLostTel;
    private EditText mViewTelEdit;
    private EditText mViewPwdEdit;
    private TextView mViewSend;
    private EditText mViewAddTelEdit;
    private EditText mViewAddCodeEdit;
    private TextView mViewAddGetCode;

    /**
     * Number the most recent SMS code was requested for; it stays empty until a get-code tap
     * succeeds validation, and step 3 compares it with the entered number.
     */
    private String mNewTel = "";

    /**
     * Moves to 2 only when the lost-phone dialog is confirmed, and to 3 only when a step 1 or step
     * 2 check returns success; it never moves back.
     */
    private int mType = 1; //1:输入旧手机号页面，2:输入密码，3:输入新手机号页面

    private String mAreaCode;
    private TextView mViewAreaCodeTitle;
    private TextView mViewCodeAreaCodeTitle;

    private CountDownTimerUtils countDownTimer;  //原手机获取验证码的倒计时
    private CountDownTimerUtils countDownTimer1;  //新手机获取验证码的倒计时

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_account_update_tel, null);
        StatusUtils.setStatusFontColor(mContext, true);

        findView();
        init();

        return mView;
    }

    /**
     * Both get-code buttons share the id view_get_code, so each is looked up inside its own
     * wrapper layout to get the right instance.
     */
    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewOldTelContent = mView.findViewById(R.id.view_content_validate_oldTel);
        mViewPwdContent = mView.findViewById(R.id.view_content_validate_pwd);
        mViewTelShow = mView.findViewById(R.id.view_tel_show);
        mViewCodeEdit = mView.findViewById(R.id.view_code_code_edit);
        mViewGetCode = mView.findViewById(R.id.view_get_code_layout).findViewById(R.id.view_get_code);
        mViewLostTel = mView.findViewById(R.id.view_lost_tel);
        mViewTelEdit = mView.findViewById(R.id.view_edit_tel);
        mViewPwdEdit = mView.findViewById(R.id.view_edit_pwd);
        mViewSend = mView.findViewById(R.id.view_send);
        mViewAddTelContent = mView.findViewById(R.id.view_content_add_tel);
        mViewAddTelEdit = mView.findViewById(R.id.view_edit_add_tel);
        mViewAddCodeEdit = mView.findViewById(R.id.view_code_add_edit);
        mViewAddGetCode = mView.findViewById(R.id.view_add_get_code_layout).findViewById(R.id.view_get_code);
        mViewAreaCodeTitle = mView.findViewById(R.id.view_tel_areacode_title);
        mViewCodeAreaCodeTitle = mView.findViewById(R.id.view_tel_code_areacode_title);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewGetCode.setOnClickListener(OnGetCode);
        mViewLostTel.setOnClickListener(OnLostTel);
        mViewSend.setOnClickListener(OnSend);
        mViewAddGetCode.setOnClickListener(OnGetCode);
        mViewAreaCodeTitle.setOnClickListener(OnAreaCode);
        mViewCodeAreaCodeTitle.setOnClickListener(OnAreaCode);

        // The area code is kept in LogicLogin, so the value read here and the one re-read in
        // SelAreaCode stay in step with the selection fragment.
        mAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
        mViewAreaCodeTitle.setText(mAreaCode);
        mViewCodeAreaCodeTitle.setText(mAreaCode);
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        // Masks the middle four of an 11-digit run for display, e.g. 12345678901 becomes
        // 123****8901; a shorter identifier has no match and is shown unchanged.
        String tel = userData.identifer.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        mViewTelShow.setText(tel);

        // Must run after findView since it touches the panel views; with mType still 1 it opens on
        // the old-phone step.
        toogleStyle();
        // Listeners are keyed by this class name and removed in onDestroyView, so each view
        // creation is paired with one removal.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, FragmentAccountUpdateTel.this.getClass().getName());
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, FragmentAccountUpdateTel.this.getClass().getName());
    }

    /**
     * Exactly one of the three panels is visible for mType 1, 2 or 3; any other value hides all
     * panels, and the title falls through to the update-phone string.
     */
    private void toogleStyle() {
        mViewHead.setTitle(mType == 1 ? getResources().getString(R.string.ixtetec_validate_oldtel) :
                mType == 2 ? getResources().getString(R.string.ixtetec_validate_pwd) : getResources().getString(R.string.ixtetec_update_tel));
        mViewOldTelContent.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        mViewPwdContent.setVisibility(mType == 2 ? View.VISIBLE : View.GONE);
        mViewAddTelContent.setVisibility(mType == 3 ? View.VISIBLE : View.GONE);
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

    /**
     * Shared by both get-code buttons; only one panel is visible at a time, so mType tells which
     * one was tapped.
     */
    IxtetecOnMultiClickListener OnGetCode = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mType == 1) {
                // Step 1 sends the code to the account's current number, which also leaves mNewTel
                // holding the old number; step 3 then rejects submission until a code is fetched
                // for the new number.
                mNewTel = LogicMgr.Get(LogicMine.class).GetUserData().identifer;
                countDownTimer = new CountDownTimerUtils(mViewGetCode, 60000, 1000, mContext);
                countDownTimer.start();
                LogicMgr.Get(LogicLogin.class).SendSmsCode(mNewTel, mAreaCode);
            } else if (mType == 3) {
                // The number is checked before the timer starts, so an invalid number shows a tip
                // and leaves the button usable.
                if(!PhoneUtil.isPhoneLegal(mViewAddTelEdit.getText().toString())){
                    Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
                    return;
                }
                // Recorded before the request so the success tip in SendSmsCode can show the
                // masked target number.
                mNewTel = mViewAddTelEdit.getText().toString();
                countDownTimer1 = new CountDownTimerUtils(mViewAddGetCode, 60000, 1000, mContext);
                countDownTimer1.start();
                LogicMgr.Get(LogicLogin.class).SendSmsCode(mNewTel, mAreaCode);
            }
        }
    };

    IxtetecOnMultiClickListener OnLostTel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            showDialogTips();
        }
    };

    /**
     * Input is validated first; Loading.show is only reached for valid input, and the matching
     * Loading.close happens in the mMineListener callbacks.
     */
    IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(!CheckPwd()){
                return;
            }

            switch (mType){
                case 1:
                    Loading.show(mContext);
                    LogicMgr.Get(LogicMine.class).SendCheckAccountTel(mViewCodeEdit.getText().toString());
                    break;
                case 2:
                    Loading.show(mContext);
                    // Step 2 sends the typed phone, the password and the current area code;
                    // success is reported through OnSendCheckAccount.
                    LogicMgr.Get(LogicMine.class).SendCheckAccount(mViewTelEdit.getText().toString(), mViewPwdEdit.getText().toString(), mAreaCode);
                    break;
                case 3:
                    String tel = mViewAddTelEdit.getText().toString();
                    String code = mViewAddCodeEdit.getText().toString();
                    Loading.show(mContext);
                    // The number and code are read again here after CheckPwd has passed; the
                    // result arrives in OnUpdateAccountTel.
                    LogicMgr.Get(LogicMine.class).UpdateAccountTel(tel, code, mAreaCode);
                    break;
            }
        }
    };

    /**
     * 点击获取地区号
     */
    private IxtetecOnMultiClickListener OnAreaCode = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The chosen area code comes back through mLoginListener.SelAreaCode, not through a
            // return value.
            AddFragment(R.id.actmain_fragments, new FragmentAreaCodeSel());
        }
    };

    /**
     * 校验当前页面的输入
     */
    private boolean CheckPwd(){
        // Step 1 requires a code of exactly four characters, e.g. "123" or "12345" shows the
        // wrong-code tip.
        if(mType == 1){
            if(mViewCodeEdit.getText().toString().length() != 4){
                    Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
                    return false;
            }
        }else if(mType == 2){
            // Only the phone format is checked in step 2; the password goes to the server
            // unchecked.
            if (!PhoneUtil.isPhoneLegal(mViewTelEdit.getText().toString())) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
                return false;
            }
        }else if(mType == 3){
            String tel = mViewAddTelEdit.getText().toString();
            String code = mViewAddCodeEdit.getText().toString();
            if (!PhoneUtil.isPhoneLegal(tel)) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
                return false;
            }
            // The checks run in order and stop at the first failure, so a bad number is reported
            // before a bad code.
            if(code.length() != 4){
                Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
                return false;
            }
            // Submitting before any code request is blocked here, because mNewTel is still empty.
            if(mNewTel.equals("")){
                Tips.show(mContext, getResources().getString(R.string.ixtetec_get_code));
                return false;
            }
            // If a code was sent to 12345678900 and the field now reads 12345678901, a new code
            // must be requested.
            if(!mNewTel.equals(tel)){
                Tips.show(mContext, getResources().getString(R.string.ixtetec_reget_code));
                return false;
            }
        }
        return true;
    }

    /**
     * 弹框提示
     */
    private void showDialogTips() {
        // DialogConfirm supplies the content view; the AlertDialog only provides the window,
        // gravity, animation and background.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogConfirm confirm = new DialogConfirm(mContext,
                this, mContext.getResources().getString(R.string.ixtetec_lost_tel), mContext.getResources().getString(R.string.ixtetec_lost_tel_desc), null);
        builder.setView(confirm);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation); //添加动画
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        confirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                dialog.dismiss();
                // Confirming "lost phone" skips the SMS step and switches to the password step.
                mType = 2;
                toogleStyle();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {


        /**
         * 验证账号返回
         *
         * @param code
         * @param msg
         */
        @Override
        public void OnSendCheckAccount(int code, String msg) {
            // Closed first so the indicator clears on every outcome, including failures.
            Loading.close();
            // Success moves to step 3; one specific server code gets the password-error tip, and
            // every other non-zero code gets the generic failure tip.
            if(code == 11004){
                Tips.show(mContext, getResources().getString(R.string.ixtetec_pw_error));
            } else if (code == 0) {
                mType = 3;
                toogleStyle();
            } else{
                Tips.show(mContext, getResources().getString(R.string.ixtetec_oper_fail));
            }
        }

        @Override
        public void OnUpdateAccountTel(int code, String msg) {
            Loading.close();
            // Two server codes get their own tips; any other non-zero code shows the generic
            // edit-error tip.
            if(code == 11006){
                Tips.show(mContext, getResources().getString(R.string.ixtetec_tel_binded));
            } else if(code == 11007){
                Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
            } else if (code == 0) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_edit_success));
                // On success the fragment closes itself.
                goBack(false);
            } else{
                Tips.show(mContext, getResources().getString(R.string.ixtetec_edit_error));
            }
        }

        @Override
        public void OnSendCheckAccountTel(int code, String msg, String tel) {
            Loading.close();
            // Advances only if the server reports success and the number it returns matches the
            // signed-in account's identifier; any mismatch is treated as a wrong code.
            if(code == 0 && tel.equals(LogicMgr.Get(LogicMine.class).GetUserData().identifer)){
                mType = 3;
                toogleStyle();
            }else{
                Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
            }
        }
    };


    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {

        @Override
        public void SendSmsCode(int code, String msg) {
            // On failure, both timers are cancelled and both buttons re-enabled only when the
            // server supplies a non-empty message; with no message, nothing is shown and the
            // countdowns continue.
            if (code != 0) {
                if (msg != null && !msg.equals("")) {
                    Tips.show(mContext, msg);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if(countDownTimer1 != null){
                        countDownTimer1.cancel();
                    }
                    mViewGetCode.setText(R.string.ixtetec_get_code);
                    mViewGetCode.setEnabled(true);
                    mViewAddGetCode.setText(R.string.ixtetec_get_code);
                    mViewAddGetCode.setEnabled(true);
                }
            } else {
                // On success, the masked mNewTel is appended to the sent-code tip, e.g.
                // 12345678901 appears as 123****8901.
                Tips.show(mContext, getResources().getString(R.string.ixtetec_send_code) + mNewTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
        }


        /**
         * 选取地区号回来
         */
        @Override
        public void SelAreaCode() {
            // Both area-code labels are refreshed, so the old-phone and new-phone panels show the
            // same value.
            mAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
            mViewAreaCodeTitle.setText(mAreaCode);
            mViewCodeAreaCodeTitle.setText(mAreaCode);
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Restores the dark status-bar text when this fragment is shown again, e.g. after
        // returning from the area-code picker.
        if (!hidden) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }


    @Override
    public void onDestroyView() {
        // Listeners are removed so callbacks stop reaching this fragment's views; each timer is
        // cancelled only if its button was ever tapped, since either can still be null.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        super.onDestroyView();
    }
}
