/*
 * Renders an invitation ranking, one row per InvitationRanking, with a rank marker, an avatar, a
 * nickname, HTML award text and a gender-coloured age badge. The rank shown comes from the row's
 * position, so the list has to be in ranking order already. setDatas appends without notifying,
 * and clearDatas empties the list and refreshes the view. onCreateViewHolder caches every row view
 * in the holder once, and onBindViewHolder sets each of them for every position, because holders
 * are reused.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.InvitationRanking;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class InvitationUserAdapter extends RecyclerView.Adapter<InvitationUserAdapter.MyViewhorder> {
    private BCBaseActivity mActivity;
    /**
     * Created in the constructor and never null; its order is the order of the ranks displayed.
     */
    private List<InvitationRanking> invitationUserList;

    public InvitationUserAdapter(BCBaseActivity activity) {
        this.mActivity = activity;
        invitationUserList = new ArrayList<>();
    }

    /**
     * Appends without notifying, so existing entries keep their ranks and new ones follow them;
     * the caller has to refresh the view.
     */
    public void setDatas(List<InvitationRanking> result) {
        invitationUserList.addAll(result);
    }

    public void clearDatas() {
        if (invitationUserList != null) {
            invitationUserList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定视图(item)
        View view = View.inflate(mActivity, R.layout.invitation_user_ranking_item, null);
        //实例化viewholder(绑定控件)
        MyViewhorder viewHolder = new MyViewhorder(view);
        viewHolder.rv_item = (RelativeLayout) view.findViewById(R.id.rv_invitation_user_item);
        viewHolder.iv_ranking_icon = (ImageView) view.findViewById(R.id.iv_invitation_user_item_icon);
        viewHolder.tv_ranking_text = (TextView) view.findViewById(R.id.tv_invitation_user_item_text);
        viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_invitation_user_item_head);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_invitation_user_item_name);
        viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_invitation_user_item_desc);
        viewHolder.rv_item_age = (RelativeLayout) view.findViewById(R.id.rv_invitation_user_item_age);
        viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_invitation_user_item_sex);
        viewHolder.tv_age = (TextView) view.findViewById(R.id.tv_invitation_user_item_age);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewhorder holder, final int position) {
        final InvitationRanking invitationRanking = invitationUserList.get(position);
        if (invitationRanking == null) return;
        // Positions 0, 1 and 2 show a medal image and hide the number; from position 3 on, the
        // number is shown instead. Each branch sets the visibility of both views, because a holder
        // that last showed a medal may be reused for a numbered row.
        if (position == 0) {
            holder.iv_ranking_icon.setBackgroundResource(R.drawable.share_ranking_one);
            holder.iv_ranking_icon.setVisibility(View.VISIBLE);
            holder.tv_ranking_text.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.iv_ranking_icon.setBackgroundResource(R.drawable.share_ranking_two);
            holder.iv_ranking_icon.setVisibility(View.VISIBLE);
            holder.tv_ranking_text.setVisibility(View.GONE);
        } else if (position == 2) {
            holder.iv_ranking_icon.setBackgroundResource(R.drawable.share_ranking_three);
            holder.iv_ranking_icon.setVisibility(View.VISIBLE);
            holder.tv_ranking_text.setVisibility(View.GONE);
        } else {
            // The expression is evaluated left to right, adding before converting: position 5
            // gives 6, then "6", so ranks count from 1.
            holder.tv_ranking_text.setText(position + 1 + "");
            holder.tv_ranking_text.setVisibility(View.VISIBLE);
            holder.iv_ranking_icon.setVisibility(View.GONE);
        }

        // With an empty URL the load is skipped, and a recycled head view is cleared of the image
        // it last showed.
        String iconUrl = invitationRanking.getIconUrl();
        if (!StringUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().load(mActivity, holder.iv_head, iconUrl);
        } else {
            ImageLoader.getInstance().load(mActivity, holder.iv_head, (String) null);
        }
        holder.tv_name.setText(invitationRanking.getNickName());
        // Html.fromHtml renders the markup in the award description; the concatenation always
        // passes a String, turning null into the word null.
        holder.tv_desc.setText(Html.fromHtml(invitationRanking.getAwardDesc() + ""));

        // Only GENDER_BOY gets the boy badge; any other value gets the girl badge, which is the
        // opposite default from InvitationRecommendMembersAdapter.
        if ((invitationRanking.getGender() == UserBase.GENDER_BOY)) {
            holder.rv_item_age.setBackgroundResource(R.drawable.card_item_credit_bg);
            holder.iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
        } else {
            holder.rv_item_age.setBackgroundResource(R.drawable.yuan_card_age_bg);
            holder.iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
        }

        // The age is turned into text so that setText does not treat the int as a resource id.
        holder.tv_age.setText(invitationRanking.getAge() + "");
    }

    @Override
    public int getItemCount() {
        return invitationUserList.size();
    }

    /**
     * The fields are private, but the enclosing adapter can still set and read them because Java
     * gives an outer class access to its inner class's private members.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder {
        private RelativeLayout rv_item;
        private ImageView iv_ranking_icon;
        private TextView tv_ranking_text;
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_desc;
        private RelativeLayout rv_item_age;
        private ImageView iv_sex;
        private TextView tv_age;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
