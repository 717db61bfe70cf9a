/*
 * Shows the user's paged list of match messages under a header built from the like-me count and
 * helper content. onCreate requests page 1. Pull-to-refresh, a Hide event and load-more post
 * one-second delayed requests that reset or advance pageNum. Responses come back through the
 * ResponseCallback methods, which fill the adapter, switch between the list and a hint text, and
 * step pageNum back when a page fails. The shared handler holds the delayed requests and is
 * cleared in onDestroy.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.event.Hide;
import com.app.model.UserBase;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.MatchMsgBoxAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.viewflow.MatchMsgTopLayout;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.TowHeadRefreshListView;

import java.util.List;

public class MatchMsgBoxActivity extends BCBaseActivity implements View.OnClickListener,ResponseCallback, TowHeadRefreshListView.RefreshListener {
    
    private TowHeadRefreshListView lv_match_msgbox_list_view;
    private TextView tv_match_msgbox_hint;
    private MatchMsgBoxAdapter matchMsgBoxAdapter;
    /**
     * This is a 1-based page index sent with each request. Refresh resets it to 1, load-more
     * increments it, and a failure steps it back so the next load-more retries the same page.
     */
    private int pageNum = 1;
    /**
     * Only a page of exactly this size enables load-more. For example, 20 rows enable it and 13
     * rows disable it.
     */
    private static final int PAGE_SIZE = 20;
    private MatchMsgTopLayout matchMsgTopLayout;
    /**
     * Runs the delayed refresh and load-more requests; onDestroy removes its pending messages so
     * none fire after the activity ends.
     */
    private Handler handler = new Handler() {
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_msgbox_layout);
        // This registration lets onEventMainThread(Hide) trigger a refresh; onDestroy unregisters
        // it.
        EventBusHelper.getInstance().register(this);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector,new ActionBarFragment.ActionBarClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
            
        });
        actionBarFragment.setTitleText(this.getString(R.string.str_all_matching)+"");
        
        
        tv_match_msgbox_hint = (TextView) findViewById(R.id.tv_match_msgbox_hint);
        lv_match_msgbox_list_view = (TowHeadRefreshListView) findViewById(R.id.lv_match_msgbox_list_view);
        if(matchMsgBoxAdapter == null){
            matchMsgBoxAdapter = new MatchMsgBoxAdapter(this);
        }
        lv_match_msgbox_list_view.setAdapter(matchMsgBoxAdapter);
        lv_match_msgbox_list_view.setPullLoadEnable(false);
        lv_match_msgbox_list_view.setPullRefreshEnable(true);
        lv_match_msgbox_list_view.setXListViewListener(this);
        lv_match_msgbox_list_view.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        
        // Both the list and the hint stay hidden until the first response decides which one to
        // show.
        lv_match_msgbox_list_view.setVisibility(View.GONE);
        tv_match_msgbox_hint.setVisibility(View.GONE);
        pageNum = 1;
        getMatchListData();
    }

        // onClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Item views carry their UserBase as the tag, and a click opens the chat with that
            // user.
            if (id == R.id.rv_match_msgbox_item_layout) {
                jumpMessagePage(((UserBase) v.getTag()));}}
    
    private void getMatchListData() {
        GetMsgBoxListRequest getMsgBoxListRequest = new GetMsgBoxListRequest(pageNum, PAGE_SIZE, 1);
        ApiManager.getInstance().getMsgBoxList(getMsgBoxListRequest, GetMsgBoxListResponse.class, this);
    }
    
    /**
     * Any non-null Hide event reloads from page 1, under the same fast-click guard and one-second
     * delay as a pull-to-refresh.
     */
    public void onEventMainThread(Hide event) {
        if (event != null) {
            onRefresh();
        }
    }
    
    @Override
    public void onSuccess(String apiName, Object object) {
        // The dialog and both pull indicators are stopped before the API name is checked, so a
        // success from any API ends them.
        dismissLoadingDialog();
        onLoadFinish();
        if ("/msg/getMsgBoxList".equals(apiName) && object != null && object instanceof GetMsgBoxListResponse) {
            GetMsgBoxListResponse resMsg = (GetMsgBoxListResponse) object;
            if(resMsg != null){
                // The header is rebuilt on every successful page, including load-more pages.
                addMatchMsgTopLayout(resMsg.getLikeMeCount(),resMsg.getMatchHelperContent());
                List msgBoxUsers = resMsg.getListMsgBox();
                // An empty or missing list changes nothing, so earlier rows stay and the previous
                // load-more setting remains.
                if(msgBoxUsers != null && msgBoxUsers.size() != 0) {
                    // Only page 1 clears the existing rows first; later pages go to setData
                    // without clearing.
                    if(pageNum == 1) {
                        matchMsgBoxAdapter.clearData();
                    }
                    matchMsgBoxAdapter.setData(msgBoxUsers);
                    matchMsgBoxAdapter.notifyDataSetChanged();
                    lv_match_msgbox_list_view.setVisibility(View.VISIBLE);
                    tv_match_msgbox_hint.setVisibility(View.GONE);
                    
                    if (msgBoxUsers.size() == PAGE_SIZE) {
                        lv_match_msgbox_list_view.setPullLoadEnable(true);
                    } else {
                        lv_match_msgbox_list_view.setPullLoadEnable(false);
                    }
                }
            } else {
                if (pageNum > 1) {
                    pageNum--;
                }
                LogUtil.debug("Test", "onSuccess--object--null");
                if(isHaveData()) {
                    onLoadFinish();
                    lv_match_msgbox_list_view.setVisibility(View.VISIBLE);
                    tv_match_msgbox_hint.setVisibility(View.GONE);
                } else {
                    lv_match_msgbox_list_view.setVisibility(View.GONE);
                    tv_match_msgbox_hint.setText(this.getString(R.string.str_network_b)+"");
                    tv_match_msgbox_hint.setVisibility(View.VISIBLE);
                }
            }
            
        }
    }
    
    @Override
    public void onResponeStart(String apiName) {
        // The blocking dialog appears only while the list is empty; once rows exist, refreshes
        // rely on the list's own indicator.
        if ("/msg/getMsgBoxList".equals(apiName)) {
            if(!isHaveData()) {
                showLoadingDialog();
            }
        }
        // Pressing back on the loading dialog cancels the request for this apiName.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(MatchMsgBoxActivity.this, apiName);
                }
            });
        }
    }
    
    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        dismissLoadingDialog();
        if ("/msg/getMsgBoxList".equals(apiName)) {
            onLoadFinish();
            // A failed reload keeps existing rows visible; the network hint replaces the list only
            // when nothing has loaded yet, and the toast shows either way.
            if(isHaveData()) {
                lv_match_msgbox_list_view.setVisibility(View.VISIBLE);
                tv_match_msgbox_hint.setVisibility(View.GONE);
            } else {
                lv_match_msgbox_list_view.setVisibility(View.GONE);
                tv_match_msgbox_hint.setText(this.getString(R.string.str_network_b) + "");
                tv_match_msgbox_hint.setVisibility(View.VISIBLE);
            }
            AppUtils.showToast(this.getString(R.string.str_network_b) + "");
            // This undoes the step taken in onLoadMore. For example, if page 3 fails, pageNum
            // becomes 2 and the next load-more asks for 3 again; page 1 is not decremented.
            if (pageNum > 1) {
                pageNum--;
            }
        }
    }
    
    @Override
    public void onLoading(String apiName, long count, long current) {
    
    }
    
    @Override
    protected void onDestroy() {
        // Queued runnables are dropped first so that a delayed getMatchListData cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {
        
        }
    }
    
    private void addMatchMsgTopLayout(int likeMeCount,String matchHelperContent){
        if (null == lv_match_msgbox_list_view)
            return;
        if(matchMsgTopLayout == null){
            matchMsgTopLayout = new MatchMsgTopLayout(this);
        }
        // The single header instance is removed before it is re-added, so repeated responses do
        // not stack copies of it.
        lv_match_msgbox_list_view.removeHeaderView(matchMsgTopLayout);
        
        matchMsgTopLayout.bindData(this, likeMeCount, matchHelperContent);
        
        matchMsgTopLayout.setOnMatchTopItemClickListener(new MatchMsgTopLayout.TopItemClickListener() {
            @Override
            public void onLoveClick() {
                LogUtil.debug("Test","onLoveClick");
                jumpWhoLoveMe();
            }
            
            @Override
            public void onHelperClick() {
                LogUtil.debug("Test","onHelperClick");
                Intent helperIntent = new Intent(mContext,PairingLittleHelperActivity.class);
                startActivity(helperIntent);
            }
        });
        
        lv_match_msgbox_list_view.addHeaderView(matchMsgTopLayout);
        lv_match_msgbox_list_view.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onRefresh() {
        //刷新时，拿新消息
        LogUtil.debug("Test","onRefresh");
        // When AppUtils.isFastClick(1000L) is true, the spinner is stopped and no request is made.
        if (AppUtils.isFastClick(1000L)) {
            lv_match_msgbox_list_view.stopRefresh();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                getMatchListData();
            }
        }, 1000L);
    }
    
    @Override
    public void onLoadMore() {
        //加载更多时，拿下一页消息
        if (AppUtils.isFastClick(1000L)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum advances only when this delayed runnable runs, so a rejected load-more
                // leaves it unchanged.
                pageNum++;
                LogUtil.debug("Test","我的关注，加载更多-pageNum:"+pageNum);
                getMatchListData();
            }
        }, 1000L);
    }
    
    /**
     * Stops both the header and footer indicators and stamps the current time as the last refresh
     * time.
     */
    private void onLoadFinish() {
        if (lv_match_msgbox_list_view != null) {
            lv_match_msgbox_list_view.stopRefresh();
            lv_match_msgbox_list_view.stopLoadMore();
            lv_match_msgbox_list_view.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        }
    }
    
    /**
     * 列表中是否已有消息数据
     */
    private boolean isHaveData() {
        // The result decides whether onResponeStart shows the dialog and whether failures keep the
        // list or show the network hint.
        return (matchMsgBoxAdapter != null && matchMsgBoxAdapter != null && matchMsgBoxAdapter.getCount() != 0);
    }
    
}
