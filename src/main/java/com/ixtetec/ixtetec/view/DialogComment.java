/*
 * A bottom-anchored dialog for writing a comment on one article. Each edit updates the send button
 * and passes the trimmed draft to the caller's listener. Send checks that the text is not blank,
 * hands it to LogicSport.SendCommentArticle and dismisses. LogicSport later answers through
 * mSportListener, which shows a tip and, on success, clears the field and reports
 * onSendCommentFinish. The listener is registered with LogicMgr each time onCreateDialog runs,
 * under this class's name.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class DialogComment extends DialogFragment implements TextWatcher {

    private static final String TAG = "===DialogComment";

    private EditText commentText;
    private TextView sendText;

    /**
     * Last trimmed draft, kept by afterTextChanged and written back into the field when the dialog
     * is built, so a dialog rebuilt from this instance reopens with its draft.
     */
    private String text = "";
    /**
     * Set only by the three-argument constructor; after the no-argument constructor it stays null,
     * so the field shows no hint.
     */
    private String hintText;

    private Dialog dialog;
    private OnCommentListener mCommentListener = null;

    private long articleId;
    private Context mContext;

    /**
     * Only errCode 0 counts as success; any other code shows the failure tip and keeps the text.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnCommentArticle(int errCode, String errMsg) {
            if (errCode == 0) {
                Tips.show(mContext, "发表成功");
                reloadView();
            } else {
                Tips.show(mContext, "操作失败");
            }
        }
    };

    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The request is sent and the dialog is closed right away, without waiting for the
            // result. dismiss() also reaches onDismiss, so endCommentText runs both here and
            // there.
            if(checkContent()){
                LogicMgr.Get(LogicSport.class).SendCommentArticle(articleId, commentText.getText().toString().trim());
                if (mCommentListener != null) {
                    mCommentListener.endCommentText();
                }
                dismiss();
            }
        }
    };

    /**
     * Used when the system recreates the fragment; articleId and the context are then restored in
     * onCreateDialog.
     */
    public DialogComment() {

    }

    public DialogComment(Context context, long articleId,OnCommentListener listener) {
        hintText = "说说你的感受...";
        mContext = context;
        this.articleId = articleId;
        mCommentListener = listener;
        // The article goes in the arguments, so the dialog the system recreates sends to it.
        Bundle arguments = new Bundle();
        arguments.putLong("articleId", articleId);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments on every build. requireArguments throws IllegalStateException if
        // the instance came from the no-argument constructor and was never given arguments.
        articleId = requireArguments().getLong("articleId");
        mContext = getActivity();
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(getActivity(), R.layout.ixtetec_dialog_comment, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        // dimAmount 0 with FLAG_DIM_BEHIND added below leaves the screen behind at full
        // brightness.
        lp.dimAmount = 0f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        commentText = (EditText) v.findViewById(R.id.comment_edit);
        commentText.setHint(hintText);
        sendText = (TextView) v.findViewById(R.id.comment_send);
        sendText.setOnClickListener(OnSend);
        commentText.addTextChangedListener(this);
        commentText.setFocusable(true);//设置输入框可聚集
        commentText.setFocusableInTouchMode(true);//设置触摸聚焦
        commentText.requestFocus();//请求焦点
        // The watcher is already attached, so this setText runs afterTextChanged and sets the send
        // button from the restored draft. An empty draft leaves it disabled and gray.
        commentText.setText(text);
        commentText.setSelection(text.length());


        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
        return dialog;
    }

    /**
     * Works only after onCreateDialog has assigned commentText.
     */
    public void cleanText() {
        commentText.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCommentListener != null) {
            mCommentListener.endCommentText();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Uses the untrimmed length, so "  " (length 2) enables the button, while checkContent
        // trims it to "" and rejects the send.
        if (s.length() > 0) {
            sendText.setEnabled(true);
            sendText.setTextColor(Color.BLACK);
        } else {
            sendText.setEnabled(false);
            sendText.setTextColor(Color.GRAY);
        }
        text = commentText.getText().toString().trim();
        if (mCommentListener != null) {
            mCommentListener.setCommentText(text);
        }
    }

    public interface OnCommentListener {

        void setCommentText(String commentText);

        void endCommentText();

        void onSendCommentFinish();
    }

    private boolean checkContent() {

        if (TextUtils.isEmpty(commentText.getText().toString().trim())) {
            Tips.show(getContext(), "评论内容不能为空");
            return false;
        }

        return true;
    }
    /**
     * Runs on a successful send; clearing the field runs afterTextChanged, which passes "" to
     * setCommentText before onSendCommentFinish.
     */
    private void reloadView() {
        commentText.setText("");
        if (mCommentListener != null) {
            mCommentListener.onSendCommentFinish();
        }
    }
}
