package com.app.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.model.ReplyCfg;
import com.base.BaseApplication;
import com.base.util.CommonUtil;

/**
 * Short toasts from any thread, a double-tap guard and a few small view helpers.
 */
public class ToastUtil {

    private static long lastClickTime;

    public static void showToast(final String text) {
        CommonUtil.showToast(text);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void showToastRes(int resId) {
        showToast(BaseApplication.getAppContext().getString(resId));
    }

    /**
     * True when the previous accepted tap was less than interval ms ago; an accepted tap
     * restarts the window.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(int interval) {
        return isFastClick(interval);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        return CommonUtil.randomInt(min, max);
    }

    public static void hideSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Rocks the view left and right around its centre, like a ringing phone.
     */
    public static ObjectAnimator getShakeAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
                0f, -15f, 15f, -15f, 15f, -10f, 10f, 0f);
        animator.setDuration(800);
        return animator;
    }

    /**
     * The config info of this version carries no reply settings, so there is none to give.
     */
    public static ReplyCfg getReplyCfg() {
        return null;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return dpToPx(BaseApplication.getAppContext(), dp);
    }
}
