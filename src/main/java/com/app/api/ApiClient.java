/*
 * Lazily created singleton that passes group-info updates to ApiManager unchanged.
 */
package com.app.api;

import com.app.model.request.UpdateFlockInfoRequest;
import com.app.model.response.UpdateFlockInfoResponse;
import com.app.net.ApiManager;
import com.base.util.callback.ResponseCallback;

/** Group (flock) calls of the group screens; sent through ApiManager. */
public class ApiClient {

    private static ApiClient instance;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Adds nothing to the request; the ApiManager call decides path, tag and delivery.
     */
    public void updateGroupInfo(UpdateFlockInfoRequest request, Class<UpdateFlockInfoResponse> responseClass,
                                ResponseCallback callback) {
        ApiManager.getInstance().updateGroupInfo(request, responseClass, callback);
    }
}
