/*
 * Receives the result WeChat returns after a login or share request and closes itself once that
 * result is handled. onCreate and onNewIntent each build an IWXAPI with the app id from
 * WXConstants and pass the current intent to it, which dispatches to onReq or onResp. Login
 * results go to handleLoginResp, which on success broadcasts the authorization code within this
 * package, and share results are shown as a toast.
 */
package com.solronex.fzkl.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.app.third.wx.WXApiHelper;
import com.app.third.wx.WXConstants;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BCBaseActivity implements IWXAPIEventHandler {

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
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer WeChat result instead of the one
		// that started the activity.
		setIntent(intent);
		WXAPIFactory.createWXAPI(this, WXConstants.getPlatformType().getAppId()).handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		if (LogUtil.DEBUG) {
			LogUtil.log("Test", "WXEntryActivity, onReq = " + req.toString());
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		if (resp != null) {
			LogUtil.log("Test", "WXEntryActivity, onResp = " + resp.errCode);
			int nType = resp.getType();
			// Only login (COMMAND_SENDAUTH) and share (COMMAND_SENDMESSAGE_TO_WX) results are
			// acted on; other types are only logged.
			if (nType == ConstantsAPI.COMMAND_SENDAUTH) {
				handleLoginResp(resp);
			} else if (nType == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				AppUtils.showToast(WXApiHelper.getInstance(getApplicationContext()).getShareMessage(resp.errCode));
				finish();
			}
		}
	}

	/**
	 * Finishes the activity in every branch and returns a status string, which onResp does not
	 * use.
	 */
	public String handleLoginResp(BaseResp resp) {
		String resultMessage;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			resultMessage = "用户拒绝授权";
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			resultMessage = "用户取消登录";
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// The cast holds because onResp calls this only for COMMAND_SENDAUTH responses.
			String code = ((SendAuth.Resp) resp).code;
			// 本次请求凭证
			LogUtil.log("Test", "登录成功，获取用户信息");
			Intent intent;
			intent = new Intent("com.match.WX_LOGIN");
			intent.putExtra("code", code);
			// setPackage limits the broadcast to receivers in this app's package, and setResult
			// also hands the intent back with code 1 to a caller waiting for a result.
			intent.setPackage(getPackageName());
			setResult(1, intent);
			sendBroadcast(intent);
			resultMessage = "登录成功";
			finish();
			break;
		default:
			resultMessage = "登录返回";
			finish();
			break;
		}
		return resultMessage;
	}
}
