/*
 * Part of the stand-in for the app's own HTTP backend: the paths of the older screens (dynamics and
 * topics, blind date, video swipe cards, the nearby map, the old recommended grid, online play and
 * private videos). Dynamics are the same posts as trends; a dynamic belongs to a topic when its
 * text names the topic as "#title#". Other paths answer as their newer twins do.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.app.stubserver.StubServer.fail;
import static com.app.stubserver.StubServer.num;
import static com.app.stubserver.StubServer.ok;
import static com.app.stubserver.StubServer.page;
import static com.app.stubserver.StubServer.str;

final class LegacyApi {

    /** The topics the server offers: id, title. */
    static final String[][] TOPICS = {{"1", "周末去哪儿"}, {"2", "晒晒我的美食"}, {"3", "说说你的理想型"}};

    private LegacyApi() {
    }

    static void register(StubServer s) {
        final Store db = s.store;
        /* Blind date invitations sent: inviter id -> invited ids. */
        final Map<String, Set<String>> invited = new HashMap<String, Set<String>>();

        s.auth("/dynamic/getTopicList", c -> {
            JsonArray list = new JsonArray();
            for (String[] t : page(java.util.Arrays.asList(TOPICS), c.body)) {
                JsonObject o = new JsonObject();
                o.addProperty("topicId", t[0]);
                o.addProperty("topicTitle", t[1]);
                o.addProperty("imageUrl", "");
                list.add(o);
            }
            JsonObject r = ok();
            r.add("topicList", list);
            return r;
        });
        s.auth("/dynamic/getDynamicList", c -> {
            String title = null;
            for (String[] t : TOPICS) {
                if (t[0].equals(str(c.body, "topicId"))) title = t[1];
            }
            if (title == null) return fail("话题不存在");
            List<Store.Trend> list = new ArrayList<Store.Trend>();
            for (int i = db.trends.size() - 1; i >= 0; i--) {
                Store.Trend t = db.trends.get(i);
                Store.User u = db.users.get(t.userId);
                if (u != null && !db.blocked(c.me, u) && t.title.contains("#" + title + "#")) list.add(t);
            }
            return dynamics(page(list, c.body), c.me, title);
        });
        s.auth("/dynamic/getUserDynamicList", c -> {
            Store.User u = db.users.get(str(c.body, "uid"));
            if (u == null) return fail("用户不存在");
            return dynamics(db.trendsOf(u.id), c.me, null);
        });
        s.auth("/dynamic/getDynamicDetail", c -> {
            Store.Trend t = dynamic(db, c);
            if (t == null) return fail("动态不存在或已删除");
            Store.User u = db.users.get(t.userId);
            JsonObject d = new JsonObject();
            d.add("publishUser", u == null ? null : db.base(u, c.me));
            d.addProperty("content", t.title);
            JsonArray pictures = new JsonArray();
            for (JsonObject m : t.media) pictures.add(str(m, "imageUrl"));
            d.add("imageUrls", pictures);
            d.addProperty("isPraise", t.praises.contains(c.me.id) ? 1 : 0);
            JsonArray comments = new JsonArray();
            for (Store.Comment cm : t.comments) {
                Store.User w = db.users.get(cm.userId);
                JsonObject o = new JsonObject();
                o.addProperty("nickName", w == null ? "" : w.nick());
                o.addProperty("content", cm.text);
                comments.add(o);
            }
            d.add("commentList", comments);
            JsonObject r = ok();
            r.add("dynamicDetail", d);
            return r;
        });
        s.auth("/dynamic/praiseDynamic", c -> {
            Store.Trend t = dynamic(db, c);
            if (t == null) return fail("动态不存在或已删除");
            if (t.praises.add(c.me.id)) return ok("点赞成功");
            t.praises.remove(c.me.id);
            JsonObject r = ok("已取消点赞");
            r.addProperty("isSucceed", 2);
            return r;
        });
        s.auth("/dynamic/commentDynamic", c -> {
            Store.Trend t = dynamic(db, c);
            if (t == null) return fail("动态不存在或已删除");
            String text = str(c.body, "content");
            if (text.trim().isEmpty()) return fail("评论内容不能为空");
            Store.Comment cm = new Store.Comment();
            cm.id = db.id();
            cm.time = System.currentTimeMillis();
            cm.userId = c.me.id;
            cm.text = text;
            t.comments.add(cm);
            return ok("评论成功");
        });
        s.auth("/dynamic/publishDynamic", c -> {
            String text = str(c.body, "content");
            if (text.trim().isEmpty()) return fail("内容不能为空");
            Store.Trend t = new Store.Trend();
            t.title = text;
            t.type = TrendsApi.TEXT;
            StubServer.Part f = c.anyFile("file");
            if (f != null) {
                t.type = TrendsApi.IMAGES;
                JsonObject m = new JsonObject();
                m.addProperty("mediaId", String.valueOf(db.id()));
                m.addProperty("type", 0);
                m.addProperty("imageUrl", db.saveFile(f, c.base, ".jpg"));
                t.media.add(m);
            }
            t.id = db.id();
            t.time = System.currentTimeMillis();
            t.userId = c.me.id;
            db.trends.add(t);
            return ok("发布成功");
        });

        s.auth("/nearby/getNearbyUser", s.auth.get("/nearby/findNearbyPersonList"));
        s.auth("/search/getCityPopularUser", s.auth.get("/search/index"));
        s.auth("/trends/getTrendsList", s.auth.get("/trends/getTrendsIndex"));

        s.auth("/blinddate/getBlindDateUser", c -> {
            Set<String> mine = invited.get(c.me.id);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Store.User u : db.others(c.me)) {
                if (c.me.gender() >= 0 && u.gender() == c.me.gender()) continue;
                JsonObject v = new JsonObject();
                v.add("userBase", db.base(u, c.me));
                v.addProperty("dateDeclaration", str(u.p, "monologue"));
                v.addProperty("hasClick", mine != null && mine.contains(u.id) ? 1 : 0);
                rows.add(v);
            }
            JsonObject r = ok();
            r.add("blindDateUserViewList", SpaceApi.arr(page(rows, c.body)));
            return r;
        });
        s.auth("/blinddate/clickBlindDate", c -> {
            Store.User u = db.users.get(str(c.body, "uid"));
            if (u == null || u == c.me) return fail("用户不存在");
            if (db.blocked(c.me, u)) return fail("你们之间存在拉黑关系");
            Set<String> mine = invited.get(c.me.id);
            if (mine == null) invited.put(c.me.id, mine = new LinkedHashSet<String>());
            if (!mine.add(u.id)) return fail("不能对同一用户发送多次相亲邀请");
            Store.Msg m = MsgApi.add(db, c.me, u, MsgApi.TEXT);
            m.content = c.me.nick() + "邀请你相亲";
            m.sayHello = 1;
            return ok("相亲邀请已发送");
        });

        s.auth("/match/getMatchVideoUserList", c -> {
            JsonArray list = new JsonArray();
            for (Store.User u : page(deck(db, c.me), c.body)) list.add(db.full(u, c.me));
            JsonObject r = ok();
            r.add("userViewList", list);
            return r;
        });
        s.auth("/match/matchSuperLike", c -> {
            Store.User u = db.users.get(str(c.body, "uid"));
            if (u == null || u == c.me) return fail("用户不存在");
            if (db.blocked(c.me, u)) return fail("你们之间存在拉黑关系");
            c.me.follows.put(u.id, System.currentTimeMillis());
            return ok("超级喜欢成功");
        });
        // Exposures are bought; no purchase is possible here, so there is none to spend.
        s.auth("/exposure/consumeExposure", c -> fail("超级曝光次数不足，请先购买"));

        s.auth("/trends/getPrivateVideoList", c -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Store.User u : db.others(c.me)) {
                Store.Trend t = privateVideo(db, u);
                if (t == null) continue;
                JsonObject v = new JsonObject();
                v.add("userView", db.base(u, c.me));
                v.addProperty("videoUrl", str(t.media.get(0), "videoUrl"));
                v.addProperty("imageUrl", str(t.media.get(0), "imageUrl"));
                v.addProperty("praiseCount", t.praises.size());
                v.addProperty("isPraise", t.praises.contains(c.me.id) ? 1 : 0);
                v.addProperty("layerFlag", 0);
                rows.add(v);
            }
            JsonObject r = ok();
            r.add("privateVideoViewList", SpaceApi.arr(page(rows, c.body)));
            return r;
        });
        s.auth("/trends/praisePrivateVideo", c -> {
            Store.User u = db.users.get(str(c.body, "id"));
            Store.Trend t = u == null ? null : privateVideo(db, u);
            if (t == null) return fail("视频不存在");
            if (t.praises.add(c.me.id)) return ok("点赞成功");
            return fail("已经赞过了");
        });
    }

    /** The swipe deck: others of the other sex whom the viewer has neither liked nor passed over yet. */
    private static List<Store.User> deck(Store db, Store.User me) {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : db.others(me)) {
            if (me.follows.containsKey(u.id) || me.passes.contains(u.id) || me.gender() >= 0 && u.gender() == me.gender()) continue;
            out.add(u);
        }
        return out;
    }

    /** A user's newest video post: the video shown among the private videos. */
    private static Store.Trend privateVideo(Store db, Store.User u) {
        for (Store.Trend t : db.trendsOf(u.id)) {
            if (t.type == TrendsApi.VIDEO && !t.media.isEmpty()) return t;
        }
        return null;
    }

    private static Store.Trend dynamic(Store db, StubServer.Call c) {
        long id = MsgApi.longOf(str(c.body, "dynamicId"));
        for (Store.Trend t : db.trends) {
            if (t.id == id) return t;
        }
        return null;
    }

    /** DynamicListResponse rows (DynamicTopic): id, text, topic, praise state. */
    private static JsonObject dynamics(List<Store.Trend> list, Store.User viewer, String topic) {
        JsonArray rows = new JsonArray();
        for (Store.Trend t : list) {
            JsonObject o = new JsonObject();
            o.addProperty("dynamicId", String.valueOf(t.id));
            o.addProperty("content", t.title);
            o.addProperty("topicTitle", topic != null ? topic : t.title);
            o.addProperty("praiseCount", t.praises.size());
            o.addProperty("isPraise", t.praises.contains(viewer.id) ? 1 : 0);
            rows.add(o);
        }
        JsonObject r = ok();
        r.add("dynamicList", rows);
        return r;
    }
}
