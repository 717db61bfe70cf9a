/*
 * Lists followed users in a paged, pull-to-refresh RecyclerView fed by the /space/getFollowList
 * API. Becoming visible builds the views and requests page 1. Refresh resets pageNum to 1,
 * load-more raises it, and ApiManager reports back through onResponeStart, onSuccess and onFailure
 * on this fragment. Those callbacks choose between the list, the retry hint and the empty
 * placeholder, and they lower pageNum again when a later page fails or brings nothing. Follow
 * changes posted on the event bus add or remove rows in place; a removal uses the row stored in
 * mutualInfo by the last tap.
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
import com.app.event.Rank;
import com.app.event.UserStatHolder;
import com.app.model.MutualInfo;
import com.app.model.UserBase;
import com.app.model.request.PagingRequest;
import com.app.model.response.FollowListResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FriendsFollowListAdapter;
import com.app.uimodule.relation.RelationController;
import com.app.uimodule.viewoffriends.FriendsModuleEmptyLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.MyFragment;
import com.base.util.date.DateUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 全部 - 关注
 *
 */
public class FriendsFollowFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    private BCBaseActivity mActivity;
    private RecyclerView recycler_view;
    private RefreshLayout refresh_view;
    private FriendsFollowListAdapter adapter;
    private TextView tv_hint;// 出错时显示
    private FriendsModuleEmptyLayout emptyLayout;// 内容为空时显示
    private View view; // 为了防止切换tab 重新创建布局
    /**
     * Saved in onCreateView so onVisible can hand it to initView; it is null until then.
     */
    private LayoutInflater inflater = null;
    /** 加载失败 */
    private static final int LOAD_ERROR = 0x0001;
    /** 空数据 */
    private static final int LOAD_EMPTY = 0x0002;
    private final int PAGE_SIZE = 20; // 分页大小
    /**
     * 1-based page of the current request. Load-more raises it before asking, and an empty or
     * failed page lowers it again, never below 1.
     */
    private int pageNum = 1;
    /**
     * Row last tapped or un-followed here. The un-follow event handler removes only this row, and
     * only when it holds the event's user.
     */
    private MutualInfo mutualInfo; // 取消关注

    public static FriendsFollowFragment newInstance() {
        FriendsFollowFragment fragment = new FriendsFollowFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BCBaseActivity or this cast throws ClassCastException. The loading
        // dialog, navigation and adapter context all go through this reference.
        mActivity = (BCBaseActivity) getActivity();
        // Paired with unregister in onDestroy, so events can arrive before initView has made the
        // adapter; the handler returns early while adapter is null.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflates once per fragment instance and reuses that view on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.friends_follow_list_fragment, container, false);
        }
        // A reused view may still be attached to its old container. Adding a view that already has
        // a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean isUserVisible) {
        // Each time the tab turns visible, initView runs again: it binds new listeners, makes a
        // new adapter and reloads page 1.
        if (isUserVisible) {
            initView(this.inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View contentView) {
        tv_hint = (TextView) contentView.findViewById(R.id.tv_hint_follow_list_fragment);
        tv_hint.setOnClickListener(this);

        emptyLayout = (FriendsModuleEmptyLayout) contentView.findViewById(R.id.empty_follow_list_fragment);
        // 空占位
        emptyLayout.setOnFriendsModuleEmptyClickListener(new FriendsModuleEmptyLayout.OnEmptyClickListener() {
            @Override
            public void onClickBtn(int index) {
                // Finishes the host activity first, then posts a Rank event on the bus.
                getActivity().finish();
                EventBusHelper.getInstance().post(new Rank(1));
            }
        });

        refresh_view = (RefreshLayout) contentView.findViewById(R.id.srl_follow_list_fragment);

        recycler_view = (RecyclerView) contentView.findViewById(R.id.recycler_follow_list_fragment);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        adapter = new FriendsFollowListAdapter(mActivity);
        recycler_view.setAdapter(adapter);
        adapter.setOnFollowListItemClickListener(new FriendsFollowListAdapter.FollowListItemClickListener() {
            @Override
            public void onClickItem(MutualInfo itemData) {
                if (mActivity == null) {
                    return;
                }
                if (itemData == null) {
                    return;
                }
                mutualInfo = itemData;
                mActivity.jumpUserSpace(mutualInfo.getUserView(), -1);
            }

            @Override
            public void onClickCancelFollow(MutualInfo itemData) {
                if (itemData == null) {
                    return;
                }
                mutualInfo = itemData;
                // Stores the row before the relation call so the un-follow event that follows can
                // find and remove it.
                RelationController.with(mActivity).operate(mutualInfo.getUserView(), 3);
            }

            @Override
            public void onEmptyData() {
                // Lets the adapter switch the screen to the empty placeholder.
                sendHandlerMsg(LOAD_EMPTY);
            }
        });

        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes onSuccess clear the adapter before filling it, so a refresh
                // replaces the rows.
                pageNum = 1;
                getFollowDataList();
                // Closes the header after a 100 ms delay whether or not the reply has come;
                // onLoadFinish finishes it again on reply.
                refreshlayout.finishRefresh(100);
            }
        });

        refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request and lowered on an empty or failed reply. E.g. at page
                // 1, load-more asks for page 2; a failure sets pageNum back to 1, so the next pull
                // asks for page 2 again.
                pageNum += 1;
                getFollowDataList();
                refreshlayout.finishLoadMore(100);
            }
        });
        // The list and hint stay hidden until the first reply decides which view to show.
        recycler_view.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);

        // 获取数据
        pageNum = 1;
        getFollowDataList();
    }

    private void getFollowDataList() {
        // Page number and size are read from fields, so callers set pageNum before calling.
        PagingRequest pagingRequest = new PagingRequest(pageNum, PAGE_SIZE);
        ApiManager.getInstance().getFollows(pagingRequest, FollowListResponse.class, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_hint_follow_list_fragment) {
            // Drops the tap when isFastClick(1500) returns true.
            if (AppUtils.isFastClick(1500)) {
                return;
            }
            pageNum = 1;
            getFollowDataList();
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The blocking dialog appears only when no rows are shown; refreshing a filled list relies
        // on the refresh header.
        if ("/space/getFollowList".equals(apiName)) {
            // 无数据时显示加载框
            if (!isHaveData()) {
                mActivity.showLoadingDialog();
            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            mActivity.showLoadingDialog();
        }

        // Runs for every api name: if the activity has a loading dialog, backing out of it cancels
        // the request for that api name.
        LoadingDialog ld = mActivity.getLoadingDialog();
        if (ld != null) {
            ld.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(FriendsFollowFragment.this, apiName);
                }
            });
        }
    }

    /**
     * Switches the views directly on the calling thread; any type other than the two constants
     * does nothing.
     */
    private void sendHandlerMsg(int type) {
        switch (type) {
            // This branch reads the views without null checks, so initView must have run first.
            case LOAD_ERROR:
                LogUtil.d("Test", "LOAD_ERROR");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));
                emptyLayout.setVisibility(View.GONE);

                onLoadFinish();
                break;
            case LOAD_EMPTY:
                LogUtil.d("Test", "LOAD_EMPTY");
                if (recycler_view != null && tv_hint != null) {
                    refresh_view.setEnableLoadMore(false);
                    recycler_view.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.GONE);
                }
                if (emptyLayout != null) {
                    emptyLayout.showEmpty(mActivity, 3);
                }

                onLoadFinish();
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object model) {
        // Called first so the dialog and both refresh indicators close on every path, including
        // the early return.
        onLoadFinish();
        if ("/space/getFollowList".equals(apiName)) {
            if (model != null) {
                FollowListResponse responseModel = (FollowListResponse) model;
                if (responseModel == null) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                } else {
                    // Page 1 covers the first load, refresh and retry; each clears the old rows
                    // before the new ones are set.
                    if (pageNum == 1) {
                        adapter.clearDatas();
                    }
                    List<MutualInfo> listFollow = responseModel.getListFollow();
                    // With rows already shown, an empty page ends load-more and keeps the list. For
                    // example, an empty page 4 rolls pageNum back to 3.
                    if (listFollow == null || listFollow.size() == 0) {
                        if (isHaveData()) {
                            refresh_view.setEnableLoadMore(false);
                        } else {
                            sendHandlerMsg(LOAD_EMPTY);
                        }
                        if (pageNum > 1) {
                            pageNum -= 1;
                        }
                    } else {
                        adapter.setDatas(listFollow);
                        adapter.notifyDataSetChanged();

                        recycler_view.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);

                        // A short page means no further pages. For example, 20 rows keep load-more
                        // on and 7 rows switch it off.
                        if (listFollow.size() < PAGE_SIZE) {
                            refresh_view.setEnableLoadMore(false); // 上拉加载不可用
                        } else {
                            refresh_view.setEnableLoadMore(true); // 上拉加载可用
                        }
                    }
                }
            } else {
                // A null model counts as a failed load, so the page number rolls back as it does
                // in onFailure.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        }
        // Runs for every api name once the reply has been handled.
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        mActivity.dismissLoadingDialog();
        // The server message is toasted for any api. For the list api, a second, fixed network
        // toast follows when rows are already shown.
        AppUtils.showToast(strMsg);
        if ("/space/getFollowList".equals(apiName)) {
            // 有数据时只提示, 无数据时显示错误提示
            if (isHaveData()) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
                onLoadFinish();
            } else {
                // With no rows, LOAD_ERROR shows the tap-to-retry hint and closes the indicators
                // itself.
                sendHandlerMsg(LOAD_ERROR);
            }
            if (pageNum > 1) {
                pageNum -= 1;
            }
        }
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    /**
     * The null checks allow calls before initView has found refresh_view.
     */
    private void onLoadFinish() {
        if (mActivity != null) {
            mActivity.dismissLoadingDialog(); // 关闭加载框
        }
        if (refresh_view != null) {
            refresh_view.finishRefresh();
            refresh_view.finishLoadMore();
        }
    }

    @Override
    public void onLoading(String apiName, long current, long total) {
    }

    /**
     * Receives each object posted on the helper's bus; only a UserStatHolder with a non-null user
     * changes rows.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof UserStatHolder) {
            UserStatHolder userStatHolder = (UserStatHolder) obj;
            if (userStatHolder != null) {
                UserBase user = userStatHolder.getUser();
                if (user != null) {

                    // 用户关注状态改变
                    LogUtil.d("Test", "EventFollowStatus:" + userStatHolder.getCount());
                    if (adapter == null) {
                        return;
                    }
                    // A count of 1 appends a new row built from the user and a yyyy-MM-dd HH:mm
                    // time string. The local mutualInfo declared here shadows the field only
                    // inside this branch.
                    if (userStatHolder.getCount() == 1) { // 关注
                        MutualInfo mutualInfo = new MutualInfo(user, DateUtil.format("yyyy-MM-dd HH:mm"));
                        adapter.addData(mutualInfo);
                    } else {
                        // 取消关注
                        if (mutualInfo != null && mutualInfo.getUserView() != null
                                && TextUtils.equals(user.getId(), mutualInfo.getUserView().getId())) {
                            // Any other count removes the row last tapped here when it holds this
                            // user. Otherwise nothing is removed until the tab loads again.
                            adapter.remove(mutualInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when an adapter exists and holds at least one row. The response callbacks use it
     * to choose between a toast and a full-screen state.
     */
    private boolean isHaveData() {
        return adapter != null && adapter != null && adapter.getItemCount() != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public boolean isSaveState() {
        return false;
    }
}
