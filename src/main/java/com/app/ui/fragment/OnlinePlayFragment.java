/*
 * Shows a paged list of live-stream items. Each time the fragment becomes visible it rebuilds the
 * list views and requests page 1, and pull-to-refresh or load-more requests go through
 * getOnlinePlayData. Server replies come back through the ResponseCallback methods, which tell
 * requests apart by API path. They fill the adapter, switch between the list and the hint text,
 * turn the load-more footer on or off, and step pageNum back when a page yields nothing. Clicks on
 * parts of a row read that row's object from the view tag and use it to open a profile, start a
 * video chat, send a praise or open the details screen. Event-bus events update single rows or
 * open details after a video ends.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.api.RequestManager;
import com.app.event.OnlinePlayUpdateEvent;
import com.app.event.OnlinePlayVideoEndEvent;
import com.app.model.OnlinePlayUser;
import com.app.model.UserBase;
import com.app.model.request.OnlinePlayPraiseRequest;
import com.app.model.request.PagingRequest;
import com.app.model.response.OnlinePlayResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.OnlinePlayDetailsActivity;
import com.app.ui.adapter.OnlinePlayAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.OnlinePlayMoreHintDialog;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能:直播Fragment
 */

public class OnlinePlayFragment extends MyFragment implements View.OnClickListener, ResponseCallback, TowHeadRefreshListView.RefreshListener {

    /**
     * Host activity, cast once in onCreate; every dialog, navigation and video-chat call goes
     * through it, so the host must be a BCBaseActivity.
     */
    private BCBaseActivity mActivity;
    /**
     * Inflated once and reused on later onCreateView calls; it is detached from any earlier parent
     * before being returned.
     */
    private View view;
    private LayoutInflater inflater = null;
    private TextView tv_hint;               //提示
    private TowHeadRefreshListView lv_online_play;      //直播列表
    /**
     * Codes for sendHandlerMsg choosing which hint to show; they are handled directly in that
     * method, not posted to the handler.
     */
    private static final int LOAD_ERROR = 0x001;
    private static final int LOAD_EMPTY = 0x002;
    private List<OnlinePlayUser> onlinePlayLists;      //保存需要显示的直播动态
    private OnlinePlayAdapter onlinePlayAdapter;
    /**
     * Set on a praise click and read when the praise reply arrives; cleared after a code 1 or 2
     * reply so a later reply cannot change the same item again.
     */
    private OnlinePlayUser onlineUserPraise;               //保存点赞的直播

    //每页加载条数
    private final int PAGE_SIZE = 10;
    // 默认起始页数
    private int pageNum = 1;

    /**
     * Set from outside through setOnlineUserPlayVideo; the video-end event opens the details
     * screen for this item.
     */
    private OnlinePlayUser onlineUserPlayVideo;           // 缓存视频直播列表item

    /**
     * Only used to delay refresh and load-more requests by 500 ms on the main thread; onDestroy
     * drops its pending tasks.
     */
    private Handler handler = new Handler() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BCBaseActivity) getActivity();
        // Registered here and unregistered in onDestroy, so both onEventMainThread methods receive
        // bus events for the whole fragment lifetime.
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
        // The view is inflated only once; later calls return the same tree, so the list and hint
        // views keep their state between them.
        if (null == view) {
            view = inflater.inflate(R.layout.online_play_fragment_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    /**
     * Each time the fragment becomes visible the views are rebound, a new empty adapter replaces
     * the old one and page 1 is requested again.
     */
    @Override
    protected void onVisible(boolean visible) {
        if (visible) {
            initView(inflater, view);
        }
    }

    /**
     * 初始化界面
     */
    private void initView(LayoutInflater inflater, View view) {
        LinearLayout ll_online_play_title = (LinearLayout) view.findViewById(R.id.ll_online_play_title);// 是否隐藏标题
        // The title bar is shown only when the application setting equals 1.
        if (BCApplication.getInstance().getShowOnlinePlayTitle() == 1) {
            ll_online_play_title.setVisibility(View.VISIBLE);
        } else {
            ll_online_play_title.setVisibility(View.GONE);
        }
        tv_hint = (TextView) view.findViewById(R.id.tv_online_play_hint);
        tv_hint.setOnClickListener(this);
        lv_online_play = (TowHeadRefreshListView) view.findViewById(R.id.lv_online_play_listview);
        // A new list and adapter are made on every call, so rows from an earlier visit are dropped
        // before the reload.
        onlinePlayLists = new ArrayList<>();
        onlinePlayAdapter = new OnlinePlayAdapter(this, onlinePlayLists, mActivity);
        lv_online_play.setAdapter(onlinePlayAdapter);// 设置到列表
        // Load-more stays off until a full page arrives; onSuccess turns it on only for a page of
        // PAGE_SIZE rows.
        lv_online_play.setPullLoadEnable(false); //刚开始加载界面时，不显示加载
        lv_online_play.setPullRefreshEnable(true);
        lv_online_play.setXListViewListener(this);
        lv_online_play.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
        // The list and the hint both start hidden; the reply decides which one becomes visible.
        lv_online_play.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);// 默认隐藏
        pageNum = 1;
        getOnlinePlayData(pageNum);
    }

    /**
     * 网络加载直播列表
     */
    private void getOnlinePlayData(int pageNum) {// 接入网络请求
        // The reply goes to this fragment's onSuccess or onFailure under the API path
        // /trends/getTrendsList.
        PagingRequest mPagingRequest = new PagingRequest(pageNum, PAGE_SIZE);
        RequestManager.getInstance().getTrendsList(mPagingRequest, OnlinePlayResponse.class, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_online_play_hint) {    // 点击加载数据
            // When ToastUtil.isFastClick reports a repeat tap within 1500 ms, the reload is
            // skipped.
            if (!ToastUtil.isFastClick(1500L)) {
                pageNum = 1;
                getOnlinePlayData(pageNum);
            }
        } else if (id == R.id.rv_online_play_item_head) { // 点击头像
            // Row views carry their data in the view tag; a null tag means the click is ignored.
            UserBase tag = (UserBase) v.getTag();
            if (tag != null) {
                mActivity.jumpUserSpace(tag, -1);
            }
        } else if (id == R.id.ll_online_play_item_voice_chat) { // 点击视频按钮
            UserBase clickedUser = (UserBase) v.getTag();
            if (clickedUser != null) {
                mActivity.videoChatLaunchApply(clickedUser, 2, 8);
            }
        } else if (id == R.id.iv_online_play_item_praise) {// 点击赞
            // The tagged item is kept in onlineUserPraise so the praise reply in onSuccess can
            // change its count.
            onlineUserPraise = (OnlinePlayUser) v.getTag();
            if (onlineUserPraise != null && onlineUserPraise != null) {
                UserBase userView = onlineUserPraise.getUserView();
                if (userView != null) {
                    trendPraise(onlineUserPraise.getId(), userView.getId());
                }
            }
        } else if (id == R.id.ll_online_play_item || id == R.id.grid_view_online_play_item
                || id == R.id.iv_online_play_item_comment) {
            // Clicks on the row, its image grid or its comment button all open the details screen
            // for the tagged item.
            OnlinePlayUser tag = (OnlinePlayUser) v.getTag();
            if (tag != null) {
                if (tag != null) {
                    LogUtil.debug("Test", "点击：" + tag.getTrendsName());
                    jumpOnlinePlayDetails(tag);
                }
            }
        }
    }


    /**
     * 跳转到动态详情页面
     */
    private void jumpOnlinePlayDetails(OnlinePlayUser onlinePlayUser) {
        if (onlinePlayUser != null) {
            Intent intent = new Intent(mActivity, OnlinePlayDetailsActivity.class);
            // The details screen always gets the trend id; it gets the publisher id and nickname
            // only when the item has a user.
            intent.putExtra("trendsId", onlinePlayUser.getId());
            UserBase userView = onlinePlayUser.getUserView();
            if (userView != null) {
                intent.putExtra("publishUserId", userView.getId());
                intent.putExtra("nickName", userView.getNickName());
            }
            startActivity(intent); // 启动动态详情
        }
    }


    /**
     * 点赞
     */
    private void trendPraise(String trendsId, String publishUserId) {
        OnlinePlayPraiseRequest mRequest = new OnlinePlayPraiseRequest(trendsId, publishUserId);
        RequestManager.getInstance().praiseTrends(mRequest, ReturnMsgResponse.class, this);
    }


    @Override
    public void onResponeStart(final String apiName) {
        // For list loads the loading dialog appears only when the list is empty, so a refresh over
        // existing rows shows no dialog; praise requests always show it.
        if ("/trends/getTrendsList".equals(apiName)) {
            if (!isHaveData()) {
                mActivity.showLoadingDialog("");
            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            mActivity.showLoadingDialog("");
        }
        // Pressing back on the activity's dialog removes this request from RequestManager by API
        // path, whichever API started it.
        LoadingDialog dialog = mActivity.getLoadingDialog();
        if (null != dialog) {
            dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialogInterface) {
                    RequestManager.getInstance().removeRequest(OnlinePlayFragment.this, apiName);
                }
            });
        }
    }


    /**
     * 根据加载状态显示提示
     */
    private void sendHandlerMsg(int msg) {
        // Both cases hide the list, show the hint with a message and stop the pull indicators; any
        // other code does nothing.
        switch (msg) {
            case LOAD_ERROR:    // 网络异常
                LogUtil.debug("Test", "LOAD_ERROR");
                lv_online_play.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                // The hint is clickable, and onClick reloads page 1 from it.
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));
                onLoadFinish();
                break;
            case LOAD_EMPTY:     // 没有数据
                LogUtil.debug("Test", "LOAD_EMPTY");
                lv_online_play.setVisibility(View.GONE);
                tv_hint.setText("" + getString(R.string.str_no_data));
                tv_hint.setVisibility(View.VISIBLE);
                // Load-more is turned off so an empty list offers no footer.
                lv_online_play.setPullLoadEnable(false);
                onLoadFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        // Pull indicators and the loading dialog are stopped first, whatever the API or result.
        onLoadFinish();
        if ("/trends/getTrendsList".equals(apiName)) { // 获取直播动态
            if (obj != null) {
                OnlinePlayResponse onlinePlayResponse = (OnlinePlayResponse) obj;
                if (onlinePlayResponse == null) {
                    if (isHaveData()) {
                        ToastUtil.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                }
                final int isSucceed = onlinePlayResponse.getIsSucceed();
                // Code 1 means rows follow; for page 1 the adapter is cleared before the new rows
                // are passed in.
                if (isSucceed == 1) { // 数据请求成功
                    if (pageNum == 1) { // 第一页时先清除以前保存的数据
                        onlinePlayAdapter.clearUserInfos();
                    }
                    List<OnlinePlayUser> trendsViewList = onlinePlayResponse.getTrendsViewList();
                    if (trendsViewList != null && trendsViewList.size() != 0) {
                        onlinePlayAdapter.setUserInfos(trendsViewList);
                        onlinePlayAdapter.notifyDataSetChanged();
                        lv_online_play.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        // Example: a page of 7 rows is shorter than PAGE_SIZE 10, so load-more is
                        // turned off; a page of exactly 10 turns it on, and the next pull asks for
                        // pageNum + 1.
                        if (trendsViewList.size() < PAGE_SIZE) {
                            lv_online_play.setPullLoadEnable(false);
                        } else {
                            lv_online_play.setPullLoadEnable(true);
                        }
                    } else { // 如果没有数据
                        // An empty page over existing rows only turns off load-more; an empty
                        // first load shows the no-data hint.
                        if (isHaveData()) {
                            lv_online_play.setPullLoadEnable(false);
                        } else {
                            sendHandlerMsg(LOAD_EMPTY);
                        }
                        // Example: load-more raised pageNum to 3 and page 3 came back empty, so it
                        // returns to 2 and the next load-more asks for page 3 again.
                        if (pageNum > 1) { // 加载失败时页码减一
                            pageNum--;
                        }
                    }
                } else if (isSucceed == 2 || isSucceed == 3) { // 2:跳转到购买服务界面；3:弹出钻石支付
                    // Codes 2 and 3 open a hint dialog; its OK button calls jumpBuyService for 2
                    // or showPayDiamondDialog for 3, and its close button does nothing.
                    OnlinePlayMoreHintDialog dialog = OnlinePlayMoreHintDialog.newInstance();
                    dialog.setOnHintClickListener(new OnlinePlayMoreHintDialog.OnHintClickListener() {

                        @Override
                        public void onOkClick() {
                            if (isSucceed == 2) {
                                mActivity.jumpBuyService(0, "12");// 购买服务
                            } else if (isSucceed == 3) {
                                mActivity.showPayDiamondDialog("10");// 弹出钻石支付
                            }
                        }

                        @Override
                        public void onCloseClick() {
                        }
                    });
                    dialog.show(mActivity.getSupportFragmentManager(), "moreHintDialog");
                    // No rows were added, so the page counter steps back as with an empty page.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            } else {
                // A null reply object counts as a failed load: the page steps back and the error
                // hint is shown.
                if (pageNum > 1) {
                    pageNum--;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        } else if ("/trends/praiseTrends".equals(apiName)) { // 点(取消)赞
            if (obj instanceof ReturnMsgResponse) {
                ReturnMsgResponse mResponse = (ReturnMsgResponse) obj;
                // Code 1 adds one praise and marks the item as praised; code 2 takes one away and
                // clears the mark.
                int isSucceed = mResponse.getIsSucceed();
                if (isSucceed == 1) { // 普通赞，加1
                    if (onlineUserPraise != null && onlinePlayAdapter != null) {
                        int praiseCount = onlineUserPraise.getPraiseCount();
                        onlineUserPraise.setPraiseCount(praiseCount + 1);
                        onlineUserPraise.setIsPraise(1);
                        // The changed item is passed to the adapter and the list redrawn; clearing
                        // onlineUserPraise afterwards stops a second reply from counting twice.
                        onlinePlayAdapter.setOnlinePlayUpdate(onlineUserPraise);
                        onlinePlayAdapter.notifyDataSetChanged();
                        onlineUserPraise = null;
                    }
                } else if (isSucceed == 2) { // 已经赞过，再赞为取消赞
                    if (onlineUserPraise != null && onlinePlayAdapter != null) {
                        int praiseCount = onlineUserPraise.getPraiseCount();
                        // A count of 0 or less stays at 0.
                        if (praiseCount <= 0) {
                            onlineUserPraise.setPraiseCount(0);
                        } else {
                            // Example: a count of 5 becomes 4.
                            onlineUserPraise.setPraiseCount(praiseCount - 1);
                        }
                        onlineUserPraise.setIsPraise(0);
                        onlinePlayAdapter.setOnlinePlayUpdate(onlineUserPraise);
                        onlinePlayAdapter.notifyDataSetChanged();
                        onlineUserPraise = null;
                    }
                }
                // The server message is shown as a toast for every praise reply, including codes
                // other than 1 and 2.
                ToastUtil.showToast(mResponse.getMsg());
            }
        }
        // Every finished request is removed from RequestManager by API path, for every API.
        RequestManager.getInstance().removeRequest(OnlinePlayFragment.this, apiName);
    }

    @Override
    public void onFailure(String apiName, Throwable e, int state, String HintInfo) {
        // For every API the loading dialog closes and the failure hint is shown as a toast before
        // the list-specific handling.
        mActivity.dismissLoadingDialog();
        ToastUtil.showToast(HintInfo);
        if ("/trends/getTrendsList".equals(apiName)) {// 获取动态请求失败
            // With rows already shown, a network toast appears and the indicators stop; with none,
            // the error hint is shown, which also stops them.
            if (isHaveData()) {
                ToastUtil.showToast("" + getString(R.string.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            if (pageNum > 1) {
                pageNum--;
            }
        }
        RequestManager.getInstance().removeRequest(OnlinePlayFragment.this, apiName);
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    /**
     * Update events carry a changed item from elsewhere; it is passed to the adapter through
     * setOnlinePlayUpdate and the list is redrawn.
     */
    public void onEventMainThread(OnlinePlayUpdateEvent event) {
        if (null != event) {
            OnlinePlayUser onlinePlay = event.onlinePlayUser;
            if (onlinePlay != null && onlinePlayAdapter != null) {
                onlinePlayAdapter.setOnlinePlayUpdate(onlinePlay);
                onlinePlayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 结束视频直播后跳转到动态详情页
     */
    public void onEventMainThread(OnlinePlayVideoEndEvent event) {
        if (null != event) {
            // Opens details for the item stored through setOnlineUserPlayVideo; if none is stored,
            // jumpOnlinePlayDetails does nothing.
            jumpOnlinePlayDetails(getOnlineUserPlayVideo());
        }
    }


    @Override
    public void onRefresh() {
        LogUtil.debug("Test", "onRefresh");
        // A pull that isFastClick flags within 1000 ms only stops the refresh animation; otherwise
        // page 1 is reloaded after 500 ms.
        if (!ToastUtil.isFastClick(1000L)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pageNum = 1;
                    getOnlinePlayData(pageNum);// 更新
                }
            }, 500);
        } else {
            lv_online_play.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // pageNum rises inside the delayed task, so it changes only when the request is sent;
        // empty and failed pages bring it back down.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ++pageNum;
                getOnlinePlayData(pageNum);// 读更多数据
            }
        }, 500);
    }

    /**
     * 停止下拉刷新和加载更多刷新
     */
    private void onLoadFinish() {
        // Called on every reply path so neither pull indicator nor the loading dialog stays on
        // screen.
        lv_online_play.stopRefresh();
        lv_online_play.stopLoadMore();
        lv_online_play.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
        mActivity.dismissLoadingDialog();
    }

    /**
     * 列表中是否已有数据
     */
    private boolean isHaveData() {
        // True only when the adapter exists and holds at least one row.
        boolean flag = true;
        if (null == onlinePlayAdapter? true:null == onlinePlayAdapter?true:onlinePlayAdapter.getCount() == 0) {
            flag = false;
        }
        return flag;
    }

    public OnlinePlayUser getOnlineUserPlayVideo() {
        return onlineUserPlayVideo;
    }

    public void setOnlineUserPlayVideo(OnlinePlayUser onlineUserPlayVideo) {
        this.onlineUserPlayVideo = onlineUserPlayVideo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending refresh and load-more tasks are dropped so they cannot send requests after
        // destruction; the bus registration from onCreate is then undone.
        handler.removeCallbacksAndMessages(null);
        EventBusHelper.getInstance().unregister(this);
    }
}
