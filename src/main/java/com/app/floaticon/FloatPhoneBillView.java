/*
 * Floating view that inflates float_phone_bill_view into itself and keeps a reference to that
 * layout's root LinearLayout; nothing else happens after construction.
 */
package com.app.floaticon;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * 描述：话费红包悬浮
 */

public class FloatPhoneBillView extends LinearLayout {

    private BCBaseActivity activity;

    private LinearLayout layout;

    public FloatPhoneBillView(BCBaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.float_phone_bill_view, this);
        layout = (LinearLayout) findViewById(R.id.ll_float_phone_bill_view);

    }
}
