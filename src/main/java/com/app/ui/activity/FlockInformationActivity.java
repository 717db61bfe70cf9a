/*
 * Shows one chat group's details and lets the viewer act on it according to their role in that
 * group. The group id and creator id arrive as intent extras, and a group-info request is sent at
 * once. ResponseCallback methods handle every reply: onSuccess switches on the response type,
 * fills the views, and sets groupBean and groupRole. isFlockMembers and popUpWindow use groupRole
 * to decide which buttons and menu entries appear. Screens opened with REQUEST_CODE reload the
 * group info when they return, so any edits show up here.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.request.ApplyEnterFlockRequest;
import com.app.model.request.ExitFlockRequest;
import com.app.model.request.FlockInfoRequest;
import com.app.model.response.ApplyEnterFlockResponse;
import com.app.model.response.ExitFlockResponse;
import com.app.model.response.FlockInfoResponse;
import com.app.model.response.InviteEnterFlockMembersListResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FlockInfoMembersAdapter;
import com.app.callback.ItemClickListener;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.LogHelper;
import com.app.util.popup.PopupUtils;
import com.app.widget.dialog.PublicHintDialog;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;

import java.util.List;

/**
 * 群信息页面
 */
public class FlockInformationActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Shown views, toolbar buttons and member-strip widgets, all bound in initView from
     * activity_flock_information.
     */
    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView mChatAdd;
    private ImageView mChatSearch;
    private Toolbar mToolbar;
    private ImageView mIvFlockBg;
    private TextView mTvFlockLocation;
    private View mVFlockNumberBg;
    private TextView mTvFlockNumber;
    private View mVFlockOnlineNumber;
    private TextView mTvFlockOnlineNumber;
    private LinearLayout mLlFlockLocation;
    private LinearLayout mLlFlockAdminName;
    private LinearLayout mLlFlockDate;
    private LinearLayout mLlFlockIntroduce;
    private Button mBtnFlockExit;
    private Button mBtnFlockInvitation;
    private Button mBtnFlockAdd;
    private TextView mTvFlockLocationGps;
    private TextView mTvFlockMaster;
    private TextView mTvFlockDate;
    private TextView mTvFlockIntroduce;
    private FlockInfoMembersAdapter flockInfoAdapter;
    private RecyclerView recyclerView;
    private ImageView imgFlockMembers;
    /**
     * Null until the first successful group-info response; setFlockInfo and intentActivity(Class,
     * int) read it.
     */
    private FlockInfoResponse.GroupBean groupBean;
    /**
     * Role code from the server: 1 is the owner and 2 a member, per the comments in
     * isFlockMembers. Any other value is treated as a plain user. It stays 0 until info loads.
     */
    private int groupRole;
    /**
     * Reused for every exit or dissolve call; exitDialog writes the ids into it before each send.
     */
    private ExitFlockRequest request;
    /**
     * Reused for every join request; the ids are written just before each send.
     */
    private ApplyEnterFlockRequest apply;
    private String type;
    /**
     * Group id read from the "groupId" extra and sent in every request and outgoing intent.
     */
    private String fuId;
    private String groupCreateUserId;
    /**
     * Shared by the edit screen and the members-management screen, so onActivityResult reloads for
     * either.
     */
    private int REQUEST_CODE = 200;
    private TextView tvFlockMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_flock_information);

        // initView must run first: the steps after it use the views and ids it sets up.
        initView();
        initData();
        initClick();
        initAdapter();
    }

    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras these ids stay null and go into the requests as null.
            fuId = extras.getString("groupId");
            groupCreateUserId = extras.getString("groupCreateUserId");
            type = extras.getString("type");
        }
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mChatAdd = (ImageView) findViewById(R.id.chat_add);
        mChatSearch = (ImageView) findViewById(R.id.chat_search);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvFlockBg = (ImageView) findViewById(R.id.iv_flock_bg);
        mTvFlockLocation = (TextView) findViewById(R.id.tv_flock_location);
        mVFlockNumberBg = findViewById(R.id.v_flock_number_bg);
        mTvFlockNumber = (TextView) findViewById(R.id.tv_flock_number);
        mVFlockOnlineNumber = findViewById(R.id.v_flock_online_number);
        mTvFlockOnlineNumber = (TextView) findViewById(R.id.tv_flock_online_number);
        mLlFlockLocation = (LinearLayout) findViewById(R.id.ll_flock_location);
        mLlFlockAdminName = (LinearLayout) findViewById(R.id.ll_flock_admin_name);
        mLlFlockDate = (LinearLayout) findViewById(R.id.ll_flock_date);
        mLlFlockIntroduce = (LinearLayout) findViewById(R.id.ll_flock_introduce);
        mBtnFlockExit = (Button) findViewById(R.id.btn_flock_exit);
        mBtnFlockInvitation = (Button) findViewById(R.id.btn_flock_invitation);
        mBtnFlockAdd = (Button) findViewById(R.id.btn_flock_add);
        mTvFlockLocationGps = (TextView) findViewById(R.id.tv_flock_location_gps);
        mTvFlockMaster = (TextView) findViewById(R.id.tv_flock_master);
        mTvFlockDate = (TextView) findViewById(R.id.tv_flock_date);
        mTvFlockIntroduce = (TextView) findViewById(R.id.tv_flock_introduce);
        recyclerView = (RecyclerView) findViewById(R.id.flock_recycler);
        tvFlockMembers = (TextView) findViewById(R.id.tv_flock_members);
        imgFlockMembers = (ImageView) findViewById(R.id.img_flock_members);
        mChatSearch.setImageResource(R.mipmap.xiugai);
        mChatAdd.setImageResource(R.mipmap.service);
        // initClick later calls setOnClickListener on this view, and Android makes a view
        // clickable again when a listener is set.
        imgFlockMembers.setClickable(false);
    }

    /**
     * Fetches group info and members; onSuccess handles the reply. onCreate calls it, and so does
     * every return with REQUEST_CODE.
     */
    public void requestInternet() {
        FlockInfoRequest request = new FlockInfoRequest(fuId, groupCreateUserId);
        ApiManager.getInstance().getGroupInfo(request, FlockInfoResponse.class, this);
    }

    public void initData() {
        requestInternet();
        request = new ExitFlockRequest();
        apply = new ApplyEnterFlockRequest();
    }

    public void initClick() {
        mBtnFlockExit.setOnClickListener(this);
        mBtnFlockInvitation.setOnClickListener(this);
        mBtnFlockAdd.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
        imgFlockMembers.setOnClickListener(this);
        mChatAdd.setOnClickListener(this);
        mChatSearch.setOnClickListener(this);
    }

    public void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        flockInfoAdapter = new FlockInfoMembersAdapter(this);
        recyclerView.setAdapter(flockInfoAdapter);
        // Any tap on a member opens the members-management screen. It uses this activity's ids and
        // role, not the position or ids passed in.
        flockInfoAdapter.setOnItemClick(new ItemClickListener() {
            @Override
            public void itemClick(int position, int groupId, int groupCreateUserId) {
                intentActivity(FlockInformationActivity.this.fuId, FlockInformationActivity.this.groupCreateUserId, groupRole);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            // Returns RESULT_OK, the same as the hardware back key in onKeyDown.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.chat_search) {
            intentActivity(UpdateFlockInfoActivity.class, REQUEST_CODE);
        } else if (v.getId() == R.id.chat_add) {
            popUpWindow();
        } else if (v.getId() == R.id.btn_flock_exit) {
            // Passes the plain exit text, so exitDialog takes the exitGroup path, not the dissolve
            // one.
            exitDialog(getString(R.string.chat_flock_exit));
        } else if (v.getId() == R.id.btn_flock_invitation) {
            Intent intent = new Intent(this, InvitationRecommendMembersActivity.class);
            intent.putExtra("groupId", fuId);
            intent.putExtra("groupCreateUserId", groupCreateUserId);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_flock_add) {
            // Fills the shared request with the current ids, then sends it; onSuccess handles the
            // ApplyEnterFlockResponse.
            apply.setGroupId(fuId);
            apply.setGroupCreateUserId(groupCreateUserId);
            ApiManager.getInstance().applyEnterGroup(apply, ApplyEnterFlockResponse.class, this);
        } else if (v.getId() == R.id.img_flock_members) {
            intentActivity(fuId, groupCreateUserId, groupRole);
        }
    }

    /**
     * 接收状态进行跳转
     */
    public void intentActivity(Class clazz, int REQUEST_CODE) {
        Intent intent = new Intent(FlockInformationActivity.this, clazz);
        intent.putExtra("groupId", fuId);
        intent.putExtra("groupCreateUserId", groupCreateUserId);
        intent.putExtra("groupInv", mTvFlockIntroduce.getText().toString());
        intent.putExtra("groupName", mTitleName.getText().toString());
        intent.putExtra("groupBackground", groupBean.getGroupImgUrl());
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onResponeStart(String apiName) {
        showLoadingDialog();
        // Lets the back key on the loading dialog cancel the request in flight, matched by its
        // apiName.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(FlockInformationActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
        LogHelper.log("onLoading");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(String apiName, Object data) {
        dismissLoadingDialog();
        if (data instanceof FlockInfoResponse) {
            FlockInfoResponse response = (FlockInfoResponse) data;
            // Only an isSucceed of 1 updates the screen; any other value leaves the current views
            // unchanged.
            if (1 == response.getIsSucceed()) {
                List<FlockInfoResponse.GroupMemberBean> groupMember = response.getGroupMember();
                groupBean = response.getGroup();
                groupRole = response.getGroupRole();
                int groupState = groupBean.getGroupState();
                int onlineNumber = response.getOnlineNumber();
                mTvFlockOnlineNumber.setText("人数:" + onlineNumber);
                // The adapter gets the new member list on every load, including reloads from
                // onActivityResult.
                flockInfoAdapter.refreshAdapter(groupMember);
                isFlockMembers(groupRole, groupState);
                setFlockInfo(groupBean);
            }
        } else if (data instanceof ApplyEnterFlockResponse) {
            ApplyEnterFlockResponse response = (ApplyEnterFlockResponse) data;
            if (1 == response.getIsSucceed()) {
                // On success a notice dialog is shown; a 0 result shows the server message
                // instead.
                PublicHintDialog.newInstanceWithContent(9, getString(R.string.apply_flock_notice_content), false).show(getSupportFragmentManager(), "flockInformation");
            } else if (0 == response.getIsSucceed()) {
                AppUtils.showMessage(response.getMsg());
            }
        } else if (data instanceof InviteEnterFlockMembersListResponse) {

        } else if (data instanceof ExitFlockResponse) {
            // Dissolving and exiting both reply with ExitFlockResponse. On success, either one
            // opens the chat square with the "dissolution" extra and closes this screen.
            ExitFlockResponse response = (ExitFlockResponse) data;
            if (1 == response.getIsSucceed()) {
                Intent intent = new Intent(this, ChatSquareActivity.class);
                intent.putExtra("dissolution", "解散");
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * 此状态 提示要不要退出弹框、解散群
     *
     * @param flockInformation 提示内容
     */
    public void exitDialog(final String flockInformation) {
        final PublicHintDialog dialog = PublicHintDialog.newInstanceWithContent(10, flockInformation, false);
        dialog.setListener(new PublicHintDialog.OnHintListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                request.setGroupId(fuId);
                request.setGroupCreateUserId(groupCreateUserId);
                // The choice rests on exact string equality, so changing either copy of this text
                // sends the other request.
                if (flockInformation.equals("点击确定解散该群")) {
                    ApiManager.getInstance().dissolveGroup(request, ExitFlockResponse.class, FlockInformationActivity.this);
                } else {
                    ApiManager.getInstance().exitGroup(request, ExitFlockResponse.class, FlockInformationActivity.this);

                }
            }
        });
        dialog.show(getSupportFragmentManager(), "exitFlock");
    }


    /**
     * Drops a menu below the menu icon. Role 1 sees only the dissolve entry and role 2 only the
     * report entry. Other roles keep the popup_down layout's default visibility, though
     * isFlockMembers hides the icon for them.
     */
    public void popUpWindow() {

        // A fixed width of 200 and a height that wraps its content.
        new PopupUtils.Builder(this).setLayout(R.layout.popup_down).setSize(200, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setChildViewCallback(new PopupUtils.ChildViewCallback() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView tvChild = (TextView) view.findViewById(R.id.tv_child);
                        TextView tvChild2 = (TextView) view.findViewById(R.id.tv_child2);
                        View vLine = view.findViewById(R.id.v_line);
                        if (groupRole == 1) {
                            tvChild.setVisibility(View.VISIBLE);
                            tvChild2.setVisibility(View.GONE);
                            vLine.setVisibility(View.GONE);
                        } else if (groupRole == 2) {
                            vLine.setVisibility(View.GONE);
                            tvChild.setVisibility(View.GONE);
                            tvChild2.setVisibility(View.VISIBLE);
                        }
                        tvChild.setText("解散群");
                        tvChild.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog("点击确定解散该群");
                            }
                        });
                        tvChild2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the report screen for this group; the 2 is passed through
                                // as given.
                                jumpReportActivity(2, fuId, groupCreateUserId);
                            }
                        });
                    }
                }).setOutsideTouchable(true).build().showAsDropDown(mChatAdd);
    }

    @Override
    public void onFailure(String apiName, Throwable error, int statusCode, String content) {
        dismissLoadingDialog();
        AppUtils.showMessage("" + getString(R.string.str_network_b));
        LogHelper.log(content);
    }

    @SuppressLint("SetTextI18n")
    public void setFlockInfo(FlockInfoResponse.GroupBean groupBean) {
        ImageLoader.getInstance().displayImage(this, mIvFlockBg, groupBean.getGroupImgUrl(), 0);
        mTitleName.setText(groupBean.getGroupName());
        mTvFlockNumber.setText("群号:" + groupBean.getFuid());
        mTvFlockLocation.setText(groupBean.getGroupProviceName() + "-" + groupBean.getGroupCityName());
        mTvFlockLocationGps.setText("所在地：" + groupBean.getGroupCityName());
        tvFlockMembers.setText(groupBean.getGroupCountPeople() + "/" + groupBean.getGroupMaxPeople());
        mTvFlockMaster.setText(groupBean.getUseView().getNickName());
        mTvFlockDate.setText(groupBean.getGroupAddTime());
        mTvFlockIntroduce.setText(groupBean.getGroupDesc());
    }

    /**
     * Sets button visibility by role and returns the same code: 2, 1, or 0 for any other value.
     * onSuccess ignores the return value. The owner branch does not touch the join or exit
     * buttons, so their layout defaults apply.
     */
    public int isFlockMembers(int groupRole, int groupState) {
        if (groupRole == 2) {//群成员
            mBtnFlockAdd.setVisibility(View.GONE);
            mBtnFlockExit.setVisibility(View.VISIBLE);
            mBtnFlockInvitation.setVisibility(View.VISIBLE);
            mChatAdd.setVisibility(View.VISIBLE);
            return 2;
        } else if (groupRole == 1) {//群主
            mChatSearch.setVisibility(View.VISIBLE);
            mChatAdd.setVisibility(View.VISIBLE);
            mBtnFlockInvitation.setVisibility(View.VISIBLE);
            return 1;
        } else {//普通用户
            mBtnFlockAdd.setVisibility(View.VISIBLE);
            mChatAdd.setVisibility(View.GONE);
            mChatSearch.setVisibility(View.GONE);
            return 0;
        }
    }

    /**
     * Opens member management with the role, so that screen can show role-specific actions.
     * Because it uses REQUEST_CODE, group info reloads when that screen returns.
     */
    public void intentActivity(String fuId, String groupCreateUserId, int groupRole) {
        Intent intent = new Intent(FlockInformationActivity.this, FlockMembersManagementActivity.class);
        intent.putExtra("groupRole", groupRole);
        intent.putExtra("groupId", fuId);
        intent.putExtra("groupCreateUserId", groupCreateUserId);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancel, as long as the request code matches.
        if (requestCode == REQUEST_CODE) {
            requestInternet();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Sets RESULT_OK before the default back handling finishes the activity, matching the
            // title back button.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
