/*
 * Bottom-sheet dialog that records a video or picks one from the gallery, then reports the local
 * video path and the path of a JPEG cover made from the video. It reuses InsertPictureDialog's
 * static helpers for placement, launching, Uri-to-path resolution and the output folder. The host
 * must forward onActivityResult to this instance.
 */
package com.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 插入视频对话框：拍摄或从相册选择一段视频，回调视频路径和封面图路径（封面由视频首帧生成）。
 * 结果经宿主 activity 的 onActivityResult 转回 {@link #onActivityResult(int, int, Intent)}。
 */
public class InsertVideoDialog extends Dialog implements View.OnClickListener {

	public interface OnAddVideoFinishListener {
		void onAddVideoFinish(String videoPath, String coverPath);
	}

	public interface OnVideoDialogCancelListener {
		void onCancel();
	}

	/**
	 * Distinct from InsertPictureDialog's codes, so both dialogs can share one host activity's
	 * onActivityResult.
	 */
	static final int REQUEST_RECORD = 0x7A04;
	static final int REQUEST_ALBUM = 0x7A05;

	private final Activity mActivity;
	private final OnAddVideoFinishListener mFinishListener;

	public InsertVideoDialog(Activity activity, OnAddVideoFinishListener finishListener,
			final OnVideoDialogCancelListener cancelListener) {
		super(activity);
		mActivity = activity;
		mFinishListener = finishListener;
		// Only cancel() reaches this, from the back key or the cancel view; the two choice buttons
		// call dismiss(), so starting a recording or pick reports no cancel.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_insert_dialog);
		InsertPictureDialog.placeAtBottom(this);
		((TextView) findViewById(R.id.base_insert_title)).setText(R.string.base_insert_video_title);
		TextView first = (TextView) findViewById(R.id.base_insert_first);
		TextView second = (TextView) findViewById(R.id.base_insert_second);
		first.setText(R.string.base_record_video);
		second.setText(R.string.base_choose_video);
		first.setOnClickListener(this);
		second.setOnClickListener(this);
		findViewById(R.id.base_insert_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.base_insert_first) {
			dismiss();
			// No output file is given, so the recorder picks the storage location and returns the
			// video's Uri in the result data.
			InsertPictureDialog.start(mActivity, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), null,
					REQUEST_RECORD, R.string.base_no_camera_app);
		} else if (id == R.id.base_insert_second) {
			dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			intent.setType("video/*");
			InsertPictureDialog.start(mActivity, intent, null, REQUEST_ALBUM, R.string.base_cant_open_album);
		} else {
			cancel();
		}
	}

	/**
	 * @return 是否是本对话框发起的请求
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_RECORD && requestCode != REQUEST_ALBUM) {
			return false;
		}
		// A cancelled result or missing data is consumed with no callback and no toast.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return true;
		}
		String videoPath = InsertPictureDialog.getPath(mActivity, data.getData());
		if (videoPath == null) {
			Toast.makeText(mActivity, R.string.base_cant_open_album, Toast.LENGTH_SHORT).show();
			return true;
		}
		// The cover path is passed to the listener whether or not saveCover managed to write the
		// file, for instance when no thumbnail can be made.
		File cover = new File(InsertPictureDialog.workDir(mActivity), "COVER_" + System.currentTimeMillis() + ".jpg");
		saveCover(videoPath, cover);
		if (mFinishListener != null) {
			mFinishListener.onAddVideoFinish(videoPath, cover.getAbsolutePath());
		}
		return true;
	}

	/** 视频首帧写成 JPEG 封面 */
	private static void saveCover(String videoPath, File cover) {
		// A null thumbnail leaves no cover file; otherwise the bitmap is compressed as JPEG at
		// quality 80, and the stream is closed in finally even if compress throws.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(cover);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
