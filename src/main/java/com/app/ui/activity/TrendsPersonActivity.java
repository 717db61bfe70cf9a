/*
 * Shows one user's posts in a paged list with pull-to-refresh and load-more. The user comes from
 * the "userBase" intent extra. Each load asks for page pageNum, of PAGE_SIZE items, for that
 * user's id. Answers come back through the ResponseCallback methods and are routed by API path.
 * Page 1 replaces the adapter's items. An empty or failed load with nothing shown switches to the
 * empty layout or a retry hint through sendHandlerMsg. Praise and detail taps record the tapped
 * item and its position, which praise answers and event-bus posts later use to update that row.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.event.Page;
import com.app.event.TrendsEvent;
import com.app.event.TrendsRefresh;
import com.app.event.UserFlagHolder;
import com.app.model.TrendsData;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.TrendsPersonListRequest;
import com.app.model.request.TrendsPraiseRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.TrendsResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.TrendsHotListAdapter;
import com.app.uimodule.viewoffriends.FriendsModuleEmptyLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 个人动态
 */
public class TrendsPersonActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback{

    /**
     * sendHandlerMsg acts only on these two values; any other value does nothing.
     */
    private static final int LOAD_ERROR = 1;
    private static final int LOAD_EMPTY = 2;
    //每页多少条
    private final int PAGE_SIZE = 20;
    //当前加载页数
    private int pageNum = 1;
    /**
     * Stays null unless the intent carries a non-null UserBase extra; while null,
     * getTrendsPersonList sends nothing and the list never loads.
     */
    private User user;
    private TextView tv_hint;
    private FriendsModuleEmptyLayout emptyLayout;
    private RefreshLayout srl_view;
    private RecyclerView recycler_view;
    private TrendsHotListAdapter trendsHotListAdapter;
    /**
     * Item of the last praise or details tap; praise answers and the say-hello event change this
     * object in place.
     */
    private TrendsData trendsDataPublic;
    /**
     * Adapter position paired with trendsDataPublic; -1 means none, and then the UserFlagHolder
     * handler returns early.
     */
    private int updatePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_person_layout);
        // Paired with unregister in onDestroy; the onEventMainThread methods receive the
        // TrendsRefresh, TrendsEvent, Page and UserFlagHolder posts.
        EventBusHelper.getInstance().register(this);

        ActionBarFragment actionBarFragment = (ActionBarFragment) this.getSupportFragmentManager().findFragmentById(R.id
                .action_bar_fragment);
        actionBarFragment.setBackIcon(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarFragment.setTitle("个人动态");
        
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("userBase")) {
            if (intent.getSerializableExtra("userBase") != null && intent.getSerializableExtra("userBase") instanceof UserBase) {
                user = (User) getIntent().getSerializableExtra("userBase");
            }
        }
        tv_hint = (TextView) findViewById(R.id.tv_trends_person_hint);
        tv_hint.setOnClickListener(this);
        
        emptyLayout = (FriendsModuleEmptyLayout) findViewById(R.id.empty_trends_person_layout);
        emptyLayout.setOnFriendsModuleEmptyClickListener(new FriendsModuleEmptyLayout.OnEmptyClickListener() {
            @Override
            public void onClickBtn(int type) {
                // 7: empty personal trends, go publish one
                if (type == 7) {
                    jumpTrendsPublish();
                    // After opening the publish screen this one closes.
                    finish();
                }
            }
        });

        srl_view = (RefreshLayout) findViewById(R.id.srl_trends_person);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_trends_person);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(llm);
        trendsHotListAdapter = new TrendsHotListAdapter(this, 5);
        trendsHotListAdapter.setTrendsHotItemClickListener(new TrendsHotListAdapter.TrendsHotItemClickListener() {
            @Override
            public void onClickPraise(TrendsData trendsData, int position) {
                trendPraise(trendsData, position);
            }

            @Override
            public void onClickSayHello(TrendsData trendsData, int position) {
                // Clearing the position makes any later UserFlagHolder event a no-op until details
                // is tapped again.
                updatePosition = -1;
            }

            @Override
            public void onClickDetails(TrendsData trendsData, int position) {
                LogUtil.log("Test", "onClickDetails:" + position);
                if (trendsData != null) {
                    trendsDataPublic = trendsData;
                    updatePosition = position;
                }
            }

            @Override
            public void onEmptyData() {
                // The adapter reporting no items switches to the empty layout and turns load-more
                // off.
                sendHandlerMsg(LOAD_EMPTY);
            }
        });
        recycler_view.setAdapter(trendsHotListAdapter);
        srl_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, and onSuccess clears the adapter before adding
                // that page.
                pageNum = 1;
                getTrendsPersonList();
                // The spinner is closed after 100 ms whatever the answer; onLoadFinish also closes
                // it when the answer arrives.
                refreshlayout.finishRefresh(100);
            }
        });
        srl_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; onSuccess and onFailure step it back
                // when that page is empty or fails.
                pageNum++;
                getTrendsPersonList();
                refreshlayout.finishLoadMore(100);
            }
        });
        // Both views start hidden until the first answer picks the list, the hint or the empty
        // layout.
        recycler_view.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        getTrendsPersonList();
    }

    /**
     * Uses the current pageNum, so callers set or step it first; the result arrives in onSuccess
     * or onFailure.
     */
    private void getTrendsPersonList() {
        if (user != null) {
            TrendsPersonListRequest trendsPersonListRequest = new TrendsPersonListRequest(pageNum, PAGE_SIZE, user.getId());
            ApiManager.getInstance().getTrendsByUser(trendsPersonListRequest,TrendsResponse.class, this);
        }
    }

    /**
     * Stores the item and position before sending, so the praise answer updates that row; a post
     * without a user view sends nothing and leaves trendsDataPublic null.
     */
    private void trendPraise(TrendsData trendsData, int position) {
        if (trendsData != null) {
            trendsDataPublic = null;
            UserBase userBase = trendsData.getUserView();
            if (userBase != null) {
                trendsDataPublic = trendsData;
                updatePosition = position;
                // The request carries the post's id and the poster's id.
                TrendsPraiseRequest trendsPraiseRequest = new TrendsPraiseRequest(trendsData.getId(), userBase.getId());
                ApiManager.getInstance().praiseTrends(trendsPraiseRequest,ReturnMsgResponse.class, this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_trends_person_hint) {
            //重新加载
            if(AppUtils.isFastClick(1500L))return;
            pageNum = 1;
            getTrendsPersonList();
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onResponeStart(final String apiName) {
        // The dialog appears for list loads only while nothing is listed, so refresh and load-more
        // over shown items rely on the refresh layout's own indicator; praise always shows it.
        if ("/trends/getTrendsListByUser".equals(apiName)) {
            if (!isHaveData()) {
                showLoadingDialog();
            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            showLoadingDialog();
        }

        // A back press on the dialog cancels the request with this API name.
        final LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog
                    .OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(TrendsPersonActivity.this, apiName);
                }
            });
        }
    }

    private void sendHandlerMsg(int msgWhat) {
        switch (msgWhat) {
            case LOAD_ERROR:
                LogUtil.log("Test", "LOAD_ERROR");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(""+getString(R.string.str_net_error_try_again));
                emptyLayout.setVisibility(View.GONE);
                onLoadFinish();
                break;
            case LOAD_EMPTY:
                LogUtil.log("Test", "LOAD_EMPTY");
                recycler_view.setVisibility(View.GONE);
                // Load-more stays off until a full page of PAGE_SIZE items turns it back on.
                srl_view.setEnableLoadMore(false);
                emptyLayout.showEmpty(this, 7);
                tv_hint.setVisibility(View.GONE);
                onLoadFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(final String apiName, Object obj) {
        // The dialog and both refresh indicators are closed before any branch runs.
        onLoadFinish();
        if ("/trends/getTrendsListByUser".equals(apiName)) {
            if (obj != null) {
                TrendsResponse trendsResponse = (TrendsResponse) obj;
                if (trendsResponse == null) {
                    if (isHaveData()) {
                        AppUtils.showToast(""+getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                }

                // Clearing before setDatas makes page 1 replace the list instead of adding to it.
                if (pageNum == 1) {
                    trendsHotListAdapter.clearDatas();
                }

                List<TrendsData> list = trendsResponse.getTrendsViewList();
                // An empty page with items already shown ends load-more. The page number is
                // stepped back: with pageNum 3 empty, it becomes 2, and the next load-more asks
                // for page 3 again.
                if (list == null || list.size() == 0) {
                    if (isHaveData()) {
                        srl_view.setEnableLoadMore(false);
                    } else {
                        sendHandlerMsg(LOAD_EMPTY);
                    }
                    if (pageNum > 1) {
                        pageNum--;
                    }
                } else {
                    trendsHotListAdapter.setDatas(list);
                    trendsHotListAdapter.setPositionShowFlag(trendsResponse.getPositionShowFlag());
                    trendsHotListAdapter.notifyDataSetChanged();
                    recycler_view.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    // A page shorter than PAGE_SIZE is the last one: 20 items keep load-more on,
                    // 13 turn it off.
                    if (list.size() < PAGE_SIZE) {
                        srl_view.setEnableLoadMore(false);
                    } else {
                        srl_view.setEnableLoadMore(true);
                    }
                }
            } else {
                // A null answer steps the page back and shows the retry hint, hiding the list even
                // when items are shown.
                if (pageNum > 1) {
                    pageNum--;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            //动态点赞
            if (obj instanceof ReturnMsgResponse) {
                ReturnMsgResponse result = (ReturnMsgResponse) obj;
                if (result != null) {
                    // getIsSucceed is used as the praise state: 1 adds a praise, 2 removes one,
                    // other values change no count but still redraw the row.
                    setTrendsPraiseState(result.getIsSucceed(), trendsDataPublic);
                }
                AppUtils.showToast(result.getMsg());
            }
        }
        // Every handled answer releases its request by API name.
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // strMsg is always shown; a list load with items already shown adds a second toast and
        // keeps the list, otherwise the retry hint replaces it.
        dismissLoadingDialog();
        AppUtils.showToast(strMsg);
        if ("/trends/getTrendsListByUser".equals(apiName)) {
            if (isHaveData()) {
                AppUtils.showToast(""+getString(R.string.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            // Stepping back makes the next load-more ask for the same page again: a failed page 4
            // leaves pageNum at 3.
            if (pageNum > 1) {
                pageNum--;
            }
        }
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    /**
     * Changes the count by one and sets the praised flag: a count of 5 with state 1 becomes 6 and
     * praised, with state 2 becomes 4 and not praised; a count of 0 with state 2 stays 0.
     */
    private void setTrendsPraiseState(int praiseState, TrendsData trendsData) {
        if (trendsData == null) {
            return;
        }
        final int praiseCount = trendsData.getPraiseCount();
        if (praiseState == 1) {
            //点赞成功
            trendsData.setPraiseCount(praiseCount+1);
            trendsData.setIsPraise(1);
        } else if (praiseState == 2) {
            //取消点赞
            if (praiseCount <= 0) {
                trendsData.setPraiseCount(0);
            } else {
                trendsData.setPraiseCount(praiseCount-1);
            }
            trendsData.setIsPraise(0);

        }
        // The row redrawn is updatePosition, from the last praise or details tap.
        trendsHotListAdapter.updatePraiseState(trendsData, updatePosition);
    }

    /**
     * Shared end step for answers: dismisses the dialog and closes both refresh indicators.
     */
    private void onLoadFinish() {
        dismissLoadingDialog();
        if (srl_view != null) {
            srl_view.finishRefresh();
            srl_view.finishLoadMore();
        }
    }

    /**
     * Redraws the row at updatePosition with the posted item, so it relies on the last tap's
     * position.
     */
    public void onEventMainThread(TrendsRefresh event) {
        if (event != null) {
            LogUtil.log("Test", "EventTrendsPraiseState");
            trendsHotListAdapter.updatePraiseState(event.trends, updatePosition);
        }
    }

    /**
     * Removal goes by item, not by position.
     */
    public void onEventMainThread(TrendsEvent event) {
        if (event != null) {
            LogUtil.log("Test", "EventTrendsDel");
            trendsHotListAdapter.delTrends(event.trends);
        }
    }

    /**
     * Page 1 sets positionShowFlag to 1 for the whole list and redraws every row.
     */
    public void onEventMainThread(Page event) {
        if (event != null) {
            LogUtil.log("Test", "EventVipState");
            if (event != null && event.getPage() == 1) {
                trendsHotListAdapter.setPositionShowFlag(1);
                trendsHotListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies the say-hello flag only when the posted user's id equals the poster id of
     * trendsDataPublic; any exception while updating is caught and ignored.
     */
    public void onEventMainThread(UserFlagHolder event) {
        if (event != null) {
            LogUtil.log("Test", "TrendsHot--SayHelloEvent");
            if (event == null || updatePosition == -1) {
                return;
            }

            try {
                if (trendsDataPublic == null) {
                    return;
                }
                UserBase oldUserEntity = trendsDataPublic.getUserView();
                UserBase user = event.getUser();
                if (oldUserEntity == null || user == null || !oldUserEntity.getId().equals(user.getId())) {
                    return;
                }
                oldUserEntity.setSayHello(event.getFlag());
                trendsDataPublic.setUserView(oldUserEntity);
                trendsHotListAdapter.updateSayHelloState(trendsDataPublic, updatePosition);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True once the adapter holds at least one item; this decides whether a failed or empty load
     * only shows a toast or replaces the list with the hint or the empty layout.
     */
    private boolean isHaveData() {
        if (trendsHotListAdapter == null || trendsHotListAdapter == null || trendsHotListAdapter.getItemCount() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An exception from unregister is caught so that it never escapes onDestroy.
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e){}
    }
}
