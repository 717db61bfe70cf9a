/*
 * Lists VIP meal options vertically, one row per ServiceConfig; each row shows a title and a day
 * price and forwards taps to an optional listener. populateItems discards the old rows. It then
 * creates a BuyVipMealItem per config, adds its view, binds it and sets a click handler tied to
 * that config. A null or empty list returns before anything changes.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ServiceConfig;
import com.base.util.text.StringUtils;

import java.util.List;

/**
 * 开通VIP布局
 */
public class BuyVipMealLayout extends LinearLayout {

    /**
     * Checked at click time, so a listener set after populateItems still receives taps; while it
     * is null, taps are dropped.
     */
    public VipItemClickListener itemClickListener;

    public BuyVipMealLayout(Context arg0) {
        super(arg0);
    }

    public BuyVipMealLayout(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    /**
     * Calling again replaces the rows because removeAllViews runs first; rows appear in list
     * order.
     */
    public void populateItems(final Context context, List<ServiceConfig> mealConfig) {
        if (mealConfig == null || mealConfig.size() == 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        for (final ServiceConfig config : mealConfig) {
            BuyVipMealItem mealItem = new BuyVipMealItem(getContext());
            View itemView = mealItem.getItemView();
            addView(itemView);
            mealItem.bindConfig(config);
            // The handler closes over the loop's final config, so each row reports its own entry.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View arg0) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(config);
                    }
                }
            });
        }
    }

    public void setOnVipItemClickListener(VipItemClickListener l) {
        itemClickListener = l;
    }

    public interface VipItemClickListener {
        public void onItemClick(ServiceConfig config);
    }

    /**
     * Plain holder for an inflated buy_vip_meal_item row; the caller must add getItemView() to a
     * parent.
     */
    public static class BuyVipMealItem {
        private View itemView;
        RelativeLayout rootLayout;
        TextView titleView;
        TextView dayPriceView;

        public View getItemView() {
            return itemView;
        }

        public BuyVipMealItem(Context context) {
            itemView = View.inflate(context, R.layout.buy_vip_meal_item, null);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rv_vip_meal_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_vip_meal_item_title);
            dayPriceView = (TextView) itemView.findViewById(R.id.tv_vip_meal_item_day_price);
        }

        /**
         * The title uses the first desc and the day price the fourth desc, both parsed as HTML.
         * Empty values hide and clear their view, and a null config changes nothing.
         */
        public void bindConfig(ServiceConfig config) {
            if (config != null) {
                String title = config.getFirstDesc();
                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(Html.fromHtml(title));
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                    titleView.setText("");
                }
                String dayPrice = config.getFourthDesc();
                if (!StringUtils.isEmpty(dayPrice)) {
                    dayPriceView.setText(Html.fromHtml(dayPrice));
                    dayPriceView.setVisibility(View.VISIBLE);
                } else {
                    dayPriceView.setVisibility(View.GONE);
                    dayPriceView.setText("");
                }
            }
        }
    }
}
