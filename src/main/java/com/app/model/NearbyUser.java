package com.app.model;

import java.io.Serializable;

/**
 * A user on the nearby map: {userBase, distance}. It extends UserBase so that the same list also
 * serves /nearby/findNearbyPersonList, whose rows are plain users; distance is UserBase's.
 */
public class NearbyUser extends UserBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserBase userBase;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }
}
