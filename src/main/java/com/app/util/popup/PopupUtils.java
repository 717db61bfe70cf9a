/*
 * Builds a PopupWindow from a layout resource, with its settings collected by the nested Builder.
 * build inflates the layout, applies size, a transparent background and the outside-touch setting,
 * then hands the inflated view to the callback so the caller can fill it in before showing. The
 * caller still has to show the returned popup itself.
 */
package com.app.util.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A PopupWindow built from a layout: new Builder(ctx).setLayout(..).setSize(..).setChildViewCallback(..).build(). */
public class PopupUtils extends PopupWindow {

    /** Lets the caller fill in and wire up the inflated layout. */
    public interface ChildViewCallback {
        /**
         * Receives the inflated root and the layout id it came from, before the popup is returned.
         */
        void getChildView(View view, int layoutResId);
    }

    private PopupUtils(View content, int width, int height) {
        // Created focusable; build then sets focusability to match the outside-touch flag.
        super(content, width, height, true);
    }

    public static class Builder {
        private final Context context;
        /**
         * Starts at 0, which is not a layout, so setLayout has to be called before build.
         */
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private ChildViewCallback callback;
        private boolean outsideTouchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /** Size in px, or a ViewGroup.LayoutParams constant. */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setChildViewCallback(ChildViewCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Whether a touch outside closes the popup. */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupUtils build() {
            // Inflated without a parent, so the size given to the builder, not the root's layout
            // attributes, decides the popup size.
            View content = LayoutInflater.from(context).inflate(layoutResId, null);
            PopupUtils popup = new PopupUtils(content, width, height);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Both flags follow one setting, so setOutsideTouchable(false) also makes the popup
            // non-focusable.
            popup.setOutsideTouchable(outsideTouchable);
            popup.setFocusable(outsideTouchable);
            if (callback != null) {
                callback.getChildView(content, layoutResId);
            }
            return popup;
        }
    }
}
