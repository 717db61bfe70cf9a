/*
 * Shows a paged, pull-to-refresh list of nearby users loaded from the
 * "/nearby/findNearbyPersonList" API. The root view is inflated once and reused, and each time the
 * fragment becomes visible initView rebinds the widgets, builds a fresh adapter and requests page
 * 1 with the application's current location. Refresh resets pageNum to 1 and load-more increments
 * it. The ResponseCallback methods render each page, switch between the list and the hint text,
 * and step pageNum back when a later page fails or comes back empty. pageNum is shared by the
 * listeners and the callbacks, so a response is handled against whatever page number is current
 * when it arrives.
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

import com.app.BCApplication;
import com.app.R;
import com.app.event.Logout;
import com.app.model.LocationInfo;
import com.app.model.UserBase;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetNearbyUserResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.HotNearbyListAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotNearbyFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    private BCBaseActivity mActivity;
    private LayoutInflater inflater = null;
    private View view;

    private TextView tv_hint;
    private RefreshLayout srl_hot_nearby;
    private RecyclerView recycler_hot_nearby;
    private HotNearbyListAdapter hotNearbyListAdapter;
    /**
     * Rows asked for per request. A page with fewer rows than this is treated as the last one and
     * turns load-more off.
     */
    private final int PAGE_SIZE;
    /**
     * 1-based page of the latest request. onSuccess reads it to decide whether to clear the
     * adapter first.
     */
    private int pageNum;

    /**
     * Codes that sendHandlerMsg understands; any other value falls through the switch and does
     * nothing.
     */
    private final static int LOAD_ERROR = 1;
    private final static int LOAD_EMPTY = 2;

    public HotNearbyFragment() {
        PAGE_SIZE = 20;
        pageNum = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host activity is a BCBaseActivity. The loading dialog and the
        // adapter context both come from this reference.
        mActivity = (BCBaseActivity) this.getActivity();
        // Paired with the unregister in onDestroy, so the subscription lasts for the fragment's
        // whole life rather than only while it is visible.
        EventBusHelper.getInstance().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // The view survives onCreateView calls. It must be detached from any earlier parent
        // because a View can have only one parent, and adding it again while attached throws
        // IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.hot_nearby_fragment_layout, container, false);
        }
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean visible) {
        // initView runs on every show, so each return to this tab recreates the adapter and
        // reloads page 1. It dereferences view, so it relies on onCreateView having run first.
        if (visible) {
            initView(inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View view) {
        tv_hint = (TextView) view.findViewById(R.id.tv_hot_nearby_hint);

        srl_hot_nearby = (RefreshLayout) view.findViewById(R.id.srl_hot_nearby);
        recycler_hot_nearby = (RecyclerView) view.findViewById(R.id.recycler_hot_nearby_view);
        // A new adapter starts empty, so isHaveData is false until the first page arrives, and
        // that first request shows the loading dialog.
        hotNearbyListAdapter = new HotNearbyListAdapter(mActivity);
        recycler_hot_nearby.setAdapter(hotNearbyListAdapter);
        hotNearbyListAdapter.setHotNearbyItemClickListener(new HotNearbyListAdapter.HotNearbyItemClickListener() {
            @Override
            public void onClickItem(UserBase user) {
                LogUtil.log("Test", "onClickItem");
            }

            @Override
            public void onClickSay(UserBase user) {
                LogUtil.log("Test", "onClickSay");
            }
        });
        //布局管理器有多种实现：列表、网格和层叠， 这里用线性列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        //和ListView一样，RecyclerView同样可以有横向和纵向列表，这里是纵向列表
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_hot_nearby.setLayoutManager(linearLayoutManager);

        // Resetting to page 1 makes onSuccess clear the old rows. finishRefresh(100) closes the
        // header after 100 ms whether or not the response has arrived.
        srl_hot_nearby.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getNearbyPersonLists();
                refreshLayout.finishRefresh(100);
            }
        });

        srl_hot_nearby.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The response handlers step it back on
                // failure or an empty page, so the next load-more asks for the same page again: 3
                // fails, goes back to 2, and the next swipe requests 3.
                pageNum = pageNum + 1;
                getNearbyPersonLists();
                refreshLayout.finishLoadMore(100);
            }
        });

        // Both views stay hidden until the first response decides whether the list or the hint is
        // shown.
        recycler_hot_nearby.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        getNearbyPersonLists();
    }

    private void getNearbyPersonLists() {
        LocationInfo locationInfo = BCApplication.getInstance().getLocation();
        // The location is read fresh from the application on every request, together with the
        // current pageNum.
        GetNearbyUserRequest getNearbyUserRequest = new GetNearbyUserRequest(pageNum, PAGE_SIZE, locationInfo);
        ApiManager.getInstance().getNearbyUser(getNearbyUserRequest, GetNearbyUserResponse.class, this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hot_nearby_hint:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The blocking dialog is only shown while the list is empty. Later pages rely on the
        // refresh layout's own indicator.
        if ("/nearby/findNearbyPersonList".equals(apiName) && !isHaveData()) {
            mActivity.showLoadingDialog();
        }

        // Back-cancel is attached to whatever dialog the activity holds, even when this call did
        // not show it. Pressing back cancels this fragment's request for apiName.
        LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(HotNearbyFragment.this, apiName);
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread. Both cases hide the list, show the hint text and
     * stop the indicators; LOAD_EMPTY also turns load-more off.
     */
    private void sendHandlerMsg(int loadType) {
        switch (loadType) {
            case LOAD_ERROR:
                LogUtil.log("Test", "LOAD_ERROR");
                recycler_hot_nearby.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));
                onLoadFinish();
                break;
            case LOAD_EMPTY:
                LogUtil.log("Test", "LOAD_EMPTY");
                recycler_hot_nearby.setVisibility(View.GONE);
                tv_hint.setText("" + getString(R.string.str_no_data));
                tv_hint.setVisibility(View.VISIBLE);
                srl_hot_nearby.setEnableLoadMore(false);
                onLoadFinish();
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // Indicators and the dialog are stopped first, so every branch below ends with them
        // closed.
        onLoadFinish();
        if ("/nearby/findNearbyPersonList".equals(apiName)) {
            EventBus.getDefault().post(new Logout());
            if (response != null) {
                GetNearbyUserResponse findNearbyPersonListResponse = (GetNearbyUserResponse) response;
                if (findNearbyPersonListResponse == null) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                }

                // Page 1 starts from an empty adapter, so a refresh replaces the rows instead of
                // adding to them.
                if (pageNum == 1) {
                    hotNearbyListAdapter.clearDatas();
                }

                List<UserBase> list = findNearbyPersonListResponse.getListUser();
                if (list != null && list.size() != 0) {
                    hotNearbyListAdapter.setDatas(list);
                    hotNearbyListAdapter.notifyDataSetChanged();
                    recycler_hot_nearby.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.GONE);

                    // A full page of 20 keeps load-more on. A page of 7 means there is nothing
                    // further, so it is switched off.
                    if (list.size() < PAGE_SIZE) {
                        srl_hot_nearby.setEnableLoadMore(false);
                    } else {
                        srl_hot_nearby.setEnableLoadMore(true);
                    }
                } else {
                    // If rows are already shown, an empty page ends load-more and the list stays.
                    // Otherwise the empty hint replaces it.
                    if (isHaveData()) {
                        srl_hot_nearby.setEnableLoadMore(false);
                    } else {
                        sendHandlerMsg(LOAD_EMPTY);
                    }

                    // Undoes the increment of the load-more that produced the empty page, for
                    // example 4 back to 3.
                    if (pageNum > 1) {
                        pageNum = pageNum - 1;
                    }
                }
            } else {
                // A null response is handled like a network error, including the page rollback.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                sendHandlerMsg(LOAD_ERROR);
            }

        }
        // Runs after every response, whichever API it came from, to cancel that apiName with
        // ApiManager for this fragment.
        ApiManager.getInstance().cancelRequest(this,apiName);
    }


    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // The dialog is dismissed and strMsg shown for any API. For the list API, existing rows
        // stay visible with only a toast; an empty list switches to the error hint instead.
        mActivity.dismissLoadingDialog();
        AppUtils.showToast(strMsg);
        if ("/nearby/findNearbyPersonList".equals(apiName)) {
            if (isHaveData()) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            if (pageNum > 1) {
                pageNum = pageNum - 1;
            }
        }
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    private void onLoadFinish() {
        mActivity.dismissLoadingDialog();
        // srl_hot_nearby is only assigned in initView, so a callback that arrives before the first
        // show must skip it.
        if (srl_hot_nearby != null) {
            srl_hot_nearby.finishRefresh();
            srl_hot_nearby.finishLoadMore();
        }
    }

    private boolean isHaveData() {
        // True only when an adapter exists and holds at least one item. This chooses between
        // keeping the rows with a toast and replacing them with the hint.
        if (hotNearbyListAdapter != null && hotNearbyListAdapter != null && hotNearbyListAdapter.getItemCount() != 0) {
            return true;
        }
        return false;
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

    /**
     * Handler that the event bus calls for this registered subscriber; every event it receives is
     * ignored.
     */
    public void onEventMainThread(Object event) {
    }
}
