/*
 * Displays a web page in an embedded WebView and, for article pages, a bar to like, collect and
 * comment on that article. onCreateView reads the arguments, binds the views and calls init, which
 * picks between the offline panel and loading the page. For articles, init also asks LogicSport
 * for the like and collect status, reports a read, and builds the comment dialog. Replies come
 * back through mSportListener and update two flags that the like and collect buttons read to
 * choose between adding and cancelling. File-upload requests from the page go through a permission
 * check and a system chooser, and the chooser's result returns in onActivityResult.
 */
package com.ixtetec.ixtetec.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.KeyBoardHelper;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.ProgressUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecWebView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a URL passed in arguments ("url", "title", "type") in a IxtetecWebView. Unless type is "1",
 * it also shows a like, collect and comment bar for the article whose id is in the URL's "b"
 * parameter.
 */
public class FragmentWeb extends IxtetecFragment {
    private String url;
    private String mTitle;
    /**
     * When "1", the comment bar is hidden and no article requests are sent; any other value,
     * including null, treats the page as an article.
     */
    private String type;
    private UIHead mViewHead;
    private IxtetecWebView mViewWeb;
    private ProgressBar mViewProgressBar;
    private View mViewNotWork;
    private TextView mViewNetWorkRefresh;

    private TextView mViewComment;
    private LinearLayout mLayoutComment;
    private View mViewCommentLine;
    private ImageView mViewGood;
    private ImageView mViewCollection;
    /**
     * Local copies of the article's like and collect state, set by the status reply and flipped
     * after each successful toggle; the click handlers read them to send add (1) or cancel (2).
     */
    private boolean likeFlag = false;
    private boolean collectionFlag = false;
    /**
     * Set from saved state; when true, the next time the fragment is shown the page reloads once
     * and the flag is cleared.
     */
    private boolean mIsNeedReload = false;

    //--------------- comment -----------------
    private DialogComment mDialogComment;
    /**
     * Parsed from the URL's "b" parameter and also passed to the comment dialog; stays 0 when the
     * parameter is missing or not a number.
     */
    private long articleId;

    /**
     * Pending chooser callback from the page, answered once and then cleared: with null when a
     * permission is refused, or with the chooser's result.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that onActivityResult matches to route the chooser's result to the pending
     * callback.
     */
    public final static int RESULT_CODE_FILE_CHOOSE = 1;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // 恢复Fragment状态
            mIsNeedReload = savedInstanceState.getBoolean("isNeedReload");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set before init, because the network check, LogicSport calls and comment
        // dialog all use it.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_web, null);
        KeyBoardHelper.getInstance(mContext).init();
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            mTitle = bundle.getString("title");
            type = bundle.getString("type");
        }
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.head);
        mViewWeb = mView.findViewById(R.id.view_web);
        mViewProgressBar = mView.findViewById(R.id.view_web_progressbar);
        mViewNotWork = mView.findViewById(R.id.view_not_network);
        mViewNetWorkRefresh = mView.findViewById(R.id.network_refresh_btn);

        mViewComment = mView.findViewById(R.id.view_comment);
        mLayoutComment = mView.findViewById(R.id.layout_comment);
        mViewCommentLine = mView.findViewById(R.id.line_comment);
        mViewGood = mView.findViewById(R.id.good);
        mViewCollection = mView.findViewById(R.id.collection);
    }

    private void init(){
        mViewHead.setOnClickButtonListener(OnHead);
        mViewNetWorkRefresh.setOnClickListener(OnRefresh);

        mViewComment.setOnClickListener(OnComment);
        mViewGood.setOnClickListener(OnGood);
        mViewCollection.setOnClickListener(OnCollection);

        mViewWeb.setOwner(this);
        mViewWeb.init();

        mViewHead.setTitle(mTitle);
        // True when the network type is 0, which this class treats as no connection: the offline
        // panel is shown and nothing loads until the refresh button finds a connection.
        boolean isNetWork = Network.checkNetWorkType(mContext) == 0;
        mViewNotWork.setVisibility(isNetWork ? View.VISIBLE : View.GONE);
        mViewProgressBar.setVisibility(isNetWork ? View.GONE : View.VISIBLE);
        mViewWeb.setVisibility(isNetWork ? View.GONE : View.VISIBLE);

        if ("1".equals(type)) {
            mLayoutComment.setVisibility(View.GONE);
            mViewCommentLine.setVisibility(View.GONE);
        } else {
            articleId = 0;
            // getParamsFromUrl returns null when "b" is absent, and Long.parseLong(null) also
            // throws NumberFormatException, so a missing id and a non-numeric id both leave
            // articleId at 0.
            try {
                articleId = Long.parseLong(getParamsFromUrl("b"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The listener is registered before the two requests are sent so that their replies
            // reach it; onDestroy removes it.
            LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
            LogicMgr.Get(LogicSport.class).SendGetUserArticleStatus(articleId);
            LogicMgr.Get(LogicSport.class).SendAddArcicleReadNum(articleId);
        }
        mViewWeb.setContext(mContext);
        // The dialog hides the comment bar while it is shown: OnComment hides the bar before
        // opening it, and endCommentText brings it back. setCommentText keeps an unsent draft
        // visible in the bar, or restores the placeholder text when the draft is empty.
        mDialogComment = new DialogComment(mContext, articleId, new DialogComment.OnCommentListener() {
            @Override
            public void setCommentText(String commentText) {
                if (commentText != null && commentText.length() > 0) {
                    mViewComment.setText(commentText);
                } else {
                    mViewComment.setText(R.string.ixtetec_edit_comment);
                }
            }

            @Override
            public void endCommentText() {
                mLayoutComment.setVisibility(View.VISIBLE);
                mViewCommentLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSendCommentFinish() {
                // Reloading makes the new comment appear on the page, and the current scroll
                // position is restored afterwards.
                reloadAndScrollTo();
            }
        });
        initWeb();
        // Loads only when connected; otherwise OnRefresh calls goWeb once a connection is found.
        if (!isNetWork) {
            goWeb();
        }
    }

    private void initWeb() {
        // pauseTimers, called in onPause and when hidden, pauses JavaScript timers for every
        // WebView in the process, so timers are resumed here before any page loads.
        mViewWeb.resumeTimers();
        mViewWeb.setTDChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressUtil.setProgressWithAnim(mViewProgressBar, newProgress);
            }

            //监听webview的title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title is used only when no "title" argument was passed; once set,
                // titles from later navigation are ignored.
                if (mTitle == null) {
                    mTitle = title;
                    mViewHead.setTitle(mTitle);
                }
            }

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept in a field so the permission result, and later
                // onActivityResult, can answer it.
                mUploadCallbackAboveL = filePathCallback;
                PermissionUtils.requestCameraAndStoragePermission(mContext, (data) -> {
                    // If any permission is refused, the request ends: the page's callback receives
                    // null and is cleared, and no chooser opens.
                    for (boolean isAgree : data) {
                        if (!isAgree) {
                            Tips.show(mContext, "权限获取失败");
                            if (mUploadCallbackAboveL != null) {
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            }
                            return;
                        }
                    }
                    openImageChooserActivity();
                });
                // Returning true tells the WebView that this fragment handles the request and will
                // answer the callback.
                return true;
            }
        });
    }

    private void goWeb() {
        mViewWeb.loadUrl(url);
        LogUtils.d("webUrl", "url=" + url);
    }

    private void reloadAndScrollTo() {
        // The scroll offset is captured before reload because reload resets it. It is restored
        // after a fixed 1000 ms delay, and skipped if onDestroy has already set mViewWeb to null.
        int scrollY = mViewWeb.getScrollY();
        mViewWeb.reload();
        new Handler().postDelayed(() -> {
            if (mViewWeb != null) {
                mViewWeb.scrollTo(mViewWeb.getScrollX(), scrollY);
            }
        }, 1000);
    }

    /**
     * @see: 打开系统文件选择器，从系统应用中选择文件
     */
    private void openImageChooserActivity() {
        // The main choice is picking an image from the media store, with camera capture offered as
        // an extra initial option; the result comes back under RESULT_CODE_FILE_CHOOSE.
        Intent i = new Intent(Intent.ACTION_CHOOSER);
        i.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getTakePhotoIntent()});

        Intent contentIntent = new Intent(Intent.ACTION_PICK, null);
        contentIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        i.putExtra(Intent.EXTRA_INTENT, contentIntent);
        startActivityForResult(Intent.createChooser(i, "Chooser"), RESULT_CODE_FILE_CHOOSE);
    }

    /**
     * @see: 获取拍照的Intent
     */
    private Intent getTakePhotoIntent() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is set on this intent, so parseResult's camera branch finds the photo from
        // the returned intent.
        takePhotoIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return takePhotoIntent;
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetUserArticleStatus(int errorCode, String msg, String isLike, String isCollection) {
            // A non-zero error code leaves icons and flags unchanged; any value other than the
            // exact string "true" counts as not liked or not collected.
            if (errorCode == 0) {
                if (isLike.equals("true")) {
                    mViewGood.setImageResource(R.drawable.icon_good2);
                    likeFlag = true;
                } else {
                    mViewGood.setImageResource(R.drawable.icon_good);
                    likeFlag = false;
                }
                if (isCollection.equals("true")) {
                    mViewCollection.setImageResource(R.drawable.icon_collection2);
                    collectionFlag = true;
                } else {
                    mViewCollection.setImageResource(R.drawable.icon_collection);
                    collectionFlag = false;
                }
            }
        }

        @Override
        public void OnGoodArticle(int errorCode, String msg) {
            if (errorCode == 0) {
                // The reply carries no new state, so success is taken to mean the opposite of the
                // local flag and toggles it; a failure leaves the flag and icon as they were.
                if (!likeFlag) {
                    Tips.show(mContext, "点赞成功");
                    mViewGood.setImageResource(R.drawable.icon_good2);
                    likeFlag = true;
                } else {
                    Tips.show(mContext, "取消点赞");
                    mViewGood.setImageResource(R.drawable.icon_good);
                    likeFlag = false;
                }
            } else {
                Tips.show(mContext, "操作失败");
            }
        }

        @Override
        public void OnCollectionArticle(int errorCode, String msg) {
            if (errorCode == 0) {
                if (!collectionFlag) {
                    Tips.show(mContext, "收藏成功");
                    mViewCollection.setImageResource(R.drawable.icon_collection2);
                    collectionFlag = true;
                } else {
                    Tips.show(mContext, "取消收藏");
                    mViewCollection.setImageResource(R.drawable.icon_collection);
                    collectionFlag = false;
                }
            } else {
                Tips.show(mContext, "操作失败");
            }
        }
    };

    /**
     * @see: 返回键监听，如果是WebView能够返回，则交由WebView处理
     */
    @Override
    public boolean handleBackPress() {
        // Returns true when the press was used to go back in web history, and false to let the
        // caller handle it.
        if (mViewWeb.canGoBack()) {
            mViewWeb.goBack();
            return true;
        }
        return false;
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            // Goes back in web history first, and leaves the fragment only when there is no
            // history left.
            if (mViewWeb.canGoBack()) {
                mViewWeb.goBack();
            } else {
                goBack(false);
            }
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    private IxtetecOnMultiClickListener OnRefresh = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Still offline: the panel stays and nothing happens. Otherwise the panel is swapped
            // for the progress bar and WebView, and the page loads.
            if (Network.checkNetWorkType(mContext) == 0) {
                return;
            }
            mViewNotWork.setVisibility(View.GONE);
            mViewProgressBar.setVisibility(View.VISIBLE);
            mViewWeb.setVisibility(View.VISIBLE);
            goWeb();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The null check is needed because onDestroy clears mViewWeb.
        if (mViewWeb != null) {
            mViewWeb.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mViewWeb != null) {
            mViewWeb.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        Loading.destroyActivity(mContext);
        // The listener is removed before the views are torn down, so later LogicSport replies no
        // longer reach this fragment.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDestroy();
        if (mViewWeb != null) {
            mViewWeb.removeAllViews();
            mViewWeb.destroy();
            // Clearing the field makes the delayed scroll restore and later lifecycle callbacks
            // skip the destroyed view.
            mViewWeb = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the keyboard helper is re-initialised, timers resume, and a restored
        // page reloads once. When hidden, the helper is torn down and timers pause.
        if (!hidden) {
            KeyBoardHelper.getInstance(mContext).init();
            if (mViewWeb != null) {
                mViewWeb.resumeTimers();
                if (mIsNeedReload) {
                    mViewWeb.reload();
                    mIsNeedReload = false;
                }
            }
        } else {
            KeyBoardHelper.onDestroy();
            if (mViewWeb != null) {
                mViewWeb.pauseTimers();
            }
        }
    }

    @Override
    public void onDestroyView() {
        KeyBoardHelper.onDestroy();
        super.onDestroyView();
    }

    private IxtetecOnMultiClickListener OnComment = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mLayoutComment.setVisibility(View.GONE);
            mViewCommentLine.setVisibility(View.GONE);
            mDialogComment.show(mContext.getSupportFragmentManager(), "comment");
        }
    };

    private IxtetecOnMultiClickListener OnGood = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            LogUtils.d(TAG, "click good");
            // Sends 1 to like, or 2 to cancel an existing like, chosen from likeFlag; the icon
            // changes only when OnGoodArticle reports success.
            if (!likeFlag) {
                LogUtils.d(TAG, "send good");
                LogicMgr.Get(LogicSport.class).SendGoodArticle(articleId, 1);
            } else {
                LogUtils.d(TAG, "cancle good");
                LogicMgr.Get(LogicSport.class).SendGoodArticle(articleId, 2);
            }
        }
    };

    private IxtetecOnMultiClickListener OnCollection = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            LogUtils.d(TAG, "click collection");
            // Sends 1 to collect, or 2 to cancel, chosen from collectionFlag; the icon changes
            // only in OnCollectionArticle.
            if (!collectionFlag) {
                LogicMgr.Get(LogicSport.class).SendCollectionArticle(articleId, 1);
            } else {
                LogicMgr.Get(LogicSport.class).SendCollectionArticle(articleId, 2);
            }
        }
    };

    /**
     * 获取url参数
     * 使用正则表达式，在?或&符号后面或者#号后面
     */
    public String getParamsFromUrl(String parameter) {
        // The regex needs a trailing "&", so one is appended to let a parameter at the end still
        // match. For "page?b=42&c=7" and "b", the text becomes "page?b=42&c=7&" and the match is
        // "?b=42&".
        String urlWithEnd = url + "&";
        // Matches the name after "?" or "&", with an optional "#"; the value may hold only letters
        // and digits, so "b=4-2" does not match and null is returned.
        String targetGetRegex = "(\\?|&){1}#{0,1}" + parameter + "=[a-zA-Z0-9]*(&{1})";
        Pattern patternGet = Pattern.compile(targetGetRegex);
        Matcher matcherGet = patternGet.matcher(urlWithEnd);
        if (matcherGet.find()) {
            // For the match "?b=42&", splitting on "=" gives "42&", and removing "&" leaves "42".
            return matcherGet.group(0).split("=")[1].replace("&", "");
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存状态值，当Fragment重建时在onCreateView(…)或者onViewStateRestored(...)方法里面可以获取这些值
        outState.putBoolean("isNeedReload", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Nothing is pending, so the result is ignored.
        if (null == mUploadMessage && null == mUploadCallbackAboveL) return;

        if (requestCode == RESULT_CODE_FILE_CHOOSE && null != mUploadCallbackAboveL) {
            // parseResult returns null on cancel, which still answers the page and clears the
            // callback.
            Uri [] results = parseResult(resultCode, intent);
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * @see: 图片选择/拍摄获取Uri
     */
    private Uri[] parseResult(int resultCode, Intent data) {
        Uri[] results = null;
        // Tried in order: several items in ClipData, then a single data URI, then the camera path.
        // A result that is not RESULT_OK, or a null intent, yields null.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                } else if (dataString != null && !dataString.isEmpty()) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    // camera
                    String photoPath = ImageUtils.getPhotoPath(getContext(), data);
                    File imageFile = new File(photoPath);
                    Uri imageData = Uri.fromFile(imageFile);
                    // From API 24, file: URIs passed to other apps throw FileUriExposedException,
                    // so a content URI is built through FileProvider, using the package name plus
                    // ".fileprovider" as the authority.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri photoUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", imageFile);
                        results = new Uri[]{photoUri};
                    } else {
                        results = new Uri[]{imageData};
                    }
                }
            }
        }
        return results;
    }
}
