/*
 * Shared base for the app's screens: onCreate styles the window and status bar per concrete
 * subclass, restores session data from a saved bundle into the BCApplication singleton and builds
 * a receiver for app-internal error broadcasts. onStart registers that receiver, and onStop and
 * onDestroy unregister it; the isRegisterReceiver flag ties these calls together. A single
 * head-menu view is kept per activity and refilled from MessageStore on resume and on some bus
 * events. Most other methods are helpers for subclasses: they open other screens with intent
 * extras, or send requests through ApiManager and turn the result codes into dialogs, toasts or
 * further navigation. Session state is read and cleared only through the singleton, so a helper
 * called from any screen sees the same data.
 */
package com.app.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.app.BCApplication;
import com.app.R;
import com.app.account.MessageStore;
import com.app.callback.ActionListener;
import com.app.data.OptionCache;
import com.app.event.Cancel;
import com.app.event.Position;
import com.app.event.Pulse;
import com.app.event.RefreshEvent;
import com.app.event.Step;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.PlatformInfo;
import com.app.model.ServiceConfig;
import com.app.model.TrendsData;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.dbroom.RoomDBHelper;
import com.app.model.dbroom.entity.MsgBox;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.request.SpeedCancelRequest;
import com.app.model.request.SpeedOpenRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UserIdRequest;
import com.app.model.request.VideoChatLaunchRequest;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.NewSendMsgResponse;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.RedWrapReceiveResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.SignAlipayStateResponse;
import com.app.model.response.SpeedOpenResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UserReturnResponse;
import com.app.model.response.VideoChatLaunchResponse;
import com.app.net.ApiManager;
import com.app.service.DownloadService;
import com.app.talkchat.VideoChatActivity;
import com.app.talkchat.VideoConfig;
import com.app.talkchat.VideoInvitationActivity;
import com.app.talkchat.VoiceChatActivity;
import com.app.ui.activity.AuthCenterActivity;
import com.app.ui.activity.BuySecondLevelActivity;
import com.app.ui.activity.BuySvipServiceActivity;
import com.app.ui.activity.CallChatActivity;
import com.app.ui.activity.CallChatCameraActivity;
import com.app.ui.activity.CharmActivity;
import com.app.ui.activity.ChatFlockPagerActivity;
import com.app.ui.activity.ChatSquareActivity;
import com.app.ui.activity.CreateFlockActivity;
import com.app.ui.activity.FlockInformationActivity;
import com.app.ui.activity.FlockMembersManagementActivity;
import com.app.ui.activity.FlockMsgAndSystemActivity;
import com.app.ui.activity.FriendsListActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IdentityAuthActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IncomeActivity;
import com.app.ui.activity.IncomeConvertActivity;
import com.app.ui.activity.IncomeDetailedActivity;
import com.app.ui.activity.InvitationShareActivity;
import com.app.ui.activity.LoginActivity;
import com.app.ui.activity.MatchMsgBoxActivity;
import com.app.ui.activity.MatchSuccessActivity;
import com.app.ui.activity.MatchingAssistantActivity;
import com.app.ui.activity.MyAuthenticationActivity;
import com.app.ui.activity.MyDiamondActivity;
import com.app.ui.activity.MyPhotoActivity;
import com.app.ui.activity.NewMessageContentActivity;
import com.app.ui.activity.PKNewActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.PhoneLoginActivity;
import com.app.ui.activity.PhoneVerificationPayedActivity;
import com.app.ui.activity.RegisterActivity;
import com.app.ui.activity.RegisterLeadActivity;
import com.app.ui.activity.ReportActivity;
import com.app.ui.activity.SpeedDatingActivity;
import com.app.ui.activity.TaskCenterActivity;
import com.app.ui.activity.TrendsDetailsActivity;
import com.app.ui.activity.TrendsPersonActivity;
import com.app.ui.activity.TrendsPublishActivity;
import com.app.ui.activity.UpHeadActivity;
import com.app.ui.activity.UserSpaceInfoActivity;
import com.app.ui.activity.UserSpaceMyInfoActivity;
import com.app.ui.activity.VideoActivity;
import com.app.ui.activity.VisitorsNewActivity;
import com.app.ui.activity.VoiceSignActivity;
import com.app.ui.activity.WebViewNewActivity;
import com.app.ui.activity.WebViewAgentwebActivity;
import com.app.ui.activity.WelcomeActivity;
import com.app.ui.activity.WhoLoveMeActivity;
import com.app.ui.activity.WindowTopActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.StatusBarUtils;
import com.app.util.display.AppPrefs;
import com.app.third.ali.AliPayHelper;
import com.app.third.wx.WXApiHelper;
import com.app.widget.HeadMenuView;
import com.app.widget.SlideAnimation;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.DownloadDialog;
import com.app.widget.dialog.FreePwdSignErrorDialog;
import com.app.widget.dialog.FreePwdSignQueryDialog;
import com.app.widget.dialog.FreePwdSignSuccedBuyDialog;
import com.app.widget.dialog.FreePwdSignSuccedDialog;
import com.app.widget.dialog.MessageContentImageVideoSelectorDialog;
import com.app.widget.dialog.RedWrapGetDialog;
import com.app.widget.dialog.SuperPublicHintDialog;
import com.app.widget.dialog.VipOpenHintDialog;
import com.app.widget.dialog.VoideChatSureDialog;
import com.base.BaseApplication;
import com.base.data.DialogConfig;
import com.base.ui.BaseActivity;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.file.FileUtils;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;
import com.base.widget.LoadingDialog;
import com.base.widget.NotificationDialog;
import com.imageselector.imageloader.ImageSelectorPreviewActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * activity基类
 */
@RuntimePermissions
public abstract class BCBaseActivity extends BaseActivity {

	/**
	 * Defaults to true; within this class it is only read and written through the accessor pair
	 * below.
	 */
	private boolean isInitViewShowMenu = true;//初始化头部菜单的时候是否显示

	public boolean isInitViewShowMenu() {
		return isInitViewShowMenu;
	}

	public void setIsInitViewShowMenu(boolean isInitViewShowMenu) {
		this.isInitViewShowMenu = isInitViewShowMenu;
	}


	/**
	 * 关闭接口请求到错误的唄报接收器
	 */
	private boolean isRegisterReceiver= false;
	/**
	 * Created lazily by registerHttpErrorReceiver and kept for the activity's life; it becomes
	 * null again only in onDestroy. isRegisterReceiver above is true while the receiver exists but
	 * still needs registering, so onStart registers it exactly when needed.
	 */
	private BroadcastReceiver mHttpErrorReceiver=null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//修改8.0版本透明启动不能强制设置竖屏的bug
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Build O is API 26. On that release only, a translucent or floating activity that
		// declares a fixed orientation is rejected by the platform during Activity.onCreate, so
		// the declared orientation is cleared before super.onCreate runs.
		if (Build.VERSION.SDK_INT==Build.VERSION_CODES.O && isTranslucentOrFloating()) {
		    fixOrientation();
		}

		// Applies to every subclass: the system blocks screenshots and screen recording of these
		// windows and hides their content in the recents preview.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// The window feature and flags above are set before super.onCreate and before any content
		// is added, since requestWindowFeature only works before that point.
		super.onCreate(savedInstanceState);
		// 判断进程是否为杀死重启， 优先进行数据的恢复
		onRestoreInstanceState(savedInstanceState);

		// This only creates the receiver and marks it pending; the actual registerReceiver call
		// happens in onStart, which runs after onCreate.
		registerHttpErrorReceiver();// 调用统一接口报错的广播
		/**
		 * 兼容6.0以上 状态栏字体颜色改变工具类-保持跟随系统
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Screens in this chain get setLightStatusBar(false), every other screen true; this
			// runs only on API 23 and up. A new screen that needs the first style must be added to
			// this chain.
			if(this instanceof  CharmActivity
					|| this instanceof UserSpaceInfoActivity
					|| this instanceof  UserSpaceMyInfoActivity
					|| this instanceof MatchingAssistantActivity
					|| this instanceof CallChatActivity
					|| this instanceof VoiceChatActivity
					|| this instanceof VideoChatActivity
					|| this instanceof VideoInvitationActivity
					|| this instanceof HomeActivity
					|| this instanceof SpeedDatingActivity
					|| this instanceof InvitationShareActivity
					|| this instanceof VideoActivity
					|| this instanceof NewMessageContentActivity){
				com.statusbar.util.StatusBarHelper.setLightStatusBar(this, false);
			}else {
				com.statusbar.util.StatusBarHelper.setLightStatusBar(this, true);
			}
		}

		/**
		 * 兼容低版本 沉浸式状态栏
		 */

		try {
            // These five screens get an untinted bar and a window that extends under the status
            // bar, so their layouts reach the top edge; every other screen gets the tinted bar.
            // Exceptions are only printed, so a styling failure never stops creation.
            if(this instanceof WelcomeActivity
                    || this instanceof ImagePreviewActivity
					|| this instanceof CallChatActivity
					|| this instanceof RegisterLeadActivity
					|| this instanceof MatchSuccessActivity
                    ){
                setTranslucentStatus(false, R.color.title_bg, true);
                // 布局延伸到状态栏下方
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                // Both flags are added after setTranslucentStatus on purpose: its off branch
                // removes FLAG_LAYOUT_NO_LIMITS, so setting it earlier would be undone.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            }else {
                // With on true, the tint is enabled in title_bg and, on API 19 and up, the bar
                // colour is chosen per screen in setTranslucentStatusKitkat.
                setTranslucentStatus(true, R.color.title_bg,true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * On API 19 and up the bar colour is set first by setTranslucentStatusKitkat. Then, on every
	 * version, a SystemBarTintManager tint is enabled or disabled by on and given bgResource as
	 * its colour. switchText only matters in the default colour branch.
	 */
	protected void setTranslucentStatus(boolean on, int bgResource, boolean switchText){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatusKitkat(on, switchText);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(
				this);
		tintManager.setStatusBarTintEnabled(on);
		tintManager.setStatusBarTintResource(bgResource);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatusKitkat(boolean on, boolean switchText) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		win.setStatusBarColor(Color.TRANSPARENT);
		if (on) {
			if(this instanceof CharmActivity){
				win.setStatusBarColor(getResources().getColor(R.color.title_bg));
			}else if(this instanceof VoiceChatActivity
					|| this instanceof VideoInvitationActivity
					|| this instanceof VideoChatActivity){
				win.setStatusBarColor(getResources().getColor(R.color.voice_page_color));
			}else if(this instanceof WindowTopActivity){
				win.setStatusBarColor(getResources().getColor(R.color.gift_color));
			} else{
				if (switchText) {
	                win.setStatusBarColor(getResources().getColor(R.color.title_bg));
				} else {
					win.setStatusBarColor(getResources().getColor(R.color.white));
				}
			}
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		}
		// winParams is the window's own attributes object, so the flags added and cleared above
		// are already in it; setAttributes applies the combined result, including the NO_LIMITS
		// removal.
		win.setAttributes(winParams);
	}

	/**
	 * 在创建的内容视图层添加底部导航栏沉浸式
	 * 只适合底部有导航栏的并且需要获取屏幕的高度的情况所使用
	 *
	 * @param addNavigationBar
	 */
	public void navigationBarBottom(View addNavigationBar) {
		// The view is padded by the navigation bar height only when the device has a navigation
		// bar; otherwise it is left as it is.
		if (StatusBarUtils.hasNavigationBar(this)) {
			StatusBarUtils.setNavigationBarPadding(addNavigationBar, StatusBarUtils.getNavigationBarHeight(this));
		}
	}
	/**
	 * 在根部视图添加顶部fitSystemWindows属性启动的沉浸式布局添加顶部状态栏的高度
	 * 只适合顶部有标题栏并且该标题栏设置沉浸式
	 * @param moveViewDownByStatusBar 需要下移顶部状态栏的高度的view
	 */
	public void moveViewDownByStatusBar(View moveViewDownByStatusBar) {
		// The padding is always applied, with no check whether the layout actually extends under
		// the status bar.
		StatusBarUtils.setStatusBarPadding(moveViewDownByStatusBar,StatusBarUtils.getStatusBarHeight(this));
	}
	/**
	 * Gate for the Cancel and Step bus handlers below: with this default of false, those events
	 * never refresh the menu, so a subclass overrides it to opt in. onResume refreshes the menu
	 * regardless of this value.
	 */
	protected boolean canShowHeadMenu() {
		return false;
	}
	/**
	 * Action value that marks a DialogConfig as the version-update prompt; showNotificationDialog
	 * uses it to keep at most one update dialog alive.
	 */
	private static final String NOTIF_ACTION_NAME_UPDATEAPP = "updateApp";

	private LinearLayout linearLayout;
	private LinearLayout linearLayoutTop;

	/**
	 * The one head-menu view of this activity, created by setShowHeadMenu or by either container
	 * setter. A view can have only one parent, so the setters empty the old containers before
	 * attaching it to a new one.
	 */
	private HeadMenuView mMenuWindow = null;

	/**
	 * dip2px of 0 gives 0, so setShowHeadMenu places the menu with no top margin.
	 */
	int paddingTop = CommonUtil.dip2px(0.0F);

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the menu reflects the current unread count.
		refreshHeadMenu();
	}

	@Override
	public String getActivityName() {
		// Simple class name without the package, e.g. HomeActivity for the home screen.
		return getClass().getSimpleName();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The session data held in the BCApplication singleton is copied into the bundle so it can
		// be put back if the process is killed in the background. Each key must match the one read
		// in onRestoreInstanceState.
		super.onSaveInstanceState(outState);
		if (null != outState) {
			BCApplication app = BCApplication.getInstance();
			outState.putSerializable("platformInfo", app.getPlatformInfo());
			outState.putSerializable("currentMember", app.getUser());
			outState.putSerializable("configInfo", app.getConfigInfo());
			outState.putSerializable("apiGetYuanfen", app.getYuanfenResponse());
			outState.putSerializable("listRecmMember", app.getUserBases());
			outState.putLong("lastRefreshHeadMenu", app.getLastUpdateTime());
			outState.putSerializable("listMemberBase", app.getUserBasesBackup());
			outState.putInt("lastSayHelloDialogUserIndex", app.getIndex());
			outState.putIntArray("defaultQuestionArray", app.getIds());
			outState.putInt("showSayHelloUserCount", app.getCount());
			outState.putSerializable("checkVersionResponse", app.getCheckVersionResponse());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
			BCApplication app = BCApplication.getInstance();
			// In a restarted process the singleton may not be set yet, so the application context
			// is cast and installed as the instance; this only works while the manifest's
			// application class is BCApplication.
			if (app == null) {
				app = (BCApplication) getApplicationContext();
				BCApplication.setInstance(app);
			}
			// 恢复平台信息
			Serializable s = savedInstanceState.getSerializable("platformInfo");
			if (s instanceof PlatformInfo) {
				app.setPlatformInfo((PlatformInfo) s);
			}
			// 恢复当前用户信息
			s = savedInstanceState.getSerializable("currentMember");
			if (s instanceof User) {
				app.setUser((User) s);
			}
			// 恢复配置
			s = savedInstanceState.getSerializable("configInfo");
			if (s instanceof GetConfigInfoResponse) {
				app.setConfigInfo((GetConfigInfoResponse) s);
			}
			// 恢复缘分信息
			s = savedInstanceState.getSerializable("apiGetYuanfen");
			if (s instanceof GetYuanfenResponse) {
				app.setYuanfenResponse((GetYuanfenResponse) s);
			}
			// 恢复初始化会员点赞信息
			s = savedInstanceState.getSerializable("listRecmMember");
			// Only the container type can be checked at run time; the elements are assumed to be
			// the UserBase objects that were saved.
			if (s instanceof ArrayList) {
				app.setUserBases((ArrayList<UserBase>) s);
			}
			// 恢复顶部菜单刷新时间
			long l = savedInstanceState.getLong("lastRefreshHeadMenu");
			// getLong also returns 0 for a missing key, so only a positive saved time replaces the
			// current value.
			if (l > 0) {
				app.setLastUpdateTime(l);
			}
			// 恢复初始化会员点赞信息
			s = savedInstanceState.getSerializable("listMemberBase");
			if (s instanceof ArrayList<?>) {
				app.setUserBasesBackup((ArrayList<UserBase>) s);
			}
			// 检查更新信息
			s = savedInstanceState.getSerializable("checkVersionResponse");
			if(s instanceof CheckVersionResponse) {
				app.setCheckVersionResponse((CheckVersionResponse) s);
			}
			// Unlike the guarded values above, these three are restored unconditionally: missing
			// keys give 0, 0 and null.
			app.setIndex(savedInstanceState.getInt("lastSayHelloDialogUserIndex"));
			app.setCount(savedInstanceState.getInt("showSayHelloUserCount"));
			app.setIds(savedInstanceState.getIntArray("defaultQuestionArray"));
		}
	}

	@Override
	public void showMessageDialog(String message) {
		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.setMessage(message);
		ArrayList<String> buttonTypes = new ArrayList<String>();
		buttonTypes.add("" + getString(R.string.str_close));
		dialogConfig.setButtons(buttonTypes);
		showNotificationDialog(dialogConfig);
	}

	@Override
	public void showNotificationDialog(DialogConfig dialogConfig) {
		showNotificationDialog(dialogConfig, null);
	}

	/**
	 * 用于升级时避免多次弹出对话框
	 */
	private static NotificationDialog updateVersionDialog = null;

	/**
	 * A null config does nothing. Otherwise any fragment already under the shared "dialog" tag is
	 * removed first, so a new dialog replaces the old one instead of stacking on it. For the
	 * update action the static updateVersionDialog, shared by every activity, is dismissed and
	 * then replaced by the new one, so only one update prompt remains even when another activity
	 * shows it. Type 1 makes the dialog non-cancelable.
	 */
	@Override
	public void showNotificationDialog(DialogConfig dialogConfig, NotificationDialog.OnItemClickListener buttonClickListener) {
		if (dialogConfig != null) {
			if (null != updateVersionDialog && NOTIF_ACTION_NAME_UPDATEAPP.equals(dialogConfig.getAction())) {
				try {
					updateVersionDialog.dismissAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			// commitAllowingStateLoss lets the removal go through even after onSaveInstanceState,
			// where a plain commit would throw.
			ft.commitAllowingStateLoss();
			// Create and show the dialog.
			NotificationDialog newFragment = NotificationDialog.newInstance(dialogConfig);
			if(dialogConfig.getType() == 1){
				newFragment.setCancelable(false);
			}
			if (null == buttonClickListener) {
				// Without a caller listener every button only dismisses the dialog, and cancelling
				// does nothing.
				newFragment.setButtonClickListener(dialogConfig.getButtons(), new NotificationDialog.OnItemClickListener() {

					@Override
					public void OnClick(NotificationDialog dialog, DialogConfig dialogConfig, View v, int buttonPosition) {
						dialog.dismiss();
					}

					@Override
					public void onCancel(NotificationDialog dialog) {

					}
				});
			} else {
				newFragment.setButtonClickListener(dialogConfig.getButtons(), buttonClickListener);
			}
			// Only the update prompt is remembered here, so a later update prompt from any
			// activity can find and dismiss it.
			if (NOTIF_ACTION_NAME_UPDATEAPP.equals(dialogConfig.getAction())) {
				updateVersionDialog = newFragment;
			}
			newFragment.show(getSupportFragmentManager(), "dialog");
		}
	}
	/**
	 * 检查版本更新
	 */
	public void isCheckVersion() {
		// On success the response is stored in the singleton. Only HomeActivity shows the prompt
		// at once; other screens leave the stored response for a later showUpdateVersionInfo call.
		// Failures are ignored, so the stored value stays as it was.
		ApiManager.getInstance().checkVersion(CheckVersionResponse.class, new ResponseCallback() {

			@Override
			public void onResponeStart(String url) {
			}

			@Override
			public void onSuccess(String url, Object data) {
				// The endpoint path as well as the type is checked before the data is used.
				if ("/setting/checkVersion".equals(url) && data instanceof CheckVersionResponse) {
					CheckVersionResponse response = ((CheckVersionResponse) data);
					if (LogUtil.DEBUG) {
						LogUtil.info("" + BCBaseActivity.this
								+ " apiCheckVersion ===> " + (response != null ? response.getIsUpdate() : "null"));
					}
					BCApplication.getInstance().setCheckVersionResponse(response);
					if(BCBaseActivity.this instanceof HomeActivity){
						showUpdateVersionInfo();
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
			}
		});
	}

	/**
	 * 显示版本更新提示
	 */
	public void showUpdateVersionInfo() {
		// Nothing is shown unless a stored response has isUpdate 1. Type 1 builds a single
		// "upgrade" button; any other type builds "not now" at position 0 and "upgrade" at 1. The
		// links list carries the download URL at index 0, followed by the release date and the
		// version code, and the click handler reads the URL back from index 0.
		final BCApplication application = BCApplication.getInstance();
		final CheckVersionResponse response = application.getCheckVersionResponse();
		if (response != null) {
			//没有新版本:0 有新版本:1
			if (response.getIsUpdate() == 1) {
				if (LogUtil.DEBUG) {
					LogUtil.info("showUpdateVersionInfo " + response.getIsUpdate());
				}
				DialogConfig dialogConfig = new DialogConfig();

				String title = "" + getString(R.string.str_discover_new_version);
				dialogConfig.setTitle(title);

				dialogConfig.setAction(NOTIF_ACTION_NAME_UPDATEAPP);

				//消息内容
				String msg = response.getUpdateInfo();
				dialogConfig.setMessage(msg);

				// 设置更新类型
				final int type = response.getType();
				dialogConfig.setType(type);

				// 设置按钮文字
				ArrayList<String> buttonTypes = new ArrayList<String>();
				if (type == 1) {
					buttonTypes.add("" + getString(R.string.str_upgrade));
				} else {
					buttonTypes.add("" + getString(R.string.str_temporarily_not));

					buttonTypes.add("" + getString(R.string.str_upgrade));
				}
				dialogConfig.setButtons(buttonTypes);

				ArrayList<String> linkStrList = new ArrayList<String>();
				linkStrList.add(response.getUrl());
				linkStrList.add(response.getReleaseDate());
				linkStrList.add(response.getNewVersionCode());
				dialogConfig.setLinks(linkStrList);
				showNotificationDialog(dialogConfig, new NotificationDialog.OnItemClickListener() {

					@Override
					public void OnClick(NotificationDialog dialog, DialogConfig dialogConfig, View v, int buttonPosition) {
						if (dialogConfig != null) {
							int updateType = dialogConfig.getType();
							ArrayList<String> linkList = dialogConfig.getLinks();
							if (linkList != null && linkList.size() > 0) {
								String url = linkList.get(0);
								if (LogUtil.DEBUG) {
									LogUtil.info("buttonPosition ==== " + buttonPosition);
								}
								// Type 1: its only button is position 0, which opens the download
								// dialog. Other types: position 0 is "not now" and does nothing,
								// while position 1 downloads; e.g. type 0 with button 1 calls
								// showDownloadDialog(0, url), which starts DownloadService.
								switch (buttonPosition) {
									case 0:
										if (updateType == 1) {
											showDownloadDialog(updateType, url);
										}

										break;
									case 1:
										showDownloadDialog(updateType, url);
										break;
									default:
										break;
								}
							}

						}
						// 每次都更新，避免多次弹出
						application.setCheckVersionResponse(null);
						dialog.dismiss();
					}

					@Override
					public void onCancel(NotificationDialog notificationDialog) {
						application.setCheckVersionResponse(null);
					}
				});
			}
		}

	}

	/**
	 * 显示下载对话框
	 * @param type 更新类型
	 * @param url 下载地址
	 */
	public void showDownloadDialog(int type, String url) {
		// An empty URL does nothing. Type 0 hands the trimmed URL to DownloadService and shows no
		// UI here. Any other type shows a DownloadDialog under the shared "dialog" tag, which
		// replaces the update prompt; type 1 also makes it non-cancelable.
		if (!StringUtils.isEmpty(url)) {
			if (type == 0) {
				Intent intent = new Intent(this, DownloadService.class);
				intent.putExtra("url", url.trim());
				startService(intent);
			} else {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.commitAllowingStateLoss();
				DownloadDialog newFragment = DownloadDialog.newInstance(type, url);
				if (type == 1) {
					newFragment.setCancelable(false);
				}
				newFragment.show(getSupportFragmentManager(), "dialog");
			}
		}

	}

	/**
	 * 验证当前用户
	 */
	public boolean isCheckCurrentMember() {
		// True only when there is a user whose id is non-empty and not "0"; an id of "0" counts as
		// no member.
		boolean isCurrentMember = false;
		BCApplication app = BCApplication.getInstance();
		User user = app.getUser();
		if (null != user && !"0".equals(user.getId()) && !StringUtils.isEmpty(user.getId())) {
			isCurrentMember = true;
		}
		return isCurrentMember;
	}

	/**
	 * 清空会员信息
	 */
	public void clearCurrentMember() {
		// Every session field in the singleton goes back to its empty value: index -1, counts 0,
		// lists and responses null, login time empty. The option and message caches are dropped
		// and all local database tables are wiped. restartLogin calls this before it moves to the
		// registration lead screen.
		BCApplication application = BCApplication.getInstance();
		application.setUser(null);
		// 移除所有后台信息
		application.clearYuanfenResponse();
		application.setCheckVersionResponse(null);
		application.setConfigInfo(null);
		application.setLastUpdateTime(0);
		application.setUserBasesBackup(null);
		application.setIndex(-1);
		application.setIds(null);
		application.setCount(0);
		application.setLoginTime("");
		// 清除选项
		OptionCache.clearInstance();
		MessageStore.clearInstance();
		//将本地消息数据库清空
		RoomDBHelper.getInstance().clearAllTableData();

		//重新启动登陆完成监听
		application.setLoginChecked(false);
		application.setTempCount(0);
		application.setUserBases(null);
		application.setUnreadCount(0);
		application.setCurrentUser(null);
		application.clearMsgBoxSettings();
	}

	public void showWebViewActivity(String url, String title) {
		// Shorthand that adds no "from" extra.
		showWebViewActivity(url, null, title);
	}

	/**
	 * 跳转到浏览器
	 * @param url
	 * @param title
	 */
	public void showWebViewActivity(String url, String from, String title) {
		// With an empty URL nothing starts, and the toast appears only in debug builds.
		if (!StringUtils.isEmpty(url)) {
			Intent intent = new Intent(mContext, WebViewNewActivity.class);
			intent.putExtra("url", url);
			if (!StringUtils.isEmpty(from)) {
				intent.putExtra("from", from);
			}
			intent.putExtra("title", title);
			startActivity(intent);
		} else {
			if (LogUtil.DEBUG) {
				AppUtils.showToast("传入的url为空");
			}
		}
	}


	/**
	 * Unlike showWebViewActivity, there is no empty-URL check here, and "from" is always put, even
	 * when it is null.
	 */
	public void jumpAgentwebActivity(String url,String from){
		Intent intent = new Intent(mContext, WebViewAgentwebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("from", from);
		startActivity(intent);
	}

	/**
	 * 新的的浏览器，拨号，微信，支付宝
	 *
	 * @param url
	 * @param from
	 */
	public void startNewWebView(String url) {
		// Passes an empty "from" value.
		startNewWebView(url, "");
	}

	public void startNewWebView(String url, String from) {
		if (!StringUtils.isEmpty(url)) {
			LogUtil.log("Test", "url:" + url);
			try {
				if (url.startsWith("weixin://")) {
					WXApiHelper wx = WXApiHelper.getInstance(this);
					if (wx.isWxInstalled()) {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent);
					} else {
						jumpAgentwebActivity("https://www.wechat.com/zh_HK",from);
						AppUtils.showToast("对不起，请您安装微信");
					}
				} else if (url.startsWith("alipays://")) {
					AliPayHelper aliPayHelper = AliPayHelper.getInstance(this);
					if (aliPayHelper.isAlipayInstalled()) {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent);
					} else {
						jumpAgentwebActivity("https://ds.alipay.com",from);
						AppUtils.showToast("对不起，请您安装支付宝");
					}
				} else if (url.startsWith("tel://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					jumpAgentwebActivity(url,from);
				}
			} catch (Exception e) {
				jumpAgentwebActivity(url,from);
			}
		}
	}

	/**
	 * 支付宝无密签约
	 * */
	public void alipaySignFreePwd(){
		// The loading dialog shows when the request starts and closes on both success and failure.
		// When isSucceed is 1, channelType picks the path: "1" pays through AliPayHelper and needs
		// both ret and orderId, while "2" opens payUrl in the in-app browser with from "5". Two
		// seconds after that, a query dialog appears whose OK button calls alipaySignQuery. Any
		// other isSucceed only toasts the message.
		ApiManager.getInstance().alipayNoPassSign(PayAlipayResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if ("/pay/alipayNoPassSign".equals(url) &&
						data instanceof PayAlipayResponse) {
					PayAlipayResponse payAlipayResponse = (PayAlipayResponse) data;
					if (payAlipayResponse != null) {
						String msg = payAlipayResponse.getMsg();
						int isSucceed = payAlipayResponse.getIsSucceed();
						if (isSucceed == 1) {
							String ret = payAlipayResponse.getRet();//用于客户端支付的字符串
							String orderId = payAlipayResponse.getOrderId();//支付订单iD
							String channelType = payAlipayResponse.getChannelType();//支付方式显示
							String payurl = payAlipayResponse.getPayUrl();//H5支付链接地址
							if ("1".equals(channelType)){
								if (!StringUtils.isEmpty(ret) && !StringUtils.isEmpty(orderId)) {
									AliPayHelper.getInstance(BCBaseActivity.this).pay(BCBaseActivity.this, ret, orderId);
								} else {
									AppUtils.showToast("" + getString(R.string.str_network_b));
								}
							} else if ("2".equals(channelType)){
								//打开h5支付链接地址
								startNewWebView(payurl,"5");
								// The handler is created lazily and cleared inside the posted
								// task. onDestroy removes any pending callbacks, so the query
								// dialog is never posted to a destroyed activity.
								if (null == autoCloseTimer) {
									autoCloseTimer = new Handler();
								}
								autoCloseTimer.postDelayed(new Runnable() {
									@Override
									public void run() {
										//查询签约状态
										FreePwdSignQueryDialog freePwdSignQueryDialog = FreePwdSignQueryDialog.newInstance();
										freePwdSignQueryDialog.setListener(new FreePwdSignQueryDialog.SignQueryListener() {
											@Override
											public void onClickOk() {
												alipaySignQuery();
											}
										});
										freePwdSignQueryDialog.show(getSupportFragmentManager(), "queryDialog");
										if (null != autoCloseTimer) {
											autoCloseTimer = null;
										}
									}
								},2000);

							}
						} else if (isSucceed == 2) {
							AppUtils.showToast(msg);
						} else {
							AppUtils.showToast(msg);
						}
					} else {
						AppUtils.showToast("" + getString(R.string.str_network_b));
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 查询签约结果
	 */
	public void alipaySignQuery(){
		// With isSucceed 1, Position(1) is posted on the event bus, totalPages is set to 2, and a
		// success dialog shows the red-wrap amount rounded to whole units, e.g. 9.6 becomes "¥10".
		// Its OK button leads to showAlipayFreePwdBuyDialog with the returned service description.
		// Any other value shows the error dialog, whose OK button does nothing.
		ApiManager.getInstance().getAlipaySignState(SignAlipayStateResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if ("/pay/getAlipayNoPassSignState".equals(url) &&
						data instanceof SignAlipayStateResponse) {
					SignAlipayStateResponse signAlipayStateResponse = (SignAlipayStateResponse) data;
					if (signAlipayStateResponse != null) {
						int isSucceed = signAlipayStateResponse.getIsSucceed();
						signAlipayStateResponse.getMsg();
						String serviceDesc = signAlipayStateResponse.getServiceDesc();//套餐信息
						signAlipayStateResponse.getServiceId();

						if (isSucceed == 1){
							//签约成功 发送首页刷新事件
							EventBusHelper.getInstance().post(new Position(1));
							BCApplication.getInstance().setTotalPages(2);
							//签约成功提示
							FreePwdSignSuccedDialog freePwdSignSuccedDialog = FreePwdSignSuccedDialog.newInstance
									("¥" + String.valueOf(Math.round(signAlipayStateResponse.getRedWrapAmount())));
							freePwdSignSuccedDialog.setListener(new FreePwdSignSuccedDialog.OkListener() {
								@Override
								public void onClickOk() {
									//去购买套餐
									showAlipayFreePwdBuyDialog(serviceDesc);
								}
							});
							freePwdSignSuccedDialog.show(getSupportFragmentManager(), "signSuccedDialog");

						} else {
							//签约失败提示
							FreePwdSignErrorDialog freePwdSignErrorDialog = FreePwdSignErrorDialog.newInstance();
							freePwdSignErrorDialog.setListener(new FreePwdSignErrorDialog.SignErrorListener() {
								@Override
								public void onClickOk() {

								}
							});
							freePwdSignErrorDialog.show(getSupportFragmentManager(), "errorDialog");
						}
					} else {
						AppUtils.showToast("" + getString(R.string.str_network_b));
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * An empty description falls back first to the built-in HTML text and then, when the config
	 * holds a non-empty freePwdPayPriceDes, to that value. A non-empty argument is used as it is.
	 */
	public void showAlipayFreePwdBuyDialog(String serviceDesc){
		if (StringUtils.isEmpty(serviceDesc)){
			serviceDesc = "<font color='#FF5F91'>解锁聊天 再送话费<br/>开通90天自动续费超级会员+1000钻石优惠价208元(赠您200话费)</font>";

			GetConfigInfoResponse configInfoResponse = BCApplication.getInstance().getConfigInfo();
			if (null != configInfoResponse){
				OtherCfg otherCfg = configInfoResponse.getOtherCfg();
				if (null != otherCfg) {
					String desc = otherCfg.getFreePwdPayPriceDes();
					if (!StringUtils.isEmpty(desc)) {
						serviceDesc = desc;
					}
				}
			}
		}

		//去购买 免密支付套餐
		FreePwdSignSuccedBuyDialog freePwdSignSuccedBuyDialog = FreePwdSignSuccedBuyDialog.newInstance(serviceDesc);
		freePwdSignSuccedBuyDialog.setListener(new FreePwdSignSuccedBuyDialog.BuyDialogListener() {
			@Override
			public void onClickOk() {
				//购买
				alipayFreePwdBuy();
			}

			@Override
			public void onClickCancel() {

			}
		});
		freePwdSignSuccedBuyDialog.show(getSupportFragmentManager(), "succedBuyDialog");
	}

	/**
	 * 买支付宝无密套餐
	 */
	public void alipayFreePwdBuy(){
		// isSucceed 1 follows the same channel handling as alipaySignFreePwd, but without the
		// delayed query. isSucceed 2 also posts Position(2) and sets totalPages to 0 before
		// toasting the message. Any other value only toasts.
		ApiManager.getInstance().alipayNoPassDiscountPay(PayAlipayResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if ("/pay/alipayNoPassDiscountPay".equals(url) &&
						data instanceof PayAlipayResponse) {
					PayAlipayResponse payAlipayResponse = (PayAlipayResponse) data;
					if (payAlipayResponse != null) {
						String msg = payAlipayResponse.getMsg();
						int isSucceed = payAlipayResponse.getIsSucceed();
						if (isSucceed == 1) {
							String ret = payAlipayResponse.getRet();//用于客户端支付的字符串
							String orderId = payAlipayResponse.getOrderId();//支付订单iD
							String channelType = payAlipayResponse.getChannelType();//支付方式显示
							String payurl = payAlipayResponse.getPayUrl();//H5支付链接地址
							if ("1".equals(channelType)){
								if (!StringUtils.isEmpty(ret) && !StringUtils.isEmpty(orderId)) {
									AliPayHelper.getInstance(BCBaseActivity.this).pay(BCBaseActivity.this, ret, orderId);
								} else {
									AppUtils.showToast("" + getString(R.string.str_network_b));
								}
							} else if ("2".equals(channelType)){
								//打开h5支付链接地址
								startNewWebView(payurl,"5");
							}
						} else if (isSucceed == 2) {
							EventBusHelper.getInstance().post(new Position(2));
							BCApplication.getInstance().setTotalPages(0);
							AppUtils.showToast(msg);
						} else {
							AppUtils.showToast(msg);
						}
					} else {
						AppUtils.showToast("" + getString(R.string.str_network_b));
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onStop() {
		// When this activity is still the top of its task, the receiver stays registered.
		// Otherwise it is unregistered and the flag is set to true, so the next onStart registers
		// it again. Errors from unregistering are swallowed.
		super.onStop();
		try {
			//【接口】关闭未授权接口加载到错误的唄报
			if (mHttpErrorReceiver != null && !isTopActivity()) {
				unregisterReceiver(mHttpErrorReceiver);
				isRegisterReceiver = true;
			}
		}catch(Exception e) {

		}

	}



	@Override
	protected void onDestroy() {
		// The receiver is unregistered unconditionally here; if onStop already did it, the
		// resulting IllegalArgumentException is swallowed. Pending delayed tasks on autoCloseTimer
		// are dropped, so the signing query dialog cannot appear after destruction.
		super.onDestroy();
		//【接口】关闭未授权接口加载到错误的唄报
		if (mHttpErrorReceiver != null) {
			try {
				isRegisterReceiver = false;
				unregisterReceiver(mHttpErrorReceiver);
				mHttpErrorReceiver = null;
			} catch (Exception e) {
			}
		}
		if(null != autoCloseTimer ){
			// 取消尚未执行的延时任务
			autoCloseTimer.removeCallbacksAndMessages(null);
			autoCloseTimer = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		// The receiver is registered before super.onStart. The flag is true after onCreate and
		// after an onStop that unregistered, and false once registration is done, so the receiver
		// is never registered twice. The three actions are exactly those the receiver handles.
		try {
			//【接口】关闭未授权接口加载到错误的唄报
			if (mHttpErrorReceiver != null && isRegisterReceiver) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.base.SHOW_SAYHELLO_ERROR");
				intentFilter.addAction("com.base.RESET_LOGIN");
				intentFilter.addAction("com.base.AUTH_FAILED");
				registerAppReceiver(mHttpErrorReceiver, intentFilter);
				isRegisterReceiver = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();

		try {
			// The welcome, login and registration screens skip this check. Every other screen runs
			// it on each start, and isCheckFirstLogin returns early itself when the stored login
			// time is today.
			if (!(this instanceof WelcomeActivity) && !(this instanceof LoginActivity) && !(this instanceof RegisterActivity)) {
				isCheckFirstLogin();// 验证当日登录
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//检查当前activity是否在任务栈的最顶层, 运行在最顶层就不需要解除广播监听器
	private boolean isTopActivity() {
		// The class of the top activity in the newest running task is compared with this
		// activity's class. getRunningTasks is deprecated and from API 21 may return only the
		// caller's own tasks. Any failure, such as an empty list, gives false, which makes onStop
		// unregister the receiver.
		try {
			ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo mRunningTask = mActivityManager.getRunningTasks(1).get(0);
			String activityClassName = mRunningTask.topActivity.getClassName();
			if (LogUtil.DEBUG) {
				LogUtil.info("isBackground:" + activityClassName + "，this " + getComponentName().getClassName());
			}
			if (activityClassName.equals(getComponentName().getClassName())) {
				if (LogUtil.DEBUG) {
					LogUtil.debug("当前在最顶层显示的Activity不需要取消监听");
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 【接口】注册提示无权访问接口到错误提示广播
	 */
	public void registerHttpErrorReceiver() {
		// This builds the receiver and sets the pending flag but does not call registerReceiver;
		// onStart does that. Calling it again keeps the existing receiver.
		isRegisterReceiver = true;
		if (mHttpErrorReceiver == null) {
			mHttpErrorReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// A missing errorCode defaults to 1, which matches no case, so nothing
					// happens.
					int errorCode = intent.getIntExtra("errorCode", 1);
					String errorMsg = intent.getStringExtra("errorMsg");
					if ("com.base.SHOW_SAYHELLO_ERROR".equals(action)) {
						switch (errorCode) {
							// For -40 the member's head image is checked. When isMain is 10, or
							// the thumbnail URL contains "headcheck.jpg", only a toast appears.
							// Otherwise, including when there is no user or no image, the
							// upload-photo dialog opens with the broadcast's message.
							case -40:
								User user = BCApplication.getInstance().getUser();
								if (null != user) {
									Image images = user.getImage();
									if (null != images) {
										String headimg = images.getThumbnailUrl();
										if (images.getIsMain() == 10 || (!StringUtils.isEmpty(headimg) &&
												headimg.contains("headcheck.jpg"))) {
											AppUtils.showToast("" + getString(R.string.str_after_passing_to_say_hello));
											return;
										}
									}
								}
								showUploadPhotoDialog(errorMsg);
								break;
							// -6 and -102 both open phone verification, and -21 opens identity
							// authentication; any other code is ignored.
							case -6: //跳转手机号码验证
							case -102:
								jumpPhoneVerification();
								break;
							case -21:
								//去认证
								jumpIdentityAuthActivity();
								break;
						}
					} else if ("com.base.RESET_LOGIN".equals(action)) {
						// Type 1 makes this single-button dialog non-cancelable, so the only way
						// out is its button, which runs restartLogin and finishes this activity.
						DialogConfig dialogConfig = new DialogConfig();
						dialogConfig.setTitle("" + getString(R.string.str_upload_image_dialog_title));
						dialogConfig.setMessage("" + getString(R.string.str_logged_in_elsewhere));
						dialogConfig.setType(1);
						ArrayList<String> buttonTypes = new ArrayList<>();
						buttonTypes.add("" + getString(R.string.str_ok));
						dialogConfig.setButtons(buttonTypes);
						showNotificationDialog(dialogConfig, new NotificationDialog.OnItemClickListener() {

							@Override
							public void OnClick(NotificationDialog dialog, DialogConfig dialogConfig, View v, int buttonPosition) {
								restartLogin();
							}

							@Override
							public void onCancel(NotificationDialog dialog) {

							}
						});

					} else if ("com.base.AUTH_FAILED".equals(action)) {
						// 认证失败暂不处理
					}
				}

			};
		}
	}

    /**
     *上传头像
     */
    public void uploadImage(){
        // After the user picks one picture, the file is streamed to the upload endpoint with type
        // 1. When an image comes back, the in-memory user's image and the stored head image URL
        // are both updated. An empty path does nothing, and a missing file only prints its stack
        // trace.
        showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
            @Override
            public void onAddImageFinish(String imageFile, Uri aUri, Bitmap bitmap) {
                if (!StringUtils.isEmpty(imageFile)) {
                    String fileName = FileUtils.getFileName(imageFile);
                    try {
                        FileInputStream inputStream = new FileInputStream(new File(imageFile));
                        ApiManager.getInstance().uploadImg(new UploadImgRequest(1, inputStream, fileName),
								UploadImgResponse.class, new ResponseCallback() {
                                    @Override
                                    public void onResponeStart(String url) {
                                        if ("/photo/uploadImg".equals(url)) {
                                            showLoadingDialog();
                                        }
                                    }

									@Override
                                    public void onSuccess(String url, Object data) {
                                        if (data instanceof UploadImgResponse) {
                                            dismissLoadingDialog();
                                            UploadImgResponse uploadImgResponse = (UploadImgResponse) data;
                                            if (uploadImgResponse != null && uploadImgResponse.getImage() != null) {
                                                Image image = uploadImgResponse.getImage();
                                                User user = BCApplication.getInstance().getUser();
                                                if (null != user) {
                                                    user.setImage(image);
                                                }
                                                AppPrefs.getInstance().setHeadImageUrl(image.getThumbnailUrl());
                                                AppUtils.showToast("" + getString(R.string.str_avatar_head_suc));
                                            }
                                        }
                                    }

									@Override
                                    public void onLoading(String url, long progress, long size) {

                                    }

									@Override
                                    public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
                                        dismissLoadingDialog();
                                    }
                                });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

	/**
	 * 重新登录
	 */
	public void restartLogin() {
		// The initialized and logged-in flags and the login token are cleared, pending requests
		// are cancelled, the badge is reset and clearCurrentMember wipes session data.
		// RefreshEvent is then posted to bus listeners. The registration lead screen starts with
		// CLEAR_TOP, the close-home broadcast goes out to any listener for that action, and this
		// activity finishes.
		BCApplication.getInstance().setInitialized(false);
		com.wbtech.ums.UmsAgent.onLogout(mContext);
		AppPrefs appPrefs = AppPrefs.getInstance();
		appPrefs.setLoggedIn(false);
		appPrefs.setLoginToken("");
		ApiManager.getInstance().cancelAll2();
		AppUtils.setBadgeCount(0);
		clearCurrentMember();
		EventBusHelper.getInstance().post(new RefreshEvent());
		Intent intent = new Intent(mContext, RegisterLeadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		sendBroadcast(new Intent("com.alw.CLOSE_HOME_ACTIVITY"));
		finish();
	}

	/**
	 * 弹出头部菜单栏
	 */
	private void setShowHeadMenu(final int paddingTop) {
		// Full-width parameters with the given top margin. On the first call the view is created:
		// HomeActivity only sets the parameters and does not add it to the layout, while any other
		// activity places it over its content with addContentView. Later calls only update the
		// margin.
		FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl.topMargin = paddingTop;
		if (mMenuWindow == null) {
			mMenuWindow = new HeadMenuView(mContext);
			if(this instanceof HomeActivity){
				mMenuWindow.setLayoutParams(rl);
				return;
			}
			addContentView(mMenuWindow, rl);
		} else {
			mMenuWindow.setLayoutParams(rl);
		}
	}

	/**
	 * 关闭头部菜单栏
	 */
	public void closeHeadMenuHome() {
		// The view is hidden but kept, so a later refresh can show it again.
		if (mMenuWindow != null) {
			mMenuWindow.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新头部菜单栏
	 */
	public void refreshHeadMenu() {
		// Public entry point; the work is done in doRefreshHeadMenu.
		doRefreshHeadMenu();
	}

	/**
	 * 设置菜单显示layout
	 *
	 * @param linear
	 */
	public void setHeadMenuLinear(LinearLayout linear) {
		// Both old containers are emptied first because the single menu view can have only one
		// parent, and addView fails while it is still attached elsewhere. The view is created here
		// if needed. With a null layout the menu stays detached; that failure is caught and
		// printed.
		if (this.linearLayout != null) {
			this.linearLayout.removeAllViews();
		}
		if (this.linearLayoutTop != null) {
			this.linearLayoutTop.removeAllViews();
		}
		this.linearLayout = linear;
		if (this.linearLayout != null) {
			this.linearLayout.removeAllViews();
		}
		try {
			if (this.mMenuWindow != null) {
				this.linearLayout.addView(mMenuWindow);
			} else {
				mMenuWindow = new HeadMenuView(mContext);
				this.linearLayout.addView(mMenuWindow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initTopMenuHeight(LinearLayout linear) {
		// measure(0, 0) uses UNSPECIFIED specs and so gives the layout's natural height. A
		// negative bottom margin of that height lets the following content overlap it; e.g. a 120
		// px menu gets bottomMargin -120. The cast needs LinearLayout parameters, which a
		// LinearLayout parent supplies. The layout is then hidden and a SlideAnimation is started
		// on it.
		linear.measure(0, 0);
		if (linear.getLayoutParams() != null) {
			LinearLayout.LayoutParams lpTopMenu = (LinearLayout.LayoutParams) linear.getLayoutParams();
			lpTopMenu.bottomMargin = -linear.getMeasuredHeight();
		}
		linear.setVisibility(View.GONE);
		// 动画效果
		SlideAnimation slideAnimation = new SlideAnimation(linear);
		linear.startAnimation(slideAnimation);
	}

	/**
	 * 设置菜单显示layout 显示在顶部
	 *
	 * @param linear
	 */
	public void setHeadMenuTopViewLinear(LinearLayout linear) {
		// Works like setHeadMenuLinear but for the top container; whichever setter ran last holds
		// the menu view.
		if (this.linearLayoutTop != null) {
			this.linearLayoutTop.removeAllViews();
		}
		if (this.linearLayout != null) {
			this.linearLayout.removeAllViews();
		}
		this.linearLayoutTop = linear;
		if (this.linearLayoutTop != null) {
			this.linearLayoutTop.removeAllViews();
		}
		try {
			if (this.mMenuWindow != null) {
				this.linearLayoutTop.addView(mMenuWindow);
			} else {
				mMenuWindow = new HeadMenuView(mContext);
				this.linearLayoutTop.addView(mMenuWindow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doRefreshHeadMenu() {
		// Returns early while DBHeadMenu's close-time check is true or the activity is finishing.
		if (DBHeadMenu.Tool.checkCloseTime() || isFinishing()) {
			return;
		}
		//关闭不显示 显示则重新赋值
		if (mMenuWindow != null) {
			// The menu is hidden first. On HomeActivity it is shown again at once when its
			// mbx_contnet container already has children, so existing entries stay visible while
			// the data below loads.
			mMenuWindow.setVisibility(View.GONE);
			if (mMenuWindow.getVisibility() == View.INVISIBLE || mMenuWindow.getVisibility() == View.GONE) {
				try {
					if (this instanceof HomeActivity) {
						LinearLayout mbxContnet = (LinearLayout) mMenuWindow
								.findViewById(R.id.mbx_contnet);
						if (mbxContnet != null && mbxContnet.getChildCount() > 0) {
							mMenuWindow.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (isFinishing()) {
			return;
		}
		// Two nested asynchronous reads run here: first the head-menu entries, then the unread
		// count. The menu is filled and shown only on HomeActivity, and only when the view exists,
		// the list is non-null and the count is above 0; e.g. 3 unread calls setMenuData(3, list)
		// and makes it VISIBLE, while 0 unread sets it to GONE. On other activities it always ends
		// hidden.
		final MessageStore db = MessageStore.getInstance(mContext);
		db.getHeadMenus(new MessageStore.DataCallback<List<DBHeadMenu>>() {
			@Override
			public void callBack(final List<DBHeadMenu> data) {
				db.getUnreadCount(new MessageStore.DataCallback<Integer>() {
					@Override
					public void callBack(Integer data1) {
						if (mMenuWindow != null && data != null && data1 > 0
								&& BCBaseActivity.this instanceof HomeActivity) {
							if (mMenuWindow == null) {
								setShowHeadMenu(paddingTop);
							}
							mMenuWindow.setMenuData(data1, data);

							if (mMenuWindow != null) {
								mMenuWindow.setVisibility(View.VISIBLE);
							}
						} else {
							if (mMenuWindow != null) {
								mMenuWindow.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Cancel and Step refresh the menu only when canShowHeadMenu is overridden to return true;
	 * Pulse always hides it.
	 */
	public void onEventMainThread(Cancel pos) {
		if (!canShowHeadMenu()) {
			return;
		}
		refreshHeadMenu();
	}

	public void onEventMainThread(Step pos) {
		if (!canShowHeadMenu()) {
			return;
		}
		refreshHeadMenu();
	}

	public void onEventMainThread(Pulse pos) {
		closeHeadMenuHome();
	}

	/**
	 * 执行上传头像的操作
	 */
	private void showUploadPhotoDialog(String errorMsg) {
		// CommonDiaLog type 5 receives, in order: the dialog_yy_hint string, the broadcast
		// message, an empty string, "确定" and "取消". OK starts uploadImage. It uses the shared
		// "dialog" tag but does not remove an existing fragment under that tag first, as
		// showNotificationDialog does.
		CommonDiaLog diaLog = CommonDiaLog.newInstance(5, new String[]
				{getString(R.string.dialog_yy_hint), errorMsg, "", "确定", "取消"},
			new CommonDiaLog.DialogClickListener() {
				@Override
				public void onClickOk() {
					//上传图片
					uploadImage();
				}
				@Override
				public void onClickCancal() {

				}
			});
		diaLog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Created only when the H5 signing path posts its delayed query dialog; set back to null when
	 * that task runs, or in onDestroy.
	 */
	private Handler autoCloseTimer;

	/**
	 * 每天检查一次后台登录
	 */
	private void isCheckFirstLogin() {
		// Called from onStart on most screens. On success, PKNewActivity opens when more than four
		// recommended users are cached, e.g. 5 opens it and 4 does not. The login time is then
		// reset to empty, and a login callback is added that removes itself the first time it
		// runs, so it fires only once.
		String lastLoginTime = AppPrefs.getInstance().getLastLoginTime();
		if (LogUtil.DEBUG) {
			LogUtil.trace("后台检测上一次登录时间：" + lastLoginTime + ", isToday " + DateUtil.isToday(lastLoginTime));
		}
		// A background login is sent only for a logged-in member whose stored last login time is not today.
		if (!DateUtil.isToday(lastLoginTime) && isCheckCurrentMember()) {
			ApiManager.getInstance().bgLogin(UserReturnResponse.class, new ResponseCallback() {
				@Override
				public void onResponeStart(String url) {
				}

				@Override
				public void onSuccess(String url, Object data) {
					if ("/user/bgLogin".equals(url)) {
						BCApplication application = BCApplication.getInstance();
						ArrayList<UserBase> userBases = application.getUserBases();
						if (null != userBases && userBases.size() > 4) {
							Intent intent = new Intent(mContext, PKNewActivity.class);
                            startActivity(intent);
						}
						application.setLoginTime("");
						BCApplication.getInstance().addLoginCallback(new MessageStore.DataCallback<String>() {

							@Override
							public void callBack(String s) {
								BCApplication.getInstance().removeCallback(this);
							}
						});
					}
				}

				@Override
				public void onLoading(String url, long arg1, long arg2) {

				}

				@Override
				public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				}
			});
		}
	}

	public void judgeServiceByType(int servireType, Response.Listener<ServiceConfigResponse> responseListener) {
		// Source "-1" suppresses the loading dialog, and isAloneDo true hands the response to the
		// listener instead of opening the purchase page.
		judgeServiceByType(servireType, "-1", true, responseListener);
	}

	/** Other versions' form: src is the numeric source; extra has no counterpart in this version. */
	public void judgeServiceByType(int servireType, int src, int extra, boolean isAloneDo, Response.Listener<ServiceConfigResponse> responseListener) {
		// src is turned into text with String.valueOf, e.g. 12 becomes "12"; isAloneDo and the
		// listener pass through unchanged.
		judgeServiceByType(servireType, String.valueOf(src), isAloneDo, responseListener);
	}


	public void judgeServiceByType(int servireType, final String src,boolean isAloneDo, final Response.Listener<ServiceConfigResponse> responseListener) {
		// Service configs for servireType are loaded. When isSucceed is 1 and the type is 0,
		// isAloneDo true gives the response to the listener and false opens the SVIP purchase page
		// with src. For other types, a VIP (isVip 1) or isAloneDo sends the response to the
		// listener; otherwise the purchase page opens only if the config list is non-empty. Any
		// other isSucceed toasts the message, and a network failure toasts strMsg when it is
		// present.
		final ServiceConfigRequest servicetrues = new ServiceConfigRequest(servireType);
		ApiManager.getInstance().getServiceConfigs(servicetrues, ServiceConfigResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {
				// The loading dialog shows unless src is "-1". Cancelling it with back cancels
				// every pending request through cancelAll2.
				if (!"-1".equals(src)){
					showLoadingDialog();
				}
				LoadingDialog loadingDialog = getLoadingDialog();
				if (null != loadingDialog) {
					loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
						@Override
						public void onBackCancel(DialogInterface dialog) {
							ApiManager.getInstance().cancelAll2();
						}
					});
				}
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if ("/pay/getServiceConfigs".equals(url)) {
					if (data != null && data instanceof ServiceConfigResponse) {
						ServiceConfigResponse buyServiceConfigResponse = (ServiceConfigResponse) data;
						if (buyServiceConfigResponse != null) {
							if (buyServiceConfigResponse.getIsSucceed() == 1) {
								List<ServiceConfig> serviceConfigList = buyServiceConfigResponse.getConfigs();
								if (servireType == 0) {//判断是否有权限
									if (isAloneDo) {
										if(null != responseListener) {
											responseListener.onResponse(buyServiceConfigResponse);
										}
									}else{
										jumpBuyService(0, src);
									}

								}else {
									if (buyServiceConfigResponse.getIsVip() == 1 || isAloneDo) {
										if (null != responseListener) {
											responseListener.onResponse(buyServiceConfigResponse);
										}
									} else {
										if (serviceConfigList != null && serviceConfigList.size() != 0) {
											jumpBuyService(0, src);
										}
									}
								}
							} else {
								AppUtils.showToast(buyServiceConfigResponse.getMsg());
							}
						}
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
				if (!StringUtils.isEmpty(strMsg)) {
					AppUtils.showToast(strMsg);
				}
			}
		});
	}
	/**
	 * 去充值钻石
	 */
	public void showPayDiamondDialog(String fromSrc) {
		// No dialog is shown; the diamond page opens directly with fromSrc. The speed-dating and
		// call flows pass "3" when diamonds run short.
		Intent intent = new Intent(mContext, MyDiamondActivity.class);
		intent.putExtra("fromSrc", fromSrc);
		startActivity(intent);
	}

	/**
	 * Every caller in this class passes renewFlag 0.
	 */
	public void jumpBuyService(int renewFlag, String fromSrc) {
		Intent intent = new Intent(mContext, BuySvipServiceActivity.class);
		intent.putExtra("renewFlag", renewFlag);
		intent.putExtra("fromSrc", fromSrc);
		startActivity(intent);
	}

	/** 购买普通VIP (BuyVipServiceActivity takes the same extras as the SVIP page). */
	public void jumpBuyCommonVip(int renewFlag, String fromSrc) {
		Intent intent = new Intent(mContext, com.app.ui.activity.BuyVipServiceActivity.class);
		intent.putExtra("renewFlag", renewFlag);
		intent.putExtra("fromSrc", fromSrc);
		startActivity(intent);
	}

	public void jumpBuySecondLevelPage(int renewFlag,String fromSrc,ServiceConfig serviceConfig,String fromVipSrc) {
		// The ServiceConfig travels as an intent extra, which compiles only because it is
		// Serializable or Parcelable.
		Intent intent = new Intent(mContext, BuySecondLevelActivity.class);
		intent.putExtra("renewFlag", renewFlag);
		intent.putExtra("fromSrc", fromSrc);
		intent.putExtra("config", serviceConfig);
		intent.putExtra("fromVipSrc", fromVipSrc);
		startActivity(intent);
	}
	/**
	 * 跳转匹配消息盒子
	 */
	public void jumpMatchMsgBox(){
		Intent intent = new Intent(mContext, MatchMsgBoxActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转会员资料
	 */
	public void jumpUserSpace(UserBase userBase, int wherefrom) {
		// A null user does nothing. When the id equals the logged-in user's id, the own-profile
		// page opens without wherefrom; otherwise the other-user page receives userBase and
		// whereType.
		if (userBase == null)
			return;
		User user = BCApplication.getInstance().getUser();
		if (null != user && userBase.getId().equals(user.getId()))
			jumpUserMySpace(userBase);
		else {
			Intent intent = new Intent(mContext, UserSpaceInfoActivity.class);
			intent.putExtra("userBase", userBase);
			intent.putExtra("whereType", wherefrom);
			startActivity(intent);
		}
	}

	/**
	 * 跳转自己的会员资料
	 */
	public void jumpUserMySpace(UserBase userBase) {
		if (userBase == null)
			return;
		Intent intent = new Intent(mContext, UserSpaceMyInfoActivity.class);
		intent.putExtra("userBase", userBase);
		startActivity(intent);
	}


	public void jumpMessagePage(UserBase userBase){
		if (userBase == null)
			return;
		Intent intent = new Intent();
		intent.putExtra("userBase", userBase);
		intent.setClass(mContext, NewMessageContentActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转匹配成功页面
	 * @param userBase
	 */
	public void jumpMatchSuccess(UserBase userBase, int successType) {
		// A null user does nothing; successType is passed through unchanged for the match-success
		// page.
		if (userBase == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("userBase", userBase);
		intent.putExtra("successType",successType);
		intent.setClass(mContext, MatchSuccessActivity.class);
		startActivity(intent);
	}

	//跳转谁喜欢我
	public void jumpWhoLoveMe(){
		startActivity(new Intent(this,WhoLoveMeActivity.class));
	}

	//跳转看过我新ui
	public void jumpVisitorMeActivity(){
		startActivity(new Intent(this, VisitorsNewActivity.class));
	}

	//跳转匹配助手
	public void jumpMatchingAssistantActivity(){
		startActivity(new Intent(this,MatchingAssistantActivity.class));
	}

	/**
	 * 跳转相机视频通话页面
	 *
	 * @param userBase
	 */
	public void jumpCameraCallChat(UserBase userBase) {
		// Without camera permission the call screen does not open. Instead the generated
		// dispatcher asks for microphone and camera, and since needs() is empty the user has to
		// start the call again after granting.
		if (userBase == null) {
			return;
		}
		if (CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission
				.CAMERA)){
			Intent intent= new Intent(mContext, CallChatCameraActivity.class);
			intent.putExtra("userBase", userBase);
			startActivity(intent);
		}else{
			BCBaseActivityPermissionsDispatcher.needsWithPermissionCheck(this);
		}
	}

	/**
	 * 播放视频
	 * @param url
	 */
	public void jumpPlayVedio(String url,String fromSrc){
		// An empty URL starts nothing.
		if (!StringUtils.isEmpty(url)){
			Intent intent = new Intent(mContext, VideoActivity.class);
			intent.putExtra("videoUrl", url);
			intent.putExtra("fromSrc", fromSrc);
			startActivity(intent);
		}
	}

	//跳转手机登录页面
	public void jumpPhoneRegLogin(){
		startActivity(new Intent(mContext, PhoneLoginActivity.class));
	}

	/**
	 * 跳转认证页面
	 */
	public void jumpAuthentication(){
		startActivity(new Intent(mContext, MyAuthenticationActivity.class));
	}
	/**
	 * 跳转手机验证页面
	 */
	public void jumpPhoneVerification(){
		startActivity(new Intent(mContext, PhoneVerificationPayedActivity.class));
	}
	/**
	 * 跳转身份认证页面
	 */
	public void jumpIdentityAuthActivity(){
		startActivity(new Intent(mContext, IdentityAuthActivity.class));
	}

	/**
	 * 跳转魅力页面
	 */
	public void jumpCharmActivity() {
		startActivity(new Intent(mContext, CharmActivity.class));
	}

	/**
	 * 跳转更新头像页面
	 */
	public void jumpUpHeadActivity() {
		startActivity(new Intent(mContext, UpHeadActivity.class));
	}

	/**
	 * 跳转认证中心页面
	 */
	public void jumpAuthCenterActivity() {
		startActivity(new Intent(mContext, AuthCenterActivity.class));
	}

	/**
	 * 跳转动态详情页面
	 */
	public void jumpTrendsDetails(TrendsData trendsData){
		if(null != trendsData){
			Intent intent = new Intent(mContext, TrendsDetailsActivity.class);
			intent.putExtra("trendsId",trendsData.getId());
			UserBase userBase = trendsData.getUserView();
			if(null != userBase){
				intent.putExtra("publishUserId",userBase.getId());
				intent.putExtra("nickName",userBase.getNickName());
				intent.putExtra("sayHelloFlag", userBase.isSayHello());
			}
			startActivity(intent);
		}
	}

	/**
	 * 跳转动态列表页面
	 */
	public void jumpTrendsPersonList(User user){
		if(null != user){
			Intent intent = new Intent(mContext, TrendsPersonActivity.class);
			intent.putExtra("userBase", user);
			startActivity(intent);
		}
	}

	/**
	 * 跳转编辑动态页面
	 */
	public void jumpTrendsPublish() {
		startActivity(new Intent(mContext, TrendsPublishActivity.class));
	}

	/**
	 * 跳转编辑资料页面
	 */
	public void jumpEditInfoPage(){
		startActivity(new Intent(this, PerfectInformationToLetter.class));
	}

	/**
	 * 跳转账户收入页面
	 */
	public void jumpIncomeActivity()
	{
		startActivity(new Intent(this, IncomeActivity.class));
	}

	/**
	 * 跳转邀请好友转发分享页面
	 */
	public void jumpInvitationActivity()
	{
		startActivity(new Intent(this, InvitationShareActivity.class));
	}

	/**
	 * 跳转语音签名页面
	 */
	public void jumpVoiceSignActivity()
	{
		startActivity(new Intent(this, VoiceSignActivity.class));
	}

	/**
	 * 跳转即刻约聊页面
	 */
	public void jumpSpeedDatingPage(int frompage, int type, final ActionListener actionListener){
		// A counter value of 1 in the singleton blocks the start and shows a toast.
		int setMatch = BCApplication.getInstance().getCounter();
		if(setMatch == 1){
			AppUtils.showToast("" + getString(R.string.str_voice_chat_enabled));
			return;
		}

		// The server receives 2 when both microphone and camera are granted, and 1 otherwise.
		int isRecord = 1;
		if(CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission
				.RECORD_AUDIO) && CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.CAMERA)){
			isRecord = 2;
		}

		SpeedOpenRequest request = new SpeedOpenRequest(frompage, type, isRecord);
		ApiManager.getInstance().openSpeedMatch(request, SpeedOpenResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if (data instanceof SpeedOpenResponse) {
					SpeedOpenResponse openSpeedMatchRequest = (SpeedOpenResponse) data;
					if (openSpeedMatchRequest != null) {
						int isSucceed = openSpeedMatchRequest.getIsSucceed();
						String msg = openSpeedMatchRequest.getMsg();
						// isSucceed 1 opens SpeedDatingActivity only for type 1, with frompage and
						// the match text list, and then reports success. 0 opens the diamond page
						// with "3", -1 the SVIP page with "28", -2 starts the permission request,
						// and anything else toasts msg. Every outcome other than 1, including a
						// wrong payload type and a network failure, calls onError.
						if (isSucceed == 1) {
							if (type == 1){
								Intent intent = new Intent(BCBaseActivity.this, SpeedDatingActivity.class);
								//即刻约聊
								intent.putExtra("speedDatingType", frompage);
								//匹配描述列表
								intent.putStringArrayListExtra("speedDescList", openSpeedMatchRequest.getMatchList());
								startActivity(intent);
							}
							if (null != actionListener){
								actionListener.onSuccess();
							}
						} else if (isSucceed == 0) {
							//钻石余额不足
							if (null != actionListener) {
								actionListener.onError();
							}
							showPayDiamondDialog("3");
						} else if (isSucceed == -1){
							//去开通超级会员
							if (null != actionListener) {
								actionListener.onError();
							}
							jumpBuyService(0, "28");
						} else if (isSucceed == -2){
							//权限设置
							if (null != actionListener) {
								actionListener.onError();
							}
							BCBaseActivityPermissionsDispatcher.needsWithPermissionCheck(BCBaseActivity.this);
						} else {
							if (null != actionListener) {
								actionListener.onError();
							}
							AppUtils.showToast(msg);
						}
					} else {
						if (null != actionListener) {
							actionListener.onError();
						}
						AppUtils.showToast("" + getString(R.string.str_temporarily_off_line));
					}
				} else {
					if (null != actionListener) {
						actionListener.onError();
					}
					AppUtils.showToast("" + getString(R.string.str_temporarily_off_line));
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
				AppUtils.showToast(strMsg);
				if (null != actionListener) {
					actionListener.onError();
				}
			}
		});
	}

	/**
	 * 删除即刻约聊接口
	 */
	public void cancelSpeedDating(int matchId, int type, final ActionListener actionListener){
		// No loading dialog is shown when the request starts. onSuccess is reported only for
		// isSucceed 1; every other outcome, including a network failure (which also toasts),
		// reports onError.
		SpeedCancelRequest request = new SpeedCancelRequest(matchId, type);
		ApiManager.getInstance().cancelSpeedMatch(request, ReturnMsgResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {

			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if (data instanceof ReturnMsgResponse) {
					ReturnMsgResponse returnmsgResponse = (ReturnMsgResponse) data;
					if (returnmsgResponse != null) {
						if (returnmsgResponse.getIsSucceed() == 1) {
							if (null != actionListener){
								actionListener.onSuccess();
							}
						} else {
							if (null != actionListener){
								actionListener.onError();
							}
						}
					} else {
						if (null != actionListener){
							actionListener.onError();
						}
					}
				} else {
					if (null != actionListener){
						actionListener.onError();
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
				AppUtils.showToast(strMsg);
				if (null != actionListener){
					actionListener.onError();
				}
			}
		});
	}

	public void jumpNewMessageContentActivity(UserBase otherUser, MsgBox msgBox) {
		// The intent is built with the application context but started from this activity, so no
		// NEW_TASK flag is needed.
		Intent intent = new Intent(BCApplication.getInstance(), NewMessageContentActivity.class);
		intent.putExtra("userBase", otherUser);
		intent.putExtra("msgBox", msgBox);
		startActivity(intent);
	}

	/**
	 * 跳转聊天广场主页
	 */
	public void jumpChatSquarePage(){
		startActivity(new Intent(this, ChatSquareActivity.class));
	}
	/**
	 * 跳转公群主页
	 */
	public void jumpFlockMsgActivity(){
		startActivity(new Intent(this, FlockMsgAndSystemActivity.class));
	}
	/**
	 * 跳转公群详情页面
	 * @param id
	 * @param createrId
	 */
	public void jumpChatFlockPager(int id, int createrId){
		// Ids are sent as strings, e.g. 15 becomes "15". Both flock pages use request code 200, so
		// onActivityResult cannot tell them apart by code.
		Intent intent = new Intent(this, ChatFlockPagerActivity.class);
		intent.putExtra("groupId", id + "");
		intent.putExtra("groupCreateUserId", String.valueOf(createrId));
		startActivityForResult(intent, 200);
	}

	/**
	 * 跳转公群信息页面
	 * @param id
	 * @param createrId
	 */
	public void jumpFlockInfo(int id, int createrId){
		Intent intent = new Intent(this, FlockInformationActivity.class);
		intent.putExtra("groupId", id + "");
		intent.putExtra("groupCreateUserId", createrId + "");
		startActivityForResult(intent, 200);
	}
	//跳转创建公群页面
	public void jumpCreateFlockActivity(){
		startActivity(new Intent(this, CreateFlockActivity.class));
	}
	//跳转群管/群私聊管理页面
	public void jumpFlockMembersManage(){
		startActivity(new Intent(this, FlockMembersManagementActivity.class));
	}
	//跳转好友列表页面
	public void jumpFriendsListActivity(){
		startActivity(new Intent(this, FriendsListActivity.class));
	}

	//举报操作
	public void jumpReportActivity(int reportType,String reportObjId,String sayHelledUId){

		// sayHelledUId travels under the key groupCreateUserId, the same key the flock pages use.
		Intent intent = new Intent(this,ReportActivity.class);
		intent.putExtra("reportType",reportType);
		intent.putExtra("reportObjId", reportObjId);
		intent.putExtra("groupCreateUserId", sayHelledUId);
		startActivity(intent);
	}

	//收益明细页面
	public void jumpIncomeDetailedActivity(int id)
	{
		Intent intent = new Intent(this, IncomeDetailedActivity.class);
		intent.putExtra("detailedType",id);
		startActivity(intent);
	}
	//收益转换页面
	public void jumpIncomeConvertActivity()
	{
		startActivity(new Intent(this, IncomeConvertActivity.class));
	}
	//任务中心页面
	public void jumpTaskCenterActivity()
	{
		startActivity(new Intent(this, TaskCenterActivity.class));
	}

	//相册页面
	public void jumpPhotoActivity()
	{
		startActivity(new Intent(this, MyPhotoActivity.class));
	}

	/**
	 * 跳转图片预览页面
	 * @param position
	 * @param listImage
	 */
	public void jumpImagePreviewActivity(int position, List<String> listImage) {
		// A null or empty list does nothing. FLAG_ACTIVITY_NEW_TASK is added. The cast throws for
		// List types other than ArrayList; that is caught, and the preview then starts without the
		// list.
		if (listImage == null || listImage.size() == 0) {
			return;
		}
		Intent intent = new Intent(this, ImageSelectorPreviewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("imagePosition", position);
		try {
			intent.putExtra("listImage", (ArrayList<String>) listImage);
		} catch (Exception e) {
		}
		startActivity(intent);
	}

	/**
	 * 跳转自己的大图片预览页面
	 *
	 * @param position
	 */
	public void jumpBigImagePreview(int position, List<Image> listImage) {
		// Zoom animations and a width and height of 0 are passed. Here the ArrayList cast is not
		// caught, so the list must be an ArrayList.
		if (listImage == null || listImage.size() == 0) {
			return;
		}
		Intent intent = new Intent(mContext, ImagePreviewActivity.class);
		intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
		intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
		intent.putExtra("imagePosition", position);
		intent.putExtra("imageWidth", 0);
		intent.putExtra("imageHeight", 0);
		intent.putExtra("userTweetDetailsActivity", true);
		intent.putExtra("listImage", (ArrayList<Image>) listImage);


		startActivity(intent);
	}

	/**
	 * Built locally with the fixed id "1", the customer-service name string and fixed image URLs;
	 * nothing is fetched. getAdminMatchUser below does the same with id "2".
	 */
	public User getAdminUser(){
		User user = new User();
		user.setId("1");
		user.setNickName("" + getString(R.string.str_online_customer_service));
		Image image = new Image();
		image.setImageUrl("http://images.example/do?uri=/default/match_admin.png&w=500&h=500&s=1");
		image.setThumbnailUrl("http://images.example/do?uri=/default/match_admin.png&w=150&h=150&s=1");
		user.setImage(image);
		return user;
	}
	public User getAdminMatchUser(){
		User user = new User();
		user.setId("2");
		user.setNickName("" + getString(R.string.str_matching_assistant));
		Image image = new Image();
		image.setImageUrl("http://images.example/do?uri=/default/icon_admin.jpg&w=500&h=500&s=1");
		image.setThumbnailUrl("http://images.example/do?uri=/default/icon_admin.jpg&w=150&h=150&s=1");
		user.setImage(image);
		return user;
	}

	/** The user a super like is meant for while its purchase check runs. */
	private User paySuperLikeUser;

	public void setPaySuperLikeUser(User user) {
		this.paySuperLikeUser = user;
	}

	/**
	 * 显示超级服务弹框
	 * @param userBase
	 *      用户信息
	 * @param typeFlag
	 *      1：开通会员提示  2：查看谁喜欢我   3：语音互动
	 */
	public void showPayHintDialog(final UserBase userBase, final int typeFlag, final String fromSrc){
		// typeFlag 1 shows VipOpenHintDialog, whose OK opens the SVIP page with fromSrc, and then
		// returns. Types 2 and 3 fill the hint and button text of SuperPublicHintDialog: OK with
		// type 2 opens who-likes-me, and with type 3 starts videoChatLaunchApply with chatType 2
		// and source 11. Any other typeFlag shows that dialog with empty texts.
		String hintText = "";
		String buttonText = "";
		if(typeFlag == 1){//跟TA聊天
			hintText = "" + getString(R.string.str_interaction_oh);
			buttonText = "" + getString(R.string.str_immediately_opened);
			VipOpenHintDialog openSvipHintDialog = VipOpenHintDialog.newInstance(userBase);
			openSvipHintDialog.setListener(new VipOpenHintDialog.Listener() {
				@Override
				public void onOkClick() {
					if(typeFlag == 1){
						jumpBuyService(0, fromSrc);
					}
				}
				@Override
				public void onCloseClick() {
				}
			});
			openSvipHintDialog.show(getSupportFragmentManager(), "vipOpenHintDialog");
			return;
		}else if(typeFlag == 2){//我喜欢过 查看过
			hintText = "" + getString(R.string.str_check_out_who_actively);
			buttonText = "" + getString(R.string.str_immediately_check);
		}else if(typeFlag == 3){//发起语音
			hintText = "" + getString(R.string.str_voice_to_goddess_interactio);
			buttonText = "" + getString(R.string.str_immediately_call);
		}

		final SuperPublicHintDialog superPublicHintDialog = SuperPublicHintDialog.newInstance(userBase,
				hintText, buttonText, typeFlag);
		superPublicHintDialog.setListener(new SuperPublicHintDialog.HintClickListener() {
			@Override
			public void onOkClick(int type) {
				if(type == 2){
					jumpWhoLoveMe();
				}else if(type == 3){
					videoChatLaunchApply(userBase, 2, 11);
				}
			}

			@Override
			public void onCloseClick() {
			}
		});
		superPublicHintDialog.show(getSupportFragmentManager(), "publicHintDialog");
	}
	public void startVibration(){
		// Vibrates once for 800 ms using the single-duration call that is deprecated since API 26;
		// this needs the VIBRATE permission.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(800);
	}


	/**
	 * 发起视频聊天申请
	 * @param userBase 要聊天的用户
	 * @param chatType 聊天类型
	 * @param fromSrc 来源
	 */
	public void videoChatLaunchApply(final UserBase userBase, final int chatType, final int fromSrc){
		// A null user or a counter of 1 returns early. The confirm dialog shows the member's
		// diamond count (0 without a user) and the other user's large image URL, falling back to
		// the thumbnail. voiceChatRequest receives the button type the dialog reports as its chat
		// type.
		if(null == userBase){
			return;
		}
		BCApplication application = BCApplication.getInstance();
		if (application.getCounter() == 1) {
			AppUtils.showToast("" + getString(R.string.str_voice_chat_enabled));
			return;
		}

		int diamondCount = 0;
		User user = BCApplication.getInstance().getUser();
		if(null != user){
			diamondCount = user.getDiamondCount();
		}
		String headImageUrl = "";
		Image image = userBase.getImage();
		if(null != image){
			headImageUrl = image.getImageUrl();
			if(StringUtils.isEmpty(headImageUrl)){
				headImageUrl = image.getThumbnailUrl();
			}
		}
		VoideChatSureDialog dialog = VoideChatSureDialog.newInstance(diamondCount,
				headImageUrl);
		dialog.setListener(new VoideChatSureDialog.VoideChatSureListener() {
			@Override
			public void onOkClick(int buttonType) {
				voiceChatRequest(userBase, buttonType, fromSrc);
			}

			@Override
			public void onCancelClick() {

			}
		});
		dialog.show(getSupportFragmentManager(), "voideChatSureDialog");
	}
	public void voiceChatRequest(final UserBase userBase, final int chatType, final int fromSrc){
		// This method does no null or counter check; userBase must be non-null. The server
		// receives 2 when both microphone and camera are granted, and 1 otherwise.
		int isRecord = 1;
		if (CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.RECORD_AUDIO) && CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.CAMERA)) {
			isRecord = 2;
		}
		VideoChatLaunchRequest request = new VideoChatLaunchRequest(userBase.getId(), chatType, fromSrc, isRecord);
		ApiManager.getInstance().launchVideoChat(request, VideoChatLaunchResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if ("/chat/sendChat".equals(url)) {
					if (data instanceof VideoChatLaunchResponse) {
						VideoChatLaunchResponse videoChatLaunchResponse = (VideoChatLaunchResponse) data;
						if (videoChatLaunchResponse != null) {
							int code = videoChatLaunchResponse.getRespCode();
							String message = videoChatLaunchResponse.getMsg();
							// respCode 1 builds a VideoConfig from the channel id, talk time and
							// timeout together with the user and chatType, opens the chat, and
							// broadcasts com.look.VOICE_CALLING_SUCCESS. 2, 3 and 4 toast the
							// message, -1 opens the SVIP page with "28", 0 the diamond page with
							// "3", and -2 requests permissions. Any other code does nothing.
							if (code == 1) {
								VideoConfig videoConfig = new VideoConfig(videoChatLaunchResponse.getChannelId(),
										videoChatLaunchResponse.getCanTalkTime(), videoChatLaunchResponse.getTimeout(), userBase, chatType, 1);
								startVideoChat(videoConfig);
								// 通知其他人
								Intent intent = new Intent("com.look.VOICE_CALLING_SUCCESS");
								sendBroadcast(intent);
							} else if (code == 2) {
								AppUtils.showToast(message);
							} else if (code == 3) {
								AppUtils.showToast(message);
							} else if (code == 4) {
								AppUtils.showToast(message);
							} else if (code == -1) {
								//去开通超级会员
								jumpBuyService(0, "28");
							} else if (code == 0) {
								//如果代币 不足 请充值代币
								showPayDiamondDialog("3");
							} else if (code == -2){
								//权限设置
								BCBaseActivityPermissionsDispatcher.needsWithPermissionCheck(BCBaseActivity.this);
							}
						} else {
							AppUtils.showToast("" + getString(R.string.str_temporarily_off_line));
						}
					} else {
						AppUtils.showToast("" + getString(R.string.str_temporarily_off_line));
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
				AppUtils.showToast(strMsg);
			}
		});
	}

	/**
	 * 开始视频聊天或音频聊天
	 * @param videoConfig
	 */
	public void startVideoChat(VideoConfig videoConfig) {
		// RefreshEvent is posted whether or not the chat opens. With microphone permission, type 2
		// opens the voice screen and type 1 the video screen; other types open nothing. Without
		// it, the permission request starts and the chat does not open afterwards.
		if (null != videoConfig) {
			// 刷新Home界面

			EventBusHelper.getInstance().post(new RefreshEvent());
			if (CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
				int chatType = videoConfig.getType();
				if (chatType == 2) {
					Intent intent = new Intent(this, VoiceChatActivity.class);
					intent.putExtra("videoConfig", videoConfig);
					startActivity(intent);
				} else if (chatType == 1) {
					Intent intent = new Intent(this, VideoChatActivity.class);
					intent.putExtra("videoConfig", videoConfig);
					startActivity(intent);
				}
			} else {
				BCBaseActivityPermissionsDispatcher.needsWithPermissionCheck(this);
			}

		}
	}

	/**
	 * 设置在线玩家
	 * @param playRecyclerView 列表RecyclerView
	 * @param recyclerMode 列表显示模式
	 * @param isMeaString 设置名称部分宽度是否缩小
	 */
	public void setOnlinePlayRecyclerView(RecyclerView playRecyclerView, int recyclerMode, boolean isMeaString){
		// The parameters object is changed in place. boxWidth is a third of the screen width minus
		// the side padding. For example, a 1080 px screen with 156 px padding gives round(924 / 3)
		// = 308. Mode 2 then sets 616 x 308 with two columns, mode 1 sets one column of 616 minus
		// interval by 616 plus imgViewHeight, and modes 5 and 6 both set three columns of 924 x
		// 616.
		ViewGroup.LayoutParams item = playRecyclerView.getLayoutParams();
		if (item == null) {
			item = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		AppPrefs appPrefs = AppPrefs.getInstance();
		float lrPadding = isMeaString ? BCApplication.getInstance().getResources().getDimension(R.dimen.dp_75) :
				BCApplication.getInstance().getResources().getDimension(R.dimen.dp_52);//单身列表的左右内边距
		float interval = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_35);//单个模式下宽度的缩减量
		float imgViewHeight = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_20);//单个模式下高度的增加量
		int boxWidth = Math.round((appPrefs.getScreenWidth() - lrPadding) / 3);

		if(recyclerMode == 1){
			playRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));

			item.width = (boxWidth * 2) - Math.round(interval);
			item.height = (boxWidth * 2) + Math.round(imgViewHeight);
		}else if(recyclerMode == 2){
			playRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));

			item.width = boxWidth * 2;
			item.height = boxWidth;
		}else if(recyclerMode == 3){
			playRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

			item.width = boxWidth * 3;
			item.height = boxWidth;
		}else if(recyclerMode == 4){
			playRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));

			// Mode 4 is a square of two boxes, and any mode not listed falls to the square of
			// three boxes below.
			item.height = item.width = boxWidth * 2;
		}else if(recyclerMode == 5){
			playRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

			item.width = boxWidth * 3;
			item.height = boxWidth * 2;
		}else if(recyclerMode == 6){
			playRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

			item.width = boxWidth * 3;
			item.height = boxWidth * 2;
		}else{
			playRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

			item.height = item.width = boxWidth * 3;
		}
	}

	/**
	 * 领取红包接口
	 */
	public void redWrapReceive(String wrapId){
		// An empty id returns at once. On success, the id "1" also posts Position(0); the dialog
		// shows the amount as String.valueOf text, and its use button opens the SVIP page with
		// "18". Other results toast msg, and a network failure only closes the loading dialog.
		if(StringUtils.isEmpty(wrapId)){
			return;
		}
		UserIdRequest request = new UserIdRequest(wrapId);
		ApiManager.getInstance().rechargeRedPacket(request, RedWrapReceiveResponse.class, new ResponseCallback() {
			@Override
			public void onResponeStart(String url) {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if ("/redpacket/rechargeRedPacket".equals(url) && data instanceof RedWrapReceiveResponse) {
					RedWrapReceiveResponse redWrapReceiveResponse = (RedWrapReceiveResponse) data;
					if (redWrapReceiveResponse != null) {
						int isSucceed = redWrapReceiveResponse.getIsSucceed();
						String msg = redWrapReceiveResponse.getMsg();
						if(isSucceed == 1){
							if("1".equals(wrapId)){
								EventBusHelper.getInstance().post(new Position(0));
							}
							RedWrapGetDialog redWrapGetDialog = RedWrapGetDialog.newInstance(
									String.valueOf(redWrapReceiveResponse.getAmount()),redWrapReceiveResponse.getDesc());
							redWrapGetDialog.setListener(new RedWrapGetDialog.WrapGetListener() {
								@Override
								public void onUseClick() {
									jumpBuyService(0, "18");
								}

								@Override
								public void onCloseClick() {

								}
							});
							redWrapGetDialog.show(getSupportFragmentManager(), "redWrapGetDialog");
						}else {
							AppUtils.showToast(msg);
						}
					}
				}
			}

			@Override
			public void onLoading(String url, long arg1, long arg2) {
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
				dismissLoadingDialog();
			}
		});
	}

    /**
     * 发送认证邀请
     */
    public void sendAuthInvitation(String nimId, int certifyInviteType) {
        // An empty nimId returns at once. Only isSucceed 1 gives feedback, as a toast; other
        // results and failures only close the loading dialog.
        if (StringUtils.isEmpty(nimId)) {
            return;
        }
        ApiManager.getInstance().sendCertifyMsg(new SendMsgRequest(nimId, certifyInviteType), NewSendMsgResponse.class, new ResponseCallback() {
            @Override
            public void onResponeStart(String url) {
                showLoadingDialog();
            }

			@Override
            public void onSuccess(String url, Object data) {
                dismissLoadingDialog();
                if (data instanceof NewSendMsgResponse) {
                    NewSendMsgResponse certifyInviteResponse = (NewSendMsgResponse) data;
                    if (certifyInviteResponse.getIsSucceed() == 1) {
                        CommonUtil.showToast("已邀请对方认证");
                    }
                }
            }

			@Override
            public void onLoading(String url, long arg1, long arg2) {
            }

			@Override
            public void onFailure(String url, Throwable error, int statusCode, String strMsg) {
                dismissLoadingDialog();
            }
        });
    }

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
	    // On API 26, translucent or floating activities ignore orientation requests entirely,
	    // matching the orientation cleared in onCreate, because the platform rejects fixed
	    // orientations for them on that release.
	    if (Build.VERSION.SDK_INT==Build.VERSION_CODES.O && isTranslucentOrFloating()) {
	        return;
	    }
	    super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * The hidden mActivityInfo field is read by reflection and its screenOrientation set to
	 * UNSPECIFIED. If the field cannot be reached, false is returned and the declared orientation
	 * stays.
	 */
	private boolean fixOrientation() {
	    try {
	        Field field = Activity.class
	                .getDeclaredField("mActivityInfo");
	        field.setAccessible(true);
	        ActivityInfo o = (ActivityInfo) field.get(this);
	        o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	        field.setAccessible(false);
	        return true;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return false;
	}

	/**
	 * The window style attributes are read through the internal styleable array and passed to the
	 * hidden static ActivityInfo.isTranslucentOrFloating. Any reflection failure returns false, so
	 * the activity counts as opaque and the orientation handling is skipped.
	 */
	private boolean isTranslucentOrFloating() {
	    boolean isTranslucentOrFloating = false;
	    try {
	        int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
	        final TypedArray ta = obtainStyledAttributes(styleableRes);
	        Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
	        m.setAccessible(true);
	        isTranslucentOrFloating = (boolean) m.invoke(null, ta);
	        m.setAccessible(false);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return isTranslucentOrFloating;
	}

	/**
	 * 选择图片或者视频
	 * @param listener
     */

	/**
	 * Registers a receiver for broadcasts that the app sends itself. From API 33 the export flag
	 * can be passed, and apps targeting API 34 or higher must pass it. RECEIVER_NOT_EXPORTED
	 * delivers only broadcasts sent from within this app.
	 */
	public void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// onStart registers the error receiver through this method, so those three actions are
		// accepted only from this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Only senders holding this signature permission (this app) reach the receiver.
			registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	/**
	 * Any selector already under its own tag is removed before a new one shows, so repeated calls
	 * keep a single instance.
	 */
	public void showImageVideoSelectorDialog(MessageContentImageVideoSelectorDialog.MediaTypeListener listener){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("MessageContentImageVideoSelectorDialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.commitAllowingStateLoss();
		// Create and show the dialog.
		MessageContentImageVideoSelectorDialog dialog = new MessageContentImageVideoSelectorDialog();
		dialog.setListener(listener);
		dialog.show(getSupportFragmentManager(), "MessageContentImageVideoSelectorDialog");
	}

    /**
     * The large image URL is preferred, with the thumbnail as fallback; a null user or image
     * leaves the view unchanged.
     */
    public void setHeadImageView(UserBase userBase, ImageView imageView) {
        if (userBase != null) {
            Image image = userBase.getImage();
            if (image != null) {
                String imageUrl = image.getImageUrl();
                if (StringUtils.isEmpty(imageUrl)) {
                    imageUrl = image.getThumbnailUrl();
                }
                ImageLoader.getInstance().loadImage(this, imageView, imageUrl);
            }
        }
    }


	@OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
	public void showRationale(PermissionRequest request) {
		request.proceed();
	}
	/**
	 * Target of needsWithPermissionCheck. It is empty, so granting only records the permission,
	 * and the action that asked has to be started again.
	 */
	@NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
	public void needs() {}
	/**
	 * Shown when the user denies either permission.
	 */
	@OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
	public void denied() {
		AppUtils.showToast("" + getString(R.string.str_permission_cannot_be_used));
	}
	/**
	 * After "never ask again" nothing is shown.
	 */
	@OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
	public void neverAskAgain() {}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are forwarded to the generated dispatcher, which chooses needs, denied or
		// neverAskAgain; without this forwarding none of those methods would run.
		BCBaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

	}
}
