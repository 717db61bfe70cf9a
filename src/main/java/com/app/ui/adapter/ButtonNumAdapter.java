/*
 * Shows each notice request entry as a button in a RecyclerView, labelled with the entry's value.
 * The host supplies the list through the constructor or addData and registers an ItemListener with
 * setItemListener. A button tap then forwards its row position to that listener. The list is kept
 * by reference, so each bind reads whatever that list holds at the time.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.model.response.FlockSystemNoticeResponse;
import com.app.ui.adapter.viewholder.listener.ItemListener;

import java.util.List;

public class ButtonNumAdapter extends RecyclerView.Adapter<ButtonNumAdapter.MyHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so no bind reads it.
     */
    private List<FlockSystemNoticeResponse.GroupNoticeListBean.NoticeRequestViewList> noticeRequestViewList;

    ItemListener itemListener;

    public ButtonNumAdapter(Context context, List<FlockSystemNoticeResponse.GroupNoticeListBean.NoticeRequestViewList> noticeRequestViewList) {
        this.context = context;
        this.noticeRequestViewList = noticeRequestViewList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_button, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        holder.btnType.setText(noticeRequestViewList.get(position).getValue());
        // The tap reports the position captured when this row was bound, with null as the first
        // argument; nothing happens while no listener is set.
        holder.btnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemListener != null)
                {
                    itemListener.onItemClick(null, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0; otherwise the size is returned, so three entries give
        // three buttons.
        return (noticeRequestViewList != null && noticeRequestViewList.size() > 0) ? noticeRequestViewList.size() : 0;
    }

    public void addData(List<FlockSystemNoticeResponse.GroupNoticeListBean.NoticeRequestViewList> noticeRequestViewList)
    {
        // Replaces the whole list rather than appending to it, then redraws every row.
        this.noticeRequestViewList = noticeRequestViewList;
        notifyDataSetChanged();
    }


    public void setItemListener(ItemListener itemListener)
    {
        this.itemListener = itemListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {


        private final Button btnType;

        public MyHolder(@NonNull View view) {
            super(view);
            btnType = view.findViewById(R.id.btn_type);
        }
    }
}
