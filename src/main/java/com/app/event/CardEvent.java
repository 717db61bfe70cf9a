/*
 * Carries a button type and the User it applies to as one event; both fields can be replaced after
 * construction through their setters.
 */
package com.app.event;

import com.app.model.User;

public class CardEvent {
    private int btnType;
    private User user;

    public CardEvent(int btnType, User user) {
        this.btnType = btnType;
        this.user = user;
    }

    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
