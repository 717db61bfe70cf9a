/*
 * Shows a full-screen purchase dialog with a pager of promotional pages, a grid of service plans,
 * an Alipay or WeChat choice, an optional signing toggle and a buy button that places an order
 * through RequestManager. Callers set the optional users and then call showPayDialog. That call
 * stores the activity, plan list and signing flag, which onCreateView reads when it builds the
 * view. The dialog is its own ResponseCallback: onSuccess sends each order response to a payment
 * SDK or a web page and then closes the dialog. One Handler carries the auto-scroll loop, the
 * click unlock and the WeChat launch.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.api.RequestManager;
import com.app.model.Image;
import com.app.model.ServiceConfig;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.PayOrderRequest;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.PayWXResponse;
import com.app.third.ali.AliPayHelper;
import com.app.third.wx.WXApiHelper;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.GiftViewPagerAdapter;
import com.app.ui.adapter.ServiceConfigAdapter;
import com.app.util.ImageLoader;
import com.app.util.ToastUtil;
import com.app.widget.ReleaseThemeImageGridView;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles both clicks on its own views and the callbacks for the two order requests. Those
 * callbacks dereference activity, so activity must be set whenever a response arrives.
 */
public class PaySelectDialog extends FixedDialogFragment implements
        View.OnClickListener, ResponseCallback {

    /**
     * Set only by showPayDialog. While it is null, onCreateView skips every avatar load and builds
     * the plan adapter with a null context.
     */
    private BCBaseActivity activity;

    private ViewPager viewPager;

    /**
     * Pages handed to the pager adapter: one page when src is 3 or 4, seven otherwise.
     */
    private List<View> pageViews;

    /**
     * Fixed at 7 in onCreateView whatever src is. It sets the dot count and wraps page indexes.
     */
    private int pageCount;

    private LinearLayout dotLayout;

    private LayoutInflater inflater;

    /**
     * Compared with a response's channel type. "1" hands the payload to the in-app payment SDK,
     * and "2" treats it as a URL opened in a web view.
     */
    private final String channelCodeOne = "1";

    private final String channelCodeTwo = "2";

    private ReleaseThemeImageGridView vipGrid;

    private List<ServiceConfig> serviceConfigs;

    private RelativeLayout alipayLayout, wxLayout;

    private LinearLayout signingLayout;

    private ImageView alipaySelectIcon, wxSelectIcon, signingSelectIcon;

    private TextView buyButton;

    /**
     * payMethod is 1 for Alipay and 2 for WeChat, with WeChat as the default. signingChecked is 1
     * when signing is on, and it is sent as isContinue only with Alipay orders.
     */
    private int payMethod = 2, signingChecked = 1;

    private ServiceConfigAdapter configAdapter;

    private ServiceConfig selectedConfig;

    private TextView signingDesc;

    /**
     * Index of the chosen plan, kept so that switching the payment method re-applies the same grid
     * selection.
     */
    private int selectedIndex;

    private int scrollDelay = 3000;

    /**
     * Shared by the auto-scroll loop, the click-lock release and the WeChat launch. It binds to
     * the looper of the thread that constructs the dialog.
     */
    public Handler handler = new Handler();

    /**
     * Grows by one on each auto-scroll tick and is only ever used modulo pageCount.
     */
    private int currentPageIndex;

    private PayStartListener payStartListener;

    private boolean clickLocked = false;

    /**
     * Source code from the arguments. Values 3 and 4 pick single-page layouts, and every order
     * sends it as a string.
     */
    private int src;

    private int showIndex;

    private int currentDot = 0;

    private UserBase firstUser;

    private UserBase voiceUser;

    private UserBase locationUser;

    private UserBase secondUser;

    /**
     * 0 hides the signing option and forces signingChecked to 0; any other value shows it.
     */
    private int signingEnabled;

    public void setLocationUser(UserBase locationUser) {
        this.locationUser = locationUser;
    }

    public void setExceptionUser(UserBase exceptionUser) {
        this.firstUser = exceptionUser;
    }

    public void setVoiceUser(UserBase voiceUser) {
        this.voiceUser = voiceUser;
    }

    public void setSecondUser(UserBase secondUser) {
        this.secondUser = secondUser;
    }

    /**
     * Puts src and the starting page into the arguments, which the fragment framework keeps across
     * recreation. The fields set by showPayDialog and the user setters are not kept that way.
     */
    public static PaySelectDialog newInstance(int Src, int StartIndex) {
        PaySelectDialog selectDialog = new PaySelectDialog();
        Bundle argument = new Bundle();
        argument.putInt("src", Src);
        argument.putInt("showIndex", StartIndex);
        selectDialog.setArguments(argument);
        return selectDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        src = getArguments().getInt("src");
        showIndex = getArguments().getInt("showIndex");
        // Records the dialog opening, with the source as the event label.
        com.wbtech.ums.UmsAgent
                .onEvent(getActivity(), "payDialogIntercept", "" + src);
        View view = inflater.inflate(R.layout.pay_select_dialog,
                container, false);
        ((RelativeLayout) view.findViewById(R.id.rv_pay_select_dialog))
                .setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.vp_pay_dialog);
        dotLayout = (LinearLayout) view
                .findViewById(R.id.ll_dot_pay_dialog);
        this.inflater = LayoutInflater.from(getActivity());
        pageCount = 7;// 数组长度,目前是7张
        pageViews = new ArrayList<View>();
        // Sources 4 and 3 each show one page and hide the dots. Only source 3 fills its page's
        // avatar, using the signed-in user.
        if (src == 4) {
            dotLayout.setVisibility(View.GONE);
            View viewByLight = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_light, null);
            pageViews.add(viewByLight);
        } else if (src == 3) {
            dotLayout.setVisibility(View.GONE);
            View viewByLookLike = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_look_like, null);
            ImageView viewByLookLike_Head = (ImageView) viewByLookLike
                    .findViewById(R.id.iv_pay_viewpage_look_like_head);
            User localuserbase = BCApplication.getInstance().getUser();
            // The thumbnail is shown only when the user, its image, a non-empty URL and the
            // activity all exist; otherwise the layout's default image stays.
            if (localuserbase != null) {
                Image head = localuserbase.getImage();
                if (activity != null && head != null
                        && !StringUtils.isEmpty(head.getThumbnailUrl())) {
                    ImageLoader.getInstance().displayImage(activity, viewByLookLike_Head,
                            head.getThumbnailUrl());
                }
            }
            pageViews.add(viewByLookLike);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
            View view1 = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_1, null);
            ImageView view1PayViewp1Head = (ImageView) view1
                    .findViewById(R.id.iv_pay_dialog_viewp_1_head);
            User localuserbase = BCApplication.getInstance().getUser();
            if (localuserbase != null) {
                Image head = localuserbase.getImage();
                if (activity != null && head != null
                        && !StringUtils.isEmpty(head.getThumbnailUrl())) {
                    ImageLoader.getInstance().displayImage(activity, view1PayViewp1Head,
                            head.getThumbnailUrl());
                }
            }
            pageViews.add(view1);
            View view2 = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_send_msg, null);
            pageViews.add(view2);
            View view3 = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_voice, null);
            ImageView view3IvPayDialogViewpVoiceHead = (ImageView) view3
                    .findViewById(R.id.iv_pay_dialog_viewp_voice_head);
            // voiceUser shows only if setVoiceUser ran before the view was built; the same holds
            // for secondUser and locationUser below.
            if (voiceUser != null) {
                Image voiceUserImage = voiceUser.getImage();
                if (activity != null && voiceUserImage != null
                        && !StringUtils.isEmpty(voiceUserImage.getThumbnailUrl())) {
                    ImageLoader.getInstance().displayImage(activity,
                            view3IvPayDialogViewpVoiceHead,
                            voiceUserImage.getThumbnailUrl());
                }
            }
            pageViews.add(view3);
            View view4 = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_2, null);
            ImageView view4PayViewp2HeadLeft = (ImageView) view4
                    .findViewById(R.id.iv_pay_dialog_viewp_2_head_left);// 左边的头像
            ImageView view4PayViewp2HeadRight = (ImageView) view4
                    .findViewById(R.id.iv_pay_dialog_viewp_2_head_right);
            // Reuses the signed-in user read for the first page, so the left avatar matches it.
            if (localuserbase != null) {
                Image head = localuserbase.getImage();
                if (activity != null && head != null
                        && !StringUtils.isEmpty(head.getThumbnailUrl())) {
                    ImageLoader.getInstance().displayImage(activity, view4PayViewp2HeadLeft,
                            head.getThumbnailUrl());
                }
            }

            if (secondUser != null) {
                Image secondUserImage = secondUser.getImage();
                if (activity != null && secondUserImage != null
                        && !StringUtils.isEmpty(secondUserImage.getThumbnailUrl())) {
                    ImageLoader.getInstance().displayImage(activity, view4PayViewp2HeadRight,
                            secondUserImage.getThumbnailUrl());
                }
            }

            pageViews.add(view4);

            View viewLocation = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_location, null);
            ImageView viewLocationHead = (ImageView) viewLocation
                    .findViewById(R.id.iv_pay_dialog_viewp_location_head);
            if (locationUser != null) {
                Image head = locationUser.getImage();
                if (activity != null && head != null
                        && !StringUtils.isEmpty(head.getThumbnailUrl())) {
                    ImageLoader.getInstance().displayImage(activity, viewLocationHead,
                            head.getThumbnailUrl());
                }
            }
            pageViews.add(viewLocation);

            View view5 = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_3, null);
            pageViews.add(view5);
            View view6 = this.inflater.inflate(
                    R.layout.pay_dialog_viewpage_4, null);
            pageViews.add(view6);
        }

        viewPager.setAdapter(new GiftViewPagerAdapter(pageViews));

        // Example: showIndex 9 gives a starting page and dot of 9 % 7 = 2. currentPageIndex keeps
        // 9, so the next auto-scroll tick shows 10 % 7 = 3.
        currentDot = showIndex % pageCount;
        currentPageIndex = showIndex;
        viewPager.setCurrentItem(currentPageIndex % pageCount);

        vipGrid = (ReleaseThemeImageGridView) view
                .findViewById(R.id.gird_pay_vip);
        // The adapter outlives the view, so its data is cleared and refilled further down each
        // time the view is built.
        if (configAdapter == null)
            configAdapter = new ServiceConfigAdapter(activity, 2);
        vipGrid.setAdapter(configAdapter);
        vipGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ServiceConfig mVipConfig = null;
                // If a row's tag is not a ViewHolder, the cast throws and the exception is
                // swallowed. mVipConfig then stays null, so the click is ignored.
                try {
                    ServiceConfigAdapter.ViewHolder holder = (ServiceConfigAdapter.ViewHolder) view
                            .getTag();
                    mVipConfig = holder.vipConfig;
                } catch (Exception e) {
                }
                if (mVipConfig != null) {
                    selectedConfig = mVipConfig;
                    // Re-applies the current payment method, which also resets the signing toggle,
                    // and then marks the new row.
                    updatePayMethod(position);
                }
            }
        });

        alipayLayout = (RelativeLayout) view
                .findViewById(R.id.ll_pay_select_alipay);
        wxLayout = (RelativeLayout) view
                .findViewById(R.id.ll_pay_select_wx);
        signingLayout = (LinearLayout) view
                .findViewById(R.id.ll_pay_signing);
        alipaySelectIcon = (ImageView) view
                .findViewById(R.id.iv_pay_alipay_select);
        signingDesc = (TextView) view
                .findViewById(R.id.tv_pay_signing_desc);
        wxSelectIcon = (ImageView) view
                .findViewById(R.id.iv_pay_wx_select);
        signingSelectIcon = (ImageView) view
                .findViewById(R.id.iv_pay_signing_select);
        buyButton = (TextView) view.findViewById(R.id.tv_pay_select_buy);
        alipayLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        signingLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        alipayLayout.setVisibility(View.VISIBLE);
        wxLayout.setVisibility(View.VISIBLE);

        // Only the multi-page variant builds dots and starts auto-scroll.
        if (src == 4) {
            buyButton.setText("确认购买");

        } else if (src == 3) {
            buyButton.setText("确认购买");
        } else {
            initDots();
            buyButton.setText("购买会员");

        }
        configAdapter.clearData();
        // The initial signing state follows signingEnabled alone. The payment method is not
        // applied until the first plan or method click calls updatePayMethod.
        if (signingEnabled == 0) {
            signingChecked = 0;
            signingLayout.setVisibility(View.GONE);
        } else {
            signingChecked = 1;
            signingLayout.setVisibility(View.VISIBLE);
        }
        // With no plans the grid stays empty and selectedConfig stays null, so the buy button
        // sends nothing.
        if (serviceConfigs == null || serviceConfigs.size() == 0) {
            return view;
        }
        // Picks the first recommended plan, else the first plan; for example, flags [0, 1, 1]
        // select index 1. This local shadows the field, which updateSelection then sets.
        int selectedIndex = 0;

        for (int i = 0; i < serviceConfigs.size(); i++) {
            LogUtil.debug("Test", "index:" + i);
            if (serviceConfigs.get(i).getIsRecommend() == 1) {
                selectedIndex = i;
                break;
            }
        }
        selectedConfig = serviceConfigs.get(selectedIndex);
        configAdapter.setData(serviceConfigs);
        updateSelection(selectedIndex, signingChecked);
        return view;
    }

    /**
     * Stores the index and passes it with the signing flag to the adapter, which redraws the rows.
     * It then shows the plan's fifth description as HTML; an empty description leaves the previous
     * text in place.
     */
    private void updateSelection(int selectedIndex, int signingChecked) {
        this.selectedIndex = selectedIndex;
        configAdapter.setItemPositionUpdate(selectedIndex, signingChecked);
        configAdapter.notifyDataSetChanged();
        String desc = selectedConfig.getFifthDesc();
        if (!StringUtils.isEmpty(desc)) {
            signingDesc.setText(Html.fromHtml(desc));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the root layout, outside the content, closes the dialog.
        if (id == R.id.rv_pay_select_dialog) {
            dismiss();
        } else if (id == R.id.ll_pay_select_alipay) {
            if (isClickAllowed()) {
                payMethod = 1;
                updatePayMethod(selectedIndex);
            }
        } else if (id == R.id.ll_pay_select_wx) {
            if (isClickAllowed()) {
                payMethod = 2;
                updatePayMethod(selectedIndex);
            }
        } else if (id == R.id.ll_pay_signing) {
            // The signing toggle skips the click lock and flips between 1 and 0, then redraws the
            // rows with the new flag.
            if (signingChecked == 1) {
                signingChecked = 0;
            } else {
                signingChecked = 1;
            }
            if (signingChecked == 1) {
                signingSelectIcon.setBackgroundResource(R.drawable.buy_selected_icon);
            } else {
                signingSelectIcon.setBackgroundResource(R.drawable.buy_unselect_icon);
            }
            updateSelection(selectedIndex, signingChecked);
        } else if (id == R.id.tv_pay_select_buy) {
            // The lock stops a quick double tap from sending two orders.
            if (isClickAllowed()) {
                if (payMethod == 1) {
                    requestAlipayOrder(signingChecked);
                } else if (payMethod == 2) {
                    requestWxOrder();
                }
            }
        }
    }

    /**
     * Sends the plan's service id, the source and the signing flag. It notifies the listener as
     * soon as the request is issued, before any response arrives.
     */
    private void requestAlipayOrder(int isContinue) {
        if (selectedConfig == null) {
            return;
        }
        PayOrderRequest orderRequest = new PayOrderRequest(
                selectedConfig.getServiceId(), src + "", isContinue);
        RequestManager.getInstance().payAlipay(orderRequest, PayAlipayResponse.class, this);
        if (payStartListener != null) {
            payStartListener.onAlipayStart();
        }
    }

    /**
     * Works like requestAlipayOrder but sends no signing flag.
     */
    private void requestWxOrder() {
        if (selectedConfig == null) {
            return;
        }
        PayOrderRequest orderRequest = new PayOrderRequest(
                selectedConfig.getServiceId(), src + "");
        RequestManager.getInstance().payWx(orderRequest, PayWXResponse.class, this);
        if (payStartListener != null) {
            payStartListener.onWxPayStart();
        }
    }

    /**
     * Alipay shows the signing option only when signingEnabled is non-zero, and then turns it on.
     * Any other method hides the option and turns it off. In both cases the rows are redrawn with
     * the new flag.
     */
    private void updatePayMethod(int selectedIndex) {
        if (payMethod == 1) {
            alipaySelectIcon.setBackgroundResource(R.drawable.buy_selected_icon);
            wxSelectIcon.setBackgroundResource(R.drawable.buy_unselect_icon);
            if (signingEnabled == 0) {
                signingLayout.setVisibility(View.GONE);
                signingChecked = 0;
                signingSelectIcon.setBackgroundResource(R.drawable.buy_unselect_icon);
            } else {
                signingLayout.setVisibility(View.VISIBLE);
                signingChecked = 1;
                signingSelectIcon.setBackgroundResource(R.drawable.buy_selected_icon);
            }

        } else {
            alipaySelectIcon.setBackgroundResource(R.drawable.buy_unselect_icon);
            wxSelectIcon.setBackgroundResource(R.drawable.buy_selected_icon);
            signingLayout.setVisibility(View.GONE);
            signingChecked = 0;
        }
        updateSelection(selectedIndex, signingChecked);
    }

    public interface PayStartListener {
        public void onWxPayStart();

        public void onAlipayStart();
    }

    /**
     * Posts to the handler, so the SDK check, the pay call and the loading dialog run on the
     * handler's looper whichever thread calls this. If the dialog is dismissed before the post
     * runs, onDismiss drops it.
     */
    private void startWxPay(final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.showLoadingDialog("加载中...");
                WXApiHelper wxPay = WXApiHelper.getInstance(activity);
                int state = wxPay.checkWxStatus();
                LogUtil.log("wxPay.check()=" + state);
                // 0: ready, 1: not installed, 2: version too low
                if (state == 0) {
                    // The dialog closes after any pay attempt, and so does the loading dialog.
                    wxPay.pay(data);
                    activity.dismissLoadingDialog();

                    dismiss();
                } else if (state == 1) {
                    ToastUtil.show("未安装微信");
                    activity.dismissLoadingDialog();

                } else if (state == 2) {
                    ToastUtil.show("微信版本太低");
                    activity.dismissLoadingDialog();

                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless with a translucent theme, so the layout covers the whole window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        // Dismissing while allowing state loss lets the dialog close even after the activity has
        // saved its state; the plain dismiss is only a fallback.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    // Rejects repeated clicks within 500 ms
    protected boolean isClickAllowed() {
        // Every call schedules its own unlock, so the earliest one releases the lock. A click at 0
        // ms passes, one at 200 ms is rejected, and one at 600 ms passes again.
        boolean previous = clickLocked;
        clickLocked = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);

        return !previous;
    }

    @Override
    public void onResponeStart(String requestMethod) {
        // Both order requests show the same loading text.
        if ("/pay/wxpay".equals(requestMethod))
            activity.showLoadingDialog("下单中...");
        else if ("/pay/alipay".equals(requestMethod))
            activity.showLoadingDialog("下单中...");
    }

    @Override
    public void onLoading(String requestMethod, long loaded, long allCount) {
    }

    @Override
    public void onSuccess(String requestMethod, Object object) {
        // Closes the loading dialog for any successful request before the response is examined.
        activity.dismissLoadingDialog();
        if ("/pay/wxpay".equals(requestMethod)) // 微信
        {
            if (object instanceof PayWXResponse) {
                PayWXResponse response = (PayWXResponse) object;
                if (response != null) {
                    int isSucceed = response.getIsSucceed();
                    String msg = response.getMsg();
                    // For WeChat, 0 means the order failed and the server message is shown. Any
                    // other value counts as success.
                    if (isSucceed == 0) {
                        ToastUtil.show(msg);
                    } else {
                        String data = response.getData();
                        String wxChannelType = response.getWxChannelType();
                        // A channel type other than "1" or "2" does nothing and leaves the dialog
                        // open.
                        if (!StringUtils.isEmpty(data)) {
                            if (channelCodeOne.equals(wxChannelType)) {
                                startWxPay(data);
                            } else if (channelCodeTwo.equals(wxChannelType)) {
                                openPayUrl(data);
                            }
                        } else {
                            ToastUtil.show("支付失败，稍后重试");
                        }
                    }
                } else {
                    ToastUtil.show("支付失败，稍后重试");
                }
            }
        } else if ("/pay/alipay"
                .equals(requestMethod)) { // 支付宝支付
            if (object instanceof PayAlipayResponse) {
                PayAlipayResponse response = (PayAlipayResponse) object;
                if (response != null) {
                    String msg = response.getMsg();
                    int isSucceed = response.getIsSucceed();
                    // For Alipay only 1 counts as success; any other value shows the server
                    // message.
                    if (isSucceed == 1) // 下单成功
                    {
                        String ret = response.getRet();
                        String orderId = response.getOrderId();
                        String channelType = response.getChannelType();
                        String payUrl = response.getPayUrl();
                        if (channelCodeOne.equals(channelType)) {
                            // The SDK call needs both the signed order string and the order id.
                            if (!StringUtils.isEmpty(ret)
                                    && !StringUtils.isEmpty(orderId)) {
                                AliPayHelper.getInstance(activity).pay(activity, ret,
                                        orderId);
                                dismiss();
                            } else {
                                ToastUtil.show("支付失败，稍后重试");
                            }
                        } else if (channelCodeTwo.equals(channelType)) {
                            // openPayUrl shows its own error when payUrl is empty.
                            openPayUrl(payUrl);
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                } else {
                    ToastUtil.show("支付失败，稍后重试");
                }
            }
        }
    }

    @Override
    public void onFailure(String requestMethod, Throwable throwable,
            int errorNo, String strMsg) {
        // Only the two order requests close the loading dialog, and failures show no message.
        if ("/pay/wxpay".equals(requestMethod)) {
            activity.dismissLoadingDialog();
        } else if ("/pay/alipay".equals(requestMethod)) {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Hands a non-empty URL to the host activity's web view and closes the dialog. An empty URL
     * leaves the dialog open and shows an error toast.
     */
    private void openPayUrl(String payUrl) {
        if (StringUtils.isEmpty(payUrl)) {
            ToastUtil.show("支付异常，请稍后重试");
        } else {
            activity.startNewWebView(payUrl);
            dismiss();
        }
    }

    public void showPayDialog(FragmentManager fragmentManager, Context context,
            List<ServiceConfig> serviceConfigs, int signingEnabled) {
        // The cast throws ClassCastException unless context is a BCBaseActivity. A null context
        // stays null and stops at the check below.
        activity = (BCBaseActivity) context;
        // Stored before the checks below, so these fields are set even when the dialog is not
        // shown.
        this.serviceConfigs = serviceConfigs;
        this.signingEnabled = signingEnabled;
        if (serviceConfigs == null)
            return;
        if (activity == null || activity.isFinishing()
                || fragmentManager == null)
            return;
        try {
            if (!this.isAdded())
                this.show(fragmentManager, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!this.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this, "dialog");
                ft.commitAllowingStateLoss();
            }
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            try {
                // Removes any other fragment under the same tag, so this dialog is the only one
                // holding it.
                if (!this.isAdded() && !this.isRemoving() && !this.isVisible()) {
                    Fragment fragment = manager.findFragmentByTag(tag);
                    if (fragment != null) {
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.remove(fragment).commitAllowingStateLoss();
                    }
                    super.show(manager, tag);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if (this.isAdded() || this.isRemoving() || this.isVisible())
                    return;
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns the back-stack id from the superclass, or -1 when the commit throws.
        int show = -1;
        try {
            show = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return show;
    }

    /**
     * Builds one dot per page, highlights the starting dot, keeps the highlight in step with the
     * pager and starts auto-scroll. onCreateView calls it only for the multi-page variant.
     */
    public void initDots() {
        // Dots go into the layout freshly inflated by onCreateView, so they do not pile up across
        // showings.
        for (int i = 0; i < pageCount; i++) {
            View dotItem = inflater
                    .inflate(R.layout.pay_viewpage_dot, null);
            dotLayout.addView(dotItem);
        }
        // currentDot comes from showIndex wrapped by pageCount, so getChildAt finds a dot.
        View selectedDot = dotLayout.getChildAt(currentDot);
        selectedDot.findViewById(R.id.v_dot).setBackgroundResource(R.drawable.pay_viewpage_dot_selected);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The pager position is used directly as a dot index. This works because this
                // variant has seven pages and seven dots.
                dotLayout.getChildAt(currentDot).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.pay_viewpage_dot_normal);

                dotLayout.getChildAt(arg0).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.pay_viewpage_dot_selected);
                currentDot = arg0;
            }
        });
        dotLayout.setVisibility(View.VISIBLE);
        // Auto-advances the pager every scrollDelay ms
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // The loop reschedules itself before setCurrentItem, so an exception there is
                    // logged and the loop continues. Example: starting at page 2, ticks at 3000
                    // and 6000 ms move to pages 3 and 4, and the fifth tick reaches 7 % 7 = 0.
                    currentPageIndex++;
                    handler.postDelayed(this, scrollDelay);
                    viewPager.setCurrentItem(currentPageIndex % pageCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, scrollDelay);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pending runs are removed, so the auto-advance loop ends; initDots starts it again on
        // the next onCreateView. The click lock is released since its unlock run is removed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        clickLocked = false;
        // Reset here, although onCreateView recomputes it from showIndex the next time the view is
        // built.
        currentDot = 0;
    }
}
