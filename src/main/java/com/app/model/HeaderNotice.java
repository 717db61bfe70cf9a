/*
 * Serializable notice holding an int noticeType, the content text and a fuid string; noticeType
 * defaults to 0 and the strings to null until their setters are called.
 */
package com.app.model;

import java.io.Serializable;

public class HeaderNotice implements Serializable {
    private static final long serialVersionUID = 1L;
    private int noticeType;
    private String content;
    private String fuid;

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }
}
