/*
 * Shows the phone-bill page. Its button sends VIP users to the check-in screen and everyone else
 * to the buy-service flow, and a scrolling strip shows text from the cached config. onCreate
 * builds the action bar, wires the button and fills the strip once.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.app.BCApplication;
import com.app.R;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.ui.BCBaseActivity;
import com.app.widget.RollTelFeeView;
import com.base.ui.fragment.ActionBarFragment;

import java.util.List;

public class TelFeeActivity extends BCBaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_vip_roll;
	private RollTelFeeView rollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsInitViewShowMenu(false);
		setContentView(R.layout.tel_fee_layout);

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarFragment.setTitleName("" + getString(R.string.mine_pick_up_phone));
		((Button) findViewById(R.id.btn_tel_fee_handle)).setOnClickListener(this);
		ll_vip_roll = (LinearLayout) findViewById(R.id.ll_vip_roll);
		setShowRollView();
	}

	@Override
	public void onClick(View v) {
		// judgeServiceByType gets type 0 and a listener. An isVip value of 1 opens
		// MyCheckInsActivity, and any other value calls jumpBuyService(0, "10").
		if(R.id.btn_tel_fee_handle == v.getId()){
			judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
				@Override
				public void onResponse(ServiceConfigResponse response) {
					if (response.getIsVip() == 1){
						Intent qrTelIntent = new Intent(TelFeeActivity.this, MyCheckInsActivity.class);
						startActivity(qrTelIntent);
					}else {
						jumpBuyService(0, "10");
					}
				}
			});
		}
	}
	
	/**
	 * 设置滚动条
	 */
	private void setShowRollView() {
		GetConfigInfoResponse cfgResp = BCApplication.getInstance().getConfigInfo();
		// If the config or its other-config part is missing, the container keeps the visibility
		// the layout gave it.
		if (cfgResp != null && cfgResp.getOtherCfg() != null) {
			List<String> strList = cfgResp.getPayShuffList();
			if (strList != null && strList.size() != 0) {
				ll_vip_roll.setVisibility(View.VISIBLE);
				// The catch logs any exception from addView, such as Android's error for a view
				// that already has a parent, and setData below still runs.
				try {
					if (rollView != null) {
						ll_vip_roll.addView(rollView);
					} else {
						rollView = new RollTelFeeView(this);
						ll_vip_roll.addView(rollView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				rollView.setData(strList);
			} else {
				// A null or empty list hides the container.
				ll_vip_roll.setVisibility(View.GONE);
			}
		}
	}
}
