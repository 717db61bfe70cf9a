package com.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.FlockSystemNoticeResponse;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists group system notices. A notice with request entries gets a nested button list, whose
 * clicks report the notice id, type and the chosen entry's fuid.
 */
public class FlockSystemNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FlockSystemNoticeResponse.GroupNoticeListBean> groupNoticeList = new ArrayList<>();
    private Context context;
    private ButtonNumAdapter buttonNumAdapter;
    private OnClickListener onClickListener;

    public FlockSystemNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flock_system_notice_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.tvTime.setText(groupNoticeList.get(position).getSendTime());
        ImageLoader.getInstance().loadImage(myHolder.ivHead, R.mipmap.system_notice);
        myHolder.tvContent.setText(groupNoticeList.get(position).getContent());
        final List<FlockSystemNoticeResponse.GroupNoticeListBean.NoticeRequestViewList> noticeRequestViewList = groupNoticeList.get(position).getNoticeRequestViewList();
        // An empty request list hides the nested list; each branch sets visibility because holders
        // are recycled.
        if (noticeRequestViewList.size() == 0) {
            myHolder.recyclerView.setVisibility(View.GONE);
        } else {
            myHolder.recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on every bind, since the holder's
            // nested list must show this notice's own entries.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            myHolder.recyclerView.setLayoutManager(manager);
            buttonNumAdapter = new ButtonNumAdapter(context, noticeRequestViewList);
            myHolder.recyclerView.setAdapter(buttonNumAdapter);
            final int noticeType = groupNoticeList.get(position).getNoticeType();
            // The notice's own getFuid() serves as the noticeId passed to the listener.
            final int noticeId = groupNoticeList.get(position).getFuid();
            buttonNumAdapter.setItemListener(new ItemListener() {
                @Override
                public void onItemClick(final View view, int id) {
                    if (onClickListener != null) {
                        // The id from ButtonNumAdapter is used as an index into this notice's
                        // request list.
                        final int fuid = noticeRequestViewList.get(id).getFuid();
                        onClickListener.itemClick(noticeId, noticeType, fuid);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groupNoticeList != null && groupNoticeList.size() > 0 ? groupNoticeList.size() : 0;
    }

    /**
     * refresh clears the current notices first. New notices are inserted at the front, so a list
     * [c, d] added to [a, b] gives [c, d, a, b]. A null or empty list adds nothing.
     */
    public void addData(List<FlockSystemNoticeResponse.GroupNoticeListBean> list, boolean refresh) {
        if (refresh) {
            groupNoticeList.clear();
        }
        if (list != null && list.size() > 0) {
            groupNoticeList.addAll(0, list);
            notifyDataSetChanged();
        }
        if (refresh || getItemCount() != 0) {
            notifyDataSetChanged();
        }
    }

    public void setOnClickInvite(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void itemClick(int noticeId, int noticeType, int fuid);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final TextView tvContent;
        private final ImageView ivHead;
        private final TextView tvTime;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_btn_num);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

}
