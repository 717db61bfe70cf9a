/*
 * Carries three values set together by the constructor: an int type, a token string and an int
 * gender. Each is stored as given, with no checks, and each can be replaced later through its own
 * setter.
 */
package com.app.event;

public class LoginEvent {
    private int type;
    private String token;
    private int gender;

    public LoginEvent(int type, String token, int gender) {
        this.type = type;
        this.token = token;
        this.gender = gender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
