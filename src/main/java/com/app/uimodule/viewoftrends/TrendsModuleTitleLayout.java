/*
 * Builds a horizontal title bar in code: three page tabs, a flexible spacer, then filter and
 * publish entries, with every tap reported to one listener. The constructor only sets orientation
 * and gravity, so init must run before the bar shows anything. init removes any existing children
 * first, so calling it again rebuilds the bar. A tab tap restyles the tabs through setTitleState
 * before calling the listener, which may still be unset.
 */
package com.app.uimodule.viewoftrends;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * Title bar of the trends tab: the pages hot / real people / followed (the one shown is bold),
 * then "filter" and "publish".
 */
public class TrendsModuleTitleLayout extends LinearLayout {

    /**
     * Holds only the three page tabs. Filter and publish are not stored, so setTitleState never
     * restyles them.
     */
    private final TextView[] tabs = new TextView[3];
    /**
     * May be null; each click checks it before calling.
     */
    private OnTrendsModuleTitleClickListener listener;

    public TrendsModuleTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void init(BCBaseActivity activity) {
        removeAllViews();
        // The order of these names fixes the indices 0 hot, 1 real, 2 followed that the click
        // handler and setTitleState rely on.
        int[] names = {R.string.applogicd_trends_hot, R.string.applogicd_trends_real, R.string.applogicd_trends_follow};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = item(activity, names[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is restyled even when no listener is set.
                    setTitleState(index);
                    if (listener == null) return;
                    if (index == 0) listener.onHotClick();
                    else if (index == 1) listener.onRealClick();
                    else listener.onFollowClick();
                }
            });
        }
        View space = new View(activity);
        // Zero width with weight 1 takes all leftover width, which pushes filter and publish to
        // the far end.
        addView(space, new LayoutParams(0, 1, 1));
        item(activity, R.string.applogicd_trends_filter, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFilterClick();
            }
        });
        item(activity, R.string.applogicd_trends_send, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSendClick();
            }
        });
        // Starts with hot bold, without calling the listener.
        setTitleState(0);
    }

    private TextView item(Context context, int text, OnClickListener click) {
        TextView tv = new TextView(context);
        // 12 dp in pixels: at density 2 this is 24 px. The cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        tv.setOnClickListener(click);
        addView(tv);
        return tv;
    }

    /** Marks page position (0 hot, 1 real, 2 followed) as the one shown. */
    public void setTitleState(int position) {
        // A position outside 0 to 2 leaves every tab gray and regular. Tabs not yet built by init
        // are skipped.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                tabs[i].setTextColor(i == position ? Color.BLACK : Color.GRAY);
            }
        }
    }

    public void setOnTrendsModuleTitleClickListener(OnTrendsModuleTitleClickListener listener) {
        this.listener = listener;
    }

    public interface OnTrendsModuleTitleClickListener {
        void onHotClick();

        void onRealClick();

        void onFollowClick();

        void onSendClick();

        void onFilterClick();
    }
}
