/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement with the names the
 * app uses; the page is shown by an android.webkit.WebView.
 */
package com.just.agentweb;

/** Passes the activity's life cycle on to the WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
