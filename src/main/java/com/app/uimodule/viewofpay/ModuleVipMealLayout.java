/*
 * Shows a list of purchasable service configurations as a three-column grid and highlights one of
 * them. showMeals rebuilds the whole content on each call: it clears the children, inflates a
 * fresh layout holding the RecyclerView, attaches a new MealAdapter, loads the meals and
 * preselects the first entry flagged as recommended. Selection state lives only in the adapter's
 * selectedIndex. setSelectedIndex updates it and then asks for a full rebind, and the selected
 * cell gets a different background and its discount tag. Taps on a cell go to the listener stored
 * on the outer layout, with the meal and its position, and the layout does not change the
 * selection itself.
 */
package com.app.uimodule.viewofpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ServiceConfig;
import com.app.ui.BCBaseActivity;
import com.app.widget.viewflow.GridSpacingItemDecoration;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP会员购买界面的--会员套餐布局
 */
public class ModuleVipMealLayout extends LinearLayout {
    /**
     * Set by showMeals and used as the context for the adapter, the grid layout manager and colour
     * lookups in the cells.
     */
    private BCBaseActivity activity;
    private RecyclerView mealRecycler;

    public ModuleVipMealLayout(Context context) {
        super(context);
    }

    public ModuleVipMealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called only from showMeals after removeAllViews, so the inflated meal layout is always the
     * only child and mealRecycler always points at the newest one.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.buy_module_meal_layout, null);
        mealRecycler = (RecyclerView) view.findViewById(R.id.recycler_modeule_meal_view);
        addView(view);
    }

    /*
    * 显示会员套餐*/
    public void showMeals(BCBaseActivity activity, List<ServiceConfig> meals) {
        // A null list leaves the layout untouched, including its visibility. An empty list still
        // builds an empty grid and stores index 0 as selected.
        if (meals != null) {
            this.activity = activity;
            this.setVisibility(View.VISIBLE);
            this.setOrientation(VERTICAL);
            this.removeAllViews();
            initView(activity);
            adapter = new MealAdapter(this.activity);
            mealRecycler.setAdapter(adapter);
            GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3,
                    GridLayoutManager.VERTICAL, false);
            mealRecycler.setLayoutManager(layoutManager);
            // The decoration is added to the newly inflated RecyclerView, so repeated showMeals
            // calls do not stack spacing on one view.
            mealRecycler.addItemDecoration(new GridSpacingItemDecoration(3, 40));
            adapter.addItems(meals);
            // Example: for meals whose recommend flags are 0, 0, 1, 1 the selected index is 2. If
            // no flag equals 1, the first cell, index 0, is selected.
            int recommendedIndex = findRecommendedIndex(meals);
            setSelectedIndex(recommendedIndex);
            adapter.notifyDataSetChanged();
        }
    }

    /*查找推荐份数的下标索引*/
    private int findRecommendedIndex(List<ServiceConfig> meals) {
        // Scans in list order and returns the first position whose flag equals exactly 1, falling
        // back to 0, so it never returns -1.
        if (meals != null) {
            for (int i = 0; i < meals.size(); i++) {
                LogUtil.log("Test", "index:" + i);
                int isRecommend = meals.get(i).getIsRecommend();
                if (isRecommend == 1) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Null until the first showMeals call, so calling setSelectedIndex before that does nothing.
     */
    private MealAdapter adapter;

    /**
     * 设置选中item
     */
    public void setSelectedIndex(int index) {
        // Index -1 is ignored, so this cannot clear a selection. Other values are stored without a
        // range check, and one outside the list simply marks no cell.
        if (adapter != null & index != -1) {
            adapter.setSelected(index);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 会员套餐item点击事件监听器
     */
    public interface OnVipMealItemClickListener {
        /**
         * Called from a cell's click handler. The host decides whether to call setSelectedIndex in
         * response.
         */
        void onItemClick(ServiceConfig config, int position);
    }

    /**
     * 会员套餐item点击事件监听器*/
    public OnVipMealItemClickListener onItemClickListener;

    /*
     * 设置会员套餐item点击事件监听器*/
    public void setOnVipMealItemClickListener(OnVipMealItemClickListener listener) {
        // The stored listener is read at click time rather than bind time, so a listener set after
        // showMeals still receives taps.
        this.onItemClickListener = listener;
    }

    @SuppressLint("NewApi")
    public class MealAdapter extends RecyclerView.Adapter {

        /**
         * Holds the views found in inflateHolder. config records the meal last bound to this
         * holder.
         */
        public class MealViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            TextView titleView;
            TextView amountView;
            TextView priceView;
            TextView tagView;
            ServiceConfig config;

            public MealViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        private BCBaseActivity activity;
        private List<ServiceConfig> items;

        public MealAdapter(BCBaseActivity activity) {
            this.activity = activity;
            items = new ArrayList<>();
        }

        /**
         * Appends rather than replaces. showMeals creates a new adapter each time, so items hold
         * only the latest list.
         */
        public void addItems(List<ServiceConfig> meals) {
            this.items.addAll(meals);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MealViewHolder) holder, position);
        }

        public MealViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activity, R.layout.buy_module_meal_item, null);
            MealViewHolder holder = new MealViewHolder(view);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rv_module_meal_item);
            holder.titleView = (TextView) view.findViewById(R.id.tv_module_meal_item_title);
            holder.amountView = (TextView) view.findViewById(R.id.tv_module_meal_item_amount);
            holder.priceView = (TextView) view.findViewById(R.id.tv_module_meal_item_price);
            holder.tagView = (TextView) view.findViewById(R.id.tv_module_meal_item_tag);
            return holder;
        }

        /**
         * Each text field is either set from HTML and shown, or hidden and cleared, so a recycled
         * holder never keeps text from the meal it showed before.
         */
        public void bindHolder(MealViewHolder holder, final int position) {
            final ServiceConfig config = items.get(position);
            if (config != null) {
                String title = config.getFirstDesc();
                if (!StringUtils.isEmpty(title)) {
                    holder.titleView.setText(Html.fromHtml(title));
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.titleView.setText("");
                }
                String amount = config.getSecondDesc();
                if (!StringUtils.isEmpty(amount)) {
                    holder.amountView.setText(Html.fromHtml(amount));
                    holder.amountView.setVisibility(View.VISIBLE);
                } else {
                    holder.amountView.setVisibility(View.GONE);
                    holder.amountView.setText("");
                }
                String price = config.getThirdDesc();
                if (!StringUtils.isEmpty(price)) {
                    holder.priceView.setText(Html.fromHtml(price));
                    holder.priceView.setVisibility(View.VISIBLE);
                    // setFlags replaces all paint flags with strike-through plus anti-aliasing, so
                    // the third description is always drawn struck through.
                    holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                            Paint.ANTI_ALIAS_FLAG);
                } else {
                    holder.priceView.setVisibility(View.GONE);
                    holder.priceView.setText("");
                }
                String tag = config.getDiscountDesc();

                // Only the selected cell shows the discount tag. Every other cell hides it and
                // takes the unselected background, and the amount colour is the same in both
                // branches.
                if (selectedIndex == position) {
                    holder.amountView.setTextColor(activity.getResources().getColor(R.color.black));
                    holder.itemLayout.setBackgroundResource(R.drawable.buy_pay_item_selected_bg);
                    if (!StringUtils.isEmpty(tag)) {
                        holder.tagView.setText(Html.fromHtml(tag));
                        holder.tagView.setVisibility(View.VISIBLE);
                    } else {
                        holder.tagView.setVisibility(View.GONE);
                        holder.tagView.setText("");
                    }
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.buy_pay_item_select_bg);
                    holder.amountView.setTextColor(activity.getResources().getColor(R.color.black));
                    holder.tagView.setVisibility(View.GONE);
                }
                // position is captured as final for this bind, and the click listener is replaced
                // on every bind, so a tap reports the meal the cell shows now.
                holder.itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(config, position);
                        }
                    }
                });
                holder.config = config;
            }
        }

        /**
         * 当前选中的item
         */
        private int selectedIndex = -1;

        /**
         * 设置选中状态
         */
        public void setSelected(int index) {
            // -1, the starting value, means no cell is selected. showMeals replaces it with the
            // recommended index.
            this.selectedIndex = index;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
