/*
 * Part of the stand-in for the app's own HTTP backend: the plain HTML pages the app opens in a
 * WebView (agreements, privacy policy, rules, help).
 */
package com.app.stubserver;

import java.util.HashMap;
import java.util.Map;

final class WebPages {

    private static final Map<String, String[]> PAGES = new HashMap<String, String[]>();

    static {
        PAGES.put("/sys/privacyPolicy", new String[]{"隐私政策",
                "我们只保存您注册和使用服务所需的资料（账号、手机号、资料、照片、消息），不向第三方提供。"});
        PAGES.put("/sys/regAgreement", new String[]{"用户注册协议",
                "注册即表示您同意遵守本服务的使用规范，文明交友，不发布违法违规内容。"});
        PAGES.put("/sys/specification", new String[]{"用户行为规范",
                "请勿发布色情、暴力、广告或骚扰信息；违规账号将被限制使用。"});
        PAGES.put("/charm/charmRules", new String[]{"魅力值规则",
                "收到礼物时按礼物钻石价值增加魅力值，排行榜按魅力值从高到低排序。"});
        PAGES.put("/sys/securityCenter", new String[]{"安全中心",
                "谨防诈骗：不要向陌生人转账，不要透露验证码。"});
        PAGES.put("/sys/helpAnswer", new String[]{"帮助与反馈",
                "登录：使用手机号和短信验证码登录；钻石：签到可获得钻石，可用于送礼物和解锁动态。"});
        PAGES.put("/setting/categoryList", new String[]{"帮助分类", "常见问题：账号、资料、消息、钻石。"});
        PAGES.put("/sys/inviteRules", new String[]{"邀请规则", "好友填写您的邀请码后，您和好友各得积分奖励。"});
    }

    private WebPages() {
    }

    static String page(String path) {
        String[] p = PAGES.get(path);
        if (p == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h2>" + p[0]
                + "</h2><p>" + p[1] + "</p></body></html>";
    }
}
