/*
 * Shows a paged list of trends for one trendsType, fetched from the API in pages of 20 and drawn
 * by a RecyclerView adapter, with pull-to-refresh, load-more and a praise action per row. Each
 * time the fragment becomes visible, initView wires the views and requests page 1.
 * getTrendsDataList sends pageNum, PAGE_SIZE, trendsType and searchSex, and the ResponseCallback
 * methods then fill the adapter or switch to an error or empty state. pageNum is moved forward
 * before a load-more request and moved back when that page fails or comes back empty.
 * trendsDataPublic and updatePosition remember the last row opened or praised, so praise responses
 * and event-bus messages update that row; the event-bus registration lasts from onCreate to
 * onDestroy.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.event.Page;
import com.app.event.Rank;
import com.app.event.TrendsFilterEvent;
import com.app.event.TrendsRefresh;
import com.app.event.UserFlagHolder;
import com.app.model.TrendsData;
import com.app.model.UserBase;
import com.app.model.request.TrendsListRequest;
import com.app.model.request.TrendsPraiseRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.TrendsResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.TrendsHotListAdapter;
import com.app.uimodule.viewoffriends.FriendsModuleEmptyLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class TrendsHotFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    /**
     * Both codes go straight to the switch in sendHandlerMsg, which runs synchronously on the
     * calling thread.
     */
    private static final int LOAD_ERROR = 1;
    private static final int LOAD_EMPTY = 2;

    private LayoutInflater inflater = null;
    private View view;
    private BCBaseActivity mActivity;
    private TextView tv_hint;

    private RecyclerView recycler_trends_hot;
    private RefreshLayout srl_trends_hot;

    private TrendsHotListAdapter trendsHotListAdapter;

    private FriendsModuleEmptyLayout emptyLayout;

    /**
     * Used as the request page size and as the end-of-data test: any page shorter than 20 rows
     * turns load-more off.
     */
    private final int PAGE_SIZE = 20;
    /**
     * One-based page index; every path that starts a fresh load (refresh, retry, filter, initView)
     * resets it to 1 first.
     */
    private int pageNum = 1;
    /**
     * Sent with every request; -1 until a TrendsFilterEvent sets it, and TrendsTabFragment reads
     * it to preselect its filter dialog.
     */
    private int searchSex = -1;
    /**
     * Adapter position of the last row opened for details or praised; -1 means none, and
     * UserFlagHolder events are then ignored.
     */
    private int updatePosition = -1;
    private int trendsType;
    /**
     * The row object paired with updatePosition; praise results and say-hello flags are written
     * into this object.
     */
    private TrendsData trendsDataPublic;

    public int getSearchSex() {
        return searchSex;
    }

    public void setSearchSex(int searchSex) {
        this.searchSex = searchSex;
    }

    /**
     * onCreateView reads "trendsType" from the arguments, so instances are expected to come from
     * this factory.
     */
    public static TrendsHotFragment newInstance(int trendsType) {
        TrendsHotFragment fragment = new TrendsHotFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("trendsType", trendsType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BCBaseActivity, or the cast throws ClassCastException; loading
        // dialogs and navigation go through it.
        mActivity = (BCBaseActivity) getActivity();
        // Needed for the onEventMainThread handlers below to receive events; undone in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        trendsType = getArguments().getInt("trendsType");
        this.inflater = inflater;
        // The view is inflated once and reused when the fragment's view is recreated, so it is
        // first detached from any old parent, because a view can have only one parent.
        if (view == null)
            view = inflater.inflate(R.layout.trends_hot_fragment_layout, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        // initView runs on every visible transition, so each time a new adapter is created and
        // page 1 is loaded again.
        if (isVisible) {
            initView(inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View view2) {

        tv_hint = (TextView) view2.findViewById(R.id.tv_trends_hot_hint);
        tv_hint.setOnClickListener(this);

        emptyLayout = (FriendsModuleEmptyLayout) view2.findViewById(R.id.empty_trends_hot_layout);
        emptyLayout.setOnFriendsModuleEmptyClickListener(new FriendsModuleEmptyLayout.OnEmptyClickListener() {
            @Override
            public void onClickBtn(int emptyType) {
                // These values match the ones sendHandlerMsg passes to showEmpty: 4 and 5
                // (trendsType 1 and 2) open the publish screen, and 6 (trendsType 3) posts
                // Rank(1).
                if (emptyType == 4) {
                    mActivity.jumpTrendsPublish();
                } else if (emptyType == 5) {
                    mActivity.jumpTrendsPublish();
                } else if (emptyType == 6) {
                    EventBusHelper.getInstance().post(new Rank(1));
                }
            }
        });

        srl_trends_hot = (RefreshLayout) view2.findViewById(R.id.srl_trends_hot);
        recycler_trends_hot = (RecyclerView) view2.findViewById(R.id.recycler_trends_hot);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_trends_hot.setLayoutManager(linearLayoutManager);
        trendsHotListAdapter = new TrendsHotListAdapter(mActivity, 4);
        trendsHotListAdapter.setTrendsHotItemClickListener(new TrendsHotListAdapter.TrendsHotItemClickListener() {
            @Override
            public void onEmptyData() {
            }

            @Override
            public void onClickSayHello(TrendsData trendsData, int position) {
                // Clearing the position means a later UserFlagHolder event changes no row until
                // details or praise is clicked again.
                updatePosition = -1;
            }

            @Override
            public void onClickPraise(TrendsData trendsData, int position) {
                trendPraise(trendsData, position);
            }

            @Override
            public void onClickDetails(TrendsData trendsData, int position) {
                LogUtil.log("Test", "onClickDetails:" + position);
                if (null != trendsData) {
                    UserBase userView = trendsData.getUserView();
                    if (null != userView) {
                        LogUtil.log("Test", "isSayHello:" + userView.isSayHello());
                    }
                }

                // Kept so that a UserFlagHolder event arriving after the details screen can update
                // this row's say-hello flag.
                trendsDataPublic = trendsData;
                updatePosition = position;

            }
        });
        recycler_trends_hot.setAdapter(trendsHotListAdapter);

        srl_trends_hot.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes onSuccess clear the adapter before adding rows, so a refresh
                // replaces the list rather than extending it.
                pageNum = 1;
                getTrendsDataList();
                // Closes the spinner after 100 ms without waiting for the response; onLoadFinish
                // closes it again when the response arrives.
                refreshlayout.finishRefresh(100);
            }
        });
        srl_trends_hot.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Moved forward before the request; onSuccess or onFailure moves it back if this
                // page comes back empty or fails, so the next load-more asks for the same page
                // again.
                pageNum++;
                getTrendsDataList();
                refreshlayout.finishLoadMore(100);
            }
        });

        // Both stay hidden until the first response decides whether the list, the retry hint or
        // the empty layout is shown.
        recycler_trends_hot.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);

        pageNum = 1;
        getTrendsDataList();

    }

    /**
     * Asynchronous: the reply comes back through onResponeStart and then onSuccess or onFailure
     * under the api name "/trends/getTrendsIndex".
     */
    private void getTrendsDataList() {
        LogUtil.log("Test", "trendsType:" + trendsType + "----searchSex:" + searchSex);
        TrendsListRequest request = new TrendsListRequest(pageNum, PAGE_SIZE, trendsType, searchSex);
        ApiManager.getInstance().getTrendsIndex(request, TrendsResponse.class, this);
    }

    /**
     * Sends a request only when the row and its user are both present, and stores the row and
     * position first so onSuccess can apply the result to them.
     */
    private void trendPraise(TrendsData trendsData, int position) {
        if (null != trendsData) {
            trendsDataPublic = null;
            UserBase user = trendsData.getUserView();
            if (null != user) {
                trendsDataPublic = trendsData;
                updatePosition = position;
                TrendsPraiseRequest trendsPraiseRequest = new TrendsPraiseRequest(trendsData.getId(), user.getId());
                ApiManager.getInstance().praiseTrends(trendsPraiseRequest, ReturnMsgResponse.class, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_trends_hot_hint) {
            // Tapping the hint retries from page 1; a tap for which AppUtils.isFastClick(1500L)
            // returns true is dropped.
            if (!AppUtils.isFastClick(1500L)) {
                pageNum = 1;
                getTrendsDataList();
            }
        }
    }

    @Override
    public void onResponeStart(String apiName) {
        // For the list, a blocking dialog is shown only when the adapter is empty, so a refresh or
        // load-more over existing rows relies on the refresh layout's own indicator.
        if ("/trends/getTrendsIndex".equals(apiName)) {
            if (!isHaveData()) {
                mActivity.showLoadingDialog();
            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            mActivity.showLoadingDialog();
        }

        LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (null != loadingDialog) {
            // Pressing back on the dialog cancels the pending request for the api name that
            // started it.
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(TrendsHotFragment.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    /**
     * Chooses among the list, the hint text and the empty layout; the error case shows a
     * tap-to-retry hint, and the empty case also turns off load-more.
     */
    private void sendHandlerMsg(int what) {
        switch (what) {
            case LOAD_ERROR:
                LogUtil.log("Test", "LOAD_ERROR");
                recycler_trends_hot.setVisibility(View.GONE);

                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));

                emptyLayout.setVisibility(View.GONE);
                onLoadFinish();
                break;
            case LOAD_EMPTY:
                LogUtil.log("Test", "LOAD_EMPTY");
                recycler_trends_hot.setVisibility(View.GONE);
                srl_trends_hot.setEnableLoadMore(false);

                // For example, trendsType 2 shows empty type 5, whose button opens the publish
                // screen through the listener set in initView.
                if (trendsType == 1) {
                    emptyLayout.showEmpty(mActivity, 4);
                    tv_hint.setVisibility(View.GONE);
                } else if (trendsType == 2) {
                    emptyLayout.showEmpty(mActivity, 5);
                    tv_hint.setVisibility(View.GONE);
                } else if (trendsType == 3) {
                    emptyLayout.showEmpty(mActivity, 6);
                    tv_hint.setVisibility(View.GONE);
                } else {
                    tv_hint.setText("" + getString(R.string.str_no_data));
                    tv_hint.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                onLoadFinish();
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object info) {
        // Runs first for every api, so the loading dialog and both refresh animations stop
        // whichever request finished.
        onLoadFinish();

        if ("/trends/getTrendsIndex".equals(apiName)) {
            if (null != info) {
                TrendsResponse response = (TrendsResponse) info;
                if (response == null) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                } else {
                    // Only page 1 clears the adapter; for later pages setDatas is called without
                    // clearing the rows already shown.
                    if (pageNum == 1) {
                        trendsHotListAdapter.clearDatas();
                    }
                    List<TrendsData> trendsViewList = response.getTrendsViewList();
                    if (null != trendsViewList && trendsViewList.size() != 0) {
                        trendsHotListAdapter.setDatas(trendsViewList);
                        trendsHotListAdapter.setPositionShowFlag(response.getPositionShowFlag());
                        trendsHotListAdapter.notifyDataSetChanged();

                        recycler_trends_hot.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);

                        // For example, a page of 13 rows turns load-more off, while exactly 20
                        // rows keep it on, so a final full page leads to one more load-more that
                        // returns empty and is handled below.
                        if (trendsViewList.size() < PAGE_SIZE) {
                            srl_trends_hot.setEnableLoadMore(false);
                        } else {
                            srl_trends_hot.setEnableLoadMore(true);
                        }

                    } else {
                        // An empty page when rows already exist (a load-more past the end) ends
                        // load-more. The list stays visible.
                        if (isHaveData()) {
                            srl_trends_hot.setEnableLoadMore(false);
                        } else {
                            sendHandlerMsg(LOAD_EMPTY);
                        }
                        // Moves back the page counter that onLoadMore moved forward, so the empty
                        // page is requested again next time.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                }

            } else {
                // A null reply counts as an error: the page counter is moved back and the error
                // state is shown.
                if (pageNum > 1) {
                    pageNum--;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            if (null != info) {
                if (info instanceof ReturnMsgResponse) {
                    ReturnMsgResponse response = (ReturnMsgResponse) info;
                    if (null != response) {
                        // The isSucceed value serves as the praise state: 1 adds a praise and 2
                        // removes one, as handled by setTrendsPraiseState.
                        setTrendsPraiseState(response.getIsSucceed(), trendsDataPublic);
                    }
                    AppUtils.showToast(response.getMsg());

                }
            }
        }
        // Every handled response, like every failure below, ends by releasing its request by api
        // name.
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    @Override
    public void onFailure(String apiName, Throwable error, int statusCode, String msg) {
        // Shows the failure message; for the list, existing rows stay with a network toast, and an
        // empty list switches to the error state.
        mActivity.dismissLoadingDialog();

        AppUtils.showToast(msg);

        if ("/trends/getTrendsIndex".equals(apiName)) {
            if (isHaveData()) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }

            // Moves back the forward step onLoadMore made, so a failed page is fetched again by
            // the next load-more.
            if (pageNum > 1) {
                pageNum--;
            }
        }
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    /**
     * Example: praiseCount 5 with isPraise 1 becomes 6 with isPraise 1; praiseCount 0 with
     * isPraise 2 stays 0, not -1. Any other value leaves the counts as they are, but the row at
     * updatePosition is still redrawn.
     */
    private void setTrendsPraiseState(int isPraise, TrendsData trendsData) {
        if (null == trendsData) {
            return;
        }
        int praiseCount = trendsData.getPraiseCount();
        if (isPraise == 1) {// 1：点赞成功
            trendsData.setPraiseCount(praiseCount + 1);
            trendsData.setIsPraise(isPraise);
        } else if (isPraise == 2) {// 2:取消成功
            if (praiseCount <= 0) {
                trendsData.setPraiseCount(0);
            } else {
                trendsData.setPraiseCount(praiseCount - 1);
            }
            trendsData.setIsPraise(0);
        }
        trendsHotListAdapter.updatePraiseState(trendsData, updatePosition);
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    /**
     * srl_trends_hot is assigned only in initView, so the null check covers responses that arrive
     * before it has run.
     */
    private void onLoadFinish() {
        mActivity.dismissLoadingDialog();
        if (null != srl_trends_hot) {
            srl_trends_hot.finishRefresh();
            srl_trends_hot.finishLoadMore();
        }
    }

    /**
     * Redraws the event's row at the remembered updatePosition, not at a position carried by the
     * event.
     */
    public void onEventMainThread(final TrendsRefresh event) {
        if (event != null && null != trendsHotListAdapter) {
            LogUtil.log("Test", "EventTrendsPraiseState");
            trendsHotListAdapter.updatePraiseState(event.trends, updatePosition);
        }
    }

    /**
     * The event's position is a zero-based pager index while trendsType is one-based, so index 1
     * reaches only the trendsType 2 list, which stores the new sex and reloads from page 1.
     */
    public void onEventMainThread(final TrendsFilterEvent event) {
        if (event != null) {
            int position = event.getPosition();
            if (trendsType == position + 1) {
                searchSex = event.getSex();
                LogUtil.log("Test", "更新trendsType:" + trendsType + "----searchSex:" + searchSex);
                pageNum = 1;
                getTrendsDataList();
            }
        }
    }

    /**
     * Only page value 1 has an effect: it sets positionShowFlag to 1 on the adapter and redraws
     * every row.
     */
    public void onEventMainThread(final Page basePage) {
        if (basePage != null) {
            LogUtil.log("Test", "EventVipState");

            if (null != basePage) {
                if (basePage.getPage() == 1 && null != trendsHotListAdapter) {
                    trendsHotListAdapter.setPositionShowFlag(1);
                    trendsHotListAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Applies the flag only when a row is remembered and its user id equals the event user's id;
     * that row's say-hello state is then updated, and any exception along the way is caught and
     * ignored.
     */
    public void onEventMainThread(final UserFlagHolder userFlagHolder) {
        if (userFlagHolder != null) {
            LogUtil.log("Test", "TrendsHot--SayHelloEvent");
            if (null != userFlagHolder && updatePosition != -1) {
                try {
                    if (null != trendsDataPublic) {
                        UserBase userLocal = trendsDataPublic.getUserView();
                        UserBase userHolder = userFlagHolder.getUser();
                        if (null != userLocal && null != userHolder
                                && userLocal.getId().equals(userHolder.getId())) {
                            userLocal.setSayHello(userFlagHolder.getFlag());
                            trendsDataPublic.setUserView(userLocal);
                            trendsHotListAdapter.updateSayHelloState(trendsDataPublic, updatePosition);
                        }
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * True only when an adapter exists and holds at least one row; this decides between keeping
     * rows with a toast and showing the full error or empty state.
     */
    private boolean isHaveData() {
        return trendsHotListAdapter != null && null != trendsHotListAdapter && trendsHotListAdapter.getItemCount() != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }
}
