/*
 * Holds a success flag, a message and a list of InvitationRanking rows, stored and returned
 * without checks.
 */
package com.app.model.response;

import com.app.model.InvitationRanking;
import java.util.List;

public class InvitationUserListResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The getter returns the same list object, not a copy.
     */
    private List<InvitationRanking> userInvitationList;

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

    public List<InvitationRanking> getUserInvitationList() {
        return userInvitationList;
    }

    public void setUserInvitationList(List<InvitationRanking> userInvitationList) {
        this.userInvitationList = userInvitationList;
    }
}
