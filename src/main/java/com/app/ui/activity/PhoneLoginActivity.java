/*
 * Logs a user in with a phone number and an SMS code. Typing exactly 11 characters makes the
 * get-code label clickable; a click sends the SMS-code request, and a reply with isSucceed of 1
 * starts a 60-second countdown driven by mHandler. The login button sends the phone, the code, the
 * selected gender and the cached location. When a user comes back, the activity opens HomeActivity
 * with the launching intent's extras, finishes, and broadcasts the close action so that other
 * screens of the flow close too. onCreate also starts the runtime-permission check through
 * PhoneLoginActivityPermissionsDispatcher, whose results reach needs, showRationale, denied or
 * neverAskAgain. All API replies arrive in onResponeStart, onSuccess and onFailure, which branch
 * on the apiName.
 */
package com.app.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.LocationInfo;
import com.app.model.request.SmsCodeGetRequest;
import com.app.model.request.UserMobileLoginRequest;
import com.app.model.response.InitAppResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.UserReturnResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.viewofregister.RegModuleSexLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.BaseApplication;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.CommonUtil;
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

/**
 * Marks this activity for PhoneLoginActivityPermissionsDispatcher, which calls the methods
 * annotated below according to the permission state.
 */
@RuntimePermissions
public class PhoneLoginActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private Button btn_login;
    private EditText et_look_login_phone, et_look_login_code;
    private TextView tv_look_login_getcode;
    /**
     * Trimmed values read from the two inputs at the moment the login button is clicked.
     */
    private String phone, code;

    // 性别
    private int genderUser = 0;
    /**
     * Its click listener stores the chosen index in genderUser, which loginMobile sends;
     * genderUser stays 0 until the user taps an option.
     */
    private RegModuleSexLayout regSexLayout;

    /**
     * 注册登陆自动关闭
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Finishes this screen on the close action, including the broadcast this activity
            // sends itself after a successful login.
            if ("com.alw.CLOSE_ACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * 初始化数据
     *
     * @param savedInstanceState Bundle 存储类
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreInstanceState(savedInstanceState);
        setContentView( R.layout.phone_login_layout);
        // Balanced by the unregister call in onDestroy.
        EventBusHelper.getInstance().register(this);
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById( R.id.action_bar_fragment);
        fragment.setActionButton( R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        fragment.setTitleText("" + getString( R.string.str_mobile_phone_login));
        // After the views exist, onCreate registers the close receiver and then runs the
        // permission check, which can call needs() at once when everything is already granted.
        initView();
        /**
         * 注册关闭当前Activity广播
         */
        registCloseActivityReceiver();

        // start to perform tasks that require permissions
        PhoneLoginActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    /**
     * 创建广播
     */
    private void registCloseActivityReceiver() {
        IntentFilter filter = new IntentFilter("com.alw.CLOSE_ACTIVITY");
        // Paired with unregisterReceiver in onDestroy.
        registerAppReceiver(closeActivityReceiver, filter);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        regSexLayout = (RegModuleSexLayout) findViewById(R.id.view_custom_sex_layout);
        regSexLayout.setup(this);
        regSexLayout.setOnRegModuleSexClickListener(new RegModuleSexLayout.OnSexClickListener() {
            @Override
            public void onClickSex(int index) {
                genderUser = index;
            }
        });

        // 手机号输入框
        et_look_login_phone = (EditText)findViewById(R.id.et_phone_login_phone);
        // 登录按钮
        btn_login = (Button)findViewById(R.id.btn_phone_login);
        // 验证码输入框
        et_look_login_code = (EditText)findViewById(R.id.et_phone_login_code);
        // 获取验证码
        tv_look_login_getcode = (TextView)findViewById(R.id.tv_phone_login_getcode);
        tv_look_login_getcode.setOnClickListener(this);
        // The get-code label starts non-clickable and only becomes clickable when the phone text
        // reaches 11 characters.
        tv_look_login_getcode.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        //按钮是否可用
        tv_look_login_getcode.setClickable(false);
        btn_login.setOnClickListener(this);
        //给手机号输入框添加监听
        et_look_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw, untrimmed length must be exactly 11: typing the 11th character enables
                // the label, and a 12th disables it again. The color is the same in both branches,
                // so only clickability changes.
                if (s.length() == 11) {
                    tv_look_login_getcode.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                    tv_look_login_getcode.setClickable(true);
                } else {
                    tv_look_login_getcode.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                    tv_look_login_getcode.setClickable(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        et_look_login_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.length();
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    /**
     * 点击事件
     *
     * @param v 点击view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the label arrive only while it is clickable and enabled, so during a
        // countdown, when it is disabled, no second code request can start.
        if ( R.id.tv_phone_login_getcode == id) {
            String tel = et_look_login_phone.getText().toString().trim();
            if (StringUtils.isEmpty(tel)) {
                AppUtils.showToast( "" + getString( R.string.setting_identity_please_input_number));
                return;
            }
            getSmsCode(tel);
        } else if ( R.id.btn_phone_login == id) {
            phone =  et_look_login_phone.getText().toString().trim();
            code = et_look_login_code.getText().toString().trim();
            // Both values only need to be non-empty after trimming; the phone format and code
            // length are not checked here.
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(code)) {
                loginMobile(phone, code);
            } else {
                AppUtils.showToast("" + getString( R.string.str_please_phone_code));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Wrapped in a try block so that unregistering a receiver that is not registered does not
        // stop onDestroy.
        try {
            unregisterReceiver(closeActivityReceiver);
        } catch (Exception e) {}

        // Removing the pending callbacks keeps the countdown runnable from updating the label
        // after destroy; nulling the field lets countDown create a new Handler if it runs again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 请求重启
     *
     * @param apiName 请求api名称
     */
    @Override
    public void onResponeStart(final String apiName) {
        // A loading dialog is shown only for login and SMS-code requests. The back-cancel listener
        // below is attached to whatever dialog getLoadingDialog returns, whatever the apiName, and
        // cancels the request of that name.
        if("/user/mobileLogin".equals(apiName)) {
            showLoadingDialog();
        } else if("/sms/sendMobileLoginSmsCode".equals(apiName)) {
            showLoadingDialog();
        }

        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // 加载框被取消回调
                    ApiManager.getInstance().cancelRequest(PhoneLoginActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String aipName, long currentPos, long totalSize) {

    }

    /**
     * 请求成功
     *
     * @param apiName  请求api名称
     * @param jsonEntity 返回实体
     */
    @Override
    public void onSuccess(String apiName, Object jsonEntity) {
        // Runs for every successful reply, including the startApp call made from needs().
        dismissLoadingDialog();
        if("/sms/sendMobileLoginSmsCode".equals(apiName)) {// 获取验证码
            if (null != jsonEntity && jsonEntity instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) jsonEntity;
                if (null != response) {
                    // The server message is always shown; the countdown starts only when isSucceed
                    // is 1.
                    int isSucceed = response.getIsSucceed();
                    AppUtils.showToast(response.getMsg());
                    if (isSucceed == 1) {
                        countDown();
                    }
                }
            }
        } else if("/user/mobileLogin".equals(apiName)) {
            if (jsonEntity instanceof UserReturnResponse) {
                UserReturnResponse mobileLogin = (UserReturnResponse) jsonEntity;
                if (null != mobileLogin) {
                    mobileLogin.getIsSucceed();
                    // 注册登录成功
                    if (null != mobileLogin.getUser()) {
                        /*
                         * 首页
                         */
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        // Forwards the extras this activity was launched with to the home screen.
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        // The activity finishes first, and the broadcast then closes any other
                        // registered screen of the login flow.
                        finish();
                        //注册登录流程需要关闭导航页
                        sendBroadcast(new Intent("com.alw.CLOSE_ACTIVITY"));
                    } else {
                        // No user in the reply is treated as a failed login, and the server's
                        // message is shown instead.
                        AppUtils.showToast( mobileLogin.getMsg());
                    }

                } else {
                    AppUtils.showToast( "" + getString( R.string.str_network_b));
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_network_b));
            }
        }
    }

    /**
     * Length of the code countdown in seconds, also the value mCountDown returns to once a
     * countdown ends.
     */
    private int DEFAULT_COUNT_DOWN = 60;
    /**
     * Seconds remaining in the current countdown; each tick changes it and the last tick resets
     * it.
     */
    private int mCountDown = DEFAULT_COUNT_DOWN;
    private Handler mHandler = null;
    /**
     * 验证码倒计时
     */
    private void countDown() {
        // Example: the label shows "60s" at once; each tick one second later decrements first, so
        // it reads 59s, 58s … 1s; on the tick that reaches 0 the label is re-enabled, reset to 60
        // and given its get-code text again, about 60 seconds after the start.
        if (tv_look_login_getcode != null) {
            tv_look_login_getcode.setEnabled(false);
            tv_look_login_getcode.setTextColor(getResources().getColor(R.color.title_bg));
            tv_look_login_getcode.setText(mCountDown + "s");
            if(mHandler == null){
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCountDown--;
                    if (mCountDown > 0) {
                        tv_look_login_getcode.setText(mCountDown + "s");
                        tv_look_login_getcode.setTextColor(getResources().getColor(R.color.title_bg));
                        // The runnable reposts itself each second until the count reaches 0.
                        mHandler.postDelayed(this, 1000);
                    } else {
                        tv_look_login_getcode.setEnabled(true);
                        mCountDown = DEFAULT_COUNT_DOWN;
                        tv_look_login_getcode.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                        tv_look_login_getcode.setText("" + getString(R.string.str_get_code));
                        mHandler.removeCallbacks(this);
                    }
                }
            }, 1000);
        }
    }

    /**
     * 请求失败
     *
     * @param apiName  请求api名称
     * @param t        异常
     * @param code       code
     * @param jsonString 数据
     */
    @Override
    public void onFailure(String apiName, Throwable t, int code, String jsonString) {
        dismissLoadingDialog();
        // A non-empty response body is shown as-is in a toast; otherwise a generic network message
        // is shown.
        if (!StringUtils.isEmpty(jsonString)) {
            AppUtils.showToast( jsonString);
        } else {
            AppUtils.showToast("" + getString(R.string.str_network_b));
        }
    }

    /**
     * 获取短信验证码
     * @param phone 手机号
     */
    private void getSmsCode(String phone) {
        SmsCodeGetRequest request = new SmsCodeGetRequest(phone);
        ApiManager.getInstance().sendLoginSmsCode(request, ReturnMsgResponse.class, this);
    }

    /**
     *  手机登录
     * @param phone 手机号
     * @param code 验证码
     */
    private void loginMobile(String phone, String code) {
        // 获取位置信息
        LocationInfo location = BCApplication.getInstance().getLocation();
        // genderUser is sent exactly as the selector index, and the location is whatever the
        // application currently holds.
        UserMobileLoginRequest request = new UserMobileLoginRequest(phone, code, -1, genderUser, location);
        ApiManager.getInstance().mobileLogin(request, UserReturnResponse.class, this);
    }

    /**
     * Called by the dispatcher only after all three permissions are granted. It re-checks
     * READ_PHONE_STATE before initializing platform info, logging an event and calling startApp;
     * that reply matches no onSuccess branch, so it only dismisses the dialog there.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    public void needs() {
        if(CommonUtil.hasPermission(BaseApplication.getAppContext(), "android.permission.READ_PHONE_STATE")) {
            BCApplication.getInstance().initPlatformInfo();
            UmsAgent.trackEvent(mContext, "jihuo");
            ApiManager.getInstance().startApp(InitAppResponse.class, this);
        }
    }
    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    public void showRationale(PermissionRequest request){
        // Proceeds immediately without explaining anything, so the system permission dialog
        // appears directly.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    public void denied(){
        AppUtils.showToast("" +getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to the dispatcher, which calls needs, denied or neverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        PhoneLoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Left empty, so choosing never-ask-again produces no message to the user.
     */
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    public void neverAskAgain(){

    }
}
