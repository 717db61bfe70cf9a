/*
 * Stand-in for the OPPO (heytap) push SDK (com.heytap.msp.push, not served): a host service. There
 * is no OPPO push service here, so registering gets no answer and no message arrives.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
