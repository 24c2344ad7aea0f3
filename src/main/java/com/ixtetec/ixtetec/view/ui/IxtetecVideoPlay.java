package com.ixtetec.ixtetec.view.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.GLHelper;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class IxtetecVideoPlay {
    private final String TAG="====ToodoVideoPlay";

    private SurfaceView  mSV=null;
    private TextureView  mTexture=null;
    private Surface mSurface=null;
    private SurfaceTexture mSurfaceTexture=null;
    private MediaPlayer mMediaPlayer=null;
    private FragmentActivity mContext;

    private int     mCurrentPosition=0;
    private int     mPercent =0;
    private int     mDuration =0;
    private int     mWaitTimes =0;
    /**
     * Holds one of the TDAVPlayerState constants below.
     */
    private int     mPlayerState =TDAVPlayerStateBuffering;
    private float   mVolume =0;
    private Listener mListener =null;
    private boolean mPlaying=false;
    private String mPath;
    private int mVideoWidth=0;
    private int mVideoHeight=0;
    private ViewGroup.MarginLayoutParams mOrgParams =new ViewGroup.MarginLayoutParams(0,0);

    private Handler mHandler=new MyHandler();
    private Timer   mTimer=null;
    private boolean mIsClip;
    private Bitmap  mBitmap=null;

    public static final int TDAVPlayerStateBuffering=1;  //加载中
    public static final int TDAVPlayerStatePlaying = 2; //播放中
    public static final int TDAVPlayerStateStopped = 3; //播放结束
    public static final int TDAVPlayerStatePause=4;  //已暂停

    /**
     * The view's layout params must be MarginLayoutParams; they are copied as the base layout for
     * scaling.
     */
    public IxtetecVideoPlay(FragmentActivity context,SurfaceView sv,boolean isClip){
        mSV =sv;
        mContext=context;
        mIsClip=isClip;

        MarginLayoutParams layoutParams=(MarginLayoutParams) sv.getLayoutParams();

        mOrgParams.leftMargin=layoutParams.leftMargin;
        mOrgParams.topMargin=layoutParams.topMargin;
        mOrgParams.rightMargin=layoutParams.rightMargin;
        mOrgParams.bottomMargin=layoutParams.bottomMargin;
        mOrgParams.width=layoutParams.width;
        mOrgParams.height=layoutParams.height;

        SurfaceHolder.Callback svCallback=new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                LogUtils.i(TAG,"SurfaceHolder 被销毁");
                mSurface=null;

                // Saves the position and detaches the display so the player does not render into a
                // destroyed surface; surfaceCreated reattaches it.
                if(mMediaPlayer!=null){
                    if(mMediaPlayer.isPlaying()){
                        mMediaPlayer.pause();
                        mCurrentPosition =mMediaPlayer.getCurrentPosition();
                    }
                    mMediaPlayer.setDisplay(null);
                }
            }

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                LogUtils.i(TAG,"SurfaceHolder 被创建");
                mSurface=mSV.getHolder().getSurface();
                // When not playing, the saved frame is redrawn so a paused or stalled video still
                // shows an image on the new surface.
                if(mPlayerState!=TDAVPlayerStatePlaying){
                    SetBitmap(mBitmap);
                }
                if(mMediaPlayer!=null){
                    // mDuration stays 0 until prepare has completed, so the display is attached
                    // only to a prepared player.
                    if(mDuration!=0) {
                        mMediaPlayer.setDisplay(mSV.getHolder());
                        if(mPlaying)
                        {
                            mMediaPlayer.start();
                        }
                    }
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                LogUtils.i(TAG,"SurfaceHolder 大小改变");
                // Scaling is reapplied from the stored base layout.

                refreshVideoSize(mVideoWidth,mVideoHeight);
            }
        };

        sv.getHolder().addCallback(svCallback);
    }

    public IxtetecVideoPlay(FragmentActivity context,TextureView textureView,boolean isClip){
        mTexture =textureView;
        mContext=context;
        mIsClip=isClip;

        MarginLayoutParams layoutParams=(MarginLayoutParams) textureView.getLayoutParams();

        mOrgParams.leftMargin=layoutParams.leftMargin;
        mOrgParams.topMargin=layoutParams.topMargin;
        mOrgParams.rightMargin=layoutParams.rightMargin;
        mOrgParams.bottomMargin=layoutParams.bottomMargin;
        mOrgParams.width=layoutParams.width;
        mOrgParams.height=layoutParams.height;

        TextureView.SurfaceTextureListener textureListener=new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                LogUtils.i(TAG,"SurfaceTexture 被创建");
                // The new Surface is made and handed to the player before the old one is released,
                // so the player never holds a released surface.
                Surface oldSurface= mSurface;
                SurfaceTexture oldSurfaceTexture = mSurfaceTexture;
                mSurface=new Surface(surface);
                mSurfaceTexture=surface;

                if(mPlayerState!=TDAVPlayerStatePlaying){
                    SetBitmap(mBitmap);
                }

                if(mMediaPlayer!=null){
                    if(mDuration!=0) {
                        mMediaPlayer.setSurface(mSurface);
                        if(mPlaying)
                        {
                            mMediaPlayer.start();
                        }
                    }
                }

                if(oldSurface!=null)oldSurface.release();
                if(oldSurfaceTexture!=null)oldSurfaceTexture.release();

                refreshVideoSize(mVideoWidth,mVideoHeight);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                LogUtils.i(TAG,"SurfaceTexture 大小改变");

                refreshVideoSize(mVideoWidth,mVideoHeight);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                LogUtils.i(TAG,"SurfaceTexture 销毁");
                // Returning false means the TextureView does not release the SurfaceTexture
                // itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        };

        mTexture.setSurfaceTextureListener(textureListener);
    }

    public void SetListener(Listener l){
        mListener =l;
    }

    /**
     * Always ends in the Stopped state and notifies, even when nothing was loaded.
     */
    public void Stop(){
        if(mMediaPlayer!=null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlaying=false;
        }

        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }

        mPlayerState=TDAVPlayerStateStopped;
        if(mListener!=null)
            mListener.onStateChange(mPlayerState);
    }

    /**
     * Only records the path; loading happens on the next Start. The video size is cleared so the
     * previous clip's size is not applied.
     */
    public void Play(String path){
        Stop();
        mPath=path;
        mVideoWidth=0;
        mVideoHeight=0;
    }

    /**
     * With a loaded player, this seeks and plays. Otherwise it loads and reports Buffering until
     * onPrepared runs.
     */
    public void Start(int msec){
        if(mMediaPlayer!=null){
            if(mDuration==0){
                // Still preparing; onPrepared applies the position and starts playback.
                mCurrentPosition =msec;
            }else if(mMediaPlayer.isPlaying()){
                mMediaPlayer.seekTo(msec);
            }else{
                mMediaPlayer.seekTo(msec);
                mMediaPlayer.start();
            }
            mPlaying =true;
        }else{
            if(mPath==null)return;

            // LoadVideo resets mPlaying and mCurrentPosition. These assignments come after it and
            // before the asynchronous prepare finishes, which is when onPrepared reads them.
            if(LoadVideo()){
                mPlaying=true;
                mCurrentPosition =msec;
                mPlayerState=TDAVPlayerStateBuffering;
                if(mListener!=null)
                    mListener.onStateChange(mPlayerState);
            }
        }
    }

    /**
     * Returns false if a player already exists, no path is set, a local file is missing, or the
     * data source fails. Only the last two report onFail.
     */
    public boolean LoadVideo() {
        if (mMediaPlayer != null) return false;
        if (mPath == null) return false;

        File file = null;
        // Only local paths are checked for existence; URLs go straight to the player.
        if (!StringUtil.isNetUrl(mPath)) {
            file = new File(mPath);
            if (!file.exists()) {
                LogUtils.d(TAG, "Start: file no find:" + mPath);
                if (mListener != null) {
                    mListener.onFail("视频文件出错");
                }
                return false;
            }
        } else {
            Network.checkNetWork(mContext);
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        //设置源文件
        try {
            if (file != null) {
                mMediaPlayer.setDataSource(file.getAbsolutePath());
            } else {
                mMediaPlayer.setDataSource(mPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (mListener != null)
                mListener.onFail("视频文件出错");
            return false;
        }
        mMediaPlayer.setVolume(mVolume, mVolume);
        mPlaying = false;
        mCurrentPosition = 0;
        mDuration = 0;
        mWaitTimes =0;

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//异步准备资源完成时，激发该事件处理器中的方法
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.i(TAG, "装载完成");
                // The player is attached only if a surface already exists. Otherwise the
                // surface-created callbacks attach it later, and they wait for mDuration to be
                // nonzero.
                if (mMediaPlayer != null) {
                    if(mSurface!=null) {
                        if(mSV!=null)
                            mMediaPlayer.setDisplay(mSV.getHolder());
                        else if(mTexture!=null)
                            mMediaPlayer.setSurface(mSurface);
                        if (mPlaying) {
                            mMediaPlayer.start();
                            // A network source starts in Buffering and a local one in Playing. The
                            // progress poll moves a network source to Playing once the position
                            // advances.
                            if (StringUtil.isNetUrl(mPath)) {
                                mPlayerState = TDAVPlayerStateBuffering;
                            } else {
                                mPlayerState = TDAVPlayerStatePlaying;
                            }
                            if (mListener != null)
                                mListener.onStateChange(mPlayerState);
                        }
                    }
                    // Seeks even when not starting, so a later start resumes at the requested or
                    // saved position.
                    mMediaPlayer.seekTo(mCurrentPosition);
                    // mDuration is set whether or not a listener is registered.
                    mDuration = mMediaPlayer.getDuration();
                    if (mListener != null) {
                        mListener.onPrepared(mDuration);
                    }
                }
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtils.i(TAG, "播放完毕");
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });

        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                refreshVideoSize(width, height);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (mListener != null) {
                    String err="";
                    switch(extra){
                        case -1010:{
                            /** MEDIA_ERROR_UNSUPPORTED -1010 */
                            err="不支持的视频格式";
                            break;
                        }
                        case -1007:{
                            /** MEDIA_ERROR_MALFORMED = -1007 */
                            err="视频格式错误";
                            break;
                        }
                        case -1004:{
                            /** MEDIA_ERROR_IO = -1004 */
                            err="视频文件出错";
                            break;
                        }
                        case -110:{
                            /** MEDIA_ERROR_TIMED_OUT = -110 */
                            err="操作超时";
                            break;
                        }
                        default:
                            err="播放出错";
                            break;
                    }

                    mListener.onFail(err);
                }
                return true;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                mPercent =percent;
                if (mListener != null) {
                    mListener.onLoadProgress(mPercent);
                }
            }
        });
        // Preparation is asynchronous; the result arrives in onPrepared.
        mMediaPlayer.prepareAsync();

        // Only one polling timer exists at a time; any earlier one is cancelled first.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                message.obj = IxtetecVideoPlay.this;
                mHandler.sendMessage(message);
            }
        }, 0, 100);

        return true;
    }

    /**
     * Polled from the main thread by the timer, every 100 ms while waiting and every 1000 ms once
     * playback advances. A position equal to the last read counts as a stall; a moving position
     * clears the stall count and the saved frame.
     */
    private void updatePlayProgress(){
        if (mMediaPlayer != null&&mDuration!=0 && mPlaying) {
            int pos=mMediaPlayer.getCurrentPosition();
            if(pos==mCurrentPosition){
                mWaitTimes++;
                // The first unchanged read is ignored. From the Playing state the second one,
                // about 200 ms at 100 ms polling, switches to Buffering; from any other state it
                // takes 20 reads.
                if(mWaitTimes<2) return;
                if(mPlayerState==TDAVPlayerStatePlaying||mWaitTimes>=20){
                    if(mPlayerState!=TDAVPlayerStateBuffering){
                        mPlayerState=TDAVPlayerStateBuffering;
                        // The frame is captured before listeners hear of Buffering, so the still
                        // image is ready while the video is stalled.
                        SurfaceToBitmap(mSurface);
                        if(mListener!=null)
                            mListener.onStateChange(mPlayerState);
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }

                        // Buffering polls fast so the return to Playing is seen within about 100
                        // ms.
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = IxtetecVideoPlay.this;
                                mHandler.sendMessage(message);
                            }
                        }, 0, 100);

                    }
                }
                return;
            }else{
                mWaitTimes =0;
                mCurrentPosition =pos;
                // Clearing the saved frame lets the next stall or pause capture a fresh one,
                // because SurfaceToBitmap returns early while a bitmap is held.
                mBitmap=null;
                if(mPlayerState!=TDAVPlayerStatePlaying) {
                    mPlayerState = TDAVPlayerStatePlaying;
                    if(mListener!=null)
                        mListener.onStateChange(mPlayerState);
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }

                    // While playing, progress is reported once per second.
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = IxtetecVideoPlay.this;
                            mHandler.sendMessage(message);
                        }
                    }, 0, 1000);
                }
            }

            if (mListener != null) {
                mListener.onPlayProgress(mCurrentPosition);
            }
        }
    }

    /**
     * Scales the view around the centre of its base layout. With a 1080x600 base and a 1920x1080
     * video, fit gives 1066.67x600: width 1067, left and right margins each grow by 7. Clip gives
     * 1080x607.5: height 608, top and bottom margins each shrink by 4.
     */
    private void refreshVideoSize(int width, int height) {
        // The size is stored before the guard, so a later surface callback can apply it once the
        // video size is known.
        mVideoWidth=width;
        mVideoHeight=height;
        if(height<=0||width<=0) return;

        // Always built from the base layout, never from the current view size, so repeated calls
        // do not compound.
        MarginLayoutParams resultParams=new MarginLayoutParams(mOrgParams);
        MarginLayoutParams targetParams=null;
        if(mSV!=null)
            targetParams=(MarginLayoutParams)mSV.getLayoutParams();
        else if(mTexture!=null)
            targetParams=(MarginLayoutParams)mTexture.getLayoutParams();

        if(targetParams==null) return;

        WindowManager wm=mContext.getWindowManager();
        Point screenSize=new Point();
        wm.getDefaultDisplay().getSize(screenSize);

        // A negative width or height (MATCH_PARENT or WRAP_CONTENT) is replaced by the screen
        // size.
        float vw= resultParams.width<0?screenSize.x: resultParams.width,vh= resultParams.height<0?screenSize.y: resultParams.height;
        float vvw=0,vvh=0;

        if(mIsClip){   //裁剪
            vvw=Math.max(vh*width/height,vw);
            vvh=Math.max(vw*height/width,vh);
        }else{      //缩放适应
            vvw=Math.min(vh*width/height,vw);
            vvh=Math.min(vw*height/width,vh);
        }

        int deltaW=Math.round((vvw-vw)/2);
        int deltaH=Math.round((vvh-vh)/2);

        resultParams.leftMargin-=deltaW;
        resultParams.rightMargin-=deltaW;
        resultParams.topMargin-=deltaH;
        resultParams.bottomMargin-=deltaH;
        resultParams.width=Math.round(vvw);
        resultParams.height=Math.round(vvh);

        LogUtils.d(TAG,String.format(Locale.getDefault(),"%d, %d, %d, %d, %d, %d, %d, %d, %d, %d",resultParams.leftMargin,resultParams.rightMargin,
                resultParams.topMargin,resultParams.bottomMargin,resultParams.width,resultParams.height,(int)vw,(int)vh,(int)vvw,(int)vvh));

        // Layout is requested only when something changed; each resize fires the surface size
        // callback, which calls back into here.
        if(resultParams.leftMargin !=targetParams.leftMargin||resultParams.rightMargin !=targetParams.rightMargin||resultParams.topMargin !=targetParams.topMargin
            ||resultParams.bottomMargin !=targetParams.bottomMargin||resultParams.width!=targetParams.width||resultParams.height!=targetParams.height){

            targetParams.leftMargin=resultParams.leftMargin;
            targetParams.rightMargin=resultParams.rightMargin;
            targetParams.topMargin=resultParams.topMargin;
            targetParams.bottomMargin=resultParams.bottomMargin;
            targetParams.width=resultParams.width;
            targetParams.height=resultParams.height;

            if(mBitmap!=null){
                // Aspect ratios are compared as integer ratios times 100, for example 1920x1080
                // gives 177. When they differ, a 1x1 black bitmap replaces the saved frame so it
                // is not shown stretched.
                int cwh=targetParams.width*100/targetParams.height;
                int oldwh=mBitmap.getWidth()*100/mBitmap.getHeight();
                if(cwh!=oldwh){
                    Bitmap temp = Bitmap.createBitmap(1,1,Bitmap.Config.RGB_565);
                    temp.eraseColor(mContext.getResources().getColor(R.color.ixtetec_black1));
                    SetBitmap(temp);
                }
            }

            if(mSV!=null) {
                // Posted so the layout request runs on the view's thread, after the current
                // callback returns.
                mSV.post(new Runnable() {
                    @Override
                    public void run() {
                        mSV.requestLayout();
                        mSV.invalidate();
                    }
                });
            }else if(mTexture!=null){
                mTexture.post(new Runnable() {
                    @Override
                    public void run() {
                        mTexture.requestLayout();
                        mTexture.invalidate();
                    }
                });
            }
        }
    }

    /**
     * Static, so it holds no instance; the target object travels in msg.obj. It uses the main
     * looper because the TimerTask runs on the Timer's own thread.
     */
    private static class MyHandler extends Handler {
        MyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!(msg.obj instanceof IxtetecVideoPlay)) return;

            IxtetecVideoPlay obj = (IxtetecVideoPlay) msg.obj;
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    obj.updatePlayProgress();
                }
                break;
            }
        }
    }

    /**
     * Captures the current video frame at the video's own size. PixelCopy needs API 24, so older
     * versions keep no frame. At most one capture is kept until mBitmap is cleared.
     */
    private void SurfaceToBitmap(Surface surface){
        if(mBitmap!=null||surface==null) return;

        if (Build.VERSION.SDK_INT<24)
            return;

        if(mMediaPlayer==null) return;
        if(mMediaPlayer.getVideoWidth()<=0||mMediaPlayer.getVideoHeight()<=0) return;

        if(mSV!=null){
            mBitmap = Bitmap.createBitmap(mMediaPlayer.getVideoWidth(),mMediaPlayer.getVideoHeight(),Bitmap.Config.RGB_565);
        }else if(mTexture!=null){
            mBitmap = Bitmap.createBitmap(mMediaPlayer.getVideoWidth(),mMediaPlayer.getVideoHeight(),Bitmap.Config.RGB_565);
        }

        if(mBitmap!=null){
            PixelCopy.request(surface, mBitmap, new PixelCopy.OnPixelCopyFinishedListener(){
                @Override
                public void onPixelCopyFinished(int copyResult){
                    SetBitmap(mBitmap);
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    public void SetBitmap(Bitmap bitmap){
        mBitmap =bitmap;
        if(mSurface!=null&&bitmap!=null)
            DrawBitmapTOSurface(mSurface,bitmap);
    }

    /**
     * Builds a temporary EGL context on the surface, draws the bitmap once, presents it, then
     * destroys everything it created.
     */
    private void DrawBitmapTOSurface(Surface surface, Bitmap bitmap){
        final int EGL_OPENGL_ES2_BIT = 4;
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        EGL10 egl= (EGL10) EGLContext.getEGL();
        EGLDisplay display=egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version=new int[2];
        egl.eglInitialize(display,version);

        //视频显示目标参数
        int[] attribList=new int[]{
                EGL10.EGL_RED_SIZE,8,
                EGL10.EGL_GREEN_SIZE,8,
                EGL10.EGL_BLUE_SIZE,8,
                EGL10.EGL_ALPHA_SIZE,8,
                EGL10.EGL_RENDERABLE_TYPE,EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs=new EGLConfig[1];
        int[] numConfigs=new int[1];
        egl.eglChooseConfig(display,attribList,configs,configs.length,numConfigs);
        EGLConfig config=configs[0];

        int[] pAttribList=new int[]{
                EGL10.EGL_NONE
        };

        EGLSurface eGLSurface=null;
        try {
            // eglCreateWindowSurface throws IllegalArgumentException for an invalid surface; the
            // catch skips the draw in that case.
            eGLSurface = egl.eglCreateWindowSurface(display, config, surface, pAttribList);
            int[] aList = {
                    EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE
            };
            EGLContext context =egl.eglCreateContext(display,config,EGL10.EGL_NO_CONTEXT,aList);
            egl.eglMakeCurrent(display,eGLSurface,eGLSurface,context);

            GLHelper glherper=new GLHelper();
            glherper.drawToBitmap(bitmap);

            egl.eglSwapBuffers(display,eGLSurface);
            egl.eglDestroySurface(display,eGLSurface);
            egl.eglMakeCurrent(display,EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display,context);
            egl.eglTerminate(display);
        }catch (IllegalArgumentException err) {
            err.printStackTrace();
        }
    }

    public void Replay() {
        mCurrentPosition =0;
        if(mMediaPlayer!=null&&mDuration!=0){
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.seekTo(mCurrentPosition);
            }else{
                mMediaPlayer.seekTo(mCurrentPosition);
                mMediaPlayer.start();
                // Reports Buffering only when restarting from a stopped player; while playing, it
                // just seeks back to 0.
                mPlayerState=TDAVPlayerStateBuffering;
                if(mListener!=null)
                    mListener.onStateChange(mPlayerState);
            }
            mPlaying=true;
        }else{
            Start(0);
        }
    }

    public void seekTo(int msec){
        mCurrentPosition =msec;
        mWaitTimes =0;
        if(mMediaPlayer!=null){
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.seekTo(mCurrentPosition);
            }else{
                mMediaPlayer.seekTo(mCurrentPosition);
                mMediaPlayer.start();
            }
            mPlaying =true;
            // If the target is within the buffered part, the state is left unchanged. With a
            // 200000 ms duration, a seek to 50000 ms is 25%; 30% buffered means no Buffering
            // report.
            if(mDuration>0&&(mCurrentPosition*100/mDuration)<=mPercent) return;
            mPlayerState=TDAVPlayerStateBuffering;
            if(mListener!=null)
                mListener.onStateChange(mPlayerState);
        }
    }

    /**
     * Sets the base layout for later scaling; it does not re-lay out the view by itself.
     */
    public void setSvLayoutParams(MarginLayoutParams layoutParams){
        mOrgParams.leftMargin=layoutParams.leftMargin;
        mOrgParams.topMargin=layoutParams.topMargin;
        mOrgParams.rightMargin=layoutParams.rightMargin;
        mOrgParams.bottomMargin=layoutParams.bottomMargin;
        mOrgParams.width=layoutParams.width;
        mOrgParams.height=layoutParams.height;
    }

    /**
     * The state is set before the frame capture, and the capture comes before the listener is
     * notified, so the still frame exists when listeners hear of the pause.
     */
    public void Pause(){
        mPlaying= false;
        mWaitTimes=0;
        if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
        mPlayerState=TDAVPlayerStatePause;
        SurfaceToBitmap(mSurface);
        if(mListener!=null)
            mListener.onStateChange(mPlayerState);
    }

    /**
     * Reports Playing at once, even without a loaded player.
     */
    public void Resume(){
        mPlaying =true;
        mWaitTimes =0;
        if(mMediaPlayer!=null&&mDuration!=0){
            mMediaPlayer.start();
        }

        mPlayerState=TDAVPlayerStatePlaying;
        if(mListener!=null)
            mListener.onStateChange(TDAVPlayerStatePlaying);
    }

    public boolean isPlaying(){
        return mPlaying;
    }

    /**
     * Reads the player directly, unlike mCurrentPosition, which changes only when the poll runs.
     */
    public int getCurPos(){
        if(mMediaPlayer==null) return 0;
        return mMediaPlayer.getCurrentPosition();
    }

    public int getDuration(){
        return mDuration;
    }

    /**
     * Stored so LoadVideo applies it to the next player too.
     */
    public void SetVolume(float volume){
        mVolume =volume;
        if(mMediaPlayer!=null)
        {
            mMediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    public interface Listener {
        void onPrepared(int duration); //装载完毕
        void onCompletion();  //播放结束
        void onPlayProgress(int position);//播放进度
        void onLoadProgress(int percent);
        void onFail(String err);
        void onStateChange(int state);//状态变化    缓冲->播放->停止
    }
}
