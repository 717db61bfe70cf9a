/*
 * Event pairing a user with a boolean flag; both are fixed at construction and read back through
 * getters.
 */
package com.app.event;

import com.app.model.UserBase;

public class UserFlagHolder {

    private UserBase user;

    private boolean flag;

    public UserFlagHolder(UserBase user, boolean flag) {
        this.user = user;
        this.flag = flag;
    }

    public UserBase getUser() {
        return user;
    }

    public boolean getFlag() {
        return flag;
    }

}
