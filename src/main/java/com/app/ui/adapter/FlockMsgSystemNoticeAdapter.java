package com.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.app.ui.adapter.viewholder.listener.ItemListener;

import java.util.List;

/**
 * Outer list with at most two rows: position 0 is the latest system notice, and position 1 holds a
 * nested FlockMsgNoticeAdapter listing group conversations.
 */
public class FlockMsgSystemNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean> groupMsgBoxList;
    private QueryChatSquareMsgBoxResponse.LastGroupNoticeBean lastGroupNotice;
    private boolean loading;
    private Context context;
    private final int TYPE_MSG = 1;
    private final int TYPE_SYSTEM = 0;
    private ItemListener itemListener;
    private int unReadGroupNoticeNum;
    private ItemClickListener onClickChatListener;
    private FlockMsgNoticeAdapter flockMsgNoticeAdapter;
    private FlockSystemNoticeAdapter flockSystemNoticeAdapter;

    public FlockMsgSystemNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all four values at once and rebinds both rows; any of them may be null or zero.
     */
    public void addData(QueryChatSquareMsgBoxResponse.LastGroupNoticeBean lastGroupNotice, List<QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean> groupMsgBoxList, boolean loading, int unReadGroupNoticeNum) {
        this.groupMsgBoxList = groupMsgBoxList;
        this.lastGroupNotice = lastGroupNotice;
        this.loading = loading;
        this.unReadGroupNoticeNum = unReadGroupNoticeNum;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SYSTEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_flock_system_notice, parent, false);
            return new SystemNoticeHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.flock_msg_notice, parent, false);
            return new MsgNoticeHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row type depends only on position, so the holder cast below matches the holder built in
        // onCreateViewHolder.
        if (getItemViewType(position) == TYPE_SYSTEM) {
            SystemNoticeHolder systemNoticeHolder = (SystemNoticeHolder) holder;
            if (lastGroupNotice != null) {
                systemNoticeHolder.tvMsgContent.setText(lastGroupNotice.getContent());
                systemNoticeHolder.tvTitle.setText("系统通知");
                // The unread badge is toggled both ways so a recycled row does not keep a stale
                // count.
                if (unReadGroupNoticeNum != 0) {
                    systemNoticeHolder.tvMsgRightNum.setVisibility(View.VISIBLE);
                    systemNoticeHolder.tvMsgRightNum.setText(unReadGroupNoticeNum + "");
                } else {
                    systemNoticeHolder.tvMsgRightNum.setVisibility(View.GONE);
                }
            }
            systemNoticeHolder.rlSystemNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        // The system row reports a null view, and its position is always 0.
                        itemListener.onItemClick(null, position);
                    }
                }
            });
        } else {
            MsgNoticeHolder msgNoticeHolder = (MsgNoticeHolder) holder;
            // The nested adapter is created once, on the first bind of row 1. Later binds push new
            // data through addData, which keeps the old rows when given an empty list.
            if (flockMsgNoticeAdapter == null) {
                flockMsgNoticeAdapter = new FlockMsgNoticeAdapter(context, groupMsgBoxList);
                msgNoticeHolder.msgRec.setAdapter(flockMsgNoticeAdapter);
            } else {
                flockMsgNoticeAdapter.addData(groupMsgBoxList, loading);
            }
            // This is re-registered on every bind and forwards to the outer listener, which is
            // looked up at click time.
            flockMsgNoticeAdapter.setOnClickChatListener(new ItemClickListener() {
                @Override
                public void itemClick(int fuid, int groupCreateUserId, int position) {
                    if (onClickChatListener != null) {
                        onClickChatListener.itemClick(fuid, groupCreateUserId, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The message row exists only when the conversation list is non-null. Otherwise only the
        // system row is shown, even if lastGroupNotice itself is
        // null.
        if (groupMsgBoxList == null) {
            return 1;
        }
        return 2;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnClickChatListener(ItemClickListener onClickChatListener) {
        this.onClickChatListener = onClickChatListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SYSTEM;
        } else {
            return TYPE_MSG;
        }
    }

    class SystemNoticeHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlSystemNotice;
        private final ImageView imgHead;
        private final TextView tvTitle;
        private final TextView tvMsgContent;
        private final TextView tvMsgRightNum;

        public SystemNoticeHolder(@NonNull View itemView) {
            super(itemView);
            rlSystemNotice = itemView.findViewById(R.id.rl_system_notice);
            imgHead = itemView.findViewById(R.id.iv_msg_module_box_item_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_module_box_item_title);
            tvMsgContent = itemView.findViewById(R.id.tv_msg_module_box_item_content);
            tvMsgRightNum = itemView.findViewById(R.id.iv_msg_module_box_item_unread_count);
        }
    }

    class MsgNoticeHolder extends RecyclerView.ViewHolder {
        private final RecyclerView msgRec;

        public MsgNoticeHolder(@NonNull View itemView) {
            super(itemView);
            msgRec = itemView.findViewById(R.id.recycler_flock_msg_notice);
            // Each holder gets its own vertical layout manager, because a RecyclerView cannot
            // share one with another view.
            msgRec.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
