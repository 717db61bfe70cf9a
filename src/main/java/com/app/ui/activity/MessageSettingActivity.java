/*
 * Chat settings screen for one conversation partner, who arrives in the intent as "userBase" along
 * with the mailbox row "msgBox". It shows the partner's avatar, name, age and gender, plus follow
 * and block labels that are refreshed from UserStatHolder and UserRankHolder events while the
 * activity is registered on EventBusHelper. The pin and do-not-disturb switches are loaded from
 * the local Room mailbox row, and each change is written back, with the switch reverted if the
 * write fails. Clearing history runs as a chain: server delete, then local messages, then the
 * mailbox row, then a Dismiss event.
 */
package com.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.event.Dismiss;
import com.app.event.UserRankHolder;
import com.app.event.UserStatHolder;
import com.app.model.UserBase;
import com.app.model.dbroom.RoomDBHelper;
import com.app.model.dbroom.entity.MsgBox;
import com.app.model.request.DeleteMsgRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.relation.RelationController;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.widget.dialog.PublicHintDialog;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;
import com.wbtech.ums.UmsAgent;

/**
 * 聊天设置
 */
public class MessageSettingActivity extends BCBaseActivity implements View.OnClickListener,ResponseCallback {


    /**
     * Read by the click handlers and the label updates. Its isFollow and isBlackList values are
     * overwritten in place by bus events.
     */
    private UserBase mUserBase;
    private RelativeLayout rl_report;
    private View ll_follow;
    private TextView tv_follow;
    private TextView tv_block;
    private ImageView iv_follow;
    private TextView tv_clear_history;
    /**
     * Starts as the intent copy and is replaced by the row read in initData. The switch listeners
     * take its id for every write.
     */
    private MsgBox msgBox;
    private Switch switch_top, switch_no_notice;
    private View cl_info;
    private ImageView iv_head;
    private TextView tv_name;
    private ImageView iv_gender;
    private TextView tv_age;
    private RelativeLayout rv_gender;

    /**
     * initView calls Context.getDrawable(int), which needs API 21, hence the annotation here and
     * on initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_setting);

        moveViewDownByStatusBar(findViewById(R.id.action_bar_fragment));
        mUserBase = (UserBase) getIntent().getSerializableExtra("userBase");
        msgBox = (MsgBox) getIntent().getSerializableExtra("msgBox");

        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        fragment.setTitle(getString(R.string.message_setting_title) + "");
        fragment.setTitleStyle(R.style.title_bar_center);
        fragment.setLeftIcon(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {


                    @Override
                    public void onClick(View view) {

                        //点击埋点

                        UmsAgent.onEvent(mContext, "btnBack");
                        MessageSettingActivity.this.finish();
                    }
                }
        );

        // initView must run before initData, because initData's callbacks use the switch fields
        // that initView assigns.
        initView();
        initData();

        // Registered after the views exist, so an early event finds tv_follow and tv_block already
        // set.
        EventBusHelper.getInstance().register(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        cl_info = findViewById(R.id.cl_info);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        switch_no_notice = (Switch) findViewById(R.id.switch_no_notice);
        switch_top = (Switch) findViewById(R.id.switch_top);
        tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
        tv_block = (TextView) findViewById(R.id.tv_block);
        rl_report = (RelativeLayout) findViewById(R.id.rl_report);

        ll_follow = findViewById(R.id.ll_follow);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        iv_follow = (ImageView) findViewById(R.id.iv_follow);
        rv_gender = (RelativeLayout) findViewById(R.id.rv_gender);

        cl_info.setOnClickListener(this);
        tv_clear_history.setOnClickListener(this);
        tv_block.setOnClickListener(this);
        rl_report.setOnClickListener(this);
        ll_follow.setOnClickListener(this);

        if (mUserBase != null) {

            ImageLoader.getInstance().displayCircle(this, iv_head, mUserBase.getImage().getThumbnailUrl(), 10);
            tv_name.setText(mUserBase.getNickName());
            tv_age.setText(mUserBase.getAge() + "");
            // Only GENDER_GIRL selects the girl icon and background. Any other gender value gets
            // the boy variants.
            iv_gender.setImageResource(mUserBase.getGender() == UserBase.GENDER_GIRL ? R.drawable.yh_girl_icon : R.drawable.yh_boy_icon);
            rv_gender.setBackground(getDrawable(mUserBase.getGender() == UserBase.GENDER_GIRL ? R.drawable.yuan_card_age_bg : R.drawable.card_item_credit_bg));
        }
        LogUtil.debug(mUserBase.toString() + "");
        //加载刷新关注、拉黑状态
        updateFollowView();
        // Labels start from the intent values and change later only through bus events.
        updateBlackView();
    }

    /**
     * With no msgBox in the intent, initTopAndNotice is never reached, so neither switch gets a
     * listener and toggling them saves nothing.
     */
    private void initData() {
        if (msgBox != null) {
            RoomDBHelper.getInstance().getMsgBoxByMsgBoxId(msgBox.getId(), new RoomDBHelper.DbCallback<MsgBox>() {

                @Override
                public void onDbResult(MsgBox result) {
                    msgBox = result;
                    LogUtil.debug(result.toString());
                    initTopAndNotice(result);
                }

                @Override
                public void onError(String error) {
                    LogUtil.debug("查询信箱失败");
                    // On a lookup error it falls back to the intent copy, so the listeners are
                    // still attached.
                    initTopAndNotice(msgBox);

                }
            });

        }
    }


    /**
     * Checked states are set before the listeners are attached, so loading them does not trigger a
     * database write.
     */
    private void initTopAndNotice(MsgBox result) {
        if (result != null) {
            // Any topLevel above zero counts as pinned (for example 2 turns the switch on). For
            // isNotice, only 1 turns it on.
            switch_top.setChecked(result.getTopLevel() > 0 ? true : false);
            switch_no_notice.setChecked(result.getIsNotice() == 1 ? true : false);
        }
        switch_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                showLoadingDialog();
                // Kept so revertSwitch can reattach this same listener after undoing the change.
                final CompoundButton.OnCheckedChangeListener listener = this;

                LogUtil.debug(".msgBox.getId() = " + msgBox.getId());
                // Checked pins the chat and unchecked unpins it. Both paths close the loading
                // dialog in both callbacks.
                if (isChecked) {
                    RoomDBHelper.getInstance().setMsgBoxTop(msgBox.getId(), new RoomDBHelper.DbCallback<Integer>() {
                        @Override
                        public void onDbResult(Integer result) {
                            LogUtil.debug("置顶聊天成功");
                            dismissLoadingDialog();

                        }

                        @Override
                        public void onError(String error) {
                            CommonUtil.showToast("聊天置顶失败");
                            dismissLoadingDialog();
                            // !isChecked is the state before the tap: if the user turns pinning on
                            // and the write fails, the switch goes back to off.
                            revertSwitch(buttonView, listener, !isChecked);
                        }
                    });
                } else {
                    RoomDBHelper.getInstance().cancelMsgBoxTop(msgBox.getId(), new RoomDBHelper.DbCallback<Integer>() {
                        @Override
                        public void onDbResult(Integer result) {
                            LogUtil.debug("取消置顶成功");
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(String error) {
                            CommonUtil.showToast("聊天置顶失败");
                            dismissLoadingDialog();
                            revertSwitch(buttonView, listener, !isChecked);
                        }
                    });
                }
            }
        });


        switch_no_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                showLoadingDialog();
                final CompoundButton.OnCheckedChangeListener listener = this;
                LogUtil.debug(".msgBox.getId() = " + msgBox.getId());

                // Stores 1 for on and 0 for off, which matches how initTopAndNotice reads the flag
                // back.
                RoomDBHelper.getInstance().setMsgBoxIsNotice(msgBox.getId(), isChecked ? 1 : 0, new RoomDBHelper.DbCallback<Integer>() {
                    @Override
                    public void onDbResult(Integer result) {
                        LogUtil.debug(isChecked ? "免打扰设置成功" : "取消免打扰成功");
                        BCApplication.getInstance().putMsgBoxSetting(msgBox.getUid(), null); // the poll and the list read the stored flag
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String error) {
                        CommonUtil.showToast("设置免打扰失败");
                        dismissLoadingDialog();
                        revertSwitch(buttonView, listener, !isChecked);
                    }
                });

            }
        });
    }

    /**
     * The listener is detached while the state is set back, so the revert does not fire
     * onCheckedChanged and start another write. The same listener is then restored.
     */
    private void revertSwitch(CompoundButton button, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The server copy is deleted first. Local messages and the box are removed only after
        // /msg/deleteMsg succeeds. onFailure only shows a toast, so a server failure leaves local
        // history as it was.
        if (id == tv_clear_history.getId())//清除聊天记录需要后台也同时清除消息记录
        {
            delMsgByIdServer(mUserBase.getId());
        } else if (id == ll_follow.getId()) {
            // The label is not changed here. updateFollowView runs only when a UserStatHolder
            // event arrives.
            RelationController.getInstance(this).toggleFollow(mUserBase, 5);

        } else if (id == cl_info.getId()) {
            jumpUserSpace(mUserBase, 9);

        } else if (id == tv_block.getId())//黑名单、拉黑、取消拉黑
        {
            // A value of 0 (not blocked) asks for confirmation first. Any other value unblocks
            // directly without a dialog.
            if (mUserBase.getIsBlackList() == 0) {
                showPullBlackDialog();
            } else {
                RelationController.getInstance(this).toggleBlack(mUserBase);
            }

        } else if (id == rl_report.getId()) {
            jumpReportActivity(1, mUserBase.getId(), "");
        }
    }


    private void showPullBlackDialog() {
        PublicHintDialog hintDialog = PublicHintDialog.newInstance(3, false);
        // Only the right button blocks. The left button just closes the dialog.
        hintDialog.setListener(new PublicHintDialog.OnHintListener() {
            @Override
            public void onClickRight() {
                //点击统计拉黑弹窗-确定
                UmsAgent.onEvent(MessageSettingActivity.this, "btnUnread");
                LogUtil.debug("拉黑");

                RelationController.getInstance(MessageSettingActivity.this).toggleBlack(mUserBase);
            }

            @Override
            public void onClickLeft() {
            }
        });
        hintDialog.show(getSupportFragmentManager(), "publicHintDialog");
    }

    /**
     * 从服务器中删除聊天记录
     */
    private void delMsgByIdServer(String otherUid) {
        // The result comes back to this activity's ResponseCallback methods, onSuccess or
        // onFailure.
        ApiManager.getInstance().deleteMsg(new DeleteMsgRequest("1", otherUid, ""), ReturnMsgResponse.class, this);
    }

    @Override
    public void onResponeStart(String apiName) {

    }

    @Override
    public void onSuccess(String api, Object object) {
        // Only the deleteMsg response starts local cleanup. Other api names are ignored.
        if (api.equals("/msg/deleteMsg")) {
            deleteLocalMessages(mUserBase.getId());
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onFailure(String api, Throwable error, int errno, String strMsg) {
        // Shown for any failed request; deleteMsg is the only request this activity sends.
        CommonUtil.showToast("清除聊天记录失败");
    }

    private void deleteLocalMessages(final String uid) {
        //清除本地聊天记录

        RoomDBHelper.getInstance().deleteMessageByOtherUid(uid, new RoomDBHelper.DbCallback<Integer>() {
            @Override
            public void onDbResult(Integer id) {
                LogUtil.debug("deleteMessageByOtherUid() = " + id);
                // The mailbox row is removed only after the messages are. If the message delete
                // fails, the row stays and only a toast is shown.
                deleteLocalMsgBox(uid);

            }

            @Override
            public void onError(String error) {
                LogUtil.debug("deleteMessageByOtherUid() = " + " 清空聊天记录 ");
                CommonUtil.showToast("清除聊天记录失败");
            }
        });


    }

    /**
     * 删除信箱
     */
    private void deleteLocalMsgBox(String uid) {

        RoomDBHelper.getInstance().deleteMsgBoxById(uid, new RoomDBHelper.DbCallback<Integer>() {

            @Override
            public void onDbResult(Integer insertId) {
                LogUtil.debug("deleteMsgBoxById() = " + insertId);
                CommonUtil.showToast("清除聊天记录成功");
                // Dismiss is posted only when both local deletions succeed. If the mailbox delete
                // fails, only a log line is written and no toast is shown.
                EventBusHelper.getInstance().post(new Dismiss());
            }

            @Override
            public void onError(String error) {
                LogUtil.debug("deleteMsgBoxById() = " + " 清空聊天记录 ");

            }
        });
    }


    /**
     * Events are dispatched by type and any other object is ignored. Only the single relevant
     * field is copied onto mUserBase rather than replacing it.
     */
    public void onEventMainThread(Object object) {
        if (object == null)
            return;
        //更新关注状态
        if (object instanceof UserStatHolder) {
            UserStatHolder holder = (UserStatHolder) object;
            if (holder != null) {
                UserBase user = holder.getUser();
                if (user != null) {
                    mUserBase.setIsFollow(user.getIsFollow());
                    updateFollowView();
                }
            }
        } else if (object instanceof UserRankHolder) {
            UserRankHolder holder = (UserRankHolder) object;
            if (holder != null) {
                UserBase user = holder.getUser();
                if (user != null) {
                    mUserBase.setIsBlackList(user.getIsBlackList());
                    updateBlackView();
                }
            }
        }
    }

    private void updateFollowView() {
        // isFollow equal to 1 shows the unfollow label and hides the icon. Any other value shows
        // the follow label with the icon.
        if (mUserBase.getIsFollow() == 1) {
            tv_follow.setText("取消关注");
            iv_follow.setVisibility(View.GONE);
        } else {
            tv_follow.setText("关注");
            iv_follow.setVisibility(View.VISIBLE);
        }
    }

    private void updateBlackView() {
        // Only isBlackList equal to 1 shows the unblock label.
        tv_block.setText(mUserBase.getIsBlackList() == 1 ? "取消拉黑" : "拉黑");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to this activity.
        EventBusHelper.getInstance().unregister(this);
    }
}
