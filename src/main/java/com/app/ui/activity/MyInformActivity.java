/*
 * Shows the user's system notifications in a vertical RecyclerView that is filled through a
 * pull-to-refresh layout. initData starts an automatic refresh, and onRefresh requests page 1
 * through meInform. onSuccess clears listAll when the request was a refresh, appends the returned
 * page and attaches a new adapter built on listAll. Load-more is turned off and the page size is
 * very large, so one request is meant to return the whole list. Leaving by the title-bar back
 * button or the hardware back key posts the string event "cancel" on the default EventBus.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;



import com.app.model.request.PagingRequest;
import com.app.model.response.MeInformResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.MeInformAdapter;
import com.app.util.AppUtils;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// 我的通知
public class MyInformActivity extends BCBaseActivity implements ResponseCallback {

    private RecyclerView mRvMeInform;
    private LinearLayout mLinMeInformHint;
    private RefreshLayout mSrlMeInform;
    /**
     * Load-more is disabled, so this stays 1 and each request asks for the first page.
     */
    private int mPageNum = 1;
    /**
     * Large enough that the single first page covers the whole notification list.
     */
    private int mPageSize = 1000000;
    private MeInformAdapter meInformAdapter;
    /**
     * True for a pull-to-refresh and false for load-more; onSuccess uses it to decide whether to
     * empty listAll before appending.
     */
    private boolean isRes = false;
    /**
     * Holds every notification received so far and is the list given to each new MeInformAdapter.
     */
    private List<MeInformResponse.NoticeViews> listAll = new ArrayList<MeInformResponse.NoticeViews>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike in onCreate of the diamond screen, this flag is set before super.onCreate runs.
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_inform_layout);
        setTitleBar();
        initView();
        initData();

    }

    public void setTitleBar() {
        ActionBarFragment actionBar =
                (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                        R.id.action_bar_fragment);
        actionBar.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {
                    @Override
                    public void onClick(View contentView) {
                        // Posts the same "cancel" event as the hardware back key before leaving.
                        EventBus.getDefault().post("cancel");
                        UmsAgent.onClickEvent(mContext,
                                "btnBack");// 埋点数据
                        onBackPressed();
                    }
                });
        actionBar.setTitleText("" + getString(R.string.str_systematic_notification));

    }

    private void initView() {
        mRvMeInform = (RecyclerView) findViewById(R.id.rv_me_inform);// 我的通知列表
        mLinMeInformHint = (LinearLayout) findViewById(R.id.lin_me_inform_hint); // 暂无更多数据提示
        mSrlMeInform = (RefreshLayout) findViewById(R.id.srl_me_inform);// 刷新

    }

    private void initData() {

        LogUtil.log("我的通知页面=====" + mPageNum + "页码" + mPageSize + "每页条数");
        // Starts the first load through the refresh listener registered below, which sends the
        // page-1 request.
        mSrlMeInform.autoRefresh();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMeInform.setLayoutManager(manager);
        mSrlMeInform.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRes = true;
                mPageNum = 1;
                meInform();
                // Closes the refresh header after a 1000 ms delay, whatever the state of the
                // request.
                refreshlayout.finishRefresh(1000);
            }

        });
        // 没有更多数据 隐藏掉加载更多
        mSrlMeInform.setEnableLoadMore(false);
        // 上拉加载更多
        mSrlMeInform.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRes = false;
                // Advances the page for a load-more; with load-more disabled above, this listener
                // is not triggered by the user.
                mPageNum++;
                meInform();
                refreshlayout.finishLoadMore(1000);
            }
        });

    }

    // 我的通知
    private void meInform() {
        PagingRequest nr = new PagingRequest(mPageNum, mPageSize);
        ApiManager.getInstance().getNotices(nr, MeInformResponse.class, this);

    }

    @Override
    public void onResponeStart(String serviceID) {

        // The dialog appears only while no notifications are shown; with items on screen, a
        // refresh relies on the header's indicator.
        if ("/notice/getNotoceList".equals(serviceID) && !isHaveData()) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLoading(String serviceID, long totle, long loaded) {
        LogUtil.log("我的通知页面==请求加载中===");
    }

    @Override
    public void onSuccess(String serviceID, Object obj) {

        LogUtil.log("我的通知页面==请求成功===");
        dismissLoadingDialog();
        if ("/notice/getNotoceList".equals(serviceID) && obj instanceof MeInformResponse) {
            MeInformResponse response = (MeInformResponse) obj;
            if (response == null) {
                return;
            }
            if (response.getIsSuccess() == 1) {
                List<MeInformResponse.NoticeViews> bblist = response.getNoticeViews();
                LogUtil.log("我的通知页面=====" + mPageNum + "页码" + mPageSize + "每页条数" + "集合长度===="
                        + (bblist == null ? 0 : bblist.size()));
                // listAll is cleared before the page is checked, so a refresh that returns nothing
                // leaves the list empty and shows the hint.
                if (isRes) {
                    listAll.clear();
                }

                // A null or empty page shows the "no data" hint and hides the list.
                if (bblist == null || bblist.size() < 1) {
                    mLinMeInformHint.setVisibility(View.VISIBLE);
                    mRvMeInform.setVisibility(View.GONE);
                    return;
                } else {
                    if (bblist.size() == 0) {
                        AppUtils.showToast("" + getString(R.string.str_no_more));
                        return;
                    }
                    mRvMeInform.setVisibility(View.VISIBLE);
                    mLinMeInformHint.setVisibility(View.GONE);
                    // A new adapter built on listAll is attached on each successful page, and the
                    // page is then appended to listAll.
                    meInformAdapter = new MeInformAdapter(this, listAll);
                    mRvMeInform.setAdapter(meInformAdapter);
                    listAll.addAll(bblist);
                    LogUtil.log("我的通知页面赋值后集合长度" + listAll.size());
                    LogUtil.log("我的通知页面=====" + bblist + "hhh=======" + response + "hh" + listAll);

                }

            }

        }
    }

    @Override
    public void onFailure(String serviceID, Throwable error,
            int status, String str) {

        // A failed request only dismisses the dialog and logs; the list and hint keep their state.
        dismissLoadingDialog();
        LogUtil.log("我的通知页面==请求失败===");
    }

    private boolean isHaveData() {
        // True only when an adapter exists and reports at least one item.
        if (meInformAdapter != null && meInformAdapter != null && meInformAdapter.getItemCount() != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts the same "cancel" event as the title-bar button, then takes
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("cancel");
            return  super.onKeyDown(keyCode, event);
        }
        return  super.onKeyDown(keyCode, event);
    }

}
