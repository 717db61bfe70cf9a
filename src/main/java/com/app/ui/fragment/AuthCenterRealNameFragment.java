/*
 * Shows the user's verification status for phone and identity card, and routes taps to the
 * matching verification flow. onCreate keeps the hosting activity and registers with the event
 * bus. Each time onVisible reports true, initView looks up the rows, wires their clicks to onClick
 * and styles each status label from the application's stored mobile number and identity status.
 * The two onEventMainThread handlers write successful verification results back into the
 * application's User and switch the matching label to the certified style. onDestroy unregisters
 * from the bus.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.event.MobileBoundEvent;
import com.app.event.StringPair;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.MyAuthenticationVideoDialog;
import com.base.ui.fragment.MyFragment;
import com.base.util.text.StringUtils;

public class AuthCenterRealNameFragment extends MyFragment implements View.OnClickListener {
    private View view;
    private BCBaseActivity mActivity;

    /**
     * 认证手机
     */
    private RelativeLayout mRlRenZhengPhone;
    /**
     * 认证手机des
     */
    private TextView tv_auth_phone_des;
    /**
     * 认证视频
     */
    private RelativeLayout mRlRenZhengVideo;
    /**
     * 身份证认证
     */
    private RelativeLayout mRlLenZhengShiMing;
    /**
     * 身份证des
     */
    private TextView tv_shiming_no_des;
    private LayoutInflater inflater = null;

    /**
     * The arguments are an empty Bundle; everything shown is read from the application singleton
     * instead.
     */
    public static AuthCenterRealNameFragment newInstance() {
        AuthCenterRealNameFragment fragment = new AuthCenterRealNameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BCBaseActivity, since onClick calls its jump methods; any other host
        // fails this cast.
        mActivity = (BCBaseActivity) getActivity();

        // Registering here is paired with the unregister in onDestroy, so events arrive for the
        // whole fragment lifetime, even while its view is not shown.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.auth_center_real_name_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned; adding it again while attached would throw.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    protected void onVisible(boolean isVisible) {
        if (isVisible) {
            // This runs on every visible transition, so the labels reflect the latest stored state
            // each time the page comes into view.
            initView(inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View view) {
        //  认证手机
        mRlRenZhengPhone = (RelativeLayout) view.findViewById(R.id.rl_renzheng_phone);
        //  认证手机des
        tv_auth_phone_des = (TextView) view.findViewById(R.id.tv_auth_phone_des);
        //  认证视频
        mRlRenZhengVideo = (RelativeLayout) view.findViewById(R.id.rl_renzheng_video);
        //  身份证认证
        mRlLenZhengShiMing = (RelativeLayout) view.findViewById(R.id.rl_renzheng_shiming);
        //  身份证des
        tv_shiming_no_des = (TextView) view.findViewById(R.id.tv_shiming_no_des);

        mRlRenZhengPhone.setOnClickListener(this);
        mRlRenZhengVideo.setOnClickListener(this);
        mRlLenZhengShiMing.setOnClickListener(this);

        // An empty stored mobile means not yet verified, so the label invites verification in
        // title_bg; otherwise it reads as certified in grey 999999.
        if (StringUtils.isEmpty(BCApplication.getInstance().getMobile())) {
            // 未认证
            tv_auth_phone_des.setText(getString(R.string.str_go_to_the_certification) + "");
            tv_auth_phone_des.setTextColor(getResources().getColor(R.color.title_bg));
        } else {
            // 已认证
            tv_auth_phone_des.setText(getString(R.string.str_authenticated) + "");
            tv_auth_phone_des.setTextColor(getResources().getColor(R.color.color_999999));
        }

        mRlLenZhengShiMing.setVisibility(View.VISIBLE);
        // Only a status of exactly 1 counts as certified; any other value, such as 0, shows the
        // invitation.
        if (BCApplication.getInstance().getVerifyIdentityStatus() == 1) {
            // 已认证
            tv_shiming_no_des.setText(getString(R.string.str_authenticated) + "");
            tv_shiming_no_des.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            // 未认证
            tv_shiming_no_des.setText(getString(R.string.str_go_to_the_certification) + "");
            tv_shiming_no_des.setTextColor(getResources().getColor(R.color.title_bg));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_renzheng_phone) {
            // 认证手机
            if (StringUtils.isEmpty(BCApplication.getInstance().getMobile())) {
                mActivity.jumpPhoneVerification();
            } else {
                AppUtils.showToast(getString(R.string.str_authenticated_phone) + "");
            }
        } else if (id == R.id.rl_renzheng_video) {
            // 认证视频
            MyAuthenticationVideoDialog myAuthenticationVideoDialog = new MyAuthenticationVideoDialog();
            // The confirm callback is left empty, so confirming triggers nothing in this fragment.
            myAuthenticationVideoDialog.setListener(new MyAuthenticationVideoDialog.OnYesClickListener() {
                @Override
                public void onYesOnclick() {
                }
            });
            myAuthenticationVideoDialog.show(mActivity.getSupportFragmentManager(), "myAuthenticationVideoDialog");

        } else if (id == R.id.rl_renzheng_shiming) {
            // 身份证认证
            if(BCApplication.getInstance().getVerifyIdentityStatus()==1){
                AppUtils.showToast(getString(R.string.str_certified_identity_card)+"");
            }else {
                mActivity.jumpIdentityAuthActivity();
            }
        }
    }

    /**
     * 手机认证成功
     */
    public void onEventMainThread(MobileBoundEvent mobileBoundEvent) {
        // A null event or an empty number is ignored, leaving the stored user and the label
        // unchanged.
        if (mobileBoundEvent == null) return;
        String mobile = mobileBoundEvent.mobile;
        if (StringUtils.isEmpty(mobile)) return;
        // The new mobile is set on the application's User, which is passed back through setUser
        // before the label changes.
        User user = BCApplication.getInstance().getUser();
        user.setMobile(mobile);
        BCApplication.getInstance().setUser(user);

        tv_auth_phone_des.setText(getString(R.string.str_authenticated) + "");
        tv_auth_phone_des.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * 实名认证成功
     */
    public void onEventMainThread(StringPair stringPair) {
        if (stringPair == null) return;

        String name = stringPair.first;
        String cardNo = stringPair.second;

        // Both the name (first) and the card number (second) must be non-empty; a partial pair
        // changes nothing.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(cardNo)) return;

        User user = BCApplication.getInstance().getUser();
        user.setName(name);
        user.setCardNo(cardNo);
        // Sets the verify flag to 1, the value initView and onClick treat as certified.
        user.setIsVerifyIdentity(1);
        BCApplication.getInstance().setUser(user);

        tv_shiming_no_des.setText(getString(R.string.str_authenticated) + "");
        tv_shiming_no_des.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed, so teardown still completes.
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {

        }
    }


    @Override
    public boolean isSaveState() {
        return false;
    }

}
