/*
 * Receives the WeChat payment result, shows its outcome as a toast, reports it through ApiManager
 * and closes. onCreate and onNewIntent each create an IWXAPI with the configured app id and pass
 * the intent to it, which calls onReq or onResp here. onResp finishes the activity whatever it
 * receives.
 */
package com.solronex.fjtl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.app.model.request.PayAnalisisRequest;
import com.app.net.ApiManager;
import com.app.third.wx.WXApiHelper;
import com.app.third.wx.WXConstants;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, WXConstants.getPlatformType().getAppId());
		Intent intent = getIntent();
		iwxapi.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent first, so getIntent returns this newer payment result rather than the starting
		// one.
		WXAPIFactory.createWXAPI(this, WXConstants.getPlatformType().getAppId()).handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		if (LogUtil.DEBUG) {
			LogUtil.print("WXPayEntryActivity, onReq = " + req.toString());
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp != null) {
			LogUtil.log("Test", "WXPayEntryActivity, onResp = " + resp.errCode);
			LogUtil.log("Test", "onResp-type:" + resp.getType());
			// "返回" is the toast text for any response that is not a payment result.
			String strMsg = "返回";
			if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				strMsg = WXApiHelper.getInstance(getApplicationContext()).getPayMessage(resp.errCode);
				// The cast is valid because the type check confirmed a payment response; its
				// extData and errCode go into the notification with the fixed value 1.
				PayResp details = (PayResp) resp;
				ApiManager.getInstance().notifyWxPay(
						new PayAnalisisRequest(1, details.extData, resp.errCode));
			}
			AppUtils.showToast(strMsg);
		}
		// finish sits outside the null check, so the activity closes even when no response
		// arrived.
		finish();
	}
}
