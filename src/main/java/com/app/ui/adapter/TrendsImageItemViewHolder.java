/*
 * Holds the container, image, play icon and delete icon of trends_image_item_layout, looked up
 * once when the holder is built; TrendsImageItemAdapter and TrendsPublishImageItemAdapter share
 * it.
 */
package com.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.ui.adapter.viewholder.BaseViewHolder;

public class TrendsImageItemViewHolder extends BaseViewHolder {

    public RelativeLayout itemLayout;
	public ImageView imageView;
	public ImageView playImage;
	public ImageView deleteImage;
	
	public TrendsImageItemViewHolder(View v) {
		super(v);
		itemLayout = (RelativeLayout) v.findViewById(R.id.iv_online_play_image_item);
		imageView = (ImageView) v.findViewById(R.id.iv_online_play_image_item_view);
		playImage = (ImageView) v.findViewById(R.id.iv_online_play_image_item_play);
		deleteImage = (ImageView) v.findViewById(R.id.iv_delete);
	}

}
