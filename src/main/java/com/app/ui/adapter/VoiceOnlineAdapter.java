/*
 * Shows a list of UserBase entries as rows with a head thumbnail and a green indicator that is
 * visible only when the user's online state is 1. setData appends to an internal list and
 * clearData empties it. Neither notifies, so a refresh call is needed after either. getView reuses
 * convert views through a ViewHolder stored as the view's tag.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageConfig;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音速配在线列表适配器
 */
public class VoiceOnlineAdapter extends BaseAdapter {
    private BCBaseActivity activity;
    private ImageConfig animHelperIn;

    private List<UserBase> userBaseList;

    public VoiceOnlineAdapter(BCBaseActivity activity) {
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
        // The position doubles as the id, so an id points to a different user after setData or
        // clearData shifts the list.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // A null convert view means a new row: inflate it and cache its child views in a holder
        // set as its tag. Otherwise the earlier holder is read back, so findViewById runs once per
        // row view.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.voice_on_line_item, null);
            holder.rv_voice_on_line_item_in = (RelativeLayout) view.findViewById(R.id.rv_voice_on_line_item_in);
            holder.iv_voice_head = (ImageView) view.findViewById(R.id.iv_voice_on_line_item_head);
            holder.iv_voice_grenn = (ImageView) view.findViewById(R.id.iv_voice_on_line_item_grenn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserBase  userBase = userBaseList.get(i);
        if (userBase != null) {
            Image image = userBase.getImage();
            // A missing image still calls the loader, with a null URL, rather than leaving the
            // head view untouched.
            if (image != null)
                ImageLoader.getInstance().display(activity, holder.iv_voice_head, image.getThumbnailUrl());
            else
                ImageLoader.getInstance().display(activity, holder.iv_voice_head, (String) null);
            int state = userBase.getOnlineState();
            if (state == 1) {
                holder.iv_voice_grenn.setVisibility(View.VISIBLE);
            } else {
                holder.iv_voice_grenn.setVisibility(View.GONE);
            }
            // Keeps the bound user on the holder's public field, where it can be read from the row
            // view's tag.
            holder.userBase = userBase;
        }
        return view;
    }

    public static class ViewHolder {
        RelativeLayout rv_voice_on_line_item_in;
        ImageView iv_voice_head;
        ImageView iv_voice_grenn;
        public UserBase userBase;
    }
}
