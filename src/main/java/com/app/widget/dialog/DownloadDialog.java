/*
 * Downloads the file at the given URL into the app cache directory and shows progress in 10
 * percent steps. When it finishes, it hands the file to an ACTION_VIEW intent typed as an Android
 * package, then closes. Work starts in onActivityCreated, once the view exists, and the callback
 * writes straight into the title, counter, progress bar and cancel button it captured. A force
 * value of 1 hides cancel until a failure. Any other value shows cancel from the start. Cancel
 * stops the DownloadTask and dismisses.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.app.net.ApiManager;
import com.base.util.LogUtil;
import com.base.util.file.FileUtils;
import com.base.util.callback.DownloadTask;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.io.File;
import java.io.IOException;

public class DownloadDialog extends DialogFragment {
	
	/**
	 * Percentage last shown; it grows only by 10 per update and is read by the UI-thread runnable
	 * when that runs.
	 */
	private int progress = 0; // 保存当前的进度

	public static DownloadDialog newInstance(int force, String downloadUrl) {

		DownloadDialog dialog = new DownloadDialog();
		Bundle args = new Bundle();
		args.putString("url", downloadUrl);
		// The force flag is stored under the key "type" and read back under the same key.
		args.putInt("type", force);
		dialog.setArguments(args);
		return dialog;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.download_progress_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String downloadUrl = getArguments().getString("url");
		int force = getArguments().getInt("type");

		final TextView title = (TextView) getView().findViewById(R.id.title);
		final TextView downloadCount = (TextView) getView().findViewById(
				R.id.download_count);
		final ProgressBar progressBar = (ProgressBar) getView().findViewById(
				R.id.progress);
		final Button cancelButton = (Button) getView()
				.findViewById(R.id.btn_cancel);

		// 取得cache目录地址
		String cacheFolder = FileUtils.getCacheDir(getActivity()).getAbsolutePath();

		// 取得缓存名称
		String fileName = FileUtils.getFileName(downloadUrl);
		// With no file name the method returns before starting a download or wiring the cancel
		// button, leaving the layout as inflated.
		if (StringUtils.isEmpty(fileName)) {
			return;
		}

		File file = new File(cacheFolder, fileName);
		// A missing file is created empty; a creation error is only printed and the download still
		// proceeds.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String command = "chmod";
		// Runs chmod 644 on the file in a child process, waits for it to exit, and always destroys
		// it; errors are printed and setup continues.
		String[] cmdArray = new String[] { command, "644", file.getPath() };
		ProcessBuilder builder = new ProcessBuilder(cmdArray);
		Process process = null;
		try {
			process = builder.start();
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that waitFor cleared.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		long diskCacheSize = FileUtils.getDiskCacheSize(file);
		if (LogUtil.DEBUG) {
			LogUtil.log("getPath ===>" + file.getPath() + "diskCacheSize =============== " + diskCacheSize + "=" + FileUtils.formatSize(diskCacheSize));
		}
		// Integer division twice by 1024: for example, 6,291,456 becomes 6, which is above 5, so
		// failures show the download-failed text; 5 or less shows the not-enough-space text.
		final long sizeMb = diskCacheSize / 1024 / 1024;
		
		final DownloadTask task = ApiManager.getInstance().sendRequest(downloadUrl, null, file.getAbsolutePath(),
				true, 1000, new ResponseCallback() {

					@Override
					public void onSuccess(String taskTag, final Object object) {
						// Only a File result counts as success; any other object takes the failure
						// path.
						if (object instanceof File) {
							title.setText(""
									+ getString(R.string.str_download_completes));
							downloadCount.setText("100%");
							progressBar
									.incrementProgressBy(100);

							Uri data = Uri.fromFile((File)object);
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setDataAndType(data,
									"application/vnd.android.package-archive");
							// The installer is started as a new task, and any error launching it
							// is only printed before the dialog closes.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							try {
								getActivity().startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}

							DownloadDialog.this.dismiss();

						} else {
							title.setText(""
									+ (sizeMb > 5 ? getString(R.string.str_download_failed) : getString(R.string.str_space_is_not_enough)));
							// With force 1, failure reveals the hidden cancel button so the dialog
							// can be left.
							if (force == 1 && cancelButton.getVisibility() != View.VISIBLE)
								cancelButton.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onResponeStart(String taskTag) {
						title.setText(""
								+ getString(R.string.str_update_progress_please_wait));
					}

					@Override
					public void onLoading(String taskTag, long total, long current) {
						if (LogUtil.DEBUG)
							LogUtil.d("download =onLoading== 下载进度："
									+ current + "/" + total);
						// The first call always steps from 0 to 10. Later, a step needs the
						// computed percent minus 10 to exceed progress. For example, with progress
						// 10, 250 of 1000 gives 25 - 10 = 15 > 10, so progress becomes 20.
						if (progress == 0 || (int) (current * 100 / total) - 10 > progress) {

							progress = progress + 10;
							try {
								// The callback may run off the main thread, so view updates are
								// posted to the UI thread; a missing activity is caught and
								// printed.
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										downloadCount.setText(progress + "%");
										progressBar.incrementProgressBy(10);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(String taskTag, Throwable error,
							int errorNo, String strMsg) {
						// Error number 416 leaves the dialog unchanged; any other number shows the
						// failure text.
						if (errorNo != 416){
							title.setText(""
									+ (sizeMb > 5 ? getString(R.string.str_download_failed) : getString(R.string.str_space_is_not_enough)));
							if (force == 1 && cancelButton.getVisibility() != View.VISIBLE)
								cancelButton.setVisibility(View.VISIBLE);
						}
					}
				});
		
		 // Force 1 hides cancel at start so the download cannot be abandoned until it fails.
		 if(force ==  1)
			 cancelButton.setVisibility(View.GONE);
		 else cancelButton.setVisibility(View.VISIBLE);
		
		 cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog is made cancelable, the task is stopped and then the dialog is
				// closed, in that order.
				setCancelable(true);
				
				task.cancel(true);
				
				DownloadDialog.this.dismiss();
				
			}
		});
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			// A show attempted after the activity saved its state falls back to a state-loss
			// commit.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		try {
			return super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void dismiss() {
		try {
			// Closing after the state is saved uses the state-loss variant first, then falls back
			// to a plain dismiss.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

}
