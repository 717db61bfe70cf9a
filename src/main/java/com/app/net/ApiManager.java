/*
 * Sends the app's server calls through one shared instance. Each public method names a fixed API
 * path and hands the request object, expected response class and a callback either to
 * RequestHelper.send or, for multipart uploads, to HttpClient.upload. Most callbacks are first
 * wrapped by buildCallback. The wrapper records the caller's callback in callbackMap under the
 * path, reacts to login, profile, greeting and error results by updating BCApplication, AppPrefs
 * and the message store or by sending broadcasts, and then forwards to the callback it finds for
 * that path. Upload tasks are kept in requestMap under requestKey so that cancelRequest and
 * cancelCallbacks can stop them later. A successful login runs saveLoginSession, which clears
 * files and per-user state when the user changes and then fetches the config.
 */
package com.app.net;

import android.app.NotificationManager;
import android.content.Intent;

import com.android.volley.Request;
import com.app.BCApplication;
import com.app.account.AccountDb;
import com.app.account.MessageStore;
import com.app.event.EmptyEvent;
import com.app.model.AccountInfo;
import com.app.model.OtherCfg;
import com.app.model.PlatformInfo;
import com.app.model.PushCfg;
import com.app.model.User;
import com.app.model.db.DBTask;
import com.app.model.request.ApplyEnterFlockRequest;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.CancelVideoRequest;
import com.app.model.request.ChatFlockPagerRequest;
import com.app.model.request.ChatSquareRequest;
import com.app.model.request.CheckUserRelationshipRequest;
import com.app.model.request.CreateFlockRequest;
import com.app.model.request.DailySignRequest;
import com.app.model.request.DealFlockNoticeRequest;
import com.app.model.request.DeleteImgRequest;
import com.app.model.request.DeleteMsgRequest;
import com.app.model.request.EvaluateRequest;
import com.app.model.request.ExitFlockRequest;
import com.app.model.request.ExtInfoRequest;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.FirmTkRequest;
import com.app.model.request.FlockInfoRequest;
import com.app.model.request.FlockMembersMangerRequest;
import com.app.model.request.FlockSystemNoticeRequest;
import com.app.model.request.GetCharmRequest;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.InviteEnterFlockMembersListRequest;
import com.app.model.request.InviteEnterFlockRequest;
import com.app.model.request.IsPayRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.MatchSlideRequest;
import com.app.model.request.MatchingAssistantRequest;
import com.app.model.request.MediaUploadVideoRequest;
import com.app.model.request.ModifyPwdRequest;
import com.app.model.request.PagingRequest;
import com.app.model.request.PayAnalisisRequest;
import com.app.model.request.PayOrderRequest;
import com.app.model.request.PaySecondLevelRequest;
import com.app.model.request.QueryChatSquareMsgBoxRequest;
import com.app.model.request.RecentlyRequest;
import com.app.model.request.RegisterRequest;
import com.app.model.request.RemoveFlockMembersRequest;
import com.app.model.request.RevocationMsgRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SearchFlockRequest;
import com.app.model.request.SendFlockAudioRequest;
import com.app.model.request.SendFlockPictureRequest;
import com.app.model.request.SendFlockTextRequest;
import com.app.model.request.SendGiftRequest;
import com.app.model.request.SendImageMsgRequest;
import com.app.model.request.SendInvitationCodeRequest;
import com.app.model.request.SendMsgAnswerRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendVideoMsgRequest;
import com.app.model.request.SendVoiceMsgRequest;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.request.SmsCodeGetRequest;
import com.app.model.request.SpeedCancelRequest;
import com.app.model.request.SpeedCitylRequest;
import com.app.model.request.SpeedOpenRequest;
import com.app.model.request.ToWithDrawMsgRequest;
import com.app.model.request.TrendPublishImagesRequest;
import com.app.model.request.TrendPublishTextRequest;
import com.app.model.request.TrendPublishVideoRequest;
import com.app.model.request.TrendPublishVoiceRequest;
import com.app.model.request.TrendUnLockRequest;
import com.app.model.request.TrendsCommentPraiseRequest;
import com.app.model.request.TrendsCommentRequest;
import com.app.model.request.TrendsDetailsRequest;
import com.app.model.request.TrendsListRequest;
import com.app.model.request.TrendsPersonListRequest;
import com.app.model.request.TrendsPraiseRequest;
import com.app.model.request.UpdateFlockInfoRequest;
import com.app.model.request.UpdateNoticeRequest;
import com.app.model.request.UploadClientIdRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.request.UploadVoiceRequest;
import com.app.model.request.UserIdRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.request.UserMobileLoginRequest;
import com.app.model.request.VerifyIdentityRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.request.VideoCanTalkTimeRequest;
import com.app.model.request.VideoChatAcceptRequest;
import com.app.model.request.VideoChatCancelRequest;
import com.app.model.request.VideoChatEndRequest;
import com.app.model.request.VideoChatLaunchRequest;
import com.app.model.request.VideoChatRefuseRequest;
import com.app.model.request.VoiceInvitationCancelRequest;
import com.app.model.request.WxLoginRequest;
import com.app.model.response.ApplyEnterFlockResponse;
import com.app.model.response.BatchSayHelloResponse;
import com.app.model.response.BlackListResponse;
import com.app.model.response.BlindDateResponse;
import com.app.model.response.ChatFlockPagerResponse;
import com.app.model.response.ChatSquareResponse;
import com.app.model.response.CheckUserRelationshipResponse;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.CreateFlockResponse;
import com.app.model.response.DealFlockNoticeResponse;
import com.app.model.response.ExitFlockResponse;
import com.app.model.response.FansListResponse;
import com.app.model.response.FlockInfoResponse;
import com.app.model.response.FlockMembersMangerResponse;
import com.app.model.response.FlockSystemNoticeResponse;
import com.app.model.response.FollowListResponse;
import com.app.model.response.FriendListResponse;
import com.app.model.response.GetCharmResponse;
import com.app.model.response.GetCheckInsInitResponse;
import com.app.model.response.GetCheckInsResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetGiftsResponse;
import com.app.model.response.GetLoopMsgResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetMsgListResponse;
import com.app.model.response.GetMsgQAResponse;
import com.app.model.response.GetNearbyUserResponse;
import com.app.model.response.GetPwdResponse;
import com.app.model.response.GetRankingResponse;
import com.app.model.response.GetReceiveGiftsResponse;
import com.app.model.response.GetSeeMeListResponse;
import com.app.model.response.GetSendGiftsResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.GiftLoopMsgResponse;
import com.app.model.response.IncomeDetailedResponse;
import com.app.model.response.InitAppResponse;
import com.app.model.response.InvitationShareResponse;
import com.app.model.response.InvitationUserListResponse;
import com.app.model.response.InviteEnterFlockMembersListResponse;
import com.app.model.response.InviteEnterFlockResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.MatchSlideResponse;
import com.app.model.response.MatchingAssistantResponse;
import com.app.model.response.MeInformResponse;
import com.app.model.response.MediaUploadVideoResponse;
import com.app.model.response.ModifyPwdResponse;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.NewGetMsgBoxListResponse;
import com.app.model.response.NewGetMsgListResponse;
import com.app.model.response.NewSendMsgResponse;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.PaySecondLevelResponse;
import com.app.model.response.PayWXResponse;
import com.app.model.response.QueryChatSquareMsgBoxResponse;
import com.app.model.response.RecentlyMeSeeResponse;
import com.app.model.response.RecentlySeeMeResponse;
import com.app.model.response.RedWrapMyselfResponse;
import com.app.model.response.RedWrapReceiveResponse;
import com.app.model.response.RemoveFlockMembersResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SayHiPopupDataResponse;
import com.app.model.response.SearchFlockResponse;
import com.app.model.response.SendFlockAudioResponse;
import com.app.model.response.SendFlockPictureResponse;
import com.app.model.response.SendFlockTextResponse;
import com.app.model.response.SendGiftResponse;
import com.app.model.response.SendMsgAnswerResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.SendVoiceMsgResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.SignAlipayStateResponse;
import com.app.model.response.SpeedOpenResponse;
import com.app.model.response.SystemRecommendFlockMemberResponse;
import com.app.model.response.TasksCenterResponse;
import com.app.model.response.ToWithDrawMsgResponse;
import com.app.model.response.TrendsDetailsResponse;
import com.app.model.response.TrendsResponse;
import com.app.model.response.UpdateFlockInfoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.model.response.UploadVoiceResponse;
import com.app.model.response.UserInfoResponse;
import com.app.model.response.UserReturnResponse;
import com.app.model.response.VerifyIdentityResponse;
import com.app.model.response.VerifyPhoneResponse;
import com.app.model.response.VideoCanTalkTimeResponse;
import com.app.model.response.VideoChatAcceptResponse;
import com.app.model.response.VideoChatEndResponse;
import com.app.model.response.VideoChatLaunchResponse;
import com.app.model.response.WhoLoveMeResponse;
import com.app.push.VendorPushRegistrar;
import com.app.util.EventBusHelper;
import com.app.util.display.AppPrefs;
import com.app.util.display.MessageFiles;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.date.DateUtil;
import com.base.util.callback.DownloadTask;
import com.base.util.callback.HttpClient;
import com.base.util.http.MultipartParams;
import com.base.util.callback.RequestHelper;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The maps and currentCallback are plain instance fields with no synchronization, and every
 * request method and every wrapped callback reads and writes the same ones.
 */
public class ApiManager {
    /**
     * Created on the first getInstance call and reused by every later call to getInstance.
     */
    private static ApiManager instance;
    /**
     * Holds the callback most recently passed to buildCallback or found by findCallback. A wrapped
     * callback falls back to it when callbackMap has no entry for a response's path, so it can
     * belong to an earlier request on a different path.
     */
    private ResponseCallback currentCallback = null;
    /**
     * Taken from HttpClient.getInstance in the constructor. It serves the upload methods,
     * abortRequest and sendRequest, while most other calls go through the static RequestHelper
     * instead.
     */
    private HttpClient httpClient = null;
    /**
     * Keyed by API path, not by requestKey, and created lazily in buildCallback. It keeps only the
     * first callback registered for a path until success, failure, cancelRequest or
     * cancelCallbacks removes that entry.
     */
    private HashMap<String, ResponseCallback> callbackMap = null;
    /**
     * Keyed by requestKey (callback class name plus path) and filled only by storeRequest, so it
     * holds the DownloadTasks of the upload methods and none of the RequestHelper.send calls.
     */
    private HashMap<String, DownloadTask> requestMap = null;

    /**
     * Scratch list for cancelCallbacks. Matching keys are collected while requestMap is iterated
     * and removed only afterwards, because calling requestMap.remove during entrySet iteration
     * would throw ConcurrentModificationException. The list is cleared after each pass.
     */
    private ArrayList<String> expiredKeys = null;

    /**
     * Public, so `new ApiManager()` is possible and would get its own empty maps and
     * currentCallback, separate from the instance getInstance hands out.
     */
    public ApiManager() {
        httpClient = HttpClient.getInstance();
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }

        return instance;
    }

    /**
     * Converts the PlatformInfo to a JSON string with Gson and re-parses it with org.json. A null
     * argument yields null. A JSONException is printed and also yields null. The method is static
     * and touches no instance state.
     */
    public static JSONObject toJsonObject(PlatformInfo platformInfo) {
        JSONObject jonObject = null;
        if (platformInfo != null) {
            try {
                Gson gson = new Gson();
                // For a non-generic class this TypeToken resolves to the same type as
                // PlatformInfo.class, so every field Gson can reach is written.
                String s = gson.toJson(platformInfo, new TypeToken<PlatformInfo>() {
                }.getType());
                jonObject = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jonObject;
    }

    /**
     * Passes the URL straight to HttpClient.abort. It removes nothing from callbackMap or
     * requestMap, so entries for that request stay until a later success, failure or cancel clears
     * them.
     */
    public void abortRequest(String url) {
        httpClient.abort(url);
    }

    /**
     * Raw passthrough to HttpClient.request. The callback is not wrapped, nothing goes into
     * callbackMap or requestMap, and only the returned DownloadTask lets the caller cancel the
     * request.
     */
    public DownloadTask sendRequest(String apiName, MultipartParams params,
                                    String requestMethod, boolean isParse, int timeOut,
                                    ResponseCallback callback) {
        return httpClient.request(apiName, params, requestMethod, isParse,
                timeOut, callback);
    }

    public void getPwd(Class<GetPwdResponse> responseClass,
                       ResponseCallback callback) {
        // The caller's callback goes in unwrapped, so none of buildCallback's handling applies
        // (broadcasts for -99 and 501, callback lookup and cleanup). The key still follows
        // requestKey, for example "unknown-/user/getPwd" for a null callback.
        RequestHelper.send("/user/getPwd", null,
                responseClass, callback,
                requestKey(callback, "/user/getPwd"));
    }

    public void getYuanfen(GetYuanfenRequest requestVo,
                           Class<GetYuanfenResponse> responseClass,
                           boolean isRealTimeNetWork, ResponseCallback callback) {
        // Uses wrapRequestCallback, so the request object is captured by the wrapper. Its
        // onSuccess reads the request only for "/msg/sayHello", so for this path the capture
        // changes nothing and the result goes to the registered callback.
        RequestHelper.send("/search/index", requestVo,
                responseClass, wrapRequestCallback("/search/index", requestVo, callback),
                requestKey(callback, "/search/index"));
    }

    public void sayHello(final SayHelloRequest requestVo,
                         Class<SayHelloResponse> responseClass, ResponseCallback callback) {
        // Wrapped with the request so that, on success, buildCallback can read getSayHelloType and
        // skip the greeting counter for type 5 while still raising the unread count by one.
        RequestHelper.send("/msg/sayHello", requestVo,
                responseClass, wrapRequestCallback("/msg/sayHello", requestVo, callback),
                requestKey(callback, "/msg/sayHello"));
    }

    public void getUserInfo(final UserInfoRequest requestVo,
                            Class<UserInfoResponse> responseClass, ResponseCallback callback) {
        // Request.Priority.IMMEDIATE is Volley's highest priority, so this request is dispatched
        // ahead of NORMAL-priority ones already queued. The response goes through buildCallback
        // only for forwarding and cleanup.
        RequestHelper.send("/space/userInfo", requestVo, responseClass,
                wrapCallback("/space/userInfo", callback),
                requestKey(callback, "/space/userInfo"), Request.Priority.IMMEDIATE);
    }

    public void getConfigInfo(Class<GetConfigInfoResponse> responseClass) {
        // Sent with a null request key and an anonymous callback that is not put into callbackMap.
        // The result is consumed here and no caller is notified. saveLoginSession calls this after
        // every login that carries a user.
        RequestHelper.send("/setting/getConfigInfo", null, responseClass, new ResponseCallback() {

            @Override
            public void onResponeStart(String api) {

            }

            @Override
            public void onSuccess(String api, Object response) {
                // Guards against being handed a different path; anything else falls through and is
                // ignored.
                if (("/setting/getConfigInfo").equals(api)) {
                    if (response instanceof GetConfigInfoResponse) {
                        // The whole config object is stored on the application before the push and
                        // other sub-configs are examined. It is stored even when both sub-configs
                        // turn out to be null.
                        BCApplication bcApplication = BCApplication.getInstance();
                        GetConfigInfoResponse configVo = (GetConfigInfoResponse) response;
                        bcApplication.setConfigInfo(configVo);
                        PushCfg pushVo = configVo.getPushCfg();

                        // When the config carries no push section, the loop intervals and push
                        // flag in AppPrefs keep whatever values they had before.
                        if (pushVo != null) {
                            AppPrefs prefs = AppPrefs.getInstance();
                            // Copies the foreground, background and video polling intervals into
                            // preferences as the server sent them, with no range checks.
                            prefs.setLoopTime(pushVo.getLoopTime());
                            prefs.setBgLoopTime(pushVo.getBgLoopTime());
                            prefs.setVideoLoopTime(pushVo.getVideoLoopTime());
                            AppPrefs.getInstance().setGetuiOpen(pushVo.getIsOpenGT());
                            boolean getuiq = false;
                            // Only the value 1 turns this on. For example, 0 or 2 both leave
                            // getuiq false, and no push registration is started here.
                            if (pushVo.getIsOpenGT() == 1) {
                                getuiq = true;
                            }
                            if (getuiq) {
                                // Starts a fresh thread each time a config with the flag set to 1
                                // arrives. Because every login triggers getConfigInfo,
                                // VendorPushRegistrar.init can run once per login.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        VendorPushRegistrar.init();
                                        // The log line is written only when LogUtil.DEBUG is set.
                                        if (LogUtil.DEBUG) {
                                            LogUtil.log("PushSDK", "个推服务的启动");
                                        }
                                    }
                                }).start();
                            }
                        }
                        // 有新会员续费升级开关
                        OtherCfg otherCfg = configVo.getOtherCfg();
                        // A missing OtherCfg or a flag other than 1 posts nothing. A value of 1
                        // posts an EmptyEvent, which carries no data, so subscribers must re-read
                        // state themselves.
                        if (otherCfg != null) {
                            if (otherCfg.getVipRenewFlag() == 1) {
                                EventBusHelper.getInstance().post(new EmptyEvent());
                            }
                        }
                    }
                }
            }

            // Failures are dropped silently, so the application keeps the previously stored
            // config, or none if this is the first fetch.
            @Override
            public void onFailure(String api, Throwable throwable,
                                  int errorCode, String msg) {

            }

            @Override
            public void onLoading(String url, long count, long current) {

            }

        }, null);
    }

    public void getMyInfo(final Class<MyInfoResponse> responseClass,
                          ResponseCallback callback) {
        // Sent at IMMEDIATE priority. On success buildCallback replaces BCApplication's user with
        // the returned one, but only when its id is non-empty and not "0".
        RequestHelper.send("/space/myInfo", null, responseClass,
                wrapCallback("/space/myInfo", callback),
                requestKey(callback, "/space/myInfo"), Request.Priority.IMMEDIATE);
    }

    public void uploadMyInfo(UploadMyInfoRequest requestVo,
                             Class<UploadMyInfoResponse> responseClass,
                             ResponseCallback callback) {
        // On success buildCallback stores the returned user on BCApplication under the same id
        // check as myInfo, so the local profile follows the server's copy.
        RequestHelper.send("/setting/uploadMyInfo", requestVo,
                responseClass, wrapCallback("/setting/uploadMyInfo", callback),
                requestKey(callback, "/setting/uploadMyInfo"));
    }

    public void getSeeMeList(final GetSeeMeListRequest requestVo,
                             Class<GetSeeMeListResponse> responseClass,
                             ResponseCallback callback) {
        // getRecentlySeeMe uses the same path. With both pending, callbackMap keeps the first
        // callback registered for the path, and a response is delivered to that one.
        RequestHelper.send("/space/getSeeMeList", requestVo,
                responseClass, wrapCallback("/space/getSeeMeList", callback),
                requestKey(callback, "/space/getSeeMeList"));
    }

    public void uploadImg(final UploadImgRequest requestVo,
                          Class<UploadImgResponse> responseClass,
                          ResponseCallback callback) {
        // Multipart upload that returns a DownloadTask rather than going through RequestHelper.
        // This method reads getHttpRequestParams, where the other uploads read getParams.
        DownloadTask downloadTask = httpClient.upload("/photo/uploadImg",
                requestVo.getHttpRequestParams(), responseClass,
                wrapCallback("/photo/uploadImg", callback));

        // Once upload has returned its task, the request's file stream is closed here. An
        // IOException on close is only printed, and the task is stored either way.
        if (requestVo != null) {
            InputStream inputStream;
            try {
                inputStream = requestVo.getFile();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Records the task under requestKey so that cancelRequest(callback, "/photo/uploadImg") or
        // cancelCallbacksFor(callback) can cancel it.
        storeRequest(callback, "/photo/uploadImg", downloadTask);
    }

    public void deleteImg(DeleteImgRequest requestVo,
                          Class<ReturnMsgResponse> responseClass, ResponseCallback callback) {

        // Also reached through the request(DeleteImgRequest, ...) alias at the end of the class.
        // The response is forwarded by buildCallback with no path-specific handling.
        RequestHelper.send("/photo/deleteImg", requestVo, responseClass,
                wrapCallback("/photo/deleteImg", callback),
                requestKey(callback, "/photo/deleteImg"));
    }

    public void checkVersion(Class<CheckVersionResponse> responseClass,
                             ResponseCallback callback) {
        // Passes the caller's callback unwrapped and a null key, so the request has no
        // requestKey-style key and no broadcasts are raised here on failure.
        RequestHelper.send("/setting/checkVersion", null, responseClass,
                callback, null);
    }

    public void getSayHiPopupData(Class<SayHiPopupDataResponse> responseClass,
                                  ResponseCallback callback) {
        // Unwrapped callback with a requestKey key. The caller receives the raw path, including
        // any ".do" suffix, because stripDoSuffix is applied only inside buildCallback.
        RequestHelper.send("/recommend/sayHiPopupData", null, responseClass,
                callback, requestKey(callback, "/recommend/sayHiPopupData"));
    }

    public void batchSayHello(final BatchSayHelloRequest requestVo,
                              Class<BatchSayHelloResponse> responseClass,
                              final ResponseCallback callback) {
        // Uses its own wrapper instead of buildCallback, so nothing is put into callbackMap and
        // currentCallback is not changed. Results go straight to the given callback.
        RequestHelper.send("/msg/batchSayHello", requestVo, responseClass,
                new ResponseCallback() {

                    @Override
                    public void onResponeStart(String api) {
                        // A null caller callback is tolerated in every forwarding method of this
                        // wrapper.
                        if (callback != null) {
                            callback.onResponeStart(api);
                        }
                    }

                    @Override
                    public void onSuccess(String api, Object response) {
                        // The greeting counter moves only for this exact path, for a
                        // BatchSayHelloResponse, and when isSucceed is 1.
                        if (("/msg/batchSayHello").equals(api)) {
                            if (response instanceof BatchSayHelloResponse) {
                                BatchSayHelloResponse responseVo = (BatchSayHelloResponse) response;
                                if (responseVo.getIsSucceed() == 1) {
                                    try {
                                        // The counter grows by the number of uids greeted. For
                                        // example, 3 uids raise showSayHelloDialogCount by 3 and
                                        // stamp the time. Any exception, such as a null uid list,
                                        // is swallowed, so the caller still gets onSuccess.
                                        updateSayHelloCount(requestVo
                                                .getListUid().size());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Called after the counter update, so a callback that reads the task from
                        // MessageStore already sees the new count.
                        if (callback != null) {
                            callback.onSuccess(api, response);
                        }
                    }

                    @Override
                    public void onFailure(String api, Throwable throwable,
                                          int errorCode, String msg) {
                        if (("/msg/batchSayHello").equals(api)) {
                            // Codes -40, -21, -19, -13 and -6 are broadcast and arrive at the
                            // caller with a null message. Any other code keeps the server's
                            // message.
                            msg = handleSayHelloError(errorCode, msg);
                        }
                        if (callback != null) {
                            callback.onFailure(api, throwable, errorCode, msg);
                        }
                    }

                    // Progress is not forwarded, so callers of batchSayHello never get onLoading.
                    @Override
                    public void onLoading(String api, long count, long current) {

                    }

                },
                requestKey(callback, "/msg/batchSayHello"));
    }

    public void getNearbyUser(GetNearbyUserRequest requestVo,
                              Class<GetNearbyUserResponse> responseClass,
                              ResponseCallback callback) {
        // Sent at IMMEDIATE priority. The nearby list passes through buildCallback only for
        // forwarding and cleanup. The key would be "X-/nearby/findNearbyPersonList" for a callback
        // class named X.
        RequestHelper.send("/nearby/findNearbyPersonList", requestVo,
                responseClass,
                wrapCallback("/nearby/findNearbyPersonList", callback),
                requestKey(callback, "/nearby/findNearbyPersonList"), Request.Priority.IMMEDIATE);
    }

    public void modifyPwd(final ModifyPwdRequest requestVo,
                          final Class<ModifyPwdResponse> responseClass,
                          ResponseCallback callback) {
        // A password change success passes through unchanged. AppPrefs and AccountDb are not
        // updated here, so any stored password stays as it was.
        RequestHelper.send("/setting/modifyPwd", requestVo, responseClass,
                wrapCallback("/setting/modifyPwd", callback),
                requestKey(callback, "/setting/modifyPwd"));
    }

    public void verifyIdentity(VerifyIdentityRequest requestVo,
                               Class<VerifyIdentityResponse> responseClass,
                               ResponseCallback callback) {
        // Identity verification goes through wrapCallback, so a 501 failure broadcasts AUTH_FAILED
        // and the caller's onFailure receives a null message.
        RequestHelper.send("/setting/verifyIdCard", requestVo,
                responseClass, wrapCallback("/setting/verifyIdCard", callback),
                requestKey(callback, "/setting/verifyIdCard"));
    }

    public void getVerifyCode(GetVerifyCodeRequest requestVo,
                              Class<GetVerifyCodeResponse> responseClass,
                              ResponseCallback callback) {
        // Wrapped the same way as verifyIdentity. An errorCode of -99 sends RESET_LOGIN and still
        // passes the server message on to the caller.
        RequestHelper.send("/setting/getVerifyCode", requestVo,
                responseClass, wrapCallback("/setting/getVerifyCode", callback),
                requestKey(callback, "/setting/getVerifyCode"));
    }

    public void findBindNum(FindBindNumRequest requestVo,
                            Class<ReturnMsgResponse> responseClass,
                            ResponseCallback callback) {
        // Unlike its neighbours, this passes the caller's callback unwrapped. The callback
        // receives the raw path and code, and no broadcast is raised.
        RequestHelper.send("/setting/findBindNum", requestVo,
                responseClass, callback,
                requestKey(callback, "/setting/findBindNum"));
    }

    public void verifyPhone(VerifyPhoneRequest requestVo,
                            Class<VerifyPhoneResponse> responseClass,
                            ResponseCallback callback) {
        // Wrapped, so the callback is looked up in callbackMap by the path with any ".do" suffix
        // stripped.
        RequestHelper.send("/setting/verifyPhone", requestVo,
                responseClass, wrapCallback("/setting/verifyPhone", callback),
                requestKey(callback, "/setting/verifyPhone"));
    }

    public void getMsgQA(final GetMsgQARequest requestVo,
                         Class<GetMsgQAResponse> responseClass,
                         ResponseCallback callback) {
        // Sent at IMMEDIATE priority and wrapped. On completion the path's callbackMap entry and
        // the request key for this callback are removed.
        RequestHelper.send("/msg/getMsgQA", requestVo, responseClass,
                wrapCallback("/msg/getMsgQA", callback),
                requestKey(callback, "/msg/getMsgQA"), Request.Priority.IMMEDIATE);
    }

    public void sendMsgAnswer(final SendMsgAnswerRequest requestVo,
                              Class<SendMsgAnswerResponse> responseClass,
                              ResponseCallback callback) {
        // The answer result is forwarded unchanged. It does not touch the greeting counter or the
        // unread count, unlike sayHello.
        RequestHelper.send("/msg/sendMsgAnswer", requestVo, responseClass,
                wrapCallback("/msg/sendMsgAnswer", callback),
                requestKey(callback, "/msg/sendMsgAnswer"));
    }

    public void checkUserRelationship(final CheckUserRelationshipRequest requestVo,
                                      Class<CheckUserRelationshipResponse> responseClass,
                                      ResponseCallback callback) {
        // Unwrapped and at IMMEDIATE priority, so the relationship result reaches the caller
        // without passing through callbackMap or the error broadcasts.
        RequestHelper.send("/msg/newUserRelationship", requestVo, responseClass,
                callback, requestKey(callback, "/msg/newUserRelationship"), Request.Priority.IMMEDIATE);
    }

    public void getMsgBoxList(final GetMsgBoxListRequest requestVo,
                              Class<GetMsgBoxListResponse> responseClass,
                              ResponseCallback callback) {
        // Shares path and key pattern with getNewMsgBoxList. The two differ only in the response
        // class used for parsing.
        RequestHelper.send("/msg/getMsgBoxList", requestVo, responseClass,
                callback, requestKey(callback, "/msg/getMsgBoxList"), Request.Priority.IMMEDIATE);
    }

    public void getMsgList(final GetMsgListRequest requestVo,
                           final Class<GetMsgListResponse> responseClass,
                           ResponseCallback callback) {
        // Shares the "/msg/getMsgList" path with getNewMsgList. Both pass the callback unwrapped,
        // so the same callback class builds the same request key for either.
        RequestHelper.send("/msg/getMsgList", requestVo, responseClass,
                callback, requestKey(callback, "/msg/getMsgList"), Request.Priority.IMMEDIATE);
    }

    public void getNewMsgList(final GetMsgListRequest requestVo,
                              final Class<NewGetMsgListResponse> responseClass,
                              ResponseCallback callback) {
        // Same path, key and priority as getMsgList. Only the response class differs, here
        // NewGetMsgListResponse.
        RequestHelper.send("/msg/getMsgList", requestVo, responseClass,
                callback, requestKey(callback, "/msg/getMsgList"), Request.Priority.IMMEDIATE);
    }

    public void sendMsg(SendMsgRequest requestVo,
                        Class<SendMsgResponse> responseClass,
                        ResponseCallback callback) {
        // On success buildCallback checks a SendMsgResponse for errType -1 and, if found,
        // broadcasts SHOW_SAYHELLO_ERROR with errorCode -102 before forwarding the response.
        RequestHelper.send("/msg/sendMsg", requestVo, responseClass,
                wrapCallback("/msg/sendMsg", callback),
                requestKey(callback, "/msg/sendMsg"));
    }

    public void sendNewMsg(SendMsgRequest requestVo,
                           Class<NewSendMsgResponse> responseClass,
                           ResponseCallback callback) {
        // Same path as sendMsg, so both share one callbackMap slot. buildCallback's errType check
        // applies only when the parsed object is a SendMsgResponse.
        RequestHelper.send("/msg/sendMsg", requestVo, responseClass,
                wrapCallback("/msg/sendMsg", callback),
                requestKey(callback, "/msg/sendMsg"));
    }

    public void sendVoiceMsg(SendVoiceMsgRequest requestVo,
                             Class<SendVoiceMsgResponse> responseClass,
                             ResponseCallback callback) {
        // The voice message is uploaded as multipart. The returned task is kept so that
        // cancelRequest can stop it.
        DownloadTask downloadTask = httpClient.upload("/msg/sendVoiceMsg",
                requestVo.getParams(), responseClass,
                wrapCallback("/msg/sendVoiceMsg", callback));
        // The file stream is closed right after the upload call returns. A close failure is
        // printed and does not skip storeRequest.
        if (requestVo != null) {
            InputStream inputStream;
            try {
                inputStream = requestVo.getFile();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A later voice send from the same callback class replaces this task in requestMap,
        // because the key "X-/msg/sendVoiceMsg" is identical.
        storeRequest(callback, "/msg/sendVoiceMsg", downloadTask);
    }

    public void sendNewVoiceMsg(SendVoiceMsgRequest requestVo,
                                Class<NewSendMsgResponse> responseClass,
                                ResponseCallback callback) {
        // Same path and handling as sendVoiceMsg, parsed as NewSendMsgResponse. Both register
        // under "/msg/sendVoiceMsg" in callbackMap.
        DownloadTask downloadTask = httpClient.upload("/msg/sendVoiceMsg",
                requestVo.getParams(), responseClass,
                wrapCallback("/msg/sendVoiceMsg", callback));
        if (requestVo != null) {
            InputStream inputStream;
            try {
                inputStream = requestVo.getFile();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stored under the same key sendVoiceMsg would use, so whichever of the two ran last is
        // the task that can be cancelled.
        storeRequest(callback, "/msg/sendVoiceMsg", downloadTask);
    }

    /**
     * 未读消息过滤
     */
    public void filterUnread(FilterUnreadRequest requestVo,
                             Class<ReturnMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Sent unwrapped with a null key. The caller's callback gets the raw result, and no
        // requestKey-style key exists for this request.
        RequestHelper.send("/msg/filterUnread", requestVo,
                responseClass, callback, null);
    }

    public void bgLogin(Class<UserReturnResponse> responseClass,
                        ResponseCallback callback) {
        // Wrapped and at IMMEDIATE priority with a null key. On success buildCallback treats it as
        // a login: it copies the response flags, then runs saveLoginSession, where the
        // "/user/bgLogin" path skips saving the account to AccountDb.
        RequestHelper.send("/user/bgLogin", null, responseClass,
                wrapCallback("/user/bgLogin", callback), null, Request.Priority.IMMEDIATE);
    }

    public void getLoopMsg(GetLoopMsgRequest requestVo,
                           Class<GetLoopMsgResponse> responseClass,
                           ResponseCallback callback) {
        // The polling request is sent unwrapped with a null key, so repeated polls do not disturb
        // callbackMap or currentCallback.
        RequestHelper.send("/msg/getLoopMsg", requestVo, responseClass,
                callback, null);
    }

    public void uploadVoice(UploadVoiceRequest requestVo,
                            Class<UploadVoiceResponse> responseClass,
                            ResponseCallback callback) {
        // Voice upload for the profile. The stream close and task storing below follow the same
        // pattern as the other uploads.
        DownloadTask downloadTask = httpClient.upload("/setting/uploadVoice",
                requestVo.getParams(), responseClass,
                wrapCallback("/setting/uploadVoice", callback));

        // Closes the request's stream once the task exists. An IOException here is printed only.
        if (requestVo != null) {
            InputStream inputStream;
            try {
                inputStream = requestVo.getFile();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Keyed by callback class and "/setting/uploadVoice" so cancelCallbacksFor(callback) can
        // find it by its class-name prefix.
        storeRequest(callback, "/setting/uploadVoice", downloadTask);
    }

    public void isPay(final IsPayRequest requestVo,
                      Class<IsPayResponse> responseClass, ResponseCallback callback) {
        // Unwrapped, so the payment check result reaches the caller without buildCallback's lookup
        // or cleanup.
        RequestHelper.send("/user/isPay", requestVo, responseClass,
                callback, requestKey(callback, "/user/isPay"));
    }

    public void startApp(Class<InitAppResponse> responseClass,
                         ResponseCallback callback) {
        // Wrapped with no request body. The start-up result passes through buildCallback with no
        // path-specific handling.
        RequestHelper.send("/sys/startApp", null, responseClass,
                wrapCallback("/sys/startApp", callback),
                requestKey(callback, "/sys/startApp"));
    }

    public void deleteMsg(DeleteMsgRequest requestVo,
                          Class<ReturnMsgResponse> responseClass, ResponseCallback callback) {
        // Sent at IMMEDIATE priority and wrapped. The message deletion result is forwarded, then
        // the path's callback entry is removed.
        RequestHelper.send("/msg/deleteMsg", requestVo, responseClass,
                wrapCallback("/msg/deleteMsg", callback),
                requestKey(callback, "/msg/deleteMsg"), Request.Priority.IMMEDIATE);
    }

    /**
     * Public entry to buildCallback with no captured request. Registering the caller's callback in
     * callbackMap and setting currentCallback happen at this call, before anything is sent.
     */
    public ResponseCallback wrapCallback(String apiName,
                                         ResponseCallback callback) {
        return buildCallback(apiName, null, callback, null);
    }

    /**
     * Same as wrapCallback but keeps requestVo, which the wrapper's onSuccess reads for the
     * "/msg/sayHello" path.
     */
    private ResponseCallback wrapRequestCallback(String apiName,
                                                 Object requestVo, ResponseCallback callback) {
        return buildCallback(apiName, requestVo, callback, null);
    }

    /**
     * Builds the wrapper that every wrapped request uses. It records the callback in callbackMap
     * under the path and sets currentCallback. On each event it strips ".do", looks the callback
     * up again and forwards to it. Success and failure also remove the path entry and the request
     * key. The fourth parameter is not read.
     */
    private ResponseCallback buildCallback(final String api,
                                           final Object requestVo,
                                           final ResponseCallback callback, final Class<GetYuanfenResponse> yuanfenResponse) {
        ResponseCallback tempCallBack = null;
        // An empty path registers nothing, and events then reach whatever currentCallback holds.
        if (!StringUtils.isEmpty(api)) {
            if (callbackMap == null) {
                callbackMap = new HashMap<String, ResponseCallback>();
            }
            // The first callback for a path wins. A second caller on the same path while the first
            // is pending is not stored, so the response goes to the first caller's callback.
            if (!callbackMap.containsKey(api)) {
                callbackMap.put(api, callback);
            }
        }
        // Set even when callback is null. In that case a later findCallback can only fill
        // currentCallback from an existing map entry.
        currentCallback = callback;

        tempCallBack = new ResponseCallback() {

            @Override
            public void onResponeStart(String api) {
                // For example, "/msg/sendMsg.do" becomes "/msg/sendMsg", so the map lookup and the
                // path checks below match the keys used at registration.
                String request = stripDoSuffix(api);
                // findCallback already sets currentCallback when the path is registered, so the
                // assignment below changes nothing new. Start events never remove entries.
                ResponseCallback tempCallBack = findCallback(request);
                if (tempCallBack != null) {
                    ApiManager.this.currentCallback = tempCallBack;
                }

                if (ApiManager.this.currentCallback != null) {
                    ApiManager.this.currentCallback.onResponeStart(request);
                }
            }

            @Override
            public void onSuccess(String api, Object response) {
                String request = stripDoSuffix(api);
                // These six paths share one success handler. Each must return a UserReturnResponse
                // for the session to be saved.
                if (("/user/register").equals(request)
                        || ("/user/mobileOneKeyLogin").equals(request)
                        || ("/user/login").equals(request)
                        || ("/user/bgLogin").equals(request)
                        || ("/user/wechatLogin").equals(request)
                        || ("/user/mobileLogin").equals(request)) {
                    if (response instanceof UserReturnResponse) {
                        UserReturnResponse r = (UserReturnResponse) response;
                        User user = r.getUser();
                        String sessionId = r.getSessionId();
                        String time = r.getRegTime();
                        BCApplication bcApplication = BCApplication
                                .getInstance();
                        // Copies server flags and texts from the response onto BCApplication one
                        // by one. The setter names are kept as they stand and do not echo the
                        // getter names, so each pairing must be checked line by line when a field
                        // is changed.
                        bcApplication.setMode(r.getAuditReleaseFlag());
                        bcApplication.setState(r.getPowerRecommendFlag());

                        bcApplication.setSessionKey(r
                                .getWhoLikeRemindContent());
                        bcApplication.setUserKey(r.getWhoLikeDialogContent());
                        bcApplication.setDialogCount(r.getShowTabFlag());
                        bcApplication.setPageIndex(r.getIsShowNearByTab());
                        bcApplication.setPageSize(r.getFloatRedWrap());
                        bcApplication.setTotalPages(r.getFloatFreePwd());
                        bcApplication.setPageNumber(r.getIsShowBlindDateTab());
                        bcApplication.setLoadedCount(r.getNearByTabFlag());
                        bcApplication.setLastSearchKey(r.getWhoSeeMeContent());

                        bcApplication.setMaxCount(r.getShowSearchFlag());
                        bcApplication.setDailySigns(r.getSignViewList());
                        bcApplication.setSignCount(r.getInvitationDialogFlag());
                        bcApplication.setVisitMeSwitch(r.getVisitMeSwitch());
                        bcApplication.setShowOnlinePlayTitle(r.getShowOnlinePlayTitle());
                        bcApplication.setSuperLightRemain(r.getSuperLightRemain());

                        // Receives the stripped path, so the "/user/bgLogin" comparison in
                        // saveLoginSession works even if the server path carried ".do".
                        saveLoginSession(user, request, sessionId, time);
                    }
                } else if (("/space/myInfo").equals(request)) {
                    if (response instanceof MyInfoResponse) {
                        User user = ((MyInfoResponse) response).getUser();
                        // Guards against empty profiles: a null user, an empty id or the id "0"
                        // leaves the current BCApplication user untouched.
                        if (user != null && !StringUtils.isEmpty(user.getId())
                                && !("0").equals(user.getId())) {
                            BCApplication bcApplication = BCApplication
                                    .getInstance();
                            bcApplication.setUser(user);
                        }
                    }
                } else if (("/setting/uploadMyInfo").equals(request)) {
                    if (response instanceof UploadMyInfoResponse) {
                        User user = ((UploadMyInfoResponse) response).getUser();
                        // Same guard as myInfo. An upload response carrying id "0" does not
                        // replace the local user.
                        if (user != null && !StringUtils.isEmpty(user.getId())
                                && !("0").equals(user.getId())) {
                            BCApplication bcApplication = BCApplication
                                    .getInstance();
                            bcApplication.setUser(user);
                        }
                    }
                } else if (("/msg/sayHello").equals(request)) {
                    if (response instanceof SayHelloResponse) {
                        SayHelloResponse responseVo = (SayHelloResponse) response;
                        if (responseVo.getIsSucceed() == 1) {
                            // Requests built through wrapCallback carry no request object and land
                            // in the else branch, so they always count one greeting.
                            if (requestVo instanceof SayHelloRequest) {
                                int sayHelloType = ((SayHelloRequest) requestVo)
                                        .getSayHelloType();
                                // Type 5 is excluded from the greeting counter. Every other type
                                // adds exactly one.
                                if (sayHelloType != 5) {
                                    updateSayHelloCount(1);
                                }
                            } else {
                                updateSayHelloCount(1);
                            }
                            BCApplication bcApplication = BCApplication
                                    .getInstance();
                            // Raised by one for each successful greeting, whatever the type.
                            bcApplication.setUnreadCount(bcApplication
                                    .getUnreadCount() + 1);
                        }

                        // Checked whether or not isSucceed is 1. Each of the four errType values
                        // is broadcast unchanged as the errorCode extra, and any other errType
                        // sends nothing.
                        if (responseVo.getErrType() == -30) {
                            Intent it = new Intent(
                                    "com.base.SHOW_SAYHELLO_ERROR");
                            it.putExtra("errorCode", -30);
                            BCApplication.getInstance().sendBroadcast(it);
                        } else if (responseVo.getErrType() == -99) {
                            Intent it = new Intent(
                                    "com.base.SHOW_SAYHELLO_ERROR");
                            it.putExtra("errorCode", -99);
                            BCApplication.getInstance().sendBroadcast(it);
                        } else if (responseVo.getErrType() == -100) {
                            Intent it = new Intent(
                                    "com.base.SHOW_SAYHELLO_ERROR");
                            it.putExtra("errorCode", -100);
                            BCApplication.getInstance().sendBroadcast(it);
                        } else if (responseVo.getErrType() == -101) {
                            Intent it = new Intent(
                                    "com.base.SHOW_SAYHELLO_ERROR");
                            it.putExtra("errorCode", -101);
                            BCApplication.getInstance().sendBroadcast(it);
                        }
                    }
                } else if (("/msg/sendMsg").equals(request)) {
                    if (response instanceof SendMsgResponse) {
                        SendMsgResponse responseVo = (SendMsgResponse) response;
                        // An errType of -1 is reported with errorCode -102 in the broadcast, so
                        // receivers can tell it apart from the greeting codes.
                        if (responseVo != null && responseVo.getErrType() == -1) {
                            Intent it = new Intent(
                                    "com.base.SHOW_SAYHELLO_ERROR");
                            it.putExtra("errorCode", -102);
                            BCApplication.getInstance().sendBroadcast(it);
                        }
                    }
                }

                // Runs after the path-specific handling, so app state is already updated when the
                // caller's onSuccess runs.
                ResponseCallback tempCallBack = findCallback(request);

                // Debug-only log of the path, the current callback and the one that was found.
                if (LogUtil.DEBUG) {
                    LogUtil.d("analysisCallBack apiName " + request
                            + ", mCallBack " + ApiManager.this.currentCallback
                            + ", tempCallBack " + tempCallBack);
                }

                if (tempCallBack != null) {
                    ApiManager.this.currentCallback = tempCallBack;
                }

                // After delivery the path entry is removed from callbackMap, so the next request
                // on this path registers afresh. The request key built from the original callback
                // is also dropped from requestMap.
                if (ApiManager.this.currentCallback != null) {
                    ApiManager.this.currentCallback.onSuccess(request, response);
                    ApiManager.this.removeCallback(request);
                    ApiManager.this.removeRequest(callback, request);
                }
            }

            @Override
            public void onFailure(String api, Throwable throwable,
                                  int errorCode, String msg) {
                String request = stripDoSuffix(api);
                // -99 broadcasts RESET_LOGIN with code and message and still passes the message to
                // the caller. The else-if chain means a -99 on sayHello never reaches
                // handleSayHelloError.
                if (errorCode == -99) {
                    Intent it = new Intent("com.base.RESET_LOGIN");
                    it.putExtra("errorCode", errorCode);
                    it.putExtra("errorMsg", msg);
                    BCApplication.getInstance().sendBroadcast(it);
                } else if (errorCode == 501) {
                    Intent it = new Intent("com.base.AUTH_FAILED");
                    it.putExtra("errorCode", errorCode);
                    it.putExtra("errorMsg", msg);
                    BCApplication.getInstance().sendBroadcast(it);
                    // After AUTH_FAILED is broadcast, the caller's onFailure gets a null message,
                    // so the UI should not show its own text for 501.
                    msg = null;
                } else if (("/msg/sayHello").equals(request)) {
                    msg = handleSayHelloError(errorCode, msg);
                }
                // Lookup and cleanup mirror onSuccess, so a failed request also frees its path
                // slot and request key.
                ResponseCallback tempCallBack = findCallback(request);
                if (tempCallBack != null) {
                    ApiManager.this.currentCallback = tempCallBack;
                }
                if (ApiManager.this.currentCallback != null) {
                    ApiManager.this.currentCallback.onFailure(request,
                            throwable, errorCode, msg);
                    ApiManager.this.removeCallback(request);
                    ApiManager.this.removeRequest(callback, request);
                }

            }

            @Override
            public void onLoading(String api, long count, long current) {
                // Progress is forwarded with the stripped path but removes nothing, so the entry
                // stays until the request finishes.
                String request = stripDoSuffix(api);
                ResponseCallback tempCallBack = findCallback(request);
                if (tempCallBack != null) {
                    ApiManager.this.currentCallback = tempCallBack;
                }
                if (ApiManager.this.currentCallback != null) {
                    ApiManager.this.currentCallback.onLoading(request, count,
                            current);
                }

            }

        };

        return tempCallBack;
    }

    /**
     * Public, so other code can run the same post-login steps. It does nothing at all for a null
     * user, including no config fetch.
     */
    public void saveLoginSession(User user, String request, String sessionId,
                                 String time) {
        if (user != null) {
            // Each clearing step has its own try block, so a failure clearing cache files still
            // lets temp and expired files be cleared.
            try {
                FileUtils.clearCacheFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                FileUtils.clearTempFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                FileUtils.clearExpiredFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String userId = user.getId();

            // Must run before prefs.setUserId below. It compares the new id with the stored one,
            // so reversing the order would make the ids always match, and the per-user reset would
            // never run.
            clearSessionIfChanged(userId);

            AppPrefs prefs = AppPrefs.getInstance();
            prefs.setUserId(userId);
            prefs.setSessionId(sessionId);
            // The login time is stored as text such as "2024-01-02 13:04:05", formatted at the
            // moment this runs.
            prefs.setLastLoginTime(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            BCApplication bcApplication = BCApplication.getInstance();
            bcApplication.setUser(user);
            // A null or empty registration time is passed to UmsAgent as "".
            com.wbtech.ums.UmsAgent.setLoginTime(bcApplication, StringUtils.isEmpty(time) ? "" : time);
            // Stored messages are cleared on every login, even when the same user logs in again.
            MessageStore.getInstance().clearMessages();
            com.wbtech.ums.UmsAgent.setUserId(bcApplication, userId);
            com.wbtech.ums.UmsAgent.setUserGender(bcApplication, String.valueOf(user.getGender()));

            AccountInfo accountVo = new AccountInfo();
            accountVo.setPassword(user.getPassword());
            accountVo.setAccount(user.getAccount());
            // The account is saved only when the user has an account name and the login was not a
            // background login. A bgLogin never rewrites AccountDb.
            if (!StringUtils.isEmpty(accountVo.getAccount())
                    && !("/user/bgLogin").equals(request)) {
                accountVo.setMemberId(user.getId());
                accountVo.setTime(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                AccountDb.getInstance(bcApplication).saveAccount(accountVo);
            }
            // The config is fetched after the session is stored, so the new session id is already
            // in AppPrefs when the request is built.
            getConfigInfo(GetConfigInfoResponse.class);
        }
    }

    /**
     * Only the five listed codes are broadcast. The caller then gets a null message for them. Any
     * other code returns the message unchanged, for example -5 with its text.
     */
    private String handleSayHelloError(int errorCode, String msg) {
        if (errorCode == -40 || errorCode == -21 || errorCode == -19
                || errorCode == -13 || errorCode == -6) {
            Intent it = new Intent("com.base.SHOW_SAYHELLO_ERROR");
            it.putExtra("errorCode", errorCode);
            it.putExtra("errorMsg", msg);
            BCApplication.getInstance().sendBroadcast(it);
            msg = null;
        }
        return msg;
    }

    /**
     * Does nothing when MessageStore has no task. Otherwise it stamps the current time, adds
     * addCount to the dialog count and saves the task back.
     */
    private void updateSayHelloCount(int addCount) {
        MessageStore messageStore = MessageStore.getInstance();
        DBTask dbTask = messageStore.getTask();
        if (dbTask != null) {
            dbTask.setLastSayHelloTime(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            dbTask.setShowSayHelloDialogCount(dbTask
                    .getShowSayHelloDialogCount() + addCount);
            messageStore.saveTask(dbTask);
        }
    }

    /**
     * Cuts at the first ".do". For example, "/user/login.do?x=1" becomes "/user/login", and a path
     * without ".do" is returned as is. A null api throws NullPointerException.
     */
    private String stripDoSuffix(String api) {
        if (api.indexOf(".do") > -1) {
            return api.substring(0, api.indexOf(".do"));
        } else {
            return api;
        }
    }

    /**
     * userId must be non-null, since equals is called on it. The per-user reset runs only when it
     * differs from the stored id. For example, a stored "1001" and a new "1002" trigger the reset,
     * and the same id skips straight to the push flags.
     */
    private void clearSessionIfChanged(String userId) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (!userId.equals(prefs.getUserId())) {
            // Polling cursors restart from "0" and the image URL is emptied, so the new user's
            // messages are fetched from the beginning.
            prefs.setMessageTime("0");
            prefs.setMessageBoxId("0");
            prefs.setUserId(userId);
            prefs.setImageUrl("");
            prefs.setVideoMessageBoxId("0");
            prefs.setVideoMessageTime("0");

            BCApplication bcApplication = BCApplication.getInstance();
            // 清除恋爱指数的数据
            try {
                bcApplication.clearYuanfenResponse();
                MessageFiles.hasMessageFile(bcApplication);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 清除内存中的与用户相关的缓存
            try {
                bcApplication.clearUserCache();
                bcApplication.clearSessionCache();
                // Any null along this chain or a failure on close is caught and printed, and the
                // remaining steps still run.
                bcApplication.getSessionManager().getConnection().close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 清除通知栏
            try {
                NotificationManager notificationManager = (NotificationManager) bcApplication
                        .getSystemService(bcApplication.NOTIFICATION_SERVICE);
                // Cancels every notification this app has posted, so the previous user's alerts do
                // not stay in the shade.
                notificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent only when the user changed, after the local state is cleared, so receivers
            // react to an already reset session.
            Intent it = new Intent("com.base.UPDATE_SESSION_ID");
            bcApplication.sendBroadcast(it);
        }

        // Runs on every call, changed user or not.
        prefs.setOpenNewMessagePush(true);
        if (prefs.isInitClient()) {
            prefs.setInitClient(false);
        }
    }

    /**
     * HashMap.put replaces any earlier task under the same key. Only the latest upload from a
     * given callback class to a given path stays cancellable through the map.
     */
    private void storeRequest(ResponseCallback callback, String api,
                              DownloadTask downloadTask) {
        if (requestMap == null) {
            requestMap = new HashMap<String, DownloadTask>();
        }
        requestMap.put(requestKey(callback, api), downloadTask);

    }

    /**
     * Builds the key from the callback's simple class name and the path. For example, a callback
     * of class ChatActivity with "/msg/sendMsg" gives "ChatActivity-/msg/sendMsg", and a null
     * callback gives "unknown-/msg/sendMsg".
     */
    public String requestKey(ResponseCallback callback, String api) {
        return (callback != null ? callback.getClass().getSimpleName()
                : "unknown")
                + "-" + api;
    }

    public void cancelAll2() {
        // Passes null with isAll set: every callbackMap entry and every stored task are dropped,
        // and "unknown" goes to RequestHelper.cancelByTag.
        cancelCallbacks(null, true);
    }

    public void cancelCallbacksFor(ResponseCallback callback) {
        // Limits cancellation to this callback's class prefix and to map entries holding this
        // exact callback object.
        cancelCallbacks(callback, false);
    }

    /**
     * 取消该回调对象的所有HTTP，并移除所有的回调对象
     */
    private void cancelCallbacks(ResponseCallback callback, boolean isAll) {
        // The same prefix requestKey builds, so splitting a stored key on "-" recovers it for
        // comparison.
        String baseKey = callback != null ? callback.getClass().getSimpleName()
                : "unknown";
        RequestHelper.cancelByTag(baseKey);
        if (callbackMap != null) {
            // With isAll the whole map is cleared, whatever callbacks it holds.
            if (isAll) {
                callbackMap.clear();
            } else if (callback != null) {
                // Removal goes through the iterator, which HashMap allows during iteration.
                Iterator<Map.Entry<String, ResponseCallback>> callbackIter = callbackMap
                        .entrySet().iterator();
                Map.Entry<String, ResponseCallback> callbackEntry;
                while (callbackIter.hasNext()) {
                    callbackEntry = callbackIter.next();
                    if (callbackEntry != null) {
                        // Matches by equals on the callback object, so one path's entry is removed
                        // only if it was registered by this callback.
                        if (callback.equals(callbackEntry.getValue())) {
                            callbackIter.remove();
                        }

                    }
                }
            }
        }
        if (requestMap != null) {
            Iterator<Map.Entry<String, DownloadTask>> iterator = requestMap
                    .entrySet().iterator();
            Map.Entry<String, DownloadTask> entry;

            String key;
            // Every task is cancelled and its key queued for removal. An entry whose task is null
            // is not queued and stays in requestMap.
            if (isAll) {
                DownloadTask downloadTask;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (entry != null) {
                        downloadTask = entry.getValue();
                        if (downloadTask != null) {
                            downloadTask.cancel();
                            key = entry.getKey();
                            if (expiredKeys == null) {
                                expiredKeys = new ArrayList<String>();
                            }
                            expiredKeys.add(key);
                        }
                    }

                }
            } else {
                String temp[];
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (entry != null) {
                        key = entry.getKey();
                        // For example, "ChatActivity-/msg/sendMsg" splits into two parts and
                        // matches when baseKey is "ChatActivity". A key that splits into more or
                        // fewer than two parts is skipped.
                        temp = key.split("-");
                        if (temp != null && temp.length == 2
                                && baseKey.equals(temp[0])) {
                            DownloadTask downloadTask = entry.getValue();
                            if (downloadTask != null) {
                                downloadTask.cancel();
                                if (expiredKeys == null) {
                                    expiredKeys = new ArrayList<String>();
                                }
                                expiredKeys.add(key);
                            }
                        }
                    }
                }
            }
            // The keys queued above are removed only after iteration has finished, then the list
            // is emptied for the next call.
            if (expiredKeys != null && expiredKeys.size() > 0) {

                for (String expriredKey : expiredKeys) {
                    requestMap.remove(expriredKey);
                }
                expiredKeys.clear();
            }

        }
    }

    public void cancelRequest(ResponseCallback callback, String api) {
        // The key must be built from the same callback and path used when sending, otherwise
        // neither RequestHelper nor requestMap will find the request.
        String key = requestKey(callback, api);
        RequestHelper.cancel(key);
        if (requestMap != null) {
            // A non-empty map cancels and removes only the matching task. An empty map is simply
            // cleared.
            if (requestMap.size() > 0) {
                DownloadTask downloadTask = requestMap.get(key);
                if (downloadTask != null) {
                    downloadTask.cancel();
                    requestMap.remove(key);
                }
            } else {
                requestMap.clear();
            }
        }
        // Removes the path's callbackMap entry whichever callback registered it, which can drop
        // another caller's pending callback on the same path.
        removeCallback(api);
    }

    private void removeCallback(String api) {
        if (callbackMap != null) {
            // Keyed by path, so this drops the single callback held for that path.
            callbackMap.remove(api);
        }
    }

    private void removeRequest(ResponseCallback callback, String api) {
        if (requestMap != null) {
            // Rebuilds the key from the callback, so a null callback removes the "unknown-" entry
            // for the path.
            requestMap.remove(requestKey(callback, api));
        }

    }

    /**
     * Returns the registered callback for the path when one exists and also makes it current.
     * Otherwise it returns the existing currentCallback unchanged, which may be null or belong to
     * another request.
     */
    private ResponseCallback findCallback(String api) {
        ResponseCallback tempCallback = null;
        if (callbackMap != null) {
            tempCallback = callbackMap.get(api);
            if (tempCallback != null) {
                currentCallback = tempCallback;
            }
        }
        return currentCallback;
    }

    public void notifyWxPay(PayAnalisisRequest requestVo) {
        // Null response class, callback and key, so the caller learns nothing about the result of
        // this call.
        RequestHelper.send("/pay/wxpayNotify", requestVo,
                null, null, null);
    }

    /**
     * 获取礼物列表
     */
    public void getGifts(Class<GetGiftsResponse> responseClass,
                         ResponseCallback callback) {
        // Wrapped gift list request with no body. The response is forwarded and the path slot
        // freed on completion.
        RequestHelper.send("/gift/getGifts", null,
                responseClass, wrapCallback("/gift/getGifts", callback),
                requestKey(callback, "/gift/getGifts"));
    }

    /**
     * 发送礼物
     */
    public void sendGift(SendGiftRequest requestVo,
                         Class<SendGiftResponse> responseClass,
                         ResponseCallback callback) {
        // requestSendGift delegates here, so both entry points share the "/gift/sendGift" callback
        // slot and request keys.
        RequestHelper.send("/gift/sendGift", requestVo,
                responseClass, wrapCallback("/gift/sendGift", callback),
                requestKey(callback, "/gift/sendGift"));
    }

    public void getSendGifts(Class<GetSendGiftsResponse> responseClass, ResponseCallback callback) {
        // No request body. The sent-gift list goes through buildCallback for forwarding only.
        RequestHelper.send("/gift/getSendGifts", null,
                responseClass, wrapCallback("/gift/getSendGifts", callback),
                requestKey(callback, "/gift/getSendGifts"));
    }

    public void getReceiveGifts(Class<GetReceiveGiftsResponse> responseClass, ResponseCallback callback) {
        // Same handling as getSendGifts, for the received-gift list.
        RequestHelper.send("/gift/getReceiveGifts", null,
                responseClass, wrapCallback("/gift/getReceiveGifts", callback),
                requestKey(callback, "/gift/getReceiveGifts"));
    }



    /**
     * 取消邀请视频聊天 sendCancelVideoReplyMsg
     */
    public void cancelVideoReply(CancelVideoRequest requestVo) {
        // Like notifyWxPay, this is sent with no response class, callback or key. Its outcome is
        // not reported.
        RequestHelper.send("/msg/sendCancelVideoReplyMsg", requestVo,
                null, null, null);
    }

    /**
     * 获取礼物滚动信息
     */
    public void getGiftLoopMsg(Class<GiftLoopMsgResponse> responseClass,
                               ResponseCallback callback) {
        // Wrapped with no body. Each completion frees the "/msg/getGiftLoopMsg" slot so the next
        // poll can register its own callback.
        RequestHelper.send("/msg/getGiftLoopMsg", null, responseClass,
                wrapCallback("/msg/getGiftLoopMsg", callback),
                requestKey(callback, "/msg/getGiftLoopMsg"));
    }

    /**
     * 上传clientId
     */
    public void uploadToken(UploadClientIdRequest requestVo) {
        // Sent with no response class, callback or key. Success or failure of the upload is not
        // reported to any caller.
        RequestHelper.send("/user/uploadToken", requestVo,
                null, null, null);
    }

    // 视频聊天
    public void launchVideoChat(VideoChatLaunchRequest requestVo,
                                Class<VideoChatLaunchResponse> responseClass,
                                ResponseCallback callback) {
        // The video-chat calls here all use IMMEDIATE priority. Each has its own "/chat/..." path,
        // so a launch and a cancel can be pending at once without sharing a callbackMap slot.
        RequestHelper.send("/chat/sendChat", requestVo,
                responseClass, wrapCallback("/chat/sendChat", callback),
                requestKey(callback, "/chat/sendChat"), Request.Priority.IMMEDIATE);
    }

    // 取消视频聊天
    public void cancelVideoChat(VideoChatCancelRequest requestVo,
                                Class<ReturnMsgResponse> responseClass,
                                ResponseCallback callback) {
        // A cancel issued while the launch is pending gets its own callback slot and key, so it
        // does not displace the launch's callback.
        RequestHelper.send("/chat/cancelChat", requestVo,
                responseClass, wrapCallback("/chat/cancelChat", callback),
                requestKey(callback, "/chat/cancelChat"), Request.Priority.IMMEDIATE);
    }

    // 接受视频聊天
    public void acceptVideoChat(VideoChatAcceptRequest requestVo,
                                Class<VideoChatAcceptResponse> responseClass,
                                ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority. The acceptance result reaches the callback registered
        // under "/chat/acceptChat".
        RequestHelper.send("/chat/acceptChat", requestVo,
                responseClass, wrapCallback("/chat/acceptChat", callback),
                requestKey(callback, "/chat/acceptChat"), Request.Priority.IMMEDIATE);
    }

    // 拒绝视频聊天
    public void refuseVideoChat(VideoChatRefuseRequest requestVo,
                                Class<ReturnMsgResponse> responseClass,
                                ResponseCallback callback) {
        // Same pattern as the other chat calls. A 501 failure here broadcasts AUTH_FAILED and
        // hands the caller a null message.
        RequestHelper.send("/chat/refuseChat", requestVo,
                responseClass, wrapCallback("/chat/refuseChat", callback),
                requestKey(callback, "/chat/refuseChat"), Request.Priority.IMMEDIATE);
    }

    // 结束视频聊天
    public void endVideoChat(VideoChatEndRequest requestVo,
                             Class<VideoChatEndResponse> responseClass,
                             ResponseCallback callback) {
        // Sent at IMMEDIATE priority. buildCallback only forwards the end-of-chat result and then
        // removes the slot and key.
        RequestHelper.send("/chat/endChat", requestVo,
                responseClass, wrapCallback("/chat/endChat", callback),
                requestKey(callback, "/chat/endChat"), Request.Priority.IMMEDIATE);
    }

    // 查询能聊天的时长
    public void getCanTalkTime(VideoCanTalkTimeRequest requestVo,
                               Class<VideoCanTalkTimeResponse> responseClass,
                               ResponseCallback callback) {
        // Sent at IMMEDIATE priority so the remaining-time query is not held behind ordinary list
        // requests.
        RequestHelper.send("/vchat/getCanTalkTime", requestVo,
                responseClass, wrapCallback("/vchat/getCanTalkTime", callback),
                requestKey(callback, "/vchat/getCanTalkTime"), Request.Priority.IMMEDIATE);
    }

    /**
     * 登出
     */
    public void logout(Class<ReturnMsgResponse> responseClass,
                       ResponseCallback callback) {
        // "/user/logout" is not one of buildCallback's special paths. A successful logout changes
        // no AppPrefs or BCApplication state here, and clearing the session is left to the caller.
        RequestHelper.send("/user/logout", null,
                responseClass, wrapCallback("/user/logout", callback),
                requestKey(callback, "/user/logout"));
    }

    /**
     * 取消语音邀请
     */
    public void cancelVoiceInvitation(VoiceInvitationCancelRequest requestVo,
                                      Class<ReturnMsgResponse> responseClass,
                                      ResponseCallback callback) {
        // Wrapped with no path-specific handling. A -99 failure still sends RESET_LOGIN.
        RequestHelper.send("/msg/sendCancelVoiceReplyMsg", requestVo,
                responseClass, wrapCallback("/msg/sendCancelVoiceReplyMsg", callback),
                requestKey(callback, "/msg/sendCancelVoiceReplyMsg"));
    }

    /**
     * 获取内购配置
     */
    public void getServiceConfigs(ServiceConfigRequest requestVo,
                                  Class<ServiceConfigResponse> responseClass,
                                  ResponseCallback callback) {
        // Unwrapped and at IMMEDIATE priority. The payment config result goes straight to the
        // caller.
        RequestHelper.send("/pay/getServiceConfigs", requestVo,
                responseClass, callback,
                requestKey(callback, "/pay/getServiceConfigs"), Request.Priority.IMMEDIATE);
    }

    /**
     * 支付宝支付
     */
    public void payAlipay(PayOrderRequest requestVo,
                          Class<PayAlipayResponse> responseClass,
                          ResponseCallback callback) {
        // Wrapped payment request. A failure goes through buildCallback's -99 and 501 handling
        // before the caller sees it.
        RequestHelper.send("/pay/alipay", requestVo,
                responseClass, wrapCallback("/pay/alipay", callback),
                requestKey(callback, "/pay/alipay"));
    }

    /**
     * 微信支付
     */
    public void payWx(PayOrderRequest requestVo,
                      Class<PayWXResponse> responseClass,
                      ResponseCallback callback) {
        // Same pattern as payAlipay with its own path, so both can be pending at once.
        RequestHelper.send("/pay/wxpay", requestVo,
                responseClass, wrapCallback("/pay/wxpay", callback),
                requestKey(callback, "/pay/wxpay"));
    }

    /**
     * 喜欢我列表
     */
    public void getWhoLoveMe(PagingRequest requestVo,
                             Class<WhoLoveMeResponse> responseClass,
                             ResponseCallback callback) {
        // The paged list goes through wrapCallback. For a callback class named X the key is
        // "X-/userLike/getUserLikeMeList".
        RequestHelper.send("/userLike/getUserLikeMeList", requestVo,
                responseClass, wrapCallback("/userLike/getUserLikeMeList", callback),
                requestKey(callback, "/userLike/getUserLikeMeList"));
    }

    /**
     * 滑动匹配
     */
    public void matchSlide(MatchSlideRequest requestVo,
                           Class<MatchSlideResponse> responseClass,
                           ResponseCallback callback) {
        // Wrapped. The match result is forwarded with no extra state changes.
        RequestHelper.send("/match/matchSlide", requestVo,
                responseClass, wrapCallback("/match/matchSlide", callback),
                requestKey(callback, "/match/matchSlide"));
    }

    /**
     * 通知列表
     */
    public void getNotices(PagingRequest requestVo,
                           Class<MeInformResponse> responseClass,
                           ResponseCallback callback) {
        // The path string is used exactly as written. A mismatch with the server path would only
        // surface as a failure passed to the callback.
        RequestHelper.send("/notice/getNotoceList", requestVo,
                responseClass, wrapCallback("/notice/getNotoceList", callback),
                requestKey(callback, "/notice/getNotoceList"));
    }

    /**
     * 聊天评价
     */
    public void evaluateVoiceChat(EvaluateRequest requestVo,
                                  Class<ReturnMsgResponse> responseClass,
                                  ResponseCallback callback) {
        // Wrapped. The evaluation result is forwarded and the slot freed on completion.
        RequestHelper.send("/vchat/commentVoiceChat", requestVo,
                responseClass, wrapCallback("/vchat/commentVoiceChat", callback),
                requestKey(callback, "/vchat/commentVoiceChat"));
    }

    /**
     * 魅力值列表
     */
    public void getCharmList(GetCharmRequest requestVo,
                             Class<GetCharmResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped charm list request, separate from the day and month ranking calls further down.
        RequestHelper.send("/charm/getCharmList", requestVo,
                responseClass, wrapCallback("/charm/getCharmList", callback),
                requestKey(callback, "/charm/getCharmList"));
    }

    /**
     * 签到页面初始化
     */
    public void getCheckInsInit(Class<GetCheckInsInitResponse> responseClass,
                                ResponseCallback callback) {
        // No body. Sign-in initialisation is forwarded through buildCallback.
        RequestHelper.send("/sign/initSignIn", null,
                responseClass, wrapCallback("/sign/initSignIn", callback),
                requestKey(callback, "/sign/initSignIn"));
    }

    /**
     * 签到
     */
    public void getCheckIns(Class<GetCheckInsResponse> responseClass,
                            ResponseCallback callback) {
        // Wrapped with no body. Repeated taps from the same callback class build the same request
        // key.
        RequestHelper.send("/sign/signIn", null,
                responseClass, wrapCallback("/sign/signIn", callback),
                requestKey(callback, "/sign/signIn"));
    }

    /**
     * 支付失败友好通知
     */
    public void updatePayFailureNotice(UpdateNoticeRequest requestVo,
                                       Class<ReturnMsgResponse> responseClass,
                                       ResponseCallback callback) {
        // Wrapped. The notice update result reaches the callback registered for this path.
        RequestHelper.send("/notice/updatePayFailureNotice", requestVo,
                responseClass, wrapCallback("/notice/updatePayFailureNotice", callback),
                requestKey(callback, "/notice/updatePayFailureNotice"));
    }

    /**
     * 发送查看资料消息
     */
    public void sendUserInfoReply(UserIdRequest requestVo,
                                  Class<ReturnMsgResponse> responseClass,
                                  ResponseCallback callback) {
        // Wrapped. Only the path distinguishes this from the other UserIdRequest calls below.
        RequestHelper.send("/msg/sendUserInfoReplyMsg", requestVo,
                responseClass, wrapCallback("/msg/sendUserInfoReplyMsg", callback),
                requestKey(callback, "/msg/sendUserInfoReplyMsg"));
    }

    /**
     * 充值红包
     */
    public void rechargeRedPacket(UserIdRequest requestVo,
                                  Class<RedWrapReceiveResponse> responseClass,
                                  ResponseCallback callback) {
        // Wrapped. The red packet result is parsed as RedWrapReceiveResponse and forwarded.
        RequestHelper.send("/redpacket/rechargeRedPacket", requestVo,
                responseClass, wrapCallback("/redpacket/rechargeRedPacket", callback),
                requestKey(callback, "/redpacket/rechargeRedPacket"));
    }

    /**
     * 我的红包页面
     */
    public void getMyRedPacket(Class<RedWrapMyselfResponse> responseClass,
                               ResponseCallback callback) {
        // No body. The red packet page data goes through buildCallback for forwarding only.
        RequestHelper.send("/redpacket/myRedPacket", null,
                responseClass, wrapCallback("/redpacket/myRedPacket", callback),
                requestKey(callback, "/redpacket/myRedPacket"));
    }

    /**
     * 查询是否已经签约
     */
    public void getAlipaySignState(Class<SignAlipayStateResponse> responseClass,
                                   ResponseCallback callback) {
        // Wrapped with no body. The signing state is forwarded and no local state is changed here.
        RequestHelper.send("/pay/getAlipayNoPassSignState", null,
                responseClass, wrapCallback("/pay/getAlipayNoPassSignState", callback),
                requestKey(callback, "/pay/getAlipayNoPassSignState"));
    }

    /**
     * 支付宝签约扣款单页接口
     */
    public void alipayNoPassSign(Class<PayAlipayResponse> responseClass,
                                 ResponseCallback callback) {
        // Parsed as PayAlipayResponse, the same class payAlipay uses, but it has a separate path
        // and callback slot.
        RequestHelper.send("/pay/alipayNoPassSign", null,
                responseClass, wrapCallback("/pay/alipayNoPassSign", callback),
                requestKey(callback, "/pay/alipayNoPassSign"));
    }

    /**
     * 支付宝签约套餐扣款页面
     */
    public void alipayNoPassDiscountPay(Class<PayAlipayResponse> responseClass,
                                        ResponseCallback callback) {
        // Same response class and handling as alipayNoPassSign, on its own path.
        RequestHelper.send("/pay/alipayNoPassDiscountPay", null,
                responseClass, wrapCallback("/pay/alipayNoPassDiscountPay", callback),
                requestKey(callback, "/pay/alipayNoPassDiscountPay"));
    }

    /**
     * 签约补签统计接口
     */
    public void paySelect(PaySecondLevelRequest requestVo,
                          Class<PaySecondLevelResponse> responseClass,
                          ResponseCallback callback) {
        // Wrapped. The statistics result is forwarded unchanged.
        RequestHelper.send("/pay/paySelect", requestVo,
                responseClass, wrapCallback("/pay/paySelect", callback),
                requestKey(callback, "/pay/paySelect"));
    }

    /**
     * 获取真人在线
     */
    public void getBlindDateUsers(PagingRequest requestVo,
                                  Class<BlindDateResponse> responseClass,
                                  ResponseCallback callback) {
        // Wrapped paged request. Completion frees the "/blinddate/getBlindDateUser" slot.
        RequestHelper.send("/blinddate/getBlindDateUser", requestVo,
                responseClass, wrapCallback("/blinddate/getBlindDateUser", callback),
                requestKey(callback, "/blinddate/getBlindDateUser"));
    }

    /**
     * 点击真人在线
     */
    public void clickBlindDate(UserIdRequest requestVo,
                               Class<ReturnMsgResponse> responseClass,
                               ResponseCallback callback) {
        // Wrapped. The click record result is forwarded.
        RequestHelper.send("/blinddate/clickBlindDate", requestVo,
                responseClass, wrapCallback("/blinddate/clickBlindDate", callback),
                requestKey(callback, "/blinddate/clickBlindDate"));
    }

    // 一键登录
    public void oneKeyLogin(RegisterRequest requestVo,
                            Class<UserReturnResponse> responseClass,
                            ResponseCallback callback) {
        // One of buildCallback's login paths. A UserReturnResponse here updates the application
        // flags and runs saveLoginSession, account saving included, when an account name is
        // present.
        RequestHelper.send("/user/mobileOneKeyLogin", requestVo,
                responseClass, wrapCallback("/user/mobileOneKeyLogin", callback),
                requestKey(callback, "/user/mobileOneKeyLogin"), Request.Priority.IMMEDIATE);
    }

    // 手机验证码登录
    public void mobileLogin(UserMobileLoginRequest requestVo,
                            Class<UserReturnResponse> responseClass,
                            ResponseCallback callback) {
        // Also a login path. A successful response stores the session and the user and then
        // fetches the config.
        RequestHelper.send("/user/mobileLogin", requestVo,
                responseClass, wrapCallback("/user/mobileLogin", callback),
                requestKey(callback, "/user/mobileLogin"));
    }

    // 发送手机验证码
    public void sendLoginSmsCode(SmsCodeGetRequest requestVo,
                                 Class<ReturnMsgResponse> responseClass,
                                 ResponseCallback callback) {
        // Not a login path. Sending the code only forwards the result, and no session state
        // changes until mobileLogin succeeds.
        RequestHelper.send("/sms/sendMobileLoginSmsCode", requestVo,
                responseClass, wrapCallback("/sms/sendMobileLoginSmsCode", callback),
                requestKey(callback, "/sms/sendMobileLoginSmsCode"));
    }

    // 微信登录
    public void wechatLogin(WxLoginRequest requestVo,
                            Class<UserReturnResponse> responseClass,
                            ResponseCallback callback) {
        // A login path handled like mobileLogin. The account is saved only if the returned user
        // carries an account name.
        RequestHelper.send("/user/wechatLogin", requestVo,
                responseClass, wrapCallback("/user/wechatLogin", callback),
                requestKey(callback, "/user/wechatLogin"));
    }

    // 手机号登录
    public void login(LoginRequest requestVo,
                      Class<UserReturnResponse> responseClass,
                      ResponseCallback callback) {
        // Sent at IMMEDIATE priority and treated as a login on success, with the same session and
        // account handling as the other login paths.
        RequestHelper.send("/user/login", requestVo,
                responseClass, wrapCallback("/user/login", callback),
                requestKey(callback, "/user/login"), Request.Priority.IMMEDIATE);
    }

    // 获取动态列表
    public void getTrendsIndex(TrendsListRequest requestVo,
                               Class<TrendsResponse> responseClass,
                               ResponseCallback callback) {
        // Wrapped trends list. Each completion frees the slot so the next page can register its
        // callback.
        RequestHelper.send("/trends/getTrendsIndex", requestVo, responseClass,
                wrapCallback("/trends/getTrendsIndex", callback),
                requestKey(callback, "/trends/getTrendsIndex"));
    }

    // 获取个人动态列表
    public void getTrendsByUser(TrendsPersonListRequest requestVo,
                                Class<TrendsResponse> responseClass,
                                ResponseCallback callback) {
        // Wrapped. The per-user trends list shares TrendsResponse with the index but has its own
        // path.
        RequestHelper.send("/trends/getTrendsListByUser", requestVo,
                responseClass, wrapCallback("/trends/getTrendsListByUser", callback),
                requestKey(callback, "/trends/getTrendsListByUser"));
    }

    // 获取动态详情
    public void getTrendsById(TrendsDetailsRequest requestVo,
                              Class<TrendsDetailsResponse> responseClass,
                              ResponseCallback callback) {
        // Wrapped detail request, parsed as TrendsDetailsResponse.
        RequestHelper.send("/trends/getTrendsById", requestVo,
                responseClass, wrapCallback("/trends/getTrendsById", callback),
                requestKey(callback, "/trends/getTrendsById"));
    }

    // 点赞动态
    public void praiseTrends(TrendsPraiseRequest requestVo,
                             Class<ReturnMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped. The praise result is forwarded and the slot removed.
        RequestHelper.send("/trends/praiseTrends", requestVo,
                responseClass, wrapCallback("/trends/praiseTrends", callback),
                requestKey(callback, "/trends/praiseTrends"));
    }

    // 评论动态
    public void commentTrends(TrendsCommentRequest requestVo,
                              Class<ReturnMsgResponse> responseClass,
                              ResponseCallback callback) {
        // Wrapped comment request with no local side effects.
        RequestHelper.send("/trends/commentTrends", requestVo,
                responseClass, wrapCallback("/trends/commentTrends", callback),
                requestKey(callback, "/trends/commentTrends"));
    }

    // 点赞评论
    public void praiseComment(TrendsCommentPraiseRequest requestVo,
                              Class<ReturnMsgResponse> responseClass,
                              ResponseCallback callback) {
        // Wrapped. A second praise from a different callback while the first is pending is not
        // stored in callbackMap.
        RequestHelper.send("/trends/praiseComment", requestVo,
                responseClass, wrapCallback("/trends/praiseComment", callback),
                requestKey(callback, "/trends/praiseComment"));
    }

    // 任务签到
    public void signTask(DailySignRequest requestVo,
                         Class<ReturnMsgResponse> responseClass,
                         ResponseCallback callback) {
        // Wrapped task sign request, distinct from the "/sign/signIn" path above.
        RequestHelper.send("/task/signTask", requestVo, responseClass,
                wrapCallback("/task/signTask", callback),
                requestKey(callback, "/task/signTask"));
    }

    // 日榜魅力值
    public void getDayCharmList(GetCharmRequest requestVo,
                                Class<GetRankingResponse> responseClass,
                                ResponseCallback callback) {
        // The ranking calls all take GetCharmRequest and parse GetRankingResponse. Only the path
        // differs.
        RequestHelper.send("/charm/getDayCharmList", requestVo, responseClass,
                wrapCallback("/charm/getDayCharmList", callback),
                requestKey(callback, "/charm/getDayCharmList"));
    }

    // 月榜魅力值
    public void getMonthCharmList(GetCharmRequest requestVo,
                                  Class<GetRankingResponse> responseClass,
                                  ResponseCallback callback) {
        // Month variant of the charm ranking, wrapped the same way.
        RequestHelper.send("/charm/getMonthCharmList", requestVo,
                responseClass, wrapCallback("/charm/getMonthCharmList", callback),
                requestKey(callback, "/charm/getMonthCharmList"));
    }

    // 日榜钻石
    public void getDayRichList(GetCharmRequest requestVo,
                               Class<GetRankingResponse> responseClass,
                               ResponseCallback callback) {
        // Day variant of the rich ranking.
        RequestHelper.send("/rich/getDayRichList", requestVo, responseClass,
                wrapCallback("/rich/getDayRichList", callback),
                requestKey(callback, "/rich/getDayRichList"));
    }

    // 月榜钻石
    public void getMonthRichList(GetCharmRequest requestVo,
                                 Class<GetRankingResponse> responseClass,
                                 ResponseCallback callback) {
        // Month variant of the rich ranking.
        RequestHelper.send("/rich/getMonthRichList", requestVo,
                responseClass, wrapCallback("/rich/getMonthRichList", callback),
                requestKey(callback, "/rich/getMonthRichList"));
    }

    // 日榜亲密值
    public void getDayIntimacyList(GetCharmRequest requestVo,
                                   Class<GetRankingResponse> responseClass,
                                   ResponseCallback callback) {
        // Day variant of the intimacy ranking.
        RequestHelper.send("/intimacy/getDayIntimacyList", requestVo,
                responseClass, wrapCallback("/intimacy/getDayIntimacyList", callback),
                requestKey(callback, "/intimacy/getDayIntimacyList"));
    }

    // 月榜亲密值
    public void getMonthIntimacyList(GetCharmRequest requestVo,
                                     Class<GetRankingResponse> responseClass,
                                     ResponseCallback callback) {
        // The path string is used as written, so the server must expose exactly this name.
        RequestHelper.send("/intimacy/getMontdhIntimacyList", requestVo, responseClass,
                wrapCallback("/intimacy/getMontdhIntimacyList", callback),
                requestKey(callback, "/intimacy/getMontdhIntimacyList"));
    }

    // 发布动态（文字）
    public void publishTrendsText(TrendPublishTextRequest requestVo,
                                  Class<TrendsResponse> responseClass,
                                  ResponseCallback callback) {
        // Text-only trend is still sent as multipart via upload, and no stream needs closing
        // afterwards.
        DownloadTask downloadTask = httpClient.upload("/trends/publishTrendsText",
                requestVo.getParams(), responseClass,
                wrapCallback("/trends/publishTrendsText", callback));
        // Stored so that cancelRequest(callback, "/trends/publishTrendsText") can cancel the
        // upload.
        storeRequest(callback, "/trends/publishTrendsText", downloadTask);
    }

    // 发布动态（图片）
    public void publishTrendsImages(TrendPublishImagesRequest requestVo,
                                    Class<TrendsResponse> responseClass,
                                    ResponseCallback callback) {
        // Up to six image streams travel in the multipart params.
        DownloadTask downloadTask = httpClient.upload("/trends/publishTrendsImg",
                requestVo.getParams(), responseClass,
                wrapCallback("/trends/publishTrendsImg", callback));
        // All six streams share one try block, so an IOException on an earlier stream skips
        // closing the ones after it.
        if (requestVo != null) {
            try {
                if (requestVo.getFile0() != null) {
                    requestVo.getFile0().close();
                }
                if (requestVo.getFile1() != null) {
                    requestVo.getFile1().close();
                }
                if (requestVo.getFile2() != null) {
                    requestVo.getFile2().close();
                }
                if (requestVo.getFile3() != null) {
                    requestVo.getFile3().close();
                }
                if (requestVo.getFile4() != null) {
                    requestVo.getFile4().close();
                }
                if (requestVo.getFile5() != null) {
                    requestVo.getFile5().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored under the callback class and "/trends/publishTrendsImg". A second publish from
        // the same class replaces this entry.
        storeRequest(callback, "/trends/publishTrendsImg", downloadTask);
    }

    // 发布动态（语音）
    public void publishTrendsVoice(TrendPublishVoiceRequest requestVo,
                                   Class<TrendsResponse> responseClass,
                                   ResponseCallback callback) {
        // Single voice stream upload. It is closed below once the task exists.
        DownloadTask downloadTask = httpClient.upload("/trends/publishTrendsVoice",
                requestVo.getParams(), responseClass,
                wrapCallback("/trends/publishTrendsVoice", callback));
        if (requestVo != null) {
            try {
                if (requestVo.getFile0() != null) {
                    requestVo.getFile0().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Kept in requestMap so that cancelling the callback's class stops the voice upload.
        storeRequest(callback, "/trends/publishTrendsVoice", downloadTask);
    }

    // 发布动态（视频）
    public void publishTrendsVideo(TrendPublishVideoRequest requestVo,
                                   Class<TrendsResponse> responseClass,
                                   ResponseCallback callback) {
        // The video trend carries two streams, closed in order below.
        DownloadTask downloadTask = httpClient.upload("/trends/publishTrendsVideo",
                requestVo.getParams(), responseClass,
                wrapCallback("/trends/publishTrendsVideo", callback));
        // An IOException on the first stream leaves the second unclosed, because both closes share
        // one try.
        if (requestVo != null) {
            try {
                if (requestVo.getFile0() != null) {
                    requestVo.getFile0().close();
                }
                if (requestVo.getFile1() != null) {
                    requestVo.getFile1().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored like the other trend uploads.
        storeRequest(callback, "/trends/publishTrendsVideo", downloadTask);
    }

    // 动态解锁
    public void unlockTrends(TrendUnLockRequest requestVo,
                             Class<ReturnMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped. The unlock result is forwarded unchanged.
        RequestHelper.send("/trends/unLockTrends", requestVo,
                responseClass, wrapCallback("/trends/unLockTrends", callback),
                requestKey(callback, "/trends/unLockTrends"));
    }

    // 动态删除
    public void deleteTrends(TrendUnLockRequest requestVo,
                             Class<ReturnMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Shares the request class with unlockTrends but posts to the delete path.
        RequestHelper.send("/trends/delTrends", requestVo,
                responseClass, wrapCallback("/trends/delTrends", callback),
                requestKey(callback, "/trends/delTrends"));
    }

    // 绑定邀请码
    public void saveInvitationUserId(SendInvitationCodeRequest requestVo,
                                     Class<ReturnMsgResponse> responseClass,
                                     ResponseCallback callback) {
        // Wrapped. Binding the code changes no local state here.
        RequestHelper.send("/user/saveInvitationUserId", requestVo,
                responseClass, wrapCallback("/user/saveInvitationUserId", callback),
                requestKey(callback, "/user/saveInvitationUserId"));
    }

    // 开启急速匹配
    public void openSpeedMatch(SpeedOpenRequest requestVo,
                               Class<SpeedOpenResponse> responseClass,
                               ResponseCallback callback) {
        // Sent at IMMEDIATE priority. The fast match start is forwarded through buildCallback.
        RequestHelper.send("/chat/sendFastMatch", requestVo,
                responseClass, wrapCallback("/chat/sendFastMatch", callback),
                requestKey(callback, "/chat/sendFastMatch"), Request.Priority.IMMEDIATE);
    }

    // 取消急速匹配
    public void cancelSpeedMatch(SpeedCancelRequest requestVo,
                                 Class<ReturnMsgResponse> responseClass,
                                 ResponseCallback callback) {
        // Sent at IMMEDIATE priority. Its separate path keeps a cancel from replacing the pending
        // start's callback.
        RequestHelper.send("/chat/cancelFastMatch", requestVo,
                responseClass, wrapCallback("/chat/cancelFastMatch", callback),
                requestKey(callback, "/chat/cancelFastMatch"), Request.Priority.IMMEDIATE);
    }

    // 新增群组
    public void createGroup(CreateFlockRequest requestVo,
                            Class<CreateFlockResponse> responseClass,
                            ResponseCallback callback) {
        // Group creation is multipart, so the optional image stream is sent with the params.
        DownloadTask downloadTask = httpClient.upload("/group/newMyGroup",
                requestVo.getParams(), responseClass,
                wrapCallback("/group/newMyGroup", callback));
        // The group image stream is closed once the task is created. A close error is printed
        // only.
        if (requestVo != null) {
            try {
                if (requestVo.getFile() != null) {
                    requestVo.getFile().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored for cancellation under the callback class and "/group/newMyGroup".
        storeRequest(callback, "/group/newMyGroup", downloadTask);
    }

    // 群组信息详情
    public void getGroupInfo(FlockInfoRequest requestVo,
                             Class<FlockInfoResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped group detail request.
        RequestHelper.send("/group/queryGroupParticulars", requestVo,
                responseClass, wrapCallback("/group/queryGroupParticulars", callback),
                requestKey(callback, "/group/queryGroupParticulars"));
    }

    // 系统推荐成员
    public void getRecommendGroupMembers(InviteEnterFlockMembersListRequest requestVo,
                                         Class<SystemRecommendFlockMemberResponse> responseClass,
                                         ResponseCallback callback) {
        // Wrapped. The recommendation list is parsed as SystemRecommendFlockMemberResponse.
        RequestHelper.send("/groupMember/systemRecommend", requestVo,
                responseClass, wrapCallback("/groupMember/systemRecommend", callback),
                requestKey(callback, "/groupMember/systemRecommend"));
    }

    // 搜索群组
    public void searchGroup(SearchFlockRequest requestVo,
                            Class<SearchFlockResponse> responseClass,
                            ResponseCallback callback) {
        // Wrapped search. Rapid repeated searches from one callback class all build the same key.
        RequestHelper.send("/group/findGroupByName", requestVo,
                responseClass, wrapCallback("/group/findGroupByName", callback),
                requestKey(callback, "/group/findGroupByName"));
    }

    // 获取匹配小助手的消息列表 helperMsg/findHelperMsgList
    public void getHelperMsgs(MatchingAssistantRequest requestVo,
                              Class<MatchingAssistantResponse> responseClass,
                              ResponseCallback callback) {
        // Wrapped helper message list request.
        RequestHelper.send("/helperMsg/findHelperMsgList", requestVo,
                responseClass, wrapCallback("/helperMsg/findHelperMsgList", callback),
                requestKey(callback, "/helperMsg/findHelperMsgList"));
    }

    // 申请入群
    public void applyEnterGroup(ApplyEnterFlockRequest requestVo,
                                Class<ApplyEnterFlockResponse> responseClass,
                                ResponseCallback callback) {
        // Wrapped join request with no local state change.
        RequestHelper.send("/groupMember/applyEnterGroup", requestVo,
                responseClass, wrapCallback("/groupMember/applyEnterGroup", callback),
                requestKey(callback, "/groupMember/applyEnterGroup"));
    }

    // 邀请入群
    public void inviteEnterGroup(InviteEnterFlockRequest requestVo,
                                 Class<InviteEnterFlockResponse> responseClass,
                                 ResponseCallback callback) {
        // Wrapped invite request.
        RequestHelper.send("/groupMember/inviteEnterGroup", requestVo,
                responseClass, wrapCallback("/groupMember/inviteEnterGroup", callback),
                requestKey(callback, "/groupMember/inviteEnterGroup"));
    }

    // 管理群成员
    public void manageGroupMembers(InviteEnterFlockMembersListRequest requestVo,
                                   Class<InviteEnterFlockMembersListResponse> responseClass,
                                   ResponseCallback callback) {
        // Takes the same request class as getRecommendGroupMembers but posts to the member
        // management path.
        RequestHelper.send("/groupMember/groupMemberManage", requestVo,
                responseClass, wrapCallback("/groupMember/groupMemberManage", callback),
                requestKey(callback, "/groupMember/groupMemberManage"));
    }

    // 查询广场群聊
    public void getChatSquare(ChatSquareRequest requestVo,
                              Class<ChatSquareResponse> responseClass,
                              ResponseCallback callback) {
        // Wrapped chat square query.
        RequestHelper.send("/group/chatSquare", requestVo,
                responseClass, wrapCallback("/group/chatSquare", callback),
                requestKey(callback, "/group/chatSquare"));
    }

    // 退出群聊
    public void exitGroup(ExitFlockRequest requestVo,
                          Class<ExitFlockResponse> responseClass,
                          ResponseCallback callback) {
        // Wrapped. Leaving a group changes no local cache here.
        RequestHelper.send("/groupMember/exitFromGroup", requestVo,
                responseClass, wrapCallback("/groupMember/exitFromGroup", callback),
                requestKey(callback, "/groupMember/exitFromGroup"));
    }

    // 查询群聊历史消息
    public void getGroupMsgs(ChatFlockPagerRequest requestVo,
                             Class<ChatFlockPagerResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped paged history request.
        RequestHelper.send("/groupMsg/findGroupMsgList", requestVo,
                responseClass, wrapCallback("/groupMsg/findGroupMsgList", callback),
                requestKey(callback, "/groupMsg/findGroupMsgList"));
    }


    // 群成员校验
    public void checkGroupMembersOnly(FlockMembersMangerRequest requestVo,
                                      Class<FlockMembersMangerResponse> responseClass,
                                      ResponseCallback callback) {
        // Wrapped member check.
        RequestHelper.send("/groupMember/groupMemberOnlyCheck", requestVo,
                responseClass, wrapCallback("/groupMember/groupMemberOnlyCheck", callback),
                requestKey(callback, "/groupMember/groupMemberOnlyCheck"));
    }

    // 踢出群聊消息
    public void removeGroupMembers(RemoveFlockMembersRequest requestVo,
                                   Class<RemoveFlockMembersResponse> responseClass,
                                   ResponseCallback callback) {
        // Wrapped removal request.
        RequestHelper.send("/groupMember/removeFromGroup", requestVo,
                responseClass, wrapCallback("/groupMember/removeFromGroup", callback),
                requestKey(callback, "/groupMember/removeFromGroup"));
    }


    // 解散群聊
    public void dissolveGroup(ExitFlockRequest requestVo,
                              Class<ExitFlockResponse> responseClass,
                              ResponseCallback callback) {
        // Reuses the exit request and response classes. The path string is used as written.
        RequestHelper.send("/groupMember/dissloveGroup", requestVo,
                responseClass, wrapCallback("/groupMember/dissloveGroup", callback),
                requestKey(callback, "/groupMember/dissloveGroup"));
    }

    // 查询聊天广场会话框
    public void getGroupMsgBoxes(QueryChatSquareMsgBoxRequest requestVo,
                                 Class<QueryChatSquareMsgBoxResponse> responseClass,
                                 ResponseCallback callback) {
        // Wrapped message-box list for group chats.
        RequestHelper.send("/groupMsg/findGroupMsgBoxList", requestVo,
                responseClass, wrapCallback("/groupMsg/findGroupMsgBoxList", callback),
                requestKey(callback, "/groupMsg/findGroupMsgBoxList"));
    }

    // 重置未读状态
    public void resetGroupReadStatus(Class<ReturnMsgResponse> responseClass,
                                     ResponseCallback callback) {
        // No body. The read-status reset is forwarded through buildCallback.
        RequestHelper.send("/groupMsg/resetGroupReadStatus", null,
                responseClass, wrapCallback("/groupMsg/resetGroupReadStatus", callback),
                requestKey(callback, "/groupMsg/resetGroupReadStatus"));
    }

    // 群聊消息撤回
    public void cancelGroupMsg(ToWithDrawMsgRequest requestVo,
                               Class<ToWithDrawMsgResponse> responseClass,
                               ResponseCallback callback) {
        // Wrapped withdrawal request.
        RequestHelper.send("/groupMsg/cancelGroupMsg", requestVo,
                responseClass, wrapCallback("/groupMsg/cancelGroupMsg", callback),
                requestKey(callback, "/groupMsg/cancelGroupMsg"));
    }

    // 群聊系统通知
    public void getGroupNotices(FlockSystemNoticeRequest requestVo,
                                Class<FlockSystemNoticeResponse> responseClass,
                                ResponseCallback callback) {
        // Wrapped notice list.
        RequestHelper.send("/groupNotice/findGroupNoticeList", requestVo,
                responseClass, wrapCallback("/groupNotice/findGroupNoticeList", callback),
                requestKey(callback, "/groupNotice/findGroupNoticeList"));
    }

    // 进群申请处理
    public void dealGroupNotice(DealFlockNoticeRequest requestVo,
                                Class<DealFlockNoticeResponse> responseClass,
                                ResponseCallback callback) {
        // Wrapped. The handling result is forwarded.
        RequestHelper.send("/groupNotice/dealGroupNoticeRequest", requestVo,
                responseClass, wrapCallback("/groupNotice/dealGroupNoticeRequest", callback),
                requestKey(callback, "/groupNotice/dealGroupNoticeRequest"));
    }

    // 发送群文本 /groupMsg/sendGroupMsg
    public void sendGroupText(SendFlockTextRequest requestVo,
                              Class<SendFlockTextResponse> responseClass,
                              ResponseCallback callback) {
        // Text group messages use send. The voice and image variants below use multipart upload.
        RequestHelper.send("/groupMsg/sendGroupMsg", requestVo,
                responseClass, wrapCallback("/groupMsg/sendGroupMsg", callback),
                requestKey(callback, "/groupMsg/sendGroupMsg"));
    }

    // 发送群语 /groupMsg/sendGroupVoiceMsg
    public void sendGroupVoice(SendFlockAudioRequest requestVo,
                               Class<SendFlockAudioResponse> responseClass,
                               ResponseCallback callback) {
        // Group voice is uploaded as multipart. The single stream is closed after the task is
        // created.
        DownloadTask downloadTask = httpClient.upload("/groupMsg/sendGroupVoiceMsg",
                requestVo.getParams(), responseClass,
                wrapCallback("/groupMsg/sendGroupVoiceMsg", callback));
        // A close failure is printed and storeRequest still runs.
        if (requestVo != null) {
            try {
                if (requestVo.getFile0() != null) {
                    requestVo.getFile0().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored so that the group voice upload can be cancelled by callback and path.
        storeRequest(callback, "/groupMsg/sendGroupVoiceMsg", downloadTask);
    }

    // 发送群图 /groupMsg/sendGroupImageMsg
    public void sendGroupImage(SendFlockPictureRequest requestVo,
                               Class<SendFlockPictureResponse> responseClass,
                               ResponseCallback callback) {
        // Same flow as sendGroupVoice, with an image stream.
        DownloadTask downloadTask = httpClient.upload("/groupMsg/sendGroupImageMsg",
                requestVo.getParams(), responseClass,
                wrapCallback("/groupMsg/sendGroupImageMsg", callback));
        if (requestVo != null) {
            try {
                if (requestVo.getFile0() != null) {
                    requestVo.getFile0().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored under "/group...ImageMsg" with the callback class prefix.
        storeRequest(callback, "/groupMsg/sendGroupImageMsg", downloadTask);
    }

    // 最近来访
    public void getRecentlySeeMe(RecentlyRequest requestVo,
                                 Class<RecentlySeeMeResponse> responseClass,
                                 ResponseCallback callback) {
        // Posts to the same path as getSeeMeList but parses RecentlySeeMeResponse. Both share one
        // callbackMap slot.
        RequestHelper.send("/space/getSeeMeList", requestVo,
                responseClass, wrapCallback("/space/getSeeMeList", callback),
                requestKey(callback, "/space/getSeeMeList"));
    }

    // 最近访问
    public void getRecentlyMeSee(RecentlyRequest requestVo,
                                 Class<RecentlyMeSeeResponse> responseClass,
                                 ResponseCallback callback) {
        // Wrapped. The list is parsed as RecentlyMeSeeResponse.
        RequestHelper.send("/space/getMeSeeList", requestVo,
                responseClass, wrapCallback("/space/getMeSeeList", callback),
                requestKey(callback, "/space/getMeSeeList"));
    }

    // 查询会话框列表
    public void getNewMsgBoxList(GetMsgBoxListRequest requestVo,
                                 Class<NewGetMsgBoxListResponse> responseClass,
                                 ResponseCallback callback) {
        // Unwrapped and at IMMEDIATE priority, sharing path and key pattern with getMsgBoxList.
        RequestHelper.send("/msg/getMsgBoxList", requestVo,
                responseClass, callback,
                requestKey(callback, "/msg/getMsgBoxList"), Request.Priority.IMMEDIATE);
    }

    //邀请分享数据
    public void getInvitationData(Class<InvitationShareResponse> responseClass,
                                  ResponseCallback callback) {
        // Wrapped with no body.
        RequestHelper.send("/user/getInvitationData", null,
                responseClass, wrapCallback("/user/getInvitationData", callback),
                requestKey(callback, "/user/getInvitationData"));
    }

    //邀请列表
    public void getInvitationUsers(PagingRequest requestVo,
                                   Class<InvitationUserListResponse> responseClass,
                                   ResponseCallback callback) {
        // Wrapped paged invitation list.
        RequestHelper.send("/user/findUserInvitationCount", requestVo,
                responseClass, wrapCallback("/user/findUserInvitationCount", callback),
                requestKey(callback, "/user/findUserInvitationCount"));
    }

    //任务中心
    public void getTasksCenter(Class<TasksCenterResponse> responseClass,
                               ResponseCallback callback) {
        // Wrapped with no body.
        RequestHelper.send("/taskCenter/taskCenter", null,
                responseClass, wrapCallback("/taskCenter/taskCenter", callback),
                requestKey(callback, "/taskCenter/taskCenter"));
    }

    //更新群信息
    public void updateGroupInfo(UpdateFlockInfoRequest requestVo,
                                Class<UpdateFlockInfoResponse> responseClass,
                                ResponseCallback callback) {
        // Group info update is multipart because it may include a new image stream.
        DownloadTask downloadTask = httpClient.upload("/group/revampGroupData",
                requestVo.getParams(), responseClass,
                wrapCallback("/group/revampGroupData", callback));
        if (requestVo != null) {
            try {
                if (requestVo.getFile() != null) {
                    requestVo.getFile().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored for cancellation like createGroup.
        storeRequest(callback, "/group/revampGroupData", downloadTask);
    }
    //关注用户
    public void follow(UserIdRequest requestVo,
                       Class<ReturnMsgResponse> responseClass,
                       ResponseCallback callback) {
        // Wrapped. The follow result is forwarded with no local state change.
        RequestHelper.send("/space/follow", requestVo,
                responseClass, wrapCallback("/space/follow", callback),
                requestKey(callback, "/space/follow"));
    }
    //检测用户是否为我的关注
    public void canFollow(UserIdRequest requestVo,
                          Class<ReturnMsgResponse> responseClass,
                          ResponseCallback callback) {
        // Wrapped check of whether the user is already followed.
        RequestHelper.send("/space/canFollow", requestVo,
                responseClass, wrapCallback("/space/canFollow", callback),
                requestKey(callback, "/space/canFollow"));
    }
    //拖到黑名单
    public void dragBlack(UserIdRequest requestVo,
                          Class<ReturnMsgResponse> responseClass,
                          ResponseCallback callback) {
        // Wrapped blacklist request.
        RequestHelper.send("/space/dragBlack", requestVo,
                responseClass, wrapCallback("/space/dragBlack", callback),
                requestKey(callback, "/space/dragBlack"));
    }
    //拖出黑名单
    public void cancelDragBlack(UserIdRequest requestVo,
                                Class<ReturnMsgResponse> responseClass,
                                ResponseCallback callback) {
        // Unlike dragBlack, this passes the callback unwrapped, so the result skips callbackMap
        // and the error broadcasts.
        RequestHelper.send("/space/cancelDragBlack", requestVo,
                responseClass, callback,
                requestKey(callback, "/space/cancelDragBlack"));
    }

    //好友列表
    public void getGoodFriends(PagingRequest requestVo,
                               Class<FriendListResponse> responseClass,
                               ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority. The friend, follow, fan and black lists each have their
        // own path.
        RequestHelper.send("/space/getGoodFriendList", requestVo,
                responseClass, wrapCallback("/space/getGoodFriendList", callback),
                requestKey(callback, "/space/getGoodFriendList"), Request.Priority.IMMEDIATE);
    }

    //关注列表
    public void getFollows(PagingRequest requestVo,
                           Class<FollowListResponse> responseClass,
                           ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority, parsed as FollowListResponse.
        RequestHelper.send("/space/getFollowList", requestVo,
                responseClass, wrapCallback("/space/getFollowList", callback),
                requestKey(callback, "/space/getFollowList"), Request.Priority.IMMEDIATE);
    }

    //粉丝列表
    public void getFans(PagingRequest requestVo,
                        Class<FansListResponse> responseClass,
                        ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority, parsed as FansListResponse.
        RequestHelper.send("/space/getMyFansList", requestVo,
                responseClass, wrapCallback("/space/getMyFansList", callback),
                requestKey(callback, "/space/getMyFansList"), Request.Priority.IMMEDIATE);
    }

    //黑名单列表
    public void getBlackList(PagingRequest requestVo,
                             Class<BlackListResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority, parsed as BlackListResponse.
        RequestHelper.send("/space/getBlackList", requestVo,
                responseClass, wrapCallback("/space/getBlackList", callback),
                requestKey(callback, "/space/getBlackList"), Request.Priority.IMMEDIATE);
    }

    //消息撤回
    public void revokeMsg(RevocationMsgRequest requestVo,
                          Class<NewSendMsgResponse> responseClass,
                          ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority. The revocation result is parsed as NewSendMsgResponse.
        RequestHelper.send("/msg/revocationMsg", requestVo,
                responseClass, wrapCallback("/msg/revocationMsg", callback),
                requestKey(callback, "/msg/revocationMsg"), Request.Priority.IMMEDIATE);
    }

    public void sendTruthMsg(SendMsgRequest requestVo,
                             Class<NewSendMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Same request class as sendMsg but a separate path, so buildCallback's sendMsg errType
        // check does not apply here.
        RequestHelper.send("/msg/sendTruthMsg", requestVo,
                responseClass, wrapCallback("/msg/sendTruthMsg", callback),
                requestKey(callback, "/msg/sendTruthMsg"), Request.Priority.IMMEDIATE);
    }

    //私聊视频
    public void sendVideoMsg(SendVideoMsgRequest requestVo,
                             Class<NewSendMsgResponse> responseClass,
                             ResponseCallback callback) {
        // The private video message carries two streams in the multipart params.
        DownloadTask downloadTask = httpClient.upload("/msg/sendVideoMsg",
                requestVo.getParams(), responseClass,
                wrapCallback("/msg/sendVideoMsg", callback));
        // Both streams share one try. A failure closing the first skips closing the second.
        if (requestVo != null) {
            try {
                if (requestVo.getFile0() != null) {
                    requestVo.getFile0().close();
                }
                if (requestVo.getFile1() != null) {
                    requestVo.getFile1().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored so that cancelRequest(callback, "/msg/sendVideoMsg") can cancel the upload.
        storeRequest(callback, "/msg/sendVideoMsg", downloadTask);
    }

    //私聊图片
    public void sendImageMsg(SendImageMsgRequest requestVo,
                             Class<NewSendMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Image message upload. The request exposes its stream through getFiles.
        DownloadTask downloadTask = httpClient.upload("/msg/sendImageMsg",
                requestVo.getParams(), responseClass,
                wrapCallback("/msg/sendImageMsg", callback));
        // Closes that stream once the task exists. Errors are printed only.
        if (requestVo != null) {
            try {
                if (requestVo.getFiles() != null) {
                    requestVo.getFiles().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored under "/msg/sendImageMsg" with the callback class prefix.
        storeRequest(callback, "/msg/sendImageMsg", downloadTask);
    }

    //私聊认证
    public void sendCertifyMsg(SendMsgRequest requestVo,
                               Class<NewSendMsgResponse> responseClass,
                               ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority with the SendMsgRequest body. buildCallback's sendMsg
        // error check does not cover this path.
        RequestHelper.send("/msg/sendCertifyMsg", requestVo,
                responseClass, wrapCallback("/msg/sendCertifyMsg", callback),
                requestKey(callback, "/msg/sendCertifyMsg"), Request.Priority.IMMEDIATE);
    }

    //收入详情
    public void getIncomeDetails(PagingRequest requestVo,
                                 Class<IncomeDetailedResponse> responseClass, int type, ResponseCallback callback) {
        // Type 1 requests diamond details and type 2 integral details. Any other value sends
        // nothing and the callback is never invoked.
        if (type == 1) {
            // Unwrapped in both branches, so the callback gets the raw result for whichever path
            // was chosen.
            RequestHelper.send("/diamond/getDiamondDetails", requestVo,
                    responseClass, callback,
                    requestKey(callback, "/diamond/getDiamondDetails"));
        } else if (type == 2) {
            // Integral branch, keyed separately so it can be cancelled without touching the
            // diamond request.
            RequestHelper.send("/integral/getIntegralDetails", requestVo,
                    responseClass, callback,
                    requestKey(callback, "/integral/getIntegralDetails"));
        }
    }

    //同城土豪打招呼
    public void sayVerbHello(SpeedCitylRequest requestVo,
                             Class<ReturnMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority. This path is not "/msg/sayHello", so the greeting counter
        // and unread count are not changed.
        RequestHelper.send("/msg/sayVerbHello", requestVo,
                responseClass, wrapCallback("/msg/sayVerbHello", callback),
                requestKey(callback, "/msg/sayVerbHello"), Request.Priority.IMMEDIATE);
    }

    //附加信息填写
    public void uploadExtInfo(ExtInfoRequest requestVo,
                              Class<ReturnMsgResponse> responseClass,
                              ResponseCallback callback) {
        // Wrapped at IMMEDIATE priority. The extra info upload result is forwarded.
        RequestHelper.send("/setting/uploadExtInfo", requestVo,
                responseClass, wrapCallback("/setting/uploadExtInfo", callback),
                requestKey(callback, "/setting/uploadExtInfo"), Request.Priority.IMMEDIATE);
    }

    //视频上传
    public void uploadVideo(MediaUploadVideoRequest requestVo,
                            Class<MediaUploadVideoResponse> responseClass,
                            ResponseCallback callback) {
        // Video upload with two streams, closed in order after the task is created.
        DownloadTask downloadTask = httpClient.upload("/media/uploadVideo",
                requestVo.getParams(), responseClass,
                wrapCallback("/media/uploadVideo", callback));
        if (requestVo != null) {
            try {
                if (requestVo.getFile0() != null) {
                    requestVo.getFile0().close();
                }
                if (requestVo.getFile1() != null) {
                    requestVo.getFile1().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored so that cancelCallbacksFor(callback) can stop the video upload.
        storeRequest(callback, "/media/uploadVideo", downloadTask);
    }

    //厂商的Token上传
    public void uploadVendorToken(FirmTkRequest requestVo,
                                  Class<ReturnMsgResponse> responseClass,
                                  ResponseCallback callback) {
        // Wrapped, unlike uploadToken above, so the caller's callback receives the result.
        RequestHelper.send("/user/uploadVendorToken", requestVo,
                responseClass, wrapCallback("/user/uploadVendorToken", callback),
                requestKey(callback, "/user/uploadVendorToken"));
    }


    //取消关注
    public void cancelFollow(UserIdRequest requestVo,
                             Class<ReturnMsgResponse> responseClass,
                             ResponseCallback callback) {
        // Wrapped unfollow request.
        RequestHelper.send("/space/cancelFollow", requestVo,
                responseClass, wrapCallback("/space/cancelFollow", callback),
                requestKey(callback, "/space/cancelFollow"));
    }

    /**
     * Alias for sendGift with the same path, slot and key.
     */
    public void requestSendGift(SendGiftRequest requestVo,
                                Class<SendGiftResponse> responseClass,
                                ResponseCallback callback) {
        sendGift(requestVo, responseClass, callback);
    }

    /**
     * Alias for sayHello, so the request is captured and type 5 greetings are still left out of
     * the counter.
     */
    public void friendSayHello(SayHelloRequest requestVo,
                               Class<SayHelloResponse> responseClass,
                               ResponseCallback callback) {
        sayHello(requestVo, responseClass, callback);
    }

    /**
     * Alias for deleteImg.
     */
    public void request(DeleteImgRequest requestVo,
                        Class<ReturnMsgResponse> responseClass,
                        ResponseCallback callback) {
        deleteImg(requestVo, responseClass, callback);
    }

    /**
     * Alias for cancelAll2: every callbackMap entry and every stored upload task are dropped.
     */
    public void cancelAll() {
        cancelAll2();
    }
}
