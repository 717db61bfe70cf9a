/*
 * Part of the stand-in for the app's own HTTP backend: gifts and diamonds (balances change on
 * check-in, gifts, unlocks and calls), payment (answers unpaid: no payment service here), ledgers,
 * check-in, tasks, invitations, red packets and the call paths.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.app.stubserver.StubServer.fail;
import static com.app.stubserver.StubServer.num;
import static com.app.stubserver.StubServer.ok;
import static com.app.stubserver.StubServer.page;
import static com.app.stubserver.StubServer.str;

final class MoneyApi {

    static final int SIGN_REWARD = 10, CALL_PRICE = 10, INVITE_REWARD = 50, NEWCOMER_WRAP = 10;
    static final String UNPAID = "支付服务暂不可用，未完成支付";
    /** Shop items: service type, id, price (yuan), diamonds or days, description. */
    private static final Object[][] SERVICES = {
            {7, "d60", 6.0, 60, "60钻石"}, {7, "d300", 30.0, 300, "300钻石"}, {7, "d980", 98.0, 980, "980钻石"},
            {13, "vip30", 30.0, 30, "VIP会员1个月"}, {13, "vip90", 68.0, 90, "VIP会员3个月"}, {13, "vip365", 198.0, 365, "VIP会员12个月"},
            {12, "likeMe30", 18.0, 30, "查看谁喜欢我1个月"},
            {4, "svip30", 60.0, 30, "SVIP会员1个月"}, {4, "svip90", 128.0, 90, "SVIP会员3个月"}};

    private MoneyApi() {
    }

    static void register(StubServer s) {
        final Store db = s.store;
        s.auth("/gift/getGifts", c -> {
            JsonArray list = new JsonArray();
            for (Store.Gift g : db.gifts) list.add(gift(g, 1, c.base));
            JsonObject r = ok();
            r.add("list", list);
            r.addProperty("diamondCount", c.me.diamonds);
            return r;
        });
        s.auth("/gift/sendGift", c -> {
            Store.User to = db.users.get(str(c.body, "toUserId", "userId", "uid"));
            Store.Gift g = null;
            for (Store.Gift x : db.gifts) {
                if (x.id.equals(str(c.body, "giftId"))) g = x;
            }
            if (to == null || to == c.me) return fail("用户不存在");
            if (g == null) return fail("礼物不存在");
            if (db.blocked(c.me, to)) return fail("你们之间存在拉黑关系");
            if (c.me.diamonds < g.cost) {
                JsonObject r = fail("钻石不足，请先充值");
                r.addProperty("errType", -1);
                return r;
            }
            db.addLedger(c.me, true, -g.cost, "赠送礼物" + g.name);
            db.addLedger(to, false, g.cost, "收到礼物" + g.name);
            c.me.rich += g.cost;
            to.charm += g.cost;
            db.giftLog.add(new String[]{c.me.id, to.id, g.id, String.valueOf(System.currentTimeMillis())});
            Store.Msg m = MsgApi.add(db, c.me, to, MsgApi.GIFT);
            m.content = g.name;
            m.imageUrl = c.base + g.imageUrl;
            db.notice(to, c.me.nick() + " 送给你一个" + g.name);
            JsonObject r = ok("赠送成功");
            r.addProperty("info1", "送出" + g.name + "，花费" + g.cost + "钻石");
            r.addProperty("info2", "余额" + c.me.diamonds + "钻石");
            r.addProperty("diamondCount", c.me.diamonds);
            return r;
        });
        s.auth("/gift/getReceiveGifts", c -> giftList(gifts(db, null, c.me.id, c.base)));
        s.auth("/gift/getSendGifts", c -> giftList(gifts(db, c.me.id, null, c.base)));
        s.auth("/diamond/getDiamondDetails", c -> details(db, c, true));
        s.auth("/integral/getIntegralDetails", c -> details(db, c, false));
        s.auth("/sign/initSignIn", c -> {
            JsonObject r = ok();
            boolean today = Store.today().equals(c.me.lastSignDay);
            r.addProperty("signToday", today);
            r.addProperty("isSignToday", today ? 1 : 0);
            r.addProperty("signStatus", today ? 1 : 0);
            r.addProperty("conSignDays", streak(c.me));
            return r;
        });
        s.auth("/sign/signIn", c -> signIn(db, c.me));
        s.auth("/task/signTask", c -> signIn(db, c.me));
        s.auth("/taskCenter/taskCenter", c -> {
            boolean trend = !db.trendsOf(c.me.id).isEmpty(), greeted = false, sent = false;
            for (Store.Msg m : db.msgs) {
                if (m.from.equals(c.me.id) && Store.time(m.time).startsWith(Store.today())) {
                    if (m.sayHello == 1) greeted = true;
                    else sent = true;
                }
            }
            JsonArray newbie = new JsonArray(), daily = new JsonArray();
            // skipId: the page the app opens for an unfinished task (TaskCenterActivity's tables by gender)
            boolean woman = c.me.gender() == 1;
            newbie.add(task("上传头像", "完善形象更受欢迎", c.me.image != null, 1));
            newbie.add(task("认证手机号", "账号更安全", c.me.verifyMobile == 1, 2));
            newbie.add(task("实名认证", "获得认证标识", c.me.verifyIdentity == 1, 2));
            newbie.add(task("录制语音介绍", "让TA听到你的声音", c.me.voice != null, 3));
            newbie.add(task("发布一条动态", "让更多人认识你", trend, woman ? 8 : 4));
            daily.add(task("每日签到", "+" + SIGN_REWARD + "钻石", Store.today().equals(c.me.lastSignDay), 0));
            daily.add(task("和新朋友打招呼", "每天认识新朋友", greeted, woman ? 7 : 8));
            daily.add(task("发送一条消息", "主动聊天", sent, woman ? 7 : 8));
            daily.add(task("邀请好友", "+" + INVITE_REWARD + "积分", !invitees(db, c.me).isEmpty(), 16));
            JsonObject r = ok();
            r.add("newbieTasks", newbie);
            r.add("dailyTasks", daily);
            return r;
        });
        s.auth("/user/getInvitationData", c -> {
            List<Store.User> invited = invitees(db, c.me);
            JsonObject share = new JsonObject();
            share.addProperty("title", "来和我一起交朋友");
            share.addProperty("text", "填写我的邀请码 " + c.me.id + " 一起领奖励");
            share.addProperty("url", c.base + "/sys/inviteRules.do?code=" + c.me.id);
            share.addProperty("image", c.me.image == null ? "" : c.me.image.get("imageUrl").getAsString());
            JsonObject r = ok();
            r.addProperty("invitationCode", Integer.parseInt(c.me.id));
            r.addProperty("invitationCount", invited.size());
            r.addProperty("integralCount", c.me.points);
            r.add("rewards", new JsonArray());
            r.add("invitationIncomeViews", inviteRows(invited));
            r.addProperty("activeRulesUrl", "/sys/inviteRules.do");
            r.add("shareData", share);
            return r;
        });
        s.auth("/user/findUserInvitationCount", c -> {
            JsonObject r = ok();
            r.add("userInvitationList", inviteRows(page(invitees(db, c.me), c.body)));
            return r;
        });
        s.auth("/user/saveInvitationUserId", c -> {
            Store.User inviter = db.users.get(str(c.body, "invitationUserId"));
            if (inviter == null || inviter == c.me) return fail("邀请码无效");
            if (c.me.inviterId != null) return fail("已经填写过邀请码");
            c.me.inviterId = inviter.id;
            db.addLedger(inviter, false, INVITE_REWARD, "邀请好友");
            db.addLedger(c.me, false, INVITE_REWARD, "填写邀请码");
            return ok("填写成功，获得" + INVITE_REWARD + "积分");
        });
        s.auth("/redpacket/myRedPacket", c -> {
            JsonObject r = ok();
            r.add("redWrapList", SpaceApi.arr(c.me.redWraps));
            return r;
        });
        s.auth("/redpacket/rechargeRedPacket", c -> {
            // "1": the newcomer's packet (Home float icon), a discount on membership
            if (!"1".equals(str(c.body, "uid"))) return fail("红包不存在");
            if (!c.me.redWraps.isEmpty()) return fail("红包已领取");
            JsonObject w = new JsonObject();
            w.addProperty("amount", NEWCOMER_WRAP);
            w.addProperty("desc", "开通会员立减" + NEWCOMER_WRAP + "元");
            w.addProperty("useFlag", 0);
            c.me.redWraps.add(w);
            JsonObject r = ok("领取成功");
            r.addProperty("amount", NEWCOMER_WRAP);
            r.addProperty("desc", w.get("desc").getAsString());
            return r;
        });
        s.auth("/pay/getServiceConfigs", c -> {
            int type = num(c.body, 0, "serviceType", "type");
            JsonArray list = new JsonArray();
            for (Object[] sv : SERVICES) {
                if ((Integer) sv[0] != type) continue;
                JsonObject o = new JsonObject();
                o.addProperty("serviceId", (String) sv[1]);
                o.addProperty("amount", (Double) sv[2]);
                o.addProperty("serviceDesc", (String) sv[4]);
                o.addProperty("firstDesc", (String) sv[4]);
                o.addProperty("secondDesc", "￥" + sv[2]);
                o.addProperty(type == 7 ? "diamondCount" : "dayCount", String.valueOf(sv[3]));
                if (type != 7) {
                    o.addProperty("fourthDesc", String.format("每天仅需￥%.1f", (Double) sv[2] / (Integer) sv[3]));
                    o.addProperty("fifthDesc", sv[4] + "：查看访客、解锁私密相册、无限畅聊");
                }
                o.addProperty("isRecommend", list.size() == 1 ? 1 : 0);
                list.add(o);
            }
            JsonObject r = ok();
            r.add("configViews", list);
            r.addProperty("diamondCount", c.me.diamonds);
            r.addProperty("isVip", c.me.vip ? 1 : 0);
            r.addProperty("isOpenSigning", 0);
            r.addProperty("isLookLikeMe", c.me.vip ? 1 : 0);
            r.addProperty("superLightCount", 0);
            r.addProperty("superLikeCount", 0);
            return r;
        });
        s.auth("/pay/paySelect", c -> {
            JsonObject r = ok();
            r.addProperty("alipayCutPrice", 0);
            int cut = 0; // the first red packet claimed and not used comes off the price
            for (JsonObject w : c.me.redWraps) {
                if (cut == 0 && num(w, 1, "useFlag") == 0) cut = num(w, 0, "amount");
            }
            r.addProperty("redWrapCutPrice", cut);
            r.addProperty("defaultPayType", 1);
            return r;
        });
        for (String path : new String[]{"/pay/alipay", "/pay/wxpay", "/pay/alipayNoPassSign", "/pay/alipayNoPassDiscountPay",
                "/pay/getAlipayNoPassSignState", "/pay/wxpayNotify"}) {
            s.auth(path, c -> {
                StubServer.log("payment refused (unpaid): " + c.path + " " + c.body);
                db.payTries.add(new String[]{c.me.id, str(c.body, "serviceId"), c.path});
                return fail(UNPAID);
            });
        }
        s.auth("/user/isPay", c -> {
            JsonObject r = ok();
            r.addProperty("isMsgPayment", 0);
            return r;
        });
        s.auth("/chat/sendChat", c -> {
            Store.User to = db.users.get(str(c.body, "uid", "userId"));
            JsonObject r = ok();
            if (to == null || to == c.me || db.blocked(c.me, to)) {
                r.addProperty("respCode", 2);
                r.addProperty("msg", "对方暂时无法接听");
            } else if (c.me.diamonds < CALL_PRICE) {
                r.addProperty("respCode", 0);
                r.addProperty("msg", "钻石不足，请先充值");
            } else {
                String channel = "ch" + db.id();
                db.calls.put(channel, new long[]{Long.parseLong(c.me.id), Long.parseLong(to.id), 0});
                r.addProperty("respCode", 1);
                r.addProperty("channelId", channel);
                r.addProperty("canTalkTime", c.me.diamonds / CALL_PRICE * 60);
                r.addProperty("timeout", 30);
                callPush(db, c.me, to, channel, 1, num(c.body, 1, "chatType"), c.me.diamonds / CALL_PRICE * 60);
            }
            return r;
        });
        s.auth("/chat/acceptChat", c -> {
            long[] call = db.calls.get(str(c.body, "channelId"));
            JsonObject r = ok();
            r.addProperty("respCode", call == null ? 0 : 1);
            if (call != null) call[2] = System.currentTimeMillis();
            return r;
        });
        s.auth("/chat/refuseChat", c -> {
            long[] call = db.calls.remove(str(c.body, "channelId"));
            if (call == null) return fail("通话不存在");
            callPush(db, c.me, db.users.get(String.valueOf(call[0])), str(c.body, "channelId"), 4, 0, 0);
            return ok("已拒绝");
        });
        s.auth("/chat/cancelChat", c -> {
            long[] call = db.calls.remove(str(c.body, "channelId"));
            if (call == null) return fail("通话不存在");
            callPush(db, c.me, db.users.get(String.valueOf(call[1])), str(c.body, "channelId"), 2, 0, 0);
            return ok("已取消");
        });
        s.auth("/vchat/getCanTalkTime", c -> {
            long[] call = db.calls.get(str(c.body, "channelId"));
            if (call == null) return fail("通话不存在");
            Store.User caller = db.users.get(String.valueOf(call[0]));
            int elapsed = num(c.body, 0, "duration", "currentDuration");
            JsonObject r = ok();
            r.addProperty("canTalkTime", Math.max(0, caller.diamonds / CALL_PRICE * 60 - elapsed));
            return r;
        });
        s.auth("/chat/endChat", c -> {
            long[] call = db.calls.remove(str(c.body, "channelId"));
            if (call == null) return fail("通话不存在");
            db.endedCalls.put(str(c.body, "channelId"), call);
            Store.User caller = db.users.get(String.valueOf(call[0])), callee = db.users.get(String.valueOf(call[1]));
            // billed by the started minute from the moment the callee accepted; a call never accepted is free
            long talked = call[2] == 0 ? 0 : System.currentTimeMillis() - call[2];
            int cost = (int) Math.min(caller.diamonds, (talked + 59999) / 60000 * CALL_PRICE);
            if (cost > 0) {
                db.addLedger(caller, true, -cost, "通话消费");
                caller.rich += cost;
                db.addLedger(callee, false, cost, "通话收入");
            }
            return ok("通话结束");
        });
        s.auth("/vchat/commentVoiceChat", c -> {
            int score = num(c.body, 0, "score");
            if (score < 1 || score > 5) return fail("请选择评分");
            String channel = str(c.body, "channelId");
            long[] call = db.endedCalls.get(channel);
            if (call == null || (call[0] != Long.parseLong(c.me.id) && call[1] != Long.parseLong(c.me.id))) return fail("通话不存在");
            for (JsonObject done : db.callRatings) {
                if (channel.equals(str(done, "channelId")) && c.me.id.equals(str(done, "userId"))) return fail("已经评价过了");
            }
            JsonObject rating = c.body.deepCopy();
            rating.addProperty("userId", c.me.id);
            db.callRatings.add(rating);
            return ok("评价成功");
        });
        s.auth("/chat/sendFastMatch", c -> {
            // fromPage: 1 video, 2 voice; isRecord 2 = microphone and camera granted, else -2 asks for them.
            if (num(c.body, 1, "isRecord") != 2) {
                JsonObject r = fail("请开启麦克风和摄像头权限");
                r.addProperty("isSucceed", -2);
                return r;
            }
            int kind = num(c.body, 1, "fromPage") == 2 ? 2 : 1;
            db.fastMatch.put(c.me.id, kind);
            JsonArray list = new JsonArray();
            for (Store.User u : SpaceApi.recommended(db, c.me)) {
                if (db.online(u) && u.gender() != c.me.gender() && list.size() < 5) {
                    Integer waiting = db.fastMatch.get(u.id);
                    list.add(u.nick() + " " + num(u.p, 0, "age") + "岁 "
                            + (waiting != null && waiting == kind ? "正在等待匹配" : "在线"));
                    // By voice the server finds a person: a call-up (msgType 32) to each one listed; one
                    // already waiting for a voice match learns that someone took up the call (33).
                    if (kind == 2) callUpPush(db, c.me, u, waiting != null && waiting == 2 ? 33 : 32);
                }
            }
            JsonObject r = ok(kind == 1 ? "正在为您视频匹配" : "正在为您语音匹配");
            r.add("matchList", list);
            return r;
        });
        s.auth("/chat/cancelFastMatch", c -> {
            db.fastMatch.remove(c.me.id);
            return ok("已取消匹配");
        });
    }

    /** A call-up push (appPushType 1, msgType 32 or 33) from the one who looks for a voice partner. */
    private static void callUpPush(Store db, Store.User from, Store.User to, int msgType) {
        JsonObject p = new JsonObject();
        p.addProperty("appPushType", 1);
        p.addProperty("msgType", msgType);
        p.addProperty("receiUserId", to.id);
        p.addProperty("sendUserId", from.id);
        p.add("sendUser", db.base(from, to));
        db.pushes.add(p);
    }

    /** A call push (appPushType 2) to the other party: pushType 1 invite, 2 cancelled, 4 refused. */
    private static void callPush(Store db, Store.User from, Store.User to, String channel, int pushType, int chatType, int canTalkTime) {
        JsonObject v = new JsonObject();
        v.addProperty("pushType", pushType);
        v.addProperty("type", chatType);
        v.addProperty("channelId", channel);
        v.addProperty("canTalkTime", canTalkTime);
        v.addProperty("timeout", 30);
        v.add("sendUser", db.base(from, to));
        JsonObject p = new JsonObject();
        p.addProperty("appPushType", 2);
        p.addProperty("receiUserId", to.id);
        p.add("videoMsg", v);
        db.pushes.add(p);
    }

    private static JsonObject gift(Store.Gift g, int num, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("giftId", g.id);
        o.addProperty("id", g.id);
        o.addProperty("giftName", g.name);
        o.addProperty("imageUrl", base + g.imageUrl);
        o.addProperty("cost", String.valueOf(g.cost));
        o.addProperty("num", String.valueOf(num));
        return o;
    }

    /** The gifts (with their counts) that the log holds from one user to another; null stands for anyone. */
    private static JsonArray gifts(Store db, String from, String to, String base) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (String[] l : db.giftLog) {
            if ((from == null || l[0].equals(from)) && (to == null || l[1].equals(to))) {
                counts.put(l[2], (counts.containsKey(l[2]) ? counts.get(l[2]) : 0) + 1);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Gift g : db.gifts) {
            if (counts.containsKey(g.id)) list.add(gift(g, counts.get(g.id), base));
        }
        return list;
    }

    private static JsonObject giftList(JsonArray list) {
        int total = 0;
        for (com.google.gson.JsonElement e : list) total += num(e.getAsJsonObject(), 0, "num");
        JsonObject r = ok();
        r.add("list", list);
        r.addProperty("count", total);
        return r;
    }

    /**
     * u's guards (GuardList rows): whoever sent her gifts, the most diamonds first, with those gifts and the
     * diamonds (diffValue) that the viewer has yet to give her to draw level with each one.
     */
    static JsonArray guards(Store db, Store.User u, Store.User viewer, String base) {
        final Map<String, Integer> spent = new LinkedHashMap<String, Integer>();
        for (String[] l : db.giftLog) {
            for (Store.Gift g : db.gifts) {
                if (g.id.equals(l[2]) && l[1].equals(u.id) && db.users.containsKey(l[0])) {
                    spent.put(l[0], (spent.containsKey(l[0]) ? spent.get(l[0]) : 0) + g.cost);
                }
            }
        }
        List<String> givers = new ArrayList<String>(spent.keySet());
        givers.sort((a, b) -> spent.get(b) - spent.get(a));
        int mine = spent.containsKey(viewer.id) ? spent.get(viewer.id) : 0;
        JsonArray list = new JsonArray();
        for (String id : givers) {
            JsonObject row = new JsonObject();
            row.add("user", db.base(db.users.get(id), viewer));
            row.addProperty("diffValue", String.valueOf(Math.max(0, spent.get(id) - mine)));
            row.add("gifts", gifts(db, id, u.id, base));
            list.add(row);
        }
        return list;
    }

    private static JsonObject details(Store db, StubServer.Call c, boolean diamond) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int i = db.ledger.size() - 1; i >= 0; i--) {
            Store.Ledger l = db.ledger.get(i);
            if (!l.userId.equals(c.me.id) || l.diamond != diamond) continue;
            JsonObject o = new JsonObject();
            o.addProperty("detailName", l.name);
            o.addProperty("incomeDesc", l.desc);
            o.addProperty("time", Store.time(l.time));
            rows.add(o);
        }
        JsonObject r = ok();
        r.add("detailList", SpaceApi.arr(page(rows, c.body)));
        return r;
    }

    private static int streak(Store.User u) {
        return Store.today().equals(u.lastSignDay) || Store.yesterday().equals(u.lastSignDay) ? u.signDays : 0;
    }

    private static JsonObject signIn(Store db, Store.User u) {
        if (Store.today().equals(u.lastSignDay)) return fail("今天已经签到过了");
        u.signDays = streak(u) + 1;
        u.lastSignDay = Store.today();
        db.addLedger(u, true, SIGN_REWARD, "每日签到");
        JsonObject r = ok("签到成功，获得" + SIGN_REWARD + "钻石");
        r.addProperty("conSignDays", u.signDays);
        r.addProperty("signToday", true);
        r.addProperty("isSignToday", 1);
        r.addProperty("signStatus", 1);
        r.addProperty("mobileRelevance", u.verifyMobile);
        return r;
    }

    /** The week of check-in days (DailySign) shown after login. */
    static JsonArray signView(Store.User u) {
        JsonArray list = new JsonArray();
        int done = streak(u) % 7;
        if (done == 0 && Store.today().equals(u.lastSignDay)) done = 7;
        for (int i = 1; i <= 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("fuid", i);
            d.addProperty("isSign", i <= done ? 1 : 0);
            d.addProperty("ableSign", i == done + 1 && !Store.today().equals(u.lastSignDay) ? 1 : 0);
            d.addProperty("signDesc", "第" + i + "天 +" + SIGN_REWARD + "钻石");
            d.addProperty("signImgUrl", "");
            list.add(d);
        }
        return list;
    }

    private static JsonObject task(String name, String award, boolean done, int skipId) {
        JsonObject o = new JsonObject();
        o.addProperty("taskName", name);
        o.addProperty("awardDesc", award);
        o.addProperty("taskFlag", done ? 1 : 0);
        o.addProperty("skipId", skipId);
        o.addProperty("icon", "");
        return o;
    }

    private static List<Store.User> invitees(Store db, Store.User me) {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : db.users.values()) {
            if (me.id.equals(u.inviterId)) out.add(u);
        }
        return out;
    }

    private static JsonArray inviteRows(List<Store.User> users) {
        JsonArray list = new JsonArray();
        for (Store.User u : users) {
            JsonObject o = new JsonObject();
            o.addProperty("iconUrl", u.image == null ? "" : u.image.get("thumbnailUrl").getAsString());
            o.addProperty("nickName", u.nick());
            o.addProperty("gender", u.gender());
            o.addProperty("age", String.valueOf(num(u.p, 0, "age")));
            o.addProperty("awardDesc", "+" + INVITE_REWARD + "积分");
            list.add(o);
        }
        return list;
    }

    static int visitorCount(Store db, Store.User me) {
        java.util.Set<Long> seen = new java.util.HashSet<Long>();
        for (long[] v : db.visits) {
            if (String.valueOf(v[1]).equals(me.id)) seen.add(v[0]);
        }
        return seen.size();
    }
}
