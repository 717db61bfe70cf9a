package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.callback.ItemClickListener;
import com.app.model.response.SearchFlockResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;

import java.util.List;

/**
 * Shows group search results with image, name and description; the gender and age views of the
 * shared layout stay hidden.
 */
public class FlockSearchAdapter extends RecyclerView.Adapter<FlockSearchAdapter.MyViewhorder> {
    private List<SearchFlockResponse.GroupViewBean> list;
    private BCBaseActivity activity;
    private ItemClickListener onClickChatListener;

    public FlockSearchAdapter(BCBaseActivity activity, List<SearchFlockResponse.GroupViewBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout's params from the XML are not applied
        // against the RecyclerView.
        View view = View.inflate(activity, R.layout.msg_box_serach_item_layout, null);
        return new MyViewhorder(view);
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, final int position) {
        final SearchFlockResponse.GroupViewBean data = list.get(position);
        // Hidden on every bind rather than once in the holder, so the icon never shows on a
        // recycled row.
        holder.iv_gender.setVisibility(View.GONE);
        ImageLoader.getInstance().loadImage(activity, holder.iv_head, data.getGroupImgUrl());
        holder.tv_content.setText(data.getGroupMessage());
        holder.tv_name.setText(data.getGroupName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickChatListener != null) {
                    // Passes the group's fuid and creator id in the same order as the message-box
                    // adapters, so a single ItemClickListener can serve both.
                    onClickChatListener.itemClick(data.getFuid(), data.getGroupCreateUserId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public void setOnClickChatListener(ItemClickListener onClickChatListener) {
        this.onClickChatListener = onClickChatListener;
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final ImageView iv_gender;
        private final TextView tv_content;
        private final TextView tv_age;
        private final ImageView iv_head;
        private final RelativeLayout rv_gender;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
            tv_name =  itemView.findViewById(R.id.tv_name);
            iv_gender =  itemView.findViewById(R.id.iv_gender);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_age =  itemView.findViewById(R.id.tv_age);
            iv_head =  itemView.findViewById(R.id.iv_head);
            rv_gender =  itemView.findViewById(R.id.rv_gender);
            // These two are never shown by this adapter, so hiding them once per holder is enough.
            tv_age.setVisibility(View.GONE);
            rv_gender.setVisibility(View.GONE);
        }
    }
}
