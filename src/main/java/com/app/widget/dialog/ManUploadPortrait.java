/*
 * Prompts a male user to upload a profile photo. Confirming asks the host BCBaseActivity to pick
 * and crop an image, uploads the chosen file, and stores the returned image on the current user
 * and its thumbnail URL in AppPrefs. The confirm click closes this dialog at once, so the upload,
 * its loading dialog and its toasts run later through uploadCallback, using the activity captured
 * in pickHeadImage. getInstance hands every caller the same fragment object.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 男性上传头像
 */

public class ManUploadPortrait extends DialogFragment implements View.OnClickListener {
    /**
     * Created lazily and kept in a static field, so its fields, such as activity, carry over from
     * one showing to the next.
     */
    private static ManUploadPortrait instance;

    /**
     * Assigned only in pickHeadImage. Every uploadCallback method dereferences it, which works
     * because an upload can only start after pickHeadImage has set it.
     */
    private BCBaseActivity activity;
    private Button cancelButton;
    private Button okButton;

    /**
     * Cleared on cancel and on dismiss, and read through isUploading.
     */
    private boolean uploading = false;

    public static ManUploadPortrait getInstance() {
        if (ManUploadPortrait.instance == null) {
            ManUploadPortrait.instance = new ManUploadPortrait();
        }

        return ManUploadPortrait.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.man_upload_userportriait_dialog, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.man_upload_userportrait_cancle);
        okButton = (Button) view.findViewById(R.id.man_upload_userportrait_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (R.id.man_upload_userportrait_cancle == v.getId()) {
            this.dismiss();
        } else if (R.id.man_upload_userportrait_ok == v.getId()) {
            //选择并裁剪头像
            pickHeadImage();
            // The dialog closes right after the picker is requested. Picking, cropping and
            // uploading continue through the activity.
            ManUploadPortrait.this.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.uploading = false;
        super.onCancel(dialog);
    }

    public boolean isUploading() {
        return uploading;
    }

    @Override
    public void dismiss() {
        try {
            this.uploading = false;
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    private void pickHeadImage() {
        // When the host is not a BCBaseActivity, the field keeps any activity from an earlier
        // showing. When it is still null, nothing happens.
        if (getActivity() instanceof BCBaseActivity) {
            this.activity = (BCBaseActivity) getActivity();
        }
        if (this.activity == null) {
            return;
        }
        this.activity.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
            public void onAddImageFinish(String imageUri, Uri imageUriAndroid, Bitmap bitmap) {
                // An empty path means no image came back. A missing logged-in user also skips the
                // upload without any message.
                if(!StringUtils.isEmpty(imageUri)){
                    User user = BCApplication.getInstance().getUser();
                    if(user!=null){
                        String name = FileUtils.getFileName(imageUri);
                        try {
                            // The stream is opened from the local path returned by the picker. A
                            // missing file throws FileNotFoundException, which is caught as an
                            // IOException and only logged, so no request is sent.
                            FileInputStream file = new FileInputStream(new File(imageUri));
                            ApiManager.getInstance().uploadImg(new
                                    UploadImgRequest(1,file,name),
                                    UploadImgResponse.class,uploadCallback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * onResponeStart shows the activity's loading dialog. Both onSuccess and onFailure hide it and
     * dismiss this fragment.
     */
    ResponseCallback uploadCallback = new ResponseCallback() {


        @Override
        public void onSuccess(String tag, Object data) {
            // Only a response that carries an image updates the user and the preferences and shows
            // the success toast. Any other data only hides the loading dialog.
            if(data!=null&&data instanceof UploadImgResponse){
                UploadImgResponse uploadImgResponse = (UploadImgResponse) data;
                if(uploadImgResponse!=null&&uploadImgResponse.getImage()!=null){
                    Image image = uploadImgResponse.getImage();
                    if(image!=null){
                        User user = BCApplication.getInstance().getUser();
                        if(user!=null){
                            user.setImage(image);
                        }
                        AppPrefs.getInstance().setImageUrl(image.getThumbnailUrl());
                        AppUtils.showToast(""+activity.getString( R.string.str_avatar_head_suc));
                        activity.dismissLoadingDialog();
                        dismiss();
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
        public void onLoading(String tag, long max, long msgIndex) {

        }

        @Override
        public void onFailure(String tag, Throwable error, int code, String msg) {
            // The server's message is shown when there is one. Otherwise the generic network error
            // string is shown.
            if (!StringUtils.isEmpty(msg)) {
                AppUtils.showToast(msg);
            } else {
                AppUtils.showToast( ""+activity.getString( R.string.str_network_b));
            }
            activity.dismissLoadingDialog();
            dismiss();
        }
    };


}
