package com.app.ui.adapter.viewholder.listener;

import android.view.View;

/** Click on the item at a position of a list or grid adapter. */
public interface ItemListener {
    void onItemClick(View v, int position);
}
