/*
 * Part of the stand-in for the app's own HTTP backend: the in-memory state (accounts, sessions,
 * files, messages, trends, groups, gifts, ledgers) and the JSON views of users that the app's
 * UserBase/User classes read. All access happens under the Store's monitor.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {

    static final long ONLINE_MS = 5 * 60 * 1000L;
    private static final Map<String, JsonObject> ASSETS = new HashMap<String, JsonObject>();
    /** The profile's option fields that 个人信息 (attrs) shows: field, label, option list (null: the number in 斤). */
    private static final String[][] ATTRS = {{"height", "身高", "height"}, {"weight", "体重", null}, {"diploma", "学历", "xueli"},
            {"work", "职业", "work"}, {"income", "月收入", "shouru"}, {"maritalStatus", "婚姻状况", "hunyin"},
            {"houseStatus", "住房情况", "house"}, {"bloodType", "血型", "xuexing"}, {"charm", "魅力部位", "meilibuwei"},
            {"iLikeType", "喜欢的异性类型", "like_sex"}, {"yiDiLian", "接受异地恋", "yidilian"},
            {"parentsLiveWith", "与父母同住", "parentsLiveWith"}, {"childStatus", "子女情况", "childStatus"}};

    public static class User {
        public String id, account, password, mobile, wxId, oneKeyId;
        /** Profile fields as the app names them (nickName, gender, age, birthday, area, height ...). */
        public JsonObject p = new JsonObject();
        public JsonObject image;
        public List<JsonObject> photos = new ArrayList<JsonObject>();
        /** Red packets claimed (RedWrap: amount, desc, useFlag); the newcomer's one is claimable once. */
        public final List<JsonObject> redWraps = new ArrayList<JsonObject>();
        public JsonObject voice;
        public JsonArray qas = new JsonArray();
        public int albumFlag, verifyIdentity, realPersonAuth;
        int charm, rich, signDays, verifyMobile;
        public int diamonds, points;
        /** A paid membership: nothing can be bought here, so only a test sets it. */
        public boolean vip;
        /** The server's per-user setting that shows the blind-date entries (login answer isShowBlindDateTab); off by default. */
        public boolean blindDateTab;
        public String lastSignDay, inviterId;
        public String realName, idCard;
        String pushToken;
        boolean hasLoc;
        double lat, lng;
        long regTime = System.currentTimeMillis(), lastActive = regTime;
        public Map<String, Long> follows = new LinkedHashMap<String, Long>();
        public Map<String, Long> blacks = new LinkedHashMap<String, Long>();
        Map<String, String> greeted = new HashMap<String, String>();
        List<JsonObject> notices = new ArrayList<JsonObject>();
        /** The matching assistant's messages to this user (HelperMessageView: msgType, text, url ...). */
        List<JsonObject> helperMsgs = new ArrayList<JsonObject>();
        /** How many of helperMsgs the user has seen (the newest are at the front). */
        int helperSeen;
        /** How many of notices the user has seen (the newest are at the front). */
        int noticeSeen;
        /** Swipe cards passed over (matchSlide type 0): they leave the deck. */
        Set<String> passes = new LinkedHashSet<String>();
        /** The app's built-in accounts (customer service, matching assistant): no one finds them in lists. */
        boolean service;

        public String getId() {
            return id;
        }

        String nick() {
            return StubServer.str(p, "nickName");
        }

        public int gender() {
            return StubServer.num(p, -1, "gender");
        }
    }

    static class Blob {
        String type;
        byte[] data;
    }

    static class Msg {
        long id, time, audioTime;
        String from, to, content, imageUrl, thumbnailUrl, audioUrl, videoUrl, coverUrl;
        int kind, sayHello, truthQid;
        boolean read, withdrawn, answered;
        Set<String> hiddenFor = new LinkedHashSet<String>();
    }

    static class Trend {
        long id, time;
        String userId, title;
        int type, lockType, cost;
        List<JsonObject> media = new ArrayList<JsonObject>();
        Set<String> praises = new LinkedHashSet<String>(), unlocked = new LinkedHashSet<String>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        long id, time;
        String userId, text;
        Set<String> praises = new LinkedHashSet<String>();
    }

    static class Group {
        int id;
        String name, desc, imageUrl, ownerId, provinceId, cityId, areaId;
        long time, updateTime;
        Map<String, Long> members = new LinkedHashMap<String, Long>();
        Map<String, Integer> lastRead = new HashMap<String, Integer>();
        List<GroupMsg> msgs = new ArrayList<GroupMsg>();
    }

    static class GroupMsg {
        int id;
        long time, audioTime;
        String userId, content, imageUrl, audioUrl;
        int kind; // 1 text, 2 voice, 3 image
        boolean cancelled;
    }

    static class Notice {
        int id;
        int groupId, type, status; // type 1 join request, 2 result / invitation; status 0 open, 1 agreed, 2 refused
        String from, to, content;
        long time;
    }

    static class Gift {
        /** imageUrl: the path under which the server serves the gift's placeholder picture. */
        String id, name, imageUrl;
        int cost;
    }

    static class Ledger {
        String userId, name, desc;
        boolean diamond;
        long time;
    }

    final Random random = new Random();
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> sessions = new HashMap<String, String>();
    public final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
    final Map<String, Blob> files = new HashMap<String, Blob>();
    final List<Msg> msgs = new ArrayList<Msg>();
    final List<long[]> visits = new ArrayList<long[]>(); // visitor id, visited id, time
    final List<Trend> trends = new ArrayList<Trend>();
    final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    final List<Notice> groupNotices = new ArrayList<Notice>();
    final List<Gift> gifts = new ArrayList<Gift>();
    public final List<String[]> giftLog = new ArrayList<String[]>(); // from, to, giftId, time
    /** Refused payments (no payment service): user id, serviceId, path. */
    public final List<String[]> payTries = new ArrayList<String[]>();
    /** Pass-through pushes the push service would deliver (Push JSON with receiUserId), oldest first. */
    public final List<JsonObject> pushes = new ArrayList<JsonObject>();
    /** Call ratings (/vchat/commentVoiceChat): userId, channelId, score, tagIds, giftId. */
    public final List<JsonObject> callRatings = new ArrayList<JsonObject>();
    final List<Ledger> ledger = new ArrayList<Ledger>();
    public final List<JsonObject> reports = new ArrayList<JsonObject>();
    /** Users waiting in the speed match (fast match): user id -> 1 video, 2 voice. */
    public final Map<String, Integer> fastMatch = new LinkedHashMap<String, Integer>();
    public final Map<String, long[]> calls = new HashMap<String, long[]>(); // channel -> caller, callee, start
    /** Calls that ended (/chat/endChat), to be rated: channel -> caller, callee, start. */
    public final Map<String, long[]> endedCalls = new HashMap<String, long[]>();
    long nextId = 1;
    int nextUser = 10001;

    Store() {
        String[][] g = {{"1", "玫瑰", "10", "E53935"}, {"2", "棒棒糖", "20", "FB8C00"}, {"3", "爱心", "52", "EC407A"},
                {"4", "香水", "99", "8E24AA"}, {"5", "钻戒", "520", "00ACC1"}, {"6", "跑车", "1314", "1E88E5"}};
        for (String[] s : g) {
            Gift gift = new Gift();
            gift.id = s[0];
            gift.name = s[1];
            gift.cost = Integer.parseInt(s[2]);
            gift.imageUrl = "/file/gift" + s[0] + ".png";
            Blob b = new Blob();
            b.type = "image/png";
            b.data = disc(Integer.parseInt(s[3], 16));
            files.put("gift" + s[0] + ".png", b);
            gifts.add(gift);
        }
        // The accounts the app names by id: "1" customer service (SettingActivity), "2" the matching assistant.
        String[][] service = {{"1", "在线客服"}, {"2", "配对小助手"}};
        for (String[] a : service) {
            User u = new User();
            u.id = u.account = a[0];
            u.password = UUID.randomUUID().toString();
            u.service = true;
            u.p.addProperty("nickName", a[1]);
            users.put(u.id, u);
        }
    }

    long id() {
        return nextId++;
    }

    /** A plain placeholder picture (PNG): one solid disc of the colour. */
    private static byte[] disc(int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 64 * 64; i++) {
            if ((i % 64 - 32) * (i % 64 - 32) + (i / 64 - 32) * (i / 64 - 32) < 32 * 32) img.setRGB(i % 64, i / 64, 0xFF000000 | rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A data file that the app ships (src/main/assets: option lists, provinces and cities), read once; {} when absent. */
    static synchronized JsonObject asset(String name) {
        if (!ASSETS.containsKey(name)) {
            try {
                ASSETS.put(name, JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets", name)),
                        StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                ASSETS.put(name, new JsonObject());
            }
        }
        return ASSETS.get(name);
    }

    /** The entry {id, name ...} of id in a list of the app's data; null when none. */
    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list == null ? new JsonArray() : list) {
            if (StubServer.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The name of option id in the list of u's option file (kvs.txt for men, kvs1.txt otherwise, as the app picks it); "" when none. */
    static String option(User u, String list, String id) {
        JsonObject o = byId(asset(u.gender() == 0 ? "kvs.txt" : "kvs1.txt").getAsJsonArray(list), id);
        return o == null ? "" : StubServer.str(o, "name");
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String yesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---- accounts and sessions ----

    User newUser(int gender, int age) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.account = u.id;
        u.password = String.format("%06d", random.nextInt(1000000));
        u.p.addProperty("nickName", "用户" + u.id);
        u.p.addProperty("gender", gender < 0 ? 0 : gender);
        u.p.addProperty("age", age > 0 ? age : 25);
        u.p.addProperty("height", "0"); // "0": not filled in yet
        u.p.addProperty("weight", "0");
        users.put(u.id, u);
        StubServer.log("registered account " + u.account + " (id " + u.id + ")");
        return u;
    }

    User byAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account) || account.equals(u.mobile)) return u;
        }
        return null;
    }

    /** A new session for the account; earlier sessions of it end (logged in elsewhere). */
    public String login(User u) {
        sessions.values().removeIf(id -> id.equals(u.id));
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, u.id);
        u.lastActive = System.currentTimeMillis();
        return s;
    }

    public User sessionUser(String session) {
        if (session == null || session.isEmpty()) return null;
        String id = sessions.get(session);
        return id == null ? null : users.get(id);
    }

    /** Stores bytes and answers the URL under which the server serves them back. */
    String saveFile(StubServer.Part part, String base, String defExt) {
        String name = part.fileName == null ? "" : part.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : defExt;
        String key = id() + "_" + Long.toHexString(random.nextLong() & 0xffffffL) + ext;
        Blob b = new Blob();
        b.data = part.data;
        b.type = part.type != null && !part.type.startsWith("application/octet") ? part.type : mime(ext);
        files.put(key, b);
        return base + "/file/" + key;
    }

    private static String mime(String ext) {
        switch (ext.toLowerCase()) {
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".png": return "image/png";
            case ".mp4": return "video/mp4";
            case ".amr": return "audio/amr";
            case ".aac": return "audio/aac";
            default: return "application/octet-stream";
        }
    }

    JsonObject image(String url, int isMain) {
        JsonObject i = new JsonObject();
        i.addProperty("id", String.valueOf(id()));
        i.addProperty("imageUrl", url);
        i.addProperty("thumbnailUrl", url);
        i.addProperty("isMain", isMain);
        i.addProperty("state", 1);
        return i;
    }

    void addLedger(User u, boolean diamond, int amount, String name) {
        Ledger l = new Ledger();
        l.userId = u.id;
        l.diamond = diamond;
        l.name = name;
        l.desc = (amount >= 0 ? "+" : "") + amount + (diamond ? "钻石" : "积分");
        l.time = System.currentTimeMillis();
        ledger.add(l);
        if (diamond) u.diamonds += amount;
        else u.points += amount;
    }

    void notice(User to, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("content", text);
        n.addProperty("time", time(System.currentTimeMillis()));
        to.notices.add(0, n);
    }

    /**
     * A camera call invite ("video back" row, msgType 33 in the invitee's chat) made at `time`. It comes from the
     * inviter's side of the service, which no path of this app sends, so it is put here directly.
     */
    public void cameraInvite(User from, User to, long time) {
        Msg m = MsgApi.add(this, from, to, MsgApi.CAMERA_INVITE);
        m.content = "视频邀请";
        m.time = time;
    }

    // ---- relations ----

    boolean blocked(User a, User b) {
        return a.blacks.containsKey(b.id) || b.blacks.containsKey(a.id);
    }

    boolean online(User u) {
        return System.currentTimeMillis() - u.lastActive < ONLINE_MS && sessions.containsValue(u.id);
    }

    /** Other accounts a viewer may see in lists: not himself, not blocked either way. */
    List<User> others(User me) {
        List<User> out = new ArrayList<User>();
        for (User u : users.values()) {
            if (!u.service && (me == null || (!u.id.equals(me.id) && !blocked(me, u)))) out.add(u);
        }
        return out;
    }

    static double km(User a, User b) {
        double r = Math.PI / 180, dLat = (b.lat - a.lat) * r, dLng = (b.lng - a.lng) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(a.lat * r) * Math.cos(b.lat * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    String distance(User viewer, User u) {
        if (viewer == null || viewer == u || !viewer.hasLoc || !u.hasLoc) return "";
        double d = km(viewer, u);
        return d < 1 ? Math.max(10, Math.round(d * 1000)) + "m" : String.format("%.1fkm", d);
    }

    /** Takes the position from a request's LocationInfo (any object holding latitude/longitude). */
    void locate(User u, JsonObject req) {
        JsonObject loc = null;
        if (req.has("latitude")) loc = req;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (loc == null && e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("latitude")) {
                loc = e.getValue().getAsJsonObject();
            }
        }
        if (loc == null) return;
        try {
            double lat = Double.parseDouble(StubServer.str(loc, "latitude"));
            double lng = Double.parseDouble(StubServer.str(loc, "longitude"));
            if (lat == 0 && lng == 0) return;
            u.lat = lat;
            u.lng = lng;
            u.hasLoc = true;
            String province = StubServer.str(loc, "province"), city = StubServer.str(loc, "city");
            if (!u.p.has("area") && !city.isEmpty()) {
                JsonObject area = new JsonObject();
                area.addProperty("provinceName", province);
                area.addProperty("cityName", city);
                area.addProperty("areaName", StubServer.str(loc, "district"));
                u.p.add("area", area);
            }
        } catch (NumberFormatException ignored) {
            // no usable position in this request
        }
    }

    // ---- views of a user as the app's UserBase / User read them ----

    JsonObject base(User u, User viewer) {
        JsonObject o = u.p.deepCopy();
        o.addProperty("id", u.id);
        o.add("image", u.image == null ? emptyImage() : u.image);
        o.addProperty("onlineState", online(u) ? 1 : 0);
        o.addProperty("isVipUser", u.vip ? 1 : 0);
        o.addProperty("vipStatus", u.vip ? 1 : 0);
        o.addProperty("distance", distance(viewer, u));
        o.addProperty("isFollow", viewer != null && viewer.follows.containsKey(u.id) ? 1 : 0);
        o.addProperty("isBlackList", viewer != null && viewer.blacks.containsKey(u.id) ? 1 : 0);
        o.addProperty("isSayHello", viewer != null && viewer.greeted.containsKey(u.id));
        o.addProperty("mobileStatus", u.verifyMobile);
        o.addProperty("idCardStatus", u.verifyIdentity);
        o.addProperty("isAuthentication", u.verifyIdentity);
        if (u.voice != null) {
            o.addProperty("voiceStatus", 1);
            o.add("voiceIntro", u.voice);
        }
        JsonArray tags = new JsonArray();
        if (o.has("listLable") && o.get("listLable").isJsonArray()) tags = o.getAsJsonArray("listLable");
        o.add("tags", tags);
        return o;
    }

    private static JsonObject emptyImage() {
        JsonObject i = new JsonObject();
        i.addProperty("imageUrl", "");
        i.addProperty("thumbnailUrl", "");
        i.addProperty("isMain", 0);
        i.addProperty("state", 0);
        return i;
    }

    /** The full User (profile page); the owner also sees account, password, mobile and balances. */
    JsonObject full(User u, User viewer) {
        JsonObject o = base(u, viewer);
        JsonArray photos = new JsonArray();
        for (JsonObject ph : u.photos) photos.add(ph);
        o.add("listImage", photos);
        o.addProperty("followNum", u.follows.size());
        o.addProperty("followMeNum", fans(u).size());
        o.addProperty("dynamicCount", trendsOf(u.id).size());
        JsonArray attrs = new JsonArray(), labels = new JsonArray();
        for (String[] a : ATTRS) {
            String id = StubServer.str(u.p, a[0]), name = a[2] != null ? option(u, a[2], id) : id.matches("[1-9]\\d*") ? id + "斤" : "";
            JsonObject row = new JsonObject();
            row.addProperty(a[1], name);
            if (!name.isEmpty()) attrs.add(row);
        }
        o.add("attrs", attrs);
        // 个人标签: the names of the character tags chosen under 我的标签 (listDisposition)
        for (JsonElement e : u.p.get("listDisposition") instanceof JsonArray ? u.p.getAsJsonArray("listDisposition") : new JsonArray()) {
            String name = option(u, "character", e.getAsString());
            if (!name.isEmpty()) labels.add(name);
        }
        o.add("listLable", labels);
        JsonArray answers = new JsonArray();
        for (JsonElement e : u.qas) answers.add(e);
        o.add("answerViews", answers);
        o.addProperty("isVerifyMobile", u.verifyMobile);
        o.addProperty("isVerifyIdentity", u.verifyIdentity);
        o.addProperty("realPersonAuth", u.realPersonAuth);
        if (viewer == u) {
            o.addProperty("account", u.account);
            o.addProperty("password", u.password);
            o.addProperty("mobile", u.mobile == null ? "" : u.mobile);
            o.addProperty("diamondCount", u.diamonds);
            o.addProperty("beanCurrencyCount", u.points);
            o.addProperty("signInState", today().equals(u.lastSignDay) ? 1 : 0);
        }
        return o;
    }

    List<User> fans(User u) {
        List<User> out = new ArrayList<User>();
        for (User o : users.values()) {
            if (o.follows.containsKey(u.id)) out.add(o);
        }
        return out;
    }

    List<Trend> trendsOf(String userId) {
        List<Trend> out = new ArrayList<Trend>();
        for (int i = trends.size() - 1; i >= 0; i--) {
            if (trends.get(i).userId.equals(userId)) out.add(trends.get(i));
        }
        return out;
    }

    /** MutualInfo rows {addTime, userView} for the follow/fans/friends/black lists. */
    JsonArray mutual(Map<String, Long> ids, User viewer) {
        JsonArray out = new JsonArray();
        List<String> keys = new ArrayList<String>(ids.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            User u = users.get(keys.get(i));
            if (u == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("addTime", time(ids.get(keys.get(i))));
            row.add("userView", base(u, viewer));
            out.add(row);
        }
        return out;
    }
}
