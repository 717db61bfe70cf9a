/*
 * Builds a horizontally scrolling row of text tabs, one per page title of the bound ViewPager's
 * adapter. setViewPager registers this view as the pager's page-change listener and rebuilds the
 * tabs. Taps and page selections both go through setCurrentItem, which moves the pager, marks the
 * matching tab as selected and scrolls to centre it. Scroll events and selections are also passed
 * on to the listener set through setOnPageChangeListener.
 */
package com.app.widget.indicator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

/**
 * A row of tabs, one per page title of a ViewPager's adapter. Tapping a tab selects its page;
 * page changes mark the tab as selected (coloured like the home tabs) and are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The only child of the scroll view. It holds one TextView per page, in page order, and the
     * tabs are looked up by child index.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The last index requested through setCurrentItem. It survives a rebuild and is clamped there
     * when the page count shrinks.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the visible width, so a few weighted tabs fill it
        // instead of bunching on the left.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager changes nothing. To pick up adapter changes, call
        // notifyDataSetChanged instead.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the old pager so its page changes no longer move these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The pager must be bound before notifyDataSetChanged, because that method reads the
        // pager's adapter.
        notifyDataSetChanged();
    }

    /** Binds the pager and shows the page at initialPosition. */
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Another name for setViewPager(view, item). It also binds the pager.
     */
    public void setCurrentItem(ViewPager view, int item) {
        setViewPager(view, item);
    }

    public void setCurrentItem(int item) {
        // Before a pager is bound, requests are ignored, and selectedIndex keeps its old value.
        if (viewPager == null) {
            return;
        }
        // This is stored even if item is outside the tab range. Then no tab is marked, and the
        // next rebuild clamps the value.
        selectedIndex = item;
        // When selection started in the pager, this asks for the page it already shows, and the
        // pager does not report that again, so the callbacks do not loop.
        viewPager.setCurrentItem(item);
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // Centres the tab. For example, a 1080-pixel-wide view and a 270-pixel tab at left
                // 540 scroll to 540 - (1080 - 270) / 2 = 135. Targets outside the scroll range are
                // clamped by the scroll view.
                smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the adapter's page titles. */
    public void notifyDataSetChanged() {
        // All tabs are rebuilt from scratch, so click handlers and indices always match the
        // adapter's current count.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.tab_text_color_selector));
            // A page without a title still gets a tab, just with empty text.
            tab.setText(title == null ? "" : title);
            // A final copy of the loop index, so each tab's click selects its own page.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection on an existing tab. For example, with 5 pages, index 4 and a new
        // count of 3, the index becomes 2. A count of 0 gives 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection within the pager, such as a swipe, moves the tab highlight before the outside
        // listener hears about it.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
