/*
 * Holds the grid, empty-state view and adapter for the list of visitors to the user's space in
 * static fields shared by every instance.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.SeeMe;
import com.app.ui.adapter.MySpaceVistAdapter;
import com.app.widget.ReleaseThemeImageGridView;

import java.util.List;

/**
 * 我的空间 谁看过我
 * 
 */
public class MySpaceVistLayout extends LinearLayout {

    private static ReleaseThemeImageGridView gridView;
    private static TextView emptyView;
    private static MySpaceVistAdapter adapter;
    private static boolean enabled = true;


    /**
     * 谁看过我 适配器处理
     */
    private static void setVistAdapterData(List<SeeMe> seeMeList) {
        // A null or empty list shows the empty view and hides the grid without touching the
        // adapter, so its old entries stay; otherwise the adapter data is replaced, refreshed and
        // the grid shown.
        if (seeMeList == null || seeMeList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            adapter.clearData();
            adapter.setData(seeMeList);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(VISIBLE);
        }
    }

    protected MySpaceVistLayout(Context context) {
        super(context);
    }

}
