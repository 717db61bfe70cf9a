/*
 * Holds three int values for handling a group notice: its id, its type and a request value. All
 * start at 0 and are set through setters after the no-argument constructor.
 */
package com.app.model.request;

public class DealFlockNoticeRequest {
    private int noticeId;
    private int noticeType;
    private int noticeRequestValue;

    public DealFlockNoticeRequest() {
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeRequestValue() {
        return noticeRequestValue;
    }

    public void setNoticeRequestValue(int noticeRequestValue) {
        this.noticeRequestValue = noticeRequestValue;
    }
}
