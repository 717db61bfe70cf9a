/*
 * Carries one int status, set by the constructor and replaceable through setStatus.
 */
package com.app.event;

public class VipStatusEvent {
    private int status;

    public VipStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
