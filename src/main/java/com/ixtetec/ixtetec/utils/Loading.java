/*
 * Keeps at most one loading dialog (a ZProgressHUD) for the whole app in a static field, so every
 * screen shares the same overlay. show reuses the existing dialog when it was built for the same
 * Context, and otherwise closes it and builds a new one that cannot be cancelled. setText,
 * setProgress and hideProgress act only on an existing dialog and show it again if it is hidden.
 * close, destroyActivity and the dismissWith methods clear the field, so the next show always
 * builds a fresh dialog.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Activity;
import android.content.Context;

public class Loading {

    /**
     * Shared by every method; null means no dialog exists.
     */
    private static ZProgressHUD mDialog;

    /**
     * 加载框
     */
    public static void show(Context context){
        if(mDialog!=null){
            // Compared by reference, so a different Activity passed as context forces close() and
            // a new dialog, since each dialog is bound to the context it was built with.
            if(mDialog.context==context){
                if(!mDialog.isShowing()){
                    mDialog.show();
                }
                return;
            }
            close();
        }
        mDialog = new ZProgressHUD(context);
        // The user cannot dismiss it; it ends only through close, destroyActivity or the
        // dismissWith methods.
        mDialog.setCancelable(false);
        mDialog.show();
    }
    /**
     * 加载框
     */
    public static void show(Context context,String message){
        if(mDialog!=null){
            if(mDialog.context==context){
                mDialog.setMessage(message);
                if(!mDialog.isShowing()){
                    mDialog.show();
                }
                return;
            }
            close();
        }
        mDialog = new ZProgressHUD(context);
        mDialog.setMessage(message);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 加载框结束
     */
    public static void close(){
        if(mDialog!=null){
            try {
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                mDialog =null;
            }
        }
    }

    public static void destroyActivity(Activity activity){
        // Closes only a dialog owned by this activity, so finishing one screen does not dismiss a
        // dialog another screen opened.
        if(mDialog!=null&&mDialog.context==activity){
            close();
        }
    }

    public static void setText(String text) {
        if(mDialog!=null){
            mDialog.setMessage(text);
            if(!mDialog.isShowing()){
                mDialog.show();
            }
        }
    }

    public static int getCurrentProgress(){
        // Returns 0 when no dialog exists.
        return mDialog!=null?mDialog.getProgress():0;
    }

    public static void setProgress(int progress) {
        if(mDialog!=null){
            mDialog.setProgress(progress);
            if(!mDialog.isShowing()){
                mDialog.show();
            }
        }
    }
    public static void hideProgress() {
        if(mDialog!=null){
            mDialog.hideProgress();
            if(!mDialog.isShowing()){
                mDialog.show();
            }
        }
    }
    public static void dismissWithSuccess(String message){
        if(mDialog!=null){
            if(mDialog.isShowing()){
                mDialog.dismissWithSuccess(message);
            }
            // The reference is dropped whether or not the dialog was showing; the success or
            // failure message is left to the dialog to finish on its own.
            mDialog =null;
        }
    }
    public static void dismissWithFailure(String message){
        if(mDialog!=null){
            if(mDialog.isShowing()){
                mDialog.dismissWithFailure(message);
            }
            mDialog =null;
        }
    }
}
