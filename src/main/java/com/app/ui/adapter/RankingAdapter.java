/*
 * Shows one of three ranking lists in a RecyclerView: charm, rich or close (intimacy). The
 * rankingType passed at construction picks the list once. getItemCount and onBindViewHolder read
 * only the list that matches that type and ignore the other two. onCreateViewHolder sets the row
 * layout for that type: a pair layout with two heart avatars for the close type, a single avatar
 * otherwise. Binding fills in the rank, the change badge, names, the score and avatar clicks, and
 * each click opens a user's space through the activity. The constructor stores the caller's lists
 * by reference, so changes to them show up in getItemCount.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.CharmView;
import com.app.model.IntimacyView;
import com.app.model.RichView;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.RankingActivity;
import com.app.uimodule.viewranking.HeartImageView;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.MyViewhorder> {
    /**
     * Serves as the inflate context and the source of colors and strings, and it handles
     * jumpUserSpace when an avatar is tapped.
     */
    private BCBaseActivity activity;
    /**
     * Only the constructor sets this, so the layout choices made in onCreateViewHolder stay valid
     * for every later bind. A value that matches none of the RankingActivity constants gives zero
     * rows.
     */
    private int rankingType;

    private OnItemClickLintent lintent;

    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    private List<CharmView> charmViewList;
    private List<RichView> richViewList;
    private List<IntimacyView> intimacyViewList;

    public interface OnItemClickLintent {
        void onSetSuccess(CharmView charmView);
    }

    /**
     * A list that does not match rankingType is never dereferenced, so it may be null. The list
     * that does match must not be null.
     */
    public RankingAdapter(BCBaseActivity activity, int rankingType, List<CharmView> charmViewList, List<RichView> richViewList, List<IntimacyView> intimacyViewList) {
        this.activity = activity;
        this.rankingType = rankingType;
        this.charmViewList = charmViewList;
        this.richViewList = richViewList;
        this.intimacyViewList = intimacyViewList;
    }

    @NonNull
    @Override
    public MyViewhorder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // against the RecyclerView.
        View view = View.inflate(activity, R.layout.ranking_item_layout, null);
        MyViewhorder holder = new MyViewhorder(view);
        holder.tv_number = view.findViewById(R.id.tv_number);
        holder.tv_number_changed = view.findViewById(R.id.tv_number_changed);

        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.tv_age = view.findViewById(R.id.tv_age);
        holder.tv_region = view.findViewById(R.id.tv_region);
        holder.tv_value_desc = view.findViewById(R.id.tv_value_desc);
        holder.tv_value = view.findViewById(R.id.tv_value);
        holder.tv_name_woman = view.findViewById(R.id.tv_name_woman);
        holder.iv_change = view.findViewById(R.id.iv_change);

        holder.iv_head = view.findViewById(R.id.iv_head);
        holder.iv_head_right = view.findViewById(R.id.iv_head_right);
        holder.iv_head_left = view.findViewById(R.id.iv_head_left);

        holder.iv_value_tip = view.findViewById(R.id.iv_value_tip);
        holder.iv_gender_man = view.findViewById(R.id.iv_gender_man);
        holder.iv_gender_woman = view.findViewById(R.id.iv_gender_woman);

        holder.rv_two_head = view.findViewById(R.id.rv_two_head);
        holder.group_woman = view.findViewById(R.id.group_woman);
        holder.group_info = view.findViewById(R.id.group_info);
        // Close rows show the two-head container, the value tip, the woman group and both gender
        // icons, and they hide the info group. Because the type never changes, this is done once
        // per holder and not on every bind.
        if (rankingType == RankingActivity.RANKING_TYPE_CLOSE) {
            holder.rv_two_head.setVisibility(View.VISIBLE);
            holder.iv_head.setVisibility(View.GONE);
            holder.iv_value_tip.setVisibility(View.VISIBLE);

            holder.group_info.setVisibility(View.GONE);
            holder.group_woman.setVisibility(View.VISIBLE);
            holder.iv_gender_woman.setVisibility(View.VISIBLE);
            holder.iv_gender_man.setVisibility(View.VISIBLE);
        } else {
            holder.iv_head.setVisibility(View.VISIBLE);
            holder.rv_two_head.setVisibility(View.GONE);
            holder.iv_value_tip.setVisibility(View.GONE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewhorder viewhorder, int i) {
        // If the index is past the list's end, the method returns without binding, and a recycled
        // holder keeps its previous content.
        if (rankingType == RankingActivity.RANKING_TYPE_GODDESS) {
            if (i >= charmViewList.size()) {
                return;
            }
            CharmView data = charmViewList.get(i);
            viewhorder.tv_number.setText(data.getCharmSort());
            // The badge shows unless the change sort is exactly "0". A null change sort also
            // counts as a change and is shown. Example: changeSort "3" with type "1" shows "3" in
            // green with the up icon.
            if (!"0".equals(data.getCharmChangeSort())) {
                viewhorder.tv_number_changed.setVisibility(View.VISIBLE);
                viewhorder.iv_change.setVisibility(View.VISIBLE);
                viewhorder.tv_number_changed.setText(data.getCharmChangeSort());
                if ("1".equals(data.getCharmChangeType())) {//上升
                    viewhorder.tv_number_changed.setTextColor(activity.getResources().getColor(R.color.color_3ad745));
                    viewhorder.iv_change.setImageResource(R.drawable.ranking_ic_up);
                } else if ("2".equals(data.getCharmChangeType())) {//下降
                    viewhorder.tv_number_changed.setTextColor(activity.getResources().getColor(R.color.color_ff0101));
                    viewhorder.iv_change.setImageResource(R.drawable.ranking_ic_down);
                }
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                viewhorder.tv_number_changed.setVisibility(View.INVISIBLE);
                viewhorder.iv_change.setVisibility(View.INVISIBLE);
            }


            // An empty URL still calls the loader, with null, so a recycled row is not left with
            // only the previous user's avatar.
            if (!StringUtils.isEmpty(data.getIconUrl()))
                ImageLoader.getInstance().displayImage(activity, viewhorder.iv_head, data.getIconUrl());
            else
                ImageLoader.getInstance().displayImage(activity, viewhorder.iv_head, (String) null);

            viewhorder.tv_name.setText(data.getNickName());

            viewhorder.tv_age.setText(data.getAge());

            viewhorder.tv_region.setText(data.getProvinceName());

            viewhorder.tv_value_desc.setText(activity.getResources().getString(R.string.str_ranking_list_goddess_value_desc));
            // Appending "" turns the score into a String, so setText never treats a numeric score
            // as a resource id.
            viewhorder.tv_value.setText(data.getCharmScore() + "");

            // The listener is rebuilt on every bind so that it captures this row's data. The
            // UserBase it sends has only its id set.
            viewhorder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBase user = new UserBase();
                    user.setId(data.getUserId());
                    activity.jumpUserSpace(user, 7);
                }

            });
        } else if (rankingType == RankingActivity.RANKING_TYPE_RICH) {
            // This branch matches the charm branch, but reads the rich-ranking fields and uses the
            // rich value description.
            if (i >= richViewList.size()) {
                return;
            }

            RichView data = richViewList.get(i);
            viewhorder.tv_number.setText(data.getRichSort());
            if (!"0".equals(data.getRichChangeSort())) {
                viewhorder.tv_number_changed.setVisibility(View.VISIBLE);
                viewhorder.iv_change.setVisibility(View.VISIBLE);
                viewhorder.tv_number_changed.setText(data.getRichChangeSort());
                if ("1".equals(data.getRichChangeType())) {//上升
                    viewhorder.tv_number_changed.setTextColor(activity.getResources().getColor(R.color.color_3ad745));
                    viewhorder.iv_change.setImageResource(R.drawable.ranking_ic_up);
                } else if ("2".equals(data.getRichChangeType())) {//下降
                    viewhorder.tv_number_changed.setTextColor(activity.getResources().getColor(R.color.color_ff0101));
                    viewhorder.iv_change.setImageResource(R.drawable.ranking_ic_down);
                }
            } else {
                viewhorder.tv_number_changed.setVisibility(View.INVISIBLE);
                viewhorder.iv_change.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils.isEmpty(data.getIconUrl()))
                ImageLoader.getInstance().displayImage(activity, viewhorder.iv_head, data.getIconUrl());
            else
                ImageLoader.getInstance().displayImage(activity, viewhorder.iv_head, (String) null);

            viewhorder.tv_name.setText(data.getNickName());
            viewhorder.tv_age.setText(data.getAge());
            viewhorder.tv_region.setText(data.getProvinceName());

            viewhorder.tv_value_desc.setText(activity.getResources().getString(R.string.str_ranking_list_rich_value_desc));
            viewhorder.tv_value.setText(data.getRichScore() + "");

            viewhorder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBase user = new UserBase();
                    user.setId(data.getUserId());
                    activity.jumpUserSpace(user, 7);
                }
            });
        } else if (rankingType == RankingActivity.RANKING_TYPE_CLOSE) {
            // Each close row describes a pair of users, so the names, avatars and click targets
            // come in man and woman pairs.
            if (i >= intimacyViewList.size()) {
                return;
            }
            IntimacyView data = intimacyViewList.get(i);

            viewhorder.tv_number.setText(data.getIntimacySort());
            if (!"0".equals(data.getIntimacyChangeSort())) {
                viewhorder.tv_number_changed.setVisibility(View.VISIBLE);
                viewhorder.iv_change.setVisibility(View.VISIBLE);
                viewhorder.tv_number_changed.setText(data.getIntimacyChangeSort());
                if ("1".equals(data.getIntimacyChangeType())) {//上升
                    viewhorder.tv_number_changed.setTextColor(activity.getResources().getColor(R.color.color_3ad745));
                    viewhorder.iv_change.setImageResource(R.drawable.ranking_ic_up);
                } else if ("2".equals(data.getIntimacyChangeType())) {//下降
                    viewhorder.tv_number_changed.setTextColor(activity.getResources().getColor(R.color.color_ff0101));
                    viewhorder.iv_change.setImageResource(R.drawable.ranking_ic_down);
                }
            } else {
                viewhorder.tv_number_changed.setVisibility(View.INVISIBLE);
                viewhorder.iv_change.setVisibility(View.INVISIBLE);
            }

            // Each avatar is loaded only when its URL is non-empty, otherwise that head is cleared.
            // The woman's goes to the left head and the man's to the right.
            if (!StringUtils.isEmpty(data.getWomanIconUrl()))
                ImageLoader.getInstance().displayHeartImage(activity, viewhorder.iv_head_left, data.getWomanIconUrl());
            else
                ImageLoader.getInstance().displayHeartImage(activity, viewhorder.iv_head_left, (String) null);

            if (!StringUtils.isEmpty(data.getManIconUrl()))
                ImageLoader.getInstance().displayHeartImage(activity, viewhorder.iv_head_right, data.getManIconUrl());
            else
                ImageLoader.getInstance().displayHeartImage(activity, viewhorder.iv_head_right, (String) null);

            // The man's name goes in the main name view and the woman's in the separate woman name
            // view, which only the close layout shows.
            viewhorder.tv_name.setText(data.getManNickName());//男用户名字
            viewhorder.tv_name_woman.setText(data.getWomanNickName());//女用户名字

            viewhorder.tv_value_desc.setText(activity.getResources().getString(R.string.str_ranking_list_close_value_desc));
            // The intimacy score is shown with a ℃ sign appended.
            viewhorder.tv_value.setText(data.getIntimacyScore() + "℃");

            // Tapping the left head opens the woman's space, and tapping the right head opens the
            // man's.
            viewhorder.iv_head_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBase user = new UserBase();
                    user.setId(data.getWomanId());
                    activity.jumpUserSpace(user, 7);
                }

            });

            viewhorder.iv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBase user = new UserBase();
                    user.setId(data.getManId());
                    activity.jumpUserSpace(user, 7);
                }
            });

        }
    }

    /**
     * The count comes from the same list that onBindViewHolder reads for this type, so the index
     * guards there only trip if a list shrinks between count and bind.
     */
    @Override
    public int getItemCount() {
        if (rankingType == RankingActivity.RANKING_TYPE_GODDESS) {
            return charmViewList.size();
        } else if (rankingType == RankingActivity.RANKING_TYPE_RICH) {
            return richViewList.size();
        } else if (rankingType == RankingActivity.RANKING_TYPE_CLOSE) {
            return intimacyViewList.size();
        }
        return 0;
    }


    /**
     * A plain holder whose views are all looked up once in onCreateViewHolder. As a non-static
     * inner class it keeps a reference to the adapter.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder {
        TextView tv_number;
        TextView tv_number_changed;
        TextView tv_name;
        TextView tv_age;
        TextView tv_region;
        TextView tv_value_desc;
        TextView tv_value;
        TextView tv_name_woman;
        ImageView iv_change;

        ImageView iv_head;
        HeartImageView iv_head_right;
        HeartImageView iv_head_left;

        ImageView iv_value_tip;
        ImageView iv_gender_woman;
        ImageView iv_gender_man;

        RelativeLayout rv_two_head;
        /**
         * Constraint Groups toggle the visibility of several referenced views at once, which is
         * how the close layout swaps the single-user info for the woman's details.
         */
        Group      group_woman;
        Group      group_info;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
