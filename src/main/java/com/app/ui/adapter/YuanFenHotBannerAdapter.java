/*
 * Shows UserBase entries as rows with a head thumbnail and nickname, following the same pattern as
 * VoiceOnlineAdapter but without the online indicator. setData appends to an internal list and
 * clearData empties it. Neither notifies, so a refresh call is needed after either. Row views are
 * reused through a ViewHolder kept in the view tag.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageConfig;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YuanFenHotBannerAdapter extends BaseAdapter {
    private BCBaseActivity activity;
    private ImageConfig animHelperIn;

    private List<UserBase> userBaseList;

    /**
     * The internal list is created here and never replaced, so setData copies entries in, and
     * later additions or removals on the caller's list do not reach the adapter.
     */
    public YuanFenHotBannerAdapter(BCBaseActivity activity) {
        this.activity = activity;
        this.userBaseList = new ArrayList<>();
        this.animHelperIn = new ImageConfig();
    }

    public void setData(List<UserBase> userBaseList) {
        this.userBaseList.addAll(userBaseList);
    }

    public void clearData() {
        this.userBaseList.clear();
    }

    @Override
    public int getCount() {
        return userBaseList.size();
    }

    @Override
    public Object getItem(int i) {
        return userBaseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Inflate and cache child views only for a new row; recycled rows read their holder back
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.yuanfen_hot_banner_item, null);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_hot_banner_item_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_hot_banner_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserBase userBase = userBaseList.get(i);
        if (userBase != null) {
            Image image = userBase.getImage();
            // A null image still reaches the loader, with a null URL, instead of skipping the
            // call.
            if (image != null)
                ImageLoader.getInstance().display(activity, holder.iv_head, image.getThumbnailUrl());
            else
                ImageLoader.getInstance().display(activity, holder.iv_head, (String) null);
            holder.tv_name.setText(userBase.getNickName());
            // Exposes the bound user through the holder, where it can be read from the row view's
            // tag.
            holder.userBase = userBase;
        }
        return view;
    }

    public static class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        public UserBase userBase;
    }
}
