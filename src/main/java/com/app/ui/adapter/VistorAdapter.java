/*
 * Binds a list of SeeMe visitor records into RecyclerView rows of head images. One payFlag, shared
 * by all rows, switches each row between a blurred head with the look layout hidden and a sharp
 * head with it shown. Callers fill the list through setData and must register an
 * OnItemClickLintent before rows bind, because every bind reports its position to it and every
 * head tap hands it the record.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.model.SeeMe;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.ArrayList;

/**
 * 最近来访
 */
public class VistorAdapter extends RecyclerView.Adapter<VistorAdapter.MyViewhorder> {
    /**
     * Must be set before the first bind, since onBindViewHolder calls it on every bind and every
     * head tap.
     */
    private OnItemClickLintent lintent;

    private BCBaseActivity activity;
    private ArrayList<SeeMe> list;

    /**
     * Applies to every row. A value of 1 gives a blurred head and a hidden look layout; any other
     * value gives a sharp head and a visible look layout. It is set only through setData.
     */
    private int payFlag;

    public VistorAdapter(BCBaseActivity activity) {
        this.activity = activity;
        list = new ArrayList<>();
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.visitor_item_v2, null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        viewhorder.userHead = (ImageView) view.findViewById(R.id.iv_visit_head);
        viewhorder.look = (LinearLayout) view.findViewById(R.id.ll_visit_look);
        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder viewhorder, final int position) {
        SeeMe me = list.get(position);
        if (me != null && me.getUserBase() != null) {
            UserBase userBase = me.getUserBase();
            if (userBase != null && userBase.getImage() != null) {
                String image = userBase.getImage().getThumbnailUrl();
                if (!StringUtils.isEmpty(image)) {
                    // Reached only when the record, its user, the image and a non-empty thumbnail
                    // URL all exist.
                    if (payFlag == 1) {
                        ImageLoader.getInstance().displayBlurred(
                                activity, viewhorder.userHead, image, 10);
                        viewhorder.look.setVisibility(View.GONE);
                    } else {
                        ImageLoader.getInstance().display(activity, viewhorder.userHead, image, 10);
                        viewhorder.look.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Reports each bound position together with the whole list, so the listener hears every
        // bind, including repeat binds of the same position while scrolling.
        lintent.onSetPostion(list,position);
        viewhorder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at the position captured when the row was bound, so the record
                // passed is whatever sits at that index when the tap happens.
                lintent.onSetSuccess(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        ImageView userHead;
        LinearLayout look;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLintent {
        void onSetSuccess(SeeMe like);

        void onSetPostion(ArrayList<SeeMe> list, int pos);
    }

    /**
     * Appends rather than replaces and does not notify, so a notify call is needed afterwards for
     * the RecyclerView to show the rows. The new payFlag also governs rows already in the list the
     * next time they bind.
     */
    public void setData(ArrayList<SeeMe> list, int payFlag) {
        this.payFlag = payFlag;
        this.list.addAll(list);
    }

    public void clearData() {
        list.clear();
    }
}
