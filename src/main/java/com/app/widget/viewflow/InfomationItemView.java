/*
 * A horizontal row with key text on the left and value text that fills the rest of the row,
 * aligned to its right end; setInfo replaces both texts.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of the profile form: the field's name on the left and its current value on the right. */
public class InfomationItemView extends LinearLayout {

    private TextView keyView;
    private TextView valueView;

    public InfomationItemView(Context context) {
        this(context, null);
    }

    public InfomationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 14dp of padding turned into pixels, e.g. 42 px at density 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        keyView = new TextView(context);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(keyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the value take all the width the key leaves, so its END
        // gravity puts the text against the right padding.
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setInfo(String key, String value) {
        keyView.setText(key);
        valueView.setText(value);
    }
}
