package com.base.util;

import android.app.Activity;
import android.content.Context;

/** Ends the app from its root screen. */
public class ActivityFinisher {

	private final Context context;

	public ActivityFinisher(Context context) {
		this.context = context;
	}

	/** Finishes the activity (named for the log) with every activity below it in its task. */
	public void finishActivity(String name) {
		LogUtil.log("ActivityFinisher", "finish " + name);
		if (context instanceof Activity) {
			((Activity) context).finishAffinity();
		}
	}
}
