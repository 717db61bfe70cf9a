/*
 * Lets the signed-in user replace their profile picture. A tap on the confirm view picks an image
 * through a dialog, and UCrop crops it to a square. The cropped file is then uploaded through
 * UploadClient. Camera and storage permissions are checked first; when they are missing, the
 * request goes through UpHeadActivityPermissionsDispatcher, which calls back into the annotated
 * handlers. A successful upload puts the new image at the front of the user's image list, stores
 * its thumbnail URL in AppPrefs, posts a StateInfo event and closes the screen. The header view's
 * tag holds the URL it currently expects, so late image loads for another URL are dropped.
 */
package com.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.app.BCApplication;
import com.app.R;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.response.UploadImgResponse;
import com.app.net.UploadClient;
import com.app.ui.BCBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.app.event.StateInfo;
import com.base.BaseApplication;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.util.image.ImageCompressor;
import com.base.util.image.DisplayOptions;
import com.base.widget.InsertPictureDialog;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 头像上传页面
 */
@RuntimePermissions
public class UpHeadActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    /**
     * Taken from the application in initData; upload results write the new image into it.
     */
    private User mUser;
    private TextView mTvUpHeadYes;
    private ImageView mImgUpHead;

    /**
     * Set to true by upHeadImage and never cleared in this class; when true, a successful response
     * also replaces the user's main image and redraws the header view.
     */
    private boolean isUploadHead;
    /**
     * Overlay drawn over the header picture when the image's isMain value is 10, and shown alone
     * while that picture loads.
     */
    private Drawable checkImgCircle = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_cut_head_layout);
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBar.setTitle("" + getString(R.string.str_head_portrait));
        initView();
        initData();
    }

    private void initView() {
        mTvUpHeadYes = (TextView) findViewById(R.id.tv_up_head_yes);
        mImgUpHead = (ImageView) findViewById(R.id.img_up_head);
        // Both views route to onClick, which acts only on the confirm view's id.
        mTvUpHeadYes.setOnClickListener(this);
        mImgUpHead.setOnClickListener(this);
    }

    private void initData() {
        mUser = BCApplication.getInstance().getUser();
        checkImgCircle = mContext.getResources().getDrawable(R.drawable.check_head_big_g);
        // Expects getUser() and its getImage() to be non-null, as neither is checked here.
        ImageLoader.getInstance().display(mContext, mImgUpHead, mUser.getImage().getImageUrl());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_up_head_yes) {
            // The picker dialog opens only when storage and camera are both already granted;
            // otherwise the dispatcher requests them, and since needs() is empty a grant does not
            // open the dialog, so the user taps again.
            if (CommonUtil.hasPermission(BaseApplication.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                    && CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.CAMERA)) {
                showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
                    @Override
                    public void onAddImageFinish(String imgPath, Uri uri, Bitmap thumbanail) {
                        UmsAgent.onEvent(mContext, "userImageClick");
                        // An empty path or missing user ends here without cropping; the uri, not
                        // the path, is what gets cropped.
                        if (!StringUtils.isEmpty(imgPath) && mUser != null) {
                            startPhotoCrop(uri);
                        }
                    }
                });
            } else {
                UpHeadActivityPermissionsDispatcher.needsWithPermissionCheck(UpHeadActivity.this);
            }
        }
    }

    /**
     * Run by the dispatcher once both permissions are held; its body is empty.
     */
    @Override
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void needs() {
    }
    @Override
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        // Skips any explanation and goes straight to the system permission request.
        request.proceed();
    }
    @Override
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_function_cannot_be_used));
    }
    /**
     * Run when the user denied and the system no longer offers the prompt; it does nothing, so no
     * toast appears in that case.
     */
    @Override
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher match its own request code and choose needs, denied or
        // neverAskAgain.
        UpHeadActivityPermissionsDispatcher.onRequestPermissionsResult(UpHeadActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("Test", "onActivityResult--requestCode:" + requestCode);
        LogUtil.log("Test", "onActivityResult--resultCode:" + resultCode);
        // Only a successful crop leads to an upload. A crop error produces no upload and shows
        // the failure toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                // The destination uri set in startPhotoCrop is turned into a file path because
                // upHeadImage uploads from a path; an empty path makes that call return without
                // uploading.
                final Uri resultUri = UCrop.getOutput(data);
                upHeadImage(ImageCompressor.toFilePath(resultUri, UpHeadActivity.this));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error is only logged, and the toast appears even when no throwable is attached.
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                LogUtil.log("Test", "剪裁失败：" + cropError.toString());
            }
            AppUtils.showToast("上传失败");
        }
    }

    /**
     * 开始剪切
     */
    public void startPhotoCrop(Uri uri) {
        LogUtil.log("Test", "使用Ucrop框架剪裁");

        if (uri == null) {
            LogUtil.log("Test", "使用Ucrop框架剪裁uri == null");
            return;
        }

        UCrop.Options options = new UCrop.Options();
        // Output always goes to uCrop.jpg in the external cache, so each crop replaces the
        // previous file; the 1:1 ratio gives a square head image.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), "uCrop.jpg")));
        uCrop.withAspectRatio(1f, 1f);

        // Arguments follow UCrop's tab order of scale, rotate and aspect ratio, so the rotate tab
        // allows no gestures.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);
        options.setToolbarTitle("");
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(2);
        options.setMaxScaleMultiplier(3f);
        options.setHideBottomControls(true);
        options.setShowCropGrid(true);
        options.setShowCropFrame(true);
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.YELLOW);
        options.setCropFrameColor(Color.YELLOW);

        uCrop.withOptions(options);
        // Launches UCropActivity for a result, which comes back in onActivityResult with
        // UCrop.REQUEST_CROP.
        uCrop.start(UpHeadActivity.this);
    }

    private void upHeadImage(String imagePath) {
        // An empty path returns before the loading dialog is shown, so nothing needs dismissing.
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }
        showLoadingDialog();
        // Set before the request starts, because the response handler reads it to decide whether
        // to replace the user's main image.
        isUploadHead = true;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("isMain", 1);// 是否为主图
        // OkHttp calls both methods off the main thread, so the toasts and view updates below are
        // posted with runOnUiThread.
        Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The exception message is compared with three fixed code strings, each
                        // with its own toast; an empty message or any other value gets the generic
                        // failure toast.
                        String str = e.getMessage();
                        if (StringUtils.isEmpty(str)) {
                            AppUtils.showToast("上传失败");
                        } else {
                            LogUtil.log("Test", "上传失败：" + str);
                            if ("10002".equals(str)) {
                                AppUtils.showToast("网络连接失败，请检查网络是否可用");
                            } else if ("10003".equals(str)) {
                                AppUtils.showToast("请选择文件");
                            } else if ("10004".equals(str)) {
                                AppUtils.showToast("文件异常");
                            } else {
                                AppUtils.showToast("上传失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    dismissLoadingDialog();
                    // The body is read on the OkHttp thread, and only the parsed result is handled
                    // on the main thread; a failure while reading lands in the outer catch and
                    // shows the failure toast.
                    final String json = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!StringUtils.isEmpty(json)) {
                                    LogUtil.log("Test", "上传onResponse:" + json);
                                    Gson gson = new Gson();
                                    UploadImgResponse uploadImgResponse = gson.fromJson(json, UploadImgResponse.class);

                                    // A response that parses but carries no image falls through
                                    // with no toast, and the screen stays open with the loading
                                    // dialog already dismissed.
                                    if (uploadImgResponse != null && uploadImgResponse.getImage() != null) {
                                        Image image = uploadImgResponse.getImage();
                                        if (image != null) {
                                            if (isUploadHead) {
                                                mUser.setImage(image);
                                                setHeaderImage();
                                            }
                                            // upHeadSucceed reads the image back from mUser for
                                            // the event title, so with isUploadHead set the event
                                            // carries the new URL only because mUser was updated
                                            // first; finish() then closes the screen.
                                            upHeadSucceed(image);
                                            finish();
                                        }
                                    }

                                } else {
                                    LogUtil.log("Test", "上传失败 json == null");
                                    AppUtils.showToast("上传失败");
                                }

                            } catch (Exception e) {
                                // Gson syntax errors and any other exception from parsing or
                                // updating the user end here as a failure toast.
                                e.printStackTrace();
                                LogUtil.log("Test", "上传Exception:" + e.toString());
                                AppUtils.showToast("上传失败");
                            }
                        }
                    });

                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.log("Test", "上传Exception:" + e.toString());
                            AppUtils.showToast("上传失败");
                        }
                    });
                }
            }
        };

        // Returns at once; the result arrives later in the callback above.
        UploadClient.uploadImage(params, imagePath, callBack);
    }

    /**
     * 上传返回成功
     *
     * @param image
     */
    private void upHeadSucceed(Image image) {
        // When the user already has a list, the image is inserted at its front in place; when the
        // list is null, a new list holds just this image.
        List<Image> listImage = mUser.getListImage();
        if (listImage == null) {
            listImage = new ArrayList<Image>();
        }
        listImage.add(0, image);
        // setHeaderImage reads this preference back when a thumbnail path contains headcheck.jpg.
        AppPrefs.getInstance().setImageUrl(image.getThumbnailUrl());
        if (mUser != null) {
            mUser.setListImage(listImage);
            try {
                // The application's user is updated as well, with any exception swallowed so the
                // event below is still posted.
                BCApplication.getInstance().getUser().setImage(image);
                BCApplication.getInstance().getUser().setListImage(listImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // EventBus listeners receive the main image URL now held by mUser as the title.
        StateInfo stateInfo = new StateInfo(true, true);
        stateInfo.setTitle(mUser.getImage().getImageUrl());
        EventBusHelper.getInstance().post(stateInfo);
    }


    @Override
    public void onResponeStart(String urlPath) {
        // Only the image upload path shows the loading dialog; other paths start silently.
        if ("/photo/uploadImg".equals(urlPath)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onSuccess(String urlPath, Object obj) {
        // The dialog is dismissed for every path; then, for an UploadImgResponse from the upload
        // path, the same steps as the OkHttp success branch run.
        dismissLoadingDialog();
        if ("/photo/uploadImg".equals(urlPath)) {
            if (obj instanceof UploadImgResponse) {
                UploadImgResponse response = (UploadImgResponse) obj;

                if (response != null && response.getImage() != null) {
                    Image image = response.getImage();
                    if (image != null) {
                        if (isUploadHead) {
                            mUser.setImage(image);
                            setHeaderImage();
                        }
                        upHeadSucceed(image);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onLoading(String urlPath, long count, long current) {

    }

    @Override
    public void onFailure(String urlPath, Throwable error, int errorNo, String strMsg) {
        // Shows the server-supplied message as is, for any path.
        AppUtils.showToast(strMsg);
        dismissLoadingDialog();
    }

    //设置headImageView的image
    private void setHeaderImage() {
        Image headImage = mUser.getImage();
        String thumbnailUrl = null;
        if (headImage != null) {
            thumbnailUrl = headImage.getThumbnailUrl();
        }
        // Prefers the thumbnail and falls back to the full image URL; for example, a null
        // thumbnail with a set image URL gives the image URL.
        if (StringUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = headImage.getImageUrl();
        }
        // The tag records the URL this view expects; getBitmap compares it with each response so a
        // late result for an older URL is not drawn.
        mImgUpHead.setTag(thumbnailUrl);
        // For an isMain value of 10, the overlay is shown alone at once and then drawn above the
        // picture once that picture is available.
        if (headImage.getIsMain() == 10) {
            mImgUpHead.setImageDrawable(checkImgCircle);
            String localPath = thumbnailUrl;
            // A path containing headcheck.jpg is swapped for the thumbnail URL saved in AppPrefs.
            if (localPath != null && localPath.contains("headcheck.jpg"))
                localPath = AppPrefs.getInstance().getImageUrl();

            // HTTP(S) sources go through the network loader with one retry allowed; anything else
            // is treated as a local file path.
            if (!StringUtils.isEmpty(localPath) && (localPath.startsWith("http://") || localPath.startsWith("https://"))) {
                getBitmap(mImgUpHead, localPath, mImgUpHead.getWidth(), mImgUpHead.getHeight(), true, true);
            } else {
                // The file is decoded, sampled to the view's size, then compressed, and the
                // decoded original is recycled unless already recycled; a null decode leaves the
                // overlay alone in the view.
                Bitmap orgBitmap = ImageCompressor.decodeSampledBitmap(localPath, mImgUpHead.getWidth(), mImgUpHead.getHeight());
                if (orgBitmap != null) {
                    Bitmap temp = ImageCompressor.compressBitmap(orgBitmap);
                    if (!orgBitmap.isRecycled()) {
                        orgBitmap.recycle();
                    }
                    // Layer order puts the picture underneath and the overlay on top.
                    Drawable[] drawables = {new BitmapDrawable(temp), checkImgCircle};
                    LayerDrawable layerDrawable = new LayerDrawable(drawables);
                    mImgUpHead.setImageDrawable(layerDrawable);
                }
            }
        } else {
            // Other images load straight into the view, with default_head_round passed for both
            // fallback drawables.
            BCApplication.getInstance().getImageLoader().display(
                    thumbnailUrl, DisplayOptions.createOptions(mImgUpHead,
                            R.drawable.default_head_round,
                            R.drawable.default_head_round), mImgUpHead.getWidth(), mImgUpHead.getHeight(), true);
        }
    }

    /**
     * Loads a bitmap at the given size and draws it only while the view's tag still equals the
     * URL; isAgain allows one retry on error, and isCheck puts the overlay on top.
     */
    private void getBitmap(final ImageView imageView, final String thumbnailUrl, final int width, final int height, final boolean isAgain, final boolean isCheck) {

        BCApplication.getInstance().getImageLoader().loadBitmap(thumbnailUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only errors without a message get a stack trace printed, preferring the cause
                // when there is one.
                if (error != null && StringUtils.isEmpty(error.getMessage())) {
                    Throwable throwable = error.getCause();
                    if (throwable != null) {
                        throwable.printStackTrace();
                    } else {
                        error.printStackTrace();
                    }
                }
                if (!StringUtils.isEmpty(thumbnailUrl) && imageView != null) {
                    String tag = (String) imageView.getTag();
                    boolean equals = thumbnailUrl.equals(tag);
                    // The retry passes isAgain as false, so a URL is tried at most twice, and only
                    // while the view still expects it.
                    if (isAgain && equals)
                        getBitmap(imageView, thumbnailUrl, width, height, false, isCheck);
                }
            }

            @Override
            public void onResponse(ImageContainer commonImageContainer, boolean isCache) {
                // Drops results whose request URL differs from the view's current tag, and
                // responses that carry no bitmap.
                if (commonImageContainer != null && imageView != null && commonImageContainer.getRequestUrl().equals((String) imageView.getTag())) {
                    Bitmap bitmap = commonImageContainer.getBitmap();
                    if (bitmap != null) {
                        // Without isCheck, the compressed bitmap replaces the view's content; with
                        // it, the overlay is layered above.
                        if (!isCheck) {
                            imageView.setImageBitmap(ImageCompressor.compressBitmap(bitmap));
                        } else {
                            Drawable[] drawables = {new BitmapDrawable(ImageCompressor.compressBitmap(bitmap)), checkImgCircle};
                            LayerDrawable layerDrawable = new LayerDrawable(drawables);
                            imageView.setImageDrawable(layerDrawable);
                        }
                    }
                }
            }
        }, width, height);
    }
}
