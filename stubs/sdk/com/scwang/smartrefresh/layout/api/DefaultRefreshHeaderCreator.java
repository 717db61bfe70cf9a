/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): small replacement
 * written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of every new SmartRefreshLayout that has none. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
