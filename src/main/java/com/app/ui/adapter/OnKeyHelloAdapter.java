/*
 * Supplies a list widget with one avatar per UserBase, appended by setData and removed by
 * clearData. getView reuses row views through a ViewHolder stored in the view tag and hands the
 * user's image URL to the app's ImageLoader with a radius argument of 15. When the user has no
 * image, or the URL does not start with "http", the loader is still called, with a null URL.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键问候适配器
 * 
 */
public class OnKeyHelloAdapter extends BaseAdapter {

    private List<UserBase> userBases;
    private BCBaseActivity activity;

    public OnKeyHelloAdapter(BCBaseActivity activity) {
        this.activity = activity;
        userBases = new ArrayList<UserBase>();
    }

    public void setData(List<UserBase> list) {
        // Appends rather than replaces; call clearData first to show a new set.
        userBases.addAll(list);

    }

    public void clearData() {
        userBases.clear();

    }

    @Override
    public int getCount() {

        return userBases.size();
    }

    @Override
    public Object getItem(int position) {

        return userBases.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.dialog_onkey_hello_item, null);
            viewHolder.userImage = (ImageView) convertView.findViewById(R.id.iv_onkey_hello_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the reused row unchanged, including its previous avatar.
        UserBase userBase = userBases.get(position);
        // 获取到页面之间后赋值
        if (userBase != null){
            setUserHeadPhoto(viewHolder.userImage, userBase);
            viewHolder.userBase = userBase;
        }
        return convertView;
    }

    /**
     * 设置用户头像
     */
    private void setUserHeadPhoto(ImageView iconImageView, UserBase userBase) {
        if (userBase != null) {
            Image image = userBase.getImage();
            String imageUrl ="";
            if (image != null) {
                imageUrl = image.getImageUrl();
                if(StringUtils.isEmpty(imageUrl)){
                    imageUrl = image.getImageUrl();
                }
            }
            // The "http" prefix also admits "https"; any other non-empty path is sent as null.
            if (!StringUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                ImageLoader.getInstance().displayImage(activity, iconImageView, imageUrl, 15);
            } else {
                // Called with null rather than skipped, so each non-null user leads to exactly one
                // display call per bind.
                ImageLoader.getInstance().displayImage(activity, iconImageView, (String) null, 15);
            }
        }

    }
    /**
     * Row holder kept in the view tag; userBase records which user the row currently shows.
     */
    public static class ViewHolder {
        public UserBase userBase;
        ImageView userImage;
    }
}
