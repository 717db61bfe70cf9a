/*
 * Fetches the file at the "url" extra over HTTP into app storage on the service's worker thread,
 * then starts a view activity for it. onHandleIntent stops early on a missing url, a non-200 reply
 * or any exception, and in those cases nothing is opened.
 */
package com.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.base.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file named by the "url" extra (an app update or an advertised app) into the
 * app's download folder in the background, then opens it with the system viewer (the package
 * installer for an APK).
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent != null ? intent.getStringExtra("url") : null;
        if (url == null || url.length() == 0) {
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is the fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            // getName keeps only the text after the last separator, so a decoded segment like
            // "a/b.apk" is saved as "b.apk" inside dir.
            name = new File(name).getName();
        }
        // A null or empty segment, as for a url ending in "/", falls back to download.apk. A later
        // download that takes the same fallback writes to that same file.
        File file = new File(dir, name != null && name.length() > 0 ? name : "download.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request. Any status other than 200 ends here with no file
            // written, and the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            Intent open = new Intent(Intent.ACTION_VIEW);
            // The MIME type comes from the name: a ".apk" suffix gets the package-archive type,
            // and anything else, including a null name, gets the wildcard.
            open.setDataAndType(Uri.fromFile(file), name != null && name.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "*/*");
            // A Service context must add NEW_TASK to start an activity.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(open);
        } catch (Exception e) {
            // The exception is only logged, and the service goes on to handle later intents.
            LogUtil.logException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
