/*
 * Resolves the app's storage folders and offers small file helpers. Each folder getter starts from
 * getAppDir or getCacheDir, which prefer the per-app external dirs when storage is mounted and
 * fall back to the internal ones, and it creates its folder before returning it. Methods without a
 * Context parameter use the application context from BaseApplication. The copy, read and log
 * helpers catch I/O failures, print or log them, and close their streams through close. Cleanup
 * walks the cache or temp tree and deletes either everything or only files last modified before a
 * cutoff.
 */
package com.base.util.file;

import android.content.Context;
import android.os.Environment;

import com.base.BaseApplication;
import com.base.util.LogUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's directories (under its own external files dir when storage is mounted, else under
 * its internal files dir) and small file helpers.
 */
public class FileUtils {

	/** Cached files older than this are removed by clearExpiredFiles. */
	private static final long EXPIRE_MS = 7L * 24 * 60 * 60 * 1000;

	public static void close(Closeable c) {
		if (c != null) {
			// Accepts null and swallows close errors, so it can run in finally blocks for streams
			// that were never opened, and a close failure does not replace an earlier exception.
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static Context app() {
		return BaseApplication.getAppContext();
	}

	private static File mkdirs(File dir) {
		if (!dir.exists()) {
			// The result of mkdirs is ignored, so the folder is returned even when it could not be
			// created.
			dir.mkdirs();
		}
		return dir;
	}

	public static File getAppDir(Context context) {
		File dir = null;
		if (isSdCardAvailable()) {
			dir = context.getExternalFilesDir(null);
		}
		// getExternalFilesDir can return null even while storage is mounted, so this check falls
		// back to the internal files dir in that case too.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return mkdirs(dir);
	}

	public static String getRootPath(Context context) {
		return getAppDir(context).getAbsolutePath();
	}

	public static File getCacheDir(Context context) {
		File dir = null;
		if (isSdCardAvailable()) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return mkdirs(dir);
	}

	public static String getCachePath() {
		return getCacheDir(app()).getAbsolutePath();
	}

	public static String getCacheDirPath() {
		return getCachePath();
	}

	/** Where pictures taken for the image selector are stored. */
	public static File getStorageDir(Context context) {
		return mkdirs(new File(getAppDir(context), "picture"));
	}

	/** Voice recordings; ends with "/" so a file name can be appended. */
	public static String getRecordPath() {
		return mkdirs(new File(getAppDir(app()), "record")).getAbsolutePath() + "/";
	}

	public static String getCoverPicDir() {
		return mkdirs(new File(getAppDir(app()), "cover")).getAbsolutePath();
	}

	public static String getVideoDir() {
		return mkdirs(new File(getAppDir(app()), "video")).getAbsolutePath();
	}

	/** Where VideoRecorderActivity writes a new cover (it names the file). */
	public static String newCoverPicPath() {
		return getCoverPicDir();
	}

	public static String newVideoPath() {
		// The file name is the current time in milliseconds, so two calls within the same
		// millisecond return the same path.
		return getVideoDir() + "/" + System.currentTimeMillis() + ".mp4";
	}

	private static File getTempDir(Context context) {
		return mkdirs(new File(getAppDir(context), "temp"));
	}

	public static void createAppDirs(Context context) {
		File root = getAppDir(context);
		mkdirs(new File(root, "picture"));
		mkdirs(new File(root, "record"));
		mkdirs(new File(root, "cover"));
		mkdirs(new File(root, "video"));
		mkdirs(new File(root, "temp"));
		mkdirs(new File(root, "log"));
		getCacheDir(context);
	}

	private static void deleteChildren(File dir, long olderThan) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		// The root folder passed in is never deleted itself; only its contents are.
		for (File f : files) {
			if (f.isDirectory()) {
				// Recursing first empties a subfolder before its own delete is tried. File.delete
				// fails on a folder that still holds files, so the folder stays in that case.
				deleteChildren(f, olderThan);
			}
			// A cutoff of zero or less deletes every entry. Folders are judged by their own
			// lastModified, so a recently changed folder is kept even when it has been emptied.
			if (olderThan <= 0 || f.lastModified() < olderThan) {
				f.delete();
			}
		}
	}

	public static void clearCacheFiles() {
		deleteChildren(getCacheDir(app()), 0);
	}

	public static void clearTempFiles() {
		deleteChildren(getTempDir(app()), 0);
	}

	public static void clearExpiredFiles() {
		// The cutoff is now minus seven days, so files modified more than a week ago are removed.
		deleteChildren(getCacheDir(app()), System.currentTimeMillis() - EXPIRE_MS);
	}

	/** Free space (bytes) usable where file is or would be written. */
	public static long getDiskCacheSize(File file) {
		File f = file;
		// getUsableSpace returns 0 for a path that does not exist, so the loop climbs to the
		// nearest existing ancestor. When there is none, the result is 0.
		while (f != null && !f.exists()) {
			f = f.getParentFile();
		}
		return f == null ? 0 : f.getUsableSpace();
	}

	/** 1536 gives "1.50KB". */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Example: 1023 gives "1023B", 1024 gives "1.00KB", and 5242880 gives "5.00MB".
		// DecimalFormat uses the default locale's symbols, so the decimal point can be a comma.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}

	/** "a/b/c.jpg" gives "c.jpg". */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// Only '/' counts as a separator. A path without one is returned whole, and a path ending
		// in '/' gives "".
		int i = path.lastIndexOf('/');
		return i >= 0 ? path.substring(i + 1) : path;
	}

	/** Like getFileName, without any "?query" or "#fragment". */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		// The query is cut before the fragment. For example, "x/a.png?v=2#top" becomes "x/a.png"
		// and then "a.png".
		int q = url.indexOf('?');
		if (q >= 0) {
			url = url.substring(0, q);
		}
		int h = url.indexOf('#');
		if (h >= 0) {
			url = url.substring(0, h);
		}
		return getFileName(url);
	}

	/** "c.jpg" gives "jpg"; "" when there is none. */
	public static String getExtension(String path) {
		String name = getFileName(path);
		// Only the file name is searched, so dots in folder names are ignored. "a.tar.gz" gives
		// "gz".
		int i = name.lastIndexOf('.');
		return i >= 0 ? name.substring(i + 1) : "";
	}

	public static void copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(to);
			// The parent folder is created so that the FileOutputStream does not fail for a new
			// folder. A copy that fails partway can leave a partial target file.
			if (target.getParentFile() != null) {
				mkdirs(target.getParentFile());
			}
			in = new FileInputStream(from);
			out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	public static void copyImage(String from, String to) {
		copyFile(from, to);
	}

	private static String readAll(InputStream in, boolean keepLineBreaks) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		// readLine strips line endings. With keepLineBreaks, every line gets "\n", including the
		// last one, so the text always ends with a break.
		while ((line = reader.readLine()) != null) {
			sb.append(line);
			if (keepLineBreaks) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	/** Text of an asset; lines are joined without breaks unless keepLineBreaks. Null if missing. */
	public static String readAsset(Context context, String name, boolean keepLineBreaks) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			return readAll(in, keepLineBreaks);
		} catch (Exception e) {
			LogUtil.warn("FileUtils", "no asset " + name);
			return null;
		} finally {
			close(in);
		}
	}

	/** Text of a file in the app's files dir, or of the asset of that name when there is none. */
	public static String readFile(Context context, String name, boolean keepLineBreaks) {
		File file = new File(context.getFilesDir(), name);
		// A file in the files dir takes precedence over a bundled asset with the same name.
		if (!file.exists()) {
			return readAsset(context, name, keepLineBreaks);
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readAll(in, keepLineBreaks);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** Appends a time-stamped line to log/log.txt while logging is enabled. */
	public static synchronized void writeLog(String msg) {
		Context context = app();
		// Returns before touching the disk when logging is off or the application context is not
		// yet available.
		if (!LogUtil.enabled || context == null) {
			return;
		}
		FileWriter writer = null;
		try {
			File dir = mkdirs(new File(getAppDir(context), "log"));
			// Opens in append mode, so earlier lines are kept. The method is synchronized, so
			// concurrent calls in this process do not interleave their lines.
			writer = new FileWriter(new File(dir, "log.txt"), true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
			writer.write(time + " " + msg + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(writer);
		}
	}
}
