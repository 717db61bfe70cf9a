/*
 * Overlays a hidden who-likes-you view near the top-left of an activity, wrapping the window's
 * content in a new FrameLayout. The view gets the id R.id.who_like_you_view so other code can find
 * it and show it. Call attach once per activity, because each call nests the content again.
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

public class FloatWhoLikeYouHelper {

    /**
     * “谁喜欢我”
     */
    public static void attachWhoLikeYouView(final BCBaseActivity mContext) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        //原来的根布局
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView(); // 根布局
        // The decor view's first child must be a ViewGroup, or this cast throws.
        ViewGroup oldRootView = (ViewGroup) decorView.getChildAt(0);         // 老的根布局
        // Detached before being added to the new FrameLayout, because a view cannot have two
        // parents.
        decorView.removeView(oldRootView);

        //将老的内容欧布局添加到自己新建的 根布局
        frameLayout.addView(oldRootView);
        //将 新建的 根布局 添加到 根布局
        decorView.addView(frameLayout);
        //新建视图
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top-left corner, 22 dp from the top, with no side margin.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = AppUtils.dpToPx(22f);

        FloatWhoLikeYouView floatRedWrapView = new FloatWhoLikeYouView(mContext);
        floatRedWrapView.setLayoutParams(layoutParams);

        frameLayout.addView(floatRedWrapView);
        floatRedWrapView.setId(R.id.who_like_you_view);
        // Hidden until other code makes it visible through its id.
        floatRedWrapView.setVisibility(View.GONE);
    }

}
