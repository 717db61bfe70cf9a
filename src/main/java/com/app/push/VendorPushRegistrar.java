/*
 * Registers the app for push delivery. init always starts the Getui client with its service and
 * intent service, then picks one phone-maker channel from AppUtils.getPhoneBrand: 1 MiPush, 4 HMS,
 * 2 vivo, 3 Heytap, and any other value adds none. Each channel gets its device token
 * asynchronously and passes it to uploadToken, which sends it with the brand code to the server.
 * All members are static and share appContext.
 */
package com.app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.app.R;
import com.app.BCApplication;
import com.app.model.User;
import com.app.model.request.FirmTkRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.service.GeTuiIntentService;
import com.app.service.GeTuiPushServer;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.igexin.sdk.PushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.CodeResult;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.UPSTurnCallback;
import com.vivo.push.ups.VUpsManager;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class VendorPushRegistrar {
    /**
     * Captured once when the class is loaded, so this class must not be touched before the
     * application instance exists.
     */
    private static Context appContext = BCApplication.getInstance();
    public static void init() {
        // Getui is set up for every brand, so it stays in place even on devices that match no
        // vendor branch.
        PushManager.getInstance().initialize(appContext, GeTuiPushServer.class);
        PushManager.getInstance().registerPushIntentService(appContext, GeTuiIntentService.class);
        registerByVendor(appContext); //各个厂商的推送注册
    }
    private static void registerByVendor(Context context){
        int state;
        state = AppUtils.getPhoneBrand();
        LogUtil.logWithTag("PushSDK","系统是哪个" + state);
        if (state == 1){
            LogUtil.logWithTag("PushSDK","我是小米系统" + state);
            initXiaomi();
        }else if (state == 4){
            LogUtil.logWithTag("PushSDK","我是华为系统" + state);
            initHuawei(context);
        }else if (state == 2){
            LogUtil.logWithTag("PushSDK","我是vivo系统" + state);
            initVivo();

        }else if (state == 3){
            LogUtil.logWithTag("PushSDK","我是oppo系统" + state);
            initOppo();

        }
    }
    //取到官方token然后上传
    public static void uploadToken(String token){
        LogUtil.logWithTag("PushSDK","厂商token====="+ token+"厂商id====="+AppUtils.getPhoneBrand());
        // The empty-string concatenation turns a null token into the text "null" rather than
        // throwing. The null third argument means the upload result is not observed here.
        FirmTkRequest request = new FirmTkRequest(""+ token,AppUtils.getPhoneBrand());
        ApiManager.getInstance().uploadVendorToken(request, ReturnMsgResponse.class, null);
    }

    //初始化小米推送
    public static void initXiaomi(){
        // MiPush registers only from the main process; the same application class can start in
        // other processes of the app, and registration is skipped there.
        if (isMainProcess()) {
            MiPushClient.registerPush(appContext,appContext.getResources().getString(R.string.xm_appid),appContext.getResources().getString(R.string.xm_appkey));
        }
    }

    public static boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE));
        // Returns true only when an entry has this process's pid and its name equals the package
        // name, which Android uses as the default main process name.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    //初始化vivo推送服务
    public static void initVivo(){
        // The steps are: initialize the client, check the manifest (a failure only prints a stack
        // trace), turn on push, then on state 0 turn on UPS, then on return code 0 register for a
        // token, upload it and bind the user id as alias.
        PushClient.getInstance(appContext.getApplicationContext()).initialize();
        //检测Manifest配置
        try{
            PushClient.getInstance(appContext).checkManifest();
        }catch (VivoPushException e){
            e.printStackTrace();
        }
        PushClient.getInstance(appContext.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // A nonzero state, a failed UPS turn-on or a failed token registration each call
                // initVivo again, restarting the whole sequence from initialize.
                if (state == 0) {
                    //获取通道初始化成功
                    VUpsManager.getInstance().turnOnPush(appContext, new UPSTurnCallback() {
                        @Override
                        public void onResult(CodeResult codeResult) {
                            if (codeResult != null && codeResult.getReturnCode() == 0) {
                                LogUtil.logWithTag("PushSDK","初始化成功");
                                VUpsManager.getInstance().registerToken(appContext,appContext.getResources().getString(R.string.vivo_appid),appContext.getResources().getString(R.string.vivo_appkey), appContext.getResources().getString(R.string.vivo_appsecret),
                                        new UPSRegisterCallback() {
                                    @Override
                                    public void onResult(TokenResult tokenResult) {
                                        if (tokenResult != null && tokenResult.getReturnCode() == 0) {
                                                    LogUtil.logWithTag("PushSDK","注册成功 regID = " + tokenResult.getToken());
                                                    uploadToken(tokenResult.getToken());
                                                    //注册成功，开启推送
                                            User user = BCApplication.getInstance().getUser();
                                            if (user != null) {
                                               // The alias is bound only if a user is logged in at
                                               // this moment; a login that happens later does not
                                               // bind it from here.
                                               PushClient.getInstance(appContext).bindAlias(user.getId(),null);
                                            }
                                        }else {
                                            //注册失败，执行重试策略
                                            initVivo();
                                            LogUtil.logWithTag("PushSDK","注册失败");
                                        }

                                    }
                                });
                            }else {
                                //初始化失败
                                initVivo();
                                LogUtil.logWithTag("PushSDK","初始化失败");
                            }
                        }

                    });

                } else {
                    //注册失败，重新初始化
                    initVivo();
                    LogUtil.logWithTag("PushSDK","vivo推送注册失败");

                }
            }

        });
    }

    //初始化Oppo推送服务
    public static void initOppo(){
        HeytapPushManager.init(appContext,true);
        // Registration is asynchronous, and the token arrives later in oppoCallback.onRegister.
        HeytapPushManager.register(appContext,appContext.getResources().getString(R.string.oppo_appkey),appContext.getResources().getString(R.string.oppo_appsecret),oppoCallback);
        HeytapPushManager.requestNotificationPermission();
    }
    private static ICallBackResultService oppoCallback = new ICallBackResultService() {
        @Override
        public void onRegister(int code, String s) {
            // The code argument is not checked, so uploadToken runs on every onRegister call,
            // whatever code it carries.
            LogUtil.logWithTag("PushSDK","OPPO【注册成功，推送ID】=" + s);
            uploadToken(s);
        }

        // This callback and the remaining ones only log their codes or status values.
        @Override
        public void onUnRegister(int code) {
            LogUtil.log("OPPO_onUnRegister_code" + code);
        }

        @Override
        public void onSetPushTime(int code, String s) {
            LogUtil.logWithTag("PushSDK","OPPO_onSetPushTime_code" + code);
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            LogUtil.logWithTag("PushSDK","OPPO_onGetPushStatus_code" + status);
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            LogUtil.logWithTag("PushSDK","OPPO_onGetNotificationStatus" + status);
        }
    };
    //初始化华为推送服务
    public static void initHuawei(Context context){
        // getToken is a blocking call, so it runs on a new plain thread, and the token upload also
        // happens from that thread.
        new Thread() {
            @Override
            public void run() {
                    try {
                        String appId = context.getResources().getString(R.string.huawei_appid);
                        String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                        // An empty or null token is not uploaded.
                        if(!TextUtils.isEmpty(token)) {
                            LogUtil.logWithTag("PushSDK","华为--get token:" + token);
                            uploadToken(token);
                        }
                    } catch (ApiException e) {
                        // A failure is only logged, and nothing here retries the token fetch.
                        LogUtil.logWithTag("PushSDK","华为--get token failed, " + e);
                    }

            }

        }.start();

    }

}
