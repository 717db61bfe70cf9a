/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): small replacement
 * written from the app's calls.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** The Material spinner header; SmartRefreshLayout takes its colours for its spinner. */
public class MaterialHeader extends View implements RefreshHeader {
    private boolean showBezierWave;
    private int[] colors;

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        this.showBezierWave = show;
        return this;
    }

    public boolean isShowBezierWave() {
        return showBezierWave;
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        this.colors = colors;
        return this;
    }

    /** The spinner colours set by setColorSchemeColors, or null. */
    public int[] getColorSchemeColors() {
        return colors;
    }

    @Override
    public View getView() {
        return this;
    }
}
