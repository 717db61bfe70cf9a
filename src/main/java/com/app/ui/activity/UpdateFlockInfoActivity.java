/*
 * Lets a user edit a group's name, introduction and background image, then sends the edit to the
 * server and closes with result code 201 once the server accepts it. onCreate reads the current
 * values from intent extras into fields, initView wires the clicks and initData fills the form.
 * Tapping the image passes through the permission check to a picture dialog that replaces
 * groupBackground and fileName. Tapping the button validates the form, builds an
 * UpdateFlockInfoRequest and sends it through ApiClient, whose reply comes back to this activity's
 * ResponseCallback methods. The loading dialog opened before sending is closed on success, on
 * failure or when the image fails to load.
 */
package com.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.api.ApiClient;
import com.app.model.request.UpdateFlockInfoRequest;
import com.app.model.response.UpdateFlockInfoResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.CommonUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.widget.InsertPictureDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wbtech.ums.UmsAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UpdateFlockInfoActivity extends BCBaseActivity implements View.OnClickListener,ResponseCallback{

    /**上传头像的文件名称**/
    private String fileName;
    /**头像上传的的URL图片地址*/
    private String groupBackground;
    private EditText mEtFlockName;
    private EditText mEtFlockIntroduce;
    private ImageView mImgFlockBgBig;
    private Button mBtnUpdateFlock;
    private TextView mTitleName;
    private ImageView mTitleBack;
    /**
     * Rebuilt on every submit, so it holds only the last request sent.
     */
    private UpdateFlockInfoRequest request;
    /**
     * Filled from extras, so any missing key leaves the value null.
     */
    private String groupName,groupInv;
    /**
     * Passed unchanged into every request; the form offers no way to edit them.
     */
    private String groupId,groupCreateUserId;
    private boolean loadImageFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white,false);
        setContentView(R.layout.activity_update_flock_info);

        // Extras may be absent, in which case every field stays null and the form starts with
        // empty text.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            groupName = bundle.getString("groupName");
            groupId = bundle.getString("groupId");
            groupCreateUserId = bundle.getString("groupCreateUserId");
            groupInv = bundle.getString("groupInv");
            groupBackground = bundle.getString("groupBackground");
        }

        initView();
        initData();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout set there; the three
     * clickable views all share onClick.
     */
    public void initView() {
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mEtFlockName = (EditText) findViewById(R.id.et_flock_name);
        mEtFlockIntroduce = (EditText) findViewById(R.id.et_flock_introduce);
        mBtnUpdateFlock = (Button) findViewById(R.id.btn_update_flock);

        mImgFlockBgBig = (ImageView) findViewById(R.id.img_flock_bg_big);
        mBtnUpdateFlock.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
        mImgFlockBgBig.setOnClickListener(this);
    }

    /**
     * A null or empty name or introduction is shown as empty text, and the image view is made
     * visible only when a background value exists.
     */
    public void initData() {
        mTitleName.setText("修改群资料");

        mEtFlockName.setText(TextUtils.isEmpty(groupName) ? "" : groupName);
        mEtFlockIntroduce.setText(TextUtils.isEmpty(groupInv) ? "" : groupInv);
        if(groupBackground != null){
            mImgFlockBgBig.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this, mImgFlockBgBig, groupBackground);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_back){
            finish();
        }else if(v.getId() == R.id.btn_update_flock){
            checkAndUpdateFlock();
        }else if(v.getId() == R.id.img_flock_bg_big){
            loadHead();
        }
    }

    /**
     * The name is trimmed before the emptiness check, so a name of only spaces is rejected; the
     * introduction is checked untrimmed, so spaces alone pass. Both are sent as typed.
     */
    public void checkAndUpdateFlock(){
        if(TextUtils.isEmpty(mEtFlockName.getText().toString().trim())){
            AppUtils.showToast("群名称不能为空");
            return;
        }

        if(TextUtils.isEmpty(mEtFlockIntroduce.getText().toString())){
            AppUtils.showToast("群介绍不能为空");
            return;
        }

        // Every later path closes this dialog: the server callbacks or the image-load failure
        // handler.
        showLoadingDialog();
        // Without a background there is no image to load, so the name and introduction go alone.
        if (TextUtils.isEmpty(groupBackground)) {
            // fileName is still null here unless a picture was picked in loadHead.
            request = new UpdateFlockInfoRequest(null,mEtFlockName.getText().toString(),mEtFlockIntroduce.getText().toString(),groupId,groupCreateUserId,fileName);
            ApiClient.getInstance().updateGroupInfo(request, UpdateFlockInfoResponse.class, UpdateFlockInfoActivity.this);
            return;
        }
                // The upload reloads groupBackground through Glide, so a remote URL from the
                // extras and a local path picked in loadHead are handled alike. The group is then
                // updated only after that image has loaded.
                Glide.with(BCApplication.getInstance()).load(groupBackground).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The loaded bitmap is re-encoded as PNG, which ignores the quality value,
                        // and the whole image is held in memory as bytes before being wrapped in a
                        // stream for the request.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());

                        // The text fields are read when the image finishes loading, not at the
                        // moment the button was pressed.
                        request = new UpdateFlockInfoRequest(in,mEtFlockName.getText().toString(),mEtFlockIntroduce.getText().toString(),groupId,groupCreateUserId,fileName);
                        ApiClient.getInstance().updateGroupInfo(request, UpdateFlockInfoResponse.class, UpdateFlockInfoActivity.this);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // When the load fails nothing is sent; the user sees a toast and can press
                        // the button again.
                        super.onLoadFailed(e, errorDrawable);
                        AppUtils.showToast("图片加载失败");
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * When permissions are missing, this only starts the permission request and returns without
     * opening the dialog, so the user has to tap the image again after granting.
     */
    public void loadHead() {
        if (checkPermissionCreateFlock()) {
            showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
                @Override
                public void onAddImageFinish(String pathName, Uri headUri, Bitmap bitmap) {
                    UmsAgent.onEvent(mContext, "userImageClick");
                    // An empty path leaves the previous background and fileName in place.
                    if (!StringUtils.isEmpty(pathName)) {
                        // Storing the local path makes the next submit load and upload this file
                        // instead of the URL from the extras.
                        groupBackground = pathName;
                        fileName = FileUtils.getFileName(pathName);
                        try {
                            // The view may still be hidden when the group arrived without a
                            // background.
                            if (mImgFlockBgBig.getVisibility() != View.VISIBLE) {
                                mImgFlockBgBig.setVisibility(View.VISIBLE);
                            }
                            ImageLoader.getInstance().displayImage(UpdateFlockInfoActivity.this, mImgFlockBgBig, pathName, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

    }

    @Override
    public void onSuccess(String url, Object response) {
        dismissLoadingDialog();
        if(response instanceof UpdateFlockInfoResponse){
            int result = ((UpdateFlockInfoResponse)response).getIsSucceed();
            if(result == 1){
                setResult(201);
                finish();
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable e, int errorNo, String msg) {
        dismissLoadingDialog();
        // A toast appears only when a message is supplied; otherwise the failure is silent apart
        // from the closed dialog.
        if(!TextUtils.isEmpty(msg)){
            AppUtils.showToast(msg);
        }
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO})
    public void showRationale(PermissionRequest request) {
        request.proceed();
    }

    @Override
    @OnPermissionDenied({ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO })
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system answer on so the dispatcher can route it to needs, denied or
        // neverAskAgain.
        UpdateFlockInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Check if the following permissions are enabled, and request them if not:
     * {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}
     * @return if the permissions were enabled
     */
    private boolean checkPermissionCreateFlock() {
        // All three permissions must already be held. Otherwise it starts a request and returns
        // false for this call, even if the user grants them right away.
        boolean result = false;
        if (CommonUtil.hasPermission(this, Manifest.permission.CAMERA)
                && CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            result = true;
        } else {
            UpdateFlockInfoActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
        return result;
    }

    @Override
    @NeedsPermission({ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO})
    public void needs() {

    }

    @Override
    @OnNeverAskAgain({ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO })
    public void neverAskAgain() {

    }
}
