package com.app.event;

/**
 * Posted after a phone number has been bound.
 */
public class MobileBoundEvent {
    public String mobile;

    public MobileBoundEvent(String mobile) {
        this.mobile = mobile;
    }
}
