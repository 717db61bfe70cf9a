/*
 * Shows the users who visited the current user's profile. Every VIP check goes through
 * judgeServiceByType(0, ...), and its isVip value goes to isSvipVis, which stores the flag,
 * requests the visitor list, and toggles the buy-VIP button and hint. The list request reports
 * back through the ResponseCallback methods: onSuccess fills the three-column grid or shows the
 * empty text, and onFailure shows a toast and error text. Tapping the VIP button or receiving a
 * Priority event sets isResume, so the next onResume repeats the VIP check and reloads the list.
 * Tapping an item repeats the check and opens either the visitor's space or the purchase page.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.BCApplication;
import com.app.event.Priority;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.response.GetSeeMeListResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.VistorAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.util.ArrayList;

/**
 * 最近访客页面
 *
 */
public class VisitorMeActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private RecyclerView mRvMeVistor;
    private TextView mTvVisitorNum;
    private ImageView mImgVidtorHeadOne;
    private ImageView mImgVidtorHeadTwo;
    private ImageView mImgVidtorHeadThree;
    private LinearLayout mLinVisLin;
    private TextView mTvVisitMeVip;
    private RelativeLayout mRlVisOne;
    private RelativeLayout mRlVisTwo;
    private RelativeLayout mRlVisThree;
    /**
     * Never changed from 1, so onResponeStart always shows the loading dialog.
     */
    private int pageNum = 1;
    /**
     * Large enough that the whole visitor list is fetched in one request.
     */
    private int pageSize = 1000;
    private VistorAdapter vistorAdapter;
    private TextView emptyView;
    private TextView mTvVisTextHint;
    /**
     * One-shot flag: set by the VIP button or a Priority event, and consumed by the next onResume.
     */
    private boolean isResume = false;
    /**
     * Cached VIP flag, where 1 means VIP; onSuccess passes it to the adapter with the list.
     */
    private int isVipPublic = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_me_v2);
        // Registration lets onEventMainThread receive Priority events; onDestroy unregisters.
        EventBusHelper.getInstance().register(this);
        initActionBarView();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after creation does nothing, because initView already ran the first
        // check. The flag is cleared right after the check is requested, so one trigger causes one
        // reload.
        if (isResume) {
            LogUtil.log("最近访客走了没这个on");
            judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
                @Override
                public void onResponse(ServiceConfigResponse response) {
                    int IsVip = response.getIsVip();
                    LogUtil.log("最近访客走了没这个on" + IsVip);
                    isSvipVis(IsVip);
                }
            });
            isResume = false;
        }
    }


    private void initView() {
        emptyView = (TextView) findViewById(R.id.tv_visit_me_empty);
        mTvVisitorNum = (TextView) findViewById(R.id.tv_visitor_num);
        mImgVidtorHeadOne = (ImageView) findViewById(R.id.img_vidtor_head_one);
        mImgVidtorHeadTwo = (ImageView) findViewById(R.id.img_vidtor_head_two);
        mImgVidtorHeadThree = (ImageView) findViewById(R.id.img_vidtor_head_three);
        mLinVisLin = (LinearLayout) findViewById(R.id.lin_vis_lin);
        mRvMeVistor = (RecyclerView) findViewById(R.id.rv_me_vistor);
        mTvVisitMeVip = (TextView) findViewById(R.id.tv_visit_me_vip);
        mRlVisOne = (RelativeLayout) findViewById(R.id.rl_vis_one);
        mRlVisTwo = (RelativeLayout) findViewById(R.id.rl_vis_two);
        mRlVisThree = (RelativeLayout) findViewById(R.id.rl_vis_three);
        mTvVisTextHint = (TextView) findViewById(R.id.tv_vis_text_hint);
        vistorAdapter = new VistorAdapter(this);
        mRvMeVistor.setAdapter(vistorAdapter);
        // Item clicks go to setItemImg; position callbacks go to setThreeHesd.
        vistorAdapter.setOnItemClickLintent(new VistorAdapter.OnItemClickLintent() {
            @Override
            public void onSetSuccess(SeeMe seeMe) {
                setItemImg(seeMe);
            }

            @Override
            public void onSetPostion(ArrayList<SeeMe> p, int i) {
                setThreeHesd(p, i);
            }
        });

        // Initial VIP check; its response triggers the first visitor list request through
        // isSvipVis.
        judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
            @Override
            public void onResponse(ServiceConfigResponse response) {
                int IsVip = response.getIsVip();
                LogUtil.log("最近访客一进页面判断" + IsVip);
                isSvipVis(IsVip);
            }
        });

        mTvVisitMeVip.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mRvMeVistor.setLayoutManager(manager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_visit_me_vip:
                // Set before leaving for the purchase screen, so coming back repeats the VIP check
                // and reloads the list.
                isResume = true;
                jumpBuyService(1, "17");

                break;

        }
    }

    private void vistorHttp() {
        ApiManager.getInstance().getSeeMeList(new GetSeeMeListRequest(pageNum, pageSize), GetSeeMeListResponse.class, this);
    }

    private void isSvipVis(int svipVis) {
        this.isVipPublic = svipVis;
        // The list is requested whether or not the user is VIP. The flag is stored first so
        // onSuccess can pass it to the adapter.
        vistorHttp();
        if (svipVis == 1) {
            if (mTvVisitMeVip != null && mTvVisTextHint != null) {
                mTvVisitMeVip.setVisibility(View.GONE);
                mTvVisTextHint.setText("快去看看有谁吧~");
            }
        } else {
            if (mTvVisitMeVip != null && mTvVisTextHint != null) {
                mTvVisitMeVip.setVisibility(View.VISIBLE);
                mTvVisTextHint.setText("购买会员看看有谁吧~");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored so destruction continues.
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {
        }
    }

    private void initActionBarView() {
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        // A title is set, but the title view is hidden.
        actionBarFragment.setTitleVisibility(View.GONE);
        actionBarFragment.setTitle(getText(R.string.str_vist_me_title).toString());
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                com.wbtech.ums.UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
    }

    @Override
    public void onSuccess(String requestTag, Object response) {
        if (response != null && response instanceof GetSeeMeListResponse) {
            GetSeeMeListResponse seeMeListResponse = (GetSeeMeListResponse) response;
            if (seeMeListResponse != null) {
                if (seeMeListResponse != null) {
                    // The total count is shown even when the returned list is empty.
                    mTvVisitorNum.setText("" + seeMeListResponse.getTotalCount());
                    ArrayList<SeeMe> listSeeMe = seeMeListResponse.getListSeeMe();
                    // A null or empty list hides the header, VIP button and grid, and shows the
                    // empty text instead.
                    if ((listSeeMe != null && (listSeeMe.size() == 0)) || listSeeMe == null) {
                        mLinVisLin.setVisibility(View.GONE);
                        mTvVisitMeVip.setVisibility(View.GONE);
                        mRvMeVistor.setVisibility(View.GONE);
                        emptyView.setText("" + getString(R.string.str_go_to_the_predestination_page));
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        // The old data is cleared first, so each response replaces the grid
                        // instead of appending to it.
                        vistorAdapter.clearData();
                        vistorAdapter.setData(listSeeMe, isVipPublic);
                        vistorAdapter.notifyDataSetChanged();
                        mLinVisLin.setVisibility(View.VISIBLE);
                        mRvMeVistor.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                    }

                } else {
                    mLinVisLin.setVisibility(View.GONE);
                    mTvVisitMeVip.setVisibility(View.GONE);
                    mRvMeVistor.setVisibility(View.GONE);
                    emptyView.setText("" + getString(R.string.str_go_to_the_predestination_page));
                    emptyView.setVisibility(View.VISIBLE);


                }

            }
        }
        // Runs for every success callback, including responses of another type, so the dialog
        // opened in onResponeStart is always closed.
        dismissLoadingDialog();

    }


    @Override
    public void onLoading(String requestTag, long current, long total) {

    }

    private void setItemImg(final SeeMe seeMe) {
        com.wbtech.ums.UmsAgent.onEvent(mContext, "listItemClick");
        // Checks VIP again instead of using isVipPublic. A VIP user opens the visitor's space with
        // -1; anyone else is sent to the purchase page.
        judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
            @Override
            public void onResponse(ServiceConfigResponse response) {
                int serVipPublic = response.getIsVip();
                if (serVipPublic == 1) {
                    jumpUserSpace(seeMe.getUserBase(), -1);
                } else {
                    jumpBuyService(0, "33");
                }
            }
        });

    }

    private void setThreeHesd(ArrayList<SeeMe> listSeeMe, int position) {
        if (listSeeMe != null) {
            listSeeMe.size();
        }
    }

    @Override
    public void onResponeStart(String requestTag) {
        // Shows the loading dialog only for the first page; onSuccess and onFailure dismiss it.
        if (pageNum == 1) {
            showLoadingDialog();
        }
    }

    @Override
    public void onFailure(String requestTag, Throwable t, int errorNo, String strMsg) {
        if (!StringUtils.isEmpty(strMsg)) {
            AppUtils.showToast(strMsg);
        } else {
            AppUtils.showToast("" + getString(R.string.str_network_b));
        }

        // Hides the VIP button and grid, shows the network text, and leaves the header row as it
        // was.
        mTvVisitMeVip.setVisibility(View.GONE);
        mRvMeVistor.setVisibility(View.GONE);
        emptyView.setText("" + getString(R.string.str_network_b));
        emptyView.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
    }

    /**
     * 是否顯示头部menu
     *
     * @return boolean 是否显示
     */
    @Override
    protected boolean canShowHeadMenu() {
        User user = BCApplication.getInstance().getUser();
        // Both branches return false, so the head menu is not shown for any user.
        if (user != null && user.getGender() == User.GENDER_GIRL) {
            return false;
        }
        return false;
    }

    /**
     * Any non-null Priority event marks the list for a reload at the next onResume.
     */
    public void onEventMainThread(Priority mEvent) {
        if (mEvent != null) {
            isResume = true;
        }

    }


}
