/*
 * Shows the signed-in user's photo album as a grid and lets the user add one photo at a time or
 * delete one with a long press. On creation it fetches the user's info. The shared onResponeStart,
 * onSuccess and onFailure callbacks tell requests apart by their path and then fill the adapter
 * from the returned image list, append an uploaded image, or drop a deleted one. The user field
 * holds the fetched profile and is read by the tap, upload and delete paths. The removeImage field
 * carries the long-pressed image from the confirmation dialog to the delete result. Adding a photo
 * needs camera and storage permissions and goes through the dispatcher when either one is missing.
 */
package com.app.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.DeleteImgRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.MyPhotoAdapter;
import com.app.util.AppUtils;
import com.app.widget.ReleaseThemeImageGridView;
import com.app.widget.dialog.CommonDiaLog;
import com.base.BaseApplication;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * @ClassName: MyPhotoActivity
 * @Description: 个人空间--上传照片、管理相册
 */
@RuntimePermissions
public class MyPhotoActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    //上传照片
    private ReleaseThemeImageGridView fg_my_photo;

    /* ----------------- data ----------------- */
    private User user;
    /**
     * Item size in pixels, read from dimension resources in onCreate; the int cast drops any
     * fraction.
     */
    private int defaultWidth = 0;
    private int defaultHeight = 0;
    private MyPhotoAdapter myPhotoAdapter;

    //删除的相片
    private Image removeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base class sees it while it sets itself up.
        setIsInitViewShowMenu(false);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_layout);

        defaultWidth = (int) getResources().getDimension(R.dimen.member_space_list_image_item_width);
        defaultHeight = (int) getResources().getDimension(R.dimen.member_space_list_image_item_height);

        //标题栏样式
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        fragment.setLeftButton(//
                R.drawable.btn_back_selector, //
                new ActionBarFragment.ActionBarClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        fragment.setTitleName(getString(R.string.str_my_photo_albums) + "");
        // The view and adapter must exist before getMyInfo, because its onSuccess writes straight
        // into myPhotoAdapter and fg_my_photo.
        initView();
        //获取我的信息,获得上传的照片信息
        ApiManager.getInstance().getMyInfo(
                MyInfoResponse.class,//
                MyPhotoActivity.this);
    }

    private void initView() {
        fg_my_photo = (ReleaseThemeImageGridView) findViewById(R.id.fg_my_photo);
        // Keeps an existing adapter, so a repeat call does not replace data already loaded.
        if (myPhotoAdapter == null) myPhotoAdapter = new MyPhotoAdapter(this);

        fg_my_photo.setAdapter(myPhotoAdapter);
        fg_my_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Image image = null;
                // A missing tag or a holder of another type throws here; image stays null and the
                // tap is ignored.
                try {
                    image = ((MyPhotoAdapter.ViewHolder) view.getTag()).image;
                } catch (Exception e) {
                }
                if (image == null) return;
                //-1显示加号
                if (image.getState() == -1) {
                    addPhoto();
                } else {
                    // A preview is possible only after getMyInfo has stored user.
                    if (user != null && user.getListImage() != null) {
                        // The list index is one less than the grid position, so a tap at position
                        // 3 previews image 2 of the user's list.
                        jumpBigImagePreview(position - 1, user.getListImage());
                    }
                }
            }
        });
        fg_my_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                try {
                    // Kept in a field so the dialog's OK handler and the later delete response
                    // both reach the same image.
                    removeImage = ((MyPhotoAdapter.ViewHolder) view.getTag()).image;
                } catch (Exception e) {
                }
                if (removeImage == null) {
                    // Returning true consumes the long press even when nothing is deleted.
                    return true;
                }
                //去除一些异常情况。例如显示加号的情况
                if (removeImage.getState() == -1
                        || "0".equals(removeImage.getId())) //-1显示加号
                {
                    // The add tile and images whose id is "0" cannot be deleted, so no dialog is
                    // shown for them.
                    return true;
                }
                CommonDiaLog.newInstance(20, new String[]{getString(R.string.str_delete_the_photos) + "", getString(R.string.str_want_to_delete_this_photo) + ""},
                        new CommonDiaLog.DialogClickListener() {
                            @Override
                            public void onClickOk() {
                                // Reads removeImage when OK is pressed, not when the dialog
                                // opened.
                                delImageByImageId(removeImage.getId());
                            }

                            @Override
                            public void onClickCancal() {
                            }
                        }).show(getSupportFragmentManager());
                return true;
            }
        });
    }

    private void addPhoto() {
        // If either permission is missing, the dispatcher handles the request and no picker opens
        // on this tap.
        if (!CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.CAMERA)) {
            MyPhotoActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        } else {
            showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
                @Override
                public void onAddImageFinish(String path, Uri uri, Bitmap bitmap) {
                    UmsAgent.onEvent(mContext, "userImageClick");
                    // Nothing is uploaded if the picker gives no path or if user info has not
                    // loaded yet.
                    if (StringUtils.isEmpty(path)) return;
                    if (user == null) return;

                    String fileName = FileUtils.getFileName(path);
                    try {
                        FileInputStream fis = new FileInputStream(new File(path));
                        //上传单张相片
                        ApiManager.getInstance().uploadImg(new UploadImgRequest(2, fis, fileName),//
                                UploadImgResponse.class, MyPhotoActivity.this);
                    } catch (Exception e) {
                        // An unreadable file ends here: nothing is uploaded and the user sees no
                        // message.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onResponeStart(String url) {
        // All three request paths show the loading dialog, and onSuccess or onFailure dismiss it
        // for any path.
        if ("/space/myInfo".equals(url)) {
            showLoadingDialog();
        } else if ("/photo/uploadImg".equals(url)) {
            showLoadingDialog();
        } else if ("/photo/deleteImg".equals(url)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLoading(String url, long total, long current) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(String url, Object result) {
        // Dismissed first, so no branch below can leave it open.
        dismissLoadingDialog();
        if ("/space/myInfo".equals(url)) {
            if (result instanceof MyInfoResponse) {
                final MyInfoResponse response = (MyInfoResponse) result;
                if (response != null) {
                    user = response.getUser();
                    List<Image> listImages = user.getListImage();
                    // With no photos, the adapter shows only the upload tile and the method
                    // returns before the list-handling code below.
                    if (listImages == null || listImages.size() == 0) {
                        myPhotoAdapter.setUploadPhoto();
                        myPhotoAdapter.notifyDataSetChanged();
                        fg_my_photo.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // Cleared so setData below does not append to stale entries.
                        myPhotoAdapter.clearData();
                    }

                    if (listImages == null || listImages.size() == 0) {
                        fg_my_photo.setVisibility(View.GONE);
                    } else {
                        myPhotoAdapter.setData(listImages);
                        myPhotoAdapter.notifyDataSetChanged();
                        fg_my_photo.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if ("/photo/uploadImg".equals(url)) { //上传照片
            if (result instanceof UploadImgResponse) {
                UploadImgResponse response = (UploadImgResponse) result;
                if (response == null) return;
                Image image = response.getImage();
                if (image == null) return;

                List<Image> imageList = user.getListImage();
                // A new list is created when the user has none; setListImage below attaches it to
                // user.
                if (imageList == null) imageList = new ArrayList<Image>();
                imageList.add(image);

                AppUtils.showToast(getString(R.string.str_up_suc) + "");
                if (user != null) {
                    user.setListImage(imageList);
                    try {
                        // Also updates the application-wide user so other screens see the new
                        // photo; an exception here is only printed.
                        BCApplication.getInstance().getUser().setListImage(imageList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Rebuilds the grid from the whole list instead of inserting one item.
                myPhotoAdapter.clearData();
                myPhotoAdapter.setData(imageList);
                myPhotoAdapter.notifyDataSetChanged();
                fg_my_photo.setVisibility(View.VISIBLE);
            }
        } else if ("/photo/deleteImg".equals(url)) { //删除照片
            if (result instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) result;
                if (response != null) {
                    // The server message is shown whether or not the delete succeeded.
                    AppUtils.showToast(response.getMsg());

                    // Only isSucceed == 1 removes the image from the grid and the user's list;
                    // removeImage is then cleared.
                    if (response.getIsSucceed() == 1) {
                        myPhotoAdapter.removeImage(removeImage);
                        List<Image> imageList = user.getListImage();
                        // List.remove matches by Image.equals.
                        if (imageList != null) imageList.remove(removeImage);
                        removeImage = null;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable throwable, int statusCode, String msg) {
        dismissLoadingDialog();
        // A failed info load hides the grid, a failed upload shows a network message, and a failed
        // delete only closes the loading dialog.
        if ("/space/myInfo".equals(url)) {
            fg_my_photo.setVisibility(View.GONE);
            AppUtils.showToast(msg);
        } else if ("/photo/uploadImg".equals(url)) {
            AppUtils.showToast(getString(R.string.str_network_b) + "");
        }
    }

    //删除图片
    private void delImageByImageId(String imageIds) {
        // An empty id sends no request, so no loading dialog appears.
        if (StringUtils.isEmpty(imageIds)) return;
        //删除单张相片
        ApiManager.getInstance().deleteImg(new DeleteImgRequest(imageIds),//
                ReturnMsgResponse.class, MyPhotoActivity.this);
    }


    //权限请求
    @Override
    @OnShowRationale({android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        // Goes straight to the system permission dialog without showing any explanation first.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void denied() {
        // Runs when the user refuses but may be asked again, or when a rationale request is
        // cancelled.
        AppUtils.showToast(getString(R.string.str_function_cannot_be_used) + "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher matches the result by request code and picks needs, denied or
        // neverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        MyPhotoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called once both permissions are held. Its body is empty, so the picker opens only on a
     * later tap of the add tile, when addPhoto finds the permissions granted.
     */
    @Override
    @NeedsPermission({android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void needs() {
    }

    /**
     * Runs when a refusal cannot be asked again; it shows nothing.
     */
    @Override
    @OnNeverAskAgain({android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }
}
