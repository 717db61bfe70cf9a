/*
 * Runs the app's main four-tab home screen, as the hub that push notifications, broadcasts and
 * event-bus events all flow into. onCreate attaches the floating overlays, registers receivers and
 * the event bus, and calls init to build the tab bar. It then starts the location lookup, alarm
 * loops and a two-minute popup poll. Launch intents carry a "from" extra: isPush maps push sources
 * either to direct screens or to a relaunch of this activity with a new "from", which onNewIntent
 * turns into tab switches. Popup state (isLimit, popVideoUserBase, popTopMsgUserBase) is shared by
 * the poll, the response callback, the tab listener and the popup views. The back key runs the
 * exit cascade in exitAppDialog.
 */
package com.app.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.app.R;
import com.app.BCApplication;
import com.app.account.MessageStore;
import com.app.event.Counter;
import com.app.event.EmptyEvent;
import com.app.event.HeadMenuEvent;
import com.app.event.HotRemindHolder;
import com.app.event.Size;
import com.app.event.Page;
import com.app.event.Position;
import com.app.event.Priority;
import com.app.event.Rank;
import com.app.event.TabChangeEvent;
import com.app.event.TextHolder;
import com.app.event.VideoConfigHolder;
import com.app.event.VipStatusEvent;
import com.app.floaticon.FloatCharmManager;
import com.app.floaticon.FloatFreePwdManager;
import com.app.floaticon.FloatHotRemindManager;
import com.app.floaticon.FloatPhoneBillHelper;
import com.app.floaticon.FloatRedWrapHelper;
import com.app.floaticon.FloatRemindHelper;
import com.app.floaticon.FloatWhoLikeYouHelper;
import com.app.model.DailySign;
import com.app.model.HotRemind;
import com.app.model.LocationInfo;
import com.app.model.MsgBox;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.UpdateNoticeRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SayHiPopupDataResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.push.VendorPushRegistrar;
import com.app.push.notification.NotificationUtils;
import com.app.receiver.AlarmReceiver;
import com.app.service.GeTuiPushServer;
import com.app.talkchat.ChatFloatTool;
import com.app.talkchat.FloatInAppChatManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.fragment.HotTabFragment;
import com.app.ui.fragment.MyTabFragment;
import com.app.ui.fragment.NewPersonalLetterTabFragment;
import com.app.ui.fragment.TrendsTabFragment;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.StatusBarUtils;
import com.app.util.display.AppPrefs;
import com.app.widget.PopVisitView;
import com.app.widget.PopupTopMsgView;
import com.app.widget.PopupVideoView;
import com.app.widget.alipaypullnew.AlipayActivitiesDialog;
import com.app.widget.alipaypullnew.AlipayPullHelper;
import com.app.widget.dialog.DailySignDialog;
import com.app.widget.dialog.FreePwdHintDialog;
import com.app.widget.dialog.InvitationCodeDialog;
import com.app.widget.dialog.RecallBackHintDialog;
import com.app.widget.dialog.VipRenewHintDialog;
import com.baidu.location.BDLocation;
import com.base.BaseApplication;
import com.base.BaseSettings;
import com.base.location.LocationListener;
import com.base.event.NetworkChangeEvent;
import com.base.tab.TabItem;
import com.base.ui.fragment.MyFragment;
import com.base.util.ActivityFinisher;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.TabFragment;
import com.statusbar.util.StatusBarHelper;
import com.igexin.sdk.PushManager;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.util.SessionGenerator;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 应用首页
 */
@RuntimePermissions
public class HomeActivity extends BCBaseActivity implements LocationListener , ResponseCallback {
	/**
	 * Tab ids, not indices: they are stored in each TabItem and compared with getCurrentTab. init
	 * maps its focusTab values 1, 2, 4 and 5 to these four ids.
	 */
	public final static int HOME_TAB_YUANFEN = 1000;
	public final static int HOME_TAB_SEARCH = 2000; // 在线tab
	public final static int HOME_TAB_MESSAGE = 4000; // 消息tab
	public final static int HOME_TAB_MY_SPACE = 5000;
	/**
	 * Assigned in init from the layout, so it is null before init and after an early exit. Each
	 * use checks for null, and getCurrentTabId returns -1 in that case.
	 */
	private TabFragment actionBarFragment; // 简化 首页切换，不希望将首页逻辑带到fragment 所有添加了此引用主动去切换
	/**
	 * Time of the previous back press, used by secondExit. It starts at 0, so the first press
	 * always shows the toast instead of exiting.
	 */
	private long lastTime;
	public int version = 0;
	/**
	 * Stays false until the first onResume, so showUpdateVersionInfo runs only on later resumes,
	 * not on the first display.
	 */
	private boolean isInit = false;
	private Runnable showUploadImageRun = null;
	/**
	 * Per-instance flag: startPkActivity clears it only after actually launching the PK screen.
	 */
	private boolean isShowPkActivity = true;

	/**
	 * The launch intent's "from" extra, read in onCreate before init. init uses it to pick the
	 * default tab. onNewIntent reads its own local copy and leaves this field unchanged.
	 */
	private String from = null;
	/**
	 * User snapshot taken in onCreate. canShowHeadMenu and preload use its gender; while it is
	 * null the header menu is allowed and preload skips refreshHeadMenu.
	 */
	private User myself = null;

	/**
	 * Main-thread handler. Message 1 is posted by onResume, and mRunnable is posted by
	 * preLoadMsgBox. onDestroy sets it to null, and preLoadMsgBox builds a plain Handler if it
	 * finds it null.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				NotificationUtils.showResidentNotification(HomeActivity.this,
						getResources().getString(R.string.app_name),
						BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify_icon));
			}
			// Returning false marks the message as unhandled, so Handler.handleMessage is also
			// invoked after this callback.
			return false;
		}
	});

	/***
	 * 更多条件筛选页面,返回的时候判断
	 */
	private MyFragment backPressHandler = null;
	/**
	 * Wraps preload so it can be posted with a delay and removed again in onDestroy.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			preload();
		}
	};

	// 退出应用
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Receives the three actions registered in onCreate. The close action finishes the
			// activity; the window-info action shows the top message popup only when both the
			// content text and the UserBase extra are present.
			String action = intent.getAction();
			if ("com.alw.CLOSE_HOME_ACTIVITY".equals(action)) {
				finish();
			} else if ("com.base.SHOW_YESTERDAY_SAYHELLO_DIALOG".equals(action)) {

			} else if ("com.beyond.windowInfo".equals(action)) {
				String content = intent.getStringExtra("content");
				UserBase userBase = (UserBase) intent.getSerializableExtra("userBase");
				if (!StringUtils.isEmpty(content) && userBase != null) {
					showPopTopMsgDialog(content, userBase);
				}
			}
		}
	};
	/**
	 * Registered in every onResume and unregistered in every onPause, so it only receives the gift
	 * broadcast while the activity is resumed.
	 */
	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.base.GFIT_DIALOG".equals(intent.getAction())
					&& intent != null && intent.hasExtra("userBase")
					&& intent.getSerializableExtra("userBase") != null
					&& intent.getSerializableExtra("userBase") instanceof UserBase) {
				User userBase = (User) intent.getSerializableExtra("userBase");
			}
		}
	};
	/****
	 * 显示弹窗的定时器
	 */
	private Handler showVideoWindowsTimer = null;
	private PopupVideoView popupVideoView;
	private PopupTopMsgView popupTopMsgView;
	private PopVisitView mPopVisitView;
	private boolean isShowMessageTab = false;
	/**
	 * User held by the video popup; non-null means a popup is waiting or showing. The poll skips
	 * new requests while it is set. The tab listener re-shows the popup from it, and every popup
	 * callback clears it.
	 */
	private UserBase popVideoUserBase = null;
	/**
	 * User held by the top message popup. The tab listener uses it to re-show the popup after
	 * leaving the message or my-space tab; a click or an auto-close clears it.
	 */
	private UserBase popTopMsgUserBase = null;
	/****
	 * 为true时停止定期请求弹窗
	 */
	private boolean isLimit = false;

	/*****
	 * 定期请求
	 */
	private Runnable showVideoWindowsRun = new Runnable() {

		@Override
		public void run() {
			// While polling is allowed, a request is made only if this activity is the top
			// activity, the message tab is not selected, the popup view exists and is GONE, and no
			// user is pending. The run then re-posts itself. Once onSuccess sets isLimit, the next
			// run tears the timer down instead.
			if (!isLimit) {
				if (isForeground(HomeActivity.this, "com.app.ui.activity.HomeActivity") && getCurrentTabId() != HOME_TAB_MESSAGE) {
					if (popupVideoView != null && popupVideoView.getVisibility() == View.GONE && popVideoUserBase == null) {
						getPopVideoData();
					}
				}
				// 休眠2分钟
				if (showVideoWindowsTimer != null && showVideoWindowsRun != null) {
					// 2 * 60 * 1000 = 120000 ms between polls.
					showVideoWindowsTimer.postDelayed(showVideoWindowsRun, 2 * 60 * 1000);
				}
			} else {
				clearPopVideoRun();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The shared lock object is created lazily before super.onCreate runs, so it is non-null
		// from then on.
		if(BCApplication.lock == null){
			BCApplication.lock = new Object();
		}
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is the API level as a string; for example "28" parses to 28.
		version = Integer.valueOf(android.os.Build.VERSION.SDK);
		onRestoreInstanceState(savedInstanceState);

		//手动拉起支付宝的浮点
		AlipayPullHelper.attach(this);
		//小喇叭
		FloatRemindHelper.attachRemindView(this);
		//魅力名片
		FloatCharmManager.addCharmRemindView(this);
		//能看到你
		FloatWhoLikeYouHelper.attachWhoLikeYouView(this);
		//高热度提醒
		FloatHotRemindManager.addHotRemindView(this);
		//红包
		FloatRedWrapHelper.attachRedWrapView(this);
		//免密
		FloatFreePwdManager.addFreePwdView(this);
		//话费
		FloatPhoneBillHelper.attachPhoneBillView(this);
		// Clicking the phone-bill float opens the free-password buy dialog with an empty argument.
		FloatPhoneBillHelper.setClickListener(new FloatPhoneBillHelper.PhoneBillClickListener() {
			@Override
			public void onClickFloatPhoneBill() {
				showAlipayFreePwdBuyDialog("");
			}
		});
		//公聊
		FloatInAppChatManager.createFloatInAppChatView(this);

		AppPrefs appPrefs = AppPrefs.getInstance();
		// When the exit flag is set, it is cleared and the activity exits at once. All setup in
		// the else branch is skipped: no receivers, event bus registration or timers.
		if (appPrefs.isExitFlag()) {// 点击退出
			appPrefs.setExitFlag(false);
			exit();// 真正的退出代码
		} else {
			// Kept false while this screen is alive; onDestroy sets it to true.
			appPrefs.setBooleanPref("homeActivityOnDestroy", false);
			// Registers the onEventMainThread handlers below; it must come before init because
			// init may post the EmptyEvent handled here. onDestroy unregisters.
			EventBusHelper.getInstance().register(this);
			// Generated PermissionsDispatcher helper. It calls needs() directly when the
			// permissions are already granted; otherwise it requests them, and the result returns
			// through onRequestPermissionsResult.
			HomeActivityPermissionsDispatcher.needsWithPermissionCheck(this);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.alw.CLOSE_HOME_ACTIVITY");
			filter.addAction("com.base.SHOW_YESTERDAY_SAYHELLO_DIALOG");
			filter.addAction("com.beyond.windowInfo");
			registerAppReceiver(mReceiver, filter);
			myself = BCApplication.getInstance().getUser();
			if (myself != null) {
				UmsAgent.setUserId(mContext, myself.getId());
				UmsAgent.setUserGender(mContext, myself.getGender() + "");
				// Girl users get setIsInitViewShowMenu(true), while canShowHeadMenu returns false
				// for the same users.
				if(myself.getGender() == UserBase.GENDER_GIRL){
					setIsInitViewShowMenu(true);
				}
			}
			Intent intent = new Intent("org.alw.start.fork");
			sendBroadcast(intent);
			// 处理push参数
			final BCApplication application = BCApplication.getInstance();
			from = getIntent().getStringExtra("from");

			// isPush may start another screen. When it recognises a push source, every
			// notification of the app is cancelled; otherwise the analytics push flag is set to
			// "false".
			if (isPush(from, getIntent())) {
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nm.cancelAll();
			} else {
				UmsAgent.setPushFlag(mContext, "false");
			}

			// One-shot callback: it removes itself on its first call, so it never fires twice.
			application.addLoginCallback(new MessageStore.DataCallback<String>() {
				@Override
				public void callBack(String s) {
					application.removeCallback(this); // 调用后即删除，避免重复调用
				}
			});

			// init must run first so the Counter event posted by loadUnreadCount finds the tab bar
			// and can set the message badge.
			init();
			// 获取未读数并更新前端
			MessageStore.getInstance().loadUnreadCount(new MessageStore.DataCallback<Integer>() {
				@Override
				public void callBack(Integer count) {
					EventBusHelper.getInstance().post(new Counter(count));
				}
			});

			// 没有就再次获取
			if (application.getLocation() == null) {
				application.addLocationListener(this);
				startLocation();
			}
			// 显示弹窗
			isLimit = false;
			startShowVideoDialogTimer();
			// 是否需要检查版本
			isCheckVersion();
			// The video loop is cancelled and then started, so it restarts rather than continuing
			// an existing schedule.
			AlarmReceiver.cancelVideoLoop();
			AlarmReceiver.startVideoLoop();
			AlarmReceiver.startGfitLoop();
			AlarmReceiver.scheduleLoop();
			AlarmReceiver.startGuardLoop();
			// 启动PK页面
			startPkActivity();

			showWhoSeeMeRemind();
			// 红包显示
			showFloatRed();
			// 免密显示
			showFloatFree();
			//显示连续签到
			showDailySignDialog();
			// 显示邀请码弹框
			showInvitationCodeDialog();

		}
	}

	/***
	 * show 邀请码 填写框
	 */
	private void showInvitationCodeDialog() {
		// The invitation code dialog appears only when the sign count is exactly 1.
		int signCount = BCApplication.getInstance().getSignCount();
		if(signCount == 1){
			InvitationCodeDialog dialog = InvitationCodeDialog.newInstance();
			dialog.showDialog(getSupportFragmentManager(),this);
		}
	}

	/**
	 * 连续签到
	 */
	private void showDailySignDialog() {
		// A null or empty list shows no dialog.
		ArrayList<DailySign> dailySigns = BCApplication.getInstance().getDailySigns();
		if(dailySigns != null && dailySigns.size() != 0){
			DailySignDialog dialog = DailySignDialog.newInstance(dailySigns);
			dialog.showWithActivity(getSupportFragmentManager(),"dailySignDialog",this);
		}
	}

	/**
	 * 检查红包状态，显示红包浮窗
	 */
	private void showFloatRed() {
		// A page size of exactly 1 shows the red wrap, whose click calls redWrapReceive("1"); any
		// other value hides it.
		int pageSize = BCApplication.getInstance().getPageSize();
		if(pageSize == 1){
			//显示
			FloatRedWrapHelper.showRedWrap(this);
			FloatRedWrapHelper.setClickListener(new FloatRedWrapHelper.RedWrapClickListener() {
				@Override
				public void onClickFloatRedWrap() {
					redWrapReceive("1");
				}
			});
		} else {
			//隐藏
			FloatRedWrapHelper.hideRedWrap(this);
		}
	}

	/**
	 * 检查免密浮窗显示
	 */
	private void showFloatFree() {
		// totalPages 1 shows the free-password float with its hint dialog; 2 hides it and shows
		// the phone-bill float instead; any other value hides both.
		int totalPages = BCApplication.getInstance().getTotalPages();
		if(totalPages == 1){
			//显示
			FloatFreePwdManager.showFreePwdView(this);
			FloatFreePwdManager.setFreePwdListener(new FloatFreePwdManager.FreePwdListener() {
				@Override
				public void onClickFloatFreePwd() {
					final FreePwdHintDialog dialog = FreePwdHintDialog.newInstance();
					dialog.setListener(new FreePwdHintDialog.HintClickListener() {
						@Override
						public void onOkClick() {
							alipaySignFreePwd();
						}
						@Override
						public void onCloseClick() {}
					});
					dialog.show(getSupportFragmentManager(), "freePwdHintDialog");
				}
			});
		} else if(totalPages == 2){
			//显示话费
			FloatFreePwdManager.hideFreePwdView(this);
			FloatPhoneBillHelper.showPhoneBill(this);
		} else {
			//隐藏
			FloatFreePwdManager.hideFreePwdView(this);
			FloatPhoneBillHelper.hidePhoneBill(this);
		}
	}

	/**
	 * 切换红包、免密、话费浮窗的显示隐藏
	 */
	public void onEventMainThread(Position event){
		// Position 0 hides only the red wrap and leaves the free-password and phone-bill floats as
		// they are. 1 swaps free-password for phone-bill, 2 hides both, and other values are
		// ignored.
		if(event != null){
			int position = event.getPosition();
			if(position == 0){
				FloatRedWrapHelper.hideRedWrap(this);
			} else if(position == 1){
				FloatFreePwdManager.hideFreePwdView(this);
				FloatPhoneBillHelper.showPhoneBill(this);
			} else if(position == 2){
				FloatFreePwdManager.hideFreePwdView(this);
				FloatPhoneBillHelper.hidePhoneBill(this);
			}
		}
	}

	/**
	 * Takes a tab id such as HOME_TAB_YUANFEN; it does nothing before init.
	 */
	public void setChangeTab(int tab){
		if (null != actionBarFragment){
			actionBarFragment.setCurrentTab(tab);
		}
	}
	
	@Override
	public void update(BDLocation location) {
		// Location updates stop whether or not a fix arrived. The listener is removed only for a
		// non-null fix, so a null update leaves it registered for the next startLocation, for
		// example from NetworkChangeEvent.
		stopLocation();
		if (location != null) {
			// Copies the fix into a LocationInfo that the application keeps as its cached
			// location.
			LocationInfo locationInfo = new LocationInfo(location.getAddrStr(),
					location.getProvince(), location.getCity(),
					location.getCityCode(), location.getDistrict(),
					location.getStreet(), location.getStreetNumber(),
					location.getLatitude(), location.getLongitude(),
					location.getRadius(), location.getOperators(),
					location.getLocType(), location.getNetworkLocationType());
			final BCApplication application = BCApplication.getInstance();
			application.setLocation(locationInfo);
			application.removeLocationListener(this);
		}
	}

	/**
	 * Returns true for every recognised push source and false otherwise. Message, notice, msg-box
	 * and QA sources restart HomeActivity with a new "from" value (for example "pushNewMessage"
	 * becomes "showMsgTab"); onNewIntent branches on those values. Other sources open their target
	 * screen directly.
	 */
	private boolean isPush(String from, Intent intent) {
		boolean isPushNotice = true;
		// A null intent falls back to the activity's launch intent.
		if (null == intent){
			intent = getIntent();
		}
		if ("pushNewMessage".equals(from)) {
			Intent intent2 = new Intent(mContext, HomeActivity.class);
			intent2.putExtra("from", "showMsgTab");
			startActivity(intent2);
			// The click is tracked only when the push carried a msgId extra.
			if (intent.hasExtra("msgId")){
				UmsAgent.trackEventWithValue(this, "jpushClick", intent.getStringExtra("msgId"));//点击来自推送的通知
			}
		} else if ("pushNotice".equals(from)) {
			Intent intent2 = new Intent(mContext, HomeActivity.class);
			intent2.putExtra("userBase",
					intent.getSerializableExtra("userBase"));
			intent2.putExtra("from", "adminMessage");
			startActivity(intent2);
		} else if ("pushMsgBoxNewThingList".equals(from)) {
			Intent intent2 = new Intent(mContext, HomeActivity.class);
			intent2.putExtra("from", "msgBoxNewThingList");
			startActivity(intent2);
		} else if ("pushMsgBoxQAList".equals(from)) {
			Intent intent2 = new Intent(mContext, HomeActivity.class);
			intent2.putExtra("from", "msgBoxQAList");
			startActivity(intent2);
		} else if ("pushUserSpace".equals(from)) {// 显示个人详细资料页
			jumpUserSpace((UserBase) intent.getSerializableExtra("userBase"), -1);
		} else if ("pushWapUrl".equals(from)) {// 打开网页
			Intent intent2 = new Intent(mContext, WebViewNewActivity.class);
			intent2.putExtra("from", "pushWapUrl");
			intent2.putExtra("url",
					intent.getSerializableExtra("url"));
			startActivity(intent2);
			// The slide-in animation is applied right after starting the web page.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
				overridePendingTransition(
						R.anim.in_from_right, 0);
			}
		} else if ("pushMsgBox".equals(from)) {
			Intent intent2 = new Intent(mContext, HomeActivity.class);
			intent2.putExtra("userBase",
					intent.getSerializableExtra("userBase"));
			intent2.putExtra("from", "pushMsgBoxHome");
			startActivity(intent2);
		} else if ("callChatMessage".equals(from)) {// 跳转充值页面 第0页
			// Opens the buy-service page at index 0 with the argument "11".
			jumpBuyService(0,"11");
		} else {
			isPushNotice = false;
		}
		return isPushNotice;
	}

	/***
	 * PK 界面，只显示一次
	 */
	private void startPkActivity() {
		// The PK screen needs at least three users. If fewer are present, the flag stays true, so
		// a later call can still launch it.
		if (isShowPkActivity) {
			ArrayList<UserBase> userBases = BCApplication.getInstance().getUserBases();
			if (userBases != null && userBases.size() >= 3) {
				Intent intent2 = new Intent(mContext, PKNewActivity.class);
				startActivity(intent2);
				isShowPkActivity = false;
			}
		}
	}

	public void init() {
		// Content view and tab bar are created here, so views and actionBarFragment exist only
		// after init.
		setContentView(R.layout.new_home_layout);
		StatusBarUtils.setTransparentStatusBar(this);
		actionBarFragment = (TabFragment) getSupportFragmentManager().findFragmentById(R.id.tab_bar_fragment);
		// 默认设置，获取默认项
		int focusTab = BCApplication.getInstance().getDefaultTab();
		if (focusTab == 0) {
			// 判断从哪里启动
			if ("pushNewMessage".equals(from)) {// 显示消息列表
				focusTab = 4;
			} else {
				focusTab = 1;
			}
		}

		// Tabs are added in display order; the last TabItem argument marks the initially focused
		// tab.
		ArrayList<TabItem> tabs = new ArrayList<TabItem>();
		tabs.add(new TabItem(
				HOME_TAB_YUANFEN,
				R.drawable.tab_1_selector,
				getString(R.string.str_yuan_fen_title),
				R.color.tab_text_color_selector,
				new HotTabFragment(), focusTab == 1));
		tabs.add(new TabItem(HOME_TAB_SEARCH,
				R.drawable.tab_4_selector,
				getString(R.string.str_online_title),
				R.color.tab_text_color_selector,
				new TrendsTabFragment(), focusTab == 2));
		tabs.add(new TabItem(HOME_TAB_MESSAGE,
				R.drawable.tab_3_selector,
				getResources().getString(R.string.str_box_title),
				R.color.tab_text_color_selector,
				new NewPersonalLetterTabFragment(), focusTab == 4));
		tabs.add(new TabItem(HOME_TAB_MY_SPACE,
				R.drawable.tab_5_selector,
				getResources().getString(
						R.string.str_myspace_title),
				R.color.tab_text_color_selector,
				new MyTabFragment(), focusTab == 5));
		// Called with tab ids on every focus change. It refreshes the header menu, adjusts both
		// popups, updates the user type, requests loop messages, initialises vendor push, sets the
		// status bar style and tracks the tab.
		actionBarFragment.setTabs(this, tabs, new TabFragment.OnFocusChangeListener() {
			@Override
			public void OnFocusChange(int focusTabIndex, int lastFocusTabIndex) {
				if (isShowMessageTab) {
					isShowMessageTab = false;
				}
				
				refreshHeadMenu();

				// The video popup hides on the message tab and reappears on other tabs only while
				// a user is still pending.
				if (popupVideoView != null) {
					if (focusTabIndex != HOME_TAB_MESSAGE) {
						if (popVideoUserBase != null) {
							popupVideoView.setVisibility(View.VISIBLE);
						}
					} else {
						popupVideoView.setVisibility(View.GONE);
					}
				}

				// The top message popup hides on both the message and my-space tabs.
				if (popupTopMsgView != null) {
					if (focusTabIndex == HOME_TAB_MESSAGE || focusTabIndex == HOME_TAB_MY_SPACE) {
						popupTopMsgView.setVisibility(View.GONE);
					} else {
						if (popTopMsgUserBase != null) {
							popupTopMsgView.setVisibility(View.VISIBLE);
						}
					}
				}
				User user = BCApplication.getInstance().getUser();
				if (null != user){
					// Non-VIP users with fewer than 20 beans get userType 0, everyone else 1.
					// Example: VIP 0 with 15 beans gives 0; VIP 0 with 25 beans gives 1; VIP 1
					// with 0 beans gives 1.
					if (user.getIsVipUser() != 1 && user.getBeanCurrencyCount() < 20){
						UmsAgent.userType = 0;
					}else{
						UmsAgent.userType = 1;
					}
				}
				// 轮询请求
				AlarmReceiver.requestLoopMessages();
				VendorPushRegistrar.init();

				// 判断当前tab
				if (focusTabIndex == HOME_TAB_MY_SPACE) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 仅在android6.0以上起作用，6.0以下没有效果
						StatusBarHelper.setLightStatusBar(HomeActivity.this,
								false);// 白色背景就用true（黑色字样），黑色背景就false(白色字体)
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 仅在android6.0以上起作用，6.0以下没有效果
						StatusBarHelper.setLightStatusBar(HomeActivity.this, true);// 白色背景就用true（黑色字样），黑色背景就false(白色字体)
					}
				}
				
				// Each tab sends its own analytics click name and tab tracking code.
				switch (focusTabIndex) {
				case HOME_TAB_YUANFEN://缘分
					 UmsAgent.trackClick(mContext, "yuanFenTab");
					 AlipayPullHelper.trackTab(HomeActivity.this,"p1t");
					 break;

				case HOME_TAB_SEARCH://在线
					UmsAgent.trackClick(mContext, "searchTab");
					AlipayPullHelper.trackTab(HomeActivity.this,"p2t");
					break;

				case HOME_TAB_MESSAGE://消息
					UmsAgent.trackClick(mContext, "msgBoxTab");
					AlipayPullHelper.trackTab(HomeActivity.this,"p3t");
					break;

				case HOME_TAB_MY_SPACE://我的
					UmsAgent.trackClick(mContext, "mySpaceTab");
					AlipayPullHelper.trackTab(HomeActivity.this,"p5t");
					break;
				
				default:
					break;
				}

			}
		});
		// Double taps on the first two tabs post Page(1) or Page(2) for their fragments; the other
		// tabs are ignored.
		actionBarFragment.setOnTabDoubleClickListener(new TabFragment.OnDoubleClickListener() {
			@Override
			public void onDoubleClick(int tabIndex) {
				switch (tabIndex) {
					case HOME_TAB_YUANFEN:
						EventBusHelper.getInstance().post(new Page(1));
						break;
					case HOME_TAB_SEARCH:
						EventBusHelper.getInstance().post(new Page(2));
						break;
				}
			}
		});
		popupVideoView = (PopupVideoView) findViewById(R.id.popup_video_view);
		popupTopMsgView = (PopupTopMsgView) findViewById(R.id.popup_top_msg_view);
		// The visitor view is looked up only on the first init.
		if (mPopVisitView == null) {
			mPopVisitView = (PopVisitView) findViewById(R.id.recently_visitor);
		}
		//VIP即将过期提示
		GetConfigInfoResponse configInfo = BCApplication.getInstance().getConfigInfo();
		// A renew flag of 1 posts an EmptyEvent. The EmptyEvent handler below receives it because
		// the event bus was registered in onCreate before init.
		if(configInfo != null){
			OtherCfg otherCfg = configInfo.getOtherCfg();
			if(otherCfg != null && otherCfg.getVipRenewFlag() == 1){
				EventBusHelper.getInstance().post(new EmptyEvent());
			}
		}

	}

	/***
	 * 检测VIP过期
	 * @param event
     */
	public void onEventMainThread(final EmptyEvent event){
		// Any EmptyEvent from any sender shows the renew dialog; the renew button opens buy
		// service page 1 with "1".
		if(event != null){
			final VipRenewHintDialog dialog = VipRenewHintDialog.newInstance();
			dialog.setListener(new VipRenewHintDialog.Listener() {
				@Override
				public void onRenewClick() {
					jumpBuyService(1,"1");
				}
				@Override
				public void onCloseClick() {
				}
			});
			dialog.show(getSupportFragmentManager(), "renewHintDialog");
		}
	}

	/**
	 * 检测VIP状态
	 * @param priority
	 */
	public void onEventMainThread(Priority priority){
		if(priority != null){
			// Asks for the service config of type 0 and posts VipStatusEvent only when the
			// response reports isVip equal to 1.
			judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
				@Override
				public void onResponse(ServiceConfigResponse response) {
					if(response != null){
						int result = response.getIsVip();
						if(result == 1){
							EventBusHelper.getInstance().post(new VipStatusEvent(result));
						}
					}
				}
			});
		}
	}

	/***
	 * 高热度提醒
	 * @param event
     */
	public void onEventMainThread(HotRemindHolder event){
		// The hot remind float is shown only when both the image URL and the text are non-empty.
		if(event != null){
			HotRemind hotRemind = event.getHotRemind();
			if(hotRemind != null){
				String imageUrl = hotRemind.getImageUrl();
				String text = hotRemind.getText();
				if(!StringUtils.isEmpty(imageUrl) && !StringUtils.isEmpty(text)){
					FloatHotRemindManager.showHotRemind(this,hotRemind);
				}
			}
		}
	}

	/**
	 * Returns -1 before init. -1 matches no tab id, so checks like "!= HOME_TAB_MESSAGE" pass in
	 * that state.
	 */
	public int getCurrentTabId() {
		if (actionBarFragment == null) return -1;
		return actionBarFragment.getCurrentTab();
	}
    
    /**
     * While a fragment is set here, the back key goes to it instead of the exit flow; it stays set
     * until replaced, for example with null.
     */
    public void setConditionShowTag(MyFragment myFragment){
    	this.backPressHandler = myFragment;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The method returns false in every case; the exit decision is made inside exitAppDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if(backPressHandler != null){
				backPressHandler.onBackPressed();
				return false;
			}
			exitAppDialog();
		}
		return false;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A "msg" extra switches to the message tab before any other handling.
		if(intent.getStringExtra("msg")!=null&&actionBarFragment!=null){
			actionBarFragment.setCurrentTab(HOME_TAB_MESSAGE);
		}
		// exit_flag 1 exits at once. Otherwise the saved exit flag is checked, and only after that
		// is the "from" extra handled.
		int exitFlag = intent.getIntExtra("exit_flag", 0);
		if (LogUtil.isDebug) {
			LogUtil.print("onNewIntent退出应用" + exitFlag);
		}
		if (exitFlag == 1) {// 退出应用
			setExit(true);
			exit();
		} else {
			AppPrefs appPrefs = AppPrefs.getInstance();
			if (appPrefs.isExitFlag()) {// 点击退出
				appPrefs.setExitFlag(false);
				setExit(true);
				exit();// 真正的退出代码
			} else {
				// This local copy shadows the field, so the field keeps the value read in
				// onCreate.
				String from = intent.getStringExtra("from");
				if (LogUtil.isDebug) {
					LogUtil.print("onNewIntent from " + from);
				}
				// 处理push参数
				if (isPush(from, intent)) {
					NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
					nm.cancelAll();
				} else if ("mySpace".equals(from)) {
					if (actionBarFragment != null) {
						actionBarFragment.setCurrentTab(HOME_TAB_MY_SPACE);
					}
				} else if ("showMsgTab".equals(from)) {
					if (actionBarFragment != null) {
						actionBarFragment.setCurrentTab(HOME_TAB_MESSAGE);
					}
					// Tells subscribers the message tab was opened, with arguments true and 1.
					EventBusHelper.getInstance().post(new TabChangeEvent(true, 1));
				} else if ("adminMessage".equals(from)) {// 打开消息详情页
					Intent intent2 = new Intent(mContext, MessageContentActivity.class);
					intent2.putExtra("userBase", intent.getSerializableExtra("userBase"));
					intent2.putExtra("from", "adminMessage");
					startActivity(intent2);
					if (actionBarFragment != null) {
						actionBarFragment.setCurrentTab(HOME_TAB_MESSAGE);
					}
				}else if ("pushMsgBoxHome".equals(from)) {// 跳转消息聊天
					jumpMessagePage((UserBase) intent.getSerializableExtra("userBase"));
					if (actionBarFragment != null) actionBarFragment.setCurrentTab(HOME_TAB_MESSAGE);
				}
			}
		}

		// The base call comes last. The new intent is passed to isPush explicitly because
		// getIntent() still returns the original launch intent.
		super.onNewIntent(intent);
	}

	/**
	 * Removes the pending poll and nulls both the runnable and the timer, which ends the popup
	 * loop for this instance.
	 */
	private void clearPopVideoRun() {
		if (showVideoWindowsTimer != null) {
			if (showVideoWindowsRun != null) {
				showVideoWindowsTimer.removeCallbacks(showVideoWindowsRun);
				showVideoWindowsRun = null;
			}
			showVideoWindowsTimer = null;
		}
	}

	/**
	 * Cancels pending API calls, stops polling and clears the current member before finishing. The
	 * process itself is killed only on API 8 or lower.
	 */
	private void exit() {
		ApiManager.getInstance().cancelAll2();
		clearPopVideoRun();
		clearCurrentMember();
		finish();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The first resume only sets isInit; every later resume shows the update version info.
		if (isInit) {
			showUpdateVersionInfo();
		}
		if (!isInit) {
			isInit = true;
		}
		// The current user is cleared on every resume.
		BCApplication.getInstance().setCurrentUser(null);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.base.GFIT_DIALOG");
		// Paired with the unregister in onPause, so it is never registered twice.
		registerReceiver(giftReceiver, filter);
		NotificationUtils.isNotificationEnabled(this);

		// The resident notification is shown 3000 ms after each resume through message 1.
		mHandler.sendEmptyMessageDelayed(1, 3000);



	}

	@Override
	public void onPause() {
		super.onPause();
		// Exceptions from unregistering are swallowed, for example when the receiver is not
		// registered.
		if (null != giftReceiver) {
			try {
				unregisterReceiver(giftReceiver);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy releases resources in turn: the location listener, the destroyed pref, the
		// event bus, the receiver, the popup poll, the handler callbacks and pending API calls.
		BCApplication.getInstance().removeLocationListener(this);

		AppPrefs appPrefs = AppPrefs.getInstance();
		appPrefs.setBooleanPref("homeActivityOnDestroy", true);
		EventBusHelper.getInstance().unregister(this);
		// 广播退出
		if (null != mReceiver) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			// Nulling the receiver prevents a second unregister attempt.
			mReceiver = null;
		}
		clearPopVideoRun();

		if (mHandler != null) {
			if (mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			if (showUploadImageRun != null) {
				mHandler.removeCallbacks(showUploadImageRun);
				showUploadImageRun = null;
			}
			// preLoadMsgBox recreates the handler if it is called after this point.
			mHandler = null;
		}

		ApiManager.getInstance().cancelAll2();
	}

	@Override
	public void onLoading(String url, long current, long total) {
	}

	@Override
	public void onResponeStart(String url) {
	}

	@Override
	public void onSuccess(String url, Object response) {

		// This callback serves both the popup request and updateHeaderNotice, so it branches on
		// the URL. A non-zero type with users shows the first user; type 0 just sets isLimit.
		// Either way the poll stops on its next tick. A non-zero type with an empty list leaves
		// isLimit false, so polling continues.
		if ("/recommend/sayHiPopupData".equals(url) && (response instanceof SayHiPopupDataResponse)) {
			SayHiPopupDataResponse responses = (SayHiPopupDataResponse) response;
			if (responses == null) return;

			int showType = responses.getType();
			if (showType != 0) {
				ArrayList<UserBase> listUser = responses.getListUser();
				if (listUser != null && listUser.size() > 0) {
					isLimit = true;
					popVideoUserBase = listUser.get(0);
					showPopVideoDialog(showType, popVideoUserBase);
				}
			} else {
				LogUtil.log("Test", "showType==0--setLimit--0");
				isLimit = true;
			}
		}

		// After any success, remaining callbacks for this activity are cancelled and the loading
		// dialog is closed.
		ApiManager.getInstance().cancelCallbacksFor(this);
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorCode,
			String message) {
		// On failure the server message is shown as a toast; isLimit is unchanged, so polling
		// continues.
		dismissLoadingDialog();
		AppUtils.showToast(message);
	}

	/**
	 * Places the popup above the tab bar. Example: with a bar height of 150 px and 1 dp = 3 px the
	 * base is 153. If the popup is visible with a bottom margin of 300 (more than 153 + 100), it
	 * resets to 153; if the margin is 153, it becomes 153 plus the popup's height. The method
	 * returns true in every case.
	 */
	private boolean showPopVideoDialog(final int type, final UserBase userBase) {
		if (actionBarFragment != null) {
			RelativeLayout.LayoutParams popVideoParams = (RelativeLayout.LayoutParams) popupVideoView.getLayoutParams();
			// 防止重叠
			int toMarginTop = AppUtils.dpToPx(1.0F);
			if (popupVideoView != null && popupVideoView.getVisibility() == View.VISIBLE) {
				int margin = ((RelativeLayout.LayoutParams) popupVideoView.getLayoutParams()).bottomMargin;
				if (margin > (actionBarFragment.getHeight() + toMarginTop + 100)) {
					// 上升
					popVideoParams.bottomMargin = actionBarFragment.getHeight() + toMarginTop;
				} else {
					// 上升
					popVideoParams.bottomMargin = actionBarFragment.getHeight() + toMarginTop + popupVideoView.getHeight();
				}
			} else {

				popVideoParams.bottomMargin = actionBarFragment.getHeight() + toMarginTop;
			}
			popupVideoView.setLayoutParams(popVideoParams);
		}
		// Every listener clears popVideoUserBase, so the tab listener will not re-show a closed
		// popup.
		popupVideoView.bind(type, userBase);

		popupVideoView.setPopVideoClickListener(new PopupVideoView.PopVideoClickListener() {
			// 点击直接关闭
			@Override
			public void onClickMiss(UserBase userBase) {
				LogUtil.log("Test", "onClickMiss");
				popVideoUserBase = null;
				AppUtils.showToast(getString(R.string.str_sayhello_success) + "");
			}

			@Override
			public void onClickVideo(UserBase userBase) {
				LogUtil.log("Test", "onClickVideo");
				popVideoUserBase = null;
				if (userBase != null) {
					// 视频聊天
					videoChatLaunchApply(userBase, 2, 9);
				}
			}

			// 自动关闭
			@Override
			public void onAutoClose() {
				LogUtil.log("Test", "onAutoClose");
				popVideoUserBase = null;
			}
		});
		return true;
	}

	private void showPopTopMsgDialog(final String content, final UserBase userBase) {
		// The popup is shown only when the view exists and neither the message tab nor the
		// my-space tab is selected.
		if (popupTopMsgView != null && getCurrentTabId() != HOME_TAB_MESSAGE && getCurrentTabId() != HOME_TAB_MY_SPACE) {
			RelativeLayout.LayoutParams popVideoParams = (RelativeLayout.LayoutParams) popupTopMsgView.getLayoutParams();
			// Fixed top offset of 48 dp.
			popVideoParams.topMargin = AppUtils.dpToPx(48.0F);
			popupTopMsgView.setLayoutParams(popVideoParams);
			popupTopMsgView.bind(content, userBase);
			// Remembered so the tab listener can re-show the popup after the user leaves the
			// message or my-space tab.
			popTopMsgUserBase = userBase;
			popupTopMsgView.setPopTopMsgClickListener(new PopupTopMsgView.PopTopMsgClickListener() {
				@Override
				public void onClickPopTopMsg(UserBase userBase) {
					popTopMsgUserBase = null;
					Intent intent = new Intent(mContext, MessageContentActivity.class);
					intent.putExtra("userBase", userBase);
					startActivity(intent);
					// A click opens the chat with that user and also moves the home screen to the
					// message tab.
					if (actionBarFragment != null) actionBarFragment.setCurrentTab(HOME_TAB_MESSAGE);
				}

				@Override
				public void onAutoClose() {
					popTopMsgUserBase = null;
				}
			});
		}
	}

	/**
	 * The timer is created lazily on the calling thread's looper, which is the main thread in
	 * onCreate. The first run comes after 120000 ms.
	 */
	private void startShowVideoDialogTimer() {
		if (showVideoWindowsTimer == null) {
			showVideoWindowsTimer = new Handler();
		}
		showVideoWindowsTimer.postDelayed(showVideoWindowsRun, 2 * 60 * 1000);
	}

	/**
	 * Returns true when the top activity of the most recent running task has exactly the given
	 * class name; a null context or an empty name returns false.
	 */
	private boolean isForeground(final Context context, final String className){
		if(context == null || StringUtils.isEmpty(className)) return false;

		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		if(list != null && list.size() > 0){
			ComponentName cpn = list.get(0).topActivity;
			if(className.equals(cpn.getClassName())) return true;
		}

		return false;
	}

	/***
	 * 显示弹窗
	 * 
	 */
	private void getPopVideoData() {
		// The result arrives in this activity's onSuccess or onFailure.
		ApiManager.getInstance().getSayHiPopupData(SayHiPopupDataResponse.class, this);
	}

	/**
	 * The unread count updates both the app icon badge and the badge of tab 4000, the message tab,
	 * passing 9 as the third argument.
	 */
	public void onEventMainThread(final Counter count){
		if(count != null){
			int num = count.getCount();
			AppUtils.updateBadge(num);
			if (actionBarFragment != null) {
				actionBarFragment.setTabBadge(4000, num, 9);
			}
		}
	}

	/****
	 * 网络状态变化
	 */
	public void onEventMainThread(NetworkChangeEvent event) {
		// Acts only while the screen is on. On connect it requests loop messages, relocates and
		// saves a non-empty session id. On disconnect it reschedules the loop alarm, saves the old
		// session id, then generates and reports a new session.
		if (event != null) {
			PowerManager pw = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (pw.isScreenOn()) {
				if (event.isConnected()) {
					AlarmReceiver.requestLoopMessages();
					//定位
					startLocation();
				if(!StringUtils.isEmpty(UmsAgent.sessionId)){
					BaseSettings.getInstance().setSessionId(UmsAgent.sessionId);
				}
				} else {
					AlarmReceiver.stopLoopAlarm();
					AlarmReceiver.scheduleLoop();
					BaseSettings.getInstance().setSessionId(UmsAgent.sessionId);
					UmsAgent.sessionId = SessionGenerator.generateId();
					UmsAgent.reportOnline(mContext);
				}
			}
		}
	}

	/***
	 * 切换首页tab
	 */
	public void onEventMainThread(final Rank info) {
		// Rank uses its own numbering: 1 to 4 map to the four tabs in display order, unlike init's
		// 1, 2, 4, 5. Example: rank 3 selects HOME_TAB_MESSAGE. Other values are ignored.
		if (info != null) {
			int focusTab = info.getRank();
			if (focusTab == 1) {
				if (actionBarFragment != null) {
					actionBarFragment.setCurrentTab(HOME_TAB_YUANFEN);
				}
			} else if (focusTab == 2) {
				if (actionBarFragment != null) {
					actionBarFragment.setCurrentTab(HOME_TAB_SEARCH);
				}
			} else if (focusTab == 3) {
				if (actionBarFragment != null) {
					actionBarFragment.setCurrentTab(HOME_TAB_MESSAGE);
				}
			} else if (focusTab == 4) {
				if (actionBarFragment != null) {
					actionBarFragment.setCurrentTab(HOME_TAB_MY_SPACE);
				}
			}
		}
	}
	
	/***
	 * 顶部菜单点击
	 */
	public void onEventMainThread(HeadMenuEvent info){
		// Types "11" and "12" each run their action and then mark the notice, using the menu's
		// extra as its id. Any other type is ignored.
		if(info != null){
			LogUtil.log("Test", "EventHeadMenuClick");
			DBHeadMenu menu = info.menu;
			if(menu != null){
				String type = menu.getType();
				String id = menu.getExtra();
				if ("11".equals(type)){
					// 即刻充值
					jumpBuyService(0, "15");
					updateHeaderNotice(id);
				} else if ("12".equals(type)){
					// 支付失败
					showPayDiamondDialog("12");
					updateHeaderNotice(id);
				}
			}
		}
	}
	
	/**
	 * Uses this activity as the callback, so onSuccess only cancels callbacks and closes the
	 * loading dialog for this URL.
	 */
	private void updateHeaderNotice(final String noticeId){
		UpdateNoticeRequest request = new UpdateNoticeRequest(noticeId);
		ApiManager.getInstance().updatePayFailureNotice(request, ReturnMsgResponse.class, this);
	}

	public void onEventMainThread(VideoConfigHolder holde){
		if(holde != null){
			LogUtil.log("Test", "速配视频、语音成功，开启");
			// Starts the video chat with the config carried by the event.
			startVideoChat(holde.getVideoConfig());
		}
	}

	/**
	 * 退出提示
	 */
	public void exitAppDialog() {
		MessageStore instance = MessageStore.getInstance();
		// 判断是否点击过
		String aliPayExitUrl = "";
		// Exit cascade: first the activities dialog, if a URL is configured and it was never
		// answered. Then a switch to the first tab if another tab is selected. Then the recall
		// dialog, if backAppFlag is 1 and a random user exists. Finally the double-press exit.
		GetConfigInfoResponse configInfo = BCApplication.getInstance().getConfigInfo();
		if(configInfo != null){
			OtherCfg otherCfg = configInfo.getOtherCfg();
			if(otherCfg != null){
				aliPayExitUrl = otherCfg.getAliPayExitUrl();
			}
		}
		int isClicked = AppPrefs.getInstance().getClickReceive();
		if(!StringUtils.isEmpty(aliPayExitUrl) && isClicked == 0){
			AlipayActivitiesDialog dialog = AlipayActivitiesDialog.newInstance(aliPayExitUrl);
			dialog.setListener(new AlipayActivitiesDialog.AlipayActivitiesListener() {
				@Override
				public void onCancel() {
					// Both buttons store 1, so the activities dialog stops appearing once either
					// is pressed.
					AppPrefs.getInstance().setClickReceive(1);
				}
				@Override
				public void onSure() {
					AppPrefs.getInstance().setClickReceive(1);
				}
			});
			dialog.show(getSupportFragmentManager(),"aliPayDialog");
		} else {
			if (getCurrentTabId() != HOME_TAB_YUANFEN) {
				setChangeTab(HOME_TAB_YUANFEN);
			} else {
				final UserBase userBase = BCApplication.getInstance().getRandomUser();
				int backAppFlag = 0;
				GetConfigInfoResponse configInfo1 = BCApplication.getInstance().getConfigInfo();
				if(configInfo1 != null){
					OtherCfg otherCfg1 = configInfo1.getOtherCfg();
					if(otherCfg1 != null){
						backAppFlag = otherCfg1.getBackAppFlag();
					}
				}
				if (backAppFlag == 1 && userBase != null) {
					RecallBackHintDialog dialog = RecallBackHintDialog.newInstance(userBase);
					dialog.setListener(new RecallBackHintDialog.ActionListener() {
						@Override
						public void onClickOk() {
							UmsAgent.trackClick(mContext, "exitRecallRightClick");
							// Says hello to the recall user, then opens the chat whether the
							// request succeeds or fails.
							ApiManager.getInstance().sayHello(new SayHelloRequest(userBase.getId(), 1), SayHelloResponse.class, new ResponseCallback() {
								@Override
								public void onResponeStart(String url) {
									showLoadingDialog();
								}

								@Override
								public void onSuccess(String url, Object response) {
									dismissLoadingDialog();
									jumpMessagePage(userBase);
								}

								@Override
								public void onLoading(String url, long bytesWritten, long totalSize) {

								}

								@Override
								public void onFailure(String url, Throwable error,
										int errorCode, String message) {
									dismissLoadingDialog();
									//失败后也跳转
									jumpMessagePage(userBase);
								}
							});
						}

						@Override
						public void onClickCancal() {
							UmsAgent.trackClick(mContext, "exitRecallLeftClick");
							setExit(true);
							// Cancel marks the app as exiting and finishes through
							// ActivityFinisher using this activity's local class name.
							new ActivityFinisher(mContext).finishActivity(getLocalClassName());
						}

						@Override
						public void onClickClose() {
							UmsAgent.trackClick(mContext, "exitRecallCloseClick");
						}
					});
					dialog.show(getSupportFragmentManager(),"dialog");
				} else {
					secondExit();
				}
			}
		}
	}

	private void secondExit() {
		long thisTime = System.currentTimeMillis();
		// Two presses less than 2000 ms apart exit. Example: a press at 10000 shows the toast and
		// stores 10000; a press at 11500 exits; a press at 12500 would toast again.
		if (thisTime - lastTime < 2000) {
			setExit(true);
			new ActivityFinisher(mContext).finishActivity(getLocalClassName());
		} else {
			AppUtils.showToast("再按一次退出应用");
			lastTime = thisTime;
		}
	}
	
	@Override
	protected boolean isTrace() {
		return false;
	}

	@Override
	protected boolean canShowHeadMenu(){
		// The header menu is hidden only for a known girl user; a null user allows it.
		return !(myself != null && myself.getGender() == UserBase.GENDER_GIRL);
	}

	public boolean isYuanFenTab(){
		return getCurrentTabId() == HOME_TAB_YUANFEN;
	}

	private void preLoadMsgBox(){
		// When the store reports no messages, preload is posted 1000 ms later through mRunnable.
		MessageStore.getInstance().hasMessages(new MessageStore.DataCallback<Boolean>() {
			@Override
			public void callBack(Boolean ok) {
				if(!ok){
					if(mHandler == null){
						mHandler = new Handler();
					}
					mHandler.postDelayed(mRunnable,1000);
				}
			}
		});
	}

	/*****
	 * 预加载消息列表
	 */
	private void preload() {
		final MessageStore instance = MessageStore.getInstance();
		// Fetches the message box list with arguments 1, 200 and 0. Failures are ignored.
		ApiManager.getInstance().getMsgBoxList(new GetMsgBoxListRequest(1, 200, 0), GetMsgBoxListResponse.class, new ResponseCallback() {

			@Override
			public void onSuccess(String url, Object response) {
				if ("/msg/getMsgBoxList".equals(url)&& response instanceof GetMsgBoxListResponse) {
					GetMsgBoxListResponse msgList = (GetMsgBoxListResponse) response;
					AppPrefs prefs = AppPrefs.getInstance();
					// The last time and last box id are stored even when the returned list is
					// empty.
					prefs.setLastLoginTime(msgList.getLastTime());
					prefs.setMessageBoxId(msgList.getLastMsgBoxId());
					ArrayList<MsgBox> listMsg = msgList.getListMsgBox();
					if (listMsg != null && listMsg.size() > 0) {
						// 保存消息
						instance.saveMessages(listMsg, new MessageStore.SaveCallback() {
							@Override
							public void onSaveOk() {
								// 保存好后更新未读数
								instance.loadUnreadCount(new MessageStore.DataCallback<Integer>() {
									@Override
									public void callBack(Integer count) {
										EventBusHelper.getInstance().post(new Counter(count));
									}
								});
								if (myself != null && myself.getGender() != UserBase.GENDER_GIRL){
									refreshHeadMenu();
								}
							}
						});
					}
				}
			}

			@Override
			public void onResponeStart(String url) {

			}

			@Override
			public void onLoading(String url, long bytesWritten, long totalSize) {

			}

			@Override
			public void onFailure(String url, Throwable error, int errorCode, String message) {

			}

		});
	}

	public void onEventMainThread(Size event){
		if(event != null){
			int size = event.getSize();
			// A size of 1 shows the in-app chat float; any other value removes it.
			if(size == 1){
				FloatInAppChatManager.showFloatInAppChatView(this);
			} else {
				FloatInAppChatManager.removeFloatInAppChatView(this);
			}
		}
	}

	public void onEventMainThread(TextHolder event){
		if(event != null){
			String text = event.getText();
			// The same text updates both the float chat tool and the in-app chat view.
			ChatFloatTool.getInstance().updateFloatChatTime(text);
			FloatInAppChatManager.updateInAppChatTime(this,text);
		}
	}

	/**
	 * Called by the dispatcher once the permissions are granted. It checks READ_PHONE_STATE again
	 * before initialising the application and tracking activation.
	 */
	@Override
	@NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void needs() {
		boolean hasPermission = CommonUtil.checkPermission(BaseApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE);
		if (hasPermission) {
			BCApplication.getInstance().init();
			UmsAgent.trackEvent(mContext, "jihuo");
		}
	}

	@Override
	@OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void showRationale(final PermissionRequest request) {
		// The request proceeds without showing a rationale to the user.
		request.proceed();
	}

	@Override
	@OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void neverAskAgain() {
	}

	@Override
	@OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void denied() {
		// A toast is shown on denial; neverAskAgain does nothing.
		AppUtils.showToast("" + getString(R.string.str_you_have_disabled_the_permissions));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// SDK初始化，第三方程序启动时，都要进行SDK初始化工作
		PushManager.getInstance().initialize(this, GeTuiPushServer.class);

		HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
	
	/**
	 * Returns true in every case.
	 */
	public boolean isSowSayHelloView(){
		return true;
	}

	private void showWhoSeeMeRemind() {
	}
		
}
