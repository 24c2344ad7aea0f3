/*
 * Shows the training pause screen: a picture and text for the next action, a top progress value,
 * and a continue button and a finish button. Continue calls the shared callback right away. Finish
 * opens a confirmation dialog that cannot be dismissed by tapping outside it, and its two buttons
 * either resume or end the training. The callback is a static field, so one listener serves every
 * instance. It must be set through setTrainPauseCallBack and is cleared whenever any instance
 * leaves the window.
 */
package com.ixtetec.ixtetec.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCourseTopProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

/**
 * 训练-动作暂停界面
 */
public class UITrainPause extends IxtetecRelativeLayout
{
    private static  final String    TAG         = "UITrainPause";

    /**
     * Static, so setting it replaces the listener for all pause screens; any instance being
     * detached sets it to null, and a later screen needs it set again.
     */
    private static  TrainPauseCallBack  mCallBack;

    private ImageView               mViewFinishBtn;
    private ImageView               mViewGoOnBtn;

    private IxtetecImageView          mViewActionImg;
    private TextView                mViewActionNext;
    private TextView                mViewActionNextDesc;
    private IxtetecCourseTopProgress  mViewCourseTopProgress;

    private ActionData              mActionData;
    private boolean                 mIsShortLen     = false;
    private String                  mActionDesc     = "";

    private int                     mTopProgressNum;

    /**
     * Fields are assigned before findView and init because init reads the description, the action
     * data and the progress number.
     */
    public UITrainPause(FragmentActivity context, IxtetecFragment owner, boolean isShortLen, String actionDesc, ActionData actionData, int topProgressNum)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_pause, null);
        mIsShortLen = isShortLen;
        mActionDesc = actionDesc;
        mActionData = actionData;
        mTopProgressNum = topProgressNum;
        addView(mView);

        findView();
        init();
    }

    /**
     * Variant for callers that have only an image; it builds a bare ActionData holding just img,
     * so setImg works the same for both constructors.
     */
    public UITrainPause(FragmentActivity context, IxtetecFragment owner, boolean isShortLen, String actionDesc, String image, int topProgressNum)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_pause, null);
        mIsShortLen = isShortLen;
        mActionDesc = actionDesc;
        mActionData = new ActionData();
        mActionData.img = image;
        mTopProgressNum = topProgressNum;
        addView(mView);

        findView();
        init();
    }

    /**
     * 设置训练动作球暂停界面回调
     * @param callBack
     */
    public static void setTrainPauseCallBack(TrainPauseCallBack callBack)
    {
        mCallBack = callBack;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cleared before the superclass call, so a detached screen leaves no listener behind for
        // the next one.
        mCallBack = null;
        super.onDetachedFromWindow();
    }

    /**
     * 查找组件
     */
    private void findView()
    {
        mViewFinishBtn = mView.findViewById(R.id.view_finish);
        mViewGoOnBtn = mView.findViewById(R.id.view_goon);

        mViewActionImg = mView.findViewById(R.id.view_action_next_img);

        mViewActionNext = mView.findViewById(R.id.view_action_next);
        mViewActionNextDesc = mView.findViewById(R.id.view_action_next_desc);

        mViewCourseTopProgress = mView.findViewById(R.id.course_top_progress);
    }

    /**
     * 初始化
     */
    private void init()
    {
        mViewFinishBtn.setOnClickListener(OnFinish);
        mViewGoOnBtn.setOnClickListener(OnGoOn);

        mViewActionNextDesc.setText(mActionDesc);

        setImg();

        mViewCourseTopProgress.setProgress(mTopProgressNum);
    }

    public void setImg() {
        // Posting to the image view runs the load later on its UI queue instead of inside the
        // constructor, after this view has been set up.
        mViewActionImg.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "加载图片");
                VolleyHttp.loadImage(mViewActionImg, mActionData.img);
            }
        });
    }


    private IxtetecOnMultiClickListener OnFinish = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            showPauseDialog();
        }
    };

    private IxtetecOnMultiClickListener OnGoOn = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v) {
            if(mCallBack != null)
            {
                mCallBack.onGoOn();
            }
        }
    };

    private void showPauseDialog()
    {
        // The flag chosen at construction picks the dialog message, and the same flag is passed to
        // onFinish when the user exits.
        String desc = mIsShortLen ? getResources().getString(R.string.ixtetec_action_time_short) : getResources().getString(R.string.ixtetec_action_time_normal);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogConfirm diaolgView = new DialogConfirm(mContext,null,getResources().getString(R.string.ixtetec_action_pause), desc, null);
        diaolgView.SetCancelText(getResources().getString(R.string.ixtetec_action_out));
        diaolgView.SetConfirmText(getResources().getString(R.string.ixtetec_action_continue));
        // With no back-button cancel and no outside-touch cancel, the dialog closes only through
        // its two buttons, so one of the callback paths always runs.
        builder.setCancelable(false);
        builder.setView(diaolgView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setCanceledOnTouchOutside(false);
        // In this dialog the confirm button is the continue action and the cancel button is the
        // exit action; each button dismisses the dialog first and then calls the listener, if one
        // is set.
        diaolgView.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                dialog.dismiss();
                if(mCallBack != null)
                {
                    mCallBack.onGoOn();
                }
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
                if(mCallBack != null)
                {
                    // Passes the short-length flag through so the listener can tell which kind of
                    // action was abandoned.
                    mCallBack.onFinish(mIsShortLen);
                }
            }
        });

        dialog.show();
    }

    /**
     * 训练动作球暂停界面回调接口
     */
    public interface TrainPauseCallBack
    {
        void onFinish(boolean isShortLen);
        void onGoOn();
    }
}
