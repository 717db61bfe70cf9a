/*
 * Runs the app's launch screen, which decides where the user goes next. onCreate starts a location
 * fix and the /sys/startApp request. Success or failure of that request then calls init, which
 * looks for saved credentials: first the account database, then LoginStore. If credentials are
 * found it sends a login; otherwise, and after any login response or failure, it calls
 * startLoginGuideActivity. That method waits until at least LOGIN_WAITING_TIME has passed since
 * startup, opens RegisterLeadActivity or the home screen based on AppPrefs flags, and finishes
 * this screen.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.app.R;
import com.app.BCApplication;
import com.app.account.AccountDb;
import com.app.data.LoginStore;
import com.app.model.AccountInfo;
import com.app.model.LocationInfo;
import com.app.model.request.LoginRequest;
import com.app.model.response.InitAppResponse;
import com.app.model.response.UserReturnResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.display.AppPrefs;
import com.baidu.location.BDLocation;
import com.base.location.LocationListener;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;

import java.util.List;

/**
 * class:(APP启动引导页面).
 */

public class WelcomeActivity extends BCBaseActivity implements LocationListener,
        ResponseCallback {

    /**
     * Minimum time, in milliseconds, the launch screen stays up before routing;
     * startLoginGuideActivity measures it from startTitme.
     */
    private long LOGIN_WAITING_TIME = 1000;//延时时间1s
    private long delayMillis = 0;
    /**
     * Never shown; only its class is read, as the intent target for the home screen.
     */
    private HomeActivity homeActivity;
    private Handler mHandler;
    private Runnable mRunnable;
    private FrameLayout welcomeLayout;
    private long startTitme = 0;
    /**
     * True until the first onResume, then false; the base class reads it through isTrace().
     */
    private boolean isTrace = true;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Creates the shared lock before super.onCreate runs, so base-class setup already finds a
        // non-null object.
        if (BCApplication.lock == null) {
            BCApplication.lock = new Object();
        }

        super.onCreate(savedInstanceState);
        // When an existing task is only being brought to the front, the launch flow must not run
        // again over it, so the screen closes at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.welcome_layout);

        //统计设置
        com.wbtech.ums.UmsAgent.userType = 0;
        com.wbtech.ums.UmsAgent.sessionId = "";
        com.wbtech.ums.UmsAgent.onEvent(getApplicationContext(), "startApp");
        com.wbtech.ums.UmsAgent.trackEvent(mContext, "");

        // Registering here and removing in update means the application stays subscribed only
        // until the first location arrives.
        BCApplication.getInstance().addLoginCallback(this);

        startLocation();

        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.setLaunchFlag(false);
        if (!appPrefs.isShortcutCreated()) {
            AppUtils.isLocationEnabled(this);
            appPrefs.setShortcutCreated(true);
        }
        welcomeLayout = (FrameLayout) findViewById(R.id.welcome_layout);
        FileUtils.createAppDirs(mContext);

        homeActivity = new HomeActivity();
        startTitme = System.currentTimeMillis();
        // Timing starts just before the first request, so the wait in startLoginGuideActivity
        // covers network time as well.
        ApiManager.getInstance().startApp(InitAppResponse.class, this);// 首先调用startApp接口
    }

    /**
     * Takes the first location fix, stops further updates and stores the fix in the application.
     * init later reads it from there for the login request; a null fix leaves the stored location
     * unchanged.
     */
    @Override
    public void update(BDLocation location) {
        stopLocation();

        BCApplication app = BCApplication.getInstance();
        app.removeCallback(this);
        if (location != null) {
            LocationInfo locationInfo = new LocationInfo(location.getAddrStr(), location.getProvince(),
                    location.getCity(),
                    location.getCityCode(), location.getDistrict(), location.getStreet(), location.getStreetNumber(),
                    location.getLatitude(), location.getLongitude(), location.getRadius(), location.getOperators(),
                    location.getLocType(), location.getNetworkLocationType());
            app.setLocation(locationInfo);
        }
    }

    /**
     * Account database entries win over LoginStore. Only the first account is used, and only when
     * both its name and password are non-empty. Otherwise LoginStore is tried with the same test,
     * and if that fails too the user goes straight to routing without a login.
     */
    private void init() {
        AccountDb.getInstance(mContext).queryAccounts(new AccountDb.AccountCallback<List<AccountInfo>>() {
            @Override
            public void callBack(List<AccountInfo> accountInfos) {
                if (accountInfos != null && accountInfos.size() > 0) {
                    AccountInfo accountInfo = accountInfos.get(0);
                    if (accountInfo != null) {
                        String username = accountInfo.getAccount();
                        String password = accountInfo.getPassword();

                        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
                            AppPrefs.getInstance().setSessionToken("");

                            // A "type" extra from the launching intent is passed into the login
                            // request, defaulting to 0 when absent.
                            int type = getIntent().getIntExtra("type", 0);
                            LocationInfo locationInfo = BCApplication.getInstance().getLocation();
                            ApiManager.getInstance().login(new LoginRequest(username, password, type, locationInfo),
                                    UserReturnResponse.class, WelcomeActivity.this);
                            // Returning here stops the LoginStore fallback below from sending a
                            // second login.
                            return;
                        }
                    }
                }

                LoginStore.LoginData loginData = LoginStore.loadLogin(mContext);
                if (loginData != null
                        && !StringUtils.isEmpty(loginData.username)
                        && !StringUtils.isEmpty(loginData.password)) {
                    int type = getIntent().getIntExtra("type", 0);
                    LocationInfo locationInfo = BCApplication.getInstance().getLocation();
                    ApiManager.getInstance().login(new LoginRequest(loginData.username, loginData.password, type, locationInfo),
                            UserReturnResponse.class, WelcomeActivity.this);
                } else {
                    startLoginGuideActivity();// 启动登录引导页面
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isTrace = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isTrace() {
        return isTrace;
    }

    /**
     * Posts the routing step so it fires no earlier than LOGIN_WAITING_TIME after startup.
     * Example: 300 ms elapsed gives a 700 ms delay, and 1500 ms elapsed gives 0.
     */
    private void startLoginGuideActivity() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        long duration = System.currentTimeMillis() - startTitme;
        if (duration >= LOGIN_WAITING_TIME) {
            delayMillis = 0;
        } else {
            delayMillis = LOGIN_WAITING_TIME - duration;
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                AppPrefs appPrefs = AppPrefs.getInstance();
                // First branch: the app guide was shown but the welcome guide was not. This opens
                // RegisterLeadActivity once and clears the app-guide flag, so the next launch
                // takes the other branch.
                if (appPrefs.isWelcomeGuideAppShown() && !appPrefs.isWelcomeGuideShown()) {
                    Intent intent = new Intent(mContext, RegisterLeadActivity.class);
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    if (appPrefs.isRegisterLeadPending()) {
                        appPrefs.setRegisterLeadPending(false);
                    }
                    appPrefs.setWelcomeGuideAppShown(false);
                } else {
                    // isCheckCurrentMember is supplied by the base class. Its result chooses
                    // between the home screen and RegisterLeadActivity.
                    if (isCheckCurrentMember()) {
                        Intent intent = new Intent(mContext, homeActivity.getClass());
                        intent.putExtras(getIntent());
                        startActivity(intent);
                    } else {
                        // When isInitClient is set, RegisterLeadActivity opens without the
                        // incoming extras. The screen finishes early here, so the pending-flag
                        // reset further down is not reached again.
                        if (appPrefs.isInitClient()) {
                            startActivity(new Intent(mContext, RegisterLeadActivity.class));
                            if (appPrefs.isRegisterLeadPending()) {
                                appPrefs.setRegisterLeadPending(false);
                            }
                            finish();
                            return;
                        } else {
                            Intent intent = new Intent(mContext, RegisterLeadActivity.class);
                            intent.putExtras(getIntent());
                            startActivity(intent);
                        }
                    }
                    if (appPrefs.isRegisterLeadPending()) {
                        appPrefs.setRegisterLeadPending(false);
                    }
                }
                // Every route ends by closing the launch screen, so Back does not return to it.
                finish();
            }
        };
        mHandler.postDelayed(mRunnable, delayMillis);// 延时执行
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding API callbacks and the posted routing Runnable, so a late response or
        // timer cannot start screens after this one is gone.
        ApiManager.getInstance().cancelCallbacksFor(this);
        super.onDestroy();
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }

        setContentView(R.layout.view_null);
        destroyViewGroupAndGC(welcomeLayout);
    }

    @Override
    public void onResponeStart(String action) {
    }

    @Override
    public void onSuccess(String action, Object data) {
        // Responses that arrive while the screen is closing are dropped, so routing cannot start
        // twice.
        if (this.isFinishing()) {
            return;
        }

        if ("/sys/startApp".equals(action)) {
            if (data instanceof InitAppResponse) {
                InitAppResponse response = (InitAppResponse) data;
                // The mobile-registration flag is saved only on success. init runs either way.
                if (response.getIsSucceed() == 1) {//成功
                    AppPrefs.getInstance().setIntPref("Mobilephoneregistered", response.getIsHasMobileReg());
                }
            }
            init();
        } else if ("/user/login".equals(action)) {
            if (data instanceof UserReturnResponse) {
                // Any successful login response leads to the same routing. The response content is
                // not read here.
                @SuppressWarnings("unused") UserReturnResponse response = (UserReturnResponse) data;
                startLoginGuideActivity();// 启动登录引导页面
            }
        }
    }

    @Override
    public void onFailure(String action, Throwable error, int code, String msg) {
        AppUtils.showToast(msg);
        // A failed startApp still goes on to look for saved credentials. Any other failure,
        // meaning the login, goes straight to routing, so the screen never stays stuck.
        if ("/sys/startApp".equals(action)) {
            init();
        } else {
            startLoginGuideActivity();// 启动登录引导页面
        }
    }

    @Override
    public void onLoading(String action, long count, long current) {
    }
}
