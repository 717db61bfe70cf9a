/*
 * Shows an integer range as three stacked text rows (previous, current and next entry) and moves
 * the selection one step at a time, wrapping at the ends. Taps on the outer rows and vertical
 * swipes both end in changeValueByOne. That method updates value, redraws through show and
 * notifies the listener. setValue and the range setters only clamp and redraw. The range setters
 * keep minValue no greater than maxValue, which wrap and the neighbour labels rely on.
 */
package com.app.widget.pickerView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wheel-like picker of an index between min and max, shown with its displayed value and the two
 * neighbours. step/changeValueByOne, a tap on a neighbour or a swipe move it by one (wrapping at
 * the ends) and tell the listener; setValue selects without telling it (as NumberPicker).
 */
public class PickerView extends LinearLayout {

    private final TextView prevView;
    private final TextView currentView;
    private final TextView nextView;
    /**
     * Distance in pixels a finger must travel before the gesture counts as a swipe rather than a
     * tap.
     */
    private final int touchSlop;
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private OnValueChangedListener listener;
    /**
     * Y of the latest ACTION_DOWN, written by whichever of onInterceptTouchEvent or onTouchEvent
     * saw it, and read on ACTION_MOVE and ACTION_UP.
     */
    private float downY;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // row adds each TextView to this layout as it builds it, so the order of these calls is
        // the top-to-bottom order on screen.
        prevView = row(context, Color.GRAY, 14);
        currentView = row(context, Color.BLACK, 18);
        nextView = row(context, Color.GRAY, 14);
        // Tapping the upper neighbour steps back and tapping the lower one steps forward; both
        // notify the listener.
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(false);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(true);
            }
        });
    }

    private TextView row(Context context, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // 8dp turned into pixels, e.g. 24 px at density 3.0.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising maxValue keeps minValue <= maxValue; setValue then clamps the current value into
        // the new range.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(value);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        show();
    }

    /** There is no free text entry; the flag says whether the shown value may take the focus. */
    public void setEditTextInput(boolean editable) {
        currentView.setFocusableInTouchMode(editable);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        // Clamps rather than wraps: with range 0..10, setValue(15) selects 10, and the listener is
        // not called.
        value = Math.max(minValue, Math.min(maxValue, newValue));
        show();
    }

    /** Moves to the next value (increment) or the previous one, wrapping around. */
    public void step(boolean increment) {
        changeValueByOne(increment);
    }

    public void changeValueByOne(boolean increment) {
        int old = value;
        // With range 0..2, stepping up from 2 gives 3, which wraps to 0. When min equals max the
        // value stays put, so old == value and no callback fires.
        value = wrap(value + (increment ? 1 : -1));
        show();
        if (listener != null && old != value) {
            listener.onValueChanged(this, old, value);
        }
    }

    /**
     * A value past either end maps to the opposite end; the callers here pass the current value
     * plus or minus one.
     */
    private int wrap(int v) {
        if (v > maxValue) {
            return minValue;
        }
        if (v < minValue) {
            return maxValue;
        }
        return v;
    }

    private String label(int v) {
        if (displayedValues == null) {
            return String.valueOf(v);
        }
        // Displayed values are indexed from minValue: with min 1 and {"a","b"}, value 2 shows "b",
        // and a value with no entry shows an empty row.
        int index = v - minValue;
        return index >= 0 && index < displayedValues.length ? displayedValues[index] : "";
    }

    private void show() {
        // In a single-value range both neighbours would repeat the current label, so they are left
        // blank instead.
        boolean several = maxValue > minValue;
        prevView.setText(several ? label(wrap(value - 1)) : "");
        currentView.setText(label(value));
        nextView.setText(several ? label(wrap(value + 1)) : "");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded for every gesture, because the rows with click listeners
        // would otherwise consume it. Once the finger moves vertically past touchSlop, returning
        // true takes the gesture from them, so a drag is not also taken as a tap, and the rest of
        // the gesture goes to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true for every action keeps the rest of the gesture coming to this view.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A finger moved up (negative dy) advances to the next value and one moved down
                // goes back; movement within touchSlop does nothing. downY may come from
                // onInterceptTouchEvent, because an intercepted gesture's down never reaches this
                // method.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    step(dy < 0);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged(PickerView picker, int oldVal, int newVal);
    }
}
