/*
 * Stand-in for the Aliyun number-authentication (one-tap login) SDK (com.mobile.auth.gatewayauth,
 * not served): a host service. Without a carrier gateway the environment is not available and
 * every token request fails; a test may configure a phone token with
 * PhoneNumberAuthHelper.setStandInToken, and then the login page (LoginAuthActivity) opens and
 * its login button answers that token.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
    /** "The login page was shown". */
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    /** "The user left the login page" (back). */
    public static final String CODE_CANCEL = "700000";
    /** "The user chose another way to log in". */
    public static final String CODE_SWITCH = "700001";

    private static final String TAG = "PhoneNumberAuth";
    private static PhoneNumberAuthHelper instance;
    private static String standInToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<AuthRegisterXmlConfig>();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private boolean loginPageShown;
    private Activity page;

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

    /**
     * Opens the login page when a gateway is there (the page's login button then answers the
     * token through the TokenResultListener), else answers a failure.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        final String token = standInToken;
        Log.i(TAG, "getLoginToken, sdk info set: " + (sdkInfo != null) + ", gateway: " + (token != null));
        if (token != null) {
            Intent intent = new Intent(context, LoginAuthActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenFailed(ret(CODE_START_AUTH_PAGE_FAIL, "no mobile network gateway", null));
                }
            }
        });
    }

    static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    List<AuthRegisterXmlConfig> xmlConfigs() {
        return xmlConfigs;
    }

    /** The login page is up: the SDK reports it with code 600001. */
    void pageShown(Activity activity) {
        page = activity;
        loginPageShown = true;
        if (listener != null) {
            listener.onTokenSuccess(ret(CODE_START_AUTHPAGE_SUCCESS, "authpage shown", null));
        }
    }

    /** The login button: the carrier's token for this SIM's number (the page stays until quitLoginPage). */
    void loginClicked() {
        if (listener == null) {
            return;
        }
        if (standInToken != null) {
            listener.onTokenSuccess(ret(CODE_SUCCESS, "success", standInToken));
        } else {
            listener.onTokenFailed(ret(CODE_NO_MOBILE_NETWORK, "no mobile network gateway", null));
        }
    }

    /** The user left the page by back or by "other number". */
    void pageLeft(String code) {
        quitLoginPage();
        if (listener != null) {
            listener.onTokenFailed(ret(code, CODE_SWITCH.equals(code) ? "switch" : "cancel", null));
        }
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
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void hideLoginLoading() {
        Log.i(TAG, "hideLoginLoading, page shown: " + loginPageShown);
    }
}
