/*
 * Adds a floating red-wrap view to an activity, shows or hides it, and sends its clicks to one
 * static listener. attachRedWrapView must be called before showRedWrap or hideRedWrap. It wraps
 * the window's content in a new FrameLayout and overlays the hidden view with the id
 * R.id.red_wrap_View. The show and hide methods look up that id and do nothing when it is absent.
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

public class FloatRedWrapHelper {

    /**
     * Shared by every activity and read at click time.
     */
    private static RedWrapClickListener listener;

    public static void attachRedWrapView(BCBaseActivity mContext) {
        FrameLayout frameLayout = new FrameLayout(mContext);

        //原来的根布局
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView(); // 根布局
        // The decor view's first child must be a ViewGroup, or this cast throws.
        ViewGroup oldRootView = (ViewGroup) decorView.getChildAt(0);         // 老的根布局
        // Detached first because the FrameLayout cannot take a child that still has a parent.
        decorView.removeView(oldRootView);

        //将老的内容欧布局添加到自己新建的 根布局
        frameLayout.addView(oldRootView);

        //将 新建的 根布局 添加到 根布局
        decorView.addView(frameLayout);

        //新建视图
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom-right corner, 110 dp above the bottom and 16 dp from the right. This sits higher
        // than the phone-bill view's 70 dp.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = AppUtils.dpToPx(110f);
        layoutParams.rightMargin = AppUtils.dpToPx(16f);

        FloatRedWrapView floatRedWrapView = new FloatRedWrapView(mContext);
        floatRedWrapView.setLayoutParams(layoutParams);

        // Added after the old content, so it is drawn on top of it.
        frameLayout.addView(floatRedWrapView);
        floatRedWrapView.setId(R.id.red_wrap_View);
        // Hidden until showRedWrap runs.
        floatRedWrapView.setVisibility(View.GONE);
    }

    /**
     * 显示
     */
    public static void showRedWrap(final BCBaseActivity mContext) {
        FloatRedWrapView floatRedWrapView = (FloatRedWrapView) mContext.findViewById(R.id.red_wrap_View);
        if (floatRedWrapView != null) {
            floatRedWrapView.setVisibility(View.VISIBLE);
            // Each show installs the click handler again. With no listener set, clicks do nothing.
            floatRedWrapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickFloatRedWrap();
                    }
                }
            });

        }
    }


    public static void hideRedWrap(BCBaseActivity mContext){
        FloatRedWrapView floatRedWrapView = (FloatRedWrapView) mContext.findViewById(R.id.red_wrap_View);
        if (floatRedWrapView != null) {
            floatRedWrapView.setVisibility(View.GONE);
        }
    }




    public static void setClickListener(RedWrapClickListener listener) {
        // Replaces the previous listener. This affects every activity.
        FloatRedWrapHelper.listener = listener;
    }

    public interface RedWrapClickListener {
        void onClickFloatRedWrap();
    }
}
