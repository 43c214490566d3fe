/*
 * An immutable pair of an int event code and an optional payload. The one-argument constructor
 * leaves data null, so receivers check the code before they read getData.
 */
package com.MinoMex.constant;

/**
 * An EventBus event: a code that tells what happened and optional data for it.
 */
public class EventCenter<T> {

    private final int eventCode;
    private final T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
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
