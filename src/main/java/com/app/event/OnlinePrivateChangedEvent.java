/*
 * Wraps one OnlinePrivate behind a getter and setter, while OnlinePrivateUpdateEvent carries the
 * same kind of payload in a public field.
 */
package com.app.event;

import com.app.model.OnlinePrivate;

public class OnlinePrivateChangedEvent {
    private OnlinePrivate onlinePrivate;

    public OnlinePrivateChangedEvent(OnlinePrivate onlinePrivate) {
        this.onlinePrivate = onlinePrivate;
    }

    public OnlinePrivate getOnlinePrivate() {
        return onlinePrivate;
    }

    public void setOnlinePrivate(OnlinePrivate onlinePrivate) {
        this.onlinePrivate = onlinePrivate;
    }
}
