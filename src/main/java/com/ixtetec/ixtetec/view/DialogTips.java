/*
 * Shows a modal, non-cancelable notice with a title, content and one confirm button, built as an
 * AlertDialog around a DialogTips view. The static ShowDialog overloads that take resource ids
 * resolve the strings and delegate to the string versions. Those keep a shared id map so the same
 * notice is not stacked twice. A confirm click goes from the view's listener to a wrapping
 * callback, which frees the id, runs the caller's callback and dismisses the dialog.
 */
package com.ixtetec.ixtetec.view;

import android.content.res.Resources;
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

//通用通知对话框

public class DialogTips extends IxtetecRelativeLayout
{
    public interface Callback
    {
        void OnConfirm();
    }

    /**
     * Ids of dialogs currently shown, shared by all callers for the life of the process. It stops
     * a second dialog with the same id from stacking, and entries leave through confirm, or at once
     * when the activity is finishing and nothing is shown.
     */
    private static Map<Integer, Boolean> mDislogIDs = new HashMap<>();

    /**
     * Title and content are kept here and in the views by the constructor and the setters.
     */
    private String mTitle;

    private String mContent;

    private Callback mCallback;

    private TextView mViewTitle;

    private TextView mViewContent;

    private TextView mViewConfirm;

    private AlertDialog mDialog;

    public static AlertDialog ShowDialog(FragmentActivity context, String title, String content, final int id, final Callback c)
    {
        // An id of -1 skips the duplicate check. Any other id returns null while a dialog holding
        // that id has not been confirmed.
        if (id != -1)
        {
            if (mDislogIDs.containsKey(id))
                return null;
            mDislogIDs.put(id, true);
        }

        // A finishing activity shows nothing, so the id just reserved is released for a later
        // call. For -1 the removal finds no key.
        if (context.isFinishing()) { mDislogIDs.remove(id); return null; }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The callback is added after create, because the wrapper needs the finished dialog to
        // dismiss it.
        final DialogTips tips = new DialogTips(context, null, title, content, null);
        builder.setView(tips);
        // Back and outside touches are turned off, so the confirm path that frees the id is how
        // this dialog closes.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        tips.SetDialog(dialog);
        tips.SetCallback(new Callback()
        {
            @Override
            public void OnConfirm()
            {
                // The id is released before the caller's callback runs, so that callback may show
                // a new dialog with the same id.
                mDislogIDs.remove(id);
                if (c != null) c.OnConfirm();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static AlertDialog ShowDialog(FragmentActivity context, int title, int content, final int id, final Callback c)
    {
        final Resources rs = context.getResources();
        return ShowDialog(context, rs.getString(title), rs.getString(content), id, c);
    }

    /**
     * Works like the first overload but also replaces the confirm button label.
     */
    public static AlertDialog ShowDialog(FragmentActivity activity, String title, String content, String confirm, final int id, final Callback c)
    {
        if (id != -1)
        {
            if (mDislogIDs.containsKey(id))
                return null;
            mDislogIDs.put(id, true);
        }

        if (activity.isFinishing()) { mDislogIDs.remove(id); return null; }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final DialogTips tips = new DialogTips(activity, null, title, content, null);
        tips.SetConfirmText(confirm);
        builder.setView(tips);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        tips.SetDialog(dialog);
        tips.SetCallback(new Callback()
        {
            @Override
            public void OnConfirm()
            {
                mDislogIDs.remove(id);
                if (c != null) c.OnConfirm();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static AlertDialog ShowDialog(FragmentActivity context, int title, int content, int confirm, final int id, final Callback c)
    {
        final Resources rs = context.getResources();
        return ShowDialog(context, rs.getString(title), rs.getString(content), rs.getString(confirm), id, c);
    }

    /**
     * The static helpers pass a null owner and a null callback, then set the callback through
     * SetCallback.
     */
    public DialogTips(FragmentActivity c, IxtetecFragment owner, String title, String content, Callback callback)
    {
        super(c, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_tips, null);
        addView(mView);
        mTitle = title;
        mContent = content;
        mCallback = callback;
        findView();
        init();
    }

    private void findView()
    {
        mViewTitle = (TextView)mView.findViewById(R.id.dialog_tips_title);
        mViewContent = (TextView)mView.findViewById(R.id.dialog_tips_content);
        mViewConfirm = (TextView)mView.findViewById(R.id.dialog_tips_confirm);
    }

    private void init()
    {
        mViewConfirm.setOnClickListener(OnConfirm);
        mViewTitle.setText(mTitle);
        mViewContent.setText(mContent);
    }

    public void SetCallback(Callback c)
    {
        mCallback = c;
    }

    public void SetTitle(String text)
    {
        mTitle = text;
        mViewTitle.setText(text);
    }

    public void SetContent(String text)
    {
        mContent = text;
        mViewContent.setText(text);
    }

    /**
     * Unlike title and content, the label is set only on the view and is not kept in a field.
     */
    public void SetConfirmText(String text)
    {
        mViewConfirm.setText(text);
    }

    public void SetConfirmEnable(boolean enable)
    {
        mViewConfirm.setEnabled(enable);
    }

    public void SetDialog(AlertDialog dialog)
    {
        mDialog = dialog;
    }

    /**
     * Does nothing until SetDialog has given this view its dialog.
     */
    public void dismiss()
    {
        if (mDialog != null) mDialog.dismiss();
    }

    /**
     * With a null callback the click does nothing.
     */
    private IxtetecOnMultiClickListener OnConfirm = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            if (mCallback != null) mCallback.OnConfirm();
        }
    };
}
