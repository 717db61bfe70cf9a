/*
 * Drives the discover-people screens end to end under Robolectric: the first tab's recommended and
 * nearby lists and hot banner, profiles opened from the list, several kinds of greeting, and like
 * notices that lead to the who-liked-me page. Other people are registered through AppHost's server
 * and act by posting to its endpoints with their own session ids. The app is then logged in and
 * its views are read with texts, linkTexts and AppHost.findText. Results are checked on both
 * sides: on screen, and in what the other person's requests return, for example through inboxOf.
 * stop clears the one-tap auth token that a test may set, then stops the host.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** Discover-people jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        // Cleared after each test so a token set by one test does not reach the next.
        com.mobile.auth.gatewayauth.PhoneNumberAuthHelper.setStandInToken(null);
        host.stop();
    }

    /** Another person (registered elsewhere); with a photo, that person uploads an avatar first. */
    private String other(String mobile, boolean photo) throws Exception {
        // Registers the person on the server and returns their login JSON; the id is taken from it
        // at the end.
        JsonObject login = host.registerOther(mobile, 2);
        if (photo) {
            // Boundary string for the hand-built multipart body below.
            String b = "----discover";
            // Posts straight to the local server's port, bypassing any proxy, with isMain=1 in the
            // query.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.server.port()
                    + "/photo/uploadImg.do?isMain=1").openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            c.setRequestProperty("sessionId", login.get("sessionId").getAsString());
            try (OutputStream out = c.getOutputStream()) {
                // One file part named "file"; each line ends in CRLF and the body closes with the
                // boundary followed by "--".
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\nJPEGDATA\r\n--" + b + "--\r\n").getBytes("UTF-8"));
            }
            // The upload must return HTTP 200 before the person counts as having a photo.
            assertEquals(200, c.getResponseCode());
        }
        return idOf(login);
    }

    /** The position a device's location provider reports (Robolectric's ShadowLocationManager). */
    private static void deviceAt(double lat, double lng) {
        // Grants fine and coarse location, turns on the GPS provider, then reports one fix at the
        // given coordinates through the shadow LocationManager.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time so the fix reads as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Every text shown under v (visible views only). */
    private static String texts(View v) {
        // Hidden views and their whole subtree contribute nothing.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder s = new StringBuilder();
        // Each text is followed by "|" and collected depth first, so a row reads like
        // name|distance|; tests match on pieces such as "5.6km|" with that delimiter.
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void recommendedUsersAndHotBannerShowOnFirstTab() throws Exception {
        // One user with a photo and one without, so both lists can be told apart from the banner.
        String withPhoto = other("13900000161", true);
        String plain = other("13900000162", false);
        RecyclerView list = recommendList("13800000016", 2);
        String shown = texts(list);
        // Each user is shown under a default nickname built from the fixed prefix and the user's
        // id.
        assertTrue(shown, shown.contains("用户" + withPhoto) && shown.contains("用户" + plain));
        assertEquals(View.VISIBLE, host.view(R.id.yuanfen_hot_banner_layout).getVisibility());
        // the banner holds only the users with a photo
        AdapterView<?> banner = host.view(R.id.fg_hot_banner_gridview);
        // Only withPhoto uploaded an avatar, so the banner count is 1.
        assertEquals(1, banner.getAdapter().getCount());
        // to another home tab and back: the first tab keeps its two pages, recommended and nearby
        ViewGroup tabs = host.view(R.id.base_tab_bar);
        // Switching to the second tab and back rebuilds the first tab's view.
        tabs.getChildAt(1).performClick();
        host.settle(300);
        tabs.getChildAt(0).performClick();
        host.settle(300);
        assertEquals(2, ((android.support.v4.view.ViewPager) host.view(R.id.hot_tab_pager)).getAdapter().getCount());
    }

    @Test
    public void nearbyUsersAreListedClosestFirstWithDistance() throws Exception {
        // Three users register, but only far and near report a location; the third is therefore
        // not in the nearby list, which is why 2 rows are expected.
        JsonObject far = host.registerOther("13900000171", 2), near = host.registerOther("13900000172", 2);
        host.registerOther("13900000173", 2);
        host.post(far.get("sessionId").getAsString(), "/nearby/findNearbyPersonList", "{\"locationInfo\":{\"latitude\":\"39.95\",\"longitude\":\"116.40\"}}");
        host.post(near.get("sessionId").getAsString(), "/nearby/findNearbyPersonList", "{\"locationInfo\":{\"latitude\":\"39.905\",\"longitude\":\"116.40\"}}");
        // The device sits 0.005° south of near and 0.05° south of far; at about 111.2 km per
        // degree of latitude that is about 556 m and 5.6 km.
        deviceAt(39.90, 116.40);
        host.loginByPhone("13800000017");
        host.click(R.id.ll_hot_tab_nearby);
        final RecyclerView list = host.view(R.id.recycler_hot_nearby_view);
        // Waits up to 10 s for the nearby list to become visible with at least one laid-out row.
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0, 10000));
        String shown = texts(list);
        String nearName = "用户" + idOf(near), farName = "用户" + idOf(far);
        assertEquals(2, list.getAdapter().getItemCount());
        // Because texts walks rows in order, an earlier index for near's name means near is listed
        // first.
        assertTrue(shown, shown.indexOf(nearName) >= 0 && shown.indexOf(nearName) < shown.indexOf(farName));
        assertTrue(shown, shown.contains("556m|") && shown.contains("5.6km|"));
    }

    /** What the other person sees in the message box (their view of the server's state). */
    private String inboxOf(JsonObject person) throws Exception {
        // Returns the raw JSON of the person's message box as a string, for substring checks.
        return host.post(person.get("sessionId").getAsString(), "/msg/getMsgBoxList", "{}").toString();
    }

    /**
     * Reads user.id from a login response.
     */
    private static String idOf(JsonObject person) {
        return person.getAsJsonObject("user").get("id").getAsString();
    }

    /** Logs in and waits for the first tab's recommendation list to show n rows. */
    private RecyclerView recommendList(String mobile, final int n) throws Exception {
        host.loginByPhone(mobile);
        final RecyclerView list = host.view(R.id.recycler_hot_recommend_view);
        // Waits for exactly n laid-out rows, not for the adapter count.
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == n, 10000));
        return list;
    }

    @Test
    public void tappingARecommendedUserOpensTheirProfile() throws Exception {
        JsonObject her = host.registerOther("13900000181", 2);
        // Her profile gets a nickname and monologue that the profile page must show.
        host.post(her.get("sessionId").getAsString(), "/setting/uploadMyInfo",
                "{\"nickName\":\"小雨\",\"monologue\":\"喜欢旅行和摄影\"}");
        // He checks in and then sends gift 1 to her, which makes him her guard.
        JsonObject giver = host.registerOther("13900000182", 0); // he sends her a rose (10 diamonds)
        host.post(giver.get("sessionId").getAsString(), "/sign/signIn", "{}");
        host.post(giver.get("sessionId").getAsString(), "/gift/sendGift", "{\"toUserId\":\"" + idOf(her) + "\",\"giftId\":\"1\"}");
        // Two rows: her and the giver.
        RecyclerView list = recommendList("13800000018", 2);
        list.getChildAt(0).performClick();
        host.followUntil(com.app.ui.activity.UserSpaceInfoActivity.class, 5000);
        assertTrue(host.waitFor(() -> "小雨".equals(((TextView) host.view(R.id.tv_base_info_name)).getText().toString()), 5000));
        assertEquals("喜欢旅行和摄影", ((TextView) host.view(R.id.tv_base_info_monologue)).getText().toString());
        // the server counted the visit: she sees me among her visitors
        String seeMe = host.post(her.get("sessionId").getAsString(), "/space/getSeeMeList", "{}").toString();
        assertTrue(seeMe, seeMe.contains("\"totalCount\":1"));
        // he is her guard, with his rose; to squeeze him out I would give 10 diamonds
        assertTrue(texts(host.view(R.id.user_space_guard_layout)).contains("用户" + idOf(giver) + "|X 1|"));
        host.click(R.id.rv_module_guard_view);
        host.settle(300);
        // Looks up the dialog by the tag "spueezeDialog", spelled exactly as written.
        View squeeze = ((android.support.v4.app.FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("spueezeDialog").getView();
        assertTrue(((TextView) squeeze.findViewById(R.id.tv_squeeze_away_dialog_desc)).getText().toString().startsWith("赠送10以上钻石"));
        // leaving her page tells her that I looked at it
        host.back();
        // Polls her inbox until the notice text appears.
        assertTrue(host.waitFor(() -> inboxOf(her).contains("看了你的资料"), 5000));
    }

    @Test
    public void sayHelloFromTheListGreetsThatUserOnly() throws Exception {
        JsonObject a = host.registerOther("13900000191", 2), b = host.registerOther("13900000192", 2);
        RecyclerView list = recommendList("13800000019", 2);
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.tv_hot_recommend_item_name);
        // Row order is not fixed, so the greeted user is picked by the name shown in row 0 and the
        // other is the remaining one.
        JsonObject greeted = name.getText().toString().equals("用户" + idOf(a)) ? a : b, other = greeted == a ? b : a;
        row.findViewById(R.id.rv_hot_recommend_item_btn).performClick();
        // Only the greeted row's button text changes; row 1 must keep its original text.
        assertTrue(host.waitFor(() -> "私信".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_hot_recommend_item_btn_text)).getText().toString()), 5000));
        assertEquals("搭讪", ((TextView) list.getChildAt(1).findViewById(R.id.tv_hot_recommend_item_btn_text)).getText().toString());
        assertEquals("打招呼成功", AppHost.lastToast());
        assertTrue(inboxOf(greeted).contains("\"sayHelloMsgCount\":1"));
        // The other user's inbox must not even contain the sayHelloMsgCount key.
        assertTrue(!inboxOf(other).contains("sayHelloMsgCount"));
    }

    @Test
    public void sayHelloToSomeoneWhoBlockedMeShowsTheServersReason() throws Exception {
        JsonObject her = host.registerOther("13900000193", 2);
        // One row only: her.
        RecyclerView list = recommendList("13800000020", 1);
        String me = String.valueOf(com.app.BCApplication.getInstance().getUser().getId());
        // She blocks me after the list is already shown, so the row is still there to tap.
        host.post(her.get("sessionId").getAsString(), "/space/dragBlack", "{\"userId\":\"" + me + "\"}");
        list.getChildAt(0).findViewById(R.id.rv_hot_recommend_item_btn).performClick();
        // The toast must be the server's reason text, word for word.
        assertTrue(host.waitFor(() -> "你们之间存在拉黑关系".equals(AppHost.lastToast()), 5000));
        // The button keeps its original text because the greeting failed.
        assertEquals("搭讪", ((TextView) list.getChildAt(0).findViewById(R.id.tv_hot_recommend_item_btn_text)).getText().toString());
        assertTrue(!inboxOf(her).contains("sayHelloMsgCount"));
    }

    /** Clicks the view showing text (or its nearest clickable parent) under root. */
    private static void clickText(View root, String text) {
        // Climbs from the view showing the text to its nearest clickable ancestor; the loop stops
        // at the root, whose parent is not a View.
        View v = AppHost.findText(root, text, false);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void oneClickHelloAfterOneTapSignUpGreetsAllShownUsers() throws Exception {
        // Three users who should all appear in the one-click grid after my sign-up.
        JsonObject[] men = {host.registerOther("13900000201", 0), host.registerOther("13900000202", 0),
                host.registerOther("13900000203", 0)};
        // The token the one-tap auth helper returns to the app for this sign-up.
        com.mobile.auth.gatewayauth.PhoneNumberAuthHelper.setStandInToken("carrier-token-13900000209");
        // Starts the app from its launch screen with no one logged in.
        host.launch();
        host.followUntil(com.app.ui.activity.RegisterLeadActivity.class, 15000);
        host.click(R.id.ll_phone_login_register_btn);
        host.followUntil(com.mobile.auth.gatewayauth.LoginAuthActivity.class, 5000);
        // The women option is chosen before the one-tap login button.
        host.click(R.id.btn_phone_auth_women_layout);
        clickText(host.current.getWindow().getDecorView(), "本机号码一键登录");
        assertTrue(host.followUntil(com.app.ui.activity.PKNewActivity.class, 15000) instanceof com.app.ui.activity.PKNewActivity);
        AdapterView<?> grid = host.view(R.id.grid_onkey_image);
        // The grid lists all three registered men.
        assertEquals(3, grid.getAdapter().getCount());
        host.click(R.id.rv_onkey_hello);
        final android.app.Activity pk = host.current;
        // A successful one-click hello finishes the PK screen.
        assertTrue(host.waitFor(pk::isFinishing, 5000));
        assertEquals(pk.getString(R.string.str_one_click_hello_is_successful), AppHost.lastToast());
        // Each of the three men gets exactly one greeting.
        for (JsonObject man : men) assertTrue(inboxOf(man).contains("\"sayHelloMsgCount\":1"));
    }

    @Test
    public void sameCityGreetingGoesToTheChosenNumberOfUsersWithMyWords() throws Exception {
        JsonObject a = host.registerOther("13900000211", 2), b = host.registerOther("13900000212", 2);
        recommendList("13800000021", 2);
        host.click(R.id.ll_yuanfen_fun_city);
        host.settle(300);
        // The city button opens a plain Dialog, found as the latest one shown.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Pressed before any words are typed, it only shows a prompt toast and sends nothing.
        root.findViewById(R.id.rv_speed_dating_city_dialog_btn).performClick();
        assertEquals("请输入您想说的话", AppHost.lastToast());
        // Picks the 1-person option before the words are typed.
        clickText(root, "1人");
        host.settle(200);
        ((TextView) root.findViewById(R.id.edit_speed_dating_city_dialog)).setText("周末一起爬山吗");
        root.findViewById(R.id.rv_speed_dating_city_dialog_btn).performClick();
        assertTrue(host.waitFor(() -> !d.isShowing(), 5000));
        assertEquals("已向1位同城用户打招呼", AppHost.lastToast());
        String inA = inboxOf(a), inB = inboxOf(b);
        // != on two booleans is true only when exactly one of a and b received the words.
        assertTrue(inA + inB, inA.contains("周末一起爬山吗") != inB.contains("周末一起爬山吗"));
    }

    @Test
    public void sayHiPopupAfterTwoMinutesOnHomeGreetsTheOfferedUser() throws Exception {
        JsonObject her = host.registerOther("13900000204", 2);
        recommendList("13800000022", 1);
        // Android's answer to "which task is on top": the home screen
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = host.current.getComponentName();
        shadowOf((android.app.ActivityManager) host.current.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(top));
        // Advances the main looper's clock by two minutes, so the delayed popup task runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        final View popup = host.view(R.id.popup_video_view);
        assertTrue(host.waitFor(() -> popup.getVisibility() == View.VISIBLE, 5000));
        // The popup names her, followed by the fixed phrase.
        assertTrue(texts(popup), texts(popup).contains("用户" + idOf(her) + " 想和你视频聊天"));
        clickText(popup, host.current.getString(R.string.applogicd_pop_greet));
        assertTrue(host.waitFor(() -> inboxOf(her).contains("\"sayHelloMsgCount\":1"), 5000));
        // The popup hides after the greeting.
        assertEquals(View.GONE, popup.getVisibility());
    }

    /** Each like reaches me as the matching assistant's chat message; its who_like link opens who liked me, listing them, locked until I am a member. */
    @Test
    public void likeNoticeLinkOpensWhoLikedMeWithTheLikers() throws Exception {
        JsonObject a = host.registerOther("13900000231", 2), b = host.registerOther("13900000232", 2);
        host.loginByPhone("13800000023");
        // A type 1 slide aimed at my id, posted by each liker.
        String like = "{\"uid\":\"" + com.app.BCApplication.getInstance().getUser().getId() + "\",\"type\":1}";
        // a likes twice and b once, so the repeat can be checked.
        for (JsonObject her : new JsonObject[]{a, a, b}) host.post(her.get("sessionId").getAsString(), "/match/matchSlide", like);
        ((ViewGroup) host.view(R.id.base_tab_bar)).getChildAt(2).performClick();
        final RecyclerView boxes = host.view(R.id.applogicb_msg_box_list);
        // Waits for two conversations in the box; the assistant's conversation is at position 1.
        assertTrue(host.waitFor(() -> boxes.getAdapter().getItemCount() == 2, 10000));
        // Scrolls so that position 1 gets a view holder before it is clicked.
        boxes.scrollToPosition(1);
        assertTrue(host.waitFor(() -> boxes.findViewHolderForAdapterPosition(1) != null, 2000));
        boxes.findViewHolderForAdapterPosition(1).itemView.performClick(); // the matching assistant's conversation
        host.followUntil(com.app.ui.activity.NewMessageContentActivity.class, 5000);
        final java.util.List<TextView> notes = new java.util.ArrayList<TextView>();
        // two notices: her repeated like sent no second one
        assertTrue(host.waitFor(() -> {
            notes.clear();
            return linkTexts(host.current.getWindow().getDecorView(), notes).size() == 2;
        }, 10000));
        TextView note = notes.get(0);
        android.text.Spanned sp = (android.text.Spanned) note.getText();
        // The notice carries exactly one RedirectURLSpan, clicked directly instead of through a
        // touch.
        com.app.util.RedirectURLSpan[] links = sp.getSpans(0, sp.length(), com.app.util.RedirectURLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(note);
        host.followUntil(com.app.ui.activity.WhoLoveMeActivity.class, 5000);
        final RecyclerView list = host.view(R.id.rv_who_love_me);
        assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2, 10000));
        String shown = texts(list);
        assertTrue(shown, shown.contains("用户" + idOf(a) + "|") && shown.contains("用户" + idOf(b) + "|"));
        assertEquals(View.VISIBLE, host.view(R.id.lin_hint_onlock_love).getVisibility());
        host.click(R.id.tv_buy_who_love);
        assertTrue(host.followUntil(com.app.ui.activity.BuySvipServiceActivity.class, 5000) instanceof com.app.ui.activity.BuySvipServiceActivity);

        // Sets the member flag directly on my store user, then reopens the page so it fetches the
        // list again.
        host.server.store.users.get(com.app.BCApplication.getInstance().getUser().getId()).vip = true;
        host.start(new android.content.Intent(host.current, com.app.ui.activity.WhoLoveMeActivity.class));
        final RecyclerView open = host.view(R.id.rv_who_love_me);
        assertTrue(host.waitFor(() -> open.getVisibility() == View.VISIBLE && open.getChildCount() == 2, 10000));
        // As a member the lock hint is gone.
        assertEquals(View.GONE, host.view(R.id.lin_hint_onlock_love).getVisibility());
    }

    /** Adds to out the shown texts under v that carry a who_like link. */
    private static java.util.List<TextView> linkTexts(View v, java.util.List<TextView> out) {
        // Hidden views and their subtrees are skipped.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            for (android.text.style.URLSpan u : t.getSpans(0, t.length(), android.text.style.URLSpan.class)) {
                // break adds each TextView once, even if it holds several matching spans.
                if (u.getURL().contains("who_like")) {
                    out.add((TextView) v);
                    break;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) linkTexts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
