/*
 * Hosts in-app web pages and links them to native screens, payments and tokens in both directions.
 * A page calls native code through prompt() with a message of "callIxtetec:" plus JSON holding
 * "method" and "params". The chrome client that init installs parses that message into a map,
 * passes it to mJSCallListener.onCall, and returns the listener's string to the page through
 * result.confirm. Native code calls back into the page through callJs, which evaluates the page
 * function callIxtetecJS. Dispatch is skipped while mContext is null, and most actions go through
 * mOwner, so setContext, setOwner and init must run before pages use the bridge. Links that match
 * the shopping-app schemes open external apps after an install check.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.alnevex.me.common.LiveDataBus;
import com.alnevex.pay.OnPayListener;
import com.alnevex.pay.PayUnit;
import com.alnevex.pay.WxUnit;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SportHepler;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.utils.UtilGames;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.FragmentCourse;
import com.ixtetec.ixtetec.view.FragmentHotAction;
import com.ixtetec.ixtetec.view.FragmentPlan;
import com.ixtetec.ixtetec.view.FragmentSettingAccountBind;
import com.ixtetec.ixtetec.view.FragmentSportMain;
import com.ixtetec.ixtetec.view.FragmentWeb;
import com.ixtetec.ixtetec.view.PayFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IxtetecWebView extends WebView {
    /**
     * Log tag used for the page-start, page-finish and prompt-method log lines.
     */
    private final String TAG = getClass().getSimpleName();

    //淘宝app
    public final String PACAGE_NAME_TMALL = "com.tmall.wireless";
    /**
     * jumpToTaobaoApp checks for this package and launches it even for links that match
     * SCHEME_TMALL. PACAGE_NAME_TMALL is read only when choosing the app name for the
     * not-installed dialog.
     */
    public final String PACKAGE_NAME_TAOBAO = "com.taobao.taobao";
    //京东app
    public final String PACKAGE_NAME_JD = "com.jingdong.app.mall";
    //页面地址协议
    public final String SCHEME_TAOBAO = "tbopen";
    /**
     * This is a full https prefix, not a scheme. shouldOverrideUrlLoading tests it with
     * startsWith, so only URLs that begin with exactly this text, "?" included, are sent to
     * jumpToTaobaoApp. That method also uses it to aim the intent at a detail activity by class
     * name.
     */
    public final String SCHEME_TAOBAO_DETAIL = "https://detail.tmall.com/item.htm?";
    public final String SCHEME_TMALL = "tmall";
    public final String SCHEME_JD = "openapp.jdmobile";

    /**
     * Passed to FragmentWeb as its "type" argument. The openUrl bridge call sends "1" and
     * openArticle sends "2".
     */
    public static final String OPEN_URL_TYPE_USER_AGREEMENT = "1";
    public static final String OPEN_URL_TYPE_ARTICLE = "2";


    /**
     * Set through setContext. It supplies resources, Tips, the package manager and startActivity.
     * onJsPrompt skips dispatch while this is null, so every bridge call answers "" until it is
     * set.
     */
    protected FragmentActivity mContext;
    /**
     * Set through setOwner. Bridge actions add fragments into R.id.actmain_fragments through it,
     * and openPay uses it as the LifecycleOwner for the pay-result observer.
     */
    protected IxtetecFragment mOwner;
    /**
     * Non-null only after setTDWebClient, which has already installed it. init then leaves it in
     * place instead of installing the built-in client.
     */
    private WebViewClient mTDWebClient = null;
    /**
     * Never installed on the WebView itself. The built-in chrome client hands each overridden
     * callback to it when it is set, except bridge prompts, which stay here.
     */
    private WebChromeClient mTDChromeClient = null;
    /**
     * Default dispatcher from bridge method names to native actions. The returned string is what
     * the page's prompt() call yields; only getToken and getSource set it, so every other method
     * returns "". setJSCallAndroidLinstener replaces the whole dispatcher.
     */
    private JSCallAndroidLinstener mJSCallListener = new JSCallAndroidLinstener() {
        @Override
        public String onCall(String funcName, Map<String, Object> params) {
            String retValue = "";
            // funcName comes from optString with a "" default, so it is never null here. A name
            // that matches no case falls out of the switch and returns "".
            switch (funcName) {
                // Both account actions open the same binding screen.
                case "activityWeChat":
                case "activityPhone": {
                    if (null != mOwner)
                        mOwner.AddFragment(R.id.actmain_fragments, new FragmentSettingAccountBind());
                }
                break;
                // These four cases (run, course, walk, yoga) all call showMainFragment with first
                // argument 0 and differ only in the second: 1, 0, 2 and 4.
                case "activityRun": {
                    if (null != mOwner) mOwner.showMainFragment(0, 1);
                }
                break;
                case "activityCourse": {
                    if (null != mOwner) mOwner.showMainFragment(0, 0);
                }
                break;
                case "activityWalk": {
                    if (null != mOwner) mOwner.showMainFragment(0, 2);
                }
                break;
                case "activityYoga": {
                    if (null != mOwner) mOwner.showMainFragment(0, 4);
                }
                break;
                case "activitySportRecord": {
                    if (null != mOwner) {
                        FragmentSportMain f = new FragmentSportMain();
                        Bundle bd = new Bundle();
                        bd.putInt("type", 9999);
                        f.setArguments(bd);
                        mOwner.AddFragment(R.id.actmain_fragments, f);
                    }
                }
                break;
                case "openAction": {
                    // getId yields -1 for a missing id, an unparsable string, or a type other than
                    // Integer or String. In that case an error tip is shown and no screen opens.
                    long id = getId(params.get("id"));
                    if (id == -1) {
                        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_action_error));
                        break;
                    }
                    FragmentHotAction f2 = FragmentHotAction.getInstance((int) id, false);
                    if (null != mOwner) mOwner.AddFragment(R.id.actmain_fragments, f2);
                }
                break;
                case "openArticle": {
                    // The article URL comes from AppConfig.getArticleUrl. It opens in FragmentWeb
                    // with a localized title and type OPEN_URL_TYPE_ARTICLE.
                    long id = getId(params.get("id"));
                    String articleUrl = AppConfig.getArticleUrl((int) id);
                    FragmentWeb f = new FragmentWeb();
                    Bundle bd = new Bundle();
                    bd.putString("url", articleUrl);
                    bd.putString("title", getResources().getString(R.string.ixtetec_article_desc));
                    bd.putString("type", OPEN_URL_TYPE_ARTICLE);
                    f.setArguments(bd);
                    IxtetecWebView.this.mOwner.AddFragment(R.id.actmain_fragments, f);
                }
                break;
                case "openUrl": {
                    // When StringUtil.isValid rejects the url, nothing opens and no tip is shown.
                    // A valid url opens in FragmentWeb with type OPEN_URL_TYPE_USER_AGREEMENT and
                    // no title.
                    String url = (String) params.get("url");
                    if (!StringUtil.isValid(url)) {
                        break;
                    }
                    FragmentWeb f = new FragmentWeb();
                    Bundle bd = new Bundle();
                    bd.putString("url", url);
                    bd.putString("type", OPEN_URL_TYPE_USER_AGREEMENT);
                    f.setArguments(bd);
                    IxtetecWebView.this.mOwner.AddFragment(R.id.actmain_fragments, f);
                }
                break;
                case "openPlan": {
                    long id = getId(params.get("id"));
                    if (id == -1) {
                        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_plan_sort_error));
                        // Returning here has the same result as the break in the sibling cases,
                        // because retValue is still "".
                        return retValue;
                    }
                    FragmentPlan f = new FragmentPlan();
                    Bundle bd = new Bundle();
                    bd.putInt("planId", (int) id);
                    f.setArguments(bd);
                    if (null != mOwner) mOwner.AddFragment(R.id.actmain_fragments, f);
                }
                break;
                case "openCourse": {
                    long id = getId(params.get("id"));
                    if (id == -1) {
                        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_course_nofind));
                        break;
                    }
                    FragmentCourse f = new FragmentCourse();
                    Bundle bd = new Bundle();
                    bd.putInt("courseId", (int) id);
                    f.setArguments(bd);
                    if (null != mOwner) mOwner.AddFragment(R.id.actmain_fragments, f);
                }
                break;
                case "openGame": {
                    // The game fields are copied directly from the params map. gameId is cast to
                    // Integer, so the page must send it as a JSON integer within int range. Both
                    // FileCallBack hooks are empty, so anything UtilGames.startGame reports
                    // through them is dropped.
                    GameInfoData d = new GameInfoData();
                    d.packageNameAnd = (String) params.get("packageNameAnd");
                    d.urlAnd = (String) params.get("urlAnd");
                    d.title = (String) params.get("title");
                    d.img = (String) params.get("img");
                    d.gameId = (Integer) params.get("gameId");
                    UtilGames.startGame(mContext, d, new VolleyHttp.FileCallBack() {
                        @Override
                        public void back(String filename) {

                        }

                        @Override
                        public void progress(float value) {

                        }
                    });
                }
                break;
                case "refreshToken": {
                    // The stored network token is replaced only when StringUtil.isValid accepts
                    // the value. The page always gets "".
                    String token = (String) params.get("token");
                    if (StringUtil.isValid(token)) {
                        NetBase.setToken(token);
                    }
                }
                break;
                case "getToken": {
                    // The timestamp may arrive as any JSON number type or as a decimal string. It
                    // is turned into a long, with fractional parts truncated. A missing timestamp,
                    // or one of another type, stays 0.
                    long timestamp = 0;
                    Object obj = params.get("timestamp");
                    if (obj instanceof Long){
                        timestamp = (Long) params.get("timestamp");
                    } else if (obj instanceof Integer){
                        timestamp = (Integer) params.get("timestamp");
                    } else if (obj instanceof Float){
                        timestamp = (long)(float) params.get("timestamp");
                    } else if (obj instanceof Double){
                        timestamp = (long)(double) params.get("timestamp");
                    } else if (obj instanceof String){
                        timestamp = Long.parseLong((String) params.get("timestamp"));
                    }
                    String sign = (String) params.get("sign");
                    // The expected sign is StringUtil.MD5 of "1000", the timestamp in decimal, and
                    // a fixed key string, joined in that order. For example, a Double timestamp of
                    // 42.9 becomes 42, so the hashed text begins "100042".
                    String nSign = StringUtil.MD5("1000" + timestamp + "YOUR_SIGN_SECRET");
                    // A missing or mismatched sign returns "sign error" instead of the token. Only
                    // a matching sign returns NetBase.getToken().
                    if (sign == null || !sign.equals(nSign)) {
                        retValue = "sign error";
                        break;
                    }
                    retValue = NetBase.getToken();
                }
                break;
                case "getSource": {
                    ChannelUtil.isFromSchool();
                    // The page always receives "0" for this call.
                    retValue = "0";
                }
                break;
                case "openPay": {
                    try {
                        String value = (String) params.get("attach");
                        String attach = value;
                        // Nested JSON objects reach the map as JSONObject, because onJsPrompt
                        // stores raw JSONObject.get values. If fee or pay_level_id is missing,
                        // getInt throws JSONException; it is only printed and no pay screen opens.
                        JSONObject payLevel = (JSONObject) params.get("payLevelInfo");
                        if (payLevel != null) {
                            int fee = payLevel.getInt("fee");
                            // The fee is divided by 100 to get the money value. For example, a fee
                            // of 1990 gives 19.9f.
                            float money = ((float) fee) / 100f;
                            int pay_level_id = payLevel.getInt("pay_level_id");
                            String payTitle = "\u53cc\u52a8\u652f\u4ed8";
                            mOwner.AddFragment(R.id.actmain_fragments,
                                    PayFragment.newInstance(money, pay_level_id, attach, payTitle));
                        }
                        // Observes the LiveDataBus "bus_pay_result" channel for as long as
                        // mOwner's lifecycle allows. Each posted string is sent to the page as
                        // onPaySuc with key tdOrder. The observer is registered even when
                        // payLevelInfo is absent.
                        LiveDataBus.get().with("bus_pay_result", String.class)
                                .observe(mOwner, new Observer<String>() {
                                    @Override
                                    public void onChanged(String s) {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("tdOrder", s);
                                        callJs("onPaySuc", params, null);
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "pay": {
                    try {
                        // payOrder must carry prepayid, tdOrder and source. A missing key throws
                        // JSONException, which the catch below shows as a pay-failed tip built
                        // from the exception text.
                        JSONObject payOrder = (JSONObject) params.get("payOrder");
                        String wxKey = (String) params.get("wxKey");
                        String prepayid = payOrder.getString("prepayid");
                        // Final so the anonymous pay listener can capture it and report this order
                        // back to the page.
                        final String tdOrder = payOrder.getString("tdOrder");

                        int source = payOrder.getInt("source");
                        // The opensdk PayReq is built by WxUnit from the prepay id, a fixed
                        // partner id string and the page-supplied wxKey. PayUnit then sends it.
                        PayReq payReq = WxUnit.getInstance().getPayReq(prepayid, "YOUR_WX_PARTNER_ID", wxKey);
                        PayUnit.getInstance().wxPay(mContext, payReq);
                        PayUnit.getInstance().setOnPayListener(new OnPayListener() {
                            @Override
                            public void onSuccess(String data) {
                                // Only success notifies the page, through onPaySuc. Failure and
                                // cancel show tips only, and the page gets no callback.
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("tdOrder", tdOrder);
                                callJs("onPaySuc", params, null);
                                String text = mContext.getString(R.string.ixtetec_pay_success);
                                Tips.show(mContext, text);
                            }

                            @Override
                            public void onFail(String data) {
                                String format = mContext.getString(R.string.ixtetec_pay_failed);
                                String text = String.format(format, data);
                                Tips.show(mContext, text);
                            }

                            @Override
                            public void onCancel(String data) {
                                String text = mContext.getString(R.string.ixtetec_cancel_pay_by_user);
                                Tips.show(mContext, text);
                            }
                        });
                    } catch (JSONException e) {
                        String format = mContext.getString(R.string.ixtetec_pay_failed);
                        String text = String.format(format, e.toString());
                        Tips.show(mContext, text);
                    }
                }
                break;
                case "startSport": {
                    // The cast to int needs "type" to be a JSON integer. When "target" is absent,
                    // no sport starts. When present, it is wrapped in SportTarget and passed to
                    // SportHepler.startSport with a final argument of false.
                    int type = (int) params.get("type");
                    Object obj = params.get("target");
                    if (obj != null) {
                        JSONObject jsonObject = (JSONObject) obj;
                        SportTarget target = new SportTarget(jsonObject);
                        SportHepler.startSport(mContext, mOwner, type, target, false);
                    }
                }
                break;


            }

            // This string becomes the return value of the page's prompt() call, through
            // result.confirm in onJsPrompt.
            return retValue;
        }
    };

    public IxtetecWebView(Context context) {
        super(context);
    }

    public IxtetecWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Configures settings and installs both clients; it must be called once after construction.
     * JavaScript is enabled for the prompt bridge and for callJs. LOAD_NO_CACHE makes every load
     * skip the cache, and DOM storage is turned on for page scripts.
     */
    public void init() {
        WebSettings webSettings = getSettings();

        // 支持JS脚本
        webSettings.setJavaScriptEnabled(true);

        // 适配分辨率
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 支持缩放
        webSettings.setSupportZoom(true);

        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21. Compatibility mode lets an https page load
        // some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Skipped when setTDWebClient has already installed an outside client, so this built-in
        // client never overwrites it.
        if (null == mTDWebClient) {
            setWebViewClient(new WebViewClient() {
                // Per-client error flag. It is cleared at each page start and set by the legacy
                // onReceivedError. onPageFinished reads it, so a page that failed stays hidden
                // instead of being shown.
                boolean isLoadErr = false;

                /**
                 * 捕获页面中淘宝、天猫、京东协议的url，启动对应app
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith(SCHEME_JD)) {
                        jumpToJDApp(url);
                    } else if (url.startsWith(SCHEME_TAOBAO) || url.startsWith(SCHEME_TAOBAO_DETAIL) || url.startsWith(SCHEME_TMALL)) {
                        jumpToTaobaoApp(url);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtils.d(TAG, "onPageStarted: ----url:" + url);
                    isLoadErr = false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtils.d(TAG, "onPageFinished: ----url:" + url);
                    if (!isLoadErr) {
                        // Visibility is restored only here, so a view hidden by an error or an
                        // error title shows again only after a later page finishes cleanly.
                        view.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    // Hides the view and marks the load as failed so onPageFinished does not show
                    // it again. The WebResourceError overload below calls super, whose default
                    // forwards main-frame errors to this method.
                    view.setVisibility(GONE);
                    isLoadErr = true;
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                }
            });
        }

        // Installed every time init runs, even when an outside chrome client is set. This lets
        // bridge prompts be handled here before anything is delegated.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                String retValue = "";

                // Prompts without the bridge prefix go to mTDChromeClient if set, otherwise to the
                // default behaviour.
                if (!message.startsWith("callIxtetec:")) {
                    if (null != mTDChromeClient) {
                        return mTDChromeClient.onJsPrompt(view, url, message, defaultValue, result);
                    } else {
                        return super.onJsPrompt(view, url, message, defaultValue, result);
                    }
                }

                // For example, "callIxtetec:{"method":"openCourse","params":{"id":"7"}}" gives
                // method "openCourse" and the map {id="7"}, which getId turns into 7.
                String params = message.substring("callIxtetec:".length());

                String method;

                Map<String, Object> mapParams = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(params);

                    method = jsonObject.optString("method", "");

                    JSONObject jsonParam = jsonObject.optJSONObject("params");
                    if (jsonParam != null) {
                        Iterator<String> iterator = jsonParam.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();

                            // Values are stored as JSONObject.get returns them: nested objects as
                            // JSONObject, whole numbers as Integer (or Long beyond int range),
                            // decimals as Double, and JSON null as JSONObject.NULL. The switch
                            // cases cast from these types.
                            mapParams.put(key, jsonParam.get(key));
                        }
                    }

                    Log.d(TAG, "onJsPrompt: " + method);

                    // When the listener or mContext is null, nothing is dispatched and the page's
                    // prompt() receives "".
                    if (mJSCallListener != null && mContext != null)
                        retValue = mJSCallListener.onCall(method, mapParams);

                    // Returning true means this client owns the prompt, and confirm supplies the
                    // page's prompt() result.
                    result.confirm(retValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onProgressChanged(view, newProgress);
                } else {
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Below API 23, where onReceivedHttpError is not delivered, the title is searched
                // for status codes, "Error" and two Chinese error phrases, and a match hides the
                // view. The title is still passed on afterwards.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                        view.setVisibility(GONE);
                    }
                }

                if (null != mTDChromeClient) {
                    mTDChromeClient.onReceivedTitle(view, title);
                } else {
                    super.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onReceivedIcon(view, icon);
                } else {
                    super.onReceivedIcon(view, icon);
                }
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
                } else {
                    super.onReceivedTouchIconUrl(view, url, precomposed);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onShowCustomView(view, callback);
                } else {
                    super.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onHideCustomView();
                } else {
                    super.onHideCustomView();
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                } else {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onRequestFocus(view);
                } else {
                    super.onRequestFocus(view);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onCloseWindow(window);
                } else {
                    super.onCloseWindow(window);
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.onJsBeforeUnload(view, url, message, result);
                } else {
                    return super.onJsBeforeUnload(view, url, message, result);
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
                } else {
                    super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
                } else {
                    super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
                } else {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onGeolocationPermissionsHidePrompt();
                } else {
                    super.onGeolocationPermissionsHidePrompt();
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onPermissionRequest(request);
                } else {
                    super.onPermissionRequest(request);
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onPermissionRequestCanceled(request);
                } else {
                    super.onPermissionRequestCanceled(request);
                }
            }

            @Override
            public boolean onJsTimeout() {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.onJsTimeout();
                } else {
                    return super.onJsTimeout();
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.onConsoleMessage(message, lineNumber, sourceID);
                } else {
                    super.onConsoleMessage(message, lineNumber, sourceID);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.onConsoleMessage(consoleMessage);
                } else {
                    return super.onConsoleMessage(consoleMessage);
                }
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.getDefaultVideoPoster();
                } else {
                    return super.getDefaultVideoPoster();
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.getVideoLoadingProgressView();
                } else {
                    return super.getVideoLoadingProgressView();
                }
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                if (null != mTDChromeClient) {
                    mTDChromeClient.getVisitedHistory(callback);
                } else {
                    super.getVisitedHistory(callback);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.onJsAlert(view, url, message, result);
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (null != mTDChromeClient) {
                    return mTDChromeClient.onJsConfirm(view, url, message, result);
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            }
        });
    }

    /**
     * 跳转至淘宝
     *
     * @param url 商品详情 url 可以是协议，可以是http，
     */
    private void jumpToTaobaoApp(String url) {
        // Does nothing unless the PACKAGE_NAME_TAOBAO app is installed; checkPackageInstallState
        // otherwise shows a market dialog. Scheme links start from that package's launch intent.
        // Detail https links start from a blank intent pinned to a detail activity class in the
        // same package.
        if (checkPackageInstallState(PACKAGE_NAME_TAOBAO)) {
            Intent intent;
            if (url.startsWith(SCHEME_TAOBAO) || url.startsWith(SCHEME_TMALL)) {
                //启动天猫或者是淘宝app
                intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TAOBAO);
            } else {
                intent = new Intent();
            }
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri;
            String taobaoUri = "";
            // Both branches set the data to the unchanged url.
            if (url.startsWith(SCHEME_TMALL) || url.startsWith(SCHEME_TAOBAO)) {
                taobaoUri = url;
                uri = Uri.parse(taobaoUri);
            } else {
                //商品详情详情地址
                taobaoUri = url;
                uri = Uri.parse(taobaoUri);
            }
            intent.setData(uri);

            if (url.startsWith(SCHEME_TAOBAO_DETAIL)) {
                intent.setClassName(PACKAGE_NAME_TAOBAO, "com.taobao.tao.detail.activity.DetailActivity");
            }
            // setFlags replaces, rather than adds to, any flags the launch intent already carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转至京东
     */
    private void jumpToJDApp(String url) {
        // Sends an implicit ACTION_VIEW with the scheme url, so the system picks whichever app
        // handles that scheme, but only after the install check passes.
        if (checkPackageInstallState(PACKAGE_NAME_JD)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        }
    }

    /**
     * 检查第三方应用是否安装，未安装时提示前往应用市场安装
     */
    private boolean checkPackageInstallState(String packageName) {
        // A null or empty name returns false with no dialog. getApplicationInfo throws
        // NameNotFoundException when the package is absent.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            mContext.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            String appName = "";
            // Any package other than the two PACKAGE_NAME_TAOBAO / PACAGE_NAME_TMALL constants
            // gets the JD app name in the dialog text.
            if (packageName.equals(PACKAGE_NAME_TAOBAO) || packageName.equals(PACAGE_NAME_TMALL)) {
                appName = mContext.getResources().getString(R.string.ixtetec_taobao);
            } else {
                appName = mContext.getResources().getString(R.string.ixtetec_jd);
            }
            DialogConfirm.ShowDialog(mContext, String.format(mContext.getResources().getString(R.string.ixtetec_application_not_installed), appName),
                    String.format(mContext.getResources().getString(R.string.ixtetec_enter_stora_to_install_application), appName),
                    mContext.getResources().getString(R.string.ixtetec_install), mContext.getResources().getString(R.string.ixtetec_cancel),
                    0, new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            // Confirm opens a market details URI for the missing package. The
                            // method has already returned false by then, because the dialog does
                            // not block.
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(marketIntent);
                        }

                        @Override
                        public void OnCancel() {
                        }
                    });
            return false;
        }
    }

    public void setContext(FragmentActivity context) {
        mContext = context;
    }

    public void setOwner(IxtetecFragment f) {
        mOwner = f;
    }

    /**
     * Integer values are used directly and String values are parsed as int. Every other type gives
     * -1, such as Double or numbers beyond int range, which org.json yields as Long. For example,
     * "42" gives 42, "4x" gives -1 with a printed stack trace, and 12.0 gives -1.
     */
    private long getId(Object param) {
        if (param == null) {
            return -1;
        }

        int id = -1;
        if (param instanceof Integer) {
            id = (int) param;
        }

        if (param instanceof String) {
            try {
                id = Integer.parseInt((String) param);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    /**
     * Replaces the default dispatcher completely. Passing null makes onJsPrompt skip dispatch, so
     * every bridge call answers "".
     */
    public void setJSCallAndroidLinstener(JSCallAndroidLinstener listener) {
        mJSCallListener = listener;
    }

    /**
     * Installs the client at once and records it, so a later init keeps it. If called after init,
     * it replaces the built-in client, along with that client's error hiding and app-link routing.
     */
    public void setTDWebClient(WebViewClient client) {
        mTDWebClient = client;
        setWebViewClient(mTDWebClient);
    }

    /**
     * Only records the client. It receives callbacks only through the forwarding chrome client
     * that init installs, so it stays silent until init has run.
     */
    public void setTDChromeClient(WebChromeClient client) {
        mTDChromeClient = client;
    }

    /**
     * 页面返回json对象
     *
     * @param functionName 方法名
     * @param params       参数
     * @param callback     回调
     */
    public void callJs(String functionName, Map<String, Object> params, ValueCallback<String> callback) {
        // For example, callJs("onPaySuc", {tdOrder="A1"}, null) evaluates
        // callIxtetecJS('onPaySuc','{"tdOrder":"A1"}'), so the page receives the payload as a JSON
        // string. Inside evaluateJavascript, the javascript: prefix parses as a statement label
        // and does not change the call.
        JSONObject jsonObject = new JSONObject(params);
        evaluateJavascript("javascript:callIxtetecJS('"
                + functionName + "','" + jsonObject.toString() + "')", callback);
    }


    /**
     * Receives the bridge method name and its parameter map. The returned string is handed to
     * result.confirm as the page's prompt() result.
     */
    public interface JSCallAndroidLinstener {
        /**
         * JS调用Android
         */
        String onCall(String funcName, Map<String, Object> params);
    }

}
