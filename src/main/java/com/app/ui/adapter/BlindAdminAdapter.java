/*
 * Binds a RecyclerView over users who liked the current user, showing name, add time, an optional
 * label and an avatar. The isVip flag switches every row between two modes. With 0, rows show a
 * lock icon and a locked image, and tapping the row calls onUnlock. With any other value, the real
 * image loads, the row click is cleared and the pair button calls onMatchClick.
 * setOnItemClickLintent must be called before rows can be tapped, because the handlers call the
 * listener directly.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.WhoLoveMeResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BlindAdminAdapter extends RecyclerView.Adapter<BlindAdminAdapter.MyViewhorder> {
    private BCBaseActivity context;
    /**
     * Starts empty but is replaced by the caller's own list in setData, so from then on the
     * adapter and the caller share one list object.
     */
    private List<WhoLoveMeResponse.UserLikeMeViewsBean> list;
    /**
     * Zero means locked rows; any other value means unlocked rows.
     */
    private int isVip;
    private OnItemClickLintent lintent;

    public BlindAdminAdapter(BCBaseActivity context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Stores the caller's list, not a copy, together with the mode flag. It does not refresh; the
     * caller must notify afterwards.
     */
    public void setData(List<WhoLoveMeResponse.UserLikeMeViewsBean> list, int isVip) {
        this.list = list;
        this.isVip = isVip;
    }

    /**
     * Clears the current list in place, which also empties the caller's list after setData. It
     * does not refresh.
     */
    public void cleanData() {
        list.clear();
    }

    /**
     * Changes the mode for later binds only. Rows already on screen keep their state until the
     * adapter is notified.
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.blind_admin_item_layout, null);
        MyViewhorder viewhorder = new MyViewhorder(itemView);
        viewhorder.rv_blind_admin_item = (RelativeLayout) itemView.findViewById(R.id.rv_blind_admin_item);
        viewhorder.img_blind_admin_item_rv_head_no = (ImageView) itemView.findViewById(R.id.img_blind_admin_item_rv_head_no);
        viewhorder.ll_blind_admin_item_name_desc = (LinearLayout) itemView.findViewById(R.id.ll_blind_admin_item_name_desc);
        viewhorder.tv_blind_admin_item_rv_name = (TextView) itemView.findViewById(R.id.tv_blind_admin_item_rv_name);
        viewhorder.tv_blind_admin_item_rv_date = (TextView) itemView.findViewById(R.id.tv_blind_admin_item_rv_date);
        viewhorder.tv_blind_admin_item_rv_pair = (TextView) itemView.findViewById(R.id.tv_blind_admin_item_rv_pair);
        viewhorder.img_lock = (ImageView) itemView.findViewById(R.id.img_lock);
        viewhorder.tv_blind_admin_item_rv_desc = (TextView) itemView.findViewById(R.id.tv_blind_admin_item_rv_desc);
        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {

        final WhoLoveMeResponse.UserLikeMeViewsBean matchUser = list.get(position);
        if (matchUser != null) {

            holder.tv_blind_admin_item_rv_name.setText(matchUser.getNickName());
            holder.tv_blind_admin_item_rv_date.setText(matchUser.getAddTime());

            String desc = matchUser.getLabel();
            // An empty or missing label removes the description line from the layout instead of
            // showing blank text.
            if (!StringUtils.isEmpty(desc)) {
                holder.tv_blind_admin_item_rv_desc.setText(desc);
                holder.tv_blind_admin_item_rv_desc.setVisibility(View.VISIBLE);
            } else {
                holder.tv_blind_admin_item_rv_desc.setVisibility(View.GONE);
            }

            // Locked mode: the whole row becomes one unlock target, and the avatar goes through
            // loadLockedImage.
            if (isVip == 0) {
                holder.img_lock.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadLockedImage(context, holder.img_blind_admin_item_rv_head_no, matchUser.getIconUrl());
                holder.rv_blind_admin_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lintent.onUnlock();
                    }
                });

            } else {
                holder.img_lock.setVisibility(View.GONE);
                // Clearing the row listener stops a recycled holder from a locked row from still
                // calling onUnlock.
                holder.rv_blind_admin_item.setOnClickListener(null);

                holder.tv_blind_admin_item_rv_pair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lintent.onMatchClick(matchUser);
                    }
                });

                ImageLoader.getInstance().loadImage(context, holder.img_blind_admin_item_rv_head_no, matchUser.getIconUrl());
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        RelativeLayout rv_blind_admin_item;
        ImageView img_blind_admin_item_rv_head_no;
        LinearLayout ll_blind_admin_item_name_desc;
        TextView tv_blind_admin_item_rv_name;
        TextView tv_blind_admin_item_rv_date;
        TextView tv_blind_admin_item_rv_pair;
        ImageView img_lock;
        TextView tv_blind_admin_item_rv_desc;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes the first equal entry from the shared list and refreshes all rows.
     */
    public void removeMatchUser(WhoLoveMeResponse.UserLikeMeViewsBean matchUser) {
        list.remove(matchUser);
        notifyDataSetChanged();
    }

    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    /**
     * onUnlock comes from locked rows; onMatchClick receives the tapped user from unlocked rows.
     */
    public interface OnItemClickLintent {
        void onUnlock();

        void onMatchClick(WhoLoveMeResponse.UserLikeMeViewsBean client);
    }
}
