/*
 * Carries the service id and source for placing a payment order, plus an isSigning flag. The
 * three-argument constructor delegates to the two-argument one and then sets the flag.
 */
package com.app.model.request;

/**
 * 支付下单请求
 */
public class PayOrderRequest {
    private String serviceId;
    private String fromSrc;
    /**
     * The two-argument constructor leaves this 0 (no auto-renewal signing).
     */
    private int isSigning;

    public PayOrderRequest( String serviceId, String fromSrc) {
        this.serviceId = serviceId;
        this.fromSrc = fromSrc;
    }

    public PayOrderRequest(String serviceId, String fromSrc, int isSigning) {
        // Delegating first means both constructors assign serviceId and fromSrc the same way.
        // isSigning is set afterwards, so it overrides the default 0.
        this(serviceId, fromSrc);
        this.isSigning = isSigning;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getFromSrc() {
        return fromSrc;
    }

    public void setFromSrc(String fromSrc) {
        this.fromSrc = fromSrc;
    }

    public int getIsSigning() {
        return isSigning;
    }

    public void setIsSigning(int isSigning) {
        this.isSigning = isSigning;
    }
}
