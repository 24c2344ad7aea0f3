/*
 * Lets the user change the account password in one of two modes chosen by mType: old password plus
 * new password (1), or SMS code plus new password (2). toogleStyle swaps the visible form and
 * slides a selector cursor between the modes. OnSend validates the form with CheckPwd, shows a
 * loading dialog and calls LogicMine. LogicMine reports back through mMineListener, which closes
 * the dialog. OnGetCode starts a 60-second countdown on the get-code button and asks LogicLogin to
 * send a code to the bound phone. mLoginListener resets the countdown when that request fails with
 * a message. Both listeners and the timer are released in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.CountDownTimerUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

//修改密码
public class FragmentAccountRevisePwd extends IxtetecFragment{

    private UIHead mViewHead;
    private EditText mViewPwdOldPwd;//旧密码
    private EditText mViewPwdNewPwd;//新密码
    private EditText mViewPwdCheckPwd;//二次验证密码
    private LinearLayout mViewOldPwdContent;//旧密码方式
    private LinearLayout mViewCodeContent;//验证码方式
    private TextView mViewCodeEnter;//验证码方式
    private TextView mViewOldPwdEnter;//旧密码方式
    private EditText mViewCodeEdit;//验证码
    private EditText mViewCodeNewPwd;//新密码
    private EditText mViewCodeCheckPwd;//二次验证密码
    private TextView mViewSend;//送出
    private TextView mViewGetCode;//获取验证码
    private TextView mViewCodeTel;//展示绑定手机号

    private TextView mViewSelCodeBtn;//选择验证码
    private TextView mViewSelPwdBtn;//选择密码
    private IxtetecCursorLinearLayout mViewSelRoot;

    //1 旧密码输入   2 验证码输入
    private int mType = 1;

    /**
     * Stays null until the get-code button is first pressed, and each press replaces it, so
     * onDestroyView checks for null before cancelling.
     */
    private CountDownTimerUtils countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_account_revise_pwd, null);
        StatusUtils.setStatusFontColor(mContext, true);

        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewPwdOldPwd = mView.findViewById(R.id.view_old_pwd);
        mViewPwdNewPwd = mView.findViewById(R.id.view_new_pwd);
        mViewPwdCheckPwd = mView.findViewById(R.id.view_check_pwd);
        mViewOldPwdContent = mView.findViewById(R.id.view_content_pwd);
        mViewCodeContent = mView.findViewById(R.id.view_content_code);
        mViewCodeEnter = mView.findViewById(R.id.view_code_type);
        mViewOldPwdEnter = mView.findViewById(R.id.view_old_pwd_type);
        mViewCodeEdit = mView.findViewById(R.id.view_code_code_edit);
        mViewCodeNewPwd = mView.findViewById(R.id.view_code_new_pwd);
        mViewCodeCheckPwd = mView.findViewById(R.id.view_code_check_pwd);
        mViewSend = mView.findViewById(R.id.view_send);
        mViewGetCode = mView.findViewById(R.id.view_get_code);
        mViewCodeTel = mView.findViewById(R.id.view_code_tel);
        mViewSelRoot = mView.findViewById(R.id.view_sel_root);
        mViewSelCodeBtn = mView.findViewById(R.id.view_sel_code);
        mViewSelPwdBtn = mView.findViewById(R.id.view_sel_pwd);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewSend.setOnClickListener(OnSend);
        mViewCodeEnter.setOnClickListener(OnCodeEnter);
        mViewOldPwdEnter.setOnClickListener(OnOldPwdEnter);
        mViewGetCode.setOnClickListener(OnGetCode);
        mViewSelCodeBtn.setOnClickListener(OnCodeEnter);
        mViewSelPwdBtn.setOnClickListener(OnOldPwdEnter);

        mViewSelRoot.SetColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
        // Cursor is 100dp wide and 30dp high with a 15dp corner radius, half the height, which
        // gives pill-shaped ends.
        mViewSelRoot.SetCursorWidth(DisplayUtils.dip2px(100));
        mViewSelRoot.SetHeight(DisplayUtils.dip2px(30));
        mViewSelRoot.SetRadius(DisplayUtils.dip2px(15));

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_revise_pwd));

        UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
        // Masks the middle four of eleven consecutive digits, e.g. 12345678901 becomes
        // 123****8901. An identifier without such a digit run is shown unchanged.
        mViewCodeTel.setText(data.identifer.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        // Applies the initial mode 1 layout and animates the cursor to position 0.
        toogleStyle();

        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
    }

    //切换样式 1/2
    private void toogleStyle() {
        // Stops any cursor animation still running from an earlier switch before a new one is
        // started.
        mViewSelRoot.clearAnimation();

        mViewOldPwdContent.setVisibility(mType == 1?View.VISIBLE:View.GONE);
        mViewCodeContent.setVisibility(mType != 1?View.VISIBLE:View.GONE);
        // The button for the mode already shown is disabled, so only the other mode can be
        // selected.
        mViewSelPwdBtn.setEnabled(mType != 1);
        mViewSelCodeBtn.setEnabled(mType == 1);

        // The animation starts from the cursor's current position, so switching again
        // mid-animation carries on from where the cursor is. For example, from 0.4 toward 1.0, an
        // interpolatedTime of 0.5 gives 0.4 + 0.6 × 0.5 = 0.7.
        final float start = mViewSelRoot.GetCursorPos();
        final float end = (mType == 1)?0.0f:1.0f;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mViewSelRoot.SetCursorPos(start+(end-start)*interpolatedTime);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The cursor slides between position 0 (old password) and 1 (SMS code) over 300 ms.
        animation.setDuration(300);
        mViewSelRoot.startAnimation(animation);
    }

    //修改密码返回
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {

        @Override
        public void OnUpdateAccountPwd(int result, String msg) {
            // OnSend showed the loading dialog before either update call, so it is closed first,
            // before any result branch.
            Loading.close();
            // 11004 密码错误
            if (result == 11004) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_pw_error));
                return;
            }

            // Result 11007 is shown with the wrong-code text and leaves the page open.
            if (result == 11007) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
                return;
            }

            if (0 == result) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_edit_success));
                // Only a successful result closes the page. Every other result keeps the form so
                // the user can retry.
                goBack(false);
            } else {
                // On failure, the server message, when present, is appended to the generic error
                // text after a colon.
                if (msg != null && !msg.equals("")) {
                    Tips.show(mContext, getResources().getString(R.string.ixtetec_edit_error)+":"+msg);
                } else {
                    Tips.show(mContext, getResources().getString(R.string.ixtetec_edit_error));
                }
            }
        }
    };

    //获取验证码返回
    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {

        @Override
        public void SendSmsCode(int result, String msg) {
            if (result == 0) {
                // Confirms the send using the same masked phone number shown on the page.
                Tips.show(mContext, getResources().getString(R.string.ixtetec_send_code)+ LogicMgr.Get(LogicMine.class).GetUserData().identifer.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }else {
                if (msg != null && !msg.equals("")) {
                    Tips.show(mContext, msg);
                    // The countdown is cancelled and the button restored only when a non-empty
                    // message comes back. A failure with no message leaves the countdown running.
                    countDownTimer.cancel();
                    mViewGetCode.setText(R.string.ixtetec_get_code);
                    mViewGetCode.setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        // Cancelling here keeps the timer from continuing to update mViewGetCode after the view is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    //点击Head事件
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() { goBack(false); }

        @Override
        public void onClickItem(View v) { }
    };

    //验证码方式
    private IxtetecOnMultiClickListener OnCodeEnter = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mType = 2;
            toogleStyle();
        }
    };

    //密码方式
    private IxtetecOnMultiClickListener OnOldPwdEnter = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mType = 1;
            toogleStyle();
        }
    };

    //获取验证码
    private IxtetecOnMultiClickListener OnGetCode = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The countdown runs for 60000 ms and ticks every 1000 ms on the get-code button. It
            // starts before the SMS request is sent, and mLoginListener undoes it if the request
            // fails with a message.
            countDownTimer = new CountDownTimerUtils(mViewGetCode,60000,1000,mContext);

            countDownTimer.start();
            // The code goes to the logged-in user's identifier, the same number shown masked on
            // the page.
            LogicMgr.Get(LogicLogin.class).SendSmsCode(LogicMgr.Get(LogicMine.class).GetUserData().identifer,null);
        }
    };

    //送出
    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // CheckPwd shows its own tip on failure, so the click simply returns here.
            if (!CheckPwd()) {
                return;
            }

            if (mType == 1) {
                Loading.show(mContext);
                // Arguments are passed new password first, then old password. Mode 2 instead sends
                // the new password with the typed code.
                LogicMgr.Get(LogicMine.class).UpdateAccountPwd(String.valueOf(mViewPwdNewPwd.getText()), String.valueOf(mViewPwdOldPwd.getText()));
            }else {
                Loading.show(mContext);
                LogicMgr.Get(LogicMine.class).UpdateAccountPwdCode(String.valueOf(mViewCodeNewPwd.getText()), mViewCodeEdit.getText().toString());
            }
        }
    };

    //验证密码规范
    private boolean CheckPwd() {
        // Starting both strings empty lets the shared checks below run after either mode branch.
        String oldpw = "";
        String newpw = "";
        String checkpw = "";

        if (mType == 1) {
            oldpw = String.valueOf(mViewPwdOldPwd.getText());
            newpw = String.valueOf(mViewPwdNewPwd.getText());
            checkpw = String.valueOf(mViewPwdCheckPwd.getText());

            // In mode 1 the old password must have at least 6 characters and must differ from the
            // new one. For example, old "abc123" with new "abc123" is rejected.
            if (oldpw.length() < 6) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_old_pw_sixnum));
                return false;
            }

            //新旧密码不能一致
            if (oldpw.equals(newpw)) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_pw_equal));
                return false;
            }
        }else {
            String code = String.valueOf(mViewCodeEdit.getText());
            newpw = String.valueOf(mViewCodeNewPwd.getText());
            checkpw = String.valueOf(mViewCodeCheckPwd.getText());
            // The SMS code must be exactly 4 characters, so both "123" and "12345" are rejected
            // with the wrong-code tip.
            if (code.length() != 4) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
                return false;
            }
        }

        // These checks apply in both modes: the new password needs at least 6 characters, and the
        // confirmation field must match it exactly.
        if (newpw.length() < 6) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_new_pw_sixnum));
            return false;
        }

        if (!newpw.equals(checkpw)) {
            Tips.show(mContext, getResources().getString(R.string.ixtetec_pw_check_error));
            return false;
        }

        return true;
    }
}
