/*
 * Starts a payment order for a selected service through one of two channels and routes the
 * server's reply to the matching payment path. pay debounces taps with tryBeginRequest, builds a
 * PayOrderRequest from the service id and reason, and sends it through ApiManager with this object
 * as the callback. The callbacks show and dismiss the activity's loading dialog and, on success,
 * dispatch by request path. The WeChat reply either launches the WeChat SDK or opens the returned
 * link in a web view, and the Alipay reply either hands the order to AliPayHelper or opens its pay
 * URL. One shared instance serves every caller, and the activity passed last receives all dialogs,
 * toasts and web views.
 */
package com.app.uimodule.viewofpay;

import android.os.Handler;

import com.app.R;
import com.app.model.ServiceConfig;
import com.app.model.request.PayOrderRequest;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.PayWXResponse;
import com.app.net.ApiManager;
import com.app.third.ali.AliPayHelper;
import com.app.third.wx.WXApiHelper;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

public class PayManager implements ResponseCallback {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PayManager instance;
    /**
     * Static: the activity of the latest getInstance call receives the dialogs and toasts.
     */
    private static BCBaseActivity activity;

    private PayManager(BCBaseActivity activity) {
        if (PayManager.activity == null) {
            PayManager.activity = activity;
        }
    }

    /**
     * Synchronized so two threads cannot create two instances. The activity is swapped on every
     * call, so a reply to an earlier request is shown on the most recent caller.
     */
    public static synchronized PayManager getInstance(BCBaseActivity activity) {
        if (instance == null) {
            instance = new PayManager(activity);
        }
        PayManager.activity = activity;
        return instance;
    }

    /**
     * 发起支付请求
     * payChannel = 1 (支付宝) ;      payChannel = 2 (微信)
     */
    public void pay(ServiceConfig config, int payChannel, String reason) {
        //防止多次点击
        if (tryBeginRequest()) {
            // Any channel other than 1 or 2 sends nothing, but the debounce flag is still set for
            // 500 ms.
            if (payChannel == 1) {
                payAlipay(config, reason);
            } else if (payChannel == 2) {
                payWeChat(config, reason);
            }
        }
    }

    private void payAlipay(ServiceConfig config, String reason) {
        // A null config sends no request, yet it still counts as a started request for the
        // debounce window.
        if (config != null) {
            PayOrderRequest request = new PayOrderRequest(config.getServiceId(), reason);
            ApiManager.getInstance().payAlipay(request, PayAlipayResponse.class, this);
        }
    }

    private void payWeChat(ServiceConfig config, String reason) {
        if (config != null) {
            PayOrderRequest request = new PayOrderRequest(config.getServiceId(), reason);
            ApiManager.getInstance().payWx(request, PayWXResponse.class, this);
        }
    }

    @Override
    public void onResponeStart(String url) {
        if (activity != null) {
            activity.showLoadingDialog();
        }
    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    /**
     * url is the request path. A reply for any other path is ignored once the dialog is dismissed.
     */
    @Override
    public void onSuccess(String url, Object object) {
        if (activity == null) {
            return;
        }
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
        if (object == null) {
            return;
        }
        //微信支付
        if ("/pay/wxpay".equals(url)) {
            if (object instanceof PayWXResponse) {
                PayWXResponse wxResp = (PayWXResponse) object;
                if (wxResp != null) {
                    int isSucceed = wxResp.getIsSucceed();
                    String msg = wxResp.getMsg();
                    // 0 means the server refused the order, and its msg is shown as is. Any other
                    // value is treated as success.
                    if (isSucceed == 0) {//失败提示
                        AppUtils.showToast(msg);
                    } else {
                        //微信支付参数
                        String data = wxResp.getData();
                        /*@param   wxChannelType   1(APP微信支付)    2(H5微信支付)*/
                        String wxChannelType = wxResp.getWxChannelType();
                        if (!StringUtils.isEmpty(data)) {
                            // A wxChannelType other than 1 or 2 leaves the reply unused and shows
                            // no message.
                            if ("1".equals(wxChannelType)) {
                                launchWeChatPay(data);//拉起微信支付
                            } else if ("2".equals(wxChannelType)) {
                                openAlipayUrl(data);//打开WebView
                            }
                        } else {//提示网络异常,请重试
                            AppUtils.showToast("" + activity.getString(R.string.str_network_b));
                        }
                    }
                } else {//提示网络异常,请重试
                    AppUtils.showToast("" + activity.getString(R.string.str_network_b));
                }
            }
        } else if ("/pay/alipay".equals(url)) {
            if (object instanceof PayAlipayResponse) {
                PayAlipayResponse aliResp = ((PayAlipayResponse) object);
                if (aliResp != null) {
                    String msg = aliResp.getMsg();
                    int isSucceed = aliResp.getIsSucceed();
                    // Only 1 goes on to payment. 2 and every other value just show the server's
                    // message.
                    if (isSucceed == 1) {
                        String ret = aliResp.getRet();
                        String orderId = aliResp.getOrderId();
                        String channelType = aliResp.getChannelType();
                        String payUrl = aliResp.getPayUrl();
                        /**
                         * @param    channelType   1 (接通⽀付宝APP直接⽀付)     2（打开H5链接支付）
                         */
                        if ("1".equals(channelType)) {//阿里支付宝支付
                            // Both the signed order string and the order id are needed for the SDK
                            // call. If either is empty, the network-error toast is shown.
                            if (!StringUtils.isEmpty(ret) && !StringUtils.isEmpty(orderId)) {
                                AliPayHelper.getInstance(activity).pay2(activity, ret, orderId);
                            } else {//提示网络异常,请重试
                                AppUtils.showToast("" + activity.getString(R.string.str_network_b));
                            }
                        } else if ("2".equals(channelType)) {
                            // An empty pay URL is reported inside openAlipayUrl with the same
                            // network-error toast.
                            openAlipayUrl(payUrl);//打开WebView
                        }
                    } else if (isSucceed == 2) {
                        AppUtils.showToast(msg);
                    } else {
                        AppUtils.showToast(msg);
                    }
                } else {//提示网络异常,请重试
                    AppUtils.showToast("" + activity.getString(R.string.str_network_b));
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int status, String msg) {
        // The failure message is shown only when it is non-empty. Otherwise the dialog is
        // dismissed silently.
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
        if (!StringUtils.isEmpty(msg)) {
            //提示信息
            AppUtils.showToast(msg);
        }
    }

    /**
     * 打开H5链接支付
     */
    private void openAlipayUrl(String payUrl) {
        // Used for the H5 case of both channels. The "2" is passed to startNewWebView unchanged.
        if (activity != null) {
            if (StringUtils.isEmpty(payUrl)) {
                //提示网络异常,请重试
                AppUtils.showToast("" + activity.getString(R.string.str_network_b));
            } else {
                activity.startNewWebView(payUrl, "2");
            }
        }
    }

    /**
     * 拉起微信支付
     */
    private void launchWeChatPay(final String data) {
        if (activity != null) {
            // The loading dialog is shown again here. It is dismissed once pay returns or the
            // check gives 1 or 2; any other check value leaves it up.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the handler's thread and reads the static activity at that
                    // moment, so it uses whichever activity getInstance stored last.
                    activity.showLoadingDialog();
                    WXApiHelper wxPay = WXApiHelper.getInstance(activity);
                    // 0 means WeChat is installed and recent enough, 1 that it is missing and 2
                    // that its version is too low.
                    int check = wxPay.checkWxStatus();
                    LogUtil.print("wxPay.check()=" + check);
                    if (check == 0) {//判断了是否安装了微信以及版本
                        // A false return from pay is shown as the network-error toast.
                        if (!wxPay.pay(data)) {
                            AppUtils.showToast("" + activity.getString(R.string.str_network_b));
                        }
                        activity.dismissLoadingDialog();
                    } else if (check == 1) {//wx is not installed
                        AppUtils.showToast("" + activity.getString(R.string.str_wechat_not_installed));
                        activity.dismissLoadingDialog();
                    } else if (check == 2) {//wx version error
                        AppUtils.showToast("" + activity.getString(R.string.str_vx_version_too_low));
                        activity.dismissLoadingDialog();
                    }
                }
            });
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the first instance.
     * Both the debounce reset and the WeChat launch post to it.
     */
    public Handler handler = new Handler();
    //在500毫秒内返回false
    private boolean inProgress = false;

    /**
     * Example: a call at 0 ms proceeds and a call at 300 ms returns false. The timer from the 0 ms
     * call clears the flag at 500 ms. Rejected calls post no reset of their own.
     */
    protected boolean tryBeginRequest() {
        boolean wasInProgress = inProgress;
        if (wasInProgress) {
            return false;
        }
        // The flag lives on the single shared instance, so a request from any screen blocks a
        // second request from every screen until the reset runs.
        inProgress = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inProgress = false;
            }
        }, 500);
        return wasInProgress ? false : true;
    }
}
