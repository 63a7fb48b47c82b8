package com.dravara.common.event;

import android.os.Bundle;

/**
 * An event posted on EventBus between screens; its type says what happened, its data carries
 * the values.
 */
public class BusEvent {

    private int eventType;
    private Bundle data;

    public BusEvent() {
    }

    public BusEvent(int eventType) {
        this.eventType = eventType;
    }

    public BusEvent(int eventType, Bundle data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
