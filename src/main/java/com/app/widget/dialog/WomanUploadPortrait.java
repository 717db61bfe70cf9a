/*
 * Frameless prompt that asks the user to upload a portrait. On confirm it has the host activity
 * pick and crop an image, uploads the file and updates the current user's image. showIfNotAdded
 * records the host as a BCBaseActivity, and uploadAvatar and uploadCallback rely on that field, so
 * the dialog must be shown through that method. The picker result arrives after this dialog has
 * been dismissed. The callback then drives the activity's loading dialog, a toast and the saved
 * thumbnail URL.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.display.AppPrefs;
import com.base.util.file.FileUtils;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 上传图像
 *
 */

public class WomanUploadPortrait extends DialogFragment implements View.OnClickListener {
	/**
	 * One shared fragment for every show. getInstance creates it on first use, with no locking,
	 * and later calls return the same object until it is destroyed.
	 */
	private static WomanUploadPortrait instance;
    private Button cancelButton;
    private Button okButton;
    private BCBaseActivity activity;
	public static WomanUploadPortrait getInstance() {
		if(null == instance) {
			instance = new WomanUploadPortrait();
		}
		return instance;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
	}
	/**
	 * Clears the shared reference only while it still points here, so a newer instance created
	 * after this one is not dropped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(instance == this) {
			instance = null;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.woman_upload_userportriait_dialog,null);
		bindViews(view);
		return view;
	}
	private void bindViews(View view) {
		cancelButton = (Button) view.findViewById(R.id.woman_upload_userportrait_cancle);
		okButton = (Button) view.findViewById(R.id.woman_upload_userportrait_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if(R.id.woman_upload_userportrait_cancle == v.getId()) {
			dismiss();
		} else if(R.id.woman_upload_userportrait_ok == v.getId()) {
			// The picker is started before the dialog is dismissed; its result comes back later
			// through the listener passed to the activity.
			uploadAvatar();
			dismiss();	
		}
	}
	

	public void showIfNotAdded(FragmentManager fs, Context context){
		// The context must be a BCBaseActivity or this cast throws; it is stored for uploadAvatar
		// and the upload callback.
		activity = (BCBaseActivity) context;
		if(null != activity && !activity.isFinishing() && null != fs){
			try {
	            // isAdded stops the shared instance from being added twice when this is called
	            // again while it is still showing.
	            if (!isAdded()) {
	                this.show(fs, "dialog");
	            }
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	            if (!isAdded()) {
	                FragmentTransaction transaction = fs.beginTransaction();
	                transaction.add(this, "dialog");
	                transaction.commitAllowingStateLoss();
	            }
	        }
		}
	}


	@Override
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}
	/**
	 * 上传头像
	 */
	private void uploadAvatar() {
		if(null == activity) {
			return;
		}
		activity.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {

			@Override
			public void onAddImageFinish(String imagePath, Uri uri, Bitmap bitmap) {
				// An empty path or no current user ends the upload silently, before any file is
				// opened.
				if(StringUtils.isEmpty(imagePath)){
					return;
				}
				if(BCApplication.getInstance().getUser() == null){
					return;
				}
				String filename = FileUtils.getFileName(imagePath);
				FileInputStream fis;
				try {
					fis = new FileInputStream(new File(imagePath));
					// The open stream goes to the request together with the file name; a missing
					// file raises FileNotFoundException, which is caught here as IOException and
					// only logged.
					UploadImgRequest request = new UploadImgRequest(1, fis, filename);
					ApiManager.getInstance().uploadImg(request, UploadImgResponse.class, uploadCallback);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	ResponseCallback uploadCallback = new ResponseCallback() {
		
		@Override
		public void onSuccess(String tag, Object response) {
			
			// Only an UploadImgResponse carrying an Image updates the user's image and the stored
			// thumbnail URL and shows the success toast; the loading dialog is dismissed on every
			// success path.
			if(null != response && response instanceof UploadImgResponse){
				UploadImgResponse resp = (UploadImgResponse) response;
				if(null != resp && null != resp.getImage()){
					Image img = resp.getImage();
					if(null != img){
						User user = BCApplication.getInstance().getUser();
						if(null != user){
							user.setImage(img);
						}
						AppPrefs.getInstance().setImageUrl(img.getThumbnailUrl());
						// the dialog is already detached here, so resources come from the activity
						AppUtils.showToast("" + activity.getString(R.string.str_avatar_head_suc));
						activity.dismissLoadingDialog();
						WomanUploadPortrait.this.dismiss();
					}
				}
			}
			activity.dismissLoadingDialog();
		}
		
		@Override
		public void onResponeStart(String tag) {
			activity.showLoadingDialog();
		}
		
		@Override
		public void onLoading(String tag, long total, long loaded) {
			
		}
		
		@Override
		public void onFailure(String tag, Throwable e, int errorCode, String errorMsg) {
			// A server message is shown as it is; when it is empty, a generic network string from
			// the activity is used.
			if(!StringUtils.isEmpty(errorMsg)) {
				AppUtils.showToast(errorMsg);
			} else {
				AppUtils.showToast("" + activity.getString(R.string.str_network_b));
			}
			activity.dismissLoadingDialog();
			WomanUploadPortrait.this.dismiss();
		}
	};
}
