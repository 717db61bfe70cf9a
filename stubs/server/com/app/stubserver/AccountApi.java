/*
 * Part of the stand-in for the app's own HTTP backend: start-up, accounts and sessions (account +
 * password, mobile + SMS code, WeChat code, one-tap token), settings, profile edits, verification
 * and the client configuration.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

import static com.app.stubserver.StubServer.fail;
import static com.app.stubserver.StubServer.num;
import static com.app.stubserver.StubServer.ok;
import static com.app.stubserver.StubServer.str;

final class AccountApi {

    /** Profile fields a user may not set through uploadMyInfo. */
    private static final String[] SERVER_FIELDS = {"id", "account", "password", "mobile", "image",
            "diamondCount", "isVipUser", "listImage", "isVerifyMobile", "isVerifyIdentity"};

    private AccountApi() {
    }

    static void register(StubServer s) {
        final Store db = s.store;
        s.open("/sys/startApp", c -> {
            JsonObject r = ok();
            r.addProperty("isHasMobileReg", 1);
            return r;
        });
        s.open("/setting/getConfigInfo", c -> config(c.base));
        s.open("/setting/checkVersion", c -> {
            JsonObject r = ok("已是最新版本");
            r.addProperty("isUpdate", 0);
            return r;
        });
        s.open("/sms/sendMobileLoginSmsCode", c -> {
            String mobile = str(c.body, "mobile", "phone");
            if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
            String code = String.format("%06d", db.random.nextInt(1000000));
            db.smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
            // No text message is sent in this stub: the six-digit code only goes to the server
            // log, so it has to be read there, whereas an SMS login normally delivers the code to
            // the phone.
            StubServer.log("SMS login code for " + mobile + ": " + code);
            return ok("验证码已发送");
        });
        s.open("/user/register", c -> {
            String account = str(c.body, "account", "mobile");
            String password = str(c.body, "password");
            if (password.length() < 6) return fail("密码至少6位");
            if (!account.isEmpty() && db.byAccount(account) != null) return fail("该账号已注册");
            Store.User u = db.newUser(num(c.body, 0, "gender", "sex"), num(c.body, -1, "age"));
            if (!account.isEmpty()) u.account = account;
            u.password = password;
            if (!str(c.body, "nickName").isEmpty()) u.p.addProperty("nickName", str(c.body, "nickName"));
            return loggedIn(db, u, c.body);
        });
        s.open("/user/login", c -> {
            Store.User u = db.byAccount(str(c.body, "account", "userName", "mobile"));
            if (u == null) return fail("账号不存在");
            if (!u.password.equals(str(c.body, "password"))) return fail("密码错误");
            return loggedIn(db, u, c.body);
        });
        s.open("/user/mobileLogin", c -> {
            String mobile = str(c.body, "mobile", "phone");
            String code = str(c.body, "smsCode", "code", "verifyCode");
            String[] sent = db.smsCodes.get(mobile);
            if (sent == null || !sent[0].equals(code)) return fail("验证码错误");
            if (System.currentTimeMillis() - Long.parseLong(sent[1]) > 10 * 60 * 1000L) return fail("验证码已过期");
            db.smsCodes.remove(mobile);
            Store.User u = db.byAccount(mobile);
            if (u == null) {
                u = db.newUser(num(c.body, 0, "gender", "sex"), num(c.body, -1, "age"));
                u.mobile = mobile;
                u.verifyMobile = 1;
            }
            return loggedIn(db, u, c.body);
        });
        s.open("/user/wechatLogin", c -> {
            String code = str(c.body, "code");
            if (code.isEmpty()) return fail("微信授权失败");
            Store.User u = null;
            for (Store.User o : db.users.values()) {
                if (code.equals(o.wxId)) u = o;
            }
            if (u == null) {
                u = db.newUser(num(c.body, 0, "gender", "sex"), -1);
                // The WeChat authorization code itself is kept as the user's WeChat identity, with
                // no exchange at WeChat. With the real WeChat login, a code is single-use, and a
                // server trades it with WeChat for the user's openid.
                u.wxId = code;
            }
            return loggedIn(db, u, c.body);
        });
        s.open("/user/mobileOneKeyLogin", c -> {
            String token = str(c.body, "token", "accessToken");
            if (token.isEmpty()) return fail("一键登录失败，请使用其他方式登录");
            Store.User u = null;
            for (Store.User o : db.users.values()) {
                if (token.equals(o.oneKeyId)) u = o;
            }
            if (u == null) {
                u = db.newUser(num(c.body, 0, "gender", "sex"), -1);
                u.oneKeyId = token;
                u.verifyMobile = 1;
            }
            return loggedIn(db, u, c.body);
        });
        s.open("/user/getPwd", c -> {
            Store.User u = db.sessionUser(c.session);
            if (u == null) return fail("请使用手机号验证码登录后查看或修改密码");
            JsonObject r = ok();
            r.addProperty("account", u.account);
            r.addProperty("password", u.password);
            return r;
        });
        s.auth("/user/bgLogin", c -> {
            JsonObject r = userReturn(db, c.me, c.session);
            db.locate(c.me, c.body);
            return r;
        });
        s.auth("/user/logout", c -> {
            db.sessions.remove(c.session);
            return ok("已退出登录");
        });
        s.auth("/user/uploadVendorToken", c -> {
            c.me.pushToken = str(c.body, "token");
            return ok();
        });
        s.auth("/user/uploadToken", c -> {
            c.me.pushToken = str(c.body, "token", "clientId", "cid");
            return ok();
        });
        s.auth("/setting/modifyPwd", c -> {
            String old = str(c.body, "oldPassword", "oldPwd");
            String neu = str(c.body, "newPassword", "newPwd", "password");
            if (!c.me.password.equals(old)) return fail("原密码错误");
            if (neu.length() < 6) return fail("新密码至少6位");
            c.me.password = neu;
            return ok("密码修改成功");
        });
        s.auth("/setting/uploadMyInfo", c -> {
            for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                if (e.getValue().isJsonNull() || java.util.Arrays.asList(SERVER_FIELDS).contains(e.getKey())) continue;
                c.me.p.add(e.getKey(), e.getValue());
            }
            int age = ageOf(str(c.body, "birthday"));
            if (age > 0) c.me.p.addProperty("age", age);
            JsonObject r = ok("资料已保存");
            r.add("user", db.full(c.me, c.me));
            return r;
        });
        s.auth("/setting/uploadExtInfo", c -> {
            if (c.body.has("albumFlag")) c.me.albumFlag = num(c.body, 0, "albumFlag");
            if (c.body.has("qas") && c.body.get("qas").isJsonArray()) {
                // Each answer replaces the earlier answer to its question; the newest comes first.
                for (JsonElement e : c.body.getAsJsonArray("qas")) {
                    String q = str(e.getAsJsonObject(), "questionId"), fuid = str(e.getAsJsonObject(), "fuid");
                    int qi = q.matches("\\d+") ? Integer.parseInt(q) - 1 : -1;
                    int ai = fuid.matches("\\d+") ? Integer.parseInt(fuid) - (qi + 1) * 100 : -1;
                    if (qi < 0 || qi >= QUESTIONS.length || ai < 1 || ai >= QUESTIONS[qi].length) return fail("问题不存在");
                    JsonObject qa = new JsonObject();
                    qa.addProperty("questionId", q);
                    qa.addProperty("fuid", fuid);
                    qa.addProperty("question", QUESTIONS[qi][0]);
                    qa.addProperty("answer", QUESTIONS[qi][ai]);
                    JsonArray qas = new JsonArray();
                    qas.add(qa);
                    for (JsonElement old : c.me.qas) if (!q.equals(str(old.getAsJsonObject(), "questionId"))) qas.add(old);
                    c.me.qas = qas;
                }
            }
            return ok("保存成功");
        });
        s.auth("/setting/findBindNum", c -> {
            String phone = str(c.body, "phone", "mobile");
            Store.User o = db.byAccount(phone);
            if (o != null && o != c.me) return fail("该手机号已绑定其他账号");
            return ok();
        });
        s.auth("/setting/getVerifyCode", c -> {
            String phone = str(c.body, "phone", "mobile");
            if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
            String code = String.format("%06d", db.random.nextInt(1000000));
            db.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
            // As with the login code, the verification code is only logged here, not sent to the
            // phone by SMS.
            StubServer.log("SMS verify code for " + phone + ": " + code);
            return ok("验证码已发送");
        });
        s.auth("/setting/verifyPhone", c -> {
            String phone = str(c.body, "phone", "mobile");
            String[] sent = db.smsCodes.get(phone);
            if (sent == null || !sent[0].equals(str(c.body, "code", "smsCode"))) return fail("验证码错误");
            Store.User o = db.byAccount(phone);
            if (o != null && o != c.me) return fail("该手机号已绑定其他账号");
            db.smsCodes.remove(phone);
            c.me.mobile = phone;
            c.me.verifyMobile = 1;
            return ok("手机号认证成功");
        });
        s.auth("/setting/verifyIdCard", c -> {
            String name = str(c.body, "realName", "name");
            String card = str(c.body, "idCard", "cardNo");
            if (name.isEmpty() || !card.matches("\\d{17}[\\dXx]")) return fail("请填写正确的姓名和身份证号");
            c.me.realName = name;
            c.me.idCard = card;
            c.me.verifyIdentity = 1;
            return ok("实名认证成功");
        });
        s.auth("/setting/checkPosition", c -> {
            db.locate(c.me, c.body);
            JsonObject r = ok();
            r.add("area", c.me.p.get("area"));
            return r;
        });
    }

    /** The profile questions (id = index + 1) and their answers (id = question id * 100 + answer index). */
    static final String[][] QUESTIONS = {
            {"周末你最喜欢做什么？", "宅在家里", "出去旅行", "和朋友聚会", "运动健身"},
            {"你能接受异地恋吗？", "可以接受", "看情况", "不能接受"},
            {"约会时你更喜欢？", "看电影", "吃美食", "逛街", "户外散步"},
            {"你理想的另一半是什么样的？", "温柔体贴", "成熟稳重", "幽默风趣", "志同道合"}};

    /** Login answer (UserReturnResponse) with a new session. */
    private static JsonObject loggedIn(Store db, Store.User u, JsonObject req) {
        db.locate(u, req);
        String session = db.login(u);
        StubServer.log("login " + u.account + " session " + session);
        return userReturn(db, u, session);
    }

    static JsonObject userReturn(Store db, Store.User u, String session) {
        JsonObject r = ok("登录成功");
        r.addProperty("sessionId", session);
        r.add("user", db.full(u, u));
        r.addProperty("regTime", Store.time(u.regTime));
        JsonArray list = new JsonArray();
        for (Store.User o : db.others(u)) {
            if (list.size() < 9 && !u.greeted.containsKey(o.id) && o.gender() != u.gender()) list.add(db.base(o, u));
        }
        r.add("listUser", list);
        r.addProperty("auditReleaseFlag", 0);
        r.addProperty("powerRecommendFlag", 0);
        r.addProperty("showTabFlag", 0);
        r.addProperty("isShowNearByTab", 2);
        r.addProperty("floatRedWrap", u.redWraps.isEmpty() ? 1 : 0);
        r.addProperty("floatFreePwd", 1); // no payment service here, so nobody has signed no-password payment
        r.addProperty("isShowBlindDateTab", u.blindDateTab ? 1 : 0);
        r.addProperty("nearByTabFlag", 1);
        r.addProperty("showSearchFlag", 1);
        r.addProperty("invitationDialogFlag", u.inviterId == null && Store.time(u.regTime).startsWith(Store.today()) ? 1 : 0);
        r.addProperty("whoSeeMeContent", "最近有" + MoneyApi.visitorCount(db, u) + "人看过你");
        r.add("signViewList", MoneyApi.signView(u));
        return r;
    }

    private static int ageOf(String birthday) {
        if (!birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) return -1;
        String[] p = birthday.substring(0, 10).split("-");
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(p[0]);
        int m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2].replaceAll("\\D.*", ""));
        if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d)) age--;
        return age;
    }

    private static JsonObject config(String base) {
        JsonObject r = ok();
        JsonObject push = new JsonObject();
        push.addProperty("loopTime", 10);
        push.addProperty("bgLoopTime", 60);
        push.addProperty("videoLoopTime", 10);
        push.addProperty("isOpenGT", 0);
        r.add("pushCfg", push);
        JsonObject about = new JsonObject();
        about.addProperty("securityCenter", base + "/sys/securityCenter.do");
        about.addProperty("helpAnswer", base + "/sys/helpAnswer.do");
        about.addProperty("regAgreement", base + "/sys/regAgreement.do");
        about.addProperty("privacyPolicy", base + "/sys/privacyPolicy.do");
        about.addProperty("specification", base + "/sys/specification.do");
        r.add("aboutCfg", about);
        JsonObject other = new JsonObject();
        other.addProperty("payFormFlag", 0);
        other.addProperty("aliPayExitUrl", "");
        other.addProperty("aliPayYuanfenUrl", "");
        other.addProperty("signSuccessDesc", "签到成功，获得" + MoneyApi.SIGN_REWARD + "钻石");
        other.addProperty("backAppFlag", 0);
        other.addProperty("freePwdPayPriceDes", "");
        other.addProperty("isDisableLogout", 0);
        other.addProperty("vipRenewFlag", 0);
        other.addProperty("payMoreFlag", 0);
        other.addProperty("voicePriceDes", MoneyApi.CALL_PRICE + "钻石/分钟");
        other.add("posterVipList", new JsonArray());
        other.add("posterDiamondList", new JsonArray());
        r.add("otherCfg", other);
        r.add("payShuffList", new JsonArray());
        return r;
    }
}
