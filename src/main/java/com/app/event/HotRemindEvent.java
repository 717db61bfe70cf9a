/*
 * Wraps one HotRemind so it can be passed as an event; the getter returns the same reference the
 * constructor or setter stored.
 */
package com.app.event;

import com.app.model.HotRemind;

public class HotRemindEvent {
    private HotRemind hotRemind;

    public HotRemindEvent(HotRemind hotRemind) {
        this.hotRemind = hotRemind;
    }

    public HotRemind getHotRemind() {
        return hotRemind;
    }

    public void setHotRemind(HotRemind hotRemind) {
        this.hotRemind = hotRemind;
    }
}
