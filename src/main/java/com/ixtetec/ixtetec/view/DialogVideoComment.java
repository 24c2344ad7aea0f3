/*
 * A bottom, full-width comment box for one video, shown with the keyboard already open. A text
 * watcher enables the send button only when there is text and reports the trimmed text to the
 * caller's callback. Send posts the comment through LogicRecure for mData and closes the dialog.
 * The result comes back later to a listener registered in onCreateDialog, which shows a toast,
 * clears the draft on success and unregisters itself. The video survives recreation through the
 * "video" entry in the saved state.
 */
package com.ixtetec.ixtetec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.utils.KeyBoardUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class DialogVideoComment extends DialogFragment implements TextWatcher
{
	private static final String TAG = "DialogVideoComment";

	/**
	 * The last trimmed draft, put back into the edit box each time onCreateDialog builds the
	 * dialog.
	 */
	private String text = "";

	/**
	 * Stays null when the no-arg constructor is used, so the box then has no hint.
	 */
	private String hintText;

	private EditText commentText;

	private TextView sendText;

	private DialogCommentCallback mCallback = null;

	private Dialog dialog;

	private Context mContext;

	private VideoData mData;

	/**
	 * No-arg constructor for the fragment framework. It leaves the callback unset; onCreateDialog
	 * takes the context from the activity and the video from the saved state.
	 */
	public DialogVideoComment()
	{
	}

	public DialogVideoComment(Context context, DialogCommentCallback callback)
	{
		hintText = context.getResources().getString(R.string.ixtetec_edit_comment);
		mContext = context;
		mCallback = callback;
		mData = null;
	}

	public DialogVideoComment(Context context, DialogCommentCallback callback, VideoData videoData)
	{
		hintText = context.getResources().getString(R.string.ixtetec_edit_comment);
		mContext = context;
		mCallback = callback;
		mData = videoData;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The dialog the system recreates has only its activity and the video it saved.
		mContext = getActivity();
		if (savedInstanceState != null)
			mData = (VideoData) savedInstanceState.getSerializable("video");
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = View.inflate(mContext, R.layout.ixtetec_dialog_video_comment, null);
		v.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Window window = dialog.getWindow();
		// Bottom gravity with full width anchors the box to the screen edge. FLAG_DIM_BEHIND is
		// set but dimAmount is 0, so nothing behind looks dimmed.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.alpha = 1.0F;
		wl.dimAmount = 0f;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		commentText = (EditText) v.findViewById(R.id.comment_edit);
		commentText.setHint(hintText);

		sendText = (TextView) v.findViewById(R.id.comment_send);
		sendText.setOnClickListener(OnSend);

		// The watcher is added before setText, so setting the restored draft already runs
		// afterTextChanged, which sets the send button state.
		commentText.addTextChangedListener(this);
		commentText.setText(text);
		commentText.setSelection(text.length());
		commentText.setFocusable(true);
		commentText.setFocusableInTouchMode(true);
		commentText.requestFocus();
		// Waits 100 ms for focus and the window to settle. It toggles only when the keyboard is
		// hidden, since a toggle would otherwise close it.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManager != null && !KeyBoardUtils.isSoftInputShown(commentText))
				{
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, 100L);

		// Registered on each dialog build under this class name, and removed by the listener
		// itself after a result for its video.
		LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, getClass().getName());

		return dialog;
	}

	public void cleanText()
	{
		text = "";
		if (commentText != null)
			commentText.setText("");
	}

	public void setVideoData(VideoData data)
	{
		mData = data;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("video", mData);
	}

	@Override public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		if (mCallback != null)
			mCallback.onDismiss();
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// An empty box disables send and greys it out. Whitespace still enables it, and
		// checkContent rejects it later.
		if (s.length() > 0)
		{
			sendText.setEnabled(true);
			sendText.setTextColor(Color.WHITE);
		}
		else
		{
			sendText.setEnabled(false);
			sendText.setTextColor(Color.DKGRAY);
		}

		text = commentText.getText().toString().trim();
		if (mCallback != null)
			mCallback.onCommentTextChange(text);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View v)
		{
			// Without a video nothing is sent, e.g. after the no-arg constructor with no saved
			// state.
			if (mData == null)
				return;
			if (checkContent())
			{
				LogicMgr.Get(LogicRecure.class).sendCommentVideo(mData.videoId, commentText.getText().toString().trim());
				// The dialog closes before the server answers, and the toast comes later from
				// mRecureListener.
				dismiss();
			}
		}
	};

	public interface DialogCommentCallback
	{
		void onDismiss();

		void onCommentTextChange(String content);
	}

	private LogicRecure.Listener mRecureListener = new LogicRecure.Listener()
	{
		public void OnCommentVideo(int code, String msg, long videoId)
		{
			// Results for other videos are ignored, and the listener stays registered for them.
			if (mData != null && mData.videoId == videoId)
			{
				if (code == 0)
				{
					Tips.show(mContext, "发表成功");
					// The draft is cleared only on success, so after a failure it comes back the
					// next time the dialog opens.
					cleanText();
				}
				else
					Tips.show(mContext, "操作失败");
				LogicMgr.Get(LogicRecure.class).RemoveListener(this);
			}
		}
	};

	/**
	 * The text is trimmed first, so a comment of only spaces counts as empty and shows the toast.
	 */
	private boolean checkContent()
	{
		String newStr = commentText.getText().toString().trim();

		if (TextUtils.isEmpty(newStr))
		{
			Tips.show(getContext(), "评论内容不能为空");
			return false;
		}

		return true;
	}
}
