/*
 * Stand-in for the Huawei HMS push SDK (com.huawei.hms, not served): a host service; there is no
 * HMS Core here, so no token is given and no message arrives.
 */
package com.huawei.hms.common;

/** An HMS call failed; getStatusCode() says why. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
