/*
 * Shows a training settings panel with a voice-volume seek bar and two switches, one for heart
 * rate and one for background playback, plus the top course progress bar. The first SportSetting
 * from LogicSport is edited in place as the user drags or toggles. It is handed back through
 * UpdateSportSetting only when close is tapped, and then the static callback's onClose fires. If
 * that entry is null, the controls show defaults, the seek bar is disabled and edits are ignored.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.view.ui.IxtetecCourseTopProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

public class UITrainSetting extends IxtetecRelativeLayout {
    private static final String TAG = "UITrainSetting";

    /**
     * The first entry of LogicSport's setting list; listeners write straight into this object, and
     * the close handler passes it back.
     */
    public SportSetting mSetting;

    private ImageView mViewClose;
    private SeekBar mViewSeekBar;
    private IxtetecCourseTopProgress mViewCourseTopProgress;
    private IxtetecSwitchBtn mViewPlayHrBtn;
    private IxtetecSwitchBtn mViewPlayBgBtn;
    private RelativeLayout mViewPlayBgRoot;

    /**
     * Static and shared by all instances; detaching any instance sets it to null.
     */
    private static TrainPauseCallBack mCallBack;

    private int mTopProgressNum;
    private boolean mIsShowPlayBg;

    public static void setTrainPauseCallBack(TrainPauseCallBack callback) {
        mCallBack = callback;
    }

    public UITrainSetting(FragmentActivity context, IxtetecFragment owner,
                          int topProgressNum, boolean isShowPlayBg) {
        super(context, owner);

        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_train_setting, null);
        this.mIsShowPlayBg = isShowPlayBg;
        this.mTopProgressNum = topProgressNum;
        // Loaded before init because init reads it to seed the controls.
        this.mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(0);
        this.addView(this.mView);
        this.findView();
        this.init();
    }

    private void findView() {
        this.mViewClose = this.mView.findViewById(R.id.train_setting_close);
        this.mViewSeekBar = this.mView.findViewById(R.id.train_setting_seekbar);
        this.mViewCourseTopProgress = this.mView.findViewById(R.id.course_top_progress);
        this.mViewPlayBgRoot = this.mView.findViewById(R.id.train_setting_bg_root);
        this.mViewPlayHrBtn = this.mView.findViewById(R.id.train_setting_heartrate_btn);
        this.mViewPlayBgBtn = this.mView.findViewById(R.id.train_setting_bg_btn);
    }

    private void init() {
        this.mViewClose.setOnClickListener(this.OnClose);
        this.mViewSeekBar.setOnSeekBarChangeListener(this.OnSeek);
        this.mViewPlayBgBtn.setOnMbClickListener(this.OnPlayBg);
        this.mViewPlayHrBtn.setOnMbClickListener(this.OnHeartRate);
        // GONE removes the background row and its space from the layout.
        this.mViewPlayBgRoot.setVisibility(this.mIsShowPlayBg ? View.VISIBLE : View.GONE);
        this.mViewCourseTopProgress.setProgress(this.mTopProgressNum);
        // With no setting, the seek bar shows 100 and is disabled, and both switches keep their
        // layout default style.
        if (this.mSetting != null) {
            this.mViewSeekBar.setProgress(this.mSetting.voiceVolume);
            this.mViewSeekBar.setEnabled(true);
            this.mViewPlayBgBtn.initStyle(this.mSetting.playBackground);
            this.mViewPlayHrBtn.initStyle(this.mSetting.heartRate);
        } else {
            this.mViewSeekBar.setProgress(100);
            this.mViewSeekBar.setEnabled(false);
        }
    }

    /**
     * Lets the owner advance the top progress after construction.
     */
    public void setTopProgress(int curProgress) {
        this.mTopProgressNum = curProgress;
        this.mViewCourseTopProgress.setProgress(curProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        mCallBack = null;
        super.onDetachedFromWindow();
    }

    private IxtetecOnMultiClickListener OnClose = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Changes reach LogicSport's update only here; the panel can leave the window without
            // close being tapped, in which case this call is not made.
            LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
            if (mCallBack != null) {
                mCallBack.onClose();
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener OnSeek = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Also runs for the programmatic setProgress in init, which writes back the same
            // volume.
            if (mSetting != null)
                mSetting.voiceVolume = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private IxtetecSwitchBtn.OnMClickListener OnPlayBg = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            // The switch's right position is stored as true.
            if (mSetting != null)
                mSetting.playBackground = isRight;
        }
    };

    private IxtetecSwitchBtn.OnMClickListener OnHeartRate = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isRight) {
            // The switch's right position is stored as true.
            if (mSetting != null)
                mSetting.heartRate = isRight;
        }
    };

    public interface TrainPauseCallBack {
        void onClose();
    }
}
