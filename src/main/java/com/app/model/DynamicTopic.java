/*
 * Serializable topic entry holding an id, text, a title and two praise ints; content has only a
 * getter. praiseCount and isPraise are set independently, so changing one never adjusts the other
 * and callers must keep them in step.
 */
package com.app.model;

import java.io.Serializable;

public class DynamicTopic implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dynamicId;
    private String content;
    private String topicTitle;
    private int praiseCount;
    private int isPraise;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getContent() {
        return content;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
