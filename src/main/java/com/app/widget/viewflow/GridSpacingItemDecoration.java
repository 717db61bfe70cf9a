/*
 * Gives grid cells equal gaps. Each column takes its share of one spacing on its left and right
 * sides, and every row after the first gets spacing above it.
 */
package com.app.widget.viewflow;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Equal gaps of spacing pixels between the cells of a grid with spanCount columns. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With 3 columns and spacing 30: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each gap between cells is then 30 and the outer edges
        // get none.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
