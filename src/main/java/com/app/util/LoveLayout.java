/*
 * Plays a floating-heart effect: each startLove call adds one heart image at the bottom centre of
 * this layout, animates it upward, sideways and to transparent, and then removes it. The
 * constructor loads four heart drawables, two small and two big, each with its own interpolator
 * and layout parameters. startLove uses one random index for all three, so the arrays must stay in
 * the same order. onMeasure records the layout's size, which sets how far a heart rises and
 * drifts.
 */
package com.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.app.R;

public class LoveLayout extends RelativeLayout {
    private Context context;
    private Drawable[] loveDrawables = new Drawable[4];
    private Interpolator[] interpolators = new Interpolator[4];
    /**
     * Fallback sizes in pixels. They are used until onMeasure reports a non-zero size, and again
     * whenever it reports zero.
     */
    private int loveWidth = 120;
    private int loveHeight = 300;
    private LayoutParams smallLoveParams; // 小图标的布局参数
    private LayoutParams smallLoveParams2; // 小图标的布局参数
    private LayoutParams bigLoveParams; // 大图标的布局参数
    private LayoutParams bigLoveParams2; // 大图标的布局参数
    private Handler handler = new Handler();

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLoveParams();
    }

    private void initLoveParams() {
        loveDrawables[0] = getResources().getDrawable(R.drawable.icon_small_love);
        loveDrawables[1] = getResources().getDrawable(R.drawable.icon_small_love);
        loveDrawables[2] = getResources().getDrawable(R.drawable.icon_big_love);
        loveDrawables[3] = getResources().getDrawable(R.drawable.icon_big_love);
        interpolators[0] = new AccelerateDecelerateInterpolator();
        interpolators[1] = new AccelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new LinearInterpolator();

        // 初始化小图标的布局参数
        int width = loveDrawables[0].getIntrinsicWidth();
        int height = loveDrawables[0].getIntrinsicWidth();
        Log.i("小心", "宽度" + width);
        smallLoveParams = new LayoutParams(width, height);
        // -1 is RelativeLayout.TRUE, so these verb rules are switched on and each heart starts on
        // the bottom edge, centred horizontally.
        smallLoveParams.addRule(ALIGN_PARENT_BOTTOM, -1); // 设置RelativeLayout居于父布局的底部
        smallLoveParams.addRule(CENTER_HORIZONTAL, -1); // 设置RelativeLayout居于父布局的水平中心位置

        // 初始化小图标的布局参数
        int width2 = loveDrawables[1].getIntrinsicWidth();
        int height2 = loveDrawables[1].getIntrinsicWidth();
        smallLoveParams2 = new LayoutParams(width2, height2);
        smallLoveParams2.addRule(ALIGN_PARENT_BOTTOM, -1); // 设置RelativeLayout居于父布局的底部
        smallLoveParams2.addRule(CENTER_HORIZONTAL, -1); // 设置RelativeLayout居于父布局的水平中心位置

        // 初始化大图标的布局参数
        int bigWidth = loveDrawables[2].getIntrinsicWidth();
        int bigHeight = loveDrawables[2].getIntrinsicWidth();
        bigLoveParams = new LayoutParams(bigWidth, bigHeight);
        bigLoveParams.addRule(ALIGN_PARENT_BOTTOM, -1); // 设置RelativeLayout居于父布局的底部
        bigLoveParams.addRule(CENTER_HORIZONTAL, -1); // 设置RelativeLayout居于父布局的水平中心位置

        // 初始化大图标的布局参数
        int bigWidth2 = loveDrawables[3].getIntrinsicWidth();
        int bigHeight2 = loveDrawables[3].getIntrinsicWidth();
        Log.i("大心", "宽度" + bigWidth2);
        bigLoveParams2 = new LayoutParams(bigWidth2, bigHeight2);
        bigLoveParams2.addRule(ALIGN_PARENT_BOTTOM, -1); // 设置RelativeLayout居于父布局的底部
        bigLoveParams2.addRule(CENTER_HORIZONTAL, -1); // 设置RelativeLayout居于父布局的水平中心位置
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so that getMeasuredWidth and getMeasuredHeight hold this pass's
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽度
        int width = getMeasuredWidth();
        if (width != 0) {
            loveWidth = width;
        } else {
            loveWidth = 120;
        }
        // 获取高度
        int height = getMeasuredHeight();
        if (height != 0) {
            this.loveHeight = height;
        } else {
            this.loveHeight = 300;
        }
        Log.i("计算", loveHeight + "啦啦啦" + loveWidth);
    }

    /**
     * Adds one heart at the bottom centre; it floats to the top along a random sideways drift,
     * fades out and is removed.
     */
    public void startLove() {
        // Math.random() is in [0, 1), so the index is 0 to 3. For example, 0.6 gives 2.4, cast to
        // 2: a big heart with the decelerating interpolator.
        int index = (int) (Math.random() * loveDrawables.length);
        // Built in the same order as loveDrawables, so params[index] gives the size of the heart
        // just picked.
        LayoutParams[] params = {smallLoveParams, smallLoveParams2, bigLoveParams, bigLoveParams2};
        final android.widget.ImageView love = new android.widget.ImageView(context);
        love.setImageDrawable(loveDrawables[index]);
        addView(love, params[index]);
        // The heart rises by the full layout height and drifts between -loveWidth/2 and
        // +loveWidth/2. With a width of 1080 and a random value of 0.25, the shift is (0.25 - 0.5)
        // * 1080 = -270 px, to the left.
        love.animate()
                .translationY(-loveHeight)
                .translationX((float) ((Math.random() - 0.5) * loveWidth))
                .alpha(0f)
                .setDuration(2000)
                .setInterpolator(interpolators[index])
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing each finished heart stops repeated calls from piling up
                        // invisible children.
                        removeView(love);
                    }
                });
    }

}
