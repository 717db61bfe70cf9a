/*
 * Shows the list of users the viewer follows, in the same row layout as the fans list, and reports
 * row taps, unfollow taps and an emptied list to a FollowListItemClickListener. Binding sets each
 * user's isFollow to 1, so every row shows the gray unfollow button. The host can drop an entry
 * with remove, which fires onEmptyData once the list is empty; addData puts a new entry at the
 * top.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.MutualInfo;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
@SuppressLint("NewApi")
public class FriendsFollowListAdapter extends RecyclerView.Adapter<FriendsFollowListAdapter.MyViewhorder> {

    private BCBaseActivity mActivity;
    private List<MutualInfo> followLists;
    private FollowListItemClickListener listener;

    public FriendsFollowListAdapter(BCBaseActivity activity) {
        this.mActivity = activity;
        this.followLists = new ArrayList<>();
    }

    /**
     * Appends without sending a notification; the caller must call notifyDataSetChanged.
     */
    public void setDatas(List<MutualInfo> mutualInfos) {
        if (followLists != null) {
            followLists.addAll(mutualInfos);
        }
    }

    public void addData(MutualInfo mutualInfo) {

        if (followLists != null) {
            // Inserting at index 0 puts the newest entry first, and the full notify redraws all
            // rows.
            followLists.add(0, mutualInfo);
            notifyDataSetChanged();
        }
    }

    public void remove(MutualInfo mutualInfo) {

        if (followLists != null && mutualInfo != null) {
            // Removal uses MutualInfo.equals, so the argument must match a stored entry by equals;
            // onEmptyData runs before the redraw notification once the size drops to 0.
            followLists.remove(mutualInfo);
            if (followLists.size() < 1 && listener != null) {
                listener.onEmptyData();
            }
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        if (followLists != null) {
            followLists.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout and view ids as the fans adapter.
        View view = View.inflate(mActivity, R.layout.friends_follow_list_item_layout, null);
        MyViewhorder holder = new MyViewhorder(view);
        holder.rv_item = (RelativeLayout) view.findViewById(R.id.rv_follow_list_item);
        holder.iv_head = (ImageView) view.findViewById(R.id.iv_follow_list_item_head);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_follow_list_item_name);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_follow_list_item_time);
        holder.iv_sex = (ImageView) view.findViewById(R.id.iv_follow_list_item_sex);
        holder.tv_age = (TextView) view.findViewById(R.id.tv_follow_list_item_age);
        holder.tv_btn_text = (TextView) view.findViewById(R.id.tv_follow_list_item_btn);
        holder.ll_follow_list_item_age = (RelativeLayout) view.findViewById(R.id.ll_follow_list_item_age);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {

        final MutualInfo mutualInfo = followLists.get(position);
        if (mutualInfo == null) {
            return;
        }
        holder.tv_time.setText("" + mutualInfo.getAddTime());
        final UserBase userView = mutualInfo.getUserView();
        if (userView == null) {
            return;
        }
        Image image = userView.getImage();
        if (image != null) {
            String url = image.getImageUrl();
            if (StringUtils.isEmpty(url)) {
                url = image.getThumbnailUrl();
            }
            if (url != null) {
                // The size query "&w=500&h=500" is rewritten to "&w=260&h=260" to request a
                // smaller avatar; URLs without that exact text pass through unchanged.
                url = url.replace("&w=500&h=500", "&w=260&h=260");
            }
            ImageLoader.getInstance().display(mActivity, holder.iv_head, url);
        }
        holder.tv_name.setText(userView.getNickName());
        if (userView.getGender() == UserBase.GENDER_BOY) {
            holder.iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
        } else {
            holder.iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
        }
        // Girl users get the rounded age background and every other gender value gets the credit
        // background, while the icon above tests GENDER_BOY.
        holder.ll_follow_list_item_age.setBackground(userView.getGender() == UserBase.GENDER_GIRL ? mActivity.getDrawable(R.drawable.yuan_card_age_bg)
                : mActivity.getDrawable(R.drawable.card_item_credit_bg));
        holder.tv_age.setText("" + userView.getAge());
        // Writes 1 into the shared UserBase, so the test below always takes the first branch, and
        // the model handed to listeners also reads as followed.
        userView.setIsFollow(1);
        if (userView.getIsFollow() == 1) {
            holder.tv_btn_text.setBackgroundResource(R.drawable.squeeze_away_gray_select);
            holder.tv_btn_text.setText("取消关注");
        } else {
            holder.tv_btn_text.setBackgroundResource(R.drawable.change_yollow_selector);
            holder.tv_btn_text.setText("+关注");
        }
        holder.tv_btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The listener gets the whole entry, so it can pass the same object back to
                    // remove.
                    listener.onClickCancelFollow(mutualInfo);
                }
            }
        });
        holder.rv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(mutualInfo);
                }
            }
        });
    // The bound user is kept on the holder so that code holding the view holder can read it.
    holder.userBase=userView;
    }

    @Override
    public int getItemCount() {
        return followLists.size();
    }

    public void setOnFollowListItemClickListener(FollowListItemClickListener listener) {
        this.listener = listener;
    }

    public interface FollowListItemClickListener {

        void onClickItem(MutualInfo mutualInfo);

        void onClickCancelFollow(MutualInfo mutualInfo);

        void onEmptyData();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        public UserBase userBase;

        RelativeLayout rv_item;
        ImageView iv_head;
        ImageView iv_sex;
        RelativeLayout ll_follow_list_item_age;
        TextView tv_age;
        TextView tv_name;
        TextView tv_time;
        TextView tv_btn_text;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
