/*
 * Shows a paged list of matching-assistant messages fetched through ApiManager.getHelperMsgs.
 * onCreate builds the views, attaches the adapter and pull listeners, then requests page 1.
 * Pull-to-refresh clears the shared list and restarts at page 1, load-more advances pagerNum, and
 * both funnel into initData. Responses land in onSuccess, which appends to the list and switches
 * between the list and an empty notice, or in onFailure, which shows a toast and steps the page
 * back. Tapped items that have a URL are handed to UrlRouter.
 */
package com.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.request.MatchingAssistantRequest;
import com.app.model.response.MatchingAssistantResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.MatchingAssistantAdapter;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.StatusBarUtils;
import com.app.util.UrlRouter;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 配对小助手
 */
public class MatchingAssistantActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private TextView mTitleName;
    private ImageView mChatAdd;
    private ImageView mChatSearch;
    private RecyclerView mRecyclerView;
    private MatchingAssistantAdapter adapter;
    private LinearLayout mLlStatusHei;
    private ImageView mTitleBack;
    /**
     * This is a 1-based page index. The pull listeners set it before each initData call, and
     * onFailure rolls it back.
     */
    private int pagerNum = 1;
    private int pagerSize = 10;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * This list accumulates every item received since the last refresh; its size decides whether
     * the empty notice shows.
     */
    private List<MatchingAssistantResponse.HelperMessageView> list = new ArrayList<>();
    private View view_top;
    private TextView tvNoneNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_assistant);
        StatusBarUtils.setTransparentStatusBar(this);
        // initView must run first, because initAdapter uses mRecyclerView and smartRefreshLayout.
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        tvNoneNotice = (TextView) findViewById(R.id.tv_none_notice);
        view_top = findViewById(R.id.ll_status_hei);
        view_top.setBackgroundColor(Color.TRANSPARENT);
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        // Tints the back arrow white to match the white title drawn over the transparent status
        // area.
        mTitleBack.setColorFilter(0xFFFFFFFF);
        mTitleBack.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mChatAdd = (ImageView) findViewById(R.id.chat_add);
        mChatAdd.setOnClickListener(this);
        mChatSearch = (ImageView) findViewById(R.id.chat_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        mTitleName.setTextColor(Color.WHITE);
        mTitleName.setText("配对小助手");
        //设置图片
        ImageLoader.getInstance().displayImageResource(this, imageView, R.drawable.icon_match_assistant);
    }


    /**
     * 发送请求
     */
    public void initData() {
        // The request sends the current pagerNum and pagerSize, so callers must set pagerNum
        // before calling.
        MatchingAssistantRequest matchingAssistantRequest = new MatchingAssistantRequest();
        matchingAssistantRequest.setPageNum(pagerNum);
        matchingAssistantRequest.setPageSize(pagerSize);
        ApiManager.getInstance().getHelperMsgs(matchingAssistantRequest, MatchingAssistantResponse.class, this);
    }

    /**
     * 绑定适配器
     */
    public void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MatchingAssistantAdapter(this);
        mRecyclerView.setAdapter(adapter);

        adapter.setItemListener(new MatchingAssistantAdapter.ItemOnClick() {
            @Override
            public void onClickItemListener(int position, String url) {
                // Tapping an item without a URL does nothing.
                if (url != null)
                    UrlRouter.getInstance(MatchingAssistantActivity.this).handleUrl(url);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page advances before the response arrives and steps back if the request
                // fails.
                pagerNum++;
                initData();
                // Closes the footer after a one-second delay whatever the response is; onSuccess
                // and onFailure also finish it.
                smartRefreshLayout.finishLoadMore(1000);
            }
        });


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Cleared before page 1 is requested, so the empty notice reflects only the fresh
                // result. The adapter shows this same list, so it is told at once.
                list.clear();
                adapter.notifyDataSetChanged();
                pagerNum = 1;
                initData();
                smartRefreshLayout.finishRefresh(1000);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back)
            finish();
    }

    @Override
    public void onResponeStart(String apiName) {
        // The blocking dialog shows for every request, including pull-to-refresh and load-more.
        showLoadingDialog();
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // The indicators are finished before the body is inspected, so they close even when the
        // object is not a MatchingAssistantResponse.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        dismissLoadingDialog();
        if (object instanceof MatchingAssistantResponse) {
            MatchingAssistantResponse matchingAssistantResponse = (MatchingAssistantResponse) object;
            // Only getIsSucceed() == 1 counts as success; any other value shows the server message
            // and leaves the list unchanged.
            if (matchingAssistantResponse.getIsSucceed() == 1) {
                List<MatchingAssistantResponse.HelperMessageView> helperMessageList = matchingAssistantResponse.getHelperMessageList();
                if (helperMessageList != null && helperMessageList.size() > 0) {
                    // New items are appended to the list first, and then the whole accumulated
                    // list is passed to addData.
                    list.addAll(helperMessageList);
                    adapter.addData(list);
                }
                // This checks the accumulated list rather than this page. An empty later page
                // therefore keeps the rows, while an empty page 1 after a refresh shows the
                // notice.
                if (list.size() == 0) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    tvNoneNotice.setVisibility(View.VISIBLE);
                } else {
                    tvNoneNotice.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                }
            } else
                AppUtils.showToast(matchingAssistantResponse.getMsg());
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        // For example, if page 3 fails, pagerNum becomes 2 and the next load-more requests 3
        // again; page 1 stays at 1.
        if (pagerNum > 1) {
            pagerNum--;
        }
        dismissLoadingDialog();
        AppUtils.showToast(strMsg);
    }
}
