/*
 * Request carrying one notice id string, set at construction and replaceable through its setter.
 */
package com.app.model.request;

public class UpdateNoticeRequest {
    private String noticeId;

    public UpdateNoticeRequest(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
