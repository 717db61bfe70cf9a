package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.activity.VisitorsNewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** More discover-people jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    private AppHost host;

    @Before
    public void start() throws Exception {
        // A new process: no API callbacks left over from an earlier test's app (ApiManager is a process singleton).
        java.lang.reflect.Field f = com.app.net.ApiManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    /** Another person; answers {session, id, nick}. */
    private String[] other(String mobile, int gender) throws Exception {
        JsonObject o = host.registerOther(mobile, gender);
        JsonObject user = o.getAsJsonObject("user");
        return new String[]{o.get("sessionId").getAsString(), user.get("id").getAsString(), user.get("nickName").getAsString()};
    }

    private void tab(int index) throws Exception {
        ((ViewGroup) host.view(R.id.base_tab_bar)).getChildAt(index).performClick();
        host.settle(500);
    }

    /** First shown view whose text contains text, in the current activity or its newest dialog. */
    private View find(String text) {
        View v = find(host.current.getWindow().getDecorView(), text);
        Dialog d = ShadowDialog.getLatestDialog();
        if (v == null && d != null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or the nearest parent that takes clicks. */
    private void tap(String text) {
        View v = find(text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private boolean shows(final String text) throws Exception {
        boolean ok = host.waitFor(() -> find(text) != null, 15000);
        if (!ok) host.show(99);
        return ok;
    }

    private Activity follow(Class<? extends Activity> cls) throws Exception {
        Activity a = host.followUntil(cls, 20000);
        if (!cls.isInstance(a)) host.show(98);
        assertTrue("not on " + cls.getSimpleName() + " but " + a.getClass().getSimpleName(), cls.isInstance(a));
        return a;
    }

    /** Video speed-match with microphone and camera granted: the server queues me, the match page runs. */
    @Test
    public void speedMatchQueuesMeAndShowsMatchPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        host.loginByPhone("13800000221");
        host.click(R.id.ll_yuanfen_fun_video);
        follow(com.app.ui.activity.SpeedDatingActivity.class);
        assertEquals(Integer.valueOf(1), host.server.store.fastMatch.values().iterator().next());
        assertTrue(shows("正在为您视频匹配"));
    }

    /** Without microphone/camera the server refuses the speed-match and the app asks for them. */
    @Test
    public void speedMatchWithoutPermissionsAsksForThem() throws Exception {
        host.loginByPhone("13800000222");
        Activity home = host.current;
        host.click(R.id.ll_yuanfen_fun_video);
        assertTrue(host.waitFor(() -> shadowOf(home).getLastRequestedPermission() != null
                && java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(android.Manifest.permission.CAMERA), 8000));
        assertTrue(host.server.store.fastMatch.isEmpty());
        assertFalse(host.followUntil(com.app.ui.activity.SpeedDatingActivity.class, 1000) instanceof com.app.ui.activity.SpeedDatingActivity);
    }

    /**
     * The goddess ranking from the Home tab's ranking icon lists the women the server ranked, each score
     * named; the intimacy tab ranks a man and a woman by the messages between them.
     */
    @Test
    public void rankingShowsRankedWomen() throws Exception {
        String[] w = new String[5], her = null;
        for (int i = 0; i < 5; i++) w[i] = (her = other("1390000025" + i, 1))[2];
        String[] man = other("13900000259", 0);
        for (int i = 0; i < 2; i++) host.post(her[0], "/msg/sendMsg", "{\"uid\":\"" + man[1] + "\",\"content\":\"你好\",\"type\":0}");
        host.loginByPhone("13800000250");
        host.click(R.id.iv_hot_title_ranking);
        follow(com.app.ui.activity.RankingActivity.class);
        assertTrue(shows(w[3]));
        assertTrue(shows(w[4]));
        assertTrue(AppHost.findText(host.current.getWindow().getDecorView(), "魅力值", true) != null);
        host.click(R.id.iv_ranking_1);
        follow(com.app.ui.activity.UserSpaceInfoActivity.class);
        assertTrue(shows(w[0]));

        host.start(new android.content.Intent(host.current, com.app.ui.activity.RankingActivity.class));
        host.click(R.id.ll_close);
        assertTrue(shows(man[2]));
        assertTrue(shows("2.0℃"));
        host.click(R.id.iv_me);
        assertTrue(AppHost.findText(host.dialog("charmMePaiDialog").getWindow().getDecorView(), "如何提升亲密值", true) != null);
    }

    /** Opening the rankings and going back before they have loaded: the late answers change nothing and the app goes on. */
    @Test
    public void leavingRankingsBeforeTheyLoad() throws Exception {
        other("13900000251", 1);
        Activity home = host.loginByPhone("13800000251");
        synchronized (host.server.store) { // the server answers only once I have left
            host.click(R.id.iv_hot_title_ranking);
            follow(com.app.ui.activity.RankingActivity.class);
            host.back();
            host.returnsTo(home);
        }
        host.settle(1000);
        assertEquals(home, host.current);
    }

    /** A new fan's card in the pairing helper leads to my fans; I follow the fan back, then unfollow. */
    @Test
    public void followFanBackThenUnfollow() throws Exception {
        String[] fan = other("13900000261", 0);
        JsonObject login = host.registerOther("13800000261", 1);
        String me = login.getAsJsonObject("user").get("id").getAsString();
        host.post(fan[0], "/space/follow", "{\"uid\":\"" + me + "\"}");
        host.loginByPhone("13800000261");
        tab(2);
        assertTrue(shows("配对小助手"));
        tap("配对小助手");
        follow(com.app.ui.activity.MatchingAssistantActivity.class);
        assertTrue(shows("关注了你"));
        tap("关注了你");
        follow(com.app.ui.activity.FriendsListActivity.class);
        host.click(R.id.ll_friends_title_fans);
        assertTrue(shows(fan[2]));
        tap("+关注");
        assertTrue(host.waitFor(() -> host.server.store.users.get(me).follows.containsKey(fan[1]), 8000));
        assertTrue(shows("取消关注"));
        host.settle(2100);
        tap("取消关注");
        assertTrue(host.waitFor(() -> !host.server.store.users.get(me).follows.containsKey(fan[1]), 8000));
        assertTrue(shows("+关注"));
    }

    /** Two friends on my friends list: I open the first one's page and come back, then unfollow the second; only her row goes. */
    @Test
    public void unfollowedFriendLeavesFriendsList() throws Exception {
        String[] a = other("13900000262", 1), b = other("13900000263", 1);
        JsonObject login = host.registerOther("13800000262", 0);
        String me = login.getAsJsonObject("user").get("id").getAsString();
        for (String[] her : new String[][]{a, b}) {
            host.post(her[0], "/space/follow", "{\"uid\":\"" + me + "\"}");
            host.post(AppHost.session(login), "/space/follow", "{\"uid\":\"" + her[1] + "\"}");
        }
        host.loginByPhone("13800000262");
        Activity friends = host.start(new android.content.Intent(host.current, com.app.ui.activity.FriendsListActivity.class));
        ViewGroup list = visitFirstAndReturn(friends, R.id.ll_friends_title_friends, R.id.recycler_friends_list_fragment, R.id.rv_friends_list_item, a[2], b[2]);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(list, a[2]) != null && AppHost.rowWithText(list, b[2]) != null, 10000));
        com.app.model.UserBase second = new com.app.model.UserBase(); // the second is unfollowed elsewhere: the app's unfollow, as the follow tab sends it
        second.setId(b[1]);
        second.setIsFollow(1);
        com.app.uimodule.relation.RelationController.with((com.app.ui.BCBaseActivity) friends).operate(second, 3);
        assertTrue(host.waitFor(() -> !host.server.store.users.get(me).follows.containsKey(b[1]), 8000));
        host.settle(500);
        assertTrue("her row stays", AppHost.rowWithText(list, b[2]) == null);
        assertTrue("the first friend's row went", AppHost.rowWithText(list, a[2]) != null);
    }

    /** Two fans: I open the first one's page and come back, then follow the second back elsewhere; her row shows it. */
    @Test
    public void followElsewhereShowsOnThatFansRow() throws Exception {
        String[] a = other("13900000266", 0), b = other("13900000267", 0);
        String me = loginFollowedBy("13800000266", 1, a, b);
        Activity friends = host.start(new android.content.Intent(host.current, com.app.ui.activity.FriendsListActivity.class));
        ViewGroup list = visitFirstAndReturn(friends, R.id.ll_friends_title_fans, R.id.recycler_fans_list_fragment, R.id.rv_follow_list_item, a[2], b[2]);
        com.app.model.UserBase second = new com.app.model.UserBase(); // followed back elsewhere, as her chat settings do
        second.setId(b[1]);
        com.app.uimodule.relation.RelationController.with((com.app.ui.BCBaseActivity) friends).operate(second, 5);
        assertTrue(host.waitFor(() -> host.server.store.users.get(me).follows.containsKey(b[1]), 8000));
        assertTrue("her row shows the follow", host.waitFor(() -> AppHost.findText(AppHost.rowWithText(list, b[2]), "取消关注", true) != null, 3000));
        assertTrue(AppHost.rowWithText(list, a[2]) != null);
    }

    /** A new account on myPhone, which each of fans follows, logs in; answers its id. */
    private String loginFollowedBy(String myPhone, int myGender, String[]... fans) throws Exception {
        String me = host.registerOther(myPhone, myGender).getAsJsonObject("user").get("id").getAsString();
        for (String[] her : fans) host.post(her[0], "/space/follow", "{\"uid\":\"" + me + "\"}");
        host.loginByPhone(myPhone);
        return me;
    }

    /** On my friends screen's tab, once first's and second's rows show, I open first's page and come back; answers the tab's list. */
    private ViewGroup visitFirstAndReturn(Activity friends, int tab, int listId, int itemId, String first, String second) throws Exception {
        host.click(tab);
        ViewGroup list = host.view(listId);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(list, first) != null && AppHost.rowWithText(list, second) != null, 10000));
        AppHost.rowWithText(list, first).findViewById(itemId).performClick();
        follow(com.app.ui.activity.UserSpaceInfoActivity.class);
        host.back();
        host.returnsTo(friends);
        host.settle(1000);
        return list;
    }

    /** Who likes me while locked: I tap a liker, leave the offer that opens, and the list still shows each liker once. */
    @Test
    public void whoLikesMeShowsEachLikerOnceAfterTheOffer() throws Exception {
        String[] a = other("13900000264", 1), b = other("13900000265", 1);
        loginFollowedBy("13800000264", 0, a, b);
        Activity likes = host.start(new android.content.Intent(host.current, com.app.ui.activity.WhoLoveMeActivity.class));
        android.support.v7.widget.RecyclerView list = host.view(R.id.rv_who_love_me);
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2, 10000));
        list.getChildAt(0).findViewById(R.id.tv_who_love_rv_pair).performClick();
        follow(com.app.ui.activity.BuySvipServiceActivity.class);
        host.back(); // the page asks whether to stay; leave
        ((android.app.AlertDialog) host.dialog("interceptHintDialog")).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        host.returnsTo(likes);
        host.settle(1500);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Recent visitors from the Me tab: two people who opened my profile; a man sees them once he is a member, before that the offer. */
    @Test
    public void showsRecentVisitors() throws Exception {
        String[] a = other("13900000241", 1), b = other("13900000242", 1);
        JsonObject login = host.registerOther("13800000241", 0);
        String me = login.getAsJsonObject("user").get("id").getAsString();
        host.post(a[0], "/space/userInfo", "{\"uid\":\"" + me + "\"}");
        host.post(b[0], "/space/userInfo", "{\"uid\":\"" + me + "\"}");
        host.loginByPhone("13800000241");
        tab(3);
        host.click(R.id.rv_my_tab_module_item_visitor);
        follow(VisitorsNewActivity.class);
        View pay = host.view(R.id.pay_fans_list_fragment);
        assertTrue(host.waitFor(() -> pay.getVisibility() == View.VISIBLE, 8000));
        assertTrue(find(a[2]) == null);
        host.click(R.id.tv_friends_pay_btn);
        follow(com.app.ui.activity.BuySvipServiceActivity.class);

        host.server.store.users.get(me).vip = true;
        host.start(new android.content.Intent(host.current, VisitorsNewActivity.class));
        assertTrue(shows(a[2]));
        assertTrue(shows(b[2]));
        host.click(R.id.ll_me_look);
        assertTrue(host.waitFor(() -> host.view(R.id.img_title_two).getVisibility() == View.VISIBLE, 3000));
    }

    /** From a chat's settings I block her and report her (reason, text, two photos); my blacklist lists her until I unblock her. */
    @Test
    public void blocksReportsAndUnblocksFromChat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] her = other("13900000271", 1);
        Activity home = host.loginByPhone("13800000271");
        String me = BCApplication.getInstance().getUser().getId();
        host.post(her[0], "/msg/sendMsg", "{\"uid\":\"" + me + "\",\"content\":\"你好\",\"type\":0}");
        tab(2);
        android.support.v7.widget.RecyclerView boxes = host.view(R.id.applogicb_msg_box_list);
        assertTrue(host.waitFor(() -> boxes.getAdapter().getItemCount() > 1, 10000)); // under the top items: her conversation
        boxes.scrollToPosition(1);
        assertTrue(shows(her[2]));
        tap(her[2]);
        follow(com.app.ui.activity.NewMessageContentActivity.class);
        host.click(R.id.iv_setting);
        follow(com.app.ui.activity.MessageSettingActivity.class);
        host.click(R.id.tv_block);
        host.settle(100);
        ((android.app.AlertDialog) host.dialog("publicHintDialog")).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> host.server.store.users.get(me).blacks.containsKey(her[1]), 8000));
        assertTrue(shows("取消拉黑"));

        host.click(R.id.rl_report);
        follow(com.app.ui.activity.ReportActivity.class);
        tap("提交"); // no reason typed: nothing sent
        assertEquals("请输入举报理由", AppHost.lastToast());
        host.click(R.id.rb_report_two);
        host.type(R.id.ed_report, "发骚扰信息");
        android.support.v7.widget.RecyclerView photos = host.view(R.id.rv_report_photo);
        host.waitFor(() -> photos.findViewHolderForAdapterPosition(0) != null, 3000);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle(200);
        android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
                .addCategory(android.content.Intent.CATEGORY_OPENABLE).setType("image/*");
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_insert_second).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host.current).getNextStartedActivityForResult();
        android.content.ClipData clip = null;
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            android.content.ClipData.Item item = new android.content.ClipData.Item(android.net.Uri.fromFile(f));
            if (clip == null) clip = new android.content.ClipData("photos", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        android.content.Intent picked = new android.content.Intent();
        picked.setClipData(clip);
        shadowOf(host.current).receiveResult(started.intent, Activity.RESULT_OK, picked);
        tap("提交");
        assertTrue(host.waitFor(() -> host.server.store.reports.size() == 1, 8000));
        JsonObject report = host.server.store.reports.get(0);
        assertEquals(her[1], report.get("uId").getAsString());
        assertEquals("发骚扰信息", report.get("content").getAsString());
        assertEquals(2, report.get("contentId").getAsInt());
        assertEquals(2, report.getAsJsonArray("files").size());

        host.backTo(home);
        tab(3);
        host.click(R.id.iv_my_tab_setting);
        follow(com.app.ui.activity.SettingActivity.class);
        host.click(R.id.rv_setting_blacklist);
        follow(com.app.ui.activity.BlacklistActivity.class);
        assertTrue(shows(her[2]));
        host.click(R.id.tv_black_list_item_btn);
        assertTrue(host.waitFor(() -> host.server.store.users.get(me).blacks.isEmpty(), 8000));
        assertTrue(shows("暂无黑名单用户"));
        assertTrue(find(her[2]) == null);
    }
}
