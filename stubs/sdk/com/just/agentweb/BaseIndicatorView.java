/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement with the names the
 * app uses; the page is shown by an android.webkit.WebView.
 */
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The loading indicator shown over the top of the page; subclasses draw the progress. */
public class BaseIndicatorView extends FrameLayout {
    private int progress;

    public BaseIndicatorView(Context context) {
        super(context);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void reset() {
        progress = 0;
    }

    /** The page's load progress, 0 to 100. */
    public void setProgress(int newProgress) {
        progress = newProgress;
    }

    public int getProgress() {
        return progress;
    }

    /** Where the indicator goes in the page's frame: across the top, 3 dp high by default. */
    public LayoutParams offerLayoutParams() {
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
