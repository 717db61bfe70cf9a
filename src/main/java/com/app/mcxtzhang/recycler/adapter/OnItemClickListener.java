package com.app.mcxtzhang.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

/** Click and long click on an item of a CardAdapter. */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object item, int position);
}
