/*
 * Stores only the OnSvipItemClickListener given to setOnSvipItemClickListener. It inflates no
 * content and has no binding method, so its children come from its XML or from the caller.
 */
package com.app.uimodule.viewofpay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BuySvipMealLayout extends LinearLayout{

	public OnSvipItemClickListener clickListener;
	public BuySvipMealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BuySvipMealLayout(Context context) {
		super(context);
	}
	
	public void setOnSvipItemClickListener(OnSvipItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnSvipItemClickListener {
		
	}
}
