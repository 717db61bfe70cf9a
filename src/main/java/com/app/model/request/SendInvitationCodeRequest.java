/*
 * Carries the inviting user's id as a single-field request body; the constructor sets it, and it
 * has a getter and setter.
 */
package com.app.model.request;

public class SendInvitationCodeRequest {
    private String invitationUserId;

    public SendInvitationCodeRequest(String invitationUserId) {
        this.invitationUserId = invitationUserId;
    }

    public String getInvitationUserId() {
        return invitationUserId;
    }

    public void setInvitationUserId(String invitationUserId) {
        this.invitationUserId = invitationUserId;
    }
}
