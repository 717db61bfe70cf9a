/*
 * A vertical picker that keeps a fractional scroll position in rows and draws the items around it.
 * Setting the items or a selection snaps the position to a whole row. A drag changes the position
 * directly, and on release it is rounded to the nearest row, stored as the selection and passed to
 * the listener. The listener is only called after a touch gesture, never from setItems or
 * setSeletion.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing five rows with the selected one in the middle between two lines.
 * Dragging scrolls it; on release it settles on the nearest row and reports it.
 */
public class WheelView extends View {

    public interface OnWheelSelectListener {
        /**
         * Called with the rounded index and its text once a drag ends, including when the gesture
         * is cancelled.
         */
        void onSelected(int selectedIndex, String item);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final List<String> items = new ArrayList<>();
    private OnWheelSelectListener listener;
    /**
     * Whole-row index, stored before any items exist and clamped to the list once items are set.
     */
    private int selection;
    /** Scroll position in rows; the middle row shows items[round(position)]. */
    private float position;
    /**
     * Y of the previous touch event, so each move adds only the distance since the last event.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Re-applies the kept selection so it is clamped to the new list, e.g. selection 7 with
        // three items becomes 2.
        setSeletion(selection);
    }

    /** Selects row index (kept for when the items arrive if they are not set yet). */
    public void setSeletion(int index) {
        // With no items only the lower bound applies, so a larger index is kept until setItems
        // clamps it.
        selection = Math.max(0, index);
        if (!items.isEmpty()) {
            selection = Math.min(selection, items.size() - 1);
        }
        position = selection;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // Every layout and scroll step uses this row height of 40 dp; a drag of one row height
        // moves the position by exactly 1.
        return 40 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is five rows (200 dp), but resolveSize lets an exact or smaller parent
        // limit win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        // Starts one row above the five visible rows and the loop covers eight indices, so partly
        // scrolled rows at both edges are drawn too; e.g. position 3.4 gives indices 0 to 7.
        int first = (int) Math.floor(position) - VISIBLE_ROWS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ROWS + 2; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            float offset = i - position;
            float y = centerY + offset * row;
            // Closeness falls from 1 in the middle to 0 three rows away; at offset 0.4 it is about
            // 0.87, giving about 17.5 dp text, while the middle row reaches 18 dp and outer rows
            // approach 14 dp.
            float closeness = Math.max(0f, 1f - Math.abs(offset) / (VISIBLE_ROWS / 2f + 0.5f));
            textPaint.setTextSize((14 + 4 * closeness) * density);
            textPaint.setColor(Math.abs(offset) < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting half of ascent plus descent centres the glyphs vertically on y rather
            // than placing the baseline there.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once this view has
                    // claimed the touch.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger down moves to earlier items; the result is clamped to the
                // first and last index so it never scrolls past the list.
                position -= (event.getY() - lastY) / rowHeight();
                position = Math.max(0f, Math.min(items.size() - 1, position));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the nearest row, e.g. 2.6 becomes 3, and re-draws at that whole row
                // before reporting it.
                setSeletion(Math.round(position));
                if (listener != null) {
                    listener.onSelected(selection, items.get(selection));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
