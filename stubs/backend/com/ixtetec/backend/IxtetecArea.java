// Part of the backend stand-in (see BackendServer): the login gateway of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The login gateway "/api/ixtetec" (NetLogin's SendIxtetec calls): log in by password or SMS code,
 * or by a platform's openid, a new one registered (user), auto-login by session (user with a
 * session), register (userReg), guest register
 * (autoUserReg), bind a phone to a platform account (bindPhone), reset the password (updateUserPwd),
 * issue an SMS code (sendSmsBiz) and tell whether a number is registered (sendCheckUserTel).
 */
public class IxtetecArea {
    private final BackendServer mServer;
    private final Store mStore;

    public IxtetecArea(BackendServer server) {
        mServer = server;
        mStore = server.store();
    }

    public void register() {
        mServer.on("ixtetec", "user", false, this::login);
        mServer.on("ixtetec", "userReg", false, this::userReg);
        mServer.on("ixtetec", "autoUserReg", false, this::autoUserReg);
        mServer.on("ixtetec", "bindPhone", false, this::bindPhone);
        mServer.on("ixtetec", "updateUserPwd", false, this::updateUserPwd);
        mServer.on("ixtetec", "sendSmsBiz", false, this::sendSmsBiz);
        mServer.on("ixtetec", "sendCheckUserTel", false, this::sendCheckUserTel);
    }

    /** The bizContent of every successful login: token, session and the user. */
    public static JsonObject loginContent(Store.Account a, int loginType) {
        JsonObject biz = new JsonObject();
        biz.addProperty("token", a.token);
        biz.addProperty("session", a.session);
        biz.addProperty("userType", a.userType);
        biz.addProperty("identifer", a.tel);
        biz.addProperty("wxId", a.wxId);
        biz.addProperty("qqId", a.qqId);
        biz.addProperty("sinaId", a.sinaId);
        biz.addProperty("firstLogin", a.firstLogin ? 1 : 0);
        biz.addProperty("loginType", loginType);
        biz.add("user", userJson(a));
        return biz;
    }

    public static JsonObject userJson(Store.Account a) {
        JsonObject user = new JsonObject();
        // Every field of the user, as the server keeps it: what the app has not set yet goes out
        // as its empty value.
        user.addProperty("userSex", 1);
        user.addProperty("height", 0);
        user.addProperty("weight", 0);
        // A new user's daily step goal: the first choice of the app's goal screen, which it also
        // selects for a goal off its list; the health tab's step card divides by the goal.
        user.addProperty("stepNum", 2000);
        user.addProperty("birthday", 0);
        user.addProperty("tag", 0);
        user.addProperty("userImg", "");
        user.addProperty("userBg", "");
        user.addProperty("note", "");
        for (String place : new String[]{"country", "province", "city", "district"}) {
            user.addProperty(place, "");
        }
        a.profile.entrySet().forEach(e -> user.add(e.getKey(), e.getValue().deepCopy()));
        user.addProperty("userId", a.userId);
        user.addProperty("userName", a.userName);
        user.addProperty("qrCode", String.valueOf(a.userId));
        user.addProperty("identifier", a.tel);
        user.addProperty("areaCode", a.areaCode);
        user.addProperty("created_at", String.valueOf(a.created / 1000));
        return user;
    }

    private Reply loggedIn(Store.Account a, String devId, int loginType) {
        mStore.login(a, devId);
        JsonObject biz = loginContent(a, loginType);
        biz.add("recommendPages", mServer.area(SportArea.class).recommendPages());
        // The storage credentials come with the login, as the app's login parser takes them.
        biz.add("stsToken", mServer.area(StartArea.class).sts());
        // The student the account is bound to (none: null), the app's school info after a login.
        biz.add("schoolInfo", mServer.area(SchoolArea.class).studentOf(a.userId));
        return Reply.ok(biz);
    }

    private Reply login(Call call) {
        if (call.has("session")) {
            // Auto-login: the session of an earlier login on the same device.
            Store.Account a = mStore.bySession(call.str("session", ""));
            if (a == null) {
                return Reply.err(SESSION_EXPIRE, "session expired");
            }
            if (!a.sessionDevId.equals(call.str("devID", ""))) {
                return Reply.err(SESSION_DEVID_ERROR, "session belongs to another device");
            }
            if (a.cancelled) {
                return Reply.err(ACCOUNT_CANCEL, "account cancelled");
            }
            return loggedIn(a, a.sessionDevId, 2);
        }
        String tel = call.str("identifier", "");
        String pwd = call.str("pwd", "");
        int type = (int) call.num("userType", 1);
        if (tel.isEmpty() || pwd.isEmpty()) {
            return Reply.err(PARAM_MISS, "identifier and pwd are needed");
        }
        if (type != 1 && type != 2) {
            // Platform logins (WeChat 3, QQ 4, Weibo 5) by the openid the platform's sign-in gave
            // the app; an openid bound to no account registers one (the first-login guide then
            // takes the platform's name and picture).
            if (!md5(tel + "ixtetecPlatformLogin").equals(pwd)) {
                return Reply.err(NO_REGISTER, "platform account not bound");
            }
            Store.Account a = mStore.byOpenId(tel);
            if (a == null) {
                a = mStore.create("", "", type);
                if (type == 4) a.qqId = tel; else if (type == 5) a.sinaId = tel; else a.wxId = tel;
                a.devId = call.str("devID", "");
                return loggedIn(a, a.devId, 1);
            }
            if (a.cancelled) {
                return Reply.err(ACCOUNT_CANCEL, "account cancelled");
            }
            return loggedIn(a, call.str("devID", ""), 3);
        }
        Store.Account a = mStore.byTel(tel);
        if (a == null) {
            return Reply.err(NO_REGISTER, "not registered");
        }
        if (a.cancelled) {
            return Reply.err(ACCOUNT_CANCEL, "account cancelled");
        }
        if (type == 1) {
            if (!a.pwd.equalsIgnoreCase(pwd)) {
                return Reply.err(PASSWORD_ERROR, "wrong password");
            }
        } else {
            // SMS login: pwd carries the MD5 of the code the server sent.
            int ret = mStore.useSmsCode(tel, pwd);
            if (ret != OK) {
                return Reply.err(ret, ret == CODE_TIMEOUT ? "code timed out" : "wrong code");
            }
        }
        return loggedIn(a, call.str("devID", ""), 3);
    }

    private Reply userReg(Call call) {
        String tel = call.str("identifier", "");
        String pwd = call.str("pwd", "");
        if (tel.isEmpty() || pwd.isEmpty() || !call.has("code")) {
            return Reply.err(PARAM_MISS, "identifier, pwd and code are needed");
        }
        if (mStore.byTel(tel) != null) {
            return Reply.err(ACCOUNT_BE_REGISTER, "already registered");
        }
        int ret = mStore.useSmsCode(tel, call.str("code", ""));
        if (ret != OK) {
            return Reply.err(ret, ret == CODE_TIMEOUT ? "code timed out" : "wrong code");
        }
        Store.Account a = mStore.create(tel, pwd, 1);
        a.areaCode = call.str("areaCode", a.areaCode);
        a.devId = call.str("devID", "");
        return loggedIn(a, a.devId, 1);
    }

    private Reply autoUserReg(Call call) {
        String devId = call.str("devID", "");
        if (devId.isEmpty()) {
            return Reply.err(PARAM_MISS, "devID is needed");
        }
        Store.Account a = mStore.create("", "", 0);
        a.devId = devId;
        return loggedIn(a, devId, 1);
    }

    private Reply bindPhone(Call call) {
        String tel = call.str("identifier", "");
        String openid = call.str("openid", "");
        if (tel.isEmpty() || openid.isEmpty()) {
            return Reply.err(PARAM_MISS, "identifier and openid are needed");
        }
        int ret = mStore.useSmsCode(tel, call.str("code", ""));
        if (ret != OK) {
            return Reply.err(ret, ret == CODE_TIMEOUT ? "code timed out" : "wrong code");
        }
        Store.Account a = mStore.byTel(tel);
        if (a == null) {
            a = mStore.create(tel, call.str("pwd", ""), 2);
        }
        switch ((int) call.num("opentype", 0)) {
            case 2:
                a.qqId = openid;
                break;
            case 3:
                a.sinaId = openid;
                break;
            default:
                a.wxId = openid;
                break;
        }
        return loggedIn(a, call.str("devID", ""), 1);
    }

    private Reply updateUserPwd(Call call) {
        String tel = call.str("tel", "");
        String pwd = call.str("pwd", "");
        String code = call.str("code", "");
        String ts = call.str("ts", "");
        if (!mServer.sign(ts, tel, pwd, code).equalsIgnoreCase(call.str("sign", ""))) {
            return Reply.err(SIGN_ERROR, "sign error");
        }
        Store.Account a = mStore.byTel(tel);
        if (a == null) {
            return Reply.err(NO_REGISTER, "not registered");
        }
        int ret = mStore.useSmsCode(tel, code);
        if (ret != OK) {
            return Reply.err(ret, ret == CODE_TIMEOUT ? "code timed out" : "wrong code");
        }
        a.pwd = pwd;
        return loggedIn(a, call.str("devID", ""), 3);
    }

    private Reply sendSmsBiz(Call call) {
        String tel = call.str("tel", "");
        if (tel.isEmpty()) {
            return Reply.err(PARAM_MISS, "tel is needed");
        }
        if (!mServer.sign(call.str("ts", ""), tel).equalsIgnoreCase(call.str("sign", ""))) {
            return Reply.err(SIGN_ERROR, "sign error");
        }
        mStore.issueSmsCode(tel);
        return Reply.ok(null);
    }

    private Reply sendCheckUserTel(Call call) {
        String tel = call.str("tel", "");
        if (!mServer.sign(call.str("ts", ""), tel).equalsIgnoreCase(call.str("sign", ""))) {
            return Reply.err(SIGN_ERROR, "sign error");
        }
        return Reply.ok(new JsonPrimitive(mStore.byTel(tel) != null ? 1 : 0));
    }
}
