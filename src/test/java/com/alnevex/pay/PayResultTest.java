/*
 * Checks the WeChat payment path of the PayUnit singleton from start to end. With no WeChat app
 * installed, a payment request shows a toast and nothing is sent. The pay listener set on PayUnit
 * is then driven through WXPayEntryActivity, which receives WeChat's answers. Of two answers given
 * in turn, only the first, a user cancel, reaches the listener, with its fixed message, and the
 * entry activity finishes.
 */
package com.alnevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    /**
     * Without WeChat installed a WeChat payment is not sent; the answer WeChat gives to the pay
     * entry activity reaches the pay listener once.
     */
    @Test
    public void weChatPayAnswerReachesThePayListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PayUnit.getInstance().setOnPayListener(new OnPayListener() {
            @Override
            public void onSuccess(String data) {
                results.add("success");
            }

            @Override
            public void onFail(String result) {
                results.add("fail " + result);
            }

            @Override
            public void onCancel(String result) {
                results.add("cancel " + result);
            }
        });

        // The order JSON only needs to parse here; the missing WeChat app stops the request before
        // it goes anywhere.
        PayUnit.getInstance().pay(activity, PayUnit.PAY_TYPE_WX, "{\"prepayId\":\"wx1\",\"partnerId\":\"p1\"}");
        assertEquals("未安装微信，请先安装", ShadowToast.getTextOfLatestToast());

        com.alnevex.pay.wxapi.WXPayEntryActivity entry =
                Robolectric.buildActivity(com.alnevex.pay.wxapi.WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel error code is routed to onCancel, not to onFail, carrying a fixed message.
        entry.onResp(resp);
        PayResp again = new PayResp();
        again.errCode = BaseResp.ErrCode.ERR_OK;
        // A second answer, this time a success, must not reach the listener: the list below holds
        // just one entry.
        entry.onResp(again);

        assertEquals(List.of("cancel 用户取消了支付"), results);
        // Handling an answer closes the entry activity, so it does not stay on the back stack.
        assertTrue(entry.isFinishing());
    }
}
