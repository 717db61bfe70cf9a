/*
 * Request body carrying one id string, supplied to the constructor and replaceable through its
 * setter.
 */
package com.app.model.request;

public class OnlinePrivatePraiseRequest {
    private String id;

    public OnlinePrivatePraiseRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
