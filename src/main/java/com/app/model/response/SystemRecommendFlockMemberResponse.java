/*
 * Returns an int success code, a message and a list of SystemRecommend entries, each pairing an
 * invitation int with a UserBase.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class SystemRecommendFlockMemberResponse {

    private int isSucceed;
    private String msg;
    private List<SystemRecommend> systemRecommend;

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

    public List<SystemRecommend> getSystemRecommend() {
        return systemRecommend;
    }

    public void setSystemRecommend(List<SystemRecommend> systemRecommend) {
        this.systemRecommend = systemRecommend;
    }

    /**
     * Unlike the static nested beans in this package, this is an inner class: each instance holds
     * a reference to an enclosing response and must be created as response.new SystemRecommend().
     */
    public class SystemRecommend {

        /**
         * No allowed values are defined for invitation; any int is stored.
         */
        private int invitation;
        private UserBase userView;

        public int getInvitation() {
            return invitation;
        }

        public void setInvitation(int invitation) {
            this.invitation = invitation;
        }

        public UserBase getUserView() {
            return userView;
        }

        public void setUserView(UserBase userView) {
            this.userView = userView;
        }
    }
}
