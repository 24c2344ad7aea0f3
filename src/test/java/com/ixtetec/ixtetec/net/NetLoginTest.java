/*
 * Calls the app's Net* request classes against the test backend and checks the answers NetBase
 * gets. A sign that doesn't match the signed values is refused. A token that a newer login
 * replaced is refused, and the running app clears its token and opens the global dialog. A token
 * is refused once it outlives a zero lifetime. A token saved with OnSaveState comes back with
 * OnLoadState until ClearState. The helpers build request maps the way the app does, with MD5 of
 * the password and the SMS code, and wait on the main looper for each answer.
 */
package com.ixtetec.ixtetec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.activity.GlobalDialogActivity;
import com.ixtetec.ixtetec.crash.CrashApplication;

import com.ixtetec.ixtetec.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The rules NetBase keeps towards the backend stand-in: signed values, the current token (a
 * refused one logs the running app out), token expiry, the token kept across a state save, and one Net* instance per class. The account jobs
 * themselves run through LogicLogin in logic/LogicLoginTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLoginTest extends BackendTestBase {
    /**
     * The phone number and device id used in every login and registration request here.
     */
    private static final String TEL = "13800138000";
    private static final String DEV = "test-device";

    /**
     * Sends one request and waits for its answer. The body is wrapped in a one-element array, so
     * that even a null body makes the reference non-null and ends await's loop.
     */
    private NetBase.BodyOut call(Consumer<NetBase.NetCallBack> send) throws InterruptedException {
        AtomicReference<NetBase.BodyOut[]> ref = new AtomicReference<>();
        send.accept((body, args) -> {
            // Callers touch views and LiveData in their callbacks: answers come on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            // Only the first answer is kept in the array; await stops polling as soon as one
            // arrives.
            ref.set(new NetBase.BodyOut[]{body});
        });
        return await(ref)[0];
    }

    private String smsCode(String tel) throws InterruptedException {
        Map<String, Object> p = new HashMap<>();
        // Takes the timestamp in seconds, and signs it together with the phone number, which is
        // the value the backend checks the sign against.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        p.put("tel", tel);
        p.put("ts", ts);
        p.put("sign", NetBase.SetMd5Sign(ts, tel));
        assertEquals(0, call(cb -> NetMgr.Get(NetLogin.class).SendSmsCode(p, cb, null)).code);
        // Reads the code the backend recorded for the number, which stands in for the text message
        // the user would read.
        return server.store().lastSmsCode(tel);
    }

    private Map<String, Object> login(int type, String secret) {
        Map<String, Object> p = new HashMap<>();
        p.put("userType", type);
        p.put("identifier", TEL);
        // The password goes out as its MD5 hash, never as plain text.
        p.put("pwd", StringUtil.MD5(secret));
        p.put("devID", DEV);
        return p;
    }

    /** Registers TEL with the password and keeps the token, as LogicLogin does. */
    private JSONObject register(String password) throws Exception {
        String code = smsCode(TEL);
        Map<String, Object> p = login(1, password);
        // The SMS code is sent hashed with MD5 like the password, and user type 1 is used for both
        // registration and login.
        p.put("code", StringUtil.MD5(code));
        NetBase.BodyOut body = call(cb -> NetMgr.Get(NetLogin.class).TelRegister(p, cb, null));
        assertEquals(body.msg, 0, body.code);
        JSONObject biz = new JSONObject(body.bizContent);
        // Makes the new token the current one, so later requests in the test are sent as this
        // user.
        NetBase.setToken(biz.getString("token"));
        return biz;
    }

    @Test
    public void signedValuesMustMatchTheSign() throws Exception {
        Map<String, Object> p = new HashMap<>();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        p.put("tel", TEL);
        p.put("ts", ts);
        // The sign is computed over a different number from the "tel" that is sent, so the values
        // don't match it.
        p.put("sign", NetBase.SetMd5Sign(ts, "13900139000"));
        assertEquals(NetErrorCode.SIGN_ERROR, call(cb -> NetMgr.Get(NetLogin.class).SendSmsCode(p, cb, null)).code);
        // A refused request stores no code for the number.
        assertEquals(null, server.store().lastSmsCode(TEL));
    }

    @Test
    public void requestsNeedTheCurrentToken() throws Exception {
        String first = register("secret1").getString("token");
        // A second login with the same password succeeds and makes the first token stale on the
        // server.
        assertEquals(0, call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(1, "secret1"), cb, null)).code);
        // A newer login replaced the token: the old one is told it was logged in elsewhere, and
        // the running app logs out and says so.
        AppDriver.seedRouteCache();
        ((CrashApplication) RuntimeEnvironment.getApplication()).initApp(true);
        // Puts the stale first token back as the current one for the next request.
        NetBase.setToken(first);
        assertEquals(NetErrorCode.ACCOUNT_NO_LOGIN, call(cb -> NetMgr.Get(NetFind.class).GetSysNotify(null, cb, null)).code);
        // The logout runs on the main looper after the answer, so it is idled before the token and
        // the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", NetBase.getToken());
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlobalDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog activity gets the refusal's code as its "code" extra.
        assertEquals(NetErrorCode.ACCOUNT_NO_LOGIN, dialog.getIntExtra("code", 0));
    }

    @Test
    public void expiredTokenIsRefused() throws Exception {
        // Replaces the server started before the test with one whose tokens have a lifetime of 0.
        // The field now holds the new server, so stopBackend stops that one.
        server.stop();
        System.setProperty("ixtetec.backend.tokenTtl", "0");
        try {
            server = new BackendServer();
        } finally {
            // The property is only needed while the server is built. Clearing it in finally keeps
            // it from reaching later tests, even if construction throws.
            System.clearProperty("ixtetec.backend.tokenTtl");
        }
        // Points NetBase at the new server's free port, since the old address no longer answers.
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:" + server.start("127.0.0.1", 0));
        AppDriver.seedRouteCache();
        ((CrashApplication) RuntimeEnvironment.getApplication()).initApp(true);
        register("secret1");
        // A short wait so the new token is past its zero lifetime when the next request arrives.
        Thread.sleep(5);
        assertEquals(NetErrorCode.LOGOUT_EXPIRE, call(cb -> NetMgr.Get(NetFind.class).GetSysNotify(null, cb, null)).code);
    }

    @Test
    public void tokenSurvivesSaveAndLoadStateUntilCleared() throws Exception {
        register("secret1");
        // Saves the state with the token in place, clears the token, and restores it; the restored
        // token must be accepted again.
        NetBase.OnSaveState();
        NetBase.setToken("");
        NetBase.OnLoadState();
        assertEquals(0, call(cb -> NetMgr.Get(NetFind.class).GetSysNotify(null, cb, null)).code);
        // Logging out clears the saved state, so a restored activity is no longer logged in.
        NetBase.ClearState();
        NetBase.setToken("");
        NetBase.OnLoadState();
        assertEquals(NetErrorCode.ACCOUNT_NO_LOGIN, call(cb -> NetMgr.Get(NetFind.class).GetSysNotify(null, cb, null)).code);
    }

    @Test
    public void netMgrKeepsOneInstancePerClass() {
        // Both calls return the same object, so the client for a class is created once and shared.
        assertSame(NetMgr.Get(NetLogin.class), NetMgr.Get(NetLogin.class));
        assertNotNull(NetMgr.Get(NetFind.class));
    }
}
