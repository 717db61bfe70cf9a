package com.app.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view in or out of a LinearLayout by animating its bottom margin: a view hidden with a
 * negative margin (as initTopMenuHeight leaves it) slides down to 0; a shown one slides up and is
 * hidden at the end.
 */
public class SlideAnimation extends Animation {

    private final View view;
    private final LinearLayout.LayoutParams params;
    private final int marginStart;
    private final int marginEnd;
    private final boolean opening;

    public SlideAnimation(LinearLayout view) {
        this.view = view;
        this.params = view.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) view.getLayoutParams() : null;
        this.marginStart = params == null ? 0 : params.bottomMargin;
        this.opening = marginStart != 0;
        this.marginEnd = opening ? 0 : -view.getMeasuredHeight();
        view.setVisibility(View.VISIBLE);
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (params == null) {
            return;
        }
        if (interpolatedTime < 1f) {
            params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
            view.requestLayout();
        } else {
            params.bottomMargin = marginEnd;
            view.requestLayout();
            if (!opening) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
