/*
 * Wraps one OnlinePlayUser behind a getter and setter, while OnlinePlayUpdateEvent carries the
 * same kind of payload in a public field.
 */
package com.app.event;

import com.app.model.OnlinePlayUser;

public class OnlinePlayUserEvent {
    private OnlinePlayUser onlinePlayUser;

    public OnlinePlayUserEvent(OnlinePlayUser onlinePlayUser) {
        this.onlinePlayUser = onlinePlayUser;
    }

    public OnlinePlayUser getOnlinePlayUser() {
        return onlinePlayUser;
    }

    public void setOnlinePlayUser(OnlinePlayUser onlinePlayUser) {
        this.onlinePlayUser = onlinePlayUser;
    }
}
