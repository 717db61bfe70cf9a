/*
 * Holds an int flag named isSuccess, a message and a list of NoticeViews rows, each with a content
 * string and a time string. The nested class is static and, like the outer class, has only getters
 * and setters.
 */
package com.app.model.response;

import java.util.List;

public class MeInformResponse {
    /**
     * The flag is named isSuccess, so its accessors are getIsSuccess and setIsSuccess; it reads 0
     * when never set.
     */
    private int isSuccess;
    private String msg;
    private List<NoticeViews> noticeViews;

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NoticeViews> getNoticeViews() {
        return noticeViews;
    }

    public void setNoticeViews(List<NoticeViews> noticeViews) {
        this.noticeViews = noticeViews;
    }

    /**
     * One row with content and time, both plain strings; time is not parsed here.
     */
    public static class NoticeViews {
        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
