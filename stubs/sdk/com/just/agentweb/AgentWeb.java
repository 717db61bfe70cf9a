/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement with the names the
 * app uses; the page is shown by an android.webkit.WebView.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** A WebView put into a parent, with a loading indicator, an error view and life-cycle handling. */
public class AgentWeb {
    /** How strictly pages may call into the app; the WebView here exposes no Java objects either way. */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private final BaseIndicatorView indicator;
    private final IAgentWebSettings settings;
    private final android.webkit.WebChromeClient chromeClient;
    private final int errorLayout;
    private final int errorClickId;
    private final FrameLayout frame;
    private final WebView webView;
    private View errorView;
    private boolean mainFrameError;

    private AgentWeb(CommonBuilder builder) {
        activity = builder.activity;
        parent = builder.parent;
        layoutParams = builder.layoutParams;
        indicator = builder.indicator;
        settings = builder.settings;
        chromeClient = builder.chromeClient;
        errorLayout = builder.errorLayout;
        errorClickId = builder.errorClickId;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.setWebViewClient(new DefaultWebClient(activity, this, builder.webViewClient,
                builder.openOtherPageWays, builder.interceptUnknownUrl));
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    if (newProgress >= 100) {
                        indicator.hide();
                    }
                }
                if (chromeClient != null) {
                    chromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClient != null) {
                    chromeClient.onReceivedTitle(view, title);
                }
            }
        });
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    void ready() {
        if (settings != null) {
            settings.toSetting(webView);
        }
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (indicator != null) {
            frame.addView(indicator, indicator.offerLayoutParams());
        }
        if (layoutParams != null) {
            parent.addView(frame, layoutParams);
        } else {
            parent.addView(frame);
        }
    }

    void loadUrl(String url) {
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    void onPageStarted() {
        mainFrameError = false;
        if (indicator != null) {
            indicator.reset();
            indicator.show();
        }
    }

    void onPageFinished() {
        if (indicator != null) {
            indicator.hide();
        }
        if (errorView != null) {
            errorView.setVisibility(mainFrameError ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the error layout over the page; a click on it (or on errorClickId) reloads. */
    void onMainFrameError() {
        mainFrameError = true;
        if (errorLayout == 0 || errorLayout == -1) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            View clickView = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public WebView getWebView() {
        return webView;
    }

    /** Back key: goes back in the page history; false when there is none. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                ViewGroup webParent = (ViewGroup) frame.getParent();
                if (webParent != null) {
                    webParent.removeView(frame);
                }
                frame.removeAllViews();
                webView.stopLoading();
                webView.destroy();
            }
        };
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setCustomIndicator(BaseIndicatorView indicator) {
            builder.indicator = indicator;
            return builder;
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        private IAgentWebSettings settings;
        private android.webkit.WebChromeClient chromeClient;
        private android.webkit.WebViewClient webViewClient;
        private int errorLayout = -1;
        private int errorClickId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The layout shown when the page fails, and the id in it that reloads (-1: the whole layout). */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Links with schemes no app handles are dropped instead of showing an error page. */
        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
