/*
 * A comment-entry dialog for one video, anchored to the bottom of the screen. onCreateDialog
 * builds the dialog, takes the video back from saved state, restores the draft in the text field
 * and registers mRecureListener with LogicRecure. Each edit updates the send button and passes the
 * trimmed text to the callback. Sending needs a video and non-blank text; it calls
 * sendCommentVideo with the video id and dismisses at once. The outcome arrives later through the
 * listener, which shows a tip, clears the draft on success and unregisters itself.
 */
package com.ixtetec.ixtetec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class DialogVideoComment1  extends DialogFragment implements TextWatcher {

    private static final String TAG = "DialogVideoComment1";

    private VideoData mData;

    private EditText commentText;
    private TextView sendText;

    private Context mContext;

    /**
     * Trimmed draft that outlives the dialog view, so calling onCreateDialog again on this
     * instance refills the field; it starts as "" so setSelection(text.length()) gets 0.
     */
    private String text     = "";
    private String hintText;

    private Dialog dialog;

    /**
     * onDismiss runs after every dismissal; onCommentTextChange gets the trimmed text after each
     * edit.
     */
    public interface DialogCommentCallback {
        public void onDismiss();
        public void onCommentTextChange(final String text);
    }
    private DialogCommentCallback mCallback = null;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment. It leaves
     * mCallback and hintText null; onCreateDialog takes mContext from the activity and mData from
     * the saved state.
     */
    public DialogVideoComment1() {

    }

    /**
     * With no video, send does nothing until setVideoData supplies one.
     */
    public DialogVideoComment1(Context context, DialogCommentCallback callback) {
        hintText = context.getResources().getString(R.string.ixtetec_edit_comment);

        mContext = context;
        mCallback = callback;
        mData = null;
    }

    public DialogVideoComment1(Context context, DialogCommentCallback callback, VideoData data) {
        hintText = context.getResources().getString(R.string.ixtetec_edit_comment);

        mContext = context;
        mCallback = callback;
        mData = data;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog the system recreates has only its activity and the video it saved.
        mContext = getActivity();
        if (savedInstanceState != null) {
            mData = (VideoData) savedInstanceState.getSerializable("video");
        }
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(),
                R.layout.ixtetec_dialog_video_comment1, null);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        // Bottom gravity plus MATCH_PARENT width gives a full-width bar; FLAG_DIM_BEHIND is set
        // but dimAmount is 0, so nothing behind is darkened.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity  = Gravity.BOTTOM;
        params.alpha    = 1;
        params.dimAmount= 0;
        params.width    = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        commentText = view.findViewById(R.id.comment_edit);
        commentText.setHint(hintText);

        sendText    = view.findViewById(R.id.comment_send);
        sendText.setOnClickListener(OnSend);

        // The watcher is added before setText(text), so restoring the draft runs afterTextChanged:
        // an empty draft leaves send disabled and gray, a restored one enables it and reports it
        // to the callback.
        commentText.addTextChangedListener(this);
        {
            commentText.setFocusable(true);
            commentText.setFocusableInTouchMode(true);
            commentText.requestFocus();
        }
        commentText.setText(text);
        commentText.setSelection(text.length());

        // 注册所有监听
        LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, getClass().getName());

        return dialog;
    }

    /**
     * commentText is null before onCreateDialog, so only the field is reset then; afterwards
     * setText("") fires afterTextChanged, which disables send and reports "".
     */
    public void cleanText (){
        text = "";
        if (null != commentText) {
            commentText.setText("");
        }
    }

    public void setVideoData(VideoData data) {
        mData = data;
    }

    /**
     * Only the video goes into the bundle, under the "video" key that onCreateDialog reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("video", mData);
    }

    /**
     * Runs for outside taps and for the dismiss after sending alike.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (null != mCallback) {
            mCallback.onDismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The button uses the raw length but the callback gets the trimmed text: "  " enables send yet
     * reports "", and checkContent then blocks the send.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            sendText.setEnabled(true);
            sendText.setTextColor(Color.BLACK);
        } else {
            sendText.setEnabled(false);
            sendText.setTextColor(Color.GRAY);
        }

        text = commentText.getText().toString().trim();
        if (null != mCallback) {
            mCallback.onCommentTextChange(text);
        }
    }

    /**
     * Returns false and shows a tip when the trimmed field is empty.
     */
    private boolean checkContent() {
        if (TextUtils.isEmpty(commentText.getText().toString().trim())) {
            Tips.show(getContext(), "评论内容不能为空");
            return false;
        }

        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 监听接口
    ///////////////////////////////////////////////////////////////////////////
    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {
        @Override
        public void OnCommentVideo(int ret, String errMsg, long videoId) {
            // Results without a video or for another video id are ignored, and the listener stays
            // registered until a matching result arrives.
            if (null != mData
                && mData.videoId == videoId) {
                // ret 0 means success; any other value shows the failure tip and keeps the draft.
                if (ret == 0) {
                    Tips.show(mContext, "发表成功");

                    cleanText();
                } else {
                    Tips.show(mContext, "操作失败");
                }

                // 反注册listner
                LogicMgr.Get(LogicRecure.class).RemoveListener(this);
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // 发送评论
    ///////////////////////////////////////////////////////////////////////////
    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // A missing video is checked first and returns with no tip; only then is blank text
            // rejected with a tip.
            if (null == mData) {
                return;
            }
            if (!checkContent()) {
                return;
            }

            // send string
            LogicMgr.Get(LogicRecure.class).sendCommentVideo(mData.videoId, commentText.getText().toString().trim());

            // The dialog closes before the result comes back, so the listener's tips use the
            // stored mContext rather than the dialog.
            dismiss();
        }
    };
}
