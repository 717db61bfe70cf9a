/*
 * Stand-in for the Aliyun number-authentication (one-tap login) SDK (com.mobile.auth.gatewayauth,
 * not served): a host service. Without a carrier gateway the environment is not available and
 * every token request fails; a test may configure a phone token with
 * PhoneNumberAuthHelper.setStandInToken, and then requests succeed with it.
 */
package com.mobile.auth.gatewayauth;

/** Gets the result of accelerateLoginPage. */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
