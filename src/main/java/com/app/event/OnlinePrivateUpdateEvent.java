/*
 * Wraps one OnlinePrivate in a public field that receivers can read or reassign directly.
 */
package com.app.event;

import com.app.model.OnlinePrivate;

public class OnlinePrivateUpdateEvent {
    public OnlinePrivate onlinePrivate;

    public OnlinePrivateUpdateEvent(OnlinePrivate onlinePrivate) {
        this.onlinePrivate = onlinePrivate;
    }
}
