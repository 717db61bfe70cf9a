/*
 * Adds nothing to PullRefreshListView: each constructor passes its arguments straight to the
 * matching superclass constructor, so it behaves as that list under another class name.
 */
package com.base.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局中使用的另一名字的下拉刷新列表，行为同 {@link PullRefreshListView}。
 */
public class TowHeadRefreshListView extends PullRefreshListView {

	public TowHeadRefreshListView(Context context) {
		super(context);
	}

	public TowHeadRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TowHeadRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
