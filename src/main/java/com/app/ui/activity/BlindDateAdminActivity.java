/*
 * Shows a paged list of users who liked the current user, plus a pay prompt whose visibility
 * follows a VIP flag. onCreate builds the views, then initData wires pull-to-refresh and
 * load-more, and sends the first page request. Refresh and load-more change mPageNum before each
 * request, and this activity receives every reply through its ResponseCallback methods. Those
 * callbacks fill the adapter and switch between the empty hint, the list and the prompt, rolling
 * mPageNum back when a page brings nothing. onResume separately fetches the service config and
 * passes the VIP flag to the prompt and the adapter.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.net.ApiManager;
import com.app.model.request.PagingRequest;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.WhoLoveMeResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.BlindAdminAdapter;
import com.app.util.EventBusHelper;
import com.app.util.AppUtils;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * Lists the users who liked the current user, with paging and a prompt to buy a VIP service.
 */
public class BlindDateAdminActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    private RecyclerView recycler_blind_admin;
    private BlindAdminAdapter blindAdminAdapter;
    private TextView tv_blind_admin_hint;
    private TextView tv_blind_admin_pay;
    private RefreshLayout srl_blind_admin;
    /**
     * Last item whose match button was tapped; only likeMatch writes it.
     */
    private WhoLoveMeResponse.UserLikeMeViewsBean removeMatchUser;
    /**
     * One-based page number for the next request; it moves forward on load-more and back when a
     * page fails or comes back empty.
     */
    private int mPageNum = 1;
    /**
     * Number of items requested per page.
     */
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_date_admin_layout);
        EventBusHelper.getInstance().register(this);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        // The back icon logs a "btnBack" event before the normal back handling.
        actionBarFragment.setLeftIcon(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBarFragment.setTitle("" + getString(R.string.str_blind_a));
        // initView must run first, because initData sets the layout manager and listeners on the
        // views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        recycler_blind_admin = (RecyclerView) findViewById(R.id.rl_blind_admin);
        tv_blind_admin_hint = (TextView) findViewById(R.id.tv_blind_admin_hint);
        srl_blind_admin = (RefreshLayout) findViewById(R.id.srl_blind_admin);
        tv_blind_admin_pay = (TextView) findViewById(R.id.tv_blind_admin_pay);
        tv_blind_admin_pay.setOnClickListener(this);
        // HTML text with one coloured span and a line break, which Html.fromHtml renders below.
        String str = "购买<font color=#FF1344>超级会员</font>与她相亲速配<br/>文字聊天,视频相亲,线下见面,助您脱单!";
        tv_blind_admin_pay.setText(Html.fromHtml(str));
        blindAdminAdapter = new BlindAdminAdapter(this);
        recycler_blind_admin.setAdapter(blindAdminAdapter);
        // A match tap records the tapped item, and an unlock tap opens the same purchase flow as
        // the pay prompt.
        blindAdminAdapter.setOnItemClickLintent(new BlindAdminAdapter.OnItemClickLintent() {
            @Override
            public void onMatchClick(WhoLoveMeResponse.UserLikeMeViewsBean data) {
                likeMatch(data);
            }

            @Override
            public void onUnlock() {
                jumpBuyService(0, "20");
            }
        });
    }

    private void likeMatch(WhoLoveMeResponse.UserLikeMeViewsBean data) {
        // A null item is ignored, so the earlier choice stays in place.
        if (data != null) {
            removeMatchUser = data;
        }
    }

    private void whoLoveHttp() {
        // Rollbacks can leave mPageNum at 0. For example, a refresh sets it to 1 and an empty
        // reply lowers it to 0. Clamping here makes the next request ask for page 1 again.
        if (mPageNum < 1) {
            mPageNum = 1;
        }
        PagingRequest request = new PagingRequest(mPageNum, mPageSize);
        // The reply comes back to onResponeStart, onSuccess or onFailure on this activity, which
        // tell replies apart by request path.
        ApiManager.getInstance().getWhoLoveMe(request, WhoLoveMeResponse.class, this);
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_blind_admin.setLayoutManager(manager);
        srl_blind_admin.setRefreshHeader(new MaterialHeader(this));
        srl_blind_admin.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        srl_blind_admin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and onSuccess then clears the adapter before
                // adding the new items.
                mPageNum = 1;
                whoLoveHttp();
                // The spinner is closed after a 100 ms delay, without waiting for the reply.
                refreshLayout.finishRefresh(100);
            }
        });
        srl_blind_admin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after page 2 is shown this asks for page 3. If page 3 is empty or
                // fails, the callbacks set the number back to 2, so the next pull asks for page 3
                // again.
                mPageNum++;
                whoLoveHttp();
                refreshLayout.finishLoadMore(100);
            }
        });
        whoLoveHttp();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_blind_admin_pay) {
            jumpBuyService(0, "20");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the VIP state is fetched again each time the user returns. The
        // adapter is only updated if it already has items, because onSuccess passes the flag along
        // with any new data.
        judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
            @Override
            public void onResponse(ServiceConfigResponse response) {
                if (response != null) {
                    int isVip = response.getIsVip();
                    buyHintShowState(isVip);
                    if (isHaveData()) {
                        blindAdminAdapter.setIsVip(isVip);
                        blindAdminAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onResponeStart(String uri) {
        if ("/userLike/getUserLikeMeList".equals(uri)) {
            // The blocking dialog only appears while the list is empty, so loading further pages
            // does not cover items already on screen.
            if (!isHaveData()) {
                showLoadingDialog();
            }
        }
    }

    @Override
    public void onSuccess(String uri, Object object) {
        // The dialog is dismissed for every successful reply, whatever its path.
        dismissLoadingDialog();
        if (object instanceof WhoLoveMeResponse) {
            if ("/userLike/getUserLikeMeList".equals(uri)) {
                WhoLoveMeResponse response = (WhoLoveMeResponse) object;
                if (response == null) {
                    if (!isHaveData()) {
                        tv_blind_admin_hint.setVisibility(View.VISIBLE);
                        tv_blind_admin_pay.setVisibility(View.GONE);
                        recycler_blind_admin.setVisibility(View.GONE);
                    }
                    mPageNum--;
                    return;
                }
                int isVip = response.getIsVip();
                buyHintShowState(isVip);
                List<WhoLoveMeResponse.UserLikeMeViewsBean> whoLoveList = response.getUserLikeMeViews();

                // An empty page means there are no more results. The page number is rolled back so
                // the same page is requested next time, and the empty hint replaces the list only
                // if nothing was loaded before.
                if (whoLoveList == null || whoLoveList.size() < 1) {
                    AppUtils.showToast("" + getString(R.string.str_no_more));
                    if (!isHaveData()) {
                        tv_blind_admin_hint.setVisibility(View.VISIBLE);
                        tv_blind_admin_pay.setVisibility(View.GONE);
                        recycler_blind_admin.setVisibility(View.GONE);
                    }
                    mPageNum--;
                    return;
                }
                // On the first page, old items are cleared so a refresh does not keep results from
                // earlier pages.
                if (mPageNum == 1) {
                    blindAdminAdapter.cleanData();
                }
                if (whoLoveList != null) {
                    blindAdminAdapter.setData(whoLoveList, isVip);
                    blindAdminAdapter.notifyDataSetChanged();
                    recycler_blind_admin.setVisibility(View.VISIBLE);
                    tv_blind_admin_hint.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailure(String uri, Throwable e, int statusCode, String content) {
        dismissLoadingDialog();
        // The server's content text is shown for a failure on any path.
        AppUtils.showToast(content);
        if ("/userLike/getUserLikeMeList".equals(uri)) {
            // With nothing loaded yet, show the empty hint instead of the list
            if (!isHaveData()) {
                tv_blind_admin_hint.setVisibility(View.VISIBLE);
                tv_blind_admin_pay.setVisibility(View.GONE);
                recycler_blind_admin.setVisibility(View.GONE);
            }
            // Undoes the increment made before the request, as in the empty-page case.
            mPageNum--;
        }
    }

    @Override
    public void onLoading(String uri, long totalSize, long currentSize) {

    }

    private void buyHintShowState(int isVip) {
        // A value of 0 means not VIP and shows the prompt; any other value hides it.
        if (isVip == 0) {
            tv_blind_admin_pay.setVisibility(View.VISIBLE);
        } else {
            tv_blind_admin_pay.setVisibility(View.GONE);
        }
    }

    private boolean isHaveData() {
        // A null or empty adapter counts as having no data, and the callbacks then treat the
        // screen as empty.
        return blindAdminAdapter != null && blindAdminAdapter != null && blindAdminAdapter.getItemCount() != 0;
    }

}
