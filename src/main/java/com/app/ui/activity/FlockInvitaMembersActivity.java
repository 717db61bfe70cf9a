/*
 * Lists group members and the user's follows so the user can invite people into a group. The list
 * comes from manageGroupMembers, using the ids in the intent extras. Tapping invite sends
 * inviteEnterGroup, and a successful invite fetches the list again. Tapping a head opens that
 * user's space. The add icon scrolls the list and is hidden once the group has 50 members.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.model.request.InviteEnterFlockMembersListRequest;
import com.app.model.request.InviteEnterFlockRequest;
import com.app.model.response.InviteEnterFlockMembersListResponse;
import com.app.model.response.InviteEnterFlockResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FlockMembersInvitationAdapter;
import com.app.util.AppUtils;
import com.base.util.callback.ResponseCallback;

import java.util.List;

/**
 * 群邀请成员
 */
public class FlockInvitaMembersActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    private String groupId;
    private String groupCreateUserId;
    private String uid;
    /**
     * Reused across head taps; only its id changes before each jumpUserSpace.
     */
    private UserBase userBase;
    /**
     * Created on the first successful load; later loads go through addData on the same instance.
     */
    private FlockMembersInvitationAdapter flockMembersInvitationAdapter;
    private RecyclerView mRecyclerView;
    private int role;
    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView mChatAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_flock_invita_members);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("groupId");
            groupCreateUserId = extras.getString("groupCreateUserId");
            uid = extras.getString("uid");
        }
        initView();
        initData();
    }

    private void initView() {
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mChatAdd = (ImageView) findViewById(R.id.chat_add);
        mChatAdd.setVisibility(View.VISIBLE);
        // Replaced by the scroll listener that initAdapter sets once data arrives; until then a
        // tap does nothing, since onClick has an empty chat_add branch.
        mChatAdd.setOnClickListener(this);
        mTitleName.setText("邀请聊天");
    }

    public void initData() {
        InviteEnterFlockMembersListRequest request = new InviteEnterFlockMembersListRequest();
        request.setGroupCreateUserId(groupCreateUserId);
        request.setGroupId(groupId);
        ApiManager.getInstance().manageGroupMembers(request, InviteEnterFlockMembersListResponse.class, this);
    }

    /**
     * The first call creates a vertical list and its adapter; each later call hands the new lists
     * to addData. The invite and head listeners are set again on every call.
     */
    public void initAdapter(List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember, final List<InviteEnterFlockMembersListResponse.UserFollowsBean> userFollows) {
        if (flockMembersInvitationAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            flockMembersInvitationAdapter = new FlockMembersInvitationAdapter(this, groupMember, userFollows);
            mRecyclerView.setAdapter(flockMembersInvitationAdapter);
        } else {
            flockMembersInvitationAdapter.addData(groupMember, userFollows);
        }
        flockMembersInvitationAdapter.setOnClickInvite(new FlockMembersInvitationAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int userId) {
                InviteEnterFlockRequest request = new InviteEnterFlockRequest();
                // Converts the int user id to a String, for example 42 becomes "42".
                request.setUid(userId + "");
                request.setGroupId(groupId);
                request.setGroupCreateUserId(groupCreateUserId);
                ApiManager.getInstance().inviteEnterGroup(request, InviteEnterFlockResponse.class, FlockInvitaMembersActivity.this);
            }

            @Override
            public void itemHeadClick(String id) {
                if (userBase == null) {
                    userBase = new UserBase();
                }
                userBase.setId(id);
                jumpUserSpace(userBase, 0);
            }
        });
        mChatAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only when there are follows; the target is fixed at position 2. The list
                // is the one from the latest initAdapter call.
                if (userFollows.size() > 0) {
                    mRecyclerView.smoothScrollToPosition(2);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.chat_add) {
        }
    }

    @Override
    public void onResponeStart(String apiName) {
        showLoadingDialog();
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object data) {
        dismissLoadingDialog();
        if (data instanceof InviteEnterFlockMembersListResponse) {
            InviteEnterFlockMembersListResponse response = (InviteEnterFlockMembersListResponse) data;
            List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember = response.getGroupMember();
            List<InviteEnterFlockMembersListResponse.UserFollowsBean> userFollows = response.getUserFollows();
            // Only a count of exactly 50 hides the add icon. The check runs before the success
            // flag is looked at.
            if (groupMember.size() == 50) {//满50人不显示+号
                mChatAdd.setVisibility(View.GONE);
            }
            // An empty member list, or a non-1 result, leaves the adapter as it was.
            if (1 == response.getIsSucceed() && groupMember.size() > 0) {
                initAdapter(groupMember, userFollows);
            }
        } else if (data instanceof InviteEnterFlockResponse) {
            InviteEnterFlockResponse response = (InviteEnterFlockResponse) data;
            if (1 == response.getIsSucceed()) {
                // Fetches the list again so the invite shows; the reply goes back through
                // initAdapter and addData.
                initData();
                AppUtils.showMessage(response.getMsg());
            } else {
                AppUtils.showMessage(response.getMsg());
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int statusCode, String content) {
        // Only closes the loader; no message is shown.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userBase != null) {
            userBase = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sets RESULT_OK before the default back handling, matching the title back button.
                setResult(RESULT_OK);
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
