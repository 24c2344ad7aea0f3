/*
 * Routes a payment request, chosen by an int type code, to one channel method, and passes that
 * channel's outcome on to a single registered listener. The Object overload of pay first turns the
 * payload into a string: toString for the ALIPAY code, Gson JSON for the WX code. The String
 * overload then dispatches. On the WX path the JSON is parsed back into a PayReq and handed to
 * WxUnit, together with a callback that forwards success, failure or cancel into onSuccess, onFail
 * or onCancel here. Each of those clears the listener after it fires, so a listener receives at
 * most one result.
 */
package com.alnevex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayUnit {
    /**
     * The three codes are compared with == in both pay overloads; in the String overload any other
     * value falls through to the toast branch.
     */
    public static int PAY_TYPE_WX = 0;
    public static int PAY_TYPE_ALIPAY = 1;
    public static int PAY_TYPE_UNION = 2;

    /**
     * There is one shared instance, so every caller shares the single onPay listener slot.
     */
    private static PayUnit payUnit;

    private OnPayListener onPay;

    private PayUnit() {
    }

    public static PayUnit getInstance() {
        // The outer null test skips the lock once the instance exists. The inner test stops two
        // threads that both passed the first test from each creating an instance.
        if (payUnit == null) {
            synchronized (PayUnit.class) {
                if (payUnit == null) {
                    payUnit = new PayUnit();
                }
            }
        }
        return payUnit;
    }

    /**
     * 支付
     * @param activity
     * @param payType
     * @param obj
     */
    public void pay(Activity activity, int payType, Object obj) {
        // A PayReq passed with the WX code becomes JSON keyed by its field names, so
        // wxPay(Context, String) can rebuild an equivalent PayReq from it.
        if (payType == PAY_TYPE_ALIPAY) {
            pay(activity, payType, obj.toString());
        } else if (payType == PAY_TYPE_WX) {
            Gson gson = new Gson();

            pay(activity, payType, gson.toJson(obj));
        }
    }

    /**
     * 支付
     * @param activity
     * @param payType
     * @param payStr
     */
    public void pay(Activity activity, int payType, String payStr) {
        if (payType == PAY_TYPE_UNION) {
            UnionPay(activity, payStr, false);
        } else if (payType == PAY_TYPE_ALIPAY) {
            aliPay(activity, payStr);
        } else if (payType == PAY_TYPE_WX) {
            wxPay(activity, payStr);
        } else {
            Toast.makeText(activity, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付宝支付
     * @param activity
     * @param aliPay
     */
    public void aliPay(final Activity activity, final String aliPay) {
        if (!checkAliPayInstalled(activity)) {
            Toast.makeText(activity, "未安装支付宝", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 银联支付
     * @param tn
     * @param mMode
     */
    public void UnionPay(Context context, String tn, boolean mMode){
    }

    /**
     * 微信支付
     * @param context
     * @param wxStr
     */
    public void wxPay(Context context, String wxStr) {
        Gson gson = new Gson();

        // Gson matches JSON keys to PayReq field names and ignores keys that match no field.
        PayReq wxReq = gson.fromJson(wxStr, PayReq.class);

        wxPay(context, wxReq);
    }

    /**
     * 微信支付
     * @param context
     * @param wxReq
     */
    public void wxPay(Context context, PayReq wxReq) {
        // The request is sent first and the callback installed right after. The result arrives
        // later through WxUnit.PayResult, which calls this callback once and then drops it.
        WxUnit.getInstance().pay(context, wxReq);
        WxUnit.getInstance().setOnWxPayResult(new OnWxPayResult() {
            @Override
            public void onSuccess() {
                // The WX path carries no result data, so the listener always gets an empty string
                // on success.
                PayUnit.this.onSuccess("");
            }

            @Override
            public void onFail(String errCode) {
                PayUnit.this.onFail(errCode);
            }

            @Override
            public void onCancel(String notice) {
                PayUnit.this.onCancel(notice);
            }
        });
    }

    public void onSuccess(String data){
        if (onPay != null) {
            onPay.onSuccess(data);
        }

        // Clearing the listener makes it one-shot; a later result arriving with no new listener
        // set is dropped.
        onPay = null;
    }

    public void onFail(String result){
        if (onPay != null) {
            onPay.onFail(result);
        }

        onPay = null;
    }

    public void onCancel(String result){
        if (onPay != null) {
            onPay.onCancel(result);
        }

        onPay = null;
    }

    public void setOnPayListener(OnPayListener onPay) {
        this.onPay = onPay;
    }

    /**
     * Asks PackageManager whether any installed activity handles this scheme URI. Nothing is
     * launched.
     */
    private static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        return it.resolveActivity(context.getPackageManager()) != null;
    }
}
