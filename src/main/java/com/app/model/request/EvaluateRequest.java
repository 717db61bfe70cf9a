/*
 * Collects the inputs of an evaluation: a channel id, an int score, a list of tag ids and a gift
 * id, all passed to the constructor.
 */
package com.app.model.request;

import java.util.List;

public class EvaluateRequest {
    private String channelId;
    private int score;
    private List<String> tagIds;
    private String giftId;

    /**
     * The tag list is kept by reference, and the score is not range-checked; the gift id and the
     * tags can be null.
     */
    public EvaluateRequest(String channelId, int score, List<String> tagIds, String giftId) {
        this.channelId = channelId;
        this.score = score;
        this.tagIds = tagIds;
        this.giftId = giftId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
