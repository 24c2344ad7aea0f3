/*
 * Shows one exercise action as a page with its looping demo video or still image, its titles, and
 * lists of steps, breathing, feel, mistakes and illustrated details, then leads the user into
 * training. The action is read from LogicSport by the id in the arguments; if it is not loaded
 * yet, it is requested and mSportListener fills the page when the response names this id. Pressing
 * the bottom button works out which media files are not cached, then starts training, downloads
 * them with a progress bar, or first asks the user, depending on the network type. Downloads run
 * one file at a time, and the cancel flag and current request are shared between the button, the
 * download chain and onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.TrainActivity;
import com.ixtetec.ixtetec.http.AsyncDownloadFileTask;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecVideoPlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Setup runs in two steps: onCreateView binds views, and init, 300 ms later, attaches listeners,
 * creates the player and fills the page. Most listeners touch fields that are only set by then.
 */
public class FragmentHotAction extends IxtetecFragment{
    private RelativeLayout mViewHead;
    private View mViewLine;
    private IxtetecScrollView mViewScroll;
    private ImageView mViewBack;
    private TextView mViewTitle;
    private TextView mViewTitle2;
    private RelativeLayout mViewVideoRoot;
    private SurfaceView mViewSurface;
    private IxtetecVideoPlay mVideoPlay;

    private LinearLayout mViewDescStep;
    private LinearLayout mViewDescBreathing;
    private LinearLayout mViewDescFeel;
    private LinearLayout mViewDescMistakes;
    private LinearLayout mViewDescDetails;

    private RelativeLayout mViewBottom;
    private TextView mViewBottomBtn;
    private RelativeLayout mViewDownload;
    private TextView mViewDownTitle;
    private ProgressBar mViewPro;
    private ImageView mViewCancelDownload;
    private ImageView mViewShare;

    /**
     * Null until LogicSport can return the action; every method that reads it checks for null
     * first or is reached only after such a check.
     */
    private ActionData mAction = null;
    /**
     * Stays -1 when the fragment was built without arguments; getInstance always supplies one.
     */
    private int mActionId = -1;
    /**
     * Chooses the StartTrain path: true opens TrainActivity directly, false first pushes
     * FragmentActionTarget.
     */
    private boolean mHasTarget = false;

    /**
     * Checked at each step of the download chain so a late progress or completion callback from a
     * cancelled transfer does nothing. DownloadVideo resets it to false before a new chain starts.
     */
    private boolean mIsCancelDownload = false;

    /**
     * The transfer now in flight, kept so CancelDown can pause it. It is cleared when the chain
     * ends, fails or is cancelled.
     */
    private AsyncDownloadFileTask mCurRequest = null;

    /**
     * Ignores failed responses, empty id lists and lists that do not contain this page's id.
     * Otherwise it re-reads the action from LogicSport and redraws the whole page through
     * LoadAction.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetAction(int errorID, String error, String log, ArrayList<Integer> actionIds) {
            if(errorID != 0 || actionIds.size() < 1) return;
            if(actionIds.indexOf(mActionId) == -1) return;

            mAction = LogicMgr.Get(LogicSport.class).GetAction(mActionId);
            LoadAction();
        }
    };

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    /**
     * Builds the list of uncached media and their total size, then branches on
     * Network.checkNetWorkType. Type 0 starts training only if every file is already in FileUtils'
     * cache, and otherwise offers the wireless settings. Type 1 downloads at once. Any other type
     * asks before downloading. With nothing to fetch it trains straight away.
     */
    private IxtetecOnMultiClickListener OnGo = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(mAction == null) return;

            Map<String, Float> videos = new HashMap<>();
            float videoSize = GetDownloadSize(videos);
            if(!videos.isEmpty()){
                int netWorkType = Network.checkNetWorkType(mContext);
                if(netWorkType == 0){
                    boolean allcache = true;
                    for(String url : videos.keySet()){
                        // Relative paths are turned into full OSS URLs so they match the keys the
                        // cache was stored under.
                        if(!StringUtil.isNetUrl(url)){
                            url = AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(),
                                    url, null);
                        }
                        String checkUrl = url;
                        // The query part, such as a signed parameter, is cut off so the same file
                        // is found whatever its query string. For example, "a/b.mp4?x=1" is looked
                        // up as "a/b.mp4".
                        if(url.contains("?")){
                            checkUrl = url.split("[?]")[0];
                        }
                        byte[] data = FileUtils.GetCacheData(mContext, checkUrl);
                        if(data == null){
                            allcache = false;
                            break;
                        }
                    }
                    if(allcache){
                        StartTrain();
                    }else{
                        OpenNetwork();
                    }
                }
                else if(netWorkType == 1){
                    DownloadVideo(videoSize, videos);
                }
                else{
                    DownloadNoWifi(videoSize, videos);
                }
            }else{
                StartTrain();
            }
        }
    };

    private IxtetecOnMultiClickListener OnCancelDownload = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            CancelDown();
        }
    };

    /**
     * Fades the header in while the video area scrolls away under it.
     */
    private IxtetecScrollView.OnScrollChangedListener OnScroll = new IxtetecScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecScrollView scrollView) {

        }

        @Override
        public void onScrollChanged(IxtetecScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
            // Alpha is the scroll offset as a fraction of the distance at which the video's bottom
            // reaches the header's bottom. For example, with a 600 px surface and a 100 px header,
            // scrollY 250 gives 0.5. The result is then clamped to 0..1.
            float alpha = (float)scrollY / (float)(mViewSurface.getHeight() - mViewHead.getHeight());
            if(alpha < 0.0f) alpha = 0.0f;
            if(alpha > 1.0f) alpha = 1.0f;
            setHeadAlpha(alpha);
        }

        @Override
        public void onScrollEnd(IxtetecScrollView scrollView) {

        }
    };

    /**
     * Builds the fragment with its arguments in a Bundle so they survive recreation; onCreateView
     * reads them back under the same keys.
     */
    public static FragmentHotAction getInstance(int actionId, boolean hasTarget){
        FragmentHotAction fragmentHotAction = new FragmentHotAction();

        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        bundle.putBoolean("hasTarget", hasTarget);
        fragmentHotAction.setArguments(bundle);

        return fragmentHotAction;
    }

    /**
     * Each time the fragment is shown again, the status bar text is set back to this page's style,
     * since another page may have changed it.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    /**
     * The view is inflated without a parent, so layout params from the root XML attributes are not
     * tied to the container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_hot_action, null);

        Bundle bundle = getArguments();
        if(bundle != null){
            mHasTarget = bundle.getBoolean("hasTarget");
            mActionId = bundle.getInt("actionId");
            // Uses the cached action if there is one; otherwise a fetch is sent, and the result
            // arrives through mSportListener once init has registered it.
            mAction = LogicMgr.Get(LogicSport.class).GetAction(mActionId);
            if(mAction == null){
                LogicMgr.Get(LogicSport.class).SendGetAction(mActionId);
            }
        }

        StatusUtils.setStatusFontColor(mContext, true);
        findView();
        mView.postDelayed(new Runnable() {
            public void run() {
                // Skips init if the view was destroyed during the 300 ms delay, which would
                // otherwise touch views of a dead page.
                if(getView() == null) return;
                init();
            }
        }, 300);
        return mView;
    }

    private void findView(){
        mViewHead = mView.findViewById(R.id.view_head);
        mViewLine = mView.findViewById(R.id.view_head_line);
        mViewBack = mView.findViewById(R.id.view_back);
        mViewShare = mView.findViewById(R.id.view_share);
        mViewTitle = mView.findViewById(R.id.view_title);
        mViewTitle2 = mView.findViewById(R.id.actionone_title);
        mViewVideoRoot = mView.findViewById(R.id.actionone_video_root);
        mViewSurface = mView.findViewById(R.id.actionone_video);
        mViewScroll = mView.findViewById(R.id.actionone_scroll);
        mViewDescStep = mView.findViewById(R.id.actionone_step);
        mViewDescBreathing = mView.findViewById(R.id.actionone_breathing);
        mViewDescFeel = mView.findViewById(R.id.actionone_feel);
        mViewDescMistakes = mView.findViewById(R.id.actionone_mistakes);
        mViewDescDetails = mView.findViewById(R.id.actionone_details);
        mViewBottom = mView.findViewById(R.id.actionone_bottom);
        mViewBottomBtn = mView.findViewById(R.id.course_actionone_page);
        mViewDownload = mView.findViewById(R.id.actionone_download);
        mViewDownTitle = mView.findViewById(R.id.actionone_download_title);
        mViewPro = mView.findViewById(R.id.actionone_download_pro);
        mViewCancelDownload = mView.findViewById(R.id.actionone_download_cancel);

        // Gives the video area a 16:9 shape from the screen width, using integer arithmetic. For
        // example, a width of 1080 gives 9720 / 16 = 607 px.
        mViewVideoRoot.getLayoutParams().height = DisplayUtils.screenWidth * 9 / 16;
        mViewSurface.getLayoutParams().height = DisplayUtils.screenWidth * 9 / 16;
    }

    private void init(){
        mViewBack.setOnClickListener(OnBack);
        mViewBottomBtn.setOnClickListener(OnGo);
        mViewScroll.setOnScrollChangedListener(OnScroll);
        mViewCancelDownload.setOnClickListener(OnCancelDownload);

        DisplayUtils.initHeadH(mViewHead);
        // The header starts fully transparent over the video and only shows as OnScroll raises
        // alpha.
        setHeadAlpha(0.0f);
        mViewHead.setVisibility(View.VISIBLE);

        // The player draws into mViewSurface both for video and for the still-image fallback in
        // LoadAction.
        mVideoPlay = new IxtetecVideoPlay(mContext, mViewSurface, true);
        mVideoPlay.SetListener(new IxtetecVideoPlay.Listener() {
            public void onStateChange(final int nStartState) {

            }
            public void onLoadProgress(int percent) {

            }
            public void onPlayProgress(int frame) {

            }
            public void onPrepared(int width) {

            }
            // Restarts the clip on completion, so the demo video loops for as long as the page is
            // open.
            public void onCompletion() {
                if(mVideoPlay != null){
                    mVideoPlay.Replay();
                }
            }
            public void onFail(String error){

            }
        });

        // Reads the action again, because the fetch sent in onCreateView may have finished during
        // the delay, before mSportListener was registered.
        if(mAction == null){
            mAction = LogicMgr.Get(LogicSport.class).GetAction(mActionId);
        }
        LoadAction();

        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
    }

    /**
     * Blends the back icon and title from white at alpha 0 to the dark text colour at alpha 1,
     * using that colour's red channel as a grey level. For example, a red of 51 at alpha 0.5 gives
     * 51 + 204 × 0.5 = 153.
     */
    public void setHeadAlpha(float alpha) {
        mViewLine.setAlpha(alpha);
        mViewTitle.setAlpha(alpha);
        mViewHead.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
        int basecolor = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        // The compound assignment truncates the float result back to int.
        basecolor += (255 - basecolor) * (1.0f - alpha);
        mViewBack.setColorFilter(Color.rgb(basecolor, basecolor, basecolor));
        mViewTitle.setTextColor(Color.rgb(basecolor, basecolor, basecolor));
    }

    /**
     * Redraws the whole page from mAction and can be called more than once, so it stops any
     * playing video and clears every description list before filling them again.
     */
    private void LoadAction(){
        if(mAction == null) return;

        mViewTitle.setText(mAction.title);
        mViewTitle2.setText(mAction.title);

        if(mVideoPlay != null){
            mVideoPlay.Stop();
        }

        // Only actions with a video show the bottom train button. Otherwise the button is hidden
        // and the action image is drawn on the player surface in its place.
        if(mAction.videoUrl != null && !mAction.videoUrl.equals("")){
            mViewBottom.setVisibility(View.VISIBLE);
            VolleyHttp.loadFile(mAction.videoUrl, new VolleyHttp.FileCallBack() {
                @Override
                public void progress(float progress) {

                }

                @Override
                public void back(String path) {
                    if(path == null) return;

                    final String tmpPath = path;
                    // Play and Start wait 300 ms and reuse the player only if it still exists,
                    // since the download callback can arrive at any point in the page's life.
                    mViewSurface.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewSurface.setVisibility(View.VISIBLE);
                            if(mVideoPlay != null){
                                mVideoPlay.Play(tmpPath);
                                mVideoPlay.Start(0);
                            }
                        }
                    }, 300);
                }
            });
        }else{
            mViewBottom.setVisibility(View.GONE);
            VolleyHttp.loadFile(mAction.img, new VolleyHttp.FileCallBack() {
                @Override
                public void progress(float progress) {

                }

                @Override
                public void back(String path) {
                    if(path == null) return;

                    // A file that cannot be decoded as an image leaves the area as it is.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if(bitmap == null) return;

                    final Bitmap showBitmap = bitmap;
                    mViewSurface.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewSurface.setVisibility(View.VISIBLE);
                            mVideoPlay.SetBitmap(showBitmap);
                        }
                    }, 300);
                }
            });
        }

        mViewDescStep.removeAllViews();
        mViewDescBreathing.removeAllViews();
        mViewDescFeel.removeAllViews();
        mViewDescMistakes.removeAllViews();
        mViewDescDetails.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        String[] steps;
        // Text is split on CRLF when the text contains one, otherwise on LF, and each line becomes
        // one item. An empty string still yields a single empty item, because split returns one
        // empty element.
        if(mAction.step.contains("\r\n")){
            steps = mAction.step.split("\r\n");
        }
        else{
            steps = mAction.step.split("\n");
        }
        for(String tmpStep : steps){
            View descItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView textItem = descItem.findViewById(R.id.action_desc_item_contect);
            textItem.setText(tmpStep);
            mViewDescStep.addView(descItem);
        }

        String[] breathings;
        if(mAction.breathing.contains("\r\n")){
            breathings = mAction.breathing.split("\r\n");
        }
        else{
            breathings = mAction.breathing.split("\n");
        }
        for(String tmpBreathing : breathings){
            View descItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView textItem = descItem.findViewById(R.id.action_desc_item_contect);
            textItem.setText(tmpBreathing);
            mViewDescBreathing.addView(descItem);
        }

        String[] descFeel;
        if(mAction.feel.contains("\r\n")){
            descFeel = mAction.feel.split("\r\n");
        }
        else{
            descFeel = mAction.feel.split("\n");
        }
        for(String tmpFeel : descFeel){
            View descItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView textItem = descItem.findViewById(R.id.action_desc_item_contect);
            textItem.setText(tmpFeel);
            mViewDescFeel.addView(descItem);
        }

        if(mAction.feelImg != null && !mAction.feelImg.isEmpty()){
            View descFeelImg = inflater.inflate(R.layout.ixtetec_ui_action_desc_feelimg, null);
            LinearLayout feelImgRoot = descFeelImg.findViewById(R.id.action_desc_feelimg_content);

            for(final String feelImg : mAction.feelImg){
                View feelImgItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_feelimg_item, null);
                final IxtetecImageView feelImgImg = feelImgItem.findViewById(R.id.action_desc_feelimg_item_img);
                feelImgRoot.addView(feelImgItem);

                feelImgImg.setImageBitmap(null);
                // Each image load is posted to run on a later turn of the message loop, after its
                // item has been added to the list, and the image is cleared first so a reused view
                // shows nothing until the new one arrives.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        VolleyHttp.loadImage(feelImgImg, feelImg);
                    }
                });
            }

            mViewDescFeel.addView(descFeelImg);
        }

        String[] mistakes;
        if(mAction.mistakes.contains("\r\n")){
            mistakes = mAction.mistakes.split("\r\n");
        }
        else{
            mistakes = mAction.mistakes.split("\n");
        }
        for(String tmpMistakes : mistakes){
            View descItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView textItem = descItem.findViewById(R.id.action_desc_item_contect);
            textItem.setText(tmpMistakes);
            mViewDescMistakes.addView(descItem);
        }

        // Each detail becomes a card with a rounded image and numbered lines. For example, the
        // first line "Keep back straight" is shown as "1.Keep back straight".
        if(mAction.details != null && !mAction.details.isEmpty()){
            View descDetail = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed, null);
            LinearLayout detailContent = descDetail.findViewById(R.id.action_desc_detailed_content);
            for(ActionData.Detail detail : mAction.details){
                View detailItem = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed_item, null);
                IxtetecRoundRelativeLayout detailImgBg = detailItem.findViewById(R.id.action_desc_detailed_item_img_bg);
                final IxtetecImageView detailImg = detailItem.findViewById(R.id.action_desc_detailed_item_img);
                LinearLayout detailTextRoot = detailItem.findViewById(R.id.action_desc_detailed_item_text_root);
                for(int i = 0; i < detail.desc.size(); ++i){
                    View detailItemText = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed_item_text, null);
                    TextView detailTextText = detailItemText.findViewById(R.id.action_desc_detailed_item_text);
                    detailTextText.setText(String.format(Locale.getDefault(), "%d.%s", i + 1, detail.desc.get(i)));
                    detailTextRoot.addView(detailItemText);
                }

                detailImgBg.setRadius(10.0f, 10.0f, 10.0f, 10.0f);
                final String url = detail.img;
                detailImg.setImageBitmap(null);
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        VolleyHttp.loadImage(detailImg, url);
                    }
                });
                detailContent.addView(detailItem);
            }
            mViewDescDetails.addView(descDetail);
        }
    }

    /**
     * Stops the video while the hosting activity is stopped and restarts it from position 0 when
     * the activity starts again.
     */
    @Override
    public void OnActivityStopped(){
        super.OnActivityStopped();
        if(mVideoPlay != null){
            mVideoPlay.Stop();
        }
    }

    @Override
    public void OnActivityStarted(){
        super.OnActivityStarted();
        if(mVideoPlay != null){
            mVideoPlay.Start(0);
        }
    }

    /**
     * With a target already chosen, it opens TrainActivity with type 2 and company 2 when the
     * action has a time target above 0, otherwise company 1. Without a target, it pushes
     * FragmentActionTarget for this action into the main fragment container.
     */
    private void StartTrain(){
        if(mHasTarget){
            int company;
            if(mAction.timeTarget > 0){
                company = 2;
            }else{
                company = 1;
            }
            Intent intent = new Intent(mContext, TrainActivity.class);
            intent.putExtra("id", mAction.actionId);
            intent.putExtra("type", 2);
            intent.putExtra("company", company);
            mContext.startActivity(intent);
        }else{
            FragmentActionTarget target = new FragmentActionTarget();
            Bundle bundle = new Bundle();
            bundle.putInt("id", mAction.actionId);
            target.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, target);
        }
    }

    /**
     * Pauses the transfer in flight, sets the flag that stops the rest of the chain, and swaps the
     * progress bar back for the button. The download chain also calls it on success and failure to
     * restore the bottom bar, and onDestroyView calls it when the page closes.
     */
    private void CancelDown(){
        mIsCancelDownload = true;
        if(mCurRequest != null){
            mCurRequest.pauseDownload();
            mCurRequest = null;
        }
        mViewDownload.setVisibility(View.INVISIBLE);
        mViewBottomBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Fills videos with each media URL not yet in VolleyHttp's file cache, keyed to its size, and
     * returns the sum of those sizes. Empty URLs are skipped. A voice URL equal to the video URL
     * is counted once, because of the map lookup. A null action gives 0 and an empty map.
     */
    private float GetDownloadSize(Map<String, Float> videos){
        if(mAction == null) return 0.0f;
        float size = 0.0f;
        if(!mAction.videoUrl.equals("")){
            if(videos.get(mAction.videoUrl) == null){
                if(!VolleyHttp.isFileCache(mAction.videoUrl)){
                    size += mAction.videoSize;
                    videos.put(mAction.videoUrl, (float)mAction.videoSize);
                }
            }
        }
        if(!mAction.titleVoiceUrl.equals("")){
            if(videos.get(mAction.titleVoiceUrl) == null){
                if(!VolleyHttp.isFileCache(mAction.titleVoiceUrl)){
                    size += mAction.titleVoiceSize;
                    videos.put(mAction.titleVoiceUrl, (float)mAction.titleVoiceSize);
                }
            }
        }

        return size;
    }

    /**
     * Sizes are divided by 1024 before being shown with an MB suffix, so 2048 is shown as
     * "0MB/2.00MB" at the start. Clearing the cancel flag here lets a chain run again after an
     * earlier cancel.
     */
    private void DownloadVideo(final float sizeAll, final Map<String, Float> videos){
        mViewBottomBtn.setVisibility(View.INVISIBLE);
        mViewDownload.setVisibility(View.VISIBLE);
        mViewPro.setProgress(0);
        mViewDownTitle.setText(String.format(Locale.getDefault(), "0MB/%.2fMB", sizeAll / 1024.0f));

        mIsCancelDownload = false;
        DownloadOneVideo(videos.keySet().iterator(), videos, 0.0f, sizeAll);
    }

    /**
     * Downloads the files in the map one after another through the shared iterator. sizeDown
     * carries the total size of the files already finished. When the iterator is empty, the bar is
     * reset and training starts.
     */
    private void DownloadOneVideo(final Iterator it, final Map<String, Float> videos, final float sizeDown, final float sizeAll){
        if(mIsCancelDownload){
            return;
        }
        if(it.hasNext()){
            final String url = (String)it.next();
            mCurRequest = VolleyHttp.loadFile(url, new VolleyHttp.FileCallBack() {
                @Override
                public void progress(float progress) {
                    if(mIsCancelDownload){
                        return;
                    }
                    // Progress is the finished sizes plus this file's share. For example, with
                    // sizeDown 1024, a 1024 file at 0.5 and sizeAll 2048, downsize is 1536, shown
                    // as "1.50MB/2.00MB", and the bar is 75 when its max is 100.
                    float downsize = sizeDown + videos.get(url) * progress;
                    mViewDownTitle.setText(String.format(Locale.getDefault(), "%.2fMB/%.2fMB", downsize / 1024.0f, sizeAll / 1024.0f));
                    int value = (int) (mViewPro.getMax() * downsize / sizeAll);
                    if(value > 100) value = 100;
                    if(value < 0) value = 0;
                    mViewPro.setProgress(value);
                }

                @Override
                public void back(String path) {
                    LogUtils.d("======DownloadCourse", "path:" + path + "; url:" + url);
                    // A null path means the file failed. The user is told, and the chain stops, so
                    // training is not started with media missing.
                    if(path == null){
                        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_downnowifi_fail));
                        mCurRequest = null;
                        CancelDown();
                        return;
                    }
                    if(mIsCancelDownload){
                        return;
                    }
                    final float downsize = sizeDown + videos.get(url);
                    mViewDownTitle.setText(String.format(Locale.getDefault(), "%.2fMB/%.2fMB", downsize / 1024.0f, sizeAll / 1024.0f));
                    int value = (int) (mViewPro.getMax() * downsize / sizeAll);
                    if(value > 100) value = 100;
                    if(value < 0) value = 0;
                    mViewPro.setProgress(value);

                    // The next file is started on a later turn of the message loop rather than
                    // from inside this file's callback.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DownloadOneVideo(it, videos, downsize, sizeAll);
                        }
                    }, 0);
                }
            });
        }else{
            mCurRequest = null;
            CancelDown();
            StartTrain();
        }
    }

    /**
     * Shown when the network check returns 0 and some media is not cached. Confirm opens the
     * system wireless settings and dismisses the dialog; the user has to press the button again
     * afterwards.
     */
    private void OpenNetwork(){
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_opennetwork, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        TextView cancelText = dialogView.findViewById(R.id.dialogbottom_cancel);
        cancelText.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirmText = dialogView.findViewById(R.id.dialogbottom_confirm);
        confirmText.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks before downloading on any network type other than 0 and 1. The dialog text from the
     * layout is used as a format string and filled with the total size in MB, and confirm starts
     * the same download chain as type 1.
     */
    private void DownloadNoWifi(final float sizeAll, final Map<String, Float> videos){
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_downloadnowifi, null);
        TextView contectText = dialogView.findViewById(R.id.diadownnowifi_con);
        contectText.setText(String.format(contectText.getText().toString(), sizeAll / 1024.0f));
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        TextView cancelText = dialogView.findViewById(R.id.dialogbottom_cancel);
        cancelText.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirmText = dialogView.findViewById(R.id.dialogbottom_confirm);
        confirmText.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DownloadVideo(sizeAll, videos);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Unregisters from LogicSport and cancels any transfer before the views go away, so no
     * callback updates a destroyed view.
     */
    public void onDestroyView() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        CancelDown();
        super.onDestroyView();
    }
}
