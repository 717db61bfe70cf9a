/*
 * Part of the stand-in for the app's own HTTP backend: trends (posts of text, images, a video or a
 * voice clip, optionally locked for diamonds) with likes, comments, comment likes, unlock and delete.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.app.stubserver.StubServer.fail;
import static com.app.stubserver.StubServer.num;
import static com.app.stubserver.StubServer.ok;
import static com.app.stubserver.StubServer.page;
import static com.app.stubserver.StubServer.str;

final class TrendsApi {

    /** trendsType as the app shows it: 0 images, 1 video, 2 voice, 3 text only. */
    static final int IMAGES = 0, VIDEO = 1, VOICE = 2, TEXT = 3;

    private TrendsApi() {
    }

    static void register(StubServer s) {
        final Store db = s.store;
        s.auth("/trends/publishTrendsText", c -> publish(db, c, TEXT));
        s.auth("/trends/publishTrendsImg", c -> publish(db, c, IMAGES));
        s.auth("/trends/publishTrendsVideo", c -> publish(db, c, VIDEO));
        s.auth("/trends/publishTrendsVoice", c -> publish(db, c, VOICE));
        s.auth("/trends/getTrendsIndex", c -> {
            int kind = num(c.body, 1, "trendsType"), sex = num(c.body, -1, "searchSex");
            List<Store.Trend> list = new ArrayList<Store.Trend>();
            for (int i = db.trends.size() - 1; i >= 0; i--) {
                Store.Trend t = db.trends.get(i);
                Store.User u = db.users.get(t.userId);
                if (u == null || (u != c.me && db.blocked(c.me, u))) continue;
                if ((sex == 0 || sex == 1) && u.gender() != sex) continue;
                if (kind == 3 && !c.me.follows.containsKey(u.id)) continue;
                if (kind == 2 && u.verifyIdentity != 1 && u.verifyMobile != 1) continue;
                list.add(t);
            }
            if (kind == 1) {
                Collections.sort(list, (a, b) -> (b.praises.size() + b.comments.size()) - (a.praises.size() + a.comments.size()));
            }
            return listAnswer(db, page(list, c.body), c.me);
        });
        s.auth("/trends/getTrendsListByUser", c -> {
            Store.User u = db.users.get(str(c.body, "uid", "userId"));
            if (u == null) return fail("用户不存在");
            return listAnswer(db, page(db.trendsOf(u.id), c.body), c.me);
        });
        s.auth("/trends/getTrendsById", c -> {
            Store.Trend t = find(db, c);
            if (t == null) return fail("动态不存在或已删除");
            JsonArray comments = new JsonArray(), mine = new JsonArray();
            List<Store.Comment> all = new ArrayList<Store.Comment>(t.comments);
            Collections.reverse(all);
            for (Store.Comment cm : page(all, c.body)) {
                JsonObject v = comment(db, cm, t, c.me);
                comments.add(v);
                if (cm.userId.equals(c.me.id)) mine.add(v);
            }
            JsonObject r = ok();
            r.add("trendsView", view(db, t, c.me));
            r.add("trendsCommentList", comments);
            r.add("myTrendsCommentList", mine);
            r.addProperty("positionShowFlag", c.me.vip ? 1 : 0);
            return r;
        });
        s.auth("/trends/praiseTrends", c -> {
            Store.Trend t = find(db, c);
            if (t == null) return fail("动态不存在或已删除");
            return toggle(t.praises, c.me.id);
        });
        s.auth("/trends/commentTrends", c -> {
            Store.Trend t = find(db, c);
            if (t == null) return fail("动态不存在或已删除");
            String text = str(c.body, "comment", "content");
            if (text.trim().isEmpty()) return fail("评论内容不能为空");
            Store.Comment cm = new Store.Comment();
            cm.id = db.id();
            cm.time = System.currentTimeMillis();
            cm.userId = c.me.id;
            cm.text = text;
            t.comments.add(cm);
            return ok("评论成功");
        });
        s.auth("/trends/praiseComment", c -> {
            long id = MsgApi.longOf(str(c.body, "commentId"));
            for (Store.Trend t : db.trends) {
                for (Store.Comment cm : t.comments) {
                    if (cm.id == id) return toggle(cm.praises, c.me.id);
                }
            }
            return fail("评论不存在");
        });
        s.auth("/trends/unLockTrends", c -> {
            Store.Trend t = find(db, c);
            if (t == null) return fail("动态不存在或已删除");
            if (t.lockType != 1 || t.userId.equals(c.me.id) || t.unlocked.contains(c.me.id)) return ok("已解锁");
            if (c.me.diamonds < t.cost) {
                JsonObject r = fail("钻石不足，请先充值");
                r.addProperty("isSucceed", 2);
                return r;
            }
            Store.User owner = db.users.get(t.userId);
            db.addLedger(c.me, true, -t.cost, "解锁动态");
            c.me.rich += t.cost;
            if (owner != null) db.addLedger(owner, false, t.cost, "动态被解锁");
            t.unlocked.add(c.me.id);
            return ok("解锁成功");
        });
        s.auth("/trends/delTrends", c -> {
            Store.Trend t = find(db, c);
            if (t == null) return fail("动态不存在或已删除");
            if (!t.userId.equals(c.me.id)) return fail("只能删除自己的动态");
            db.trends.remove(t);
            return ok("删除成功");
        });
    }

    /** A like, or taking it back when given already: isSucceed 1 liked, 2 taken back (as the app reads it). */
    private static JsonObject toggle(java.util.Set<String> praises, String me) {
        if (praises.add(me)) return ok("点赞成功");
        praises.remove(me);
        JsonObject r = ok("已取消点赞");
        r.addProperty("isSucceed", 2);
        return r;
    }

    private static Store.Trend find(Store db, StubServer.Call c) {
        long id = MsgApi.longOf(str(c.body, "trendsId", "id"));
        for (Store.Trend t : db.trends) {
            if (t.id == id) return t;
        }
        return null;
    }

    private static JsonObject publish(Store db, StubServer.Call c, int type) {
        Store.Trend t = new Store.Trend();
        t.title = str(c.body, "title");
        t.type = type;
        if (type == TEXT && t.title.trim().isEmpty()) return fail("内容不能为空");
        if (type == IMAGES) {
            for (int i = 0; i < 6; i++) {
                StubServer.Part f = c.file("file" + i);
                if (f != null) t.media.add(media(db, db.saveFile(f, c.base, ".jpg"), null, 0));
            }
            if (t.media.isEmpty()) return fail("请选择图片");
        } else if (type == VIDEO) {
            StubServer.Part cover = c.file("file0"), video = c.file("file1");
            if (video == null) return fail("请选择视频");
            t.media.add(media(db, cover == null ? "" : db.saveFile(cover, c.base, ".jpg"), db.saveFile(video, c.base, ".mp4"), 1));
        } else if (type == VOICE) {
            StubServer.Part f = c.anyFile("file0");
            if (f == null) return fail("请先录音");
            JsonObject m = media(db, "", db.saveFile(f, c.base, ".aac"), 2);
            m.addProperty("voiceUrl", m.get("videoUrl").getAsString());
            m.addProperty("duration", str(c.body, "duration"));
            t.media.add(m);
        }
        t.lockType = type != TEXT && type != VOICE && num(c.body, 0, "lockType") == 1 ? 1 : 0;
        t.cost = t.lockType == 1 ? Math.max(1, num(c.body, 0, "cost")) : 0;
        t.id = db.id();
        t.time = System.currentTimeMillis();
        t.userId = c.me.id;
        db.trends.add(t);
        List<Store.Trend> one = new ArrayList<Store.Trend>();
        one.add(t);
        JsonObject r = listAnswer(db, one, c.me);
        r.addProperty("msg", "发布成功");
        return r;
    }

    private static JsonObject media(Store db, String image, String video, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("mediaId", String.valueOf(db.id()));
        m.addProperty("type", type);
        m.addProperty("imageUrl", image);
        m.addProperty("videoUrl", video);
        return m;
    }

    private static JsonObject listAnswer(Store db, List<Store.Trend> list, Store.User viewer) {
        JsonArray views = new JsonArray();
        for (Store.Trend t : list) views.add(view(db, t, viewer));
        JsonObject r = ok();
        r.add("trendsViewList", views);
        r.addProperty("positionShowFlag", viewer.vip ? 1 : 0); // 0: the poster's province is for members
        return r;
    }

    /** TrendsData as the viewer sees it; locked media stay locked until unlocked (lockType 1). */
    static JsonObject view(Store db, Store.Trend t, Store.User viewer) {
        Store.User u = db.users.get(t.userId);
        boolean locked = t.lockType == 1 && !t.userId.equals(viewer.id) && !t.unlocked.contains(viewer.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(t.id));
        o.add("userView", u == null ? null : db.base(u, viewer));
        o.addProperty("trendsType", t.type);
        o.addProperty("trendsName", t.title);
        JsonArray media = new JsonArray();
        for (JsonObject m : t.media) media.add(m);
        o.add("trendsMediaViews", media);
        o.addProperty("praiseCount", t.praises.size());
        o.addProperty("isPraise", t.praises.contains(viewer.id) ? 1 : 0);
        o.addProperty("commentCount", t.comments.size());
        o.addProperty("publishTime", Store.time(t.time));
        o.addProperty("lockType", locked ? 1 : 0);
        o.addProperty("cost", t.cost);
        o.addProperty("provinceName", u != null && u.p.has("area") && u.p.get("area").isJsonObject()
                ? str(u.p.getAsJsonObject("area"), "provinceName") : "");
        JsonArray comments = new JsonArray();
        for (int i = t.comments.size() - 1; i >= 0 && comments.size() < 3; i--) comments.add(comment(db, t.comments.get(i), t, viewer));
        o.add("trendsCommentViews", comments);
        o.add("giftSendUserList", new JsonArray());
        return o;
    }

    private static JsonObject comment(Store db, Store.Comment cm, Store.Trend t, Store.User viewer) {
        Store.User u = db.users.get(cm.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(cm.id));
        o.add("userView", u == null ? null : db.base(u, viewer));
        o.addProperty("comment", cm.text);
        o.addProperty("addTime", Store.time(cm.time));
        o.addProperty("praiseCount", cm.praises.size());
        o.addProperty("isPraise", cm.praises.contains(viewer.id) ? 1 : 0);
        o.addProperty("publishUserId", t.userId);
        return o;
    }
}
