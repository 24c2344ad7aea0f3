/*
 * Shows a web page given by the intent's url extra, with an optional title, a progress bar and a
 * no-network view with a retry button. Unless the type extra is "1", it also shows a comment bar.
 * The article id is parsed from the url's b parameter, LogicSport is asked for the like and
 * collection status and to count a read, and its listener callbacks update the two icons and the
 * flags that decide whether the next tap sends an add or a cancel. A comment dialog hides the bar
 * while open, and after a comment is sent the page reloads and scrolls back to where it was.
 */
package com.ixtetec.ixtetec.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.KeyBoardHelper;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.ProgressUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogComment;
import com.ixtetec.ixtetec.view.FragmentActionRecord2;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebActivity extends BaseActivity {

    private static final String TAG = "===WebActivity";

    private IxtetecWebView mViewWeb;

    private ProgressBar mViewProgressBar;

    /**
     *
     * 没有网络时的界面
     */
    private View mViewNotWork;

    private TextView mViewNetWorkRefresh;

    private UIHead mViewHead;
    /**
     * 进入文章页面的网址
     */
    private String url;

    /**
     * 进入文章页面的标题
     */
    private String mTitle;

    private TextView mViewComment;

    private LinearLayout mLayoutComment;

    private View mViewCommentLine;

    private ImageView mViewGood;

    private ImageView mViewCollection;

    private DialogComment mDialogComment;

    private Context mContext;

    /**
     * 为"1"时不显示评论栏
     */
    private String type;

    /** 文章id，取自url参数b */
    private long articleId;
    /**
     * Mirrors the server state: set from OnGetUserArticleStatus and flipped in OnGoodArticle on
     * success; OnGood reads it to choose action 1 or 2.
     */
    private boolean likeFlag = false;
    private boolean collectionFlag = false;

    /**
     * Registered in init only when the comment bar is shown, and removed in onDestroy; status
     * values count as set only when they equal the string "true".
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener(){

        @Override
        public void OnGetUserArticleStatus(int type, String msg, String isLike, String isCollection) {
            // 0 is the success code; any other value leaves icons and flags unchanged.
            if(type == 0){
                if(isLike.equals("true")){
                    mViewGood.setImageResource(R.drawable.icon_good2);
                    likeFlag = true;
                }else{
                    mViewGood.setImageResource(R.drawable.icon_good);
                    likeFlag = false;
                }

                if(isCollection.equals("true")){
                    mViewCollection.setImageResource(R.drawable.icon_collection2);
                    collectionFlag = true;
                }else{
                    mViewCollection.setImageResource(R.drawable.icon_collection);
                    collectionFlag = false;
                }
            }
        }

        @Override
        public void OnGoodArticle(int type, String msg) {
            if(type == 0){
                // The flag still holds the state from before the request, so false means this
                // reply confirms a like: flag false, OnGood sends action 1, success here shows the
                // filled icon and sets the flag true.
                if(likeFlag == false){
                    Tips.show(mContext,"点赞成功");
                    mViewGood.setImageResource(R.drawable.icon_good2);
                    likeFlag = true;
                }else{
                    Tips.show(mContext,"取消点赞");
                    mViewGood.setImageResource(R.drawable.icon_good);
                    likeFlag = false;
                }
            }else{
                // On failure the flag and icon stay as they were, so the next tap repeats the same
                // request.
                Tips.show(mContext,"操作失败");
            }
        }

        @Override
        public void OnCollectionArticle(int type, String msg) {
            if(type == 0){
                // Same scheme as likes: the pre-request flag tells whether the reply confirms
                // adding or removing the collection.
                if(collectionFlag == false){
                    Tips.show(mContext,"收藏成功");
                    mViewCollection.setImageResource(R.drawable.icon_collection2);
                    collectionFlag = true;
                }else{
                    Tips.show(mContext,"取消收藏");
                    mViewCollection.setImageResource(R.drawable.icon_collection);
                    collectionFlag = false;
                }
            }else{
                Tips.show(mContext,"操作失败");
            }
        }
    };

    //解决有可能出现的，系统根据系统字体大小来调整APP字体大小的问题
    @Override
    public Resources getResources() {
        // Same font-scale reset as on other screens: defaults are reapplied on every resource
        // lookup.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtetec_activity_web);
        DisplayUtils.initScreen(this);
        //设置全屏沉浸式、状态栏字体颜色
        StatusUtils.setFullToStatusBar(this);
        StatusUtils.setStatusFontColor(this,true);
        KeyBoardHelper.getInstance(this).init();
        mContext = this;
        // Extras may be absent; url, mTitle and type then stay null, and a null type means the
        // comment bar is shown.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            url = data.getString("url");
            mTitle = data.getString("title");
            type = data.getString("type");
        }
        // findView must run before init, which uses every view it looks up.
        findView();
        init();
    }

    private void findView() {
        mViewHead = (UIHead)findViewById(R.id.head);
        mViewWeb = (IxtetecWebView)findViewById(R.id.view_web);
        mViewProgressBar = (ProgressBar)findViewById(R.id.view_web_progressbar);
        mViewNotWork = findViewById(R.id.view_not_network);
        mViewNetWorkRefresh = (TextView)findViewById(R.id.network_refresh_btn);
        mViewComment = (TextView)findViewById(R.id.view_comment);
        mLayoutComment = (LinearLayout)findViewById(R.id.layout_comment);
        mViewCommentLine = findViewById(R.id.line_comment);
        mViewGood = (ImageView)findViewById(R.id.good);
        mViewCollection = (ImageView)findViewById(R.id.collection);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewNetWorkRefresh.setOnClickListener(OnRefresh);
        mViewComment.setOnClickListener(OnComment);
        mViewGood.setOnClickListener(OnGood);
        mViewCollection.setOnClickListener(OnCollection);

        mViewWeb.init();

        mViewHead.setTitle(mTitle);
        // A network type of 0 means offline: the error view is shown, the web view and progress
        // bar are hidden, and goWeb is skipped until refresh succeeds.
        boolean isNotWork = (Network.checkNetWorkType(mContext) == 0);
        mViewNotWork.setVisibility(isNotWork ? View.VISIBLE : View.GONE);
        mViewProgressBar.setVisibility(isNotWork ? View.GONE : View.VISIBLE);
        mViewWeb.setVisibility(isNotWork ? View.GONE : View.VISIBLE);

        if("1".equals(type)){
            mLayoutComment.setVisibility(View.GONE);
            mViewCommentLine.setVisibility(View.GONE);
        }else{
            // Stays 0 when b is missing or not numeric: getParamsFromUrl then returns null, and
            // Long.parseLong(null) throws NumberFormatException, caught below; "b=12a" also
            // matches the pattern but fails here, giving 0.
            articleId = 0;
            try {
                articleId = Long.parseLong(getParamsFromUrl("b"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            /***************添加监听*********************/
            LogicMgr.Get(LogicSport.class).AddListener(mSportListener,getClass().getName());
            /*********获取文章的状态（收藏、点赞）*****************************/
            LogicMgr.Get(LogicSport.class).SendGetUserArticleStatus(articleId);
            /***************文章阅读量+1******************************/
            LogicMgr.Get(LogicSport.class).SendAddArcicleReadNum(articleId);
        }

        mViewWeb.setContext(this);
        // The dialog is built even when the comment bar is hidden, then with articleId 0.
        mDialogComment = new DialogComment(mContext, articleId, new DialogComment.OnCommentListener() {
            @Override
            public void setCommentText(String commentText) {
                // An empty or null draft falls back to the placeholder text.
                if (commentText != null && commentText.length() > 0) {
                    mViewComment.setText(commentText);
                } else {
                    mViewComment.setText(R.string.ixtetec_edit_comment);
                }
            }

            @Override
            public void endCommentText() {
                // Restores the bar that OnComment hid when the dialog opened.
                mLayoutComment.setVisibility(View.VISIBLE);
                mViewCommentLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSendCommentFinish() {
                reloadAndScrollTo();
            }
        });
        initWeb();
        if (!isNotWork) {
            goWeb();
        }
    }

    /**
     * Slides the fragment in and adds it to the back stack under its class name so back pops it;
     * commitAllowingStateLoss is needed because onRestart calls this before onStart, while saved
     * state may still be in effect, where plain commit would throw.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.ixtetec_fragment_slide_right_in, R.anim.ixtetec_fragment_slide_left_out,
                R.anim.ixtetec_fragment_slide_left_in, R.anim.ixtetec_fragment_slide_right_out);
        transaction.add(R.id.actmain_fragments, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    private UIHead.OnClickButtonListener OnHead = new  UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            // Header back behaves like the back key: web history first, then finish.
            if (mViewWeb.canGoBack()) {
                mViewWeb.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnRefresh = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            // While still offline the tap does nothing and the error view stays.
            if (Network.checkNetWorkType(mContext) == 0) {
                return;
            }
            mViewNotWork.setVisibility(View.GONE);
            mViewProgressBar.setVisibility(View.VISIBLE);
            mViewWeb.setVisibility(View.VISIBLE);
            goWeb();
        }
    };


    private void initWeb() {
        // Pairs with pauseTimers in onPause and resumeTimers in onResume.
        mViewWeb.resumeTimers();
        mViewWeb.setTDChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress update animates the bar to the new value.
                ProgressUtil.setProgressWithAnim(mViewProgressBar, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title is used only when no title extra was given; once set, later
                // page titles are ignored.
                if (mTitle == null) {
                    mTitle = title;
                    mViewHead.setTitle(mTitle);
                }
            }
        });
    }

    /**
     * 跳转到网页
     */
    private void goWeb() {
        // Loads the url field as given, which is null when the intent carried no extras.
        mViewWeb.loadUrl(url);
        LogUtils.d("webUrl", "url="+url);
    }

    private IxtetecOnMultiClickListener OnComment = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            // The bar stays hidden until the dialog calls endCommentText.
            mLayoutComment.setVisibility(View.GONE);
            mViewCommentLine.setVisibility(View.GONE);
            mDialogComment.show(getSupportFragmentManager(), "comment");
        }
    };

    private IxtetecOnMultiClickListener OnGood = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            LogUtils.d(TAG,"click good");
            // Action 1 adds a like and 2 removes it; the flag changes only when the reply arrives,
            // so taps made before it send the same code again.
            if(likeFlag == false) {
                LogUtils.d(TAG,"send good");
                LogicMgr.Get(LogicSport.class).SendGoodArticle(articleId,1);

            }else{
                LogUtils.d(TAG,"cancle good");
                LogicMgr.Get(LogicSport.class).SendGoodArticle(articleId,2);
            }
        }
    };

    private IxtetecOnMultiClickListener OnCollection = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            LogUtils.d(TAG,"click collection");
            if(collectionFlag == false) {
                LogicMgr.Get(LogicSport.class).SendCollectionArticle(articleId,1);
            }else{
                LogicMgr.Get(LogicSport.class).SendCollectionArticle(articleId,2);
            }
        }
    };

    /**
     * 使用对应的webview评论，评论完成刷新该页面
     */
    private void reloadAndScrollTo() {
        // The scroll offset is captured before reload and restored after a fixed 1000 ms delay, by
        // which the page is expected to be laid out; the null check covers the activity being
        // destroyed in between.
        final int dy = mViewWeb.getScrollY();
        mViewWeb.reload();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mViewWeb != null) {
                    mViewWeb.scrollTo(mViewWeb.getScrollX(), dy);
                }
            }
        }, 1000);// 1 秒
    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history; only when there is none does the activity finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewWeb.canGoBack()) {
                mViewWeb.goBack();
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Loading.destroyActivity(this);
        // Removing the listener stops LogicSport callbacks from touching this destroyed screen's
        // views.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDestroy();
        // The web view is destroyed after super.onDestroy and set to null, which the delayed
        // scroll, onResume and onPause null checks rely on.
        if(mViewWeb != null) {
            mViewWeb.removeAllViews();
            mViewWeb.destroy();
            mViewWeb = null;
        }
        if (CrashApplication.mIsOpenLeak) {
            CrashApplication.getRefWatcher(this).watch(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An updateId other than -1 marks a pending record; on returning to this screen
        // FragmentActionRecord2 is shown for that id with clear set to true.
        if (SportActionData.updateId != -1 ) {
            FragmentActionRecord2 fragment = new FragmentActionRecord2();
            Bundle data = new Bundle();
            data.putLong("dataId", SportActionData.updateId);
            data.putBoolean("clear", true);
            fragment.setArguments(data);
            addFragment(fragment);
        }
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("WebActivity");
        // Null after onDestroy, so timers are touched only while the web view exists.
        if (mViewWeb != null) {
            mViewWeb.resumeTimers();
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("WebActivity");
        if (mViewWeb != null) {
            mViewWeb.pauseTimers();
        }
        super.onPause();
    }

    public String getParamsFromUrl(String keyStr){
        // Matches "?" or "&", an optional "#", the key, "=", only letters and digits, then "&";
        // values holding other characters such as "-" or "%" give no match and null, and the key
        // is inserted into the regex unescaped.
        String matchs = "(\\?|&){1}#{0,1}"+keyStr+"=[a-zA-Z0-9]*(&{1})";
        // The pattern needs a closing &, so one is appended to a copy to let the last parameter
        // match as well; the field url that goWeb loads is left as it is.
        String urlWithEnd = url + "&";
        Pattern pt = Pattern.compile(matchs);
        Matcher mc = pt.matcher(urlWithEnd);
        // Returns on the first match: for "a?c=1&b=42" the copy "a?c=1&b=42&" yields "&b=42&", the
        // part after "=" is "42&", and removing "&" gives "42".
        while(mc.find()) {
            String sTep = mc.group(0);
            String values = sTep.split("=")[1];
            values = values.replace("&","");
            return values;
        }
        return null;
    }
}
