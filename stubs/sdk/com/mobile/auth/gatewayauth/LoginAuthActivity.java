/*
 * Stand-in for the Aliyun number-authentication (one-tap login) SDK (com.mobile.auth.gatewayauth,
 * not served): its authorization page. It shows the app's custom layouts (AuthRegisterXmlConfig,
 * set up by their delegates) above the SDK's own "log in with this number" button and "other
 * number" link; the button answers the carrier's token, the link and back answer the SDK's
 * "switched" (700001) and "cancelled" (700000) codes.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the Aliyun SDK's login page, this one shows no masked phone number, slogan or privacy
 * checkbox, so the login button answers the token with no agreement to tick first.
 */
public class LoginAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.current();
        if (helper == null) {
            finish();
            return;
        }
        helper.pageShown(this);
        FrameLayout root = new FrameLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AuthRegisterXmlConfig config : helper.xmlConfigs()) {
            View custom = inflater.inflate(config.getLayoutId(), root, false);
            root.addView(custom);
            if (config.getDelegate() != null) {
                config.getDelegate().setRootView(custom);
                config.getDelegate().onViewCreated(custom);
            }
        }
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        Button login = new Button(this);
        login.setText(text(helper, "LogBtnText", "本机号码一键登录"));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.loginClicked();
            }
        });
        bottom.addView(login);
        TextView other = new TextView(this);
        other.setText(text(helper, "SwitchAccText", "切换到其他方式"));
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.pageLeft(PhoneNumberAuthHelper.CODE_SWITCH);
            }
        });
        bottom.addView(other);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private static String text(PhoneNumberAuthHelper helper, String key, String def) {
        Object v = helper.getAuthUIConfig() == null ? null : helper.getAuthUIConfig().get(key);
        return v instanceof String && !((String) v).isEmpty() ? (String) v : def;
    }

    @Override
    public void onBackPressed() {
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.current();
        if (helper != null) {
            helper.pageLeft(PhoneNumberAuthHelper.CODE_CANCEL);
        } else {
            finish();
        }
    }
}
