/*
 * Builds the membership purchase screen. onCreate sets up a poster carousel from the application's
 * cached config, wires the meal list, the pay-type selector and the privilege views, then requests
 * service configs with type 4. When onSuccess receives them, it sets renewFlag from the VIP
 * status, shows the privileges and meals, and caches the list. The buy button, a poster with
 * clickFlag 1 and a privilege item all pay through submitBuyPay, which falls back to the
 * recommended config when nothing was chosen. submitBuyPay passes that config and the current
 * selectPayType to PayManager behind checkClick's 500 ms debounce, and both back paths open an
 * intercept dialog.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.model.OtherCfg;
import com.app.model.PosterInfo;
import com.app.model.ServiceConfig;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.BuyPosterViewPagerAdapter;
import com.app.uimodule.viewofpay.BuySvipFreePwdLayout;
import com.app.uimodule.viewofpay.ModuleBuyPayLayout;
import com.app.uimodule.viewofpay.ModulePayCountDownLayout;
import com.app.uimodule.viewofpay.ModuleVipMealLayout;
import com.app.uimodule.viewofpay.PayManager;
import com.app.uimodule.viewofpay.ServicePrivilegeLayout;
import com.app.util.AppUtils;
import com.app.widget.RollBuyServiceView;
import com.app.widget.dialog.PayInterceptHintDialog;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

public class BuySvipServiceActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * Applied only when posters exist; 4000 ms passes straight to setAutoScroll.
	 */
	private int ROLL_TIME = 4000;// 轮播滚动间隔时间
	private RollBuyServiceView rollView;
	private BuySvipFreePwdLayout svip_free_pwd_layout;
	private UltraViewPager loopScrollViewPager;
	private ModulePayCountDownLayout countDownLayout;
	private ModuleBuyPayLayout modulePayLayout;
	private ModuleVipMealLayout moduleVipMealLayout;
	private TextView tv_svip_buy;//购买按钮
	/**
	 * Starts at 1 and is bound into the pay layout before its listener is set; after that only
	 * onClickSelectPay changes it, and it is read at pay time.
	 */
	private int selectPayType = 1;// 选择的支付方式
	/**
	 * Read from the intent with -1 as the default, then overwritten with 1 or 0 once configs load,
	 * so showPrivileges always receives the server's VIP state.
	 */
	private int renewFlag;//续费标志
	/**
	 * Stays null until a meal is tapped; the buy button fills it with the recommended config, so
	 * later taps keep that choice.
	 */
	private ServiceConfig selectConfig;//选择的充值档次
	private ServicePrivilegeLayout servicePrivilegeLayout;//会员特权
	//服务充值配置
	private List<ServiceConfig> serviceConfigList;
	/* 埋点参数 */
	private String fromSrc = "";
	private LinearLayout ll_service_pay_roll;//支付滚动view
	
	/**
	 * 当前模块加载的ServiceConfig
	 */
	private ServiceConfig currentConfig;
	
	/**
	 * Created on the thread that builds the activity; checkClick posts its reset runnable here.
	 */
	public Handler uiHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_svip_service_layout);//设置中会员中心页面布局

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				closeActivty();
			}
		});
		actionBarFragment.setTitleName("" + getString(R.string.mine_membership_service));
		// -1 means the caller passed no flag; a successful config response replaces it.
		renewFlag = getIntent().getIntExtra("renewFlag", -1);
		// Null when the extra is absent, which replaces the empty-string default; the value goes
		// as is to analytics and PayManager.
		fromSrc = getIntent().getStringExtra("fromSrc");
		//服务购买拦截埋点
		com.wbtech.ums.UmsAgent.onEvent(mContext, "payPageIntercept", fromSrc);
		// The posters come from the cached application config, so they appear without waiting for
		// the network request below.
		setPosterBannerData();
		svip_free_pwd_layout=(BuySvipFreePwdLayout) findViewById(R.id.svip_free_pwd_layout);
		countDownLayout=(ModulePayCountDownLayout) findViewById(R.id.module_count_down_layout);
		
		//服务购买功能初始化
		moduleVipMealLayout=(ModuleVipMealLayout) findViewById(R.id.ll_svip_meal_layout);
		// A tap only records the meal and moves the highlight, and payment waits for the buy
		// button; a null config keeps the previous choice.
		moduleVipMealLayout.setOnVipMealItemClickListener(new ModuleVipMealLayout.OnVipMealItemClickListener() {
			@Override
			public void onItemClick(ServiceConfig serviceConfig, int position) {
				if(serviceConfig!=null){
					selectConfig=serviceConfig;
					moduleVipMealLayout.setSelectedIndex(position);
				}
			}
		});
		modulePayLayout=(ModuleBuyPayLayout) findViewById(R.id.module_pay_svip_layout);
		modulePayLayout.bindPayType(BuySvipServiceActivity.this,selectPayType);
		modulePayLayout.setOnModulePayClickListener(new ModuleBuyPayLayout.OnModulePayClickListener() {
			@Override
			public void onClickSelectPay(int payType) {
				selectPayType=payType;
			}
		});
		servicePrivilegeLayout=(ServicePrivilegeLayout) findViewById(R.id.ll_service_privilege_layout);
		servicePrivilegeLayout.setOnPrivilegeItemClickListener(new ServicePrivilegeLayout.OnPrivilegeItemClickListener() {
			@Override
			public void onItemClick(ServicePrivilegeLayout.PrivilegeItem item) {
				// Items with getSelected() == 0 buy the recommended config at once rather than the
				// user's chosen meal; other items do nothing.
				if(item!=null&&item.getSelected()==0){
					//直接支付当前推荐的套餐项
					submitBuyPay(getCurrentRecommendConfig());
				}
			}
		});
		tv_svip_buy=(TextView) findViewById(R.id.tv_svip_buy);
		tv_svip_buy.setOnClickListener(this);
		
		//服务购买项
		ServiceConfigRequest request = new ServiceConfigRequest(4);
		// Type 4 selects this screen's config set; with this activity as callback, onResponeStart
		// shows the loading dialog and the result arrives in onSuccess or onFailure.
		ApiManager.getInstance().getServiceConfigs(request, ServiceConfigResponse.class, this);
	}

	/**
	 * 初始化配置海报图
	 */
	private void setPosterBannerData() {
		// 内容
		loopScrollViewPager = (UltraViewPager) findViewById(R.id.vp_svip_service_auto_loop);
		loopScrollViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
		//加载配置海报banner图
		GetConfigInfoResponse reponse=BCApplication.getInstance().getConfigInfo();
		// If the cached config or its OtherCfg is null, the pager keeps its layout visibility;
		// only a null or empty poster list hides it.
		if(reponse!=null){
			OtherCfg cfg=reponse.getOtherCfg();
			if(cfg!=null){
				List<PosterInfo> posterInfo=cfg.getPosterVipList();
				if(posterInfo!=null&&posterInfo.size()!=0){
					BuyPosterViewPagerAdapter mBuyPosterViewPagerAdapter=new BuyPosterViewPagerAdapter(this,posterInfo);
					mBuyPosterViewPagerAdapter.setPosterItemClickListener(new BuyPosterViewPagerAdapter.PosterItemClickListener() {
						@Override
						public void onItemClick(PosterInfo posterInfo) {
							if(posterInfo!=null){
								int clickFlag=posterInfo.getClickFlag();
								// clickFlag 1 buys the recommended meal and 2 calls
								// alipaySignFreePwd; any other value ignores the tap.
								if(clickFlag==1){
									//直接购买
									submitBuyPay(getCurrentRecommendConfig());
								}else if(clickFlag==2){
									//跳转到开通免密页面
									alipaySignFreePwd();
								}
							}
						}
					});
					loopScrollViewPager.setAdapter(mBuyPosterViewPagerAdapter);
					loopScrollViewPager.initIndicator();
					// The radius is 3 dp converted to pixels, e.g. 9 px at density 3.0.
					loopScrollViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffffff00).setNormalColor(0xffcccccc).setMargin(0, 0, 2, 1).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
					loopScrollViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM).build();
					loopScrollViewPager.setInfiniteLoop(true);//设置无限循环
					loopScrollViewPager.setAutoScroll(ROLL_TIME);
					loopScrollViewPager.setVisibility(View.VISIBLE);
				}else{
					loopScrollViewPager.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 直接提交支付,确认支付：点击确定支付按钮
	 */
	private void submitBuyPay(ServiceConfig selectedSC) {
		// The debounce runs first, so even a null config starts the 500 ms lock window.
		if (!checkClick())
			return;

		if (selectedSC == null)
			return;

		if (selectedSC == null)
			return;

		LogUtil.d("Test", "直接支付:" + selectedSC.getAmount());
		// Uses the pay type selected at the moment of the call.
		PayManager.getInstance(this).pay(selectedSC, selectPayType, fromSrc);
	}


	/**
	 * 获取当前推荐的套餐项
	 */
	private ServiceConfig getCurrentRecommendConfig(){
		// Returns null until configs have loaded, so early poster or privilege taps end in
		// submitBuyPay without paying.
		if(serviceConfigList!=null&&serviceConfigList.size()!=0){
			int recommendIndex=getRecommendIndex(serviceConfigList);
			// Also keeps the result in currentConfig.
			currentConfig=serviceConfigList.get(recommendIndex);
			return currentConfig;
		}
		return null;
	}
	
	/**
	 * 根据当前用户的会员服务档次信息,获取推荐显示的index
	 * @param listServiceConfig 当前用户的会员支付档次列表信息
	 */
	private int getRecommendIndex(List<ServiceConfig> listServiceConfig){
		// Returns the first item whose isRecommend is 1, or 0 when none is flagged; flags [0,1,1]
		// give 1 and [0,0] give 0.
		int selectedIndex = 0;
		if (listServiceConfig != null) {
			for (int i = 0; i < listServiceConfig.size(); i++) {
				LogUtil.d("Test", "index:"+i);
				if (listServiceConfig.get(i).getIsRecommend() == 1) {// 当前是否推荐
					selectedIndex = i;
					break;
				} 
			}
		}
		return selectedIndex ;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_svip_buy://购买按钮
				if(selectConfig==null){
					selectConfig=getCurrentRecommendConfig();//默认用户未选择，则选中推荐项
				}
				submitBuyPay(selectConfig);
				break;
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
						if(serviceConfigResponse.getIsVip()==1){
							renewFlag=1;//标记已开通会员，用户续费场景
						}else{
							renewFlag=0;//还不是会员
						}
						if(!StringUtils.isEmpty("<font color=#000000>即将在</font><font color=#FF4C4C>02天14时12分</font><font color=#000000>后恢复原价</font>")){//设置优惠信息
							countDownLayout.showCountDown(BuySvipServiceActivity.this,"<font color=#000000>即将在</font><font color=#FF4C4C>02天14时12分</font><font color=#000000>后恢复原价</font>");
						}
						if(servicePrivilegeLayout!=null){
							//显示会员服务特权项
							servicePrivilegeLayout.showPrivileges(BuySvipServiceActivity.this,renewFlag);
						}
						// This local list shadows the field and is copied into it only when
						// non-empty, so an empty response keeps any list cached earlier.
						List<ServiceConfig> serviceConfigList=serviceConfigResponse.getConfigs();
						if(serviceConfigList!=null&&serviceConfigList.size()!=0){
							moduleVipMealLayout.showMeals(BuySvipServiceActivity.this,serviceConfigList);
							
							this.serviceConfigList=serviceConfigList;//缓存
						}else{
							moduleVipMealLayout.setVisibility(View.GONE);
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
		// The back-cancel hook is attached on every request start. Backing out of the dialog cancels
		// this screen's requests.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiManager.getInstance().cancelCallbacksFor(BuySvipServiceActivity.this);
				}
			});
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String msg) {
		// Shows a toast only when the failure message is non-empty.
		dismissLoadingDialog();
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

		// Reads and sets the flag in one step. The first call returns true and later calls return
		// false until a posted reset runs 500 ms after a call; taps at 0 ms and 200 ms give true,
		// then false.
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
	 * Opens the intercept dialog instead of finishing; only onClickCancal finishes the screen, and
	 * onClickOk does nothing here.
	 */
	private void closeActivty(){
		final PayInterceptHintDialog dialog = PayInterceptHintDialog.newInstance();
		dialog.setListener(new PayInterceptHintDialog.PayInterceptListener() {

			@Override
			public void onClickOk() {
			}

			@Override
			public void onClickCancal() {
				BuySvipServiceActivity.this.finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "interceptHintDialog");
	}
}
