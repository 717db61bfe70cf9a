/*
 * Starts an Alipay payment through NativeAliPay and handles its result callback. A result code of
 * "9000" posts a Priority(2) event on the event bus, and each result is then reported to the
 * server through notifyWxPay with the raw result string and the code parsed as an integer. A
 * lazily created singleton keeps a static context, which the Alipay install check uses to query
 * the package manager.
 */
package com.app.third.ali;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.android.msp.NativeAliPay;
import com.app.event.Priority;
import com.app.model.request.PayAnalisisRequest;
import com.app.net.ApiManager;
import com.app.util.EventBusHelper;
import com.base.util.LogUtil;

import java.util.List;

public class AliPayHelper {
	private static AliPayHelper instance = null;
	private static Context context = null;

	/**
	 * Synchronized so that concurrent first calls cannot build two helpers. The constructor
	 * receives the application context, so the static field is filled from that before the null
	 * check below runs.
	 */
	public static synchronized AliPayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AliPayHelper(context.getApplicationContext());
			if (AliPayHelper.context == null) {
				AliPayHelper.context = context;
			}
		}
		return instance;
	}

	private AliPayHelper(Context context) {
		if (AliPayHelper.context == null) {
			AliPayHelper.context = context;
		}
	}

	public void pay(Activity activity, String payInfo, String orderNum) {
		pay2(activity, payInfo, orderNum);
	}

	public void pay2(Activity activity, String payInfo, String orderNum) {
		try{
			NativeAliPay.getInstance(activity).pay(payInfo,orderNum);
			NativeAliPay.getInstance(activity).setListener(new NativeAliPay.AliPayListener() {
				@Override
				public void alipayResult(String result, String resultCode) {
					if (TextUtils.equals(resultCode, "9000")) {
						//成功
						EventBusHelper.getInstance().post(new Priority(2));
					}
					// Integer.parseInt throws on a null or non-numeric code, and the empty catch
					// drops that case, so no report reaches the server for it.
					try {
						ApiManager.getInstance()
								.notifyWxPay(new PayAnalisisRequest(2, result, Integer.parseInt(resultCode)));
					} catch (Exception e) {
					}
				}
			});
		}catch(Exception e){
			LogUtil.logException(e);
		}
	}

	
	 //判断是否安装了支付宝
	 public boolean isAlipayInstalled() {
         PackageManager pm = context.getPackageManager();
         // Flag 0 asks for basic package info only. The list is scanned in order, and package
         // names are compared case-insensitively.
         List<PackageInfo> packages = pm.getInstalledPackages(0);
         for (int i = 0; i < packages.size(); i++) {
             if (packages.get(i).packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                 return true;
             }
         }
         return false;
     }
}
