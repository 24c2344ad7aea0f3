package com.ixtetec.ixtetec.model.event;

/**
 * EventBus message: a code from {@link EventCode} and the data that goes with it.
 */
public class Event<T> {
    private int eventCode;
    private T data;

    public Event(int eventCode) {
        this.eventCode = eventCode;
    }

    public Event(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
