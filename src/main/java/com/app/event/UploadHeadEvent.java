/*
 * Carries three values fixed together in the constructor: a success flag, a showCommitDialog flag
 * and a message string. Each value has its own setter, so a receiver sees whatever was set last,
 * and the message may be null because it is stored without checks.
 */
package com.app.event;

public class UploadHeadEvent {
    private boolean success;
    private boolean showCommitDialog;
    private String message;

    public UploadHeadEvent(boolean success, boolean showCommitDialog, String message) {
        this.success = success;
        this.showCommitDialog = showCommitDialog;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isShowCommitDialog() {
        return showCommitDialog;
    }

    public void setShowCommitDialog(boolean showCommitDialog) {
        this.showCommitDialog = showCommitDialog;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
