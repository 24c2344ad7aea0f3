/*
 * First step of password recovery: the user enters a phone number, and the area code comes from
 * LogicLogin. Next checks the number locally, then asks LogicLogin whether it is registered
 * through SendCheckUserTel, and the answer arrives in mLoginListener. A registered number opens
 * the next step with the number and area code as arguments; an unregistered one shows a dialog
 * offering registration. The listener is registered in init and whenever the screen is shown
 * again, and removed when it is hidden or its view is destroyed, so only the visible screen
 * handles replies.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.KeyBoardUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

/**
 * 忘记密码第一步
 */
public class FragmentWelForgetPwdTel extends IxtetecFragment {

    private UIHead mViewHead;
    private TextView mViewAreaCodeTitle;
    private TextView mBtnNext;
    private EditText mEtPhone;
    private RelativeLayout mViewAreaCodeBtn;

    /**
     * mTelNum is captured on Next and reused by the listener to build the next step's arguments.
     */
    private String 		mTelNum;
    private String     mAreaCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the register-tel layout, so view ids carry the wel_register_tel prefix.
        mView = inflater.inflate(R.layout.ixtetec_fragment_wel_register_tel, null);
        mContext = getActivity();
        StatusUtils.setStatusFontColor(mContext, true);
        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.wel_register_tel_head);
        mViewAreaCodeTitle = (TextView) mView.findViewById(R.id.wel_register_tel_areacode_title);
        mBtnNext = (TextView) mView.findViewById(R.id.wel_register_tel_btn_next);
        mEtPhone = (EditText) mView.findViewById(R.id.wel_register_tel_edit);
        mViewAreaCodeBtn = (RelativeLayout) mView.findViewById(R.id.wel_register_tel_areacode);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnBack);
        mBtnNext.setOnClickListener(OnNext);
        mViewAreaCodeBtn.setOnClickListener(OnAreaCode);
        // Touching the root view takes focus away from the phone field and closes the keyboard.
        mView.setOnTouchListener(OnTouch);

        // Focusing the phone field first means the keyboard opened below types into it.
        mEtPhone.setFocusable(true);
        mEtPhone.setFocusableInTouchMode(true);
        mEtPhone.requestFocus();

        String areaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
        mAreaCode = areaCode;
        mViewAreaCodeTitle.setText(areaCode);
        mViewHead.hideLine(true);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_forget_pw));

        // Opens the keyboard unless it is already showing.
        openInputMethod();
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
    }

    public void openInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shown check matters because toggleSoftInput flips the keyboard state instead of
        // forcing it open.
        if (imm != null && !KeyBoardUtils.isSoftInputShown(getActivity().getWindow().getDecorView())) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软件盘
     */
    public Boolean hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Confirm opens the registration screen and closes the dialog; cancel only closes it.
     */
    private void showDialogTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogConfirm dialogConfirm = new DialogConfirm(mContext,this,
                mContext.getResources().getString(R.string.ixtetec_tel_unregister),
                mContext.getResources().getString(R.string.ixtetec_tel_unregister_desc),null);
        builder.setView(dialogConfirm);
        AlertDialog dialog = builder.create();
        // The window exists after create, so gravity, animation and background are set before
        // show.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // 设置回调
        dialogConfirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                AddFragment(R.id.actwel_login_content, new FragmentWelRegisterTel());
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
            // The keyboard is hidden through the head view's window token after leaving the
            // screen.
            hideInputMethod(mViewHead);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnAreaCode = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actwel_login_content, new FragmentAreaCodeSel());
        }
    };

    private IxtetecOnMultiClickListener OnNext = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // An empty number returns early with a prompt and leaves the keyboard open; any other
            // input hides the keyboard whether or not it is valid.
            mTelNum = mEtPhone.getText().toString();

            if (mTelNum.equals("")) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_enter_phone2));
                return;
            }
            // Only numbers that pass PhoneUtil reach the request; the loading indicator is closed
            // by the listener.
            if (PhoneUtil.isPhoneLegal(mTelNum)) {
                Loading.show(mContext);
                LogicMgr.Get(LogicLogin.class).SendCheckUserTel(mTelNum,mAreaCode);
            } else {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_enter_true_num));
            }
            hideInputMethod(v);
        }
    };

    private View.OnTouchListener OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the touch continue to other handlers after focus moves.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            hideInputMethod(v);
            return false;
        }
    };

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {

        @Override
        public void SendCheckUserTel(int errCode, String errMsg ,boolean isExitUser) {
            // Loading is closed on every reply; a failure shows errMsg only when it is non-empty.
            Loading.close();
            if (errCode != 0) {
                if (errMsg != null && !errMsg.equals("")) {
                    Tips.show(mContext, errMsg);
                }
                return;
            } else{
                if (isExitUser){
                    FragmentWelForgetPwdTelNext pwdTelNext = new FragmentWelForgetPwdTelNext();
                    Bundle data = new Bundle();
                    // The number and area code are passed under the keys num and areaCode.
                    data.putString("num", mTelNum);
                    data.putString("areaCode",mAreaCode);
                    pwdTelNext.setArguments(data);
                    AddFragment(R.id.actwel_login_content, pwdTelNext);
                } else {
                    showDialogTips();
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unregistering while hidden keeps replies meant for a screen on top from being handled
        // here.
        if (hidden) {
            LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        } else {
            LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
            // The area code is read again from LogicLogin each time the screen is shown.
            String areaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
            mAreaCode = areaCode;
            mViewAreaCodeTitle.setText(areaCode);
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }


    @Override
    public void onDestroyView() {
        // Removed before super so no reply reaches this fragment after its view is destroyed.
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        super.onDestroyView();
    }
}
