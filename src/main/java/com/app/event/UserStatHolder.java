/*
 * Event bundling a user with two int values, count and score, all fixed at construction and each
 * read back through its own getter.
 */
package com.app.event;

import com.app.model.UserBase;

public class UserStatHolder {

    private UserBase user;
    private int count;
    private int score;

    public UserStatHolder(UserBase user, int count, int score) {
        this.user = user;
        this.count = count;
        this.score = score;
    }

    public UserBase getUser() {
        return user;
    }

    public int getCount() {
        return count;
    }

    public int getScore() {
        return score;
    }

}
