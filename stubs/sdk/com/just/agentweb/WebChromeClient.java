/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement with the names the
 * app uses; the page is shown by an android.webkit.WebView.
 */
package com.just.agentweb;

/** The chrome client the app subclasses; AgentWeb calls it after updating its indicator. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
