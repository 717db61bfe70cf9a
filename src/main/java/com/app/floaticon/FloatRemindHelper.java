/*
 * Overlays a hidden reminder view on an activity by moving the window's content into a new
 * FrameLayout and adding the view above it with the id R.id.remind_View. This helper has no show
 * or hide methods, so callers make the view visible through that id. Calling attach twice nests
 * the content again and adds a second view with the same id.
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

public class FloatRemindHelper {

    /**
     * 新建一个根布局，添加提醒 view
     */
    public static void attachRemindView(final BCBaseActivity mContext) {


        FrameLayout frameLayout = new FrameLayout(mContext);

        //原来的根布局
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView(); // 根布局
        // The decor view's first child must be a ViewGroup, or this cast throws.
        ViewGroup oldRootView = (ViewGroup) decorView.getChildAt(0);         // 老的根布局
        // Must be detached before it is re-added, since a view can have only one parent.
        decorView.removeView(oldRootView);

        //将老的内容欧布局添加到自己新建的 根布局
        frameLayout.addView(oldRootView);

        //将 新建的 根布局 添加到 根布局
        decorView.addView(frameLayout);

        //新建视图
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top-left corner, 120 dp down, with 15 dp margins on the left and right.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = AppUtils.dpToPx(120f);
        layoutParams.leftMargin = AppUtils.dpToPx(15f);
        layoutParams.rightMargin = AppUtils.dpToPx(15f);

        FloatRemindView floatRemindView = new FloatRemindView(mContext);
        floatRemindView.setLayoutParams(layoutParams);

        frameLayout.addView(floatRemindView);
        floatRemindView.setId(R.id.remind_View);
        // Starts hidden; some other code must make it visible.
        floatRemindView.setVisibility(View.GONE);



    }


}
