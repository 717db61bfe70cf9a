/*
 * Shows a single countdown line formatted as HTML. showCountDown ignores a null context or empty
 * text. Otherwise it clears the children, inflates the countdown layout and sets the text, so each
 * call replaces the previous line.
 */
package com.app.uimodule.viewofpay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.base.util.text.StringUtils;

public class ModulePayCountDownLayout extends LinearLayout{

	private TextView countDownText;
	
	public OnCountDownClickListener clickListener;
	
	public ModulePayCountDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModulePayCountDownLayout(Context context) {
		super(context);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.buy_module_count_down_layout, null);
		countDownText = (TextView) view.findViewById(R.id.tv_module_pay_count_down_time);
		addView(view);
	}

	public void showCountDown(Context context, String text) {
		if (context == null) {
			return;
		}
		// Empty text returns before anything changes, so a countdown already shown stays visible
		// instead of being cleared.
		if (StringUtils.isEmpty(text)) {
			return;
		}
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		
		removeAllViews();
		initView(context);
		
		// Html.fromHtml applies any markup in the text, so tags in the caller's string format the
		// countdown.
		countDownText.setText(Html.fromHtml(""+text));
		
	}
	
	public void setOnCountDownClickListener(OnCountDownClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public interface OnCountDownClickListener {
		
	}
}
