/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): small replacement
 * written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header view of the refresh layout. */
public interface RefreshHeader {
    View getView();
}
