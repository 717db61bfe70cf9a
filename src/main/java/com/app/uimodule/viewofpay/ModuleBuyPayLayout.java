/*
 * Offers a choice between two payment options, coded 1 and 2, each with a selection icon.
 * bindPayType rebuilds the view, marks the given option as selected and wires both rows. A tap on
 * a row notifies the listener and then switches the icons. init only forwards to bindPayType.
 */
package com.app.uimodule.viewofpay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;

public class ModuleBuyPayLayout extends LinearLayout{

	private RelativeLayout alipayLayout;
	private ImageView alipayIcon;
	private RelativeLayout wxLayout;
	private ImageView wxIcon;
	
	public OnModulePayClickListener clickListener;
	
	public ModuleBuyPayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModuleBuyPayLayout(Context context) {
		super(context);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.buy_module_pay_layout, null);
		alipayLayout = (RelativeLayout) view.findViewById(R.id.rv_pay_module_alipay);
		alipayIcon = (ImageView) view.findViewById(R.id.iv_pay_module_alipay);
		wxLayout = (RelativeLayout) view.findViewById(R.id.rv_pay_module_wx);
		wxIcon  = (ImageView) view.findViewById(R.id.iv_pay_module_wx);
		addView(view);
	}

	public void bindPayType(Context context, final int payType) {
		if (context == null) {
			return;
		}
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		
		// Each bind starts from a fresh inflation, so the icons and click handlers of an earlier
		// bind are discarded.
		removeAllViews();
		initView(context);
		
		// A code other than 1 or 2 changes nothing here, and both icons keep the drawables set by
		// the inflated layout.
		setPayTypeState(payType);
		alipayLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is told first and the icons update afterwards. The selection
				// changes even when no listener is registered.
				if (clickListener != null) {
					clickListener.onClickSelectPay(1);
				}
				setPayTypeState(1);
			}
		});
		wxLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClickSelectPay(2);
				}
				setPayTypeState(2);
			}
		});
		
	}
	
	public void init(Context context, int payType) {
		bindPayType(context, payType);
	}

	// 1: Alipay, 2: WeChat
	private void setPayTypeState(int payType) {
		// Exactly one icon gets the selected drawable. The choice lives only in the drawables and
		// not in a field, so it cannot be read back from this view.
		if (payType == 1) {
			alipayIcon.setBackgroundResource(R.drawable.buy_selected_icon);
			wxIcon.setBackgroundResource(R.drawable.buy_unselect_icon);
		} else if (payType == 2) {
			alipayIcon.setBackgroundResource(R.drawable.buy_unselect_icon);
			wxIcon.setBackgroundResource(R.drawable.buy_selected_icon);
		}
	}

	public void setOnModulePayClickListener(OnModulePayClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public interface OnModulePayClickListener {
		void onClickSelectPay(int payType);
	}
	
}
