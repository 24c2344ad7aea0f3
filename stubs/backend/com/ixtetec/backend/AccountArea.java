// Part of the backend stand-in (see BackendServer): the account area of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonObject;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The account area "/api/ixtetec/tdk/account": the current token for a session (getToken), change
 * the password (updateAccountPwd, by the old password or by an SMS code), bind or change the phone
 * (sendBindAccount, updateAccountTel, after checking the old number by code or the password:
 * sendCheckAccountTel, sendCheckAccount), bind WeChat (sendBindAccountWX), log out (accountLogout)
 * and cancel the account (getCancelAccountToken, cancelAccount).
 */
public class AccountArea {
    /** NetErrorCode.ACCOUNT_BE_REGISTER_WX: the WeChat user is another account's. */
    private static final int ACCOUNT_BE_REGISTER_WX = 11009;
    private final BackendServer mServer;
    private final Store mStore;

    public AccountArea(BackendServer server) {
        mServer = server;
        mStore = server.store();
    }

    public void register() {
        mServer.on("account", "getToken", false, this::getToken);
        mServer.on("account", "updateAccountPwd", true, this::updateAccountPwd);
        mServer.on("account", "updateAccountTel", true, this::updateAccountTel);
        mServer.on("account", "sendBindAccount", true, this::sendBindAccount);
        mServer.on("account", "sendBindAccountWX", true, this::sendBindAccountWX);
        mServer.on("account", "accountLogout", true, this::accountLogout);
        mServer.on("account", "sendCheckAccount", true, this::sendCheckAccount);
        mServer.on("account", "sendCheckAccountTel", true, this::sendCheckAccountTel);
        mServer.on("account", "getCancelAccountToken", true, this::getCancelAccountToken);
        mServer.on("account", "cancelAccount", true, this::cancelAccount);
    }

    private Reply getToken(Call call) {
        Store.Account a = mStore.bySession(call.str("session", ""));
        if (a == null) {
            return Reply.err(SESSION_EXPIRE, "session expired");
        }
        if (!a.sessionDevId.equals(call.str("devID", ""))) {
            return Reply.err(SESSION_DEVID_ERROR, "session belongs to another device");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("token", a.token);
        return Reply.ok(biz);
    }

    private Reply updateAccountPwd(Call call) {
        Store.Account a = call.user;
        String newPwd = call.str("newPwd", "");
        if (newPwd.isEmpty()) {
            return Reply.err(PARAM_MISS, "newPwd is needed");
        }
        if (call.has("oldPwd")) {
            if (!a.pwd.equalsIgnoreCase(call.str("oldPwd", ""))) {
                return Reply.err(PASSWORD_ERROR, "wrong password");
            }
        } else {
            String code = call.str("code", "");
            if (!mServer.sign(call.str("ts", ""), newPwd, code).equalsIgnoreCase(call.str("sign", ""))) {
                return Reply.err(SIGN_ERROR, "sign error");
            }
            int ret = mStore.useSmsCode(a.tel, code);
            if (ret != OK) {
                return Reply.err(ret, "wrong code");
            }
        }
        a.pwd = newPwd;
        return Reply.ok(null);
    }

    private Reply updateAccountTel(Call call) {
        Store.Account a = call.user;
        String tel = call.str("tel", "");
        String code = call.str("code", "");
        if (!mServer.sign(call.str("ts", ""), tel, code).equalsIgnoreCase(call.str("sign", ""))) {
            return Reply.err(SIGN_ERROR, "sign error");
        }
        Store.Account other = mStore.byTel(tel);
        if (other != null && other != a) {
            return Reply.err(ACCOUNT_BE_REGISTER, "number already registered");
        }
        int ret = mStore.useSmsCode(tel, code);
        if (ret != OK) {
            return Reply.err(ret, "wrong code");
        }
        a.tel = tel;
        a.areaCode = call.str("areaCode", a.areaCode);
        return Reply.ok(withTel(a));
    }

    /** The user, with the number now bound under "tel" as the app reads it back. */
    private static JsonObject withTel(Store.Account a) {
        JsonObject user = IxtetecArea.userJson(a);
        user.addProperty("tel", a.tel);
        return user;
    }

    private Reply sendBindAccount(Call call) {
        Store.Account a = call.user;
        String tel = call.str("tel", "");
        if (mStore.byTel(tel) != null) {
            return Reply.err(ACCOUNT_BE_REGISTER, "number already registered");
        }
        int ret = mStore.useSmsCode(tel, call.str("code", ""));
        if (ret != OK) {
            return Reply.err(ret, "wrong code");
        }
        a.tel = tel;
        a.pwd = call.str("password", a.pwd);
        a.areaCode = call.str("areaCode", a.areaCode);
        if (a.userType == 0) {
            a.userType = 1;
        }
        return Reply.ok(withTel(a));
    }

    /** Binds the WeChat user's openid to the account, unless another account has it. */
    private Reply sendBindAccountWX(Call call) {
        Store.Account a = call.user;
        String openid = call.str("openid", "");
        if (openid.isEmpty()) {
            return Reply.err(PARAM_MISS, "openid is needed");
        }
        Store.Account other = mStore.byOpenId(openid);
        if (other != null && other != a) {
            return Reply.err(ACCOUNT_BE_REGISTER_WX, "WeChat bound to another account");
        }
        a.wxId = openid;
        return Reply.ok(null);
    }

    /** Checks the account's own number and password (before the number is changed). */
    private Reply sendCheckAccount(Call call) {
        Store.Account a = call.user;
        if (!a.tel.equals(call.str("tel", "")) || !a.pwd.equalsIgnoreCase(call.str("password", ""))) {
            return Reply.err(PASSWORD_ERROR, "wrong number or password");
        }
        return Reply.ok(null);
    }

    /** Checks a code sent to the account's own number; answers the number. */
    private Reply sendCheckAccountTel(Call call) {
        Store.Account a = call.user;
        int ret = mStore.useSmsCode(a.tel, call.str("code", ""));
        if (ret != OK) {
            return Reply.err(ret, "wrong code");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("tel", a.tel);
        return Reply.ok(biz);
    }

    private Reply accountLogout(Call call) {
        mStore.logout(call.user);
        return Reply.ok(null);
    }

    private Reply getCancelAccountToken(Call call) {
        Store.Account a = call.user;
        if (call.has("code")) {
            int ret = mStore.useSmsCode(a.tel, call.str("code", ""));
            if (ret != OK) {
                return Reply.err(ret, "wrong code");
            }
        } else if (!call.has("openid") || mStore.byOpenId(call.str("openid", "")) != a) {
            return Reply.err(PARAM_MISS, "code or openid is needed");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("token", mStore.newCancelToken(a));
        return Reply.ok(biz);
    }

    private Reply cancelAccount(Call call) {
        Store.Account a = call.user;
        if (a.cancelToken.isEmpty() || !a.cancelToken.equals(call.str("token", ""))) {
            return Reply.err(PARAM_MISS, "cancel token error");
        }
        a.cancelled = true;
        mStore.logout(a);
        return Reply.ok(null);
    }
}
