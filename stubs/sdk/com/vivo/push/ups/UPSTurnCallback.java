/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served): a host service. There is no vivo push
 * service here, so turning push on and registering get no answer (the real SDK answers only
 * through the service), and no message arrives.
 */
package com.vivo.push.ups;

public interface UPSTurnCallback {
    void onResult(CodeResult result);
}
