/*
 * Builds a horizontal row of text items in a rounded translucent dark bubble each time it is shown
 * and pops it up so its bottom edge sits at the given screen point, centred on it horizontally.
 * The listener may veto showing and hears which item was tapped, together with the anchor and the
 * context position the menu was opened for. Only the most recent window is kept, so dismiss closes
 * just that one.
 */
package com.app.util.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Dark bubble with a row of text items (e.g. copy / recall) shown above a pressed chat row, centred
 * on a screen point.
 */
public class ItemPopupMenu {

    public interface PopupListClickListener {
        /** Asked before showing; false keeps the menu closed. */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        /**
         * position is the index of the tapped item in the list passed to show.
         */
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Context context;
    private final float density;
    /**
     * Left and right padding of every item in px, 12 dp by default; top and bottom padding is
     * fixed at 8 dp.
     */
    private int itemPadding;
    private float textSizePx;
    private PopupWindow popupWindow;

    public ItemPopupMenu(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.itemPadding = (int) (12 * density);
        // Default 14 sp converted to px, so the size follows the user's font scale; setTextSize
        // replaces it with a raw px value.
        this.textSizePx = 14 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Horizontal padding of each item, in px. */
    public void setWidth(int padding) {
        this.itemPadding = padding;
    }

    /** Text size of the items, in px. */
    public void setTextSize(int px) {
        this.textSizePx = px;
    }

    public void show(View anchor, int contextPosition, int rawX, int rawY, List<String> items,
                     PopupListClickListener listener) {
        showPopupListWindow(anchor, contextPosition, rawX, rawY, items, listener);
    }

    public void showPopupListWindow(final View anchor, final int contextPosition, int rawX, int rawY,
                                    List<String> items, final PopupListClickListener listener) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The anchor is passed as both the adapter view and the context view.
        if (listener != null && !listener.showPopupList(anchor, anchor, contextPosition)) {
            return;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(6 * density);
        row.setBackground(bg);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            item.setGravity(Gravity.CENTER);
            int v = (int) (8 * density);
            item.setPadding(itemPadding, v, itemPadding, v);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu before reporting the tap, so the listener may open another
                    // one.
                    dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(anchor, contextPosition, position);
                    }
                }
            });
            row.addView(item);
        }
        // Measured unbounded so the natural size of the row is known before placing the window.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Focusable with a transparent background and outside touches enabled, so a tap outside
        // closes it.
        popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Centres over rawX and puts the bottom at rawY; e.g. rawX 500 and width 300 give x 350,
        // while rawY 100 and height 120 give -20, which is clamped to 0. Only the left and top
        // edges are clamped.
        int x = rawX - row.getMeasuredWidth() / 2;
        int y = rawY - row.getMeasuredHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
