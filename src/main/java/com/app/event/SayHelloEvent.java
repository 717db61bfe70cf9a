/*
 * Carries one userId string, stored as given at construction (including null) and replaceable
 * through setUserId.
 */
package com.app.event;

public class SayHelloEvent {
    private String userId;

    public SayHelloEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
