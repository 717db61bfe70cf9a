/*
 * Holds an int status, a message and a list of TopicModel entries.
 */
package com.app.model.response;

import com.app.model.TopicModel;
import java.util.List;

public class TopicListResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The getter returns the same list, not a copy, so edits through it change
     * this object.
     */
    private List<TopicModel> topicList;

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

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }
}
