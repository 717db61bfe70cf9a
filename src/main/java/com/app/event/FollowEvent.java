/*
 * Carries one int type value from whoever posts a follow event to its receivers.
 */
package com.app.event;

public class FollowEvent {
    private int type;

    public FollowEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
