/*
 * Account-info screen that shows the logged-in user's id, account and password, and opens the
 * password-change screen when that row is tapped. It also hides a diagnostics dialog behind rapid
 * taps on the hint text: the tap handler counts presses within a one-second window and calls
 * showConfigDialog once the count passes three. The screen registers with the event bus in
 * onCreate, unregisters in onDestroy, and closes on any RefreshEvent.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;



import com.app.BCApplication;
import com.app.event.RefreshEvent;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.data.DialogConfig;
import com.base.ui.fragment.ActionBarFragment;
import com.base.ui.fragment.ActionBarFragment.ActionBarClickListener;
import com.base.util.LogUtil;
import com.base.widget.NotificationDialog;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

public class SettingUserInfoActivity extends BCBaseActivity {

    /**
     * Taps counted in the current window; set back to 0 by the delayed runnable or right after the
     * dialog opens.
     */
    private int onClickCount = 0;
    private boolean isShowConfig = false;//默认不显示 达到条件才显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_info_layout);
        EventBusHelper.getInstance().register(this);
        ActionBarFragment fragment = (ActionBarFragment) (getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment));
        fragment.setLeftIcon(R.drawable.btn_back_selector, new ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });

        fragment.setTitle(R.string.str_account_info);
        User user = BCApplication.getInstance().getUser();
        // With no user logged in, the three text fields keep whatever text the layout gives them.
        if (user != null) {
            TextView userID = (TextView) findViewById(R.id.setting_user_info_id);
            userID.setText(user.getId());

            TextView userName = (TextView) findViewById(R.id.setting_userinfo_username);
            userName.setText(user.getAccount());

            TextView userPasswd = (TextView) findViewById(R.id.setting_userinfo_passwd);
            userPasswd.setText(user.getPassword());
        }

        // 修改密码界面
        LinearLayout modifyPasswdLayout = (LinearLayout) findViewById(R.id.setting_userinfo_passwd_layout);
        modifyPasswdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "modifyPasswordClick");
                Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });

        TextView hintView = (TextView) findViewById(R.id.setting_userinfo_hint);
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap of a sequence posts a reset for one second later, so the taps must
                // land inside that window. Taps two and three only count up; the fourth makes
                // onClickCount 4, which is greater than 3, and opens the dialog. If the second
                // runs out first, the count drops back to 0.
                if (onClickCount == 0) {
                    Handler mHandler = new Handler();
                    Runnable mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isShowConfig = false;
                            onClickCount = 0;
                        }
                    };
                    mHandler.postDelayed(mRunnable, 1000);
                }
                onClickCount++;
                if (onClickCount > 3) {
                    isShowConfig = true;
                }

                // Both counters are cleared right after the dialog opens, so the next sequence
                // starts from zero.
                if (isShowConfig) {
                    showConfigDialog();
                    onClickCount = 0;
                    isShowConfig = false;
                }
            }
        });
    }

    /**
     * Builds a one-button dialog listing the channel id, build type, version, the package's
     * versionName and versionCode, API host, log switch and package name, joined with <br>. If the
     * package lookup throws, versionName stays empty and versionCode stays 0.
     */
    private void showConfigDialog() {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogConfig config = new DialogConfig();
        config.setTitle(this.getString(R.string.app_name));
        config.setMessage("渠道号：" + BCApplication.getInstance().getFid() + "<br>发版时间：" + BCApplication.getInstance().getBuildType() + "<br>版本号：" + BCApplication.getInstance().getVersion() + "<br>versionName：" + versionName + "<br>versionCode：" + versionCode + "<br>环境：" + AppUtils.getApiHost() + "<br>Log开关：" + LogUtil.isLogEnabled + "<br>包名：" + this.getPackageName());
        config.setType(1);
        ArrayList<String> buttons = new ArrayList<String>();
        buttons.add(this.getString(R.string.str_ok));
        config.setButtons(buttons);
        // The only button dismisses the dialog; cancelling does nothing extra.
        showNotificationDialog(config, new NotificationDialog.OnItemClickListener() {
            @Override
            public void OnClick(NotificationDialog dialog, DialogConfig config, View view, int position) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(NotificationDialog dialog) {
            }
        });
    }

    /**
     * Returns false for any user, girl or not, so no head menu is offered.
     */
    @Override
    protected boolean canShowHeadMenu() {
        User user = BCApplication.getInstance().getUser();
        if (user != null && user.getGender() == User.GENDER_GIRL) {
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Any RefreshEvent posted on the bus closes this screen.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        finish();
    }
}
