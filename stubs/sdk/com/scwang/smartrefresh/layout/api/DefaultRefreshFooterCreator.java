/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): small replacement
 * written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of every new SmartRefreshLayout that has none. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
