package com.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.callback.ItemClickListener;
import com.app.model.response.QueryChatSquareMsgBoxResponse;
import com.app.util.ImageLoader;

import java.util.List;

/**
 * Lists group conversations from the message box, one row per group, with icon, name, last content
 * and an unread badge.
 */
public class FlockMsgNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean> groupMsgBoxList;
    private Context context;
    ItemClickListener onClickChatListener;

    /**
     * The list is held by reference, not copied, and may be null; getItemCount then reports zero
     * rows.
     */
    public FlockMsgNoticeAdapter(Context context, List<QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean> groupMsgBoxList) {
        this.context = context;
        this.groupMsgBoxList = groupMsgBoxList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flock_msg_notice, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder MyHolder = (MyHolder) holder;
        // Every row reads its group details from getGroupView(), so each bean is expected to carry
        // a group view.
        final QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean.GroupViewBean groupView = groupMsgBoxList.get(position).getGroupView();
        ImageLoader.getInstance().loadRoundedImage(context, MyHolder.imgHead, groupView.getGroupImgUrl(), 20);
        MyHolder.tvMsgContent.setText(groupMsgBoxList.get(position).getContent());
        MyHolder.tvTitle.setText(groupView.getGroupName());
        // Any nonzero count shows the badge; zero hides it. Both branches are needed because
        // recycled rows keep the visibility of their last bind.
        if (groupMsgBoxList.get(position).getMsgUreadCount() != 0) {
            MyHolder.unReadNum.setVisibility(View.VISIBLE);
            MyHolder.unReadNum.setText(String.valueOf(groupMsgBoxList.get(position).getMsgUreadCount()));
        } else {
            MyHolder.unReadNum.setVisibility(View.GONE);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        MyHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickChatListener != null) {
                    int fuid = groupView.getFuid();
                    int groupCreateUserId = groupView.getGroupCreateUserId();
                    onClickChatListener.itemClick(fuid, groupCreateUserId, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupMsgBoxList != null && groupMsgBoxList.size() > 0 ? groupMsgBoxList.size() : 0;
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay in place; only a non-empty
     * list replaces them.
     */
    public void addData(List<QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean> groupMsgBoxList, boolean loading) {
        if (groupMsgBoxList != null && groupMsgBoxList.size() > 0) {
            this.groupMsgBoxList = groupMsgBoxList;
            notifyDataSetChanged();
        }
    }

    public void setOnClickChatListener(ItemClickListener onClickChatListener) {
        this.onClickChatListener = onClickChatListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView imgHead;
        private final TextView tvTitle;
        private final TextView tvMsgContent;
        private final RelativeLayout relativeLayout;
        private final TextView unReadNum;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgHead = itemView.findViewById(R.id.iv_msg_module_box_item_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_module_box_item_title);
            tvMsgContent = itemView.findViewById(R.id.tv_msg_module_box_item_content);
            relativeLayout = itemView.findViewById(R.id.rv_msg_module_box_top_item);
            unReadNum = itemView.findViewById(R.id.iv_msg_module_box_item_unread_count);
        }
    }
}
