/*
 * Stand-in for the Huawei HMS push SDK (com.huawei.hms, not served): a host service; there is no
 * HMS Core here, so no token is given and no message arrives.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    /** HMS's "HMS Core not installed" status. */
    private static final int HMS_CORE_NOT_INSTALLED = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** Always fails: there is no HMS Core to give a token. */
    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_CORE_NOT_INSTALLED, "HMS Core is not available, no token for " + appId);
    }
}
