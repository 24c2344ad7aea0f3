/*
 * Shows the account settings page: the phone and WeChat binding status, plus entries for changing
 * the password, binding or updating the phone, logging out and account cancellation. onCreateView
 * finds the views, and init attaches click listeners, builds the cancellation link and calls
 * initStyle. initStyle reads UserData from LogicMine and picks which bind or bound views are
 * visible and what summary mViewDesc shows. A LogicMine listener is registered in init and removed
 * in onDestroy; its WeChat-bind callback updates only the WeChat views. initStyle runs again
 * whenever the fragment is shown, so changes made in the fragments opened from here appear on
 * return.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.umeng.UMengLoginUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 *  设置 - 账号绑定
 *
 */
public class FragmentSettingAccountBind extends IxtetecFragment {
    //head
    private UIHead mViewHead;
    /**
     * mViewTel and mViewWX hold the phone and WeChat status text, and mViewDesc holds the overall
     * binding summary set by initStyle.
     */
    private TextView mViewDesc,mViewTypeName,mViewTel,mViewWX;
    private TextView mViewRevisePwd,mViewAccountBind,mViewAccountBinded,mViewAccountBindWX,mViewAccountBindedWX,mViewUpdateTel,mViewOutLogin;
    private LinearLayout mViewUpdateTelLayout;
    private TextView mViewCancelAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_setting_accountbind, null);
        StatusUtils.setStatusFontColor(mContext,true);

        this.findView();
        this.init();

        return mView;
    }


    /**
     * 查找控件
     */
    private void findView(){
        mViewHead = mView.findViewById(R.id.view_head);
        mViewDesc = mView.findViewById(R.id.view_desc);
        mViewTypeName = mView.findViewById(R.id.view_type_name);
        mViewTel = mView.findViewById(R.id.view_tel);
        mViewWX = mView.findViewById(R.id.view_wx);

        mViewRevisePwd  = mView.findViewById(R.id.view_revise_pwd);
        mViewAccountBind = mView.findViewById(R.id.view_account_bind);
        mViewAccountBinded = mView.findViewById(R.id.view_account_binded);
        mViewAccountBindWX = mView.findViewById(R.id.view_account_bind_wx);
        mViewAccountBindedWX = mView.findViewById(R.id.view_account_binded_wx);
        mViewUpdateTelLayout = mView.findViewById(R.id.view_update_tel_layout);
        mViewUpdateTel = mView.findViewById(R.id.view_update_tel);
        mViewOutLogin = mView.findViewById(R.id.view_out_login);
        mViewCancelAccount = mView.findViewById(R.id.view_cancel_account);

    }

    /**
     * 初始化
     */
    private void init() {
        mViewHead.setOnClickButtonListener(this.OnHead);
        mViewRevisePwd.setOnClickListener(this.OnRevisePwd);
        mViewAccountBind.setOnClickListener(this.OnAccountBind);
        mViewAccountBindWX.setOnClickListener(this.OnAccountBindWX);
        mViewUpdateTel.setOnClickListener(this.OnUpdateTel);
        mViewOutLogin.setOnClickListener(this.OnOutLogin);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_setting_name1));

        mViewCancelAccount.setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mViewCancelAccount.setMovementMethod(LinkMovementMethod.getInstance());
        this.initStyle();

        // The listener is registered under this class's name and removed in onDestroy.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,this.getClass().getName());
    }

    /**
     * 账号注销
     */
    private SpannableString getClickableSpan(){
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.ixtetec_account_cancel));
        ClickableSpan clickableSpanNormal = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //注销说明
                FragmentAccountCancelTips fragment = new FragmentAccountCancelTips();
                AddFragment(R.id.actmain_fragments,fragment);
            }
        };
        // The span covers characters 10 to 13 of the resource string, so that string must be at
        // least 14 characters long or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpanNormal, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span uses the same range, so the tappable text is also the highlighted text.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ixtetec_app_light)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    //根据绑定状态刷新界面
    private void initStyle(){
        // Reads the current UserData on each call, so reruns from onHiddenChanged pick up binding
        // changes.
        UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
        // An empty identifer means no phone is bound: the bind entry shows, the bound mark and
        // update-phone row hide, and mViewDesc is left untouched here.
        if(data.identifer.equals("")){
            mViewAccountBind.setVisibility(View.VISIBLE);
            mViewAccountBinded.setVisibility(View.GONE);
            mViewUpdateTelLayout.setVisibility(View.GONE);
            mViewTel.setText(getResources().getString(R.string.ixtetec_not_bind_tel));
        }else{
            mViewDesc.setText(getResources().getString(R.string.ixtetec_account_login_status_tel));
            mViewAccountBind.setVisibility(View.GONE);
            mViewAccountBinded.setVisibility(View.VISIBLE);
            mViewUpdateTelLayout.setVisibility(View.VISIBLE);
            mViewTel.setText(missTel(data.identifer));
        }

        // mViewDesc is written in order and the last write wins: phone only gives the phone status
        // text, WeChat alone or after the phone gives the other status text, and both valid ends
        // with the bound text below.
        if(!StringUtil.isValid(data.wxId)){
            mViewAccountBindWX.setVisibility(View.VISIBLE);
            mViewAccountBindedWX.setVisibility(View.GONE);
            mViewWX.setText(getResources().getString(R.string.ixtetec_not_bind_wx));
        }else{
            mViewDesc.setText(getResources().getString(R.string.ixtetec_account_login_status_other));
            mViewAccountBindWX.setVisibility(View.GONE);
            mViewAccountBindedWX.setVisibility(View.VISIBLE);
            // A bound WeChat account shows no extra text, the same as the success branch of
            // mMineListener.
            mViewWX.setText("");
        }

        // Overrides both earlier mViewDesc writes when both ids are valid.
        if(StringUtil.isValid(data.wxId) && StringUtil.isValid(data.identifer)){
            mViewDesc.setText(getResources().getString(R.string.ixtetec_account_binded));
        }
    }

    /**
     * 隐藏手机号码中间四位
     */
    private String missTel(String tel){
        // Masks digits 4 to 7 of the first 11-digit run, so 13812345678 becomes 138****5678; input
        // with fewer than 11 consecutive digits comes back unchanged.
        return tel.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }

    /**
     * 微信绑定返回
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {

        @Override
        public void OnSendBindAccountWX(int code, String msg) {
            // 11009 shows its own message and leaves the views as they are; 0 switches the WeChat
            // row to bound; any other code shows the generic bind error.
            if(code == 11009){
                Tips.show(mContext,getResources().getString(R.string.ixtetec_wx_binded));
            }else if(code == 0) {
                // Only the WeChat views change here, not mViewDesc; the summary is refreshed the
                // next time initStyle runs.
                mViewAccountBindWX.setVisibility(View.GONE);
                mViewAccountBindedWX.setVisibility(View.VISIBLE);
                mViewWX.setText("");

                Tips.show(mContext, getResources().getString(R.string.ixtetec_bind_success));

            }else{
                Tips.show(mContext,getResources().getString(R.string.ixtetec_bind_error));
            }

        }

    };

    /**
     * 头部
     */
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
     * 修改密码
     */
    private IxtetecOnMultiClickListener OnRevisePwd = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //修改密码
            FragmentAccountRevisePwd fragment = new FragmentAccountRevisePwd();
            AddFragment(R.id.actmain_fragments,fragment);
        }
    };

    /**
     * 去绑定
     */
    private IxtetecOnMultiClickListener OnAccountBind = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentAccountBind fragment = new FragmentAccountBind();
            AddFragment(R.id.actmain_fragments,fragment);
        }
    };

    /**
     * 微信授权
     */
    private IxtetecOnMultiClickListener OnAccountBindWX = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

            UMShareConfig config = new UMShareConfig();
            // The config is applied to UMShareAPI for this context before weiXinBind starts.
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(mContext).setShareConfig(config);
            UMengLoginUtils.GetInstance().weiXinBind(mContext);

        }
    };

    /**
     * 更新手机号
     */
    private IxtetecOnMultiClickListener OnUpdateTel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentAccountUpdateTel fragment = new FragmentAccountUpdateTel();
            AddFragment(R.id.actmain_fragments,fragment);

        }
    };

    /**
     * 退出登录
     */
    private IxtetecOnMultiClickListener OnOutLogin = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Fetches the user data at click time, so the dialog receives the current account.
            UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
            IxtetecAppDialog.outLoginDialog(mContext, FragmentSettingAccountBind.this, data);

        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-reading the bind state here covers returning from the fragments opened on this page,
        // since onCreateView does not run again.
        if (!hidden) {
            this.initStyle();
            StatusUtils.setStatusFontColor(mContext,true);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the AddListener in init; the listener touches this fragment's views and
        // resources, so it must not stay registered after the fragment is destroyed.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroy();
    }

}
