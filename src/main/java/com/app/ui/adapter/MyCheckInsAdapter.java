/*
 * Shows check-in day labels in a RecyclerView and marks each day already reached with a success
 * icon. Each label is parsed as an integer and compared with the consecutive sign-in count passed
 * to the constructor.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

import java.util.List;

public class MyCheckInsAdapter extends RecyclerView.Adapter<MyCheckInsAdapter.MyViewhorder> {

    private List<String> list;
    private Context context;
    /**
     * Consecutive days signed in; a day whose label is at or below this value is marked.
     */
    private int conSignDays;

    public MyCheckInsAdapter(Context context, List<String> list, int conSignDays) {
        this.context = context;
        this.list = list;
        this.conSignDays = conSignDays;
        // Runs before the adapter is attached to a RecyclerView, so no observer receives this
        // notification.
        notifyDataSetChanged();
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.my_check_ins_ada_item, null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        viewhorder.tv_rv_day = (TextView) view.findViewById(R.id.tv_rv_day);
        viewhorder.img_rv_success = (ImageView) view.findViewById(R.id.img_rv_success);
        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder viewhorder, int position) {
        // Labels must parse as integers, and a non-numeric label throws NumberFormatException.
        // Example: with conSignDays 3, labels "1" to "3" show the icon and "4" hides it.
        if (Integer.parseInt(list.get(position)) <= conSignDays) {
            viewhorder.img_rv_success.setVisibility(View.VISIBLE);
        } else {
            viewhorder.img_rv_success.setVisibility(View.GONE);
        }
        viewhorder.tv_rv_day.setText("" + list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        TextView tv_rv_day;
        ImageView img_rv_success;
        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
