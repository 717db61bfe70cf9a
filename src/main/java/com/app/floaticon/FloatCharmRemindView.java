/*
 * Charm reminder card inflated from float_charm_remind_view into this LinearLayout. Its head
 * image, content text and action button are looked up once in the constructor, and a looping scale
 * animation is started on the button.
 */
package com.app.floaticon;

import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * 描述：魅力值悬浮提示
 */

public class FloatCharmRemindView extends LinearLayout {

    private BCBaseActivity activity;

    private RelativeLayout layout;
    private ImageView headImage;
    private TextView contentText;
    private TextView actionButton;

    public FloatCharmRemindView(BCBaseActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search them.
        LayoutInflater.from(activity).inflate(R.layout.float_charm_remind_view, this);
        layout = (RelativeLayout) findViewById(R.id.rv_float_charm_remind_view);
        headImage = (ImageView) findViewById(R.id.iv_float_charm_remind_head);
        contentText = (TextView) findViewById(R.id.tv_float_charm_remind_content);
        actionButton = (TextView) findViewById(R.id.tv_float_charm_remind_btn);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.head_scale);
        // REVERSE only takes effect if the loaded animation repeats; its repeat count comes from
        // the head_scale resource.
        animation.setRepeatMode(Animation.REVERSE);
        actionButton.startAnimation(animation);

    }
}
