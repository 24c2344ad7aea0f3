package com.ixtetec.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts, sessions, tokens and SMS codes of the backend stand-in, kept in memory. Every method
 * is synchronized: the HTTP server answers on several threads.
 */
public class Store {
    public static final long SMS_CODE_TTL = 5 * 60 * 1000L;

    public enum TokenState { VALID, EXPIRED, UNKNOWN }

    public static class Account {
        public long userId;
        public String tel = "";
        public String areaCode = "+86";
        /** MD5 of the password, as the app sends it. */
        public String pwd = "";
        public int userType;
        public String userName = "";
        public String devId = "";
        public String wxId = "";
        public String qqId = "";
        public String sinaId = "";
        public boolean firstLogin = true;
        public boolean cancelled;
        public long created = System.currentTimeMillis();
        /** Long-lived credential for auto-login, bound to the device it was issued to. */
        public String session = "";
        public String sessionDevId = "";
        public String token = "";
        public long tokenExpires;
        public String cancelToken = "";
        /** Profile fields the app stores through its update calls. */
        public JsonObject profile = new JsonObject();
    }

    private static class SmsCode {
        String code;
        long expires;
    }

    private final long mTokenTtl;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<Long, Account> mAccounts = new HashMap<>();
    private final Map<String, SmsCode> mSmsCodes = new HashMap<>();
    private long mNextUserId = 10001;

    public Store(long tokenTtlMillis) {
        mTokenTtl = tokenTtlMillis;
    }

    public synchronized Account create(String tel, String pwd, int userType) {
        Account a = new Account();
        a.userId = mNextUserId++;
        a.tel = tel == null ? "" : tel;
        a.pwd = pwd == null ? "" : pwd;
        a.userType = userType;
        a.userName = a.tel.isEmpty() ? "user" + a.userId : "user" + a.tel.substring(Math.max(0, a.tel.length() - 4));
        mAccounts.put(a.userId, a);
        return a;
    }

    public synchronized Account byTel(String tel) {
        for (Account a : mAccounts.values()) {
            if (!a.tel.isEmpty() && a.tel.equals(tel)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byId(long userId) {
        return mAccounts.get(userId);
    }

    public synchronized Account byOpenId(String openid) {
        for (Account a : mAccounts.values()) {
            if (openid.equals(a.wxId) || openid.equals(a.qqId) || openid.equals(a.sinaId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account bySession(String session) {
        for (Account a : mAccounts.values()) {
            if (!a.session.isEmpty() && a.session.equals(session)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byToken(String token) {
        for (Account a : mAccounts.values()) {
            if (!a.token.isEmpty() && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(mAccounts.values());
    }

    private String random(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A new token (the one before stops working) and, on a new device, a new session. */
    public synchronized void login(Account a, String devId) {
        a.token = random(16);
        a.tokenExpires = System.currentTimeMillis() + mTokenTtl;
        if (a.session.isEmpty() || !a.sessionDevId.equals(devId == null ? "" : devId)) {
            a.session = random(16);
            a.sessionDevId = devId == null ? "" : devId;
        }
    }

    public synchronized TokenState checkToken(String token) {
        Account a = token == null || token.isEmpty() ? null : byToken(token);
        if (a == null || a.cancelled) {
            return TokenState.UNKNOWN;
        }
        return System.currentTimeMillis() > a.tokenExpires ? TokenState.EXPIRED : TokenState.VALID;
    }

    /** Ends the login: the token and the session stop working. */
    public synchronized void logout(Account a) {
        a.token = "";
        a.session = "";
        a.sessionDevId = "";
    }

    /** Issues a 4-digit code for the number and prints it to the log (there is no SMS gateway). */
    public synchronized String issueSmsCode(String tel) {
        SmsCode c = new SmsCode();
        c.code = String.format("%04d", mRandom.nextInt(10000));
        c.expires = System.currentTimeMillis() + SMS_CODE_TTL;
        mSmsCodes.put(tel, c);
        BackendServer.log("SMS code for " + tel + ": " + c.code);
        return c.code;
    }

    /**
     * Checks the code the app sent (MD5 of the digits) for the number; a matching code is used up.
     * Returns 0, CODE_ERROR or CODE_TIMEOUT.
     */
    public synchronized int useSmsCode(String tel, String codeMd5) {
        SmsCode c = mSmsCodes.get(tel);
        if (c == null || codeMd5 == null || !BackendServer.md5(c.code).equalsIgnoreCase(codeMd5)) {
            return BackendServer.CODE_ERROR;
        }
        if (System.currentTimeMillis() > c.expires) {
            mSmsCodes.remove(tel);
            return BackendServer.CODE_TIMEOUT;
        }
        mSmsCodes.remove(tel);
        return BackendServer.OK;
    }

    /** The last code issued for the number and not yet used, as the log shows it. */
    public synchronized String lastSmsCode(String tel) {
        SmsCode c = mSmsCodes.get(tel);
        return c == null ? null : c.code;
    }

    public synchronized String newCancelToken(Account a) {
        a.cancelToken = random(8);
        return a.cancelToken;
    }
}
