/*
 * Holds one shared WeChat SDK handle, plus one pending pay callback and one pending share
 * callback. Each send method builds an SDK request, creates and registers the handle on first use,
 * and then sends. Responses come back through PayResult or ShareResult, which map the response
 * errCode to success, cancel or fail and then drop the callback. setWxAppid has to run before the
 * first send, because the handle is built only once with whatever id is set at that moment.
 * getPayReq fills a PayReq on the client and signs it using signPayReq and getMD5Str.
 */
package com.alnevex.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class WxUnit {
    private static WxUnit payUnit;

    /**
     * Read only inside initWxApi. Changing it after wxApi has been created does not affect the
     * existing handle.
     */
    private String wxAppid = "";

    /**
     * Built on the first send and reused for every later request; it is tied to the context given
     * in that first call.
     */
    private IWXAPI wxApi;

    /**
     * Only one pending callback of each kind exists. Setting a new one replaces the old one, and
     * each is cleared after its first result.
     */
    private OnWxPayResult onWxPayResult;
    private OnWxShareResult onWxShareResult;

    private WxUnit() {
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public static WxUnit getInstance() {
        if (payUnit == null) {
            synchronized (WxUnit.class) {
                if (payUnit == null) {
                    payUnit = new WxUnit();
                }
            }
        }
        return payUnit;
    }

    /**
     * 发起预支付请求
     * @param wxReq
     */
    public void pay(Context context, PayReq wxReq) {
        initWxApi(context);

        // When WeChat is not installed nothing is sent, so no PayResult follows and a callback set
        // afterwards by PayUnit stays pending.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信，请先安装", Toast.LENGTH_SHORT).show();

            return;
        }

        wxApi.sendReq(wxReq);
    }

    /**
     * 微信分享网页
     * @param context
     * @param title    标题
     * @param webUrl   网页链接
     * @param bitmap   缩略图
     * @param shareWay 分享方式 0 好友，其他 朋友圈
     */
    public void wxShare(Context context, String title, String desc, String webUrl, Bitmap bitmap, int shareWay) {
        WXWebpageObject webObj = new WXWebpageObject();
        // With a null URL, the page object keeps its default webpageUrl.
        if(webUrl != null){
            webObj.webpageUrl = webUrl;
        }

        WXMediaMessage msg = new WXMediaMessage(webObj);
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, so two requests sent within the
        // same millisecond share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // shareWay 0 targets a chat session. Any other value, negative ones included, targets the
        // timeline.
        req.scene = shareWay == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        initWxApi(context);
        wxApi.sendReq(req);
    }

    /**
     * 微信分享网页
     * @param context
     * @param title    标题
     * @param webUrl   网页链接
     * @param imgUrl   缩略图链接
     * @param shareWay 分享方式 0 好友，其他 朋友圈
     */
    public void wxShare(Context context, String title, String desc, String webUrl, String imgUrl, int shareWay) {
        // Downloads the image with a blocking HTTP call, so on Android this overload must run off
        // the main thread. When the download fails, a null bitmap is passed on.
        Bitmap bitmap = getBitmapByUrl(imgUrl);

        wxShare(context, title, desc, webUrl, bitmap, shareWay);
    }

    /**
     * 微信分享文字
     * @param context
     * @param title    标题
     * @param content  分享的文字内容
     * @param shareWay 分享方式 0 好友，其他 朋友圈
     */
    public void wxShareText(Context context, String title, String content, int shareWay) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The shared text doubles as the message description.
        msg.description = content;
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareWay == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        initWxApi(context);
        wxApi.sendReq(req);
    }

    /**
     * 微信分享图片
     * @param context
     * @param title    标题
     * @param bitmap   图片内容
     * @param shareWay 分享方式 0 好友，其他 朋友圈
     */
    public void wxShareImage(Context context, String title, Bitmap bitmap, int shareWay) {
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareWay == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        initWxApi(context);
        wxApi.sendReq(req);
    }

    /**
     * 支付返回的结果处理
     * @param baseResp
     */
    public void PayResult(BaseResp baseResp){
        // Only ERR_OK counts as success. ERR_USER_CANCEL becomes a cancel, with a default notice
        // when errStr is empty. Every other code is a failure that carries errStr unchanged, which
        // may be null.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            //支付成功处理
            if (onWxPayResult != null) {
                onWxPayResult.onSuccess();
            }
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (onWxPayResult != null) {
                onWxPayResult.onCancel(TextUtils.isEmpty(baseResp.errStr) ? "用户取消了支付" : baseResp.errStr);
            }
        } else {
            if (onWxPayResult != null) {
                onWxPayResult.onFail(baseResp.errStr);
            }
        }

        // The callback is cleared on every path, so a second response for the same payment reaches
        // no one.
        onWxPayResult = null;
    }

    /**
     * 分享返回的结果处理
     * @param baseResp
     */
    public void ShareResult(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (onWxShareResult != null) {
                onWxShareResult.onSuccess();
            }
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (onWxShareResult != null) {
                // Unlike PayResult, a cancel here passes errStr through with no default text.
                onWxShareResult.onCancel(baseResp.errStr);
            }
        } else {
            if (onWxShareResult != null) {
                onWxShareResult.onFail(baseResp.errStr);
            }
        }

        onWxShareResult = null;
    }

    /**
     * 初始化微信应用
     * @param context
     */
    private void initWxApi(Context context) {
        // Only the first call creates the handle and registers the app id; later calls reuse it
        // and ignore their context.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, wxAppid);

            wxApi.registerApp(wxAppid);
        }
    }

    /**
     * 设置微信支付返回结果的回调(微信支付用)
     */
    public void setOnWxPayResult(OnWxPayResult onWxPayResult) {
        this.onWxPayResult = onWxPayResult;
    }

    /**
     * 设置微信分享返回结果的回调(微信分享用)
     */
    public void setOnWxShareResult(OnWxShareResult onWxShareResult) {
        this.onWxShareResult = onWxShareResult;
    }

    public PayReq getPayReq(String prepayId, String partnerId, String key) {
        PayReq wxReq = new PayReq();

        // getInstance() returns this same shared object, so this reads this.wxAppid.
        wxReq.appId = getInstance().getWxAppid();
        wxReq.prepayId = prepayId;
        wxReq.partnerId = partnerId;
        // The nonce is a random int from 0 to 99999 written as decimal text, for example "4821".
        // The timestamp is whole seconds: 1700000123456 ms becomes "1700000123".
        wxReq.nonceStr = "" + new Random().nextInt(100000);
        wxReq.timeStamp = "" + System.currentTimeMillis() / 1000;
        wxReq.packageValue = "Sign=WXPay";
        wxReq.extData = "";
        wxReq.signType = "MD5";

        // The sign is computed after every field above is set, because signPayReq reads appId,
        // nonceStr, packageValue, partnerId and prepayId.
        signPayReq(wxReq, key);

        return wxReq;
    }

    public void signPayReq(PayReq wxReq, String key) {
        // The fields are joined in a fixed order (appId, nonceStr, packageValue, partnerId,
        // prepayId) with the key appended last, then hashed.
        String signOr = "appId=" + wxReq.appId + "&nonceStr=" + wxReq.nonceStr + "&packageValue=" + wxReq.packageValue
                + "&partnerId=" + wxReq.partnerId + "&prepayId" + wxReq.prepayId;

        signOr = signOr + "&key=" + key;

        String signStr = getMD5Str(signOr);
        signStr = signStr.toUpperCase();

        // Any sign already present on wxReq is overwritten.
        wxReq.sign = signStr;
    }

    /**
     * Returns a 300x300 thumbnail of the image at urlPath, or null when opening or reading fails.
     * A malformed URL also throws an IOException and ends as null.
     */
    private Bitmap getBitmapByUrl(String urlPath) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            // The 5000 ms timeout covers opening the connection only.
            conn.setConnectTimeout(5000);
            in =conn.getInputStream();

            Bitmap bitmap= BitmapFactory.decodeStream(in);
            bitmap= ThumbnailUtils.extractThumbnail(bitmap, 300, 300);

            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before disconnecting, on both the success and the failure path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    private static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An MD5 digest is 16 bytes, which gives 32 hex characters after the loop below.
        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        // Each byte is masked to 0..255 and written as two lowercase hex digits, padding one-digit
        // values with "0". For example, byte 0x0A becomes "0a" and byte -1 becomes "ff". The
        // 32-character result is then cut to characters 8 through 23 (16 characters) and
        // uppercased.
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

//16位加密，从第9位到第24位
        return md5StrBuff.substring(8,24).toString().toUpperCase();
    }
}
