/*
 * Sells a VIP membership service. On create it reads the cached app config to build a looping
 * poster pager and a scrolling marquee. It then requests the service plans and fills a grid,
 * preselecting the first plan flagged as recommended. The chosen plan (currentConfig,
 * currentPosition), the payment channel (payMode), the auto-renew choice (isSigning, allowed by
 * isOpenSigning) and the buy button's text are kept in step through adapterNotifyDataSet. Buying
 * sends an order request. The ResponseCallback methods, dispatched by URL path, pass the reply to
 * the Alipay helper, the WeChat helper or an H5 web page. Leaving always goes through an intercept
 * dialog.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.api.RequestManager;
import com.app.model.OtherCfg;
import com.app.model.PosterInfo;
import com.app.model.ServiceConfig;
import com.app.model.request.PayOrderRequest;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.PayWXResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.third.ali.AliPayHelper;
import com.app.third.wx.WXApiHelper;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.BuyPosterViewPagerAdapter;
import com.app.ui.adapter.ServiceConfigAdapter;
import com.app.util.ToastUtil;
import com.app.widget.ReleaseThemeImageGridView;
import com.app.widget.RollBuyServiceView;
import com.app.widget.dialog.PayInterceptHintDialog;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

/**
 * 开通服务
 */
public class BuyServiceActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    /**
     * Auto-renew row. setServiceData shows it whenever the server enables signing, and
     * setPayModeState hides it whenever WeChat is chosen.
     */
    private LinearLayout ll_pay_signing;
    private TextView tv_pay_signing_desc;
    /**
     * Grid of plans, fed by serviceVipAdapter.
     */
    private ReleaseThemeImageGridView gird_pay_vip;
    private ServiceConfigAdapter serviceVipAdapter;
    private LinearLayout ll_service_pay_roll;
    private RollBuyServiceView rollView;
    private RelativeLayout ll_pay_select_alipay;
    private RelativeLayout ll_pay_select_wx;
    private ImageView iv_pay_alipay_select;
    private ImageView iv_pay_wx_select;
    private ImageView iv_pay_signing_select;
    private TextView tv_pay_select_buy;
    //轮播海报页
    private UltraViewPager loopScrollViewPager;
    /**
     * Defaults to -1 when the extra is missing. Only the value 1 switches the button texts to the
     * renewal wording.
     */
    private int renewFlag;//是否是续费 1-是。其他-否
    /**
     * Sent with every pay order and logged as the analytics event value. It is null if the
     * starting intent has no such extra.
     */
    private String fromSrc;//支付页面拦截的来源

    /**
     * Plan whose serviceId goes into the order. It stays null until configs arrive, so the order
     * methods do nothing before then.
     */
    private ServiceConfig currentConfig;
    /**
     * Grid index of the highlighted plan. It is written only inside adapterNotifyDataSet and
     * reused when the pay mode or the signing toggle changes.
     */
    private int currentPosition;

    /**
     * Last plan list from the server. A poster click reuses it to reselect the recommended plan.
     */
    private List<ServiceConfig> serviceConfigList;

    /**
     * Compared with the channel type strings in both pay responses: PAY_SDK means pay through the
     * native SDK, PAY_H5_WEB means open a web page.
     */
    private final String PAY_SDK = "1";
    private final String PAY_H5_WEB = "2";
    /**
     * Starts at 2, so WeChat is the pay mode until the user taps the Alipay row.
     */
    private int payMode = 2; //获取支付方式。1-支付宝sdk支付；2-微信sdk支付
    /**
     * Passed to the Alipay order and to the adapter. It is forced to 0 whenever WeChat is chosen
     * or signing is disabled by the server.
     */
    private int isSigning = 1;//是否签约自动续费,0-不签约.1-签约自动续费   是否勾选签约
    /**
     * Filled from the service config response before setServiceData runs. A value of 0 hides and
     * clears auto-renew.
     */
    private int isOpenSigning;//是否开启签约支付

    /**
     * Milliseconds between automatic poster page turns.
     */
    private int ROLL_TIME = 4000;//海报滚动时间

    /**
     * Runs the WeChat pay step and the debounce reset in checkClick.
     */
    public Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the value is already set when the base class's onCreate
        // runs.
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buy_service_layout);

        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                R.id.action_bar_fragment);

        // The toolbar back button goes through closeActivty, the same path as the hardware back
        // key, so the intercept dialog always appears.
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                closeActivty();
            }
        });

        actionBarFragment.setTitleName("" + getString(R.string.str_vip_member));

        Intent intent = getIntent();
        renewFlag = intent.getIntExtra("renewFlag", -1);
        fromSrc = intent.getStringExtra("fromSrc");

        // Records which page sent the user here. A missing extra is logged as null.
        com.wbtech.ums.UmsAgent.onEvent(mContext, "payPageIntercept", fromSrc);// fromSrc 进入服务费页的来源

        /**
         * 海报
         */
        loopScrollViewPager = (UltraViewPager) findViewById(R.id.vp_auto_loop_viewpage);
        loopScrollViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // If the cached config or its OtherCfg is null, the pager keeps the visibility set in the
        // layout.
        GetConfigInfoResponse configInfoResponse = BCApplication.getInstance().getConfigInfo();
        if (configInfoResponse != null) {
            OtherCfg other = configInfoResponse.getOtherCfg();
            if (other != null) {
                //海报
                List<PosterInfo> posterBeans = other.getPosterVipList();//会员海报
                // A null or empty poster list hides the pager entirely.
                if (posterBeans != null && posterBeans.size() != 0) {
                    BuyPosterViewPagerAdapter adapter = new BuyPosterViewPagerAdapter(this, posterBeans);
                    adapter.setPosterItemClickListener(new BuyPosterViewPagerAdapter.PosterItemClickListener() {
                        @Override
                        public void onItemClick(PosterInfo data) {
                            if (data != null) {
                                int clickFlag = data.getClickFlag();//1-点击后直接购买
                                LogUtil.log("Test", "点击海报:" + clickFlag);
                                // A clickFlag of 1 reselects the recommended plan, dropping any
                                // grid tap, and submits at once with the current payMode and
                                // isSigning. Before configs load, serviceConfigList is null,
                                // currentConfig stays null, and the submit only uses up the
                                // debounce.
                                if (clickFlag == 1) {//选中后,改变服务配置项参数
                                    setSelectCurrentConfig(serviceConfigList);
                                    submitBuyPay();
                                }
                            }
                        }
                    });
                    loopScrollViewPager.setAdapter(adapter);

                    UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;

                    loopScrollViewPager.initIndicator();
                    loopScrollViewPager
                            .getIndicator()
                            .setOrientation(orientation)
                            .setFocusColor(Color.WHITE)
                            .setNormalColor(Color.LTGRAY)
                            .setMargin(0, 0, 2, 12)
                            .setRadius(
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
                                            .getDisplayMetrics()));

                    loopScrollViewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    // build is called only after the indicator's orientation, colors, margin,
                    // radius and gravity are all set.
                    loopScrollViewPager.getIndicator().build();

                    loopScrollViewPager.setInfiniteLoop(true);

                    //设置滚动时间
                    loopScrollViewPager.setAutoScroll(ROLL_TIME);
                    loopScrollViewPager.setVisibility(View.VISIBLE);
                } else {
                    loopScrollViewPager.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 跑马灯
         */
        ll_service_pay_roll = (LinearLayout) findViewById(R.id.ll_service_pay_roll);
        // The marquee list comes from the response itself, but it is shown only when OtherCfg is
        // also non-null.
        GetConfigInfoResponse response = BCApplication.getInstance().getConfigInfo();
        if (response != null && response.getOtherCfg() != null) {
            List<String> payShuffers = response.getPayShuffList();
            if (payShuffers != null && payShuffers.size() != 0) {
                ll_service_pay_roll.setVisibility(View.VISIBLE);
                try {
                    // rollView is still null at this point of onCreate, so the else branch creates
                    // it. If addView throws, the error is printed and setData still runs on the
                    // new view.
                    if (rollView != null) {
                        ll_service_pay_roll.addView(rollView);
                    } else {
                        rollView = new RollBuyServiceView(this);
                        ll_service_pay_roll.addView(rollView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rollView.setData(payShuffers);
            } else {
                ll_service_pay_roll.setVisibility(View.GONE);
            }
        }

        /**
         * 会员服务配置项
         */
        gird_pay_vip = (ReleaseThemeImageGridView) findViewById(R.id.gird_service_pay_vip);
        // The adapter is created once and later receives the plan list through setData.
        if (serviceVipAdapter == null) {
            serviceVipAdapter = new ServiceConfigAdapter(this, 2);
        }
        gird_pay_vip.setAdapter(serviceVipAdapter);
        gird_pay_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The plan is read from the tapped row's ViewHolder tag. If the tag is missing or
                // of another type, the exception is swallowed and the tap is ignored.
                ServiceConfig config = null;
                try {
                    ServiceConfigAdapter.ViewHolder holder = (ServiceConfigAdapter.ViewHolder) view.getTag();
                    config = holder.vipConfig;
                } catch (Exception e) {

                }
                if (config != null) {
                    // setPayModeState also resets isSigning for the current pay mode, so tapping a
                    // plan re-checks auto-renew under Alipay when signing is enabled.
                    currentConfig = config;
                    setPayModeState(position);
                }
            }
        });

        /**
         * 支付方式选择
         */
        ll_pay_select_alipay = (RelativeLayout) findViewById(R.id.ll_service_pay_select_alipay);
        ll_pay_select_wx = (RelativeLayout) findViewById(R.id.ll_service_pay_select_wx);
        ll_pay_signing = (LinearLayout) findViewById(R.id.ll_service_pay_signing);
        iv_pay_alipay_select = (ImageView) findViewById(R.id.iv_service_pay_alipay_select);
        iv_pay_wx_select = (ImageView) findViewById(R.id.iv_service_pay_wx_select);
        iv_pay_signing_select = (ImageView) findViewById(R.id.iv_service_pay_signing_select);
        tv_pay_signing_desc = (TextView) findViewById(R.id.tv_pay_signing_desc);
        tv_pay_select_buy = (TextView) findViewById(R.id.tv_service_pay_select_buy);

        ll_pay_select_alipay.setOnClickListener(this);
        ll_pay_select_wx.setOnClickListener(this);
        ll_pay_signing.setOnClickListener(this);
        tv_pay_select_buy.setOnClickListener(this);
        ll_pay_select_alipay.setVisibility(View.VISIBLE);
        ll_pay_select_wx.setVisibility(View.VISIBLE);

        // This is only the initial label. adapterNotifyDataSet replaces it with a priced label
        // once a plan is selected.
        if (renewFlag == 1) {
            tv_pay_select_buy.setText("" + getString(R.string.str_immediately_a_renewal));
        } else {
            tv_pay_select_buy.setText("" + getString(R.string.str_confirm_the_purchase));
        }

        // The reply arrives in onSuccess under "/pay/getServiceConfigs", and the loading dialog is
        // shown in onResponeStart.
        ServiceConfigRequest serviceRequest = new ServiceConfigRequest(4);
        RequestManager.getInstance().getServiceConfigs(serviceRequest, ServiceConfigResponse.class, this);
    }

    private void setServiceData(List<ServiceConfig> serviceConfigs) {
        // isOpenSigning must already be set from the same response, because it decides the default
        // isSigning here. The signing icon itself is not redrawn.
        serviceConfigList = serviceConfigs;
        //设置是否显示自动续费
        if (isOpenSigning == 0) {//不签约
            isSigning = 0;
            ll_pay_signing.setVisibility(View.GONE);
        } else {//签约
            isSigning = 1;//默认勾选
            ll_pay_signing.setVisibility(View.VISIBLE);
        }

        setSelectCurrentConfig(serviceConfigList);
    }

    /**
     * 根据配置项设置当前配置项
     */
    private void setSelectCurrentConfig(List<ServiceConfig> serviceConfigList) {
        // A null or empty list leaves the current selection and adapter untouched.
        if (serviceConfigList != null && serviceConfigList.size() != 0) {
            //设置默认支付项配置信息
            int currentPosition = getRecommendIndex(serviceConfigList);
            currentConfig = serviceConfigList.get(currentPosition);
            //设置default选项
            serviceVipAdapter.setData(serviceConfigList);
            adapterNotifyDataSet(currentPosition, isSigning);
        }
    }

    /**
     * 获取推荐服务配置项下标
     */
    private int getRecommendIndex(List<ServiceConfig> serviceConfigList) {
        // Returns the first index whose isRecommend is 1. For example, flags [0, 1, 1] give 1, and
        // a list with no flag gives 0.
        int index = 0;
        if (serviceConfigList != null) {
            for (int i = 0; i < serviceConfigList.size(); i++) {
                LogUtil.log("Test", "index:" + i);
                if (serviceConfigList.get(i).getIsRecommend() == 1) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Channel switches pass through checkClick, so a second tap within 500 ms is ignored.
        if (i == R.id.ll_service_pay_select_alipay) {//支付宝sdk支付
            if (checkClick()) {
                payMode = 1;
                setPayModeState(currentPosition);
            }
        } else if (i == R.id.ll_service_pay_select_wx) {
            if (checkClick()) {
                payMode = 2;
                setPayModeState(currentPosition);
            }

        } else if (i == R.id.ll_service_pay_signing) {
            // The signing toggle is not debounced. It flips 1 and 0 and only redraws the icon, the
            // adapter and the button text.
            if (isSigning == 1) {
                isSigning = 0;
            } else {
                isSigning = 1;
            }
            if (isSigning == 1) {
                iv_pay_signing_select.setBackgroundResource(R.drawable.buy_selected_icon);
            } else {
                iv_pay_signing_select.setBackgroundResource(R.drawable.buy_unselect_icon);
            }
            adapterNotifyDataSet(currentPosition, isSigning);
        } else if (i == R.id.tv_service_pay_select_buy) {
            submitBuyPay();
        }
    }

    /**
     * 提交订单，支付
     */
    private void submitBuyPay() {
        // It shares the 500 ms debounce with the channel rows. Choosing Alipay and then tapping
        // buy within 500 ms drops the buy tap. A payMode other than 1 or 2 sends nothing.
        if (checkClick()) {
            if (payMode == 1) {
                goAliPayOrder(isSigning);
            } else if (payMode == 2) {
                goWechatPayOrder();
            }
        }
    }

    /**
     * 支付宝支付创建订单
     */
    private void goAliPayOrder(int isSign) {
        if (currentConfig != null) {
            // Only the Alipay order carries the auto-renew flag.
            PayOrderRequest orderRequest = new PayOrderRequest(currentConfig.getServiceId(), fromSrc, isSign);

            RequestManager.getInstance().payAlipay(orderRequest, PayAlipayResponse.class, this);
        }
    }

    /**
     * 微信支付创建订单
     */
    private void goWechatPayOrder() {
        if (currentConfig != null) {
            // The WeChat order uses the two-argument constructor, with no signing value.
            PayOrderRequest orderRequest = new PayOrderRequest(currentConfig.getServiceId(), fromSrc);

            RequestManager.getInstance().payWx(orderRequest, PayWXResponse.class, this);
        }
    }

    /**
     * Redraws the channel checkmarks and derives isSigning. Under Alipay, signing follows
     * isOpenSigning and is reset to checked. Under WeChat, signing is hidden and cleared. It then
     * passes position to adapterNotifyDataSet.
     */
    private void setPayModeState(int position) {
        if (payMode == 1) {//支付宝支付
            iv_pay_alipay_select.setBackgroundResource(R.drawable.buy_selected_icon);
            iv_pay_wx_select.setBackgroundResource(R.drawable.buy_unselect_icon);

            if (isOpenSigning == 0) {//不开启签约
                ll_pay_signing.setVisibility(View.GONE);
                isSigning = 0;
                iv_pay_signing_select.setBackgroundResource(R.drawable.buy_unselect_icon);
            } else {
                ll_pay_signing.setVisibility(View.VISIBLE);
                isSigning = 1;
                iv_pay_signing_select.setBackgroundResource(R.drawable.buy_selected_icon);
            }
        } else {
            iv_pay_alipay_select.setBackgroundResource(R.drawable.buy_unselect_icon);
            iv_pay_wx_select.setBackgroundResource(R.drawable.buy_selected_icon);

            ll_pay_signing.setVisibility(View.GONE);
            isSigning = 0;
        }
        adapterNotifyDataSet(position, isSigning);
    }

    /**
     * Records position as currentPosition and pushes the selection and signing state to the
     * adapter. It then shows the plan's fifthDesc as HTML, keeping the old text when that is
     * empty, and sets the priced button label.
     */
    private void adapterNotifyDataSet(int position, int isSign) {
        if (serviceVipAdapter != null) {
            currentPosition = position;
            serviceVipAdapter.setItemPositionUpdate(position, isSign);
            serviceVipAdapter.notifyDataSetChanged();
        }

        String resultName = currentConfig.getFifthDesc();
        if (!StringUtils.isEmpty(resultName)) {
            tv_pay_signing_desc.setText(Html.fromHtml(resultName));
        }

        try {
            /**
             * 支付按钮金额显示
             */
            if (renewFlag == 1) {
                // The amount is rounded to a whole number, so 29.5 shows as ¥30. The fromHtml
                // result is joined as plain text, which drops any markup. An exception here is
                // swallowed and the previous label stays.
                tv_pay_select_buy.setText(getString(R.string.str_renew_vip_membership) + "（"
                        + Html.fromHtml("¥" + String.valueOf(Math.round(currentConfig.getAmount()))) + "）");
            } else {
                tv_pay_select_buy.setText(getString(R.string.str_get_vip_membership) + "（"
                        + Html.fromHtml("¥" + String.valueOf(Math.round(currentConfig.getAmount()))) + "）");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String url, Object obj) {
        // The dialog is dismissed first for every path. The reply is then dispatched by the
        // request path string.
        dismissLoadingDialog();
        if (TextUtils.equals("/pay/getServiceConfigs", url)) {
            if (obj != null) {
                if (obj instanceof ServiceConfigResponse) {
                    ServiceConfigResponse scResponse = (ServiceConfigResponse) obj;
                    if (scResponse != null) {
                        int isSucceed = scResponse.getIsSucceed();
                        // Only isSucceed == 1 loads plans. An empty plan list is ignored with no
                        // toast.
                        if (isSucceed == 1) {
                            List<ServiceConfig> configArray = scResponse.getConfigs();
                            if (configArray != null && configArray.size() != 0) {
                                // Assigned before setServiceData because that method reads it.
                                isOpenSigning = scResponse.getIsOpenSigning();
                                setServiceData(configArray);
                            }
                        } else {
                            ToastUtil.showToast(scResponse.getMsg());
                        }
                    }
                }
            }
        } else if (TextUtils.equals("/pay/wxpay", url)) {
            if (obj instanceof PayWXResponse) {
                PayWXResponse res = ((PayWXResponse) obj);
                if (res != null) {
                    int succeed = res.getIsSucceed();
                    String msg = res.getMsg();
                    // Only 0 counts as failure here, and any other value proceeds. A channel type
                    // other than "1" or "2" does nothing.
                    if (succeed == 0) {//创建订单失败
                        ToastUtil.showToast(msg);
                    } else {
                        String data = res.getData();
                        String wxChannelType = res.getWxChannelType();
                        if (!StringUtils.isEmpty(data)) {
                            if (PAY_SDK.equals(wxChannelType)) {
                                //wxpay = 1表明使用微信SDK支付
                                wxPay(data);
                            } else if (PAY_H5_WEB.equals(wxChannelType)) {
                                //wxpay = 2表示调起webview支付
                                startH5WebPay(data);
                            }
                        } else {
                            ToastUtil.showToast("" + getString(R.string.str_failed_try_again_later));
                        }
                    }
                } else {
                    ToastUtil.showToast("" + getString(R.string.str_failed_try_again_later));
                }
            }
        } else if (TextUtils.equals("/pay/alipay", url)) {
            if (obj instanceof PayAlipayResponse) {
                PayAlipayResponse res = ((PayAlipayResponse) obj);
                if (res != null) {
                    String msg = res.getMsg();
                    int isSucceed = res.getIsSucceed();
                    // Alipay proceeds only on isSucceed == 1. The SDK route also needs both ret
                    // and orderId to be non-empty.
                    if (isSucceed == 1) {
                        String ret = res.getRet();
                        String orderId = res.getOrderId();
                        String channelType = res.getChannelType();
                        String payUrl = res.getPayUrl();
                        if (PAY_SDK.equals(channelType)) {//调用sdk支付
                            if (!StringUtils.isEmpty(ret) && !StringUtils.isEmpty(orderId)) {
                                AliPayHelper.getInstance(this).pay(this, ret, orderId);
                            } else {
                                ToastUtil.showToast("" + getString(R.string.str_failed_try_again_later));
                            }
                        } else if (PAY_H5_WEB.equals(channelType)) {//调用H5支付
                            // The H5 route uses payUrl. An empty URL is reported inside
                            // startH5WebPay.
                            startH5WebPay(payUrl);
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } else {
                    ToastUtil.showToast("" + getString(R.string.str_failed_try_again_later));
                }
            }

        }
    }

    @Override
    public void onResponeStart(String url) {
        if (TextUtils.equals("/pay/getServiceConfigs", url)) {
            showLoadingDialog("");
        } else if (TextUtils.equals("/pay/wxpay", url)) {
            showLoadingDialog("");
        } else if (TextUtils.equals("/pay/alipay", url)) {
            showLoadingDialog("");
        }

        // Attached whenever a loading dialog exists. Backing out of it cancels every pending
        // request through RequestManager.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {//设置回退退出请求方式
            loadingDialog.setBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    RequestManager.getInstance().cancelRequests();
                }
            });
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onFailure(String url, Throwable e, int errorNo, String strMsg) {
        // Shows a toast only when the failure carries a non-empty message.
        dismissLoadingDialog();
        if (!StringUtils.isEmpty(strMsg)) {
            ToastUtil.showToast(strMsg);
        }
    }

    /**
     * Pay H5支付
     *
     * @param url 支付页面地址
     */
    private void startH5WebPay(String url) {
        if (StringUtils.isEmpty(url)) {
            ToastUtil.showToast("" + getString(R.string.str_exception_try_again_later));
        } else {
            // This activity is finished after the web page opens, so returning from payment does
            // not land back on the plan screen.
            startNewWebView(url);
            finish();
        }
    }

    private void wxPay(final String param) {
        // Posted to uiHandler so the loading dialog is shown and the WeChat check runs on the main
        // thread after the current callback.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("" + getString(R.string.str_loading_in));

                WXApiHelper wxPay = WXApiHelper.getInstance(BuyServiceActivity.this);
                int status = wxPay.checkWxStatus();
                LogUtil.print("wxPay.check()=" + status);

                // checkWxStatus returns 0 when WeChat is installed, 1 when it is not installed,
                // and 2 when its version is too low. Each of these branches dismisses the dialog
                // it opened.
                if (status == 0) {//微信已安装
                    //支付逻辑
                    wxPay.pay(param);
                    dismissLoadingDialog();
                } else if (status == 1) {
                    //未安装微信
                    ToastUtil.showToast("" + getString(R.string.str_wechat_not_installed));
                    dismissLoadingDialog();
                } else if (status == 2) {
                    //微信支付版本过低
                    ToastUtil.showToast("" + getString(R.string.str_vx_version_too_low));
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Returns true for the first call and false for any call within the next 500 ms, after which
     * the posted task clears the flag. The one flag is shared by the channel rows and every buy
     * path.
     */
    protected boolean checkClick() {
        boolean b = isClicked;
        isClicked = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 500);
        return !b;
    }

    /**
     * Debounce state for checkClick.
     */
    private boolean isClicked = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (uiHandler != null) {
            // Only drops the field reference.
            uiHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly.
        closeActivty();
    }

    private void closeActivty() {
        // Tapping OK keeps the user on this page, and only the cancel callback finishes the
        // activity.
        PayInterceptHintDialog interceptHintDialog = PayInterceptHintDialog.newInstance();
        interceptHintDialog.setOnHintDialogListener(new PayInterceptHintDialog.OnHintDialogListener() {
            @Override
            public void onClickOk() {
            }

            @Override
            public void onClickCancal() {
                finish();
            }
        });
        interceptHintDialog.show(getSupportFragmentManager(), "interceptHintDialog");
    }
}
