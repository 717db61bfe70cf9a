/*
 * RecyclerView adapter that inflates one layout per item, lets the subclass fill it through
 * convert, and routes clicks to an OnItemClickListener with the item and position looked up at
 * click time. It remembers the holder bound to the last position as the top card. The methods that
 * change data edit the list in place and then refresh everything, so the list shared with the
 * swipe callback keeps matching.
 */
package com.app.mcxtzhang.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of a card stack: every item uses the same layout and is filled by convert. The list is
 * the caller's own (shared with CardItemTouchCallback); the last item is the top card.
 */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<T> datas;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;
    /**
     * Updated only when the last position is bound, so it keeps the earlier holder until that
     * happens.
     */
    private ViewHolder topHolder;

    public CardAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so a card that has shifted or is being removed
                // (position -1) is skipped.
                int position = getPosition(holder);
                if (onItemClickListener != null && position >= 0 && position < datas.size()) {
                    onItemClickListener.onItemClick(parent, v, datas.get(position), position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getPosition(holder);
                // Returns false, leaving the long click unconsumed, when no listener is set or the
                // position is stale.
                return onItemClickListener != null && position >= 0 && position < datas.size()
                        && onItemClickListener.onItemLongClick(parent, v, datas.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == datas.size() - 1) {
            topHolder = holder;
        }
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /** Holder of the top card (the last one bound at the last position). */
    public ViewHolder getViewHolder() {
        return topHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<T> list) {
        // The list is cleared and refilled rather than replaced, so any other holder of this list
        // sees the new items.
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        datas.add(item);
        notifyDataSetChanged();
    }
}
