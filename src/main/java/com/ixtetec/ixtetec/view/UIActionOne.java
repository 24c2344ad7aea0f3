/*
 * Displays one exercise action as a full-screen layout: its title, a looping video or a still
 * image in a 16:9 area, and description sections built from the action's text fields, feel images
 * and numbered detail items. Refresh(id) fetches the action from LogicSport through LogicMgr and
 * fills the view; each async file load captures the action it was started for and drops its result
 * if mAction has changed since. The start button collects the video and voice files not yet cached
 * and, depending on network type, starts training, offers to open network settings, downloads
 * directly, or asks for confirmation first. Downloads run one file at a time off an iterator,
 * updating the progress bar and size text, and finish by opening FragmentActionTarget with the
 * action id. Hiding stops playback and any download, then either lets a FragmentBodyAction owner
 * hide this view or slides it down itself.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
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
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecVideoPlay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class UIActionOne extends IxtetecRelativeLayout {
    private RelativeLayout mViewRoot;
    private TextView mViewTitle;
    private ImageView mViewBack;
    private RelativeLayout mViewVideoRoot;
    private SurfaceView mViewSurface;
    private ScrollView mViewScroll;
    private LinearLayout mViewDescStep;
    private LinearLayout mViewDescBreathing;
    private LinearLayout mViewDescFeel;
    private LinearLayout mViewDescMistakes;
    private LinearLayout mViewDescDetails;
    private RelativeLayout mViewBottom;
    private TextView mViewBottomBtn;

    /**
     * Download panel that is shown in place of the start button while files download; CancelDown
     * and DownloadVideo always toggle the two in opposite directions.
     */
    private RelativeLayout mViewDownload;
    private TextView mViewDownTitle;
    private ProgressBar mViewPro;
    private ImageView mViewCancelDownload;

    /**
     * Action id given to Refresh; StartTrain passes it on to the training fragment under the key
     * "id".
     */
    private int mId;
    private IxtetecVideoPlay mVideoPlay;
    /**
     * Action currently shown; null before the first successful load or when GetAction finds
     * nothing, in which case the start button does nothing. Async callbacks compare their captured
     * action against this reference to detect stale results.
     */
    private ActionData mAction = null;

    /**
     * Set by CancelDown and cleared by DownloadVideo; checked before each step of the download
     * chain and in its callbacks so a cancelled chain stops at the next step.
     */
    private boolean mIsCancelDownload = false;
    /**
     * In-flight file download, paused by CancelDown; cleared before CancelDown on completion or
     * failure so a finished request is not paused.
     */
    private AsyncDownloadFileTask mCurRequest = null;

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            OnHide();
        }
    };

    private IxtetecOnMultiClickListener OnStart = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if(mAction == null)
                return;

            // Keys are file urls or storage paths and values their sizes; GetDownloadSize puts in
            // only files that are not yet cached, so an empty map means everything is local.
            Map<String, Float> Videos = new HashMap<>();
            float size = GetDownloadSize(Videos);
            if(!Videos.isEmpty()) {
                int type = Network.checkNetWorkType(mContext);
                // 0: no network, 1: wifi, otherwise: mobile data
                if(type == 0) {
                    boolean download = true;
                    for(String v : Videos.keySet()) {
                        String url = StringUtil.isNetUrl(v) ? v : AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), v, null);
                        byte[] data = FileUtils.GetCacheData(mContext, url.contains("?") ? url.split("[?]")[0] : url);
                        if(data == null) {
                            download = false;
                            break;
                        }
                    }

                    // Any file missing from the cache sends the user to the network settings
                    // dialog instead of starting.
                    if(download)
                        StartTrain();
                    else
                        OpenNetwork();
                }else
                if(type == 1)
                    DownloadVideo(size, Videos);
                else {
                    // On mobile data the download is not started until the user confirms it in a
                    // dialog that shows its size.
                    DownloadNoWifi(size, Videos);
                }
            } else
                StartTrain();
        }
    };

    /**
     * The layout must be inflated and added before findView, and findView must run before init,
     * since init attaches listeners to the views it finds.
     */
    public UIActionOne(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_one, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewRoot = (RelativeLayout)mView.findViewById(R.id.actionone_root);
        mViewTitle = (TextView)mView.findViewById(R.id.actionone_title);
        mViewBack = (ImageView)mView.findViewById(R.id.actionone_back);
        mViewVideoRoot = (RelativeLayout)mView.findViewById(R.id.actionone_video_root);
        mViewSurface = (SurfaceView)mView.findViewById(R.id.actionone_video);
        mViewScroll = (ScrollView)mView.findViewById(R.id.actionone_scroll);
        mViewDescStep = (LinearLayout)mView.findViewById(R.id.actionone_step);
        mViewDescBreathing = (LinearLayout)mView.findViewById(R.id.actionone_breathing);
        mViewDescFeel = (LinearLayout)mView.findViewById(R.id.actionone_feel);
        mViewDescMistakes = (LinearLayout)mView.findViewById(R.id.actionone_mistakes);
        mViewDescDetails = (LinearLayout)mView.findViewById(R.id.actionone_details);
        mViewBottom = (RelativeLayout)mView.findViewById(R.id.actionone_bottom);
        mViewBottomBtn = (TextView)mView.findViewById(R.id.course_actionone_page);

        mViewDownload = (RelativeLayout)mView.findViewById(R.id.actionone_download);
        mViewDownTitle = (TextView)mView.findViewById(R.id.actionone_download_title);
        mViewPro = (ProgressBar)mView.findViewById(R.id.actionone_download_pro);
        mViewCancelDownload = (ImageView)mView.findViewById(R.id.actionone_download_cancel);

        // Height is 9/16 of the screen width; multiplying first keeps integer division from
        // truncating 9/16 to zero, so a 1080 pixel wide screen gives 607.
        mViewVideoRoot.getLayoutParams().height = DisplayUtils.screenWidth * 9/16;
        mViewSurface.getLayoutParams().height = DisplayUtils.screenWidth * 9/16;
    }

    private void init() {
        mViewBack.setOnClickListener(OnBack);
        mViewBottomBtn.setOnClickListener(OnStart);
        mViewCancelDownload.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                CancelDown();
            }
        });
        ((RelativeLayout.LayoutParams)mViewBack.getLayoutParams()).topMargin = DisplayUtils.statusBarHeight;

        mVideoPlay = new IxtetecVideoPlay(mContext, mViewSurface, true);
        mVideoPlay.SetListener(new IxtetecVideoPlay.Listener() {
            @Override
            public void onPrepared(int duration) {

            }

            @Override
            public void onPlayProgress(int progress) {

            }

            @Override
            public void onLoadProgress(int progress) {

            }

            @Override
            public void onCompletion() {
                // Restarting on completion makes the action video loop until it is stopped.
                mVideoPlay.Replay();
            }

            @Override
            public void onStateChange(int state) {

            }

            @Override
            public void onFail(String err) {

            }
        });
    }

    /**
     * Remembers the id and reloads content; safe to call again while earlier loads are pending, as
     * their callbacks check mAction.
     */
    public void Refresh(int id) {
        mId = id;
        LoadAction();
    }

    public void HideAction() {
        // Slides the view down by the full screen height over 200 ms; the delayed runnable uses
        // the same 200 ms so hiding happens after the slide, and it resets the scroll so the next
        // action opens at the top.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, DisplayUtils.screenHeight);
        animation.setDuration(200);
        startAnimation(animation);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ScrollTop();
                setVisibility(View.INVISIBLE);
                mViewSurface.setVisibility(View.INVISIBLE);
            }
        }, 200);
    }

    public void ScrollTop() {
        mViewScroll.scrollTo(0, 0);
    }

    private void LoadAction() {
        mAction = LogicMgr.Get(LogicSport.class).GetAction(mId);
        if(mAction == null)
            return;

        // The surface may have been hidden by HideAction, so it is shown again for each load.
        mViewSurface.setVisibility(View.VISIBLE);

        mViewTitle.setText(mAction.title);

        // Stops whatever the previous action was playing before new media is loaded.
        if(mVideoPlay != null)
            mVideoPlay.Stop();

        // An action without a video has no start button; its image is shown on the surface
        // instead.
        if(mAction.videoUrl == null || mAction.videoUrl.equals("")) {
            mViewBottom.setVisibility(View.GONE);

            // Captured so a late image result for an earlier action is not drawn over the current
            // one.
            final ActionData shown = mAction;
            VolleyHttp.loadFile(mAction.img, new VolleyHttp.FileCallBack() {
                @Override
                public void back(String path) {
                    if(path == null)
                        return;

                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if(bitmap == null)
                        return;

                    // Draws after a 300 ms delay and only if this action is still the current one.
                    mViewSurface.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(shown != mAction)
                                return;
                            mViewSurface.setVisibility(View.VISIBLE);
                            mVideoPlay.SetBitmap(bitmap);
                        }
                    }, 300);
                }

                @Override
                public void progress(float proc) {

                }
            });
        }else {
            // With a video the start button is shown and the file is played from position 0 once
            // loaded, looping through onCompletion.
            mViewBottom.setVisibility(View.VISIBLE);

            final ActionData action = mAction;
            VolleyHttp.loadFile(mAction.videoUrl, new VolleyHttp.FileCallBack() {
                @Override
                public void back(final String path) {
                    if(path == null)
                        return;

                    mViewSurface.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(action != mAction)
                                return;
                            mVideoPlay.Play(path);
                            mVideoPlay.Start(0);
                        }
                    }, 300);
                }

                @Override
                public void progress(float proc) {

                }
            });
        }

        // Descriptions are rebuilt for every load, independent of media loading.
        LoadDesc(mAction);
    }

    /**
     * Rebuilds all five description containers; they are emptied first so repeated loads do not
     * stack items. Each text field yields one inflated row per CRLF-separated line.
     */
    private void LoadDesc(ActionData action) {
        if(action == null)
            return;

        mViewDescStep.removeAllViews();
        mViewDescBreathing.removeAllViews();
        mViewDescFeel.removeAllViews();
        mViewDescMistakes.removeAllViews();
        mViewDescDetails.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // A field without CRLF gives a single row, and an empty string still gives one empty row,
        // since split returns one empty element.
        String[] stepDescs = action.step.split("\r\n");
        for(String text : stepDescs) {
            View v = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView c = v.findViewById(R.id.action_desc_item_contect);
            c.setText(text);

            mViewDescStep.addView(v);
        }

        String[] breathingDescs = action.breathing.split("\r\n");
        for(String text : breathingDescs) {
            View v = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView c = v.findViewById(R.id.action_desc_item_contect);
            c.setText(text);

            mViewDescBreathing.addView(v);
        }

        String[] feelDescs = action.feel.split("\r\n");
        for(String text : feelDescs) {
            View v = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView c = (TextView) v.findViewById(R.id.action_desc_item_contect);
            c.setText(text);

            mViewDescFeel.addView(v);
        }

        // Feel images are optional and are appended after the feel text rows in the same
        // container.
        if(action.feelImg != null && !action.feelImg.isEmpty()) {
            View view = inflater.inflate(R.layout.ixtetec_ui_action_desc_feelimg, null);
            LinearLayout root = (LinearLayout) view.findViewById(R.id.action_desc_feelimg_content);

            for(final String imgPath : action.feelImg) {
                View item = inflater.inflate(R.layout.ixtetec_ui_action_desc_feelimg_item, null);
                final IxtetecImageView img = (IxtetecImageView) item.findViewById(R.id.action_desc_feelimg_item_img);
                root.addView(item);

                // Clears any bitmap first; the load is posted so it runs after the item has been
                // added and laid out.
                img.setImageBitmap(null);
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        VolleyHttp.loadImage(img, imgPath);
                    }
                });
            }

            mViewDescFeel.addView(view);
        }

        String[] mistakesDescs = action.mistakes.split("\r\n");
        for(String text : mistakesDescs) {
            View v = inflater.inflate(R.layout.ixtetec_ui_action_desc_item, null);
            TextView c = (TextView) v.findViewById(R.id.action_desc_item_contect);
            c.setText(text);

            mViewDescMistakes.addView(v);
        }

        // Details are optional; each detail gets a rounded image and its own numbered list of text
        // lines.
        if(action.details != null && !action.details.isEmpty()) {
            View view = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed, null);
            LinearLayout root = (LinearLayout) view.findViewById(R.id.action_desc_detailed_content);

            for(final ActionData.Detail detail : action.details) {
                View item = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed_item, null);
                final IxtetecRoundRelativeLayout imgBg = (IxtetecRoundRelativeLayout) item.findViewById(R.id.action_desc_detailed_item_img_bg);
                final IxtetecImageView img = (IxtetecImageView) item.findViewById(R.id.action_desc_detailed_item_img);
                LinearLayout text = (LinearLayout) item.findViewById(R.id.action_desc_detailed_item_text_root);

                // The counter is advanced inside the format call: ++t numbers from 1 and get(t-1)
                // reads the matching entry, so ["a","b"] becomes "1.a" and "2.b".
                for(int t = 0; t < detail.desc.size();) {
                    View v = inflater.inflate(R.layout.ixtetec_ui_action_desc_detailed_item_text, null);
                    TextView c = (TextView) v.findViewById(R.id.action_desc_detailed_item_text);
                    c.setText(String.format(Locale.getDefault(), "%d.%s", ++t, detail.desc.get(t-1)));

                    text.addView(v);
                }

                // Rounds all four corners of the image background by 10.
                imgBg.setRadius(10, 10, 10, 10);
                final String url = detail.img;
                img.setImageBitmap(null);
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        VolleyHttp.loadImage(img, url);
                    }
                });

                root.addView(item);
            }

            mViewDescDetails.addView(view);
        }
    }

    /**
     * Opens the training screen for mId in the owner's actmain_fragments container; reached from
     * the start button directly, after a cache check, or at the end of a download chain.
     */
    private void StartTrain() {
        FragmentActionTarget fragment = new FragmentActionTarget();

        Bundle bundle = new Bundle();
        bundle.putInt("id", mId);
        fragment.setArguments(bundle);

        mOwner.AddFragment(R.id.actmain_fragments, fragment);
    }

    /**
     * Used both to cancel and, after a finished or failed chain, just to restore the start button;
     * setting the flag makes any pending callback or queued step of DownloadOneVideo return.
     */
    private void CancelDown() {
        mIsCancelDownload = true;
        if(mCurRequest != null) {
            mCurRequest.pauseDownload();
            mCurRequest = null;
        }

        mViewDownload.setVisibility(View.INVISIBLE);
        mViewBottomBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Sums the sizes of the action video and title voice that are non-empty, not already in the
     * map and not cached, recording each in the map. Sizes are later divided by 1024 and shown
     * with an MB suffix, so a 2048 video and a 512 voice give 2560, shown as "2.50MB".
     */
    private float GetDownloadSize(Map<String, Float> Videos) {
        if(mAction == null)
            return 0;

        float size = 0;
        if(!mAction.videoUrl.equals("") &&
                Videos.get(mAction.videoUrl) == null && !VolleyHttp.isFileCache(mAction.videoUrl)) {
            size += mAction.videoSize;
            Videos.put(mAction.videoUrl, (float)mAction.videoSize);
        }

        if(!mAction.titleVoiceUrl.equals("") &&
                Videos.get(mAction.titleVoiceUrl) == null && !VolleyHttp.isFileCache(mAction.titleVoiceUrl)) {
            size += mAction.titleVoiceSize;
            Videos.put(mAction.titleVoiceUrl, (float)mAction.titleVoiceSize);
        }

        return size;
    }

    /**
     * Swaps the start button for the progress panel, resets progress and the cancel flag, then
     * downloads the map's files in key order starting from 0 done.
     */
    private void DownloadVideo(float size, final Map<String, Float> Videos) {
        mViewBottomBtn.setVisibility(View.INVISIBLE);
        mViewDownload.setVisibility(View.VISIBLE);
        mViewPro.setProgress(0);
        mViewDownTitle.setText(String.format(Locale.getDefault(),"0MB/%.2fMB", size/1024));

        mIsCancelDownload = false;
        DownloadOneVideo(Videos.keySet().iterator(), Videos, 0, size);
    }

    /**
     * Downloads the iterator's next file, then schedules itself for the following one, carrying
     * the size completed so far in curSize. When the iterator is exhausted it restores the button
     * and starts training.
     */
    private void DownloadOneVideo(final Iterator it, final Map<String, Float> Videos, final float curSize, final float allSize) {
        if(mIsCancelDownload)
            return;

        if(it.hasNext()) {
            final String url = (String)it.next();
            mCurRequest = VolleyHttp.loadFile(url, new VolleyHttp.FileCallBack() {
                @Override
                public void back(String path) {
                    LogUtils.d("======DownloadCourse", "path:" + path + "; url:" + url);
                    // A null path means the download failed, which ends the whole chain after a
                    // tip.
                    if(path == null) {
                        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_downnowifi_fail));
                        mCurRequest = null;
                        CancelDown();
                        return;
                    }
                    
                    if(mIsCancelDownload)
                        return;

                    // Adds this file's full size to the finished total; with 2048 done, a 512 file
                    // and 2560 overall, size becomes 2560 and progress reaches the bar's maximum,
                    // clamped to 0..100.
                    final float size = curSize + Videos.get(url);
                    mViewDownTitle.setText(String.format(Locale.getDefault(),"%.2fMB/%.2fMB", size/1024, allSize/1024));
                    int proc = (int) (mViewPro.getMax() * size / allSize);
                    if(proc > 100)
                        proc = 100;
                    else 
                        if(proc < 0)
                            proc = 0;

                    mViewPro.setProgress(proc);

                    // Posting the next step, even with no delay, runs it as a new message rather
                    // than inside this callback.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DownloadOneVideo(it, Videos, size, allSize);
                        }
                    }, 0);
                }

                @Override
                public void progress(float proc) {
                    if(mIsCancelDownload)
                        return;

                    // proc is the fraction of the current file received; with 2048 done, a 512
                    // file at 0.5 gives 2304, shown as "2.25MB/2.50MB", and progress 90 on a bar
                    // with maximum 100.
                    float size = curSize + Videos.get(url) * proc;
                    mViewDownTitle.setText(String.format(Locale.getDefault(),"%.2fMB/%.2fMB", size/1024, allSize/1024));
                    proc = size * mViewPro.getMax() / allSize;
                    proc = proc > 100 ? 100 : proc < 0 ? 0 : proc;
                    mViewPro.setProgress((int)proc);
                }
            });
        } else {
            // Cleared before CancelDown so the finished request is not paused.
            mCurRequest = null;
            CancelDown();

            StartTrain();
        }
    }

    /**
     * Shown only when offline with files missing from the cache; confirming opens the system
     * wireless settings through an intent action string, and cancelling just dismisses.
     */
    private void OpenNetwork() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_opennetwork, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        //取消
        TextView cancel = dialogView.findViewById(R.id.dialogbottom_cancel);
        cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
              @Override
              public void onMultiClick(View view) {
                  dialog.dismiss();
              }
        });
        //确认
        TextView confirm = dialogView.findViewById(R.id.dialogbottom_confirm);
        confirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                mContext.startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void DownloadNoWifi(final float size, final Map<String, Float> Videos) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_downloadnowifi, null);
        TextView content = (TextView)dialogView.findViewById(R.id.diadownnowifi_con);
        // The dialog's text is used as a format template and filled with the download size in MB.
        content.setText(String.format(content.getText().toString(), size/1024));
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        //取消
        TextView cancel = dialogView.findViewById(R.id.dialogbottom_cancel);
        cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dialog.dismiss();
            }
        });
        //确认
        TextView confirm = dialogView.findViewById(R.id.dialogbottom_confirm);
        confirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Confirming starts the same download chain used on wifi.
                DownloadVideo(size, Videos);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stops playback and any download before hiding, so nothing continues in the background of the
     * hidden view.
     */
    private void OnHide() {
        if(mVideoPlay != null)
            mVideoPlay.Stop();

        CancelDown();

        // A FragmentBodyAction owner hides this view through its own HideAction; any other owner
        // gets the slide-down animation here.
        if(mOwner instanceof FragmentBodyAction) {
            FragmentBodyAction body = (FragmentBodyAction)mOwner;
            body.HideAction();
        } else
            HideAction();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Playback is stopped when the view leaves the window, even if OnHide was never called.
        if(mVideoPlay != null)
            mVideoPlay.Stop();

        super.onDetachedFromWindow();
    }

    /**
     * Pauses playback for the owner; assumes init has created mVideoPlay.
     */
    public void Stop() {
        mVideoPlay.Stop();
    }

    /**
     * Starts playback again with 0, as LoadAction does right after Play.
     */
    public void Start() {
        mVideoPlay.Start(0);
    }
}
