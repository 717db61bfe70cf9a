/*
 * Turns raw touches on a RecyclerView into item-level single-tap and long-press callbacks. The
 * constructor builds a gesture detector on the list's context. Touch events the RecyclerView
 * offers are fed to that detector. The inner gesture listener maps each gesture's coordinates to
 * the child under it, then to that child's ViewHolder, and passes it to the onItemClick or
 * onItemLongClick a subclass supplies.
 */
package com.app.ui.adapter.viewholder.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerItem的触摸监听 单击和长按
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private GestureDetectorCompat mGestureDetector;
	private RecyclerView recyclerView;

	public OnRecyclerItemClickListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		mGestureDetector.onTouchEvent(e);
		// Returning false never claims the gesture, so scrolling and child clicks keep working
		// while the detector still sees each event offered here.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	/** 点击事件 */
	public abstract void onItemClick(RecyclerView.ViewHolder vh);

	/** 长按事件 */
	public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

	private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
			// A tap on empty space, where no child lies under the point, is dropped without a
			// callback.
			if (child != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
				onItemClick(vh);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (child != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
				onItemLongClick(vh);
			}
		}
	}

}
