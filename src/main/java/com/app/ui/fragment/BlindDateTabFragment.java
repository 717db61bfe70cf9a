/*
 * Shows a paged list of blind-date users and lets the user open a profile or send each listed user
 * one invitation. When the fragment becomes visible, initView builds the list and adapter and asks
 * for page 1. Pull-to-refresh and load-more ask again through getBlindDateUserData, with pageNum
 * as the shared page cursor. Both network calls answer through the ResponseCallback methods, which
 * branch on the API path string. The list answer fills or clears the adapter and switches between
 * list and hint, while the invitation answer marks the cached blindDateInvitation as sent.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.event.Rank;
import com.app.model.BlindDateView;
import com.app.model.UserBase;
import com.app.model.request.PagingRequest;
import com.app.model.request.UserIdRequest;
import com.app.model.response.BlindDateResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.BlindDateAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:相亲列表
 */
public class BlindDateTabFragment extends MyFragment implements View.OnClickListener, ResponseCallback, TowHeadRefreshListView.RefreshListener {
    /**
     * activity
     */
    private BCBaseActivity mActivity;
    /**
     * view
     */
    private View view;
    /**
     * 下拉listview
     */
    private TowHeadRefreshListView lv_blind_date;
    /**
     * 数据源
     */
    private List<BlindDateView> blindDateViews;
    /**
     * 适配器
     */
    private BlindDateAdapter blindDateAdapter;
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
     * 缓存相亲邀请对象
     */
    private BlindDateView blindDateInvitation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BCBaseActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (BCBaseActivity) getActivity();
        // Paired with the unregister call in onDestroy, so the fragment receives bus events for
        // its whole created lifetime.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The layout is inflated once and reused on later onCreateView calls, so the widgets found
        // in initView survive view recreation.
        if (view == null) {
            view = inflater.inflate(R.layout.blind_date_fragment_layout, container, false);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned; otherwise adding it again would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        if (isVisible) {
            // Runs on every visible notification, so each time the tab is shown the list is
            // rebuilt and page 1 is fetched again.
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
        tv_hint = (TextView) view.findViewById(R.id.tv_blind_date_hint);
        tv_hint.setOnClickListener(this);

        lv_blind_date = (TowHeadRefreshListView) view.findViewById(R.id.lv_blind_date_listview);
        // A new list and adapter replace any earlier ones, so rows from a previous visit are
        // dropped before page 1 arrives.
        blindDateViews = new ArrayList<BlindDateView>();
        blindDateAdapter = new BlindDateAdapter(this, blindDateViews, mActivity);
        lv_blind_date.setAdapter(blindDateAdapter);
        // Load-more stays off until onSuccess receives a full page of PAGE_SIZE rows.
        lv_blind_date.setPullLoadEnable(false);
        lv_blind_date.setPullRefreshEnable(true);
        lv_blind_date.setXListViewListener(this);

        lv_blind_date.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));

        lv_blind_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BlindDateView blindDateView = null;
                try {
                    // The row tag is expected to be the adapter's ViewHolder; a null tag or a
                    // failed cast is swallowed, blindDateView stays null and the click is ignored.
                    BlindDateAdapter.ViewHolder holder = (BlindDateAdapter.ViewHolder) view.getTag();
                    blindDateView = holder.blindDateView;
                } catch (Exception e) {
                }

                if (blindDateView == null) {
                    return;
                }

                UserBase base = blindDateView.getUserBase();

            }
        });

        // Both the list and the hint start hidden, and the first response decides which one to
        // show.
        lv_blind_date.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        getBlindDateUserData(pageNum);

    }

    /**
     * 获取相亲数据
     */
    private void getBlindDateUserData(int pagenum) {

        // Sends the page number with the fixed PAGE_SIZE of 20; the reply comes back to onSuccess
        // or onFailure under the getBlindDateUser path.
        PagingRequest paging = new PagingRequest(pagenum, PAGE_SIZE);
        ApiManager.getInstance().getBlindDateUsers(paging, BlindDateResponse.class, this);
    }

    /**
     * 发送相亲邀请
     */
    private void blindInvitation(String userid) {

        UserIdRequest userIdRequest = new UserIdRequest(userid);
        // The reply is handled in onSuccess under the clickBlindDate path, which reads
        // blindDateInvitation set by the caller just before this call.
        ApiManager.getInstance().clickBlindDate(userIdRequest, ReturnMsgResponse.class, this);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // The hint text doubles as a retry button; taps within 1500 ms of the last one are
        // ignored, and a retry always restarts from page 1.
        if (R.id.tv_blind_date_hint == viewId) { // 加载错误
            if (!AppUtils.isFastClick(1500)) {
                pageNum = 1;
                getBlindDateUserData(pageNum);
            }

        } else if (R.id.rv_blind_date_item_head == viewId) { // 进入用户空间
            // The adapter is expected to tag the head view with its UserBase; a null tag does
            // nothing.
            UserBase user = (UserBase) v.getTag();
            if (user != null) {
                mActivity.jumpUserSpace(user, -1);
            }

        } else if (R.id.img_blind_data_love == viewId) { // 发送相亲邀请
            BlindDateView invitation = (BlindDateView) v.getTag();
            if (invitation == null) {
            } else {
                // A hasClick of 1 means an invitation was already sent, so only a toast is shown.
                // Any other value sends one and caches the row so onSuccess can mark it.
                int hasClick = invitation.getHasClick();
                if (hasClick != 1) {
                    UserBase user = invitation.getUserBase();
                    if (user != null) {
                        blindDateInvitation = invitation;
                        blindInvitation(user.getId());
                    }
                } else {
                    AppUtils.showToast("不能对同一用户发送多次相亲邀请");
                }

            }
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onResponeStart(final String apiName) {

        // The list request shows a blocking dialog only when the adapter is empty, so a refresh
        // over existing rows relies on the pull indicator. The invitation request always shows the
        // dialog.
        if ("/blinddate/getBlindDateUser".equals(apiName) && !isHaveData()) {
            mActivity.showLoadingDialog();
        } else if ("/blinddate/clickBlindDate".equals(apiName)) {
            mActivity.showLoadingDialog();
        }

        // A back press on the dialog cancels the request for whichever apiName started it.
        LoadingDialog loadingDialog = mActivity.getLoadingDialog();

        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {

                    ApiManager.getInstance().cancelRequest(BlindDateTabFragment.this, apiName);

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
        // Callers use this only when the adapter has no rows; LOAD_ERROR shows the retry text,
        // LOAD_EMPTY shows the no-data text, and any other value does nothing.
        switch (loadError) {

            case LOAD_ERROR:  //加载出错
                LogUtil.d("Test", "LOAD_ERROR");
                lv_blind_date.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));
                onLoadFinish();

                break;

            case LOAD_EMPTY:
                LogUtil.d("Test", "LOAD_EMPTY");

                lv_blind_date.setVisibility(View.GONE);
                tv_hint.setText("" + getString(R.string.str_no_data));
                tv_hint.setVisibility(View.VISIBLE);
                lv_blind_date.setPullLoadEnable(false);
                onLoadFinish();

                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object obj) {

        // The dialog is dismissed first, whichever request answered.
        mActivity.dismissLoadingDialog();

        if ("/blinddate/getBlindDateUser".equals(apiName)) { //相亲数据
            onLoadFinish();
            if (obj != null) {
                BlindDateResponse data = (BlindDateResponse) obj;
                if (data == null) {

                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }

                    return;
                }

                int isSucceed = data.getIsSucceed();
                // Only an isSucceed of 1 counts as success; any other value is handled like a
                // network error.
                if (isSucceed == 1) {
                    if (pageNum == 1) { //下拉刷新
                        // On a refresh the adapter is cleared before the new rows are set, so page
                        // 1 replaces what was shown.
                        blindDateAdapter.clearBlindDateViewList();
                    }

                    List<BlindDateView> list = data.getBlindDateUserViewList();
                    // For an empty page, existing rows stay and only load-more is switched off;
                    // with no rows at all the empty view is shown.
                    if (list == null || list.size() == 0) {
                        if (isHaveData()) {
                            lv_blind_date.setPullLoadEnable(false);
                        } else {
                            sendHandlerMsg(LOAD_EMPTY);
                        }

                        // The page that came back empty is stepped back. For example, an empty
                        // page 3 leaves pageNum at 2, so the next load-more asks for 3 again.
                        if (pageNum > 1) {

                            pageNum--;
                        }
                    } else {
                        blindDateAdapter.setBlindDateViewList(list);
                        blindDateAdapter.notifyDataSetChanged();
                        lv_blind_date.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        // A short page means the server has no more rows. For example, 12 rows
                        // (less than 20) turns load-more off, while exactly 20 leaves it on.
                        if (list.size() < PAGE_SIZE) {
                            lv_blind_date.setPullLoadEnable(false);
                        } else {
                            lv_blind_date.setPullLoadEnable(true);
                        }
                    }
                } else {

                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(R.string.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }

            } else {
                if (isHaveData()) {
                    AppUtils.showToast("" + getString(R.string.str_network_b));
                } else {
                    sendHandlerMsg(LOAD_ERROR);
                }
                if (pageNum > 1) {
                    pageNum--;
                }
            }

        } else if ("/blinddate/clickBlindDate".equals(apiName)) { //相亲邀请
            if (obj != null && obj instanceof ReturnMsgResponse) {
                ReturnMsgResponse retModel = (ReturnMsgResponse) obj;
                if (retModel != null) {
                    int isSucceed = retModel.getIsSucceed();
                    AppUtils.showToast(retModel.getMsg());
                    // Setting hasClick to 1 makes a later tap on the same row show the "already
                    // sent" toast instead of sending again.
                    if (isSucceed == 1 && blindDateInvitation != null) {
                        blindDateInvitation.setHasClick(1);
                        blindDateAdapter.setBlindDateInvitation(blindDateInvitation);
                        blindDateAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_network_b));
            }
            // Cleared after every invitation answer, successful or not, so a later answer cannot
            // mark a stale row.
            blindDateInvitation = null;
        }
        // Every answered request is released from ApiManager under this callback and its apiName.
        ApiManager.getInstance().cancelRequest(this, apiName);

    }

    @Override
    public void onFailure(String apiName, Throwable error, int errCode,
                          String errMsg) {
        mActivity.dismissLoadingDialog();

        // The server's error message is shown for every failure before the list-specific handling.
        AppUtils.showToast(errMsg);
        if ("/blinddate/getBlindDateUser".equals(apiName)) { //获取相亲数据

            if (isHaveData()) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
                // With rows already shown, only the pull indicators are stopped; the empty-adapter
                // branch stops them through sendHandlerMsg instead.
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
     * Used only to delay the refresh and load-more requests; the no-argument Handler binds to the
     * Looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

        }
    };
    /**
     * 每页显示的数目
     */
    private final int PAGE_SIZE = 20;
    /**
     * 当前页码
     */
    private int pageNum = 1;


    @Override
    public void onRefresh() {

        LogUtil.d("Test", "onRefresh");
        // Refreshes within 1000 ms of the previous one are dropped, and the indicator is stopped
        // at once so it does not keep spinning.
        if (!AppUtils.isFastClick(1000)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The application user level is reset to 0 and pageNum to 1 inside the delayed
                    // task, 500 ms after the pull.
                    BCApplication.getInstance().setUserLevel(0);
                    pageNum = 1;
                    getBlindDateUserData(pageNum);
                }
            }, 500);
        } else {
            lv_blind_date.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // pageNum is advanced only when the delayed request is sent; the failure and
                // empty-page paths step it back.
                pageNum++;
                getBlindDateUserData(pageNum);

            }
        }, 500);

    }

    /**
     * onLoadFinish:完成加载.<br/>
     */
    private void onLoadFinish() {
        lv_blind_date.stopRefresh();
        lv_blind_date.stopLoadMore();
        // The refresh header shows the time of the most recent finished load.
        lv_blind_date.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
    }

    /**
     * isHaveData:是否有数据.<br/>
     *
     * @return
     */
    private boolean isHaveData() {
        /**是否有数据*/
        boolean isHaveData = false;
        // True only when an adapter exists with at least one row; this chooses between a toast and
        // the full-screen hint on errors.
        if (blindDateAdapter != null && blindDateAdapter != null
                && blindDateAdapter.getCount() != 0) {
            isHaveData = true;
        } else {
            isHaveData = false;
        }

        return isHaveData;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes pending delayed refresh or load-more tasks so none of them fire after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBusHelper.getInstance().unregister(this);
    }

    public void onEventMainThread(Rank data) {


    }

    @Override
    public boolean isSaveState() {
        return false;
    }
}
