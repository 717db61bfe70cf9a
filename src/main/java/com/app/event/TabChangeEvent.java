/*
 * Carries a refresh flag and an int index, both given to the constructor; the index is stored as
 * given, with no range check.
 */
package com.app.event;

public class TabChangeEvent {
    private boolean refresh;
    private int index;

    public TabChangeEvent(boolean refresh, int index) {
        this.refresh = refresh;
        this.index = index;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
