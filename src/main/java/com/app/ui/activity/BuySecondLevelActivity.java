/*
 * Shows a purchase screen for the membership or diamond package passed in the intent, lets the
 * user choose Alipay or WeChat, and starts the order for the chosen channel. onCreate reads the
 * config and source flags, styles the top card, then requests discount data; when that request
 * succeeds or fails, defaultPayType selects Alipay and setPayModeState computes and shows the
 * total. The buy button sends an order request for the current payMode, and its response opens
 * either the native payment SDK or an H5 page. The network callbacks tell the three requests apart
 * by URL path, and the discount fields written in onSuccess are read by setPayModeState.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.config.AppConfig;
import com.app.model.OtherCfg;
import com.app.model.ServiceConfig;
import com.app.model.request.PayOrderRequest;
import com.app.model.request.PaySecondLevelRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.PaySecondLevelResponse;
import com.app.model.response.PayWXResponse;
import com.app.net.ApiManager;
import com.app.third.ali.AliPayHelper;
import com.app.third.wx.WXApiHelper;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.wbtech.ums.UmsAgent;

/**
 * Serves as the click listener for its own rows and buttons and as the callback for all three
 * network requests, so every handler branches on a view id or a URL path.
 */
public class BuySecondLevelActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

	private ActionBarFragment actionBarFragment;
	
	private RelativeLayout rv_top_card_layout;
	private ImageView iv_card_icon;
	private TextView tv_card_service_title;
	private TextView tv_card_service_desc;
	private TextView tv_card_open_desc;
	private TextView tv_card_title;
	private TextView tv_card_desc;
	
	/**
	 * 1 means Alipay and 2 means WeChat; setPayModeState treats any value other than 1 as WeChat,
	 * while submitBuyPay sends nothing for values other than 1 and 2.
	 */
	private int payMode = 1;
	private RelativeLayout ll_pay_select_alipay;
	private RelativeLayout ll_pay_select_wx;
	private ImageView iv_pay_alipay_select;
	private ImageView iv_pay_wx_select;
	
	private TextView tv_alipay_desc;
	private TextView tv_alipay_price;
	private TextView tv_redwrap_price;
	private TextView tv_total_price;
	private TextView tv_renew_desc;
	
	private TextView tv_buy_pay_more;
	private TextView tv_pay_select_buy;
	private TextView tv_agreement;
	
	/**
	 * Comes from the "config" extra; when it is null the screen still finishes building, and later
	 * methods check for null before using it.
	 */
	private ServiceConfig currentConfig;
	/**
	 * Defaults to -1 when the extra is absent; only the value 1 gives the buy button the renew
	 * wording.
	 */
	private int renewFlag;
	/**
	 * "1" and "2" pick the two membership card styles; any other value, including null, shows the
	 * diamond card.
	 */
	private String fromVipSrc;
	private String fromSrc;
	
	// 支付宝直减金额
	private double alipayPrice = 0;
	// 抵扣金额
	private double redWrapPrice = 0;
	// 会员价格
	private double serviceAmount;
	
	/**
	 * Runs the WeChat launch and the 500 ms debounce reset; it is cleared in onDestroy.
	 */
	public Handler uiHandler = new Handler();

	/**
	 * Shared debounce flag for the pay-mode rows and the buy button, set by checkClick and cleared
	 * 500 ms later.
	 */
	private boolean isClicked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setIsInitViewShowMenu(false);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.buy_second_level_layout);
		
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			
			@Override
			public void onClick(View view) {
				
				closeActivty();
			}
		});
		
		currentConfig = (ServiceConfig) getIntent().getSerializableExtra("config");
		renewFlag = getIntent().getIntExtra("renewFlag", -1);
		fromVipSrc = getIntent().getStringExtra("fromVipSrc");
		fromSrc = getIntent().getStringExtra("fromSrc");
		
		// Records the entry source with the analytics event before anything else on the screen is
		// set up.
		UmsAgent.onEvent(mContext, "paySecondIntercept",fromSrc);
		 
		 if(currentConfig == null) {
		 	// finish does not return from onCreate, so the view setup below still runs with a null
		 	// config.
		 	closeActivty();
		 }
		 
		 rv_top_card_layout = (RelativeLayout) findViewById(R.id.rv_buy_second_level_top_card);
		 iv_card_icon = (ImageView) findViewById(R.id.tv_buy_second_level_card_icon);
		 tv_card_service_title = (TextView) findViewById(R.id.tv_buy_second_level_card_service_title);
		 tv_card_service_desc = (TextView) findViewById(R.id.tv_buy_second_level_card_service_desc);
		 tv_card_open_desc = (TextView) findViewById(R.id.tv_buy_second_level_card_open_desc);
		 tv_card_title = (TextView) findViewById(R.id.tv_buy_second_level_card_title);
		 tv_card_desc = (TextView) findViewById(R.id.tv_buy_second_level_card_desc);
		 
		 ll_pay_select_alipay = (RelativeLayout) findViewById(R.id.ll_buy_second_level_select_alipay);
		 ll_pay_select_wx = (RelativeLayout) findViewById(R.id.ll_buy_second_level_select_wx);
		 iv_pay_alipay_select = (ImageView) findViewById(R.id.iv_buy_second_level_alipay_select);
		 iv_pay_wx_select = (ImageView) findViewById(R.id.iv_buy_second_level_wx_select);
		 tv_buy_pay_more = (TextView) findViewById(R.id.tv_buy_second_level_pay_more);
		 tv_pay_select_buy = (TextView) findViewById(R.id.tv_buy_second_level_select_buy);

		 ll_pay_select_alipay.setOnClickListener(this);
		 ll_pay_select_wx.setOnClickListener(this);
		 tv_pay_select_buy.setOnClickListener(this);
		 tv_buy_pay_more.setOnClickListener(this);

		 tv_alipay_desc = (TextView) findViewById(R.id.tv_buy_second_level_alipay_desc);
		 tv_alipay_price = (TextView) findViewById(R.id.tv_buy_second_level_alipay_price);
		 tv_redwrap_price = (TextView) findViewById(R.id.tv_buy_second_level_redwrap_price);
		 tv_total_price = (TextView) findViewById(R.id.tv_buy_second_level_total_price);
		 tv_renew_desc = (TextView) findViewById(R.id.tv_buy_second_level_renew_desc);

		 tv_agreement = (TextView) findViewById(R.id.tv_buy_second_level_agreement);
		 tv_agreement.setOnClickListener(this);
		 
		 // Both rows start visible; defaultPayType may later hide the WeChat row behind the "more"
		 // button.
		 ll_pay_select_alipay.setVisibility(View.VISIBLE);
		 ll_pay_select_wx.setVisibility(View.VISIBLE);
		 
		 setFromVipSrcData(currentConfig);

		 // With a null config the exception is swallowed here and serviceAmount stays 0.
		 try {
			 serviceAmount = currentConfig.getAmount();
		 }catch (Exception e){

		 }

		 // The price rows and the total are not filled until this request's success or failure
		 // callback calls defaultPayType.
		 getSecondLevelConfig();
	}
	
	/**
	 * Sends the service id as the discount query; the answer arrives in onSuccess or onFailure on
	 * this activity.
	 */
	private void getSecondLevelConfig() {
		
		if(currentConfig != null) {
			
			PaySecondLevelRequest secondPayRequest = new PaySecondLevelRequest(currentConfig.getServiceId());
			
			ApiManager.getInstance().paySelect(secondPayRequest, PaySecondLevelResponse.class, this);
		}
	}
	
	/**
	 * Builds a label such as the renew text followed by "（¥98.0）". The amount prints through
	 * double-to-string, so 98 shows as 98.0, and any exception leaves the previous label in place.
	 */
	private void setBottomBtnText(double payMoney) {
		try {
			
			if(renewFlag == 1 ) {
				tv_pay_select_buy.setText(getString(R.string.str_renew_vip_membership) + "（" + Html.fromHtml("¥" +payMoney) + "）");
			}else {
				tv_pay_select_buy.setText(getString(R.string.str_get_vip_membership) + "（" + Html.fromHtml("¥" +payMoney) + "）");
			}
			
		}catch (Exception e){

		}
		
	}
	
	/**
	 * 填充会员数据
	 * @param config
	 */
	private void setFromVipSrcData(ServiceConfig config) {
		
		// Without a config the card keeps the layout defaults.
		if(config == null) {
			return;
		}
		
		if("1".equals(fromVipSrc)) {
			
			actionBarFragment.setTitle(""+getString(R.string.str_member_center_lic));
			
			iv_card_icon.setBackgroundResource(R.drawable.buy_second_level_svip_icon);

			tv_card_service_title.setText("" + Html.fromHtml(config.getSecondDesc()));

			tv_card_service_desc.setText("畅快聊天,自由语音,查看位置");
			
			tv_card_open_desc.setBackgroundResource(R.drawable.buy_second_level_svip_open_bg);
			// Math.round gives a whole number, so a discount of 29.5 shows as 30.
			tv_card_open_desc.setText(Html.fromHtml("开通立省¥" + String.valueOf(Math.round(config.getDiscountAmount()))));

			tv_card_title.setText("自由聊·放肆约");
			tv_card_desc.setText("" + Html.fromHtml(config.getFifthDesc()));
			
			rv_top_card_layout.setBackgroundResource(R.drawable.buy_second_level_svip_top_bg);
			tv_card_service_title.setTextColor(getResources().getColor(R.color.color_EED6A2));
			tv_card_service_desc.setTextColor(getResources().getColor(R.color.color_EED6A2));
			tv_card_open_desc.setTextColor(getResources().getColor(R.color.color_EED6A2));
			tv_card_title.setTextColor(getResources().getColor(R.color.color_EED6A2));
			tv_card_desc.setTextColor(getResources().getColor(R.color.color_EED6A2));
			
		}else if("2".equals(fromVipSrc)) {
			
			actionBarFragment.setTitle(""+getString(R.string.str_member_center_lic));
			
			iv_card_icon.setBackgroundResource(R.drawable.buy_second_level_vip_icon);

			tv_card_service_title.setText("" + Html.fromHtml(config.getSecondDesc()));

			tv_card_service_desc.setText("查看更多资料，解锁私密相册");
			
			tv_card_open_desc.setBackgroundResource(R.drawable.buy_second_level_vip_open_bg);
			tv_card_open_desc.setText(Html.fromHtml("开通立省¥" + String.valueOf(Math.round(config.getDiscountAmount()))));

			tv_card_title.setText("提升异性曝光率");
			tv_card_desc.setText("" + Html.fromHtml(config.getFifthDesc()));
			
			rv_top_card_layout.setBackgroundResource(R.drawable.buy_second_level_vip_top_bg);
			
			tv_card_service_title.setTextColor(getResources().getColor(R.color.color_734E1E));
			tv_card_service_desc.setTextColor(getResources().getColor(R.color.color_905800));
			tv_card_open_desc.setTextColor(getResources().getColor(R.color.white));
			tv_card_title.setTextColor(getResources().getColor(R.color.color_905800));
			tv_card_desc.setTextColor(getResources().getColor(R.color.white));
			
		}else { // 钻石
			
			// The diamond card has no saving badge or second description, so both views are hidden
			// below.
			actionBarFragment.setTitle("购买钻石");
			
			iv_card_icon.setBackgroundResource(R.drawable.buy_second_level_diamond_icon);

			tv_card_service_title.setText("购买"+ config.getDiamondCount() + "钻石");

			tv_card_service_desc.setText("畅快聊天,自由语音,拉近距离");
			
			tv_card_title.setText("语音聊·放肆约");
			
			tv_card_open_desc.setVisibility(View.GONE);
			tv_card_desc.setVisibility(View.GONE);
			
			rv_top_card_layout.setBackgroundResource(R.drawable.buy_second_level_diamond_top_bg);

			tv_card_service_title.setTextColor(getResources().getColor(R.color.white));
			tv_card_service_desc.setTextColor(getResources().getColor(R.color.white));
			tv_card_title.setTextColor(getResources().getColor(R.color.white));
		}
		
	}

	
	@Override
	public void onClick(View v) {
		
		int rId = v.getId();
		
		// Choosing a pay mode also arms the debounce, so tapping buy within 500 ms of switching
		// modes is ignored.
		if (rId == R.id.ll_buy_second_level_select_alipay) {
			
			if (checkClick()) {
				
				payMode = 1;
				
				setPayModeState();
			}

		} else if (rId == R.id.ll_buy_second_level_select_wx) {
			
			if (checkClick()) {

				payMode = 2;
				
				setPayModeState();
			}

		} else if (rId == R.id.tv_buy_second_level_agreement) { // 协议
			
			showWebViewActivity(AppConfig.regAgreementUrl, ""+ getString(R.string.str_protocol_of_usage));

		} else if (rId == R.id.tv_buy_second_level_pay_more) {
			
			// Reveals the WeChat row that defaultPayType hides when payMoreFlag is 1.
			tv_buy_pay_more.setVisibility(View.GONE);
			
			ll_pay_select_wx.setVisibility(View.VISIBLE);
		} else if (rId == R.id.tv_buy_second_level_select_buy) {

			submitBuyPay();
			
		}
		
	}
	
	/**
	 * 购买
	 */
	private void submitBuyPay() {
		
		// Shares the isClicked flag with the pay-mode rows, so a double tap sends only one order
		// request.
		if (checkClick()) {
			
			if (payMode == 1)
				goAliPayOrder();
			else if (payMode == 2)
				goWechatPayOrder();
			
		}
		
	}
	
	private void goAliPayOrder(){
		
		if(currentConfig != null) {
			
			// Sends the service id and entry source; the result is handled in onSuccess under
			// "/pay/alipay".
			PayOrderRequest request = new PayOrderRequest(currentConfig.getServiceId(), fromSrc);
			
			ApiManager.getInstance().payAlipay(request, PayAlipayResponse.class, this);
		}
		
	}

	private void goWechatPayOrder() {
		
		if(currentConfig != null) {
			
			// The result is handled in onSuccess under "/pay/wxpay".
			PayOrderRequest request = new PayOrderRequest(currentConfig.getServiceId(), fromSrc);
			
			ApiManager.getInstance().payWx(request, PayWXResponse.class, this);
		}
		
	}
	
	/**
	 * 选择支付方式
	 */
	private void setPayModeState() {
		
		// Starts from the full price and applies the discounts for the current mode. Example with
		// serviceAmount 128, alipayPrice 10 and redWrapPrice 20: Alipay gives 128 − 10 = 118, and
		// because 128 is at least 100 the red packet brings it to 98; WeChat gives 128 − 20 = 108.
		double mPayMoney = serviceAmount;
		
		if (payMode == 1) { // 支付宝
			
			iv_pay_alipay_select.setBackgroundResource(R.drawable.buy_selected_icon);
			iv_pay_wx_select.setBackgroundResource(R.drawable.buy_unselect_icon);
			
			ll_pay_select_alipay.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
			
			ll_pay_select_wx.setBackgroundColor(getResources().getColor(R.color.white));
			
			tv_alipay_desc.setText("立减"+ alipayPrice +"元");
			
			tv_alipay_price.setText("支付宝津贴   -￥"+ alipayPrice +"元");
			
			mPayMoney =  mPayMoney - alipayPrice;
			
			tv_renew_desc.setVisibility(View.VISIBLE);
			
		}else {
			
			iv_pay_alipay_select.setBackgroundResource(R.drawable.buy_unselect_icon);
			iv_pay_wx_select.setBackgroundResource(R.drawable.buy_selected_icon);
			
			ll_pay_select_alipay.setBackgroundColor(getResources().getColor(R.color.white));
			
			ll_pay_select_wx.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
			
			// The Alipay row keeps advertising its discount in WeChat mode, while the applied line
			// below shows 0.
			tv_alipay_desc.setText("立减"+ alipayPrice +"元");
			
			tv_alipay_price.setText("支付宝津贴   -￥0元");
			
			tv_renew_desc.setVisibility(View.INVISIBLE);
		}
		
		// Visibility depends only on whether a discount exists, not on which mode is selected.
		if(alipayPrice == 0) {
			
			tv_alipay_price.setVisibility(View.GONE);
			tv_alipay_desc.setVisibility(View.INVISIBLE);
			
		}else {
			
			tv_alipay_price.setVisibility(View.VISIBLE);
			tv_alipay_desc.setVisibility(View.VISIBLE);
		}
		
		if(redWrapPrice > 0){ // 有红包
			
			tv_redwrap_price.setVisibility(View.VISIBLE);
			
			// The threshold is checked on the undiscounted serviceAmount, so 105 with a 10 Alipay
			// discount still qualifies even though 95 remains.
			if(serviceAmount >= 100) { // >= 100
				
				mPayMoney = mPayMoney - redWrapPrice;
				tv_redwrap_price.setText("红包可抵扣   -￥" +redWrapPrice + "元");
				
			}else { //< 100
				tv_redwrap_price.setText("满￥100可使用红包");
			}
			
		}else { // 无红包
			
			tv_redwrap_price.setVisibility(View.GONE);
			// The text is set even though the view is hidden.
			tv_redwrap_price.setText(Html.fromHtml("暂无红包可抵扣"));
		}
		
		
		// 金额不能小于0
		if(mPayMoney < 0) {
			// Example: 100 − 30 Alipay − 80 red packet = −10, which is shown as 0.
			mPayMoney = 0;
		}
		
		tv_total_price.setText("合计：￥" + mPayMoney );
		
		// The button shows the same clamped amount as the total line.
		setBottomBtnText(mPayMoney);
	}

	@Override
	public void onLoading(String url, long count, long current) {
		
	}

	@Override
	public void onSuccess(String url, Object o) {
		
		dismissLoadingDialog();
		
		if("/pay/wxpay".equals(url) ){ // 微信
			
			if(o instanceof PayWXResponse){
				PayWXResponse wxPayResponse = (PayWXResponse) o;
				if(wxPayResponse != null){
					
					int isSucceed = wxPayResponse.getIsSucceed();
					String msg = wxPayResponse.getMsg();
					// 0 shows the server message; any other value is treated as success.
					if(isSucceed == 0){
						AppUtils.showToast(msg);
					}else{
						String mWxPayJson = wxPayResponse.getData();
						String wxChannelType = wxPayResponse.getWxChannelType();
						if(!StringUtils.isEmpty(mWxPayJson)) {
							// "1" launches the WeChat SDK and "2" opens an H5 page; any other
							// channel value does nothing.
							if("1".equals(wxChannelType)){
								wxPay(mWxPayJson);
							}else if("2".equals(wxChannelType)){
								startH5WebPay(mWxPayJson);
							}
						}else {
							AppUtils.showToast(""+getString(R.string.str_network_b));
						}
					}
				}else {
					AppUtils.showToast(""+getString(R.string.str_network_b));
				}
			}
			
		}else if("/pay/alipay".equals(url)) { // 支付宝 
			
			if(o instanceof PayAlipayResponse){
				PayAlipayResponse alipayResponse = (PayAlipayResponse) o;
				if(alipayResponse != null){
					String msg = alipayResponse.getMsg();
					
					int isSucceed = alipayResponse.getIsSucceed();
					// 1 continues to payment, 2 shows the message and closes the screen, and any
					// other value only shows the message.
					if(isSucceed == 1){
							
							String ret = alipayResponse.getRet();
							String orderId = alipayResponse.getOrderId();
							String channelType = alipayResponse.getChannelType();
							String payUrl = alipayResponse.getPayUrl();
							
							if("1".equals(channelType)){
								// The native Alipay call needs both the signed order string and
								// the order id.
								if(!StringUtils.isEmpty(ret) && !StringUtils.isEmpty(orderId)) {
									AliPayHelper.getInstance(this).pay2(this, ret, orderId);
								}else {
									AppUtils.showToast(""+getString(R.string.str_network_b));
								}
							}else if("2".equals(channelType)){
								// startH5WebPay itself handles an empty payUrl.
								startH5WebPay(payUrl);
							}
							
					}else if (isSucceed == 2) {
							AppUtils.showToast(msg);
							finish();
					}else{
						AppUtils.showToast(msg);
					}
				}else {
					AppUtils.showToast(""+getString(R.string.str_network_b));
				}
				
			}
			
		}else if("/pay/paySelect".equals(url)) { // 二次购买回调
			
			if(o instanceof PaySecondLevelResponse) {
				
				PaySecondLevelResponse response = (PaySecondLevelResponse) o;
				if(response != null ) {
					
					int isSucceed = response.getIsSucceed();
					// The discounts are updated only on success; otherwise they keep their current
					// values, which start at 0.
					if(isSucceed == 1) { // 成功
						
						alipayPrice = response.getAlipayCutPrice();
						
						redWrapPrice = response.getRedWrapCutPrice();
						
					}
				}
			}
			
			// Runs whatever the response says, so the price section is always drawn after this
			// request.
			defaultPayType();
		}
		
	}

	@Override
	public void onResponeStart(String url) {
		
		if("/pay/wxpay".equals(url) ){ // 微信
			showLoadingDialog();
		}else if("/pay/alipay".equals(url)) { // 支付宝 
			showLoadingDialog();
		}else if("/pay/paySelect".equals(url)) { // 二次购买回调
			showLoadingDialog();
		}
		
		// The listener is attached to any existing dialog, not only ones shown above. Backing out
		// of the dialog cancels this screen's requests.
		LoadingDialog progressdialog = getLoadingDialog();
		if (progressdialog != null) {
			progressdialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				
				@Override
				public void onBackCancel(DialogInterface dialog) {
					
					ApiManager.getInstance().cancelCallbacksFor(BuySecondLevelActivity.this);
					
				}
			});
		}

	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
		
		// Dismisses the dialog for every path; the server message is shown only when it is
		// non-empty.
		dismissLoadingDialog();
		
		if(!StringUtils.isEmpty(strMsg)){
			AppUtils.showToast(strMsg);
		}
		
		if("/pay/paySelect".equals(url)) { // 二次购买回调
			
			// Draws prices with the default discounts of 0 so the screen is still usable after a
			// failed query.
			defaultPayType();
		}
	}
	
	/**
	 * 设置默认支付方式
	 */
	private void defaultPayType() {
		
		// Alipay is selected before the WeChat row may be hidden, so a hidden row is never the
		// selected one.
		payMode = 1;
		setPayModeState();
		
		// When the app has no config info, the rows keep the visibility set in onCreate, with both
		// visible.
		GetConfigInfoResponse configInfoResponse = BCApplication.getInstance().getConfigInfo();
		if(configInfoResponse != null){
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if(otherCfg != null) {
			
			int payMoreFlag = otherCfg.getPayMoreFlag();
	
			if(payMoreFlag == 1){ // 支持更多支付
				
				tv_buy_pay_more.setVisibility(View.VISIBLE);
				
				ll_pay_select_wx.setVisibility(View.GONE);
				
			}else {
				
				tv_buy_pay_more.setVisibility(View.GONE);
				
				ll_pay_select_wx.setVisibility(View.VISIBLE);
				
			}
			
			}
		}
	}
	
	
	/**
	 * 纯H5支付
	 * @param url
	 */
	private void startH5WebPay(String url ){
		// An empty URL shows a network error and leaves this screen open.
		if(StringUtils.isEmpty(url)){
			AppUtils.showToast(""+getString(R.string.str_network_b));
			return;
		}
		// Opens the page in the app web view; the screen is finished afterwards, so returning from
		// the web page does not reopen it.
		startNewWebView(url, "2");
		
		finish();
	}
	
	/**
	 * 微信支付
	 * @param jsonStr
	 */
	private void wxPay(final String jsonStr){
		
		// Runs on the UI thread through uiHandler; the dialog is shown again because onSuccess has
		// already dismissed it.
		this.uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				showLoadingDialog();
				
				WXApiHelper wxPay = WXApiHelper.getInstance(BuySecondLevelActivity.this);
				// 判断是否安装了应用
				int state = wxPay.checkWxStatus();
				
				LogUtil.log("wxPay.check()=" + state);
				// 已经安装了
				if (state == 0) {
					// 拉起微信支付
					wxPay.pay(jsonStr);
					// State values other than 0, 1 and 2 leave the dialog shown.
					dismissLoadingDialog();
				}else if(state == 1){
					AppUtils.showToast(""+getString(R.string.str_wechat_not_installed));
					dismissLoadingDialog();
				}else if(state == 2) {
					AppUtils.showToast(""+getString(R.string.str_vx_version_too_low));
					dismissLoadingDialog();
				}
				
			}
		});
	}

	/**
	 * 判断0.5秒内是否重复点击
	 */
	protected boolean checkClick() {
		// Returns true only when no call has set the flag since the last reset, and every call
		// schedules a new reset 500 ms later.
		boolean tag = isClicked;
		isClicked = true;
		this.uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicked = false;
			}
		}, 500);
		return !tag;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(this.uiHandler != null){
			this.uiHandler = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Hardware back and the action bar back button both go through closeActivty, which only
		// finishes the screen.
		closeActivty();
	}
	
	/**
	 * 关闭
	 */
	private void closeActivty() {
		finish();
	}
}
