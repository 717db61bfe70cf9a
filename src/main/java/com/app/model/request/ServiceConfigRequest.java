/*
 * Request carrying one integer type code, given at construction and replaceable by its setter.
 */
package com.app.model.request;

public class ServiceConfigRequest {
    private int type;

    public ServiceConfigRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
