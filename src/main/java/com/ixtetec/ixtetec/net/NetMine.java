/*
 * Collects the user, health, device, friend, account and wallet server calls in one class. Most
 * methods forward their params map, NetCallBack and quest_id unchanged to one of six inherited
 * senders (SendTdkUser, SendTdkFriend, SendTdkDevice, SendTdkAccount, SendTdkSys, SendTdkWallet)
 * together with a fixed path string. The two image uploads instead build a one-entry file map and
 * call Send with an explicit base path. Nothing is stored between calls and every method is void,
 * so a method is defined only by which sender it calls and the path it passes, and both must stay
 * as they are.
 */
package com.ixtetec.ixtetec.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息，健康信息更新接口
 */

public class NetMine extends NetBase {

    /**
     * 获取指定用户反馈列表
     */
    public void GetUserFeedback(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Paths given to SendTdkUser come in two forms, a bare segment like this one and a full
        // "/ixtetec/tdk/..." path as in the next method; both are passed unchanged, so the string
        // must be kept exactly as written.
        SendTdkUser("/getUserFeedBack", params, callBack, quest_id);
    }

    /**
     * 更新用户信息
     */
    public void UpdateUserInfos(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The profile fields to change travel in params; the method adds nothing to them and sends
        // no file part, unlike the two uploads below.
        SendTdkUser("/ixtetec/tdk/updateInfos", params, callBack, quest_id);
    }

    /**
     * 更换用户头像
     */
    public void UploadUserIcon(Map<String, Object> params, File fileUpload, NetCallBack callback, final String quest_id) {
        // A fresh HashMap is made on each call, so the file map is never shared between uploads
        // and holds exactly one entry.
        Map<String, File> files = new HashMap<>();
        // A null fileUpload is stored as is, because HashMap accepts null values; what happens
        // after that depends on Send.
        files.put("icon", fileUpload);
        // Calls Send directly with the base "/api/ixtetec/tdk/user", the form shown here that takes
        // a files map; the file goes under the key "icon".
        Send("/api/ixtetec/tdk/user",
                "/ixtetec/tdk/uploadUserIcon", params, callback, quest_id, files);
    }

    /**
     * 更换用户背景
     */
    public void UploadUserBg(Map<String, Object> params, File fileUpload, NetCallBack callback, final String quest_id) {
        Map<String, File> files = new HashMap<>();
        // Also uses the key "icon" even though this uploads the background; only the path
        // "/ixtetec/tdk/uploadUserBg" tells it apart from UploadUserIcon.
        files.put("icon", fileUpload);
        Send("/api/ixtetec/tdk/user",
                "/ixtetec/tdk/uploadUserBg", params, callback, quest_id, files);
    }

    /**
     * 获取用户数据详情(健康+睡眠+心率)
     */
    public void GetAllData(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // This class has no separate sleep or heart-rate getters; this combined call is the only
        // one that covers them.
        SendTdkUser("/ixtetec/tdk/getAllData", params, callBack, quest_id);
    }

    /**
     * 获取抬腕设置
     */
    public void GetHandringSetting(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Get and update of the wrist-raise setting form a pair on parallel paths, and
        // UpdateHandringSetting below sends the changed values in params.
        SendTdkUser("/ixtetec/tdk/getHandringSetting", params, callBack, quest_id);
    }

    /**
     * 更新抬腕设置
     */
    public void UpdateHandringSetting(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Writes back the setting that GetHandringSetting reads; the new values go in params.
        SendTdkUser("/ixtetec/tdk/updateHandringSetting", params, callBack, quest_id);
    }

    /**
     * 获取用户简要
     */
    public void GetUserBrief(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Fetches the short profile summary, while GetUserMain below fetches the basic health
        // record instead.
        SendTdkUser("/ixtetec/tdk/getUserBrief", params, callBack, quest_id);
    }

    /**
     * 获取用户基础健康信息
     */
    public void GetUserMain(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getUserMain", params, callBack, quest_id);
    }

    /**
     * 更新基础健康信息
     */
    public void UpdateUserMain(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // This is the write side of GetUserMain, on the matching updateUserMain path.
        SendTdkUser("/ixtetec/tdk/updateUserMain", params, callBack, quest_id);
    }

    /**
     * 添加反馈
     */
    public void SendFeedBack(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Adds a feedback entry through sendUserFeedBack, while GetUserFeedback at the top of the
        // class reads entries through the bare /getUserFeedBack.
        SendTdkUser("/ixtetec/tdk/sendUserFeedBack", params, callBack, quest_id);
    }

    /**
     * 用户运动关键指标 获取
     */
    public void GetUserSportGeneral(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getUserSportGeneral", params, callBack, quest_id);
    }

    /**
     * 用户运动(跨天)关键指标 上传
     */
    public void UpdateUserSportGeneral(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Uploads the cross-day sport indicators and is the write side of GetUserSportGeneral;
        // both use SendTdkUser.
        SendTdkUser("/ixtetec/tdk/updateUserSportGeneral", params, callBack, quest_id);
    }

    /**
     * 获取用户周目标
     */
    public void GetUserWeekTargetRecord(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // This class has only a getter for the weekly target and no matching update method.
        SendTdkUser("/ixtetec/tdk/getUserWeekTargetRecord", params, callBack, quest_id);
    }

    /**
     * 首次登录及健康调查
     */
    public void SendUpdateFirstLogin(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/sendUpdateFirstLogin", params, callBack, quest_id);
    }

    /**
     * 获取阿里云临时key
     */
    public void SendGetAliyunSts(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Requests temporary Aliyun STS credentials; this class keeps no copy of them, so each
        // call asks the server again.
        SendTdkUser("/ixtetec/tdk/getAliyunSts", params, callBack, quest_id);
    }

    /**
     * 获取标签列表
     */
    public void SendGetTag(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getTag", params, callBack, quest_id);
    }

    /**
     * 设置标签
     */
    public void SendSetUserTag(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // GetTag lists the available tags and this call sets the user's choice; only params link
        // the two.
        SendTdkUser("/ixtetec/tdk/setUserTag", params, callBack, quest_id);
    }

    /**
     * 上传设备连接记录
     */
    public void SendHandringConnectRecord(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The path handringConnectRecord has no send prefix, unlike the method name.
        SendTdkUser("/ixtetec/tdk/handringConnectRecord", params, callBack, quest_id);
    }

    /**
     * 获取用户二维码
     */
    public void GetUserQrCode(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The path spells Qrcode with a lowercase c, while the method name uses QrCode.
        SendTdkUser("/ixtetec/tdk/getUserQrcode", params, callBack, quest_id);
    }

    /**
     * 添加好友
     */
    public void SendFriendApply(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Friend methods all use SendTdkFriend with full "/ixtetec/tdk/friend/..." paths.
        SendTdkFriend("/ixtetec/tdk/friend/sendFriendApply", params, callBack, quest_id);
    }

    /**
     * 获取好友消息
     */
    public void GetFriendMessage(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFriend("/ixtetec/tdk/friend/getFriendMessage", params, callBack, quest_id);
    }

    /**
     * 更新好友消息为已读
     */
    public void SendReadFriendMessage(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFriend("/ixtetec/tdk/friend/sendReadFriendMessage", params, callBack, quest_id);
    }

    /**
     * 处理好友申请
     */
    public void SendOperFriendApply(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // One path handles a friend application whatever the decision, so accepting or refusing
        // must be told apart in params.
        SendTdkFriend("/ixtetec/tdk/friend/sendOperFriendApply", params, callBack, quest_id);
    }

    /**
     * 获取好友列表
     */
    public void GetFriend(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFriend("/ixtetec/tdk/friend/getFriend", params, callBack, quest_id);
    }

    /**
     * 获取好友最新运动数据
     */
    public void GetFriendAllData(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The method name says AllData, but the path is getFriendData.
        SendTdkFriend("/ixtetec/tdk/friend/getFriendData", params, callBack, quest_id);
    }

    /**
     * 更新好友备注名
     */
    public void UpdataFriendNote(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The path keeps the spelling updata, as does UpdataBindDevice below.
        SendTdkFriend("/ixtetec/tdk/friend/updataFriendNote", params, callBack, quest_id);
    }

    /**
     * 删除好友
     */
    public void DelFriend(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkFriend("/ixtetec/tdk/friend/delFriend", params, callBack, quest_id);
    }

    /**
     * 获取设备信息
     */
    public void GetDeviceInfo(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Device calls go through SendTdkDevice, and apart from the FAQ calls noted below they use
        // full /ixtetec/tdk/device/ paths.
        SendTdkDevice("/ixtetec/tdk/device/getDeviceInfo", params, callBack, quest_id);
    }

    /**
     * 获取用户绑定设备列表
     */
    public void GetUserDevice(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDevice("/ixtetec/tdk/device/getUserDevice", params, callBack, quest_id);
    }

    /**
     * 绑定设备
     */
    public void SendBindDevice(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDevice("/ixtetec/tdk/device/sendBindDevice", params, callBack, quest_id);
    }

    /**
     * 设备解绑
     */
    public void SendUnBindDevice(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Unbinding has its own path rather than a flag on sendBindDevice.
        SendTdkDevice("/ixtetec/tdk/device/sendUnBindDevice", params, callBack, quest_id);
    }

    /**
     * 更新绑定设备信息
     */
    public void UpdataBindDevice(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Updates the details of a device that is already bound, on a path separate from
        // sendBindDevice.
        SendTdkDevice("/ixtetec/tdk/device/updataBindDevice", params, callBack, quest_id);
    }

    /**
     * 获取FAQ列表
     */
    public void GetFAQInfo(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDevice("/ixtetec/tdk/device/getFAQInfo", params, callBack, quest_id);
    }

    /**
     * 获取FAQ分类列表
     */
    public void GetFAQClassifyInfo(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The FAQ paths mix forms: GetFAQInfo passes a full "/ixtetec/tdk/device/" path, while this
        // and the two methods after it pass bare segments.
        SendTdkDevice("/getFAQClassifyInfo", params, callBack, quest_id);
    }

    /**
     * 更新FAQ已读数
     */
    public void SendReadFAQInfo(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // FAQ read counts and like counts each have their own bare path, and which entry is
        // counted comes only from params.
        SendTdkDevice("/readFAQInfo", params, callBack, quest_id);
    }

    /**
     * 更新FAQ点赞数
     */
    public void SendGoodFAQInfo(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkDevice("/goodFAQInfo", params, callBack, quest_id);
    }

    /**
     * 更新账号密码
     */
    public void UpdateAccountPwd(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Account methods here use SendTdkAccount with full "/ixtetec/tdk/account/..." paths, while
        // NetLogin.UpdateUserPwd uses "/ixtetec/updateUserPwd" through SendIxtetec.
        SendTdkAccount("/ixtetec/tdk/account/updateAccountPwd", params, callBack, quest_id);
    }

    /**
     * 账号绑定
     */
    public void SendBindAccount(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkAccount("/ixtetec/tdk/account/sendBindAccount", params, callBack, quest_id);
    }

    /**
     * 微信账号绑定
     */
    public void SendBindAccountWX(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Binding a WeChat account uses its own path, next to sendBindAccount.
        SendTdkAccount("/ixtetec/tdk/account/sendBindAccountWX", params, callBack, quest_id);
    }

    /**
     * 修改账号手机号
     */
    public void UpdateAccountTel(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Changes the phone number on the account; SendCheckAccountTel below checks whether a
        // number already exists.
        SendTdkAccount("/ixtetec/tdk/account/updateAccountTel", params, callBack, quest_id);
    }

    /**
     * 发送检测验证码 (手机号码已注册/未注册)
     */
    public void SendCheckAccount(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Same Javadoc as NetLogin.SendCheckUserTel, but a different path and send method:
        // "/ixtetec/tdk/account/sendCheckAccount" through SendTdkAccount.
        SendTdkAccount("/ixtetec/tdk/account/sendCheckAccount", params, callBack, quest_id);
    }

    /**
     * 发送检测手机是否存在
     */
    public void SendCheckAccountTel(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Unlike SendCheckAccount above, whose Javadoc says it sends a check code, this call only
        // asks whether the number exists.
        SendTdkAccount("/ixtetec/tdk/account/sendCheckAccountTel", params, callBack, quest_id);
    }

    /**
     * 获取设备版本信息
     */
    public void GetDeviceVersion(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The device version lookup and the upgrade-finished report go through SendTdkSys with
        // /ixtetec/tdk/ paths, unlike the device calls that use SendTdkDevice.
        SendTdkSys("/ixtetec/tdk/getDeviceVersion", params, callBack, quest_id);
    }

    /**
     * 设备升级完成统计
     */
    public void DeviceUpdateFinish(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkSys("/ixtetec/tdk/deviceUpdateFinish", params, callBack, quest_id);
    }

    /**
     * 账号登出
     */
    public void SendAccountLogout(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Logout is an account call here, while the login calls live in NetLogin and go through
        // SendIxtetec.
        SendTdkAccount("/ixtetec/tdk/account/accountLogout", params, callBack, quest_id);
    }

    /**
     * 获取钱包
     */
    public void SendWallet(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Every wallet call uses SendTdkWallet with a bare path, and none carries the /ixtetec/tdk
        // prefix.
        SendTdkWallet("/getWallet", params, callBack, quest_id);
    }

    /**
     * 钱包收支记录
     */
    public void SendWalletRecord(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkWallet("/getWalletRecord", params, callBack, quest_id);
    }

    /**
     * 获取支付订单
     */
    public void SendGetPayOrder(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkWallet("/getPayOrder", params, callBack, quest_id);
    }

    /**
     * 钱包消费订单
     */
    public void SendConsumeWallet(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Spends from the wallet; SendTransferWallet below moves funds by transfer through a
        // different path.
        SendTdkWallet("/consumeWallet", params, callBack, quest_id);
    }

    /**
     * 检测支付
     */
    public void SendCheckPayOrder(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Checks a payment order; SendGetPayOrder above obtains one, and the link between them
        // lies only in params.
        SendTdkWallet("/checkPayOrder", params, callBack, quest_id);
    }


    /**
     * 钱包转账
     */
    public void SendTransferWallet(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Transfers have their own history path, which SendTransferWalletRecord below reads.
        SendTdkWallet("/transferWallet", params, callBack, quest_id);
    }


    /**
     * 转账记录
     */
    public void SendTransferWalletRecord(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The method name says record, but the path is getTransferOrder.
        SendTdkWallet("/getTransferOrder", params, callBack, quest_id);
    }


    /**
     * 拆红包
     */
    public void SendBreakRedPacket(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Opening a red packet is a wallet call through the same sender as the other wallet
        // methods.
        SendTdkWallet("/breakRedPacket", params, callBack, quest_id);
    }

    /**
     * 获取设备升级包
     */
    public void GetDeviceFlash(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // A bare path through SendTdkSys, while the other SendTdkSys calls in this class use
        // "/ixtetec/tdk/..." paths.
        SendTdkSys("/getDeviceFlash", params, callBack, quest_id);
    }

    /**
     * 服务器更新数据
     */

    public void GetUserInfos(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The path is "/getUserInfos", while UpdateUserInfos above sends "/ixtetec/tdk/updateInfos";
        // the two differ in both form and name.
        SendTdkUser("/getUserInfos", params, callBack, quest_id);
    }

    /**
     * 获取用户收藏列表
     */

    public void GetUserCollection(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Fetches the collection list through SendTdkUser at /getUserCollection, while
        // NetDaily.GetUserCollectionDaily sends /getUserCollectionDaily through SendTdkDaily.
        SendTdkUser("/getUserCollection", params, callBack, quest_id);
    }
}
