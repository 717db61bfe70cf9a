/*
 * Stand-in for the Aliyun number-authentication (one-tap login) SDK (com.mobile.auth.gatewayauth,
 * not served): a host service. Without a carrier gateway the environment is not available and
 * every token request fails; a test may configure a phone token with
 * PhoneNumberAuthHelper.setStandInToken, and then requests succeed with it.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** One-tap login by the SIM's phone number. Results are posted to the main thread. */
public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    /** "Could not start the login page". */
    public static final String CODE_START_AUTH_PAGE_FAIL = "600002";
    /** "Mobile data is off": no carrier gateway can be reached. */
    public static final String CODE_NO_MOBILE_NETWORK = "600008";

    private static final String TAG = "PhoneNumberAuth";
    private static PhoneNumberAuthHelper instance;
    private static String standInToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<AuthRegisterXmlConfig>();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private boolean loginPageShown;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    /** For tests: the phone token the gateway gives (null: no gateway, the default). */
    public static void setStandInToken(String token) {
        standInToken = token;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** True only when a gateway token has been configured. */
    public boolean checkEnvAvailable() {
        return standInToken != null;
    }

    public void accelerateLoginPage(int timeoutMs, final PreLoginResultListener preListener) {
        final String token = standInToken;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preListener == null) {
                    return;
                }
                if (token != null) {
                    preListener.onTokenSuccess("standin");
                } else {
                    preListener.onTokenFailed("standin", ret(CODE_NO_MOBILE_NETWORK, "no mobile network gateway", null));
                }
            }
        });
    }

    /** Answers through the TokenResultListener: the configured token, or a failure. */
    public void getLoginToken(Context context, int timeoutMs) {
        final String token = standInToken;
        loginPageShown = token != null;
        Log.i(TAG, "getLoginToken, sdk info set: " + (sdkInfo != null) + ", gateway: " + (token != null));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (token != null) {
                    listener.onTokenSuccess(ret(CODE_SUCCESS, "success", token));
                } else {
                    listener.onTokenFailed(ret(CODE_START_AUTH_PAGE_FAIL, "no mobile network gateway", null));
                }
            }
        });
    }

    private static String ret(String code, String msg, String token) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"" + (token == null ? "" : ",\"token\":\"" + token.replace("\"", "") + "\"") + "}";
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Removes custom views added by code (the app adds none). */
    public void removeAuthRegisterViewConfig() {
        Log.i(TAG, "removeAuthRegisterViewConfig");
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return uiConfig;
    }

    public void quitLoginPage() {
        loginPageShown = false;
    }

    public void hideLoginLoading() {
        Log.i(TAG, "hideLoginLoading, page shown: " + loginPageShown);
    }
}
