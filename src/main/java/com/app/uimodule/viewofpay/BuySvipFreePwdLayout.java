/*
 * Inflates the SVIP free-password card from its layout once and attaches it. The card gets full
 * width and wrapped height when the inflated root has no layout params. All three constructors run
 * initView, so the card exists as soon as the view is built. References to the card's name, tag,
 * amount, description and day-price texts are kept in package-access fields. No method here writes
 * to those texts.
 */
package com.app.uimodule.viewofpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;

public class BuySvipFreePwdLayout extends LinearLayout{
	
	private View contentView;
	
	RelativeLayout freePwdLayout;
	TextView nameText;
	TextView tagText;
	TextView amountText;
	TextView descText;
	TextView dayPriceText;
	
	@SuppressLint("NewApi")
	public BuySvipFreePwdLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public BuySvipFreePwdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BuySvipFreePwdLayout(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflation is skipped when contentView already exists, so each layout keeps a single
		// content instance.
		if (contentView == null) {
			contentView = View.inflate(getContext(), R.layout.buy_svip_free_pwd_layout, null);
		}
		// Inflating with a null root leaves the view without layout params, so defaults are
		// supplied here before it is added.
		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		contentView.setLayoutParams(layoutParams);
		
		// Detaches contentView from any previous parent, because addView throws when the child
		// already has one.
		ViewGroup group = (ViewGroup) contentView.getParent();
		if (group != null) {
			group.removeView(contentView);
		}
		
		freePwdLayout = (RelativeLayout) contentView.findViewById(R.id.rv_svip_free_pwd);
		nameText = (TextView) contentView.findViewById(R.id.tv_svip_free_pwd_name);
		tagText = (TextView) contentView.findViewById(R.id.tv_svip_free_pwd_tag);
		amountText = (TextView) contentView.findViewById(R.id.tv_svip_free_pwd_amount);
		descText = (TextView) contentView.findViewById(R.id.tv_svip_free_pwd_desc);
		dayPriceText = (TextView) contentView.findViewById(R.id.tv_svip_free_pwd_day_price);
	
		addView(contentView);
	}
}
