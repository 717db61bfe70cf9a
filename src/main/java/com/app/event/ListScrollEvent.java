/*
 * Carries a single int spot value, set at construction and replaceable through setSpot.
 */
package com.app.event;

public class ListScrollEvent {
    private int spot;

    public ListScrollEvent(int spot) {
        this.spot = spot;
    }

    public int getSpot() {
        return spot;
    }

    public void setSpot(int spot) {
        this.spot = spot;
    }
}
