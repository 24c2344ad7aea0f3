/*
 * Shows a non-cancelable account-status dialog chosen by an int "code" extra. start() packs the
 * code into the launching Intent, and onCreate calls showDialog. showDialog picks the title,
 * content and first-button text for four NetErrorCode values. It then wires the first button to a
 * matching follow-up: AppUtils.initQuit, a customer-service call prompt, or MainActivity. The
 * second button calls CrashApplication.exitApp whatever the code. getResources resets the
 * configuration to defaults before every string lookup made here.
 */
package com.ixtetec.ixtetec.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.net.NetErrorCode;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

/**
 * 全局对话框,显示在应用最顶层
 */
public class GlobalDialogActivity extends BaseActivity {

    /**
     * Each call overwrites the resources' configuration with Configuration.setToDefaults() values,
     * so lookups here use defaults such as a font scale of 1 rather than the device's settings.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog();
    }

    /**
     * Branches twice on the same code: first for the texts, then, after create(), for the first
     * button's action, because those listeners dismiss the created dialog instance. A code
     * matching none of the four values keeps the layout's own texts and leaves the first button
     * without a listener.
     */
    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses cannot close the dialog, so the user has to pick one of the two actions.
        builder.setCancelable(false);
        View view_dialog = View.inflate(this, R.layout.activity_global_dialog, null);
        LinearLayout ll_action_1 = (LinearLayout) view_dialog.findViewById(R.id.ll_action_1);
        LinearLayout ll_action_2 = (LinearLayout) view_dialog.findViewById(R.id.ll_action_2);
        TextView tv_action_1 = (TextView) view_dialog.findViewById(R.id.tv_action_1);
        TextView tv_action_2 = (TextView) view_dialog.findViewById(R.id.tv_action_2);
        TextView tv_dialog_title = (TextView) view_dialog.findViewById(R.id.dialog_title);
        TextView tv_dialog_content = (TextView) view_dialog.findViewById(R.id.dialog_content);
        // start() always supplies a Bundle holding "code"; if the key is absent, getInt yields 0.
        Bundle bundle = getIntent().getExtras();
        int code = bundle.getInt("code");
        if (code == NetErrorCode.ACCOUNT_NO_LOGIN) { //账号在其他设备登录
            tv_dialog_title.setText(getResources().getString(R.string.ixtetec_logout_force));
            tv_dialog_content.setText(getResources().getString(R.string.ixtetec_logout_force2));
        } else if (code == NetErrorCode.LOGOUT_EXPIRE) { //token过期  提示信息
            tv_dialog_title.setText(getResources().getString(R.string.ixtetec_logout_expire));
            tv_dialog_content.setText(getResources().getString(R.string.ixtetec_logout_expire2));
        } else if (code == NetErrorCode.ACCOUNT_CLOSURE) { //账号已封号
            tv_dialog_title.setText(getResources().getString(R.string.ixtetec_login_closure));
            tv_dialog_content.setText(getResources().getString(R.string.ixtetec_login_closure2));
            // Only the closure and cancel cases replace the first button's label; the other two
            // keep the layout's text.
            tv_action_1.setText(R.string.ixtetec_contact_server);
        } else if (code == NetErrorCode.ACCOUNT_CANCEL) { //账号已注销
            tv_dialog_title.setText(getResources().getString(R.string.ixtetec_login_cancel));
            tv_dialog_content.setText(getResources().getString(R.string.ixtetec_login_cancel2));
            tv_action_1.setText(R.string.ixtetec_got_it);
        }
        builder.setView(view_dialog);
        AlertDialog dialog = builder.create();
        if (code == NetErrorCode.ACCOUNT_NO_LOGIN || code == NetErrorCode.LOGOUT_EXPIRE) {  //账号在其他设备登录或者token过期 返回登录页
            ll_action_1.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                    AppUtils.initQuit(GlobalDialogActivity.this);
                }
            });
        } else if (code == NetErrorCode.ACCOUNT_CLOSURE) { //账号已封号---联系客服
            ll_action_1.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                    // The first dialog is dismissed before the service dialog is shown, so only
                    // one is on screen at a time.
                    showCallServerDialog();
                }
            });
        } else if (code == NetErrorCode.ACCOUNT_CANCEL) { //账号已注销--返回首页
            ll_action_1.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                    jumpToMain();
                }
            });
        }
        // The second button does not depend on the code and does not dismiss the dialog before
        // handing this activity to CrashApplication.exitApp.
        ll_action_2.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                CrashApplication.exitApp(GlobalDialogActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Confirm opens the dialer with the service number prefilled via ACTION_DIAL, which needs no
     * call permission and does not place the call itself; cancel only dismisses.
     */
    private void showCallServerDialog() {
        final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        final DialogConfirm lv = new DialogConfirm(this, null, getResources().getString(R.string.ixtetec_customer_service_call),
                getResources().getString(R.string.ixtetec_customer_service_tel), null);
        builder2.setView(lv);

        AlertDialog dialog = builder2.create();
        // The window is centered and styled after create() and before show().
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);
        lv.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri btu2 = Uri.parse("tel:" + getResources().getString(R.string.ixtetec_customer_service_tel));
                intent2.setData(btu2);
                startActivity(intent2);
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Starts WelActivity and then terminates the whole process.
     */
    public void jumpToWel() {
        Intent intent;
        intent = new Intent(this, WelActivity.class);
        startActivity(intent);
        System.exit(0);//正常退出App
        android.os.Process.killProcess(android.os.Process.myPid());//退出整个应用程序
    }

    /**
     * Opens MainActivity with a "flag" extra of "jumpToWel" and finishes this activity so it
     * leaves the back stack.
     */
    public void jumpToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("flag", "jumpToWel");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Usable from any Context; FLAG_ACTIVITY_NEW_TASK is needed when the context is not an
     * Activity, for example the application context.
     */
    public static void start(Context context, int code) {
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
