/*
 * Shows the VIP free-password card. The constructors inflate its layout once and attach it.
 * bindConfig then copies two HTML description strings from a ServiceConfig into the title and
 * day-price texts. Each text is shown only when its string is non-empty; otherwise it is hidden
 * and cleared, so binding a different config never leaves old text behind.
 */
package com.app.uimodule.viewofpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ServiceConfig;
import com.base.util.text.StringUtils;

public class BuyVipFreePwdLayout extends LinearLayout{

	private View contentView;
	TextView titleText;
	TextView dayPriceText;
	
	@SuppressLint("NewApi")
	public BuyVipFreePwdLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public BuyVipFreePwdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public BuyVipFreePwdLayout(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		if (contentView == null) {
			contentView = View.inflate(getContext(), R.layout.buy_vip_free_pwd_layout, null);
		}
		// A root inflated without a parent carries no layout params, so match-parent width and
		// wrap-content height are used in that case only.
		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		contentView.setLayoutParams(layoutParams);
		
		// Removing contentView from any earlier parent lets addView below succeed instead of
		// throwing.
		ViewGroup group = (ViewGroup) contentView.getParent();
		if (group != null) {
			group.removeView(contentView);
		}
		
		titleText = (TextView) contentView.findViewById(R.id.tv_vip_free_pwd_title);
		dayPriceText = (TextView) contentView.findViewById(R.id.tv_vip_free_pwd_day_price);
	
		addView(contentView);
	}
	
	public void bindConfig(ServiceConfig config) {
		// A null config returns early, and the texts keep whatever they showed before.
		if (config == null) {
			return;
		}
		String fiveSp = config.getServiceDesc();
		// Text is rendered with Html.fromHtml, so markup in getServiceDesc formats the title.
		// Hidden texts are also cleared so stale content cannot reappear when they are shown
		// again.
		if (!StringUtils.isEmpty(fiveSp)) {
			titleText.setText(Html.fromHtml(fiveSp));
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
			titleText.setText("");
		}
		
		String sixSp = config.getFifthDesc();
		if (!StringUtils.isEmpty(sixSp)) {
			dayPriceText.setText(Html.fromHtml(sixSp));
			dayPriceText.setVisibility(View.VISIBLE);
		} else {
			dayPriceText.setVisibility(View.GONE);
			dayPriceText.setText("");
		}
		
	}
}
