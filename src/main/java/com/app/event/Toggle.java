/*
 * Event carrying an on/off flag that stays false unless the constructor sets it.
 */
package com.app.event;

public class Toggle {

    private boolean enabled = false;

    public Toggle() {
    }

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
