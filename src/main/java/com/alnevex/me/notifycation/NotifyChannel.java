/*
 * Holds a notification channel's id, name and importance level.
 */
package com.alnevex.me.notifycation;

public class NotifyChannel {
    public String channelId;
    public CharSequence channelName;
    public int importance;
}
