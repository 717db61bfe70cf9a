/*
 * Pages income or points detail rows from the server into a vertical list, 40 rows per request.
 * The intent's detailedType picks the title and is sent with each PagingRequest through
 * ApiManager.getIncomeDetails. Answers come back through the ResponseCallback methods for either
 * of two detail URLs. On success, page 1 clears the adapter, new rows are shown, and a short page
 * turns load-more off. Empty or failed pages step pageNum back. sendHandlerMsg switches between
 * the list and the hint for success, error and empty outcomes.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.IncomeDetailed;
import com.app.model.request.PagingRequest;
import com.app.model.response.IncomeDetailedResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.IncomeDetailedAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * 收支明细
 */
public class IncomeDetailedActivity extends BCBaseActivity implements ResponseCallback {
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_ERROR = 2;
    private static final int LOAD_EMPTY = 3;

    //每页显示条数
    private final int PAGE_SIZE = 40;
    /**
     * One-based page index. Refresh sets it to 1, load-more raises it first, and empty, null or
     * failed pages lower it again, never below 1.
     */
    private int pageNum = 1;

    /**
     * Read from the "detailedType" extra, defaulting to 0. The values 1 and 2 choose a title, and
     * every request carries it to getIncomeDetails.
     */
    private int detailedType;

    private IncomeDetailedAdapter adapter;
    private TextView tv_hint;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_detailed_activity_layout);
        // Paired with unregister in onDestroy.
        EventBusHelper.getInstance().register(this);
        detailedType = getIntent().getIntExtra("detailedType",0);
        FragmentManager fm = getSupportFragmentManager();
        final ActionBarFragment fragment = (ActionBarFragment) fm.findFragmentById(R.id.action_bar_fragment);
        fragment.setActionButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        // Any value other than 1 or 2, including the default 0, leaves the action bar title
        // unchanged.
        if (detailedType == 1) {
            fragment.setTitle("收支明细");
        } else if (detailedType == 2) {
            fragment.setTitle("积分明细");
        }
        tv_hint = (TextView) findViewById(R.id.tv_income_detailed_hint);
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_income_detailed_layout);
        recyclerViewLayout = (RecyclerView) findViewById(R.id.recycler_income_detailed_list);
        recyclerViewLayout.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        adapter = new IncomeDetailedAdapter(this);
        recyclerViewLayout.setAdapter(adapter);
        adapter.setOnIncomeDetailedItemClickListener(new IncomeDetailedAdapter.IncomeDetailedItemClickListener() {
            @Override
            public void onClickItem(IncomeDetailed incomeDetailed) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(layoutManager);

        refreshLayout.setEnableRefresh(true); //是否启用下拉刷新功能
        // Load-more stays off until onSuccess receives a full page of PAGE_SIZE rows.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getIncomeDetailedData(pageNum);
                // The pull indicator closes after 100 ms, and onLoadFinish closes it again when
                // the answer arrives.
                refreshLayout.finishRefresh(100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request. An empty, null or failed result lowers it again.
                pageNum++;
                getIncomeDetailedData(pageNum);
                refreshLayout.finishLoadMore(100);
            }
        });
        recyclerViewLayout.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        // First request. Page 1 makes onSuccess clear the adapter before adding rows.
        getIncomeDetailedData(pageNum);
    }

    private void getIncomeDetailedData(int pageNum) {
        // Sends the current page with the fixed size of 40, plus detailedType, and reports back to
        // this activity.
        ApiManager.getInstance().getIncomeDetails(new PagingRequest(pageNum, PAGE_SIZE),
                IncomeDetailedResponse.class, detailedType, this);
    }


    @Override
    public void onResponeStart(String url) {
        showLoadingDialog();
    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onSuccess(String url, Object object) {
        // Finishing first means every return below already has the dialog and indicators closed.
        onLoadFinish();
        // Both detail URLs are handled the same way. Other URLs skip straight to the cancel at the
        // end.
        if ("/integral/getIntegralDetails".equals(url)||"/diamond/getDiamondDetails".equals(url)) {
            if (object != null) {
                IncomeDetailedResponse incomeDetailedResponse = (IncomeDetailedResponse) object;
                if (incomeDetailedResponse == null) {
                    if (isHaveData()) {
                        AppUtils.showMessage(getString(R.string.str_network_b) + "");
                    } else sendHandlerMsg(LOAD_ERROR);
                    return;
                }
                // Page 1 drops the old rows, so a refresh does not keep rows from before it.
                if (pageNum == 1) adapter.clearDatas();
                List<IncomeDetailed> userList = incomeDetailedResponse.getDetailList();
                if (userList != null && userList.size() != 0) {
                    adapter.setDatas(userList);
                    adapter.notifyDataSetChanged();
                    sendHandlerMsg(LOAD_SUCCESS);//设置显示数据列表
                    // For example, 40 rows leave load-more on for the next page, while 25 rows
                    // mean the last page has been reached and turn it off.
                    if (userList.size() < PAGE_SIZE)//小于分页条数，表示已经加载完了数据，没有更多数据
                        refreshLayout.setEnableLoadMore(false);
                    else refreshLayout.setEnableLoadMore(true);
                } else {//没有数据，展示空视图
                    // An empty page after earlier rows keeps the list and ends load-more. An empty
                    // first load shows the empty hint instead.
                    if (isHaveData()) {
                        refreshLayout.setEnableLoadMore(false);
                    } else sendHandlerMsg(LOAD_EMPTY);
                    // For example, an empty page 3 returns the index to 2, so the next load-more
                    // asks for page 3 again.
                    if (pageNum > 1) {
                        pageNum--;//当前页加载没有数据，返回上一页
                    }
                }
            } else {
                // A null result also rolls back the page, then LOAD_ERROR hides the list and shows
                // the retry hint.
                if (pageNum > 1) {
                    pageNum--;//当前页加载没有数据，返回上一页
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        }
        // Runs for every URL once handling is done.
        ApiManager.getInstance().cancelRequest(this, url);
    }

    @Override
    public void onFailure(String url, Throwable error, int handler, String msg) {
        // Closes the dialog. The refresh indicators close through onLoadFinish or through
        // LOAD_ERROR below.
        dismissLoadingDialog();
        AppUtils.showMessage(msg);
        if ("/integral/getIntegralDetails".equals(url)||"/diamond/getDiamondDetails".equals(url)) {
            // With rows already shown, the list is kept and only a toast appears. With none, the
            // retry hint replaces the list.
            if (isHaveData()) {//有数据，不改变列表，提示网络异常
                AppUtils.showMessage(getString(R.string.str_network_b) + "");
                onLoadFinish();
            } else sendHandlerMsg(LOAD_ERROR);

            // Undoes the load-more increment. For example, page 4 fails and becomes 3.
            if (pageNum > 1) {
                pageNum--;//当前页加载失败，返回上一页
            }
        }
        ApiManager.getInstance().cancelRequest(this, url);
    }

    /**
     * Only LOAD_ERROR and LOAD_EMPTY end the refresh indicators. LOAD_EMPTY also turns off
     * load-more, and unknown codes do nothing.
     */
    private void sendHandlerMsg(int type) {
        switch (type) {
            case LOAD_SUCCESS://请求成功，显示数据
                if (recyclerViewLayout != null)
                    recyclerViewLayout.setVisibility(View.VISIBLE);
                if (tv_hint != null)
                    tv_hint.setVisibility(View.GONE);
                break;
            case LOAD_ERROR://请求失败，提示网络异常
                if (recyclerViewLayout != null)
                    recyclerViewLayout.setVisibility(View.GONE);
                if (tv_hint != null) {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText(getString(R.string.str_net_error_try_again) + "");
                }
                onLoadFinish();
                break;
            case LOAD_EMPTY://请求成功，但是数据为空，展示空视图
                if (recyclerViewLayout != null)
                    recyclerViewLayout.setVisibility(View.GONE);
                if (tv_hint != null) {
                    tv_hint.setText(getString(R.string.str_no_data) + "");
                    tv_hint.setVisibility(View.VISIBLE);
                }
                if (refreshLayout != null)
                    refreshLayout.setEnableLoadMore(false);//关闭加载更多功能
                onLoadFinish();
                break;
        }
    }

    /**
     * Ends both indicators, whichever gesture started the load.
     */
    private void onLoadFinish() {
        dismissLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * True only when the adapter exists and holds at least one row. It decides between keeping the
     * list and showing a hint.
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
        // Matches the register call in onCreate.
        EventBusHelper.getInstance().unregister(this);
    }

}
