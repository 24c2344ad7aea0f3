/*
 * Wraps a progress dialog built from a layout inflated once in the constructor. The chained
 * setters (title, content, click) can run before show() because the views already exist. show()
 * builds the AlertDialog through UtilDialog and keeps it, so cancel() can dismiss it later.
 * Calling cancel() before show() does nothing.
 */
package com.alnevex.me.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alnevex.me.R;
import com.alnevex.me.interfac.OnClickPosition;
import com.alnevex.me.util.UtilDialog;
import com.alnevex.me.util.UtilString;

public class MeProgressDialog {

    private View root;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private TextView tvContent;
    private TextView btnCancel;
    private TextView tvProgress;

    private AlertDialog alertDialog;

    public MeProgressDialog(Context context){
        // Inflating without a parent creates the view tree right away, so setters and progress
        // updates work before the dialog is shown.
        root = LayoutInflater.from(context).inflate(R.layout.dialog_progress_lib,null,false);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvContent = (TextView) root.findViewById(R.id.tv_content);
        btnCancel = (TextView) root.findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        tvProgress = (TextView) root.findViewById(R.id.tv_progress);
    }

    public MeProgressDialog title(String title){
        tvTitle.setText(title);
        return this;
    }

    public MeProgressDialog content(String content){
        tvContent.setText(content);
        return this;
    }

    public MeProgressDialog total(int total){
        return this;
    }

    public MeProgressDialog click(final OnClickPosition clickCancel){
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCancel != null){
                    // The cancel button always reports position 0 to the callback.
                    clickCancel.onClick(0);
                }
            }
        });
        return this;
    }

    public void cancel(){
        if (alertDialog != null){
            alertDialog.dismiss();
        }
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
        // Overwrites any text set through content() with "progress/max". For example, 30 with a
        // max of 100 shows "30/100".
        tvContent.setText(progress + "/" + progressBar.getMax());
    }


    public void setProgressPercent(float percent){
        // Expects a fraction. The bar gets percent×100 truncated, so 0.4567 sets 45, while the
        // label shows percent×100 formatted to 2 places with a '%' sign.
        progressBar.setProgress((int)(percent*100));
        tvProgress.setText(UtilString.formatFloat(percent*100,2) + "%");
    }

    public MeProgressDialog show(){
        // Keeps the returned dialog so cancel() can dismiss it. A second show() replaces this
        // reference.
        alertDialog = UtilDialog.showDialog(root,0.75f,0,false);
        return this;
    }
}
