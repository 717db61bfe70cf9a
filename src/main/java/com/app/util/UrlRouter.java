package com.app.util;

import com.app.ui.BCBaseActivity;

public class UrlRouter {

	static UrlRouter instance;

	private static BCBaseActivity activity;

	private UrlRouter(BCBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first call creates the router. Every call sets the activity that URLs go to, so
	 * URLs go to the most recent caller.
	 */
	public static UrlRouter getInstance(BCBaseActivity activity) {
		if (instance == null) {
			instance = new UrlRouter(activity);
		}
		UrlRouter.activity = activity;
		return instance;
	}

	/**
	 * URL must be non-null. Substring checks, first match wins.
	 */
	public void handleUrl(String url) {
		if (url.contains("page_nopass_pay")) {
			activity.alipaySignFreePwd();
		} else if (url.contains("page_fans")) {
			activity.jumpFriendsListActivity();
		} else if (url.contains("page_recent_visitor")) {
			activity.jumpVisitorMeActivity();
		} else {
			activity.showWebViewActivity(url, "");
		}
	}
}
