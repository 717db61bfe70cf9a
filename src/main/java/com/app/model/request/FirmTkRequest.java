/*
 * Pairs a push token with its integer vendor type as a plain request body; the constructor sets
 * both, and each has a getter and setter.
 */
package com.app.model.request;

public class FirmTkRequest {
    private String token;//Push token
    private int vendorType;//厂商类型
    public FirmTkRequest(String token, int vendorType){
        this.token = token;
        this.vendorType = vendorType;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public int getVendorType() {
        return vendorType;
    }
    public void setVendorType(int vendorType) {
        this.vendorType = vendorType;
    }
}
