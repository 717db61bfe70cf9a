/*
 * Reports whether the fixed message file exists in the message directory beneath the app's root
 * path.
 */
package com.app.util.display;

import android.content.Context;

import com.base.util.file.FileChecker;
import com.base.util.file.FileUtils;

public class MessageFiles {

	public static boolean hasMessageFile(Context context) {
		return FileChecker.exists(FileUtils.getRootPath(context) + "/message/", "yf");
	}
	
}
