/*
 * Runs phone-number one-key login with the gateway auth SDK. startLogin builds the token listener,
 * creates the PhoneNumberAuthHelper, checks the environment and pre-fetches the number; login then
 * configures the custom auth page and requests a token. When a token arrives, the helper sends
 * gender, token and location to the server through oneKeyLogin. On a positive reply it closes the
 * page, stores the user list, opens HomeActivity and posts LoginEvent(1). Listed failure codes, a
 * blank token or an unusable environment post LoginEvent(2) instead. The gender field is shared
 * between the page's click handlers and the request.
 */
package com.app.third.ali;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.R;
import com.app.BCApplication;
import com.app.config.AppConfig;
import com.app.event.LoginEvent;
import com.app.model.LocationInfo;
import com.app.model.User;
import com.app.model.request.RegisterRequest;
import com.app.model.response.UserReturnResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/**
 * This singleton keeps the latest activity passed in. startLogin() must run before login(), because
 * authHelper is assigned only there.
 */
public class OneKeyLoginHelper {
	private static OneKeyLoginHelper instance = null;
	/**
	 * Static, and replaced by every non-null activity passed to getInstance, so callbacks use
	 * whichever activity was passed last.
	 */
	private static BCBaseActivity activity = null;
	private PhoneNumberAuthHelper authHelper;
	private TokenResultListener tokenListener;
	private boolean envAvailable ;
	/**
	 * Kept so that the LoginEvent posted after a successful server login carries the same token
	 * that was sent in the request.
	 */
	private String token;
	private RadioButton menRadio = null;
	private RadioButton womenRadio = null;
	/**
	 * Set to 0 by the men option and 1 by the women option in the click handlers, and reset to 0
	 * each time the auth page view is created.
	 */
	private int gender = 0;

	/**
	 * A null activity leaves the stored one unchanged, so callers without an activity still reach
	 * the existing instance.
	 */
	public static synchronized OneKeyLoginHelper getInstance(BCBaseActivity activity) {
		if (instance == null) {
			instance = new OneKeyLoginHelper(activity);
		}
		if (activity != null) {
			OneKeyLoginHelper.activity = activity;
		}
		return instance;
	}

	private OneKeyLoginHelper(BCBaseActivity activity) {
		if (OneKeyLoginHelper.activity == null) {
			OneKeyLoginHelper.activity = activity;
		}
	}

	public void startLogin() {
		tokenListener = new TokenResultListener() {
			@Override
			public void onTokenSuccess(String s) {
				LogUtil.log("Test", "onTokenSuccess");
				// Loading is hidden before parsing, so the spinner goes away even when the JSON
				// cannot be parsed. A null tokenRet after a parse error skips all further
				// handling.
				authHelper.hideLoginLoading();
				TokenRet tokenRet = null;
				try {
					tokenRet = JSON.parseObject(s, TokenRet.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (tokenRet != null) {
					String code = tokenRet.getCode();
					// Code 600001 takes no action and leaves the auth page open, and 600000
					// submits the token. The five listed codes post LoginEvent(2) and quit the
					// page, and any other code only quits the page.
					if ("600001".equals(code)) {
						// 600001 不做处理
					}else if ("600000".equals(code)) {
						LogUtil.log("Test","选择性别："+gender);
						//  拉取token成功，向服务器发送type+token+loc 提交手机
						token = tokenRet.getToken();
						// A blank token is handled like a failure: it posts LoginEvent(2) with an
						// empty token and makes no server call.
						if(!StringUtils.isBlank(token)){//token不为空，直接提交到服务端注册
							LocationInfo loc = BCApplication.getInstance().getLocation();
							ApiManager.getInstance().oneKeyLogin(new RegisterRequest(gender, token, loc),
									UserReturnResponse.class,
									new ResponseCallback() {
										@Override
										public void onResponeStart(String path) {
											if (activity != null) {
												activity.showLoadingDialog();
											}
										}

										@Override
										public void onSuccess(String path, Object object) {
											if (activity != null) {
												activity.dismissLoadingDialog();
											}
											UserReturnResponse response = null;
											User userBase = null;
											// Only replies for the one-key login path are handled.
											// For other paths the loading dialog is dismissed and
											// nothing else happens.
											if ("/user/mobileOneKeyLogin".equals(path)) {
												if (object instanceof UserReturnResponse) {
													response = (UserReturnResponse) object;
													if (response != null) {
														userBase = response.getUser();
														// Success needs both isSucceed == 1 and a non-null
														// user. The auth page is quit and the application is
														// marked initialized before HomeActivity starts and
														// LoginEvent(1) is posted.
														if ((response.getIsSucceed() == 1) && (userBase != null)) {
															authHelper.quitLoginPage();
															BCApplication.getInstance().setInitialized(true);
															BCApplication.getInstance().setUserBases(response.getListUser());
															Intent mIntent = new Intent(activity, HomeActivity.class);
															activity.startActivity(mIntent);
															EventBusHelper.getInstance().post(new LoginEvent(1, token,gender));
														} else {
															AppUtils.showToast("" + activity.getString(R.string.str_registration_failed));
														}
													} else {
														AppUtils.showToast(""+ activity.getString(R.string.str_registration_failed));
													}
												} else {
													AppUtils.showToast(" " + activity.getString(R.string.str_registration_failed));
												}
											}
										}

										@Override
										public void onFailure(String path, Throwable error, int statusCode,
															  String msg) {
											// A server failure only dismisses the dialog. No
											// LoginEvent is posted and the auth page stays open.
											if (activity != null) {
												activity.dismissLoadingDialog();
											}
										}

										@Override
										public void onLoading(String path, long count, long current) {

										}
									});
						}else{
							EventBusHelper.getInstance().post(new LoginEvent(2, "",gender));
						}
					} else if ("600002".equals(code) || "600005".equals(code) || "600011".equals(code)
							|| "600015".equals(code) || "600021".equals(code)) {
						EventBusHelper.getInstance().post(new LoginEvent(2, "",gender));
						authHelper.quitLoginPage();
					} else {
						authHelper.quitLoginPage();
					}
				}
			}

			@Override
			public void onTokenFailed(String s) {
				LogUtil.log("Test", "onTokenFailed:" + s);
				// Unlike onTokenSuccess, this path never quits the auth page. It posts
				// LoginEvent(2) for 700001 and for the same five codes used on the success path,
				// and ignores every other code.
				authHelper.hideLoginLoading();
				TokenRet error = null;
				try {
					error = JSON.parseObject(s, TokenRet.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (error != null) {
					String code = error.getCode();
					if ("700001".equals(code) ||
							"600002".equals(code) ||
							"600005".equals(code)||
							"600011".equals(code) ||
							"600015".equals(code) ||
							"600021".equals(code)) {
						EventBusHelper.getInstance().post(new LoginEvent(2, "",gender));
					}
				}

			}
		};
		// The same listener object is registered again through setAuthListener below.
		authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
		authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");

		// A failed check posts LoginEvent(2) with "-1" as the token rather than the empty string
		// used by the other failures. Execution continues, so the pre-fetch below still runs.
		envAvailable = authHelper.checkEnvAvailable();
		authHelper.setAuthListener(tokenListener);
		//当前环境不支持一键登录
		if (!envAvailable) {
			EventBusHelper.getInstance().post(new LoginEvent(2, "-1",gender));
			LogUtil.log("Test","当前网络不支持，请检测蜂窝网络后重试");
		}
		// Pre-fetch with a 5000 timeout. Success is only logged, while failure codes 600012 and
		// 600004 post LoginEvent(2).
		authHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
			@Override
			public void onTokenSuccess(String accelerateSuccess) {
				LogUtil.log("Test",accelerateSuccess + "预取号成功！");
			}
			@Override
			public void onTokenFailed(String vendor, String accelerateFailed) {
				LogUtil.log("Test",vendor + "预取号失败:" + accelerateFailed);
				TokenRet error = null;
				try {
					error = JSON.parseObject(accelerateFailed, TokenRet.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (error != null) {
					String code = error.getCode();
					if("600012".equals(code)||
							"600004".equals(code)){
						EventBusHelper.getInstance().post(new LoginEvent(2, "",gender));
					}
				}
			}
		});
	}

	/**
	 * configAuthPage runs before getLoginToken so that the page opens with the custom layout and
	 * UI config. The token result then arrives in tokenListener.
	 */
	public void login() {
		configAuthPage();
		authHelper.getLoginToken(activity, 5000);
	}



	private void configAuthPage() {
		// Earlier registrations are removed first, so repeated login calls do not add a second
		// copy of the custom layout.
		authHelper.removeAuthRegisterXmlConfig();
		authHelper.removeAuthRegisterViewConfig();

		authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
				.setLayout(R.layout.phone_login_custom_layout, new AbstractPnsViewDelegate() {
					@Override
					public void onViewCreated(View view) {
						// The shown count is 500 plus AppUtils.randomInRange(500, 1000), for
						// example 500 + 730 = 1230. It is recomputed each time the view is created
						// and is used only for display.
						int preUserNum = 500 + AppUtils.randomInRange(500, 1000);
						findViewById(R.id.btn_phone_auth_back).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								LogUtil.log("Test", "btn_phone_auth_back");
								authHelper.quitLoginPage();
							}
						});
						menRadio = (RadioButton) findViewById(R.id.btn_phone_auth_men);
						womenRadio = (RadioButton) findViewById(R.id.btn_phone_auth_women);

						// Each new page starts with the men option checked and gender 0, so an
						// earlier choice does not carry over.
						gender = 0;
						menRadio.setChecked(true);
						womenRadio.setChecked(false);

						// Clicks are handled on the enclosing layouts rather than on the radio
						// buttons. Each handler sets gender and both check states together,
						// keeping them in step.
						findViewById(R.id.btn_phone_auth_men_layout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								LogUtil.log("Test", "men_layout");
								gender = 0;
								menRadio.setChecked(true);
								womenRadio.setChecked(false);
							}
						});

						findViewById(R.id.btn_phone_auth_women_layout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								LogUtil.log("Test", "women_layout");
								gender =1;
								menRadio.setChecked(false);
								womenRadio.setChecked(true);
							}
						});

						((TextView)findViewById(R.id.tv_phone_auth_desc)).setText(Html.fromHtml("为您匹配到 <font color=#FFC001>"+preUserNum+"</font> 位同城异性<br/>完成注册后可见"));
					}
				})
				.build());
		// On Android O (API 26) the page uses SCREEN_ORIENTATION_BEHIND, and on all other versions
		// it uses sensor portrait.
		int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		// The page hides the SDK navigation bar and checkbox and blanks the slogan. The number,
		// login button and switch text are placed by bottom offsets 230, 160 and 130, and the
		// privacy state starts unchecked. The two agreement links come from AppConfig.
		authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
			//授权页标题
			.setNavText("")
			//授权页导航栏背景颜色
			.setNavColor(Color.parseColor("#FFC001"))
			//授权页状态栏背景色
			.setStatusBarColor(Color.WHITE)
			.setStatusBarHidden(false)
			.setLightColor(true)
			//授权页隐藏导航栏
			.setNavHidden(true)
			//网页授权页导航栏状态栏背景色
			.setWebViewStatusBarColor(Color.parseColor("#FFC001"))
			//网页授权页导航栏背景色
			.setWebNavColor(Color.parseColor("#FFC001"))
			//网页授权页导航栏标题颜色
			.setWebNavTextColor(Color.BLACK)
			//网页授权页导航栏返回键图标资源
			.setWebNavReturnImgPath("btn_back_selector")
			//授权页文字 (slogan)
			.setSloganText("")
			.setSloganTextColor(Color.TRANSPARENT)
			.setNumberSize(23)
			.setNumFieldOffsetY_B(230)
			//"登录"
			.setLogBtnText("本机号码一键登录")
			//"登录"
			.setLogBtnTextColor(Color.BLACK)
			//"登录"
			.setLogBtnTextSize(18)
			//登录按钮
			.setLogBtnHeight(48)
			//登录按钮
			.setLogBtnWidth(240)
			//登录按钮
			.setLogBtnBackgroundPath("change_yollow_bg")
			.setLogBtnOffsetY_B(160)

			//"切换到其他方式"
			.setSwitchAccText("其他手机号登录")
			//"切换到其他方式"
			.setSwitchAccTextColor(BCApplication.getInstance().getResources().getColor(R.color.title_bg_press))
			//"切换到其他方式"
			.setSwitchAccTextSize(13)
			.setSwitchOffsetY_B(130)

			//协议
			.setAppPrivacyOne(BCApplication.getInstance().getResources().getString(
					R.string.str_user_agreement_book),AppConfig.regAgreementUrl)
			.setAppPrivacyTwo(BCApplication.getInstance().getResources().getString(
					R.string.str_privacy_policy_book),AppConfig.privacyPolicyUrl)//隐私栏颜色
			.setAppPrivacyColor(Color.parseColor("#002E00"), Color.parseColor("#5CACEE"))
			//protocol checkbox state
			.setPrivacyState(false)
			//"以下协议"
			.setProtocolGravity(Gravity.CENTER)
			.setPrivacyBefore("同意")
			.setPrivacyEnd("并授权该平台获取本机号码")
			//"以下协议"
			.setPrivacyTextSize(12)
			//设置隐私栏左右边距
			.setPrivacyMargin(45)
			//"以下协议"
			.setVendorPrivacyPrefix("《")
			//"以下协议"
			.setVendorPrivacySuffix("》")
			//checkbox 隐藏
			.setCheckboxHidden(true)
			//in out anim
			.setAuthPageActIn("in_activity", "out_activity")
			.setAuthPageActOut("in_activity", "out_activity")
			.setScreenOrientation(screenOrientation)
			.create()
		);
	}
}
