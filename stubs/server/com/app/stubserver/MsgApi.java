/*
 * Part of the stand-in for the app's own HTTP backend: greetings, private messages between two
 * accounts (text, location, truth game, image, video, voice, gift), conversations, unread counts,
 * withdraw and delete, and the polling paths that replace push.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

final class MsgApi {

    static final int TEXT = 0, VOICE = 1, IMAGE = 2, VIDEO = 3, MAP = 4, GIFT = 5, TRUTH = 6, CAMERA_INVITE = 7;
    /** msgType the app's chat adapter shows, by kind: [sent by the viewer, received by the viewer]. */
    private static final int[][] TYPES = {{3, 1}, {4, 2}, {62, 63}, {64, 65}, {66, 67}, {35, 27}, {40, 41}, {3, 33}};
    private static final String[] PREVIEW = {null, "[语音]", "[图片]", "[视频]", "[位置]", "[礼物]", "[真心话]", "[视频邀请]"};
    static final String GREETING = "你好，很高兴认识你~";
    /** The truth game's questions: id, question, then the answers to pick from. */
    private static final String[][] TRUTH_QUESTIONS = {
            {"1", "你理想中的约会是什么样的？", "一起看电影", "去海边散步", "在家做饭"},
            {"2", "你更喜欢哪种性格的人？", "温柔体贴", "幽默风趣", "成熟稳重"},
            {"3", "周末你一般怎么过？", "宅在家里", "和朋友聚会", "出门旅行"}};

    private MsgApi() {
    }

    static void register(StubServer s) {
        final Store db = s.store;
        s.auth("/msg/sayHello", c -> {
            Store.User u = db.users.get(str(c.body, "uid", "userId"));
            String err = greet(db, c.me, u, GREETING);
            JsonObject r = err == null ? ok("打招呼成功") : fail(err);
            r.addProperty("errType", 0);
            return r;
        });
        s.auth("/msg/batchSayHello", c -> {
            int n = 0;
            JsonElement list = c.body.get("listUid");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    if (greet(db, c.me, db.users.get(e.getAsString()), GREETING) == null) n++;
                }
            }
            return n > 0 ? ok("已向" + n + "人打招呼") : fail("没有可以打招呼的用户");
        });
        s.auth("/msg/sayVerbHello", c -> {
            String text = str(c.body, "greetContent", "greetText", "content");
            int max = Math.max(1, num(c.body, 10, "batchCount"));
            String city = c.me.p.has("area") && c.me.p.get("area").isJsonObject()
                    ? str(c.me.p.getAsJsonObject("area"), "cityName") : "";
            int n = 0;
            for (Store.User u : SpaceApi.recommended(db, c.me)) {
                boolean sameCity = city.isEmpty() || (u.p.has("area") && u.p.get("area").isJsonObject()
                        && city.equals(str(u.p.getAsJsonObject("area"), "cityName")));
                if (n < max && sameCity && greet(db, c.me, u, text.isEmpty() ? GREETING : text) == null) n++;
            }
            return n > 0 ? ok("已向" + n + "位同城用户打招呼") : fail("暂时没有可以打招呼的同城用户");
        });
        s.auth("/msg/sendMsg", c -> send(db, c, kindOf(num(c.body, 0, "type"))));
        s.auth("/msg/sendTruthMsg", c -> send(db, c, TRUTH));
        s.auth("/msg/sendCertifyMsg", c -> send(db, c, TEXT));
        s.auth("/msg/sendImageMsg", c -> send(db, c, IMAGE));
        s.auth("/msg/sendVideoMsg", c -> send(db, c, VIDEO));
        s.auth("/msg/sendVoiceMsg", c -> send(db, c, VOICE));
        s.auth("/msg/getMsgList", c -> {
            String other = str(c.body, "uid", "userId");
            long last = longOf(str(c.body, "lastMsgId"));
            JsonArray list = new JsonArray();
            long max = last;
            for (Store.Msg m : db.msgs) {
                if (!between(m, c.me.id, other) || m.hiddenFor.contains(c.me.id) || m.id <= last) continue;
                if (m.to.equals(c.me.id)) m.read = true;
                list.add(view(m, c.me.id));
                max = m.id;
            }
            JsonObject r = ok();
            r.add("listMsg", list);
            r.addProperty("lastMsgId", String.valueOf(max));
            r.addProperty("inputting", 0);
            r.addProperty("showGiftTab", 0);
            r.addProperty("showGiftBtn", 1);
            r.addProperty("showTruthRemind", askedTruth(db, c.me.id) ? 0 : 1);
            return r;
        });
        s.auth("/msg/getMsgBoxList", c -> {
            List<JsonObject> boxes = boxes(db, c.me, 0, num(c.body, 0, "type"));
            JsonObject r = ok();
            r.add("listMsgBox", SpaceApi.arr(page(boxes, c.body)));
            r.addProperty("totalCount", boxes.size());
            r.addProperty("pageNum", num(c.body, 1, "pageNum"));
            r.addProperty("pageSize", num(c.body, 20, "pageSize"));
            r.addProperty("lastMsgBoxId", boxes.isEmpty() ? "" : boxes.get(0).get("id").getAsString());
            r.addProperty("lastTime", String.valueOf(lastTime(db, c.me)));
            r.addProperty("likeMeCount", db.fans(c.me).size());
            r.addProperty("visitMeCount", MoneyApi.visitorCount(db, c.me));
            r.addProperty("helperMsgUnreadCount", c.me.helperMsgs.size() - c.me.helperSeen);
            r.addProperty("matchHelperContent", c.me.helperMsgs.isEmpty() ? "" : str(c.me.helperMsgs.get(0), "text"));
            r.add("voiceChatUsers", new JsonArray());
            return r;
        });
        s.auth("/msg/getLoopMsg", c -> {
            long since = longOf(str(c.body, "lastMessageTime", "lastTime"));
            List<JsonObject> boxes = boxes(db, c.me, since, 0);
            boxes.removeIf(b -> b.get("unReadCount").getAsInt() == 0);
            JsonObject r = ok();
            r.add("listMsgBox", SpaceApi.arr(boxes));
            r.addProperty("type", boxes.isEmpty() ? 0 : 5);
            r.addProperty("lastTime", String.valueOf(Math.max(since, lastTime(db, c.me))));
            r.addProperty("lastMsgBoxId", boxes.isEmpty() ? str(c.body, "lastMsgBoxId") : boxes.get(0).get("id").getAsString());
            r.addProperty("gtOnlineStatus", 0);
            if (!boxes.isEmpty()) {
                JsonObject b = boxes.get(0);
                r.addProperty("title", b.getAsJsonObject("userBase").get("nickName").getAsString());
                r.addProperty("text", b.get("msg").getAsString());
                r.add("userBase", b.get("userBase"));
            }
            return r;
        });
        s.auth("/msg/getGiftLoopMsg", c -> {
            JsonObject r = ok();
            r.addProperty("intervalTime", 30);
            return r;
        });
        s.auth("/msg/newUserRelationship", c -> {
            Store.User u = db.users.get(str(c.body, "uid", "userId"));
            if (u == null) return fail("用户不存在");
            int count = 0;
            for (Store.Msg m : db.msgs) {
                if (between(m, c.me.id, u.id)) count++;
            }
            JsonObject r = ok();
            r.addProperty("isFollow", c.me.follows.containsKey(u.id) ? 1 : 0);
            r.addProperty("isTyping", 0);
            r.addProperty("isShowQa", 0);
            r.addProperty("replyType", db.blocked(c.me, u) ? 0 : 1); // 1: the input box, 0: none
            r.addProperty("showGiftBtn", 1);
            r.addProperty("showVoiceBtn", 1);
            r.addProperty("isLookMap", 1);
            r.addProperty("intimacyScore", count);
            r.addProperty("userInfoBtnType", 0);
            r.addProperty("writeCardCount", -1);
            r.add("giftShuffList", new JsonArray());
            return r;
        });
        s.auth("/msg/deleteMsg", c -> {
            String other = str(c.body, "uid", "userId");
            boolean all = "1".equals(str(c.body, "type"));
            long id = longOf(str(c.body, "msgId", "id"));
            int n = 0;
            for (Store.Msg m : db.msgs) {
                if (between(m, c.me.id, other) && (all || m.id == id) && m.hiddenFor.add(c.me.id)) n++;
            }
            return n > 0 ? ok("删除成功") : fail("消息不存在");
        });
        s.auth("/msg/revocationMsg", c -> {
            String other = str(c.body, "uid", "userId");
            long id = longOf(str(c.body, "msgId", "id"));
            for (Store.Msg m : db.msgs) {
                if (m.id != id || !between(m, c.me.id, other)) continue;
                if (!m.from.equals(c.me.id)) return fail("只能撤回自己的消息");
                if (System.currentTimeMillis() - m.time > 2 * 60 * 1000L) return fail("超过2分钟的消息不能撤回");
                m.withdrawn = true;
                JsonObject r = since(db, c.me.id, other, longOf(str(c.body, "lastMsgId")));
                r.get("msgList").getAsJsonArray().add(view(m, c.me.id));
                r.addProperty("msg", "已撤回");
                return r;
            }
            return fail("消息不存在");
        });
        s.auth("/msg/filterUnread", c -> {
            for (Store.Msg m : db.msgs) {
                if (m.to.equals(c.me.id)) m.read = true;
            }
            return ok();
        });
        s.auth("/msg/sendUserInfoReplyMsg", c -> {
            // sent on leaving a profile page: its owner reads in her chat that the visitor looked at it
            Store.User u = db.users.get(str(c.body, "uid", "userId"));
            if (u == null || u == c.me || db.blocked(c.me, u)) return fail("用户不存在");
            Store.Msg m = add(db, c.me, u, TEXT);
            m.content = "看了你的资料";
            m.hiddenFor.add(c.me.id);
            return ok();
        });
        s.auth("/msg/sendCancelVideoReplyMsg", c -> declined(db, c));
        s.auth("/msg/sendCancelVoiceReplyMsg", c -> declined(db, c));
        s.auth("/msg/replyCall", c -> {
            JsonObject r = ok();
            r.addProperty("content", "");
            return r;
        });
        s.auth("/helperMsg/findHelperMsgList", c -> {
            JsonObject r = ok();
            r.add("helperMessageList", SpaceApi.arr(page(c.me.helperMsgs, c.body)));
            if (num(c.body, 1, "pageNum") == 1) c.me.helperSeen = c.me.helperMsgs.size();
            return r;
        });
        s.auth("/notice/getNotoceList", c -> {
            JsonObject r = ok();
            r.addProperty("isSuccess", 1);
            r.add("noticeViews", SpaceApi.arr(page(c.me.notices, c.body)));
            if (num(c.body, 1, "pageNum") == 1) c.me.noticeSeen = c.me.notices.size();
            return r;
        });
        s.auth("/notice/updatePayFailureNotice", c -> ok());
    }

    private static int kindOf(int type) {
        return type == 66 ? MAP : type == 41 ? TRUTH : TEXT;
    }

    /** Sends a greeting message; answers null or why it was refused. */
    static String greet(Store db, Store.User me, Store.User u, String text) {
        if (u == null || u == me) return "无法向该用户打招呼";
        if (db.blocked(me, u)) return "你们之间存在拉黑关系";
        if (Store.today().equals(me.greeted.get(u.id))) return "今天已经和TA打过招呼了";
        me.greeted.put(u.id, Store.today());
        Store.Msg m = add(db, me, u, TEXT);
        m.content = text;
        m.sayHello = 1;
        return null;
    }

    /** The invited user turned a call invite or call-up down: the inviter reads it in their chat. */
    private static JsonObject declined(Store db, StubServer.Call c) {
        Store.User u = db.users.get(str(c.body, "uid", "userId"));
        if (u == null || u == c.me) return fail("用户不存在");
        add(db, c.me, u, TEXT).content = "对方暂时无法接听，拒绝了你的邀请";
        return ok();
    }

    static Store.Msg add(Store db, Store.User from, Store.User to, int kind) {
        Store.Msg m = new Store.Msg();
        m.id = db.id();
        m.time = System.currentTimeMillis();
        m.from = from.id;
        m.to = to.id;
        m.kind = kind;
        db.msgs.add(m);
        return m;
    }

    private static JsonObject send(Store db, StubServer.Call c, int kind) {
        Store.User u = db.users.get(str(c.body, "uid", "userId", "toUserId"));
        if (u == null || u == c.me) return fail("用户不存在");
        if (u.blacks.containsKey(c.me.id)) return fail("对方已将你拉黑，消息发送失败");
        if (c.me.blacks.containsKey(u.id)) return fail("你已将对方拉黑，请先移出黑名单");
        String content = str(c.body, "content");
        Store.Msg m;
        if (kind == IMAGE) {
            StubServer.Part f = c.anyFile("files");
            if (f == null) return fail("请选择图片");
            m = add(db, c.me, u, kind);
            m.imageUrl = m.thumbnailUrl = db.saveFile(f, c.base, ".jpg");
        } else if (kind == VIDEO) {
            StubServer.Part cover = c.file("file0"), video = c.file("file1");
            if (video == null) return fail("请选择视频");
            m = add(db, c.me, u, kind);
            m.videoUrl = db.saveFile(video, c.base, ".mp4");
            if (cover != null) m.imageUrl = m.thumbnailUrl = m.coverUrl = db.saveFile(cover, c.base, ".jpg");
        } else if (kind == VOICE) {
            StubServer.Part f = c.anyFile("file");
            if (f == null) return fail("录音失败");
            m = add(db, c.me, u, kind);
            m.audioUrl = db.saveFile(f, c.base, ".amr");
            m.audioTime = num(c.body, 1, "seconds", "audioTime", "duration", "time");
        } else if (kind == TRUTH && content.isEmpty()) {
            m = askTruth(db, c.me, u);
            if (m == null) {
                JsonObject r = fail("对方还没有回答上一个问题");
                r.addProperty("isSucceed", 1001);
                return r;
            }
        } else if (kind == TRUTH) {
            m = answerTruth(db, c.me, u, content);
            if (m == null) return fail("该问题已回答或不存在");
        } else {
            if (content.trim().isEmpty()) return fail("消息内容不能为空");
            m = add(db, c.me, u, kind);
            m.content = content;
        }
        JsonObject r = since(db, c.me.id, u.id, longOf(str(c.body, "lastMsgId")));
        r.addProperty("errType", 0);
        r.addProperty("url", m.audioUrl != null ? m.audioUrl : m.imageUrl != null ? m.imageUrl : "");
        r.addProperty("msg", "发送成功");
        return r;
    }

    private static boolean askedTruth(Store db, String me) {
        for (Store.Msg m : db.msgs) {
            if (m.kind == TRUTH && m.truthQid > 0 && m.from.equals(me)) return true;
        }
        return false;
    }

    /**
     * Asks u the next truth question (MessageTruth JSON as content); null while u has not answered
     * the last one that me asked.
     */
    private static Store.Msg askTruth(Store db, Store.User me, Store.User u) {
        int asked = 0;
        for (Store.Msg m : db.msgs) {
            if (m.kind != TRUTH || m.truthQid == 0 || !m.from.equals(me.id) || !m.to.equals(u.id)) continue;
            if (!m.answered) return null;
            asked++;
        }
        String[] q = TRUTH_QUESTIONS[asked % TRUTH_QUESTIONS.length];
        JsonObject question = new JsonObject();
        question.addProperty("content", q[1]);
        JsonArray answers = new JsonArray();
        for (int i = 2; i < q.length; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("questionId", Integer.parseInt(q[0]));
            a.addProperty("answer", q[i]);
            answers.add(a);
        }
        JsonObject truth = new JsonObject();
        truth.add("question", question);
        truth.add("answers", answers);
        Store.Msg m = add(db, me, u, TRUTH);
        m.truthQid = Integer.parseInt(q[0]);
        m.content = truth.toString();
        return m;
    }

    /**
     * me answers ("answer#questionId") the open question u asked: the question is closed and the
     * answer goes to u as a text message; null when there is no such open question or answer.
     */
    private static Store.Msg answerTruth(Store db, Store.User me, Store.User u, String content) {
        int hash = content.lastIndexOf('#');
        if (hash <= 0) return null;
        String answer = content.substring(0, hash);
        int qid = (int) longOf(content.substring(hash + 1));
        for (Store.Msg m : db.msgs) {
            if (m.kind != TRUTH || m.truthQid != qid || m.answered || !m.from.equals(u.id) || !m.to.equals(me.id)) continue;
            for (String[] q : TRUTH_QUESTIONS) {
                for (int i = 2; i < q.length; i++) {
                    if (q[0].equals(String.valueOf(qid)) && q[i].equals(answer)) {
                        m.answered = true;
                        Store.Msg a = add(db, me, u, TEXT);
                        a.content = answer;
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /** NewSendMsgResponse: the conversation's messages after lastMsgId. */
    private static JsonObject since(Store db, String me, String other, long last) {
        JsonArray list = new JsonArray();
        long max = last;
        for (Store.Msg m : db.msgs) {
            if (between(m, me, other) && m.id > last && !m.hiddenFor.contains(me)) {
                list.add(view(m, me));
                max = m.id;
            }
        }
        JsonObject r = ok();
        r.add("msgList", list);
        r.addProperty("lastMsgId", String.valueOf(max));
        return r;
    }

    static boolean between(Store.Msg m, String a, String b) {
        return (m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a));
    }

    /** A message as the viewer's chat reads it: uid = viewer, otherUid = the other account. */
    static JsonObject view(Store.Msg m, String viewer) {
        boolean self = m.from.equals(viewer);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(m.id));
        o.addProperty("uid", viewer);
        o.addProperty("otherUid", self ? m.to : m.from);
        o.addProperty("msgType", m.withdrawn ? 120 : TYPES[m.kind][self ? 0 : 1]);
        o.addProperty("self", self);
        o.addProperty("content", m.withdrawn ? (self ? "你撤回了一条消息" : "对方撤回了一条消息") : m.content);
        o.addProperty("imageUrl", m.imageUrl);
        o.addProperty("thumbnailUrl", m.thumbnailUrl);
        o.addProperty("coverUrl", m.coverUrl);
        o.addProperty("videoUrl", m.videoUrl);
        o.addProperty("audioUrl", m.audioUrl);
        o.addProperty("audioTime", m.audioTime);
        o.addProperty("createDate", Store.time(m.time));
        o.addProperty("readStatus", m.read ? 1 : 0);
        o.addProperty("isSayHelloMsg", m.sayHello);
        if (m.kind == MAP && !m.withdrawn) {
            // the app sends "longitude,latitude#address": the address is shown, and 详情 opens the map link
            String[] at = m.content.split("#", 2), lngLat = at[0].split(",");
            String address = at.length > 1 ? at[1] : "";
            o.addProperty("content", address);
            if (lngLat.length == 2) o.addProperty("imageUrl", "http://api.map.baidu.com/marker?location=" + lngLat[1] + ","
                    + lngLat[0] + "&coord_type=wgs84&title=" + encode("位置") + "&content=" + encode(address) + "&output=html");
            o.addProperty("isLocationText", true);
        }
        return o;
    }

    /** The viewer's conversations (newest first) with messages newer than `since`; type 1 = mutual follows. */
    private static List<JsonObject> boxes(Store db, Store.User me, long since, int type) {
        Map<String, Store.Msg> last = new LinkedHashMap<String, Store.Msg>();
        Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
        for (Store.Msg m : db.msgs) {
            if ((!m.from.equals(me.id) && !m.to.equals(me.id)) || m.hiddenFor.contains(me.id)) continue;
            String other = m.from.equals(me.id) ? m.to : m.from;
            last.remove(other);
            last.put(other, m);
            if (m.to.equals(me.id) && !m.read) unread.put(other, (unread.containsKey(other) ? unread.get(other) : 0) + 1);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<String> others = new ArrayList<String>(last.keySet());
        for (int i = others.size() - 1; i >= 0; i--) {
            Store.Msg m = last.get(others.get(i));
            Store.User u = db.users.get(others.get(i));
            if (u == null || m.time <= since) continue;
            if (type == 1 && !(me.follows.containsKey(u.id) && u.follows.containsKey(me.id))) continue;
            boolean self = m.from.equals(me.id);
            int n = unread.containsKey(u.id) ? unread.get(u.id) : 0;
            JsonObject b = new JsonObject();
            b.addProperty("id", u.id);
            b.addProperty("uid", u.id);
            b.addProperty("ownedUid", me.id);
            b.addProperty("type", 0);
            b.addProperty("msgType", m.withdrawn ? 120 : TYPES[m.kind][self ? 0 : 1]);
            b.addProperty("isRead", n == 0 ? 1 : 0);
            b.addProperty("unReadCount", n);
            b.addProperty("time", Store.time(m.time));
            b.add("userBase", db.base(u, me));
            b.addProperty("msg", m.withdrawn ? "[消息已撤回]" : PREVIEW[m.kind] != null ? PREVIEW[m.kind] : m.content.replaceAll("<[^>]*>", ""));
            b.addProperty("audioUrl", m.audioUrl);
            b.addProperty("audioTime", m.audioTime);
            b.addProperty("isBlackList", me.blacks.containsKey(u.id) ? 1 : 0);
            b.addProperty("isFollow", me.follows.containsKey(u.id) ? 1 : 0);
            b.addProperty("noHeadImg", u.image == null ? 1 : 0);
            b.addProperty("sayHelloMsgCount", m.sayHello);
            out.add(b);
        }
        return out;
    }

    private static long lastTime(Store db, Store.User me) {
        long t = 0;
        for (Store.Msg m : db.msgs) {
            if (m.to.equals(me.id) || m.from.equals(me.id)) t = Math.max(t, m.time);
        }
        return t;
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
