/*
 * Builds a two-option sex picker. setup inflates the layout, selects the male option, wires both
 * option rows and fills a description with a random count. A tap on a row updates the sex field
 * and toggles the two radio buttons so only one is checked. It then reports 0 or 1 to the listener
 * if one is set. setup must run before any tap, since the views exist only after it.
 */
package com.app.uimodule.viewofregister;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.LogUtil;

public class RegModuleSexLayout extends LinearLayout {
	/**
	 * Read at click time, so it may be set before or after setup; while null, taps only change the
	 * selection.
	 */
	public OnSexClickListener listener;
	private BCBaseActivity activity;
	private ImageView backButton;
	private TextView descText;
	private LinearLayout menLayout;
	private LinearLayout womenLayout;
	private RadioButton menRadio = null;
	private RadioButton womenRadio = null;
	// 0 = male, 1 = female
	private int sex = 0;

	/**
	 * Inflated without a parent and then added, so after setup clears the old children the
	 * inflated root is this layout's only child.
	 */
	private void initView(Context context) {
		View layout = inflate(context,
				R.layout.phone_login_custom_layout, null);
		backButton = (ImageView) layout
				.findViewById(R.id.btn_phone_auth_back);
		descText = (TextView) layout
				.findViewById(R.id.tv_phone_auth_desc);
		menLayout = (LinearLayout) layout
				.findViewById(R.id.btn_phone_auth_men_layout);
		womenLayout = (LinearLayout) layout
				.findViewById(R.id.btn_phone_auth_women_layout);
		menRadio = (RadioButton) layout
				.findViewById(R.id.btn_phone_auth_men);
		womenRadio = (RadioButton) layout
				.findViewById(R.id.btn_phone_auth_women);
		backButton.setVisibility(INVISIBLE);
		addView(layout);
	}

	public interface OnSexClickListener {
		void onClickSex(int sexId);
	}

	public RegModuleSexLayout(Context c) {
		super(c);
	}

	public RegModuleSexLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	/**
	 * Can be called again, because removeAllViews drops the previous children and their click
	 * handlers before new ones are built. A context that is not a BCBaseActivity makes the cast
	 * throw ClassCastException.
	 */
	public void setup(Context context) {
		if (context == null) {
			return;
		}
		activity = (BCBaseActivity) context;
		setVisibility(VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
		initView(context);
		sex = 0;
		menRadio.setChecked(true);
		womenRadio.setChecked(false);
		menLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.log("Test", "men_layout");
				sex = 0;
				menRadio.setChecked(true);
				womenRadio.setChecked(false);
				if (listener != null) {
					listener.onClickSex(0);
				}
			}
		});
		womenLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.log("Test", "women_layout");
				sex = 1;
				menRadio.setChecked(false);
				womenRadio.setChecked(true);
				if (listener != null) {
					listener.onClickSex(1);
				}
			}
		});

		// The count adds min to whatever AppUtils.randomBetween returns; for example, a return of
		// 700 gives 1200.
		int min = 500;
		int max = 1000;
		int count = min + AppUtils.randomBetween(min, max);

		// Html.fromHtml turns the font tag into a colored span around the count and the br tag
		// into a line break.
		String desc = "为您匹配到 <font color=#FFC001>" + count
				+ "</font> 位同城异性<br/>完成注册后可见";
		descText.setText(Html.fromHtml(desc));
	}

	public void setOnRegModuleSexClickListener(
			OnSexClickListener onSexClickListener) {
		this.listener = onSexClickListener;
	}

}
