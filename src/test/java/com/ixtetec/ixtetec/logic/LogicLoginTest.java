/*
 * Drives the register, SMS-code, number-check and phone-login requests the way the screens send
 * them, and records each answer into its own AtomicReference. Each helper clears its reference
 * before sending, so await waits for the fresh answer rather than returning one left from an
 * earlier call. Before each test the app is set up as after consent and the singleton LogicLogin's
 * listener map is emptied, so only this test's listener hears the answers; after each test that
 * listener is removed again.
 */
package com.ixtetec.ixtetec.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.net.BackendTestBase;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The account jobs as the screens start them: LogicLogin's Send* methods, through NetLogin and
 * NetBase to the backend stand-in, answered through LogicLogin.Listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicLoginTest extends BackendTestBase {
    private static final String TEL = "13800138000";
    private static final String AREA = "86";

    /**
     * One slot per callback, null until an answer arrives; await on a slot returns once the
     * matching callback has set it.
     */
    private final AtomicReference<Integer> mLoginRet = new AtomicReference<>();
    private final AtomicReference<Integer> mRegisterRet = new AtomicReference<>();
    private final AtomicReference<Integer> mSmsRet = new AtomicReference<>();
    private final AtomicReference<Boolean> mRegistered = new AtomicReference<>();
    /**
     * Only the four callbacks the tests use are overridden; the message text is dropped and the
     * tests compare codes.
     */
    private final LogicLogin.Listener mListener = new LogicLogin.Listener() {
        @Override
        public void LoginRet(int code, String msg) {
            mLoginRet.set(code);
        }

        @Override
        public void RegisterRet(int code, String msg) {
            mRegisterRet.set(code);
        }

        @Override
        public void SendSmsCode(int code, String msg) {
            mSmsRet.set(code);
        }

        @Override
        public void SendCheckUserTel(int code, String msg, boolean isRegister) {
            mRegistered.set(isRegister);
        }
    };

    /**
     * LogicMgr.Get returns the same instance for a class, as the last test checks, so every call
     * here reaches one shared LogicLogin.
     */
    private LogicLogin login() {
        return LogicMgr.Get(LogicLogin.class);
    }

    @Before
    public void startLogic() throws Exception {
        CrashApplication app = (CrashApplication) RuntimeEnvironment.getApplication();
        // As after the user's consent: the app's managers run.
        AppDriver.seedRouteCache();
        app.SetIsUserAgree(true);
        app.initApp(true);
        // The singleton outlives the tests of this JVM: screens that earlier tests left open
        // still listen, and would take these answers as their own.
        Field listeners = LogicLogin.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(login())).clear();
        login().AddListener(mListener, "LogicLoginTest");
    }

    @After
    public void stopLogic() {
        login().RemoveListener(mListener);
    }

    /** Asks for a code as the screens do and reads it where the stand-in keeps it. */
    private String smsCode() throws InterruptedException {
        // Cleared first so the await below cannot return the code of an earlier request.
        mSmsRet.set(null);
        login().SendSmsCode(TEL, AREA);
        assertEquals(0, (int) await(mSmsRet));
        return server.store().lastSmsCode(TEL);
    }

    private int telLogin(int type, String secret) throws InterruptedException {
        mLoginRet.set(null);
        // The first argument says what the secret is: the tests pass 1 with a password (refusal
        // PASSWORD_ERROR) and 2 with an SMS code (refusal CODE_ERROR).
        login().SendTelLogin(type, TEL, secret, AREA);
        return await(mLoginRet);
    }

    private void register(String password) throws InterruptedException {
        String code = smsCode();
        mRegisterRet.set(null);
        // Registering needs a fresh code, so smsCode asks for one and reads it back before the
        // registration goes out; 0 means accepted.
        login().SendTelRegister(TEL, password, code, AREA);
        assertEquals(0, (int) await(mRegisterRet));
    }

    @Test
    public void loginByPasswordAndWrongPasswordRefused() throws Exception {
        register("secret1");
        // The wrong password is refused first; the managers are initialised again before the right
        // one is tried.
        assertEquals(NetErrorCode.PASSWORD_ERROR, telLogin(1, "secret2"));
        LogicMgr.Init(RuntimeEnvironment.getApplication());
        assertEquals(0, telLogin(1, "secret1"));
        assertTrue(login().GetIsLogin());
    }

    @Test
    public void wrongSmsCodeRefused() throws Exception {
        register("secret1");
        String code = smsCode();
        // Picks a code that surely differs from the one sent: "1111" if the sent code is "0000",
        // otherwise "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        LogicMgr.Init(RuntimeEnvironment.getApplication());
        assertEquals(NetErrorCode.CODE_ERROR, telLogin(2, wrong));
        assertFalse(login().GetIsLogin());
    }

    @Test
    public void checkTellsARegisteredNumber() throws Exception {
        login().SendCheckUserTel(TEL, AREA);
        // Before registering, the number is unknown and the check says false; the slot is cleared
        // before the second check so it waits for the new answer.
        assertFalse(await(mRegistered));
        register("secret1");
        mRegistered.set(null);
        login().SendCheckUserTel(TEL, AREA);
        assertTrue(await(mRegistered));
    }

    @Test
    public void logicMgrKeepsOneInstancePerClass() {
        assertSame(LogicMgr.Get(LogicLogin.class), LogicMgr.Get(LogicLogin.class));
        // Different classes give different instances.
        assertNotSame(LogicMgr.Get(LogicLogin.class), LogicMgr.Get(LogicMine.class));
    }
}
