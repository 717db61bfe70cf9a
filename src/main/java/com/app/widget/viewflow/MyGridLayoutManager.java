package com.app.widget.viewflow;

import android.support.v7.widget.GridLayoutManager;

/**
 * @类描述：自定义的GridLayoutManager，按开关限制纵向滚动
 */
public class MyGridLayoutManager extends GridLayoutManager {
    protected MyGridLayoutManager() {
        super(null, 1);
    }

    /**
     * Defaults to false; setScrollEnabled turns it on so canScrollVertically may return true.
     */
    private boolean scrollEnabled;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
