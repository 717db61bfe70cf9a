/*
 * Shows recommended members as rows with an avatar, a nickname, an age badge coloured by gender
 * and an invite button. Invites and row taps are both reported through one OnClickListener.
 * addData swaps in the list and refreshes; until then the list is null and getItemCount returns 0.
 * Tapping invite writes the invited flag into the list entry before calling onClick, so the next
 * bind of that row shows the invited label.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.model.response.SystemRecommendFlockMemberResponse;
import com.app.util.ImageLoader;
import com.base.util.CommonUtil;

import java.util.List;

public class InvitationRecommendMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SystemRecommendFlockMemberResponse.SystemRecommend> list;
    private OnClickListener onClickListener;
    private int role;

    public InvitationRecommendMembersAdapter(Context context, int role) {
        this.context = context;
        this.role = role;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so invite taps write
     * setInvitation(1) back into the caller's objects.
     */
    public void addData(List<SystemRecommendFlockMemberResponse.SystemRecommend> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params
        // while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invitation_members, parent, false);
        return new MyHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSexDrawable(MyHolder holder, int position, int tvSexIcon, int drawableSex) {
        ImageLoader.getInstance().loadResource(context, holder.ivSex, drawableSex, 0);
        holder.tvSex.setText(String.valueOf(list.get(position).getUserView().getAge()));
//        Android L或以上可用
        holder.bgSex.setBackgroundDrawable(context.getDrawable(tvSexIcon));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        final UserBase userView = list.get(position).getUserView();
        ImageLoader.getInstance().loadCircle(context, myHolder.imgHeadMembers, userView.getImage().getImageUrl(), 10);
        myHolder.tvTitle.setText(userView.getNickName());
        // Only GENDER_GIRL gets the girl badge; every other gender value, including unexpected
        // ones, gets the boy badge.
        if (userView.getGender() == UserBase.GENDER_GIRL) {

            setSexDrawable(myHolder, position, R.drawable.yuan_card_age_bg, R.drawable.yh_girl_icon);
        } else {
            setSexDrawable(myHolder, position, R.drawable.card_item_credit_bg, R.drawable.yh_boy_icon);
        }

        // Only an invitation value of exactly 1 shows the invited label; any other value shows the
        // invite label.
        if (list.get(position).getInvitation() == 1) {
            myHolder.btnInv.setText("已邀请");
        } else {
            myHolder.btnInv.setText("邀请");
        }
        // The id string is parsed once during bind, so a non-numeric id throws
        // NumberFormatException here, before any tap.
        final int uid = Integer.parseInt(userView.getId());
        //立即邀请
        myHolder.btnInv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // When CommonUtil.isFastClick(1000L) reports a fast click, the tap is dropped
                    // before any state changes or the listener runs.
                    if (CommonUtil.isFastClick(1000L))
                        return;
                    // The entry is marked before the listener runs, but the row is not rebound
                    // here, so the button text changes only when the row is next bound or the
                    // adapter is refreshed.
                    list.get(position).setInvitation(1);
                    onClickListener.onClick(position, uid);
                }

            }
        });
        //列表项的点击事件
        myHolder.csAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id again from the list at tap time and passes it on as the original
                // string, not the parsed int.
                String uid = list.get(position).getUserView().getId();
                onClickListener.itemClick(uid);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 both before any list is supplied and when the supplied list is empty.
        return list != null && list.size() > 0 ? list.size() : 0;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout csAll;
        private final ImageView imgHeadMembers;
        private final TextView tvTitle;
        private final ImageView ivSex;
        private final TextView tvSex;
        private final View bgSex;
        private final TextView btnInv;

        public MyHolder(View itemView) {
            super(itemView);
            csAll = itemView.findViewById(R.id.cs_all);
            imgHeadMembers = itemView.findViewById(R.id.img_head_members);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivSex = itemView.findViewById(R.id.iv_sex);
            tvSex = itemView.findViewById(R.id.tv_sex);
            bgSex = itemView.findViewById(R.id.bg_sex);
            btnInv = itemView.findViewById(R.id.tv_online);
        }
    }

    public void setOnClickRecommend(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position, int userId);

        void itemClick(String userId);

    }
}
