/*
 * Shows the user's phone, video and identity verification rows and starts the matching flow when a
 * row is tapped. initView labels the rows from the shared user state held by BCApplication, and
 * onClick branches on the same state. The activity registers with EventBusHelper in onCreate and
 * unregisters in onDestroy; in between, MobileBoundEvent and StringPair events write new values
 * back into the shared User and update the labels without reloading the screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.event.MobileBoundEvent;
import com.app.event.StringPair;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.MyAuthenticationVideoDialog;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.text.StringUtils;
import com.wbtech.ums.UmsAgent;

/**
 * 我的认证的activity
 */
public class MyAuthenticationActivity extends BCBaseActivity implements View.OnClickListener {
    private RelativeLayout mRlRenZhengPhone;
    private RelativeLayout mRlRenZhengVideo;
    private RelativeLayout mRlLenZhengShiMing;
    private TextView tv_auth_phone_des;
    private TextView tv_shiming_no_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_authentication_layout);
        // Registration happens here so that events posted after a verification flow reach this
        // screen; onDestroy undoes it.
        EventBusHelper.getInstance().register(this);
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        fragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                // A "btnBack" analytics event is recorded before the normal back handling runs.
                UmsAgent.onEvent(mContext, "btnBack");

                onBackPressed();
            }
        });
        fragment.setTitle("" + getString(R.string.mine_my_certification));
        initView();
    }

    private void initView() {
        mRlRenZhengPhone = (RelativeLayout) findViewById(R.id.rl_renzheng_phone);
        tv_auth_phone_des = (TextView) findViewById(R.id.tv_auth_phone_des);

        mRlRenZhengVideo = (RelativeLayout) findViewById(R.id.rl_renzheng_video);
        mRlLenZhengShiMing = (RelativeLayout) findViewById(R.id.rl_renzheng_shiming);
        tv_shiming_no_des = (TextView) findViewById(R.id.tv_shiming_no_des);

        mRlRenZhengPhone.setOnClickListener(this);
        mRlRenZhengVideo.setOnClickListener(this);
        mRlLenZhengShiMing.setOnClickListener(this);

        // An empty mobile number means the phone is unbound: the label invites certification in
        // title_bg color, otherwise it shows a fixed literal in grey.
        if (StringUtils.isEmpty(BCApplication.getInstance().getMobile())) {
            tv_auth_phone_des.setText("" + getString(R.string.str_go_to_the_certification));
            tv_auth_phone_des.setTextColor(getResources().getColor(R.color.title_bg));
        } else {
            tv_auth_phone_des.setText("已认证");
            tv_auth_phone_des.setTextColor(getResources().getColor(R.color.color_999999));
        }

        // The identity row is forced visible whatever the layout sets.
        mRlLenZhengShiMing.setVisibility(View.VISIBLE);

        // Only status 1 counts as identity-verified; any other value shows the invitation text.
        if (BCApplication.getInstance().getVerifyIdentityStatus() == 1) {
            tv_shiming_no_des.setText("" + getString(R.string.str_authenticated));
            tv_shiming_no_des.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            tv_shiming_no_des.setText("" + getString(R.string.str_go_to_the_certification));
            tv_shiming_no_des.setTextColor(getResources().getColor(R.color.title_bg));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_renzheng_phone) {
            // Phone verification starts only when no number is stored; otherwise a toast tells the
            // user it is already done.
            if (StringUtils.isEmpty(BCApplication.getInstance().getMobile())) {
                jumpPhoneVerification();
            } else {
                AppUtils.showToast("" + getString(R.string.str_authenticated_phone));
            }
        } else if (id == R.id.rl_renzheng_video) {
            // The video row only shows this dialog, and its confirm handler is empty, so
            // confirming triggers nothing on this screen.
            MyAuthenticationVideoDialog myAuthenticationVideoDialog = new MyAuthenticationVideoDialog();
            myAuthenticationVideoDialog.setListener(new MyAuthenticationVideoDialog.OnYesClickListener() {
                @Override
                public void onYesOnclick() {

                }
            });
            myAuthenticationVideoDialog.show(getSupportFragmentManager(), "myAuthenticationVideoDialog");
        } else if (id == R.id.rl_renzheng_shiming) {
            // Same rule as the label: status 1 shows a toast, anything else opens identity
            // verification.
            if (BCApplication.getInstance().getVerifyIdentityStatus() == 1) {
                AppUtils.showToast("" + getString(R.string.str_certified_identity_card));
            } else {
                jumpIdentityAuthActivity();
            }
        }
    }

    /**
     * Invoked by the event bus on the main thread; the number is stored into the shared User
     * first, then shown itself as the label text, with the label color left unchanged.
     */
    public void onEventMainThread(MobileBoundEvent result) {
        if (result != null) {
            String mobile = result.mobile;
            if (!StringUtils.isEmpty(mobile)) {
                User user = BCApplication.getInstance().getUser();
                user.setMobile(mobile);
                BCApplication.getInstance().setUser(user);
                tv_auth_phone_des.setText(mobile);
            }
        }
    }

    /**
     * first carries the name and second the ID card number; both must be non-empty before the user
     * is updated.
     */
    public void onEventMainThread(StringPair result) {
        if (result != null) {
            String name = result.first;
            String id = result.second;
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(id)) {
                User user = BCApplication.getInstance().getUser();
                user.setName(name);
                user.setCardNo(id);
                // Marks the stored user as identity-verified alongside the name and card number,
                // then saves the user back.
                user.setIsVerifyIdentity(1);
                BCApplication.getInstance().setUser(user);
                tv_shiming_no_des.setText("" + getString(R.string.str_authenticated));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so onDestroy always finishes.
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {

        }
    }
}
