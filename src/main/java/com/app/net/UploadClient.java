/*
 * Sends multipart POST uploads: a single image to the photo endpoint, or several report files to
 * the report endpoint. Both public entry points lead to postMultipart. That method checks
 * connectivity and that every path is an existing file, adds the form params plus platformInfo and
 * attaches the files. It then sets the sessionId header and enqueues the call on this class's own
 * 60-second client. Results reach the caller's Callback asynchronously. Failures found before
 * sending are reported at once through onFailure with a null Call.
 */
package com.app.net;

import android.os.Build;

import com.app.config.AppConfig;
import com.app.util.display.AppPrefs;
import com.base.BaseApplication;
import com.base.util.callback.NetworkChecker;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadClient {
	//上传图片地址
	public static final String uploadImgUrl = AppConfig.serverBaseUrl + "/photo/uploadImg.do";
	//举报上传地址
	public static final String reportUrl = AppConfig.serverBaseUrl + "/space/report.do";
	private static final OkHttpClient client = (new OkHttpClient.Builder())
			.writeTimeout(60,TimeUnit.SECONDS)
			.readTimeout(60,TimeUnit.SECONDS)
			.connectTimeout(60,TimeUnit.SECONDS)
			.build();

	/**
	 * Configures the shared OkHttpUtils client with 10-second connect and read timeouts. Uploads
	 * in this class do not use it; they keep the 60-second client above.
	 */
	public static void initHttpClient(){
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(10000L,TimeUnit.MILLISECONDS)
				.readTimeout(10000L,TimeUnit.MILLISECONDS)
				.build();
		OkHttpUtils.initClient(client);
	}

	public static void uploadImage(Map<String, Object> params, String path, Callback responseHandler){
		uploadSingleFile(uploadImgUrl, params, path, responseHandler);
	}

	public static void reportFiles(Map<String, Object> params, List<String> paths, Callback responseHandler) {
		uploadFiles(reportUrl, params, paths, responseHandler);
	}

	private static void uploadSingleFile(String actionUrl, Map<String, Object> params,
										 String path, Callback responseHandler) {
		List<String> paths = new ArrayList<String>();
		// A null path becomes "", which then fails the file check in postMultipart and reports
		// 10004 instead of throwing.
		if (path == null) {
			path = "";
		}
		paths.add(path);
		postMultipart(actionUrl, params, paths, true, responseHandler);
	}

	private static void uploadFiles(String actionUrl, Map<String, Object> params,
									List<String> paths, Callback responseHandler) {
		postMultipart(actionUrl, params, paths, false, responseHandler);
	}

	private static void postMultipart(String actionUrl, Map<String, Object> params,
									  List<String> paths, boolean uploadSingle, final Callback responseHandler) {
		// 网络不可用且有回调时返回失败
		if (!new NetworkChecker(BaseApplication.getApp()).isNetworkAvailable() && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
				&& responseHandler != null) {
			responseHandler.onFailure(null, new IOException("10002"));
			return;
		}
		List<File> files = new ArrayList<File>();
		// All paths are checked before anything is sent, so one missing file, such as the second
		// of three, aborts the whole upload.
		for (String path : paths) {
			File file = new File(path);
			if (!file.exists() || !file.isFile()) {
				if (responseHandler != null) {
					responseHandler.onFailure(null, new IOException("10004"));
				}
				return;
			}
			files.add(file);
		}

		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);

		// The caller's map is modified: platformInfo is put into it, so the map must be mutable,
		// and any platformInfo entry the caller supplied is replaced.
		if (params != null){
			String platformInfo = String.valueOf(BaseApplication.getApp().getPlatformInfoJson());
			params.put("platformInfo", platformInfo);
			addFormParams(params, builder);
		}
		if (files != null && files.size() != 0){
			// A single upload uses the form key file. Multi-file uploads number their keys from
			// zero, so three paths become file0, file1 and file2. An empty paths list sends only
			// the form fields.
			if (uploadSingle){
				File f = files.get(0);
				MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
				RequestBody fileBody = RequestBody.create(FILE_TYPE, f);
				String formKey = "file";
				builder.addFormDataPart(formKey, f.getName(), fileBody);
			} else{
				for (int i = 0; i < files.size(); ++i) {
					File f = files.get(i);
					MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
					RequestBody fileBody = RequestBody.create(FILE_TYPE, f);
					String formKey = "file" + i;
					builder.addFormDataPart(formKey, f.getName(), fileBody);
				}
			}
		}

		Request request = new Request.Builder()
				.url(actionUrl)
				.post(builder.build())
				.addHeader("sessionId", AppPrefs.getInstance().getSessionId())
				.build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (responseHandler != null) {
					responseHandler.onFailure(call, e);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (responseHandler != null) {
					responseHandler.onResponse(call, response);
				} else {
					// Without a handler, the body is closed so the connection is released.
					response.body().close();
				}
			}
		});
	}

	/**
	 * 遍历map中所有参数到builder
	 */
	private static void addFormParams(Map<String, Object> params, MultipartBody.Builder builder) {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object val = entry.getValue();
			// Null values are sent as empty strings; other values use toString.
			String valString = val != null ? val.toString() : "";
			builder.addPart(MultipartBody.Part.createFormData(entry.getKey(), valString));
		}
	}
}
