/*
 * Lists good friends in a paged, pull-to-refresh RecyclerView backed by the
 * /space/getGoodFriendList API. Showing the tab builds the views and fetches page 1.
 * Pull-to-refresh resets pageNum, load-more bumps it, and ApiManager answers through
 * onResponeStart, onSuccess and onFailure. sendHandlerMsg switches between the list, the retry
 * hint and the empty placeholder; its LOAD_SUCCESS case is also used when an event adds a row.
 * Friend changes posted on the event bus add or remove rows without a reload, and mutualInfoData
 * remembers the row last acted on.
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
import com.app.model.response.FriendListResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FriendsGoodListAdapter;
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
 * 好友
 *
 */
public class FriendsListFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    private BCBaseActivity mActivity;
    private RecyclerView recycler_view;
    private RefreshLayout refresh_view;
    private FriendsGoodListAdapter adapter;
    private TextView tv_hint;// 出错时显示
    private FriendsModuleEmptyLayout emptyLayout;// 内容为空时显示
    private View view; // 为了防止切换tab 重新创建布局
    /**
     * Kept from onCreateView for onVisible to pass on; it is null before the first onCreateView.
     */
    private LayoutInflater inflater = null;
    /** 加载成功 */
    private static final int LOAD_SUCCESS = 0x0001;
    /** 加载失败 */
    private static final int LOAD_ERROR = 0x0002;
    /** 空数据 */
    private static final int LOAD_EMPTY = 0x0003;
    /**
     * Requested rows per page; any reply shorter than this turns load-more off.
     */
    private final int PAGE_SIZE = 20; // 分页大小
    /**
     * 1-based page of the request in flight. It is bumped before load-more asks and put back when
     * that page fails or comes back empty, never dropping under 1.
     */
    private int pageNum = 1;
    /**
     * Friend last tapped or un-followed here. A later removal event for the same user uses this
     * row; any other user's row is matched by user.
     */
    private MutualInfo mutualInfoData; // 当前选中的好友

    public static FriendsListFragment newInstance() {
        FriendsListFragment fragment = new FriendsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host is a BCBaseActivity. Dialogs, navigation and
        // the adapter all use this reference.
        mActivity = (BCBaseActivity) getActivity();
        // Stays registered until onDestroy, so events may come before any adapter exists; the
        // event handler returns early in that case.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The layout is inflated only once per instance and handed back again on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.friends_good_list_fragment, container, false);
        }
        // Detaches the reused view from any earlier container, because Android throws
        // IllegalStateException when a view that still has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean isUserVisible) {
        // Every switch to visible runs initView again, rebuilding the adapter and listeners and
        // fetching page 1 anew.
        if (isUserVisible) {
            initView(this.inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View contentView) {
        tv_hint = (TextView) contentView.findViewById(R.id.tv_hint_friends_list_fragment);
        tv_hint.setOnClickListener(this);

        emptyLayout = (FriendsModuleEmptyLayout) contentView.findViewById(R.id.empty_friends_list_fragment);
        // 空占位
        emptyLayout.setOnFriendsModuleEmptyClickListener(new FriendsModuleEmptyLayout.OnEmptyClickListener() {
            @Override
            public void onClickBtn(int index) {
                // Closes the host activity, then posts a Rank event.
                getActivity().finish();
                EventBusHelper.getInstance().post(new Rank(1));
            }
        });

        refresh_view = (RefreshLayout) contentView.findViewById(R.id.srl_friends_list_fragment);

        recycler_view = (RecyclerView) contentView.findViewById(R.id.recycler_friends_list_fragment);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        adapter = new FriendsGoodListAdapter(mActivity);
        recycler_view.setAdapter(adapter);
        adapter.setOnFriendsListItemClickListener(new FriendsGoodListAdapter.FriendsListItemClickListener() {
            @Override
            public void onClickItem(MutualInfo itemData) {
                if (mActivity == null) {
                    return;
                }
                if (itemData == null) {
                    return;
                }
                mutualInfoData = itemData;
                mActivity.jumpUserSpace(mutualInfoData.getUserView(), -1);
            }

            @Override
            public void onClickCancelFollow(MutualInfo itemData) {
                if (itemData == null) {
                    return;
                }
                mutualInfoData = itemData;
                // Remembered before the relation call so the event it leads to can remove this
                // exact row.
                RelationController.with(mActivity).operate(mutualInfoData.getUserView(), 4);
            }

            @Override
            public void onEmptyData() {
                // Hook for the adapter to bring up the empty placeholder.
                sendHandlerMsg(LOAD_EMPTY);
            }
        });

        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With pageNum at 1, onSuccess empties the adapter before adding the reply, so the
                // list is replaced rather than extended.
                pageNum = 1;
                getFriendsDataList();
                // Starts closing the header after 100 ms without waiting for the reply;
                // onLoadFinish closes it too when the reply arrives.
                refreshlayout.finishRefresh(100);
            }
        });

        refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Bumped before the request. E.g. with two pages shown, load-more asks for page 3;
                // if it fails, onFailure sets pageNum back to 2 and the next pull retries page 3.
                pageNum += 1;
                getFriendsDataList();
                refreshlayout.finishLoadMore(100);
            }
        });
        // Both views stay hidden until a reply picks the list, the hint or the placeholder.
        recycler_view.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);

        // 获取数据
        pageNum = 1;
        getFriendsDataList();
    }

    private void getFriendsDataList() {
        // Reads pageNum and PAGE_SIZE as they stand, so each caller sets pageNum first.
        PagingRequest pagingRequest = new PagingRequest(pageNum, PAGE_SIZE);
        ApiManager.getInstance().getGoodFriends(pagingRequest, FriendListResponse.class, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_hint_friends_list_fragment) {
            // Ignores the tap whenever isFastClick(1500) returns true.
            if (AppUtils.isFastClick(1500)) {
                return;
            }
            pageNum = 1;
            getFriendsDataList();
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The dialog is shown only while the list is empty; with rows on screen the refresh header
        // is the only indicator.
        if ("/space/getGoodFriendList".equals(apiName)) {
            // 无数据时显示加载框
            if (!isHaveData()) {
                mActivity.showLoadingDialog();
            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            mActivity.showLoadingDialog();
        }

        // Done for any api name: backing out of an existing loading dialog cancels the request
        // under that name.
        LoadingDialog ld = mActivity.getLoadingDialog();
        if (ld != null) {
            ld.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(FriendsListFragment.this, apiName);
                }
            });
        }
    }

    /**
     * Works synchronously on the caller's thread; an unknown type changes nothing.
     */
    private void sendHandlerMsg(int type) {
        switch (type) {
            // Does not close the loading dialog or the refresh indicators; callers handle that.
            case LOAD_SUCCESS: // 加载成功
                if (recycler_view != null && tv_hint != null) {
                    recycler_view.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.GONE);
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            // Unlike the empty case, the hint here carries a network message and invites a tap to
            // retry.
            case LOAD_ERROR:
                LogUtil.d("Test", "LOAD_ERROR");
                if (recycler_view != null && tv_hint != null) {
                    recycler_view.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("" + getString(R.string.str_network_b));
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }

                // Closes the dialog and the indicators so the error state is not covered by a
                // spinner.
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
                    emptyLayout.showEmpty(mActivity, 2);
                }

                onLoadFinish();
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object model) {
        // Runs before any branch, so indicators close even on the early return and for other api
        // names.
        onLoadFinish();
        if ("/space/getGoodFriendList".equals(apiName)) {
            if (model != null) {
                FriendListResponse responseModel = (FriendListResponse) model;
                if (responseModel == null) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                } else {
                    // Any page-1 reply (first load, refresh or retry) clears the old rows before
                    // the new ones are set.
                    if (pageNum == 1) {
                        adapter.clearDatas();
                    }
                    List<MutualInfo> listGoodFriends = responseModel.getListGoodFriends();
                    // When rows already exist, an empty page ends load-more. For example, an empty
                    // page 3 sets pageNum back to 2.
                    if (listGoodFriends == null || listGoodFriends.size() == 0) {
                        if (isHaveData()) {
                            refresh_view.setEnableLoadMore(false);
                        } else {
                            sendHandlerMsg(LOAD_EMPTY);
                        }
                        if (pageNum > 1) {
                            pageNum -= 1;
                        }
                    } else {
                        adapter.setDatas(listGoodFriends);
                        adapter.notifyDataSetChanged();
                        // Makes the list visible and hides the hint and the placeholder.
                        sendHandlerMsg(LOAD_SUCCESS);
                        // For example, a full page of 20 leaves load-more on; a page of 12 means
                        // the end was reached, so it is switched off.
                        if (listGoodFriends.size() < PAGE_SIZE) {
                            refresh_view.setEnableLoadMore(false); // 上拉加载不可用
                        } else {
                            refresh_view.setEnableLoadMore(true); // 上拉加载可用
                        }
                    }
                }
            } else {
                // A null model is handled as a load error, with the same page rollback as
                // onFailure.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        }
        // Called for every api name after the reply is handled.
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        mActivity.dismissLoadingDialog();
        // The server's message is toasted for all apis; for the list api with rows already shown,
        // a fixed network toast follows.
        AppUtils.showToast(strMsg);
        if ("/space/getGoodFriendList".equals(apiName)) {
            // 有数据时只提示, 无数据时显示错误提示
            if (isHaveData()) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
                onLoadFinish();
            } else {
                // With an empty list, the error hint replaces the screen and also closes the
                // indicators.
                sendHandlerMsg(LOAD_ERROR);
            }
            if (pageNum > 1) {
                pageNum -= 1;
            }
        }
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    /**
     * Each step is null-checked, so it may run before initView or after the activity reference is
     * gone.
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
     * Gets every object posted on the helper's bus; only a UserStatHolder carrying a user is acted
     * on.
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
                    // Only count 1 together with score 2 adds a row and reveals the list. For
                    // example, count 1 with score 0 falls through to the removal branch below.
                    if (userStatHolder.getCount() == 1 && userStatHolder.getScore() == 2) {
                        MutualInfo mutualInfo = new MutualInfo(user, DateUtil.format("yyyy-MM-dd HH:mm"));
                        adapter.addData(mutualInfo);
                        sendHandlerMsg(LOAD_SUCCESS);
                    } else {
                        // Prefers the row last tapped here when it holds this user. Otherwise the
                        // row is matched by user.
                        if (mutualInfoData != null && mutualInfoData.getUserView() != null
                                && TextUtils.equals(user.getId(), mutualInfoData.getUserView().getId())) {
                            adapter.removeMutualInfo(mutualInfoData);
                        } else {
                            adapter.removeUserBase(user);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for an existing adapter with one or more rows; the response callbacks use it to
     * choose between a toast and a full-screen state.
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
