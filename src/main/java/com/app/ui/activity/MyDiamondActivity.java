/*
 * Shows the user's diamond balance, a grid of diamond packages to buy and, when the app-wide
 * config has posters, an auto-rotating poster carousel. onCreate wires the views and listeners,
 * and onResume asks for the package list each time the screen returns; onSuccess then updates the
 * balance and fills the grid on the first non-empty answer only, preselecting the recommended
 * package. The chosen package is kept in currentConfig, set by a grid tap or by
 * getCurrentRecommendConfig, and the payment method is kept in selectPayType, set by the pay
 * layout. A buy-button tap or a poster tap passes both to PayManager through submitBuyPay, which
 * checkClick limits to one tap per 500 ms window.
 */
package com.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;



import com.app.model.OtherCfg;
import com.app.model.PosterInfo;
import com.app.model.ServiceConfig;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.BuyPosterViewPagerAdapter;
import com.app.ui.adapter.DiamondAdapter;
import com.app.uimodule.viewofpay.ModuleBuyPayLayout;
import com.app.uimodule.viewofpay.PayManager;
import com.app.util.AppUtils;
import com.app.widget.ReleaseThemeImageGridView;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.tmall.ultraviewpager.UltraViewPager;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * Des: 我的钻石
 */
public class MyDiamondActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Lets onResponeStart show the loading dialog only for the first package request, so refreshes
     * on later resumes run without a dialog.
     */
    private boolean initFrist = true;
    /**
     * Interval in milliseconds given to setAutoScroll, so each poster stays on screen for 4
     * seconds.
     */
    private int ROLL_TIME = 4000;// 轮播海报时间
    /**
     * Handed to the pay layout as its initial choice, then replaced by the position reported in
     * onClickSelectPay and passed on to PayManager.
     */
    private int selectPayType = 1;// 默认选择的模块支付方式
    private TextView tv_my_diamond_count, tv_my_diamond_desc;
    private ReleaseThemeImageGridView gird_my_diamond;
    private DiamondAdapter diamondAdapter;
    private UltraViewPager loopScrollViewPager;
    /**
     * Null until a grid tap, a buy tap or a poster tap sets it; getCurrentRecommendConfig also
     * overwrites it.
     */
    private ServiceConfig currentConfig;// 可能手动选中的配置
    /**
     * Assigned only in onSuccess when the response has at least one package, so it stays null
     * until then and getCurrentRecommendConfig returns null.
     */
    private List<ServiceConfig> serviceConfigList;// 钻石列表项数据
    private ModuleBuyPayLayout module_pay_layout;
    private TextView tv_buy;
    private String fromSrc;

    /**
     * Used only by checkClick to clear the double-tap flag after a delay.
     */
    public Handler uiHandler = new Handler();

    // 页面埋点
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsInitViewShowMenu(false);
        setContentView(R.layout.my_diamond_layout);
        ActionBarFragment fragment =
                (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                        R.id.action_bar_fragment);
        fragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View contentView) {
                finish();
            }
        });
        fragment.setTitleText("" + getString(R.string.mine_my_diamond));
        fragment.setRightText("收支明细", new ActionBarFragment.ActionBarClickListener() {

            @Override
            public void onClick(View contentView) {
                LogUtil.logWithTag("Test", "收支明细");
                jumpIncomeDetailedActivity(1);
            }
        });
        // May be null when the caller set no extra; the same value goes to the analytics event and
        // to every payment.
        fromSrc = getIntent().getStringExtra("fromSrc");// 获取来源
        UmsAgent.onEvent(mContext, "diamondsIntercept", fromSrc);// 埋点
        loopScrollViewPager = (UltraViewPager) findViewById(R.id.vp_my_diamond_auto_loop_viewpage);
        loopScrollViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        GetConfigInfoResponse info = BCApplication.getInstance().getConfigInfo();
        if (info != null) {
            OtherCfg ogCfg = info.getOtherCfg();
            if (ogCfg != null) {
                List<PosterInfo> posterDiamondList = ogCfg.getPosterDiamondList();
                // A null or empty poster list hides the carousel; when the config or its OtherCfg
                // is null, the carousel keeps its layout visibility.
                if (posterDiamondList == null || posterDiamondList.size() == 0) {
                    loopScrollViewPager.setVisibility(View.GONE);
                } else {
                    final BuyPosterViewPagerAdapter mPagerAdapter =
                            new BuyPosterViewPagerAdapter(this, posterDiamondList);
                    mPagerAdapter.setPosterItemClickListener(new BuyPosterViewPagerAdapter.PosterItemClickListener() {

                        @Override
                        public void onItemClick(PosterInfo poster) {
                            if (poster != null) {
                                int clickFlag = poster.getClickFlag();
                                LogUtil.logWithTag("Test", "点击海报:" + clickFlag);
                                // Flag 1 buys the recommended package, ignoring any package tapped
                                // in the grid and overwriting currentConfig; flag 2 calls
                                // alipaySignFreePwd; any other flag does nothing. Before the list
                                // loads, flag 1 passes null and submitBuyPay skips the payment.
                                if (clickFlag == 1) {
                                    submitBuyPay(getCurrentRecommendConfig());
                                } else if (clickFlag == 2) {
                                    alipaySignFreePwd();
                                }
                            }
                        }
                    });
                    // The indicator is created after the adapter is set and styled before build(),
                    // which applies the style.
                    loopScrollViewPager.setAdapter(mPagerAdapter);
                    // 初始化指示器
                    loopScrollViewPager.initIndicator();
                    // 设置样式
                    loopScrollViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                            .setFocusColor(Color.YELLOW).setNormalColor(Color.LTGRAY)
                            .setMargin(0, 0, 2, 2)
                            .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    3, getResources().getDisplayMetrics()));
                    loopScrollViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    // 构造
                    loopScrollViewPager.getIndicator().build();
                    // 设置无限循环
                    loopScrollViewPager.setInfiniteLoop(true);
                    // 设置轮播
                    loopScrollViewPager.setAutoScroll(ROLL_TIME);
                    loopScrollViewPager.setVisibility(View.VISIBLE);
                }
            }
        }
        tv_my_diamond_count = (TextView) findViewById(R.id.tv_my_diamond_count);// 钻石数量
        tv_my_diamond_desc = (TextView) findViewById(R.id.tv_my_diamond_desc);// 钻石描述
        // The balance stays hidden until a successful response fills it; the description view is
        // never made visible in this activity.
        tv_my_diamond_count.setVisibility(View.GONE);
        tv_my_diamond_desc.setVisibility(View.GONE);
        gird_my_diamond =
                (ReleaseThemeImageGridView) findViewById(R.id.gird_my_diamond);
        if (diamondAdapter == null) {
            diamondAdapter = new DiamondAdapter(this);
        }
        gird_my_diamond.setAdapter(diamondAdapter);
        gird_my_diamond.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 钻石项配置点击事件

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap on a row whose tag is not a DiamondAdapter.ViewHolder, or that
                        // carries no config, is caught here and ignored without changing the
                        // selection.
                        DiamondAdapter.ViewHolder viewHolder = null;
                        ServiceConfig vipConfig = null;
                        try {
                            viewHolder = (DiamondAdapter.ViewHolder) view.getTag();
                            vipConfig = viewHolder.vipConfig;
                        } catch (Exception e) {
                            vipConfig = null;
                        }
                        if (vipConfig == null) {
                            return;
                        }
                        // Remembers the tapped package for the buy button, and moves the adapter's
                        // highlight to that position so the grid shows it.
                        currentConfig = vipConfig;
                        if (diamondAdapter != null) {
                            diamondAdapter.setItemPositionUpdate(position);
                            diamondAdapter.notifyDataSetChanged();
                        }
                    }
                });
        module_pay_layout = (ModuleBuyPayLayout) findViewById(R.id.module_pay_layout);
        module_pay_layout.init(this, selectPayType);
        module_pay_layout.setOnModulePayClickListener(new ModuleBuyPayLayout.OnModulePayClickListener() {

            @Override
            public void onClickSelectPay(int position) {
                selectPayType = position;
            }
        });
        tv_buy = (TextView) findViewById(R.id.btn_my_diamond_buy);// 购买
        tv_buy.setOnClickListener(this);

    }

    /**
     * Des: 获取当前推荐选中项配置
     */
    private ServiceConfig getCurrentRecommendConfig() {
        // Returns null while the list is unloaded or empty; otherwise it also stores the
        // recommended item in currentConfig.
        if (serviceConfigList == null || serviceConfigList.size() == 0) {
            return null;
        }
        int recommendIndex = getRecommendIndex(serviceConfigList);
        currentConfig = serviceConfigList.get(recommendIndex);
        return currentConfig;
    }

    /**
     * Des: 获取推荐选中项index
     */
    // 匹配即设置推荐项
    private int getRecommendIndex(List<ServiceConfig> serviceConfigList) {
        // Picks the first package whose isRecommend flag is 1 and falls back to 0 when none has
        // it; for flags [0, 1, 1] the result is 1, and for [0, 0] it is 0.
        int index = 0;
        if (serviceConfigList != null) {
            for (int i = 0; i < serviceConfigList.size(); i++) {
                ServiceConfig sc = serviceConfigList.get(i);
                if (sc.getIsRecommend() == 1) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDiamondConfig();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_my_diamond_buy) { // 钻石项购买
            // A buy tap with nothing selected uses the recommended package, which is also the item
            // highlighted when the grid first loads.
            if (currentConfig == null) {
                currentConfig = getCurrentRecommendConfig();
            }
            submitBuyPay(currentConfig);
        }
    }

    /**
     * Des: 付款
     */
    private void submitBuyPay(ServiceConfig currentConfig) {
        // A tap within the 500 ms window is dropped, and so is a null package.
        if (checkClick()) {// 防止抖动
            if (currentConfig != null) {
                LogUtil.logWithTag("Test", "提交购买--submitBuyPay:" + currentConfig.getAmount());
                PayManager.getInstance(this).pay(currentConfig, selectPayType, fromSrc);
            }
        }
    }

    /**
     * Des: 获取钻石配置信息
     */
    private void getDiamondConfig() {
        // Runs on every resume, and the answer comes back to this activity's onSuccess or
        // onFailure.
        ServiceConfigRequest request = new ServiceConfigRequest(7);
        ApiManager.getInstance().getServiceConfigs(request, ServiceConfigResponse.class, this);
    }

    private boolean isClicked = false;

    /**
     * Returns true only when the flag was clear, then sets it and posts a reset 500 ms later. Taps
     * at 0, 200 and 600 ms give true, false and true, because the reset posted at 0 ms clears the
     * flag at 500 ms. A rejected tap still posts its own reset.
     */
    protected boolean checkClick() {
        boolean temp = isClicked;
        isClicked = true;
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isClicked = false;
            }
        }, 500);
        return !temp;
    }

    @Override
    public void onResponeStart(String serviceID) {
        if ("/pay/getServiceConfigs".equals(serviceID) && initFrist) {
            showLoadingDialog();
            initFrist = false;
        }
    }

    @Override
    public void onLoading(String serviceID, long totle, long loaded) {}

    @Override
    public void onSuccess(String serviceID, Object obj) {
        // The dialog is dismissed for any service ID before the response is checked.
        dismissLoadingDialog();
        if ("/pay/getServiceConfigs".equals(serviceID) && obj != null
                && obj instanceof ServiceConfigResponse) {
            ServiceConfigResponse response = (ServiceConfigResponse) obj;
            if (response != null) {
                if (response.getIsSucceed() == 1) {
                    int diamondCount = response.getDiamondCount();// 钻石拥有数
                    tv_my_diamond_count.setText(diamondCount + "");
                    tv_my_diamond_count.setVisibility(View.VISIBLE);
                    // 已经设置
                    if (diamondAdapter.getCount() > 0) {
                        return;
                    }
                    List<ServiceConfig> configs = response.getConfigs();// 钻石配置项
                    if (configs == null || configs.size() == 0) {
                        gird_my_diamond.setVisibility(View.GONE);
                    } else {
                        // The list is kept for getCurrentRecommendConfig, and the recommended
                        // index is highlighted to match the package a buy tap uses when nothing
                        // was tapped.
                        diamondAdapter.clearData();
                        serviceConfigList = configs;
                        diamondAdapter.setData(configs);
                        diamondAdapter.setItemPositionUpdate(getRecommendIndex(configs));// 设置初始化推荐选中项
                        diamondAdapter.notifyDataSetChanged();
                        gird_my_diamond.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A response with isSucceed other than 1 shows the server's message instead of
                    // updating the screen.
                    AppUtils.showToast(response.getMsg());
                }
            }
        }
    }

    /**
     * Template method for failure callback
     * 
     * @param serviceID request service id
     * @param error exception object
     * @param status request status
     * @param str message
     */
    @Override
    public void onFailure(String serviceID, Throwable error, int status, String str) {
        // Any failed request dismisses the dialog and shows the message string from the failure.
        dismissLoadingDialog();
        AppUtils.showToast(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler = null;
        }
    }
}
