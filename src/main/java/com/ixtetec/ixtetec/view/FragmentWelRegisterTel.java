/*
 * Collects a phone number and area code for the first registration step and asks the login logic
 * whether that number already has an account. Tapping next validates the number, shows a loading
 * indicator and calls LogicLogin.SendCheckUserTel. The answer comes back asynchronously through
 * mLoginListener, which closes the indicator. It then either pushes FragmentWelRegisterTelNext
 * with the number and area code, or shows a dialog for an already registered number. The area code
 * is read from LogicLogin rather than chosen here, and the listener is added in init, removed when
 * hidden, re-added when shown and removed when the view is destroyed.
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

public class FragmentWelRegisterTel extends IxtetecFragment {
    private UIHead mViewHead;
    private RelativeLayout mViewAreaCodeBtn;
    private TextView mViewAreaCodeTitle;
    private EditText mEtPhone;
    private TextView mBtnNext;

    /**
     * Area code as last read from LogicLogin; it is refreshed in init and each time the fragment
     * is shown again, then sent with the check request and forwarded to the next fragment.
     */
    private String mAreaCode;
    /**
     * Number captured on the most recent next tap; the listener reads it later, so the number
     * forwarded is the one from that tap rather than the field's current text.
     */
    private String mTelNum;

    /**
     * Result callback from LogicLogin: a nonzero ret is a failure whose message is shown only if
     * non-empty, while ret 0 branches on whether the number is already registered.
     */
    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void SendCheckUserTel(int ret, String msg, boolean isRegisterUser) {
            Loading.close();
            if (ret != 0) {
                if (msg != null && !msg.equals("")) {
                    Tips.show(mContext, msg);
                }
            } else {
                // Unregistered number: the bundle keys num and areaCode are the ones
                // FragmentWelRegisterTelNext reads in its onCreateView.
                if (!isRegisterUser) {
                    FragmentWelRegisterTelNext fragmentWelRegisterTelNext = new FragmentWelRegisterTelNext();
                    Bundle bundle = new Bundle();
                    bundle.putString("num", mTelNum);
                    bundle.putString("areaCode", mAreaCode);
                    fragmentWelRegisterTelNext.setArguments(bundle);
                    AddFragment(R.id.actwel_login_content, fragmentWelRegisterTelNext);
                } else {
                    // Registered number: instead of continuing, a dialog lets the user either
                    // leave this screen or stay.
                    showDialogTips();
                }

            }
        }
    };

    /**
     * Header back pops this screen and hides the keyboard using the header's window token;
     * onClickItem does nothing here.
     */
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

    private IxtetecOnMultiClickListener OnAreaCode = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // No result is passed back from the picker; this screen re-reads the area code from
            // LogicLogin when it becomes visible again.
            AddFragment(R.id.actwel_login_content, new FragmentAreaCodeSel());
        }
    };

    private IxtetecOnMultiClickListener OnNext = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // An empty field is rejected before the format check with its own message, e.g. ""
            // gets the enter-phone prompt while a malformed number gets the enter-true-number
            // prompt.
            mTelNum = mEtPhone.getText().toString();
            if (mTelNum.equals("")){
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_enter_phone2));
                return;
            }

            if (PhoneUtil.isPhoneLegal(mTelNum)) {
                // The loading indicator stays up until mLoginListener.SendCheckUserTel closes it,
                // which it does on success and failure alike.
                Loading.show(mContext);
                LogicMgr.Get(LogicLogin.class).SendCheckUserTel(mTelNum, mAreaCode);
            } else {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_enter_true_num));
            }
            // The keyboard is hidden whether or not the format check passed, but not after the
            // empty-input early return.
            hideInputMethod(v);
        }
    };

    /**
     * Touching blank space moves focus to the root view so the EditText loses it, and hides the
     * keyboard; returning false leaves the event unconsumed.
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
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        mView = inflater.inflate(R.layout.ixtetec_fragment_wel_register_tel, null);

        // mContext must be set before findView and init, which use it for resources, the input
        // manager and the status bar call.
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
        mView.setOnTouchListener(OnTouch);

        // Focus goes to the phone field so that openInputMethod below opens the keyboard for it.
        mEtPhone.setFocusable(true);
        mEtPhone.setFocusableInTouchMode(true);
        mEtPhone.requestFocus();

        mAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
        mViewAreaCodeTitle.setText(mAreaCode);

        mViewHead.hideLine(true);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_registeraccount));

        openInputMethod();

        // This registration pairs with the RemoveListener calls in onHiddenChanged and
        // onDestroyView, so results are not delivered to a hidden or destroyed screen.
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
    }

    public void openInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && !KeyBoardUtils.isSoftInputShown(getActivity().getWindow().getDecorView())) {
            // toggleSoftInput flips the keyboard state, so it is called only while the keyboard is
            // hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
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

    /**
     * Builds an AlertDialog around a DialogConfirm view; the window gravity, animation and
     * background are set after create and before show.
     */
    private void showDialogTips() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        final DialogConfirm dialogConfirm = new DialogConfirm(mContext, this, mContext.getResources().getString(R.string.ixtetec_tel_registered)
                , mContext.getResources().getString(R.string.ixtetec_tel_registered_desc), null);
        builder.setView(dialogConfirm);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        dialogConfirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                // Confirm both leaves this registration screen and closes the dialog; cancel only
                // closes it, leaving the user on number entry.
                goBack(false);
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: stop receiving results. Shown again: re-register, reload the area code in case
        // it changed while hidden, and restore the status bar font color.
        if (hidden) {
            LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        } else {
            LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
            mAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
            mViewAreaCodeTitle.setText(mAreaCode);

            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super, so no callback reaches a fragment whose views are
        // being torn down.
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        super.onDestroyView();
    }
}
