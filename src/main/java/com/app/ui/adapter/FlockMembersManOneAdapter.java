/*
 * Shows one row per group member with avatar, nickname, an age badge whose colours depend on
 * gender, and an online label. Tapping a row opens the user space screen for that member. The list
 * is held by reference and replaced through addData, which redraws every row. The Lollipop
 * requirement comes from context.getDrawable, which needs API 21.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.app.model.response.InviteEnterFlockMembersListResponse;
import com.app.ui.activity.UserSpaceInfoActivity;
import com.app.util.ImageLoader;

import java.util.List;

public class FlockMembersManOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember;

    /**
     * The list may be null; getItemCount then reports zero rows, so no bind takes place.
     */
    public FlockMembersManOneAdapter(Context context, List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember) {
        this.context=context;
        this.groupMember=groupMember;

    }
    public void addData(List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember){
        this.groupMember=groupMember;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_flock_members_man_one,parent,false);
        return new MyHolder(view);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myholder = (MyHolder) holder;
        // The member's UserBase is read once here for the avatar. Later lines fetch it again from
        // the list by position.
        final UserBase userView=groupMember.get(position).getUserView();
        // The avatar is loaded only when both the image object and its URL are non-null. Otherwise
        // no load call is made for this row.
        if (userView.getImage()!=null&&userView.getImage().getImageUrl()!=null){
            ImageLoader.getInstance().displayImage(context,myholder.imgHeadMembers,userView.getImage().getImageUrl());
        }
        
        myholder.tvName.setText(groupMember.get(position).getUserView().getNickName());
        // Only GENDER_GIRL gets the girl icon and the yuan_card_age_bg badge. Every other gender
        // value gets the boy resources.
        if (groupMember.get(position).getUserView().getGender()==UserBase.GENDER_GIRL){
            setSexDrawable(myholder,position,R.drawable.yuan_card_age_bg,R.drawable.yh_girl_icon);
        }else {
            setSexDrawable(myholder,position,R.drawable.card_item_credit_bg,R.drawable.yh_boy_icon);
        }

        // Only an onlineStatus of exactly 1 shows "在线". Any other value, including 0, shows "不在线".
        if (groupMember.get(position).getOnlineStatus()==1){
            myholder.tvOnline.setText("在线");
        }else {
            myholder.tvOnline.setText("不在线");
        }
        // The listener captures the position at bind time. It builds a UserBase carrying only the
        // member id, turned into a String by concatenation, and starts UserSpaceInfoActivity with
        // that object under "userBase" and whereType 0.
        myholder.csAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBase base=new UserBase();
                base.setId(groupMember.get(position).getUserView().getId()+"");
                Intent intent =new Intent(context,UserSpaceInfoActivity.class);
                intent.putExtra("userBase",base);
                intent.putExtra("whereType",0);
                context.startActivity(intent);
                
            }
        });
    }

    /**
     * Sets the icon from a drawable resource, writes the age as text and paints the badge
     * background. The age is read again from the list by position.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSexDrawable(MyHolder myholder, int position,int color, int drawable) {
        ImageLoader.getInstance().displayImageRes(context,myholder.ivSex,drawable,0);
        myholder.tvSex.setText(groupMember.get(position).getUserView().getAge()+"");
        myholder.bgSex.setBackgroundDrawable(context.getDrawable(color));
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield 0.
        return groupMember!= null && groupMember.size()>0 ? groupMember.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private final ImageView imgHeadMembers;
        private final TextView tvName;
        private final TextView tvSex;
        private final TextView tvOnline;
        private final ConstraintLayout csAll;
        private final View bgSex;
        private final ImageView ivSex;

        public MyHolder(View itemView) {
            super(itemView);
            imgHeadMembers=itemView.findViewById(R.id.img_head_members);
            tvName=itemView.findViewById(R.id.tv_title);
            tvSex=itemView.findViewById(R.id.tv_sex);
            // The tv_date view holds the online label, not a date.
            tvOnline=itemView.findViewById(R.id.tv_date);
            csAll=itemView.findViewById(R.id.cs_all);
            bgSex = itemView.findViewById(R.id.bg_sex);
            ivSex = itemView.findViewById(R.id.iv_sex);

        }
    }
}
