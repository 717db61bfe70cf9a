/*
 * Drives the app's sign-in and account flows end to end under Robolectric, using an AppHost that
 * starts a stub server and routes the app's HTTP to it through the JVM proxy properties. Each test
 * taps views by id or shown text and waits on the looper, with timeouts in milliseconds. It then
 * checks the result on both sides: the session id in AppPrefs and the user that the stub server's
 * store maps that session to. A fresh host is built before each test and stopped after it.
 * Stopping destroys the screens still running, stops the server, resets the app's singletons, and
 * fails the test when a screen the user left doesn't fit a 360x640dp phone.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.stubserver.Store;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.LoginActivity;
import com.app.ui.activity.ModifyPasswordActivity;
import com.app.ui.activity.RegisterLeadActivity;
import com.app.ui.activity.SettingActivity;
import com.app.ui.activity.SettingUserInfoActivity;
import com.app.util.display.AppPrefs;
import com.google.gson.JsonObject;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Account and sign-in jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Owns the stub server, the stack of running activities and the current one; replaced for
     * every test.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        // The server starts on port 0, a free port, so each test begins with an empty store.
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        PhoneNumberAuthHelper.setStandInToken(null);
        host.stop();
    }

    /** On the next start the saved account logs in by itself (/user/login) and Home opens. */
    @Test
    public void savedAccountLogsInAutomaticallyOnNextStart() throws Exception {
        // loginByPhone goes through launch, the login guide, phone entry, the SMS code taken from
        // the store and the login button; it ends on Home with a saved session.
        host.loginByPhone("13800000011");
        String first = AppPrefs.getInstance().getSessionId();
        // A second launch on the same host drives no login screen, so reaching Home must come from
        // the saved account alone.
        host.launch();
        assertTrue(host.followUntil(HomeActivity.class, 15000) instanceof HomeActivity);
        String second = AppPrefs.getInstance().getSessionId();
        // Auto-login must be given a new session, and the store must no longer know the old one.
        assertNotEquals(first, second);
        assertEquals("13800000011", host.server.store.sessionUser(second).mobile);
        assertNull(host.server.store.sessionUser(first));
    }

    /** One tap with the carrier's number on the SDK's page, choosing "woman", registers her. */
    @Test
    public void oneTapCarrierLoginRegistersWithChosenGender() throws Exception {
        // This token is what the one-tap login sends; the test expects it stored as the user's
        // oneKeyId.
        PhoneNumberAuthHelper.setStandInToken("carrier-token-13900000002");
        host.launch();
        host.followUntil(RegisterLeadActivity.class, 15000);
        host.click(R.id.ll_phone_login_register_btn);
        host.followUntil(LoginAuthActivity.class, 5000);
        // Choosing the woman option before logging in is expected to register gender() 1.
        host.click(R.id.btn_phone_auth_women_layout);
        // clickText climbs from the label to its nearest clickable parent, so the button's text is
        // enough to find it.
        clickText(host.current.getWindow().getDecorView(), "本机号码一键登录");
        assertTrue(host.followUntil(HomeActivity.class, 15000) instanceof HomeActivity);
        Store.User me = host.server.store.sessionUser(AppPrefs.getInstance().getSessionId());
        assertEquals("carrier-token-13900000002", me.oneKeyId);
        assertEquals(1, me.gender());
    }

    /** Register with phone number and SMS code; the session that the server gave is kept; each home tab shows its page on every visit. */
    @Test
    public void registersWithPhoneAndSmsCode() throws Exception {
        assertTrue(host.loginByPhone("13800000001") instanceof HomeActivity);
        String session = AppPrefs.getInstance().getSessionId();
        assertNotNull(session);
        assertEquals("13800000001", host.server.store.sessionUser(session).mobile);
        ViewGroup bar = host.view(R.id.base_tab_bar), content = host.view(R.id.base_tab_content);
        // Each of the four tabs is visited twice, in mixed order; the content must hold exactly
        // one page each time, so a page left behind or never added gives 2 or 0.
        for (int tab : new int[]{1, 0, 3, 0, 2, 3, 2, 1}) {
            bar.getChildAt(tab).performClick();
            // Runs the looper for 300 ms so the tab switch finishes before the children are
            // counted.
            host.settle(300);
            assertEquals("tab " + tab + " shows its page", 1, content.getChildCount());
        }
    }

    /**
     * WeChat answers the login request with an auth code through WXEntryActivity; again after a log-out in the
     * same run, where only the new login guide answers and its session stays.
     */
    @Test
    public void weChatAuthCodeLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // installWeChat registers a com.tencent.mm package with the signature the SDK reads and an
        // SDK version in its metadata, so the app's WeChat check passes.
        AppHost.installWeChat(app);
        host.launch();
        host.followUntil(RegisterLeadActivity.class, 15000);
        // weChatLogin taps img_vx and asserts that an intent went to com.tencent.mm. It then
        // starts WXEntryActivity with a SendAuth response carrying the code and waits for Home.
        host.weChatLogin(app, "wx-auth-code-1");
        assertEquals("wx-auth-code-1", host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).wxId);

        // logOut ends on a new RegisterLeadActivity, so the second login starts from that guide.
        logOut();
        host.weChatLogin(app, "wx-auth-code-1");
        String session = AppPrefs.getInstance().getSessionId();
        host.settle(1000);
        // Drains every activity start still queued after the login. Any intent for HomeActivity
        // would mean a second guide also acted on WeChat's answer.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) { // one login guide answered
            assertNotEquals(new ComponentName(app, HomeActivity.class), next.getComponent());
        }
        // The session saved right after the login must survive a further second of running, so no
        // later login replaced it.
        assertEquals(session, AppPrefs.getInstance().getSessionId());
        assertEquals("wx-auth-code-1", host.server.store.sessionUser(session).wxId); // later calls succeed
    }

    /** Account + password on the login screen; a wrong password gets no session first. */
    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        // registerOther posts straight to the server without the proxy; its login answer's user
        // object carries the account and password used below.
        JsonObject other = host.registerOther("13800000051", 1).getAsJsonObject("user");
        String account = other.get("account").getAsString();
        host.launch();
        host.followUntil(RegisterLeadActivity.class, 15000);
        // Opens the account-and-password login screen from the guide.
        host.click(R.id.ll_test_login_layout);
        host.followUntil(LoginActivity.class, 5000);
        host.type(R.id.input_account, account);
        host.type(R.id.input_password, "wrong-1");
        host.click(R.id.btn_login);
        String refused = host.current.getString(R.string.str_no_user_information);
        // waitFor runs the looper in 100 ms steps until the toast matches or 10 s pass.
        assertTrue(host.waitFor(() -> refused.equals(AppHost.lastToast()), 10000));
        // current changes only when the host starts an activity or the top one finishes, so this
        // shows the wrong password did not close the login screen.
        assertTrue(host.current instanceof LoginActivity);
        host.type(R.id.input_password, other.get("password").getAsString());
        host.click(R.id.btn_login);
        assertTrue(host.followUntil(HomeActivity.class, 15000) instanceof HomeActivity);
        assertEquals(account, host.server.store.sessionUser(AppPrefs.getInstance().getSessionId()).account);
    }

    /** The first screen shown on a new day logs in again silently (/user/bgLogin). */
    @Test
    public void newDayLogsInSilently() throws Exception {
        host.loginByPhone("13800000061");
        String session = AppPrefs.getInstance().getSessionId();
        // Back-dating the last login to a past day makes the next shown screen see a new day.
        AppPrefs.getInstance().setLastLoginTime("2000-01-01 08:00:00");
        // leaveAndReturn runs pause, stop, restart, start and resume on the screen through
        // Instrumentation, as leaving and returning to the app would.
        AppHost.leaveAndReturn(host.current);
        // Only the date part is compared, as a prefix of the stored time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(host.waitFor(() -> AppPrefs.getInstance().getLastLoginTime().startsWith(today), 10000));
        // The silent login must keep the same session id.
        assertEquals(session, AppPrefs.getInstance().getSessionId());
        assertEquals("13800000061", host.server.store.sessionUser(session).mobile);
    }

    /** Logged in elsewhere, the next call answers -99; the app says so and goes to login. */
    @Test
    public void loginElsewhereForcesReLogin() throws Exception {
        host.loginByPhone("13800000062");
        // Logging the same number in from outside gives a new session; as in the auto-login test,
        // the store then drops the app's old one.
        host.registerOther("13800000062", 0);
        // Back-dated so that returning makes a call that meets the dropped session.
        AppPrefs.getInstance().setLastLoginTime("2000-01-01 08:00:00");
        AppHost.leaveAndReturn(host.current);
        String elsewhere = host.current.getString(R.string.str_logged_in_elsewhere);
        assertTrue(host.waitFor(() -> dialogShows(elsewhere), 10000));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.current.getString(R.string.str_ok));
        assertTrue(host.followUntil(RegisterLeadActivity.class, 5000) instanceof RegisterLeadActivity);
    }

    /**
     * Settings shows the account, changes its password (wrong old one first) and logs out;
     * in between, the saved-account pick on the login screen.
     */
    @Test
    public void managesAccountFromSettings() throws Exception {
        host.loginByPhone("13800000071");
        Store.User me = host.server.store.sessionUser(AppPrefs.getInstance().getSessionId());
        // me is the store's own User object and is read again after the change, so the store must
        // update that same object.
        String oldPassword = me.password;
        clickText(host.current.getWindow().getDecorView(), host.current.getString(R.string.str_myspace_title));
        host.settle(300);
        assertNotNull(((android.widget.ImageView) host.view(R.id.iv_my_tab_setting)).getDrawable()); // the icon shows
        host.click(R.id.iv_my_tab_setting);
        host.followUntil(SettingActivity.class, 5000);
        assertNotNull(AppHost.findText(host.view(R.id.rv_setting_userinfo), "账号信息", true)); // each row says what it opens
        assertNotNull(AppHost.findText(host.view(R.id.rv_setting_switch_user), "切换用户", true));
        host.click(R.id.rv_setting_userinfo);
        host.followUntil(SettingUserInfoActivity.class, 5000);
        assertNotNull(AppHost.findText(host.view(R.id.setting_userinfo_passwd_layout), "修改密码", true));
        assertEquals(me.id, ((TextView) host.view(R.id.setting_user_info_id)).getText().toString());
        assertEquals(me.account, ((TextView) host.view(R.id.setting_userinfo_username)).getText().toString());
        host.click(R.id.setting_userinfo_passwd_layout);
        host.followUntil(ModifyPasswordActivity.class, 5000);
        // Only the current and confirm fields are filled; the wrong old password must be refused
        // with a toast first.
        host.type(R.id.account_manage_current_password, "000000x");
        host.type(R.id.account_manage_confirm_password, "newpass1");
        host.click(R.id.account_manage_btn_submit);
        assertTrue(host.waitFor(() -> "原密码错误".equals(AppHost.lastToast()), 10000));
        host.type(R.id.account_manage_current_password, oldPassword);
        host.click(R.id.account_manage_btn_submit);
        // A successful change is expected to end the session and go to the login guide.
        assertTrue(host.followUntil(RegisterLeadActivity.class, 10000) instanceof RegisterLeadActivity);
        assertEquals("newpass1", me.password);

        // log in again (the account picked from the saved ones) with the new password, then log out
        host.click(R.id.ll_test_login_layout);
        host.followUntil(LoginActivity.class, 5000);
        // The arrow opens the list of saved accounts.
        host.click(R.id.edittext_down_arrow);
        host.settle(300);
        ((ViewGroup) host.view(R.id.account_list_layout)).getChildAt(0).findViewById(R.id.delete_account).performClick();
        assertTrue(host.waitFor(() -> dialogShows(host.current.getString(R.string.str_delete_account)), 3000));
        // rotate recreates the activity from its saved state; afterwards no fragment tagged
        // "dialog" may remain.
        host.rotate(); // the question, whose answers went with the old screen, closes
        assertNull(((android.support.v4.app.FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("dialog"));
        // Cleared first, so the field's value afterwards can only come from the account picked in
        // the list.
        host.type(R.id.input_account, "");
        host.click(R.id.edittext_down_arrow);
        host.settle(300);
        clickText(host.view(R.id.account_list_layout), me.account);
        assertEquals(me.account, ((TextView) host.view(R.id.input_account)).getText().toString());
        host.type(R.id.input_password, "newpass1");
        host.click(R.id.btn_login);
        host.followUntil(HomeActivity.class, 15000);
        String session = AppPrefs.getInstance().getSessionId();
        logOut();
        assertNull(host.server.store.sessionUser(session));
    }

    /** Settings' switch-user, confirmed; ends on the login guide. */
    private void logOut() throws Exception {
        // host.start pushes SettingActivity straight onto the stack, pausing and stopping the
        // screen below, without tapping through to it.
        host.start(new Intent(host.current, SettingActivity.class));
        host.click(R.id.rv_setting_switch_user);
        host.settle(300);
        // Confirms the switch-user question by the text of its button.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.current.getString(R.string.applogicb_hint_right));
        assertTrue(host.followUntil(RegisterLeadActivity.class, 10000) instanceof RegisterLeadActivity);
    }

    // ---- the device's part ----

    private static boolean dialogShows(String text) {
        // Only the latest dialog is checked; an older one still showing doesn't count.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppHost.findText(d.getWindow().getDecorView(), text, false) != null;
    }

    /** Clicks the view showing text (or its nearest clickable parent). */
    private static void clickText(View root, String text) {
        // findText returns the first TextView, depth first, whose text matches exactly; hidden
        // views are searched too.
        View v = AppHost.findText(root, text, false);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

}
