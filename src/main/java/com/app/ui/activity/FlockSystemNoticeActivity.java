/*
 * Shows the paged list of group system notices and lets the user handle a notice through
 * dealGroupNotice. initData requests the page held in pageNum. Pull-to-refresh moves to the next
 * page, and handling a notice resets to page 1. Both replies come back in onSuccess: a notice page
 * goes to the adapter together with isClick, and a successful handling reloads page 1. Leaving
 * through the title back arrow or the back key sets RESULT_OK, so the group message screen that
 * opened this one with code 200 reloads.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.request.DealFlockNoticeRequest;
import com.app.model.request.FlockSystemNoticeRequest;
import com.app.model.response.DealFlockNoticeResponse;
import com.app.model.response.FlockSystemNoticeResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FlockSystemNoticeAdapter;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.StatusBarUtils;
import com.base.util.callback.ResponseCallback;

import java.util.List;

public class FlockSystemNoticeActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView mChatAdd;
    private ImageView mChatSearch;
    private FlockSystemNoticeAdapter systemNoticeAdapter;
    private RecyclerView mRecyclerSystemNotice;
    private View view_top;
    private int lastGroupNoticeId = 0;
    /**
     * 1-based; onFailure undoes a refresh step, so a failed pull from page 3 to 4 leaves it at 3
     * again.
     */
    private int pageNum=1;
    private final int pageSize=10;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvSystemNotice;
    /**
     * Becomes true once any notice has been handled and is never reset here; it is passed to
     * addData for every later page.
     */
    private boolean isClick=false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock_system_notice);
        view_top=findViewById(R.id.ll_status_hei);
        view_top.setBackgroundColor(Color.TRANSPARENT);
        StatusBarUtils.setTransparentStatusBar(this);
        initView();
        initAdapter();
        initData();
        swipeRefresh();
    }

    private void initView() {
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleBack.setColorFilter(Color.WHITE);
        mTitleBack.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setTextColor(Color.WHITE);
        mChatAdd = (ImageView) findViewById(R.id.chat_add);
        mChatAdd.setOnClickListener(this);
        mChatSearch = (ImageView) findViewById(R.id.chat_search);
        swipeRefreshLayout = findViewById(R.id.swipe_flock_notice_system);
        mRecyclerSystemNotice = (RecyclerView) findViewById(R.id.recycler_system_notice);
        tvSystemNotice = (TextView) findViewById(R.id.tv_system_notice);
        mTitleName.setText("群系统通知");

        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        // The header image is a local resource loaded through ImageLoader.
        ImageLoader.getInstance().loadImage(this, imageView, R.mipmap.system_notice);
    }
    public void swipeRefresh(){
        // The spinner scales as it is pulled and settles 200 px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        //设置刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A pull asks for the next page rather than reloading the first; the reply is
                // added through addData.
                pageNum++;
                initData();
            }
        });
    }
    public void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);

        mRecyclerSystemNotice.setLayoutManager(manager);
        systemNoticeAdapter = new FlockSystemNoticeAdapter(this  );
        mRecyclerSystemNotice.setAdapter(systemNoticeAdapter);
        systemNoticeAdapter.setOnClickInvite(new FlockSystemNoticeAdapter.OnClickListener() {
            @Override
            public void itemClick(int noticeId, int noticeType, int noticeRequestValue) {
                //处理通知后重置显示第一页
                pageNum=1;
                // Marks that a notice has been handled; the flag travels with every later page
                // passed to addData.
                isClick=true;
                DealFlockNoticeRequest bean = new DealFlockNoticeRequest();
                bean.setNoticeId(noticeId);
                bean.setNoticeType(noticeType);
                bean.setNoticeRequestValue(noticeRequestValue);
                ApiManager.getInstance().dealGroupNotice(bean,
                        DealFlockNoticeResponse.class, FlockSystemNoticeActivity.this);

            }
        });
    }

    /**
     * Reads pageNum when called, so callers set it beforehand.
     */
    public void initData() {
        FlockSystemNoticeRequest bean = new FlockSystemNoticeRequest();
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        ApiManager.getInstance().getGroupNotices(bean,
                FlockSystemNoticeResponse.class, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (v.getId() == R.id.chat_add) {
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
        swipeRefreshLayout.setRefreshing(false);
        // Only pages above 1 are stepped back, so the counter never drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onSuccess(String url, Object obj) {
        dismissLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (obj instanceof FlockSystemNoticeResponse) {
            FlockSystemNoticeResponse response = (FlockSystemNoticeResponse) obj;
            if (response.getIsSucceed() == 1) {
                List<FlockSystemNoticeResponse.GroupNoticeListBean> groupNoticeBeans = response.getGroupNoticeList();
                // The list is shown first, and hidden again below only if the adapter ends up with
                // no rows.
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                systemNoticeAdapter.addData(groupNoticeBeans,isClick);
                // Scrolls to the last index of the page just received, e.g. a page of 10 rows
                // moves to position 9; this uses the page size, not the adapter's total count.
                mRecyclerSystemNotice.scrollToPosition(groupNoticeBeans.size() - 1);
                // The count is checked after addData, so it reflects what the adapter now holds.
                if (systemNoticeAdapter.getItemCount() == 0) {
                    tvSystemNotice.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        } else if (obj instanceof DealFlockNoticeResponse) {
            DealFlockNoticeResponse response = (DealFlockNoticeResponse) obj;
            if (response.getIsSucceed() == 1) {
                AppUtils.showToast(response.getMsg());
                // Page 1 is requested again so the handled notice's new state is shown.
                pageNum=1;
                initData();
            } else {
                AppUtils.showToast(response.getMsg());
            }

        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // RESULT_OK is set before the default back handling finishes the activity, so the
            // caller's onActivityResult sees it.
            setResult(Activity.RESULT_OK);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
