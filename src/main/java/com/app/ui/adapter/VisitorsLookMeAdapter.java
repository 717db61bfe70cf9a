/*
 * Binds SeeMeView records from RecentlySeeMeResponse into RecyclerView cards with the nickname,
 * rounded avatar, visit time, age and a gender badge. addData replaces the list and redraws.
 * onBindViewHolder fills a MyHolder, and tapping a card passes the user's id to the
 * HeadClickListener if one is set.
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
import com.app.callback.HeadClickListener;
import com.app.model.UserBase;
import com.app.model.response.RecentlySeeMeResponse;
import com.app.util.ImageLoader;

import java.util.List;

/**
 * Description:谁看过我的adapter
 */
public class VisitorsLookMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecentlySeeMeResponse.SeeMeView> seeMeViewList;
    HeadClickListener itemListener;

    public VisitorsLookMeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_visitors_look_me, parent, false);
        return new MyHolder(view);
    }

    /**
     * Lollipop is required because Context.getDrawable(int) exists only from API 21, and the bind
     * method is annotated the same way. The age is read again from the list at position rather
     * than passed in.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSexDrawable(MyHolder myHolder, int position, int ageBgRes, int sexIcon) {

        ImageLoader.getInstance().load(context, myHolder.ivSex, sexIcon, 0);
        myHolder.tvAge.setText(String.valueOf(seeMeViewList.get(position).getUserView().getAge()));
        myHolder.bsSex.setBackgroundDrawable(context.getDrawable(ageBgRes));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyHolder myHolder = (MyHolder) holder;
        final RecentlySeeMeResponse.SeeMeView seeMeView= seeMeViewList.get(position);
       // A null entry is skipped, while non-null entries are bound in full.
       if(seeMeView!=null){
           myHolder.tvName.setText(seeMeView.getUserView().getNickName());

           ImageLoader.getInstance().displayRounded(context, myHolder.ivHead, seeMeView.getUserView().getImage().getImageUrl(),10);
           myHolder.tvDate.setText(seeMeView.getTime());

           // GENDER_GIRL selects the girl icon and yuan_card_age_bg, and all other values,
           // including unknown ones, use the boy styling.
           if (seeMeView.getUserView().getGender() == UserBase.GENDER_GIRL) {
               setSexDrawable(myHolder, position, R.drawable.yuan_card_age_bg, R.drawable.yh_girl_icon);
           } else {
               setSexDrawable(myHolder, position, R.drawable.card_item_credit_bg, R.drawable.yh_boy_icon);
           }
           // The click reads itemListener when tapped, so setting it later still works, and the id
           // comes from the entry captured at bind time.
           myHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (itemListener != null)
                       itemListener.itemHeadClick(seeMeView.getUserView().getId());
               }
           });
       }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any data arrives or after addData(null).
        if (seeMeViewList == null || seeMeViewList.size() <= 0) return 0;
        return seeMeViewList.size();
    }


    /**
     * Accepts null or an empty list, either of which clears the cards. The caller's list object
     * itself is kept, so its later edits appear on the next refresh.
     */
    public void addData(List<RecentlySeeMeResponse.SeeMeView> seeMeViewList) {
        this.seeMeViewList = seeMeViewList;
        notifyDataSetChanged();
    }


    public void setItemHeadClickListener(HeadClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Finds each child view once per created holder, using the ids from item_visitors_look_me.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvAge;
        private final TextView tvDate;
        private final ImageView ivSex;
        private final ImageView ivHead;
        private final View bsSex;
        private final ConstraintLayout constraintLayout;

        public MyHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_title);
            bsSex = view.findViewById(R.id.bg_sex);
            ivHead = (ImageView) view.findViewById(R.id.img_head);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.cl_constraint);
        }
    }
}
