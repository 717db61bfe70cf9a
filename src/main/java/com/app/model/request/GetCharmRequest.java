/*
 * Carries one int type code, set at construction, for a charm request.
 */
package com.app.model.request;

public class GetCharmRequest {
    private int type;

    public GetCharmRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
