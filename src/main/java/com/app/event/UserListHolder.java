/*
 * Event wrapping a list of users; the list reference is stored exactly as given.
 */
package com.app.event;

import com.app.model.UserBase;

import java.util.List;

public class UserListHolder {

    private List<UserBase> users;

    public UserListHolder(List<UserBase> users) {
        this.users = users;
    }

    public List<UserBase> getUsers() {
        return users;
    }

}
