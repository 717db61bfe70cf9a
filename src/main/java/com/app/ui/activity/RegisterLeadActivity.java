/*
 * Landing screen offering a one-key phone login, a wx login and, in debug builds, a shortcut to
 * LoginActivity, while also fetching the device location for later login requests. The phone
 * button starts the one-key flow until a LoginEvent of type 2 clears isAuthPass; after that it
 * takes the phone registration path. A wx login ends in a broadcast carrying an authorization
 * code, which wxLogin sends to the server. A reply containing a user opens HomeActivity and
 * broadcasts the close action. Location fixes arrive in update(), which stores them in
 * BCApplication for the request builders to read.
 */
package com.app.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.config.AppConfig;
import com.app.config.DebugConfig;
import com.app.event.LoginEvent;
import com.app.model.LocationInfo;
import com.app.model.request.WxLoginRequest;
import com.app.model.response.InitAppResponse;
import com.app.model.response.UserReturnResponse;
import com.app.net.ApiManager;
import com.app.third.ali.OneKeyLoginHelper;
import com.app.third.wx.WXApiHelper;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.display.AppPrefs;
import com.baidu.location.BDLocation;
import com.base.BaseApplication;
import com.base.location.LocationListener;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.wbtech.ums.UmsAgent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RegisterLeadActivity extends BCBaseActivity implements OnClickListener, LocationListener, ResponseCallback {

    private LinearLayout ll_phone_login_register_btn;
    private ImageView mImgVx;

    /**
     * Handles two actions. The close action finishes this screen. The wx login action carries the
     * authorization code; a missing or empty code shows a failure toast instead of sending a
     * request.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.alw.CLOSE_ACTIVITY".equals(intent.getAction())) {
                finish();
            } else if ("com.match.WX_LOGIN".equals(intent.getAction())) {
                String code = intent.getStringExtra("code");
                // Logs only whether a code arrived, showing asterisks in place of any value.
                LogUtil.log("Test", "回调Receiver--code:" + (StringUtils.isEmpty(code) ? "" : "***"));
                if (!StringUtils.isEmpty(code)) {
                    wxLogin(code);
                } else {
                    AppUtils.showToast("" + getString(R.string.str_wechat_login_failed));
                }
            }
        }
    };

    /**
     * True until a LoginEvent of type 2 arrives, and decides which path the phone button takes.
     * Nothing in this class sets it back to true.
     */
    boolean isAuthPass = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and requestWindowFeature come before super.onCreate and setContentView,
        // because a window feature must be requested before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_lead);
        // Lets onEventMainThread receive LoginEvent posts; undone in onDestroy.
        EventBusHelper.getInstance().register(this);
        initView();
        registCloseActivityReceiver();
        // Registers this screen as the location callback and starts locating. update() removes the
        // callback after the first fix, and onResume adds it back.
        BCApplication.getInstance().addLoginCallback(this);
        startLocation();
        // Starts the one-key login helper early; the phone button later calls its login().
        OneKeyLoginHelper.getInstance(this).startLogin();
        RegisterLeadActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    private void initView() {
        LinearLayout ll_test_login_layout = (LinearLayout) findViewById(R.id.ll_test_login_layout);
        // The LoginActivity shortcut is visible only when DebugConfig.DEBUG is set.
        if(DebugConfig.DEBUG){
            ll_test_login_layout.setVisibility(View.VISIBLE);
        }else{
            ll_test_login_layout.setVisibility(View.GONE);
        }
        ll_test_login_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext,LoginActivity.class);
                startActivity(it);
            }
        });

        ll_phone_login_register_btn = (LinearLayout) findViewById(R.id.ll_phone_login_register_btn);
        mImgVx = (ImageView) findViewById(R.id.img_vx);
        LinearLayout ll_reg_lead_protocal = (LinearLayout) findViewById(R.id.ll_reg_lead_protocal);
        navigationBarBottom(ll_reg_lead_protocal);
        TextView tv_reg_lead_protocal = (TextView) findViewById(R.id.tv_reg_lead_protocal);
        tv_reg_lead_protocal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open an in-app web page with the configured URL and a localized
                // title.
                showWebViewActivity(AppConfig.regAgreementUrl, "" + getString(R.string.apps_user_agreement));
            }
        });
        TextView tv_reg_lead_privacy = (TextView) findViewById(R.id.tv_reg_lead_privacy);
        tv_reg_lead_privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebViewActivity(AppConfig.privacyPolicyUrl, "" + getString(R.string.apps_privacy_policy));
            }
        });
        ll_phone_login_register_btn.setOnClickListener(this);
        mImgVx.setOnClickListener(this);
        LinearLayout ll_vx_login = (LinearLayout) findViewById(R.id.ll_register_phone_wx);
        int mobilePhoneRegistered = AppPrefs.getInstance().getIntPref("Mobilephoneregistered");
        if (mobilePhoneRegistered == 1) {
            ll_vx_login.setVisibility(View.VISIBLE);
        } else {
            ll_vx_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One receiver handles both the close action and the wx login result.
     */
    private void registCloseActivityReceiver() {
        IntentFilter closeActivityFilter = new IntentFilter();
        closeActivityFilter.addAction("com.alw.CLOSE_ACTIVITY");
        closeActivityFilter.addAction("com.match.WX_LOGIN");
        registerAppReceiver(closeActivityReceiver, closeActivityFilter);
    }

    /**
     * Sends the code with the location currently held by BCApplication, which is whatever update()
     * last stored. The reply returns to onSuccess under the /user/wechatLogin API name.
     */
    private void wxLogin(String authorizationCode) {
        LocationInfo locationInfo = BCApplication.getInstance().getLocation();
        WxLoginRequest wxRequest = new WxLoginRequest(authorizationCode, locationInfo);
        ApiManager.getInstance().wechatLogin(wxRequest, UserReturnResponse.class, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_phone_login_register_btn) {
            // Uses the one-key flow while isAuthPass is true. After a type 2 LoginEvent it calls
            // jumpPhoneRegLogin instead.
            if (isAuthPass) {
                OneKeyLoginHelper.getInstance(this).login();
            }else{
                jumpPhoneRegLogin();
            }
        } else if (id == R.id.img_vx) {
            LogUtil.log("Test", "微信登录");
            WXApiHelper.getInstance(this).login();
        }
    }

    /**
     * Type 1 means the one-key login finished, so this screen closes; the token is logged only as
     * present or absent. Type 2 switches the phone button to the phone registration path. Other
     * types are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }
        LogUtil.log("Test", "onEventMainThread---EventAliPhoneLogin");
        int loginType = event.getType();
        String accessToken = event.getToken();
        if(loginType == 1){
            int gender = event.getGender();
            LogUtil.log("Test", "token:" + (StringUtils.isEmpty(accessToken) ? "" : "***"));
            LogUtil.log("Test", "gender:" + gender);
            finish();
        }else if(loginType == 2){
            isAuthPass = false;
        }
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        dismissLoadingDialog();
        if("/user/wechatLogin".equals(apiName)) {
            // Only the /user/wechatLogin reply is handled. A null reply or a reply of another type
            // returns without a toast.
            if (object == null || !(object instanceof UserReturnResponse)){
                return;
            }
            UserReturnResponse userReturnResponse = (UserReturnResponse) object;
            if (null != userReturnResponse) {
                // A reply with a user opens HomeActivity carrying this screen's extras, finishes
                // this screen, and broadcasts the close action so other listening screens end too.
                // A reply without a user shows a network error toast.
                if (userReturnResponse.getUser() != null) {
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    this.finish();
                    sendBroadcast(new Intent("com.alw.CLOSE_ACTIVITY"));
                } else {
                    AppUtils.showToast("" + getString(R.string.str_network_b));
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_network_b));
            }
        }
    }

    @Override
    public void onResponeStart(final String apiUrl) {

        // The loading dialog is shown only for the wx login call. A back press on any loading
        // dialog that exists cancels the named request.
        if("/user/wechatLogin".equals(apiUrl)) {
            showLoadingDialog();
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(RegisterLeadActivity.this, apiUrl);
                }
            });
        }
    }

    @Override
    public void onFailure(String apiUrl, Throwable throwable, int msgCode, String errorMsg) {
        // Only a message from the server is shown. Without one, the failure is silent apart from
        // closing the loading dialog.
        if(!StringUtils.isEmpty(errorMsg)){
            AppUtils.showToast(errorMsg);
        }
        dismissLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onLoading(String loadingUrl, long total, long current) {

    }

    @Override
    public void update(BDLocation location) {
        // Stops after the first fix and drops the callback, so each startLocation yields one
        // update. A null location leaves the stored location unchanged.
        stopLocation();
        BCApplication instance = BCApplication.getInstance();
        instance.removeCallback(this);
        if (null != location) {
            // Copies the address parts, coordinates, radius, operator and location-type fields
            // into the app's own LocationInfo before storing it.
            LocationInfo newLocation = new LocationInfo(location.getAddrStr(), location.getProvince(), location.getCity(),
                    location.getCityCode(), location.getDistrict(), location.getStreet(), location.getStreetNumber(),
                    location.getLatitude(), location.getLongitude(), location.getRadius(), location.getOperators(),
                    location.getLocType(), location.getNetworkLocationType());
            instance.setLocation(newLocation);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume repeats platform init and the activation event, then re-registers the
        // callback and restarts location so the stored location is refreshed.
        BCApplication.getInstance().initPlatformInfo();
        UmsAgent.trackEvent(mContext, "jihuo");
        BCApplication.getInstance().addLoginCallback(this);
        startLocation();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored, such as the one thrown when the receiver is
        // not registered. The event-bus and location-callback removals still run afterwards.
        try {
            unregisterReceiver(closeActivityReceiver);
        }catch (Exception e){

        }
        EventBusHelper.getInstance().unregister(this);
        BCApplication.getInstance().removeCallback(this);
    }

    @Override
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void needs() {
        // Acts only if READ_PHONE_STATE is held. It prepares platform info, logs an activation
        // event and starts the app session call, whose reply reaches onSuccess but matches no
        // handled API name.
        if (CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE)) {
            BCApplication.getInstance().initPlatformInfo();
            UmsAgent.trackEvent(mContext, "jihuo");
            ApiManager.getInstance().startApp(InitAppResponse.class, this);
        }
    }

    @Override
    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        // Goes straight to the system permission prompt without showing an explanation first.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can route it to needs(), denied() or
        // neverAskAgain().
        RegisterLeadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }
}
