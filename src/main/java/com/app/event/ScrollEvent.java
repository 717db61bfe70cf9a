/*
 * Carries one int scrollType set at construction; the value is stored as given, with no range
 * check, and can be replaced through its setter.
 */
package com.app.event;

public class ScrollEvent {
    private int scrollType;

    public ScrollEvent(int scrollType) {
        this.scrollType = scrollType;
    }

    public int getScrollType() {
        return scrollType;
    }

    public void setScrollType(int scrollType) {
        this.scrollType = scrollType;
    }
}
