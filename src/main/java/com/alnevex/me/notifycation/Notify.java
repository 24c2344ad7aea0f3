/*
 * Plain holder for one notification: its id, texts, icons, the Intent with its request code, and
 * its channel.
 */
package com.alnevex.me.notifycation;

import android.content.Intent;

public class Notify {
    public int id;
    public CharSequence title;
    public CharSequence content;
    public int smallIcon;
    /**
     * 0 sets no large icon.
     */
    public int largeIcon;
    public Intent intent;
    public int requestCode;
    public NotifyChannel notifyChannel;
}
