/*
 * Serializable record of a saved account made of four strings, filled through setters after the
 * no-argument constructor; none of the values is checked, so each may be null.
 */
package com.app.model;

import java.io.Serializable;

/**
 * A saved login account (account name, password, member id, save time).
 */
public class AccountInfo implements Serializable {
    /**
     * Fixed so that instances written earlier still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String account;
    private String password;
    private String memberId;
    /**
     * Kept as a string, so its format is whatever the writer stored.
     */
    private String time;

    public AccountInfo() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
