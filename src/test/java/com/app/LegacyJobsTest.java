/*
 * Drives the app's screens under Robolectric against the local server reached through AppHost.
 * Each test seeds data with host.post under other users' sessions, logs in by phone, and opens a
 * screen by intent or by putting a fragment in the bare Host activity. It then polls with
 * host.waitFor until the UI or the server shows the expected state. The tests share a fresh
 * AppHost, built before each test and stopped after it, and the otherId field, which session()
 * overwrites on every call. Helpers play the device's part: a location fix, a gallery pick
 * answered with a crop, and a multipart video upload.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ui.BCBaseActivity;
import com.app.ui.activity.DynamicInfoActivity;
import com.app.ui.activity.DynamicPublishActivity;
import com.app.ui.activity.DynamicTopicListActivity;
import com.app.ui.activity.DynamicUserListActivity;
import com.app.ui.activity.MatchMsgBoxActivity;
import com.app.ui.activity.MatchSuccessActivity;
import com.app.ui.activity.TopicListActivity;
import com.app.ui.activity.CharmActivity;
import com.app.ui.activity.BlindDateAdminActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.fragment.MapNearbyFragment;
import com.app.ui.fragment.OnlinePlayTabFragment;
import com.app.ui.fragment.PersonalLetterListFragment;
import com.app.ui.activity.OnlinePlayDetailsActivity;
import com.app.ui.fragment.BlindDateTabFragment;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.OnlinePlayFragment;
import com.app.ui.fragment.OnlinePrivateVideoFragment;
import com.app.ui.fragment.YuanFenGridThreeFragment;
import com.app.ui.fragment.MapTabFragment;
import com.app.ui.fragment.VideoCardFragment;
import com.app.widget.dialog.MapUserDialog;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Screens of other versions, each started by the host the way the app would start it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyJobsTest {

    /** The host's part for a fragment that no activity of this version holds: a bare app activity. */
    public static class Host extends BCBaseActivity {
    }

    /**
     * Rebuilt for every test by start() and stopped by stop(), so no login, server data or
     * activity carries over from one test to the next.
     */
    private AppHost host;

    /**
     * Runs before each test, so every test gets its own host and server.
     */
    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    /**
     * Runs even when a test fails, so the host's resources are released after every test.
     */
    @After
    public void stop() throws Exception {
        host.stop();
    }

    /** Topics → a topic's dynamics (from the server) → details: praise, comment, hello reach the server; a person's dynamics; publish adds one. */
    @Test
    public void dynamicsOfATopicArePraisedCommentedAndPublished() throws Exception {
        // session() records this person's id in otherId, which the later uid bodies and the
        // profile lookups read.
        String other = session(host.registerOther("13900000101", 1));
        host.post(other, "/dynamic/publishDynamic", "{\"content\":\"#周末去哪儿# 去爬山\"}");
        host.post(other, "/dynamic/publishDynamic", "{\"content\":\"今天没有话题\"}");
        // The phone number differs from every registered one, so the app's login creates or uses a
        // separate account: me.
        host.loginByPhone("13800000101");

        host.start(new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class));
        ListView topics = host.view(R.id.lv_topic_list);
        // The topic list loads asynchronously, so the row is polled for up to ten seconds before
        // it is clicked.
        assertTrue(host.waitFor(() -> AppHost.rowWithText(topics, "周末去哪儿") != null, 10000));
        clickRow(topics, AppHost.rowWithText(topics, "周末去哪儿"));
        host.followUntil(DynamicTopicListActivity.class, 5000);

        ListView dynamics = host.view(R.id.dynamic_topic_listview);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(dynamics, "#周末去哪儿# 去爬山") != null, 10000));
        // The untagged post must not appear, so the topic screen holds only dynamics whose content
        // carries that topic.
        assertTrue(AppHost.rowWithText(dynamics, "今天没有话题") == null);
        clickRow(dynamics, AppHost.rowWithText(dynamics, "#周末去哪儿# 去爬山"));
        host.followUntil(DynamicInfoActivity.class, 5000);
        // Gives the details screen time to load the dynamic before its buttons are pressed.
        host.settle(500);

        host.click(R.id.iv_dynamic_zan);
        // Each action is confirmed by the app's last toast, which appears only after the server
        // answers.
        assertTrue(host.waitFor(() -> "点赞成功".equals(AppHost.lastToast()), 10000));
        host.click(R.id.iv_dynamic_comment); // the comment bar takes the action bar's place
        assertTrue(host.view(R.id.et_dynamic_info_comment).isShown());
        host.type(R.id.et_dynamic_info_comment, "一起去");
        host.click(R.id.tv_dynamic_info_comment_send);
        assertTrue(host.waitFor(() -> "评论成功".equals(AppHost.lastToast()), 10000));
        // Closes the comment bar so that the hello button is reachable again.
        host.click(R.id.tv_dynamic_info_comment_back);
        host.click(R.id.ll_dynamic_sayhello);
        assertTrue(host.waitFor(() -> "打招呼成功".equals(AppHost.lastToast()), 10000));
        // The assertions expect the praised topic post at index 1 of her list, after the later
        // untagged post at index 0.
        JsonObject detail = host.post(other, "/trends/getTrendsListByUser", "{\"uid\":\"" + otherId + "\"}")
                .getAsJsonArray("trendsViewList").get(1).getAsJsonObject();
        assertEquals(1, detail.get("praiseCount").getAsInt());
        assertEquals(1, detail.get("commentCount").getAsInt());

        // Opened by intent with her id, the way the details screen would open a person's dynamics.
        host.start(new Intent(RuntimeEnvironment.getApplication(), DynamicUserListActivity.class).putExtra("uid", otherId));
        ListView hers = host.view(R.id.dynamic_topic_listview);
        // Both of her posts must show here, tagged or not, unlike the topic screen.
        assertTrue(host.waitFor(() -> AppHost.rowWithText(hers, "今天没有话题") != null && AppHost.rowWithText(hers, "#周末去哪儿# 去爬山") != null, 10000));

        Activity publish = host.start(new Intent(RuntimeEnvironment.getApplication(), DynamicPublishActivity.class));
        host.type(R.id.et_dynamic_publish_des, "#晒晒我的美食# 红烧肉");
        host.click(R.id.ll_dynamic_publish_addphoto);
        // Fills the picture slot through the simulated gallery and crop before publishing.
        pickAndCropFromGallery();
        assertEquals(View.VISIBLE, host.view(R.id.iv_dynamic_publish_image).getVisibility());
        host.click(R.id.btn_dynamic_publish);
        // The publish screen finishes only after the server accepts the post, so isFinishing is
        // the success signal.
        assertTrue(host.waitFor(publish::isFinishing, 10000));
        // Queried with the other user's session, so the new dynamic is visible to someone other
        // than its author.
        JsonObject mine = host.post(other, "/dynamic/getDynamicList", "{\"topicId\":\"2\",\"pageNum\":1,\"pageSize\":20}");
        assertEquals("#晒晒我的美食# 红烧肉", mine.getAsJsonArray("dynamicList").get(0).getAsJsonObject().get("content").getAsString());
        JsonObject post = host.post(other, "/trends/getTrendsIndex", "{\"trendsType\":0}").getAsJsonArray("trendsViewList").get(0).getAsJsonObject();
        // The published picture arrives on the server as exactly one media item on the newest
        // trend.
        assertEquals(1, post.getAsJsonArray("trendsMediaViews").size());
        // its details page shows its words and its picture
        String id = mine.getAsJsonArray("dynamicList").get(0).getAsJsonObject().get("dynamicId").getAsString();
        host.start(new Intent(RuntimeEnvironment.getApplication(), DynamicInfoActivity.class).putExtra("dynamicId", id));
        // The text is looked up in the whole window because the details layout has no single id
        // for it.
        assertTrue(host.waitFor(() -> AppHost.findText(host.current.getWindow().getDecorView(), "#晒晒我的美食# 红烧肉", true) != null, 10000));
        // The picture container is taken as the third child of the text's parent, so changing the
        // details item's layout order breaks this lookup.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) AppHost.findText(host.current.getWindow().getDecorView(), "#晒晒我的美食# 红烧肉", true).getParent()).getChildAt(2);
        // Waits for exactly one picture whose drawable has been set, so the image load has
        // finished and not only been laid out.
        assertTrue(host.waitFor(() -> pictures.getChildCount() == 1 && ((android.widget.ImageView) pictures.getChildAt(0)).getDrawable() != null, 10000));
    }

    /** The nearby map shows the people near the position the device gives; liking one from the head's card reaches the server. */
    @Test
    public void nearbyMapShowsPeopleAroundAndLikesOne() throws Exception {
        String other = session(host.registerOther("13900000201", 1));
        // Stores her position on the server, about 0.01 degree of latitude north of the device.
        host.post(other, "/nearby/findNearbyPersonList", "{\"latitude\":39.9100,\"longitude\":116.4000}");
        // Without these grants the app's location request would not get the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9000);
        here.setLongitude(116.4000);
        here.setTime(System.currentTimeMillis());
        // The fix is delivered through the shadow LocationManager, so the app receives it as a GPS
        // update.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(here);
        host.loginByPhone("13800000201");

        // The map tab is hosted in the bare Host activity, since no activity in this build
        // contains it.
        hostFragment(new MapTabFragment());
        final ViewGroup[] map = new ViewGroup[1];
        // The lambda can only capture effectively final variables, so a one-element array carries
        // the found head out of the wait.
        assertTrue(host.waitFor(() -> (map[0] = findHead(host.current.getWindow().getDecorView())) != null, 15000));
        map[0].performClick();
        host.settle(300);
        // The card is a dialog fragment that the app adds under the tag mapUserDialog.
        MapUserDialog card = (MapUserDialog) ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("mapUserDialog");
        assertEquals("用户" + otherId, ((TextView) card.getView().findViewById(R.id.tv_map_dialog_name)).getText().toString());
        card.getView().findViewById(R.id.iv_map_dialog_voice).performClick();
        assertTrue(host.waitFor(() -> "喜欢成功".equals(AppHost.lastToast()), 10000));
        // Her own like-me list on the server must hold exactly one entry, mine.
        assertEquals(1, host.post(other, "/userLike/getUserLikeMeList", "{}").getAsJsonArray("userLikeMeViews").size());
    }

    /** Blind date lists the other sex from the server; an invitation reaches the invited person's messages, once. */
    @Test
    public void blindDateListsOtherSexAndSendsOneInvitation() throws Exception {
        // The man's id is kept without going through session(), so otherId keeps pointing at the
        // woman registered next.
        String man = host.registerOther("13900000302", 0).getAsJsonObject("user").get("id").getAsString();
        String woman = session(host.registerOther("13900000301", 1));
        // My account is registered as sex 0 before login, so the app already has the sex its list
        // is filtered by.
        host.registerOther("13800000301", 0);
        host.loginByPhone("13800000301");

        hostFragment(new BlindDateTabFragment());
        ListView list = host.view(R.id.lv_blind_date_listview);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(list, "用户" + otherId) != null, 10000));
        // A man must not be listed, which checks that the list shows only the other sex.
        assertTrue(AppHost.rowWithText(list, "用户" + man) == null);
        AppHost.rowWithText(list, "用户" + otherId).findViewById(R.id.img_blind_data_love).performClick();
        assertTrue(host.waitFor(() -> "相亲邀请已发送".equals(AppHost.lastToast()), 10000));
        // Exactly one message box for her, so the invitation was sent once and not repeated.
        assertEquals(1, host.post(woman, "/msg/getMsgBoxList", "{}").getAsJsonArray("listMsgBox").size());
    }

    /** The swipe deck comes from the server; a card passed over leaves it; liking someone who liked me first opens the match screen; her message shows among the matches' messages. */
    @Test
    public void videoCardLikeOfSomeoneWhoLikedMeIsAMatch() throws Exception {
        String myId = host.registerOther("13800000401", 0).getAsJsonObject("user").get("id").getAsString();
        host.registerOther("13900000402", 1); // first in the deck: on top, and passed over
        String woman = session(host.registerOther("13900000401", 1));
        // Her slide with type 1 on my id sets up the earlier like that makes my like a match.
        host.post(woman, "/match/matchSlide", "{\"type\":1,\"uid\":\"" + myId + "\"}");
        host.loginByPhone("13800000401");

        hostFragment(new VideoCardFragment());
        final View[] love = new View[1];
        // Waits until both the love button and her card are on screen, which means the deck has
        // loaded.
        host.waitFor(() -> (love[0] = host.current.findViewById(R.id.btn_video_card_love)) != null
                && AppHost.findText(host.current.getWindow().getDecorView(), "用户" + otherId, false) != null, 10000);
        assertTrue(love[0] != null);
        // Passes over the top card, the one registered first, before liking.
        host.current.findViewById(R.id.btn_video_card_next).performClick();
        host.settle(3000); // the deck reloads: the passed card stays away, the next like goes to her
        love[0].performClick();
        host.followUntil(MatchSuccessActivity.class, 10000);
        // Reaching MatchSuccessActivity shows that the server reported the like as mutual.
        assertTrue(host.current instanceof MatchSuccessActivity);

        // Her message is sent after the match, so it must appear in the match message box.
        host.post(woman, "/msg/sendMsg", "{\"uid\":\"" + myId + "\",\"content\":\"很高兴认识你\",\"type\":0}");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MatchMsgBoxActivity.class));
        ListView boxes = host.view(R.id.lv_match_msgbox_list_view);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(boxes, "用户" + otherId) != null, 10000));
    }

    /** Online play lists the posts from the server; a post's details take a praise and a comment. */
    @Test
    public void onlinePlayListsPostsAndDetailsTakePraiseAndComment() throws Exception {
        String other = session(host.registerOther("13900000501", 1));
        // A text post with only a title, which the list then shows as its row text.
        host.post(other, "/trends/publishTrendsText", "{\"title\":\"在线聊聊\"}");
        host.loginByPhone("13800000501");

        hostFragment(new OnlinePlayFragment());
        ListView list = host.view(R.id.lv_online_play_listview);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(list, "在线聊聊") != null, 10000));
        AppHost.rowWithText(list, "在线聊聊").findViewById(R.id.ll_online_play_item).performClick();
        host.followUntil(OnlinePlayDetailsActivity.class, 5000);
        // The content is loaded after the screen opens, so it is polled rather than read at once.
        assertTrue(host.waitFor(() -> "在线聊聊".equals(((TextView) host.view(R.id.tv_online_play_details_content)).getText().toString()), 10000));
        host.click(R.id.iv_online_play_details_praise);
        host.type(R.id.et_online_play_details_comment, "你好呀");
        host.click(R.id.tv_online_play_details_comment_send);
        // Praise and comment both go to the server; the wait ends only when her post counts
        // exactly one of each.
        assertTrue(host.waitFor(() -> {
            JsonObject t = host.post(other, "/trends/getTrendsListByUser", "{\"uid\":\"" + otherId + "\"}")
                    .getAsJsonArray("trendsViewList").get(0).getAsJsonObject();
            return t.get("praiseCount").getAsInt() == 1 && t.get("commentCount").getAsInt() == 1;
        }, 10000));
    }

    /** The old recommended grid, in the home screen, shows the people the server recommends. */
    @Test
    public void oldGridShowsRecommendedPeople() throws Exception {
        // Only the side effect of session() is needed here: otherId names the person expected in
        // the grid.
        session(host.registerOther("13900000601", 1));
        host.loginByPhone("13800000601");
        ((FragmentActivity) host.current).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new YuanFenGridThreeFragment()).commitNow();
        ViewGroup grid = host.view(R.id.yuanfen_grid_grid_view);
        assertTrue(host.waitFor(() -> AppHost.findText(grid, "用户" + otherId, false) != null, 10000));
    }

    /** The old my-space tab shows my own profile from the server. */
    @Test
    public void oldMySpaceShowsMyProfile() throws Exception {
        // Registering my own phone first gives my id, which the profile's nickname must show as
        // "用户" plus the id.
        String myId = host.registerOther("13800000701", 0).getAsJsonObject("user").get("id").getAsString();
        host.loginByPhone("13800000701");
        hostFragment(new MySpaceTabFragment());
        assertTrue(host.waitFor(() -> ("用户" + myId).equals(((TextView) host.view(R.id.nick_name)).getText().toString()), 10000));
    }

    /** With the server's blind-date setting on for me, the old my-space tab shows its entry, which lists the people who liked me. */
    @Test
    public void oldMySpaceBlindDateEntryListsWhoLikedMe() throws Exception {
        // Registered before login so that the server flag can be set on my stored record.
        String myId = host.registerOther("13800001401", 0).getAsJsonObject("user").get("id").getAsString();
        // Sets the server's blind-date setting directly on its store, since the test has no
        // request that turns it on.
        host.server.store.users.get(myId).blindDateTab = true;
        String like = "{\"uid\":\"" + myId + "\",\"type\":1}";
        host.post(session(host.registerOther("13900001401", 1)), "/match/matchSlide", like);
        // Keeps the first liker's id, because the next session() call overwrites otherId with the
        // second one.
        String firstId = otherId;
        host.post(session(host.registerOther("13900001402", 1)), "/match/matchSlide", like);
        host.loginByPhone("13800001401");
        hostFragment(new MySpaceTabFragment());
        // The entry becomes visible only once the profile, with its flag, has come back from the
        // server.
        assertTrue(host.waitFor(() -> host.view(R.id.rv_my_blind_date).getVisibility() == View.VISIBLE, 10000));
        host.click(R.id.rv_my_blind_date);
        host.followUntil(BlindDateAdminActivity.class, 5000);
        ViewGroup list = host.view(R.id.rl_blind_admin);
        // Exactly two rows, one for each woman who slid to like me.
        assertTrue(host.waitFor(() -> list.getChildCount() == 2 && AppHost.findText(list, "用户" + firstId, false) != null && AppHost.findText(list, "用户" + otherId, false) != null, 10000));
    }

    /** Private videos list the videos people posted, with praise counts from the server; without VIP a tap offers VIP instead of playing. */
    @Test
    public void privateVideosListFromServerAndOfferVipToPlay() throws Exception {
        String other = session(host.registerOther("13900000801", 1));
        // Uploads her video directly through multipart, the way the app sends it.
        uploadVideo(other);
        // The third person's session is read without session(), so otherId still names the
        // uploader.
        String third = host.registerOther("13900000802", 0).get("sessionId").getAsString();
        // One praise, which the grid must show as the count "1".
        host.post(third, "/trends/praisePrivateVideo", "{\"id\":\"" + otherId + "\"}");
        host.loginByPhone("13800000801");

        ((FragmentActivity) host.current).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OnlinePrivateVideoFragment()).commitNow();
        ViewGroup grid = host.view(R.id.grid_view_online_private);
        // One video in the grid with the praise count from the server.
        assertTrue(host.waitFor(() -> grid.getChildCount() == 1 && AppHost.findText(grid, "1", false) != null, 10000));
        grid.getChildAt(0).findViewById(R.id.rv_online_private_item).performClick();
        // Without VIP the app shows the VIP hint dialog instead of playing.
        assertTrue(host.waitFor(() -> ((FragmentActivity) host.current).getSupportFragmentManager()
                .findFragmentByTag("vipOpenHintDialog") != null, 10000));
        // Drains every started activity intent and checks that none of them targets the play
        // screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().endsWith("OnlinePrivateVideoPlayActivity"));
        }
    }

    /** The nearby grid lists the people around the device's position, each with the distance the server worked out. */
    @Test
    public void nearbyGridShowsPeopleAroundWithTheirDistance() throws Exception {
        String other = session(host.registerOther("13900000901", 1));
        host.post(other, "/nearby/findNearbyPersonList", "{\"latitude\":39.9100,\"longitude\":116.4000}");
        // She stands 0.01 degree of latitude north of the device; at about 111 km per degree that
        // is about 1.11 km, which the grid shows as 1.1km.
        locateDevice(39.9000, 116.4000);
        host.loginByPhone("13800000901");

        hostFragment(new MapNearbyFragment());
        ViewGroup grid = host.view(R.id.rv_map_nearby);
        // The single-person view must be gone and the grid must hold exactly her, polled for up to
        // fifteen seconds because the fix and the request both run asynchronously.
        assertTrue(host.waitFor(() -> host.view(R.id.rl_one_map_nearby).getVisibility() == View.GONE
                && grid.getChildCount() == 1 && AppHost.findText(grid, "用户" + otherId, false) != null, 15000));
        assertTrue(AppHost.findText(grid, "1.1km", false) != null);
    }

    /** The old grid's filter: "online only" with the search button reaches the server, and the grid keeps only who is online. */
    @Test
    public void oldGridFilterKeepsOnlyOnlinePeople() throws Exception {
        // Her logout below takes her offline while she stays registered.
        String gone = session(host.registerOther("13900001001", 1));
        // Kept because the next session() call replaces otherId with the online woman's id.
        String goneId = otherId;
        host.post(gone, "/user/logout", "{}");
        session(host.registerOther("13900001002", 1));
        host.registerOther("13800001001", 0);
        // The search is for members; nothing can be bought here, so the test makes him one.
        host.server.store.users.values().stream().filter(u -> "13800001001".equals(u.mobile)).findFirst().get().vip = true;
        host.loginByPhone("13800001001");
        YuanFenGridThreeFragment page = new YuanFenGridThreeFragment();
        ((FragmentActivity) host.current).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow();
        ViewGroup grid = host.view(R.id.yuanfen_grid_grid_view);
        // Both women show before filtering, so any difference afterwards comes from the filter.
        assertTrue(host.waitFor(() -> AppHost.findText(grid, "用户" + otherId, false) != null && AppHost.findText(grid, "用户" + goneId, false) != null, 10000));

        host.click(R.id.img_yuanfen_filtrate);
        // Lets the filter dialog fragment attach before its views are looked up.
        host.settle(200);
        // The dialog is a child fragment of the grid page, so the page's child manager finds it,
        // not the activity's.
        View dialog = page.getChildFragmentManager().findFragmentByTag("filtrateDialog").getView();
        dialog.findViewById(R.id.img_fil_close_one).performClick();
        dialog.findViewById(R.id.tv_fil_vip_yes).performClick();
        // After the filter the online woman stays and the logged-out one is gone.
        assertTrue(host.waitFor(() -> AppHost.findText(grid, "用户" + otherId, false) != null && AppHost.findText(grid, "用户" + goneId, false) == null, 10000));
    }

    /** The online-play tab shows its two tabs; the posts page loads from the server and the private tab shows the private videos. */
    @Test
    public void onlinePlayTabShowsBothPages() throws Exception {
        String other = session(host.registerOther("13900001101", 1));
        uploadVideo(other);
        host.post(other, "/trends/publishTrendsText", "{\"title\":\"今晚有空\"}");
        host.loginByPhone("13800001101");

        ((FragmentActivity) host.current).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OnlinePlayTabFragment()).commitNow();
        // Both tab titles come from string resources, so the test compares them against the
        // resources rather than fixed text.
        assertEquals(host.current.getString(R.string.str_dynamic_title),
                ((TextView) host.view(R.id.tv_online_play_tab_dynamic_title)).getText().toString());
        assertEquals(host.current.getString(R.string.str_private_title),
                ((TextView) host.view(R.id.tv_online_play_tab_private_title)).getText().toString());
        ListView list = host.view(R.id.lv_online_play_listview);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(list, "今晚有空") != null, 10000));
        // Switching tabs builds the private page, whose grid must hold the one uploaded video.
        host.click(R.id.ll_online_play_tab_private);
        ViewGroup videos = host.view(R.id.grid_view_online_private);
        assertTrue(host.waitFor(() -> videos.getChildCount() == 1, 10000));
    }

    /** The older conversation list shows a conversation from the server; it opens the chat, which shows her message and sends a reply. */
    @Test
    public void olderConversationListOpensChatThatSends() throws Exception {
        String myId = host.registerOther("13800001201", 0).getAsJsonObject("user").get("id").getAsString();
        String other = session(host.registerOther("13900001201", 1));
        // Her message to me creates the conversation that the list must show.
        host.post(other, "/msg/sendMsg", "{\"uid\":\"" + myId + "\",\"content\":\"周末有空吗\",\"type\":0}");
        host.loginByPhone("13800001201");
        ((FragmentActivity) host.current).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalLetterListFragment()).commitNow();
        ListView boxes = host.view(R.id.list_view);
        assertTrue(host.waitFor(() -> AppHost.rowWithText(boxes, "用户" + otherId) != null, 10000));
        // Goes through performItemClick so that the list's item listener runs as it would on a
        // tap.
        clickRow(boxes, AppHost.rowWithText(boxes, "用户" + otherId));
        host.followUntil(MessageContentActivity.class, 5000);
        assertTrue(host.current instanceof MessageContentActivity);

        assertTrue(host.waitFor(() -> AppHost.findText(host.current.getWindow().getDecorView(), "周末有空吗", false) != null, 10000));
        // The chat screen reuses the list_view id, so host.view finds the chat list here, not the
        // conversation list.
        host.type(R.id.edit_text, "有空呀");
        host.click(R.id.send_btn);
        // Polls the server from her side until my reply is stored.
        assertTrue(host.waitFor(() -> host.post(other, "/msg/getMsgList", "{\"uid\":\"" + myId + "\"}").toString().contains("有空呀"), 10000));
        // the server's copy of my reply takes the place of the one shown while sending
        ListView chat = host.view(R.id.list_view);
        // Lists each copy of my reply in the chat adapter, marking a copy whose isLocationText is
        // true as sending and any other as sent.
        java.util.concurrent.Callable<String> replies = () -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < chat.getAdapter().getCount(); i++) {
                Object m = chat.getAdapter().getItem(i);
                if (m instanceof com.app.model.Message && "有空呀".equals(((com.app.model.Message) m).getContent())) s.append(((com.app.model.Message) m).isLocationText() ? "sending;" : "sent;");
            }
            return s.toString();
        };
        // Waits until the copy confirmed by the server is in the list.
        assertTrue(host.waitFor(() -> replies.call().contains("sent;"), 10000));
        // The exact value "sent;" means only one copy is left, so the one shown while sending has
        // been replaced, not joined.
        assertEquals("sent;", replies.call());
    }

    /** The old grid's charm button opens the charm list, which shows the women the server ranks. */
    @Test
    public void oldGridOpensCharmList() throws Exception {
        session(host.registerOther("13900001301", 1));
        host.loginByPhone("13800001301");
        ((FragmentActivity) host.current).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new YuanFenGridThreeFragment()).commitNow();
        host.click(R.id.img_re_meili);
        host.followUntil(CharmActivity.class, 5000);
        assertTrue(host.current instanceof CharmActivity);
        // The charm list loads asynchronously; her name in the first-place view shows the server's
        // ranking reached the screen.
        assertTrue(host.waitFor(() -> host.view(R.id.rv_charm_data).getVisibility() == View.VISIBLE
                && ("用户" + otherId).equals(((TextView) host.view(R.id.tv_one_name)).getText().toString()), 10000));
    }

    // ---- helpers

    private String otherId;

    /**
     * Returns the session id and, as a side effect, stores the person's id in otherId, so each
     * test must read otherId before its next call here.
     */
    private String session(JsonObject login) {
        otherId = login.getAsJsonObject("user").get("id").getAsString();
        return login.get("sessionId").getAsString();
    }

    /** A head on the map: a clickable box holding the person's picture. */
    private static ViewGroup findHead(View v) {
        // Depth-first and in pre-order, so the first clickable RelativeLayout is returned,
        // checking the view itself before its children.
        if (v instanceof android.widget.RelativeLayout && v.hasOnClickListeners()) return (ViewGroup) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewGroup h = findHead(((ViewGroup) v).getChildAt(i));
                if (h != null) return h;
            }
        }
        // Null when no such box exists yet, which lets the caller's waitFor keep polling.
        return null;
    }

    /** Another person's video post (a cover and a video), uploaded the way the app sends it. */
    private void uploadVideo(String session) throws Exception {
        // The boundary includes System.nanoTime so that it cannot match any text inside the body.
        String b = "----legacy" + System.nanoTime();
        // Proxy.NO_PROXY keeps a system proxy from intercepting the call to the local server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.server.port()
                + "/trends/publishTrendsVideo.do").openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setRequestProperty("sessionId", session);
        // Two parts: a title field and a file1 part holding the bytes "mp4data" under the name
        // v.mp4, followed by the closing boundary.
        String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nvideo\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"v.mp4\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nmp4data\r\n--" + b + "--\r\n";
        c.getOutputStream().write(body.getBytes("UTF-8"));
        // getResponseCode sends the request and waits for the answer, so the upload has finished
        // once this returns.
        assertEquals(200, c.getResponseCode());
    }

    /** The gallery answers the app's pick with a photo; uCrop's screen (native code, absent here) answers its square. */
    private void pickAndCropFromGallery() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 60 by 40 JPEG at quality 90 into the cache for the gallery to return.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        // Registers a gallery for ACTION_PICK so that the app's check for a picking activity finds
        // one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        // Lets the photo-source dialog opened by the add-photo tap appear.
        host.settle(200);
        // Picks the dialog's second option, the one that starts the gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_insert_second).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host.current).getNextStartedActivityForResult();
        // Answers the pick with the photo's file Uri, as a gallery would.
        shadowOf(host.current).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle(200);
        // After the pick result the app starts the crop screen for a result.
        ShadowActivity.IntentForResult crop = shadowOf(host.current).getNextStartedActivityForResult();
        Uri out = (Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // No crop runs here, so the photo is copied to the output Uri the app asked for, where the
        // app will read it.
        java.nio.file.Files.copy(photo.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Returns that Uri under UCrop's output key, completing the crop as uCrop would.
        shadowOf(host.current).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        host.settle(300);
    }

    /** The device's position, as the location service would give it. */
    private static void locateDevice(double lat, double lng) {
        // Same steps as the map test's inline setup: grant location access, then push a
        // timestamped GPS fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    /**
     * Builds a fully set-up Host activity and adds the fragment with commitNow so that its views
     * exist on return.
     */
    private Activity hostFragment(Fragment f) throws Exception {
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Making it current points host.view and host.click at this activity.
        host.current = a;
        return a;
    }

    /**
     * Turns the row into its adapter position and item id, then fires the list's item click as a
     * tap would.
     */
    private static void clickRow(ListView list, View row) {
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }
}
