/*
 * Shows point-exchange options in a three-column grid, with pull-to-refresh. onCreate sets up the
 * action bar back button and finds the views, then calls initData. initData wires the adapter, the
 * layout and the refresh listeners, asks for page 1, and loads five locally built IncomeConvert
 * entries before showing the list. The ResponseCallback methods close the loading dialog and the
 * refresh indicators. A failure on "/search/index" either keeps the current rows with a toast or
 * shows the error hint, and it steps pageNum back. sendHandlerMsg maps each load outcome to
 * whether the list or the hint is visible.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.IncomeConvert;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.IncomeConvertAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.viewflow.GridSpacingItemDecoration;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换
 */
public class IncomeConvertActivity extends BCBaseActivity implements ResponseCallback {
    /**
     * Outcome codes for sendHandlerMsg. They are compared in a plain switch that runs at once on
     * the calling thread, not posted to a Handler.
     */
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_ERROR = 2;
    private static final int LOAD_EMPTY = 3;

    //每页显示条数
    private final int PAGE_SIZE = 20;
    /**
     * One-based page index. Refresh resets it to 1, load-more raises it before the request, and a
     * failure lowers it again but never below 1.
     */
    private int pageNum = 1;
    private IncomeConvertAdapter adapter;

    /**
     * Takes the list's place to show the network-error or no-data text.
     */
    private TextView tv_hint;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_convert_activity_layout);
        // Paired with unregister in onDestroy, so each created instance is removed from the bus
        // when it is destroyed.
        EventBusHelper.getInstance().register(this);
        FragmentManager fm = getSupportFragmentManager();
        // The layout must contain an ActionBarFragment under this id, or the next line throws on
        // null.
        final ActionBarFragment fragment = (ActionBarFragment) fm.findFragmentById(R.id.action_bar_fragment);
        fragment.setActionButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        fragment.setTitle("积分兑换");
        tv_hint = (TextView) findViewById(R.id.tv_income_convert_hint);
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_income_convert_layout);
        recyclerViewLayout = (RecyclerView) findViewById(R.id.recycler_income_convert_list);
        // Both views stay hidden until a load outcome picks one of them to show.
        recyclerViewLayout.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        // Must come after the findViewById calls, because initData uses all three views.
        initData();
    }

    private void initData() {
        adapter = new IncomeConvertAdapter(this);
        recyclerViewLayout.setAdapter(adapter);
        adapter.setOnIncomeConvertItemClickListener(new IncomeConvertAdapter.IncomeConvertItemClickListener() {
            @Override
            public void onClickItem(IncomeConvert incomeConvert) {
                if (incomeConvert != null) {
                    LogUtil.log("Test", "incomeConvert-onClickItem:" + incomeConvert.getCost());
                }
            }
        });
        // Three columns that scroll vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(IncomeConvertActivity.this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.offsetChildrenHorizontal(16);
        gridLayoutManager.offsetChildrenVertical(20);
        recyclerViewLayout.setLayoutManager(gridLayoutManager);
        // The span count passed here matches the three columns of the layout manager.
        recyclerViewLayout.addItemDecoration(new GridSpacingItemDecoration(3, 12));

        refreshLayout.setEnableRefresh(true); //是否启用下拉刷新功能
        // Load-more starts off, and nothing in this class turns it on.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getIncomeConvertData(pageNum);
                // Closes the pull indicator after a 100 ms delay, whether or not the request has
                // answered yet.
                refreshLayout.finishRefresh(100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so a failure on "/search/index" can roll it back. For
                // example, page 2 fails and the index returns to 1.
                pageNum++;
                getIncomeConvertData(pageNum);
                refreshLayout.finishLoadMore(100);
            }
        });
        recyclerViewLayout.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        // Resets the page before the first request, so the rollback in onFailure sees page 1 and
        // leaves it alone.
        pageNum = 1;
        getIncomeConvertData(pageNum);
        // The grid content comes from these five locally built entries. The fourth and fifth carry
        // identical values.
        List<IncomeConvert> incomeConvertList = new ArrayList<>();
        IncomeConvert incomeConvert1 = new IncomeConvert("","400积分",0,20);
        IncomeConvert incomeConvert2 = new IncomeConvert("","700积分",0,30);
        IncomeConvert incomeConvert3 = new IncomeConvert("","1000积分",0,50);
        IncomeConvert incomeConvert4 = new IncomeConvert("","1500积分",0,80);
        IncomeConvert incomeConvert5 = new IncomeConvert("","1500积分",0,80);
        incomeConvertList.add(incomeConvert1);
        incomeConvertList.add(incomeConvert2);
        incomeConvertList.add(incomeConvert3);
        incomeConvertList.add(incomeConvert4);
        incomeConvertList.add(incomeConvert5);
        adapter.setDatas(incomeConvertList);
        adapter.notifyDataSetChanged();
        // Shows the grid and hides the hint now that the adapter holds rows.
        sendHandlerMsg(LOAD_SUCCESS);
    }

    private void getIncomeConvertData(int pageNum) {
    }

    @Override
    public void onResponeStart(String url) {
        // The dialog opened here is closed by onLoadFinish on success, or by dismissLoadingDialog
        // on failure.
        showLoadingDialog();
    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onSuccess(String url, Object object) {
        // Ends the loading state, then cancels the request ApiManager holds for this url.
        onLoadFinish();
        ApiManager.getInstance().cancelRequest(this, url);
    }

    @Override
    public void onFailure(String url, Throwable error, int handler, String msg) {
        // The server message is shown for every failed URL. The list and page handling below
        // applies only to "/search/index".
        dismissLoadingDialog();
        AppUtils.showMessage(msg);
        if ("/search/index".equals(url)) {
            // If rows are already shown, the list is kept and only a toast appears. Otherwise
            // LOAD_ERROR replaces the list with the retry hint.
            if (isHaveData()) {//有数据，不改变列表，提示网络异常
                AppUtils.showMessage(getString(R.string.str_network_b) + "");
                onLoadFinish();
            } else sendHandlerMsg(LOAD_ERROR);

            // Undoes the load-more increment. For example, pageNum 3 fails and becomes 2, while
            // page 1 stays 1.
            if (pageNum > 1) {
                pageNum--;//当前页加载失败，返回上一页
            }
        }
        // Cancels the request for this url whether or not the branch above ran.
        ApiManager.getInstance().cancelRequest(this, url);
    }

    /**
     * Each branch checks the views for null. LOAD_SUCCESS leaves the refresh indicators alone,
     * while LOAD_ERROR and LOAD_EMPTY end them through onLoadFinish. Any other code does nothing.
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
                // An empty result also turns off load-more, so the user cannot page past it.
                if (refreshLayout != null)
                    refreshLayout.setEnableLoadMore(false);//关闭加载更多功能
                onLoadFinish();
                break;
        }
    }

    /**
     * Ends both the pull and the load-more indicators, so callers need not know which gesture
     * started the load.
     */
    private void onLoadFinish() {
        dismissLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * True only when the adapter exists and holds at least one item. onFailure uses it to choose
     * between keeping the list and showing the error hint.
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
