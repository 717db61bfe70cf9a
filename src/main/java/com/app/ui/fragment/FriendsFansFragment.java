/*
 * Shows the current user's fans in a RecyclerView with pull-to-refresh and load-more. It switches
 * to a pay layout or an empty layout depending on the server response. initView runs when the
 * fragment becomes visible; it wires the adapter, the pay and empty layouts and the refresh
 * listeners, then asks for page 1. Every load goes through getFansDataList using the shared
 * pageNum. A non-zero payFlag hides the list and shows a pay prompt built from the returned users,
 * while payFlag 0 fills the adapter. The row last tapped is kept in mutualInfoData so a later
 * user-change event from the event bus can update that row.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.event.UserStatHolder;
import com.app.model.MutualInfo;
import com.app.model.UserBase;
import com.app.model.request.PagingRequest;
import com.app.model.response.FansListResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FriendsFansListAdapter;
import com.app.uimodule.relation.RelationController;
import com.app.uimodule.viewoffriends.FriendsModuleEmptyLayout;
import com.app.uimodule.viewoffriends.FriendsModulePayLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.MyFragment;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:粉丝列表
 */
public class FriendsFansFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    /**
     * activity
     */
    private BCBaseActivity mActivity;

    /**
     * view
     */
    private View view;

    /**
     * 提示
     */
    private TextView tv_hint;

    /**
     * 加载错误
     */
    private static final int LOAD_ERROR = 1;

    /**
     * 加载空界面
     */
    private static final int LOAD_EMPTY = 2;

    /**
     * 布局缓存
     */
    private LayoutInflater inflater = null;

    /**
     * 下拉
     */
    private RefreshLayout refresh_view;

    /**
     * 列表
     */
    private RecyclerView recycler_view;

    /**
     * 适配器
     */
    private FriendsFansListAdapter adapter;

    /**
     * 付费布局
     */
    private FriendsModulePayLayout payLayout;

    /**
     * 空布局
     */
    private FriendsModuleEmptyLayout emptyLayout;

    /**
     * 需要部分更新数据实体
     */
    private MutualInfo mutualInfoData;

    //付费标记
    private int payFlag = -1;


    /**
     * newInstance:获取实例.<br/>
     *
     * @return
     */
    public static FriendsFansFragment newInstance() {
        // Arguments are an empty Bundle; nothing is passed in.
        FriendsFansFragment instance = new FriendsFansFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BCBaseActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (BCBaseActivity) getActivity();
        EventBusHelper.getInstance().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The layout is inflated once and cached; 629-631 detach it from a previous parent,
        // because a View with a parent cannot be added again.
        if (view == null) {
            view = inflater.inflate(R.layout.friends_fans_list_fragment,
                    container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        if (isVisible) {
            // Runs on every visible notification, so showing the tab again rebuilds the adapter
            // and reloads page 1.
            initView(inflater, view);
        }
    }

    /**
     * 初始化控件
     *
     * @param inflater
     * @param view
     */
    private void initView(LayoutInflater inflater, View view) {

        tv_hint = (TextView) view.findViewById(R.id.tv_hint_fans_list_fragment);
        tv_hint.setOnClickListener(this);

        /**付费布局*/
        payLayout = (FriendsModulePayLayout) view.findViewById(R.id.pay_fans_list_fragment);
        payLayout.setOnFriendsModulePayClickListener(new FriendsModulePayLayout.OnPayClickListener() {
            @Override
            public void onClickPay() {
                // payFlag holds the value from the last non-empty response: 1 opens the
                // buy-service screen, 2 opens the diamond dialog, and the initial -1 or any other
                // value does nothing.
                if (payFlag == 1) {
                    mActivity.jumpBuyService(0, "34");
                } else if (payFlag == 2) {
                    mActivity.showPayDiamondDialog("13");
                }
            }
        });

        /**空布局*/
        emptyLayout = (FriendsModuleEmptyLayout) view.findViewById(R.id.empty_fans_list_fragment);
        emptyLayout.setOnFriendsModuleEmptyClickListener(new FriendsModuleEmptyLayout.OnEmptyClickListener() {
            @Override
            public void onClickBtn(int channer) {
                // Every empty-layout button opens the current user's own space, whatever channel
                // it reports.
                mActivity.jumpUserMySpace(BCApplication.getInstance().getUser());
            }
        });

        refresh_view = (RefreshLayout) view.findViewById(R.id.srl_fans_list_fragment);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_fans_list_fragment);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        adapter = new FriendsFansListAdapter(mActivity);
        recycler_view.setAdapter(adapter);

        adapter.setOnFansListItemClickListener(new FriendsFansListAdapter.FansListItemClickListener() {
            @Override
            public void onClickItem(MutualInfo mutualInfo) {
                if (mActivity != null && mutualInfo != null) {
                    // The tapped row is remembered so that a user-change event coming back from
                    // the space screen updates this exact row.
                    mutualInfoData = mutualInfo;
                    mActivity.jumpUserSpace(mutualInfo.getUserView(), 1);
                }
            }

            @Override
            public void onClickFollowBtn(MutualInfo mutualInfo) {
                if (mActivity != null && mutualInfo != null) {
                    // Taps within 2000 ms of the last are dropped before mutualInfoData is
                    // touched.
                    if (CommonUtil.isFastClick(2000)) {
                        return;
                    }

                    mutualInfoData = mutualInfo;

                    //关注/取消关注
                    RelationController.getInstance(mActivity).handleRelation(mutualInfo.getUserView(), 2);
                }
            }
        });

        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is told to finish after 100 ms whatever the request does;
                // onLoadFinish also finishes it when the answer arrives.
                pageNum = 1;
                getFansDataList();
                refreshlayout.finishRefresh(100);
            }
        });

        refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNum is advanced before the request; the empty-page and failure paths step it
                // back so the same page is asked for again.
                pageNum++;
                getFansDataList();
                refreshlayout.finishLoadMore(100);
            }
        });

        // Load-more stays off until a full page of PAGE_SIZE rows arrives.
        refresh_view.setEnableLoadMore(false);
        recycler_view.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        getFansDataList();
    }


    /**
     * 获取粉丝列表
     */
    private void getFansDataList() {

        // Reads the field pageNum directly, so callers must set it before calling.
        PagingRequest paging = new PagingRequest(pageNum, PAGE_SIZE);
        ApiManager.getInstance().getFans(paging, FansListResponse.class, this);
    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (R.id.tv_hint_fans_list_fragment == viewId) { // 加载错误
            // The hint doubles as a retry button; taps within 1500 ms are ignored, and a retry
            // always restarts from page 1.
            if (!AppUtils.isFastClick(1500)) {
                pageNum = 1;
                getFansDataList();
            }
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onResponeStart(final String apiName) {

        // The fans request shows a blocking dialog only when the list is empty; a back press
        // cancels the request for the apiName that started it.
        if ("/space/getMyFansList".equals(apiName) && !isHaveData()) {
            mActivity.showLoadingDialog();
        } else if ("/trends/praiseTrends".equals(apiName)) {
            mActivity.showLoadingDialog();
        }

        LoadingDialog loadingDialog = mActivity.getLoadingDialog();

        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {

                    ApiManager.getInstance().cancelRequest(FriendsFansFragment.this, apiName);

                }
            });
        }

    }

    /**
     * 发送handler
     *
     * @param loadError
     */
    private void sendHandlerMsg(int loadError) {
        switch (loadError) {

            case LOAD_ERROR:  //加载出错
                LogUtil.d("Test", "LOAD_ERROR");

                // The error state hides the list, the empty layout and the pay layout, leaving
                // only the retry hint.
                recycler_view.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));

                emptyLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);

                onLoadFinish();

                break;

            case LOAD_EMPTY:
                LogUtil.d("Test", "LOAD_EMPTY");
                // The empty state hides the list, the hint and the pay layout, turns load-more off
                // and shows the empty layout in mode 1.
                recycler_view.setVisibility(View.GONE);
                tv_hint.setVisibility(View.GONE);

                payLayout.setVisibility(View.GONE);

                refresh_view.setEnableLoadMore(false);

                emptyLayout.showEmpty(mActivity, 1);

                onLoadFinish();
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object obj) {

        // Finishing first also dismisses the dialog, for any apiName.
        onLoadFinish();

        if ("/space/getMyFansList".equals(apiName)) { //粉丝数据
            if (obj != null) {
                FansListResponse datas = (FansListResponse) obj;
                if (datas == null) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                }

                // The adapter is cleared on page 1 before the list is checked. An empty refresh
                // therefore removes old rows, isHaveData then returns false, and the empty layout
                // is shown.
                if (pageNum == 1) {// 下拉刷新
                    adapter.clearDatas();
                }

                List<MutualInfo> mutualList = datas.getListFans();
                if (mutualList == null || mutualList.size() == 0) {
                    if (isHaveData()) {
                        refresh_view.setEnableLoadMore(false);
                    } else {
                        sendHandlerMsg(LOAD_EMPTY);
                    }

                    if (pageNum > 1) {
                        pageNum--;
                    }
                } else {
                    // payFlag is updated only when the page has rows, so an empty response keeps
                    // the previous value for the pay button.
                    payFlag = datas.getPayFlag();
                    // A non-zero flag hides the list and passes the UserBase from each MutualInfo,
                    // plus the total count, to the pay layout; the adapter is not filled and
                    // load-more is left as it was.
                    if (payFlag != 0) {
                        recycler_view.setVisibility(View.GONE);
                        tv_hint.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);

                        List<UserBase> list = new ArrayList<UserBase>();
                        for (MutualInfo mutual : mutualList) {
                            list.add(mutual.getUserView());
                        }
                        payLayout.showPay(mActivity, list, 1, datas.getTotalCount());

                    } else {
                        adapter.setDatas(mutualList);
                        adapter.notifyDataSetChanged();

                        recycler_view.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);

                        emptyLayout.setVisibility(View.GONE);
                        payLayout.setVisibility(View.GONE);

                        // For example, a page of 20 rows turns load-more on, while a page of 7
                        // turns it off.
                        if (mutualList.size() < PAGE_SIZE) {
                            refresh_view.setEnableLoadMore(false);
                        } else {
                            refresh_view.setEnableLoadMore(true);
                        }

                    }
                }

            } else {
                // A null response steps the page back and shows the full-screen error even when
                // rows are already loaded.
                if (pageNum > 1) {
                    pageNum--;
                }

                sendHandlerMsg(LOAD_ERROR);
            }
        }

        ApiManager.getInstance().cancelRequest(this, apiName);

    }

    @Override
    public void onFailure(String apiName, Throwable error, int errCode,
                          String errMsg) {
        mActivity.dismissLoadingDialog();

        // The server's error message is shown for every failure, then the fans-specific handling
        // follows.
        AppUtils.showToast(errMsg);

        if ("/space/getMyFansList".equals(apiName)) {
            if (isHaveData()) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
                // With rows already shown, only the indicators are finished; the empty-adapter
                // branch finishes them through sendHandlerMsg.
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            if (pageNum > 1) {
                pageNum--;
            }

        }

        ApiManager.getInstance().cancelRequest(this, apiName);

    }

    /**
     * 每页显示的数目
     */
    private final int PAGE_SIZE = 20;

    /**
     * 当前页码
     */
    private int pageNum = 1;


    /**
     * onLoadFinish:完成加载.<br/>
     */
    private void onLoadFinish() {
        // Closing the dialog here means every completion path, including the error and empty
        // states, dismisses it.
        mActivity.dismissLoadingDialog();

        // refresh_view is set only in initView, so this guards calls made before the view is
        // wired.
        if (refresh_view != null) {
            refresh_view.finishRefresh();
            refresh_view.finishLoadMore();
        }

    }

    /**
     * 用户数据变动事件通知
     *
     * @param event
     */
    public void onEventMainThread(Object event) {

        // If the row last tapped holds this user, that item takes the new user and mutualInfoData
        // is cleared, so later events do not touch it. Otherwise the user is passed to
        // updateMutualUser.
        if (event instanceof UserStatHolder) {
            UserStatHolder holder = (UserStatHolder) event;
            if (holder != null) {
                UserBase user = holder.getUser();
                // Before initView has run, the adapter is null and user events are ignored.
                if (user != null && adapter != null) {
                    if (mutualInfoData != null && mutualInfoData.getUserView() != null
                            && TextUtils.equals(user.getId(), mutualInfoData.getUserView().getId())) {
                        mutualInfoData.setUserView(user);
                        adapter.updateMutualInfo(mutualInfoData);
                        mutualInfoData = null;
                    } else {
                        adapter.updateMutualUser(user);
                    }
                }
            }
        }
    }

    /**
     * isHaveData:是否有数据.<br/>
     *
     * @return
     */
    private boolean isHaveData() {
        /**是否有数据*/
        boolean isHaveData = false;
        // Counts rows through getItemCount; true only when an adapter exists with at least one
        // row.
        if (adapter != null && adapter != null
                && adapter.getItemCount() != 0) {
            isHaveData = true;
        } else {
            isHaveData = false;
        }

        return isHaveData;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the register call in onCreate.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public boolean isSaveState() {
        return false;
    }
}
