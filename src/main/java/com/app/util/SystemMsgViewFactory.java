/*
 * Builds a TextView row in code for a system line, using AbsListView layout params so it fits a
 * list view at full width.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/** Row for a local system line in a chat list: small grey centred text. */
public class SystemMsgViewFactory {

    private SystemMsgViewFactory() {
    }

    public static View create(Context context, String text) {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Paddings are given in dp and turned into pixels; at density 2 they come to 48 px at the
        // sides and 16 px above and below.
        int h = (int) (24 * density);
        int v = (int) (8 * density);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        view.setPadding(h, v, h, v);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#999999"));
        view.setText(text);
        return view;
    }
}
