/*
 * Shows a paged list of chat groups. Each request asks the server for one page of other groups,
 * along with the user's own groups and recommended groups, and the reply fills a RecyclerView
 * adapter. Pull-to-refresh resets to page 1 and replaces the accumulated other-groups list, while
 * load-more raises the page number and appends to that list. flagResume tells onSuccess which of
 * the two to do. A failed or rejected load-more rolls the page number back so that the same page
 * is asked for again.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.request.ChatSquareRequest;
import com.app.model.response.ChatSquareResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.ChatSquareAdapter;
import com.app.util.AppUtils;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ChatSquareActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    private ImageView imageSearch, imageLeftBack, imageAdd;
    private TextView tvTitle;
    private Toolbar toolbar;
    private RecyclerView chatRecyclerView;
    private SmartRefreshLayout chatSmartRefresh;
    private ChatSquareAdapter chatSquareAdapter;
    /**
     * One object is reused for every call; initData overwrites its page number and size before
     * each send.
     */
    private ChatSquareRequest chatSquareRequest;
    final int pagerSize = 10; //每页数量
    private int pagerNum = 1; //页数
    /**
     * Holds the other groups from every page loaded since the last refresh. The adapter is given
     * this whole list, not only the page just fetched.
     */
    private List<ChatSquareResponse.OtherGroups> otherList = new ArrayList<>();
    /**
     * Set true by load-more and false by pull-to-refresh. onSuccess appends when it is true and
     * clears the list first when it is false, and failures roll the page back only when it is
     * true.
     */
    private boolean flagResume = false; //刷新置否

    /**
     * Overwritten from each successful response and read when the add button is tapped.
     */
    int insertGroupNum; //创建的群的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_chat_square);
        // Created before initData runs, so the first request has an object to fill.
        chatSquareRequest = new ChatSquareRequest();
        initView();
        smartRefreshListener();
        initData();
        initClick();
    }

    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        imageLeftBack = findViewById(R.id.title_back);
        imageAdd = findViewById(R.id.chat_add);
        imageSearch = findViewById(R.id.chat_search);
        chatRecyclerView = findViewById(R.id.chat_recycler);
        chatSmartRefresh = findViewById(R.id.chat_smart_refresh);
        tvTitle = findViewById(R.id.title_name);
        imageSearch.setVisibility(View.VISIBLE);
        imageAdd.setVisibility(View.VISIBLE);
    }

    public void initData() {
        // Sends whatever pagerNum currently holds, so callers set the page before calling. The
        // reply comes back through onSuccess or onFailure on this activity.
        chatSquareRequest.setPageNum(pagerNum);
        chatSquareRequest.setPageSize(pagerSize);
        ApiManager.getInstance().getChatSquare(chatSquareRequest, ChatSquareResponse.class, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when the "dissolution" extra is present and equals the fixed marker string;
        // any other intent changes nothing.
        if (intent != null) {
            String dissolution = intent.getStringExtra("dissolution");
            if (!TextUtils.isEmpty(dissolution)) {
                if (dissolution.equals("解散")) {
                    initData();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 200 with RESULT_OK; other results are ignored.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            initData();
        }
    }

    //刷新
    public void smartRefreshListener() {
        //加载
        chatSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: pagerNum 1 becomes 2 and page 2 is requested. If that fails, onFailure
                // takes it back to 1, so the next load-more asks for page 2 again.
                flagResume = true;
                pagerNum++;
                initData();
                // 1000：刷新过程 时长
                chatSmartRefresh.finishLoadMore(1000);
            }
        });

        chatSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Page 1 with flagResume false makes onSuccess clear otherList before adding the
                // fresh page.
                flagResume = false;
                pagerNum = 1;
                initData();
                chatSmartRefresh.finishRefresh(1000);
            }
        });
    }

    public void initClick() {
        tvTitle.setText(getString(R.string.chat_square));
        imageLeftBack.setOnClickListener(this);
        imageAdd.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.chat_search) {
            Intent intent = new Intent(this, MsgBoxSearchActivity.class);
            intent.putExtra("search_type", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.chat_add) {
            // Creation is blocked only when the server count equals exactly 3; any other value
            // opens the creation screen.
            if (insertGroupNum!=3){
                startActivity(new Intent(this, CreateFlockActivity.class));
            }else {
                AppUtils.showToast("您创建的群已经到达一定数量");
            }

        }
    }

    public void initAdapter(List<ChatSquareResponse.MyGroups> myGroupsList, List<ChatSquareResponse.RecommendGroups> recommendGroupsList, int totalNum) {
        // The layout manager and adapter are built once, on the first response. Later responses go
        // through addData instead, always with the whole accumulated otherList.
        if (chatSquareAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            chatRecyclerView.setLayoutManager(linearLayoutManager);
            chatSquareAdapter = new ChatSquareAdapter(this, recommendGroupsList, myGroupsList, otherList, totalNum);
            chatRecyclerView.setAdapter(chatSquareAdapter);
        } else {
            chatSquareAdapter.addData(recommendGroupsList, myGroupsList, otherList);
        }
    }

    @Override
    public void onResponeStart(String apiName) {
        // The back-cancel listener is attached only if the base class returns a dialog. Pressing
        // back then cancels the request named by apiName.
        showLoadingDialog();
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(ChatSquareActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long total, long progress) {

    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // Both the refresh and load-more indicators are stopped whichever one started the request,
        // before the response is checked.
        chatSmartRefresh.finishRefresh();
        chatSmartRefresh.finishLoadMore();
        dismissLoadingDialog();
        if (response instanceof ChatSquareResponse) {
            ChatSquareResponse data = (ChatSquareResponse) response;
            // Only isSucceed equal to 1 updates the list; any other value shows the server's
            // message instead.
            if (data.getIsSucceed() == 1) {
                List<ChatSquareResponse.RecommendGroups> recommendGroupsList = data.getRecommendGroups();
                List<ChatSquareResponse.OtherGroups> otherGroupsList = data.getOtherGroups();
                List<ChatSquareResponse.MyGroups> myGroupsList = data.getMyGroups();


                insertGroupNum = data.getInsertGroupNum();


                int totalNum = data.getTotalNum();

                // A refresh starts the accumulated list over, so page 1 is not shown twice after
                // earlier load-mores.
                if (!flagResume){
                    otherList.clear();
                }
                otherList.addAll(otherGroupsList);
                initAdapter(myGroupsList, recommendGroupsList, totalNum);

                // This checks the size of the page just received. Load-more stays on while a
                // full page of 10 groups arrives.
                if (otherGroupsList.size()>=pagerSize){
                    chatSmartRefresh.setEnableLoadMore(true);
                }else {
                    chatSmartRefresh.setEnableLoadMore(false);
                }
            } else {
                // A rejected load-more takes the page number back so the same page is requested
                // next time; a rejected refresh leaves it at 1.
                if (flagResume) {
                    pagerNum--;
                }
                AppUtils.showToast(data.getMsg());
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errNo, String strMsg) {
        dismissLoadingDialog();
        // Same rollback as for a rejected response, then a fixed network error message is shown.
        if (flagResume) {
            pagerNum--;
        }
        AppUtils.showToast("" + getString(R.string.str_network_b));
    }
}
