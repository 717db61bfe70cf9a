/*
 * Passes every scroll offset change of a ScrollView on to a single registered listener, along with
 * the view itself, so that a caller can react to scrolling (for example, by moving other views)
 * without subclassing.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports its scroll position changes to a listener. */
public class ScrollViewExtend extends ScrollView {

    private OnScrollChangedListener listener;

    public ScrollViewExtend(Context context) {
        super(context);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The super call runs first so that the view's own scroll handling is done before the
        // listener hears of the change. With no listener set, nothing more happens.
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldX, int oldY);
    }
}
