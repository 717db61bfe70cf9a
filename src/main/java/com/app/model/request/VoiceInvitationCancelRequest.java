/*
 * Request carrying a single user id, given at construction and replaceable through its setter.
 */
package com.app.model.request;

public class VoiceInvitationCancelRequest {
    private String uid;

    public VoiceInvitationCancelRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
