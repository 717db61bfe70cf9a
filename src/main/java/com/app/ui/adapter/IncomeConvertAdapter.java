/*
 * Lists IncomeConvert entries in a RecyclerView, one row per entry showing its gift name and cost,
 * and hands a tapped entry to a registered click listener. Rows come from an internal list that
 * setDatas appends to and clearDatas empties. onCreateViewHolder inflates the row layout once and
 * caches its views in the holder, and onBindViewHolder fills those views for a given position.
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
import com.app.model.IncomeConvert;
import com.app.ui.BCBaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class IncomeConvertAdapter extends RecyclerView.Adapter<IncomeConvertAdapter.MyViewhorder> {
    private BCBaseActivity mActivity;
    /**
     * Created empty in the constructor and never replaced, so it is never null and getItemCount
     * can read its size directly.
     */
    private List<IncomeConvert> dataList;
    private IncomeConvertItemClickListener listener;

    public IncomeConvertAdapter(BCBaseActivity activity) {
        this.mActivity = activity;
        dataList = new ArrayList<>();
    }

    /**
     * Appends to any rows already held rather than replacing them, and does not notify the
     * RecyclerView, so the caller has to call notifyDataSetChanged for the new rows to appear.
     */
    public void setDatas(List<IncomeConvert> result) {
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
        View view = View.inflate(mActivity, R.layout.income_convert_item_view, null);
        //实例化viewholder(绑定控件)
        MyViewhorder viewHolder = new MyViewhorder(view);
        viewHolder.rv_item = (RelativeLayout) view.findViewById(R.id.rv_income_convert_item);
        viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_income_convert_item_title);
        viewHolder.tv_amount = (TextView) view.findViewById(R.id.tv_income_convert_item_amount);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewhorder holder, final int position) {
        final IncomeConvert incomeConvert = dataList.get(position);
        // A null entry returns early, so a recycled holder keeps showing whatever it was last
        // bound to.
        if (incomeConvert == null) return;
        holder.tv_title.setText(incomeConvert.getGiftName());
        // Appending an empty string turns the cost into text, so setText never receives an int
        // that it would treat as a resource id.
        holder.tv_amount.setText(incomeConvert.getCost() + "");

        // A new listener is set on every bind and captures this entry, so a recycled row reports
        // the entry it currently shows.
        holder.rv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickItem(incomeConvert);
            }
        });
        holder.incomeConvert = incomeConvert;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        RelativeLayout rv_item;
        TextView tv_title;
        TextView tv_amount;

        IncomeConvert incomeConvert;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface IncomeConvertItemClickListener {
        void onClickItem(IncomeConvert incomeConvert);
    }

    /**
     * The field is read at click time, so the listener can be set before or after binding; while
     * it is null, taps do nothing.
     */
    public void setOnIncomeConvertItemClickListener(IncomeConvertItemClickListener listener) {
        this.listener = listener;
    }
}
