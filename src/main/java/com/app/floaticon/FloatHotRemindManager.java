/*
 * Shows a heat reminder overlay that slides in from the left and hides itself after a countdown.
 * addHotRemindView must run first on the activity: it wraps the window content in a FrameLayout
 * and adds the overlay, hidden. showHotRemind later finds the overlay by id, fills it from a
 * HotRemind, animates it in and starts a five-second timer. The timer lives in one static field
 * shared across calls and activities, so each new show cancels the previous countdown before
 * starting its own.
 */
package com.app.floaticon;

import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.R;
import com.app.model.HotRemind;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;

/**
 * 描述：热度悬浮提示项 管理类
 */

public class FloatHotRemindManager {

    private static HotRemindListener remindListener;

    private static CountDownTimer hideTimer; //消失提示图标倒计时器


    /**
     * 添加悬浮提示项
     */
    public static void addHotRemindView(BCBaseActivity activity) {
        View rootView;
        FrameLayout frameLayout = new FrameLayout(activity);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChildra = (ViewGroup) decor.getChildAt(0);

        decor.removeView(decorChildra);
        frameLayout.addView(decorChildra);

        rootView = frameLayout;
        decor.addView(rootView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.topMargin = AppUtils.dp(260);
        params.leftMargin = AppUtils.dp(5);
        params.rightMargin = AppUtils.dp(15);

        FloatHotRemindView floatHotRemindView = new FloatHotRemindView(activity);
        floatHotRemindView.setLayoutParams(params);
        frameLayout.addView(floatHotRemindView);

        floatHotRemindView.setId(R.id.hot_remind_View);

        floatHotRemindView.setVisibility(View.GONE);
    }

    /**
     * 显示悬浮提示，滑入后在倒计时结束前滑出并隐藏
     */
    public static void showHotRemind(BCBaseActivity activity, HotRemind canRemind) {
        // A null reminder, or an overlay that was never added, ends the call with nothing shown.
        if (canRemind == null) {
            return;
        }
        final FloatHotRemindView hotRemindView = (FloatHotRemindView) activity.findViewById(R.id.hot_remind_View);

        if (hotRemindView == null) {
            return;
        }
        hotRemindView.setVisibility(View.VISIBLE);

        hotRemindView.setHotRemindViewData(canRemind);

        hotRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindListener != null) {
                    remindListener.onRemindClick();
                }
            }
        });

        // The three keyframes are evenly spaced, so the view moves from 1000 px left of its place
        // to 0 during the first half of the animation, then holds at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hotRemindView, "translationX", -1000f, 0f, 0f);
        animator.setDuration(1500);
        animator.start();

        // Cancelling the old timer stops an earlier countdown from hiding the overlay partway
        // through this new display.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long remind) {
                // Whole seconds left, truncated: 4200 ms gives 4 and 850 ms gives 0, so the
                // slide-out starts only on a tick with less than a second to go.
                if (Integer.parseInt(String.valueOf(remind / 1000)) == 0) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(hotRemindView, "translationX", 0f, -1000f, -1000f);
                    animator.setDuration(1000);
                    animator.start();

                }
            }

            @Override
            public void onFinish() {
                // Hides the overlay when the countdown ends, whether or not the slide-out ran.
                hotRemindView.setVisibility(View.GONE);

                if (hideTimer != null) {
                    hideTimer.cancel();
                }
            }
        };

        hideTimer.start();

    }


    public interface HotRemindListener {
        void onRemindClick();
    }


}
