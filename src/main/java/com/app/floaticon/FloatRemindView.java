/*
 * Floating reminder view that inflates float_remind_view into itself and looks up its container,
 * head image, content text and ripple background once in the constructor. Each lookup runs after
 * inflation, so the fields are ready when the constructor returns. The casts assume the layout
 * declares those ids with matching view types.
 */
package com.app.floaticon;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.widget.RippleBackground;

/**
 * 描述：悬浮提醒
 */

public class FloatRemindView extends LinearLayout {

    private BCBaseActivity activity;

    private LinearLayout layout;
    private ImageView headImage;
    private TextView contentText;

    private RippleBackground rippleBackground;

    public FloatRemindView(BCBaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.float_remind_view, this);
        layout = (LinearLayout) findViewById(R.id.ll_float_remind_view);
        headImage = (ImageView) findViewById(R.id.iv_float_remind_head);
        contentText = (TextView) findViewById(R.id.tv_float_remind_content);
        rippleBackground = (RippleBackground) findViewById(R.id.rb_float_remind_ripplr);

    }
}
