/*
 * Drives the store tab's web page from the app's side. openStore builds MainActivity for an
 * account, opens the store tab and keeps the activity and its WebView in fields, so it must run
 * before call. call feeds the page's bridge prompt to the WebChromeClient and returns what the app
 * confirms. The tests check that the token is given only for a matching sign and that links open
 * in-app pages or a shop app. They also pay for an item from the wallet, through WeChat Pay, or
 * for an order the page supplies, and each payment is told back to the page by script.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnevex.pay.WxUnit;
import com.google.gson.JsonObject;
import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.FragmentWeb;
import com.ixtetec.ixtetec.view.FragmentWebStore;
import com.ixtetec.ixtetec.view.PayFragment;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The store tab's page and what it asks of the app through IxtetecWebView's bridge (a prompt
 * "callIxtetec:{method, params}"), and paying for an item the page offers, from the wallet or by
 * WeChat Pay.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePayTest extends MineDriver {
    private MainActivity main;
    private WebView page;

    private void openStore(Store.Account me) {
        main = mainFor(me, "secret1");
        click(main.findViewById(R.id.combtnfr_btn_recure));
        settle();
        FragmentWebStore store = pageOf(main, FragmentWebStore.class);
        // This is the store page's WebView, which call and the checks use.
        page = store.getView().findViewById(R.id.web_view);
    }

    /** The page calls the app as its script does; answers what the app confirms. */
    private String call(String method, String params) {
        // A one-element array lets the anonymous result keep the confirmed value.
        String[] answer = new String[1];
        // Overriding confirm captures the app's answer here, and the receiver is left empty.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        }) {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }
        };
        // The prompt message is the bridge's JSON with method and params, and the default value is
        // empty.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(),
                "callIxtetec:{\"method\":\"" + method + "\",\"params\":" + params + "}", "", result);
        settle();
        // Returns null when the app never confirms.
        return answer[0];
    }

    @Test
    public void storePageGetsTheTokenOpensPagesAndAppLinks() throws Exception {
        openStore(account(server, "13900000021", "secret1"));
        assertEquals("https://store.example/shop/", shadowOf(page).getLastLoadedUrl());

        long ts = 1700000000L;
        // A sign that does not match gives "sign error" instead of the token.
        assertEquals("sign error", call("getToken", "{\"timestamp\":" + ts + ",\"sign\":\"forged\"}"));
        // This is the sign the page's script would compute: the MD5 of a fixed prefix, the
        // timestamp and the key, joined in that order.
        String sign = StringUtil.MD5("1000" + ts + "YOUR_SIGN_SECRET");
        // A matching sign returns NetBase's current token.
        assertEquals(NetBase.getToken(), call("getToken", "{\"timestamp\":" + ts + ",\"sign\":\"" + sign + "\"}"));

        call("openUrl", "{\"url\":\"https://store.example/shop/item/7\"}");
        // openUrl opens the address in an in-app web page, which is closed again by going back.
        assertTrue(shownFragment(main) instanceof FragmentWeb);
        ((FragmentWeb) shownFragment(main)).goBack(false);
        settle();

        // A Taobao item: the Taobao app isn't installed, so the app offers to install it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tbopen://item?id=7");
        settle();
        assertNotNull(viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.ixtetec_install)));
    }

    @Test
    public void shopItemLinkOpensTheShopApp() throws Exception {
        openStore(account(server, "13900000023", "secret1"));
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Registers the shop app's package, so the app can hand the link to it.
        shadowOf(main.getPackageManager()).installPackage(taobao);

        // true means the WebView does not load the link itself. The app instead starts a view
        // intent.
        assertTrue("the app opens the link, not the page", shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://detail.tmall.com/item.htm?id=7"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void payForAnItemFromTheWalletOrByWeChat() throws Exception {
        Store.Account me = account(server, "13900000022", "secret1");
        MineArea mine = server.area(MineArea.class);
        // A wallet amount of 1500 shows as 15.00, so amounts are in hundredths, and the item's fee
        // of 990 shows as 9.90.
        mine.reward(me.userId, 1500, "Run reward");
        openStore(me);
        String item = "{\"attach\":\"vip-month\",\"payLevelInfo\":{\"fee\":990,\"pay_level_id\":3}}";

        // From the wallet: the balance pays, and the page is told the order.
        call("openPay", item);
        PayFragment pay = (PayFragment) shownFragment(main);
        View screen = pay.getView();
        assertEquals("9.90", ((TextView) screen.findViewById(R.id.tv_amount)).getText().toString());
        waitUntil("the balance", () -> "15.00".contentEquals(((TextView) screen.findViewById(R.id.tv_balance)).getText()));
        click(screen.findViewById(R.id.btn_commit));
        // Committing before a payment way is chosen leaves the balance as it was.
        assertEquals("no way chosen yet", 1500, mine.wallet(me.userId).get("wallets").getAsInt());
        click(screen.findViewById(R.id.layout_balance));
        click(screen.findViewById(R.id.btn_commit));
        settle();
        // 1500 − 990 = 510 remains after paying from the balance.
        assertEquals(510, mine.wallet(me.userId).get("wallets").getAsInt());
        // The first record has type 1 and carries the item's attach value as its description.
        JsonObject paid = mine.records(me.userId).get(0);
        assertEquals(1, paid.get("type").getAsInt());
        assertEquals("vip-month", paid.get("desc").getAsString());
        // The page learns of the order through script evaluated with its tdOrder.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(paid.get("tdOrder").getAsString()));
        // The pay page closes after a wallet payment.
        assertFalse(shownFragment(main) instanceof PayFragment);

        // By WeChat: the order stays unpaid until WeChat says it was paid.
        call("openPay", item);
        PayFragment wx = (PayFragment) shownFragment(main);
        click(wx.getView().findViewById(R.id.layout_wx));
        click(wx.getView().findViewById(R.id.btn_commit));
        settle();
        List<JsonObject> orders = mine.orders(me.userId);
        assertEquals(1, orders.size());
        // State 0 is the unpaid order.
        assertEquals(0, orders.get(0).get("state").getAsInt());
        assertSame("unpaid, the page waits", wx, shownFragment(main));
        String tdOrder = orders.get(0).get("tdOrder").getAsString();
        // The backend marks the order paid first. A success answer is then fed to WxUnit as
        // WeChat's callback would send it, and state 1 follows.
        mine.paid(tdOrder);
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        WxUnit.getInstance().PayResult(resp);
        settle();
        assertEquals(1, mine.orders(me.userId).get(0).get("state").getAsInt());
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(tdOrder));
        assertEquals("the wallet isn't touched", 510, mine.wallet(me.userId).get("wallets").getAsInt());

        // The page may also hand an order of its own to WeChat Pay; WeChat's answer reaches it.
        call("pay", "{\"payOrder\":{\"prepayid\":\"wx1\",\"tdOrder\":\"TD-page-1\",\"source\":0},\"wxKey\":\"k\"}");
        // The same success answer is reused for the page's own order.
        WxUnit.getInstance().PayResult(resp);
        settle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("TD-page-1"));
    }
}
