/*
 * Clips the normal ImageView drawing to a heart outline that is rebuilt from the view's current
 * size on every draw.
 */
package com.app.uimodule.viewranking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Head photo of the intimacy ranking drawn inside a heart shape. */
public class HeartImageView extends ImageView {

    /**
     * Reused and reset on each draw, so no path is allocated per frame.
     */
    private final Path heart = new Path();

    public HeartImageView(Context context) {
        this(context, null);
    }

    public HeartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre-crop fills the whole view, so the heart has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        heart.reset();
        // Starts at the top notch (w/2, 0.3h). The four curves trace the left lobe, go down to the
        // tip at the bottom centre, then trace the right lobe and return.
        heart.moveTo(w / 2, h * 0.3f);
        heart.cubicTo(w * 0.5f, 0, 0, 0, 0, h * 0.3f);
        heart.cubicTo(0, h * 0.6f, w * 0.5f, h * 0.8f, w / 2, h);
        heart.cubicTo(w * 0.5f, h * 0.8f, w, h * 0.6f, w, h * 0.3f);
        heart.cubicTo(w, 0, w * 0.5f, 0, w / 2, h * 0.3f);
        heart.close();
        // Save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(heart);
        super.onDraw(canvas);
        canvas.restore();
    }
}
