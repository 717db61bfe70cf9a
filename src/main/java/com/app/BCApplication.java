/*
 * Holds process-wide state for the app and answers the configuration hooks of its BaseApplication
 * parent. At startup, attachBaseContext installs MultiDex; onCreate then publishes the singleton,
 * collects device and build data into a PlatformInfo, and sets up the upload HTTP client and
 * notification channels. appendCommonParams later reads that PlatformInfo to tag request URLs.
 * Most other members form an in-memory store of the signed-in user, server responses, lists and
 * counters, reached through the static getInstance() and partly reset by clearUserCache.
 * addLoginCallback loads the saved login time once, moves it forward on a new day, and passes it
 * to every registered callback.
 */
package com.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.app.account.MessageStore;
import com.app.account.MessageStore.DataCallback;
import com.app.config.AppConfig;
import com.app.config.BuildConfig;
import com.app.model.AdapterModeMember;
import com.app.model.DailySign;
import com.app.model.LocationInfo;
import com.app.model.MsgBoxSetting;
import com.app.model.OnlinePlayComment;
import com.app.model.PlatformInfo;
import com.app.model.TrendsComment;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.net.ApiManager;
import com.app.net.UploadClient;
import com.app.push.notification.NotificationUtils;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.BaseApplication;
import com.base.BaseSettings;
import com.base.util.CommonUtil;
import com.base.util.DeviceUtil;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.HttpClient;
import com.base.util.callback.NetworkChecker;
import com.base.util.text.StringUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BCApplication extends BaseApplication {

	/**
	 * Set in onCreate, so getInstance() returns null before the application has been created.
	 */
	private static BCApplication instance;
	private User user;
	private GetConfigInfoResponse configInfo;
	private ArrayList<UserBase> userBases;

	private GetYuanfenResponse yuanfenResponse = null;
	private ArrayList<UserBase> userBasesBackup;
	private CheckVersionResponse checkVersionResponse = null;
	private boolean loginChecked = false;
	/**
	 * An empty string means the saved login time has not been loaded yet; addLoginCallback uses
	 * this to decide whether to query MessageStore.
	 */
	private String loginTime = "";
	private long lastUpdateTime = 0;
	private long timestamp = 0;
	/**
	 * Defaults to -1 rather than 0.
	 */
	private int index = -1;
	private int[] ids = null;
	private int count = 0;
    private int state;
    private int userLevel = 1;
	private boolean debug = false;
	private PlatformInfo platformInfo;
	private String deviceModel = "";
	private UserBase currentUser;
	private int tempCount = 0;
	private int unreadCount = 0;
	private boolean initialized = false;

	private String deviceId;
	private String cachedFid;
	private LocationInfo location = null;
	private HashMap<String, MsgBoxSetting> msgBoxSettings = new HashMap<>();

	private boolean online = false;

	/**
	 * Listeners for the login time; notifyCallbacks calls all of them, not only the newest, each
	 * time a value is published.
	 */
	private List<MessageStore.DataCallback<String>> callbacks = new ArrayList<MessageStore.DataCallback<String>>();

    static {

        //覆盖一个默认的头部，设置上拉刷新，下拉加载的风格。
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@NonNull
			@Override
			public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
				//全局设置主题颜色
				layout.setPrimaryColorsId(R.color.title_bg, R.color.title_bg);
				// These defaults run once, from the static block, when the class loads, so every
				// SmartRefreshLayout created later gets this header unless it sets its own.
				layout.setHeaderInsetStart(context.getResources().getDimension(R.dimen.dp_2_));
				layout.setFooterHeight(context.getResources().getDimension(R.dimen.dp_10));

				// The header's wave and spinner use the same title_bg color as the layout's
				// primary colors set above.
				MaterialHeader materialHeader = new MaterialHeader(context);
				materialHeader.setShowBezierWave(true);
				materialHeader.setColorSchemeColors(context.getResources().getColor(R.color.title_bg));

				return materialHeader;

			}
		});

		//覆盖一个默认的底部，设置上拉刷新，下拉加载的风格。
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
			@NonNull
			@Override
			public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
				// The footer creator applies the same header inset and footer height as the header
				// creator, so a layout gets them whichever creator runs.
				layout.setHeaderInsetStart(context.getResources().getDimension(R.dimen.dp_2_));
				layout.setFooterHeight(context.getResources().getDimension(R.dimen.dp_10));

				// SpinnerStyle.Scale sets how the ball-pulse footer behaves while the layout is
				// pulled.
				return new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale);


			}
		});
    }

	private int counter = 0;

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public UserBase getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserBase currentUser) {
		this.currentUser = currentUser;
	}

	public void putMsgBoxSetting(String key, MsgBoxSetting setting) {
        msgBoxSettings.put(key, setting);
    }

	/**
	 * Returns null for a key that was never put; the containsKey check makes that explicit.
	 */
	public MsgBoxSetting getMsgBoxSetting(String key) {
		MsgBoxSetting setting = null;
		if (msgBoxSettings.containsKey(key)) {
			setting = msgBoxSettings.get(key);
		}
        return setting;
    }

	public void clearMsgBoxSettings() {
		// Swaps in a new map instead of clearing the old one.
		msgBoxSettings = new HashMap<>();
	}


	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public LocationInfo getLocation() {
		return location;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}



	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs right after super so that classes in secondary dex files can be loaded before
		// onCreate.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs first so that code reached from the later steps can already use getInstance().
		setInstance(this);
		initPlatformInfo();

		// The policy is applied before detectFileUriExposure(), so file URI exposure is not detected
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		UploadClient.initHttpClient();

		NotificationUtils.createNotificationChannels(this);
	}

	/**
	 * Collects screen size, telephony ids, build and network data into one PlatformInfo, which
	 * appendCommonParams and getPlatformInfoJson read later. If no TelephonyManager is returned,
	 * IMEI and IMSI stay null and are stored as "". Any exception while building leaves
	 * platformInfo unchanged, which is null at startup.
	 */
	public void initPlatformInfo() {
		BaseSettings baseSettings = BaseSettings.getInstance();
		int w = baseSettings.getScreenWidth();
		int h = baseSettings.getScreenHeight();

		TelephonyManager tm = DeviceUtil.getTelephonyManager(this);
		String imei = null;
		String imsi = null;
		if (tm != null) {
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		} else {
			// READ_PHONE_STATE is requested only in this branch, so the ids stay empty for this
			// run.
			CommonUtil.requestPermission(BaseApplication.getAppContext(), "android.permission.READ_PHONE_STATE");
		}

		try {
			PlatformInfo platformInfo = new PlatformInfo(getVersion(), getFid(), getPlatformType(), getProduct(), getDeviceModel(), StringUtils.isEmpty(imei) ? "" : imei, w, h, Build.VERSION.RELEASE, NetworkChecker.getNetType(getApplicationContext()), StringUtils.isEmpty(imsi) ? "" : imsi, NetworkChecker.getPhoneType(), getBuildType(), getPackageName(), getAppName());
			setPlatformInfo(platformInfo);
		} catch (Exception e) {

		}
	}

	public static BCApplication getInstance() {
		return instance;
	}

    public static void setInstance(BCApplication application) {
		instance = application;
	}

	public String getDeviceModel() {
		if (StringUtils.isEmpty(deviceModel)) {
			// Computed once and then cached. For example, brand "acme" and device "x1" give
			// "acme_x1".
			deviceModel = Build.BRAND + "_" + Build.DEVICE;
		}
		return deviceModel;
	}


	/**
	 * Reads the "fid" value from the manifest meta-data. In debug builds, a non-empty value stored
	 * with setCachedFid takes priority. If the package is not found, it returns "".
	 */
	public String getFid() {
		String cachedFid = getCachedFid();

		if (BuildConfig.debug) {
			 if (!StringUtils.isEmpty(cachedFid)) {
				return cachedFid;
			}
		}

		String v = "";
		try {
			v = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get("fid").toString();
			if (v == null) v = "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		return v;
	}

	public String getVersion() {
		String v = "";
		try {
			// Uses the manifest meta-data "version", which is separate from the package
			// versionName returned by getVersionName.
			v = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get("version").toString();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return v;
	}

	public String getBuildType() {
		return AppUtils.getProp("release");
	}

	public String getVersionName() {
		try {
			PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public String getMatchAppName() {
		return AppConfig.matchAppName;
	}

	@Override
	public String getLogUrl() {
		return AppConfig.logUrl;
	}

	public String getProduct() {
        String p = AppUtils.getProp("product");
        if (StringUtils.isEmpty(p)) {
			// Falls back to "2" when the "product" property is empty or missing.
			p = "2";
		}
		return p;
	}

	public PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	public void setPlatformInfo(PlatformInfo platformInfo) {
		this.platformInfo = platformInfo;
	}

	private String getPlatformType() {
		return "3";
	}

	@Override
	public JSONObject getPlatformInfoJson() {
		return ApiManager.toJsonObject(getPlatformInfo());
	}

	public String getAppName() {
        String appName = "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return appName;
	}

	@Override
	public String appendCommonParams(boolean includeAll, String url) {

		PlatformInfo platformInfo = getPlatformInfo();
		StringBuffer sb = new StringBuffer(url);
		if (url.indexOf("?") >= 0) {
			sb.append("&");
		} else {
			sb.append("?");
		}
		if (url.indexOf("version=") < 0) {
			sb.append("version=" + platformInfo.getVersion());
			sb.append("&");
		}
		if (url.indexOf("fid=") < 0) {
			sb.append("fid=" + platformInfo.getFid());
			sb.append("&");
		}
		if (url.indexOf("os=") < 0) {
			sb.append("os=android");
			sb.append("&");
		}
		if (url.indexOf("systemVersion=") < 0) {
			sb.append("systemVersion=" + platformInfo.getSystemVersion());
			sb.append("&");
		}
		if (url.indexOf("platform=") < 0) {
			sb.append("platform=" + platformInfo.getPlatform());
			sb.append("&");
		}
		if (url.indexOf("netType=") < 0) {
			sb.append("netType=" + platformInfo.getNetType());
			// The "&" after netType is added only when more parameters follow, so the short form
			// does not end with a separator.
			if (includeAll) {
				sb.append("&");
			}
		}
		if (includeAll) {
			if (url.indexOf("product=") < 0) {
				sb.append("product=" + platformInfo.getProduct());
				sb.append("&");
			}
			if (url.indexOf("phonetype=") < 0) {
				sb.append("phonetype=" + platformInfo.getPhonetype());
				sb.append("&");
			}
			if (url.indexOf("pid=") < 0) {
				sb.append("pid=" + platformInfo.getPid());
				sb.append("&");
			}
			if (url.indexOf("w=") < 0) {
				sb.append("w=" + platformInfo.getW());
				sb.append("&");
			}
			if (url.indexOf("h=") < 0) {
				sb.append("h=" + platformInfo.getH());
				sb.append("&");
			}
			if (url.indexOf("release=") < 0) {
				sb.append("release=" + platformInfo.getRelease());
				sb.append("&");
			}
			if (url.indexOf("pkgName=") < 0) {
				// pkgName is the last parameter, so no "&" follows it.
				sb.append("pkgName=" + platformInfo.getPkgName());
			}
		}


		return sb.toString();
	}

	@Override
	public String getServerHost() {
		return AppConfig.getServerHost();
	}

	@Override
	public String getHomeActivityClass() {
		return AppConfig.homeActivityClass;
	}

	@Override
	public String getApiExtension() {
		return ".do";
	}

	@Override
	public int getAppType() {
		return 1;
	}

	@Override
	public boolean isLogEnabled() {
		return AppConfig.logEnabled;
	}

	@Override
	public String getActivationPath() {
		return AppConfig.activationPath;
	}

    public User getUser() {
		return user;
	}

	public void setUser(User user) {
		// Saves the gender to AppPrefs only for a non-null user; setting null clears the field but
		// keeps the saved gender.
		if (user != null) {
			AppPrefs.getInstance().setGender(user.getGender());
		}
		this.user = user;
	}

	public GetConfigInfoResponse getConfigInfo() {
		// Created lazily as an empty response, so callers never get null.
		if (configInfo == null) {
			configInfo = new GetConfigInfoResponse();
		}
		return configInfo;
	}

	public void setConfigInfo(GetConfigInfoResponse configInfo) {
		this.configInfo = configInfo;
	}

	public GetYuanfenResponse getYuanfenResponse() {
		return yuanfenResponse;
	}

	public void setYuanfenResponse(GetYuanfenResponse yuanfenResponse) {
		this.yuanfenResponse = yuanfenResponse;
	}

	public void clearYuanfenResponse() {
		if (yuanfenResponse != null) {
			ArrayList<AdapterModeMember> listGroup = yuanfenResponse.getListGroup();
			if (listGroup != null) {
				// Empties the list in place before the reference is dropped, so any holder of the
				// same list object also sees it empty.
				listGroup.clear();
			}
			yuanfenResponse = null;
		}
	}



	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public ArrayList<UserBase> getUserBases() {
		return userBases;
	}

	public void setUserBases(ArrayList<UserBase> userBases) {
		this.userBases = userBases;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public ArrayList<UserBase> getUserBasesBackup() {
		return userBasesBackup;
	}

	public void setUserBasesBackup(ArrayList<UserBase> userBasesBackup) {
		this.userBasesBackup = userBasesBackup;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int[] getIds() {
		return ids;
	}

	public void setIds(int[] ids) {
		this.ids = ids;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Registers the callback and, while loginTime is still empty, asks MessageStore for the saved
	 * login time. When the saved time is not from today, the day is rolled over: the
	 * yesterday-greeting broadcast may be sent, today is marked as logged in, and the current time
	 * is saved as the new login time with a fresh DBTask.
	 */
	public void addLoginCallback(DataCallback<String> callback) {
		callbacks.add(callback);

		if (StringUtils.isEmpty(loginTime)) {
			final MessageStore store = MessageStore.getInstance(instance);
			store.loadLoginTime(new DataCallback<String>() {
				@Override
				public void callBack(String arg) {
					if (LogUtil.enabled) {
						LogUtil.log("\u767b\u5f55\u65f6\u95f4\uff1a" + arg + ", \u662f\u5426\u4eca\u5929\u767b\u5f55\uff1a" + DateUtil.isToday(arg));
					}

					String loginTime = arg;

					if (!DateUtil.isToday(loginTime)) {
						try {
							DBTask yesterdayTask = store.getYesterdayTask();
							if (LogUtil.enabled) {
								LogUtil.log("\u767b\u5f55 \u6628\u5929\u7684\u6253\u8fc7\u62db\u547ctask:" + yesterdayTask);
							}

							if (yesterdayTask != null) {
								int showSayHelloDialogCount = yesterdayTask.getShowSayHelloDialogCount();//昨天打过招呼的人数
								if (LogUtil.enabled) {
									LogUtil.log("\u767b\u5f55 \u6628\u5929\u7684\u6253\u8fc7\u62db\u547c\u6570\uff1a" + showSayHelloDialogCount);
								}

								// The broadcast is sent only to VIP users whose task from
								// yesterday shows zero or fewer greetings.
								if (showSayHelloDialogCount <= 0 && AppUtils.isVip()) {
									Intent intent = new Intent("com.base.SHOW_YESTERDAY_SAYHELLO_DIALOG");
									sendBroadcast(intent);
								}
							}
						} catch (Exception e) {
							if (LogUtil.enabled) {
								e.printStackTrace();
							}
						}

						AppPrefs.getInstance().setSayhelloDialogShown(true);

						store.markLoggedInToday();//标记今天已经登录过

						// Replaces the old time with the current one in "yyyy-MM-dd HH:mm:ss"
						// form; the same string keys the new DBTask.
						loginTime = DateUtil.format("yyyy-MM-dd HH:mm:ss");
						//重新保存登录时间

						store.saveLoginTime(loginTime);

						DBTask task1 = new DBTask(loginTime);
						store.saveTask(task1, loginTime);
					}


					// The field is set before notifying, so later calls to addLoginCallback skip
					// the store query.
					setLoginTime(loginTime);
					notifyCallbacks(loginTime);
				}
			});
		}
		// Called right away with the field's current value, which is still "" if the store has not
		// answered yet. Every registered callback is called again here.
		notifyCallbacks(loginTime);

	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void removeCallback(DataCallback<String> callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}

	}

	private void notifyCallbacks(String loginTime) {
		try {
			// Iterates over a copy so a callback can remove itself during notification. The try
			// surrounds the whole loop, so one callback that throws stops the calls to the rest.
			for (DataCallback<String> callback : new ArrayList<DataCallback<String>>(callbacks)) {
				callback.callBack(loginTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}


	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


	public CheckVersionResponse getCheckVersionResponse() {
		return checkVersionResponse;
	}

	public void setCheckVersionResponse(CheckVersionResponse checkVersionResponse) {
		this.checkVersionResponse = checkVersionResponse;
	}




	public void setTempCount(int tempCount) {
		this.tempCount = tempCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}



	public void setLoginChecked(boolean loginChecked) {
		this.loginChecked = loginChecked;
	}

	public boolean isRestrictedMode() {
		return false;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCachedFid() {
		return cachedFid;
	}

	public void setCachedFid(String cachedFid) {
		this.cachedFid = cachedFid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// On a trim request only part of the image cache is released; onLowMemory below clears its
		// memory cache completely.
		ImageLoader.getInstance().trimMemory(getInstance());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ImageLoader.getInstance().clearMemory(getInstance());
	}

	public String getMobile() {
		User user = getUser();

		if (user != null) {
			return user.getMobile();
		} else {
			// With no signed-in user this returns "", while the status and gender getters below
			// return -1.
			return "";
		}

	}

	public int getVerifyIdentityStatus() {
		User user = getUser();

		if (user != null) {
			return user.getIsVerifyIdentity();
		}

		return -1;
	}

	private String sessionKey;
	private String userKey;

	private int dialogCount;

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public int getDialogCount() {
		return dialogCount;
	}

	public void setDialogCount(int dialogCount) {
		this.dialogCount = dialogCount;
	}

	private List<UserBase> userList;

	/** The users of the yuanfen list, from which the recall-back dialog picks one. */
	public void setRecallBackUsers(List<UserBase> users) {
		this.userList = users;
	}

	public UserBase getRandomUser() {

		try {
			// Picks from positions 0 to 4 using AppUtils.randomInt. A null list, or any other
			// exception from the lookup, such as a list too short for the chosen position, gives
			// null.
			return userList.get(AppUtils.randomInt(0, 4));
		} catch (Exception e) {
			return null;
		}


	}

	private List<TrendsComment> trendsComments;

	public List<TrendsComment> getTrendsComments() {
		return trendsComments;
	}

	public void setTrendsComments(List<TrendsComment> trendsComments) {
		this.trendsComments = trendsComments;
	}

	/** Online-play comments for the video player's rolling view; null or empty clears it. */
	public void setTrendsCommentViews(List<OnlinePlayComment> comments) {
		List<TrendsComment> list = null;
		if (comments != null) {
			list = new ArrayList<TrendsComment>();
			for (OnlinePlayComment c : comments) {
				// Copies only userView, comment and addTime into each TrendsComment. Null input
				// stores null, and an empty list stores an empty list.
				TrendsComment t = new TrendsComment();
				t.setUserView(c.getUserView());
				t.setComment(c.getComment());
				t.setAddTime(c.getAddTime());
				list.add(t);
			}
		}
		setTrendsComments(list);
	}

	public void setTrendsCommentList(List<OnlinePlayComment> comments) {
		setTrendsCommentViews(comments);
	}

	/** The image loader that screens and adapters display pictures with. */
	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/** Drops the previous account's data held in memory (ApiManager, on an account switch). */
	public void clearUserCache() {
		// Only the user lists, comments, current user and message-box settings are reset here;
		// user, configInfo and the counters keep their values.
		setUserBases(null);
		setTrendsComments(null);
		setCurrentUser(null);
		clearMsgBoxSettings();
	}

	/** Drops the previous session's decoded pictures. */
	public void clearSessionCache() {
		ImageLoader.getInstance().clearMemory(this);
	}

	/** The HTTP client that carries the session (its connection is closed on an account switch). */
	public HttpClient getSessionManager() {
		return HttpClient.getInstance();
	}

	private int pageIndex;
	private int pageSize;
	private int totalPages;
	private int pageNumber;
	private int loadedCount;

	private String lastSearchKey;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setLoadedCount(int loadedCount) {
		this.loadedCount = loadedCount;
	}

	public void setLastSearchKey(String lastSearchKey) {
		this.lastSearchKey = lastSearchKey;
	}

	private int maxCount;

	/** The login answer's showSearchFlag (1: show the search filter). */
	public int getFiltrateSwitch() {
		// Returns the value stored by setMaxCount; no separate field exists for this flag.
		return maxCount;
	}

	/** The login answer's isShowBlindDateTab. */
	public int getBlindDateSwitch() {
		// Returns the value stored by setPageNumber, so setting the page number also changes this
		// switch.
		return getPageNumber();
	}

	// Set from the login answer (ApiManager).
	private int visitMeSwitch;
	private int showOnlinePlayTitle;
	private int superLightRemain;

	public int getVisitMeSwitch() {
		return visitMeSwitch;
	}

	public void setVisitMeSwitch(int visitMeSwitch) {
		this.visitMeSwitch = visitMeSwitch;
	}

	public int getShowOnlinePlayTitle() {
		return showOnlinePlayTitle;
	}

	public void setShowOnlinePlayTitle(int showOnlinePlayTitle) {
		this.showOnlinePlayTitle = showOnlinePlayTitle;
	}

	/** Seconds of super exposure left. */
	public int getSuperLightRemain() {
		return superLightRemain;
	}

	public void setSuperLightRemain(int superLightRemain) {
		this.superLightRemain = superLightRemain;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	private ArrayList<DailySign> dailySigns;

	public ArrayList<DailySign> getDailySigns() {
		return dailySigns;
	}

	public void setDailySigns(ArrayList<DailySign> dailySigns) {
		this.dailySigns = dailySigns;
	}

	private int signCount;

	public int getSignCount() {
		return signCount;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public int getUserGender() {
        // Goes through the static singleton rather than this, so it needs onCreate to have run.
        User user = getInstance().getUser();

		if (user != null) {
			return user.getGender();
		} else {
			return -1;
		}



    }
}
