/*
 * Starts screens of other app versions directly, with the Intent extras the app would pass or
 * through Robolectric's activity builder, and checks them against the same AppHost and server
 * Store. It covers call rating, the legacy register flow, visitors, the legacy VIP pages, the top
 * banner, the web page, the video picker and a camera invite in the older chat. Some tests go
 * around the UI: they call ApiManager with a callback, add a fragment to the current activity, or
 * register a ContentProvider that serves media rows. Robolectric shadows read started intents,
 * activity results and the main looper's time. The helpers at the end repeat the other test
 * class's helpers, with small differences.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.ServiceConfig;
import com.app.model.UserBase;
import com.app.model.request.ServiceConfigRequest;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.stubserver.Store;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.BuySecondLevelActivity;
import com.app.ui.activity.BuyServiceActivity;
import com.app.ui.activity.BuySvipServiceActivity;
import com.app.ui.activity.BuyVipServiceActivity;
import com.app.ui.activity.CallChatCameraActivity;
import com.app.ui.activity.CallEndActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.RegisterActivity;
import com.app.ui.activity.RegisterLeadActivity;
import com.app.ui.activity.VideoSelectorActivity;
import com.app.ui.activity.VisitorMeActivity;
import com.app.ui.activity.WebViewNewActivity;
import com.app.ui.activity.WindowTopActivity;
import com.app.ui.fragment.PersonalLetterListFragment;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.PaySelectDialog;
import com.base.util.callback.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Screens of other versions and the call rating, each started by the host the way the app would start it. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {

    /** The host's part for a dialog that no screen of this version opens: a bare app activity. */
    public static class Host extends BCBaseActivity {
    }

    /**
     * The toast each payment here must end with; it is compared exactly.
     */
    private static final String UNPAID = "支付服务暂不可用，未完成支付";

    /**
     * A new host is made before each test and stopped after it.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    /** After a call the rating screen needs a tag, then sends the stars and tag chosen for that call. */
    @Test
    public void callRatingReachesServer() throws Exception {
        // She opens a camera chat to this user, he accepts with the app's session, and she ends it
        // after 50 s. The rating then has a real channel to refer to.
        JsonObject her = host.registerOther("13900006101", 1);
        String session = her.get("sessionId").getAsString();
        host.post(session, "/sign/signIn", "{}");
        host.loginByPhone("13800006101");
        Store.User me = me();
        String channel = host.post(session, "/chat/sendChat", "{\"uid\":\"" + me.id + "\",\"chatType\":2}").get("channelId").getAsString();
        host.post(AppPrefs.getInstance().getSessionId(), "/chat/acceptChat", "{\"channelId\":\"" + channel + "\"}");
        host.post(session, "/chat/endChat", "{\"channelId\":\"" + channel + "\",\"duration\":50}");

        // The extras carry what the rating screen shows: the talk time, the cost, the channel, the
        // tag choices and her profile.
        host.start(new Intent(RuntimeEnvironment.getApplication(), CallEndActivity.class)
                .putExtra("mtalkTime", "00:50").putExtra("mdiamondCost", 10).putExtra("channelId", channel)
                .putStringArrayListExtra("mvoiceTags", new ArrayList<String>(Arrays.asList("声音好听", "很有趣", "耐心")))
                .putExtra("userBase", new Gson().fromJson(her.getAsJsonObject("user"), UserBase.class)));
        assertEquals("00:50", ((TextView) host.view(R.id.tv_call_end_num)).getText().toString());
        host.click(R.id.tv_call_end_yes);
        // Submitting with no tag chosen is refused with a prompt, checked at once without waiting.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_please_select_least_one_label), AppHost.lastToast());

        View stars = host.view(R.id.st_call_end);
        // One star's width is 24 dp in pixels. Touching at 3.5 star widths lands inside the fourth
        // star; at density 1.0 that is 84 px, between 72 and 96. This is why the score sent is 4.
        float star = 24 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        AppHost.touch(stars, MotionEvent.ACTION_DOWN, star * 3.5f, 5);
        AppHost.touch(stars, MotionEvent.ACTION_UP, star * 3.5f, 5);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_be_fairly_satisfied),
                ((TextView) host.view(R.id.tv_call_end_satisfaction)).getText().toString());
        // Tag index 1 is the second tag passed in the extras, which the stored tagIds must match.
        clickItem(host.view(R.id.gridview_calle_end_tags), 1);
        Activity end = host.current;
        host.click(R.id.tv_call_end_yes);
        // A successful rating finishes the screen, so the test waits for it to finish before
        // reading the Store.
        assertTrue(host.waitFor(end::isFinishing, 5000));
        assertEquals("评价成功", AppHost.lastToast());
        assertEquals(1, host.server.store.callRatings.size());
        JsonObject rating = host.server.store.callRatings.get(0);
        assertEquals(me.id, rating.get("userId").getAsString());
        assertEquals(channel, rating.get("channelId").getAsString());
        // The stored score of 4 matches the star touched above.
        assertEquals(4, rating.get("score").getAsInt());
        assertEquals("[\"很有趣\"]", rating.get("tagIds").toString());
    }

    /** Register with the SMS code, a sex and an age; a wrong code is refused and makes no account. */
    @Test
    public void legacyRegisterCreatesAccountWithSexAndAge() throws Exception {
        String mobile = "13800006201";
        host.launch();
        host.followUntil(RegisterLeadActivity.class, 15000);
        // Asks the server for a login code; the Store keeps it under the mobile number, with the
        // code at index 0.
        host.post(null, "/sms/sendMobileLoginSmsCode", "{\"mobile\":\"" + mobile + "\"}");
        String code = host.server.store.smsCodes.get(mobile)[0];

        // Picks a code sure to differ from the real one: "111111" if the real code is "000000",
        // and "000000" otherwise.
        register(mobile, code.equals("000000") ? "111111" : "000000");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.str_registration_failed);
        assertTrue(host.waitFor(() -> failed.equals(AppHost.lastToast()), 5000));
        // A login attempt reports that the account does not exist, which shows that the wrong code
        // created nothing.
        assertEquals("账号不存在", host.post(null, "/user/login", "{\"account\":\"" + mobile + "\",\"password\":\"x\"}").get("msg").getAsString());

        register(mobile, code);
        assertTrue(host.followUntil(HomeActivity.class, 15000) instanceof HomeActivity);
        Store.User me = me();
        assertEquals(mobile, me.mobile);
        // The women button gives gender 1, and the wheel drag is expected to land on age 28.
        assertEquals(1, me.gender());
        assertEquals(28, me.p.get("age").getAsInt());
    }

    /** Visitors: someone views my profile; the visitors' screen shows that one visitor, and (not VIP) a tap offers the membership. */
    @Test
    public void visitorsScreenShowsWhoViewedMe() throws Exception {
        String session = host.registerOther("13900006301", 1).get("sessionId").getAsString();
        host.loginByPhone("13800006301");
        // Her fetch of this user's profile is what records her as a visitor.
        host.post(session, "/space/userInfo", "{\"uid\":\"" + me().id + "\"}");

        host.start(new Intent(RuntimeEnvironment.getApplication(), VisitorMeActivity.class));
        RecyclerView grid = host.view(R.id.rv_me_vistor);
        assertTrue(host.waitFor(() -> grid.getAdapter().getItemCount() == 1, 8000));
        assertEquals("1", ((TextView) host.view(R.id.tv_visitor_num)).getText().toString());
        // The VIP prompt shows because this user is not a member.
        assertEquals(View.VISIBLE, host.view(R.id.tv_visit_me_vip).getVisibility());
        // Tapping a visitor's head offers the SVIP page instead of her profile.
        item(grid, 0).findViewById(R.id.iv_visit_head).performClick();
        assertTrue(host.followUntil(BuySvipServiceActivity.class, 8000) instanceof BuySvipServiceActivity);
    }

    /** The legacy VIP pages (meals → confirm → pay, the pay picker, the service page) show the server's configs, the confirm page less an unused red packet; every payment ends unpaid. */
    @Test
    public void legacyVipPagesShowConfigsAndPaymentStaysUnpaid() throws Exception {
        host.loginByPhone("13800006401");
        Store.User me = me();
        host.post(AppPrefs.getInstance().getSessionId(), "/redpacket/rechargeRedPacket", "{\"uid\":\"1\"}"); // 10 off membership

        // The extras are passed as the app passes them when it opens this page.
        host.start(new Intent(RuntimeEnvironment.getApplication(), BuyVipServiceActivity.class).putExtra("renewFlag", 0).putExtra("fromSrc", "17"));
        ViewGroup meals = host.view(R.id.ll_vip_meal_layout);
        // The three meals load from the server; the third is the 12-month plan.
        assertTrue(host.waitFor(() -> meals.getChildCount() == 3, 8000));
        assertEquals("VIP会员12个月", ((TextView) meals.getChildAt(2).findViewById(R.id.tv_vip_meal_item_title)).getText().toString());
        meals.getChildAt(2).performClick();
        host.followUntil(BuySecondLevelActivity.class, 5000);
        // The total already takes off the red packet added above.
        assertTrue(host.waitFor(() -> "合计：￥188.0".equals(text(R.id.tv_buy_second_level_total_price)), 8000));
        host.click(R.id.tv_buy_second_level_select_buy);
        assertTrue(host.waitFor(() -> UNPAID.equals(AppHost.lastToast()), 5000));
        assertEquals("vip365", lastPayTry()[1]);

        // A bare Host activity gives PaySelectDialog a fragment manager. It becomes the current
        // activity so host.view and waitFor act on it.
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        host.current = a;
        final List<ServiceConfig> configs = new ArrayList<ServiceConfig>();
        // Loads the configs straight through ApiManager. A failure leaves the list empty, so the
        // wait below times out and the test fails.
        ApiManager.getInstance().getServiceConfigs(new ServiceConfigRequest(13), ServiceConfigResponse.class, new ResponseCallback() {
            public void onResponeStart(String url) {
            }

            public void onLoading(String url, long count, long current) {
            }

            public void onSuccess(String url, Object o) {
                configs.addAll(((ServiceConfigResponse) o).getConfigs());
            }

            public void onFailure(String url, Throwable t, int code, String msg) {
            }
        });
        // Exactly three configs must arrive before the picker is built from them.
        assertTrue(host.waitFor(() -> configs.size() == 3, 5000));
        PaySelectDialog picker = PaySelectDialog.newInstance(3, 0);
        picker.showPayDialog(a.getSupportFragmentManager(), a, configs, 0);
        assertTrue(host.waitFor(() -> picker.getView() != null, 5000));
        AdapterView<?> grid = (AdapterView<?>) picker.getView().findViewById(R.id.gird_pay_vip);
        assertEquals(3, grid.getAdapter().getCount());
        // Picking the first config and buying is expected to record "vip30" sent to the wxpay
        // path.
        clickItem(grid, 0);
        picker.getView().findViewById(R.id.tv_pay_select_buy).performClick();
        assertTrue(host.waitFor(() -> "vip30".equals(lastPayTry()[1]), 5000));
        assertEquals("/pay/wxpay", lastPayTry()[2]);

        host.start(new Intent(RuntimeEnvironment.getApplication(), BuyServiceActivity.class).putExtra("renewFlag", 0).putExtra("fromSrc", "17"));
        AdapterView<?> svip = host.view(R.id.gird_service_pay_vip);
        // The service page offers two SVIP options; its buy button ends with the chosen one's
        // price.
        assertTrue(host.waitFor(() -> svip.getAdapter().getCount() == 2, 8000));
        assertTrue(text(R.id.tv_service_pay_select_buy).endsWith("（¥128）"));
        host.click(R.id.tv_service_pay_select_buy);
        assertTrue(host.waitFor(() -> "svip90".equals(lastPayTry()[1]), 5000));
        assertEquals(UNPAID, AppHost.lastToast());
        // Both the Store flag and the server's isVip answer must still show no membership after
        // the refused payment.
        assertTrue(!me.vip);
        assertEquals(0, host.post(AppPrefs.getInstance().getSessionId(), "/pay/getServiceConfigs", "{\"serviceType\":4}").get("isVip").getAsInt());
    }

    /** The top banner shows the user it is given (from the server); "look" opens the app at that user, and it closes itself after 8 s. */
    @Test
    public void topBannerShowsUserAndOpensAppAtHer() throws Exception {
        String session = host.registerOther("13900006501", 1).get("sessionId").getAsString();
        // Her height is set so the banner can show it as "165cm".
        host.post(session, "/setting/uploadMyInfo", "{\"height\":\"165\"}");
        host.loginByPhone("13800006501");
        // Her profile is fetched with this user's session and turned into the UserBase the banner
        // expects.
        JsonObject her = host.post(AppPrefs.getInstance().getSessionId(), "/space/userInfo", "{\"uid\":\"" + otherIdOf(session) + "\"}").getAsJsonObject("user");
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), WindowTopActivity.class)
                .putExtra("userBase", new Gson().fromJson(her, UserBase.class));

        Activity top = host.start(banner);
        assertEquals(her.get("nickName").getAsString(), text(R.id.tv_window_top_name));
        assertEquals("25岁", text(R.id.tv_window_top_age));
        assertEquals("165cm", text(R.id.tv_window_top_height));
        host.click(R.id.tv_window_top_look);
        // getNextStartedActivity returns the intent the "look" tap started: Home, with her as the
        // user to open.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pushMsgBox", next.getStringExtra("from"));
        assertEquals(her.get("id").getAsString(), ((UserBase) next.getSerializableExtra("userBase")).getId());
        // The banner closes itself once "look" is tapped.
        assertTrue(top.isFinishing());

        Activity again = host.start(banner);
        // Moves the main looper 8 s ahead, so the banner's delayed close runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(again.isFinishing());
    }

    /** The web page screen (as Home opens it for a pushed link) loads the link; a WeChat pay link is handed to WeChat and the page closes on return. */
    @Test
    public void webPageLoadsLinkAndHandsPayLinkToWechat() throws Exception {
        String url = "http://test.service.example/sys/securityCenter.do";
        // Built and set up directly; host.current is then pointed at it so host.view can find its
        // views.
        ActivityController<WebViewNewActivity> page = Robolectric.buildActivity(WebViewNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewNewActivity.class).putExtra("from", "pushWapUrl").putExtra("url", url)).setup();
        host.current = page.get();
        WebView web = host.view(R.id.webview_new);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        String pay = "weixin://wap/pay?prepayid=wx1";
        // Returning true means the WebView does not load the pay link itself. It is instead sent
        // out as a browsable intent with the same data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(pay, wechat.getDataString());
        assertTrue(wechat.hasCategory(Intent.CATEGORY_BROWSABLE));
        // Pausing and resuming stands for coming back from the other app, after which the page
        // must be finishing.
        page.pause().resume();
        assertTrue(page.get().isFinishing());
    }

    /** Picking videos: the gallery's videos (too-small files left out) fill the grid; two chosen come back to the caller. */
    @Test
    public void videoSelectorReturnsChosenVideos() throws Exception {
        // The three files are 20480, 100 and 40960 bytes, with dates 300, 200 and 100. They are
        // listed newest first, as the provider returns them.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        // The rows are static, so they are cleared before this test adds its own.
        Videos.rows.clear();
        for (String[] v : new String[][]{{"new.mp4", "20480", "300"}, {"tiny.mp4", "100", "200"}, {"old.mp4", "40960", "100"}}) {
            File f = new File(dir, v[0]);
            // Writes zero-filled files of the listed size, so each file's real length matches the
            // size given in its row.
            java.nio.file.Files.write(f.toPath(), new byte[Integer.parseInt(v[1])]);
            Videos.rows.add(new Object[]{f.getPath(), Long.parseLong(v[1]), Long.parseLong(v[2])});
        }
        // Registers Videos under the "media" authority, so the picker's media query reads these
        // rows.
        Robolectric.setupContentProvider(Videos.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity picker = host.start(new Intent(RuntimeEnvironment.getApplication(), VideoSelectorActivity.class).putExtra("selectMaxNum", 2));
        AdapterView<?> grid = host.view(R.id.id_gridView);
        // The grid has three items: the 100-byte file is left out, and the two videos take
        // positions 1 and 2.
        assertTrue(host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 8000));
        assertEquals(Videos.rows.get(0)[0], grid.getAdapter().getItem(1));
        assertEquals(Videos.rows.get(2)[0], grid.getAdapter().getItem(2));
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_select).performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.id_item_select).performClick();
        // The counter shows 2 chosen out of the limit of 2.
        assertEquals("确定2/2", text(R.id.base_action_bar_right_text));
        host.click(R.id.base_action_bar_right_text);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result lists the chosen paths in the order they were picked.
        assertEquals(Arrays.asList(Videos.rows.get(0)[0], Videos.rows.get(2)[0]),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("listImage"));
    }

    /** Her camera call invite in the older chat: while it runs a tap offers VIP; once over, a tap opens the camera invite, whose refusal she reads. */
    @Test
    public void cameraInviteInOlderChatIsRefused() throws Exception {
        JsonObject her = host.registerOther("13900006601", 1);
        String session = her.get("sessionId").getAsString();
        String herNick = her.getAsJsonObject("user").get("nickName").getAsString();
        host.loginByPhone("13800006601");
        Store.User me = me();
        // Two invites from her: one dated 5 minutes ago, shown as over, and one now, shown as
        // running.
        host.server.store.cameraInvite(host.server.store.sessionUser(session), me, System.currentTimeMillis() - 5 * 60 * 1000);
        host.server.store.cameraInvite(host.server.store.sessionUser(session), me, System.currentTimeMillis());
        // Camera and microphone are granted, and only a front camera is registered, at id 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        ((FragmentActivity) host.current).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalLetterListFragment()).commitNow();
        ListView boxes = host.view(R.id.list_view);
        // Her row appears once the list has loaded from the server.
        assertTrue(host.waitFor(() -> AppHost.rowWithText(boxes, herNick) != null, 10000));
        View box = AppHost.rowWithText(boxes, herNick);
        boxes.performItemClick(box, boxes.getPositionForView(box), boxes.getItemIdAtPosition(boxes.getPositionForView(box)));
        Activity chat = host.followUntil(MessageContentActivity.class, 5000);
        ListView rows = host.view(R.id.list_view);
        String running = RuntimeEnvironment.getApplication().getString(R.string.str_click_immediate_connection);
        String over = RuntimeEnvironment.getApplication().getString(R.string.str_click_to_call_back_immediately);
        // tallRow lays the list out at full screen height, so both invite rows are attached and
        // can be found.
        assertTrue(host.waitFor(() -> tallRow(rows, running) != null && tallRow(rows, over) != null, 10000));

        tallRow(rows, running).findViewById(R.id.message_chat_content_layout).performClick();
        assertTrue(host.followUntil(BuySvipServiceActivity.class, 5000) instanceof BuySvipServiceActivity);
        host.back(); // the page asks whether to stay; leave
        ((android.app.AlertDialog) host.dialog("interceptHintDialog")).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        host.returnsTo(chat);
        tallRow(rows, over).findViewById(R.id.message_chat_content_layout).performClick();
        Activity invite = host.followUntil(CallChatCameraActivity.class, 5000);
        assertTrue(invite instanceof CallChatCameraActivity);
        assertEquals(herNick, text(R.id.tv_call_camera_name));
        host.click(R.id.tv_call_camera_change); // with a front camera only, switching keeps it
        assertEquals(invite, host.current);
        // Closing the invite is the refusal, which must show up in her message list.
        host.click(R.id.iv_call_camera_finish);
        assertTrue(invite.isFinishing());
        String withMe = "{\"uid\":\"" + me.id + "\"}";
        // Polls her message list for the refusal text, since the message is sent to the server
        // asynchronously.
        assertTrue(host.waitFor(() -> host.post(session, "/msg/getMsgList", withMe).toString().contains("拒绝了你的邀请"), 5000));
    }

    // ---- helpers

    /** The device's media store as the gallery fills it: path, size, date modified; newest first. */
    public static class Videos extends ContentProvider {
        /**
         * Filled by the test before the provider is registered. Each row holds a path, a size and
         * a date in the column order the query declares.
         */
        static final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the projection, selection and sort. It returns every row in list order, so
            // the list's order is the order the gallery sees.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_MODIFIED});
            for (Object[] r : rows) c.addRow(r);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same MP4 type.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String otherIdOf(String session) {
        // Looks up the Store user behind another account's session, to get its id.
        return host.server.store.sessionUser(session).id;
    }

    private Store.User me() {
        // Finds the Store user for the session id the app saved after login.
        return host.server.store.sessionUser(AppPrefs.getInstance().getSessionId());
    }

    private String text(int id) {
        // Unlike the other test class's helper, this one casts without checks, so the view must
        // exist and be a TextView.
        return ((TextView) host.view(id)).getText().toString();
    }

    private String[] lastPayTry() {
        List<String[]> tries = host.server.store.payTries;
        // Before any attempt it returns an array of three nulls. Comparisons like
        // "vip30".equals(lastPayTry()[1]) then return false instead of failing on an empty list.
        return tries.isEmpty() ? new String[3] : tries.get(tries.size() - 1);
    }

    /** The legacy register screen as its phone step starts it (mobile, code): a woman of 28. */
    private void register(String mobile, String code) throws Exception {
        // Starts the register screen with the mobile and code, as its phone step passes them.
        host.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("mobile", mobile).putExtra("smsCode", code));
        host.click(R.id.btn_women_layout);
        View wheel = host.view(R.id.wheelView);
        // One wheel row is 40 dp in pixels. Dragging up by three rows from y 300 moves the wheel
        // three entries.
        float row = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        AppHost.touch(wheel, MotionEvent.ACTION_DOWN, 0, 300);
        AppHost.touch(wheel, MotionEvent.ACTION_MOVE, 0, 300 - 3 * row);
        AppHost.touch(wheel, MotionEvent.ACTION_UP, 0, 300 - 3 * row);
        host.click(R.id.btn_register);
    }

    /** The list's row showing text, with the list laid out on a whole screen's height (as a phone shows a short chat). */
    private static View tallRow(ListView list, String text) {
        // Lays the list out at exactly 1920 px high so every row of a short chat is attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return AppHost.rowWithText(list, text);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // The row is built through the adapter and clicked with the adapter's id, without
        // depending on the view's layout.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    private View item(RecyclerView rv, int position) {
        // Measures and lays out the RecyclerView only when the holder is missing. If the position
        // still has no holder, the final line throws a NullPointerException.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
