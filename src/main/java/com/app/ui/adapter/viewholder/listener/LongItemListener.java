package com.app.ui.adapter.viewholder.listener;

import android.view.View;

/** Long click on the item at a position of a list adapter. */
public interface LongItemListener {
    void onItemLongClick(View v, int position);
}
