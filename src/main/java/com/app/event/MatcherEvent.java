/*
 * Carries one boolean updated flag, fixed at construction and changeable later through setUpdated.
 */
package com.app.event;

public class MatcherEvent {
    private boolean updated;

    public MatcherEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
