/*
 * A single shared instance sends each transfer to a three-thread pool and records it in the
 * running list until its worker finishes. Results go back as runnables posted to the main-thread
 * handler in this order: start, progress, then success or failure. Cancelling a task, through the
 * task itself, abort or getConnection's close, disconnects its connection. Copying then stops at
 * the next read, and post drops every callback still waiting, so a cancelled task reports nothing
 * more.
 */
package com.base.util.callback;

import android.os.Handler;
import android.os.Looper;

import com.base.BaseApplication;
import com.base.util.file.FileUtils;
import com.base.util.http.MultipartParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads (multipart/form-data POST to the api host) and downloads (to a file), each run on a
 * worker thread with its callback called on the main thread.
 */
public class HttpClient {

	/**
	 * This is the connect timeout for uploads. open keeps every read timeout at READ_TIMEOUT_MS or
	 * more.
	 */
	private static final int UPLOAD_TIMEOUT_MS = 60 * 1000;
	private static final int READ_TIMEOUT_MS = 60 * 1000;
	/**
	 * Progress is reported each time at least 32 KiB more has been copied since the last report.
	 */
	private static final long PROGRESS_STEP = 32 * 1024;

	/**
	 * The instance is created lazily in getInstance, which locks the class while doing so.
	 */
	private static HttpClient instance;

	/**
	 * At most three transfers run at once; further tasks wait in the executor's queue until a
	 * thread is free.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Access is guarded by locking the list itself. start adds each task, and the worker's
	 * finally, abort or close removes it.
	 */
	private final List<DownloadTask> running = new ArrayList<DownloadTask>();

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	/**
	 * POSTs params to host + path + api extension as multipart/form-data and parses the JSON answer
	 * into responseClass.
	 */
	public <T> DownloadTask upload(final String path, final MultipartParams params, final Class<T> responseClass,
			final ResponseCallback callback) {
		BaseApplication app = BaseApplication.getInstance();
		// abort matches tasks against this full URL.
		final String url = app.getServerHost() + path + app.getApiExtension();
		final DownloadTask task = new DownloadTask(url);
		notifyStart(task, path, callback);
		start(task, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// A params read error is thrown before any connection opens, so onFailure
					// reports it with code 0.
					if (params != null && params.getReadError() != null) {
						throw params.getReadError();
					}
					String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
					conn = open(task, url, UPLOAD_TIMEOUT_MS);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// A chunk length of 0 uses the default chunk size, so the body streams out
					// without a declared length.
					conn.setChunkedStreamingMode(0);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					RequestHelper.addHeaders(conn);
					// The total counts only the file streams, through available(); text fields are
					// not counted, so progress measures file bytes alone.
					long total = 0;
					if (params != null) {
						for (MultipartParams.FilePart part : params.getFiles()) {
							total += Math.max(part.stream.available(), 0);
						}
					}
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					// written carries over from one file part to the next, so progress is
					// cumulative. With two 40 KiB files and full 8 KiB reads, reports come at
					// 32768, 40960, 73728 and 81920 out of 81920.
					long written = 0;
					if (params != null) {
						for (Map.Entry<String, String> e : params.getFields().entrySet()) {
							out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
									+ "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").getBytes("UTF-8"));
							out.write(e.getValue().getBytes("UTF-8"));
							out.write("\r\n".getBytes("UTF-8"));
						}
						for (MultipartParams.FilePart part : params.getFiles()) {
							out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name
									+ "\"; filename=\"" + part.fileName
									+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
							written = copy(task, part.stream, out, path, total, written, callback);
							out.write("\r\n".getBytes("UTF-8"));
						}
					}
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.flush();
					out.close();
					int code = conn.getResponseCode();
					// A status other than 200 reports the status code and message without reading
					// the body.
					if (code != HttpURLConnection.HTTP_OK) {
						fail(task, path, new Exception("HTTP " + code), code, conn.getResponseMessage(), callback);
						return;
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					// The answer body is copied with no callback, so it raises no progress
					// reports.
					copy(task, in, body, null, 0, 0, null);
					in.close();
					Object response = new Gson().fromJson(body.toString("UTF-8"), responseClass);
					succeed(task, path, response, callback);
				} catch (Exception e) {
					// Every exception lands here with code 0, including the InterruptedException
					// thrown by copy on cancel; for a cancelled task, post drops this failure.
					fail(task, path, e, 0, e.getMessage(), callback);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return task;
	}

	/**
	 * Fetches url (GET; params' text fields, if any, go in the query string). With a savePath the
	 * body is written there and the File is the result, otherwise the body text is. With isParse
	 * false the callback's onSuccess gets null (the answer is only fetched).
	 */
	public DownloadTask request(final String url, final MultipartParams params, final String savePath,
			final boolean isParse, final int timeout, final ResponseCallback callback) {
		final DownloadTask task = new DownloadTask(url);
		notifyStart(task, url, callback);
		start(task, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				OutputStream out = null;
				try {
					StringBuilder full = new StringBuilder(url);
					if (params != null && !params.getFields().isEmpty()) {
						full.append(url.indexOf('?') >= 0 ? '&' : '?');
						boolean first = true;
						for (Map.Entry<String, String> e : params.getFields().entrySet()) {
							if (!first) {
								full.append('&');
							}
							first = false;
							full.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
									.append(URLEncoder.encode(e.getValue(), "UTF-8"));
						}
					}
					// A timeout of 0 or less falls back to READ_TIMEOUT_MS.
					conn = open(task, full.toString(), timeout > 0 ? timeout : READ_TIMEOUT_MS);
					// Only the sessionId header is set here, not the platformInfo header that
					// upload adds.
					conn.setRequestProperty("sessionId", RequestHelper.sessionId());
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						fail(task, url, new Exception("HTTP " + code), code, conn.getResponseMessage(), callback);
						return;
					}
					// HttpURLConnection gives -1 here when the length is unknown, and that -1 is
					// passed on to onLoading as the total.
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					Object result;
					if (savePath != null) {
						File file = new File(savePath);
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						out = new FileOutputStream(file);
						copy(task, in, out, url, total, 0, callback);
						result = file;
					} else {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						copy(task, in, body, url, total, 0, callback);
						result = body.toString("UTF-8");
					}
					in.close();
					// Even with isParse false the body is still read or the file written; only the
					// result handed to onSuccess becomes null.
					succeed(task, url, isParse ? result : null, callback);
				} catch (Exception e) {
					fail(task, url, e, 0, e.getMessage(), callback);
				} finally {
					FileUtils.close(out);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return task;
	}

	/**
	 * The session's link to the server: closing it cancels every queued api request and running
	 * transfer, so nothing of the previous account's session answers after an account switch.
	 */
	public java.io.Closeable getConnection() {
		return new java.io.Closeable() {
			@Override
			public void close() {
				// The always-true filter cancels every request in the Volley queue, whatever its
				// tag.
				BaseApplication.getInstance().getRequestQueue().cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
					@Override
					public boolean apply(com.android.volley.Request<?> request) {
						return true;
					}
				});
				List<DownloadTask> all;
				synchronized (running) {
					// The list is copied and cleared under the lock, and the cancels run after the
					// lock is released.
					all = new ArrayList<DownloadTask>(running);
					running.clear();
				}
				for (DownloadTask t : all) {
					t.cancel();
				}
			}
		};
	}

	/** Cancels every running task for this url. */
	public void abort(String url) {
		List<DownloadTask> found = new ArrayList<DownloadTask>();
		synchronized (running) {
			for (DownloadTask t : running) {
				// The match is on the exact URL; tasks from request are keyed by their URL without
				// the added query fields.
				if (t.getUrl().equals(url)) {
					found.add(t);
				}
			}
			running.removeAll(found);
		}
		for (DownloadTask t : found) {
			t.cancel();
		}
	}

	private void start(final DownloadTask task, final Runnable work) {
		synchronized (running) {
			// The task is registered before it is submitted, so abort and close find it even while
			// it is still queued; one cancelled by then skips its work entirely.
			running.add(task);
		}
		task.setFuture(executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					if (!task.isCancelled()) {
						work.run();
					}
				} finally {
					// Removal sits in finally, so the task leaves the list even when the work
					// throws.
					synchronized (running) {
						running.remove(task);
					}
				}
			}
		}));
	}

	private HttpURLConnection open(DownloadTask task, String url, int timeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		// For example, a 20000 ms timeout gives a 20000 ms connect timeout and a 60000 ms read
		// timeout.
		conn.setReadTimeout(Math.max(timeout, READ_TIMEOUT_MS));
		conn.setUseCaches(false);
		// The connection is stored on the task so that cancel can disconnect it while a read is
		// blocked.
		task.setConnection(conn);
		return conn;
	}

	/** Copies in to out, reporting progress (every PROGRESS_STEP bytes) when a callback is given. */
	private long copy(DownloadTask task, InputStream in, OutputStream out, String path, long total, long done,
			ResponseCallback callback) throws Exception {
		byte[] buf = new byte[8192];
		// Starting from done means the 32 KiB step counts on from bytes already copied in earlier
		// parts.
		long lastReport = done;
		int n;
		while ((n = in.read(buf)) != -1) {
			// Cancellation is checked after each read and turns into an exception that ends the
			// transfer.
			if (task.isCancelled()) {
				throw new InterruptedException("cancelled");
			}
			out.write(buf, 0, n);
			done += n;
			if (callback != null && done - lastReport >= PROGRESS_STEP) {
				lastReport = done;
				progress(task, path, total, done, callback);
			}
		}
		// This final report covers the bytes left over after the last full step, so the last
		// report equals the full count.
		if (callback != null && done != lastReport) {
			progress(task, path, total, done, callback);
		}
		return done;
	}

	private void notifyStart(final DownloadTask task, final String path, final ResponseCallback callback) {
		if (callback != null) {
			// The start runnable is posted before the work is submitted, so it reaches the main
			// thread ahead of any progress or result.
			post(task, new Runnable() {
				@Override
				public void run() {
					callback.onResponeStart(path);
				}
			});
		}
	}

	private void progress(DownloadTask task, final String path, final long total, final long current,
			final ResponseCallback callback) {
		post(task, new Runnable() {
			@Override
			public void run() {
				callback.onLoading(path, total, current);
			}
		});
	}

	private void succeed(DownloadTask task, final String path, final Object response, final ResponseCallback callback) {
		if (callback != null) {
			post(task, new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(path, response);
				}
			});
		}
	}

	private void fail(DownloadTask task, final String path, final Throwable error, final int code, final String msg,
			final ResponseCallback callback) {
		if (callback != null) {
			post(task, new Runnable() {
				@Override
				public void run() {
					callback.onFailure(path, error, code, msg);
				}
			});
		}
	}

	/** Runs on the main thread unless the task has been cancelled by then. */
	private void post(final DownloadTask task, final Runnable r) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Cancellation is checked when the runnable runs, not when it is posted, so
				// callbacks already queued before a cancel are dropped as well.
				if (!task.isCancelled()) {
					r.run();
				}
			}
		});
	}
}
