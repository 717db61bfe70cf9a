/*
 * Stand-in for the Cobub UMS analytics agent (com.wbtech.ums, not served): a host service, so
 * nothing is sent anywhere. Events and user settings are only written to the log.
 */
package com.wbtech.ums;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class UmsAgent {
    private static final String TAG = "UmsAgent";

    /** The analytics session id; HomeActivity also hands it to BaseSettings. */
    public static String sessionId = "";
    /** 0 = ordinary user, 1 = VIP or enough coins. */
    public static int userType;

    private static String userId = "";
    private static String gender = "";
    private static String pushFlag = "";
    private static String loginTime = "";

    private UmsAgent() {
    }

    private static void log(String kind, String eventId, String value) {
        Log.d(TAG, kind + " " + eventId + (value == null ? "" : " = " + value)
                + " [user " + userId + ", session " + sessionId + ", type " + userType + "]");
    }

    public static void onEvent(Context context, String eventId) {
        log("event", eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event", eventId, label);
    }

    public static void onClickEvent(Context context, String eventId) {
        log("click", eventId, null);
    }

    public static void trackClick(Context context, String eventId) {
        log("click", eventId, null);
    }

    public static void trackEvent(Context context, String eventId) {
        log("track", eventId, null);
    }

    public static void trackEventWithValue(Context context, String eventId, String value) {
        log("track", eventId, value);
    }

    /** A page (tab fragment) is shown. */
    public static void onFragmentResume(Context context, Fragment fragment) {
        log("page", fragment == null ? "null" : fragment.getClass().getSimpleName(), null);
    }

    public static void setUserId(Context context, String id) {
        userId = id == null ? "" : id;
        log("userId", userId, null);
    }

    public static void setUserGender(Context context, String userGender) {
        gender = userGender == null ? "" : userGender;
        log("gender", gender, null);
    }

    public static void setPushFlag(Context context, String flag) {
        pushFlag = flag == null ? "" : flag;
        log("pushFlag", pushFlag, null);
    }

    /** The time of the last login, as the server sent it. */
    public static void setLoginTime(Context context, String time) {
        loginTime = time == null ? "" : time;
        log("loginTime", loginTime, null);
    }

    public static void reportOnline(Context context) {
        log("online", sessionId, null);
    }

    /** The user logged out: the user settings are forgotten. */
    public static void onLogout(Context context) {
        log("logout", userId, null);
        userId = "";
        gender = "";
        loginTime = "";
    }
}
