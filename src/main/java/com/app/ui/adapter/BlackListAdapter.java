/*
 * Binds a RecyclerView over MutualInfo entries, each showing the contained user's avatar, name,
 * add time and a gender-styled age badge. Each row also has a button that reports its entry
 * through onClickCancelBlack. Callers append with setDatas and must notify the adapter themselves.
 * removeMutualInfo notifies and fires onEmptyData once the list is emptied.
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

@SuppressLint("NewApi")
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.MyViewhorder> {

    private BCBaseActivity mActivity;
    /**
     * Owned by the adapter. It starts as a new empty list and is never replaced, only appended to
     * or cleared.
     */
    private List<MutualInfo> blackLists;
    private BlackListItemClickListener listener;

    public BlackListAdapter(BCBaseActivity activity) {
        this.mActivity = activity;
        blackLists = new ArrayList<>();
    }

    /**
     * Appends to the existing rows without refreshing. The caller must call notifyDataSetChanged
     * after this.
     */
    public void setDatas(List<MutualInfo> list) {
        this.blackLists.addAll(list);
    }

    public void clearDatas() {
        if (blackLists != null) {
            blackLists.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first entry equal to the given one, refreshes, and fires onEmptyData if no rows
     * remain.
     */
    public void removeMutualInfo(MutualInfo mutualInfo) {
        if (blackLists != null && mutualInfo != null) {
            blackLists.remove(mutualInfo);
            notifyDataSetChanged();
            if (blackLists.size() < 1 && listener != null)
                listener.onEmptyData();
        }
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root attributes are not applied against the
        // RecyclerView.
        View itemView = View.inflate(mActivity, R.layout.black_list_item_layout, null);
        MyViewhorder viewhorder = new MyViewhorder(itemView);
        viewhorder.rv_item = (RelativeLayout) itemView.findViewById(R.id.rv_black_list_item);
        viewhorder.iv_head = (ImageView) itemView.findViewById(R.id.iv_black_list_item_head);
        viewhorder.tv_name = (TextView) itemView.findViewById(R.id.tv_black_list_item_name);
        viewhorder.tv_time = (TextView) itemView.findViewById(R.id.tv_black_list_item_time);
        viewhorder.rv_item_age = (RelativeLayout) itemView.findViewById(R.id.ll_black_list_item_age);
        viewhorder.iv_sex = (ImageView) itemView.findViewById(R.id.iv_black_list_item_sex);
        viewhorder.tv_age = (TextView) itemView.findViewById(R.id.tv_black_list_item_age);
        viewhorder.tv_btn_text = (TextView) itemView.findViewById(R.id.tv_black_list_item_btn);
        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {
        final MutualInfo mutualInfo = blackLists.get(position);
        if (mutualInfo != null) {
            // The add time is converted to text by concatenation with an empty string, whatever
            // its type.
            holder.tv_time.setText("" + mutualInfo.getAddTime());

            UserBase userView = mutualInfo.getUserView();
            if (userView != null) {

                Image image = userView.getImage();
                if (image != null) {

                    // Prefers the full image URL and falls back to the thumbnail. A URL containing
                    // "&w=500&h=500" is rewritten to request "&w=260&h=260"; other URLs pass
                    // through unchanged.
                    String url = image.getImageUrl();
                    if (StringUtils.isEmpty(url))
                        url = image.getThumbnailUrl();
                    if (url != null)
                        url = url.replace("&w=500&h=500", "&w=260&h=260");
                    ImageLoader.getInstance().loadImage(mActivity, holder.iv_head, url);
                }
                holder.tv_name.setText(userView.getNickName());

                // Only GENDER_BOY gets the boy badge and icon. Every other value gets the girl
                // styling.
                if (userView.getGender() == UserBase.GENDER_BOY) {
                    holder.rv_item_age.setBackgroundResource(R.drawable.card_item_credit_bg);
                    holder.iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
                } else {
                    holder.rv_item_age.setBackgroundResource(R.drawable.yuan_card_age_bg);
                    holder.iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
                }

                holder.tv_age.setText("" + userView.getAge());

                // A fresh listener is set on each bind, capturing this row's entry, so a recycled
                // holder reports the entry bound last.
                holder.tv_btn_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onClickCancelBlack(mutualInfo);
                    }
                });
                holder.userBase = userView;
            }
        }
    }

    @Override
    public int getItemCount() {
        return blackLists.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        RelativeLayout rv_item;
        ImageView iv_head;
        TextView tv_name, tv_time;
        RelativeLayout rv_item_age;
        ImageView iv_sex;
        TextView tv_age;
        TextView tv_btn_text;

        public UserBase userBase;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnBlackListItemClickListener(BlackListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host: onClickCancelBlack receives the row's entry, and onEmptyData follows
     * a removal that leaves the list empty.
     */
    public interface BlackListItemClickListener {

        void onClickCancelBlack(MutualInfo mutualInfo);

        void onEmptyData();

        void onClickItem(UserBase userBase);
    }
}
