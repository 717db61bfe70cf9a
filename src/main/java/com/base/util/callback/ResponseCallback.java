package com.base.util.callback;

/**
 * Result of one HTTP request, delivered on the main thread. path is the api path the request
 * was sent to (or the url of a download).
 */
public interface ResponseCallback {

	void onResponeStart(String path);

	void onLoading(String path, long total, long current);

	/** response is an instance of the response class given with the request (a File for downloads). */
	void onSuccess(String path, Object response);

	/** code is the HTTP status, or 0 when no answer arrived. */
	void onFailure(String path, Throwable throwable, int code, String msg);
}
