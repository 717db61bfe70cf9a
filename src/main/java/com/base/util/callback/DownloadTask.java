package com.base.util.callback;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * Handle of one upload or download started by HttpClient. Cancelling closes the connection; the
 * callback then hears nothing more from this task.
 */
public class DownloadTask {

	private final String url;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	private volatile Future<?> future;

	DownloadTask(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	void setFuture(Future<?> future) {
		this.future = future;
	}

	void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancel(true);
	}

	/** mayInterrupt: also interrupt the worker thread if it is running. */
	public void cancel(boolean mayInterrupt) {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
		Future<?> f = future;
		if (f != null) {
			f.cancel(mayInterrupt);
		}
	}
}
