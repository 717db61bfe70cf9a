/*
 * Carries one topic as a serializable bean of three strings: an id, a title and an image URL. Each
 * field starts null and changes only through its setter.
 */
package com.app.model;

import java.io.Serializable;

public class TopicModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String topicId;
    private String topicTitle;
    private String imageUrl;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
