/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement with the names the
 * app uses; the page is shown by an android.webkit.WebView.
 */
package com.just.agentweb;

/** The page client the app subclasses; AgentWeb's DefaultWebClient calls it. */
public class WebViewClient extends android.webkit.WebViewClient {
}
