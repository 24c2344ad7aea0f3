/*
 * Carries the title, message, button labels and layout options for a message dialog. The
 * constructors differ only in whether the caller sets the title, left alignment and outside-tap
 * cancel.
 */
package com.alnevex.me.model;

import android.view.Gravity;

/**
 * 对话框对象
 */
public class DialogParam {
    public String title;
    public String content = "";//显示信息
    public String[] btnTexts;//按钮文字
    public int gravity=Gravity.CENTER;
    public boolean isOutsideCancel=true;
    public float widthScale=0.75f;
    public float heightScale=0f;

    /**
     * Uses an empty title and centered text; btnTexts is an empty array when no labels are passed.
     */
    public DialogParam(String content, String... btnTexts) {
        this("",content,false,btnTexts);
    }

    public DialogParam(String title,String content,String[] btnTexts){
        this(title,content,false,btnTexts);
    }

    /**
     * With isLeft true, gravity changes from CENTER to START; with false, it stays CENTER.
     * isOutsideCancel keeps its default of true.
     */
    public DialogParam(String title,String content,boolean isLeft, String... btnTexts) {
        this.title=title;
        this.content=content;
        this.btnTexts=btnTexts;
        if (isLeft){
            this.gravity=Gravity.START;
        }
    }

    /**
     * Same as the four-argument form, but also sets isOutsideCancel.
     */
    public DialogParam(String title,String content,boolean isLeft,boolean isOutsideCancel,String... btnTexts){
        this.title=title;
        this.content=content;
        this.btnTexts=btnTexts;
        this.isOutsideCancel=isOutsideCancel;
        if (isLeft){
            this.gravity=Gravity.START;
        }
    }

}
