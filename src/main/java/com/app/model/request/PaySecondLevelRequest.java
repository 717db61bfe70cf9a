/*
 * Request body carrying one service id string, given at construction and replaceable through its
 * setter.
 */
package com.app.model.request;

public class PaySecondLevelRequest {
    private String serviceId;

    public PaySecondLevelRequest(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
