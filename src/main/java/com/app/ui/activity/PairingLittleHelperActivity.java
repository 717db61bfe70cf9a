/*
 * Shows the matching-assistant message list in a vertical RecyclerView inside a pull-to-refresh
 * layout. onCreate sets up the action bar, then initView finds the list and the refresh layout,
 * and initData wires them together and starts a refresh. A pull-down sets isRes and calls
 * getMatchMessage, which sends the message-list request with this activity as the callback.
 * onSuccess then empties listAll when isRes is set, appends the returned messages and binds a new
 * adapter over listAll. Load-more only clears isRes, so a later response is appended instead of
 * replacing the list.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.R;
import com.app.model.Message;
import com.app.model.request.GetMsgListRequest;
import com.app.model.response.GetMsgListResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PairingLittleHelperAdapter;
import com.app.util.AppUtils;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

/**
 * 我的页面的配对小助手消息界面
 */
public class PairingLittleHelperActivity extends BCBaseActivity implements ResponseCallback {

    /**
     * Recreated on every non-empty message-list response, each time built over listAll.
     */
    private PairingLittleHelperAdapter pairingLittleHelperAdapter;
    private RecyclerView mRvLittleHelperInform;
    /**
     * Refers to this same activity, set in onCreate and handed to each new adapter.
     */
    private BCBaseActivity mBcontext;
    private RefreshLayout mSrlParingLittleHelper;
    /**
     * Set to true by a pull-down refresh and to false by a load-more; onSuccess reads it to decide
     * whether listAll is emptied before the new messages are added.
     */
    private boolean isRes = false;
    /**
     * Collects the messages received so far and is passed to every adapter created in onSuccess.
     */
    private ArrayList<Message> listAll = new ArrayList<>();

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pairing_little_helper_layout);
        mBcontext=this;
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById( R.id.action_bar_fragment);
        fragment.setActionButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        fragment.setTitleText(""+getString(R.string.str_matching_assistant));
        initView();
        initData();
    }

    /**
     * 找到控件
     */
    private void initView(){
        mRvLittleHelperInform= (RecyclerView) findViewById(R.id.rv_little_helper_inform);
        mSrlParingLittleHelper= (RefreshLayout) findViewById(R.id.srl_paring_little_helper);
    }

    /**
     * 加载数据
     */
    private void initData(){
        // initData sends no request itself; data arrives only through the onRefresh listener
        // registered below, which calls getMatchMessage.
        mSrlParingLittleHelper.autoRefresh();
        LinearLayoutManager ll=new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLittleHelperInform.setLayoutManager(ll);
        mSrlParingLittleHelper.setRefreshHeader(new WaterDropHeader(this));
        mSrlParingLittleHelper.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mSrlParingLittleHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRes=true;
                getMatchMessage();
                // The header closes after 1000 ms whether or not the response has arrived, because
                // neither onSuccess nor onFailure touches the refresh layout.
                refreshlayout.finishRefresh(1000);
            }
        });
        mSrlParingLittleHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRes=false;
                // No request is sent here; the footer simply closes after 1000 ms, and the only
                // effect is that a later response appends to listAll.
                refreshlayout.finishLoadMore(1000);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getMatchMessage(){
        // The request carries 0 and the admin match user's id; the reply comes back to onSuccess
        // or onFailure because this activity is passed as the callback.
        GetMsgListRequest r=new GetMsgListRequest(0,getAdminMatchUser().getId());
        ApiManager.getInstance().getMsgList(r,GetMsgListResponse.class,this);

    }
    /**
     * 请求重启
     *
     * @param aipName
     */
    @Override
    public void onResponeStart(String aipName) {
        LogUtil.log("配对小助手我页面=======请求重启中");

    }
    /**
     * 请求加载
     *
     * @param aipName
     * @param currentPos
     * @param totalSize
     */
    @Override
    public void onLoading(String aipName, long currentPos, long totalSize) {
        LogUtil.log("配对小助手我页面=======请求加载中");

    }
    /**
     * 请求成功
     *
     * @param aipName
     * @param jsonEntity 返回实体
     */
    @Override
    public void onSuccess(String aipName, Object jsonEntity) {
        LogUtil.log("配对小助手我页面=======请求成功");

        // Only the message-list API is handled here; any other apiName is just logged.
        if ("/msg/getMsgList".equals(aipName)) {
            // 获取数据
            if (jsonEntity instanceof GetMsgListResponse) {
                GetMsgListResponse getMsgResponse = (GetMsgListResponse)jsonEntity;
                ArrayList<Message> listtt =getMsgResponse.getListMsg();
                LogUtil.log("配对小助手我页面赋值前长度====="+listtt.size());
                // Example: a refresh that returns 5 messages while 20 are listed empties the list
                // first, leaving 5; with isRes false the list would grow to 25.
                if (isRes){
                    listAll.clear();
                }
                // An empty page shows the no-more toast and keeps the current adapter unchanged.
                if (listtt.size()==0){
                    AppUtils.showToast(""+getString(R.string.str_no_more));
                }else{
                    listAll.addAll(listtt);
                    LogUtil.log("配对小助手我页面赋值后集合长度"+listAll.size());
                    //将adapter数据刷新
                    pairingLittleHelperAdapter=new PairingLittleHelperAdapter(mContext,listAll,mBcontext);
                    mRvLittleHelperInform.setAdapter(pairingLittleHelperAdapter);
                    pairingLittleHelperAdapter.notifyDataSetChanged();
                }


            }
        }
    }
    /**
     * 请求失败
     *
     * @param aipName
     * @param error      异常
     * @param code       code
     * @param jsonString 数据
     */
    @Override
    public void onFailure(String aipName, Throwable error, int code, String jsonString) {
        // A failure is only logged: no toast appears, and the refresh header closes on its own
        // timer.
        LogUtil.log("配对小助手我页面=======请求失败");
    }
}
