/*
 * Drives the app's profile and verification screens end to end under Robolectric and checks each
 * result twice: on the screens, and in the stub server's user record read through me(). Each test
 * logs in with its own phone number. Some tests also register another account and act for it
 * straight through the server. The helpers openMeTab and openMySpace then walk from the home
 * screen to the page under test. Where a device part or native code would supply data (gallery,
 * crop screen, microphone, camera), the test writes bytes into the file the app named, or feeds a
 * result or shadow data back. The home field ties the tests to the tab screen, so they can come
 * back to it and look for text there.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.app.model.IdNamePair;
import com.app.stubserver.Store;
import com.app.ui.activity.AuthCenterActivity;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.ui.activity.IdentityAuthActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.MyPhotoActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.PhoneVerificationPayedActivity;
import com.app.ui.activity.RegisterLeadActivity;
import com.app.ui.activity.UpHeadActivity;
import com.app.ui.activity.UserSpaceMyInfoActivity;
import com.app.ui.activity.VoiceSignActivity;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/** My profile and verification jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Created fresh in start() and stopped in stop(); every login, click, wait and server call
     * goes through it, and its current field is the activity the test acts on.
     */
    private AppHost host;
    /**
     * Set by openMeTab to the activity in front before the Me tab is clicked; it stays null in a
     * test that never calls openMeTab.
     */
    private Activity home;

    @Before
    public void start() throws Exception {
        // A new host for every test, so that logins made in one test do not carry into the next.
        host = new AppHost();
        // The user allows camera, storage and microphone when Android asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * JUnit runs this after a failing test too, so the host is stopped whatever the outcome.
     */
    @After
    public void stop() throws Exception {
        host.stop();
    }

    // ---- the jobs ----

    /** Her follow is an unread notice on the Me tab; its header opens my own space page, filled from /space/myInfo. */
    @Test
    public void myOwnSpacePageShowsMyProfile() throws Exception {
        // registerOther sets up the second account without any screen, and AppHost.session takes
        // its session id, so she can act through the server while the app is logged in as another
        // number.
        String her = AppHost.session(host.registerOther("13900000081", 1));
        host.loginByPhone("13800000081");
        // The follow goes straight to the server under her session and names my id, read back from
        // the server through me().
        host.post(her, "/space/follow", "{\"userId\":\"" + me().id + "\"}");
        openMeTab();
        // The badge becoming VISIBLE within 5 s is what shows that her follow reached the Me tab.
        assertTrue(host.waitFor(() -> host.view(R.id.tv_un_read_num).getVisibility() == View.VISIBLE, 5000));
        openMySpace();
        assertTrue(shows(host.current, "个人信息"));
    }

    /** Edit nickname, marriage and signature; an empty nickname is ignored; the Me tab shows the new name. */
    @Test
    public void editsProfileDetails() throws Exception {
        // A fresh number, so the saved nickname and other fields start from the server's defaults
        // for a new user.
        openMySpace("13800000091");
        ((ViewGroup) host.view(R.id.user_space_private_info_layout)).getChildAt(0).performClick();
        // The first child of the private-info block opens the edit form; followUntil waits for
        // that activity before any row is clicked.
        host.followUntil(PerfectInformationToLetter.class, 5000);
        // the premarital-sex and child-status rows are labelled by what their options answer
        assertNotNull(AppHost.findText(host.view(R.id.sex_item_view), "婚前性行为", true));
        assertNotNull(AppHost.findText(host.view(R.id.child_item_view), "子女状况", true));

        host.click(R.id.nick_name_item_view);
        Dialog nick = host.dialog("dialog");
        // The nickname is later expected to be 小明, so this empty OK must leave the stored nickname
        // unchanged.
        nick.findViewById(R.id.btn_ok).performClick(); // nothing typed: no change
        host.settle(200);
        // The row is clicked again and the dialog is looked up again by its tag, because the first
        // one was closed by its OK.
        host.click(R.id.nick_name_item_view);
        nick = host.dialog("dialog");
        ((TextView) nick.findViewById(R.id.et_input_dialog_content)).setText("小明");
        nick.findViewById(R.id.btn_ok).performClick();
        host.settle(200);

        host.click(R.id.marriage_item_view);
        Dialog marriage = host.dialog("dialog");
        // One step on the picker from where it opened; the test does not fix which option results,
        // only that maritalStatus gets a value, whose name is checked later.
        marriage.findViewById(R.id.num_down_1).performClick();
        marriage.findViewById(R.id.btn_ok).performClick();
        host.settle(200);

        host.click(R.id.charm_item_view);
        Dialog charm = host.dialog("dialog");
        // The same one-step picker sets charm; its saved id is mapped back to a display name
        // further down.
        charm.findViewById(R.id.num_down_1).performClick();
        charm.findViewById(R.id.btn_ok).performClick();
        host.settle(200);

        host.click(R.id.monologue_item_view);
        // The signature dialog has its own tag and its own input and OK ids, unlike the shared
        // "dialog" used above.
        Dialog sign = host.dialog("signedTextDialog");
        ((TextView) sign.findViewById(R.id.et_input_text_info)).setText("喜欢旅行");
        sign.findViewById(R.id.tv_input_text_ok).performClick();
        host.settle(200);

        // Kept before Save, so that the wait below checks this form even after host.current moves
        // on.
        Activity edit = host.current;
        host.click(R.id.save);
        // Waiting on isFinishing lets the save go through before the server record is read.
        assertTrue(host.waitFor(edit::isFinishing, 10000));
        Store.User me = me();
        assertEquals("小明", me.p.get("nickName").getAsString());
        assertEquals("喜欢旅行", me.p.get("monologue").getAsString());
        assertTrue(me.p.has("maritalStatus"));
        // home is the tab screen that openMeTab recorded; the new nickname has to appear on it
        // within 10 s.
        assertTrue(host.waitFor(() -> shows(home, "小明"), 10000));

        // my space, opened again, names my details (个人信息) and tags (个人标签) as the app names their options
        com.app.data.OptionCache options = com.app.data.OptionCache.getInstance();
        // The ids stored on the server are turned back into the names the app shows, using the
        // app's own option cache, so no label is written into the test.
        String married = options.nameOf(options.getMarriageList(), me.p.get("maritalStatus").getAsString());
        String charmPart = options.nameOf(options.getBodyTypeList(), me.p.get("charm").getAsString());
        // Reads the first saved character tag, which needs listDisposition to hold at least one
        // entry.
        String tag = options.nameOf(options.getCharacterList(), me.p.getAsJsonArray("listDisposition").get(0).getAsString());
        host.back();
        // returnsTo waits for the home screen before my space is opened again, so that the page
        // loads fresh.
        host.returnsTo(home);
        openMySpace();
        // All three names must be on the page together; shows counts a null name as not shown, so
        // an id the cache cannot map fails here.
        assertTrue(host.waitFor(() -> shows(host.current, married) && shows(host.current, charmPart) && shows(host.current, tag), 10000));
        ((ViewGroup) host.view(R.id.user_space_private_info_layout)).getChildAt(0).performClick();
        host.followUntil(PerfectInformationToLetter.class, 5000);
        assertTrue(shows(host.current, charmPart)); // the chosen 魅力部位 reads back
    }

    /** The Me tab's prompt leads to UpHeadActivity; a gallery photo, cropped, becomes the avatar. */
    @Test
    public void uploadsAvatarFromGallery() throws Exception {
        // The new user has no avatar, and opening the Me tab is expected to show the upload prompt
        // as an AlertDialog.
        openMeTab("13800000101");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("upload avatar prompt", prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.followUntil(UpHeadActivity.class, 5000);

        host.click(R.id.tv_up_head_yes);
        host.settle(200);
        // The written 700-byte file is handed to the app's gallery request, and that request must
        // be an ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, AppHost.pickFromGallery(host.current, writeFile("face.jpg", 700)).getAction());
        host.settle(200);
        // uCrop's screen crops in native code, which the JVM lacks; as it would, the square goes to
        // the file the app named and the screen answers its Uri.
        ShadowActivity.IntentForResult crop = shadowOf(host.current).getNextStartedActivityForResult();
        // The output Uri is read from the crop request itself, so the bytes land where the app
        // will look for them.
        Uri out = (Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writeTo(new File(out.getPath()), 500);
        // RESULT_OK comes back with the same Uri under EXTRA_OUTPUT_URI, as the crop screen's
        // reply would carry it.
        shadowOf(host.current).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

        assertTrue(host.waitFor(() -> me().image != null, 10000));
        // The uploaded image has to be marked as the main one (isMain 1).
        assertEquals(1, me().image.get("isMain").getAsInt());
        host.returnsTo(home);
    }

    /** Add two photos, preview one, delete one, and make the album visible to all. */
    @Test
    public void managesPhotoAlbum() throws Exception {
        openMySpace("13800000111");
        Activity space = host.current;
        clickRecyclerItem(R.id.recycler_module_photo_view, 0); // the "+" cell
        host.followUntil(MyPhotoActivity.class, 5000);
        // A new album shows only the add cell, hence one child before any upload.
        assertTrue(host.waitFor(() -> grid().getChildCount() == 1, 5000));

        // Each pass adds one photo through cell 0: after pass n the server holds n photos and the
        // grid shows n + 1 cells, e.g. after pass 2 there are 3.
        for (int n = 1; n <= 2; n++) {
            clickGridItem(0);
            host.settle(200);
            assertEquals(Intent.ACTION_PICK, AppHost.pickFromGallery(host.current, writeFile("photo" + n + ".jpg", 600 + n)).getAction());
            host.settle(200);
            // A final copy of n, because the lambda cannot capture the changing loop variable.
            final int count = n;
            assertTrue(host.waitFor(() -> me().photos.size() == count && grid().getChildCount() == count + 1, 10000));
        }

        // Position 1 is the first photo, since position 0 stays the add cell.
        clickGridItem(1);
        Activity album = host.current;
        host.followUntil(ImagePreviewActivity.class, 5000);
        assertTrue(host.current instanceof ImagePreviewActivity);
        host.back();
        host.returnsTo(album);

        AbsListView grid = grid();
        // The long-click listener is called directly on the photo at position 1, with id 0, in
        // place of a real long press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 0);
        host.settle(300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete one photo is left, so the grid shows it plus the add cell.
        assertTrue(host.waitFor(() -> me().photos.size() == 1 && grid().getChildCount() == 2, 10000));

        host.back();
        host.returnsTo(space);
        // albumFlag starts at 0; the permission switch on my space has to change it to 1 on the
        // server.
        assertEquals(0, me().albumFlag);
        host.click(R.id.rv_module_photo_permission_set);
        assertTrue(host.waitFor(() -> me().albumFlag == 1, 10000));
    }

    /** The voice module opens the voice signature; holding the button records, releasing uploads. */
    @Test
    public void recordsVoiceSignature() throws Exception {
        openMySpace("13800000121");
        Activity space = host.current;
        host.click(R.id.tv_module_voice_record);
        host.followUntil(VoiceSignActivity.class, 5000);
        host.click(R.id.tv_record);
        Dialog rec = host.dialog("mSoundRecordingDialogFragment");
        View button = rec.findViewById(R.id.iv_record);
        // touch sends one MotionEvent at (10, 60) to the record button; ACTION_DOWN begins the
        // hold.
        AppHost.touch(button, MotionEvent.ACTION_DOWN, 10, 60);
        // The button stays held for 1300 ms of settled time before the release.
        host.settle(1300);
        // The microphone's sound, in the file the app records to.
        File recording = AppHost.newestRecording();
        // 900 bytes go into the newest recording file before the button is released, so the file
        // already has data when the upload begins.
        writeTo(recording, 900);
        AppHost.touch(button, MotionEvent.ACTION_UP, 10, 60);

        assertTrue(host.waitFor(() -> me().voice != null, 10000));
        host.returnsTo(space);
        // Once a voice exists, my space offers 重新录制> in place of the first recording prompt.
        assertTrue(host.waitFor(() -> shows(space, "重新录制>"), 5000));
    }

    /** Two answers picked from the Q&A module are saved and listed. */
    @Test
    public void answersProfileQuestions() throws Exception {
        openMySpace("13800000131");
        // Each pass opens the last child of the Q&A block, picks question n - 1 in the first list
        // dialog and answer 0 in the second; the server's qas count must then equal n.
        for (int n = 1; n <= 2; n++) {
            ViewGroup qa = host.view(R.id.user_space_qa_layout);
            qa.getChildAt(qa.getChildCount() - 1).performClick();
            host.settle(300);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n - 1);
            host.settle(300);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            final int count = n;
            assertTrue(host.waitFor(() -> me().qas.size() == count, 10000));
        }
        // The resource's first entry is split at '|', and both halves must appear on the page.
        String[] first = host.current.getResources().getStringArray(R.array.applogicd_qa)[0].split("\\|");
        assertTrue(host.waitFor(() -> shows(host.current, first[0]) && shows(host.current, first[1]), 5000));
    }

    /** Real name + ID card from the auth center; a malformed ID is refused, a good one verifies. */
    @Test
    public void verifiesRealNameAndIdCard() throws Exception {
        openMeTab("13800000141");
        host.click(R.id.rv_my_tab_module_item_auth);
        host.followUntil(AuthCenterActivity.class, 5000);
        // Switches the auth center's title tab before the phone and real-name rows below are used.
        host.click(R.id.ll_friends_title_friends);
        host.settle(300);
        host.click(R.id.rl_renzheng_phone);
        host.settle(200);
        // A user who logged in by phone is already verified, so the phone row only shows the
        // str_authenticated_phone toast.
        assertEquals(host.current.getString(R.string.str_authenticated_phone), AppHost.lastToast());

        host.click(R.id.rl_renzheng_shiming);
        Activity center = host.current;
        host.followUntil(IdentityAuthActivity.class, 5000);
        host.type(R.id.et_auth_identity_name, "张三");
        host.type(R.id.et_auth_identity_card, "12345");
        host.click(R.id.tv_auth_identity_yes);
        // The five-digit number is refused with this toast, and verifyIdentity stays 0 on the
        // server.
        assertTrue(host.waitFor(() -> "请填写正确的姓名和身份证号".equals(AppHost.lastToast()), 10000));
        assertEquals(0, me().verifyIdentity);

        // An 18-character number ending in X is accepted, and the page closes back to the center.
        host.type(R.id.et_auth_identity_card, "11010519491231002X");
        host.click(R.id.tv_auth_identity_yes);
        host.returnsTo(center);
        assertEquals("张三", me().realName);
        assertEquals(1, me().verifyIdentity);
        assertTrue(host.waitFor(() -> shows(center, center.getString(R.string.str_authenticated)), 5000));
    }

    /** A WeChat-registered user (no phone yet) verifies a phone; a wrong code is refused first. */
    @Test
    public void verifiesPhoneOfWeChatUser() throws Exception {
        loginByWeChat("wx-auth-code-142");
        openMeTab();
        host.click(R.id.rv_my_tab_module_item_auth);
        Activity center = host.followUntil(AuthCenterActivity.class, 5000);
        host.click(R.id.ll_friends_title_friends);
        host.settle(300);
        TextView state = host.view(R.id.tv_auth_phone_des);
        // With no phone yet, the phone row offers str_go_to_the_certification; the same view is
        // checked again at the end.
        assertEquals(center.getString(R.string.str_go_to_the_certification), state.getText().toString());
        host.click(R.id.rl_renzheng_phone);
        host.followUntil(PhoneVerificationPayedActivity.class, 5000);

        String phone = "13900000142";
        host.type(R.id.et_auth_phone_mobile, "139");
        host.click(R.id.tv_auth_phone_getcode);
        // Three digits are refused before any code is requested, with this toast.
        assertEquals("请输入11位手机号", AppHost.lastToast());
        host.type(R.id.et_auth_phone_mobile, phone);
        host.click(R.id.tv_auth_phone_getcode);
        assertTrue(host.waitFor(() -> host.server.store.smsCodes.containsKey(phone), 10000));
        // smsCodes maps a phone to an array whose first element is the code the server sent.
        String code = host.server.store.smsCodes.get(phone)[0];
        // Types a code sure to differ from the real one: 111111 when the real one is 000000,
        // otherwise 000000.
        host.type(R.id.et_auth_phone_code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.tv_auth_phone_yes);
        assertTrue(host.waitFor(() -> "验证码错误".equals(AppHost.lastToast()), 10000));
        // The wrong code must leave the server's mobile at null.
        assertEquals(null, me().mobile);

        host.type(R.id.et_auth_phone_code, code);
        host.click(R.id.tv_auth_phone_yes);
        host.returnsTo(center);
        assertEquals(phone, me().mobile);
        assertTrue(host.waitFor(() -> center.getString(R.string.str_authenticated).equals(state.getText().toString()), 5000));
    }

    /** The auth center's real-person page records a video with the front camera and uploads it with its cover. */
    @Test
    public void uploadsRealPersonVideo() throws Exception {
        openMeTab("13800000151");
        host.click(R.id.rv_my_tab_module_item_auth);
        Activity center = host.followUntil(AuthCenterActivity.class, 5000);
        host.settle(300);
        host.click(R.id.tv_auth);
        // peek leaves the recorder's start intent queued for followNext below, and keeps its
        // extras for the video path.
        ShadowActivity.IntentForResult rec = shadowOf(center).peekNextStartedActivityForResult();
        // The phone's front camera, which records 640x480 video.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Camera 0 with QUALITY_HIGH: MPEG_4 with H264 at 2,000,000 bit/s, 30 fps, 640x480, AAC at
        // 96000 bit/s, 44100 Hz, one channel; both shadows are set before followNext opens the
        // recorder.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        host.followNext();
        SurfaceView preview = host.view(R.id.surfaceView);
        // Robolectric's fake surface never reports itself created, so each registered callback's
        // surfaceCreated is called by hand.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());

        View bar = host.view(R.id.pb_record);
        host.press(bar, MotionEvent.ACTION_DOWN, 10); // held for 1.5 s
        // The app chose this path and passed it in the start intent, so the file written here is
        // the one it will upload.
        String video = rec.intent.getStringExtra("param_video_path");
        writeTo(new File(video), 4000); // the camera fills the file
        // One 48x64 frame at time 0 stands for the video's cover frame.
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        host.settle(1500);
        host.press(bar, MotionEvent.ACTION_UP, 10);
        host.settle(300);
        host.click(R.id.tv_ok);
        host.returnsTo(center);

        // The button's text turning to 重新认证 marks the upload as done; realPersonAuth is then 1 on
        // the server.
        assertTrue(host.waitFor(() -> "重新认证".equals(((TextView) host.view(R.id.tv_auth)).getText().toString()), 10000));
        assertEquals(1, me().realPersonAuth);
    }

    /** The profile-completion pages: nickname and height from the base page's dialogs, then character and hobby tags, each page saved; the residence picker. */
    @Test
    public void completesProfileOnCompleteInfoPages() throws Exception {
        String mobile = "13800000181";
        // Filled in earlier on another phone, all but the height (the page saves only a complete form).
        String session = host.registerOther(mobile, 0).get("sessionId").getAsString();
        // Every field but height, so that the page's save stays disabled until the height is
        // picked.
        host.post(session, "/setting/uploadMyInfo", "{\"birthday\":\"1995-05-03\",\"constellation\":\"2\",\"weight\":\"130\","
                + "\"bloodType\":1,\"area\":{\"provinceName\":\"广东\",\"cityName\":\"深圳\",\"areaName\":\"南山\"}}");
        host.loginByPhone(mobile);
        // CompleteInfoActivity is started directly rather than through a menu.
        host.start(new Intent(host.current, CompleteInfoActivity.class));
        TextView save = host.view(R.id.applogicd_complete_info_save);

        // Child 0 of the first container child is the nickname row and child 5 the height row, in
        // the order the page lays them out.
        ViewGroup rows = (ViewGroup) ((ViewGroup) host.view(R.id.container)).getChildAt(0);
        rows.getChildAt(0).performClick();
        Dialog nick = host.dialog("dialog");
        ((TextView) nick.findViewById(R.id.et_input_dialog_content)).setText("小红");
        nick.findViewById(R.id.btn_ok).performClick();
        host.settle(200);
        assertFalse(save.isEnabled()); // the height is still empty
        rows.getChildAt(5).performClick();
        Dialog height = host.dialog("dialog");
        for (int i = 0; i < 5; i++) height.findViewById(R.id.num_down_1).performClick(); // 170 -> 175
        height.findViewById(R.id.btn_ok).performClick();
        host.settle(200);
        save.performClick();
        assertTrue(host.waitFor(() -> "175".equals(me().p.get("height").getAsString()), 10000));
        assertEquals("小红", me().p.get("nickName").getAsString());
        // The base page has to show the saved name and the height with its cm unit.
        assertTrue(shows(host.current, "小红") && shows(host.current, "175cm"));

        // The hobbies tab is found by its label text in the window.
        textView(host.current.getWindow().getDecorView(), host.current.getString(R.string.applogicd_info_hobbies)).performClick();
        host.settle(300);
        AbsListView characters = host.view(R.id.gridview);
        AbsListView hobbies = host.view(R.id.hobby_gridview);
        // At least two character cells and three hobby cells must exist before positions 1, 0 and
        // 2 are clicked.
        assertTrue(host.waitFor(() -> characters.getChildCount() > 1 && hobbies.getChildCount() > 2, 5000));
        characters.performItemClick(characters.getChildAt(1), 1, 0);
        hobbies.performItemClick(hobbies.getChildAt(0), 0, 0);
        hobbies.performItemClick(hobbies.getChildAt(2), 2, 0);
        host.settle(200);
        save.performClick();
        assertTrue(host.waitFor(() -> me().p.has("listHobby"), 10000));
        // The saved ids are one above the clicked positions: hobby cells 0 and 2 give [1,3],
        // character cell 1 gives [2].
        assertEquals("[1,3]", me().p.get("listHobby").toString());
        assertEquals("[2]", me().p.get("listDisposition").toString());
        // A selected hobby cell's text background is built from grid_button_s; the wait checks
        // cell 2.
        assertTrue(host.waitFor(() -> shadowOf(((TextView) hobbies.getChildAt(2).findViewById(R.id.item_text)).getBackground())
                .getCreatedFromResId() == R.drawable.grid_button_s, 5000));

        // The residence picker that the base page's code holds: a province, its cities and their districts.
        ChangeResidenceDialog home = ChangeResidenceDialog.newInstance("change_home_range", null, null, null);
        IdNamePair[] picked = new IdNamePair[3];
        // The callback stores the three picks in an array, because the lambda cannot assign local
        // variables.
        home.setCallback((p, c, a) -> { picked[0] = (IdNamePair) p; picked[1] = (IdNamePair) c; picked[2] = (IdNamePair) a; });
        home.show(((FragmentActivity) host.current).getSupportFragmentManager(), "residence");
        host.settle(300);
        // One step on the province and one on the district, the city left alone, gives the names
        // asserted below.
        home.getView().findViewById(R.id.num_down_province).performClick();
        home.getView().findViewById(R.id.num_down_area).performClick();
        home.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("天津 天津市 河西区", picked[0].getName() + " " + picked[1].getName() + " " + picked[2].getName());
    }

    // ---- helpers ----

    private Store.User me() {
        // Reads my user record straight from the stub server's store by the session id the app
        // saved, so assertions see what the server holds rather than what a screen shows.
        return host.server.store.sessionUser(AppPrefs.getInstance().getSessionId());
    }

    /** Logs in and opens the Me tab (the home screen's fourth tab). */
    private void openMeTab(String mobile) throws Exception {
        host.loginByPhone(mobile);
        openMeTab();
    }

    private void openMeTab() throws Exception {
        // Recorded before the tab click, so that tests can later return to this screen and look
        // for text on it.
        home = host.current;
        ((ViewGroup) host.view(R.id.base_tab_bar)).getChildAt(3).performClick();
        // The tab counts as loaded once my server-side nickname appears anywhere on that window.
        assertTrue(host.waitFor(() -> shows(home, me().p.get("nickName").getAsString()), 10000));
    }

    /** The Me tab's header photo opens my space page. */
    private void openMySpace(String mobile) throws Exception {
        openMeTab(mobile);
        openMySpace();
    }

    private void openMySpace() throws Exception {
        // The Me tab's header image opens my space; the wait for my nickname makes sure the page
        // has its data before the test reads it.
        host.click(R.id.iv_my_tab_module_header_image);
        host.followUntil(UserSpaceMyInfoActivity.class, 5000);
        assertTrue(host.waitFor(() -> shows(host.current, me().p.get("nickName").getAsString()), 10000));
    }

    /** Registers through WeChat: the WeChat app (installed) answers the login with an auth code. */
    private void loginByWeChat(String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat is installed before launch, and the app is then run from its start to the
        // register screen before the login.
        AppHost.installWeChat(app);
        host.launch();
        host.followUntil(RegisterLeadActivity.class, 15000);
        host.weChatLogin(app, code);
    }

    private AbsListView grid() {
        return host.view(R.id.fg_my_photo);
    }

    private void clickGridItem(int position) throws Exception {
        AbsListView grid = grid();
        // Clicks the laid-out child at that position, with id 0, then settles for 200 ms.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        host.settle(200);
    }

    private void clickRecyclerItem(int id, int position) throws Exception {
        RecyclerView list = host.view(id);
        // Clicks the image view inside the item rather than the item itself.
        list.getChildAt(position).findViewById(R.id.iv_online_play_image_item).performClick();
        host.settle(200);
    }

    private static boolean shows(Activity a, String text) {
        // A null text counts as not shown.
        return text != null && AppHost.findText(a.getWindow().getDecorView(), text, true) != null;
    }

    /** The visible TextView under v that shows text (a tab, a row). */
    private static TextView textView(View v, String text) {
        // A depth-first search that returns the first match in child order, or null when none
        // matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private File writeFile(String name, int size) throws Exception {
        // Files go in the app's cache dir, so the app can read them.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writeTo(f, size);
        return f;
    }

    private static void writeTo(File f, int size) throws Exception {
        // Makes the parent directory first, since the app's recording or crop target may point
        // into a directory that does not exist yet.
        f.getParentFile().mkdirs();
        byte[] data = new byte[size];
        // Each byte is i * 31 cut to 8 bits, e.g. i = 9 gives 279, stored as 23; only the size
        // matters to the tests.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }
}
