/*
 * Builds its views in code: a header bar with a title and a close mark, then a content column that
 * setMenuData rebuilds. setMenuData fills the title with the unread count and adds one single-line
 * row for each non-null, unexpired menu. A tap on a row or on the close mark hands off to
 * DBHeadMenu.Tool.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.db.DBHeadMenu;

import java.util.List;

/**
 * Notice bar at the top of the screen: a title with the unread count and a close button, then
 * one row (in mbx_contnet) per head menu; a tap on a row acts on it (DBHeadMenu.Tool.click), the
 * close button hides the bar for a while (DBHeadMenu.Tool.close).
 */
public class HeadMenuView extends LinearLayout {

    private final TextView title;
    private final LinearLayout content;

    public HeadMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 10dp in pixels, used for all the padding; a density of 2 gives 20.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        // A width of 0 with weight 1 lets the title take all the width the close mark leaves.
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setPadding(pad, 0, 0, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHeadMenu.Tool.close();
                // Hides the whole view, not just the bar, and setMenuData does not make it visible
                // again.
                setVisibility(GONE);
            }
        });
        bar.addView(close);
        addView(bar);
        content = new LinearLayout(context);
        content.setId(R.id.mbx_contnet);
        content.setOrientation(VERTICAL);
        addView(content);
    }

    public void setMenuData(Integer unreadCount, List<DBHeadMenu> menus) {
        // A null count is shown as 0.
        title.setText(getContext().getString(R.string.applogicd_head_menu_unread, unreadCount == null ? 0 : unreadCount));
        // Old rows are removed first, so a null list leaves an empty content column.
        content.removeAllViews();
        if (menus == null) {
            return;
        }
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (final DBHeadMenu menu : menus) {
            // Null and expired menus get no row.
            if (menu == null || menu.isExpire()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setSingleLine(true);
            row.setText(menu.getText());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // menu is final, so each row's listener keeps its own menu.
                    DBHeadMenu.Tool.click(getContext(), menu);
                }
            });
            content.addView(row);
        }
    }
}
