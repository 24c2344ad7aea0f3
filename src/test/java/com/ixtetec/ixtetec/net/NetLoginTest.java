package com.ixtetec.ixtetec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixtetec.backend.BackendServer;

import com.ixtetec.ixtetec.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The account jobs through NetLogin / NetFind and NetBase against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLoginTest extends BackendTestBase {
    private static final String TEL = "13800138000";
    private static final String DEV = "test-device";

    private NetBase.BodyOut call(Consumer<NetBase.NetCallBack> send) throws InterruptedException {
        AtomicReference<NetBase.BodyOut[]> ref = new AtomicReference<>();
        send.accept((body, args) -> {
            // Callers touch views and LiveData in their callbacks: answers come on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            ref.set(new NetBase.BodyOut[]{body});
        });
        return await(ref)[0];
    }

    private String smsCode(String tel) throws InterruptedException {
        Map<String, Object> p = new HashMap<>();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        p.put("tel", tel);
        p.put("ts", ts);
        p.put("sign", NetBase.SetMd5Sign(ts, tel));
        assertEquals(0, call(cb -> NetMgr.Get(NetLogin.class).SendSmsCode(p, cb, null)).code);
        return server.store().lastSmsCode(tel);
    }

    private Map<String, Object> login(int type, String secret) {
        Map<String, Object> p = new HashMap<>();
        p.put("userType", type);
        p.put("identifier", TEL);
        p.put("pwd", StringUtil.MD5(secret));
        p.put("devID", DEV);
        return p;
    }

    /** Registers TEL with the password and keeps the token, as LogicLogin does. */
    private JSONObject register(String password) throws Exception {
        String code = smsCode(TEL);
        Map<String, Object> p = login(1, password);
        p.put("code", StringUtil.MD5(code));
        NetBase.BodyOut body = call(cb -> NetMgr.Get(NetLogin.class).TelRegister(p, cb, null));
        assertEquals(body.msg, 0, body.code);
        JSONObject biz = new JSONObject(body.bizContent);
        NetBase.setToken(biz.getString("token"));
        return biz;
    }

    @Test
    public void registerGivesTokenSessionAndUser() throws Exception {
        JSONObject biz = register("secret1");
        assertNotEquals("", biz.getString("token"));
        assertNotEquals("", biz.getString("session"));
        assertEquals(TEL, biz.getJSONObject("user").getString("identifier"));
        // The number is now known, and the token opens the login-only areas.
        assertEquals(0, call(cb -> NetMgr.Get(NetFind.class).GetSysNotify(null, cb, null)).code);
    }

    @Test
    public void loginByPassword() throws Exception {
        long userId = register("secret1").getJSONObject("user").getLong("userId");
        NetBase.BodyOut body = call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(1, "secret1"), cb, null));
        assertEquals(0, body.code);
        assertEquals(userId, new JSONObject(body.bizContent).getJSONObject("user").getLong("userId"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("secret1");
        NetBase.BodyOut body = call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(1, "secret2"), cb, null));
        assertEquals(NetErrorCode.PASSWORD_ERROR, body.code);
        assertEquals(null, body.bizContent);
    }

    @Test
    public void loginBySmsCode() throws Exception {
        register("secret1");
        String code = smsCode(TEL);
        assertEquals(NetErrorCode.CODE_ERROR,
                call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(2, "0000".equals(code) ? "1111" : "0000"), cb, null)).code);
        assertEquals(0, call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(2, code), cb, null)).code);
        // A code works once.
        assertEquals(NetErrorCode.CODE_ERROR, call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(2, code), cb, null)).code);
    }

    @Test
    public void autoLoginWithSavedSession() throws Exception {
        String session = register("secret1").getString("session");
        Map<String, Object> p = new HashMap<>();
        p.put("devID", DEV);
        p.put("session", session);
        NetBase.BodyOut body = call(cb -> NetMgr.Get(NetLogin.class).AutoLogin(p, cb, null));
        assertEquals(0, body.code);
        assertNotEquals(NetBase.getToken(), new JSONObject(body.bizContent).getString("token"));
        // The session belongs to the device it was issued to.
        p.put("devID", "another-device");
        assertEquals(NetErrorCode.SESSION_DEVID_ERROR, call(cb -> NetMgr.Get(NetLogin.class).AutoLogin(p, cb, null)).code);
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        register("secret1");
        String code = smsCode(TEL);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String pwd = StringUtil.MD5("secret2");
        String vcode = StringUtil.MD5(code);
        Map<String, Object> p = new HashMap<>();
        p.put("tel", TEL);
        p.put("pwd", pwd);
        p.put("code", vcode);
        p.put("ts", ts);
        p.put("sign", NetBase.SetMd5Sign(ts, TEL, pwd, vcode));
        p.put("devID", DEV);
        assertEquals(0, call(cb -> NetMgr.Get(NetLogin.class).UpdateUserPwd(p, cb, null)).code);
        assertEquals(NetErrorCode.PASSWORD_ERROR, call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(1, "secret1"), cb, null)).code);
        assertEquals(0, call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(1, "secret2"), cb, null)).code);
    }

    @Test
    public void signedValuesMustMatchTheSign() throws Exception {
        Map<String, Object> p = new HashMap<>();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        p.put("tel", TEL);
        p.put("ts", ts);
        p.put("sign", NetBase.SetMd5Sign(ts, "13900139000"));
        assertEquals(NetErrorCode.SIGN_ERROR, call(cb -> NetMgr.Get(NetLogin.class).SendSmsCode(p, cb, null)).code);
        assertEquals(null, server.store().lastSmsCode(TEL));
    }

    @Test
    public void requestsNeedTheCurrentToken() throws Exception {
        String first = register("secret1").getString("token");
        assertEquals(0, call(cb -> NetMgr.Get(NetLogin.class).TelLogin(login(1, "secret1"), cb, null)).code);
        // A newer login replaced the token: the old one is told it was logged in elsewhere.
        NetBase.setToken(first);
        assertEquals(NetErrorCode.ACCOUNT_NO_LOGIN, call(cb -> NetMgr.Get(NetFind.class).GetSysNotify(null, cb, null)).code);
    }

    @Test
    public void expiredTokenIsRefused() throws Exception {
        server.stop();
        System.setProperty("ixtetec.backend.tokenTtl", "0");
        try {
            server = new BackendServer();
        } finally {
            System.clearProperty("ixtetec.backend.tokenTtl");
        }
        System.setProperty(NetBase.SERVER_PROPERTY, "http://127.0.0.1:" + server.start("127.0.0.1", 0));
        register("secret1");
        Thread.sleep(5);
        assertEquals(NetErrorCode.LOGOUT_EXPIRE, call(cb -> NetMgr.Get(NetFind.class).GetSysNotify(null, cb, null)).code);
    }

    @Test
    public void tokenSurvivesSaveAndLoadStateUntilCleared() throws Exception {
        register("secret1");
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
        assertSame(NetMgr.Get(NetLogin.class), NetMgr.Get(NetLogin.class));
        assertNotNull(NetMgr.Get(NetFind.class));
    }
}
