/*
 * Manages a floating prompt pinned to the bottom-right of an activity window. addFreePwdView wraps
 * the window content in a FrameLayout and adds the prompt there, hidden. showFreePwdView and
 * hideFreePwdView then find it by id and switch its visibility, and do nothing if it was never
 * added to that activity. Clicks go to one listener kept in a static field shared by all
 * activities, so a later setFreePwdListener replaces an earlier one.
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
 * 描述：免费密码项 管理类
 */

public class FloatFreePwdManager {

    /**
     * Read when a click happens rather than when the handler is attached, so a listener set after
     * showFreePwdView still receives clicks; while it is null, clicks do nothing.
     */
    private static FreePwdListener freePwdListener;

    /**
     * 添加悬浮提示项
     */
    public static void addFreePwdView(BCBaseActivity activity) {
        View rootView;
        FrameLayout frameLayout = new FrameLayout(activity);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChildra = (ViewGroup) decor.getChildAt(0);

        decor.removeView(decorChildra);
        frameLayout.addView(decorChildra);

        rootView = frameLayout;
        decor.addView(rootView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-right anchoring means bottomMargin and rightMargin measure the offset from those
        // two edges.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = AppUtils.dp(190);
        params.rightMargin = AppUtils.dp(5);

        FloatFreePwdView floatFreePwdView = new FloatFreePwdView(activity);
        floatFreePwdView.setLayoutParams(params);
        frameLayout.addView(floatFreePwdView);

        floatFreePwdView.setId(R.id.free_pwd_View);

        floatFreePwdView.setVisibility(View.GONE);

    }

    /**
     * 显示悬浮提示
     */
    public static void showFreePwdView(BCBaseActivity activity) {
        FloatFreePwdView freePwdView = (FloatFreePwdView) activity.findViewById(R.id.free_pwd_View);
        if (freePwdView != null) {
            freePwdView.setVisibility(View.VISIBLE);

            // Each show installs a fresh click handler, which replaces the previous one on the
            // same view.
            freePwdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (freePwdListener != null) {
                        freePwdListener.onClickFloatFreePwd();
                    }
                }
            });

        }
    }

    /**
     * 隐藏悬浮提示
     */
    public static void hideFreePwdView(BCBaseActivity activity) {
        FloatFreePwdView freePwdView = (FloatFreePwdView) activity.findViewById(R.id.free_pwd_View);
        if (freePwdView != null) {
            freePwdView.setVisibility(View.GONE);
        }
    }

    public static void setFreePwdListener(FreePwdListener freePwdListener) {
        FloatFreePwdManager.freePwdListener = freePwdListener;
    }

    /**
     * 悬浮按钮点击
     */
    public interface FreePwdListener {
        void onClickFloatFreePwd();
    }


}
