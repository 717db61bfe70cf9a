/*
 * Routes each call to an api path, records a cancel tag for it, then hands it to RequestHelper,
 * HttpClient or ApiManager. The path is looked up first by the request's simple class name, then
 * by the response's. A missing path throws before anything is tracked. The tags set is the shared
 * state: send and track add to it, and the cancel methods take from it under its own lock,
 * matching tags exactly or by callback-class prefix.
 */
package com.app.api;

import com.app.model.request.DynamicPublishRequest;
import com.app.model.request.PayOrderRequest;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.PayWXResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.base.util.callback.HttpClient;
import com.base.util.callback.RequestHelper;
import com.base.util.callback.ResponseCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Request client of the older screens (dynamics, topics, online play, map, video cards). The
 * generic request methods find the api path from the request class, or, for the shared
 * PagingRequest, from the response class, and send through RequestHelper like ApiManager does;
 * the pay, service and profile calls go through ApiManager itself. Every request is tagged with
 * ApiManager's key (callback class name + "-" + path), so the screens cancel by the path their
 * callback compares.
 */
public class RequestManager {

    /**
     * Lazily created by getInstance; the tags set belongs to this one instance.
     */
    private static RequestManager instance;

    /** Request or response class simple name to api path. */
    private static final Map<String, String> PATHS = new HashMap<String, String>();

    static {
        // Keys are simple names, so classes with the same simple name in different packages share
        // a path.
        PATHS.put("DynamicDetailRequest", "/dynamic/getDynamicDetail");
        PATHS.put("DynamicPraiseRequest", "/dynamic/praiseDynamic");
        PATHS.put("DynamicCommentRequest", "/dynamic/commentDynamic");
        PATHS.put("DynamicPublishRequest", "/dynamic/publishDynamic");
        PATHS.put("DynamicListRequest", "/dynamic/getDynamicList");
        PATHS.put("DynamicUserListRequest", "/dynamic/getUserDynamicList");
        PATHS.put("TopicListRequest", "/dynamic/getTopicList");
        PATHS.put("OnlinePrivatePraiseRequest", "/trends/praisePrivateVideo");
        PATHS.put("OnlinePlayDetailsRequest", "/trends/getTrendsById");
        PATHS.put("OnlinePlayCommentRequest", "/trends/commentTrends");
        PATHS.put("OnlinePlayPraiseRequest", "/trends/praiseTrends");
        PATHS.put("MatchLikeRequest", "/match/matchSuperLike");
        PATHS.put("MatchSlideRequest", "/match/matchSlide");
        PATHS.put("CheckPositionRequest", "/setting/checkPosition");
        PATHS.put("GetNearbyUserRequest", "/nearby/getNearbyUser");
        PATHS.put("GetYuanfenRequest", "/search/getCityPopularUser");
        PATHS.put("UploadMyInfoRequest", "/setting/uploadMyInfo");
        PATHS.put("SayHelloRequest", "/msg/sayHello");
        // These three keys are response names, reached only when the request's class has no entry
        // or the request is null.
        PATHS.put("OnlinePlayResponse", "/trends/getTrendsList");
        PATHS.put("OnlinePrivateResponse", "/trends/getPrivateVideoList");
        PATHS.put("VideoTabUserResponse", "/match/getMatchVideoUserList");
    }

    /** Tags of the requests sent and not yet cancelled through this manager. */
    private final Set<String> tags = new HashSet<String>();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    // ---- sending

    public <T> void request(Object request, Class<T> responseClass, ResponseCallback callback) {
        // A class missing from PATHS makes send throw IllegalArgumentException instead of sending.
        send(pathOf(request, responseClass), request, responseClass, callback);
    }

    /**
     * isRealTimeNetWork is accepted like ApiManager.getYuanfen's and has no effect.
     */
    public <T> void request(Object request, Class<T> responseClass, boolean isRealTimeNetWork,
                            ResponseCallback callback) {
        send(pathOf(request, responseClass), request, responseClass, callback);
    }

    public <T> void sendRequest(Object request, Class<T> responseClass, ResponseCallback callback) {
        send(pathOf(request, responseClass), request, responseClass, callback);
    }

    public <T> void postRequest(Object request, Class<T> responseClass, ResponseCallback callback) {
        send(pathOf(request, responseClass), request, responseClass, callback);
    }

    public <T> void getTrendsList(Object request, Class<T> responseClass, ResponseCallback callback) {
        // Fixed path, so the request class need not be in PATHS.
        send("/trends/getTrendsList", request, responseClass, callback);
    }

    public <T> void praiseTrends(Object request, Class<T> responseClass, ResponseCallback callback) {
        send("/trends/praiseTrends", request, responseClass, callback);
    }

    /**
     * Spends one exposure ("super light"); the request has no body.
     */
    public <T> void requestSuperLight(Class<T> responseClass, ResponseCallback callback) {
        // Fixed path with a null request, so pathOf is never consulted.
        send("/exposure/consumeExposure", null, responseClass, callback);
    }

    public void getMyInfo(Class<MyInfoResponse> responseClass, ResponseCallback callback) {
        // Tracked before ApiManager sends, so cancelAll for this callback class also cancels it,
        // provided ApiManager tags with the same key.
        track(callback, "/space/myInfo");
        ApiManager.getInstance().getMyInfo(responseClass, callback);
    }

    public void getServiceConfigs(ServiceConfigRequest request, Class<ServiceConfigResponse> responseClass,
                                  ResponseCallback callback) {
        track(callback, "/pay/getServiceConfigs");
        ApiManager.getInstance().getServiceConfigs(request, responseClass, callback);
    }

    public void payAlipay(PayOrderRequest request, Class<PayAlipayResponse> responseClass,
                          ResponseCallback callback) {
        track(callback, "/pay/alipay");
        ApiManager.getInstance().payAlipay(request, responseClass, callback);
    }

    public void payWx(PayOrderRequest request, Class<PayWXResponse> responseClass,
                      ResponseCallback callback) {
        track(callback, "/pay/wxpay");
        ApiManager.getInstance().payWx(request, responseClass, callback);
    }

    // ---- cancelling (a cancelled request calls its callback no more)

    public void cancelRequest(ResponseCallback callback, String api) {
        // A null callback gives the "unknown-" prefix, matching what track recorded for null.
        String tag = key(callback, api);
        // RequestHelper is asked to cancel even when the tag was never tracked here.
        RequestHelper.cancel(tag);
        synchronized (tags) {
            tags.remove(tag);
        }
    }

    public void cancel(ResponseCallback callback, String api) {
        cancelRequest(callback, api);
    }

    public void removeRequest(ResponseCallback callback, String api) {
        cancelRequest(callback, api);
    }

    public void removeCallback(ResponseCallback callback, String api) {
        cancelRequest(callback, api);
    }

    /**
     * Cancels every request sent for this callback's class.
     */
    public void cancelAll(ResponseCallback callback) {
        // The trailing "-" keeps callback class Foo from matching the tags of FooBar.
        String prefix = (callback != null ? callback.getClass().getSimpleName() : "unknown") + "-";
        synchronized (tags) {
            Iterator<String> iterator = tags.iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                if (tag.startsWith(prefix)) {
                    RequestHelper.cancel(tag);
                    // Removed through the iterator, which is safe while iterating under the tags
                    // lock.
                    iterator.remove();
                }
            }
        }
    }

    public void removeListener(ResponseCallback callback) {
        cancelAll(callback);
    }

    public void clearRequest(ResponseCallback callback) {
        cancelAll(callback);
    }

    /**
     * Cancels every request this manager sent, whoever sent it.
     */
    public void cancelRequests() {
        synchronized (tags) {
            // Each tag is cancelled before the set is emptied, all under the lock, so no tag is
            // added halfway.
            for (String tag : tags) {
                RequestHelper.cancel(tag);
            }
            tags.clear();
        }
    }

    // ---- work

    private <T> void send(String path, Object request, Class<T> responseClass, ResponseCallback callback) {
        // Checked before track, so an unroutable request leaves no tag behind. The message names
        // the request class, or the response class when there is no request.
        if (path == null) {
            throw new IllegalArgumentException("no api path for "
                    + (request != null ? request.getClass().getName() : responseClass.getName()));
        }
        String tag = track(callback, path);
        if (request instanceof DynamicPublishRequest) {
            // Text and the picked image go as multipart/form-data, like ApiManager's uploads.
            HttpClient.getInstance().upload(path, ((DynamicPublishRequest) request).getParams(), responseClass, callback);
            return;
        }
        // The tag is passed on, so a later RequestHelper.cancel with the same key reaches this
        // request.
        RequestHelper.send(path, request, responseClass, callback, tag);
    }

    private String track(ResponseCallback callback, String path) {
        // The set holds each key once, so two sends with the same callback class and path share
        // one tag, and one cancel covers both.
        String tag = key(callback, path);
        synchronized (tags) {
            tags.add(tag);
        }
        return tag;
    }

    /**
     * The same key as ApiManager.requestKey.
     */
    private static String key(ResponseCallback callback, String api) {
        // A callback of class Foo with path /msg/sayHello gives "Foo-/msg/sayHello". Anonymous
        // callbacks have an empty simple name, so their keys all begin with "-".
        return (callback != null ? callback.getClass().getSimpleName() : "unknown") + "-" + api;
    }

    private static String pathOf(Object request, Class<?> responseClass) {
        // A null request skips straight to the response class; null comes back when neither name
        // is mapped.
        String path = request != null ? PATHS.get(request.getClass().getSimpleName()) : null;
        if (path == null && responseClass != null) {
            path = PATHS.get(responseClass.getSimpleName());
        }
        return path;
    }
}
