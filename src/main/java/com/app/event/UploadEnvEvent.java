/*
 * Carries one boolean uploaded flag, given to the constructor and replaceable afterwards through
 * setUploaded.
 */
package com.app.event;

public class UploadEnvEvent {
    private boolean uploaded;

    public UploadEnvEvent(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
