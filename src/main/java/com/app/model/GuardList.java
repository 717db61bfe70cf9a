/*
 * Serializable grouping of one User, a diffValue string and a list of Gift, each set separately.
 * getGifts returns the stored list itself, so edits made through it change this object.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class GuardList implements Serializable {
    private static final long serialVersionUID = 1L;
    private User user;
    private String diffValue;
    private List<Gift> gifts;

    public GuardList() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDiffValue() {
        return diffValue;
    }

    public void setDiffValue(String diffValue) {
        this.diffValue = diffValue;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
