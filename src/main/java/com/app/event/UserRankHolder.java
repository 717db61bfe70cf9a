/*
 * Event pairing a user with an int rank, both fixed at construction.
 */
package com.app.event;

import com.app.model.UserBase;

public class UserRankHolder {

    private UserBase user;
    private int rank;

    public UserRankHolder(UserBase user, int rank) {
        this.user = user;
        this.rank = rank;
    }

    public UserBase getUser() {
        return user;
    }

}
