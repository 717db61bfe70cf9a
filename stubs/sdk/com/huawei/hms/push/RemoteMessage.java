/*
 * Stand-in for the Huawei HMS push SDK (com.huawei.hms, not served): a host service; there is no
 * HMS Core here, so no token is given and no message arrives.
 */
package com.huawei.hms.push;

/** A pushed message; getData() is its payload (JSON text). */
public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
