/*
 * Free-password prompt view that inflates float_free_pwd_view into itself and keeps a reference to
 * the layout's root container; it does nothing else after construction.
 */
package com.app.floaticon;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * 描述：免密悬浮提示
 */

public class FloatFreePwdView extends LinearLayout {

    private BCBaseActivity activity;

    private LinearLayout layout;

    public FloatFreePwdView(BCBaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.float_free_pwd_view, this);
        layout = (LinearLayout) findViewById(R.id.ll_float_free_pwd_view);

    }
}
