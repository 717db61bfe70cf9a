/*
 * Wraps one OnlinePlayUser in a public field that receivers read and may reassign directly.
 */
package com.app.event;

import com.app.model.OnlinePlayUser;

public class OnlinePlayUpdateEvent {
    public OnlinePlayUser onlinePlayUser;

    public OnlinePlayUpdateEvent(OnlinePlayUser onlinePlayUser) {
        this.onlinePlayUser = onlinePlayUser;
    }
}
