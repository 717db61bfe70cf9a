/*
 * Lists followed users with avatar, nickname, age badge and an invite button whose label shows the
 * invitation status. Tapping the button on a user whose status is 2 records that row in
 * positionClick and reports its position and numeric id. The host is expected to follow with
 * addData, which rebinds only the recorded row. Tapping elsewhere on a row reports the user id as
 * a string through itemHeadClick.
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
import com.app.model.response.InviteEnterFlockMembersListResponse;
import com.app.util.ImageLoader;

import java.util.List;

public class FlockMembersManTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InviteEnterFlockMembersListResponse.UserFollowsBean> userFollows;
    /**
     * This is the row of the last invite tap that reached the listener. It starts at 0, so an
     * addData call before any such tap refreshes row 0 only.
     */
    private int positionClick;
    private OnClickListener onClickListener;
    public FlockMembersManTwoAdapter(Context context, List<InviteEnterFlockMembersListResponse.UserFollowsBean> userFollows) {
        this.context=context;
        this.userFollows=userFollows;
    }
    /**
     * Only positionClick is notified, so other rows keep their old binding until they are rebound.
     * For example, an invite tap on row 3 sets positionClick to 3, and the next addData rebinds
     * row 3, which now shows "已邀请" if its invitation value has become 1.
     */
    public void addData(List<InviteEnterFlockMembersListResponse.UserFollowsBean>userFollows){
        this.userFollows=userFollows;
        notifyItemChanged(positionClick);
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
        final UserBase userView =userFollows.get(position).getUserView();
        myholder.tvName.setText(userView.getNickName());
        myholder.tvSex.setText(userView.getAge()+"");
        if (userView.getGender()==UserBase.GENDER_GIRL){
            setSexDrawable(myholder,position,R.drawable.yuan_card_age_bg,R.drawable.yh_girl_icon);
        }else {
            setSexDrawable(myholder,position,R.drawable.card_item_credit_bg,R.drawable.yh_boy_icon);
        }
        // If the image object exists, its URL is passed on even when null. With no image object, a
        // null URL is passed to clear the view.
        if (userView.getImage() != null) {
            ImageLoader.getInstance().displayImage(context, myholder.imgHead,userFollows.get(position).getUserView().getImage().getImageUrl());
        } else {
            ImageLoader.getInstance().displayImage(context, myholder.imgHead, (String) null);
        }
        // Only value 1 shows "已邀请". Both 0 and 2 show "邀请", but only 2 responds to a tap.
        if (userFollows.get(position).getInvitation()==1){
            myholder.btnInv.setText("已邀请");
        }else {
            myholder.btnInv.setText("邀请");
        }
        myholder.btnInv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is parsed on every tap, before the status check. A non-numeric id throws
                // NumberFormatException.
                int id = Integer.parseInt(userView.getId());
                //0默认 1 已邀请 2未邀请
                if (userFollows.get(position).getInvitation() == 2) {
                    // positionClick changes only when a listener is present. A tap with no
                    // listener leaves the previous row recorded.
                    if (onClickListener!=null){
                        positionClick=position;
                        onClickListener.onClick(position, id);
                    }
                }
            }
        });
        // The row tap passes the id as a String without parsing, so it works for any id format.
        myholder.csAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null){
                    onClickListener.itemHeadClick(userView.getId());
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSexDrawable(MyHolder holder, int position,int color, int drawable) {

        // Draws the gender icon, writes the age again and sets the badge background colour
        // drawable.
        ImageLoader.getInstance().displayImageRes(context,holder.ivSex,drawable,0);
        holder.tvSex.setText(userFollows.get(position).getUserView().getAge()+"");
        holder.bgSex.setBackgroundDrawable(context.getDrawable(color));

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0.
        return userFollows!=null&&userFollows.size()>0?userFollows.size():0;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private final ImageView imgHead;
        private final TextView tvName;
        private final TextView tvSex;
        private final TextView btnInv;
        private final ConstraintLayout csAll;
        private final View bgSex;
        private final ImageView ivSex;

        public MyHolder(View itemView) {
            super(itemView);
            csAll=itemView.findViewById(R.id.cs_all);
            imgHead=itemView.findViewById(R.id.img_head_members);
            tvName=itemView.findViewById(R.id.tv_title);
            tvSex=itemView.findViewById(R.id.tv_sex);
            // The tv_online view of the shared layout serves as the invite button.
            btnInv=itemView.findViewById(R.id.tv_online);
            bgSex = itemView.findViewById(R.id.bg_sex);
            ivSex = itemView.findViewById(R.id.iv_sex);
            // Visibility and the button selector are set once per holder, not on each bind.
            btnInv.setVisibility(View.VISIBLE);
            btnInv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.theme_shadow_btn_selector));

        }
    }
    public interface OnClickListener{
        void onClick(int position,int userId);
        void itemHeadClick(String userId);//item头像点击
    }
    /**
     * Replaces any earlier listener. Invite taps made before one is set are ignored and do not
     * update positionClick.
     */
    public void setOnClickInvite(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
}
