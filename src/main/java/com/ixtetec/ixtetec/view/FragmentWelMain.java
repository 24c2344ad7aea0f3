/*
 * Drives the welcome screen that offers WeChat login, phone login and phone registration, and all
 * three are gated by an agreement checkbox. On view creation it binds the views and registers a
 * login-result listener with LogicLogin. If the user has not yet accepted the privacy terms, it
 * also shows a non-cancelable consent dialog whose two document titles open web pages. Login
 * results arrive through that listener: success hands off to the hosting WelActivity, while
 * failure closes the loading indicator and shows any message. The listener is removed while the
 * fragment is hidden or its view is destroyed, and it is re-added, with the agreement re-checked,
 * when the fragment is shown again.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.WelActivity;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.other.umeng.UMengLoginUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.SpannableUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentWelMain extends IxtetecFragment {

    private RelativeLayout mViewBtnLogin;
    private TextView mViewBtnLoginTel;
    private TextView mViewBtnRegister;
    private TextView mViewAgreement;
    private CheckBox mViewAgreementCheckbox;

    /**
     * Receives login results, including those started by the WeChat button. A ret of 0 is success
     * and any other value is failure.
     */
    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void LoginRet(int ret, final String msg) {
            if(ret == 0){
                ((WelActivity)mContext).JumpToMain();
            }
            else {
                Loading.close();
                // Null or empty messages are skipped so no blank tip is shown.
                if(msg != null && !msg.equals("")) {
                    Tips.show(mContext, msg);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.ixtetec_fragment_wel_main, null);
        // mContext is the hosting activity, and the listener later casts it to WelActivity, so
        // this fragment must live inside a WelActivity.
        this.mContext = this.getActivity();

        // findView must run before init, because init attaches handlers to the fields that
        // findView fills.
        this.findView();
        this.init();

        return this.mView;
    }

    private void findView(){
        this.mViewBtnLogin = mView.findViewById(R.id.wel_main_login_btn);
        this.mViewBtnLoginTel = mView.findViewById(R.id.wel_main_login_tel_btn);
        this.mViewBtnRegister = mView.findViewById(R.id.wel_main_register_tel_btn);
        this.mViewAgreement = mView.findViewById(R.id.wel_main_agreement);
        this.mViewAgreementCheckbox = mView.findViewById(R.id.wel_main_agreement_check_box);
    }

    private void init(){
        // The listener is keyed by this class's name, and it is registered again in
        // onHiddenChanged whenever the fragment becomes visible.
        LogicMgr.Get(LogicLogin.class).AddListener(this.mLoginListener, this.getClass().getName());
        this.mViewBtnLogin.setOnClickListener(this.OnWxLogin);
        this.mViewBtnLoginTel.setOnClickListener(this.OnTelLogin);
        this.mViewBtnRegister.setOnClickListener(this.OnRegister);
        this.mViewAgreementCheckbox.setOnCheckedChangeListener(this.OnCheckBox);

        this.mViewAgreement.setText(this.getClickableSpan());
        // Without LinkMovementMethod, the ClickableSpans in the agreement text would not receive
        // taps.
        this.mViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        this.checkUserAgree();
    }

    /**
     * If consent is already stored, only the checkbox is set. Otherwise the checkbox is cleared
     * and a consent dialog is built whose confirm stores consent and initialises the app, and
     * whose cancel exits.
     */
    private void checkUserAgree() {
        if(((CrashApplication)CrashApplication.getContext()).GetIsUserAgree()) {
            // Consent is already stored here, so the box is pre-ticked unless LogicMine reports a
            // first login; in that case the user must still tick it before any button works.
            this.mViewAgreementCheckbox.setChecked(!LogicMgr.Get(LogicMine.class).GetIsAppFirstLogin());
            return;
        }
        this.mViewAgreementCheckbox.setChecked(false);

        final DialogConfirm dialog = DialogConfirm.CreateDialog(this.mContext, "隐私保护策略", "", 5, new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                ((CrashApplication)CrashApplication.getContext()).SetIsUserAgree(true);
                ((CrashApplication)CrashApplication.getContext()).initApp(false);
            }

            @Override
            public void OnCancel() {
                // Declining exits the whole app, so the screen cannot be used without consent.
                CrashApplication.exitApp(mContext);
            }
        });
        // A null dialog leaves nothing to fill, so the notice text and button labels are not set.
        if(dialog == null) return;

        // The notice text is split so the two document titles become clickable links
        SpannableUtil.Builder builder = SpannableUtil.getBuilder("").setBold();
        // The same notice string is sliced five times by index: 0..13 is the lead-in up to and
        // including the opening mark 《 at index 12.
        builder.append("本个人信息保护指引将通过《用户协议》与《隐私政策》帮助你了解我们如何收集、处理个人信息。\n1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n2.我们可能会申请位置权限，获取精确位置信息用于记录你的运动轨迹。\n3.上述权限以及摄像头、麦克风、相册（存储）GPS等权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响APP提供基本功能服务。".subSequence(0,13));

        // Slice 13..17 is the four-character user agreement title between the marks at 12 and 17.
        // It is coloured and clickable, opens that document in a FragmentWeb, then dismisses the
        // dialog so the page is not left behind it.
        builder.append("本个人信息保护指引将通过《用户协议》与《隐私政策》帮助你了解我们如何收集、处理个人信息。\n1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n2.我们可能会申请位置权限，获取精确位置信息用于记录你的运动轨迹。\n3.上述权限以及摄像头、麦克风、相册（存储）GPS等权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响APP提供基本功能服务。".subSequence(13,17)).setForegroundColor(this.mContext.getResources().getColor(R.color.ixtetec_app_light))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        FragmentWeb fragment_web = new FragmentWeb();
                        Bundle b = new Bundle();
                        b.putString("url", "https://app-site.example/web/agreement/");
                        b.putString("title", getResources().getString(R.string.ixtetec_setting_about_name3));
                        b.putString("type", "1");
                        fragment_web.setArguments(b);
                        AddFragment(R.id.actwel_login_content, fragment_web);
                        dialog.dismiss();
                    }
                });
        // Slice 17..20 is the plain joining text between the two titles, from the closing mark at
        // 17 to the opening mark at 19.
        builder.append("本个人信息保护指引将通过《用户协议》与《隐私政策》帮助你了解我们如何收集、处理个人信息。\n1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n2.我们可能会申请位置权限，获取精确位置信息用于记录你的运动轨迹。\n3.上述权限以及摄像头、麦克风、相册（存储）GPS等权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响APP提供基本功能服务。".subSequence(17,20));

        // Slice 20..24 is the privacy policy title, and it is wired the same way as the agreement
        // link but opens the policy page.
        builder.append("本个人信息保护指引将通过《用户协议》与《隐私政策》帮助你了解我们如何收集、处理个人信息。\n1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n2.我们可能会申请位置权限，获取精确位置信息用于记录你的运动轨迹。\n3.上述权限以及摄像头、麦克风、相册（存储）GPS等权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响APP提供基本功能服务。".subSequence(20,24)).setForegroundColor(this.mContext.getResources().getColor(R.color.ixtetec_app_light))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        FragmentWeb fragment_web = new FragmentWeb();
                        Bundle b = new Bundle();
                        b.putString("url", "https://app-site.example/web/policy/");
                        b.putString("title", getResources().getString(R.string.ixtetec_setting_about_name4));
                        b.putString("type", "1");
                        fragment_web.setArguments(b);
                        AddFragment(R.id.actwel_login_content, fragment_web);
                        dialog.dismiss();
                    }
                });

        // The rest of the notice, from index 24, begins with the closing mark of the policy title
        // and runs up to index 242.
        builder.append("本个人信息保护指引将通过《用户协议》与《隐私政策》帮助你了解我们如何收集、处理个人信息。\n1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n2.我们可能会申请位置权限，获取精确位置信息用于记录你的运动轨迹。\n3.上述权限以及摄像头、麦克风、相册（存储）GPS等权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响APP提供基本功能服务。".subSequence(24,242));

        dialog.SetContentText(builder.create());
        dialog.SetConfirmText("同意并继续");
        dialog.SetCancelText("退出");
        // Making the dialog non-cancelable blocks back-press and outside-touch dismissal, so only
        // the two buttons can close it.
        dialog.GetDialog().setCancelable(false);

    }

    /**
     * Each of the three button handlers calls checkAgreement first and does nothing further while
     * the box is unticked.
     */
    private IxtetecOnMultiClickListener OnRegister = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(!checkAgreement()) return;

            AddFragment(R.id.actwel_login_content, new FragmentWelRegisterTel());
        }
    };

    private IxtetecOnMultiClickListener OnTelLogin = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(!checkAgreement()) return;

            AddFragment(R.id.actwel_login_content, new FragmentWelLoginTel());
        }
    };

    private IxtetecOnMultiClickListener OnWxLogin = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(!checkAgreement()) return;

            // The WeChat login result is not returned here; it comes back through mLoginListener.
            UMengLoginUtils.GetInstance().weiXinLogin(mContext);
        }
    };

    /**
     * The spans use fixed character offsets, 11..15 and 18..22, into the ixtetec_login_agreement
     * string resource. If that text changes, these ranges must move with it. Each range gets both
     * a click span and a colour span, and EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's
     * edges from joining it.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString(this.getResources().getString(R.string.ixtetec_login_agreement));

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FragmentWeb fragment_web = new FragmentWeb();
                Bundle b = new Bundle();
                b.putString("url", "https://app-site.example/web/agreement/");
                b.putString("title", getResources().getString(R.string.ixtetec_setting_about_name3));
                b.putString("type", "1");
                fragment_web.setArguments(b);
                // Unlike the dialog version, there is no dialog to dismiss here; the web page is
                // simply added to the login content container.
                AddFragment(R.id.actwel_login_content, fragment_web);
            }
        }, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.ixtetec_app_light)),
                11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FragmentWeb fragment_web = new FragmentWeb();
                Bundle b = new Bundle();
                b.putString("url", "https://app-site.example/web/policy/");
                b.putString("title", getResources().getString(R.string.ixtetec_setting_about_name4));
                b.putString("type", "1");
                fragment_web.setArguments(b);
                AddFragment(R.id.actwel_login_content, fragment_web);
            }
        }, 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.ixtetec_app_light)),
                18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    /**
     * Returns the checkbox state. When it is unticked, a tips dialog explains that agreement is
     * needed and false is returned, so the caller stops.
     */
    private boolean checkAgreement(){
        if(this.mViewAgreementCheckbox.isChecked()){
            return true;
        }
        else{
            DialogTips.ShowDialog(this.mContext, R.string.ixtetec_wel_agreement_title, R.string.ixtetec_wel_agreement_tips, -1, null);
        }

        return false;
    }

    private CompoundButton.OnCheckedChangeListener OnCheckBox = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, login results are no longer delivered to this fragment.
        if(hidden) {
            LogicMgr.Get(LogicLogin.class).RemoveListener(this.mLoginListener);
        }
        else {
            // On reappearing, the stored consent is checked again before listening resumes, so the
            // checkbox and consent dialog follow the current state.
            this.checkUserAgree();
            LogicMgr.Get(LogicLogin.class).AddListener(this.mLoginListener, this.getClass().getName());
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view goes away so a late login result does not reach
        // this fragment afterwards.
        LogicMgr.Get(LogicLogin.class).RemoveListener(this.mLoginListener);
        super.onDestroyView();
    }
}
