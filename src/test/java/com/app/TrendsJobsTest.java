/*
 * Runs the app's trends feed, publishing, detail and per-user screens under Robolectric on a tall
 * screen, checking each result in the views and again through the stub server's JSON endpoints.
 * Other accounts are registered and post straight to the server under their own session ids, then
 * the app logs in and opens the feed through openFeed, which finds the hot-list fragment by its
 * trendsType argument. Publishing tests reach the publish screen through the empty feed's button
 * (openPublish), then check the server's feed (feedOf) and reload the app's feed through its
 * filter (reloadFeed). openPublish records home, which reloadFeed needs to return to. Device data
 * such as gallery files, recordings, video metadata and the locked-image upload is made by the
 * test itself.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.TrendsDetailsActivity;
import com.app.ui.activity.TrendsPersonActivity;
import com.app.ui.activity.TrendsPublishActivity;
import com.app.ui.activity.UserSpaceInfoActivity;
import com.app.ui.fragment.TrendsHotFragment;
import com.app.util.display.AppPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** Trends jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall phone, so that the lists show all their cards at once
public class TrendsJobsTest {

    /**
     * Created in start() for each test and stopped in stop(); all logins, clicks, waits and server
     * calls go through it.
     */
    private AppHost host;
    /**
     * Set only in openPublish; reloadFeed returns here, so it must run after openPublish.
     */
    private Activity home;

    @Before
    public void start() throws Exception {
        // A new host per test.
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        // JUnit runs this after a failing test too.
        host.stop();
    }

    /** The feed shows everyone's trends, the poster's province to members only; the sex filter keeps only the women's; a like counts. */
    @Test
    public void browsesFeedFiltersBySexAndLikes() throws Exception {
        String man = AppHost.session(host.registerOther("13900000001", 0));
        // The second argument is 0 for the account named man and 1 for woman; the sex filter later
        // keeps only the latter's post.
        String woman = AppHost.session(host.registerOther("13900000002", 1));
        host.post(man, "/trends/publishTrendsText", "{\"title\":\"Hiking this weekend\"}");
        host.post(woman, "/trends/publishTrendsText", "{\"title\":\"Coffee anyone\"}");
        // Only the woman has a province, so it is the one place text that members can see and
        // others cannot.
        host.post(woman, "/setting/uploadMyInfo", "{\"area\":{\"provinceName\":\"广东\"}}");
        host.loginByPhone("13800000011");
        RecyclerView list = openFeed();
        // The feed shows both posts, and only them, as two cards.
        assertTrue(host.waitFor(() -> list.getChildCount() == 2, 10000));
        assertTrue(texts(list).contains("Hiking this weekend") && texts(list).contains("Coffee anyone"));
        // Before membership the province is hidden behind VIP可见.
        assertTrue(texts(list).contains("VIP可见") && !texts(list).contains("广东"));
        host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).vip = true; // a member from here on
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), list.getChildAt(0).getWidth()); // cards fill the list

        ((ViewGroup) host.view(R.id.trends_title_layout)).getChildAt(4).performClick(); // 筛选
        host.settle(300);
        // The filter dialog is a fragment found by its tag, and its view holds the choices.
        View dialog = ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("filterDialog").getView();
        dialog.findViewById(R.id.rb_trends_filter_girl).performClick();
        dialog.findViewById(R.id.tv_trends_filter_dialog_ok).performClick();
        assertTrue(host.waitFor(() -> list.getChildCount() == 1, 10000));
        // Now a member, the viewer sees 广东 on the one card left.
        assertTrue(texts(list).contains("Coffee anyone") && !texts(list).contains("Hiking") && texts(list).contains("广东"));

        list.getChildAt(0).findViewById(R.id.iv_trends_hot_item_praise).performClick();
        assertTrue(host.waitFor(() -> "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_trends_hot_item_praise_count)).getText().toString()), 10000));
        // The like has to reach the server too: the first trend in her feed has a praiseCount of
        // 1.
        assertEquals(1, feedOf(woman).get(0).getAsJsonObject().get("praiseCount").getAsInt());
    }

    /** Empty text is refused; six gallery images (the most; no seventh is offered) locked for 10 diamonds are published. */
    @Test
    public void publishesImagesLockedForDiamonds() throws Exception {
        // Registers through the app's own screens, so the new user is a woman who has posted
        // nothing.
        loginAsWoman("13800000012");
        RecyclerView list = openFeed();
        // The empty button exists only once the first page has come back empty.
        assertTrue(host.waitFor(() -> emptyButton() != null && emptyButton().isShown(), 10000));
        emptyButton().performClick(); // 发动态
        host.followUntil(TrendsPublishActivity.class, 5000);
        Activity publish = host.current;

        host.click(R.id.iv_trends_publish_send);
        // Sending with no text shows str_treads_publish_no_text_tip and keeps the screen open.
        assertEquals(publish.getString(R.string.str_treads_publish_no_text_tip), AppHost.lastToast());

        host.type(R.id.edit_trends_publish, "Two views of the lake");
        // Permissions are granted only now, just before the photo button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        publish.findViewById(R.id.iv_trends_publish_photo).performClick();
        AppHost.pickFromGallery(publish, picture("lake1.jpg"), picture("lake2.jpg"));
        // The picked images show as two cells of the publish screen's list.
        assertTrue(host.waitFor(() -> ((RecyclerView) host.view(R.id.rv)).getChildCount() == 2, 5000));
        publish.findViewById(R.id.iv_trends_publish_photo).performClick(); // 4 more: a trend's most
        AppHost.pickFromGallery(publish, picture("lake3.jpg"), picture("lake4.jpg"), picture("lake5.jpg"), picture("lake6.jpg"));
        assertTrue(host.waitFor(() -> ((RecyclerView) host.view(R.id.rv)).getChildCount() == 6, 5000));
        publish.findViewById(R.id.iv_trends_publish_photo).performClick(); // no room left: nothing offered
        // The latest dialog is not showing, which is how the test checks that no picker was
        // opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // ll_vague opens the lock choices as an AlertDialog list.
        host.click(R.id.ll_vague);
        host.settle(300);
        android.app.AlertDialog lock = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        lock.getListView().performItemClick(lock.getListView().getChildAt(1), 1, 1); // 10 diamonds
        host.click(R.id.iv_trends_publish_send);
        assertTrue(host.waitFor(publish::isFinishing, 10000));

        // A third account reads the feed through the server, seeing it as someone other than the
        // author.
        String viewer = AppHost.session(host.registerOther("13900000003", 0));
        JsonObject trend = feedOf(viewer).get(0).getAsJsonObject();
        assertEquals("Two views of the lake", trend.get("trendsName").getAsString());
        assertEquals(6, trend.getAsJsonArray("trendsMediaViews").size());
        assertEquals(1, trend.get("lockType").getAsInt());
        assertEquals(10, trend.get("cost").getAsInt());
    }

    /** Open a locked trend from the feed, like it, comment, like a comment, unlock it. */
    @Test
    public void opensTrendLikesCommentsAndUnlocks() throws Exception {
        JsonObject her = host.registerOther("13900000004", 1);
        String woman = AppHost.session(her);
        // The multipart upload locks the image for 10 diamonds, as upload builds it.
        JsonObject posted = upload(woman, "/trends/publishTrendsImg", "Sunset, locked", picture("sun.jpg"));
        // The new trend's id is the first entry of trendsViewList in the reply.
        String trendId = posted.getAsJsonArray("trendsViewList").get(0).getAsJsonObject().get("id").getAsString();
        host.post(woman, "/trends/commentTrends", "{\"trendsId\":\"" + trendId + "\",\"comment\":\"First!\"}");

        host.loginByPhone("13800000013");
        RecyclerView list = openFeed();
        assertTrue(host.waitFor(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).findViewById(R.id.ll_trends_hot_item).performClick();
        host.followUntil(TrendsDetailsActivity.class, 5000);
        // Her comment, posted on the server before login, has to show on the details page.
        assertTrue(host.waitFor(() -> texts(host.view(R.id.trends_details_comment_other)).contains("First!"), 10000));

        host.click(R.id.iv_trends_details_praise);
        assertTrue(host.waitFor(() -> "1".equals(((TextView) host.view(R.id.tv_trends_details_praise_count)).getText().toString()), 10000));
        host.type(R.id.et_trends_details_comment, "Beautiful colours");
        host.click(R.id.tv_trends_details_comment_send);
        assertTrue(host.waitFor(() -> texts(host.view(R.id.trends_details_comment_other)).contains("Beautiful colours"), 10000));
        ViewGroup commentList = host.view(R.id.trends_details_comment_other);
        // Comments are matched by text rather than position, because the new comment is now in the
        // same list.
        for (int i = 0; i < commentList.getChildCount(); i++) {
            if (texts(commentList.getChildAt(i)).contains("First!")) {
                commentList.getChildAt(i).findViewById(R.id.rv_trends_comment_praise).performClick();
            }
        }
        assertTrue(host.waitFor(() -> "点赞成功".equals(AppHost.lastToast()), 10000));

        // The server's copy of the trend is read under her session.
        JsonObject details = host.post(woman, "/trends/getTrendsById", "{\"trendsId\":\"" + trendId + "\"}");
        assertEquals(1, details.getAsJsonObject("trendsView").get("praiseCount").getAsInt());
        JsonArray comments = details.getAsJsonArray("trendsCommentList");
        // Two comments, newest first: index 0 is mine, index 1 hers with the one like.
        assertEquals(2, comments.size());
        assertEquals("Beautiful colours", comments.get(0).getAsJsonObject().get("comment").getAsString());
        assertEquals(1, comments.get(1).getAsJsonObject().get("praiseCount").getAsInt());

        // Locked for diamonds: short of diamonds the unlock is refused; with 10 given it opens.
        RecyclerView media = host.view(R.id.trends_details_module_info).findViewById(R.id.grid_view_trends_module_info);
        media.getChildAt(0).performClick();
        // Each tap on the locked image asks for confirmation in a hint dialog first.
        confirmHint();
        assertTrue(host.waitFor(() -> "钻石不足，请先充值".equals(AppHost.lastToast()), 10000));
        // Gives the viewer exactly the 10-diamond cost, so a successful unlock leaves 0.
        host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).diamonds = 10;
        media.getChildAt(0).performClick();
        confirmHint();
        assertTrue(host.waitFor(() -> "解锁成功".equals(AppHost.lastToast()), 10000));
        assertEquals(0, host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).diamonds);
    }

    /** A trend deleted after the feed showed it: its details stay empty, and a gift picked there is not sent. */
    @Test
    public void giftOnDeletedTrendIsNotSent() throws Exception {
        String woman = AppHost.session(host.registerOther("13900000007", 1));
        String trendId = host.post(woman, "/trends/publishTrendsText", "{\"title\":\"Gone soon\"}")
                .getAsJsonArray("trendsViewList").get(0).getAsJsonObject().get("id").getAsString();
        host.loginByPhone("13800000018");
        // 10 diamonds, so that no refusal here comes from a short balance; the count must still be
        // 10 at the end.
        host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).diamonds = 10;
        RecyclerView list = openFeed();
        assertTrue(host.waitFor(() -> list.getChildCount() == 1, 10000));
        // Deleted after the feed has loaded, so the card still opens the details screen.
        host.post(woman, "/trends/delTrends", "{\"trendsId\":\"" + trendId + "\"}");
        list.getChildAt(0).findViewById(R.id.ll_trends_hot_item).performClick();
        Activity details = host.followUntil(TrendsDetailsActivity.class, 5000);
        host.settle(1000); // the server answers that the trend is gone
        host.click(R.id.tv_trends_details_gift);
        assertTrue(host.waitFor(() -> ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("giftDialog") != null, 5000));
        android.widget.GridView gifts = MoneyJobsTest.findGrid(host.dialog("giftDialog").getWindow().getDecorView());
        // getView(0, null, gifts) builds a new view for the first gift rather than reading a
        // laid-out child.
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        host.settle(1000);
        // The details screen stays open and in front, with no gift logged and no diamonds spent.
        assertTrue(host.current == details && !details.isFinishing());
        assertTrue(host.server.store.giftLog.isEmpty());
        assertEquals(10, host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).diamonds);
    }

    /** From a feed card to the author's profile, to the list of all the author's trends. */
    @Test
    public void viewsOneUsersTrends() throws Exception {
        String woman = AppHost.session(host.registerOther("13900000005", 1));
        String man = AppHost.session(host.registerOther("13900000006", 0));
        host.post(woman, "/trends/publishTrendsText", "{\"title\":\"Morning run\"}");
        host.post(woman, "/trends/publishTrendsText", "{\"title\":\"Evening swim\"}");
        host.post(man, "/trends/publishTrendsText", "{\"title\":\"Not hers\"}");
        host.loginByPhone("13800000014");
        RecyclerView list = openFeed();
        // Three cards: two of hers and one of his.
        assertTrue(host.waitFor(() -> list.getChildCount() == 3, 10000));
        View card = null;
        // The card is found by its title, since the order of the cards is not fixed by the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Morning run")) card = list.getChildAt(i);
        }
        // The author's head image on the card opens her profile.
        card.findViewById(R.id.iv_trends_module_info_head).performClick();
        host.followUntil(UserSpaceInfoActivity.class, 5000);
        host.settle(1000);
        ((ViewGroup) host.view(R.id.user_space_trends_layout)).getChildAt(0).performClick();
        host.followUntil(TrendsPersonActivity.class, 5000);
        RecyclerView hers = host.view(R.id.recycler_trends_person);
        assertTrue(host.waitFor(() -> hers.getChildCount() == 2, 10000));
        // Her list holds both her trends and not the man's.
        assertTrue(texts(hers).contains("Morning run") && texts(hers).contains("Evening swim") && !texts(hers).contains("Not hers"));
    }

    /** My space's trends list, my older trend deleted with its "删除" button. */
    @Test
    public void deletesMyOwnTrend() throws Exception {
        host.loginByPhone("13800000015");
        // My own session id, read from the app after login, lets the test post as me through the
        // server.
        String me = AppPrefs.getInstance().getSessionId();
        host.post(me, "/trends/publishTrendsText", "{\"title\":\"Old news\"}");
        host.post(me, "/trends/publishTrendsText", "{\"title\":\"Fresh news\"}");
        ((ViewGroup) host.view(R.id.base_tab_bar)).getChildAt(3).performClick(); // Me tab
        // Waits until the Me tab's header image exists and is shown before it is clicked.
        assertTrue(host.waitFor(() -> host.current.findViewById(R.id.iv_my_tab_module_header_image) != null
                && host.current.findViewById(R.id.iv_my_tab_module_header_image).isShown(), 10000));
        host.click(R.id.iv_my_tab_module_header_image);
        host.followUntil(com.app.ui.activity.UserSpaceMyInfoActivity.class, 5000);
        assertTrue(host.waitFor(() -> ((ViewGroup) host.view(R.id.user_space_trends_layout)).getChildCount() > 0, 10000));
        ((ViewGroup) host.view(R.id.user_space_trends_layout)).getChildAt(0).performClick();
        host.followUntil(TrendsPersonActivity.class, 5000);
        RecyclerView mine = host.view(R.id.recycler_trends_person);
        assertTrue(host.waitFor(() -> mine.getChildCount() == 2, 10000));
        // Only the card titled Old news has its button clicked.
        for (int i = 0; i < mine.getChildCount(); i++) {
            if (texts(mine.getChildAt(i)).contains("Old news")) mine.getChildAt(i).findViewById(R.id.rv_trends_module_info_btn).performClick();
        }
        host.settle(300);
        // The hint dialog has to carry the delete question before it is confirmed.
        assertNotNull(AppHost.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除该动态吗？", true));
        confirmHint();
        assertTrue(host.waitFor(() -> mine.getChildCount() == 1, 10000));
        assertTrue(texts(mine).contains("Fresh news") && !texts(mine).contains("Old news"));
        // The server's feed has to match the screen: one trend, Fresh news.
        JsonArray left = feedOf(me);
        assertEquals(1, left.size());
        assertEquals("Fresh news", left.get(0).getAsJsonObject().get("trendsName").getAsString());
    }

    /** A video chosen from the album is published; the feed shows its cover and plays it from the server. */
    @Test
    public void publishesVideoFromAlbum() throws Exception {
        host.loginByPhone("13800000016");
        Activity publish = openPublish();
        host.type(R.id.edit_trends_publish, "My first dive");
        // The clip's exact bytes are kept, to compare with what the server serves back.
        byte[] clip = "\0\0\0\030ftypmp42 a dive, filmed".getBytes("ISO-8859-1");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dive.mp4");
        java.nio.file.Files.write(video.toPath(), clip);
        // what the device's media decoder finds in the file: a 4 s 320x240 video and its middle frame
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF2060C0);
        // The frame time is in microseconds: 2,000,000 is 2 s, half of the 4000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 2000000L, frame);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(publish.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("video/*"), gallery);
        host.click(R.id.iv_trends_publish_video);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_insert_second).performClick(); // from the album
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals("video/*", asked.intent.getType());
        // The answer carries the file's Uri as its data, as a gallery would.
        shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // rl_video shows once the chosen video is attached to the post.
        assertTrue(host.waitFor(() -> host.view(R.id.rl_video).isShown(), 5000));
        host.click(R.id.iv_trends_publish_send);
        assertTrue(host.waitFor(publish::isFinishing, 10000));

        JsonObject trend = feedOf(AppPrefs.getInstance().getSessionId()).get(0).getAsJsonObject();
        assertEquals(1, trend.get("trendsType").getAsInt()); // a video
        JsonObject media = trend.getAsJsonArray("trendsMediaViews").get(0).getAsJsonObject();
        String videoUrl = media.get("videoUrl").getAsString();
        // The server has to hand back the same bytes as the file chosen.
        assertTrue(java.util.Arrays.equals(clip, AppHost.fetch(videoUrl)));
        byte[] cover = AppHost.fetch(media.get("imageUrl").getAsString());
        // FF D8 is the start-of-image marker that every JPEG file begins with.
        assertTrue(cover.length > 2 && (cover[0] & 0xff) == 0xFF && (cover[1] & 0xff) == 0xD8); // the frame as a JPEG

        // The feed is reloaded through its filter rather than by pulling it down.
        RecyclerView list = reloadFeed();
        assertTrue(host.waitFor(() -> list.getChildCount() == 1, 10000));
        assertTrue(texts(list).contains("My first dive"));
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.grid_view_trends_module_info);
        // The card's media grid shows one cell, the video's cover.
        assertTrue(host.waitFor(() -> grid.isShown() && grid.getChildCount() == 1, 5000));
        grid.getChildAt(0).performClick();
        Activity player = host.followUntil(com.app.ui.activity.VideoActivity.class, 5000);
        // Clicking the cover opens VideoActivity with the server's videoUrl in its extras.
        assertEquals(videoUrl, player.getIntent().getStringExtra("videoUrl"));
    }

    /** Hold to record, let go; the voice post reaches the server and shows its voice in the feed. */
    @Test
    public void publishesVoiceRecording() throws Exception {
        host.loginByPhone("13800000017");
        Activity publish = openPublish();
        host.type(R.id.edit_trends_publish, "Listen to the rain");
        host.click(R.id.iv_trends_publish_voice);
        View record = host.dialog("mSoundRecordingDialogFragment").findViewById(R.id.iv_record);
        // press sends ACTION_DOWN to the record button with 100 as its last argument.
        host.press(record, android.view.MotionEvent.ACTION_DOWN, 100);
        byte[] sound = "AAC voice from the microphone".getBytes("UTF-8");
        java.nio.file.Files.write(AppHost.newestRecording().toPath(), sound); // the microphone fills the app's file
        // The button stays held for 1300 ms of settled time.
        host.settle(1300);
        host.press(record, android.view.MotionEvent.ACTION_UP, 100);
        // ll_sound shows once the recording is attached to the post.
        assertTrue(host.waitFor(() -> host.view(R.id.ll_sound).isShown(), 5000));
        host.click(R.id.iv_trends_publish_send);
        assertTrue(host.waitFor(publish::isFinishing, 10000));

        JsonObject trend = feedOf(AppPrefs.getInstance().getSessionId()).get(0).getAsJsonObject();
        // trendsType 2 here, against 1 for video in the other test.
        assertEquals(2, trend.get("trendsType").getAsInt()); // a voice clip
        JsonObject media = trend.getAsJsonArray("trendsMediaViews").get(0).getAsJsonObject();
        assertTrue(java.util.Arrays.equals(sound, AppHost.fetch(media.get("videoUrl").getAsString())));
        // The server stores a duration of at least 1 for the recording.
        assertTrue(Integer.parseInt(media.get("duration").getAsString()) >= 1);

        RecyclerView list = reloadFeed();
        assertTrue(host.waitFor(() -> list.getChildCount() == 1, 10000));
        assertTrue(texts(list).contains("Listen to the rain"));
        // A voice post shows the voice view and no media grid.
        assertTrue(list.getChildAt(0).findViewById(R.id.rv_trends_module_info_voice).isShown());
        assertTrue(!list.getChildAt(0).findViewById(R.id.grid_view_trends_module_info).isShown());
    }

    // ---- helpers ----

    /** The feed's "发动态" button (the feed is empty) opens the publish screen, its permissions granted. */
    private Activity openPublish() throws Exception {
        openFeed();
        // Recorded here so that reloadFeed can return to this screen after the publish screen
        // closes.
        home = host.current;
        assertTrue(host.waitFor(() -> emptyButton() != null && emptyButton().isShown(), 10000));
        emptyButton().performClick();
        Activity publish = host.followUntil(TrendsPublishActivity.class, 5000);
        // Permissions are granted once the publish screen is open, before any capture button is
        // used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        return publish;
    }

    /**
     * Back on the feed (the publish screen closed), reloads it through its filter ("全部", OK); answers its list.
     * (Pulling it down does not reload here: the pull's spinner animation needs drawn frames, which Robolectric's
     * display does not draw.)
     */
    private RecyclerView reloadFeed() throws Exception {
        // Waits for the feed screen to be in front again.
        host.returnsTo(home);
        ((ViewGroup) host.view(R.id.trends_title_layout)).getChildAt(4).performClick(); // 筛选
        host.settle(300);
        View dialog = ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("filterDialog").getView();
        dialog.findViewById(R.id.rb_trends_filter_all).performClick();
        dialog.findViewById(R.id.tv_trends_filter_dialog_ok).performClick();
        // The list is taken from the hot fragment again after the reload.
        return (RecyclerView) hotFragment().getView().findViewById(R.id.recycler_trends_hot);
    }

    /** Home tab 2 (trends); answers the hot page's list. */
    private RecyclerView openFeed() throws Exception {
        ((HomeActivity) host.current).setChangeTab(HomeActivity.HOME_TAB_SEARCH);
        // Waits until the hot fragment is found and has its view, up to 10 s.
        host.waitFor(() -> hotFragment() != null && hotFragment().getView() != null, 10000);
        return (RecyclerView) hotFragment().getView().findViewById(R.id.recycler_trends_hot);
    }

    /** The empty feed's button, which exists only once the first page has come back empty. */
    private View emptyButton() {
        // Null until the fragment's first page has come back empty.
        return hotFragment().getView().findViewById(R.id.tv_friends_empty_btn);
    }

    private TrendsHotFragment hotFragment() {
        return find(((FragmentActivity) host.current).getSupportFragmentManager());
    }

    private static TrendsHotFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // Only a TrendsHotFragment whose trendsType argument is 1 counts; other instances are
            // passed over.
            if (f instanceof TrendsHotFragment && f.getArguments().getInt("trendsType") == 1) return (TrendsHotFragment) f;
            // Searches the child fragments of each added fragment, depth first, and skips null
            // entries.
            TrendsHotFragment in = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager());
            if (in != null) return in;
        }
        return null;
    }

    private JsonArray feedOf(String session) throws Exception {
        // Asks for page 1 of 20 entries of trendsType 1 with searchSex -1, under the given
        // session, and returns the trendsViewList array.
        return host.post(session, "/trends/getTrendsIndex", "{\"pageNum\":1,\"pageSize\":20,\"trendsType\":1,\"searchSex\":-1}")
                .getAsJsonArray("trendsViewList");
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by a newline, e.g. a
     * card with a title and a count of 1 gives "title\n1\n"; tests then use contains on it.
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** Clicks the confirming (right) button of the hint dialog that the app shows. */
    private void confirmHint() throws Exception {
        // Settles first so that the hint dialog has been added before the fragments are searched.
        host.settle(300);
        for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            // Clicks the positive button of every added PublicHintDialog in the front activity.
            if (f instanceof com.app.widget.dialog.PublicHintDialog && f.isAdded()) {
                ((android.app.AlertDialog) ((com.app.widget.dialog.PublicHintDialog) f).getDialog())
                        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
    }

    /** The registration through the app's own screens, choosing "woman" on the phone screen. */
    private void loginAsWoman(String mobile) throws Exception {
        host.launch();
        host.followUntil(com.app.ui.activity.RegisterLeadActivity.class, 15000);
        // The phone button on the register screen opens the phone-login screen, where the women
        // option is picked before the number is typed.
        host.click(R.id.ll_phone_login_register_btn);
        host.followUntil(com.app.ui.activity.PhoneLoginActivity.class, 5000);
        host.click(R.id.btn_phone_auth_women_layout);
        host.type(R.id.et_phone_login_phone, mobile);
        host.click(R.id.tv_phone_login_getcode);
        assertTrue(host.waitFor(() -> host.server.store.smsCodes.containsKey(mobile), 10000));
        // The code the stub server stored for this number is typed back, and the login must end on
        // HomeActivity.
        host.type(R.id.et_phone_login_code, host.server.store.smsCodes.get(mobile)[0]);
        host.click(R.id.btn_phone_login);
        assertTrue(host.followUntil(HomeActivity.class, 15000) instanceof HomeActivity);
    }

    /** A JPEG that the test wrote, as a file the gallery app would hand back. */
    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 64x48 image filled with a colour from the name's hash with the alpha forced to FF, so
        // each name gives its own opaque colour.
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(name.hashCode() | 0xFF000000);
        try (OutputStream out = new FileOutputStream(f)) {
            // Compressed as a JPEG at quality 90 into the cache file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A multipart image post of another person (locked for 10 diamonds), the way the app uploads it. */
    private JsonObject upload(String session, String path, String title, File image) throws Exception {
        // nanoTime makes each call's multipart boundary its own.
        String b = "----test" + System.nanoTime();
        // Goes straight to the local stub server on its port, with ".do" appended to the path, and
        // bypasses any proxy.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.server.port() + path + ".do").openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        // The session rides in a sessionId header.
        c.setRequestProperty("sessionId", session);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Three text fields: the title, lockType 1 and a cost of 10.
        String[][] fields = {{"title", title}, {"lockType", "1"}, {"cost", "10"}};
        for (String[] f : fields) {
            // Each field is one part: a boundary line, its Content-Disposition, a blank line, the
            // value and CRLF.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
        }
        // The image goes as the part named file0 with filename a.jpg.
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        body.write(java.nio.file.Files.readAllBytes(image.toPath()));
        // The closing boundary ends with "--", which marks the last part.
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        c.getOutputStream().write(body.toByteArray());
        // The reply is parsed as a JSON object, which callers read trendsViewList from.
        return new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }
}
