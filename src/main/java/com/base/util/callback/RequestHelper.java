package com.base.util.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.base.BaseApplication;
import com.base.BaseSettings;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends api requests through the application's Volley queue: a POST of the request object as
 * JSON to host + path + api extension, answered by a flat JSON object that Gson reads into the
 * response class. Callbacks run on the main thread. Requests carry a tag for cancelling.
 */
public class RequestHelper {

	private static final int TIMEOUT_MS = 20 * 1000;
	private static final Gson gson = new Gson();

	public static <T> void send(String path, Object request, Class<T> responseClass, ResponseCallback callback,
			String tag) {
		send(path, request, responseClass, callback, tag, Request.Priority.NORMAL);
	}

	public static <T> void send(final String path, Object request, final Class<T> responseClass,
			final ResponseCallback callback, String tag, Request.Priority priority) {
		BaseApplication app = BaseApplication.getInstance();
		String url = app.getServerHost() + path + app.getApiExtension();
		String body = request == null ? "{}" : gson.toJson(request);
		ApiRequest<T> req = new ApiRequest<T>(url, body, responseClass, priority, new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				if (callback != null) {
					callback.onSuccess(path, response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
					String msg = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
					// An error answer that carries the server's own code and message (a stale session:
					// HTTP 401 with errorCode -99) is reported with them.
					if (error.networkResponse != null && error.networkResponse.data != null) {
						try {
							JSONObject answer = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
							code = answer.optInt("errorCode", code);
							msg = answer.optString("msg", msg);
						} catch (Exception e) {
							// not a JSON answer: the HTTP status stays the code
						}
					}
					callback.onFailure(path, error, code, msg);
				}
			}
		});
		if (tag != null) {
			req.setTag(tag);
		}
		if (callback != null) {
			callback.onResponeStart(path);
		}
		app.getRequestQueue().add(req);
	}

	/** Cancels the requests sent with exactly this tag. */
	public static void cancel(String tag) {
		if (tag != null) {
			BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
		}
	}

	/**
	 * Cancels the requests whose tag is this one or starts with it and "-" (tags are
	 * "CallerClass-/path", so the caller's class name cancels all of its requests).
	 */
	public static void cancelByTag(final String tag) {
		if (tag == null) {
			return;
		}
		BaseApplication.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				Object t = request.getTag();
				return t instanceof String && (t.equals(tag) || ((String) t).startsWith(tag + "-"));
			}
		});
	}

	/** The stored session id, "" when there is none. */
	static String sessionId() {
		String id = BaseSettings.getInstance().getSessionId();
		return id == null ? "" : id;
	}

	/** The platform info JSON, URL-encoded for a header; "" when there is none. */
	static String platformInfo() {
		try {
			JSONObject json = BaseApplication.getInstance().getPlatformInfoJson();
			return json == null ? "" : URLEncoder.encode(json.toString(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static void addHeaders(URLConnection conn) {
		conn.setRequestProperty("sessionId", sessionId());
		conn.setRequestProperty("platformInfo", platformInfo());
	}

	/** POST of a JSON body whose answer is parsed by Gson on the network thread. */
	private static class ApiRequest<T> extends Request<T> {

		private final String body;
		private final Class<T> responseClass;
		private final Priority priority;
		private final Response.Listener<T> listener;

		ApiRequest(String url, String body, Class<T> responseClass, Priority priority, Response.Listener<T> listener,
				Response.ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			this.body = body;
			this.responseClass = responseClass;
			this.priority = priority == null ? Priority.NORMAL : priority;
			this.listener = listener;
			setShouldCache(false);
			setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
		}

		@Override
		public Priority getPriority() {
			return priority;
		}

		@Override
		public String getBodyContentType() {
			return "application/json; charset=utf-8";
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			try {
				return body.getBytes("UTF-8");
			} catch (Exception e) {
				return body.getBytes();
			}
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("sessionId", sessionId());
			headers.put("platformInfo", platformInfo());
			return headers;
		}

		@Override
		protected Response<T> parseNetworkResponse(NetworkResponse response) {
			if (response.statusCode != HttpURLConnection.HTTP_OK) {
				return Response.error(new ServerError(response));
			}
			try {
				String text = new String(response.data, "UTF-8");
				T parsed = gson.fromJson(text, responseClass);
				if (parsed == null) {
					return Response.error(new ParseError(response));
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(T response) {
			listener.onResponse(response);
		}
	}
}
