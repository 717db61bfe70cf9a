/*
 * Holds the three views of one media grid cell, found once in the constructor: the outer layout
 * that OnlinePlayItemImageAdapter resizes, the thumbnail and the video play marker.
 */
package com.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.ui.adapter.viewholder.BaseViewHolder;

public class OnlinePlayItemViewHolder extends BaseViewHolder {
    public ImageView imageView;
    public ImageView playImage;
    public RelativeLayout itemLayout;


    public OnlinePlayItemViewHolder(View mView) {
        super(mView);
        itemLayout = (RelativeLayout) mView.findViewById(R
                .id.iv_online_play_image_item);//连同条目
        imageView = (ImageView) mView.findViewById(R.id.iv_online_play_image_item_view);//展示图
        playImage = (ImageView) mView.findViewById(R.id.iv_online_play_image_item_play);//播放标记
    }
}
