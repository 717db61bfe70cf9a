package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.activity.NewMessageContentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messaging jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    /**
     * Other people's messages show as conversations with their unread counts; the messages tab's badge
     * shows their sum when the app is opened again (its message poll) and drops when a chat is read.
     */
    @Test
    public void conversationListShowsUnreadCount() throws Exception {
        JsonObject her = host.registerOther("13900000101", 1);
        String herNick = her.getAsJsonObject("user").get("nickName").getAsString();
        host.loginByPhone("13800000101");
        String me = myId();
        sendAs(host.registerOther("13900000111", 1), me, "你好");
        sendAs(her, me, "在吗");
        sendAs(her, me, "周末有空吗");
        host.settle(2000); // the poll asks at most once in 2 s
        host.launch();
        final android.app.Activity home = host.followUntil(com.app.ui.activity.HomeActivity.class, 15000);
        assertTrue("badge 3", host.waitFor(() -> "3".equals(badge(home)), 10000));
        openMessagesTab();
        View item = row(R.id.applogicb_msg_box_list, 1);
        assertEquals(herNick, text(item, R.id.tv_msg_title));
        assertEquals("周末有空吗", text(item, R.id.tv_msg_content));
        assertEquals("2", text(item, R.id.iv_unread_count));
        item.performClick();
        host.followUntil(NewMessageContentActivity.class, 5000);
        assertNotNull(waitForText("周末有空吗", 10000));
        host.back();
        assertTrue("badge 1", host.waitFor(() -> "1".equals(badge(home)), 10000));
    }

    /** Open the conversation, read her message, answer with text; she receives it. */
    @Test
    public void opensChatReadsAndSendsText() throws Exception {
        JsonObject her = host.registerOther("13900000102", 1);
        String herNick = her.getAsJsonObject("user").get("nickName").getAsString();
        host.loginByPhone("13800000102");
        String me = myId();
        sendAs(her, me, "你好呀");
        openMessagesTab();
        row(R.id.applogicb_msg_box_list, 1).performClick();
        host.followUntil(NewMessageContentActivity.class, 5000);
        assertNotNull("her message shown", waitForText("你好呀", 10000));

        host.click(R.id.tv_msg_module_fun_send); // nothing typed: nothing sent
        host.type(R.id.edit_msg_module_fun, "你好，很高兴认识你");
        host.click(R.id.tv_msg_module_fun_send);
        assertNotNull("my message shown", waitForText("你好，很高兴认识你", 10000));
        JsonArray hers = host.post(AppHost.session(her), "/msg/getMsgList", "{\"uid\":\"" + me + "\",\"lastMsgId\":\"\"}")
                .getAsJsonArray("listMsg");
        assertEquals(2, hers.size());
        assertEquals("你好，很高兴认识你", hers.get(1).getAsJsonObject().get("content").getAsString());
    }

    /** A long chat scrolled down, up and down again: the real-person banner rides on her first message only. */
    @Test
    public void authBannerStaysOnFirstMessage() throws Exception {
        JsonObject her = host.registerOther("13900000103", 1);
        host.loginByPhone("13800000103");
        for (int i = 1; i <= 30; i++) sendAs(her, myId(), "第" + i + "条");
        openChatWithFirstConversation();
        RecyclerView list = host.view(R.id.rv);
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() >= 30, 10000));
        for (int position : new int[]{0, 29, 0, 29}) {
            row(R.id.rv, position);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                assertEquals("banner on row " + list.getChildAdapterPosition(item), list.getChildAdapterPosition(item) == 0,
                        item.findViewWithTag("headAuthViewTag") != null);
            }
        }
    }

    /** A gift that I can't afford opens the diamond shop; back in the chat, her next message still comes in, as after I invite her to verify. */
    @Test
    public void chatKeepsPollingAfterAFailedGiftAndAnInvitation() throws Exception {
        JsonObject her = openChatAfterHer("13900000107", "13800000107", "在吗");
        android.app.Activity chat = host.current;
        host.click(R.id.rv_send_gift);
        assertTrue(host.waitFor(() -> ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("giftDialog") != null, 5000));
        android.widget.GridView gifts = MoneyJobsTest.findGrid(host.dialog("giftDialog").getWindow().getDecorView());
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        host.followUntil(com.app.ui.activity.MyDiamondActivity.class, 5000);
        host.backTo(chat);
        sendAs(her, myId(), "还在吗");
        assertNotNull("her next message shown", waitForText("还在吗", 20000));
        row(R.id.rv, 0).findViewById(R.id.tv_invitation_auth).performClick(); // the real-person banner's invitation
        host.settle(500);
        sendAs(her, myId(), "认证好了");
        assertNotNull("her message after the invitation shown", waitForText("认证好了", 20000));
    }

    /** Withdraw one of my messages, delete another, then clear the conversation from its settings. */
    @Test
    public void withdrawsDeletesAndClearsMessages() throws Exception {
        JsonObject her = openChatAfterHer("13900000104", "13800000104", "在吗");
        String me = myId();
        say("发错了");
        say("晚上好");

        longPress(waitForText("发错了", 5000));
        clickPopupItem("撤回");
        assertTrue("withdrawn on screen", waitForText("已撤回", 10000) != null && AppHost.findText(root(), "发错了", true) == null);
        JsonArray hers = herMessages(her, me);
        assertEquals(3, hers.size());
        assertEquals(120, hers.get(1).getAsJsonObject().get("msgType").getAsInt());

        longPress(waitForText("在吗", 5000)); // her message: it can't be withdrawn
        assertTrue(!popupItems().contains("撤回"));
        clickPopupItem("删除");
        assertTrue("deleted from screen", host.waitFor(() -> AppHost.findText(root(), "在吗", true) == null, 10000));
        assertEquals(3, herMessages(her, me).size()); // deleted for me only
        assertEquals(2, myMessages(her).size());
        longPress(waitForText("晚上好", 5000)); // a row that was below the deleted one
        clickPopupItem("删除");
        assertTrue("second deleted from screen", host.waitFor(() -> AppHost.findText(root(), "晚上好", true) == null, 10000));
        assertEquals(1, myMessages(her).size());

        host.click(R.id.iv_setting);
        host.followUntil(com.app.ui.activity.MessageSettingActivity.class, 5000);
        host.click(R.id.tv_clear_history);
        assertTrue(host.waitFor(() -> "清除聊天记录成功".equals(AppHost.lastToast()), 10000));
        assertEquals(0, myMessages(her).size());
        assertEquals(3, herMessages(her, me).size());
    }

    /** In the background the message poll (the alarm the app set) notifies of each sender but one whose chat is set to do-not-disturb (kept when the messages list shows again); a notification opens its sender's chat. */
    @Test
    public void notifiesNewMessageInBackground() throws Exception {
        JsonObject her = host.registerOther("13900000105", 1);
        JsonObject him = host.registerOther("13900000115", 0);
        JsonObject quiet = host.registerOther("13900000125", 1);
        host.loginByPhone("13800000105");
        sendAs(quiet, myId(), "打扰一下");
        openChatWithFirstConversation();
        host.click(R.id.iv_setting);
        host.followUntil(com.app.ui.activity.MessageSettingActivity.class, 5000);
        host.settle(500); // the switches follow the stored conversation
        host.view(R.id.switch_no_notice).performClick(); // do-not-disturb
        host.settle(500);
        host.back();
        host.back(); // the messages list shows again, saving the server's conversations
        openTab(0);
        openMessagesTab();
        host.settle(1000);

        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The user leaves the app: its process is no longer in the foreground.
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
        sendAs(quiet, myId(), "还在吗");
        assertFalse("muted", notifiedAfterPolls(quiet, 3000));
        sendAs(her, myId(), "在吗");
        assertTrue("notified", notifiedAfterPolls(her, 20000));
        sendAs(him, myId(), "你好");
        assertTrue("notified of his", notifiedAfterPolls(him, 20000));
        android.app.Notification n = shadowOf(notifications()).getNotification(her.getAsJsonObject("user").get("id").getAsInt());
        assertEquals(her.getAsJsonObject("user").get("nickName").getAsString(), n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());

        n.contentIntent.send(); // the user taps hers
        host.followUntil(NewMessageContentActivity.class, 5000);
        assertNotNull(waitForText("在吗", 10000));
    }

    /** With the phone locked, her message shows in the message window: her name and what she wrote. */
    @Test
    public void messageWindowShowsHerMessage() throws Exception {
        JsonObject her = host.registerOther("13900000112", 1);
        String herNick = her.getAsJsonObject("user").get("nickName").getAsString();
        host.loginByPhone("13800000112");
        host.start(new android.content.Intent(host.current, com.app.ui.activity.WindowActivity.class).putExtra("text", herNick)
                .putExtra("content", "在吗").putExtra("userBase", new com.google.gson.Gson().fromJson(
                        her.getAsJsonObject("user"), com.app.model.UserBase.class)));
        assertEquals(herNick, ((TextView) host.view(R.id.tv_window_name)).getText().toString());
        assertEquals("在吗", ((TextView) host.view(R.id.tv_window_content)).getText().toString());
    }

    /** When Xiaomi's push asks for permissions, the app's own settings screen opens. */
    @Test
    public void xiaomiPushPermissionRequestOpensAppSettings() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        new com.app.push.xmpush.XmMessageReceiver().onRequirePermissions(app, new String[]{android.Manifest.permission.READ_PHONE_STATE});
        android.content.Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", settings);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /** With location off the app asks to turn it on; once on, my position goes to her. */
    @Test
    public void sendsMyLocation() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        here.setTime(System.currentTimeMillis());
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.shadows.ShadowLocationManager gps = shadowOf((android.location.LocationManager) app.getSystemService(
                android.content.Context.LOCATION_SERVICE));
        gps.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        JsonObject her = openChatAfterHer("13900000103", "13800000103", "你在哪");
        String me = myId();

        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_OFF);
        host.click(R.id.iv_msg_module_fun_add);
        tapFunction(host.current.getString(R.string.str_msg_fun_type_map));
        assertEquals("请开启定位服务", AppHost.lastToast());
        assertEquals(1, herMessages(her, me).size());

        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        com.app.model.LocationInfo at = BCApplication.getInstance().getLocation();
        // the host's Geocoder names no address part: each is empty, never "null"
        assertEquals("", at.getProvince() + at.getCity() + at.getDistrict() + at.getStreet() + at.getStreetNumber());
        // the address that the location SDK gives
        at.setProvince("浙江省");
        at.setCity("杭州市");
        at.setDistrict("西湖区");
        at.setStreet("文三路");
        at.setStreetNumber("1号");
        tapFunction(host.current.getString(R.string.str_msg_fun_type_map));
        assertTrue(host.waitFor(() -> herMessages(her, me).size() == 2, 10000));
        JsonObject sent = herMessages(her, me).get(1).getAsJsonObject();
        assertEquals(67, sent.get("msgType").getAsInt()); // a location, as she receives it
        assertEquals("浙江省杭州市西湖区文三路1号", sent.get("content").getAsString());
        // my row shows the address; its 详情 opens the map at my position (120.17, 30.25)
        rowOf(waitForText("浙江省杭州市西湖区文三路1号", 10000)).findViewById(R.id.tv_detail).performClick();
        String map = shadowOf(app).getNextStartedActivity().getStringExtra("url");
        assertTrue(map, map.contains("location=30.25,120.17") && map.equals(sent.get("imageUrl").getAsString()));
    }

    /** Hold to talk; sliding up cancels, letting go sends: she receives the recorded sound and I see its seconds. */
    @Test
    public void sendsVoiceMessage() throws Exception {
        grantMedia();
        JsonObject her = openChatAfterHer("13900000106", "13800000106", "说句话");
        String me = myId();

        host.click(R.id.iv_msg_module_fun_voice);
        host.settle(200);
        View record = host.dialog("mSoundRecordingDialogFragment").findViewById(R.id.iv_record);
        host.press(record, android.view.MotionEvent.ACTION_DOWN, 100);
        host.press(record, android.view.MotionEvent.ACTION_MOVE, 0); // slides up: let go to cancel
        host.press(record, android.view.MotionEvent.ACTION_UP, 0);
        host.settle(300);
        assertEquals(1, herMessages(her, me).size());

        host.press(record, android.view.MotionEvent.ACTION_DOWN, 100);
        byte[] sound = "#!AMR\n voice from the microphone".getBytes("UTF-8");
        java.nio.file.Files.write(AppHost.newestRecording().toPath(), sound); // the microphone fills the app's file
        host.press(record, android.view.MotionEvent.ACTION_MOVE, 100); // the finger stays on the button
        host.settle(1300);
        host.press(record, android.view.MotionEvent.ACTION_UP, 100);
        assertTrue(host.waitFor(() -> herMessages(her, me).size() == 2, 10000));
        JsonObject voice = herMessages(her, me).get(1).getAsJsonObject();
        assertEquals(2, voice.get("msgType").getAsInt()); // a voice message, as she receives it
        assertTrue(java.util.Arrays.equals(sound, AppHost.fetch(voice.get("audioUrl").getAsString())));
        final String seconds = voice.get("audioTime").getAsString();
        assertTrue(seconds, Integer.parseInt(seconds) >= 1);
        assertTrue("my voice row", host.waitFor(() -> {
            View row = findById(root(), R.id.tv_sound_duration);
            return row != null && seconds.equals(((TextView) row).getText().toString());
        }, 10000));
    }

    /** A picture picked from the gallery goes to her and shows in my chat. */
    @Test
    public void sendsPhotoFromGallery() throws Exception {
        grantMedia();
        JsonObject her = openChatAfterHer("13900000107", "13800000107", "发张照片看看");
        String me = myId();

        host.click(R.id.iv_msg_module_fun_add);
        tapFunction(host.current.getString(R.string.str_msg_fun_type_album));
        host.dialog("MessageContentImageVideoSelectorDialog").findViewById(R.id.ll_voice_chat_dialog_voice).performClick();
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.settle(200);
        assertEquals(android.content.Intent.ACTION_PICK, AppHost.pickFromGallery(host.current, photo).getAction());
        host.settle(200);

        assertTrue(host.waitFor(() -> herMessages(her, me).size() == 2, 10000));
        JsonObject pic = herMessages(her, me).get(1).getAsJsonObject();
        assertEquals(63, pic.get("msgType").getAsInt()); // a picture, as she receives it
        byte[] jpg = AppHost.fetch(pic.get("imageUrl").getAsString());
        assertTrue(jpg.length > 2 && (jpg[0] & 0xff) == 0xFF && (jpg[1] & 0xff) == 0xD8);
        assertTrue("my picture row", host.waitFor(() -> findById(root(), R.id.iv_image) != null, 10000));
    }

    /** A short video recorded with the camera app goes to her with its cover and shows in my chat. */
    @Test
    public void sendsRecordedVideo() throws Exception {
        grantMedia();
        JsonObject her = openChatAfterHer("13900000111", "13800000111", "拍个视频");
        String me = myId();

        host.click(R.id.iv_msg_module_fun_add);
        tapFunction(host.current.getString(R.string.str_msg_fun_type_album));
        host.dialog("MessageContentImageVideoSelectorDialog").findViewById(R.id.ll_voice_chat_dialog_video).performClick();
        final java.io.File clip = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] mp4 = "\0\0\0\030ftypmp42 video from the camera".getBytes("UTF-8");
        java.nio.file.Files.write(clip.toPath(), mp4);
        // The device's media decoder reads the clip's first frame (its size in the clip's metadata), asked by the clip's
        // path or by a file descriptor open on it (as Glide asks, for the frame at any time: the shadow's 1).
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), -1, frame);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame);
        org.robolectric.shadows.util.DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                java.lang.reflect.Field n = java.io.FileDescriptor.class.getDeclaredField("fd");
                n.setAccessible(true);
                return java.nio.file.Files.readSymbolicLink(java.nio.file.Paths.get("/proc/self/fd/" + n.getInt(fd))).toString();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        recordWithCamera(clip);

        assertTrue(host.waitFor(() -> herMessages(her, me).size() == 2, 10000));
        JsonObject video = herMessages(her, me).get(1).getAsJsonObject();
        assertEquals(65, video.get("msgType").getAsInt()); // a video, as she receives it
        assertTrue(java.util.Arrays.equals(mp4, AppHost.fetch(video.get("videoUrl").getAsString())));
        byte[] jpg = AppHost.fetch(video.get("imageUrl").getAsString());
        assertTrue(jpg.length > 2 && (jpg[0] & 0xff) == 0xFF && (jpg[1] & 0xff) == 0xD8);
        assertTrue("my video row", host.waitFor(() -> findById(root(), R.id.rl_video) != null, 10000));
    }

    /** I answer her truth question by tapping an answer, then ask her one; a second can't follow before she answers. */
    @Test
    public void playsTruthGame() throws Exception {
        JsonObject her = host.registerOther("13900000108", 1);
        host.loginByPhone("13800000108");
        String me = myId();
        assertEquals(1, host.post(AppHost.session(her), "/msg/sendTruthMsg", "{\"uid\":\"" + me + "\",\"content\":\"\"}")
                .get("isSucceed").getAsInt());
        JsonObject asked = com.google.gson.JsonParser.parseString(
                herMessages(her, me).get(0).getAsJsonObject().get("content").getAsString()).getAsJsonObject();
        String question = asked.getAsJsonObject("question").get("content").getAsString();
        String answer = asked.getAsJsonArray("answers").get(1).getAsJsonObject().get("answer").getAsString();
        openChatWithFirstConversation();
        assertNotNull("her question shown", waitForText(question, 10000));

        waitForText(answer, 5000).performClick();
        assertTrue("she has my answer", host.waitFor(() -> {
            JsonArray hers = herMessages(her, me);
            return hers.size() == 2 && answer.equals(hers.get(1).getAsJsonObject().get("content").getAsString());
        }, 10000));

        host.click(R.id.iv_msg_module_fun_add);
        tapFunction(host.current.getString(R.string.str_msg_fun_type_truth));
        host.dialog("messageContentTruthDialog").findViewById(R.id.tv_start).performClick(); // first time: what the game is
        assertTrue(host.waitFor(() -> herMessages(her, me).size() == 3, 10000));
        JsonObject mine = herMessages(her, me).get(2).getAsJsonObject();
        assertEquals(41, mine.get("msgType").getAsInt()); // a truth question, as she receives it
        String myQuestion = com.google.gson.JsonParser.parseString(mine.get("content").getAsString()).getAsJsonObject()
                .getAsJsonObject("question").get("content").getAsString();
        assertNotNull("my question shown", waitForText(myQuestion, 10000));

        tapFunction(host.current.getString(R.string.str_msg_fun_type_truth));
        assertTrue(host.waitFor(() -> {
            android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (prompt != null && prompt.isShowing() && prompt.findViewById(R.id.tv_start) != null) {
                prompt.findViewById(R.id.tv_start).performClick(); // shown until the next poll clears the reminder
            }
            return "问题对方都没回答 等TA一会～".equals(AppHost.lastToast());
        }, 10000));
        assertEquals(3, herMessages(her, me).size());
    }

    /** Her follow shows in my matching assistant (its latest line on the messages tab too) and in my notices. */
    @Test
    public void matchingAssistantAndNoticesShowHerFollow() throws Exception {
        JsonObject her = host.registerOther("13900000109", 1);
        String herNick = her.getAsJsonObject("user").get("nickName").getAsString();
        host.loginByPhone("13800000109");
        openTab(3); // the Me tab's bell: no notice yet
        host.click(R.id.iv_small_bell);
        host.followUntil(com.app.ui.activity.MyInformActivity.class, 5000);
        assertNotNull("no-notice hint", waitForText("暂无通知", 10000));
        host.back();
        assertEquals(1, host.post(AppHost.session(her), "/space/follow", "{\"userId\":\"" + myId() + "\"}").get("isSucceed").getAsInt());
        openMessagesTab();
        View helper = waitForText(host.current.getString(R.string.applogicb_msg_box_helper), 10000);
        assertNotNull(helper);
        assertNotNull("assistant's latest shown", waitForText(herNick + " 关注了你，去看看你的粉丝吧", 5000));
        while (!helper.performClick()) helper = (View) helper.getParent();
        host.followUntil(com.app.ui.activity.MatchingAssistantActivity.class, 5000);
        assertNotNull("assistant row", waitForText(herNick + " 关注了你，去看看你的粉丝吧", 10000));

        host.current.finish();
        host.start(new android.content.Intent(host.current, com.app.ui.activity.MyInformActivity.class));
        assertNotNull("notice row", waitForText(herNick + " 关注了你", 10000));
    }

    /** Settings' customer service opens the chat with the service account; my question reaches it and its reply shows. */
    @Test
    public void customerServiceChat() throws Exception {
        host.loginByPhone("13800000110");
        openTab(3);
        host.click(R.id.iv_my_tab_setting);
        host.followUntil(com.app.ui.activity.SettingActivity.class, 5000);
        host.click(R.id.rv_setting_online_service);
        host.followUntil(NewMessageContentActivity.class, 5000);
        assertEquals(host.current.getString(R.string.str_online_customer_service),
                ((TextView) host.view(R.id.title_name)).getText().toString());

        host.click(R.id.tv_msg_module_fun_send); // nothing typed: nothing sent
        say("怎么修改昵称？");
        com.app.stubserver.Store store = host.server.store;
        String service = store.login(store.users.get("1"));
        JsonArray got = host.post(service, "/msg/getMsgList", "{\"uid\":\"" + myId() + "\",\"lastMsgId\":\"\"}").getAsJsonArray("listMsg");
        assertEquals(1, got.size());
        assertEquals("怎么修改昵称？", got.get(0).getAsJsonObject().get("content").getAsString());
        host.post(service, "/msg/sendMsg", "{\"uid\":\"" + myId() + "\",\"content\":\"在我的资料里点昵称即可修改\",\"type\":0}");
        assertNotNull("service's reply shown", waitForText("在我的资料里点昵称即可修改", 15000));
    }

    // --- helpers ---

    /** The camera, storage and microphone permissions the chat's media functions ask for, granted. */
    private static void grantMedia() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
    }

    /** The camera app records a video for the app's capture request and answers with the clip. */
    private void recordWithCamera(java.io.File clip) throws Exception {
        android.content.Intent capture = new android.content.Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.VideoCamera";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        host.settle(200);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_insert_first).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host.current).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, started.intent.getAction());
        shadowOf(host.current).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(clip)));
        host.settle(200);
    }

    private static View findById(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findById(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the item of the chat's function grid that is labelled text. */
    private void tapFunction(String text) throws Exception {
        View v = waitForText(text, 5000);
        assertNotNull("no function " + text, v);
        while (v != null && !v.performClick()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull("function " + text + " does not answer", v);
        host.settle(300);
    }

    /** She writes first; I log in and open our chat, where her text shows. Answers her. */
    private JsonObject openChatAfterHer(String herPhone, String myPhone, String text) throws Exception {
        JsonObject her = host.registerOther(herPhone, 1);
        host.loginByPhone(myPhone);
        sendAs(her, myId(), text);
        openChatWithFirstConversation();
        assertNotNull(waitForText(text, 10000));
        return her;
    }

    private void openChatWithFirstConversation() throws Exception {
        openMessagesTab();
        row(R.id.applogicb_msg_box_list, 1).performClick();
        host.followUntil(NewMessageContentActivity.class, 5000);
    }

    /** Types text into the chat's input and taps send; waits until it shows. */
    private void say(String text) throws Exception {
        host.type(R.id.edit_msg_module_fun, text);
        host.click(R.id.tv_msg_module_fun_send);
        assertNotNull("sent: " + text, waitForText(text, 10000));
    }

    private JsonArray herMessages(JsonObject her, String me) throws Exception {
        return host.post(AppHost.session(her), "/msg/getMsgList", "{\"uid\":\"" + me + "\",\"lastMsgId\":\"\"}").getAsJsonArray("listMsg");
    }

    private JsonArray myMessages(JsonObject her) throws Exception {
        String mine = com.app.util.display.AppPrefs.getInstance().getSessionId();
        return host.post(mine, "/msg/getMsgList", "{\"uid\":\"" + her.getAsJsonObject("user").get("id").getAsString()
                + "\",\"lastMsgId\":\"\"}").getAsJsonArray("listMsg");
    }

    private View root() {
        return host.current.getWindow().getDecorView();
    }

    private static void longPress(View v) {
        while (v != null && !v.performLongClick()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull("nothing answers the long press", v);
    }

    private static ViewGroup popup() {
        android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        return (ViewGroup) w.getContentView();
    }

    private static java.util.List<String> popupItems() {
        java.util.List<String> out = new java.util.ArrayList<String>();
        ViewGroup g = popup();
        for (int i = 0; i < g.getChildCount(); i++) out.add(((TextView) g.getChildAt(i)).getText().toString());
        return out;
    }

    private void clickPopupItem(String text) throws Exception {
        ViewGroup g = popup();
        for (int i = 0; i < g.getChildCount(); i++) {
            if (text.equals(((TextView) g.getChildAt(i)).getText().toString())) {
                g.getChildAt(i).performClick();
                host.settle(200);
                return;
            }
        }
        throw new AssertionError("no popup item " + text + " in " + popupItems());
    }

    private String myId() {
        return BCApplication.getInstance().getUser().getId();
    }

    private static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The message poll's alarm goes off, again and again, until the notification of sender's message shows (true) or ms pass. */
    private boolean notifiedAfterPolls(JsonObject sender, long ms) throws Exception {
        int id = sender.getAsJsonObject("user").get("id").getAsInt();
        final org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
        return host.waitFor(() -> {
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith("AlarmReceiver")
                        && "com.base.LOOP_NOTIFICATION".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                    a.operation.send();
                }
            }
            host.settle(300);
            return shadowOf(notifications()).getNotification(id) != null;
        }, ms);
    }

    private void sendAs(JsonObject other, String to, String text) throws Exception {
        JsonObject r = host.post(AppHost.session(other), "/msg/sendMsg", "{\"uid\":\"" + to + "\",\"content\":\"" + text + "\",\"type\":0}");
        assertEquals(1, r.get("isSucceed").getAsInt());
    }

    private void openMessagesTab() throws Exception {
        openTab(2);
    }

    /** Taps the home screen's tab at index (0 first, 2 messages, 3 Me). */
    private void openTab(int index) throws Exception {
        ((ViewGroup) host.view(R.id.base_tab_bar)).getChildAt(index).performClick();
        host.settle(300);
    }

    /** The shown TextView whose text is exactly text, waiting up to ms. */
    private View waitForText(final String text, long ms) throws Exception {
        final View[] found = new View[1];
        if (!host.waitFor(() -> (found[0] = AppHost.findText(host.current.getWindow().getDecorView(), text, true)) != null, ms)) {
            host.show(0);
        }
        return found[0];
    }

    /** The list's item at position, scrolled into view once the list holds it. */
    private View row(int listId, final int position) throws Exception {
        final RecyclerView list = host.view(listId);
        assertTrue("list has item " + position, host.waitFor(() -> list.getAdapter().getItemCount() > position, 10000));
        list.scrollToPosition(position);
        host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The RecyclerView item that holds v. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The messages tab's badge on the home screen; null when hidden. */
    private static String badge(android.app.Activity home) {
        return text(((ViewGroup) home.findViewById(R.id.base_tab_bar)).getChildAt(2), R.id.base_tab_badge);
    }

    private static String text(View item, int id) {
        TextView t = (TextView) item.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }
}
