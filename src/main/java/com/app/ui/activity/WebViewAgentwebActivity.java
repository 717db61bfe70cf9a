/*
 * Hosts a web page inside an AgentWeb view placed in the layout's parent container. The url extra
 * is used as given when it starts with one of the listed schemes; otherwise it is treated as a
 * path appended to the application's base URL. The web client hands three of those schemes to the
 * system as VIEW intents. For one particular https host it sets a flag that closes the activity on
 * its next resume. Key and lifecycle events are forwarded to AgentWeb so its WebView goes back,
 * pauses, resumes and is torn down along with the activity.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.widget.viewflow.AgentWebIndicatorLayout;
import com.base.BaseApplication;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebViewAgentwebActivity extends BCBaseActivity {
    // 是否关闭当前窗口
    private boolean isCloseWebViewFlag = false;
    private AgentWeb mAgentWeb;
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_agentweb_layout);
        String from = getIntent().getStringExtra("from");
        String url = getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(url)
                && !url.trim().toLowerCase().startsWith("http://")
                && !url.trim().toLowerCase().startsWith("https://")
                && !url.trim().toLowerCase().startsWith("file://")
                && !url.trim().toLowerCase().startsWith("tel://")
                && !url.trim().toLowerCase().startsWith("weixin://")
                && !url.trim().toLowerCase().startsWith("alipays://")) {
            url = BaseApplication.getInstance().getBaseUrl() + url;
        }
        AgentWebIndicatorLayout mAgentWebIndicatorLayout = new AgentWebIndicatorLayout(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.web_Parent);
        // The whole view is built and the url loaded in one chain, so mAgentWeb is non-null from
        // the end of onCreate on.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(relativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .setCustomIndicator(mAgentWebIndicatorLayout)
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setMainFrameErrorView(R.layout.web_view_agentweb_error_page_layout, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)

                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//是否打开其他应用时，弹窗咨询用户。
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme。
                .createAgentWeb()
                .ready()
                .go(url);

    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Defers entirely to AgentWeb's client, so the ASK and interception options set in
            // onCreate still apply.
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public void onPageStarted(WebView webview,String url, Bitmap favicon) {
            if (StringUtils.isEmpty(url))
                return;
            LogUtil.log("Test","mAgentWeb--onPageStarted:"+url);
            try {
                // This scheme test is case-sensitive, unlike the lowercased one in onCreate.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("tel://")) {
                    // A scheme that no installed app handles makes startActivity throw. The empty
                    // catch below swallows that, and the WebView carries on.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if ((url.startsWith("https://wx.tenpay.com"))) {
                    // Only the flag is set here. The page keeps loading, and onResume closes the
                    // activity when the user comes back to it.
                    LogUtil.log("Test","打开weixin_H5");

                    //通知微信客户端操作，调起结束后通过finish自动关闭当前WebView
                    isCloseWebViewFlag = true;
                }

            } catch (Exception e) {

            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient(){

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.log("Test","onReceivedTitle:"+title);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, so back walks the page history. The activity handles the
        // key only when AgentWeb declines it.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            // The WebView is paused before the activity's own pause handling.
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        // The flag is checked after super.onResume. Returning from the other app therefore closes
        // the screen instead of showing the page again.
        if (isCloseWebViewFlag) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // AgentWeb releases its WebView before the activity finishes destroying.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
