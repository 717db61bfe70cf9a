/*
 * Feeds a grid of image paths for a picker screen, three cells per row, where the entry equal to
 * mTotalDirName is drawn as a camera cell instead of a file. Tapping the camera cell creates a
 * target file, starts the system camera with an output URI and keeps that path in
 * mCurrentPhotoPath, which getmCurrentPhotoPath returns. With type 1 a tap on an image returns it
 * to the caller at once. Otherwise a tap opens a full-screen preview and the corner button toggles
 * the path in mSelectedImage, capped at ImageSelectorActivity.SELECTED_MAX_IMAGE_NUM, and reports
 * every toggle to the ISelectedImage listener. setData replaces the paths; clearData empties them
 * and the loader's cache.
 */
package com.app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.BCApplication;
import com.app.ui.activity.ImageSelectorActivity;
import com.app.R;
import com.base.BaseSettings;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.file.FileUtils;
import com.imageselector.loader.ImageSelectorLoader;
import com.imageselector.imageloader.ImageSelectorPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageSelectorAdapter extends BaseAdapter {
    /**
     * Paths shown in the grid; null until setData first runs, so getCount and getItem give 0 and
     * null before that.
     */
    private List<String> mDatas;
    /**
     * Selected paths in the order they were picked; neither setData nor clearData touches it, so
     * selections outlive data reloads.
     */
    private List<String> mSelectedImage = new LinkedList<>();

    /**
     * Cell edge length, one third of the screen width, computed once in the constructor: a 1080 px
     * wide screen gives 360 px cells, and a zero result makes getView measure each cell after
     * layout instead.
     */
    private int imageWidht = 0;

    private LayoutInflater inflater = null;
    private ImageSelectorActivity mActivity;
    // 相机的图片显示名
    private String mTotalDirName = "所有图片";
    //照片保存的路径
    private String mCurrentPhotoPath;
    // 选中监听
    private ISelectedImage mSelectedImageListener;

    private Drawable unselectedDraw;//未选中状态的图标
    //选择类型，1为单选
    private int type;

    public ImageSelectorAdapter(ImageSelectorActivity activity) {
        mActivity = activity;
        imageWidht = BaseSettings.getInstance().getScreenWidth() / 3;// 一行是三个
        inflater = LayoutInflater.from(activity);
        unselectedDraw = mActivity.getResources().getDrawable(R.drawable.picture_unselected);
    }

    /**
     * Copies the given paths into the adapter's own list, so later changes to the caller's list do
     * not reach the grid; null leaves the grid empty.
     */
    public void setData(List<String> mDatas) {
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas.clear();
        }
        if (mDatas != null) {
            this.mDatas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData this does not notify the adapter, so the grid keeps its old cells until the
     * caller refreshes it.
     */
    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
        }
        //清除缓存
        ImageSelectorLoader.getInstance().clearCache();
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // A new cell is inflated and tagged with its holder only when there is no recycled view to
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.id_item_image);
            holder.imageItemSelect = (ImageButton) view.findViewById(R.id.id_item_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final String imagePath = getItem(position);
        // A null or empty path leaves the recycled cell as it was.
        if (!StringUtils.isEmpty(imagePath)) {
            final ImageView mImageView = holder.imageView;
            final ImageButton mSelect = holder.imageItemSelect;
            //设置图片展示的长宽都是屏宽的1/3
            if (imageWidht == 0) {
                mImageView.post(new Runnable() {

                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                        layoutParams.width = mImageView.getWidth();
                        layoutParams.height = mImageView.getWidth();
                    }
                });
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.width = imageWidht;
                layoutParams.height = imageWidht;
            }
            // Camera cell: the select button is hidden and the sentinel string itself is stored as
            // the view tag, which the click handler compares against.
            if (mTotalDirName.equals(imagePath)) {
                mSelect.setVisibility(View.GONE);
                mImageView.setTag(imagePath);
                mImageView.setColorFilter(null);
                mImageView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.shoot_camerafre_nor));//设置图标
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag();//图片地址
                        if (mTotalDirName.equals(url)) {//相机,点击相机
                            try {
                                // Cleared first so the path from an earlier shot is not kept when
                                // storage is unavailable this time.
                                mCurrentPhotoPath = null;
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                if (FileUtils.isSdCardAvailable()) {//sd卡可用
                                    LogUtil.debug("Test", "设置图片保存图片的路径");
                                    // The file is named after the current time in milliseconds
                                    // plus .jpg, in an image folder under the app's storage
                                    // directory, and is created empty before the camera writes to
                                    // it.
                                    File photoDir = new File(FileUtils.getStorageDir(mActivity).getAbsolutePath() + "/image/",
                                            System.currentTimeMillis() + ".jpg");
                                    if (!photoDir.exists()) {
                                        photoDir.getParentFile().mkdir();// 如果文件夹不存在,新建该文件夹
                                        try {
                                            photoDir.createNewFile();
                                        } catch (IOException e) {
                                            LogUtil.debug("Test", "e:" + e.toString());
                                            e.printStackTrace();
                                        }
                                    }
                                    mCurrentPhotoPath = photoDir.getAbsolutePath();
                                    LogUtil.debug("Test", "mCurrentPhotoPath:" + mCurrentPhotoPath);
                                    // From Android 7.0 on, file URIs can't be handed to other
                                    // apps, so the file goes through a FileProvider whose
                                    // authority is the package name plus .provider; older versions
                                    // use a plain file URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0之后要使用系统的权限设置
                                        String packageName = BCApplication.getInstance().getPackageName() + ".provider";
                                        Uri imgUri = FileProvider.getUriForFile(mActivity, packageName,
                                                photoDir);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                                    } else {
                                        Uri imgUri = Uri.fromFile(photoDir);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                                    }
                                } else {
                                    LogUtil.debug("Test", "no----设置图片保存图片的路径");
                                }
                                //只有有相机才往下走
                                if (CommonUtil.isIntentAvailable(mActivity, intent)) {
                                    //进入到相机的界面
                                    mActivity.startActivityForResult(intent, 0);

                                } else {
                                    // Shown when no installed app can handle the capture intent.
                                    CommonUtil.showToast(R.string.str_dont_have_camera_app);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while preparing or starting the camera ends in a
                                // toast instead of a crash.
                                CommonUtil.showToast(R.string.str_cant_insert_album);
                            }
                        }
                    }
                });
            } else {
                mImageView.setBackgroundDrawable(null);
                //单选类型隐藏多选按钮
                if (type == 1) {
                    mSelect.setVisibility(View.GONE);
                } else {
                    //可以多选图片时才显示按钮
                    mSelect.setVisibility(View.VISIBLE);
                }

                //设置默认选择状态----》没有被选中状态
                mSelect.setImageDrawable(unselectedDraw);

                // Cleared before the asynchronous load so a recycled cell does not show the
                // previous picture while the new one loads; the loader is set up with 3 and a
                // last-in-first-out queue.
                mImageView.setImageDrawable(null);
                ImageSelectorLoader.getLoader(3, ImageSelectorLoader.QueueType.LIFO).loadImage(imagePath, mImageView);
                mImageView.setColorFilter(null);
                // The position is stored on the view so the shared click handler reads this bind's
                // position, not the one from when the cell was created.
                mImageView.setTag(R.id.tag_position_id, position);
                mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int position1 = (int) v.getTag(R.id.tag_position_id);
                        //如果是只选择一张直接返回单张图片
                        if (type == 1) {
                            // Single select returns a one-element list under the key listImage
                            // with RESULT_OK and closes the picker.
                            String imagePath = mDatas.get(position1);

                            Intent data = new Intent();
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(imagePath);
                            data.putExtra("listImage", urlList);
                            if (mActivity != null) {
                                mActivity.setResult(Activity.RESULT_OK, data);
                                mActivity.finish();
                            }

                        } else {
                            // Multi-select opens the preview at the tapped index and passes it the
                            // whole path list.
                            Intent intent = new Intent(mActivity, ImageSelectorPreviewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("imagePosition", position1);// 点击的图片位置

                            try {
                                // The cast works because setData always stores an ArrayList; if it
                                // failed, the empty catch would let the preview start without the
                                // list.
                                intent.putExtra("listImage", (ArrayList<String>) mDatas);// 加载的图片数据
                            } catch (Exception e) {

                            }
                            mActivity.startActivity(intent);
                        }
                    }
                });

                mSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 已经选择过该图片
                        if (mSelectedImage.contains(imagePath)) {
                            // Tapping an already selected image deselects it and removes the dark
                            // overlay.
                            mSelectedImage.remove(imagePath);
                            mSelect.setImageResource(R.drawable.picture_unselected);
                            mImageView.setColorFilter(null);
                        } else {
                            // 未选择该图片
                            if (mSelectedImage.size() < ImageSelectorActivity.SELECTED_MAX_IMAGE_NUM) {
                                // A new pick is added only while fewer than SELECTED_MAX_IMAGE_NUM
                                // are chosen; at the limit a toast names the cap and the selection
                                // stays as it was.
                                mSelectedImage.add(imagePath);
                                mSelect.setImageResource(R.drawable.pictures_selected);
                                // A semi-transparent black filter darkens the picture to mark it
                                // as chosen.
                                mImageView.setColorFilter(Color.parseColor("#77000000"));
                            } else {
                                CommonUtil.showToastText("最多可以选择" + ImageSelectorActivity.SELECTED_MAX_IMAGE_NUM + "张图片");
                            }
                        }

                        // The listener gets the live selection list after every tap, taps refused
                        // at the limit included.
                        if (mSelectedImageListener != null) {
                            mSelectedImageListener.onSelectedImages(mSelectedImage);
                        }
                    }
                });
                // Restores the selected look when the cell is rebound; the unselected icon and
                // cleared filter were already set above, so a recycled cell starts out unselected.
                if (mSelectedImage.contains(imagePath)) {
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        }
        return view;
    }

    /**
     * Cached views of one grid cell, stored as the tag of its view.
     */
    public class ViewHolder {
        private ImageView imageView;
        private ImageButton imageItemSelect;
    }

    /**
     * Gets the full current selection after each toggle of a select button.
     */
    public interface ISelectedImage {
        /**
         * 选择图片之后的监听事件
         *
         * @param imagePathList 返回已经选择的所有图片的路径集合
         */
        public void onSelectedImages(List<String> imagePathList);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelectedImageListener(ISelectedImage listener) {
        mSelectedImageListener = listener;
    }

    /**
     * Path of the last camera target file; null before any camera tap or when storage was
     * unavailable at the last one.
     */
    public String getmCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /**
     * Overwrites the stored camera path with whatever the caller passes, null included.
     */
    public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
        this.mCurrentPhotoPath = mCurrentPhotoPath;
    }
}
