/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement with the names the
 * app uses; the page is shown by an android.webkit.WebView.
 */
package com.just.agentweb;

import android.webkit.WebView;

/** Applies settings to the WebView. */
public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
