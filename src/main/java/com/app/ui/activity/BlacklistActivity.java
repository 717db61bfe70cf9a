/*
 * Lists blocked users in a RecyclerView, loaded in pages of PAGE_SIZE through ApiManager. Results
 * come back through the ResponseCallback methods, filtered by the "/space/getBlackList" URL. Page
 * 1 clears the adapter, and load-more is enabled only when a full page arrives. Failed or empty
 * loads roll back pageNum and either show a toast, when rows are already shown, or switch to
 * tv_hint with an error or empty message. Un-blocking goes through RelationController. The row is
 * removed when an EventBus UserRankHolder event arrives, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.event.UserRankHolder;
import com.app.model.MutualInfo;
import com.app.model.UserBase;
import com.app.model.request.PagingRequest;
import com.app.model.response.BlackListResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.BlackListAdapter;
import com.app.uimodule.relation.RelationController;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class BlacklistActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private RecyclerView recycler_view;

    private RefreshLayout refresh_layout;

    private TextView tv_hint;
    /**
     * Also serves as the last-page test: a page with fewer rows than this disables load-more.
     */
    private int PAGE_SIZE = 20;
    /**
     * A one-based page index. Load-more increments it before requesting, and failed or empty loads
     * roll it back.
     */
    private int pageNum = 1;

    //数据加载结果校验
    private static final int LOAD_ERROR = 1;//数据加载错误
    private static final int LOAD_EMPTY = 2;//数据为空

    private BlackListAdapter adapter;
    /**
     * Remembers the row whose cancel button was tapped last, so onEventMainThread knows which row
     * to remove.
     */
    private MutualInfo mutualInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.black_list_layout);
        EventBusHelper.getInstance().register(this);
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
            	com.wbtech.ums.UmsAgent.onEvent(mContext,  "btnBack");
                onBackPressed();
            }
        });
        actionBar.setTitle(getString(R.string.setting_blacklist));

        tv_hint = findViewById(R.id.tv_black_list_hint);
        tv_hint.setOnClickListener(this);
        refresh_layout = findViewById(R.id.srl_black_list);
        recycler_view = findViewById(R.id.recycler_black_list_view);
        adapter = new BlackListAdapter(this);
        recycler_view.setAdapter(adapter);
        adapter.setOnBlackListItemClickListener(new BlackListAdapter.BlackListItemClickListener() {

			@Override
			public void onClickItem(UserBase user) {

			}

			@Override
			public void onClickCancelBlack(MutualInfo mutualInfo) {
				if(mutualInfo!=null){
					// Saved before the request, because the removal happens later, when the
					// relation event arrives.
					mutualInfoData=mutualInfo;
					RelationController.getInstance(BlacklistActivity.this).cancelBlack(mutualInfo.getUserView());
				}
			}

            @Override
            public void onEmptyData() {
                // The adapter reports that it has run out of rows, so the empty hint replaces the
                // list.
                sendHandlerMsg(LOAD_EMPTY);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        // Load-more stays off until onSuccess receives a full page.
        refresh_layout.setEnableLoadMore(false);//禁止加载更多
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear the adapter before adding the new
                // rows.
                pageNum = 1;
                getBlackListData();
                // Closes the header after 100 ms whatever the result; onLoadFinish also finishes
                // it when the response arrives.
                refreshLayout.finishRefresh(100); //失败留给网络事件处理
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: on page 2 this asks for page 3. If page 3 is empty or fails, pageNum
                // goes back to 2, so the next load-more asks for page 3 again.
                pageNum++;
                getBlackListData();
                refreshLayout.finishLoadMore(100); //失败留给网络事件处理
            }
        });


        // Both views stay hidden until the first response decides whether the list or the hint is
        // shown.
        recycler_view.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        getBlackListData();
    }

    private void getBlackListData() {
        PagingRequest pagingRequest = new PagingRequest(pageNum,PAGE_SIZE);
        ApiManager.getInstance().getBlackList(pagingRequest,BlackListResponse.class,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        		 
        }
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog appears only for the blacklist request.
        if ("/space/getBlackList".equals(url)){
            showLoadingDialog();
        }
    }

    @Override
    public void onSuccess(String url, Object obj) {
        dismissLoadingDialog();
        onLoadFinish();
        if ("/space/getBlackList".equals(url)) {
            // A null result counts as a failure: roll back the page, then show a toast if rows
            // exist, or the error hint if none do.
            if (obj==null){

                if(pageNum>1){
                    pageNum--;
                }
                if(isHaveData()){
                    AppUtils.showToast("" + getString(R.string.str_network_b));
                }else{
                    sendHandlerMsg(LOAD_ERROR);
                }
                return;
            }
            BlackListResponse response = (BlackListResponse) obj;
            if(response==null){
                if(isHaveData()){
                    AppUtils.showToast("" + getString(R.string.str_network_b));
                }else{
                    sendHandlerMsg(LOAD_ERROR);
                }

                return;
            }
            // A first-page response replaces the list instead of appending to it.
            if(pageNum==1){
                adapter.clearDatas();
            }
            List<MutualInfo> datas= response.getListBlack();
            if(datas!=null&&datas.size()!=0){
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
                recycler_view.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.GONE);
                // Example: 20 rows is a full page and keeps load-more on, while 7 rows means this
                // is the last page.
                if (datas.size()<PAGE_SIZE){
                    refresh_layout.setEnableLoadMore(false);
                }else{
                    refresh_layout.setEnableLoadMore(true);
                }
            }else{
                // An empty page with rows already shown is the end of the list; with no rows at
                // all, the empty hint is shown.
                if(isHaveData()){
                    refresh_layout.setEnableLoadMore(false);
                }else{
                    sendHandlerMsg(LOAD_EMPTY);
                }
                if(pageNum>1){
                    pageNum--;
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String msg) {
        dismissLoadingDialog();
        if ("/space/getBlackList".equals(url)) {
            // With rows on screen the failure only shows a toast. With none, the error hint takes
            // over, and sendHandlerMsg calls onLoadFinish itself.
            if(isHaveData()){
                AppUtils.showToast("" + getString(R.string.str_network_b));
                onLoadFinish();
            }else{
                sendHandlerMsg(LOAD_ERROR);
            }
            if(pageNum>1){
                pageNum--;
            }
        }
    }

    @Override
    public void onLoading(String url, long totalSize, long currentSize) {

    }

    /**
     * 数据获取失败时的处理方案
     */
    private void sendHandlerMsg(int what) {
        // Runs synchronously on the calling thread and swaps the list for tv_hint, with a message
        // for either the error case or the empty case.
        switch (what) {
            case LOAD_ERROR:
                //数据加载错误
                LogUtil.log("Test", "LOAD_ERROR");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));
                onLoadFinish();
                break;
            case LOAD_EMPTY:
                //数据为空
                LogUtil.log("Test", "LOAD_EMPTY");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setText("暂无黑名单用户");
                tv_hint.setVisibility(View.VISIBLE);
                refresh_layout.setEnableLoadMore(false);
                onLoadFinish();
                break;

        }
    }

    /**
     * Stops the loading dialog and both the refresh and load-more animations. Called after every
     * outcome, so a spinner is not left running.
     */
    private void onLoadFinish() {
        dismissLoadingDialog();
        if (refresh_layout != null) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }
    }

    //取消黑名单
    public void onEventMainThread(Object arg0) {
        // Receives every object posted on the bus. Only a UserRankHolder with a non-null user
        // removes the saved row.
        if (arg0 == null) {
            return;
        }

        if (arg0 instanceof UserRankHolder){
            UserRankHolder data = (UserRankHolder) arg0;
            if(data!=null&&data.getUser()!=null){
                adapter.removeMutualInfo(mutualInfoData);
            }
        }
    }

    /**
     * True when the adapter holds at least one row; callers use it to choose between a toast and
     * the full-screen hint.
     */
    private boolean isHaveData() {
        return adapter!=null && adapter!=null && adapter.getItemCount()!=0;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in onCreate, so no more events reach the destroyed
        // screen.
        EventBusHelper.getInstance().unregister(this);
    }


}
