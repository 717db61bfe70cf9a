/*
 * Robolectric tests that drive the app's group features end to end: the chat square and its
 * paging, group search, creating, joining, leaving, chatting, member management, editing,
 * dissolving, and the group inbox. Each test first prepares data through host.post calls made with
 * the sessions of other registered users. It then logs in by phone, works the screens through the
 * AppHost, and checks both what the screens show and what the same server API returns afterwards.
 * start builds a fresh AppHost before each test and stop shuts it down after. The private helpers
 * at the end wrap navigation, view text lookups, member id lookups and group creation as JSON or
 * as a multipart upload.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.ui.activity.ChatSquareActivity;
import com.app.ui.activity.FlockInformationActivity;
import com.app.ui.activity.MsgBoxSearchActivity;
import com.app.util.display.AppPrefs;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Group jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall phone, so that the lists show all their rows at once
public class GroupJobsTest {

    /**
     * Holds the current activity (host.current) and the local server with its store, which the
     * tests read directly to turn a session id into a user id.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        // A new AppHost is built before every test, so each test works against the host it made
        // itself.
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        // JUnit runs this after every test, including a failed one, so the host is stopped even
        // when an assertion throws.
        host.stop();
    }

    /** The chat square lists the groups, ten more at a time; the search finds one by name, and none for a wrong name. */
    @Test
    public void browsesChatSquareAndSearchesGroups() throws Exception {
        // AppHost.session turns a registration answer into the session string that post and
        // newGroup send, so this group belongs to another user and not to the one who logs in
        // later.
        newGroup(AppHost.session(host.registerOther("13900000021", 1)), "Hiking Club");
        String other = AppHost.session(host.registerOther("13900000022", 0));
        newGroup(other, "Book Lovers");
        for (int i = 1; i <= 14; i++) newGroup(other, "Extra " + i); // 16 groups: 6 recommended, then 10 a page
        // The logged-in user owns none of the 16 groups, so all of them are the others' groups on
        // the square.
        host.loginByPhone("13800000021");
        openChatSquare();
        assertTrue(host.waitFor(() -> shows(R.id.chat_recycler, "Hiking Club") && shows(R.id.chat_recycler, "Book Lovers"), 10000));
        // Traced in creation order: Hiking Club, Book Lovers, then Extra 1 to Extra 4 fill the six
        // recommended slots, so the sixth title is Extra 4; this assumes the recommended row
        // follows creation order.
        assertEquals("Extra 4", text(R.id.tv_img_six_title)); // the recommended row's last slot
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = host.view(R.id.chat_smart_refresh);
        android.support.v7.widget.RecyclerView square = host.view(R.id.chat_recycler);
        // Scrolling by the whole scroll range always reaches the end, however tall the rows turn
        // out.
        square.scrollBy(0, square.computeVerticalScrollRange()); // to the end of the list, past the other groups' grid
        host.settle(300);
        // The finger goes down at y 900 and is lifted at y 100, an 800 pixel upward drag at the
        // list's end, which is what the refresh layout treats as a request to load more.
        AppHost.touch(refresh, android.view.MotionEvent.ACTION_DOWN, 10, 900); // drag up at the end: load more
        AppHost.touch(refresh, android.view.MotionEvent.ACTION_MOVE, 10, 100);
        AppHost.touch(refresh, android.view.MotionEvent.ACTION_UP, 10, 100);
        // Loading must already be under way right after the finger is lifted, before any waiting.
        assertTrue(refresh.isLoading());
        assertTrue(host.waitFor(() -> !refresh.isLoading(), 10000)); // no page 2: the 10 others stay 10, none repeated
        host.settle(500);
        // 16 groups minus the 6 recommended leaves 10 in the others' grid; the count still being
        // 10 after the load shows the second page added nothing and no row was repeated.
        assertEquals(10, ((android.support.v7.widget.RecyclerView) host.view(R.id.chat_square_other_recycler)).getAdapter().getItemCount());

        host.click(R.id.chat_search);
        // followUntil waits up to 5 seconds for the search activity to become host.current.
        host.followUntil(MsgBoxSearchActivity.class, 5000);
        // No group made in this test has Chess in its name, so this search must come back empty.
        host.type(R.id.et_search_content, "Chess");
        // the answer hides the list (it starts shown) and says that no group was found
        assertTrue(host.waitFor(() -> host.view(R.id.rv).getVisibility() == View.GONE
                && host.view(R.id.tv_no_data).isShown(), 10000));
        // Book matches only Book Lovers among the names created above.
        host.type(R.id.et_search_content, "Book");
        assertTrue(host.waitFor(() -> shows(R.id.rv, "Book Lovers") && !host.view(R.id.tv_no_data).isShown(), 10000));
        // Hiking Club missing from the results shows that the search filters by name instead of
        // listing every group.
        assertTrue(!shows(R.id.rv, "Hiking Club"));
    }

    /** With fewer groups than recommended slots, a tap on an empty slot opens nothing and does not crash. */
    @Test
    public void emptyRecommendedSlotOpensNothing() throws Exception {
        String other = AppHost.session(host.registerOther("13900000023", 0));
        // Three groups fill only three of the six recommended slots, leaving slot four empty.
        for (int i = 1; i <= 3; i++) newGroup(other, "Small " + i);
        host.loginByPhone("13800000023");
        openChatSquare();
        // The third slot's title is awaited first so the tap on slot four happens after the
        // square's data has loaded, not before.
        assertTrue(host.waitFor(() -> text(R.id.tv_img_three_title).startsWith("Small"), 10000));
        // Slot four has no group behind it, since only three groups exist.
        host.view(R.id.img_four).performClick();
        host.settle(300);
        // Still on the chat square: the empty slot started no other activity.
        assertTrue(host.current instanceof ChatSquareActivity);
    }

    /** No cover is refused; with a gallery cover, a name, a Beijing district and an intro the group is made. */
    @Test
    public void createsGroupWithCoverAndCity() throws Exception {
        host.loginByPhone("13800000025");
        // The session id kept in AppPrefs is looked up in the server's store to get the user id,
        // since inviteEnterGroup takes a uid and not a session.
        String me = host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).id;
        String owner = AppHost.session(host.registerOther("13900000031", 1)); // I joined her three groups: I still may make one
        // Each newGroup call returns the new group's id, which goes straight into the invite's
        // JSON.
        for (int i = 0; i < 3; i++) host.post(owner, "/groupMember/inviteEnterGroup", "{\"groupId\":" + newGroup(owner, "Joined " + i) + ",\"uid\":\"" + me + "\"}");
        openChatSquare();
        host.click(R.id.chat_add);
        // The create screen is kept because later steps call findViewById and getLoadingDialog on
        // it directly, not through host.current.
        android.app.Activity create = host.followUntil(com.app.ui.activity.CreateFlockActivity.class, 5000);
        host.type(R.id.et_flock_name, "Tea Lovers");
        host.type(R.id.et_flock_introduce, "Green and oolong");
        host.click(R.id.btn_create_flock);
        // A name and an introduction alone are refused: the toast asks for a cover to be chosen.
        assertEquals("请选择群封面", AppHost.lastToast());

        // Permissions are granted before the cover area is tapped, so any permission check on the
        // way to the gallery passes.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        create.findViewById(R.id.ll_flock_bg).performClick();
        AppHost.pickFromGallery(create, TrendsJobsTest.picture("tea.jpg"));
        // The next create tap must wait until the loading dialog that follows the picked cover has
        // closed.
        assertTrue(host.waitFor(() -> !((com.base.ui.BaseActivity) create).getLoadingDialog().isShowing(), 10000));
        host.click(R.id.btn_create_flock);
        // The cover is now accepted; the next refusal is that the place must not be empty.
        assertEquals("群地点不能为空", AppHost.lastToast()); // no place chosen yet: the field shows only its hint
        host.click(R.id.tv_flock_location); // the picker opens on 北京; the second wheel turned to 海淀区
        // The picker dialog's layout is walked by child index: child 2 holds the wheels, of which
        // child 1 is the district NumberPicker, and child 0's child 2 is the confirm button.
        android.view.ViewGroup picker = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.NumberPicker) ((android.view.ViewGroup) picker.getChildAt(2)).getChildAt(1)).setValue(3);
        ((android.view.ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
        // The location field joins the province and the district with a hyphen.
        assertEquals("北京-海淀区", text(R.id.tv_flock_location));
        host.settle(1000); // the place's ids are looked up in the background, as the user moves on
        host.click(R.id.btn_create_flock);
        // A successful create lands in the new group's chat screen, whose title must become the
        // group's name.
        host.followUntil(com.app.ui.activity.ChatFlockPagerActivity.class, 10000);
        assertTrue(host.waitFor(() -> "Tea Lovers".equals(text(R.id.title_name)), 10000));

        // A different new user searches by the name prefix Tea so the saved group is read back
        // from the server rather than from the creator's screens.
        JsonObject group = host.post(AppHost.session(host.registerOther("13900000025", 1)), "/group/findGroupByName",
                "{\"groupName\":\"Tea\",\"pageNum\":1,\"pageSize\":20}").getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals("Green and oolong", group.get("groupDesc").getAsString());
        // These are the same province and city ids that viewsGroupAppliesToJoinAndLeaves sends for
        // its group in 北京 海淀区.
        assertEquals(1, group.get("groupProvinceId").getAsInt());
        assertEquals(101, group.get("groupCityId").getAsInt());
        assertEquals(me, group.get("groupCreateUserId").getAsString());
        // A non-empty image URL shows the gallery cover was uploaded and stored with the group.
        assertTrue(!group.get("groupImgUrl").getAsString().isEmpty());
    }

    /** A found group's information; applying to join reaches its owner; after joining, leaving works. */
    @Test
    public void viewsGroupAppliesToJoinAndLeaves() throws Exception {
        String owner = AppHost.session(host.registerOther("13900000023", 1));
        // returnGroup.fuid in the create answer is the new group's id, used below to match the
        // join request and to query the member count.
        int group = host.post(owner, "/group/newMyGroup", "{\"groupName\":\"Night Runners\",\"groupProvinceId\":\"1\",\"groupCityId\":\"101\","
                + "\"groupAreaId\":\"10104\"}").getAsJsonObject("returnGroup").get("fuid").getAsInt(); // in 北京 海淀区
        host.loginByPhone("13800000022");
        openChatSquare();
        host.click(R.id.chat_search);
        host.followUntil(MsgBoxSearchActivity.class, 5000);
        host.type(R.id.et_search_content, "Night");
        assertTrue(host.waitFor(() -> shows(R.id.rv, "Night Runners"), 10000));
        // The search screen is kept so that returnsTo can later check that going back reaches it
        // again.
        android.app.Activity search = host.current;
        ((android.support.v7.widget.RecyclerView) host.view(R.id.rv)).getChildAt(0).performClick();
        host.followUntil(FlockInformationActivity.class, 5000);
        assertTrue(host.waitFor(() -> "Night Runners".equals(text(R.id.title_name)), 10000));
        // 1/200 is the member count over its limit: only the owner so far.
        assertEquals("1/200", text(R.id.tv_flock_members));
        assertEquals("北京-海淀区", text(R.id.tv_flock_location));
        // The second location line shows the district alone after the 所在地 (location) label.
        assertEquals("所在地：海淀区", text(R.id.tv_flock_location_gps));
        assertEquals(View.GONE, host.view(R.id.btn_flock_exit).getVisibility()); // a stranger may only apply
        assertEquals(View.GONE, host.view(R.id.btn_flock_invitation).getVisibility());

        host.click(R.id.btn_flock_add);
        // Applying shows a dialog fragment tagged flockInformation; dialogShown counts it only
        // once it is added.
        assertTrue(host.waitFor(() -> dialogShown("flockInformation"), 10000));
        JsonObject notices = host.post(owner, "/groupNotice/findGroupNoticeList", "{\"pageNum\":1,\"pageSize\":20}");
        // The owner's first notice is the new request; its groupId must be this group, and its
        // fuid is the notice id answered below.
        JsonObject request = notices.getAsJsonArray("groupNoticeList").get(0).getAsJsonObject();
        assertEquals(group, request.get("groupId").getAsInt());
        host.click(R.id.btn_flock_add); // once more: the request is pending already
        assertTrue(host.waitFor(() -> "已申请，请等待群主审核".equals(AppHost.lastToast()), 10000));

        // The owner answers the request through the API; the viewer then counts as a member, which
        // the 2/200 check below depends on.
        host.post(owner, "/groupNotice/dealGroupNoticeRequest", "{\"noticeId\":" + request.get("fuid").getAsInt() + ",\"noticeRequestValue\":1}");
        host.click(R.id.title_back); // back to the search, and open the group once more
        host.returnsTo(search);
        ((android.support.v7.widget.RecyclerView) host.view(R.id.rv)).getChildAt(0).performClick();
        host.followUntil(FlockInformationActivity.class, 5000);
        assertTrue(host.waitFor(() -> "2/200".equals(text(R.id.tv_flock_members)), 10000));
        // As a member the viewer now gets the leave button, which was hidden for a stranger.
        assertEquals(View.VISIBLE, host.view(R.id.btn_flock_exit).getVisibility());
        host.click(R.id.btn_flock_exit);
        // Leaving asks for confirmation in a hint dialog tagged exitFlock; only after it is
        // confirmed does the app return to the square.
        confirm("exitFlock");
        host.followUntil(ChatSquareActivity.class, 10000);
        // The server's count is back to 1, so leaving removed the member and not just the screen.
        assertEquals(1, host.post(owner, "/group/queryGroupParticulars", "{\"groupId\":" + group + "}")
                .getAsJsonObject("group").get("groupCountPeople").getAsInt());
    }

    /** My group from the chat square; the others' messages show, and mine is sent to all. */
    @Test
    public void chatsInGroup() throws Exception {
        String owner = AppHost.session(host.registerOther("13900000024", 1));
        int group = newGroup(owner, "Jazz Fans");
        host.loginByPhone("13800000023");
        String me = host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).id;
        // The owner adds the user directly, so no join request or notice is involved.
        host.post(owner, "/groupMember/inviteEnterGroup", "{\"groupId\":" + group + ",\"uid\":\"" + me + "\"}");
        // The welcome is sent before the chat is opened, so it can only appear by loading the
        // group's history.
        host.post(owner, "/groupMsg/sendGroupMsg", "{\"groupId\":" + group + ",\"content\":\"Welcome to the club\"}");
        openMyGroupChat();
        assertTrue(host.waitFor(() -> shows(R.id.recycler_chat_pager, "Welcome to the club"), 10000));
        // The chat screen's title is the group's name.
        assertEquals("Jazz Fans", text(R.id.title_name));

        host.click(R.id.tv_msg_module_fun_send); // nothing typed: nothing is sent
        host.type(R.id.edit_msg_module_fun, "Hello everyone");
        host.click(R.id.tv_msg_module_fun_send);
        assertTrue(host.waitFor(() -> shows(R.id.recycler_chat_pager, "Hello everyone"), 10000));
        com.google.gson.JsonArray seen = host.post(owner, "/groupMsg/findGroupMsgList", "{\"groupId\":" + group + "}")
                .getAsJsonArray("groupMessageList");
        // The owner sees exactly two messages: the welcome and this user's, with the new one last,
        // which also shows the empty send added nothing.
        assertEquals(2, seen.size());
        assertEquals("Hello everyone", seen.get(1).getAsJsonObject().get("content").getAsString());
    }

    /** My recorded voice and gallery picture reach the others; the picture withdrawn, they see that. */
    @Test
    public void sendsVoiceAndImageAndWithdrawsInGroup() throws Exception {
        // RECORD_AUDIO is needed here as well, since this test records a voice message before it
        // picks a picture.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        String owner = AppHost.session(host.registerOther("13900000030", 1));
        int group = newGroup(owner, "Choir");
        host.loginByPhone("13800000030");
        String me = host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).id;
        host.post(owner, "/groupMember/inviteEnterGroup", "{\"groupId\":" + group + ",\"uid\":\"" + me + "\"}");
        host.post(owner, "/groupMsg/sendGroupMsg", "{\"groupId\":" + group + ",\"content\":\"Sing something\"}");
        android.app.Activity chat = openMyGroupChat();
        assertTrue(host.waitFor(() -> shows(R.id.recycler_chat_pager, "Sing something"), 10000));

        host.click(R.id.iv_msg_module_fun_voice); // hold to talk, the finger stays on the button
        // The recording dialog fragment, tagged mSoundRecordingDialogFragment, holds the button
        // that is pressed and held.
        View record = host.dialog("mSoundRecordingDialogFragment").findViewById(R.id.iv_record);
        host.press(record, android.view.MotionEvent.ACTION_DOWN, 100);
        byte[] sound = "#!AMR\n la la la".getBytes("UTF-8");
        // The file is written after the press began, when the app's recording file exists to be
        // found as the newest.
        java.nio.file.Files.write(AppHost.newestRecording().toPath(), sound); // the microphone fills the app's file
        host.press(record, android.view.MotionEvent.ACTION_MOVE, 100);
        // Holding for 1300 ms makes the recording at least one second long, which the audioTime
        // check below relies on.
        host.settle(1300);
        host.press(record, android.view.MotionEvent.ACTION_UP, 100);
        // Two messages for the owner: the welcome and the voice, read through the owner's session.
        assertTrue(host.waitFor(() -> othersSee(owner, group).size() == 2, 10000));
        JsonObject voice = othersSee(owner, group).get(1).getAsJsonObject();
        assertEquals(5, voice.get("msgType").getAsInt()); // a voice from another member
        // The fetched audio equals the written bytes exactly, so the file reached the server
        // unchanged.
        assertTrue(java.util.Arrays.equals(sound, AppHost.fetch(voice.get("audioUrl").getAsString())));
        assertTrue(voice.get("audioTime").getAsInt() >= 1);

        host.click(R.id.iv_msg_module_fun_add);
        // 图片 (picture) is an entry in the panel that the add button opens; clickText fails until
        // that panel is shown, so the wait polls it.
        assertTrue(host.waitFor(() -> clickText("图片"), 5000));
        host.settle(200);
        AppHost.pickFromGallery(chat, TrendsJobsTest.picture("stage.jpg"));
        assertTrue(host.waitFor(() -> othersSee(owner, group).size() == 3, 10000));
        JsonObject picture = othersSee(owner, group).get(2).getAsJsonObject();
        assertEquals(6, picture.get("msgType").getAsInt()); // a picture from another member
        byte[] jpg = AppHost.fetch(picture.get("imageUrl").getAsString());
        // Every JPEG file begins with the bytes FF D8, so this checks that the stored image is a
        // JPEG picture.
        assertTrue(jpg.length > 2 && (jpg[0] & 0xff) == 0xFF && (jpg[1] & 0xff) == 0xD8);

        final android.support.v7.widget.RecyclerView list = host.view(R.id.recycler_chat_pager);
        // The list must hold three rows and row 2 must be bound to a view before its image can be
        // long-pressed.
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null, 10000));
        // A long press on the picture opens a popup menu whose first entry is 撤回 (withdraw).
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_image).performLongClick();
        host.settle(200);
        android.view.ViewGroup menu = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        assertEquals("撤回", ((android.widget.TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // The withdraw notice is built from the logged-in user's nickname followed by the fixed
        // text.
        String nick = BCApplication.getInstance().getUser().getNickName();
        assertTrue(host.waitFor(() -> shows(R.id.recycler_chat_pager, nick + "撤回了一条消息"), 10000));
        picture = othersSee(owner, group).get(2).getAsJsonObject();
        assertEquals(8, picture.get("msgType").getAsInt()); // withdrawn, for the others too
        // The server replaced the picture's content with the same withdraw notice that the screen
        // shows.
        assertEquals(nick + "撤回了一条消息", picture.get("content").getAsString());
    }

    /**
     * The owner invites a followed person (chat header) and a recommended one (group info),
     * removes the first, renames the group (an empty name is refused), and at last dissolves it.
     */
    @Test
    public void invitesRemovesMembersEditsAndDissolvesGroup() throws Exception {
        // The registration answer's user.id is kept, because follow and the member checks take
        // user ids.
        String friend = host.registerOther("13900000026", 1).getAsJsonObject("user").get("id").getAsString();
        String stranger = host.registerOther("13900000027", 1).getAsJsonObject("user").get("id").getAsString();
        host.loginByPhone("13800000026");
        // Here me is a session id, not a user id; the member check below turns it into the owner's
        // user id through the store.
        String me = AppPrefs.getInstance().getSessionId();
        // Following the friend is what puts her on the invite screen's list of followed people.
        host.post(me, "/space/follow", "{\"userId\":\"" + friend + "\"}");
        // The group is made with a cover through a multipart request, so that the edit below has a
        // cover to send again.
        int group = newGroupWithCover(me, "Chess Club");
        android.app.Activity chat = openMyGroupChat();

        // The chat header's member list holds a single entry at first, and that entry opens the
        // invite screen.
        assertTrue(host.waitFor(() -> ((android.support.v7.widget.RecyclerView) host.view(R.id.recycler_flock_members)).getChildCount() == 1, 10000));
        ((android.support.v7.widget.RecyclerView) host.view(R.id.recycler_flock_members)).getChildAt(0).findViewById(R.id.cl_flock_members).performClick();
        host.followUntil(com.app.ui.activity.FlockInvitaMembersActivity.class, 5000);
        assertTrue(host.waitFor(() -> host.current.findViewById(R.id.tv_online) != null && shows(R.id.recycler_view, "邀请"), 10000));
        // The row at index 2 of the invite list is taken as the followed friend's; in this screen
        // its tv_online view carries the invite action.
        android.view.ViewGroup follows = (android.view.ViewGroup) ((android.view.ViewGroup) host.view(R.id.recycler_view)).getChildAt(2);
        follows.findViewById(R.id.tv_online).performClick();
        assertTrue(host.waitFor(() -> "邀请成功".equals(AppHost.lastToast()), 10000));
        host.click(R.id.title_back);

        host.returnsTo(chat);
        host.click(R.id.chat_add);
        host.followUntil(FlockInformationActivity.class, 5000);
        android.app.Activity info = host.current;
        // 2/200 counts the owner and the invited friend.
        assertTrue(host.waitFor(() -> "2/200".equals(text(R.id.tv_flock_members)), 10000));
        host.click(R.id.btn_flock_invitation);
        host.followUntil(com.app.ui.activity.InvitationRecommendMembersActivity.class, 5000);
        // The recommendation list must hold exactly one row, which memberIds then shows to be the
        // stranger.
        assertTrue(host.waitFor(() -> ((android.view.ViewGroup) host.view(R.id.recycler_view)).getChildCount() == 1, 10000));
        ((android.view.ViewGroup) host.view(R.id.recycler_view)).getChildAt(0).findViewById(R.id.tv_online).performClick();
        assertTrue(host.waitFor(() -> memberIds(me, group).contains(stranger), 10000));
        host.click(R.id.title_back);

        host.returnsTo(info);
        host.click(R.id.img_flock_members);
        host.followUntil(com.app.ui.activity.FlockMembersManagementActivity.class, 5000);
        android.view.ViewGroup members = host.view(R.id.recycler_view);
        // Three rows: the owner, the friend and the stranger, with the owner first and labelled 群主
        // (group owner).
        assertTrue(host.waitFor(() -> members.getChildCount() == 3, 10000));
        assertEquals("群主", ((android.widget.TextView) members.getChildAt(0).findViewById(R.id.tv_online)).getText().toString());
        members.getChildAt(1).findViewById(R.id.tv_online).performClick(); // 踢出 the friend, the first invited
        assertTrue(host.waitFor(() -> members.getChildCount() == 2, 10000));
        // The list is compared in order, so after the removal the server must return the owner
        // first and then the stranger.
        assertEquals(java.util.Arrays.asList(host.server.store.sessionUser(me).id, stranger), memberIds(me, group));
        host.click(R.id.title_back);
        host.returnsTo(info);
        // Back on the information screen the count is 2 again: the owner and the stranger.
        assertTrue(host.waitFor(() -> "2/200".equals(text(R.id.tv_flock_members)), 10000));
        host.click(R.id.chat_search); // the owner's edit entry
        android.app.Activity edit = host.followUntil(com.app.ui.activity.UpdateFlockInfoActivity.class, 5000);
        // A name of a single space is refused just as an empty one, with the toast saying the
        // group name must not be empty.
        host.type(R.id.et_flock_name, " ");
        host.click(R.id.btn_update_flock);
        assertEquals("群名称不能为空", AppHost.lastToast());
        host.type(R.id.et_flock_name, "Chess Masters");
        host.click(R.id.btn_update_flock); // the cover it shows is sent again
        // The last toast is the assertion's message, so a failed save shows why the edit screen
        // did not close.
        assertTrue(AppHost.lastToast(), host.waitFor(edit::isFinishing, 10000));
        host.returnsTo(info);
        assertTrue(host.waitFor(() -> "Chess Masters".equals(text(R.id.title_name)), 10000));
        JsonObject saved = host.post(me, "/group/queryGroupParticulars", "{\"groupId\":" + group + "}").getAsJsonObject("group");
        assertEquals("Chess Masters", saved.get("groupName").getAsString());
        // The cover URL is still stored after the save, since the edit sent the shown cover back.
        assertTrue(!saved.get("groupImgUrl").getAsString().isEmpty());

        host.click(R.id.chat_add); // the owner's menu: dissolve
        // In the owner's popup menu, tv_child is the dissolve entry; it leads to the same
        // exitFlock confirmation as leaving.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_child).performClick();
        confirm("exitFlock");
        host.followUntil(ChatSquareActivity.class, 10000);
        // After dissolving, the details call for this group answers with isSucceed 0.
        assertEquals(0, host.post(me, "/group/queryGroupParticulars", "{\"groupId\":" + group + "}").get("isSucceed").getAsInt());
    }

    /** The owner of a group with no cover renames it: the new name and introduction are saved. */
    @Test
    public void renamesGroupWithoutCover() throws Exception {
        host.loginByPhone("13800000028");
        String me = AppPrefs.getInstance().getSessionId();
        int group = newGroup(me, "Quiet Readers");
        // started as the group's information screen starts it for a group without a cover: no groupBackground
        android.app.Activity edit = host.start(new android.content.Intent(host.current, com.app.ui.activity.UpdateFlockInfoActivity.class)
                .putExtra("groupId", String.valueOf(group)).putExtra("groupCreateUserId", host.server.store.sessionUser(me).id)
                .putExtra("groupName", "Quiet Readers").putExtra("groupInv", "About Quiet Readers"));
        host.type(R.id.et_flock_name, "Loud Readers");
        host.type(R.id.et_flock_introduce, "Books read aloud");
        host.click(R.id.btn_update_flock);
        // Closing the edit screen is the sign that the save went through; on failure the last
        // toast is the assertion's message.
        assertTrue(AppHost.lastToast(), host.waitFor(edit::isFinishing, 10000));
        JsonObject saved = host.post(me, "/group/queryGroupParticulars", "{\"groupId\":" + group + "}").getAsJsonObject("group");
        assertEquals("Loud Readers", saved.get("groupName").getAsString());
        assertEquals("Books read aloud", saved.get("groupDesc").getAsString());
    }

    /**
     * The messages tab's group inbox shows my group's unread message and the join request;
     * "ignore unread" clears the badge, and the request is accepted from the group notices.
     */
    @Test
    public void readsGroupInboxAndAcceptsJoinRequest() throws Exception {
        JsonObject her = host.registerOther("13900000028", 1);
        // The applicant only applies by API and is never invited, so their request stays pending
        // for the inbox to show.
        JsonObject applicant = host.registerOther("13900000029", 0);
        String applicantId = applicant.getAsJsonObject("user").get("id").getAsString();
        host.loginByPhone("13800000027");
        String me = AppPrefs.getInstance().getSessionId();
        int group = newGroup(me, "Film Club");
        host.post(me, "/groupMember/inviteEnterGroup", "{\"groupId\":" + group + ",\"uid\":\"" + her.getAsJsonObject("user").get("id").getAsString() + "\"}");
        // She is a member by invitation, so her message is an unread chat entry for the owner.
        host.post(AppHost.session(her), "/groupMsg/sendGroupMsg", "{\"groupId\":" + group + ",\"content\":\"Tonight: Casablanca\"}");
        host.post(AppHost.session(applicant), "/groupMember/applyEnterGroup", "{\"groupId\":" + group + "}");

        openGroupInbox();
        // The request line is the applicant's nickname, then 申请加入群 (applies to join group), then
        // the group's name.
        String request = applicant.getAsJsonObject("user").get("nickName").getAsString() + " 申请加入群 Film Club";
        assertTrue(host.waitFor(() -> shows(R.id.recycler_flock_msg, "Film Club") && shows(R.id.recycler_flock_msg, "Tonight: Casablanca")
                && shows(R.id.recycler_flock_msg, request), 10000));
        // The notice list's first row shows an unread count of 1 for the single join request.
        assertEquals("1", text(R.id.recycler_flock_msg_notice, R.id.iv_msg_module_box_item_unread_count));

        host.click(R.id.chat_search); // ignore all unread
        // Ignoring all unread asks for confirmation in a hint dialog tagged publicHintDialog.
        confirm("publicHintDialog");
        assertTrue(host.waitFor(() -> ((android.view.ViewGroup) host.view(R.id.recycler_flock_msg_notice)).getChildAt(0)
                .findViewById(R.id.iv_msg_module_box_item_unread_count).getVisibility() == View.GONE, 10000));

        host.click(R.id.rl_system_notice);
        host.followUntil(com.app.ui.activity.FlockSystemNoticeActivity.class, 5000);
        // The wait needs both the request text and a successful tap on 同意 (agree) in the same
        // poll.
        assertTrue(host.waitFor(() -> shows(R.id.recycler_system_notice, request) && clickText("同意"), 10000));
        // The 已同意 (agreed) toast appears, and the server then lists the applicant among the
        // members.
        assertTrue(host.waitFor(() -> "已同意".equals(AppHost.lastToast()), 10000));
        assertTrue(memberIds(me, group).contains(applicantId));
    }

    /** With no group notice at all, the group inbox still lists my group's chat. */
    @Test
    public void groupInboxListsChatsWithoutNotices() throws Exception {
        JsonObject her = host.registerOther("13900000030", 1);
        host.loginByPhone("13800000030");
        String me = AppPrefs.getInstance().getSessionId();
        int group = newGroup(me, "Film Club");
        host.post(me, "/groupMember/inviteEnterGroup", "{\"groupId\":" + group + ",\"uid\":\"" + her.getAsJsonObject("user").get("id").getAsString() + "\"}");
        // Unlike the previous test, nobody applies here, so the inbox has chats but no group
        // notice.
        host.post(AppHost.session(her), "/groupMsg/sendGroupMsg", "{\"groupId\":" + group + ",\"content\":\"Tonight: Casablanca\"}");
        openGroupInbox();
        assertTrue(host.waitFor(() -> shows(R.id.recycler_flock_msg, "Film Club") && shows(R.id.recycler_flock_msg, "Tonight: Casablanca"), 10000));
    }

    // ---- helpers ----

    private void openGroupInbox() throws Exception {
        ((android.view.ViewGroup) host.view(R.id.base_tab_bar)).getChildAt(2).performClick(); // messages tab
        // The entry's label comes from a string resource, read from the current activity so it
        // matches the app's language.
        assertTrue(host.waitFor(() -> clickText(host.current.getString(R.string.jobs_msg_box_group_inbox)), 10000));
        host.followUntil(com.app.ui.activity.FlockMsgAndSystemActivity.class, 5000);
    }

    /** The group's messages as another member reads them. */
    private com.google.gson.JsonArray othersSee(String session, int group) throws Exception {
        // The session decides whose view of the group's messages is returned.
        return host.post(session, "/groupMsg/findGroupMsgList", "{\"groupId\":" + group + "}").getAsJsonArray("groupMessageList");
    }

    private int newGroup(String session, String name) throws Exception {
        // The name is put into the JSON unescaped, so it must not contain quotes or backslashes;
        // the names used in these tests are plain words. The answer's returnGroup.fuid is returned
        // as the group id.
        return host.post(session, "/group/newMyGroup", "{\"groupName\":\"" + name + "\",\"groupDesc\":\"About " + name + "\"}")
                .getAsJsonObject("returnGroup").get("fuid").getAsInt();
    }

    /** A group made as the app makes it: multipart, with a cover picture. */
    private int newGroupWithCover(String session, String name) throws Exception {
        // Adding System.nanoTime to the boundary makes it differ between calls, and the boundary
        // must not occur inside the picture's bytes.
        String b = "----test" + System.nanoTime();
        // NO_PROXY sends the request straight to the local server on its port, with no system
        // proxy in the way.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + host.server.port()
                + "/group/newMyGroup.do").openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        // The session goes in a sessionId header, as the app sends it.
        c.setRequestProperty("sessionId", session);
        java.io.OutputStream out = c.getOutputStream();
        // Three parts follow in order: groupName, groupDesc set to About plus the name, and the
        // cover file under the field name file.
        out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"groupName\"\r\n\r\n" + name + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"groupDesc\"\r\n\r\nAbout " + name + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"c.jpg\"\r\n\r\n").getBytes("UTF-8"));
        out.write(java.nio.file.Files.readAllBytes(TrendsJobsTest.picture("cover.jpg").toPath()));
        // The closing boundary ends with two dashes, which marks the end of the multipart body.
        out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        // Asking for the input stream sends the request and reads the answer, which carries the
        // new id in returnGroup.fuid as in newGroup.
        return new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject()
                .getAsJsonObject("returnGroup").get("fuid").getAsInt();
    }

    /** Home tab 1's fun module "即看" opens the chat square. */
    private void openChatSquare() throws Exception {
        // The null check comes first because findViewById returns null until the home tab with the
        // fun module is laid out.
        assertTrue(host.waitFor(() -> host.current.findViewById(R.id.ll_yuanfen_fun_chat) != null
                && host.current.findViewById(R.id.ll_yuanfen_fun_chat).isShown(), 10000));
        host.click(R.id.ll_yuanfen_fun_chat);
        host.followUntil(ChatSquareActivity.class, 5000);
    }

    /** The chat square's tile of my group opens its chat. */
    private android.app.Activity openMyGroupChat() throws Exception {
        openChatSquare();
        // The mine_image_item tile appears only once the square has loaded the user's own group.
        assertTrue(host.waitFor(() -> host.current.findViewById(R.id.mine_image_item) != null, 10000));
        host.click(R.id.mine_image_item);
        // The chat activity is returned so that callers can later pick gallery images into it or
        // return to it.
        return host.followUntil(com.app.ui.activity.ChatFlockPagerActivity.class, 5000);
    }

    private java.util.List<String> memberIds(String session, int group) throws Exception {
        java.util.List<String> ids = new java.util.ArrayList<String>();
        for (com.google.gson.JsonElement m : host.post(session, "/groupMember/groupMemberOnlyCheck", "{\"groupId\":" + group + "}")
                .getAsJsonArray("groupMember")) {
            // Ids are kept in the order the server lists members, which the ordered comparison in
            // the member test relies on.
            ids.add(m.getAsJsonObject().getAsJsonObject("userView").get("id").getAsString());
        }
        return ids;
    }

    /** Clicks the shown view with exactly this text (or its nearest clickable parent); false when none is shown. */
    private boolean clickText(String text) {
        View v = AppHost.findText(host.current.getWindow().getDecorView(), text, true);
        while (v != null && !v.performClick()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v != null;
    }

    /** The text of the first row's view of that id in the list of that id. */
    private String text(int list, int id) {
        // Only the first row of the list is read, and that row must exist and hold a TextView with
        // the given id.
        return ((android.widget.TextView) ((android.view.ViewGroup) host.view(list)).getChildAt(0).findViewById(id)).getText().toString();
    }

    private boolean shows(int id, String text) {
        // An entry counts only if some text in the view's tree equals the given string exactly.
        return TrendsJobsTest.texts(host.view(id)).contains(text);
    }

    private String text(int id) {
        // The view is cast to TextView, so the id must name one.
        return ((android.widget.TextView) host.view(id)).getText().toString();
    }

    private boolean dialogShown(String tag) {
        Fragment f = ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is found but not added, for example one already removed, does not count
        // as shown.
        return f != null && f.isAdded();
    }

    /** Clicks the confirming button of the app's hint dialog with the given tag. */
    private void confirm(String tag) throws Exception {
        // Waits up to 5 seconds for the dialog, then clicks its positive button, so the dialog
        // must be an AlertDialog.
        assertTrue(host.waitFor(() -> dialogShown(tag), 5000));
        ((android.app.AlertDialog) host.dialog(tag)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
