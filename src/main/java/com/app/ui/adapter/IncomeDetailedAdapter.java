/*
 * Shows IncomeDetailed records as RecyclerView rows with a description, a time and an income text,
 * and hides the divider under the final row. Data arrives through setDatas, which appends to an
 * internal list; clearDatas empties that list and refreshes the view. Binding reads the entry at a
 * position, fills the cached views and wires the row's tap to an optional listener.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.IncomeDetailed;
import com.app.ui.BCBaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class IncomeDetailedAdapter extends RecyclerView.Adapter<IncomeDetailedAdapter.MyViewhorder> {
    private BCBaseActivity mActivity;
    private List<IncomeDetailed> dataList;
    private IncomeDetailedItemClickListener listener;

    public IncomeDetailedAdapter(BCBaseActivity activity) {
        this.mActivity = activity;
        dataList = new ArrayList<>();
    }

    /**
     * Appends without notifying. After a refresh the row that used to be last is rebound and shows
     * its divider again, so the caller should notify once the append is done.
     */
    public void setDatas(List<IncomeDetailed> result) {
        dataList.addAll(result);
    }

    public void clearDatas() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定视图(item)
        View view = View.inflate(mActivity, R.layout.income_detailed_item_view, null);
        //实例化viewholder(绑定控件)
        MyViewhorder viewHolder = new MyViewhorder(view);
        viewHolder.rv_item = (RelativeLayout) view.findViewById(R.id.rv_income_detailed_item);
        viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_income_detailed_item_desc);
        viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_income_detailed_item_time);
        viewHolder.tv_amount = (TextView) view.findViewById(R.id.tv_income_detailed_item_amount);
        // Held as a plain View, so the divider element in the layout can be of any view type.
        viewHolder.view_line = view.findViewById(R.id.tv_income_detailed_item_line);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewhorder holder, final int position) {
      final   IncomeDetailed incomeDetailed = dataList.get(position);
        if (incomeDetailed == null) return;
        holder.tv_desc.setText(incomeDetailed.getDetailName());
        holder.tv_time.setText(incomeDetailed.getTime());
        // Concatenation converts the income description to text; a null description shows as the
        // word null.
        holder.tv_amount.setText(incomeDetailed.getIncomeDesc() + "");

        holder.rv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickItem(incomeDetailed);
            }
        });

        //解决最后一个item有一条线问题
        if ((position + 1) == dataList.size()) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        holder.incomeDetailed = incomeDetailed;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        RelativeLayout rv_item;
        TextView tv_desc;
        TextView tv_time;
        TextView tv_amount;
        View view_line;

        IncomeDetailed incomeDetailed;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface IncomeDetailedItemClickListener {
        void onClickItem( IncomeDetailed incomeDetailed);
    }

    /**
     * Rows read this field when tapped, and a null listener makes taps do nothing.
     */
    public void setOnIncomeDetailedItemClickListener(IncomeDetailedItemClickListener listener) {
        this.listener = listener;
    }
}
