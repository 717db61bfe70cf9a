/*
 * Lists daily sign-in entries, one card per DailySign, and reports taps on signable cards to a
 * listener. setDatas appends entries and clearDatas empties them. onCreateViewHolder looks up the
 * child views once and stores them on the holder. onBindViewHolder paints each card from its
 * isSign flag and wires a click that checks ableSign. The listener field is read at click time, so
 * it can be set after binding.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.DailySign;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DailySignListAdapter extends RecyclerView.Adapter<DailySignListAdapter.MyViewhorder> {

    private Context mActivity;

    private ArrayList<DailySign> signList;

    public DailySignListAdapter(Context mActivity) {
        this.mActivity = mActivity;
        signList = new ArrayList<>();

    }

    /**
     * Appends to what is already held rather than replacing it, so reloading without duplicates
     * needs clearDatas first; no notify call is made here.
     */
    public void setDatas(List<DailySign> list){
        signList.addAll(list);

    }

    public void clearDatas(){
        // Empties the list and redraws at once, unlike setDatas.
        if(signList!=null){
            signList.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout attributes in the item XML are not turned into
        // layout params.
        View view=View.inflate(mActivity, R.layout.daily_sign_item_view,null);
        MyViewhorder myViewhorder=new MyViewhorder(view);
        myViewhorder.rv_item_layout= view.findViewById(R.id.rv_daily_sign_item);
        myViewhorder.tv_name=view.findViewById(R.id.tv_daily_sign_item_name);
        myViewhorder.iv_image=view.findViewById(R.id.iv_daily_sign_item_image);
        myViewhorder.tv_desc=view.findViewById(R.id.tv_daily_sign_item_desc);
        myViewhorder.rv_item_layer=view.findViewById(R.id.rv_daily_sign_item_layer);

        return myViewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {

        final DailySign dailySign=signList.get(position);

        // A null entry is skipped, leaving the holder's views as they were.
        if(dailySign!=null){
            ImageLoader.getInstance().loadCoverImage(mActivity,holder.iv_image,dailySign.getSignImgUrl());
            // The day label comes from the position, not the model: position 0 gives 第1天 and
            // position 6 gives 第7天.
            holder.tv_name.setText("第"+(position+1)+"天");
            holder.tv_desc.setText(dailySign.getSignDesc());
            final int isSign=dailySign.getIsSign();
            // isSign equal to 1 gets the pressed background and shows the overlay layer. Any other
            // value gets the normal background and hides the overlay.
            if(isSign==1){
                holder.rv_item_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.daily_sign_item_bg_p));
                holder.rv_item_layer.setVisibility(View.VISIBLE);
            }else{
                holder.rv_item_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.daily_sign_item_bg_n));
                holder.rv_item_layer.setVisibility(View.GONE);
            }
            final int ableSign=dailySign.getAbleSign();

            holder.rv_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps reach the listener only when one is set and ableSign is 1. Otherwise a
                    // card not yet signed shows a toast. For example, isSign 0 with ableSign 0
                    // gives the toast, while isSign 1 with ableSign 0 does nothing.
                    if(listener!=null&&ableSign==1){
                        listener.onClickSignItem(dailySign);
                    }else if(isSign!=1){
                       AppUtils.showToast("请依次签到");
                    }
                }
            });
            // Keeps the bound entry on the holder so code holding the holder can reach it.
            holder.dailySign=dailySign;
        }


    }

    @Override
    public int getItemCount() {
        return signList.size();
    }



    private OnDailySignItemClickListener listener;
    public void setOnDailySignItemClickListener(OnDailySignItemClickListener listener){
        this.listener=listener;

    }

    /**
     * A plain field holder: onCreateViewHolder fills the view fields after construction, and
     * dailySign is set on each bind.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder
    {
        RelativeLayout rv_item_layout;
        TextView tv_name;
        ImageView iv_image;
        TextView tv_desc;
        DailySign dailySign;
        RelativeLayout rv_item_layer;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }




    /**
     * Receives the entry whose card was tapped while its ableSign was 1.
     */
    public interface OnDailySignItemClickListener{
        void onClickSignItem(DailySign dailySign);
    }


}
