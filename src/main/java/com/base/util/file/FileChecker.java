package com.base.util.file;

import java.io.File;

public class FileChecker {

	/** True when a file or folder called name is in dir. */
	public static boolean exists(String dir, String name) {
		return dir != null && name != null && new File(dir, name).exists();
	}
}
