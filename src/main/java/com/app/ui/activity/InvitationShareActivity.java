/*
 * Shows the invitation share screen: onCreate sets up the action bar, wires the callbacks of the
 * counts module, then requests invitation data with this activity as the ResponseCallback.
 * onSuccess stores the response in a field and binds it into the counts and ranking modules. The
 * rules link reads the same field, so it does nothing until data has arrived. A share click opens
 * a ShareDialog whose two share actions hand the chosen ShareData to WXApiHelper.
 */
package com.app.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.config.AppConfig;
import com.app.net.ApiManager;
import com.app.model.InvitationRanking;
import com.app.model.ShareData;
import com.app.model.UserBase;
import com.app.model.response.InvitationShareResponse;
import com.app.third.wx.WXApiHelper;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.viewofshare.ShareDialog;
import com.app.uimodule.viewofshare.ShareModuleNumLayout;
import com.app.uimodule.viewofshare.ShareModuleRankingLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * Filename:com.app.ui.activity.InvitationShareActivity
 */
public class InvitationShareActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private TextView tv_rule;

    private ShareModuleNumLayout shareModuleNumLayout;
    private ShareModuleRankingLayout shareModuleRankingLayout;

    /**
     * Last successful invitation payload. It is null until onSuccess, and the rules link checks it
     * before building the rules URL.
     */
    private InvitationShareResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_share_activity_layout);
        // Paired with the unregister call in onDestroy so the bus drops this activity when it is
        // destroyed.
        EventBusHelper.getInstance().register(this);

        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                R.id.action_bar_fragment);
        actionBarFragment.setLeftBtn(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });

        // The title depends on the signed-in user's gender: GENDER_BOY gets the first title and
        // every other value gets the second.
        if (BCApplication.getInstance().getUserGender() == UserBase.GENDER_BOY) {
            actionBarFragment.setTitleName("邀请得钻石");
        } else {
            actionBarFragment.setTitleName("邀请赚现金");
        }

        tv_rule = (TextView) findViewById(R.id.tv_share_rule);
        tv_rule.setOnClickListener(this);

        shareModuleNumLayout = (ShareModuleNumLayout) findViewById(R.id.share_module_num_layout);
        shareModuleNumLayout.setOnShareModuleNumClickListener(new ShareModuleNumLayout.OnShareNumClickListener() {
            @Override
            public void onClickShare(final ShareData shareData) {

                // The module passes null when it has no share data, and returning here keeps the
                // dialog from opening with nothing to share.
                if (shareData == null) {
                    return;
                }
                ShareDialog dialog = ShareDialog.newInstance();
                dialog.showSafely(getSupportFragmentManager(), InvitationShareActivity.this);
                dialog.setActionListener(new ShareDialog.ShareActionListener() {
                    @Override
                    public void onClickShareWX() {
                        LogUtil.log("Test", "分享WX好友");
                        // The third argument picks the share target: 1 for this action and 2 for
                        // the next one, matching the two log messages.
                        WXApiHelper.getInstance(mContext).share(InvitationShareActivity.this, shareData, 1);
                    }

                    @Override
                    public void onClickShareWXFriend() {
                        LogUtil.log("Test", "分享WX朋友圈");
                        WXApiHelper.getInstance(mContext).share(InvitationShareActivity.this, shareData, 2);
                    }

                    @Override
                    public void onClickShareCancel() {

                    }
                });
            }

            @Override
            public void onClickInvPeople(int people) {
                // A count of zero or less shows a toast instead of opening InvitationUserActivity,
                // so the user list screen is not opened from here when there are no invitations.
                if (people < 1) {
                    AppUtils.showToast("暂无邀请好友，快去分享给朋友一起玩吧");
                    return;
                }
                Intent intent = new Intent(InvitationShareActivity.this, InvitationUserActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickInvIncome() {
                // Delegates to the inherited income-detail jump with the argument 2.
                jumpIncomeDetailedActivity(2);
            }

            @Override
            public void onClickCopy(int inv_code) {
                // copies the invitation code to the clipboard
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // ClipData.newHtmlText needs API 16, so below that nothing is copied and no toast
                // appears. The int becomes text by concatenation, so 123456 is copied as "123456".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cmb.setPrimaryClip(ClipData.newHtmlText(null, inv_code + "", null));
                    CommonUtil.showToast("复制成功");
                }
            }
        });
        shareModuleRankingLayout = (ShareModuleRankingLayout) findViewById(R.id.share_module_ranking_layout);

        // Runs last, after both module views are found, because onSuccess binds data into them.
        getInvitationShare();
    }

    private void getInvitationShare() {
        ApiManager.getInstance().getInvitationData(InvitationShareResponse.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_rule:
                LogUtil.log("Test", "活动规则");
                // Clicks before the first successful response are ignored. The page address is the
                // configured server host followed by the relative rules path from the response.
                if (response != null) {
                    showWebViewActivity(AppConfig.getServerHost() + response.getActiveRulesUrl(), "活动规则");
                }
                break;
        }
    }

    @Override
    public void onResponeStart(String api) {
        // Only this endpoint shows the loading dialog, while onSuccess and onFailure dismiss it
        // for any api.
        if ("/user/getInvitationData".equals(api)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLoading(String api, long progress, long total) {

    }

    @Override
    public void onSuccess(String api, Object result) {
        dismissLoadingDialog();
        if ("/user/getInvitationData".equals(api)) {
            // A result of another type leaves the earlier response and the bound views unchanged.
            if (result instanceof InvitationShareResponse) {
                response = ((InvitationShareResponse) result);
                if (response != null) {
                    shareModuleNumLayout.bindData(this, response);

                    List<InvitationRanking> list = response.getInvitationIncomeViews();
                    shareModuleRankingLayout.bindList(this, list);
                }

            }
        }
    }

    @Override
    public void onFailure(String api, Throwable t, int errorNo, String strMsg) {
        // A failed load only closes the dialog. The modules and the response field keep their
        // earlier state, so the rules link still depends on an earlier success.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }
}
