/*
 * Settings screen that lists account, security, blacklist, help, customer-service, about and
 * switch-user rows and routes each tap to another activity, a web page taken from the cached
 * config, a message page, or a logout request. onCreate wires the action bar, registers with the
 * event bus and for the close broadcast, then initView binds every row to the shared onClick.
 * Logout goes through a confirm dialog to ApiManager, and its result comes back through the
 * ResponseCallback methods, which show and dismiss the loading dialog and restart login on
 * success. A close broadcast, a Rank event, back or the action-bar arrow ends the screen.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.app.R;



import com.app.BCApplication;
import com.app.event.Rank;
import com.app.model.AboutCfg;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.PublicHintDialog;
import com.base.ui.fragment.ActionBarFragment;
import com.base.ui.fragment.ActionBarFragment.ActionBarClickListener;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.LoadingDialog.OnBackCancelListener;
import com.wbtech.ums.UmsAgent;

/**
 * 功能：设置
 */
public class SettingActivity extends BCBaseActivity implements OnClickListener, ResponseCallback {

	/**
	 * Rows bound in initView; each forwards its taps to onClick, which tells them apart by view
	 * id.
	 */
	private RelativeLayout rv_setting_userinfo;// 账户信息

	private RelativeLayout rv_setting_safety;// 安全中心
	private RelativeLayout rv_setting_blacklist;// 黑名单
	private RelativeLayout rv_setting_help;// 帮助反馈
	private RelativeLayout rv_setting_online_service;// 联系客服
	private RelativeLayout rv_setting_about;// 关于我们

	private RelativeLayout rv_setting_switch_user; // 切换用户

	/**
	 * Returns false whatever the user's gender, so the head menu is not shown on this screen.
	 */
	@Override
	protected boolean canShowHeadMenu() {
		User user = BCApplication.getInstance().getUser();
		if (user != null && user.getGender() == User.GENDER_GIRL) {
			return false;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set ahead of super.onCreate, so the flag is already in place while the base class runs
		// its own onCreate.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		EventBusHelper.getInstance().register(this);
		// The action bar is a fragment inside setting_layout, so it can only be looked up after
		// setContentView has run.
		ActionBarFragment fragment = (ActionBarFragment) (getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment));
		fragment.setLeftIcon(R.drawable.btn_back_selector, new ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "btnBack");
				onBackPressed();
			}
		});
		fragment.setTitle(R.string.str_setting);

		// Any broadcast with this action reaches closeActivityReceiver, which leaves through
		// onBackPressed; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("com.alw.CLOSE_ACTIVITY");
		registerAppReceiver(closeActivityReceiver, filter);

		initView();

	}

	@Override
	public void onResponeStart(String apiName) {
		// Only the logout request opens the loading dialog here. For any request, a dialog that
		// already exists gets a back-cancel hook that cancels that request by its api name, so
		// backing out of a pending logout aborts it.
		if ("/user/logout".equals(apiName)) {
			showLoadingDialog();
		}
		LoadingDialog ld = getLoadingDialog();
		if (ld != null) {
			ld.setOnBackCancelListener(new OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiManager.getInstance().cancelRequest(SettingActivity.this, apiName);
				}
			});
		}
	}

	private void initView() {
		// 账户信息
		this.rv_setting_userinfo = (RelativeLayout) findViewById(R.id.rv_setting_userinfo);
		// 安全中心
		this.rv_setting_safety = (RelativeLayout) findViewById(R.id.rv_setting_safety);
		// 黑名单
		this.rv_setting_blacklist = (RelativeLayout) findViewById(R.id.rv_setting_blacklist);
		// 帮助反馈
		this.rv_setting_help = (RelativeLayout) findViewById(R.id.rv_setting_help);
		// 联系客服
		this.rv_setting_online_service = (RelativeLayout) findViewById(R.id.rv_setting_online_service);
		// 关于我们
		this.rv_setting_about = (RelativeLayout) findViewById(R.id.rv_setting_about);
		// 切换用户
		this.rv_setting_switch_user = (RelativeLayout) findViewById(R.id.rv_setting_switch_user);

		// 注册监听事件
		this.rv_setting_userinfo.setOnClickListener(this);
		this.rv_setting_safety.setOnClickListener(this);
		this.rv_setting_blacklist.setOnClickListener(this);
		this.rv_setting_help.setOnClickListener(this);
		this.rv_setting_online_service.setOnClickListener(this);
		this.rv_setting_about.setOnClickListener(this);
		this.rv_setting_switch_user.setOnClickListener(this);

		// The switch-user row is set visible whether isDisableLogout is 1 or not; when the config
		// or its OtherCfg is missing, the row keeps its layout visibility.
		GetConfigInfoResponse configInfoResponse = BCApplication.getInstance().getConfigInfo();
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				if (otherCfg.getIsDisableLogout() == 1) {
					rv_setting_switch_user.setVisibility(View.VISIBLE);
				} else {
					rv_setting_switch_user.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The safety and help rows open a web page only when the cached
		// config and its AboutCfg are present; otherwise the tap does nothing beyond the analytics
		// event.
		int id = v.getId();
		if (id == R.id.rv_setting_userinfo) {
			// 账户信息
			UmsAgent.onEvent(mContext, "settingUserInfoClick");
			Intent intent = new Intent(getApplicationContext(), SettingUserInfoActivity.class);
			startActivity(intent);

		} else if (id == R.id.rv_setting_safety) {
			// 安全中心
			UmsAgent.onEvent(mContext, "securityCenterClick");
			GetConfigInfoResponse configInfoResponse = BCApplication.getInstance().getConfigInfo();
			if (configInfoResponse != null) {
				AboutCfg aboutCfg = configInfoResponse.getAboutCfg();
				if (aboutCfg != null) {
					showWebViewActivity(aboutCfg.getSecurityCenter(), "安全中心");
				}
			}

		} else if (id == R.id.rv_setting_blacklist) {
			// 黑名单
			Intent blackList = new Intent(mContext, BlacklistActivity.class);
			startActivity(blackList);
		} else if (id == R.id.rv_setting_help) {
			// 帮助反馈
			UmsAgent.onEvent(mContext, "helpAnswerClick");
			GetConfigInfoResponse configInfoResponse = BCApplication.getInstance().getConfigInfo();
			if (configInfoResponse != null) {
				AboutCfg aboutCfg = configInfoResponse.getAboutCfg();
				if (aboutCfg != null) {
					showWebViewActivity(aboutCfg.getHelpAnswer(), "" + getString(R.string.setting_help_feedback));
				}
			}
		} else if (id == R.id.rv_setting_online_service) {
			// 联系客服
			jumpMessagePage(getAdminUser());
		} else if (id == R.id.rv_setting_about) {
			// 关于我们
			Intent aboutus = new Intent(getApplicationContext(), AboutActivity.class);
			startActivity(aboutus);
		} else if (id == R.id.rv_setting_switch_user) {
			// 切换用户
			changeUser();
		}
	}

	// 注销登录帐号
	private void changeUser() {
		// Asks for confirmation first. Only the right button sends the logout request, whose start
		// and result arrive in onResponeStart and onSuccess under the "/user/logout" name.
		PublicHintDialog dailog = PublicHintDialog.newInstance(4, false);
		dailog.setListener(new PublicHintDialog.OnHintListener() {
			@Override
			public void onClickRight() {
				UmsAgent.onEvent(mContext, "changeUserBtnClick");
				// 注销登录
				ApiManager.getInstance().logout(ReturnMsgResponse.class, SettingActivity.this);
			}

			@Override
			public void onClickLeft() {
				// 什么都不用做
			}
		});
		dailog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Clears the cached check-version response before finishing. Back, the action-bar arrow and
	 * the close broadcast all exit here; the Rank event calls finish directly and skips this
	 * reset.
	 */
	@Override
	public void onBackPressed() {
		BCApplication.getInstance().setCheckVersionResponse(null);
		finish();
	}

	private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The action is checked again, although the filter already limits the receiver to this
			// one action.
			if ("com.alw.CLOSE_ACTIVITY".equals(intent.getAction())) {
				SettingActivity.this.onBackPressed();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wrapped so that a failure while unregistering is printed instead of thrown after
		// super.onDestroy has run.
		try {
			EventBusHelper.getInstance().unregister(this);
			unregisterReceiver(closeActivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		this.dismissLoadingDialog();
		// Results are told apart first by type, then by api name. A CheckVersionResponse with
		// isUpdate 1 is cached on the application and marks the login check as done; any other
		// version result is ignored.
		if (object instanceof CheckVersionResponse) {
			CheckVersionResponse vresponse = (CheckVersionResponse) object;
			if (vresponse != null && vresponse.getIsUpdate() == 1) {
				BCApplication application = BCApplication.getInstance();
				application.setCheckVersionResponse(vresponse);
				if (vresponse.getIsUpdate() == 1) {
					application.setLoginChecked(true);
				}
			}
		} else if ("/user/logout".equals(apiName)) {
			// Shows the server's message whatever the outcome and restarts login only when
			// isSucceed is 1; a missing or wrongly typed result shows the network error string
			// instead.
			if (object != null && object instanceof ReturnMsgResponse) {
				ReturnMsgResponse returnMsg = (ReturnMsgResponse) object;
				if (returnMsg != null) {
					int isSucceed = returnMsg.getIsSucceed();
					AppUtils.showToast(returnMsg.getMsg());
					if (isSucceed == 1) {
						restartLogin();
					}
				} else {
					AppUtils.showToast("" + getString(R.string.str_network_b));
				}
			} else {
				AppUtils.showToast("" + getString(R.string.str_network_b));
			}
		}
	}

	@Override
	public void onLoading(String taskName, long count, long current) {

	}

	@Override
	public void onFailure(String taskName, Throwable ex, int code, String msg) {
		// Every failed request, logout included, closes the loading dialog and shows the failure
		// message as a toast.
		this.dismissLoadingDialog();
		AppUtils.showToast(msg);
	}

	/**
	 * Receives Rank events from the bus registered in onCreate and closes the screen without
	 * clearing the check-version response.
	 */
	public void onEventMainThread(Rank refreshEvent) {
		finish();
	}
}
