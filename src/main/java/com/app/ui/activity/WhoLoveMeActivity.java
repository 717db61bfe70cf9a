/*
 * Shows a paged, pull-to-refresh list of users who liked the current user. whoLoveHttp requests
 * page mPageNum of mPageSize items; the refresh and load-more listeners set isRes and mPageNum
 * before calling it. onSuccess then either replaces or extends listAll. The response's
 * isLookLikeMe count controls the unlock hint and is passed to the adapter. Tapping unlock sets
 * isResume, so the list reloads from page 1 when the user comes back.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.model.request.PagingRequest;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.WhoLoveMeResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.WhoLoveMeAdapter;
import com.app.util.AppUtils;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁喜欢我列表界面
 */

public class WhoLoveMeActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private RecyclerView mRvWhoLoveMe;
    private WhoLoveMeAdapter whoLoveMeAdapter;
    /**
     * The next page to request, starting at 1. Refresh sets it back to 1 and load more increments
     * it.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private TextView mTvMeLoveHint, mTvBuyWhoLove;
    /**
     * Every item loaded so far across pages. The adapter is given this same list.
     */
    private List<WhoLoveMeResponse.UserLikeMeViewsBean> listAll = new ArrayList<>();
    private LinearLayout mLinHintOnlockLove;
    private WhoLoveMeResponse.UserLikeMeViewsBean removeMatchUser;
    /**
     * True when the pending request is a refresh, so onSuccess clears listAll before appending.
     */
    private boolean isRes = false;

    private int misLookLikeMe;//是否有查看谁喜欢次数
    /**
     * Set by the unlock action so the next onResume reloads page 1 and picks up the new unlock
     * state.
     */
    private boolean isResume = false;
    private RefreshLayout mSrlWhoLoveMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_who_love_layout);

        ActionBarFragment actionBarFragment = (ActionBarFragment) this.getSupportFragmentManager().findFragmentById(
                R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                com.wbtech.ums.UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBarFragment.setTitle(getString(R.string.mine_who_like_me) + "");

        misLookLikeMe = getIntent().getIntExtra("misLookLikeMe", 0);

        initView();
        initData();
    }

    private void initView() {
        mRvWhoLoveMe = (RecyclerView) findViewById(R.id.rv_who_love_me);
        mTvMeLoveHint = (TextView) findViewById(R.id.tv_me_love_hint);
        mSrlWhoLoveMe = (RefreshLayout) findViewById(R.id.srl_who_love_me);

        mLinHintOnlockLove = (LinearLayout) findViewById(R.id.lin_hint_onlock_love);
        mTvBuyWhoLove = (TextView) findViewById(R.id.tv_buy_who_love);
        mTvBuyWhoLove.setOnClickListener(this);
    }

    /**
     * Only stores the user picked in the adapter's match action. A null pick leaves the previous
     * value.
     */
    private void likeMatch(WhoLoveMeResponse.UserLikeMeViewsBean likeMeViewsBean) {// 喜欢-直接匹配
        if (likeMeViewsBean != null) {
            this.removeMatchUser = likeMeViewsBean;
        }
    }

    private void whoLoveHttp() {
        PagingRequest request = new PagingRequest(mPageNum, mPageSize);
        ApiManager.getInstance().getWhoLoveMe(request, WhoLoveMeResponse.class, this);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvWhoLoveMe.setLayoutManager(layoutManager);

        mSrlWhoLoveMe.setRefreshHeader(new MaterialHeader(this));//切换样式
        mSrlWhoLoveMe.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mSrlWhoLoveMe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRes = true;
                mPageNum = 1;
                whoLoveHttp();//下拉刷新
                // The spinners close after a fixed 1000 ms, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(1000);
            }
        });
        mSrlWhoLoveMe.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRes = false;
                mPageNum++;
                whoLoveHttp();//上拉刷新
                refreshLayout.finishLoadMore(1000);
            }
        });
        whoLoveHttp();
    }

    /**
     * Only the buy button is handled. It goes through the base class's judgeServiceByType with the
     * same arguments as the adapter's unlock action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_buy_who_love) {//购买服务

            judgeServiceByType(12, "23", false, new Response.Listener<ServiceConfigResponse>() {
                @Override
                public void onResponse(ServiceConfigResponse response) {

                    response.getIsLookLikeMe();

                }
            });
        }
    }

    /**
     * Builds a new adapter over the shared listAll with the current unlock count. It is used only
     * when no adapter exists yet.
     */
    public void resetAdapter(int observeLikeMeCount) {
        whoLoveMeAdapter = new WhoLoveMeAdapter(this, listAll, observeLikeMeCount);
        mRvWhoLoveMe.setAdapter(whoLoveMeAdapter);
        whoLoveMeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResume) {
            isRes = true;
            mPageNum = 1;
            whoLoveHttp();
            isResume = false;
        }
    }

    /**
     * The loading dialog is shown only while the list is still empty, so refresh and load more on
     * a filled list do not block the screen.
     */
    @Override
    public void onResponeStart(String action) {
        if ("/userLike/getUserLikeMeList".equals(action)) {
            if (!isHaveData()) {
                showLoadingDialog();
            }
        }
    }

    @Override
    public void onSuccess(String action, Object data) {
        dismissLoadingDialog();
        if ("/userLike/getUserLikeMeList".equals(action)) {
            if (data instanceof WhoLoveMeResponse) {
                WhoLoveMeResponse whoLoveMeResponse = (WhoLoveMeResponse) data;
                int observeLikeMeCount = whoLoveMeResponse.getIsLookLikeMe();
                LogUtil.debug("是否有查看谁喜欢次数====" + observeLikeMeCount);
                List<WhoLoveMeResponse.UserLikeMeViewsBean> userLikeMeViewsBeens = whoLoveMeResponse.getUserLikeMeViews();
                // A count of 0 means no views left, so the unlock hint is shown; any other value
                // hides it.
                if (observeLikeMeCount == 0) {
                    mLinHintOnlockLove.setVisibility(View.VISIBLE);
                } else {
                    mLinHintOnlockLove.setVisibility(View.GONE);
                }

                // An empty first page shows the empty-state hint and hides both the list and the
                // unlock hint. An empty later page only shows a "no more" toast and keeps the list
                // as it is.
                if (mPageNum == 1) {//第一页
                    if (userLikeMeViewsBeens == null || userLikeMeViewsBeens.size() < 1) {
                        mTvMeLoveHint.setVisibility(View.VISIBLE);
                        mLinHintOnlockLove.setVisibility(View.GONE);
                        mRvWhoLoveMe.setVisibility(View.GONE);
                        return;
                    }
                }
                if (userLikeMeViewsBeens == null || userLikeMeViewsBeens.size() < 1) {
                    AppUtils.showToast(getString(R.string.str_no_more) + "");//没有更多的数据了
                    return;
                }

                mRvWhoLoveMe.setVisibility(View.VISIBLE);
                mTvMeLoveHint.setVisibility(View.GONE);

                // Refresh replaces the list. Load more appends, so page 2 with 20 items grows a
                // 20-item list to 40.
                if (isRes) {
                    listAll.clear();
                }
                listAll.addAll(userLikeMeViewsBeens);
                if (listAll != null) {
                    if (whoLoveMeAdapter == null) {
                        resetAdapter(observeLikeMeCount);
                    } else {
                        if (observeLikeMeCount == 0) {
                            mLinHintOnlockLove.setVisibility(View.VISIBLE);
                        } else {
                            mLinHintOnlockLove.setVisibility(View.GONE);
                        }
                        whoLoveMeAdapter.addLike(observeLikeMeCount);
                        LogUtil.debug("查看喜欢次数适配器不空的情况下" + observeLikeMeCount);
                        whoLoveMeAdapter.notifyDataSetChanged();
                        whoLoveMeAdapter.addList(listAll);
                    }
                }
                // The click listener is set again on every successful response, on whichever
                // adapter is current.
                whoLoveMeAdapter.setOnItemClickLintent(new WhoLoveMeAdapter.OnItemClickLintent() {
                    @Override
                    public void onMatchClick(WhoLoveMeResponse.UserLikeMeViewsBean likeMeViewsBean) {
                        likeMatch(likeMeViewsBean);
                    }

                    @Override
                    public void onUnlock() {
                        isResume = true;
                        judgeServiceByType(12, "23", false, new Response.Listener<ServiceConfigResponse>() {
                            @Override
                            public void onResponse(ServiceConfigResponse response) {

                                response.getIsLookLikeMe();

                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(String action, Throwable error, int code, String msg) {
        dismissLoadingDialog();
        AppUtils.showToast(msg);
    }

    /**
     * True only when an adapter exists and holds at least one item.
     */
    private boolean isHaveData() {
        return whoLoveMeAdapter != null && whoLoveMeAdapter != null && whoLoveMeAdapter.getItemCount() != 0;
    }

    @Override
    public void onLoading(String action, long count, long current) {

    }
}
