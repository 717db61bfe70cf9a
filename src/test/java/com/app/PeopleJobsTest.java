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

/** Discover-people jobs 22-27 (issue 12), run from the app's start. */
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
    public void stop() {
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

    /** Job 22: video speed-match with microphone and camera granted: the server queues me, the match page runs. */
    @Test
    public void speedMatchQueuesMeAndShowsMatchPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        host.loginByPhone("13800000221");
        host.click(R.id.ll_yuanfen_fun_video);
        follow(com.app.ui.activity.SpeedDatingActivity.class);
        assertEquals(Integer.valueOf(1), host.server.store.fastMatch.values().iterator().next());
        assertTrue(shows("正在为您视频匹配"));
    }

    /** Job 22's rule: without microphone/camera the server refuses and the app asks for them. */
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

    /** Job 25: the goddess ranking from the Home tab's ranking icon lists the women the server ranked. */
    @Test
    public void rankingShowsRankedWomen() throws Exception {
        String[] w = new String[5];
        for (int i = 0; i < 5; i++) w[i] = other("1390000025" + i, 1)[2];
        host.loginByPhone("13800000250");
        host.click(R.id.iv_hot_title_ranking);
        follow(com.app.ui.activity.RankingActivity.class);
        host.settle(2000);
        dbg(host.current.getWindow().getDecorView(), "");
        assertTrue(shows(w[3]));
        assertTrue(shows(w[4]));
    }

    static void dbg(View v, String ind) {
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " laid=" + v.isLaidOut() + " req=" + v.isLayoutRequested()
            + (v instanceof android.support.v7.widget.RecyclerView ? " items=" + ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() + " kids=" + ((ViewGroup) v).getChildCount() : ""));
        if (v instanceof ViewGroup && !(v instanceof android.support.v7.widget.RecyclerView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dbg(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Job 24: recent visitors from the Me tab: two people who opened my profile. */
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
        assertTrue(shows(a[2]));
        assertTrue(shows(b[2]));
        host.click(R.id.ll_look_me);
        assertTrue(host.waitFor(() -> host.view(R.id.img_title_two).getVisibility() == View.VISIBLE, 3000));
    }
}
