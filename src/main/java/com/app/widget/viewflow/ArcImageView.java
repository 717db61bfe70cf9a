/*
 * Clips a centre-cropped image so that its bottom edge curves downward, and loads the picture from
 * a url through the app's ImageLoader.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.util.ImageLoader;

/** Header image whose bottom edge is a downward arc; setImageUrl loads it from the network. */
public class ArcImageView extends ImageView {

    private final Path clip = new Path();

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(getContext(), this, url);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The sides stop arc above the bottom and the curve's control point sits arc below it, so
        // the middle of the curve reaches exactly the bottom edge. For h = 160: arc is 20, the
        // sides end at 140 and the middle touches 160.
        float arc = h / 8f;
        clip.reset();
        clip.moveTo(0, 0);
        clip.lineTo(w, 0);
        clip.lineTo(w, h - arc);
        clip.quadTo(w / 2f, h + arc, 0, h - arc);
        clip.close();
        // save and restore confine the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
