/*
 * Lists gifts in a four-column grid and lets the user send one to the user passed in the launching
 * intent. onCreate registers on the event bus, sets up the action bar, reads the "userBase" extra
 * and hides both the list and the hint text; initData then builds the adapter, grid and refresh
 * layout and starts the gift load. A non-empty load shows the grid, while an error shows a hint
 * message instead. Tapping a gift opens a send dialog, and a successful send posts a GiftSelected
 * event and closes the screen. The ResponseCallback methods show and dismiss a loading dialog, and
 * onDestroy unregisters from the bus.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.callback.GiftLoadListener;
import com.app.callback.SendGiftListener;
import com.app.event.GiftSelected;
import com.app.model.Gift;
import com.app.model.UserBase;
import com.app.model.response.GetGiftsResponse;
import com.app.model.response.SendGiftResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.GiftShopListAdapter;
import com.app.uimodule.gift.GiftController;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.SqueezeAwaySendGiftDialog;
import com.app.widget.viewflow.GridSpacingItemDecoration;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import java.util.List;

public class GiftShopActivity extends BCBaseActivity implements ResponseCallback {

    private RecyclerView recyclerViewLayout;

    private GiftShopListAdapter giftShopListAdapter;

    private TextView tv_gift_shop_hint;

    private RefreshLayout mRefreshLayout;

    /**
     * Recipient of any gift sent from this screen, read from the "userBase" intent extra; it can
     * be null, and then tapping a gift does nothing.
     */
    private UserBase userBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_shop_activity_layout);

        // Registered here and unregistered in onDestroy, so each creation adds exactly one
        // registration that is later removed.
        EventBusHelper.getInstance().register(this);

        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBarFragment.setTitleText("礼物商店");

        userBase = (UserBase) getIntent().getSerializableExtra("userBase");

        tv_gift_shop_hint = (TextView) findViewById(R.id.tv_gift_shop_hint);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.srl_gift_shop_layout);
        recyclerViewLayout = (RecyclerView) findViewById(R.id.recycler_gift_shop_list);
        // Both views start hidden and stay hidden until the load result picks one of them, so
        // nothing but the refresh layout shows while gifts are loading.
        recyclerViewLayout.setVisibility(View.GONE);
        tv_gift_shop_hint.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        giftShopListAdapter = new GiftShopListAdapter(this);
        recyclerViewLayout.setAdapter(giftShopListAdapter);
        giftShopListAdapter.setOnGiftShopItemClickListener(new GiftShopListAdapter.OnGiftShopItemClickListener() {

            @Override
            public void onClickItem(Gift gift) {
                LogUtil.log("Test", "onClickGiftItem");

                // A dialog opens only when both the tapped gift and the recipient exist; a missing
                // intent extra silently disables sending.
                if (gift != null && userBase != null) {
                    SqueezeAwaySendGiftDialog giftDialog = SqueezeAwaySendGiftDialog.newInstance(null, gift);
                    giftDialog.setListener(new SqueezeAwaySendGiftDialog.GiftSendListener() {
                        @Override
                        public void onClickSend(Gift gift) {
                            // The gift goes to the recipient's id; on success the gift is
                            // broadcast as GiftSelected so event-bus subscribers learn which gift
                            // was sent, and then the shop closes.
                            GiftController.getInstance(GiftShopActivity.this).sendGift(userBase.getId(), gift, new SendGiftListener() {
                                @Override
                                public void onSendGiftSuccess(Gift gift, SendGiftResponse giftResponse) {
                                    EventBusHelper.getInstance().post(new GiftSelected(gift));
                                    GiftShopActivity.this.finish();
                                }
                            });

                        }

                        // Closing the dialog takes no action, leaving the shop open for another
                        // choice.
                        @Override
                        public void onClickClose() {
                        }
                    });
                    giftDialog.show(getSupportFragmentManager(), "sendGiftDialog");
                }
            }
        });

        // Four columns in vertical scrolling; GridSpacingItemDecoration below is given the same
        // span count of 4 with a spacing of 12.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.offsetChildrenHorizontal(16);
        gridLayoutManager.offsetChildrenVertical(20);
        recyclerViewLayout.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, 12);
        recyclerViewLayout.addItemDecoration(itemDecoration);

        // Pull-to-refresh and load-more are both off, so the empty listeners below are not reached
        // by gestures and the list is loaded once per creation.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        GiftController.getInstance(this).loadGifts(new GiftLoadListener() {
            @Override
            public void onGiftSuccess(GetGiftsResponse giftsResponse) {
                List<Gift> gifts = giftsResponse.getList();
                // A null or empty list changes nothing, so both the grid and the hint stay hidden
                // as set in onCreate.
                if (gifts != null && gifts.size() != 0) {
                    giftShopListAdapter.setDatas(gifts);
                    giftShopListAdapter.notifyDataSetChanged();
                    recyclerViewLayout.setVisibility(View.VISIBLE);
                    tv_gift_shop_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGiftError(int errorType) {
                // 1: no gifts, 2: network error
                if (errorType == 1) {
                    recyclerViewLayout.setVisibility(View.GONE);
                    tv_gift_shop_hint.setText("暂无礼物");
                    tv_gift_shop_hint.setVisibility(View.VISIBLE);
                } else if (errorType == 2) {
                    recyclerViewLayout.setVisibility(View.GONE);
                    tv_gift_shop_hint.setText("网络异常，稍后重试");
                    tv_gift_shop_hint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Progress updates are ignored; only start, success and failure affect the UI.
     */
    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onResponeStart(String apiName) {
        // A loading dialog appears when any request that reports to this callback starts; both
        // success and failure dismiss it, so it never outlives the request.
        showLoadingDialog();
    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, so the bus no longer delivers events to this
        // finished activity.
        EventBusHelper.getInstance().unregister(this);
    }
}
