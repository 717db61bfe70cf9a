/*
 * Carries one int type code, set at construction, for an unread filter request.
 */
package com.app.model.request;

public class FilterUnreadRequest {
    private int type;

    public FilterUnreadRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
