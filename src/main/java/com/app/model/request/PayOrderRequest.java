package com.app.model.request;

/**
 * 支付下单请求
 */
public class PayOrderRequest {
    private String serviceId;
    private String fromSrc;
    /**
     * The constructor never sets this, so it stays 0 unless setIsSigning is called.
     */
    private int isSigning;

    public PayOrderRequest( String serviceId, String fromSrc) {
        this.serviceId = serviceId;
        this.fromSrc = fromSrc;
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
