/*
 * Part of the stand-in for the app's own HTTP backend: groups (flocks) — the chat square, search,
 * create and edit, join requests and their notices, invite/remove/exit/dissolve, and group
 * messages (text, voice, image, withdraw) with unread counts.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.app.stubserver.StubServer.fail;
import static com.app.stubserver.StubServer.num;
import static com.app.stubserver.StubServer.ok;
import static com.app.stubserver.StubServer.page;
import static com.app.stubserver.StubServer.str;

/**
 * Registers every group endpoint through s.auth, so each handler acts for the calling user c.me.
 * All state lives in the shared Store except the two id counters here. A group's members map holds
 * user id to join time, lastRead holds user id to the last message id seen, and one notice list
 * serves all groups.
 */
final class GroupApi {

    static final int MAX_PEOPLE = 200;
    /**
     * Ids start at 1 and only ever rise. Because these counters are static and not part of the
     * Store, every StubServer in the same process shares them.
     */
    private static int nextGroup = 1, nextNotice = 1;

    private GroupApi() {
    }

    /**
     * Call once per server. Each route reads its ids and fields from c.body and answers with
     * ok(...) or fail(...) JSON built by StubServer.
     */
    static void register(StubServer s) {
        final Store db = s.store;
        // Splits all groups into the caller's own (myGroups) and the rest. The rest are ranked by
        // member count: the first six form recommendGroups and the others are paged in
        // otherGroups. totalNum counts every group, not only the listed ones.
        s.auth("/group/chatSquare", c -> {
            JsonArray mine = new JsonArray();
            List<JsonObject> recommend = new ArrayList<JsonObject>(), other = new ArrayList<JsonObject>();
            List<Store.Group> rest = new ArrayList<Store.Group>();
            int owned = 0;
            for (Store.Group g : db.groups.values()) {
                if (g.members.containsKey(c.me.id)) mine.add(view(db, g, c.me));
                else rest.add(g);
                // Ownership is counted separately from membership. A creator is put into members
                // at creation, so an owned group is normally in myGroups too.
                if (g.ownerId.equals(c.me.id)) owned++;
            }
            // Biggest groups come first. List.sort is stable, so groups of equal size keep the
            // map's iteration order.
            rest.sort((a, b) -> b.members.size() - a.members.size());
            // The target list is chosen per group. With 10 groups outside the caller's, the 6
            // largest are recommended and the other 4 go to otherGroups.
            for (Store.Group g : rest) (recommend.size() < 6 ? recommend : other).add(view(db, g, c.me));
            JsonObject r = ok();
            r.add("myGroups", mine);
            r.add("recommendGroups", SpaceApi.arr(recommend));
            r.add("otherGroups", SpaceApi.arr(page(other, c.body))); // the list that loads more, page by page
            r.addProperty("totalNum", db.groups.size());
            r.addProperty("insertGroupNum", owned);
            r.addProperty("joinGroupNum", mine.size());
            return r;
        });
        // A blank query matches nothing. Otherwise a group matches when its name contains the text
        // or its id equals it exactly, so "12" finds group 12 and also any name containing "12".
        s.auth("/group/findGroupByName", c -> {
            String name = str(c.body, "groupName").trim();
            JsonArray list = new JsonArray();
            for (Store.Group g : db.groups.values()) {
                if (!name.isEmpty() && (g.name.contains(name) || String.valueOf(g.id).equals(name))) list.add(view(db, g, c.me));
            }
            // The failure answer still carries an empty groups array, so the app can read the
            // field either way.
            JsonObject r = list.size() == 0 ? fail("没有找到相关群组") : ok();
            r.add("groups", list);
            return r;
        });
        // The creator becomes owner and sole member, and the join time equals the creation time.
        // Province, city and area ids are stored as the raw strings sent.
        s.auth("/group/newMyGroup", c -> {
            String name = str(c.body, "groupName").trim();
            if (name.isEmpty()) return fail("请填写群名称");
            StubServer.Part f = c.anyFile("file");
            Store.Group g = new Store.Group();
            g.id = nextGroup++;
            g.name = name;
            g.desc = str(c.body, "groupDesc");
            g.provinceId = str(c.body, "groupProvinceId");
            g.cityId = str(c.body, "groupCityId");
            g.areaId = str(c.body, "groupAreaId");
            // The image is optional: without a file part the group keeps an empty image url.
            g.imageUrl = f == null ? "" : db.saveFile(f, c.base, ".jpg");
            g.ownerId = c.me.id;
            g.time = g.updateTime = System.currentTimeMillis();
            g.members.put(c.me.id, g.time);
            db.groups.put(g.id, g);
            JsonObject r = ok("创建成功");
            r.add("returnGroup", view(db, g, c.me));
            return r;
        });
        s.auth("/group/queryGroupParticulars", c -> {
            // The id is read from fuid first and groupId second, the reverse of the order used by
            // the other group routes.
            Store.Group g = group(db, c, "fuid", "groupId");
            if (g == null) return fail("群组不存在");
            int online = 0;
            // Members whose user record no longer exists are not counted as online.
            for (String id : g.members.keySet()) {
                if (db.users.containsKey(id) && db.online(db.users.get(id))) online++;
            }
            JsonObject r = ok();
            r.add("group", view(db, g, c.me));
            r.add("groupMember", members(db, g, c.me));
            r.addProperty("groupRole", role(g, c.me));
            r.addProperty("onlineNumber", online);
            return r;
        });
        // Only the owner may edit. A blank name keeps the old one, while groupDesc replaces the
        // old text whenever the key is present, even when it is empty. The image changes only when
        // a file is sent.
        s.auth("/group/revampGroupData", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            if (!g.ownerId.equals(c.me.id)) return fail("只有群主可以修改群资料");
            if (!str(c.body, "groupName").trim().isEmpty()) g.name = str(c.body, "groupName").trim();
            if (c.body.has("groupDesc")) g.desc = str(c.body, "groupDesc");
            StubServer.Part f = c.anyFile("file");
            if (f != null) g.imageUrl = db.saveFile(f, c.base, ".jpg");
            g.updateTime = System.currentTimeMillis();
            JsonObject r = ok("修改成功");
            r.add("group", view(db, g, c.me));
            return r;
        });
        // Refuses existing members, full groups and a second pending request from the same user
        // for the same group. It then queues a pending type 1 notice to the owner, and membership
        // waits for dealGroupNoticeRequest.
        s.auth("/groupMember/applyEnterGroup", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            if (g.members.containsKey(c.me.id)) return fail("你已经是群成员了");
            if (g.members.size() >= MAX_PEOPLE) return fail("群成员已满");
            // A request is pending while it has type 1 and status 0. The scan covers every notice
            // of every group.
            for (Store.Notice n : db.groupNotices) {
                if (n.type == 1 && n.status == 0 && n.groupId == g.id && n.from.equals(c.me.id)) return fail("已申请，请等待群主审核");
            }
            addNotice(db, g, 1, c.me.id, g.ownerId, c.me.nick() + " 申请加入群 " + g.name);
            return ok("申请已发送，请等待群主审核");
        });
        // Walks the notice list backwards, so rows run newest first, and keeps only notices
        // addressed to the caller.
        s.auth("/groupNotice/findGroupNoticeList", c -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (int i = db.groupNotices.size() - 1; i >= 0; i--) {
                Store.Notice n = db.groupNotices.get(i);
                if (!n.to.equals(c.me.id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("fuid", n.id);
                o.addProperty("groupId", n.groupId);
                o.addProperty("noticeType", n.type);
                o.addProperty("noticeStatus", n.status);
                o.addProperty("sendUserId", MsgApi.longOf(n.from));
                o.addProperty("receiveUserId", MsgApi.longOf(n.to));
                o.addProperty("content", n.content);
                o.addProperty("sendTime", Store.time(n.time));
                o.addProperty("addTime", Store.time(n.time));
                o.addProperty("updateTime", Store.time(n.time));
                JsonArray choices = new JsonArray(); // a pending join request offers its owner the two answers
                if (n.type == 1 && n.status == 0) {
                    choices.add(choice(1, "同意"));
                    choices.add(choice(2, "拒绝"));
                }
                o.add("noticeRequestViewList", choices);
                rows.add(o);
            }
            JsonObject r = ok();
            r.add("groupNoticeList", SpaceApi.arr(page(rows, c.body)));
            // rows.get(0) is the caller's newest notice. It is taken before paging, so the value
            // is the same for every page.
            r.addProperty("lastGroupNoticeId", rows.isEmpty() ? 0 : rows.get(0).get("fuid").getAsInt());
            return r;
        });
        // Only the addressee of the notice can answer it. A value of 1 agrees and adds the
        // requester as a member. Any other value, including a missing one read as 0, rejects with
        // status 2. Either way a type 2 notice tells the requester.
        s.auth("/groupNotice/dealGroupNoticeRequest", c -> {
            int id = num(c.body, 0, "noticeId");
            int value = num(c.body, 0, "noticeRequestValue");
            for (Store.Notice n : db.groupNotices) {
                if (n.id != id || !n.to.equals(c.me.id)) continue;
                // This is checked before the group lookup, so an answered request reports "already
                // handled" even after its group is dissolved.
                if (n.status != 0) return fail("该申请已处理");
                Store.Group g = db.groups.get(n.groupId);
                if (g == null) return fail("群组不存在");
                // If the group was dissolved, the earlier return leaves the notice pending with
                // status 0.
                n.status = value == 1 ? 1 : 2;
                if (value == 1) g.members.put(n.from, System.currentTimeMillis());
                addNotice(db, g, 2, c.me.id, n.from, (value == 1 ? "群主同意了你加入群 " : "群主拒绝了你加入群 ") + g.name);
                return ok(value == 1 ? "已同意" : "已拒绝");
            }
            return fail("通知不存在");
        });
        s.auth("/groupMember/exitFromGroup", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null || !g.members.containsKey(c.me.id)) return fail("你不是群成员");
            // The owner must dissolve the group instead, which keeps ownerId pointing at a member.
            if (g.ownerId.equals(c.me.id)) return fail("群主不能退出，请解散群");
            g.members.remove(c.me.id);
            return ok("已退出群");
        });
        s.auth("/groupMember/dissloveGroup", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            if (!g.ownerId.equals(c.me.id)) return fail("只有群主可以解散群");
            // Only the group entry is removed. Its notices stay in groupNotices, and
            // dealGroupNoticeRequest then fails on the missing group.
            db.groups.remove(g.id);
            return ok("群已解散");
        });
        s.auth("/groupMember/removeFromGroup", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            if (!g.ownerId.equals(c.me.id)) return fail("只有群主可以移除成员");
            int n = 0;
            // The uid field is a comma-separated list, and each entry is trimmed. For "5, 7,1"
            // with owner 1, members 5 and 7 are removed, the owner is skipped, and n ends at 2.
            for (String uid : str(c.body, "uid", "userId").split(",")) {
                if (!uid.trim().equals(g.ownerId) && g.members.remove(uid.trim()) != null) n++;
            }
            return n > 0 ? ok("已移除") : fail("该用户不是群成员");
        });
        s.auth("/groupMember/inviteEnterGroup", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            // Any member may invite, not only the owner.
            if (g == null || !g.members.containsKey(c.me.id)) return fail("你不是群成员");
            int n = 0;
            for (String uid : str(c.body, "uid", "userId").split(",")) {
                Store.User u = db.users.get(uid.trim());
                // Unknown users, current members and blocked pairs are skipped. The size test runs
                // per user, so once the group reaches MAX_PEOPLE the remaining ids are skipped.
                if (u == null || g.members.containsKey(u.id) || db.blocked(c.me, u) || g.members.size() >= MAX_PEOPLE) continue;
                // Invited users join at once without answering. The type 2 notice they get is
                // created already handled.
                g.members.put(u.id, System.currentTimeMillis());
                addNotice(db, g, 2, c.me.id, u.id, c.me.nick() + " 邀请你加入了群 " + g.name);
                n++;
            }
            return n > 0 ? ok("邀请成功") : fail("没有可邀请的用户");
        });
        s.auth("/groupMember/groupMemberManage", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            JsonArray follows = new JsonArray();
            // Offers the caller's followed users who are not yet in the group. The follow time is
            // shown as addTime.
            for (Map.Entry<String, Long> e : c.me.follows.entrySet()) {
                Store.User u = db.users.get(e.getKey());
                if (u == null || g.members.containsKey(u.id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("addTime", Store.time(e.getValue()));
                o.addProperty("invitation", 2); // as the app reads it: 0 default, 1 invited, 2 not invited
                o.add("userView", db.base(u, c.me));
                follows.add(o);
            }
            JsonObject r = ok();
            r.add("groupMember", members(db, g, c.me));
            r.add("userFollows", follows);
            return r;
        });
        s.auth("/groupMember/systemRecommend", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            JsonArray list = new JsonArray();
            for (Store.User u : SpaceApi.recommended(db, c.me)) {
                // Stops adding after 20 users but keeps looping. Users already in the group are
                // skipped before that count.
                if (g.members.containsKey(u.id) || list.size() >= 20) continue;
                JsonObject o = new JsonObject();
                o.addProperty("invitation", 0);
                o.add("userView", db.base(u, c.me));
                list.add(o);
            }
            JsonObject r = ok();
            r.add("systemRecommend", list);
            return r;
        });
        s.auth("/groupMember/groupMemberOnlyCheck", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            JsonObject r = ok();
            r.add("groupMember", members(db, g, c.me));
            return r;
        });
        // The kind numbers are 1 text, 2 voice and 3 image. msgView and findGroupMsgBoxList read
        // them the same way.
        s.auth("/groupMsg/sendGroupMsg", c -> sendMsg(db, c, 1));
        s.auth("/groupMsg/sendGroupVoiceMsg", c -> sendMsg(db, c, 2));
        s.auth("/groupMsg/sendGroupImageMsg", c -> sendMsg(db, c, 3));
        // Returns only messages newer than the id the client sends. Messages are kept in id order,
        // so max ends at the newest id returned, or stays at the sent id when nothing is new.
        s.auth("/groupMsg/findGroupMsgList", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            if (!g.members.containsKey(c.me.id)) return fail("你不是群成员");
            int last = num(c.body, 0, "groupLastMsgId", "lastMsgId");
            JsonArray list = new JsonArray(), cancelled = new JsonArray();
            int max = last;
            for (Store.GroupMsg m : g.msgs) {
                // Every withdrawn message is listed regardless of the cursor, so the app can
                // update messages it showed earlier. A withdrawn message newer than the cursor
                // also appears in groupMessageList.
                if (m.cancelled) cancelled.add(msgView(db, g, m, c.me));
                if (m.id > last) {
                    list.add(msgView(db, g, m, c.me));
                    max = m.id;
                }
            }
            // Reading marks the group read up to its newest message, even when the cursor filtered
            // everything out. With no messages, lastRead becomes 0.
            g.lastRead.put(c.me.id, g.msgs.isEmpty() ? 0 : g.msgs.get(g.msgs.size() - 1).id);
            JsonObject r = ok();
            r.add("groupMessageList", list);
            r.add("groupCancelMsgList", cancelled);
            r.add("groupMemberList", members(db, g, c.me));
            r.add("groupView", view(db, g, c.me));
            r.addProperty("lastMsgId", max);
            return r;
        });
        s.auth("/groupMsg/cancelGroupMsg", c -> {
            Store.Group g = group(db, c, "groupId", "fuid");
            if (g == null) return fail("群组不存在");
            // The message is named by its sent time in Store.time format or by its id. The first
            // of these fields present in the body is used.
            String time = str(c.body, "time", "createTime", "sendTime");
            for (Store.GroupMsg m : g.msgs) {
                // Only the caller's own messages that are not yet withdrawn can match.
                if (!m.userId.equals(c.me.id) || m.cancelled || !(Store.time(m.time).equals(time) || String.valueOf(m.id).equals(time))) continue;
                // The limit is 2 * 60 * 1000 = 120000 ms. The first matching message decides the
                // answer, so a too-old match returns failure without checking later ones.
                if (System.currentTimeMillis() - m.time > 2 * 60 * 1000L) return fail("超过2分钟的消息不能撤回");
                m.cancelled = true;
                return ok("已撤回");
            }
            return fail("消息不存在");
        });
        s.auth("/groupMsg/findGroupMsgBoxList", c -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Store.Group g : db.groups.values()) {
                if (!g.members.containsKey(c.me.id)) continue;
                // A group never read counts from 0. Only other people's messages after lastRead
                // are unread: with lastRead 3, messages 1 to 6, and message 5 from the caller,
                // unread is 2 (messages 4 and 6).
                int read = g.lastRead.containsKey(c.me.id) ? g.lastRead.get(c.me.id) : 0, unread = 0;
                for (Store.GroupMsg m : g.msgs) {
                    if (m.id > read && !m.userId.equals(c.me.id)) unread++;
                }
                Store.GroupMsg lastMsg = g.msgs.isEmpty() ? null : g.msgs.get(g.msgs.size() - 1);
                JsonObject o = new JsonObject();
                o.addProperty("fuid", g.id);
                o.addProperty("groupId", g.id);
                o.addProperty("msgUreadCount", unread);
                o.addProperty("groupLastMsgId", lastMsg == null ? 0 : lastMsg.id);
                o.addProperty("msgType", lastMsg == null ? 0 : lastMsg.kind);
                // The preview shows the newest message, with withdrawn, voice and image messages
                // replaced by fixed labels.
                o.addProperty("content", lastMsg == null ? "" : lastMsg.cancelled ? "[消息已撤回]"
                        : lastMsg.kind == 2 ? "[语音]" : lastMsg.kind == 3 ? "[图片]" : lastMsg.content);
                o.add("groupView", view(db, g, c.me));
                rows.add(o);
            }
            int unreadNotices = 0;
            Store.Notice lastNotice = null;
            // Only type 1 notices start at status 0, so the unread count is the pending join
            // requests addressed to the caller. lastNotice ends at the newest notice addressed to
            // the caller.
            for (Store.Notice n : db.groupNotices) {
                if (!n.to.equals(c.me.id)) continue;
                lastNotice = n;
                if (n.status == 0) unreadNotices++;
            }
            JsonObject r = ok();
            r.add("groupMsgBoxList", SpaceApi.arr(page(rows, c.body)));
            r.addProperty("unReadGroupNoticeNum", unreadNotices);
            if (lastNotice != null) {
                JsonObject n = new JsonObject();
                n.addProperty("fuid", lastNotice.id);
                n.addProperty("groupId", lastNotice.groupId);
                n.addProperty("content", lastNotice.content);
                n.addProperty("noticeType", lastNotice.type);
                n.addProperty("noticeStatus", lastNotice.status);
                n.addProperty("sendTime", Store.time(lastNotice.time));
                n.addProperty("addTime", Store.time(lastNotice.time));
                r.add("lastGroupNotice", n);
            }
            return r;
        });
        // Marks every group the caller belongs to as read up to its newest message. Groups without
        // messages are left as they were.
        s.auth("/groupMsg/resetGroupReadStatus", c -> {
            for (Store.Group g : db.groups.values()) {
                if (g.members.containsKey(c.me.id) && !g.msgs.isEmpty()) g.lastRead.put(c.me.id, g.msgs.get(g.msgs.size() - 1).id);
            }
            return ok();
        });
    }

    /** One answer to a notice; dealGroupNoticeRequest gets its fuid as noticeRequestValue (1 agree). */
    private static JsonObject choice(int fuid, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("fuid", fuid);
        o.addProperty("value", value);
        return o;
    }

    /**
     * Returns null when no group has the id. When none of the named fields is present, the
     * fallback is -1, which never matches because ids start at 1.
     */
    private static Store.Group group(Store db, StubServer.Call c, String... names) {
        return db.groups.get(num(c.body, -1, names));
    }

    private static int role(Store.Group g, Store.User me) {
        return g.ownerId.equals(me.id) ? 1 : g.members.containsKey(me.id) ? 2 : 0; // as the app reads it: 1 owner, 2 member
    }

    /**
     * Type 1, a join request, starts pending at status 0. Any other type starts at status 1, so
     * only join requests can be answered or counted as unread.
     */
    private static void addNotice(Store db, Store.Group g, int type, String from, String to, String text) {
        Store.Notice n = new Store.Notice();
        n.id = nextNotice++;
        n.groupId = g.id;
        n.type = type;
        n.status = type == 1 ? 0 : 1;
        n.from = from;
        n.to = to;
        n.content = text;
        n.time = System.currentTimeMillis();
        db.groupNotices.add(n);
    }

    /**
     * Builds the group card that most routes embed. groupRole depends on the viewer, so the same
     * group renders differently per caller.
     */
    static JsonObject view(Store db, Store.Group g, Store.User me) {
        Store.User owner = db.users.get(g.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("fuid", g.id);
        o.addProperty("groupId", g.id);
        o.addProperty("groupName", g.name);
        // The stored id strings are wrapped in a one-key object so num can turn them into numbers,
        // defaulting to 0.
        o.addProperty("groupProvinceId", num(jsonOf("v", g.provinceId), 0, "v"));
        o.addProperty("groupCityId", num(jsonOf("v", g.cityId), 0, "v"));
        // named from the app's own area data: the province, and the city (a municipality's district where one was picked)
        JsonObject province = Store.byId(Store.asset("area.txt").getAsJsonArray("array"), g.provinceId);
        JsonObject city = province == null ? null : Store.byId(province.getAsJsonArray("cityList"), g.cityId);
        JsonObject area = city == null ? null : Store.byId(city.getAsJsonArray("areaList"), g.areaId);
        o.addProperty("groupProviceName", province == null ? "" : str(province, "name"));
        // A picked area's name takes priority over its city's name, which it replaces.
        o.addProperty("groupCityName", area != null ? str(area, "name") : city != null ? str(city, "name") : "");
        o.addProperty("groupDesc", g.desc);
        o.addProperty("groupImgUrl", g.imageUrl);
        o.addProperty("groupCreateUserId", MsgApi.longOf(g.ownerId));
        o.addProperty("groupType", 1);
        o.addProperty("groupMaxPeople", MAX_PEOPLE);
        o.addProperty("groupCountPeople", g.members.size());
        o.addProperty("groupAddTime", Store.time(g.time));
        o.addProperty("groupUpdateTime", Store.time(g.updateTime));
        o.addProperty("groupState", 1);
        // The heat value is the count of all stored messages, withdrawn ones included.
        o.addProperty("theheatValue", g.msgs.size());
        o.addProperty("groupRole", role(g, me));
        // If the owner's user record is missing, userView is sent as JSON null.
        o.add("userView", owner == null ? null : db.base(owner, me));
        return o;
    }

    private static JsonObject jsonOf(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    /**
     * Lists members in the members map's iteration order and skips ids with no user record. The
     * join time fills both enterTime and updateTime.
     */
    private static JsonArray members(Store db, Store.Group g, Store.User me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : g.members.entrySet()) {
            Store.User u = db.users.get(e.getKey());
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("fuid", MsgApi.longOf(u.id));
            o.addProperty("groupId", g.id);
            o.addProperty("groupCreateUserId", MsgApi.longOf(g.ownerId));
            o.addProperty("groupName", g.name);
            o.addProperty("groupImgUrl", g.imageUrl);
            o.addProperty("memberId", MsgApi.longOf(u.id));
            o.addProperty("createUserStatus", u.id.equals(g.ownerId) ? 1 : 0);
            o.addProperty("onlineStatus", db.online(u) ? 1 : 0);
            o.addProperty("enterTime", Store.time(e.getValue()));
            o.addProperty("updateTime", Store.time(e.getValue()));
            o.addProperty("invitation", 1);
            o.add("userView", db.base(u, me));
            list.add(o);
        }
        return list;
    }

    /**
     * Shared by the three send routes. It checks existence and membership, then fills the message
     * fields by kind.
     */
    private static JsonObject sendMsg(Store db, StubServer.Call c, int kind) {
        Store.Group g = group(db, c, "groupId", "fuid");
        if (g == null) return fail("群组不存在");
        if (!g.members.containsKey(c.me.id)) return fail("你不是群成员");
        Store.GroupMsg m = new Store.GroupMsg();
        if (kind == 1) {
            m.content = str(c.body, "content");
            // A text message must have non-blank content.
            if (m.content.trim().isEmpty()) return fail("消息内容不能为空");
        } else {
            // Voice and image messages must carry their file in the part named file0. It is saved
            // as .amr for voice or .jpg for an image.
            StubServer.Part f = c.anyFile("file0");
            if (f == null) return fail(kind == 2 ? "录音失败" : "请选择图片");
            String url = db.saveFile(f, c.base, kind == 2 ? ".amr" : ".jpg");
            if (kind == 2) {
                m.audioUrl = url;
                // A voice message sent without a duration gets 1.
                m.audioTime = num(c.body, 1, "duration");
            } else {
                m.imageUrl = url;
            }
        }
        // Ids are counted per group: a group whose newest message is 4 gets 5 next. Withdrawn
        // messages stay in the list, so an id is never reused.
        m.id = g.msgs.isEmpty() ? 1 : g.msgs.get(g.msgs.size() - 1).id + 1;
        m.kind = kind;
        m.userId = c.me.id;
        m.time = System.currentTimeMillis();
        g.msgs.add(m);
        // The sender's own message is marked read, so it never counts as unread for them.
        g.lastRead.put(c.me.id, m.id);
        return ok("发送成功");
    }

    /** A group message for the viewer: 1-3 sent by him, 4-6 by others (text, voice, image), 8 withdrawn. */
    private static JsonObject msgView(Store db, Store.Group g, Store.GroupMsg m, Store.User me) {
        Store.User u = db.users.get(m.userId);
        boolean self = m.userId.equals(me.id);
        JsonObject o = new JsonObject();
        o.addProperty("fuid", m.id);
        o.addProperty("groupId", g.id);
        o.addProperty("lastMsgId", m.id);
        // A voice message from someone else becomes 2 + 3 = 5. A withdrawn message is 8 whatever
        // its kind or sender.
        o.addProperty("msgType", m.cancelled ? 8 : self ? m.kind : m.kind + 3);
        // Withdrawn content becomes a notice naming the sender. With the sender's record gone,
        // only the fixed text remains.
        o.addProperty("content", m.cancelled ? (u == null ? "" : u.nick()) + "撤回了一条消息" : m.content);
        o.addProperty("sendUserId", MsgApi.longOf(m.userId));
        o.add("sendUserBase", u == null ? null : db.base(u, me));
        o.addProperty("sendTime", Store.time(m.time));
        o.addProperty("addTime", Store.time(m.time));
        o.addProperty("audioUrl", m.audioUrl);
        o.addProperty("audioTime", (int) m.audioTime);
        o.addProperty("imageUrl", m.imageUrl);
        // No separate thumbnail is stored, so the full image url is sent as the thumbnail too.
        o.addProperty("thumbnailUrl", m.imageUrl);
        return o;
    }
}
