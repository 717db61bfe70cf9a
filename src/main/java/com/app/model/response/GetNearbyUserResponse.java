/*
 * Holds a success flag, a message, a map url string and one list of NearbyUser rows, which can be
 * read back as a list of any UserBase subtype.
 */
package com.app.model.response;

import com.app.model.NearbyUser;
import com.app.model.UserBase;
import java.util.List;

public class GetNearbyUserResponse {
    private int isSucceed;
    private String msg;
    private String mapUrl;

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

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
    /**
     * Rows are parsed as NearbyUser, which is a UserBase: /nearby/getNearbyUser readers take
     * List<NearbyUser>, /nearby/findNearbyPersonList readers take List<UserBase>.
     */
    private List<NearbyUser> listUser;

    /**
     * The cast is unchecked and returns the stored list itself, not a copy. T is fixed by the call
     * site's target type, and no element is checked until it is read as T.
     */
    @SuppressWarnings("unchecked")
    public <T extends UserBase> List<T> getListUser() {
        return (List<T>) listUser;
    }

    /**
     * The setter takes List<NearbyUser>, which fixes the element type written through it whatever
     * T a reader later picks.
     */
    public void setListUser(List<NearbyUser> listUser) {
        this.listUser = listUser;
    }
}
