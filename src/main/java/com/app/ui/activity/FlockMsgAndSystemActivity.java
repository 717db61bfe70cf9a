/*
 * Lists the groups the user has joined together with a group system notice entry, fetches them
 * page by page, and offers a jump to the group square and a mark-all-read action. Every fetch goes
 * through initData with a page number. The reply comes back in onSuccess, which appends the page
 * to listChatMsg and hands the whole accumulated list to the adapter, together with the latest
 * notice, the unread notice count and the loading flag. Refresh, a RESULT_OK return from the
 * notice screen and a successful mark-all-read each clear listChatMsg before fetching again, so
 * earlier rows are not kept. Tapping the notice row opens FlockSystemNoticeActivity with request
 * code 200, and onActivityResult reloads when that screen returns RESULT_OK.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.callback.ItemClickListener;
import com.app.model.request.QueryChatSquareMsgBoxRequest;
import com.app.model.response.QueryChatSquareMsgBoxResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FlockMsgSystemNoticeAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.widget.dialog.PublicHintDialog;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FlockMsgAndSystemActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView mChatAdd;
    private ImageView mChatSearch;
    private FlockMsgSystemNoticeAdapter flockMsgSystemNoticeAdapter;
    private RecyclerView mRecyclerFlockMsg;
    private SmartRefreshLayout smartRefresh;
    /**
     * Number of items requested per page.
     */
    private final int pagerSize = 10;
    /**
     * 1-based page number; load more raises it, while refresh and mark-all-read set it back to 1.
     */
    private int pagerNum = 1;
    /**
     * Passed to the adapter with each page: refresh sets it true, load more sets it false, and the
     * first load uses the initial false.
     */
    private boolean loading=false;
    /**
     * Holds every row received since the last clear, and each successful page is appended, e.g.
     * pages of 10 and then 4 rows give 14 rows handed to the adapter.
     */
    private List<QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean> listChatMsg=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white,false);
        setContentView(R.layout.activity_flock_msg);
        initView();
        initAdapter();
        initData(pagerNum);
        // The listeners are attached after the first request has already been sent.
        smartRefreshListener();
    }

    private void initView() {
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mChatAdd = (ImageView) findViewById(R.id.chat_add);
        mChatAdd.setOnClickListener(this);
        mChatSearch = (ImageView) findViewById(R.id.chat_search);
        mChatSearch.setOnClickListener(this);
        mRecyclerFlockMsg = (RecyclerView) findViewById(R.id.recycler_flock_msg);
        mTitleName.setText("群消息");
        mChatSearch.setVisibility(View.VISIBLE);
        mChatAdd.setVisibility(View.VISIBLE);
        mChatSearch.setImageResource(R.mipmap.qingchu);
        mChatAdd.setImageResource(R.mipmap.guangchang);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_msg_and_system);

    }

    public void initData(int pageNum) {
        QueryChatSquareMsgBoxRequest bean = new QueryChatSquareMsgBoxRequest();
        bean.setPageNum(pageNum);
        bean.setPageSize(pagerSize);
        ApiManager.getInstance().getGroupMsgBoxes(bean,
                QueryChatSquareMsgBoxResponse.class, this);
    }

    public void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);

        mRecyclerFlockMsg.setLayoutManager(manager);
        flockMsgSystemNoticeAdapter = new FlockMsgSystemNoticeAdapter(this);
        mRecyclerFlockMsg.setAdapter(flockMsgSystemNoticeAdapter);
        flockMsgSystemNoticeAdapter.setItemListener(new ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent1 = new Intent(FlockMsgAndSystemActivity.this, FlockSystemNoticeActivity.class);
                // Request code 200 is matched in onActivityResult; the notice screen sets
                // RESULT_OK from both its back arrow and the back key.
                startActivityForResult(intent1,200);
            }
        });
        flockMsgSystemNoticeAdapter.setOnClickChatListener(new ItemClickListener() {
            @Override
            public void itemClick(int position, int groupId, int pos) {
                // Forwards the adapter's position and group id; the third argument is not used.
                jumpChatFlockPager(position, groupId);
            }
        });

    }

    public void smartRefreshListener(){
        // Load more is switched off here, so from this point only pull-to-refresh is available.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
                loading=false;
                // Requests the next page; onSuccess appends its rows to listChatMsg.
                pagerNum++;
                initData(pagerNum);
            }
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//刷新
                // Clearing before the request means the first page replaces everything gathered so
                // far once it arrives.
                listChatMsg.clear();
                loading=true;
                pagerNum=1;
                initData(pagerNum);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //系统通讯返回消息
        if(requestCode==200&&resultCode==Activity.RESULT_OK){
            if (listChatMsg!=null){
                listChatMsg.clear();
            }
            // Reloads using the page number currently held rather than resetting to page 1.
            initData(pagerNum);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.chat_add) {
            // 跳转广场
            jumpChatSquarePage();
        } else if (v.getId() == R.id.chat_search) {
            //全部忽略未读
            IgnoreUnread();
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
        // Both the refresh and load-more indicators are stopped on failure too, or the spinner
        // would stay visible; listChatMsg is left as it was.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        dismissLoadingDialog();
    }

    @Override
    public void onSuccess(String url, Object obj) {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        dismissLoadingDialog();
        if(obj instanceof QueryChatSquareMsgBoxResponse) {
            QueryChatSquareMsgBoxResponse response = (QueryChatSquareMsgBoxResponse) obj;
            //未读新的群信箱消息数量
            int unReadChatNum = response.getUnReadGroupNoticeNum();
            //最后一条群通知消息
            QueryChatSquareMsgBoxResponse.LastGroupNoticeBean lastGroupNoticeBean = response.getLastGroupNotice();
            //已加入的的群消息列表
            List<QueryChatSquareMsgBoxResponse.GroupMsgBoxListBean> list = response.getGroupMsgBoxList();
            // A null or empty page skips the adapter call, so the adapter keeps whatever it last
            // displayed.
            if(list!=null&&list.size()>0){
                listChatMsg.addAll(list);
                flockMsgSystemNoticeAdapter.addData(lastGroupNoticeBean, listChatMsg,loading,unReadChatNum);
            }
        }else if(obj instanceof ReturnMsgResponse){
           //全部忽略群消息的未读提示
           ReturnMsgResponse response = (ReturnMsgResponse) obj;
           // Once the server has cleared the unread state, the list is rebuilt from page 1 so the
           // change shows.
           if(response.getIsSucceed()==1){
               listChatMsg.clear();
               pagerNum=1;
               initData(pagerNum);
           }
        }
    }
    //全部忽略未读
    private void IgnoreUnread() {
        // Only the right button sends a request; the left handler does nothing.
        PublicHintDialog dialog = PublicHintDialog.newInstance(2,false);
        dialog.setListener(new PublicHintDialog.OnHintListener() {
            @Override
            public void onClickRight() {
                // The reply arrives as a ReturnMsgResponse and is handled in onSuccess.
                ApiManager.getInstance().resetGroupReadStatus(ReturnMsgResponse.class, FlockMsgAndSystemActivity.this);
            }

            @Override
            public void onClickLeft() {

            }
        });
        dialog.show(getSupportFragmentManager(), "publicHintDialog");
    }
}
