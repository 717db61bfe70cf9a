/*
 * Shows a paged, pull-to-refresh list of recommended users from the "/search/index" API, and
 * passes the response's hot-view users to the enclosing HotTabFragment's banner. Each time the
 * fragment becomes visible, initView rebuilds the widgets and adapter, resolves the search area
 * once through getYFArea, and requests page 1. Before each request the area's province id is
 * written to AppPrefs. Refresh, load-more and taps on the hint drive pageNum, and the
 * ResponseCallback methods render pages and step pageNum back when a later page fails or is empty.
 * An event-bus handler listens for UserFlagHolder events and updates the say-hello state of the
 * row that was last clicked.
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
import com.app.event.UserFlagHolder;
import com.app.model.Area;
import com.app.model.MatcherInfo;
import com.app.model.SearchCondition;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.response.GetYuanfenResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.HotRecommendListAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.display.AppPrefs;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    private BCBaseActivity mActivity;
    private LayoutInflater inflater = null;
    private View view;

    private TextView tv_hint;
    private RefreshLayout srl_hot_recommend;
    private RecyclerView recycler_hot_recommend;
    private HotRecommendListAdapter hotRecommendListAdapter;
    private List<Yuanfen> yuanfenUsers;
    /**
     * Rows asked for per request, and the threshold below which a page counts as the last.
     */
    private final int PAGE_SIZE;
    /**
     * 1-based page of the latest request. It is read when a response arrives, and page 1 clears
     * the adapter.
     */
    private int pageNum;

    private final static int LOAD_ERROR = 1;
    private final static int LOAD_EMPTY = 2;
    /**
     * Holds -1 until a row is clicked. It is the position handed to updateSayHelloState when a
     * UserFlagHolder event arrives.
     */
    private int clickItemPosition = -1;
    /**
     * Resolved once in initView and reused for every page request until the next show. It can be
     * null when no user is available.
     */
    private Area mArea = null;
    /**
     * Default-constructed and sent unchanged with every request.
     */
    private SearchCondition searchCondition = new SearchCondition();
    /**
     * Replaced by the real parent in onSuccess when the parent is a HotTabFragment. Otherwise
     * banner data goes to this separately created instance.
     */
    private HotTabFragment hotTabFragment = new HotTabFragment();

    public HotRecommendFragment() {
        PAGE_SIZE = 20;
        pageNum = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is a BCBaseActivity, which supplies the loading dialog and the
        // adapter context.
        mActivity = (BCBaseActivity) this.getActivity();
        // Registration lasts until onDestroy, so UserFlagHolder events are received even while the
        // fragment is hidden.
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

        // The view is kept across calls and detached from any previous parent, because a View
        // cannot have two parents.
        if (view == null) {
            view = inflater.inflate(R.layout.hot_recommend_fragment_layout, container, false);
        }
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }


    @Override
    protected void onVisible(boolean visible) {
        if (visible) {
            // Every show rebuilds the adapter and reloads page 1. It relies on onCreateView having
            // set view first.
            initView(inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View view) {
        tv_hint = (TextView) view.findViewById(R.id.tv_hot_recommend_hint);
        // The hint doubles as a retry button; onClick reloads page 1 from it.
        tv_hint.setOnClickListener(this);

        srl_hot_recommend = (RefreshLayout) view.findViewById(R.id.srl_hot_recommend);
        recycler_hot_recommend = (RecyclerView) view.findViewById(R.id.recycler_hot_recommend_view);
        yuanfenUsers = new ArrayList<>();
        hotRecommendListAdapter = new HotRecommendListAdapter(mActivity);
        recycler_hot_recommend.setAdapter(hotRecommendListAdapter);
        hotRecommendListAdapter.setHotRecommendItemClickListener(new HotRecommendListAdapter.HotRecommendItemClickListener() {

            @Override
            public void onClickItem(UserBase user, int position) {
                LogUtil.log("Test", "onClickItem");
                // Only the position is kept. The row is updated later, when the matching event
                // arrives on the bus.
                clickItemPosition = position;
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
        recycler_hot_recommend.setLayoutManager(linearLayoutManager);

        srl_hot_recommend.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so onSuccess clears the old rows. The header is closed after 100
                // ms regardless of the response.
                pageNum = 1;
                getHotRecommendData(pageNum);
                refreshLayout.finishRefresh(100);
            }
        });

        srl_hot_recommend.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request and rolled back by the response handlers on failure
                // or an empty page, so the next swipe retries the same page.
                pageNum = pageNum + 1;
                getHotRecommendData(pageNum);
                refreshLayout.finishLoadMore(100);
            }
        });

        recycler_hot_recommend.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        // The area is fixed here, so refresh and load-more keep using it until initView runs
        // again.
        mArea = getYFArea();
        pageNum = 1;
        getHotRecommendData(pageNum);
    }


    /**
     * The parameter shadows the field, but every caller passes the field itself, so both hold the
     * same value.
     */
    private void getHotRecommendData(int pageNum) {
        GetYuanfenRequest getYuanfenRequest;
        if (mArea != null) {
            // Only a known area updates the stored province id. With a null area the previous
            // value is left in AppPrefs and the request is built with null.
            AppPrefs.getInstance().setProvinceId(mArea.getProvinceId());
        }
        getYuanfenRequest = new GetYuanfenRequest(mArea, pageNum, PAGE_SIZE, searchCondition);
        ApiManager.getInstance().getYuanfen(getYuanfenRequest, GetYuanfenResponse.class, false, this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hot_recommend_hint:
                // When AppUtils.isFastClick(1500L) reports true the tap is dropped. Otherwise the
                // hint restarts from page 1.
                if (AppUtils.isFastClick(1500L)) {
                    return;
                }
                pageNum = 1;
                getHotRecommendData(pageNum);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The blocking dialog is shown only while the list has no rows. Later loads use the
        // refresh layout's indicator.
        if ("/search/index".equals(apiName) && !isHaveData()) {
            mActivity.showLoadingDialog();
        }

        // Back-cancel is attached to the activity's current dialog and cancels this fragment's
        // request for apiName.
        LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(HotRecommendFragment.this, apiName);
                }
            });
        }
    }

    /**
     * Synchronous view switch. Both cases replace the list with the hint text and stop the
     * indicators; LOAD_EMPTY also disables load-more.
     */
    private void sendHandlerMsg(int loadType) {
        switch (loadType) {
            case LOAD_ERROR:
                LogUtil.log("Test", "LOAD_ERROR");
                recycler_hot_recommend.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + getString(R.string.str_net_error_try_again));
                onLoadFinish();
                break;
            case LOAD_EMPTY:
                LogUtil.log("Test", "LOAD_EMPTY");
                recycler_hot_recommend.setVisibility(View.GONE);
                tv_hint.setText("" + getString(R.string.str_no_data));
                tv_hint.setVisibility(View.VISIBLE);
                srl_hot_recommend.setEnableLoadMore(false);
                onLoadFinish();
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // Stopping indicators first guarantees they are closed on every branch below.
        onLoadFinish();
        if ("/search/index".equals(apiName)) {
            EventBus.getDefault().post(new Logout());
            if (response != null) {
                GetYuanfenResponse getYuanfenResponse = (GetYuanfenResponse) response;
                if (getYuanfenResponse == null) {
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
                    hotRecommendListAdapter.clearDatas();
                }

                List<UserBase> hotViewList = getYuanfenResponse.getHotViewList();
                // The banner belongs to the HotTabFragment that holds this page.
                if (getParentFragment() instanceof HotTabFragment) {
                    hotTabFragment = (HotTabFragment) getParentFragment();
                }

                // The banner is only updated when hot-view users came back. An empty or missing
                // list leaves the previous banner data in place.
                if (hotViewList != null && hotViewList.size() > 0) {
                    hotTabFragment.setHotBannerLayoutData(hotViewList);
                }

                List listYuanfen = getYuanfenResponse.getListYuanfen();
                if (listYuanfen != null && listYuanfen.size() != 0) {
                    // The raw list is passed straight to the adapter, without a type check on its
                    // elements.
                    hotRecommendListAdapter.setDatas(listYuanfen);
                    hotRecommendListAdapter.notifyDataSetChanged();
                    recycler_hot_recommend.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.GONE);

                    // For example, 20 rows keeps load-more enabled, while 12 rows marks the last
                    // page and disables it.
                    if (listYuanfen.size() < PAGE_SIZE) {
                        srl_hot_recommend.setEnableLoadMore(false);
                    } else {
                        srl_hot_recommend.setEnableLoadMore(true);
                    }

                } else {
                    // If rows are already shown, an empty page ends load-more. Otherwise the empty
                    // hint replaces the list.
                    if (isHaveData()) {
                        srl_hot_recommend.setEnableLoadMore(false);
                    } else {
                        sendHandlerMsg(LOAD_EMPTY);
                    }

                    // Reverts the load-more increment that produced the empty page, for example 5
                    // back to 4.
                    if (pageNum > 1) {
                        pageNum = pageNum - 1;
                    }
                }
            } else {
                // A null response counts as a network error and also rolls the page back.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                sendHandlerMsg(LOAD_ERROR);
            }

        }
        // Runs for every response, matching or not, cancelling that apiName with ApiManager for
        // this fragment.
        ApiManager.getInstance().cancelRequest(this,apiName);
    }


    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // strMsg is toasted for any API. For the list API, existing rows stay with an extra toast;
        // an empty list switches to the error hint. The page is then stepped back.
        mActivity.dismissLoadingDialog();
        AppUtils.showToast(strMsg);
        if ("/search/index".equals(apiName)) {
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
        // The refresh layout exists only after initView, so early callbacks skip it.
        if (srl_hot_recommend != null) {
            srl_hot_recommend.finishRefresh();
            srl_hot_recommend.finishLoadMore();
        }
    }

    /**
     * Events other than UserFlagHolder are ignored. If no row has been clicked yet, the adapter
     * receives position -1.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof UserFlagHolder) {
            UserFlagHolder userFlagHolder = (UserFlagHolder) event;
            if (userFlagHolder != null) {
                UserBase userBase = userFlagHolder.getUser();
                if (userBase != null && hotRecommendListAdapter != null) {
                    hotRecommendListAdapter.updateSayHelloState(userBase, clickItemPosition);
                }
            }
        }
    }

    private boolean isHaveData() {
        // True only for an existing adapter with at least one item. It decides between a toast
        // over the kept rows and the full-screen hint.
        if (hotRecommendListAdapter != null && hotRecommendListAdapter != null && hotRecommendListAdapter.getItemCount() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Prefers the matcher area when its province id is non-zero; province id 0 or a missing
     * matcher area falls back to the member's own area. The result can still be null.
     */
    public static Area getYFArea() {
        Area matcherArea = getMathcerInfoArea();
        if (matcherArea != null && matcherArea.getProvinceId() != 0) {
            return matcherArea;
        } else {
            return getMemberArea();
        }
    }

    /**
     * Null when there is no current user, no matcher info, or no area set on the matcher info.
     */
    private static Area getMathcerInfoArea() {
        Area area = null;
        User user = BCApplication.getInstance().getUser();
        if (user != null) {
            MatcherInfo matcherInfo = user.getMatcherInfo();
            if (matcherInfo != null) {
                area = matcherInfo.getArea();
            }
        }
        return area;
    }


    /**
     * The logged-in user's own area, or null when there is no user.
     */
    private static Area getMemberArea() {
        Area area = null;
        User user = BCApplication.getInstance().getUser();
        if (user != null) {
            area = user.getArea();
        }
        return area;
    }


    @Override
    public boolean isSaveState() {
        return false;
    }
}
