/*
 * Wraps the WeChat SDK for payment, login and web-page sharing, and turns SDK result codes into
 * localized messages. A single instance registers the app ID from WXConstants and keeps the IWXAPI
 * handle that every send uses. Login and share first call checkWxStatus and only send a request
 * when it returns 0. Sharing downloads the page image on a background thread, shrinks it into
 * thumbnail bytes, then builds and sends the request on the main thread.
 */
package com.app.third.wx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.app.R;
import com.app.event.Priority;
import com.app.model.ShareData;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录分享管理类
 */
public class WXApiHelper {
    /**
     * 微信SDK的API类
     */
    private IWXAPI wxApi;
    //上下文
    private static Context appContext;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static WXApiHelper instance;

    /**
     * Synchronized so that concurrent first calls build only one helper, which gets the
     * application context rather than the caller's context.
     */
    public static synchronized WXApiHelper getInstance(Context context) {
        if (null == instance) {
            instance = new WXApiHelper(context.getApplicationContext());
            if (appContext == null) {
                appContext = context;
            }
        }
        return instance;
    }

    /**
     * appContext must be set before createWXAPI, which reads it; the same app ID, chosen by
     * package name in WXConstants, is both used for the API and registered.
     */
    private WXApiHelper(Context context) {
        if (appContext == null) {
            appContext = context;
        }
        wxApi = WXAPIFactory.createWXAPI(appContext, WXConstants.getPlatformType().getAppId());
        wxApi.registerApp(WXConstants.getPlatformType().getAppId());
    }

    /**
     * ERR_COMM and any unlisted code share the payment-failure text. Only ERR_OK has a side
     * effect: it posts a Priority(1) event, so each call with a success code posts again.
     */
    public String getPayMessage(int errCode) {
        String text = "";
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                text += appContext.getString(R.string.str_payment_success);
                EventBusHelper.getInstance().post(new Priority(1));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户点击取消并返回
                text += appContext.getString(R.string.str_user_cancelled);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                text += appContext.getString(R.string.str_payment_failure);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://认证被否决
                text += appContext.getString(R.string.str_authentication_failure);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT://不支持
                text += appContext.getString(R.string.str_vx_supported);
                break;
            case -3://nearby
                text += appContext.getString(R.string.str_nearby_hint);
                break;
            default:
                text += appContext.getString(R.string.str_payment_failure);
                break;
        }
        return text;
    }

    /**
     * 得到分享之后返回的错误类型
     */
    public String getShareMessage(int errCode) {
        // Only three codes get distinct texts; every other code gets the generic share-return
        // text.
        String text = "";
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                text += appContext.getString(R.string.str_share_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户点击取消并返回
                text += appContext.getString(R.string.str_cancel_the_share);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://认证被否决
                text += appContext.getString(R.string.str_share_denied);
                break;
            default:
                text += appContext.getString(R.string.str_share_returns);
                break;
        }
        return text;
    }

    /**
     * 微信支付
     */
    public boolean pay(String wxJson) {
        // Expects a JSON object with the keys appid, partnerid, prepayid, noncestr, timestamp,
        // package, sign and orderId. A missing key or bad JSON throws JSONException, which is
        // logged, and false is returned without sending anything.
        LogUtil.debug(wxJson);
        try {
            JSONObject json = new JSONObject(wxJson);
            if (null != json) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                // The order ID is carried in extData rather than in a dedicated field.
                req.extData = json.getString("orderId");
                // The return value is sendReq's result, which says whether the request was handed
                // to the SDK, not whether the payment went through.
                boolean isSend = wxApi.sendReq(req);
                if (LogUtil.DEBUG) {
                    LogUtil.debug("Test" + "pay--sendReq= " + isSend);
                }
                return isSend;
            }
        } catch (JSONException e) {
            LogUtil.error(e);
        }
        return false;
    }

    /**
     * 检测微信是否
     * 已安装
     * 支持Api
     */
    public int checkWxStatus() {
        // Returns 0 when ready, 1 when WeChat is not installed, and 2 when it is installed but
        // reports a support level below the fixed threshold. The support level is only queried
        // once the install check passes.
        int status = 0;
        if (!wxApi.isWXAppInstalled()) {//未安装微信
            status = 1;
        } else if (wxApi.getWXAppSupportAPI() < 0x22000001) {//微信版本不达标
            status = 2;
        }
        return status;
    }

    /**
     * For status 1 or 2 it only shows a toast. Otherwise it sends an auth request with a fixed
     * scope and state, and the sendReq result is only logged.
     */
    public void login() {
        int status = checkWxStatus();
        if (status == 1) {
            AppUtils.showToast("" + appContext.getString(R.string.str_not_installed_vx));
        } else if (status == 2) {
            AppUtils.showToast("" + appContext.getString(R.string.str_upgrade_vx_client));
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "look_wx_login";
            boolean isSend = wxApi.sendReq(req);
            if (LogUtil.DEBUG) {
                LogUtil.debug("Test" + "wxLogin--sendReq= " + isSend);
            }
        }
    }

    /**
     * 判断微信是否安装
     */
    public boolean isWxInstalled() {
        // Asks the PackageManager directly instead of going through wxApi. Any exception,
        // including a package that is not found, leaves packageInfo null, so the result is false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }


    /**
     * 分享
     *
     * @param shareData
     * @param shareType 1 好友  2 朋友圈
     */
    public void share(final BCBaseActivity activity, final ShareData shareData, final int shareType) {
        // A null shareData is rejected before the status check. The status mapping is the same as
        // in login, but the toast texts here are hard-coded.
        if (shareData == null) {
            AppUtils.showToast("分享数据有误");
            return;
        }
        int status = checkWxStatus();
        if (status == 1) {
            AppUtils.showToast("您尚未安装微信客户端");
        } else if (status == 2) {
            AppUtils.showToast("请升级微信客户端");
        } else {
            shareWebPage(activity, shareData, shareType);
        }
    }

    /**
     * The anonymous AsyncTask shows the loading dialog on the main thread, downloads the image in
     * the background, then sends on the main thread. It holds the activity until it finishes.
     */
    private void shareWebPage(final BCBaseActivity activity, final ShareData shareData, final int shareType) {
        new AsyncTask<ShareData, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                activity.showLoadingDialog();
            }

            @Override
            protected Bitmap doInBackground(ShareData... params) {
                // execute passes only shareData, so only the first parameter is read.
                ShareData item = params[0];
                return loadImage(item);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                sendWebPage(result);
            }

            protected Bitmap loadImage(ShareData item) {
                return downloadBitmap(item.getImage());
            }

            protected void sendWebPage(Bitmap result) {
                // The dialog is dismissed before the null check so that it also closes when the
                // download fails.
                activity.dismissLoadingDialog();
                if (result == null) {
                    AppUtils.showToast("分享数据有误，请重试");
                    return;
                }
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = shareData.getUrl();

                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = shareData.getTitle();
                msg.description = shareData.getText();

                // The downloaded bitmap is recycled inside bitmapToThumbData, so it must not be
                // used after this line.
                msg.thumbData = bitmapToThumbData(result, 32);//缩略图不超过32KB

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");//唯一标识
                req.message = msg;
                // A shareType other than 1 or 2 leaves scene unset, so the request keeps
                // SendMessageToWX.Req's default scene.
                switch (shareType) {
                    case 1:
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        break;
                    case 2:
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        break;
                }
                boolean isSend = wxApi.sendReq(req);
                if (LogUtil.DEBUG) {
                    LogUtil.debug("Test" + "shareWebPage--sendReq= " + isSend);
                }
            }
        }.execute(shareData);
    }

    /**
     * Returns null on any failure. A non-HTTP URL fails the cast. A content length of 0 or -1
     * (unknown) uses the default buffer size.
     */
    private Bitmap downloadBitmap(String imageurl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(imageurl);
            URLConnection urlConn = url.openConnection();
            httpConn = (HttpURLConnection) urlConn;
            int length = httpConn.getContentLength();
            urlConn.connect();
            inputStream = urlConn.getInputStream();
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(inputStream, length) : new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Runs after both success and failure, so the connection is always released.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Returns the type followed by the current milliseconds, or just the digits for a null type.
     * Two calls with the same type in the same millisecond give the same string.
     */
    public String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * @param thumfame    bitmap
     * @param thumbSizeKB thunmbail size KB
     */
    public byte[] bitmapToThumbData(final Bitmap thumfame, int thumbSizeKB) {
        // Null in gives null out. The thumbnail is made with OPTIONS_RECYCLE_INPUT, so the input
        // bitmap is recycled and the caller cannot reuse it.
        if (null == thumfame) {
            return null;
        }
        //先创建缩略图, 大小为96 * 96
        Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(thumfame, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A 96x96 PNG is tried first at full quality.
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] thumdata = baos.toByteArray();

        try {
            baos.close();
            int thumLength = thumdata.length;
            // Integer division decides the cutoff. With a 32 KB limit, 33791 bytes gives 32 and
            // keeps the PNG, while 33792 bytes gives 33 and triggers the JPEG pass.
            if (thumLength / 1024 > thumbSizeKB) {//需要压缩
                //PNG是无损压缩，不能压缩图片大小，用JPEG
                baos.reset();
                // The JPEG output at quality 30 is returned without a second size check.
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                thumdata = baos.toByteArray();
                baos.close();
            }
        } catch (Exception e) {
            // Any exception during this step discards the thumbnail and returns null.
            return null;
        }
        return thumdata;
    }
}
