/*
 * Shows the members of one group and lets the viewer remove a member or open a member's profile.
 * The group id, creator id and role come from the launching intent's extras: the role goes to the
 * adapter, and the two ids go into the member query. onCreate builds the views, then the adapter,
 * then calls initData, which creates the reusable removal request and asks for the member list.
 * Both network replies arrive in onSuccess, which tells them apart by response type. A member list
 * is added to the adapter, and a successful removal reruns initData and shows the server message.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.model.request.FlockMembersMangerRequest;
import com.app.model.request.RemoveFlockMembersRequest;
import com.app.model.response.FlockMembersMangerResponse;
import com.app.model.response.RemoveFlockMembersResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FlockMembersMangerAdapter;
import com.app.util.AppUtils;
import com.base.util.callback.ResponseCallback;

import java.util.List;

public class FlockMembersManagementActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private RecyclerView mRecyclerView;
    private FlockMembersMangerAdapter flockMembersMangerAdapter;
    /**
     * Reused for every profile jump; it is created on the first item tap, and after that only its
     * id changes.
     */
    private UserBase userBase;
    private String groupId, groupCreateUserId;
    private int groupRole;
    /**
     * Created by initData, so a removal tap relies on initData having run first; each tap
     * overwrites all three fields before sending.
     */
    private RemoveFlockMembersRequest requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_flock_members_management);
        Bundle bundle = getIntent().getExtras();
        // Without extras the two ids stay null and groupRole stays 0, and those values are what
        // get sent and passed on.
        if (bundle != null) {
            groupId = bundle.getString("groupId");
            groupCreateUserId = bundle.getString("groupCreateUserId");
            groupRole = bundle.getInt("groupRole");
        }
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTitleName.setText("群成员管理");
    }

    public void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // groupRole is read from the extras before this runs, so the adapter gets the role the
        // screen was launched with.
        flockMembersMangerAdapter = new FlockMembersMangerAdapter(this,groupRole  );
        mRecyclerView.setAdapter(flockMembersMangerAdapter);

        flockMembersMangerAdapter.setOnClickExit(new FlockMembersMangerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, String uid,int groupCreateUserId,int groupId) {
                requestParams.setUid(uid);
                // The adapter supplies the ids as ints and the request stores strings, so they are
                // converted with +"", e.g. 42 becomes "42".
                requestParams.setGroupCreateUserId(groupCreateUserId+"");
                requestParams.setGroupId(groupId+"");
                ApiManager.getInstance().removeGroupMembers(requestParams,
                        RemoveFlockMembersResponse.class, FlockMembersManagementActivity.this);
            }

            @Override
            public void itemClick(int position, String uid) {
                if (userBase == null) {
                    userBase = new UserBase();
                }
                userBase.setId(uid);
                jumpUserSpace(userBase, 0);
            }
        });
    }

    public void initData() {
        // A new request object replaces the old one on each call, including the reload that
        // follows a removal.
        requestParams = new RemoveFlockMembersRequest();
        FlockMembersMangerRequest bean = new FlockMembersMangerRequest(groupId, groupCreateUserId);
        ApiManager.getInstance().checkGroupMembersOnly(bean,
                FlockMembersMangerResponse.class, this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            // RESULT_OK is set so the caller can react when this screen is closed with the title
            // back arrow.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResponeStart(String url) {
        showLoadingDialog();
    }

    @Override
    public void onLoading(String url, long bytesRead, long totalSize) {

    }

    @Override
    public void onFailure(String url, Throwable error, int errorCode, String msg) {
        dismissLoadingDialog();
        AppUtils.showToast(msg);
    }

    @Override
    public void onSuccess(String url, Object obj) {
        dismissLoadingDialog();
        if(obj instanceof FlockMembersMangerResponse) {
            FlockMembersMangerResponse response = (FlockMembersMangerResponse) obj;
            // Only getIsSucceed()==1 counts as success; any other value leaves the list unchanged
            // and shows no message.
            if (response.getIsSucceed() == 1) {
                List<FlockMembersMangerResponse.GroupMemberBean> groupMemberBeans = response.getGroupMember();
                flockMembersMangerAdapter.addData(groupMemberBeans);
            }
        }else if(obj instanceof RemoveFlockMembersResponse ){
            RemoveFlockMembersResponse removeFlockMembersResponse = (RemoveFlockMembersResponse) obj;
            if (removeFlockMembersResponse.getIsSucceed() == 1) {
                // After a successful removal the member list is fetched again, and the reply is
                // passed to addData.
                initData();
                AppUtils.showToast(removeFlockMembersResponse.getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userBase != null) {
            userBase = null;
        }
    }
}
