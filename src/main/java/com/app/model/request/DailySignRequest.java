/*
 * Carries the user id for a daily sign request, set in the constructor.
 */
package com.app.model.request;

public class DailySignRequest {
    private String uid;

    public DailySignRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
