/*
 * A LinearLayout subclass with no behaviour of its own; its three constructors forward their
 * arguments to LinearLayout.
 */
package com.app.uimodule.viewoftrends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 自己动态评论布局。
 */
public class TrendsCommentMySelfLayout extends LinearLayout {

	public TrendsCommentMySelfLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrendsCommentMySelfLayout(Context context) {
		super(context);
	}

	/**
	 * The NewApi lint warning is suppressed for this constructor, which also forwards a default
	 * style attribute.
	 */
	@SuppressLint("NewApi")
	public TrendsCommentMySelfLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	
}
