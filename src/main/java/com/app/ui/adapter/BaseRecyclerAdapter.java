/*
 * Gives RecyclerView adapters one shared ItemListener, which receives the row view and the row's
 * current adapter position whenever a bound row is clicked.
 */
package com.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.ui.adapter.viewholder.listener.ItemListener;

/**
 * RecyclerView adapter whose rows report clicks to an ItemListener. Subclasses call
 * super.onBindViewHolder to get the click wiring.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until set; clicks are then ignored instead of failing.
     */
    private ItemListener itemListener;

    public void setOnItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A fresh listener is set on every bind and replaces the one left from the holder's
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured from the bind argument,
                // so moved rows report where they are now. NO_POSITION is dropped.
                int pos = holder.getAdapterPosition();
                if (itemListener != null && pos != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(v, pos);
                }
            }
        });
    }
}
