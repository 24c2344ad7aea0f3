/*
 * Builds a confirm dialog from a title, a body and confirm/cancel buttons. The static factories
 * wrap it in a non-cancelable AlertDialog with a bottom animation and a background drawable. They
 * use a static map of ids so that only one dialog per id is open; an id of -1 skips that check.
 * Each factory replaces the view's callback with a wrapper that frees the id, forwards to the
 * caller's callback and dismisses. A FragmentActivity that is already finishing gets null and no
 * dialog.
 */
package com.ixtetec.ixtetec.view;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class DialogConfirm extends IxtetecRelativeLayout {
    /**
     * These ids are the keys used by mDialogIDs to prevent duplicates.
     */
    public static final int ID_SPORT_GOON = 0;//运动继续确认框
    public static final int ID_BT_LOGIN_FAIL = 1;
    public static final int ID_DEV_UPDATE_FAIL = 2;
    public static final int ID_DEV_SETTING_DIALOG = 3;
    public static final int ID_DEV_UPDATE_TIPS = 4;
    public static final int DIALOG_ID_USER_AGREE = 5;
    private AlertDialog mDialog;
    private TextView mViewTitle;
    private TextView mViewContent;
    private TextView mViewCancel;
    private TextView mViewConfirm;
    private String mTitle;
    private String mContent;
    private Callback mCallback;
    private int mId;
    /**
     * Shared by every factory and instance in the process; only the keys matter. A key is added
     * when a dialog with that id opens and removed on confirm, on cancel, through dismiss(), or
     * when the activity is already finishing.
     */
    private static final Map<Integer, Boolean> mDialogIDs = new HashMap<>();

    /**
     * Unlike ShowDialog, returns the view, which holds both the AlertDialog and the id so that
     * dismiss() can free the id later.
     */
    public static DialogConfirm CreateDialog(FragmentActivity context, String title, String content, int id, Callback callback) {
        // Example: a first call with id 3 stores key 3 and shows the dialog. A second call with id
        // 3 while the first is open returns null.
        if (id != -1) {
            if (mDialogIDs.containsKey(id)) {
                return null;
            }
            mDialogIDs.put(id, true);
        }
        // Frees the id reserved just above. For -1 nothing was stored, so the removal changes
        // nothing.
        if (context.isFinishing()) { mDialogIDs.remove(id); return null; }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Built with no callback; the wrapper set below is the only callback the buttons reach.
        DialogConfirm dialogConfirm = new DialogConfirm(context, null, title, content, null);
        builder.setView(dialogConfirm);
        // With cancelable false, back and outside taps do not close the dialog, so the buttons are
        // the path that frees the id.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogConfirm.SetCallback(new Callback() {
            @Override
            public void OnConfirm() {
                // The id is freed before the caller's callback runs, so that callback can open a
                // dialog with the same id again.
                mDialogIDs.remove(id);
                callback.OnConfirm();
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                mDialogIDs.remove(id);
                callback.OnCancel();
                dialog.dismiss();
            }
        });
        dialogConfirm.mDialog = dialog;
        dialogConfirm.mId = id;
        dialog.show();
        return dialogConfirm;
    }

    public static AlertDialog ShowDialog(FragmentActivity context, String title, String content, int id, Callback callback) {
        if (id != -1) {
            if (mDialogIDs.containsKey(id)) {
                return null;
            }
            mDialogIDs.put(id, true);
        }
        if (context.isFinishing()) { mDialogIDs.remove(id); return null; }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogConfirm dialogConfirm = new DialogConfirm(context, null, title, content, null);
        builder.setView(dialogConfirm);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogConfirm.SetCallback(new Callback() {
            @Override
            public void OnConfirm() {
                mDialogIDs.remove(id);
                callback.OnConfirm();
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                mDialogIDs.remove(id);
                callback.OnCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * An idTitle of -1 gives a null title, which init hides. idContent is always looked up as a
     * resource.
     */
    public static AlertDialog ShowDialog(FragmentActivity context, int idTitle, int idContent, int id, Callback callback) {
        String title = idTitle == -1 ? null : context.getResources().getString(idTitle);
        String content = context.getResources().getString(idContent);
        return ShowDialog(context, title, content, id, callback);
    }

    /**
     * Same as the four-text version, but the button labels are replaced before the view goes into
     * the dialog.
     */
    public static AlertDialog ShowDialog(FragmentActivity context, String title, String content, String confirm, String cancel, int id, Callback callback) {
        if (id != -1) {
            if (mDialogIDs.containsKey(id)) {
                return null;
            }
            mDialogIDs.put(id, true);
        }
        if (context.isFinishing()) { mDialogIDs.remove(id); return null; }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogConfirm dialogConfirm = new DialogConfirm(context, null, title, content, null);
        dialogConfirm.SetConfirmText(confirm);
        dialogConfirm.SetCancelText(cancel);
        builder.setView(dialogConfirm);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogConfirm.SetCallback(new Callback() {
            @Override
            public void OnConfirm() {
                mDialogIDs.remove(id);
                callback.OnConfirm();
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                mDialogIDs.remove(id);
                callback.OnCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static AlertDialog ShowDialog(FragmentActivity context, int idTitle, int idContent, int idConfirm, int idCancel, int id, Callback callback) {
        String title = idTitle == -1 ? null : context.getResources().getString(idTitle);
        String content = context.getResources().getString(idContent);
        String confirm = context.getResources().getString(idConfirm);
        String cancel = context.getResources().getString(idCancel);
        return ShowDialog(context, title, content, confirm, cancel, id, callback);
    }

    /**
     * findView must run before init, because init binds listeners and text to the views it finds.
     */
    public DialogConfirm(FragmentActivity context, IxtetecFragment owner, String title, String content, Callback callback) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_confirm, null);
        addView(mView);
        mTitle = title;
        mContent = content;
        mCallback = callback;
        findView();
        init();
    }

    private void findView() {
        mViewTitle = mView.findViewById(R.id.dialog_confirm_title);
        mViewContent = mView.findViewById(R.id.dialog_confirm_content);
        mViewCancel = mView.findViewById(R.id.dialogbottom_cancel);
        mViewConfirm = mView.findViewById(R.id.dialogbottom_confirm);
    }

    private void init() {
        mViewConfirm.setOnClickListener(OnConfirm);
        mViewCancel.setOnClickListener(OnCancel);
        mViewTitle.setText(mTitle);
        if (mTitle == null) {
            // INVISIBLE hides the title but keeps its space in the layout, unlike GONE.
            mViewTitle.setVisibility(INVISIBLE);
        } else {
            mViewTitle.setVisibility(VISIBLE);
        }
        mViewContent.setText(mContent);
    }

    /**
     * With no callback set, a tap on either button does nothing, and the dialog stays open.
     */
    private IxtetecOnMultiClickListener OnConfirm = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCallback != null) mCallback.OnConfirm();
        }
    };

    private IxtetecOnMultiClickListener OnCancel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCallback != null) mCallback.OnCancel();
        }
    };

    public void SetCallback(Callback callback) {
        mCallback = callback;
    }

    public void SetConfirmText(String text) {
        mViewConfirm.setText(text);
    }

    public void SetCancelText(String text) {
        mViewCancel.setText(text);
    }

    /**
     * 设置正文展示方式
     *
     * @param text
     */
    public void SetContentText(CharSequence text) {
        mViewContent.setText(text);

        mViewContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface Callback {
        void OnConfirm();

        void OnCancel();
    }

    /**
     * Non-null only for instances made by CreateDialog, the only path that sets mDialog.
     */
    public AlertDialog GetDialog() {
        return mDialog;
    }

    /**
     * mDialog and mId are set only by CreateDialog. This frees the id and then closes the dialog.
     */
    public void dismiss() {
        mDialogIDs.remove(mId);
        mDialog.dismiss();
    }
}
