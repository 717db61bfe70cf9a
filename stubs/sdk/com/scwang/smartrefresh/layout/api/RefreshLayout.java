/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): small replacement
 * written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The refresh layout as the app sees it; every setter returns the layout for chaining. */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Moves the header down by this many pixels. */
    RefreshLayout setHeaderInsetStart(float px);

    /** Height in pixels of the footer: the upward pull that starts loading more. */
    RefreshLayout setFooterHeight(float px);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    /** Shows the refresh state and calls the refresh listener; false if refreshing is not possible now. */
    boolean autoRefresh();
}
