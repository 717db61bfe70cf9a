/*
 * Rebuilds the whole stack on every layout pass. All views are scrapped, then the last
 * MAX_SHOW_COUNT items are re-added in adapter order, so later items draw above earlier ones. Each
 * card is centred in the RecyclerView and given a scale and a downward offset from its level,
 * which is its distance from the last item.
 */
package com.app.mcxtzhang.layoutmanager.swipecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the last MAX_SHOW_COUNT items on top of each other, centred, the last item on top; each
 * lower card is a little smaller and lower.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount < 1) {
            return;
        }
        // With itemCount 10, positions 6 to 9 are laid out; with fewer than 4 items, layout starts
        // at 0.
        int first = Math.max(0, itemCount - SwipeCardUtils.MAX_SHOW_COUNT);
        for (int position = first; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));
            int level = itemCount - position - 1;
            // The level is capped at MAX_SHOW_COUNT - 2, so with 4 cards the levels 0 to 3 get
            // scales 1, 0.95, 0.9 and 0.9.
            float scale = 1 - SwipeCardUtils.SCALE_GAP * Math.min(level, SwipeCardUtils.MAX_SHOW_COUNT - 2);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(SwipeCardUtils.TRANS_Y_GAP * Math.min(level, SwipeCardUtils.MAX_SHOW_COUNT - 2));
            view.setRotation(0);
        }
    }
}
