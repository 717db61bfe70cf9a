/*
 * Backs the user's photo list in a MyPhotoActivity, including placeholder entries that show a
 * fixed "add photo" bitmap. A placeholder is an Image whose state is -1: setData puts one before
 * the real photos, and setUploadPhoto appends one. Rows are recycled through a ViewHolder kept in
 * the row's tag. A photo whose isMain value is 10 shows the under-review overlay.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.model.Image;
import com.app.ui.activity.MyPhotoActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoAdapter extends BaseAdapter {

    /**
     * Decoded once in the constructor and shared by every placeholder row, rather than decoded on
     * each bind.
     */
    private final Bitmap addPhotoBitmap;
    // 用户的图片列表
    private List<Image> photos;
    private MyPhotoActivity activity;

    public MyPhotoAdapter(MyPhotoActivity activity) {
        this.activity = activity;
        photos = new ArrayList<Image>();
        addPhotoBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.addphotos);
    }

    /**
     * Appends a placeholder and then the given photos to the existing list, without clearing first
     * or notifying. Example: an empty list plus photos A and B yields [placeholder, A, B].
     */
    public void setData(List<Image> photos) {
        Image image = new Image();
        image.setState(-1);
        this.photos.add(image);
        this.photos.addAll(photos);
    }

    /**
     * Removes the first entry equal to image, then redraws.
     */
    public void removeImage(Image image) {
        photos.remove(image);
        notifyDataSetChanged();
    }

    /**
     * Appends a placeholder at the end without notifying.
     */
    public void setUploadPhoto() {
        Image image = new Image();
        image.setState(-1);
        photos.add(image);
    }

    /**
     * Empties the list without notifying, so the caller must refresh.
     */
    public void clearData() {
        photos.clear();
    }

    /**
     * Returns the live list with placeholders included, so changes made through it affect the
     * adapter directly.
     */
    public List<Image> getPhotoList() {
        return this.photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View rootView = convertView;
        // A new row inflates the layout and caches its views; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            rootView = View.inflate(activity, R.layout.my_photo_item, null);
            holder.userPhoto = (ImageView) rootView
                    .findViewById(R.id.iv_my_photo_item);
            holder.ll_my_photo_item_examine = (LinearLayout) rootView
                    .findViewById(R.id.ll_my_photo_item_examine);

            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Image photo = photos.get(position);

        if (photo != null) {
            // State -1 marks a placeholder, which gets the shared add-photo bitmap instead of a
            // loaded image.
            if (photo.getState() == -1) {
                // 添加图片的占位项

                // 设置添加图片的背景
                holder.userPhoto.setImageBitmap(addPhotoBitmap);
            } else {
                // 显示用户的头像
                setUserHeadPhoto(holder.userPhoto, photo);
            }

            if (photo.getIsMain() == 10) {// 显示审核中
                holder.ll_my_photo_item_examine.setVisibility(View.VISIBLE);
            } else {
                holder.ll_my_photo_item_examine.setVisibility(View.GONE);
            }


            // Records which Image is bound to this recycled row.
            holder.image = photo;
        }
        return rootView;
    }

    /**
     * 设置用户形象照
     *
     * @param image
     */
    private void setUserHeadPhoto(ImageView img, Image image) {
        // Loading is skipped for a null image or an empty URL, so a recycled view keeps its
        // previous picture in those cases.
        if (image != null) {
            String url = image.getImageUrl();
            if (!StringUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadPhoto(activity, img, url);
            }
        }
    }

    /**
     * Per-row cache of the photo view and the review overlay, stored as the row view's tag.
     */
    public static class ViewHolder {
        public Image image;
        ImageView userPhoto;
        LinearLayout ll_my_photo_item_examine;
    }
}
