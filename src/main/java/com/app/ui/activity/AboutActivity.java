/*
 * Shows the about screen: a back button that logs a "btnBack" event and closes the screen, a
 * version line, and three rows that each open a web page. Each row passes a URL from AppConfig and
 * a localized title to showWebViewActivity. canShowHeadMenu overrides the base activity's check so
 * the head menu is hidden for a logged-in user whose gender is GENDER_GIRL.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.config.AppConfig;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.base.ui.fragment.ActionBarFragment;

/** This class is of"关于"页面 */
public class AboutActivity extends BCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		// Back logs the analytics event with mContext first, then calls finish() directly rather
		// than onBackPressed().
		actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener(){

			@Override
			public void onClick(View v) {
				com.wbtech.ums.UmsAgent.onEvent(mContext,"btnBack");
				finish();
			}	
		});
		actionBar.setTitleRes(R.string.setting_about);
		
		TextView tv_aboutVersion = (TextView) findViewById(R.id.about_version);
		// The version text is the localized label followed by " v" and the version name reported
		// by BCApplication.
		tv_aboutVersion.setText(""+getString(R.string.str_version_number)+" v"+BCApplication.getInstance().getVersionName());
		
		//个人注册协议
		RelativeLayout rv_regAgreement = (RelativeLayout) findViewById(R.id.rv_about_reg);
		RelativeLayout rv_privateAgreement = (RelativeLayout) findViewById(R.id.rv_about_private);
		RelativeLayout rv_payAgreement = (RelativeLayout) findViewById(R.id.rv_about_platform);
		
		// All three rows open the same inherited web view screen and differ only in the AppConfig
		// URL and the title resource.
		rv_regAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWebViewActivity(AppConfig.regAgreementUrl,""+getString(R.string.str_protocol_of_usage));
			}
		});
		rv_privateAgreement.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showWebViewActivity(AppConfig.privacyPolicyUrl,""+getString(R.string.apps_privacy_policy));
			}
			
		});
		rv_payAgreement.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showWebViewActivity(AppConfig.specificationUrl,""+getString(R.string.apps_platform_specification));
			}
			
		});
		
	}

	/**
	 * Returns true when no user is logged in or the user's gender is anything but GENDER_GIRL, so
	 * only a logged-in GENDER_GIRL user gets false.
	 */
	@Override
	protected boolean canShowHeadMenu(){
		User user = BCApplication.getInstance().getUser();

		if(user==null || user.getGender()!=User.GENDER_GIRL){
			return true;
		}
		return false;
	}
}
