/*
 * Event carrying one boolean, fixed at construction, read via getEnabled.
 */
package com.app.event;

public class Flag {

    private boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
