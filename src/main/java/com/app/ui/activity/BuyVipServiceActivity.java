/*
 * Shows the VIP purchase screen. onCreate requests service configs with type 13. onSuccess binds
 * the returned items into a meal list and, when the response carries one, a free-password config
 * view. Tapping a meal goes through submitBuyPay's 500 ms debounce and then opens the second-level
 * purchase page, while tapping the free-password view calls alipaySignFreePwd. renewFlag comes
 * only from the intent, and both the back key and the action bar's back button open an intercept
 * dialog that finishes the activity only on cancel.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.app.R;
import com.app.model.ServiceConfig;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.viewofpay.BuyVipFreePwdLayout;
import com.app.uimodule.viewofpay.BuyVipMealLayout;
import com.app.util.AppUtils;
import com.app.widget.dialog.PayInterceptHintDialog;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

import java.util.List;

public class BuyVipServiceActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
	private BuyVipMealLayout ll_vip_meal_layout;//会员档次布局
	private BuyVipFreePwdLayout vip_free_pwd_layout; //免密支付
	/**
	 * Read from the intent with -1 as the default and never updated from the response; it is
	 * forwarded unchanged to the second-level page.
	 */
	private int renewFlag;

	/**
	 * Only checkClick posts here, to clear the debounce flag.
	 */
	public Handler uiHandler = new Handler();
	/* 埋点参数 */
	private String fromSrc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_vip_service_layout);

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				closeActivty();
			}
		});
		actionBarFragment.setTitleName("" + getString(R.string.mine_common_vip));
		renewFlag = getIntent().getIntExtra("renewFlag", -1);
		// Null when the extra is absent; it is passed as is to analytics and the second-level
		// page.
		fromSrc = getIntent().getStringExtra("fromSrc");
		//服务购买拦截埋点
		com.wbtech.ums.UmsAgent.onEvent(mContext, "payVipIntercept", fromSrc);

		//服务购买功能初始化
		vip_free_pwd_layout=(BuyVipFreePwdLayout) findViewById(R.id.vip_free_pwd_layout);
		ll_vip_meal_layout=(BuyVipMealLayout) findViewById(R.id.ll_vip_meal_layout);

		//服务购买项
		ServiceConfigRequest request = new ServiceConfigRequest(13);
		// Type 13 selects this screen's config set; the loading dialog and the results go through
		// this activity's callbacks.
		ApiManager.getInstance().getServiceConfigs(request, ServiceConfigResponse.class, this);
	}



	private void submitBuyPay(ServiceConfig selectedSC) {
		// The debounce is used up even when the config is null.
		if (!checkClick())
			return;
		if(selectedSC!=null){
			LogUtil.d("Test", "vip-进入二级页面:" + selectedSC.getFirstDesc());
			// Opens the second-level page instead of paying here, passing the literal "2" as the
			// last argument.
			jumpBuySecondLevelPage(this.renewFlag,fromSrc,selectedSC,"2");
		}
	}




	@Override
	public void onClick(View v) {
		switch(v.getId()){
			default:
				break;
		}

	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object response) {
		// Dismisses the loading dialog for any URL before checking which request answered.
		dismissLoadingDialog();
		if ("/pay/getServiceConfigs".equals(url)) {
			if (null != response && response instanceof ServiceConfigResponse) {
				ServiceConfigResponse serviceConfigResponse = (ServiceConfigResponse) response;
				if (null != serviceConfigResponse) {
					if (1 == serviceConfigResponse.getIsSucceed()) {
						//显示服务项列表
						List<ServiceConfig> serviceConfigList=serviceConfigResponse.getConfigs();
						if(serviceConfigList!=null&&serviceConfigList.size()!=0){
							// The item listener is set only after the items are bound; an empty or
							// null list hides the layout and leaves it without a listener.
							ll_vip_meal_layout.bindItems(this,serviceConfigList);
							ll_vip_meal_layout.setOnVipItemClickListener(new BuyVipMealLayout.OnVipItemClickListener() {
								@Override
								public void onItemClick(ServiceConfig serviceConfig) {
									if(serviceConfig!=null){
										submitBuyPay(serviceConfig);//支付进入到二级页面
									}
								}
							});
						}else{
							ll_vip_meal_layout.setVisibility(View.GONE);
						}
						// Does not depend on the meal list: the free-password view shows whenever
						// the response has a config for it and is hidden otherwise.
						ServiceConfig configView=serviceConfigResponse.getNoPassConfigView();
						if(configView!=null){//显示免密支付项
							vip_free_pwd_layout.bindConfig(configView);
							vip_free_pwd_layout.setVisibility(View.VISIBLE);
							vip_free_pwd_layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alipaySignFreePwd();
								}
							});
						}else{
							vip_free_pwd_layout.setVisibility(View.GONE);
						}
					} else {// 获取失败
						AppUtils.showToast(serviceConfigResponse.getMsg());
					}

				}
			}
		}
	}

	@Override
	public void onResponeStart(String url) {
		if ("/pay/getServiceConfigs".equals(url)) {
			showLoadingDialog();
		}
		// Attached on every request start. Backing out of the dialog cancels this screen's requests.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiManager.getInstance().cancelCallbacksFor(BuyVipServiceActivity.this);
				}
			});
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String msg) {
		dismissLoadingDialog();
		// Shows a toast only when the failure message is non-empty.
		if (!StringUtils.isEmpty(msg)){
			AppUtils.showToast(msg);
		}
	}

	/**
	 *
	 * 描述：防止重复点击或者过快执行的工具类
	 *
	 * @return true 可以执行，false 操作过快，请稍候
	 */
	protected boolean checkClick() {

		// The first call within a window returns true, and later calls return false until the
		// reset posted 500 ms after a call runs.
		boolean isClick = isClicked;
		isClicked = true;
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicked = false;
			}
		}, 500);
		return !isClick;
	}
	private boolean isClicked = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(uiHandler!=null){
			uiHandler=null;
		}
	}

	@Override
	public void onBackPressed() {
		closeActivty();
	}
	/**
	 * Opens the intercept dialog instead of finishing; only onClickCancal finishes the screen.
	 */
	private void closeActivty(){
		final PayInterceptHintDialog dialog = PayInterceptHintDialog.newInstance();
		dialog.setListener(new PayInterceptHintDialog.PayInterceptListener() {

			@Override
			public void onClickOk() {
			}

			@Override
			public void onClickCancal() {
				BuyVipServiceActivity.this.finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "interceptHintDialog");
	}
}
