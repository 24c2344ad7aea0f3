package com.alnevex.me.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog fragment listing items to choose one from; the choice goes to the click listener.
 */
public class MeDialogFragment extends DialogFragment {
    private String title;
    private String[] items;
    private DialogInterface.OnClickListener onClickListener;

    public void show(Activity activity, String title, String[] items, DialogInterface.OnClickListener onClickListener) {
        this.title = title;
        this.items = items;
        this.onClickListener = onClickListener;
        if (activity instanceof FragmentActivity) {
            show(((FragmentActivity) activity).getSupportFragmentManager(), "MeDialogFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener can't be kept in a Bundle: the dialog the system recreates has no one to
        // give the choice to, so it closes instead of showing a blank list.
        if (onClickListener == null)
            dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setItems(items, onClickListener)
                .create();
    }
}
