/*
 * Drives swiping of the card stack through ItemTouchHelper. getSwipeDirs lets only the last
 * adapter item move, onChildDraw tilts that card and raises the cards beneath it, and onSwiped
 * removes the item from the shared list, refreshes the adapter and reports the direction. The
 * status field gates every swipe and can change at any time; any value other than 1 puts both the
 * needed distance and the needed speed out of reach.
 */
package com.app.mcxtzhang;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.app.mcxtzhang.layoutmanager.swipecard.CardPositionCallback;
import com.app.mcxtzhang.layoutmanager.swipecard.CardSlideListener;
import com.app.mcxtzhang.layoutmanager.swipecard.SwipeCardUtils;
import com.app.mcxtzhang.recycler.adapter.CardAdapter;

import java.util.List;

/**
 * Swiping of the top card of an OverLayCardLayoutManager stack. A swiped card leaves the list and
 * is reported left or right. While the status (setStatus) is not 1 a swipe cannot complete: the
 * card goes back and onCardSlide(status) is called.
 */
public class CardItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private static final int STATUS_ALLOWED = 1;

    private final CardAdapter adapter;
    /**
     * onSwiped removes items from this list and then refreshes the adapter, so it must be the same
     * list the adapter reads.
     */
    private final List datas;
    private int status = STATUS_ALLOWED;
    private CardSlideListener cardSlideListener;
    private CardPositionCallback cardPositionCallback;

    public CardItemTouchCallback(RecyclerView recyclerView, CardAdapter adapter, List datas) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
        this.datas = datas;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 0: cards leave only to the left or right; other values also allow up and down. */
    public void setSwipeMode(int mode) {
        int dirs = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        if (mode != 0) {
            dirs |= ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // This changes what super.getSwipeDirs returns; getSwipeDirs below still limits the result
        // to the top card.
        setDefaultSwipeDirs(dirs);
    }

    public void setCardSlideListener(CardSlideListener listener) {
        this.cardSlideListener = listener;
    }

    public void setCardPositionCallback(CardPositionCallback callback) {
        this.cardPositionCallback = callback;
    }

    @Override
    public int getSwipeDirs(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        // Only the top card (the last item) moves.
        if (viewHolder.getAdapterPosition() != adapter.getItemCount() - 1) {
            return 0;
        }
        return super.getSwipeDirs(rv, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // While swiping is blocked, this fires once each time a swipe starts and passes the
        // current status.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && status != STATUS_ALLOWED && cardSlideListener != null) {
            cardSlideListener.onCardSlide(status);
        }
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // No drag can cross a threshold of Float.MAX_VALUE, so a blocked card falls back on
        // release; getSwipeEscapeVelocity does the same for flings.
        return status == STATUS_ALLOWED ? super.getSwipeThreshold(viewHolder) : Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return status == STATUS_ALLOWED ? super.getSwipeEscapeVelocity(defaultValue) : Float.MAX_VALUE;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getLayoutPosition();
        // Skips stale positions such as -1, which would make remove throw.
        if (position < 0 || position >= datas.size()) {
            return;
        }
        Object item = datas.remove(position);
        adapter.notifyDataSetChanged();
        if (cardSlideListener != null) {
            // UP counts as left; RIGHT, and DOWN when setSwipeMode allows it, count as right.
            if (direction == ItemTouchHelper.LEFT || direction == ItemTouchHelper.UP) {
                cardSlideListener.onCardLeft(item, position);
            } else {
                cardSlideListener.onCardRight(item, position);
            }
        }
        // This is checked after removal, so swiping the second-to-last card fires the callback and
        // swiping the last card does not.
        if (datas.size() == 1 && cardPositionCallback != null) {
            cardPositionCallback.ceasePosition();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, rv, viewHolder, dX, dY, actionState, isCurrentlyActive);
        double maxDistance = rv.getWidth() * 0.5f;
        // Distance travelled over half the width, capped at 1: a width of 1000 with dX 250 and dY
        // 0 gives a fraction of 0.5.
        double fraction = Math.min(Math.sqrt(dX * dX + dY * dY) / maxDistance, 1);
        int childCount = rv.getChildCount();
        // Lower cards grow and rise towards the place of the card above as the top card leaves.
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            int level = childCount - i - 1;
            // With MAX_SHOW_COUNT 4, only levels 1 and 2 move. Level 3 already shares level 2's
            // pose and stays put, so it is revealed as level 2 rises.
            if (level > 0 && level < SwipeCardUtils.MAX_SHOW_COUNT - 1) {
                // At fraction 0.5, level 1 scales from 0.95 to 0.975; at fraction 1 it matches the
                // top card exactly.
                float scale = (float) (1 - SwipeCardUtils.SCALE_GAP * level + fraction * SwipeCardUtils.SCALE_GAP);
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationY((float) (SwipeCardUtils.TRANS_Y_GAP * level - fraction * SwipeCardUtils.TRANS_Y_GAP));
            }
        }
        // The tilt is 15 degrees when dX equals half the width; unlike fraction, it is not capped.
        viewHolder.itemView.setRotation((float) (dX / maxDistance * 15));
    }

    @Override
    public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        super.clearView(rv, viewHolder);
        // The rotation set in onChildDraw is cleared here so a recycled view is not left tilted.
        viewHolder.itemView.setRotation(0);
    }
}
