/*
 * Shows users who liked the current user as RecyclerView rows with nickname, time added, optional
 * label and icon, gated by one isLookLikeMe flag shared by all rows. When the flag is 0, the icon
 * is blurred, a lock is shown, and taps on the pair button, name area and icon all go to onUnlock.
 * Any other value shows the sharp icon and sends pair-button taps to onMatchClick with that row's
 * bean. The list is held by reference, so addList, removeMatchUser and the list the caller passed
 * in all act on the same object. An OnItemClickLintent must be set before any row is tapped.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.WhoLoveMeResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.widget.viewflow.AutoNextLineLinearlayout;
import com.base.util.text.StringUtils;

import java.util.List;

public class WhoLoveMeAdapter extends RecyclerView.Adapter<WhoLoveMeAdapter.MyViewhorder> {
    private OnItemClickLintent lintent;

    private BCBaseActivity context;
    /**
     * Same object the caller passed in, not a copy, so removeMatchUser also removes from the
     * caller's list.
     */
    private List<WhoLoveMeResponse.UserLikeMeViewsBean> list;
    /**
     * A value of 0 locks every row and any other value unlocks every row. It is read at bind time,
     * so a change through addLike shows only after rows rebind.
     */
    private int isLookLikeMe;

    public WhoLoveMeAdapter(BCBaseActivity context, List<WhoLoveMeResponse.UserLikeMeViewsBean> list, int isLookLikeMe) {
        this.context = context;
        this.list = list;
        this.isLookLikeMe = isLookLikeMe;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list reference rather than appending, and does not notify, so a notify call
     * is needed for the RecyclerView to pick it up.
     */
    public void addList(List<WhoLoveMeResponse.UserLikeMeViewsBean> list) {
        this.list = list;
    }

    public void addLike(int isLookLikeMe) {
        this.isLookLikeMe = isLookLikeMe;
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.who_lov_me_rv_item, null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        viewhorder.img_who_love_rv_head_no = (ImageView) view.findViewById(R.id.img_who_love_rv_head_no);
        viewhorder.ll_who_love_name_desc = (LinearLayout) view.findViewById(R.id.ll_who_love_name_desc);
        viewhorder.tv_who_love_rv_name = (TextView) view.findViewById(R.id.tv_who_love_rv_name);
        viewhorder.tv_who_love_rv_date = (TextView) view.findViewById(R.id.tv_who_love_rv_date);
        viewhorder.tv_who_love_rv_pair = (TextView) view.findViewById(R.id.tv_who_love_rv_pair);
        viewhorder.img_lock = (ImageView) view.findViewById(R.id.img_lock);
        viewhorder.auto_tags_who_love = (AutoNextLineLinearlayout) view.findViewById(R.id.auto_tags_who_love);
        viewhorder.tv_who_love_rv_desc = (TextView) view.findViewById(R.id.tv_who_love_rv_desc);
        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder viewhorder, final int position) {
        final WhoLoveMeResponse.UserLikeMeViewsBean matchUser = list.get(position);
        if (matchUser != null) {
            viewhorder.tv_who_love_rv_name.setText(matchUser.getNickName());
            viewhorder.tv_who_love_rv_date.setText(matchUser.getAddTime());
            String desc = matchUser.getLabel();
            // An empty label hides the description with GONE, so it takes no space in the row.
            if (!StringUtils.isEmpty(desc)) {
                viewhorder.tv_who_love_rv_desc.setText(desc);
                viewhorder.tv_who_love_rv_desc.setVisibility(View.VISIBLE);
            } else {
                viewhorder.tv_who_love_rv_desc.setVisibility(View.GONE);
            }
            int isLook = isLookLikeMe;
            if (isLook == 0) {//未购买没有查看权
                viewhorder.img_lock.setVisibility(View.VISIBLE);
                viewhorder.tv_who_love_rv_pair.setBackgroundResource(R.drawable.register_bak);
                // In the locked state the icon is blurred. The pair button gets the same
                // background in both branches; only its click target differs.
                ImageLoader.getInstance().displayBlurred(context, viewhorder.img_who_love_rv_head_no, matchUser.getIconUrl());
                viewhorder.tv_who_love_rv_pair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lintent.onUnlock();
                    }
                });
                viewhorder.ll_who_love_name_desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lintent.onUnlock();
                    }
                });
                viewhorder.img_who_love_rv_head_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lintent.onUnlock();
                    }
                });
            } else {
                viewhorder.img_lock.setVisibility(View.GONE);
                viewhorder.tv_who_love_rv_pair.setBackgroundResource(R.drawable.register_bak);
                // Only the pair button is given a listener in this branch; the name area and icon
                // get no new listener here.
                viewhorder.tv_who_love_rv_pair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lintent.onMatchClick(matchUser);
                    }
                });
                ImageLoader.getInstance().display(context, viewhorder.img_who_love_rv_head_no, matchUser.getIconUrl());
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * List.remove(Object) drops the first element equal to the bean and leaves the list unchanged
     * if none matches. notifyDataSetChanged still runs either way and rebinds every row.
     */
    public void removeMatchUser(WhoLoveMeResponse.UserLikeMeViewsBean matchUser) {
        this.list.remove(matchUser);
        notifyDataSetChanged();
    }

    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        ImageView img_who_love_rv_head_no;
        ImageView img_lock;
        LinearLayout ll_who_love_name_desc;
        TextView tv_who_love_rv_name;
        TextView tv_who_love_rv_desc;
        TextView tv_who_love_rv_date;
        TextView tv_who_love_rv_pair;
        AutoNextLineLinearlayout auto_tags_who_love;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A row has two exits: onMatchClick carries the row's bean for pair taps on unlocked rows, and
     * onUnlock fires for taps on a locked row.
     */
    public interface OnItemClickLintent {
        void onMatchClick(WhoLoveMeResponse.UserLikeMeViewsBean matchUser);

        void onUnlock();
    }

}
