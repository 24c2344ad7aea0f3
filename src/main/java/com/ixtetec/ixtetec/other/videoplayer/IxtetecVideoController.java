/*
 * Lays playback controls over the player: a play icon, a buffering spinner and a seek bar. A click
 * anywhere on the layout toggles pause and start on the player. Dragging the seek bar pauses the
 * player and sends a short-delayed seek through a main-thread Handler. The player pushes each
 * state change into setControllerState, which shows or hides the icon and spinner and starts or
 * stops a 100 ms timer that copies playback progress onto the seek bar. The player field inherited
 * from VideoController must be set before any click, drag or timer tick.
 */
package com.ixtetec.ixtetec.other.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutVideoControllerBinding;
import com.ixtetec.ixtetec.other.listener.SimpleSeekBarChangeListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;

import java.util.Timer;
import java.util.TimerTask;

public class IxtetecVideoController extends VideoController {

    private final int HANDLER_WHAT_DRAG_SEEK = 0;

    private LayoutVideoControllerBinding mBinding;

    private Timer mTimer;

    /**
     * Bound to the main looper, so the seek runs on the UI thread whatever thread posted the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_WHAT_DRAG_SEEK){
                mIxtetecVideoPlayer.seekTo((int)msg.obj);
            }
        }
    };

    public IxtetecVideoController(Context context) {
        this(context, null);
    }

    public IxtetecVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxtetecVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the inflated layout the control overlay itself.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_controller, this, true);

        OnStandardClick onStandardClick = new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mIxtetecVideoPlayer.isPlaying())
                    mIxtetecVideoPlayer.pause();
                else
                    mIxtetecVideoPlayer.start();
            }
        };

        // The root and the icon share one listener, so both toggle in the same way.
        mBinding.getRoot().setOnClickListener(onStandardClick);
        mBinding.ivPlay.setOnClickListener(onStandardClick);

        // 10000 steps, paired with setProgress multiplying a 0..100 percentage by 100.
        mBinding.seekBar.setMax(10000);
        mBinding.seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // An idle player has no MediaPlayer yet, a released one (state 7) none any more,
                // and a completed one was reset: none has media to seek in.
                if (fromUser && !mIxtetecVideoPlayer.isIdle() && !mIxtetecVideoPlayer.isCompleted()) {
                    mIxtetecVideoPlayer.pause();
                    Message message = Message.obtain();
                    message.what = HANDLER_WHAT_DRAG_SEEK;
                    // Maps a step to milliseconds, for example 5000 of 10000 on a 120000 ms video
                    // gives 60000. The long cast matters because 10000 times a duration above
                    // 214748 ms exceeds the int range.
                    message.obj = (int) ((long) progress*mIxtetecVideoPlayer.getDuration()/mBinding.seekBar.getMax());
                    // Dropping a pending seek before queueing the new one means a fast drag seeks
                    // only to the position held for 10 ms.
                    mHandler.removeMessages(message.what);
                    mHandler.sendMessageDelayed(message,10L);
                }
            }
        });
    }

    private void startTimer() {
        // A timer still running from an earlier state 3 (buffering came between) is stopped
        // first, so only one ever runs.
        cancelTimer();
        mTimer = new Timer();
        // Runs at once and then every 100 ms on the timer's own thread; ticks outside state 3 do
        // nothing.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mIxtetecVideoPlayer.isPlaying())
                    setProgress(mIxtetecVideoPlayer.getCurrentPercentage());
            }
        }, 0, 100);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * States 5 and 6 leave the timer running, but its ticks are skipped because the player is not
     * in state 3. State 0 takes the default branch.
     */
    @Override
    public void setControllerState(int playerMode, int state) {
        // 状态：-1 错误, 1 准备中, 2 准备完成, 3 播放中, 4 暂停, 5 缓冲播放, 6 缓冲暂停, 7 完成
        switch (state) {
            case -1:
            case 1:
            case 2:
            case 4:
            case 7:
                mBinding.ivPlay.setVisibility(VISIBLE);
                mBinding.progressCircular.setVisibility(INVISIBLE);
                cancelTimer();
                break;
            case 6:
                mBinding.ivPlay.setVisibility(VISIBLE);
                // 继续执行，同样显示缓冲进度
            case 5:
                mBinding.progressCircular.setVisibility(VISIBLE);
                break;
            case 3:
                mBinding.ivPlay.setVisibility(INVISIBLE);
                mBinding.progressCircular.setVisibility(INVISIBLE);
                startTimer();
                break;
            default:
                mBinding.ivPlay.setVisibility(VISIBLE);
                break;

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is gone: its timer thread is not left running.
        cancelTimer();
    }

    @Override
    void setProgress(float progress) {
        // For example 37.5 percent becomes step 3750 of 10000.
        mBinding.seekBar.setProgress((int) (progress*100));
    }
}
