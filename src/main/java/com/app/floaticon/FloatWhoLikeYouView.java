/*
 * Floating card view that inflates float_who_like_you_view into itself and caches its child views.
 * It offers two setters: one shows HTML-formatted text, and the other loads a picture into
 * loveYouImage.
 */
package com.app.floaticon;

import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.LogUtil;

/**
 * 描述：谁暗恋你悬浮
 */

public class FloatWhoLikeYouView extends LinearLayout {

    private BCBaseActivity activity;

    private RelativeLayout layout;
    private TextView contentText;
    private final ImageView pairLoveImage;
    private ImageView loveYouImage;
    private LinearLayout loveNumLayout;


    public FloatWhoLikeYouView(BCBaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.float_who_like_you_view, this);
        layout = (RelativeLayout) findViewById(R.id.rv_float_charm_remind_view);
        contentText = (TextView) findViewById(R.id.tv_float_who_like_content);
        pairLoveImage = (ImageView) findViewById(R.id.img_pair_love);
        loveYouImage = (ImageView) findViewById(R.id.img_love_you);
        loveNumLayout = (LinearLayout) findViewById(R.id.lin_love_num);



    }

    /**
     * 设置暗恋内容
     */
    public void setWhoLikeYouViewData(String who) {
        // Html.fromHtml parses the string, so any tags in it become styling rather than literal
        // text.
        contentText.setText(Html.fromHtml(who));
    }

    /**
     * 设置悬浮图标，优先使用缩略图
     */
    public void setWhoLikeYouViewImg(Image image) {
        // A null image changes nothing, so the picture already shown stays.
        if(image != null) {
            String imgUrl;
            // A non-null thumbnail URL is used even if it is empty; only a null thumbnail falls
            // back to the full image URL, which may itself be null.
            if (image.getThumbnailUrl() != null) {
                imgUrl = image.getThumbnailUrl();
            } else {
                imgUrl = image.getImageUrl();
            }
            LogUtil.debug("Test", "thumbnailUrl:" + imgUrl);
            ImageLoader.getInstance().display(activity, loveYouImage, imgUrl);
        }
    }

}
