/*
 * Wraps a single UserBase in a serializable bean; the field stays null until setUserBase is
 * called.
 */
package com.app.model;

import java.io.Serializable;

public class Yuanfen implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserBase userBase;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }
}
