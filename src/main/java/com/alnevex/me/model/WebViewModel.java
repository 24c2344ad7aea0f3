/*
 * Carries a web page title, a URL and an H5 command between components as a Parcelable.
 * writeToParcel writes the three strings in the order url, cmd, title, and CREATOR rebuilds each
 * instance through the Parcel constructor.
 */
package com.alnevex.me.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe webView的link接收类
 */

public class WebViewModel implements Parcelable {
    public String title;//web标题
    public String webViewUrl;//跳转url
    public String webViewCmd;//h5指令

 //接收类
    public WebViewModel(String webViewCmd) {
        this.webViewCmd = webViewCmd;
    }
    public WebViewModel() {
    }
    public WebViewModel(String title,String webViewCmd) {
        this.title= title;
        this.webViewCmd = webViewCmd;

    }
    /**
     * Must read in exactly the order writeToParcel writes; if either side is reordered, the
     * strings are swapped after unparcelling.
     */
    public WebViewModel(Parcel in) {
        webViewUrl = in.readString();
        webViewCmd = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webViewUrl);
        dest.writeString(webViewCmd);
        dest.writeString(title);
    }

    public static final Creator<WebViewModel> CREATOR = new Creator<WebViewModel>() {
        @Override
        public WebViewModel createFromParcel(Parcel in) {
            return new WebViewModel(in);
        }

        @Override
        public WebViewModel[] newArray(int size) {
            return new WebViewModel[size];
        }
    };
}
