/*
 * Event object exposing one int count through getCount.
 */
package com.app.event;

public class Badge {
    private int count;

    public int getCount() {
        return count;
    }
}
