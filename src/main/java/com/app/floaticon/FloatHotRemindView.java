/*
 * Heat reminder card with a head image, HTML-formatted text and a gift image, inflated from
 * float_hot_remind_view into this LinearLayout. setHotRemindViewData fills all three from a
 * HotRemind and leaves the view unchanged when given null.
 */
package com.app.floaticon;

import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.HotRemind;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;

/**
 * 描述：热度悬浮提示
 */

public class FloatHotRemindView extends LinearLayout {

    private BCBaseActivity activity;

    private ImageView headImage;
    private TextView contentText;
    private ImageView giftImage;

    public FloatHotRemindView(BCBaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.float_hot_remind_view, this);
        headImage = (ImageView) findViewById(R.id.iv_float_hot_remind_head);
        contentText = (TextView) findViewById(R.id.tv_float_hot_remind_content);
        giftImage = (ImageView) findViewById(R.id.iv_float_hot_remind_gift);
    }

    /**
     * 设置热度提示消息
     */
    public void setHotRemindViewData(HotRemind hotRemind) {
        if (hotRemind != null) {
            // Html.fromHtml turns tags in the text into styled spans instead of showing them as
            // literal characters.
            contentText.setText(Html.fromHtml(hotRemind.getText()));
            // The head image and the gift image are loaded through two different ImageLoader
            // methods, display and loadImage.
            ImageLoader.getInstance().display(activity, headImage, hotRemind.getImageUrl());
            ImageLoader.getInstance().loadImage(activity,  giftImage, hotRemind.getGiftUrl());

        }

    }


}
