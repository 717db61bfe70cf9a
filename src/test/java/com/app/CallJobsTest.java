/*
 * Drives the app's call flows end to end under Robolectric through an AppHost, which starts the
 * app, logs in by phone, registers other users on its in-process server and exposes that server's
 * Store. Tests can therefore check calls, pushes and diamonds in the store alongside what the
 * screens show. Each test registers the other party, logs in, then moves through activities with
 * followUntil and clicks, polling server state with waitFor. Pushes the server queues stay in the
 * store until deliverPushes hands them to the app's GeTui intent service, so an incoming-call
 * screen can only appear after that call.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.service.GeTuiIntentService;
import com.app.stubserver.Store;
import com.app.talkchat.VideoChatActivity;
import com.app.talkchat.VideoInvitationActivity;
import com.app.talkchat.VoiceChatActivity;
import com.app.talkchat.VoiceStrategyInviteActivity;
import com.app.ui.activity.CallChatActivity;
import com.app.ui.activity.MyDiamondActivity;
import com.app.ui.activity.SpeedDatingActivity;
import com.app.ui.activity.UserSpaceInfoActivity;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.DailySignDialog;
import com.app.widget.dialog.VoideChatSureDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Call jobs (issue: "Jobs: calls"), run from the app's start; the RTC engine is the stand-in in stubs/sdk. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /**
     * Created fresh in start and released in stop, so server state does not carry over from one
     * test to the next.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // Audio and camera access are granted before the app starts, so the call screens run with
        // both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    /** A video call from a profile (refused for want of diamonds, then placed after the check-in) and cancelled. */
    @Test
    public void startsVideoCallFromProfileAndCancelsIt() throws Exception {
        JsonObject her = host.registerOther("13900003701", 1);
        String herId = her.getAsJsonObject("user").get("id").getAsString();
        Activity home = host.loginByPhone("13800003701");
        // Kept as the store's own User object: the later wait on me.diamonds relies on the store
        // updating this object in place.
        Store.User me = me();

        RecyclerView hot = host.view(R.id.recycler_hot_recommend_view);
        // Polls for up to 10 s until the hot list has an adapter with at least one row.
        assertTrue(host.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0, 10000));
        item(hot, 0).findViewById(R.id.rv_hot_recommend_item).performClick();
        host.followUntil(UserSpaceInfoActivity.class, 8000);
        // First attempt with no diamonds: the app sends me to the diamond page and the server
        // records no call.
        callByVideo();
        assertTrue(host.followUntil(MyDiamondActivity.class, 5000) instanceof MyDiamondActivity);
        assertTrue(host.server.store.calls.isEmpty());

        host.backTo(home);
        // The check-in dialog shows on returning home; tapping its first item credits the 10
        // diamonds awaited next.
        item((RecyclerView) dialog(DailySignDialog.class).getView().findViewById(R.id.recycler_daily_sign_dialog), 0)
                .findViewById(R.id.rv_daily_sign_item).performClick();
        assertTrue(host.waitFor(() -> me.diamonds == 10, 5000));
        item(hot, 0).findViewById(R.id.rv_hot_recommend_item).performClick();
        host.followUntil(UserSpaceInfoActivity.class, 8000);
        callByVideo();
        host.followUntil(VideoChatActivity.class, 5000);
        assertTrue(host.current instanceof VideoChatActivity);
        assertEquals(1, host.server.store.calls.size());
        // Each call is a long array: [0] is the caller and [1] the callee, as the asserts below
        // show; [2] is checked later for acceptance.
        long[] call = host.server.store.calls.values().iterator().next();
        assertEquals(Long.parseLong(me.id), call[0]);
        assertEquals(Long.parseLong(herId), call[1]);
        // pushType 1 is what she receives when the call is placed; pushType 2 is what she receives
        // after it is cancelled.
        assertEquals(1, pushType(herId));

        host.click(R.id.iv_video_cancel);
        // Cancelling removes the call from the server's store.
        assertTrue(host.waitFor(() -> host.server.store.calls.isEmpty(), 5000));
        assertEquals(2, pushType(herId));
    }

    /** An incoming call (by push) is refused, the next one answered and hung up. */
    @Test
    public void refusesThenAnswersIncomingCalls() throws Exception {
        JsonObject her = host.registerOther("13900003801", 1);
        String session = her.get("sessionId").getAsString();
        String herId = her.getAsJsonObject("user").get("id").getAsString();
        String herNick = her.getAsJsonObject("user").get("nickName").getAsString();
        // Her check-in gives her the diamonds that the billing at the end of this test consumes.
        host.post(session, "/sign/signIn", "{}");
        Activity home = host.loginByPhone("13800003801");
        String myId = me().id;

        // She asks the server for a chat with me (chatType 1); its push waits in the store until
        // deliverPushes runs.
        host.post(session, "/chat/sendChat", "{\"uid\":\"" + myId + "\",\"chatType\":1}");
        deliverPushes(myId);
        host.followUntil(VideoInvitationActivity.class, 5000);
        assertEquals(herNick, ((TextView) host.view(R.id.tv_video_name)).getText().toString());
        // Refusing removes the call, and her newest call push then carries pushType 4.
        host.click(R.id.rv_chat_btn_cancel);
        assertTrue(host.waitFor(() -> host.server.store.calls.isEmpty(), 5000));
        assertEquals(4, pushType(herId));

        // Back to home before the second call, so the invitation opens on a clean stack.
        host.returnsTo(home);
        host.post(session, "/chat/sendChat", "{\"uid\":\"" + myId + "\",\"chatType\":1}");
        deliverPushes(myId);
        host.followUntil(VideoInvitationActivity.class, 5000);
        host.click(R.id.rv_chat_btn_answer);
        host.followUntil(VideoChatActivity.class, 5000);
        assertTrue(host.current instanceof VideoChatActivity);
        long[] call = host.server.store.calls.values().iterator().next();
        // A positive value in slot [2] shows the server recorded the answer.
        assertTrue("accepted on the server", call[2] > 0);
        host.click(R.id.iv_video_refuse);
        assertTrue(host.waitFor(() -> host.server.store.calls.isEmpty(), 5000));
        // the billing: her call, accepted, costs her the minute begun (her 10 diamonds), whatever length the phone reports
        assertTrue(host.waitFor(() -> host.server.store.users.get(herId).diamonds == 0, 5000));
    }

    /**
     * Her voice "find person" call-up reaches me by push and I hang up (she reads that I declined);
     * then, while I wait for a voice match, she takes it up: I answer and call her by voice.
     */
    @Test
    public void answersVoiceCallUps() throws Exception {
        JsonObject her = host.registerOther("13900003901", 1);
        String session = her.get("sessionId").getAsString();
        String herId = her.getAsJsonObject("user").get("id").getAsString();
        String herNick = her.getAsJsonObject("user").get("nickName").getAsString();
        Activity home = host.loginByPhone("13800003901");
        Store.User me = me();
        // My own check-in, awaited until the store shows 10 diamonds.
        item((RecyclerView) dialog(DailySignDialog.class).getView().findViewById(R.id.recycler_daily_sign_dialog), 0)
                .findViewById(R.id.rv_daily_sign_item).performClick();
        assertTrue(host.waitFor(() -> me.diamonds == 10, 5000));

        // Same body for both call-ups; its field values are sent exactly as the server expects
        // them.
        String voiceMatch = "{\"fromPage\":2,\"type\":2,\"isRecord\":2}";
        host.post(session, "/chat/sendFastMatch", voiceMatch);
        deliverPushes(me.id);
        host.followUntil(CallChatActivity.class, 5000);
        assertEquals(herNick, ((TextView) host.view(R.id.nick_name)).getText().toString());
        host.click(R.id.tv_hangup);
        String chat = "{\"uid\":\"" + me.id + "\"}";
        // Polls her message list until the server has added the decline text.
        assertTrue(host.waitFor(() -> host.post(session, "/msg/getMsgList", chat).toString().contains("拒绝了你的邀请"), 5000));

        host.returnsTo(home);
        // Opening voice speed dating registers me on the server, which stores 2 under my id in
        // fastMatch.
        host.click(R.id.ll_yuanfen_fun_voice);
        host.followUntil(SpeedDatingActivity.class, 8000);
        assertEquals(Integer.valueOf(2), host.server.store.fastMatch.get(me.id));
        host.post(session, "/chat/sendFastMatch", voiceMatch);
        deliverPushes(me.id);
        host.followUntil(VoiceStrategyInviteActivity.class, 5000);
        Activity invite = host.current;
        assertEquals(herNick, ((TextView) host.view(R.id.tv_voice_strategy_name)).getText().toString());
        host.click(R.id.tv_voice_strategy_listen);
        // Picking voice in the confirm dialog places my call back to her.
        dialog(VoideChatSureDialog.class).getView().findViewById(R.id.ll_voice_chat_dialog_voice).performClick();
        host.followUntil(VoiceChatActivity.class, 5000);
        assertTrue(host.current instanceof VoiceChatActivity);
        // The invite screen finishes once the voice call opens.
        assertTrue(invite.isFinishing());
        long[] call = host.server.store.calls.values().iterator().next();
        assertEquals(Long.parseLong(me.id), call[0]);
        assertEquals(Long.parseLong(herId), call[1]);
    }

    /** A voice invite that names no caller closes instead of ringing on. */
    @Test
    public void voiceInviteWithoutCallerCloses() throws Exception {
        // Started with no extras, so the invite names no caller.
        Activity invite = host.start(new Intent(RuntimeEnvironment.getApplication(), VoiceStrategyInviteActivity.class));
        // 300 ms of settling gives the activity time to finish itself.
        host.settle(300);
        assertTrue("still ringing", invite.isFinishing());
    }

    // ---- helpers ----

    private Store.User me() {
        // Looks up the logged-in user by the session id the app saved in its prefs.
        return host.server.store.sessionUser(AppPrefs.getInstance().getSessionId());
    }

    /** The profile's video button, then "video" in the call dialog. */
    private void callByVideo() throws Exception {
        // Both taps are needed: the profile button only opens the dialog, and the dialog's video
        // item places the call.
        host.click(R.id.ll_user_space_bottom_video);
        dialog(VoideChatSureDialog.class).getView().findViewById(R.id.ll_voice_chat_dialog_video).performClick();
    }

    /** The newest call push's pushType sent to the user (0: none). */
    private int pushType(String userId) {
        // Synchronized on the store, as deliverPushes is, while scanning its push list.
        synchronized (host.server.store) {
            List<JsonObject> all = host.server.store.pushes;
            // Scans backwards so the first match is the newest; after a place and a cancel, with
            // pushes of type 1 then 2, it returns 2.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (userId.equals(all.get(i).get("receiUserId").getAsString())) {
                    return all.get(i).getAsJsonObject("videoMsg").get("pushType").getAsInt();
                }
            }
        }
        // 0 when the user has no push at all.
        return 0;
    }

    /** The push service's part: hands the user's waiting pushes to the app's GeTui receiver, as the SDK does. */
    private void deliverPushes(String userId) throws Exception {
        // Matches are gathered first and removed afterwards, so the list is never changed while it
        // is being iterated.
        List<JsonObject> mine = new ArrayList<JsonObject>();
        synchronized (host.server.store) {
            for (JsonObject p : host.server.store.pushes) {
                if (userId.equals(p.get("receiUserId").getAsString())) mine.add(p);
            }
            // Removed from the store so each push is delivered only once.
            host.server.store.pushes.removeAll(mine);
        }
        for (JsonObject p : mine) {
            // The push JSON travels as UTF-8 bytes under the service's payload extra.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeTuiIntentService.class)
                    .putExtra(GeTuiIntentService.EXTRA_PAYLOAD, p.toString().getBytes("UTF-8"));
            // onHandleIntent is protected, so it is called through reflection on a service built
            // by Robolectric; it runs synchronously on the test thread.
            GeTuiIntentService service = Robolectric.buildIntentService(GeTuiIntentService.class, intent).create().get();
            java.lang.reflect.Method handle = GeTuiIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T dialog(Class<T> cls) throws Exception {
        // A one-slot array because the lambda cannot assign to a local variable.
        final Object[] found = new Object[1];
        assertTrue(cls.getSimpleName() + " not shown", host.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
                // Only a fragment with a view counts, so the dialog must already be laid out; if
                // several match, the last one in the list wins.
                if (cls.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        }, 8000));
        // The cast holds because only instances of cls are stored in found.
        return (T) found[0];
    }

    /**
     * Returns the row's view at position, forcing a layout first if that row has no view holder
     * yet.
     */
    private View item(RecyclerView rv, int position) {
        // A holder that is not yet bound is produced by measuring 1080 px wide exactly and at most
        // 1920 px high, then laying out at the measured height.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // Fails if the position still has no holder after that layout, for instance when it lies
        // beyond the rows that fit.
        assertNotNull("no item " + position, h);
        return h.itemView;
    }
}
