/*
 * Bottom-sheet dialog that starts a camera capture or a gallery pick, turns the result into local
 * file paths and hands them to a listener. onClick dismisses the dialog and launches the external
 * app through start(). The host activity must forward its onActivityResult calls to this same
 * instance, which matches the request code and resolves paths with getPath. It then reports a list
 * in multi mode, or runs a 1:1 uCrop pass, or delivers one path with a reduced bitmap.
 * InsertVideoDialog reuses the static helpers placeAtBottom, start, getPath and workDir.
 */
package com.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 插入图片对话框：拍照或从相册选择，选中的图片文件路径交给监听器。
 * 裁剪头像模式下先用 uCrop 裁成 1:1 再回调。结果经宿主 activity 的 onActivityResult 转回
 * {@link #onActivityResult(int, int, Intent)}（BaseActivity 负责转发）。
 */
public class InsertPictureDialog extends Dialog implements View.OnClickListener {

	/** 单张图片完成：文件路径、文件 Uri、缩略位图 */
	public interface OnAddImageListener {
		/**
		 * deliver always calls this three-argument form; by default it drops the Uri and forwards
		 * to the two-argument form, so an implementer overrides whichever one it needs.
		 */
		default void onAddImageFinish(String path, Uri uri, Bitmap bitmap) {
			onAddImageFinish(path, bitmap);
		}

		/** 只要路径和位图的调用方覆盖这个 */
		default void onAddImageFinish(String path, Bitmap bitmap) {
		}
	}

	/** 多张图片完成：文件路径列表 */
	public interface OnAddImageFinishListener {
		void onAddImageFinish(ArrayList<String> pathList);
	}

	/**
	 * onActivityResult checks these to tell this dialog's results from others; they differ from
	 * the two codes InsertVideoDialog uses.
	 */
	static final int REQUEST_CAMERA = 0x7A01;
	static final int REQUEST_ALBUM = 0x7A02;
	static final int REQUEST_CROP = 0x7A03;
	private static final int THUMB_SIZE = 480;

	private final Activity mActivity;
	private OnAddImageListener mImageListener;
	private OnAddImageFinishListener mFinishListener;
	/**
	 * Only the single-image constructor sets mCrop and mImageListener; only the multi-image
	 * constructor sets mFinishListener and a mMaxCount other than 1.
	 */
	private boolean mCrop;
	private int mMaxCount = 1;
	/**
	 * Set on the camera click and read back when REQUEST_CAMERA returns, so the result must reach
	 * the same dialog instance that started the capture.
	 */
	private File mCameraFile;
	private File mCropFile;

	/** 单张；crop 为 true 时裁剪成正方形头像 */
	public InsertPictureDialog(Activity activity, boolean crop, OnAddImageListener listener) {
		super(activity);
		mActivity = activity;
		mCrop = crop;
		mImageListener = listener;
	}

	/** 多张，最多 maxCount 张 */
	public InsertPictureDialog(Activity activity, int maxCount, OnAddImageFinishListener listener) {
		super(activity);
		mActivity = activity;
		// Values below 1 become 1; a count above 1 switches the album button to a multi-select
		// picker.
		mMaxCount = Math.max(1, maxCount);
		mFinishListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_insert_dialog);
		placeAtBottom(this);
		((TextView) findViewById(R.id.base_insert_title)).setText(R.string.base_insert_picture_title);
		TextView first = (TextView) findViewById(R.id.base_insert_first);
		TextView second = (TextView) findViewById(R.id.base_insert_second);
		first.setText(R.string.base_take_photo);
		second.setText(R.string.base_choose_from_album);
		first.setOnClickListener(this);
		second.setOnClickListener(this);
		findViewById(R.id.base_insert_cancel).setOnClickListener(this);
	}

	static void placeAtBottom(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.base_insert_first) {
			dismiss();
			// Named by the current time so each capture gets its own file; the camera app writes
			// into it through the Uri that start() builds.
			mCameraFile = new File(workDir(mActivity), "IMG_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			start(mActivity, intent, mCameraFile, REQUEST_CAMERA, R.string.base_no_camera_app);
		} else if (id == R.id.base_insert_second) {
			dismiss();
			Intent intent;
			// ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE can return several items in ClipData,
			// which onActivityResult caps at mMaxCount; the single case uses ACTION_PICK on the
			// media store.
			if (mMaxCount > 1) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			} else {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
			}
			start(mActivity, intent, null, REQUEST_ALBUM, R.string.base_cant_open_album);
		} else {
			cancel();
		}
	}

	/** 启动拍照/相册；output 非空时作为 EXTRA_OUTPUT 的文件。没有可处理的应用时提示 */
	static void start(Activity activity, Intent intent, File output, int requestCode, int failTextRes) {
		try {
			if (output != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(activity, output));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				Toast.makeText(activity, failTextRes, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, failTextRes, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理拍照/相册/裁剪的结果
	 * @return 是否是本对话框发起的请求
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Foreign request codes return false so the host can route the result elsewhere; a non-OK
		// result is still reported as handled, with no toast and no callback.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK) {
			return true;
		}
		ArrayList<String> paths = new ArrayList<String>();
		if (requestCode == REQUEST_CAMERA) {
			// A zero length means the camera app wrote nothing, so no path is added and the
			// empty-list toast follows.
			if (mCameraFile != null && mCameraFile.length() > 0) {
				paths.add(mCameraFile.getAbsolutePath());
			}
		} else if (requestCode == REQUEST_CROP) {
			Uri output = data != null ? UCrop.getOutput(data) : null;
			if (output != null && output.getPath() != null) {
				deliver(output.getPath());
			}
			return true;
		} else if (data != null) {
			ClipData clip = data.getClipData();
			if (clip != null) {
				// Items past mMaxCount are ignored, and items whose path can't be resolved are
				// skipped without counting toward the cap.
				for (int i = 0; i < clip.getItemCount() && paths.size() < mMaxCount; i++) {
					addPath(paths, getPath(mActivity, clip.getItemAt(i).getUri()));
				}
			} else {
				addPath(paths, getPath(mActivity, data.getData()));
			}
		}
		// An empty list shows a toast; the multi listener, if set, gets the whole list; otherwise
		// only the first path is used, cropped first or delivered. Example: a crop dialog with one
		// camera path starts uCrop, and the listener is called later from the REQUEST_CROP branch.
		if (paths.isEmpty()) {
			Toast.makeText(mActivity, R.string.base_cant_open_album, Toast.LENGTH_SHORT).show();
		} else if (mFinishListener != null) {
			mFinishListener.onAddImageFinish(paths);
		} else if (mCrop) {
			startCrop(paths.get(0));
		} else {
			deliver(paths.get(0));
		}
		return true;
	}

	private static void addPath(ArrayList<String> paths, String path) {
		if (path != null) {
			paths.add(path);
		}
	}

	/**
	 * Output goes to a new timestamped file under workDir; uCrop answers mActivity with
	 * REQUEST_CROP, which must be forwarded here like the other codes.
	 */
	private void startCrop(String path) {
		mCropFile = new File(workDir(mActivity), "CROP_" + System.currentTimeMillis() + ".jpg");
		try {
			UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(mCropFile))
					.withAspectRatio(1f, 1f)
					.start(mActivity, REQUEST_CROP);
		} catch (Exception e) {
			// 没有裁剪界面时直接用原图
			e.printStackTrace();
			deliver(path);
		}
	}

	private void deliver(String path) {
		if (mImageListener != null) {
			mImageListener.onAddImageFinish(path, Uri.fromFile(new File(path)), decodeThumbnail(path));
		}
	}

	/** 按 THUMB_SIZE 缩小解码 */
	static Bitmap decodeThumbnail(String path) {
		// A bounds-only pass reads the size, then the sample doubles while halving again still
		// leaves a side of at least THUMB_SIZE. Example: 4000x3000 goes 2, 4, 8 (4000/8 = 500),
		// stops since 250 and 187 are below 480, and decodes about 500x375.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= THUMB_SIZE || options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 拍照/裁剪文件所在目录 */
	static File workDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir = new File(dir, "insert");
		dir.mkdirs();
		return dir;
	}

	/** 给拍照应用用的文件 Uri（7.0 起经 FileProvider：<包名>.provider） */
	static Uri fileUri(Context context, File file) {
		// From API 24 on, a file handed to the camera app goes through FileProvider, so the
		// manifest must declare a provider with authority packageName + ".provider" covering
		// workDir.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
		}
		return Uri.fromFile(file);
	}

	/** 把相册返回的 Uri 变成本地文件路径；拿不到真实路径时复制到缓存目录 */
	static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// Resolution order: a file Uri's own path, then the media store DATA column if that file
		// is readable, then a copy of the stream into workDir; null if all fail.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			String type = context.getContentResolver().getType(uri);
			// The extension follows the MIME type so copies made for InsertVideoDialog get .mp4;
			// anything else, including an unknown type, gets .jpg.
			String ext = type != null && type.startsWith("video") ? ".mp4" : ".jpg";
			File file = new File(workDir(context), "PICK_" + System.currentTimeMillis() + ext);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
