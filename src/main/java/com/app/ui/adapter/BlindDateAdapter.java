/*
 * Feeds a ListView with BlindDateView rows, each showing the user's rounded avatar, name, VIP
 * badge, age, height, HTML declaration, a matchmaker icon with an HTML mark, and a heart icon
 * whose look follows hasClick. Taps on the avatar and the heart go to the fragment's onClick; the
 * tapped view carries its UserBase or BlindDateView as its tag. A pending invitation set through
 * setBlindDateInvitation is matched by user id on the next bind; its hasClick is copied to that
 * row and the invitation is then dropped. The list is the caller's own object, appended to through
 * setBlindDateViewList.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.BlindDateGirlView;
import com.app.model.BlindDateView;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.ui.fragment.BlindDateTabFragment;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.List;

@SuppressLint("NewApi")
public class BlindDateAdapter extends BaseAdapter {

    private List<BlindDateView> blindDateViewList;
    private BCBaseActivity mActivity;
    private BlindDateTabFragment fragment;

    /**
     * Holds an invitation until the first row whose user id matches is bound. It is then set to
     * null, so it is applied once.
     */
    private BlindDateView blindDateInvitation;

    public BlindDateAdapter(BlindDateTabFragment fragment, List<BlindDateView> list, BCBaseActivity activity) {
        this.fragment = fragment;
        // The caller's list is kept by reference, so changes either side makes are seen by the
        // other.
        this.blindDateViewList = list;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return blindDateViewList.size();
    }

    @Override
    public Object getItem(int position) {
        return blindDateViewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled. Each holder is created once per inflated view and kept in its
        // tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.blind_date_list_item, null);
            holder = new ViewHolder();

            holder.rv_head = (RelativeLayout) convertView.findViewById(R.id.rv_blind_date_item_head);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_blind_date_item_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_blind_date_item_name);
            holder.iv_vip_icon = (ImageView) convertView.findViewById(R.id.iv_blind_date_item_vip_icon);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_blind_date_item_age);
            holder.tv_height = (TextView) convertView.findViewById(R.id.tv_blind_date_item_height);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_blind_date_item_desc);

            holder.ll_enge = (LinearLayout) convertView.findViewById(R.id.ll_blind_date_item_enge);
            holder.iv_maker_head = (ImageView) convertView.findViewById(R.id.iv_blind_date_item_maker_head);
            holder.tv_maker_desc = (TextView) convertView.findViewById(R.id.tv_blind_date_item_maker_desc);
            holder.img_blind_data_love = (ImageView) convertView.findViewById(R.id.img_blind_data_love);

            holder.tv_blind_bubble = (TextView) convertView.findViewById(R.id.tv_blind_bubble);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 首条显示提示气泡，10秒后隐藏
        if (BCApplication.getInstance().getUserLevel() == 1 && position == 0) {
            holder.tv_blind_bubble.setVisibility(View.VISIBLE);
            // The bubble shows only on row 0 while user level is 1. After 10 * 1000 = 10000 ms it
            // sets the level to 0 and hides, so binds after that keep it hidden.
            holder.tv_blind_bubble.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     BCApplication.getInstance().setUserLevel(0);
                     holder.tv_blind_bubble.setVisibility(View.GONE);
                }
            }, 10 * 1000);
        } else
            holder.tv_blind_bubble.setVisibility(View.GONE);

        BlindDateView blindDate = blindDateViewList.get(position);
        if (blindDate != null) {

            UserBase userBase = blindDate.getUserBase();
            if (userBase != null) {

                Animation anim_small = AnimationUtils.loadAnimation(mActivity, R.anim.anim_small);

                if (blindDateInvitation != null) {
                    UserBase invitationUser = blindDateInvitation.getUserBase();
                    // Compares by user id with equals, so the invitation's user id must not be
                    // null.
                    if (invitationUser != null && invitationUser.getId().equals(userBase.getId())) {
                        blindDate.setHasClick(blindDateInvitation.getHasClick());
                        blindDateInvitation = null;
                    }
                }

                // 0 means not yet clicked, shown with the plain heart and the pulsing anim_small
                // animation. Any other value shows the pressed icon and stops the animation, which
                // matters for recycled views.
                if (blindDate.getHasClick() == 0) {
                    holder.img_blind_data_love.setBackgroundResource(R.drawable.blind_data_enge_icon);
                    holder.img_blind_data_love.startAnimation(anim_small);
                } else {
                    holder.img_blind_data_love.setBackgroundResource(R.drawable.blind_data_enge_icon_p);
                    holder.img_blind_data_love.clearAnimation();
                }

                holder.tv_name.setText(userBase.getNickName());

                Image image = userBase.getImage();
                if (image != null) {
                    // Both branches use a corner radius of 10. Without an image, a null URL is
                    // still passed for this row's view.
                    ImageLoader.getInstance().loadRoundedImage(mActivity, holder.iv_head, image.getImageUrl(), 10);
                } else {
                    ImageLoader.getInstance().loadRoundedImage(mActivity, holder.iv_head, (String) null, 10);
                }
                if (userBase.getVipStatus() == 1) {
                    holder.iv_vip_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_vip_icon.setVisibility(View.GONE);
                }

                // Age and height get fixed suffixes, for example 28 becomes "28岁" and "170"
                // becomes "170cm".
                holder.tv_age.setText(userBase.getAge() + "岁");
                holder.tv_height.setText(userBase.getHeight() + "cm");

                // The fragment reads the UserBase from this tag to know which user was tapped.
                holder.rv_head.setTag(userBase);
                holder.rv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onClick(v);
                    }
                });
            }

            String content = blindDate.getDateDeclaration();
            if (!StringUtils.isEmpty(content)) {
                // The declaration is rendered as HTML. When it is empty, INVISIBLE keeps the
                // text's space in the row, so row heights stay even.
                holder.tv_content.setText(Html.fromHtml("" + content));
                holder.tv_content.setVisibility(View.VISIBLE);
            } else {
                holder.tv_content.setVisibility(View.INVISIBLE);
            }

            BlindDateGirlView dateGirlView = blindDate.getDateGirlView();
            // Without a matchmaker, the icon load gets a null URL and the mark is emptied, so a
            // recycled row does not keep the previous mark.
            if (dateGirlView != null) {
                ImageLoader.getInstance().loadImage(mActivity, holder.iv_maker_head, dateGirlView.getIconUrl());
                holder.tv_maker_desc.setText(Html.fromHtml("" + dateGirlView.getMark()));
            } else {
                ImageLoader.getInstance().loadImage(mActivity, holder.iv_maker_head, (String) null);
                holder.tv_maker_desc.setText("");
            }

            // The tag tells the fragment which BlindDateView was tapped, for example to read or
            // change its hasClick.
            holder.img_blind_data_love.setTag(blindDate);
            holder.img_blind_data_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            holder.blindDateView = blindDate;
        }
        return convertView;
    }

    /**
     * Appends into the shared list without refreshing. The caller must notify afterwards.
     */
    public void setBlindDateViewList(List<BlindDateView> blindDateViewList) {
        this.blindDateViewList.addAll(blindDateViewList);
    }

    /**
     * Clears the shared list in place and refreshes at once.
     */
    public void clearBlindDateViewList() {
        if (blindDateViewList != null) {
            this.blindDateViewList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Takes effect on the next getView for a row with the same user id.
     */
    public void setBlindDateInvitation(BlindDateView blindDateInvitation) {
        this.blindDateInvitation = blindDateInvitation;
    }

    /**
     * Stored in each row view's tag. blindDateView records the entry bound last.
     */
    public static class ViewHolder {
        RelativeLayout rv_head;
        ImageView iv_head;
        TextView tv_name;
        ImageView iv_vip_icon;
        TextView tv_age, tv_height;
        TextView tv_content;

        LinearLayout ll_enge;
        ImageView iv_maker_head;
        TextView tv_maker_desc;

        ImageView img_blind_data_love;

        TextView tv_blind_bubble;

        public BlindDateView blindDateView;
    }
}
