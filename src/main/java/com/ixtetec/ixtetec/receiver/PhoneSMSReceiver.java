/*
 * Forwards incoming SMS messages and phone-call state changes to the bound hand ring. For
 * SMS_RECEIVED it requires SMS permission and a bound hand ring. It then decodes each PDU, applies
 * the user's phone-remind settings and sends timestamp, sender label and body through BTRemind.
 * For PHONE_STATE, idle, off-hook and ringing map to LogicMine calls, and ringing also passes the
 * caller's contact name and number. mContext keeps the context of the latest broadcast for the
 * logging and contact-lookup helpers.
 */
package com.ixtetec.ixtetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.ixtetec.ixtetec.bluetooth.handring.BTRemind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.PhoneUtil;

public class PhoneSMSReceiver extends BroadcastReceiver {

    final static private String TAG = "PhoneSMSReceiver==";
    /**
     * Overwritten at the start of every onReceive, so it always refers to the broadcast being
     * handled.
     */
    private Context mContext = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        LogUtils.LogToFile(mContext, TAG, "PhoneSMSReceiver action: " + action);
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) { //短信接收
            if (!PermissionUtils.CheckSMSPermission(mContext)) return;

            if (!LogicMgr.Get(LogicMine.class).IsBindHandring()) return;


            Bundle bundle = intent.getExtras();        //短信内容
            if (bundle != null) {                        //检测消息是否为空
                // "pdus" holds one byte array per message segment, so a long SMS arrives as
                // several entries and each one is forwarded to the hand ring separately.
                Object[] smsObj = (Object[]) bundle.get("pdus");    //获取短信内容
                for (Object obj : smsObj) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) obj);
                    // A null or empty result is treated below as a sender who is not in the
                    // contacts.
                    String name = PhoneUtil.getContentUserName(mContext, smsMessage.getOriginatingAddress());
                    LogUtils.LogToFile(mContext, TAG, "name:" + name + "\tnumber:" + smsMessage.getOriginatingAddress() + "\tbody:" + smsMessage.getDisplayMessageBody() + "\ttime:" + smsMessage.getTimestampMillis());


                    // Settings are re-read for every PDU.
                    HandRingSettingData settingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData();
                    // A return rather than continue: once a setting rejects a message, the
                    // remaining PDUs of this broadcast are skipped too.
                    if (!settingData.phoneRemind.SMSRemind) return;
                    // With SMSStrange on, messages from senders without a contact name are
                    // dropped.
                    if (settingData.phoneRemind.SMSStrange && (name == null || name.equals(""))) return;


                    if (settingData.phoneRemind.SMSName) {


                        // When names are shown, an unknown sender falls back to the raw number, so
                        // an unknown 10086 is labelled "10086". If the number is also null, the
                        // label becomes an empty string.
                        name = name == null || name.equals("") ? smsMessage.getOriginatingAddress() : name;
                        if (name == null) {
                            name = "";
                        }
                        BTRemind.GetInstance().SendSMSUtf8(smsMessage.getTimestampMillis(), name, smsMessage.getDisplayMessageBody(), null);

                    } else {
                        // With SMSName off, the hand ring gets an empty sender label and only the
                        // body.
                        BTRemind.GetInstance().SendSMSUtf8(smsMessage.getTimestampMillis(), "", smsMessage.getDisplayMessageBody(), null);


                    }

                }
            }

        } else if (action.equals("android.intent.action.PHONE_STATE")) {
            LogUtils.LogToFile(mContext, TAG, "PhoneSMSReceiver onReceive \n" + "intent: " + intent.toString() + "\nExtras:" + intent.getExtras().toString());

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE); //得到拨号状态
            LogUtils.LogToFile(mContext, TAG, "PhoneSMSReceiver onReceive state: " + state);

            // The state check comes after this, so any state broadcast that lacks an incoming
            // number is ignored entirely.
            String callNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);//得到电话号码

            if (callNum == null) {
                return;
            }
            LogUtils.LogToFile(mContext, TAG, "PhoneSMSReceiver onReceive number: " + callNum);


            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                LogUtils.LogToFile(mContext, TAG, "挂断");
                LogicMgr.Get(LogicMine.class).PhoneIdle();

            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                LogUtils.LogToFile(mContext, TAG, "接听");


                LogicMgr.Get(LogicMine.class).PhoneOffhook();
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                // The lookup result is used as-is, both in the "name:number" log label and in the
                // call to the hand ring.
                String userName = PhoneUtil.getContentUserName(mContext, callNum);

                String userNumber = userName + ":" + callNum;
                LogUtils.LogToFile(mContext, TAG, "响铃:来电号码" + userNumber);

                LogicMgr.Get(LogicMine.class).ReminPhoneCallToHandring(DateUtils.GetCurServerDate(), userName, callNum);

            }
        }

    }

}
