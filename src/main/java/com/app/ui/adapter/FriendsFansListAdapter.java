/*
 * Shows a RecyclerView list of fan entries (MutualInfo wrapping a UserBase) with avatar, name, add
 * time, gender icon, age badge and a follow button, and passes row and button taps to a
 * FansListItemClickListener. Each tap stores the tapped position in mutualPosition, and a later
 * updateMutualInfo call relies on it: that entry is replaced and redrawn through the
 * "followRefresh" payload, which rebinds only the follow button. updateMutualUser runs the same
 * kind of update but finds the entry by user id across the whole list. setDatas appends without
 * notifying, so the caller must notify after it.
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
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the Context.getDrawable(int) calls in binding, which exist only from
 * API 21 on.
 */
@SuppressLint("NewApi")
public class FriendsFansListAdapter extends RecyclerView.Adapter<FriendsFansListAdapter.MyViewhorder> {

    private BCBaseActivity mActivity;
    private List<MutualInfo> fansLists;
    private FansListItemClickListener listener;
    /**
     * Position of the row whose item or follow button was tapped last; it is -1 until the first
     * tap, and updateMutualInfo does nothing while it is -1.
     */
    private int mutualPosition = -1;

    public FriendsFansListAdapter(BCBaseActivity activity) {
        this.mActivity = activity;
        this.fansLists = new ArrayList<>();
    }

    /**
     * Appends to the current entries rather than replacing them, and sends no change notification,
     * so paging callers must call notifyDataSetChanged themselves.
     */
    public void setDatas(List<MutualInfo> mutualInfos) {
        fansLists.addAll(mutualInfos);
    }

    public void clearDatas() {
        if (fansLists != null) {
            fansLists.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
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

        final MutualInfo mutualInfo = fansLists.get(position);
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
            // Falls back to the thumbnail when the full image URL is empty; the size query
            // "&w=500&h=500" is then rewritten to "&w=260&h=260" so a smaller image is requested,
            // and a URL without that exact text stays unchanged.
            if (StringUtils.isEmpty(url)) {
                url = image.getThumbnailUrl();
            }
            if (url != null) {
                url = url.replace("&w=500&h=500", "&w=260&h=260");
            }
            ImageLoader.getInstance().display(mActivity, holder.iv_head, url);
        } else {
            // A user without an image still goes through the loader, here with a null URL.
            ImageLoader.getInstance().display(mActivity, holder.iv_head, (String) null);
        }
        holder.tv_name.setText(userView.getNickName());
        // Any gender value other than GENDER_BOY gets the girl icon, while the age badge below
        // tests GENDER_GIRL, so a third value would show the girl icon with the non-girl badge.
        if (userView.getGender() == UserBase.GENDER_BOY) {
            holder.iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
        } else {
            holder.iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
        }
        holder.tv_age.setText("" + userView.getAge());

        holder.ll_follow_list_item_age.setBackground(userView.getGender() == UserBase.GENDER_GIRL ? mActivity.getDrawable(R.drawable.yuan_card_age_bg)
                : mActivity.getDrawable(R.drawable.card_item_credit_bg));

        // The follow button's label and click handler are set in setFollowState so that the
        // payload path can redo just this part.
        setFollowState(mutualInfo, holder, position);
        holder.rv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position captured at bind time is kept for updateMutualInfo.
                    mutualPosition = position;
                    listener.onClickItem(mutualInfo);
                }
            }
        });

        holder.userBase = userView;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position, List<Object> payloads) {

        // An empty payload list means a full rebind; otherwise only the first payload is read and
        // must be a String, and "followRefresh" redraws only the follow button, leaving avatar and
        // text as they are.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String refreshPayloads = (String) payloads.get(0);
            LogUtil.log("Test", "refreshPayloads:" + refreshPayloads);
            if ("followRefresh".equals(refreshPayloads)) {
                MutualInfo mutualInfo = fansLists.get(position);
                if (mutualInfo != null) {
                    setFollowState(mutualInfo, holder, position);
                }
            }
        }
    }

    private void setFollowState(final MutualInfo mutualInfo, MyViewhorder holder, final int position) {

        if (mutualInfo == null || holder == null) {
            return;
        }

        // The button handler is attached before the null user check, so taps still reach the
        // listener for entries without a user view.
        holder.tv_btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mutualPosition = position;
                    listener.onClickFollowBtn(mutualInfo);
                }
            }
        });

        UserBase userView = mutualInfo.getUserView();
        if (userView == null) {
            return;
        }
        // An isFollow of 1 shows the gray "取消关注" (unfollow) button; any other value shows "+关注"
        // (follow).
        if (userView.getIsFollow() == 1) {
            holder.tv_btn_text.setBackgroundResource(R.drawable.squeeze_away_gray_select);
            holder.tv_btn_text.setText("取消关注");
        } else {
            holder.tv_btn_text.setBackgroundResource(R.drawable.change_yollow_selector);
            holder.tv_btn_text.setText("+关注");
        }
    }

    @Override
    public int getItemCount() {
        return fansLists.size();
    }

    public void setOnFansListItemClickListener(FansListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the entry at mutualPosition only when the new entry's user id equals the stored
     * one; a mismatch, null users or an out-of-range position leave the list unchanged, and
     * exceptions are swallowed.
     */
    public void updateMutualInfo(MutualInfo mutualInfo) {

        if (mutualInfo == null || mutualPosition == -1) {
            return;
        }
        try {
            MutualInfo mutualBase = fansLists.get(mutualPosition);
            if (mutualBase == null) {
                return;
            }
            UserBase userBase = mutualBase.getUserView();
            UserBase userBase1 = mutualInfo.getUserView();
            // getId() is called on the stored user first, so a null id there throws, and the
            // exception is swallowed by the catch.
            if (userBase1 != null && userBase != null && userBase.getId().equals(userBase1.getId())) {
                fansLists.set(mutualPosition, mutualInfo);
                notifyItemChanged(mutualPosition, "followRefresh");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Searches by user id and updates only the first match, replacing its user view in place and
     * redrawing just the follow button; if nothing matches, everything stays unchanged.
     */
    public void updateMutualUser(UserBase userBase) {
        if (userBase == null || fansLists == null) {
            return;
        }
        try {
            for (int i = 0; i < fansLists.size(); i++) {
                MutualInfo mutualBase = fansLists.get(i);
                if (mutualBase == null) {
                    continue;
                }

                UserBase userBase1 = mutualBase.getUserView();
                if (userBase1 != null && userBase1.getId().equals(userBase.getId())) {
                    mutualBase.setUserView(userBase);
                    fansLists.set(i, mutualBase);
                    notifyItemChanged(i, "followRefresh");
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    public interface FansListItemClickListener {

        void onClickItem(MutualInfo member);

        void onClickFollowBtn(MutualInfo member);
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
