/*
 * Plays one video inside a composite view: a cover image sits over a TextureView, with controls
 * that hide themselves and actions for volume, like, collect and comment. setVideo loads the
 * cover, turns the video path into a playable URL through OSS and a proxy, and starts
 * IxtetecVideoPlay. The player's callbacks then drive setPlayerState and the two progress bars.
 * Full screen works in two steps: setScreenOrg changes window flags and requests an orientation,
 * and the view is later moved into or out of android.R.id.content by either onConfigurationChanged
 * or a 100 ms poll, whichever runs first. The receivers, observer and logic listeners registered
 * during construction stay active until releasePlayer is called.
 */
package com.ixtetec.ixtetec.view;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.logic.data.VideoSetting;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecVideoPlay;

import java.util.Locale;
import java.util.Map;

public class UIVideoPlayer extends IxtetecRelativeLayout {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    /**
     * Orientation codes set by the sensor listener. setScreenOrg only tells portrait from
     * non-portrait, and both landscape codes request SENSOR_LANDSCAPE.
     */
    private static final int Orientation_Portrait = 0;
    private static final int Orientation_Landscape = 1;
    private static final int Orientation_Landscape_Reverse = 2;

    private IxtetecVideoPlay mVideoPlay;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Holds the parent the view had before full screen so turnPortrait can put it back. It is
     * non-null only between turnLandscape and turnPortrait.
     */
    private ViewGroup mViewPortraitParent = null;

    private RelativeLayout mViewPlayerRoot;
    private RelativeLayout mViewPlayerVideoRoot;
    private IxtetecImageView mViewImage;
    private TextureView mViewVideo;
    private RelativeLayout mViewOperaRoot;
    private ImageView mViewBack;
    private TextView mViewName;
    private ImageView mViewPlayBtn;
    private ImageView mViewVolume;
    private TextView mViewPlayCurTime;
    private TextView mViewPlayAllTime;
    private ImageView mViewFullScreen;
    private SeekBar mViewPlaySlider;
    /**
     * Thin progress bar that shows while the control overlay is hidden. It copies the main
     * slider's progress and never takes input.
     */
    private SeekBar mViewPlaySlider1;
    private LinearLayout mViewCommentRoot;
    private TextView mViewComment;
    private ImageView mViewGood;
    private ImageView mViewCollection;

    private VideoData mVideo = null;
    private VideoSetting mVideoSetting = null;
    private BroadcastReceiver mVolumeBroadcastReceiver;
    private DialogVideoComment mDialogComment= null;
    /**
     * URL of the cover image currently loaded, so setVideo can skip reloading when the next video
     * uses the same cover.
     */
    private String mImageUrl = "";
    /**
     * Portrait size applied to the TextureView. It stays 0 by 0 until setVideoPlayerSize is
     * called, so callers must set it before a portrait video shows.
     */
    private Size mVideoPlayerSize= new Size(0,0);

    private boolean mIsFullScreen = false;//是否全屏
    /**
     * Set to false when setScreenOrg requests a switch and to true once turnLandscape or
     * turnPortrait has moved the view. This keeps the poll and onConfigurationChanged from moving
     * it twice.
     */
    private boolean mIsVisibleFullScreen = false;//横竖屏是否已经处理完毕
    private boolean mIsLikeFlag = false;
    private boolean mIsCollectionFlag = false;
    /**
     * Mirrors the system auto-rotate setting. Rotation driven by the sensor is applied only while
     * this is true.
     */
    private boolean mIsOpenSensor = false;
    private boolean mIsSeeking = false;
    /**
     * Set while the activity is stopped. The orientation listener ignores every reading during
     * that time.
     */
    private boolean mIsBackgound = false;
    private boolean mIsComment = false;
    /**
     * Set by setVideo and setPlayerVisible. Sensor-driven rotation also requires it.
     */
    private boolean mIsVisible = false;
    private boolean mIsTitleHide = false;

    /**
     * Time of the latest showOpera call. Each delayed hide check compares against it so that only
     * the newest call can hide the controls.
     */
    private long mShowOperaTime = 0;
    /**
     * Time buffering began or was last reported again. Zero means not buffering, which disarms the
     * 30 second watchdog.
     */
    private long mBufferingTime = 0;
    private int mOrientationAngle = 0;
    /**
     * Last orientation that stayed steady for the debounce period. OnFullScreen reads it to choose
     * reverse landscape.
     */
    private int mOrientation = Orientation_Portrait;
    private int mPlayerState = IxtetecVideoPlay.TDAVPlayerStateBuffering;//1 缓冲 2 播放 3 停止 4 暂停
    /**
     * System UI visibility saved before entering full screen and restored on leaving it. It is -1
     * until full screen has been entered once.
     */
    private int mShowFlags = -1;
    /**
     * Re-reads the system auto-rotate setting whenever it changes. A missing setting counts as
     * off. The Handler binds the callbacks to the thread that builds this view.
     */
    private android.database.ContentObserver mRotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                mIsOpenSensor = Settings.System.getInt(mContext.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION) == 1;
            } catch (Settings.SettingNotFoundException e) {
                mIsOpenSensor = false;
                e.printStackTrace();
            }
            Log.d(TAG, "onChange: " + mIsOpenSensor);
        }
    };

    public UIVideoPlayer(FragmentActivity context, IxtetecFragment fragment) {
        super(context, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_video_player, null);
        this.addView(mView);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // findView must run before init, because init attaches listeners and the player to the
        // views it looks up.
        findView();
        init();
    }

    private void findView(){
        mViewPlayerRoot = mView.findViewById(R.id.video_player_root);
        mViewPlayerVideoRoot = mView.findViewById(R.id.video_player_video_root);
        mViewImage = mView.findViewById(R.id.video_player_img);
        mViewOperaRoot = mView.findViewById(R.id.video_player_ctrl_root);
        mViewBack = mView.findViewById(R.id.video_player_back);
        mViewName = mView.findViewById(R.id.video_player_title);
        mViewPlayBtn = mView.findViewById(R.id.video_player_ctrl);
        mViewVolume = mView.findViewById(R.id.video_player_volume_ctrl);
        mViewPlayCurTime = mView.findViewById(R.id.video_player_curlen);
        mViewPlayAllTime = mView.findViewById(R.id.video_player_videolen);
        mViewFullScreen = mView.findViewById(R.id.video_player_fullscreen_ctrl);
        mViewPlaySlider = mView.findViewById(R.id.video_player_seekbar);
        mViewPlaySlider1 = mView.findViewById(R.id.video_player_seekbar1);
        mViewCommentRoot = mView.findViewById(R.id.video_player_comment);
        mViewComment = mView.findViewById(R.id.video_player_comment_edit);
        mViewGood = mView.findViewById(R.id.video_player_comment_good);
        mViewCollection = mView.findViewById(R.id.video_player_comment_collection);

        // The TextureView is created in code and added to the video root. The player renders into
        // it, and its layout params are reused for every size change.
        mViewVideo = new TextureView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        mViewVideo.setLayoutParams(params);
        mViewPlayerVideoRoot.addView(mViewVideo);
    }

    private void init(){
        mViewBack.setOnClickListener(OnBack);
        mViewPlayerRoot.setOnClickListener(OnClick);
        mViewOperaRoot.setOnClickListener(OnClick);
        mViewPlayBtn.setOnClickListener(OnPlay);
        mViewVolume.setOnClickListener(OnVolume);
        mViewFullScreen.setOnClickListener(OnFullScreen);
        mViewComment.setOnClickListener(OnComment);
        mViewGood.setOnClickListener(OnGood);
        mViewCollection.setOnClickListener(OnCollection);
        mViewPlaySlider.setOnSeekBarChangeListener(OnSeek);
        // Consumes every touch so the thin bar cannot be dragged; only the main slider seeks.
        mViewPlaySlider1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mViewImage.setVisibility(View.VISIBLE);

        // The player is given the TextureView to render into. Its state and progress reach this
        // view through mVideoListener.
        mVideoPlay = new IxtetecVideoPlay(mContext, mViewVideo, false);
        mVideoPlay.SetListener(mVideoListener);

        // The comment dialog mirrors its draft text into the comment bar and shows the placeholder
        // string when the draft is empty. Closing the dialog calls endComment.
        mDialogComment = new DialogVideoComment(mContext,  new DialogVideoComment.DialogCommentCallback() {
            @Override
            public void onCommentTextChange(String text) {
                if(text.equals("")){
                    mViewComment.setText(R.string.ixtetec_edit_comment);
                }else{
                    mViewComment.setText(text);
                }
            }

            @Override
            public void onDismiss() {
                endComment();
            }
        });

        // The setting is read before updateVolume so a saved mute takes effect at once.
        mVideoSetting = LogicMgr.Get(LogicRecure.class).getVideoSetting();
        updateVolume();
        mVolumeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only music stream changes count. While the saved setting is muted (volume 0),
                // system volume changes are ignored so the muted icon stays.
                if (VOLUME_CHANGED_ACTION.equals(action) && (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC)) {
                    if(mVideoSetting != null && mVideoSetting.volume == 0) return;
                    updateVolume();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(mVolumeBroadcastReceiver, filter);

        try {
            // Initial read of the auto-rotate setting; the observer registered next keeps it
            // current.
            mIsOpenSensor = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            mIsOpenSensor = false;
            e.printStackTrace();
        }
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                mRotationObserver);

        // Turns raw sensor angles into an orientation code and applies it only after the reading
        // has held steady. lastOrientation and lastChangeTime are private to this listener, while
        // mOrientation is shared with OnFullScreen.
        mOrientationEventListener = new OrientationEventListener(mContext) {
            long lastChangeTime = 0;
            int lastOrientation = Orientation_Portrait;

            @Override
            public void onOrientationChanged(int orientation) {
                // Readings are dropped while in the background, so no rotation is triggered while
                // the activity is stopped.
                if(mIsBackgound) return;

                mOrientationAngle = orientation;
                long time = DateUtils.GetCurServerDate();
                // Angle bands: above 340 or 0 to 19 is portrait, 71 to 109 is reverse landscape,
                // 251 to 289 is landscape. The timer restarts only when the band changes.
                if(orientation > 340 || (orientation >= 0 && orientation < 20)){
                    if(lastOrientation != Orientation_Portrait){
                        lastOrientation = Orientation_Portrait;
                        lastChangeTime = time;
                    }
                }else if(orientation > 70 && orientation < 110){
                    if(lastOrientation != Orientation_Landscape_Reverse){
                        lastOrientation = Orientation_Landscape_Reverse;
                        lastChangeTime = time;
                    }
                }else if(orientation > 160 && orientation < 200){
                    // Upside-down readings restart the timer but keep the previous band, so they
                    // never trigger a change by themselves.
                    lastChangeTime = time;
                }else if(orientation > 250 && orientation < 290){
                    if(lastOrientation != Orientation_Landscape){
                        lastOrientation = Orientation_Landscape;
                        lastChangeTime = time;
                    }
                }else{
                    // Angles between the bands, and the -1 unknown reading, restart the timer, so
                    // a device held at a slant never commits a change.
                    lastChangeTime = time;
                }
                // Debounce example: a reading of 95 at time 0 sets reverse landscape and
                // lastChangeTime 0. Another reading of 95 at 1200 gives 1200 - 0 >= 1000, so
                // mOrientation changes. The screen only follows if the view is visible, attached,
                // auto-rotate is on and mIsVisible is set.
                if(lastOrientation != mOrientation && time - lastChangeTime >= 1000){
                    mOrientation = lastOrientation;
                    if(getVisibility() == View.VISIBLE && getParent() != null
                            && mIsOpenSensor && mIsVisible){
                        setScreenOrg(mOrientation);
                    }
                }
            }
        };
        // Kept off until setVideo or setVisibility(VISIBLE) enables it.
        mOrientationEventListener.disable();

        // In portrait the back button and comment bar are hidden and collapsed to zero size.
        // setScreenOrg gives them 35dp and 50dp in full screen.
        ViewGroup.LayoutParams arg1 = mViewBack.getLayoutParams();
        ViewGroup.LayoutParams arg2 = mViewCommentRoot.getLayoutParams();
        mViewBack.setVisibility(View.INVISIBLE);
        mViewCommentRoot.setVisibility(View.INVISIBLE);
        arg1.width = 0;
        arg2.height = 0;

        // Listeners are keyed by this instance's toString, and releasePlayer removes them.
        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, this.toString());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.toString());
    }

    /**
     * A saved volume of 0 mutes the player whatever the system level. Otherwise the player is
     * unmuted and the icon shows the music stream level in three steps.
     */
    public void updateVolume(){
        if(mVideoSetting!= null && mVideoSetting.volume == 0) {
            mViewVolume.setImageResource(R.drawable.ixtetec_video_volume_close);
            mVideoPlay.SetVolume(0);
            return;
        }

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example with max 15: the threshold is 15*3/4 = 11 in integer math. Volume 10 shows icon
        // 2, and 11 through 15 show icon 3.
        if(volume == 0) {
            mViewVolume.setImageResource(R.drawable.ixtetec_video_volume_1);
        }else if(volume < max*3/4){
            mViewVolume.setImageResource(R.drawable.ixtetec_video_volume_2);
        }else{
            mViewVolume.setImageResource(R.drawable.ixtetec_video_volume_3);
        }
        mVideoPlay.SetVolume(1);
    }

    /**
     * Stores the portrait size. It is applied to the TextureView immediately only outside full
     * screen; in full screen it waits until turnPortrait.
     */
    public void setVideoPlayerSize(int w, int h){
        mVideoPlayerSize = new Size(w, h);

        if(!mIsFullScreen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewVideo.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.width = mVideoPlayerSize.getWidth();
            params.height = mVideoPlayerSize.getHeight();
            mViewVideo.requestLayout();
            mVideoPlay.setSvLayoutParams(params);
        }
    }

    public VideoData getVideo(){
        return mVideo;
    }

    /**
     * Loads a video and starts playing it. It adds a read count, fills the title, time labels and
     * progress, loads the cover if it changed, resets comment and like/collect state, resolves the
     * URL and starts playback at the saved position. Passing null only clears mVideo.
     */
    public void setVideo(VideoData data){
        mVideo = data;
        if(mVideo == null) return;
        mIsVisible = true;

        LogicMgr.Get(LogicRecure.class).sendAddVideoReadNum(mVideo.videoId);

        mViewName.setText(mVideo.title);
        // A saved position at or past the end starts over from 0.
        if(mVideo.playLen >= mVideo.videoLen) mVideo.playLen = 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPlaySlider.getLayoutParams();
        // Lengths of 3600 seconds or more use H:M:S labels and wider slider margins to fit them.
        // For example, 3725 shows as 01:02:05.
        if(mVideo.videoLen >= 60*60) {
            mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mVideo.playLen/3600, mVideo.playLen%3600/60, mVideo.playLen%60));
            mViewPlayAllTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mVideo.videoLen/3600, mVideo.videoLen%3600/60, mVideo.videoLen%60));
            params.leftMargin = DisplayUtils.dip2px(45);
            params.rightMargin = DisplayUtils.dip2px(45);
        }else{
            mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d", mVideo.playLen/60, mVideo.playLen%60));
            mViewPlayAllTime.setText(String.format(Locale.getDefault(), "%02d:%02d", mVideo.videoLen/60, mVideo.videoLen%60));
            params.leftMargin = DisplayUtils.dip2px(30);
            params.rightMargin = DisplayUtils.dip2px(30);
        }
        // The bars use a 0 to 100 scale. playLen 90 of videoLen 360 gives 25. A zero length gives
        // 0 and avoids dividing by zero.
        int progress = mVideo.videoLen == 0? 0:mVideo.playLen*100/mVideo.videoLen;
        mViewPlaySlider.setProgress(progress);
        mViewPlaySlider1.setProgress(progress);

        mViewImage.setVisibility(View.VISIBLE);
        // The cover is cleared and reloaded only when its URL differs. mVideo.img must be non-null
        // for this comparison.
        if(!mVideo.img.equals(mImageUrl)){
            mImageUrl = mVideo.img;
            mViewImage.setImageBitmap(null);
            VolleyHttp.loadImageWithWidth(mViewImage, mImageUrl, mVideoPlayerSize.getWidth(), bitmap -> {
                if(bitmap != null) {
                    // Posting to the image view runs the conversion after layout. The player then
                    // gets the rendered cover, and the image view is hidden.
                    mViewImage.post(() -> {
                        mVideoPlay.SetBitmap(ImageUtils.viewConversionBitmap(mViewImage));
                        mViewImage.setVisibility(View.INVISIBLE);
                    });
                }
            });
        }
        mDialogComment.setVideoData(mVideo);
        mDialogComment.cleanText();
        mOrientationEventListener.enable();

        mViewComment.setText(R.string.ixtetec_edit_comment);
        setLikeFlag(mVideo.isGood);
        setCollectionFlag(mVideo.isCollection);

        showOpera();

        String url = mVideo.videoUrl;
        // Paths that are not network URLs are signed through OSS. Every URL then goes through the
        // application proxy. play and OnPlay repeat these same steps.
        if(!StringUtil.isNetUrl(mVideo.videoUrl)) {
            url = AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), mVideo.videoUrl, null);
        }
        url = CrashApplication.getProxy(mContext).getProxyUrl(url);
        mVideoPlay.Play(url);
        // playLen is in seconds and the player works in milliseconds, so for example 90 starts at
        // 90000.
        mVideoPlay.Start(mVideo.playLen*1000);

        // The bars are zeroed after Start; onPlayProgress refills them once the state is Playing.
        mViewPlaySlider.setProgress(0);
        mViewPlaySlider1.setProgress(0);
        mViewPlaySlider.setSecondaryProgress(0);
        mViewPlaySlider1.setSecondaryProgress(0);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mViewVideo.getLayoutParams();
        params1.leftMargin = 0;
        params1.topMargin = 0;
        params1.rightMargin = 0;
        params1.bottomMargin = 0;
        // Full screen fills the parent, and portrait uses the stored size. The same params go to
        // the player so its surface matches.
        if(mIsFullScreen) {
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            params1.width = mVideoPlayerSize.getWidth();
            params1.height = mVideoPlayerSize.getHeight();
        }
        mViewVideo.requestLayout();
        mVideoPlay.setSvLayoutParams(params1);

        // Screen keep-on is switched off here; setPlayerState turns it back on when buffering or
        // playing.
        DisplayUtils.keepScreenLongLight(mContext, false);
    }

    public void removeFromParent(){
        ViewParent parent = this.getParent();
        if(parent instanceof ViewGroup){
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Maps player reports onto mPlayerState and updates the play button, cover image, controls and
     * keep-screen-on flag.
     */
    private void setPlayerState(int state){
        // A pause reported while still buffering is shown as stopped. OnPlay and play then restart
        // through Play and Start rather than Resume.
        if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStateBuffering && state == IxtetecVideoPlay.TDAVPlayerStatePause)
            mPlayerState = IxtetecVideoPlay.TDAVPlayerStateStopped;
        else if(mPlayerState == state) {
            // A repeated Buffering report only refreshes the timestamp. If the view entered
            // buffering at 0 and got a repeat at 10000, the check at 30000 sees only 20000 elapsed
            // and does nothing.
            if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStateBuffering) {
                mBufferingTime = DateUtils.GetCurServerDate();
            }
            return;
        }else{
            mPlayerState = state;
        }
        // Any real change clears the timestamp, which disarms a pending watchdog from an earlier
        // buffering spell.
        mBufferingTime = 0;

        if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStateBuffering){
            mViewPlayBtn.setImageResource(R.drawable.ixtetec_round_spinner);
            ((AnimationDrawable) mViewPlayBtn.getDrawable()).start();
            DisplayUtils.keepScreenLongLight(mContext, true);

            mBufferingTime = DateUtils.GetCurServerDate();
            // Watchdog: if buffering has not changed or been refreshed for at least 29000 by the
            // time the 30000 delay runs, the state is forced to Stopped. The 1000 slack lets the
            // check pass even if the clock reads slightly short of the delay.
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long time = DateUtils.GetCurServerDate();
                    if(mBufferingTime != 0 && time - mBufferingTime >= 29000)
                        setPlayerState(IxtetecVideoPlay.TDAVPlayerStateStopped);
                }
            }, 30000);
        }else if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStatePlaying){
            // Once playing, the cover image is hidden and the screen is kept on.
            mViewPlayBtn.setImageResource(R.drawable.ixtetec_video_pause_icon);
            mViewImage.setVisibility(View.INVISIBLE);
            DisplayUtils.keepScreenLongLight(mContext, true);
        }else if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStatePause){
            mViewPlayBtn.setImageResource(R.drawable.ixtetec_video_play_icon);
            showOpera();
            DisplayUtils.keepScreenLongLight(mContext, false);
        }else if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStateStopped){
            mViewPlayBtn.setImageResource(R.drawable.ixtetec_video_play_icon);
            showOpera();
            DisplayUtils.keepScreenLongLight(mContext, false);
        }
    }

    /**
     * Resumes from pause or restarts a stopped video at its saved position. It does nothing while
     * buffering or playing, or when no video is set.
     */
    public void play(){
        if(mVideo == null) return;

        if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStatePause){
            mVideoPlay.Resume();
        }else if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStateStopped){
            String url = mVideo.videoUrl;
            if(!StringUtil.isNetUrl(mVideo.videoUrl)) {
                url = AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), mVideo.videoUrl, null);
            }
            url = CrashApplication.getProxy(mContext).getProxyUrl(url);
            mVideoPlay.Play(url);
            mVideoPlay.Start(mVideo.playLen*1000);
        }
    }

    /**
     * Hiding pauses playback. Showing only sets the flag and does not resume.
     */
    public void setPlayerVisible(boolean b){
        mIsVisible = b;
        if(!mIsVisible){
            mVideoPlay.Pause();
        }
    }

    /**
     * Applies only in portrait; full screen always shows the title. setScreenOrg applies the flag
     * again on return to portrait.
     */
    public void setHideTite(boolean b){
        mIsTitleHide = b;
        if(!mIsFullScreen) mViewName.setVisibility(mIsTitleHide? View.INVISIBLE:View.VISIBLE);
    }

    //控件事件
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        // The back button only shows in full screen, so it always leaves full screen.
        @Override
        public void onMultiClick(View v) {
            showOpera();
            setScreenOrg(Orientation_Portrait);
        }
    };

    /**
     * Tapping the video toggles between the control overlay and the thin bar.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(mViewOperaRoot.getVisibility() == View.INVISIBLE) showOpera();
            else {
                mViewOperaRoot.setVisibility(View.INVISIBLE);
                mViewPlaySlider1.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The play button acts on the current state: pause, resume, or replay from playLen after a
     * stop. Every tap also re-arms the auto-hide timer.
     */
    private IxtetecOnMultiClickListener OnPlay = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            showOpera();
            if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStatePlaying){
                mVideoPlay.Pause();
            }else if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStatePause){
                mVideoPlay.Resume();
            }else if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStateStopped){
                // Restarting uses the same URL steps as setVideo.
                if(mVideo != null) {
                    String url = mVideo.videoUrl;
                    if(!StringUtil.isNetUrl(mVideo.videoUrl)) {
                        url = AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), mVideo.videoUrl, null);
                    }
                    url = CrashApplication.getProxy(mContext).getProxyUrl(url);
                    mVideoPlay.Play(url);
                    mVideoPlay.Start(mVideo.playLen*1000);
                }
            }
        }
    };

    /**
     * Only flips and stores the setting. The icon and player volume change when
     * OnUpdateVideoSetting calls updateVolume.
     */
    private IxtetecOnMultiClickListener OnVolume = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            showOpera();
            mVideoSetting.volume = (mVideoSetting.volume == 0? 1:0);
            LogicMgr.Get(LogicRecure.class).updateVideoSetting(mVideoSetting);
        }
    };

    private IxtetecOnMultiClickListener OnFullScreen = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            showOpera();
            // Entering full screen keeps reverse landscape if that is where the sensor last
            // settled, and otherwise uses normal landscape.
            if(mIsFullScreen){
                setScreenOrg(Orientation_Portrait);
            }else{
                if(mOrientation == Orientation_Landscape_Reverse)
                    setScreenOrg(Orientation_Landscape_Reverse);
                else
                    setScreenOrg(Orientation_Landscape);
            }
        }
    };

    /**
     * Opens the comment dialog. mIsComment then holds the controls visible until the dialog is
     * dismissed.
     */
    private IxtetecOnMultiClickListener OnComment = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            showOpera();
            beginComment();
        }
    };

    /**
     * Sends the opposite of the current like flag: 0 if liked, 1 if not. The icon only changes
     * when OnGoodVideo reports code 0.
     */
    private IxtetecOnMultiClickListener OnGood = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            showOpera();

            LogicMgr.Get(LogicRecure.class).sendGoodVideo(mVideo.videoId, mIsLikeFlag? 0:1);
        }
    };

    private IxtetecOnMultiClickListener OnCollection = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            showOpera();

            LogicMgr.Get(LogicRecure.class).sendCollectionVideo(mVideo.videoId, mIsCollectionFlag? 0:1);
        }
    };

    /**
     * Converts the 0 to 100 slider position into seconds for the time label and the seek. Updates
     * made from code (b false) are ignored.
     */
    private SeekBar.OnSeekBarChangeListener OnSeek = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if(!b) return;
            if(mVideo == null) return;
            // Example: 25 on a 360 second video gives 90, shown as 01:30.
            i = i*mVideo.videoLen/100;
            if(mVideo.videoLen >= 3600)
                mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", i/3600, i%3600/60, i%60));
            else
                mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d", i/60, i%60));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While this is set, onPlayProgress leaves the bars and label alone and the controls
            // stay visible.
            mIsSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            showOpera();
            mIsSeeking = false;
            if(mVideo == null) return;
            // The seek target uses the same percentage math, then converts to milliseconds: 25 of
            // 360 gives 90, so seekTo(90000).
            int pos = seekBar.getProgress()*mVideo.videoLen/100;
            mVideoPlay.seekTo(pos*1000);
            if(mVideo.videoLen >= 3600)
                mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", pos/3600, pos%3600/60, pos%60));
            else
                mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d", pos/60, pos%60));
        }
    };

    /**
     * Shows the controls and schedules a hide check after 5000.
     */
    private void showOpera() {
        mViewOperaRoot.setVisibility(View.VISIBLE);
        mViewPlaySlider1.setVisibility(View.INVISIBLE);
        mShowOperaTime = DateUtils.GetCurServerDate();
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A later call within the last 4500 leaves the hide to that call's own check.
                // Calls at 0 and 2000 make the first check (at 5000) see 3000 and return, and the
                // second (at 7000) act.
                if(DateUtils.GetCurServerDate() - mShowOperaTime < 4500) return;
                // Controls stay up while seeking, commenting or not playing. Calling showOpera
                // again re-arms the check, so it repeats every 5000 until hiding is allowed.
                if(mIsSeeking || mIsComment || mPlayerState != IxtetecVideoPlay.TDAVPlayerStatePlaying) {
                    showOpera();
                    return;
                }

                mViewOperaRoot.setVisibility(View.INVISIBLE);
                mViewPlaySlider1.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }

    /**
     * Switches between portrait and full screen. The window flags, system UI and control sizes
     * change right away, while moving the view waits for the orientation change through the
     * delayed poll or onConfigurationChanged.
     */
    private void setScreenOrg(int org){
        ViewGroup.LayoutParams arg1 = mViewBack.getLayoutParams();
        ViewGroup.LayoutParams arg2 = mViewCommentRoot.getLayoutParams();

        if(org == Orientation_Portrait) {
            // Does nothing when already in portrait.
            if(!mIsFullScreen) return;
            mIsFullScreen = false;
            mIsVisibleFullScreen = false;
            // The poll is scheduled before setRequestedOrientation, but it first runs 100 later on
            // the handler, after the request has been set.
            turnPortraitDelayed();

            mViewBack.setVisibility(View.INVISIBLE);
            mViewName.setVisibility(mIsTitleHide? View.INVISIBLE:View.VISIBLE);
            mViewFullScreen.setImageResource(R.drawable.ixtetec_video_play_fullscreen);
            mViewCommentRoot.setVisibility(View.INVISIBLE);
            arg1.width = 0;
            arg2.height = 0;

            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setSystemUiVisibility(mShowFlags);
            ActionBar actionBar = mContext.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else{
            // When already full screen, a landscape request only asks for sensor landscape again;
            // the view is not moved a second time.
            if(mIsFullScreen) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                return;
            }
            mIsFullScreen = true;
            mIsVisibleFullScreen = false;
            turnLandscapeDelayed();

            mViewBack.setVisibility(View.VISIBLE);
            mViewName.setVisibility(View.VISIBLE);
            mViewFullScreen.setImageResource(R.drawable.ixtetec_video_play_minscreen);
            mViewCommentRoot.setVisibility(View.VISIBLE);
            arg1.width = DisplayUtils.dip2px(35);
            arg2.height = DisplayUtils.dip2px(50);

            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The current flags are saved before the immersive ones are applied, so the portrait
            // branch can restore them.
            mShowFlags = this.getSystemUiVisibility();
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
            ActionBar actionBar = mContext.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Checks every 100 until the requested orientation is sensor portrait, then calls
     * turnPortrait. It stops once mIsVisibleFullScreen shows the move is done.
     */
    private void turnPortraitDelayed(){
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mIsVisibleFullScreen) return;
                    if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                        turnPortrait();
                    } else {
                        turnPortraitDelayed();
                    }
                }
            }, 100);
        }
    }

    /**
     * Moves the view back from the content root to its saved parent and returns the video to the
     * stored portrait size. If no parent was saved, only the done flag is set.
     */
    private void turnPortrait(){
        mIsVisibleFullScreen = true;
        if(mViewPortraitParent != null){
            removeFromParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewVideo.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.width = mVideoPlayerSize.getWidth();
            params.height = mVideoPlayerSize.getHeight();
            mVideoPlay.setSvLayoutParams(params);
            mViewPortraitParent.addView(this);
            mViewPortraitParent = null;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewVideo.getLayoutParams();
        LogUtils.d(TAG, "onConfigurationChanged12 P: " + layoutParams.debug(""));
    }

    /**
     * Same polling as turnPortraitDelayed, waiting for sensor landscape before calling
     * turnLandscape.
     */
    private void turnLandscapeDelayed(){
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "onConfigurationChanged131 P: ");
                    if(mIsVisibleFullScreen) return;
                    if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        turnLandscape();
                    } else {
                        turnLandscapeDelayed();
                    }
                }
            }, 100);
        }
    }

    /**
     * Saves the original parent once, then moves this view into the activity's content root with
     * the video filling it. The saved parent is kept across repeated calls so portrait returns to
     * the original container.
     */
    private void turnLandscape(){
        mIsVisibleFullScreen = true;
        if(mViewPortraitParent == null) {
            mViewPortraitParent = (ViewGroup) this.getParent();
        }
        removeFromParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewVideo.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mVideoPlay.setSvLayoutParams(params);
        // Adding to android.R.id.content lets the player cover the whole activity, whatever its
        // normal container is.
        ViewGroup rootView = mContext.findViewById(android.R.id.content);
        rootView.addView(this);
        LogUtils.d(TAG, "onConfigurationChanged12 L: " + params.debug(""));
    }

    /**
     * The orientation listener runs only while the view is visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE){
            mOrientationEventListener.enable();
        }else{
            mOrientationEventListener.disable();
        }
    }

    /**
     * Sets the flag and the icon together. The white tint applies only when not liked; when liked
     * the tint is transparent.
     */
    private void setLikeFlag(boolean b){
        mIsLikeFlag = b;
        mViewGood.setColorFilter(mContext.getResources().getColor(mIsLikeFlag? R.color.ixtetec_transparent:R.color.ixtetec_white));
        mViewGood.setImageResource(mIsLikeFlag? R.drawable.icon_good2:R.drawable.icon_good);
    }

    private void setCollectionFlag(boolean b){
        mIsCollectionFlag = b;
        mViewCollection.setColorFilter(mContext.getResources().getColor(mIsCollectionFlag? R.color.ixtetec_transparent:R.color.ixtetec_white));
        mViewCollection.setImageResource(mIsCollectionFlag? R.drawable.icon_collection2:R.drawable.icon_collection);
    }

    /**
     * Needs a video. The comment bar is hidden while the dialog is open.
     */
    private void beginComment(){
        if(mVideo == null || mDialogComment == null) return;
        mDialogComment.show(mContext.getSupportFragmentManager(), "comment");
        mIsComment = true;

        mViewCommentRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs from the dialog's onDismiss. It shows the comment bar again and restarts the hide
     * timer.
     */
    private void endComment(){
        mIsComment = false;
        mViewCommentRoot.setVisibility(View.VISIBLE);

        showOpera();
    }

    /**
     * When the configuration change arrives before the 100 poll, the move happens here. The flag
     * set inside turnLandscape or turnPortrait then stops the poll.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mIsVisibleFullScreen) return;
        if(mIsFullScreen)
            turnLandscape();
        else
            turnPortrait();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true when the back press was used to leave full screen; otherwise the caller handles
     * it.
     */
    public boolean onBackPressed(){
        if(mIsFullScreen) {
            setScreenOrg(Orientation_Portrait);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Stops playback and unregisters everything registered during construction. Afterwards the
     * orientation listener is null, so setVideo and setVisibility must not be called on this
     * instance.
     */
    public void releasePlayer(){
        mOrientationEventListener.disable();
        mOrientationEventListener = null;
        mVideoPlay.Stop();
        try {
            mContext.unregisterReceiver(mVolumeBroadcastReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
        mContext.getContentResolver().unregisterContentObserver(mRotationObserver);

        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
    }

    /**
     * Pauses playback and blocks sensor rotation while stopped. OnActivityStarted only lifts the
     * block and does not resume.
     */
    public void OnActivityStopped(){
        mIsBackgound = true;
        mVideoPlay.Pause();
    }

    public void OnActivityStarted() {
        mIsBackgound = false;
    }

    /**
     * Player callbacks: state goes through setPlayerState, buffered progress goes straight to the
     * secondary bars, and playback progress updates the bars, label and saved position.
     */
    private IxtetecVideoPlay.Listener mVideoListener = new IxtetecVideoPlay.Listener() {
        @Override
        public void onStateChange(int state) {
            setPlayerState(state);
        }

        @Override
        public void onPrepared(int len) {
        }

        @Override
        public void onLoadProgress(int pro) {
            mViewPlaySlider.setSecondaryProgress(pro);
            mViewPlaySlider1.setSecondaryProgress(pro);
        }

        @Override
        public void onPlayProgress(int pos) {
            // Updates are skipped while the user drags or while not playing, so the bars do not
            // jump against the user's drag or leftover callbacks.
            if(mIsSeeking) return;
            if(mPlayerState != IxtetecVideoPlay.TDAVPlayerStatePlaying) return;
            int len = mVideo.videoLen*1000;
            int pro = len==0? 0:pos*100/len;
            mViewPlaySlider.setProgress(pro);
            mViewPlaySlider1.setProgress(pro);

            // Example: pos 45000 on a 180 second video gives 45000*100/180000 = 25 on the bars,
            // playLen 45, shown as 00:45.
            mVideo.playLen = pos/1000;
            if(mVideo.videoLen >= 3600)
                mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mVideo.playLen/3600, mVideo.playLen%3600/60, mVideo.playLen%60));
            else
                mViewPlayCurTime.setText(String.format(Locale.getDefault(), "%02d:%02d", mVideo.playLen/60, mVideo.playLen%60));
        }

        @Override
        public void onCompletion() {
            // Only a completion while playing counts. playLen goes back to 0, so the next play or
            // OnPlay restart begins at the start.
            if(mPlayerState != IxtetecVideoPlay.TDAVPlayerStatePlaying) return;

            mVideo.playLen = 0;
            mVideoPlay.Pause();
            setPlayerState(IxtetecVideoPlay.TDAVPlayerStateStopped);
        }

        @Override
        public void onFail(String desc) {
            if(StringUtil.isValid(desc)){
                Tips.show(mContext, desc);
            }
            // Any non-empty description is shown. Only a failure during buffering changes the
            // state, to Stopped; in other states the state stays as it was.
            if(mPlayerState == IxtetecVideoPlay.TDAVPlayerStateBuffering)
                setPlayerState(IxtetecVideoPlay.TDAVPlayerStateStopped);
        }
    };

    /**
     * Replies from LogicRecure apply only when successful and for the video on screen. mVideo is
     * then replaced by that video's entry in LogicRecure's map before the flags are set.
     */
    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {
        @Override
        public void OnGetUserVideoStatus(int code, String desc, long videoId, boolean isLike, boolean isCollection) {
            if(code == 0 && mVideo != null && mVideo.videoId == videoId){
                Map<Long, VideoData> videos = LogicMgr.Get(LogicRecure.class).getVideos();
                mVideo = videos.get(videoId);
                setLikeFlag(isLike);
                setCollectionFlag(isCollection);
            }
        }
        @Override
        public void OnGoodVideo(int code, String desc, long videoId, int isLike) {
            if(code == 0 && mVideo != null && mVideo.videoId == videoId){
                Map<Long, VideoData> videos = LogicMgr.Get(LogicRecure.class).getVideos();
                mVideo = videos.get(videoId);
                setLikeFlag(isLike == 1);
            }
        }
        @Override
        public void OnCollectionVideo(int code, String desc, long videoId, int isCollection) {
            if(code == 0 && mVideo != null && mVideo.videoId == videoId){
                Map<Long, VideoData> videos = LogicMgr.Get(LogicRecure.class).getVideos();
                mVideo = videos.get(videoId);
                setCollectionFlag(isCollection == 1);
            }
        }
        @Override
        public void OnUpdateVideoSetting() {
            // Runs after any stored setting change, including the mute toggle from OnVolume, and
            // applies it through updateVolume.
            mVideoSetting = LogicMgr.Get(LogicRecure.class).getVideoSetting();
            updateVolume();
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnPhoneState(String state) {
            // An incoming call shows the controls and pauses playback. Playback does not resume
            // when the call ends.
            if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                showOpera();
                mVideoPlay.Pause();
            }
        }
    };
}
