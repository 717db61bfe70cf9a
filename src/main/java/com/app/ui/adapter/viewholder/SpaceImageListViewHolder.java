package com.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.app.R;

/** Holder of one photo of the own space's photo strip (layout space_image_item). */
public class SpaceImageListViewHolder extends BaseViewHolder {

    public ImageView imageView;

    public SpaceImageListViewHolder(View v) {
        super(v);
        imageView = (ImageView) v.findViewById(R.id.iv_space_photo_item);
    }
}
