/*
 * Shows the url extra in a plain WebView with JavaScript, DOM storage and cache-first loading
 * enabled. MyWebViewClient sends URLs with one specific prefix to another app as an intent and
 * sets loadUrlFlag, so onResume finishes the activity when the user comes back. Other URLs load
 * normally, and a loading dialog covers each page start while the WebView is visible. The
 * action-bar title comes from the first title the page reports, falling back to the title extra
 * and then the app name. Back walks the WebView history before closing, and onDestroy stops and
 * destroys the WebView.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;

public class WebViewNewActivity extends BCBaseActivity {
	protected WebView webview;
	private String mTitle = null;
	private String fromTag = null;
	private String url;
	/**
	 * Set only after an external intent has been launched, and checked in onResume.
	 */
	private boolean loadUrlFlag = false;
	/**
	 * Gives the inner WebViewClient a direct handle on this activity for startActivity.
	 */
	private WebViewNewActivity webViewNewActivity;
	private ActionBarFragment actionBarFragment;
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_new_layout);
		actionBarFragment = (ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		mTitle = getIntent().getStringExtra("title");
		loadUrlFlag = false;
		webViewNewActivity = this;
		
		url = getIntent().getStringExtra("url");
		webview = (WebView) findViewById(R.id.webview_new);
		webview.setWebChromeClient(new MyWebChromeClient());
		webview.setWebViewClient(new MyWebViewClient());
		WebSettings setting = webview.getSettings();
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setSupportZoom(true);
		setting.setAllowFileAccess(true); // 可以访问文件
		// A cached copy is used whenever one exists, even a stale one, and the network is used
		// only for missing resources.
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setting.setJavaScriptEnabled(true);// 启用js功能
		setting.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS弹出窗口
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//打开缓存
		setting.setAppCacheEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		webview.loadUrl(url);
	}
	@Override
	protected void onDestroy() {
		// The field is nulled after destroy so the client callbacks' null checks treat the WebView
		// as gone.
		if (webview != null) {
			webview.stopLoading();
			webview.destroy();
			webview = null;
		}
		super.onDestroy();
	}
	// 结束activity退出动画
	private void dispearAnimationSet() {
		// The exit animation replaces the default close transition only when fromTag equals
		// "pushWapUrl". It must run right after finish to take effect.
		if ("pushWapUrl".equals(fromTag)&& Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(0, R.anim.out_to_right);
		}
	}

	@Override
	public void onBackPressed() {
		// Each back press undoes one page in the WebView. Only when there is no history left does
		// the activity close.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
			dispearAnimationSet();
		}
	}
	@Override
	public void onResume() {
		// close once the page has handed a link off
		super.onResume();
		// Closes the screen on return from the app the intent opened, instead of showing the page
		// that launched it.
		if (loadUrlFlag) {
			finish();
		}
	}

	/**
	 * Makes only the first title reported by the page reach the action bar, so later navigations
	 * keep the first title.
	 */
	private boolean isSetTitle = false;
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!isSetTitle) {
				if (LogUtil.isDebug) {
					LogUtil.logDebug("WebViewNewActivity 标题：" + title);
				}
				updateTitle(title);
				isSetTitle = true;
			}
		}
	}
	private void updateTitle(String title) {
		if (actionBarFragment == null) return;
		// The fallback order is page title, then the title extra, then the app name. For example,
		// an empty page title with the extra "Help" shows "Help".
		if (!StringUtils.isEmpty(title)) {
			actionBarFragment.setTitleText(title);
		} else if (!StringUtils.isEmpty(mTitle)) {
			actionBarFragment.setTitleText(mTitle);
		} else {
			actionBarFragment.setTitleTextRes(R.string.app_name);
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (StringUtils.isEmpty(url)) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			// URI_INTENT_SCHEME parses the URL into a full intent. Adding BROWSABLE and clearing
			// the component makes the system resolve the target from the intent data rather than
			// from a component named in the URL.
			if(url.startsWith("weixin://wap/pay")){
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					webViewNewActivity.startActivity(intent);
					loadUrlFlag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
                // Returning true stops the WebView from loading the URL itself, even when parsing
                // or launching failed and the flag stayed false.
                return true;
            }
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (LogUtil.isDebug) {
				LogUtil.logInfo("onPageStarted打开页面提示框" + url);
			}
			// No dialog is shown while the WebView is hidden. onPageFinished makes it visible, so
			// later page starts do show the dialog.
			if (webview != null && webview.getVisibility() != View.VISIBLE) {
				return;
			}
			showLoadingDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (webview != null && webview.getVisibility() != View.VISIBLE) {
				webview.setVisibility(View.VISIBLE);
			}
			// Dismissing here and in onReceivedError closes the dialog for both successful and
			// failed loads.
			dismissLoadingDialog();
			if (LogUtil.isDebug) {
				LogUtil.logInfo("onPageFinished取消提示框" + url);
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismissLoadingDialog();
			if (LogUtil.isDebug) {
				LogUtil.logInfo("onReceivedError取消提示框" + url);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load instead of proceeding, so such pages do not
			// display.
			handler.cancel();
		}
	}
}
