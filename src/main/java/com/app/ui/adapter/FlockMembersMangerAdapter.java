/*
 * Shows group members on a management screen. The role passed to the constructor decides each
 * non-owner row's action label: "踢出" on a button background when role is 1, otherwise a plain
 * "在线". Action-label taps raise onClick only when role is 1 and the row is not position 0. Row
 * taps raise itemClick for every row. Data arrives only through addData; until then the list is
 * null and no rows show.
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
import com.app.model.response.FlockMembersMangerResponse;
import com.app.util.ImageLoader;

import java.util.List;

public class FlockMembersMangerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Only the value 1 is treated specially: it enables the kick label and the action-label click.
     */
    private int role;
    private List<FlockMembersMangerResponse.GroupMemberBean> groupMember;
    private OnClickListener onClickListener;
    /**
     * groupMember stays null here, so nothing can be bound until addData supplies a list.
     */
    public FlockMembersMangerAdapter(Context context, int role) {
        this.context=context;
        this.role=role;

    }
    public void addData(List<FlockMembersMangerResponse.GroupMemberBean> groupMember){
        this.groupMember=groupMember;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_flock_members_man_two,parent,false);
        return new MyHolder(view);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myholder= (MyHolder) holder;
        final UserBase userView=groupMember.get(position).getUserView();
        // Its URL is passed to the loader even when null; with no image object the view is cleared.
        if (userView.getImage()!=null){
            ImageLoader.getInstance().displayImage(context,myholder.imgHeadMembers,userView.getImage().getImageUrl());
        } else {
            ImageLoader.getInstance().displayImage(context, myholder.imgHeadMembers, (String) null);
        }
        myholder.tvTitle.setText(userView.getNickName());
        if (userView.getGender()==UserBase.GENDER_GIRL){
            setSexDrawable(myholder,position,R.drawable.yuan_card_age_bg,R.drawable.yh_girl_icon);
        }else {
            setSexDrawable(myholder,position,R.drawable.card_item_credit_bg,R.drawable.yh_boy_icon);
        }
        // With role 1 a non-owner row reads "踢出" on a button background. With any other role it
        // reads "在线" with no background.
        if (role==1){
            setContent(myholder,position,"踢出");
        }else {
            setContent(myholder,position,"在线");
        }
        // The listener receives the member id as userId, the group creator id as userId2 and the
        // group id as flockId. The exclusion uses position 0, not createUserStatus, so an owner
        // row at any other position still raises it under role 1.
        myholder.master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = groupMember.get(position).getUserView().getId();
                int flockId = groupMember.get(position).getGroupId();
                int userId = groupMember.get(position).getGroupCreateUserId();
                if(onClickListener!=null&&position!=0&&role==1){
                    onClickListener.onClick(position,id,userId,flockId);
                }
            }
        });
        // Row taps are reported for every row and role, with the member id as a String.
        myholder.csAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null){
                    onClickListener.itemClick(position,userView.getId());
                }
            }
        });
    }

    /**
     * The background is chosen by the label text: only "在线" clears it, and any other string gets
     * the button selector. For example, role 1 on a non-owner row gives "踢出" with the selector.
     */
    private void setContent(MyHolder holder, int position, String str) {

        // The owner row gets the "群主" text and no background.
        if(groupMember.get(position).getCreateUserStatus()==1){//0默认群员 1群主
            holder.master.setBackgroundDrawable(null);
            holder.master.setText("群主");
        }else{
            if(str.equals("在线")){
                holder.master.setBackgroundDrawable(null);
            }else{
                holder.master.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.theme_shadow_btn_selector));
            }
            holder.master.setText(str);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSexDrawable(MyHolder holder, int position,int color, int drawable) {

        ImageLoader.getInstance().displayImageRes(context,holder.ivSex,drawable,0);
        // The age is written as text, and the badge colour comes from the drawable passed in by
        // onBindViewHolder.
        holder.tvSex.setText(groupMember.get(position).getUserView().getAge()+"");
        holder.bgSex.setBackgroundDrawable(context.getDrawable(color));

    }

    @Override
    public int getItemCount() {
        // Returns 0 both before the first addData call and for an empty list.
        return groupMember!=null&&groupMember.size()>0?groupMember.size():0;
    }

    class MyHolder extends RecyclerView.ViewHolder{

        private final ImageView imgHeadMembers;
        private final TextView tvTitle;
        private final TextView tvSex;
        private final TextView master;
        private final ConstraintLayout csAll;
        private final View bgSex;
        private final ImageView ivSex;

        public MyHolder(View itemView) {
            super(itemView);
            csAll=itemView.findViewById(R.id.cs_all);
            imgHeadMembers=itemView.findViewById(R.id.img_head_members);
            tvTitle=itemView.findViewById(R.id.tv_title);
            ivSex = itemView.findViewById(R.id.iv_sex);
            tvSex=itemView.findViewById(R.id.tv_sex);
            bgSex = itemView.findViewById(R.id.bg_sex);
            // The action label reuses tv_online from the item_flock_members_man_two layout that
            // FlockMembersManTwoAdapter also inflates, and it is made visible once per holder.
            master=itemView.findViewById(R.id.tv_online);
            master.setVisibility(View.VISIBLE);
        }
    }
    public interface OnClickListener{
        void onClick(int position,String userId,int userId2,int flockId);
        void itemClick(int position,String userId);//item条目点击
    }
    /**
     * Replaces any earlier listener. Until one is set, both action-label and row taps do nothing.
     */
    public void setOnClickExit(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
}
