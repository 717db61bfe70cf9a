/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement with the names the
 * app uses; the page is shown by an android.webkit.WebView.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** AgentWeb's default settings: JavaScript, DOM storage, zoom off, wide viewport. */
public class AgentWebSettingsImpl implements IAgentWebSettings {
    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        return this;
    }
}
