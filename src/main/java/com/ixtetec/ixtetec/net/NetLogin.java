package com.ixtetec.ixtetec.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号交互接口
 */

public class NetLogin extends NetBase {
    /**
     * 自动登录
     */
    public void AutoLogin(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // AutoLogin and TelLogin send to the same "/ixtetec/user" path through SendIxtetec; only the
        // params they are given can separate the two kinds of login.
        SendIxtetec("/ixtetec/user", params, callBack, quest_id);
    }

    /**
     * 手机号码登录
     */
    public void TelLogin(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendIxtetec("/ixtetec/user", params, callBack, quest_id);
    }

    /**
     * 手机号码注册
     */
    public void TelRegister(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendIxtetec("/ixtetec/userReg", params, callBack, quest_id);
    }

    /**
     * 绑定手机号
     */
    public void BindPhone(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendIxtetec("/ixtetec/bindPhone", params, callBack, quest_id);
    }

    /**
     * 自动注册登录
     */
    public void AutoRegister(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendIxtetec("/ixtetec/autoUserReg", params, callBack, quest_id);
    }

    /**
     * 修改用户密码
     */
    public void UpdateUserPwd(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendIxtetec("/ixtetec/updateUserPwd", params, callBack, quest_id);
    }

    /**
     * 发送短信验证码
     */
    public void SendSmsCode(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendIxtetec("/ixtetec/sendSmsBiz", params, callBack, quest_id);
    }

    /**
     * 发送检测验证码(手机号码已注册/未注册)
     */
    public void SendCheckUserTel(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendIxtetec("/ixtetec/sendCheckUserTel", params, callBack, quest_id);
    }

    /**
     * 上传崩溃日志
     */
    public void UploadCrash(Map<String, Object> params, File crash, NetCallBack callBack, final String quest_id) {
        Map<String, File> files = new HashMap<>();
        // The crash file is sent under the key "crash".
        files.put("crash", crash);
        // Unlike the other calls, this uses Send directly with the base path "/api/ixtetec/tdk/sys",
        // the form shown here that also takes a files map.
        Send("/api/ixtetec/tdk/sys",
                "/ixtetec/tdk/uploadCrash", params, callBack, quest_id, files);
    }

    /**
     * APP调用上传
     */
    public void AppActivityRecord(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkSys("/ixtetec/tdk/appActivityRecord", params, callBack, quest_id);
    }

    /**
     * APP升级
     */
    public void GetApkVersion(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkSys("/ixtetec/tdk/getApkVersion", params, callBack, quest_id);
    }

    /**
     * APP下载统计
     */
    public void AddDownloadNum(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkSys("/ixtetec/tdk/addDownloadNum", params, callBack, quest_id);
    }

    /**
     * 测试用 运营后台
     */
    public void OperationalTest(String url, Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The target path is whatever url the caller gives, passed unchanged to SendTdkOperationa.
        SendTdkOperationa(url, params, callBack, quest_id);
    }

    /**
     * 获取广告
     */
    public void GetAppAdsenses(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // A bare segment, while the other SendTdkSys calls in this class pass full
        // "/ixtetec/tdk/..." paths.
        SendTdkSys("/appAdsenses", params, callBack, quest_id);
    }

    /**
     * 获取注销账号token
     */
    public void GetCancelAccountToken(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkAccount("/getCancelAccountToken", params, callBack, quest_id);
    }

    /**
     * 账号注销
     */
    public void CancelAccount(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkAccount("/cancelAccount", params, callBack, quest_id);
    }

    /**
     * 获取短信token
     */
    public void GetToken(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Unlike the other SendTdkAccount paths in this class, this one carries a "/ixtetec" prefix.
        SendTdkAccount("/ixtetec/getToken", params, callBack, quest_id);
    }
}
