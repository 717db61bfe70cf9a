/*
 * Lists system-recommended members for a group and lets the user invite them or open their
 * personal space. The group id and creator id come from the intent extras and go into both the
 * list request from initData and each invite request. Both answers arrive through onSuccess and
 * are told apart by type. A recommendation response passes its rows to adapter.addData, and an
 * invite response refreshes the row at positionNew. The back button in the title bar finishes with
 * RESULT_OK.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.model.request.InviteEnterFlockMembersListRequest;
import com.app.model.request.InviteEnterFlockRequest;
import com.app.model.response.InviteEnterFlockResponse;
import com.app.model.response.SystemRecommendFlockMemberResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.InvitationRecommendMembersAdapter;
import com.app.util.AppUtils;
import com.base.util.callback.ResponseCallback;

import java.util.List;

/**
 * 推荐群成员
 */

public class InvitationRecommendMembersActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {


    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView mChatAdd;
    private ImageView mChatSearch;
    private LinearLayout mLlStatusHei;
    private RecyclerView mRecyclerView;
    private InvitationRecommendMembersAdapter adapter;
    private List<SystemRecommendFlockMemberResponse.SystemRecommend> list;
    /**
     * Built on the first profile click and reused afterwards. Only its id is set each time.
     */
    private UserBase userBase;
    private String groupCreateUserId;
    /**
     * Group id from the "groupId" extra. It stays null when the intent has no extras.
     */
    private String fuId;
    /**
     * Row of the most recent invite click. The invite response redraws that row.
     */
    private int positionNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_invitation_re_commend_members);
        Bundle extras = getIntent().getExtras();
        // Without extras, both ids stay null and go into the requests as null.
        if (extras != null) {
            fuId = extras.getString("groupId");
            groupCreateUserId = extras.getString("groupCreateUserId");
        }
        // Order matters: views must be found before the adapter is attached, and the adapter must
        // exist before initData's response reaches onSuccess.
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mChatAdd = (ImageView) findViewById(R.id.chat_add);
        mChatSearch = (ImageView) findViewById(R.id.chat_search);
        mLlStatusHei = (LinearLayout) findViewById(R.id.ll_status_hei);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTitleName.setText("邀请聊天");
    }

    /**
     * 请求数据
     */
    public void initData() {

        // Carries the group and creator ids from the extras to getRecommendGroupMembers.
        InviteEnterFlockMembersListRequest inviteEnterFlockRequest = new InviteEnterFlockMembersListRequest();
        inviteEnterFlockRequest.setGroupId(fuId);
        inviteEnterFlockRequest.setGroupCreateUserId(groupCreateUserId);
        ApiManager.getInstance().getRecommendGroupMembers(inviteEnterFlockRequest, SystemRecommendFlockMemberResponse.class, this);
    }

    public void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InvitationRecommendMembersAdapter(this,1);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnClickRecommend(new InvitationRecommendMembersAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int id) {
                // Stored so the asynchronous invite response knows which row to redraw.
                positionNew = position;
                InviteEnterFlockRequest inviteEnterFlockRequest = new InviteEnterFlockRequest();
                // The numeric member id is turned into a String by joining it with an empty
                // string.
                inviteEnterFlockRequest.setUid("" + id);
                inviteEnterFlockRequest.setGroupId(fuId);
                inviteEnterFlockRequest.setGroupCreateUserId(groupCreateUserId);
                ApiManager.getInstance().inviteEnterGroup(inviteEnterFlockRequest, InviteEnterFlockResponse.class, InvitationRecommendMembersActivity.this);
            }

            @Override
            public void itemClick(String id) {
                // Reuses one UserBase, so each profile jump replaces only the id.
                if (userBase == null) {
                    userBase = new UserBase();
                }
                userBase.setId(id);
                jumpUserSpace(userBase, 0);//跳转个人空间
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:

                // Reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
        }

    }

    @Override
    public void onResponeStart(String url) {
        // Both the member list request and each invite request open this dialog.
        showLoadingDialog();
    }

    @Override
    public void onSuccess(String url, Object object) {
        // Closes the dialog for any successful response, whichever request it answers.
        dismissLoadingDialog();
        if (object instanceof SystemRecommendFlockMemberResponse) {
            SystemRecommendFlockMemberResponse mData = (SystemRecommendFlockMemberResponse) object;
            // An isSucceed of 1 means success. Any other value shows the server's message instead.
            if (mData.getIsSucceed() == 1) {
                List<SystemRecommendFlockMemberResponse.SystemRecommend> list = mData.getSystemRecommend();
                adapter.addData(list);

            } else {
                AppUtils.showMessage(mData.getMsg());
            }
        } else if (object instanceof InviteEnterFlockResponse) {
            InviteEnterFlockResponse mData = (InviteEnterFlockResponse) object;
            if (mData.getIsSucceed() == 1) {
                // Redraws only the clicked row, then shows the server message. The failure branch
                // shows the message too.
                adapter.notifyItemChanged(positionNew);
                AppUtils.showMessage(mData.getMsg());
            } else {
                AppUtils.showMessage(mData.getMsg());
            }
        }

    }

    @Override
    public void onFailure(String url, Throwable error, int handler, String msg) {
        // Handles failures of either request the same way: close the dialog and show the message.
        dismissLoadingDialog();
        AppUtils.showMessage(msg);
    }

    @Override
    public void onLoading(String url, long total, long current) {

    }
}
