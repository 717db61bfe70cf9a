/*
 * Event carrying one visibility boolean, stored at construction without a getter.
 */
package com.app.event;

public class VisibleFlag {

    private boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }

}
