/*
 * Password change request carrying the old and the new password as given; the constructor takes
 * the old one first, so swapping the arguments would swap their roles.
 */
package com.app.model.request;

public class ModifyPwdRequest {
    private String oldPassword;
    private String newPassword;

    public ModifyPwdRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
