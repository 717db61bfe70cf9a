/*
 * Event object that exposes a single HotRemind through getHotRemind.
 */
package com.app.event;

import com.app.model.HotRemind;

public class HotRemindHolder {

    private HotRemind hotRemind;

    public HotRemind getHotRemind() {
        return hotRemind;
    }

}
