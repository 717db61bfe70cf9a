/*
 * ImageView that drops its drawable when detached from the window so it stops holding the bitmap;
 * a reattached view shows nothing until an image is set again.
 */
package com.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表中使用的 ImageView：离开窗口时释放图片引用，以便位图尽早回收。
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 已从窗口移除，清掉 drawable，不再持有位图
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
}
