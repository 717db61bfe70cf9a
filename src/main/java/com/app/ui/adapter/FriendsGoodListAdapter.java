/*
 * Shows a list of friends in its own item layout and, like the follow list, reports row taps,
 * unfollow taps and an emptied list to a FriendsListItemClickListener. Entries can be dropped
 * either by the MutualInfo object (removeMutualInfo) or by matching user id (removeUserBase), and
 * both report onEmptyData once nothing is left. Binding sets every user's isFollow to 1, so each
 * row shows the gray unfollow button. setDatas appends without notifying, and addData prepends
 * with a full refresh.
 */
package com.app.ui.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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

public class FriendsGoodListAdapter extends RecyclerView.Adapter<FriendsGoodListAdapter.MyViewhorder> {

    private BCBaseActivity mActivity;
    private List<MutualInfo> goodLists;
    private FriendsListItemClickListener listener;

    public FriendsGoodListAdapter(BCBaseActivity activity) {
        this.mActivity = activity;
        this.goodLists = new ArrayList<>();
    }

    /**
     * No notification is sent, so the caller must notify after appending.
     */
    public void setDatas(List<MutualInfo> mutualInfos) {
        goodLists.addAll(mutualInfos);
    }

    public void clearDatas() {
        if (goodLists != null) {
            goodLists.clear();
            notifyDataSetChanged();
        }
    }

    public void addData(MutualInfo mutualInfo) {
        if (goodLists != null) {
            goodLists.add(0, mutualInfo);
            notifyDataSetChanged();
        }
    }

    public void removeMutualInfo(MutualInfo mutualInfo) {
        if (goodLists != null && mutualInfo != null) {
            // The redraw is requested before onEmptyData, so the listener sees an adapter that
            // already reports zero items.
            goodLists.remove(mutualInfo);
            notifyDataSetChanged();
            if (goodLists.size() < 1 && listener != null) {
                listener.onEmptyData();
            }
        }
    }


    /**
     * Removes only the first entry whose user id equals the given user's id. onEmptyData is
     * checked even when no entry matched, so calling this on an already empty list still fires it.
     * Exceptions, such as a null id on a stored user, are swallowed, and a removal already made
     * stays in place.
     */
    public void removeUserBase(UserBase userBase) {
        if (userBase == null || goodLists == null) {
            return;
        }
        try {
            for (int i = 0; i < goodLists.size(); i++) {
                MutualInfo mutualInfo = goodLists.get(i);
                if (mutualInfo == null) {
                    continue;
                }
                UserBase userBase1 = mutualInfo.getUserView();
                if (userBase1 != null && userBase1.getId().equals(userBase.getId())) {
                    // Removing during the index loop works because the loop breaks right after the
                    // removal, so no index is skipped.
                    goodLists.remove(mutualInfo);
                    notifyDataSetChanged();
                    break;
                }
            }

            if (goodLists.size() < 1 && listener != null) {
                listener.onEmptyData();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the friends item layout, whose view ids differ from the follow layout's.
        View view = View.inflate(mActivity, R.layout.friends_good_list_item_layout, null);
        MyViewhorder holder = new MyViewhorder(view);
        holder.rv_item = (RelativeLayout) view.findViewById(R.id.rv_friends_list_item);
        holder.iv_head = (ImageView) view.findViewById(R.id.iv_friends_list_item_head);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_friends_list_item_name);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_friends_list_item_time);
        holder.iv_sex = (ImageView) view.findViewById(R.id.iv_friends_list_item_sex);
        holder.tv_age = (TextView) view.findViewById(R.id.tv_friends_list_item_age);
        holder.tv_btn_text = (TextView) view.findViewById(R.id.tv_friends_list_item_btn);
        holder.ll_friends_list_item_age = (RelativeLayout) view.findViewById(R.id.ll_friends_list_item_age);
        return holder;
    }

    /**
     * RequiresApi is a lint annotation only and adds no runtime version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {

        final MutualInfo mutualInfo = goodLists.get(position);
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
                url = url.replace("&w=500&h=500", "&w=260&h=260");
            }
            ImageLoader.getInstance().display(mActivity, holder.iv_head, url);
        }
        holder.tv_name.setText(userView.getNickName());
        // Here the age badge follows the same GENDER_BOY test as the icon: boys get the credit
        // background and every other value gets the rounded one.
        if (userView.getGender() == UserBase.GENDER_BOY) {
            holder.ll_friends_list_item_age.setBackgroundResource(R.drawable.card_item_credit_bg);
            holder.iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);

        } else {
            holder.ll_friends_list_item_age.setBackgroundResource(R.drawable.yuan_card_age_bg);
            holder.iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);

        }

        holder.tv_age.setText("" + userView.getAge());
        // Setting isFollow to 1 on the shared UserBase makes the first branch always run and
        // leaves the model marked as followed.
        userView.setIsFollow(1);
        if (userView.getIsFollow() == 1) {
            holder.tv_btn_text.setBackgroundResource(R.drawable.squeeze_away_gray_select);
            holder.tv_btn_text.setText("取消关注");
        } else {
            holder.tv_btn_text.setBackgroundResource(R.drawable.change_yollow_selector);
            holder.tv_btn_text.setText("+关注");
        }
        holder.rv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(mutualInfo);
                }
            }
        });
        // The button hands the whole entry back so the host can later pass it to removeMutualInfo.
        holder.tv_btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onClickCancelFollow(mutualInfo);
                }
            }
        });

        holder.userBase = userView;
    }

    @Override
    public int getItemCount() {
        return goodLists.size();
    }

    public void setOnFriendsListItemClickListener(FriendsListItemClickListener listener) {
        this.listener = listener;
    }

    public interface FriendsListItemClickListener {

        void onClickItem(MutualInfo mutualInfo);

        void onClickCancelFollow(MutualInfo mutualInfo);

        void onEmptyData();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        public UserBase userBase;
        RelativeLayout rv_item;
        ImageView iv_head;
        ImageView iv_sex;

        RelativeLayout ll_friends_list_item_age;
        TextView tv_age;
        TextView tv_name;
        TextView tv_time;
        TextView tv_btn_text;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
