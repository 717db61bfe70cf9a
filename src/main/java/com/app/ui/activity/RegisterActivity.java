/*
 * Collects an age and a gender for the phone number and SMS code passed in through the launching
 * intent, then sends them with the stored location as a mobile-login request. The wheel supplies
 * the age, the two gender layouts set the gender, and the register button calls userRegister. The
 * network layer reports back through onResponeStart, onSuccess and onFailure, where a successful
 * reply stores the user data and opens HomeActivity. A close broadcast, sent on success and also
 * received here, finishes this screen and any other screen listening for it. At creation,
 * RegisterActivityPermissionsDispatcher checks the runtime permissions and calls needs() once they
 * are granted, which starts the app session call.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.config.DebugConfig;
import com.app.model.LocationInfo;
import com.app.model.User;
import com.app.model.request.UserMobileLoginRequest;
import com.app.model.response.InitAppResponse;
import com.app.model.response.UserReturnResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.WheelView;
import com.app.widget.dialog.TestAllToolDialog;
import com.base.BaseApplication;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Lets the permissions library pair the annotated methods below with
 * RegisterActivityPermissionsDispatcher, which calls them by name.
 */
@RuntimePermissions
public class RegisterActivity extends BCBaseActivity implements OnClickListener, ResponseCallback {

    /**
     * Gender codes sent unchanged in the login request: 0 for the men option and 1 for the women
     * option.
     */
    private final static int GENDER_MEN = 0;
    private final static int GENDER_WOMEN = 1;

    private WheelView mWheelView;
    private String mobile;
    private String smsCode;
    /**
     * Age sent on register. It defaults to 25 to match wheel index 7, which initView preselects,
     * so a user who never scrolls still sends the age shown.
     */
    private int mItem = 25;

    /**
     * Finishes this screen when the close action arrives, including the broadcast
     * startHomeActivity sends after a successful login. It is registered in onCreate and removed
     * in onDestroy.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alw.CLOSE_ACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }
    };

    private RadioButton btnMen = null;
    private RadioButton btnWomen = null;
    private Button btnOk = null;

    /**
     * Reset to GENDER_MEN in initView and changed only by the two gender layouts in onClick.
     */
    private int gender = GENDER_MEN;
    /**
     * Tap counter for the hidden test-dialog gesture in clickEnterTest. This counter and
     * isShowConfig are both cleared one second after the first tap of a run.
     */
    private int onClickCount = 0;
    private boolean isShowConfig = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.register_v2_layout);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        // The back button logs an analytics event and then goes back the normal way.
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBarFragment.setTitle("");
        // Both extras are required: userRegister sends nothing if either one is missing or empty.
        mobile = getIntent().getStringExtra("mobile");
        smsCode = getIntent().getStringExtra("smsCode");
        initView();
        registCloseActivityReceiver();
        // needs() runs now if the permissions are already held, and otherwise after the user
        // answers the system prompt.
        RegisterActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    private void registCloseActivityReceiver() {
        IntentFilter closeActivityFilter = new IntentFilter("com.alw.CLOSE_ACTIVITY");
        registerAppReceiver(closeActivityReceiver, closeActivityFilter);
    }

    /**
     * after() must fill the wheel before setSeletion picks an index. The men option starts checked
     * and the register button starts enabled.
     */
    private void initView() {
        ((RelativeLayout) findViewById(R.id.rv_reg_layout)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_login)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "loginBtnClick");
                // Opens the login screen and finishes this one, so pressing back does not return
                // here.
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ((TextView) findViewById(R.id.btn_protocal)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mWheelView = (WheelView) findViewById(R.id.wheelView);
        after();

        // Index 7 holds age 18 + 7 = 25, the same value mItem starts with.
        mWheelView.setSeletion(7);
        mWheelView.setOnWheelViewListener(new WheelView.OnWheelSelectListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                String annum = getString(R.string.str_annum);
                // Each character of the year suffix acts as a delimiter, so for an item made of
                // "30" plus the suffix the first token is "30" and mItem becomes 30.
                StringTokenizer token = new StringTokenizer(item, annum + "");
                item = token.nextToken();
                mItem = Integer.parseInt(item);
                LogUtil.print(selectedIndex + "注册选择的年龄" + item + "传值的年龄" + mItem);
            }
        });

        findViewById(R.id.btn_men_layout).setOnClickListener(this);
        findViewById(R.id.btn_women_layout).setOnClickListener(this);
        btnMen = (RadioButton) findViewById(R.id.btn_men);
        btnWomen = (RadioButton) findViewById(R.id.btn_women);
        btnOk = (Button) findViewById(R.id.btn_register);
        btnOk.setOnClickListener(this);
        gender = GENDER_MEN;
        btnMen.setChecked(true);
        btnWomen.setChecked(false);
        btnOk.setEnabled(true);
    }


    /**
     * Fills the wheel with ages 18 through 99, which is 82 items, each a number followed by the
     * localized year suffix. Index i holds age 18 + i; the preselection and the tokenizer in
     * initView depend on this.
     */
    public void after() {
        List<String> list = new ArrayList<>();
        for (int i = 18; i < 100; i++) {
            list.add(i + getString(R.string.str_annum));
        }
        mWheelView.setItems(list);
    }


    /**
     * Builds the request from the intent's phone number and code, the chosen age, the current
     * gender and the location held by BCApplication, and sends it with this activity as callback.
     * If either credential is empty the tap does nothing, not even a toast.
     */
    private void userRegister(int item) {
        LocationInfo locationInfo = BCApplication.getInstance().getLocation();
        if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(smsCode)) {
            UserMobileLoginRequest mobileLoginRequest = new UserMobileLoginRequest(mobile, smsCode, item, gender, locationInfo);
            ApiManager.getInstance().mobileLogin(mobileLoginRequest, UserReturnResponse.class, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registCloseActivityReceiver in onCreate.
        unregisterReceiver(closeActivityReceiver);
    }

    @Override
    public void onLoading(String loadingUrl, long total, long current) {
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The loading dialog is shown only for the two registration calls. A back press on any
        // loading dialog that exists then cancels the request named by apiName.
        if ("/user/register".equals(apiName)) {
            showLoadingDialog();
        } else if ("/user/mobileLogin".equals(apiName)) {
            showLoadingDialog();
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(RegisterActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        dismissLoadingDialog();
        // Only the register and mobile-login replies are handled. Any other reply, such as the one
        // from startApp in needs(), just closes the loading dialog.
        if ("/user/register".equals(apiName) || "/user/mobileLogin".equals(apiName)) {
            if (object != null && object instanceof UserReturnResponse) {
                UserReturnResponse userResponse = (UserReturnResponse) object;
                if (userResponse != null) {
                    int isSucced = userResponse.getIsSucceed();
                    User user = userResponse.getUser();
                    // Success requires isSucceed equal to 1 and a user in the reply. Anything else
                    // shows the generic failure toast.
                    if (isSucced == 1 && user != null) {
                        BCApplication.getInstance().setInitialized(true);
                        BCApplication.getInstance().setUserBases(userResponse.getListUser());
                        startHomeActivity();
                    } else {
                        AppUtils.showToast("" + getString(R.string.str_registration_failed));
                    }
                } else {
                    AppUtils.showToast("" + getString(R.string.str_registration_failed));
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_registration_failed));
            }
        }
    }


    /**
     * Calls clearYuanfenResponse before starting HomeActivity. It then broadcasts the close
     * action, so listening screens finish as well as this one.
     */
    private void startHomeActivity() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        BCApplication.getInstance().clearYuanfenResponse();
        startActivity(intent);
        sendBroadcast(new Intent("com.alw.CLOSE_ACTIVITY"));
        this.finish();
    }

    @Override
    public void onFailure(String apiName, Throwable throwable, int msgCode, String errorMsg) {
        // A message from the server takes priority. The generic failure text appears only for the
        // two registration calls when there is no message, and the loading dialog is closed in
        // every case.
        if (!StringUtils.isEmpty(errorMsg)) {
            AppUtils.showToast(errorMsg);
        } else {
            if ("/user/register".equals(apiName) || "/user/mobileLogin".equals(apiName)) {
                AppUtils.showToast("" + getString(R.string.str_registration_failed));
            }
        }
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            userRegister(mItem);
        } else if (v.getId() == R.id.rv_reg_layout) {
            // The hidden test gesture works only when DebugConfig.DEBUG is set.
            if (DebugConfig.DEBUG) {
                clickEnterTest();
            }
        } else if (v.getId() == R.id.btn_men_layout) {
            gender = GENDER_MEN;
            btnMen.setChecked(true);
            btnWomen.setChecked(false);
            btnOk.setEnabled(true);
        } else if (v.getId() == R.id.btn_women_layout) {
            gender = GENDER_WOMEN;
            btnMen.setChecked(false);
            btnWomen.setChecked(true);
            btnOk.setEnabled(true);
        }
    }

    /**
     * 点击进入测试页面
     */
    private void clickEnterTest() {
        // The first tap of a run schedules a reset one second later, so all taps of the gesture
        // must fall within that second.
        if (onClickCount == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowConfig = false;
                    onClickCount = 0;
                }
            }, 1000);
        }
        onClickCount += 1;
        // Taps 1, 2 and 3 only raise the count. Tap 4 (4 > 3) sets the flag, the counter returns
        // to 0 and the dialog opens. The pending reset still fires later and clears the counter
        // again.
        if (onClickCount > 3) {
            isShowConfig = true;
        }
        if (isShowConfig) {
            onClickCount = 0;
            isShowConfig = false;
            TestAllToolDialog.newInstance().showDialog(getSupportFragmentManager(), this);
        }
    }

    @Override
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void needs() {
        // Runs when the dispatcher reports the permission set granted, but acts only if
        // READ_PHONE_STATE is held. It prepares platform info, logs an activation event and starts
        // the app session call, whose reply arrives in onSuccess.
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
        RegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }
}
