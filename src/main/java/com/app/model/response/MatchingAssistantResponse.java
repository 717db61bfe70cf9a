/*
 * Holds a success flag, a message and a list of HelperMessageView rows. Each row has an int
 * msgType and strings for text, send time, image and url. The nested class is static, so rows can
 * be created without an outer instance, and nothing here reads msgType to decide which row fields
 * are used.
 */
package com.app.model.response;

import java.util.List;

public class MatchingAssistantResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The getter returns the stored list itself, so edits by a reader change this
     * response.
     */
    private List<HelperMessageView> helperMessageList;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<HelperMessageView> getHelperMessageList() {
        return helperMessageList;
    }

    public void setHelperMessageList(List<HelperMessageView> helperMessageList) {
        this.helperMessageList = helperMessageList;
    }

    public static class HelperMessageView {
        /**
         * An int this class does not check against any set of values; it is 0 when never set.
         */
        private int msgType;
        private String text;
        /**
         * Send time is kept as a string and returned unparsed, so any ordering or date maths needs
         * a parse first.
         */
        private String sendTime;
        private String image;
        private String url;

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
