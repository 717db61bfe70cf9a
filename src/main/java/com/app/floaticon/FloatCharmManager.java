/*
 * Inserts a hidden charm reminder overlay into an activity window by moving the window's existing
 * content into a new FrameLayout and layering the overlay above it. Call it once per activity,
 * because each call wraps the content in one more FrameLayout.
 */
package com.app.floaticon;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;

/**
 * 描述：魅力值悬浮提示项 管理类
 */

public class FloatCharmManager {

    /**
     * 添加魅力值悬浮提示项
     */
    public static void addCharmRemindView(BCBaseActivity activity) {
        View rootView;
        FrameLayout frameLayout = new FrameLayout(activity);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChildra = (ViewGroup) decor.getChildAt(0);

        // The content view has to leave the decor before it can join the FrameLayout, since a view
        // can have only one parent; the wrapper then takes its place in the decor.
        decor.removeView(decorChildra);
        frameLayout.addView(decorChildra);

        rootView = frameLayout;
        decor.addView(rootView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.topMargin = AppUtils.dp(120);
        params.leftMargin = AppUtils.dp(15);
        params.rightMargin = AppUtils.dp(15);

        FloatCharmRemindView floatCharmRemindView = new FloatCharmRemindView(activity);
        floatCharmRemindView.setLayoutParams(params);
        frameLayout.addView(floatCharmRemindView);

        // The id lets later code find the overlay through activity.findViewById.
        floatCharmRemindView.setId(R.id.charm_remind_View);

        floatCharmRemindView.setVisibility(View.GONE);
    }


}
