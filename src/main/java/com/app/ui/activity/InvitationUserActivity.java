/*
 * Lists the users invited by the current user in a RecyclerView inside a pull-to-refresh layout,
 * one page of PAGE_SIZE rows at a time. pageNum is shared state: refresh resets it to 1, load-more
 * increments it before getInvitationUserData sends a PagingRequest, and a failed or empty page
 * steps it back. Replies come through the ResponseCallback methods. These either fill the adapter
 * or call sendHandlerMsg to replace the list with the hint text, showing an empty or an error
 * message.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.net.ApiManager;
import com.app.model.InvitationRanking;
import com.app.model.request.PagingRequest;
import com.app.model.response.InvitationUserListResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.InvitationUserAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * Filename:com.app.ui.activity.InvitationUserActivity
 */
public class InvitationUserActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {


    /**
     * Codes for sendHandlerMsg: LOAD_ERROR shows the retry text, and LOAD_EMPTY shows the
     * no-invitations text and also turns load-more off.
     */
    private static final int LOAD_ERROR = 1;
    private static final int LOAD_EMPTY = 2;

    private TextView tv_hint;

    private RefreshLayout refresh_layout;
    private RecyclerView recycler_view;

    private InvitationUserAdapter adapter;

    /**
     * Rows requested per page. A reply shorter than this marks the last page and disables
     * load-more.
     */
    private int PAGE_SIZE = 20;
    /**
     * Page to request next. It starts at 1 and never drops below 1, because every decrement first
     * checks pageNum > 1.
     */
    private int pageNum = 1;//页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_user_list_layout);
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
        actionBarFragment.setTitleName("我的邀请");

        tv_hint = (TextView) findViewById(R.id.tv_invitation_user_hint);
        tv_hint.setOnClickListener(this);

        refresh_layout = (RefreshLayout) findViewById(R.id.srl_invitation_user);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view_invitation_user);
        adapter = new InvitationUserAdapter(this);
        recycler_view.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        // Load-more stays off until a reply returns a full page, so a pull-up cannot ask for page
        // 2 before page 1 has filled the list.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the request so onSuccess sees page 1 and clears the adapter before
                // setting the new rows.
                pageNum = 1;
                getInvitationUserData();
                // Closes the header after 100 ms without waiting for the reply, and onLoadFinish
                // closes it again when the reply comes.
                refreshlayout.finishRefresh(100);

            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request, for example from 1 to 2. If page 2 comes back
                // empty or fails, the response handlers step it back to 1, so the next pull-up
                // asks for page 2 again.
                pageNum++;
                getInvitationUserData();
                refreshlayout.finishLoadMore(100);
            }
        });

        // Both views start hidden, and the first reply decides whether the list or the hint is
        // shown.
        recycler_view.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        getInvitationUserData();
    }

    private void getInvitationUserData() {

        PagingRequest request = new PagingRequest(pageNum, PAGE_SIZE);
        ApiManager.getInstance().getInvitationUsers(request, InvitationUserListResponse.class, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invitation_user_hint:
                break;
        }
    }

    @Override
    public void onResponeStart(String api) {
        // Only this endpoint shows the loading dialog.
        if ("/user/findUserInvitationCount".equals(api)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLoading(String api, long progress, long total) {

    }

    @Override
    public void onSuccess(String api, Object result) {
        dismissLoadingDialog();
        // Ends any running refresh or load-more before the result is examined.
        onLoadFinish();
        if ("/user/findUserInvitationCount".equals(api)) {
            // A null result counts as an error: the page steps back and the error hint replaces
            // the list, even if rows are already shown.
            if (result != null) {
                InvitationUserListResponse response = ((InvitationUserListResponse) result);
                if (response == null) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                } else {
                    // Page 1 replaces everything, so a refresh drops the old rows before the new
                    // page is set.
                    if (pageNum == 1) {
                        adapter.clearDatas();
                    }
                    List<InvitationRanking> list = response.getUserInvitationList();
                    // With rows already on screen an empty page ends load-more; with none, the
                    // empty hint replaces the list.
                    if (list == null || list.size() == 0) {
                        if (isHaveData()) {
                            refresh_layout.setEnableLoadMore(false);
                        } else {
                            sendHandlerMsg(LOAD_EMPTY);
                        }
                        // the requested page had nothing, stay on the previous one
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    } else {
                        // Any non-empty page shows the list and hides the hint.
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();

                        recycler_view.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        // For example, 20 rows keeps load-more on so pageNum + 1 can be fetched,
                        // while 7 rows means the last page was reached and load-more is turned
                        // off.
                        if (list.size() < PAGE_SIZE) {
                            refresh_layout.setEnableLoadMore(false);
                        } else {
                            refresh_layout.setEnableLoadMore(true);
                        }
                    }

                }
            } else {
                if (pageNum > 1) {
                    pageNum--;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        }

    }

    @Override
    public void onFailure(String api, Throwable t, int errorNo, String strMsg) {
        dismissLoadingDialog();
        if ("/user/findUserInvitationCount".equals(api)) {
            // If rows are already shown, the list stays and only a toast appears; if there are
            // none, the error hint replaces the list.
            if (isHaveData()) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            // Steps back past the page that failed so the next load-more asks for it again, for
            // example 3 becomes 2.
            if (pageNum > 1) {
                pageNum--;
            }
        }

    }

    /**
     * Switches the screen between the list and the hint, and any other code does nothing. Both
     * cases end refresh and load-more through onLoadFinish.
     */
    private void sendHandlerMsg(int type) {
        switch (type) {
            case LOAD_ERROR:
                LogUtil.log("Test", "LOAD_ERROR");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));
                onLoadFinish();
                break;
            case LOAD_EMPTY:
                LogUtil.log("Test", "LOAD_EMPTY");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setText("暂无邀请用户");
                tv_hint.setVisibility(View.VISIBLE);
                refresh_layout.setEnableLoadMore(false);
                onLoadFinish();
                break;
        }
    }

    /**
     * Reached on every reply path (loaded, empty or failed), so the header and footer always stop
     * once the request finishes.
     */
    private void onLoadFinish() {
        dismissLoadingDialog();

        if (refresh_layout != null) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }
    }

    /**
     * True only when the adapter exists and holds at least one row. The callers use it to choose
     * between a toast and the full-screen hint.
     */
    private boolean isHaveData() {
        if (adapter == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBusHelper.getInstance().unregister(this);
    }

    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }

    }
}
