/*
 * Carries one boolean updated flag, set at construction and changeable afterwards through
 * setUpdated.
 */
package com.app.event;

public class SpaceUpdateEvent {
    private boolean updated;

    public SpaceUpdateEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
