/*
 * Part of the stand-in for the app's own HTTP backend: my space and other users' spaces, photos,
 * voice and video uploads, visitors, follows and blacklist, reports, recommendation, nearby users
 * and rankings.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.app.stubserver.StubServer.fail;
import static com.app.stubserver.StubServer.num;
import static com.app.stubserver.StubServer.ok;
import static com.app.stubserver.StubServer.page;
import static com.app.stubserver.StubServer.str;

/**
 * Registers authenticated handlers on the server for space pages, follows, fans, friends and
 * blacklist, reports, photo, voice and video uploads, search, nearby users, the greeting popup,
 * likes, swipe matching and rankings. Each handler reads the request body and the calling user,
 * changes the Store's users, visits, files and reports directly, and answers JSON built with ok or
 * fail, with long lists cut by page. recommended puts other users newest first by reversing the
 * insertion order, then a stable sort moves the opposite sex ahead. Visit rows keep one row per
 * other user, the latest. Rankings drop service accounts, keep only one sex when that sex is 0 or
 * 1, and sort by score from highest, sending at most 50 rows while mySort counts the whole list.
 * Intimacy ranks each man and woman pair by how many messages they have exchanged.
 */
final class SpaceApi {

    private SpaceApi() {
    }

    static void register(StubServer s) {
        final Store db = s.store;
        s.auth("/space/myInfo", c -> {
            JsonObject r = ok();
            JsonObject me = db.full(c.me, c.me);
            JsonArray trends = new JsonArray(); // my space's trends module: my latest three
            for (Store.Trend t : db.trendsOf(c.me.id)) {
                if (trends.size() < 3) trends.add(TrendsApi.view(db, t, c.me));
            }
            me.add("trendsViewList", trends);
            me.add("guardList", MoneyApi.guards(db, c.me, c.me, c.base));
            r.add("user", me);
            r.addProperty("vistMeNum", MoneyApi.visitorCount(db, c.me));
            r.addProperty("likeMeNum", db.fans(c.me).size());
            r.addProperty("unreadNoticeCount", c.me.notices.size() - c.me.noticeSeen);
            r.addProperty("uploadIconFlag", c.me.image == null ? 1 : 2);
            r.addProperty("albumVipFlag", c.me.albumFlag);
            r.addProperty("uploadMediaFlag", 0);
            return r;
        });
        s.auth("/space/userInfo", c -> {
            Store.User u = db.users.get(str(c.body, "uid", "userId"));
            if (u == null) return fail("用户不存在");
            if (u != c.me) db.visits.add(new long[]{Long.parseLong(c.me.id), Long.parseLong(u.id), System.currentTimeMillis()});
            JsonObject user = db.full(u, c.me);
            JsonArray trends = new JsonArray();
            for (Store.Trend t : db.trendsOf(u.id)) {
                if (trends.size() < 3) trends.add(TrendsApi.view(db, t, c.me));
            }
            user.add("trendsViewList", trends);
            user.add("guardList", MoneyApi.guards(db, u, c.me, c.base));
            JsonObject r = ok();
            r.add("user", user);
            r.addProperty("albumFlag", u.albumFlag);
            return r;
        });
        s.auth("/space/getSeeMeList", c -> {
            List<JsonObject> rows = visitRows(db, c.me, false);
            JsonObject r = ok();
            r.add("listSeeMe", arr(page(rows, c.body)));
            r.addProperty("totalCount", rows.size());
            r.addProperty("payFlag", c.me.vip || c.me.gender() != 0 ? 1 : -6); // -6: a man without membership is offered it
            return r;
        });
        s.auth("/space/getMeSeeList", c -> {
            List<JsonObject> rows = visitRows(db, c.me, true);
            JsonObject r = ok();
            r.add("listMeSee", arr(page(rows, c.body)));
            r.addProperty("totalCount", rows.size());
            return r;
        });
        s.auth("/space/follow", c -> {
            Store.User u = db.users.get(str(c.body, "userId", "uid"));
            if (u == null || u == c.me) return fail("无法关注该用户");
            if (db.blocked(c.me, u)) return fail("你们之间存在拉黑关系");
            if (c.me.follows.containsKey(u.id)) return fail("已经关注过了");
            c.me.follows.put(u.id, System.currentTimeMillis());
            db.notice(u, c.me.nick() + " 关注了你");
            JsonObject helper = new JsonObject();
            helper.addProperty("msgType", 1);
            helper.addProperty("text", c.me.nick() + " 关注了你，去看看你的粉丝吧");
            helper.addProperty("sendTime", Store.time(System.currentTimeMillis()));
            helper.addProperty("image", c.me.image == null ? "" : c.me.image.get("thumbnailUrl").getAsString());
            helper.addProperty("url", "page_fans");
            u.helperMsgs.add(0, helper);
            return ok("关注成功");
        });
        s.auth("/space/cancelFollow", c -> {
            if (c.me.follows.remove(str(c.body, "userId", "uid")) == null) return fail("未关注该用户");
            return ok("已取消关注");
        });
        s.auth("/space/canFollow", c -> {
            Store.User u = db.users.get(str(c.body, "userId", "uid"));
            if (u == null || u == c.me || db.blocked(c.me, u)) return fail("无法关注该用户");
            return ok();
        });
        s.auth("/space/getFollowList", c -> {
            JsonObject r = ok();
            r.add("listFollow", pageArr(db.mutual(c.me.follows, c.me), c.body));
            return r;
        });
        s.auth("/space/getMyFansList", c -> {
            Map<String, Long> fans = new LinkedHashMap<String, Long>();
            for (Store.User u : db.fans(c.me)) fans.put(u.id, u.follows.get(c.me.id));
            JsonObject r = ok();
            r.add("listFans", pageArr(db.mutual(fans, c.me), c.body));
            // the fans list is a paid service for men: 1 = open VIP first; women and members see it
            r.addProperty("payFlag", c.me.gender() == 1 || c.me.vip ? 0 : 1);
            r.addProperty("totalCount", fans.size());
            return r;
        });
        s.auth("/space/getGoodFriendList", c -> {
            Map<String, Long> friends = new LinkedHashMap<String, Long>();
            for (Map.Entry<String, Long> e : c.me.follows.entrySet()) {
                Store.User u = db.users.get(e.getKey());
                if (u != null && u.follows.containsKey(c.me.id)) friends.put(e.getKey(), e.getValue());
            }
            JsonObject r = ok();
            r.add("listGoodFriends", pageArr(db.mutual(friends, c.me), c.body));
            return r;
        });
        s.auth("/space/dragBlack", c -> {
            Store.User u = db.users.get(str(c.body, "userId", "uid"));
            if (u == null || u == c.me) return fail("无法拉黑该用户");
            c.me.blacks.put(u.id, System.currentTimeMillis());
            c.me.follows.remove(u.id);
            u.follows.remove(c.me.id);
            return ok("已加入黑名单");
        });
        s.auth("/space/cancelDragBlack", c -> {
            if (c.me.blacks.remove(str(c.body, "userId", "uid")) == null) return fail("该用户不在黑名单中");
            return ok("已移出黑名单");
        });
        s.auth("/space/getBlackList", c -> {
            JsonObject r = ok();
            r.add("listBlack", pageArr(db.mutual(c.me.blacks, c.me), c.body));
            return r;
        });
        s.auth("/space/report", c -> {
            String uId = str(c.body, "uId"), groupId = str(c.body, "groupId");
            boolean known = !uId.isEmpty() ? db.users.containsKey(uId)
                    : !groupId.isEmpty() && db.groups.containsKey(num(c.body, -1, "groupId"));
            if (!known) return fail("举报对象不存在");
            if (str(c.body, "content").trim().isEmpty()) return fail("请输入举报理由");
            JsonObject rep = c.body.deepCopy();
            rep.addProperty("reporter", c.me.id);
            JsonArray urls = new JsonArray();
            for (StubServer.Part p : c.files) urls.add(db.saveFile(p, c.base, ".jpg"));
            rep.add("files", urls);
            db.reports.add(rep);
            StubServer.log("report from " + c.me.id + ": " + rep);
            return ok("举报成功，我们会尽快处理");
        });
        s.auth("/photo/uploadImg", c -> {
            StubServer.Part f = c.anyFile("file");
            if (f == null || f.data.length == 0) return fail("请选择图片");
            String url = db.saveFile(f, c.base, ".jpg");
            boolean avatar = num(c.body, 0, "isMain") == 1 || num(c.body, 1, "type") == 1;
            JsonObject img = db.image(url, avatar ? 1 : 0);
            if (avatar) c.me.image = img;
            else c.me.photos.add(img);
            JsonObject r = ok("上传成功");
            r.add("image", img);
            return r;
        });
        s.auth("/photo/deleteImg", c -> {
            List<String> ids = new ArrayList<String>();
            JsonElement list = c.body.get("imageIds");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) ids.add(e.getAsString());
            } else {
                ids.addAll(Arrays.asList(str(c.body, "imageIds", "imageId", "id").split(",")));
            }
            int before = c.me.photos.size();
            c.me.photos.removeIf(p -> ids.contains(p.get("id").getAsString()));
            if (c.me.photos.size() == before) return fail("照片不存在");
            return ok("删除成功");
        });
        s.auth("/setting/uploadVoice", c -> {
            StubServer.Part f = c.anyFile("file");
            if (f == null) return fail("请先录音");
            c.me.voice = voice(db.saveFile(f, c.base, ".amr"), str(c.body, "duration", "voiceTime", "time"));
            return ok("上传成功");
        });
        s.auth("/media/uploadVideo", c -> {
            int type = num(c.body, 1, "fileType");
            JsonObject media = new JsonObject();
            media.addProperty("type", String.valueOf(type));
            media.addProperty("status", 1);
            if (type == 2) {
                StubServer.Part f = c.anyFile("file0");
                if (f == null) return fail("请先录音");
                String url = db.saveFile(f, c.base, ".aac");
                int seconds = num(c.body, 0, "duration");
                c.me.voice = voice(url, String.valueOf(Math.max(1, seconds)));
                media.addProperty("voiceUrl", url);
            } else {
                StubServer.Part cover = c.file("file0"), video = c.file("file1");
                if (video == null) return fail("请先录制视频");
                if (cover != null) media.addProperty("imageUrl", db.saveFile(cover, c.base, ".jpg"));
                media.addProperty("videoUrl", db.saveFile(video, c.base, ".mp4"));
                c.me.realPersonAuth = 1;
            }
            JsonObject r = ok("上传成功");
            r.add("albumMedia", media);
            return r;
        });
        s.auth("/search/index", c -> {
            JsonObject cond = c.body.has("searchCondition") && c.body.get("searchCondition").isJsonObject()
                    ? c.body.getAsJsonObject("searchCondition") : new JsonObject();
            int ageMin = num(cond, 0, "ageMin"), ageMax = num(cond, 0, "ageMax"), onlineOnly = num(cond, 0, "isOnline");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            JsonArray hot = new JsonArray();
            for (Store.User u : recommended(db, c.me)) {
                int age = num(u.p, 0, "age");
                if (ageMin > 0 && age < ageMin || ageMax > 0 && age > ageMax) continue;
                if (onlineOnly == 1 && !db.online(u)) continue;
                JsonObject y = new JsonObject();
                y.add("userBase", db.base(u, c.me));
                rows.add(y);
                if (hot.size() < 5 && u.image != null) hot.add(db.base(u, c.me));
            }
            JsonObject r = ok();
            r.add("listYuanfen", arr(page(rows, c.body)));
            r.add("hotViewList", hot);
            r.addProperty("totalCount", rows.size());
            r.addProperty("pageNum", num(c.body, 1, "pageNum"));
            r.addProperty("pageSize", num(c.body, 20, "pageSize"));
            return r;
        });
        s.auth("/nearby/findNearbyPersonList", c -> {
            db.locate(c.me, c.body);
            if (!c.me.hasLoc) return fail("无法获取您的位置");
            List<Store.User> near = new ArrayList<Store.User>();
            for (Store.User u : db.others(c.me)) {
                if (u.hasLoc) near.add(u);
            }
            Collections.sort(near, (a, b) -> Double.compare(Store.km(c.me, a), Store.km(c.me, b)));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Store.User u : near) {
                JsonObject n = db.base(u, c.me);
                n.add("userBase", db.base(u, c.me));
                n.addProperty("distance", db.distance(c.me, u));
                rows.add(n);
            }
            JsonObject r = ok();
            r.add("listUser", arr(page(rows, c.body)));
            r.addProperty("mapUrl", "");
            return r;
        });
        s.auth("/recommend/sayHiPopupData", c -> {
            JsonArray list = new JsonArray();
            for (Store.User u : recommended(db, c.me)) {
                if (list.size() < 6 && !c.me.greeted.containsKey(u.id)) list.add(db.base(u, c.me));
            }
            JsonObject r = ok();
            r.addProperty("type", list.size() == 0 ? 0 : 2); // 2: an invitation (PopupVideoView reads 1 as a call in progress)
            r.add("listUser", list);
            return r;
        });
        s.auth("/userLike/getUserLikeMeList", c -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Store.User u : db.fans(c.me)) {
                JsonObject v = new JsonObject();
                v.addProperty("iconUrl", u.image == null ? "" : u.image.get("thumbnailUrl").getAsString());
                v.addProperty("nickName", u.nick());
                v.addProperty("addTime", Store.time(u.follows.get(c.me.id)));
                v.addProperty("label", num(u.p, 0, "age") + "岁");
                v.addProperty("userId", u.id);
                rows.add(v);
            }
            JsonObject r = ok();
            r.add("userLikeMeViews", arr(page(rows, c.body)));
            r.addProperty("isVip", c.me.vip ? 1 : 0);
            r.addProperty("isLookLikeMe", c.me.vip ? 1 : 0);
            return r;
        });
        s.auth("/match/matchSlide", c -> {
            Store.User u = db.users.get(str(c.body, "uid", "userId"));
            if (u == null || u == c.me) return fail("用户不存在");
            if (num(c.body, 0, "type", "slide") == 1 && !db.blocked(c.me, u) && !c.me.follows.containsKey(u.id)) {
                c.me.follows.put(u.id, System.currentTimeMillis());
                // the matching assistant ("2") tells u in a chat message, its link opens "who liked me"
                MsgApi.add(db, db.users.get("2"), u, MsgApi.TEXT).content = "有人喜欢了你，<a href=\"who_like\">去看看是谁</a>";
            } else if (num(c.body, 0, "type", "slide") != 1) {
                c.me.passes.add(u.id);
            }
            boolean both = u.follows.containsKey(c.me.id) && c.me.follows.containsKey(u.id);
            JsonObject r = ok();
            r.add("user", both ? db.full(u, c.me) : null);
            if (both && num(c.body, 0, "type", "slide") == 1) r.addProperty("isSucceed", 2); // a match: both like
            return r;
        });
        for (String path : new String[]{"/charm/getDayCharmList", "/charm/getMonthCharmList", "/rich/getDayRichList",
                "/rich/getMonthRichList", "/intimacy/getDayIntimacyList", "/intimacy/getMontdhIntimacyList"}) {
            final boolean rich = path.startsWith("/rich");
            // The charm (goddess) lists rank women, the rich lists men; type is the viewer's own sex.
            s.auth(path, c -> path.startsWith("/intimacy") ? intimacy(db, c.me) : ranking(db, c.me, rich, rich ? 0 : 1));
        }
        s.auth("/charm/getCharmList", c -> {
            JsonObject rank = ranking(db, c.me, false, num(c.body, -1, "type"));
            JsonArray views = new JsonArray();
            for (JsonElement e : rank.getAsJsonArray("charmViews")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("sort", v.get("charmSort").getAsString());
                v.addProperty("charmScore", v.get("charmScore").getAsString());
                v.addProperty("isHighCredit", 0);
                views.add(v);
            }
            JsonObject r = ok();
            r.add("charmViews", views);
            r.addProperty("mySort", rank.get("mySort").getAsInt());
            r.addProperty("isShowVipTip", 0);
            r.addProperty("todayAddScore", 0);
            return r;
        });
    }

    /** Other users for the home list: the opposite sex first, newest accounts first. */
    static List<Store.User> recommended(Store db, Store.User me) {
        List<Store.User> out = db.others(me);
        Collections.reverse(out);
        final int g = me.gender();
        Collections.sort(out, (a, b) -> Integer.compare(a.gender() == g ? 1 : 0, b.gender() == g ? 1 : 0));
        return out;
    }

    private static JsonObject voice(String url, String seconds) {
        JsonObject v = new JsonObject();
        v.addProperty("voiceUrl", url);
        v.addProperty("voiceTime", seconds.isEmpty() ? "0" : seconds);
        return v;
    }

    /** Visitors of me (mine=false) or users I visited (mine=true), one row each, latest first. */
    private static List<JsonObject> visitRows(Store db, Store.User me, boolean mine) {
        Map<String, Long> last = new LinkedHashMap<String, Long>();
        for (int i = db.visits.size() - 1; i >= 0; i--) {
            long[] v = db.visits.get(i);
            String self = String.valueOf(mine ? v[0] : v[1]), other = String.valueOf(mine ? v[1] : v[0]);
            if (self.equals(me.id) && !last.containsKey(other)) last.put(other, v[2]);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, Long> e : last.entrySet()) {
            Store.User u = db.users.get(e.getKey());
            if (u == null || db.blocked(me, u)) continue;
            JsonObject row = new JsonObject();
            JsonObject view = db.base(u, me);
            row.add("userBase", view);
            row.add("userView", view);
            row.addProperty("time", Store.time(e.getValue()));
            row.addProperty("isSayHello", me.greeted.containsKey(u.id) ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject ranking(Store db, Store.User me, boolean rich, int sex) {
        List<Store.User> list = new ArrayList<Store.User>(db.users.values());
        list.removeIf(u -> u.service);
        if (sex == 0 || sex == 1) list.removeIf(u -> u.gender() != sex);
        Collections.sort(list, (a, b) -> rich ? b.rich - a.rich : b.charm - a.charm);
        JsonArray views = new JsonArray();
        int mySort = 0;
        for (int i = 0; i < list.size(); i++) {
            Store.User u = list.get(i);
            if (u == me) mySort = i + 1;
            if (views.size() >= 50) continue;
            String k = rich ? "rich" : "charm";
            JsonObject v = new JsonObject();
            v.addProperty("userId", u.id);
            v.addProperty("iconUrl", u.image == null ? "" : u.image.get("thumbnailUrl").getAsString());
            v.addProperty("nickName", u.nick());
            v.addProperty("age", num(u.p, 0, "age"));
            v.addProperty("provinceName", u.p.has("area") && u.p.get("area").isJsonObject()
                    ? str(u.p.getAsJsonObject("area"), "provinceName") : "");
            v.addProperty(k + "Score", rich ? u.rich : u.charm);
            v.addProperty(k + "Sort", i + 1);
            v.addProperty(k + "ChangeSort", 0);
            v.addProperty(k + "ChangeType", 0);
            views.add(v);
        }
        JsonObject r = ok();
        r.add("charmViews", rich ? new JsonArray() : views);
        r.add("richViews", rich ? views : new JsonArray());
        r.add("intimacyViews", new JsonArray());
        r.addProperty("mySort", mySort);
        r.addProperty("myCharmScore", me.charm);
        r.addProperty("myRichScore", me.rich);
        return r;
    }

    /** Pairs of a man and a woman, ranked by their intimacy: the messages between them (as /msg/newUserRelationship counts it). */
    private static JsonObject intimacy(Store db, Store.User me) {
        Map<String, Integer> score = new LinkedHashMap<String, Integer>();
        for (Store.Msg m : db.msgs) {
            Store.User a = db.users.get(m.from), b = db.users.get(m.to);
            if (a == null || b == null || a.service || b.service) continue;
            Store.User man = a.gender() == 0 ? a : b, woman = man == a ? b : a;
            if (man.gender() == 0 && woman.gender() == 1) score.merge(man.id + "," + woman.id, 1, Integer::sum);
        }
        List<String> pairs = new ArrayList<String>(score.keySet());
        Collections.sort(pairs, (x, y) -> score.get(y) - score.get(x));
        JsonObject r = ok();
        JsonArray views = new JsonArray();
        for (int i = 0; i < pairs.size(); i++) {
            String[] ids = pairs.get(i).split(",");
            if (!r.has("mySort") && Arrays.asList(ids).contains(me.id)) {
                r.addProperty("mySort", i + 1);
                r.addProperty("myIntimacyScore", score.get(pairs.get(i)));
                r.addProperty("intimacyOtherUserId", ids[ids[0].equals(me.id) ? 1 : 0]);
            }
            if (views.size() >= 50) continue;
            JsonObject v = new JsonObject();
            for (int k = 0; k < 2; k++) {
                Store.User u = db.users.get(ids[k]);
                String p = k == 0 ? "man" : "woman";
                v.addProperty(p + "Id", u.id);
                v.addProperty(p + "NickName", u.nick());
                v.addProperty(p + "IconUrl", u.image == null ? "" : u.image.get("thumbnailUrl").getAsString());
                v.addProperty(p + "Age", num(u.p, 0, "age"));
                v.addProperty(p + "ProvinceName", u.p.has("area") && u.p.get("area").isJsonObject()
                        ? str(u.p.getAsJsonObject("area"), "provinceName") : "");
            }
            v.addProperty("intimacyScore", score.get(pairs.get(i)));
            v.addProperty("intimacySort", i + 1);
            v.addProperty("intimacyChangeSort", 0);
            v.addProperty("intimacyChangeType", 0);
            views.add(v);
        }
        r.add("intimacyViews", views);
        return r;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    private static JsonArray pageArr(JsonArray all, JsonObject req) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : all) rows.add(e.getAsJsonObject());
        return arr(page(rows, req));
    }
}
