/*
 * Renders a vertical list of VIP plans, one row per ServiceConfig, and reports which plan was
 * tapped. bindItems replaces all children with newly inflated VipMealItemView rows in list order.
 * It fills each row from its config and attaches a click handler that passes that config to the
 * registered OnVipItemClickListener. The listener is read at click time, so it can be set before
 * or after binding.
 */
package com.app.uimodule.viewofpay;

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

public class BuyVipMealLayout extends LinearLayout{
	
	public OnVipItemClickListener clickListener;
	
	public BuyVipMealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BuyVipMealLayout(Context context) {
		super(context);
	}

	public void bindItems(Context context, List<ServiceConfig> datas) {
		// A null or empty list returns before removeAllViews, so the rows and visibility already
		// shown stay as they were.
		if (datas == null || datas.size() == 0) {
			return;
		}
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		
		removeAllViews();
		
		// For example, three configs give three rows in the same order, and tapping the second row
		// passes the second config to onItemClick.
		for (final ServiceConfig config : datas) {
			final VipMealItemView item = new VipMealItemView(getContext());
			View view = item.getView();
			// The row is attached before it is bound. bind only sets texts and visibility, so the
			// order does not change the result.
			addView(view);
			item.bind(config);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onItemClick(config);
					}
				}
			});
		}
		
	}
	
	/**
	 * Holds one inflated row and its widgets. It is not a View itself, so the caller adds
	 * getView() to the parent.
	 */
	public static class VipMealItemView {

		private View view;
		RelativeLayout itemLayout;
		TextView titleText;
		TextView dayPriceText;
		
		public View getView() {
			return view;
		}
		
		public VipMealItemView(Context context) {
			view = View.inflate(context, R.layout.buy_vip_meal_item, null);
			itemLayout = (RelativeLayout) view.findViewById(R.id.rv_vip_meal_item);
			titleText = (TextView) view.findViewById(R.id.tv_vip_meal_item_title);
			dayPriceText = (TextView) view.findViewById(R.id.tv_vip_meal_item_day_price);
		}
		
		public void bind(ServiceConfig config) {
			if (config == null) {
				return;
			}
			// The title comes from getFirstDesc and the day price from getFourthDesc. Each is
			// rendered as HTML when non-empty; otherwise it is hidden and cleared.
			String fiveSp = config.getFirstDesc();
			if (!StringUtils.isEmpty(fiveSp)) {
				titleText.setText(Html.fromHtml(fiveSp));
				titleText.setVisibility(View.VISIBLE);
			} else {
				titleText.setVisibility(View.GONE);
				titleText.setText("");
			}
			
			String sixSp = config.getFourthDesc();
			if (!StringUtils.isEmpty(sixSp)) {
				dayPriceText.setText(Html.fromHtml(sixSp));
				dayPriceText.setVisibility(View.VISIBLE);
			} else {
				dayPriceText.setVisibility(View.GONE);
				dayPriceText.setText("");
			}
		}
	}

	public void setOnVipItemClickListener(OnVipItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public interface OnVipItemClickListener {
		void onItemClick(ServiceConfig config);
	}
}
