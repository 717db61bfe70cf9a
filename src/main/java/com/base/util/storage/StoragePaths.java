package com.base.util.storage;

/** Folder of the app's files under the external storage root. */
public class StoragePaths {

	public static String baseDir = "/com.app/data";
}
