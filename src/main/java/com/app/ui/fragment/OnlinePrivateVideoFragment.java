/*
 * Shows a paged grid of private videos. Page 1 loads each time the fragment becomes visible, and
 * further pages of 30 load when the user stops at the grid's bottom twice in the same place.
 * Requests go through RequestManager with this fragment as the ResponseCallback. onResponeStart,
 * onSuccess and onFailure drive the loading dialog, refresh spinner, footer and error view, and
 * keep loadPageNum and isCanLoadMore in step. Tapping an item opens the player, either at once or
 * after a VIP check. Tapping the praise icon sends a praise request whose reply adjusts the
 * remembered item.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.api.RequestManager;
import com.app.event.OnlinePrivateUpdateEvent;
import com.app.event.ScrollEvent;
import com.app.model.OnlinePrivate;
import com.app.model.UserBase;
import com.app.model.request.OnlinePrivatePraiseRequest;
import com.app.model.request.PagingRequest;
import com.app.model.response.OnlinePrivateResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.OnlinePrivateVideoPlayActivity;
import com.app.ui.adapter.OnlinePrivateVideoAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

import java.util.List;

public class OnlinePrivateVideoFragment extends MyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResponseCallback {
    private BCBaseActivity mContext;
    private GridView gridView;
    private SwipeRefreshLayout swipeRefreshLayout;// 监听下拉事件，刷新
    /**
     * Stays true until the first list request starts, so only that request shows the loading
     * dialog; a failed page 1 sets it again and pull-to-refresh clears it.
     */
    private boolean isInit = true;// 刚进来，第一次加载的时候
    /**
     * Number of the last page requested. It is raised before each request and lowered on failure,
     * on a null reply, and on an empty page while the grid is empty, so the next load asks for the
     * same page again.
     */
    private int loadPageNum = 0;
    private View view;
    private LinearLayout footer_layout;// 底部“数据加载中”布局
    /**
     * Gates onLoadMore. It is cleared while a page is in flight and when a page is short or empty.
     * It is set again by a full page, by a page-1 reply, or by a failed load while items are
     * shown.
     */
    private boolean isCanLoadMore = true;
    /**
     * Set in onDestroy so a pull-to-refresh already posted does not start a request afterwards.
     */
    private boolean isOnDestroy = false;
    private Handler uiHandler = new Handler();
    private Handler mHandler;
    public static final int initSize = 30; // 每次加载条数30条
    private OnlinePrivateVideoAdapter adapter;
    /**
     * With lastVisiblePositionY, records the position and screen Y of the first idle stop at the
     * bottom; 0 means nothing is recorded.
     */
    private int getLastVisiblePosition = 0;
    private int lastVisiblePositionY = 0;
    private TextView net_error;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException here.
        mContext = (HomeActivity) getActivity();
    }
    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(state);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. It is detached from its old parent because adding
        // a view that still has a parent throws IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.online_private_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    @Override
    public boolean isSaveState() {
        return false;
    }
    /** 只有用户可见的时候才去初始化并加载数据 */
    @Override
    protected void onVisible(boolean isVisible) {
        // This runs every time the fragment becomes visible. Views and listeners are rebound, the
        // existing adapter is kept, and page 1 is loaded again.
        if (isVisible) {
            init();
            refreshYuanFenData();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /** 加载数据 */
    private void loadYuanFenData() {
        // Raised before the request: refreshYuanFenData sets it to 0, so a refresh asks for page 1
        // and each later onLoadMore asks for 2, 3, and so on.
        loadPageNum++;
        RequestManager.getInstance().postRequest(new PagingRequest(loadPageNum, initSize), OnlinePrivateResponse.class, this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /** Fragment销毁时调用此方法 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnDestroy = true;
        if(delayRunable != null) {
            uiHandler.removeCallbacks(delayRunable);
            delayRunable = null;
        }
        // Detaches from RequestManager and from the event bus, matching the registration made in
        // onCreate.
        RequestManager.getInstance().removeListener(this);
        EventBusHelper.getInstance().unregister(this);
    }
    /** 初始化各种资源 */
    private void init() {

        // A new Handler on each init; onRefresh and setListViewTop post to whichever one is
        // current.
        mHandler = new Handler();
        footer_layout = (LinearLayout) view.findViewById(R.id.footer_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.online_private_sr_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_bg, R.color.title_bg_press, R.color.title_bg);
        swipeRefreshLayout.setRefreshing(false);
        gridView = (GridView)view.findViewById(R.id.grid_view_online_private);

         // The adapter is kept across visibility changes so loaded items stay; only the grid
         // binding and listeners are renewed.
         if(adapter == null) {
            adapter = new OnlinePrivateVideoAdapter(this);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading more needs two idle stops at the last item. The first stop records the
                // last position and child Y and returns. A second stop at the same position and Y
                // calls onLoadMore. Any other case ends by clearing the record. Example: stopping
                // at item 29 with Y 800 records (29, 800), and dragging again to (29, 800) loads
                // the next page.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        View childView = view.getChildAt(view.getChildCount() - 1);
                        int[] location = new int[2];
                        childView.getLocationOnScreen(location);
                        int y = location[1];
                        if(view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {
                            LogUtil.d("Test", "已经拖动至底部，再次拖动即可翻页");
                            getLastVisiblePosition = view.getLastVisiblePosition();
                            lastVisiblePositionY = y;
                            return;
                        }else if(view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {
                            //加载更多功能的代码
                            onLoadMore();
                        }
                    }
                    getLastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                // firstVisibleItem==0，说明在网格视图的顶部。
                if (firstVisibleItem == 0) {
                    // Pull-to-refresh is enabled only while the first item is the first visible
                    // one and a child is laid out; at any other scroll position it is disabled.
                    View firstChildView = gridView.getChildAt(0);
                    if (firstChildView != null) {
                        swipeRefreshLayout.setEnabled(true);// 允许刷新
                    }else {
                        swipeRefreshLayout.setEnabled(false);// 不允许刷新
                    }
                } else {
                    swipeRefreshLayout.setEnabled(false);// 不允许刷新
                }
            }
        });
        net_error = (TextView) view.findViewById(R.id.tv_online_private_error);
        net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown here directly because isInit is usually false by now, so
                // onResponeStart would not show it.
                mContext.showLoadingDialog("");
                refreshYuanFenData();
            }
        });
    }
    @Override
    public void onRefresh() {
        // The refresh is posted 1 ms later and skipped once destroyed. If
        // ToastUtil.isFastClick(500L) reports a repeat, the spinner is only stopped.
        if (!ToastUtil.isFastClick(500L)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isOnDestroy == false) {
                        isInit = false;// RefreshLayout刷新的时候，就不需要展示LoadingDialog了
                        refreshYuanFenData();
                    }
                }
            }, 1);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /* 加载更多的时候会执行的方法 */
    public void onLoadMore() {
        // isCanLoadMore is cleared before the request so further bottom stops cannot ask for
        // another page while one is in flight. The footer stays visible until onSuccess or
        // onFailure hides it.
        if (!ToastUtil.isFastClick(500L) && isCanLoadMore) {
            LogUtil.d("Test", "滚动到底部，加载更多");
            isCanLoadMore = false;
            footer_layout.setVisibility(View.VISIBLE);
            loadYuanFenData();
        }else {
            LogUtil.d("Test", "滚动到底部，不需要加载更多");
        }
    }
    @Override
    public void onResponeStart(String apiName) {
        if (!isAdded()) {
            return;
        }
        if ("/trends/getPrivateVideoList".equals(apiName) && isInit == true) {// 首次进入现实dialog
            mContext.showLoadingDialog("");
            isInit = false;
        }else if("/trends/praisePrivateVideo".equals(apiName)) {
            mContext.showLoadingDialog("");
        }
        // Pressing back on the loading dialog cancels the request for this apiName, whichever call
        // showed the dialog.
        setOnBackCancelListener(apiName);
    }
    private void setOnBackCancelListener(final String apiName) {// 设置进度条的时候，可以退出
        LoadingDialog loadingDialog = mContext.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    RequestManager.getInstance().cancelRequest(OnlinePrivateVideoFragment.this, apiName);
                }
            });
        }
    }
    @Override
    public void onLoading(String apiName, long count, long current) {

    }
    /** 请求成功回调 */
    @Override
    public void onSuccess(String apiName, Object responseObj) {
        // 对应开始调用的地方
        mContext.dismissLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);// 一定需要写上，不然就会一直显示正在刷新的界面。
        footer_layout.setVisibility(View.GONE);

        if ("/trends/getPrivateVideoList".equals(apiName)) {
            // A null reply undoes the page increment. If items are already shown it keeps them and
            // allows loading more; if not, the error view replaces the grid.
            if(responseObj == null) {
                loadPageNum--;
                if (isHaveData()) {// 加载更多
                    isCanLoadMore = true;
                    ToastUtil.show(getString(R.string.str_network_b));
                } else {// 加载失败
                    gridView.setVisibility(View.GONE);
                    net_error.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (responseObj instanceof OnlinePrivateResponse) {
                OnlinePrivateResponse response = (OnlinePrivateResponse) responseObj;
                // Page 1 means a fresh load, so the old items are cleared before setData receives
                // the new list, and paging is allowed again.
                if (loadPageNum == 1) {
                    isCanLoadMore = true;
                    adapter.clearData();// 刷新的时候先清除原有数据
                }
                List<OnlinePrivate> realList = response.getPrivateVideoViewList();
                if (realList != null && realList.size() > 0) {

                    int lenght = realList.size();

                    adapter.setData(realList);
                    adapter.notifyDataSetChanged();

                    gridView.setVisibility(View.VISIBLE);
                    net_error.setVisibility(View.GONE);

                    // 服务器返回满一页（initSize条）时，才可以加载更多
                    if (lenght < initSize) {
                        // Example: 30 items leave paging on, while 12 items mean the server has no
                        // more, so paging stops.
                        isCanLoadMore = false;
                    } else {
                        isCanLoadMore = true;
                    }
                } else {
                    // An empty page ends paging. With items shown it only reports that there is no
                    // more. With none it undoes the page increment and shows the error view.
                    isCanLoadMore = false;
                    if (isHaveData()) {
                        ToastUtil.show(mContext.getString(R.string.str_no_more));
                    } else { // 无数据
                        loadPageNum--;

                        gridView.setVisibility(View.GONE);
                        net_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else if("/trends/praisePrivateVideo".equals(apiName) && responseObj instanceof ReturnMsgResponse) {

            ReturnMsgResponse response = (ReturnMsgResponse)responseObj;
            // The reply's flag picks the change for the item remembered at tap time. 1 adds one to
            // its count and marks it praised. 2 subtracts one, not going below 0, and unmarks it.
            // Either way the adapter gets the item and the reference is cleared. Example: a count
            // of 5 becomes 6 on flag 1, and a count of 0 stays 0 on flag 2.
            int flag = response.getIsSucceed();

            if(flag == 1) {//点赞成功
                if(onlinePrivatePraise != null && onlinePrivatePraise != null) {
                    int praiseCount = onlinePrivatePraise.getPraiseCount();
                    onlinePrivatePraise.setPraiseCount(praiseCount + 1);
                    onlinePrivatePraise.setIsPraise(1);
                    adapter.setOnlinePrivateUpdate(onlinePrivatePraise);
                    adapter.notifyDataSetChanged();
                    onlinePrivatePraise = null;
                }
            }else if(flag == 2) {//取消点赞
                if(onlinePrivatePraise != null && onlinePrivatePraise != null) {
                    int praiseCount = onlinePrivatePraise.getPraiseCount();
                    if(praiseCount <= 0) {
                        onlinePrivatePraise.setPraiseCount(0);
                    }else {
                        onlinePrivatePraise.setPraiseCount(praiseCount-1);
                    }
                    onlinePrivatePraise.setIsPraise(0);
                    adapter.setOnlinePrivateUpdate(onlinePrivatePraise);
                    adapter.notifyDataSetChanged();
                    onlinePrivatePraise = null;
                }
            }
            // The server message is shown whatever the flag.
            ToastUtil.show(response.getMsg());
        }
        RequestManager.getInstance().cancelRequest(this, apiName);
    }
    /** 请求失败回调 */
    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, final String strMsg) {
        // Same UI reset as onSuccess, so a failed request never leaves the dialog, spinner or
        // footer showing.
        mContext.dismissLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        footer_layout.setVisibility(View.GONE);
        if ("/trends/getPrivateVideoList".equals(apiName)) {
            // A failed page 1 sets isInit again so the next list request shows the loading dialog.
            if (loadPageNum == 1) {
                isInit = true;
            }
            if (isHaveData()) {
                isCanLoadMore = true;
                if (!StringUtils.isEmpty(strMsg)) {
                    ToastUtil.show(strMsg);
                } else {
                    ToastUtil.show(getString(R.string.str_network_b));
                }
            } else { // 错误
                LogUtil.d("Test", "LOAD_ERROR");
                gridView.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);
            }
            // Undoes the increment so the next attempt asks for the failed page again. Example:
            // page 3 fails, loadPageNum drops to 2, and the next onLoadMore asks for page 3.
            loadPageNum--;
        }
    }
    /** 判断原有列表中是否有数据 */
    private boolean isHaveData() {
        // 是否已经有数据。防止第一次加载没有出现出错界面
        if (null == adapter || adapter.getCount() == 0) {
            return false;
        }
        return true;
    }
    /**
     * A ScrollEvent of type 1 scrolls the grid to the top; an OnlinePrivateUpdateEvent that
     * carries an item passes it to the adapter and redraws.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof ScrollEvent) {// 回到顶部
            ScrollEvent event = (ScrollEvent) obj;
            int sType = event.getScrollType();
            if (sType == 1) {
                setListViewTop();// 回到顶部
            }
        }else if(obj instanceof OnlinePrivateUpdateEvent) {

            if(obj == null) {
                return;
            }

            OnlinePrivateUpdateEvent event = (OnlinePrivateUpdateEvent)obj;

            if(event != null) {
                OnlinePrivate onlinePrivate = event.onlinePrivate;

                if(onlinePrivate != null) {
                    adapter.setOnlinePrivateUpdate(onlinePrivate);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    private void refreshYuanFenData() {
        // Starting from 0 makes loadYuanFenData ask for page 1, whose success clears the adapter
        // first.
        loadPageNum = 0;
        loadYuanFenData();
    }
    private void setListViewTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1);
        }
    }
    private boolean isClicked = false;
    private Runnable delayRunable;
    /**
     * Returns true and sets isClicked when it was clear. The reused runnable clears it 500 ms
     * later, so calls within that window return false. onDestroy removes any pending posts of the
     * runnable.
     */
    protected boolean checkClick(){
        boolean flag = isClicked;
        isClicked = true;
        if(delayRunable == null){
            delayRunable = new Runnable(){
                @Override
                public void run() {
                    isClicked = false;
                }
            };
        }
        uiHandler.postDelayed(delayRunable, 500);
        return !flag;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rv_online_private_item) {
            // The clicked view's tag is read as the OnlinePrivate for that cell; a missing tag
            // does nothing.
            OnlinePrivate onlinePrivate = (OnlinePrivate) v.getTag();
            if(onlinePrivate != null){
                int layerFlag = onlinePrivate.getLayerFlag();
                int layerFlagTemp = adapter.getLayerFlagTemp();
                // The VIP check is skipped when the item's layerFlag or the adapter's temporary
                // flag is 1. Otherwise judgeServiceByType asks for VIP status. A VIP reply plays
                // the video and sets the adapter flag to 1, so later taps on any item skip the
                // check.
                if(layerFlag == 1 || layerFlagTemp == 1){//如果是VIP不需要判断
                    jumpPrivateVideoPlay(onlinePrivate);

                }else{
                    mContext.judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
                        public void onResponse(ServiceConfigResponse response) {
                            if(response.getIsVip() == 1){//0非VIP，1VIP用户
                                jumpPrivateVideoPlay(onlinePrivate);
                                adapter.setLayerFlagTemp(1);
                                adapter.notifyDataSetChanged();
                            }else{
                                // A non-VIP reply shows the pay hint dialog for the item's user
                                // instead of playing.
                                mContext.showPayHintDialog(onlinePrivate.getUserView(), 1, "16");
                            }
                        }
                    });
                }
            }
        } else if(id == R.id.iv_online_private_item_praise) {
            // The tapped item is kept for onSuccess to update. The praise request is sent only
            // under the same flag rule as playback, and only when the item has a user.
            onlinePrivatePraise = (OnlinePrivate) v.getTag();
            if(onlinePrivatePraise != null && onlinePrivatePraise != null) {
                int layerFlag = onlinePrivatePraise.getLayerFlag();
                int layerFlagTemp = adapter.getLayerFlagTemp();
                if(layerFlag == 1 || layerFlagTemp == 1) {//如果是VIP不需要判断
                    UserBase user = onlinePrivatePraise.getUserView();
                    if(user != null) {
                        privateVideoPraise(user.getId());
                    }
                }
            }
        }
    }
    //开始播放私密视频播放页
    private void jumpPrivateVideoPlay(OnlinePrivate onlinePrivate) {
        // Without a user view nothing opens. The whole item is passed as the "onlinePrivate" extra
        // for the player.
        if(onlinePrivate.getUserView() != null ){
            Intent intent = new Intent(mContext, OnlinePrivateVideoPlayActivity.class);
            intent.putExtra("onlinePrivate", onlinePrivate);
            startActivity(intent);
        }
    }

    /**
     * Item whose praise reply is awaited; onSuccess updates it and then sets it to null.
     */
    private OnlinePrivate onlinePrivatePraise;
    private void privateVideoPraise(String currentId) {// 请求点赞
        OnlinePrivatePraiseRequest request = new OnlinePrivatePraiseRequest(currentId);
        RequestManager.getInstance().sendRequest(request, ReturnMsgResponse.class, this);
    }
}
