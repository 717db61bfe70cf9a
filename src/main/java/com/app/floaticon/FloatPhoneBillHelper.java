/*
 * Adds a floating phone-bill view to an activity, shows or hides it, and forwards its clicks to
 * one static listener. attachPhoneBillView must run first: it moves the window's content into a
 * new FrameLayout and places the hidden view on top at the bottom-right with the id
 * R.id.phone_bill_View. showPhoneBill and hidePhoneBill find the view by that id, and they do
 * nothing if attach has not run for that activity. The listener is static, so every activity using
 * this helper shares it.
 */
package com.app.floaticon;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;

/**
 * 浮动电话费图title
 */
public class FloatPhoneBillHelper {
    /**
     * Read only when the view is clicked, so a listener set after showPhoneBill still takes
     * effect.
     */
    private static PhoneBillClickListener listener;

    /**
     * 在Activity的根布局上加一个 FrameLayout ，然后加上 phoneBillView.
     */
    public static void attachPhoneBillView(BCBaseActivity mContext) {

        /**
         * 将原来的根布局解出来，加到我们新建的 FrameLayout里面，然后再把新建的 FrameLayout设置成根布局
         */
        FrameLayout frameLayout = new FrameLayout(mContext);

        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView(); // 根布局

        // The decor view's first child must be a ViewGroup, or this cast throws.
        ViewGroup oldRootView = (ViewGroup) decorView.getChildAt(0);         // 老的根布局

        // The old root is detached first because a view can have only one parent; adding it to the
        // FrameLayout while it is still attached would throw.
        decorView.removeView(oldRootView);

        frameLayout.addView(oldRootView);

        // The new FrameLayout takes the old root's place. Each further call wraps the content
        // again and adds another view with the same id.
        decorView.addView(frameLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchors the view to the bottom-right corner, lifted 70 dp from the bottom and 8 dp in
        // from the right edge.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        layoutParams.bottomMargin = AppUtils.dpToPx(70f);
        layoutParams.rightMargin = AppUtils.dpToPx(8f);

        FloatPhoneBillView phoneBillView = new FloatPhoneBillView(mContext);
        phoneBillView.setLayoutParams(layoutParams);

        // Added after the old root, so it draws above the activity's content.
        frameLayout.addView(phoneBillView);
        phoneBillView.setId(R.id.phone_bill_View);
        // Starts hidden until showPhoneBill is called.
        phoneBillView.setVisibility(View.GONE);

    }

    public static void showPhoneBill(final BCBaseActivity mContext) {
        FloatPhoneBillView phoneBillView = (FloatPhoneBillView) mContext.findViewById(R.id.phone_bill_View);
        if (phoneBillView != null) {
            phoneBillView.setVisibility(View.VISIBLE);
            // The click listener is installed again on each show. It checks the static listener
            // for null, so a click with no listener set is ignored.
            phoneBillView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != listener) {
                        listener.onClickFloatPhoneBill();
                    }

                }
            });
        }

    }

    public static void hidePhoneBill(final BCBaseActivity mContext) {
        FloatPhoneBillView phoneBillView = (FloatPhoneBillView) mContext.findViewById(R.id.phone_bill_View);
        if (phoneBillView != null) {
            phoneBillView.setVisibility(View.GONE);
        }
    }


    /**
     * 浮动电话费 点击
     */

    public static void setClickListener(PhoneBillClickListener listener) {
        // Replaces any earlier listener for all activities. Passing null turns clicks into no-ops.
        FloatPhoneBillHelper.listener = listener;

    }

    public interface PhoneBillClickListener {
        void onClickFloatPhoneBill();
    }

}
