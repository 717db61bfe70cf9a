/*
 * Builds a vertical list of Svip meal rows, one per ServiceConfig, and reports row taps to a
 * listener. populateItems clears the layout, then for each config it creates a BuySvipMealItem,
 * adds its inflated view and binds the config to it. It also attaches a click handler that passes
 * that same config to itemClickListener. The listener is read at click time, so it may be set
 * before or after populateItems. A null or empty list leaves the existing rows and visibility
 * unchanged.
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
 * 开通超级VIP布局
 */
public class BuySvipMealLayout extends LinearLayout {

    /**
     * Null means taps are ignored; setOnSvipItemClickListener replaces it.
     */
    public SvipItemClickListener itemClickListener;

    public BuySvipMealLayout(Context arg0) {
        super(arg0);
    }

    public BuySvipMealLayout(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    /**
     * removeAllViews runs before the loop, so a second call replaces the rows rather than
     * appending. Example: a list of three configs yields exactly three rows, in list order.
     */
    public void populateItems(final Context context, List<ServiceConfig> mealConfig) {
        // Returning here, before removeAllViews, keeps any rows from a previous call on screen.
        if (mealConfig == null || mealConfig.size() == 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        for (final ServiceConfig config : mealConfig) {
            BuySvipMealItem mealItem = new BuySvipMealItem(getContext());
            View itemView = mealItem.getItemView();
            addView(itemView);
            mealItem.bindConfig(config);
            // config is final and captured per iteration, so each row reports its own entry rather
            // than the last one in the list.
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

    public void setOnSvipItemClickListener(SvipItemClickListener l) {
        itemClickListener = l;
    }

    public interface SvipItemClickListener {
        public void onItemClick(ServiceConfig config);
    }

    /**
     * Holds one inflated buy_svip_meal_item row and its text views. It is not itself a View, so
     * the caller must add getItemView() to a parent.
     */
    public static class BuySvipMealItem {
        private View itemView;
        RelativeLayout rootLayout;
        TextView tagView;
        TextView nameView;
        TextView amountView;
        TextView descView;
        TextView dayPriceView;

        public View getItemView() {
            return itemView;
        }

        public BuySvipMealItem(Context context) {
            itemView = View.inflate(context, R.layout.buy_svip_meal_item, null);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rv_svip_meal_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_svip_meal_item_name);
            tagView = (TextView) itemView.findViewById(R.id.tv_svip_meal_item_tag);
            amountView = (TextView) itemView.findViewById(R.id.tv_svip_meal_item_amount);
            descView = (TextView) itemView.findViewById(R.id.tv_svip_meal_item_desc);
            dayPriceView = (TextView) itemView.findViewById(R.id.tv_svip_meal_item_day_price);
        }

        /**
         * The mapping differs from BuySvipFreePwdLayout: the first desc goes to the name, the
         * third to the tag and the fourth to the day price. The amount view shows the amount
         * prefixed with ¥, so an amount whose string form is 30 renders as ¥30. Empty HTML fields
         * are hidden with GONE and cleared, and a null config changes nothing.
         */
        public void bindConfig(ServiceConfig config) {
            if (config != null) {
                String name = config.getFirstDesc();
                if (!StringUtils.isEmpty(name)) {
                    nameView.setText(Html.fromHtml(name));
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                    nameView.setText("");
                }
                String tag = config.getThirdDesc();
                if (!StringUtils.isEmpty(tag)) {
                    tagView.setText(Html.fromHtml(tag));
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                    tagView.setText("");
                }
                String amount = config.getAmount() + "";
                if (!StringUtils.isEmpty(amount)) {
                    amountView.setText(Html.fromHtml("¥" + config.getAmount()));
                    amountView.setVisibility(View.VISIBLE);
                } else {
                    amountView.setVisibility(View.GONE);
                    amountView.setText("");
                }
                String desc = config.getDiscountDesc();
                if (!StringUtils.isEmpty(desc)) {
                    descView.setText(desc);
                    descView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so the desc slot still takes its space; its old text is
                    // left in place.
                    descView.setVisibility(View.INVISIBLE);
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
