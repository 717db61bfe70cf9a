/*
 * Holds app-wide settings and URLs as static fields, most of them built from serverBaseUrl when
 * the class loads. Static initializers run top to bottom, so every URL declared below
 * serverBaseUrl captures the host that getServerHost returned at that moment, and reassigning
 * serverBaseUrl later does not rebuild them. DEBUG copies debugEnabled once at load time in the
 * same way.
 */
package com.app.config;

import android.text.TextUtils;

import com.app.util.AppUtils;
import com.base.util.text.StringUtils;

public class AppConfig {

    public static String matchAppName = "matchApp";

    public static String homeActivityClass = "com.app.ui.activity.HomeActivity";

    public static String uninstallStatPath = "netsend/app/uninstallStat.jsp";

    public static boolean debugEnabled = false;

    public static boolean DEBUG = debugEnabled;

    public static String serverHost = "203.0.113.10";

    public static String activationPath = "/sys/activation";

    public final static boolean logEnabled = readLogFlag();

    public static String serverBaseUrl = getServerHost();

    public static String logUrl = serverBaseUrl + "/sys/log.do?app=" + matchAppName + "&log_version=3.0";

    public static String hashedServerUrl = StringUtils.hashUrl(serverBaseUrl);

    public static String uninstallStatUrl = serverBaseUrl + "/" + uninstallStatPath ;


    public final static String privacyPolicyUrl = serverBaseUrl + "/sys/privacyPolicy.do";

    public final static String regAgreementUrl = serverBaseUrl + "/sys/regAgreement.do";

    public final static String specificationUrl = serverBaseUrl + "/sys/specification.do";

    public final static String charmRulesUrl = serverBaseUrl + "/charm/charmRules.do";


    /**
     * 测试环境返回测试服地址，否则返回正式服地址
     */
    public static String getServerHost(){
        String apiHost = AppUtils.getApiHost();
        // Only the exact value test picks the test server; a null, empty or any other value falls
        // through to the production address.
        if (!TextUtils.isEmpty(apiHost) && apiHost.equals("test")){
            //返回的是测试服
            return "http://test.service.example";
        }
        //否则返回正式服
        return "https://service.example";
    }

    private static boolean readLogFlag() {
        return AppUtils.isFlagEnabled("logFlag");
    }
}
