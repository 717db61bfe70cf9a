/*
 * Runs the login screen: it fills the account and password fields from the first saved account,
 * shows a drop-down of saved accounts that can be picked or deleted, checks the input and sends a
 * login request through ApiManager. The activity is also the ResponseCallback for its own
 * requests, so onResponeStart, onSuccess and onFailure decide on loading dialogs, toasts and the
 * move to HomeActivity. The flags isShowAccountList and isHasAccountList are shared by the touch,
 * key, text and click handlers, and they decide whether the list opens or closes. App start-up
 * work runs in needs() only after the runtime permission flow finishes.
 */
package com.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.account.AccountDb;
import com.app.config.AppConfig;
import com.app.model.AccountInfo;
import com.app.model.LocationInfo;
import com.app.model.request.LoginRequest;
import com.app.model.response.GetPwdResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.InitAppResponse;
import com.app.model.response.UserReturnResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.TestAllToolDialog;
import com.base.data.DialogConfig;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.text.SpecialCharInputFilter;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.NotificationDialog;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 登录页面
 */
@RuntimePermissions
public class LoginActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private EditText accountEdText;
    private EditText passwordEdText;
    private TextView registBtn;
    private TextView retrievePasswordBtn;
    private Button loginBtn;
    private ImageButton pwdClear;
    private boolean isRememberPassword = true;
    /**
     * True from the moment a list load starts until closeAccountList runs, so the list counts as
     * shown even while its items are still loading or its open animation plays.
     */
    private boolean isShowAccountList = false;
    /**
     * Set only by account loads and deletions; when false, touching the account field does not
     * open the list.
     */
    private boolean isHasAccountList = false;
    private ImageButton downArrow;
    private ScrollView accountListScrollview;
    /**
     * Counts taps on the test-tool label within the current one-second window; it is reset by the
     * delayed runnable or when the dialog opens.
     */
    private int onClickCount = 0;

    private boolean isShowConfig = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with the same bundle onCreate received, which is null on a fresh start.
        onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.login_layout);

        //actionBar的设置
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().
                findFragmentById(R.id.action_bar_fragment);
        // The left action-bar button opens registration, the same as the register text button, and
        // logs the same event name.
        fragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                UmsAgent.onEvent(mContext, "registBtnClick");
                startRegistLayout();
            }
        });
        fragment.setTitle("");
        initView();
        // Registered before the permission check, so a close broadcast sent by any screen after
        // this point also finishes this one.
        registCloseActivityReceiver();


        // The generated dispatcher calls needs() right away if every listed permission is already
        // granted; otherwise it starts the request flow, whose result arrives through
        // onRequestPermissionsResult.
        LoginActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }


    /**
     * 注册接收关闭Activity消息的广播接收器
     */
    private void registCloseActivityReceiver() {
        IntentFilter filter = new IntentFilter("com.alw.CLOSE_ACTIVITY");
        registerAppReceiver(closeActivityReceiver, filter);
    }

    /**
     * Finishes this activity on the close action, which this activity also broadcasts itself just
     * before it moves to HomeActivity.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alw.CLOSE_ACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }
    };

    private void initView() {
        findViewById(R.id.tv_login_des_one).setOnClickListener(this);
        pwdClear = (ImageButton) findViewById(R.id.edittext_password_delete);
        pwdClear.setOnClickListener(this);
        registBtn = (TextView) findViewById(R.id.login_regist_button);
        registBtn.setOnClickListener(this);
        loginBtn = (Button) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        downArrow = (ImageButton) findViewById(R.id.edittext_down_arrow);
        downArrow.setOnClickListener(this);
        accountEdText = (EditText) findViewById(R.id.input_account);
        //只能输入限制内的特殊符号
        accountEdText.setFilters(new InputFilter[]{ new SpecialCharInputFilter()});
        passwordEdText = (EditText) findViewById(R.id.input_password);

        // 设置输入密码最多20位
        passwordEdText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20),new SpecialCharInputFilter()});//只能输入限制内的特殊符合

        passwordEdText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowAccountList) {
                    closeAccountList();
                }
                // Returning false lets the EditText still take focus and place the cursor after
                // the list is closed.
                return false;
            }
        });

        passwordEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the password field holds text, e.g. it hides
                // again after clearInputPassword empties the field.
                int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
                pwdClear.setVisibility(visibility);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        accountListScrollview = (ScrollView) findViewById(R.id.account_list_scrollview);
        accountEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the account text closes an open list, including the setText done
                // when an item is picked, which closes the list a second time.
                if (isShowAccountList) {
                    closeAccountList();
                }

                // Emptying the account field also clears the password, so a saved password is
                // never left behind for a different account.
                if (s != null && s.length() <= 0) {
                    passwordEdText.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        accountEdText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The list opens from a touch only when saved accounts exist and it is not already
                // open; a touch on an open list leaves it as it is.
                if (isHasAccountList) {
                    if (!isShowAccountList) {
                        initAccountInfo();
                    }
                }
                return false;
            }
        });

        // Runs after both fields and their watchers are set up, so the saved values it writes
        // trigger the watchers above.
        initAccountData();
        retrievePasswordBtn = (TextView) findViewById(R.id.btn_retrieve_password);

        // 屏蔽该功能
        retrievePasswordBtn.setVisibility(View.GONE);
    }

    private void setRetrievePasswordView() {
        String tipText0 = getString(R.string.login_retrieve_password_text_1);
        SpannableStringBuilder styled = new SpannableStringBuilder(tipText0);
        retrievePasswordBtn.setText(styled);
        retrievePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "getPasswordBtnClick");
                getPassword();
            }
        });
    }

    /**
     * Fills the form from the first saved account and sets the arrow and clear button from the
     * result: a non-empty list shows both, an empty list hides both, and a null result changes
     * nothing.
     */
    private void initAccountData() {
        AccountDb.getInstance(mContext).loadAccounts(new AccountDb.AccountCallback<List<AccountInfo>>() {
            @Override
            public void callBack(List<AccountInfo> result) {
                if (result != null) {
                    if (result.size() > 0) {
                        AccountInfo info = result.get(0);
                        if (info != null) {
                            String userName = info.getAccount();
                            accountEdText.setText(userName);
                            passwordEdText.setText(info.getPassword());
                            if (!StringUtils.isEmpty(userName)) {
                                try {
                                    // Puts the cursor after the filled-in account name instead of
                                    // at the start.
                                    accountEdText.setSelection(userName.length());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        isHasAccountList = true;
                        if (downArrow != null) {
                            downArrow.setVisibility(View.VISIBLE);
                        }
                        if (pwdClear != null) {
                            pwdClear.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isHasAccountList = false;
                        if (downArrow != null) {
                            downArrow.setVisibility(View.GONE);
                        }
                        if (pwdClear != null) {
                            pwdClear.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The label taps on tv_login_des_one do anything only when AppConfig.DEBUG is true.
        if (R.id.login_regist_button == v.getId()) {//注册
            UmsAgent.onEvent(mContext, "registBtnClick");
            startRegistLayout();
        } else if (R.id.edittext_down_arrow == v.getId()) {//多账户
            UmsAgent.onEvent(mContext, "openOrCloseMoreAccountBtnClick");
            openOrCloseMoreAccount();
        } else if (R.id.btn_login == v.getId()) {//登录
            UmsAgent.onEvent(mContext, "loginBtnClick");
            verifyInfoAndLogin();
        } else if (R.id.edittext_password_delete == v.getId()) {//密码删除
            UmsAgent.onEvent(mContext, "clearInputPasswordBtnClick");
            clearInputPassword();
        } else if (R.id.tv_login_des_one == v.getId()) {//进入测试工具
            if(AppConfig.DEBUG){
                clickEnterTest();
            }
        }
    }

    /**
     * Opens the test tool dialog after four taps within about one second: the first tap (count 0)
     * posts a one-second reset, taps two and three raise the count to 3, and the fourth makes it
     * 4, which is above 3 and shows the dialog.
     */
    private void clickEnterTest() {
        if (onClickCount == 0) {
            //用于控制快速点击的条数
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowConfig = false;
                    onClickCount = 0;
                }
            }, 1000);
        }
        onClickCount++;
        if (onClickCount > 3) {
            isShowConfig = true;
        }
        // The count and flag are reset before the dialog is shown, so the next tap starts a new
        // window.
        if (isShowConfig) {
            onClickCount = 0;
            isShowConfig = false;
            TestAllToolDialog.newInstance().showDialog(getSupportFragmentManager(), this);
        }
    }

    private void clearInputPassword() {
        passwordEdText.setText(null);
    }

    /**
     * Both fields must be non-empty; when both are empty the account message is shown, since the
     * account is checked first.
     */
    private void verifyInfoAndLogin() {
        String account = accountEdText.getText().toString();
        String password = passwordEdText.getText().toString();
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            if (StringUtils.isEmpty(account)) {
                AppUtils.showToast(""+getString(R.string.str_please_enter_account_number));
            } else {
                AppUtils.showToast(""+getString(R.string.str_please_enter_account_pwd));
            }
            return;
        }
        // This stored handwriting-letter target is cleared before every login attempt that passes
        // the input checks.
        AppPrefs.getInstance().clearHandWritingLetterTargetUserId("");
        login(account, password);
    }

    private void login(String account, String password) {
        // The login type comes from the launching intent's "type" extra and is 0 when the extra is
        // missing; the location is whatever BCApplication holds at this moment.
        int type = getIntent().getIntExtra("type", 0);
        LocationInfo info = BCApplication.getInstance().getLocation();
        // The outcome arrives later in onResponeStart, onSuccess or onFailure under the
        // "/user/login" API name.
        ApiManager.getInstance().login(new LoginRequest(account, password, type, info), UserReturnResponse.class, this);
    }

    private void openOrCloseMoreAccount() {
        if (!isShowAccountList) {
            initAccountInfo();
        } else {
            closeAccountList();
        }
    }

    private void startRegistLayout() {
        startActivity(new Intent(mContext, RegisterLeadActivity.class));
    }

    private void getPassword() {
        ApiManager.getInstance().getPwd(GetPwdResponse.class, this);
    }

    /**
     * Touches that no child view consumes close an open account list; the event is still passed on
     * to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isShowAccountList) {
                closeAccountList();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds one row per saved account and then animates the list open. The flag is set before the
     * load so repeated touches do not start more loads.
     */
    @SuppressLint("NewApi")
    private void initAccountInfo() {//加载保存的多账户Item
        isShowAccountList = true;
        final LinearLayout accountListLayout = (LinearLayout) findViewById(R.id.account_list_layout);
        accountListLayout.removeAllViews();
        AccountDb.getInstance(mContext).loadAccounts(new AccountDb.AccountCallback<List<AccountInfo>>() {
            @SuppressLint("NewApi")
            @Override
            public void callBack(List<AccountInfo> result) {
                if (result != null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    for (AccountInfo info : result) {
                        // index is a field that is never reset, so row ids keep rising across
                        // loads, e.g. 20001 and 20002 on the first load, then 20003 and 20004 on
                        // the next; it also rises for null entries, which get no row.
                        index++;
                        if (info != null) {
                            final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.account_list_item, null);
                            layout.setId(defaultItemId + index);
                            // The row's tag carries its account, so the click listener reads the
                            // account from the view itself.
                            layout.setTag(info);
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Object tag = v.getTag();
                                    if (tag instanceof AccountInfo) {
                                        AccountInfo info = (AccountInfo) tag;
                                        if (accountEdText != null) {
                                            accountEdText.setText(info.getAccount());
                                        }
                                        if (passwordEdText != null) {
                                            passwordEdText.setText(info.getPassword());
                                        }
                                        closeAccountList();

                                    }
                                }
                            });
                            String account = info.getAccount();
                            ((TextView) layout.findViewById(R.id.account_name)).setText(account);
                            ImageButton button = (ImageButton) layout.findViewById(R.id.delete_account);
                            // The delete button stores its row id and account, so the dialog can
                            // find the row with findViewById and animate it away.
                            button.setTag(R.id.item_id, layout.getId());
                            button.setTag(R.id.account_info, info);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The loaded list itself is handed over, so a deletion removes
                                    // the entry from this list and its size can show when no
                                    // accounts are left.
                                    showDeleteAccountDialog((int) v.getTag(R.id.item_id),
                                            (AccountInfo) v.getTag(R.id.account_info), result);
                                }
                            });
                            accountListLayout.addView(layout);
                        }
                    }
                    // Opens the list only when the load returned a list, even an empty one; for a
                    // null result the flag stays true while nothing is shown.
                    openAccountList();
                }
            }
        });
    }

    /**
     * Closes the list when the screen is left, so it does not stay visible while the activity is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isShowAccountList) {
            closeAccountList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open account list instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowAccountList) {
            closeAccountList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int index = 0;
    private int defaultItemId = 20000;

    /**
     * Asks before deleting a saved account; a null account shows no dialog. The item list is
     * Cancel then OK, so position 1 is the confirm choice.
     */
    private void showDeleteAccountDialog(int id, AccountInfo accountInfo, List<AccountInfo> list) {
        if (accountInfo == null) {
            return;
        }
        final AccountInfo info = accountInfo;
        final List<AccountInfo> listAccount = list;
        final int itemId = id;
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //移除已有的对话框
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        DialogConfig config = new DialogConfig();
        config.setTitle(""+getString(R.string.str_delete_account));
        config.setContent(getString(R.string.str_make_sure_to_delete_this_account) + "" + accountInfo.getAccount());
        final NotificationDialog newFragment = NotificationDialog.newInstance(config);
        List items = new ArrayList();
        items.add(""+getString(R.string.str_cancel));
        items.add(""+getString(R.string.str_ok));
        // Looked up now by the id stored on the delete button, which matches the row added for
        // this account in the current list.
        final RelativeLayout deleteItem = (RelativeLayout) findViewById(itemId);
        newFragment.setItems(items, new NotificationDialog.OnItemClickListener() {
            @Override
            public void OnClick(NotificationDialog dialog, DialogConfig config, View view, int position) {
                switch (position) {
                    case 1:
                        newFragment.dismiss();
                        final String account = info.getAccount();
                        // The entry leaves the in-memory list and the store (by member id) at
                        // once, before the row's animation ends.
                        listAccount.remove(info);
                        AccountDb.getInstance(mContext).deleteAccount(info.getMemberId());
                        Animation zoomOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.account_delete_anim);
                        zoomOutAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                deleteItem.setVisibility(View.GONE);
                                closeAccountList();
                                // If the deleted account is the one in the form, both fields are
                                // cleared so its password is not kept.
                                if (accountEdText != null && account.equals(accountEdText.getText().toString())) {
                                    accountEdText.setText("");
                                    if (passwordEdText != null) {
                                        passwordEdText.setText("");
                                    }
                                }

                                // With no accounts left the arrow is hidden and touches on the
                                // account field no longer open the list.
                                if (listAccount.size() == 0) {
                                    isHasAccountList = false;
                                    downArrow.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        deleteItem.startAnimation(zoomOutAnim);
                        break;
                    default:
                        newFragment.dismiss();
                        break;
                }
            }

            @Override
            public void onCancel(NotificationDialog dialog) {
            }
        });
        newFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Does nothing if the scroll view is null; otherwise it shows the list and plays the open
     * animation.
     */
    private void openAccountList() {
        if (accountListScrollview == null) {
            return;
        }
        Animation zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.open_account_list);
        accountListScrollview.setAnimation(zoomInAnim);
        accountListScrollview.startAnimation(zoomInAnim);
        accountListScrollview.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is cleared at once, but the view is hidden only when the close animation ends, so
     * the list stays on screen while it animates.
     */
    private void closeAccountList() {
        if (accountListScrollview == null) {
            return;
        }
        isShowAccountList = false;
        Animation zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.close_account_list);
        zoomOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                accountListScrollview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        accountListScrollview.setAnimation(zoomOutAnim);
        accountListScrollview.startAnimation(zoomOutAnim);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and drops the arrow's drawables.
        unregisterReceiver(closeActivityReceiver);
        if (downArrow != null) {
            downArrow.setImageDrawable(null);
            downArrow.setBackgroundDrawable(null);
            downArrow = null;
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    /**
     * Login and password-retrieval requests show the loading dialog. A back press on that dialog
     * cancels the request only for those two API names.
     */
    @Override
    public void onResponeStart(String apiName) {
        if ("/user/login".equals(apiName)) {
            showLoadingDialog();
        } else if ("/user/getPwd".equals(apiName)) {
            showLoadingDialog();
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/user/login".equals(apiName) || "/user/getPwd".equals(apiName)) {
                        ApiManager.getInstance().cancelRequest(LoginActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // A successful login opens HomeActivity with every extra of the launching intent, sends
        // the close broadcast so this and any other listening screens finish, then finishes.
        if ("/user/login".equals(apiName)) {
            if (object instanceof UserReturnResponse) {
                UserReturnResponse result = (UserReturnResponse) object;
                // A response without a user counts as a failed login: a toast is shown, the
                // loading dialog is closed and the rest is skipped.
                if (result.getUser() == null) {//初始化数据异常的情况
                    AppUtils.showToast("" + getString(R.string.str_no_user_information));

                    dismissLoadingDialog();
                    return;
                }
                Intent intent = new Intent(mContext, HomeActivity.class);
                //将登录的链接跳转参数传入到主页面
                intent.putExtras(getIntent());
                startActivity(intent);
                sendBroadcast(new Intent("com.alw.CLOSE_ACTIVITY"));
                finish();
            }
        } else if ("/user/getPwd".equals(apiName)) {
            if (object instanceof GetPwdResponse) {
                // 找回密码结果不做处理
            }
        }else if("/search/index".equals(apiName)){
            if(object instanceof GetYuanfenResponse){
                GetYuanfenResponse response = (GetYuanfenResponse) object;
                // A "/search/index" result is stored on the application object.
                BCApplication.getInstance().setYuanfenResponse(response);
            }
        }
        // Runs for every API name that reaches here, including the start-up request, whose
        // response has no branch above.
        ApiManager.getInstance().cancelRequest(this, apiName);
        // The loading dialog is closed here for every API except login, whose success leaves it up
        // while the activity finishes.
        if (!"/user/login".equals(apiName)){
        dismissLoadingDialog();
    }
    }

    @Override
    public void onFailure(String apiName,Throwable t, int errorNo, String strMsg){
        // The loading dialog is closed first for every failure, whatever the API.
        dismissLoadingDialog();
        LogUtil.log("Test", "errorNo:" + errorNo);
        // These two codes show the server message and nothing else: no fallback text, no move to
        // HomeActivity and no request cancellation, since that all sits in the else branch.
        if(errorNo==1001 || errorNo==-101) {
            // These codes come with the server's own reason, which is shown.
            AppUtils.showToast(strMsg);
        }else{
            // A server message wins; only when it is empty does a fallback text appear, and only
            // for login and password retrieval.
            if(!StringUtils.isEmpty(strMsg)){
                AppUtils.showToast(strMsg);
            }else {
                if ("/user/login".equals(apiName)) {
                    AppUtils.showToast(""+getString(R.string.str_login_failed_please_login_again));
                } else if ("/user/getPwd".equals(apiName)) {
                    AppUtils.showToast(""+getString(R.string.str_retrieve_password_fail));
                }
            }

            // A failed "/search/index" still opens HomeActivity and closes the login screens, the
            // same as a successful login.
            if("/search/index".equals(apiName)){
                Intent intent = new Intent(mContext, HomeActivity.class);
                //将登录的链接跳转参数传入到主页面
                intent.putExtras(getIntent());
                startActivity(intent);
                sendBroadcast(new Intent("com.alw.CLOSE_ACTIVITY"));
                finish();
            }

            ApiManager.getInstance().cancelRequest(this, apiName);

        }

    }

    /**
     * Runs only once every listed permission is granted: it sets up platform info, records a
     * tracking event and sends the start-up request, whose response also comes back to this
     * activity.
     */
    @Override
    @NeedsPermission(value = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void needs() {
        BCApplication.getInstance().initPlatformInfo();
        UmsAgent.trackEvent(mContext, "");
        ApiManager.getInstance().startApp(InitAppResponse.class,this);
    }

    /**
     * The request goes ahead right away, without any explanation shown first.
     */
    @Override
    @OnShowRationale(value = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void showRationale(final PermissionRequest request) {
        request.proceed();
    }

    /**
     * Called when the user refuses the permissions; it shows a toast, and the start-up work in
     * needs() does not run.
     */
    @Override
    @OnPermissionDenied(value = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void denied() {
        AppUtils.showToast(""+getString(R.string.str_you_have_disabled_the_permissions));

    }


    /**
     * Passes the permission result to the generated dispatcher, which then calls needs(), denied()
     * or neverAskAgain().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * When the user has chosen not to be asked again, nothing happens: no message and no start-up
     * work.
     */
    @Override
    @OnNeverAskAgain(value = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void neverAskAgain() {
    }
}
