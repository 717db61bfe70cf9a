/*
 * Backs a list of diamond purchase options built from ServiceConfig entries, with one position
 * drawn as selected. setData replaces the entries and setItemPositionUpdate chooses the selected
 * index. getView recycles row views through a ViewHolder stored as the view's tag, then restyles
 * each row from its config and from whether its position matches the selection. Neither setter
 * calls notifyDataSetChanged, so the list view shows changes only when it next redraws.
 */
package com.app.ui.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ServiceConfig;
import com.app.ui.BCBaseActivity;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiamondAdapter extends BaseAdapter {

    private BCBaseActivity activity;
    private List<ServiceConfig> configs;

    /**
     * Index of the selected row; -1 matches no position, so all rows start unselected.
     */
    private int positionUpdate = -1;


    public DiamondAdapter(BCBaseActivity activity) {
        this.activity = activity;
        configs = new ArrayList<>();

    }

    /**
     * Clears before adding so the entries are replaced, not appended. The elements are copied into
     * this adapter's own list, so later changes to the caller's list itself are not seen.
     */
    public void setData(List<ServiceConfig> vipConfigs) {
        if (configs != null) {
            configs.clear();
        }
        configs.addAll(vipConfigs);
    }

    public void clearData() {

        configs.clear();

    }

    @Override
    public int getCount() {
        return configs.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public Object getItem(int arg0) {
        return configs.get(arg0);
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.diamond_meal_item, null);
            holder.rv_diamond_item = (RelativeLayout) view.findViewById(R.id.rv_diamond_item);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_diamond_meal_item_count);
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_diamond_meal_item_amount);
            holder.tv_old_price = (TextView) view.findViewById(R.id.tv_diamond_meal_item_price);
            holder.tv_discount = (TextView) view.findViewById(R.id.tv_diamond_meal_item_discount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ServiceConfig vipConfig = configs.get(position);
        if (vipConfig != null) {
            String diamondCount = vipConfig.getDiamondCount() + "";
            if (StringUtils.isEmpty(diamondCount)) {
                holder.tv_count.setVisibility(View.GONE);
                holder.tv_count.setText("");
            } else {
                holder.tv_count.setText(diamondCount);
                holder.tv_count.setVisibility(View.VISIBLE);
            }
            // The amount is prefixed with the ¥ sign and parsed as HTML, so any markup in the
            // amount is rendered.
            holder.tv_amount.setText(Html.fromHtml("¥" + vipConfig.getAmount()));
            holder.tv_amount.setVisibility(View.VISIBLE);


            String old_price=vipConfig.getFirstDesc();
            if(!StringUtils.isEmpty(old_price)){
                holder.tv_old_price.setText(Html.fromHtml(old_price));
                holder.tv_old_price.setVisibility(View.VISIBLE);
                // Draws the first description struck through. setFlags replaces all paint flags,
                // so anti-aliasing is set again alongside strike-through.
                holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else{
                holder.tv_old_price.setVisibility(View.GONE);
                holder.tv_old_price.setText("");
            }

            String discount = vipConfig.getDiscountDesc();
            // Only the selected row shows its discount and the selected backgrounds. For example,
            // after setItemPositionUpdate(2), row 2 gets buy_diamond_item_selected_bg and
            // diamond_item_price_p, while every other row gets the unselected pair.
            if(positionUpdate==position){
                //选中状态
                holder.rv_diamond_item.setBackgroundResource(R.drawable.buy_diamond_item_selected_bg);
                holder.tv_amount.setBackgroundResource(R.drawable.diamond_item_price_p);
                if (!StringUtils.isEmpty(discount)) {
                    holder.tv_discount.setText(Html.fromHtml(discount));
                    holder.tv_discount.setVisibility(View.VISIBLE);

                } else {
                    holder.tv_discount.setVisibility(View.GONE);
                    holder.tv_discount.setText("");

                }


            }else{
                holder.rv_diamond_item.setBackgroundResource(R.drawable.buy_diamond_item_select_bg);
                holder.tv_amount.setBackgroundResource(R.drawable.diamond_item_price_n);
                // Unselected rows hide the discount even when their config has one.
                holder.tv_discount.setVisibility(View.GONE);

            }
            // Keeps the bound config on the holder, which stays attached to the row view through
            // its tag.
            holder.vipConfig = vipConfig;
        }
        return view;
    }


    /**
     * Only stores the index; the new selection appears once the list view redraws its rows.
     */
    public void setItemPositionUpdate(int position){
        positionUpdate = position;

    }

    public static class ViewHolder {
        RelativeLayout rv_diamond_item;
        TextView tv_count;
        TextView tv_amount;
        TextView tv_old_price;
        TextView tv_discount;
        public ServiceConfig vipConfig;
    }
}
