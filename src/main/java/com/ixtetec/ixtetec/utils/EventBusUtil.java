/*
 * Wraps the default EventBus so that registering or unregistering twice does nothing. The
 * isRegistered check guards against the exception EventBus throws when the same subscriber
 * registers twice.
 */
package com.ixtetec.ixtetec.utils;

import com.ixtetec.ixtetec.model.event.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events go over the default EventBus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
