/*
 * Floating view that inflates float_red_wrap_view into itself and keeps a reference to that
 * layout's root RelativeLayout; nothing else happens after construction.
 */
package com.app.floaticon;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * 描述：红包悬浮
 */

public class FloatRedWrapView extends LinearLayout {

    private BCBaseActivity activity;

    private RelativeLayout layout;

    public FloatRedWrapView(BCBaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.float_red_wrap_view, this);
        layout = (RelativeLayout) findViewById(R.id.rv_float_red_wrap_view);

    }
}
