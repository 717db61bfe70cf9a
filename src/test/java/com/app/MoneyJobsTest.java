/*
 * Drives the app end to end under Robolectric through an AppHost, which runs the app and a server
 * whose Store the tests read and change directly. The tests cover sign-in rewards, invitations,
 * purchases, gifts, red packets and the money histories. Each test logs in or registers through
 * the host, taps views by id, and polls with timeouts for toasts, adapter counts or Store values.
 * It then checks both the screen and the Store. Shared helpers find dialogs among the current
 * activity's fragments, lay out RecyclerViews so their item views exist, and read a row's text.
 * The home field is set on the first meTab call and lets later calls return to that screen.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.stubserver.Store;
import com.app.ui.activity.BuySvipServiceActivity;
import com.app.ui.activity.IncomeDetailedActivity;
import com.app.ui.activity.InvitationShareActivity;
import com.app.ui.activity.InvitationUserActivity;
import com.app.ui.activity.MyDiamondActivity;
import com.app.ui.activity.TaskCenterActivity;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.DailySignDialog;
import com.app.widget.dialog.InvitationCodeDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Money, gifts and rewards jobs (issue: "Jobs: money, gifts and rewards"), run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Each purchase test waits for this toast, which appears when the payment service refuses the
     * order. It is compared with equals, so the text must match exactly.
     */
    private static final String UNPAID = "支付服务暂不可用，未完成支付";
    /**
     * A new host is made before each test and stopped after it, so tests do not share one host.
     */
    private AppHost host;
    /**
     * Stays null until meTab first runs. JUnit creates a new instance for each test, so it is
     * remembered for one test only.
     */
    private android.app.Activity home;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    /** The daily sign dialog after login signs day 1 (not day 2), and the task center shows it done. */
    @Test
    public void dailySignRewardsDiamondsAndTaskCenterShowsItDone() throws Exception {
        // Logging in brings up the daily sign dialog, which the next lines look for.
        host.loginByPhone("13800005501");
        // The test relies on this being the Store's live user, so me.diamonds shows server-side
        // credits without being fetched again.
        Store.User me = me();
        int before = me.diamonds;
        // dialog() polls up to 8 s for the fragment, so the dialog may open after the login call
        // returns.
        View dialog = dialog(DailySignDialog.class).getView();
        RecyclerView days = (RecyclerView) dialog.findViewById(R.id.recycler_daily_sign_dialog);
        // Tapping day 2 before day 1 must be refused. The toast is checked at once without
        // waiting, so the refusal is expected to happen synchronously.
        item(days, 1).findViewById(R.id.rv_daily_sign_item).performClick();
        assertEquals("请依次签到", AppHost.lastToast());
        item(days, 0).findViewById(R.id.rv_daily_sign_item).performClick();
        // The credit comes back from the server, so this polls for up to 5000 ms instead of
        // checking once.
        assertTrue(host.waitFor(() -> "签到成功，获得10钻石".equals(AppHost.lastToast()), 5000));
        // For example, with 0 diamonds before, the user must hold exactly 10 after the check-in.
        assertEquals(before + 10, me.diamonds);

        meTab();
        host.click(R.id.rv_my_tab_module_item_task);
        host.followUntil(TaskCenterActivity.class, 5000);
        // taskState returns null until the daily task rows are built, so this waits for the row to
        // exist before its button text is compared.
        assertTrue(host.waitFor(() -> taskState("每日签到") != null, 5000));
        assertEquals("已完成", taskState("每日签到"));
    }

    /** A new user enters an inviter's code (a wrong one first); the inviter's page counts and lists invitees. */
    @Test
    public void entersInviterCodeAndListsInvitees() throws Exception {
        // The new user's id is also what gets typed as the invitation code below.
        String inviter = host.registerOther("13800005601", 1).getAsJsonObject("user").get("id").getAsString();
        host.loginByPhone("13800005602");
        DialogFragment codeDialog = dialog(InvitationCodeDialog.class);
        TextView code = (TextView) codeDialog.getView().findViewById(R.id.edit_invitation_code_dialog);
        // This code is expected to match no user, so the server answers with the invalid-code
        // toast.
        code.setText("99999");
        codeDialog.getView().findViewById(R.id.tv_invitation_code_dialog_ok).performClick();
        assertTrue(host.waitFor(() -> "邀请码无效".equals(AppHost.lastToast()), 5000));
        // Pauses before the second attempt so the first attempt's toast and request are over.
        host.settle(600);
        code.setText(inviter);
        codeDialog.getView().findViewById(R.id.tv_invitation_code_dialog_ok).performClick();
        assertTrue(host.waitFor(() -> "填写成功，获得50积分".equals(AppHost.lastToast()), 5000));
        // The binding is checked on the Store's user, not only through the success toast.
        assertEquals(inviter, me().inviterId);

        // Two more accounts then name this user as their inviter through direct server calls, so
        // the share page's count should read 2.
        String myId = me().id;
        for (String mobile : new String[]{"13800005603", "13800005604"}) {
            String session = host.registerOther(mobile, 1).get("sessionId").getAsString();
            host.post(session, "/user/saveInvitationUserId", "{\"invitationUserId\":\"" + myId + "\"}");
        }
        meTab();
        host.click(R.id.rv_my_tab_module_item_invite);
        host.followUntil(InvitationShareActivity.class, 5000);
        // The count arrives from the server, so the text is polled until it equals "2".
        assertTrue(host.waitFor(() -> "2".equals(text(R.id.tv_share_num_count)), 5000));
        assertEquals("您的邀请码：" + myId, text(R.id.tv_share_inv_code));
        host.click(R.id.ll_share_num_count);
        host.followUntil(InvitationUserActivity.class, 5000);
        RecyclerView list = host.view(R.id.recycler_view_invitation_user);
        // The invitee list fills asynchronously; both bound accounts must appear as rows.
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
    }

    /** Buying a diamond pack goes to the payment service, which answers unpaid; the balance stays. */
    @Test
    public void buyingDiamondsEndsUnpaidAndKeepsBalance() throws Exception {
        host.loginByPhone("13800005101");
        Store.User me = me();
        // Sets the balance directly in the Store, so the value 37 shown on screen can only have
        // come from this user's data.
        me.diamonds = 37;
        meTab();
        host.click(R.id.rv_my_tab_module_item_diamonds);
        host.followUntil(MyDiamondActivity.class, 5000);
        assertTrue(host.waitFor(() -> "37".equals(text(R.id.tv_my_diamond_count)), 5000));
        android.widget.GridView grid = host.view(R.id.gird_my_diamond);
        // The diamond grid offers three packs; the test buys the third one.
        assertEquals(3, grid.getAdapter().getCount());
        // The row view is built through the adapter rather than taken from the grid's children, so
        // the test does not depend on the grid having laid out its rows.
        View third = grid.getAdapter().getView(2, null, grid);
        grid.performItemClick(third, 2, 2);
        host.click(R.id.btn_my_diamond_buy);
        assertTrue(host.waitFor(() -> UNPAID.equals(AppHost.lastToast()), 5000));
        // A payTries entry holds the user id, the product id and the request path at indexes 0, 1
        // and 2.
        String[] tried = host.server.store.payTries.get(host.server.store.payTries.size() - 1);
        assertEquals("d980", tried[1]);
        // The refused payment must leave the balance at exactly the 37 set above.
        assertEquals(37, me.diamonds);
        host.settle(600); // PayManager (one per process) takes a new order 500 ms after the last
    }

    /** Buying SVIP from the Me tab's VIP entry ends unpaid; the membership is not granted. */
    @Test
    public void buyingSvipEndsUnpaidWithoutMembership() throws Exception {
        host.loginByPhone("13800005001");
        meTab();
        host.click(R.id.rv_my_tab_module_item_vip);
        host.followUntil(BuySvipServiceActivity.class, 5000);
        // The meal list, and then its adapter, may not exist yet, so both are null-checked on each
        // poll before counting two items.
        assertTrue(host.waitFor(() -> {
            RecyclerView meals = (RecyclerView) host.current.findViewById(R.id.recycler_modeule_meal_view);
            return meals != null && meals.getAdapter() != null && meals.getAdapter().getItemCount() == 2;
        }, 5000));
        // Picks the second meal, which the server records as "svip90".
        item((RecyclerView) host.view(R.id.recycler_modeule_meal_view), 1).findViewById(R.id.rv_module_meal_item).performClick();
        host.click(R.id.tv_svip_buy);
        assertTrue(host.waitFor(() -> UNPAID.equals(AppHost.lastToast()), 5000));
        String[] tried = host.server.store.payTries.get(host.server.store.payTries.size() - 1);
        assertEquals("svip90", tried[1]);
        // Asks the server directly with the app's own session, so the membership check does not
        // depend on any screen.
        JsonObject info = host.post(AppPrefs.getInstance().getSessionId(), "/space/myInfo", "{}");
        assertEquals(0, info.getAsJsonObject("user").get("isVipUser").getAsInt());
        host.settle(600); // PayManager (one per process) takes a new order 500 ms after the last
    }

    /** Diamond history shows the check-in; points history (invite page) shows a gift received and an invitee. */
    @Test
    public void historiesShowDiamondsAndPoints() throws Exception {
        // The other account signs in for its own reward, which must not show up in this user's
        // diamond history.
        JsonObject other = host.registerOther("13800005401", 1);
        String session = other.get("sessionId").getAsString();
        host.post(session, "/sign/signIn", "{}");
        host.loginByPhone("13800005402");
        String myId = me().id;
        // Gift 1 sent to this user and the invitee binding below are the two points entries the
        // invite page should list.
        host.post(session, "/gift/sendGift", "{\"toUserId\":\"" + myId + "\",\"giftId\":\"1\"}");
        host.post(session, "/user/saveInvitationUserId", "{\"invitationUserId\":\"" + myId + "\"}");
        View dialog = dialog(DailySignDialog.class).getView();
        item((RecyclerView) dialog.findViewById(R.id.recycler_daily_sign_dialog), 0)
                .findViewById(R.id.rv_daily_sign_item).performClick();
        // Polls me() anew each time until the user's own check-in has credited 10 diamonds.
        assertTrue(host.waitFor(() -> me().diamonds == 10, 5000));

        meTab();
        host.click(R.id.rv_my_tab_module_item_diamonds);
        host.followUntil(MyDiamondActivity.class, 5000);
        // The action bar's right text on the diamond page opens the diamond history.
        host.click(R.id.base_action_bar_right_text);
        host.followUntil(IncomeDetailedActivity.class, 5000);
        RecyclerView rows = host.view(R.id.recycler_income_detailed_list);
        // Exactly one row is expected: this user's check-in, not the other account's.
        assertTrue(host.waitFor(() -> rows.getAdapter().getItemCount() == 1, 5000));
        assertTrue(rowText(rows, 0).contains("每日签到"));

        meTab();
        host.click(R.id.rv_my_tab_module_item_invite);
        host.followUntil(InvitationShareActivity.class, 5000);
        // The points counter is expected to total 60 from the gift received and the invitee.
        assertTrue(host.waitFor(() -> "60".equals(text(R.id.tv_share_num_points)), 5000));
        host.click(R.id.ll_share_num_points);
        host.followUntil(IncomeDetailedActivity.class, 5000);
        RecyclerView points = host.view(R.id.recycler_income_detailed_list);
        assertTrue(host.waitFor(() -> points.getAdapter().getItemCount() == 2, 5000));
        // The two rows are joined so the check does not depend on their order. The joined text is
        // also the failure message.
        String shown = rowText(points, 0) + rowText(points, 1);
        assertTrue(shown, shown.contains("收到礼物玫瑰") && shown.contains("邀请好友"));
    }

    /** A gift from a profile (a second one is refused for want of diamonds and opens the diamond shop), then one from her trend; gifts sent are listed. */
    @Test
    public void sendsGiftFromProfileAndListsItAsSent() throws Exception {
        JsonObject her = host.registerOther("13900005301", 1);
        String herId = her.getAsJsonObject("user").get("id").getAsString();
        // She publishes a trend so her profile has one to open at the end of the test.
        host.post(AppHost.session(her), "/trends/publishTrendsText", "{\"title\":\"Picnic\"}");
        host.loginByPhone("13800005301");
        Store.User me = me();
        // Signing day 1 gives exactly 10 diamonds, enough for one gift 1. The later checks go from
        // 10 to 0, and then to a refusal.
        item((RecyclerView) dialog(DailySignDialog.class).getView().findViewById(R.id.recycler_daily_sign_dialog), 0)
                .findViewById(R.id.rv_daily_sign_item).performClick();
        assertTrue(host.waitFor(() -> me.diamonds == 10, 5000));
        RecyclerView hot = host.view(R.id.recycler_hot_recommend_view);
        // The hot list on Home loads from the server, so it gets a longer 10 s wait.
        assertTrue(host.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0, 10000));
        item(hot, 0).findViewById(R.id.rv_hot_recommend_item).performClick();
        host.followUntil(com.app.ui.activity.UserSpaceInfoActivity.class, 8000);
        host.click(R.id.ll_user_space_bottom_gift);
        dialog(com.app.widget.dialog.GiftListDialog.class);
        android.app.Activity profile = host.rotate(); // the gift list, whose gifts and listener are gone, closes
        for (Fragment f : ((FragmentActivity) profile).getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof com.app.widget.dialog.GiftListDialog);
        }
        // Waits past the 2 s limit on opening the gift list, counted from the opening before the
        // rotation.
        host.settle(2100);

        host.click(R.id.ll_user_space_bottom_gift);
        pickFirstGift();
        assertTrue(host.waitFor(() -> "赠送成功".equals(AppHost.lastToast()), 5000));
        // Worked example: 10 diamonds minus the gift's cost leaves 0, which is why the next gift
        // is refused.
        assertEquals(0, me.diamonds);
        String[] sent = host.server.store.giftLog.get(0);
        // A giftLog entry holds the sender id, the receiver id and the gift id, joined here into
        // one string so a single equality checks all three.
        assertEquals(me.id + ">" + herId + ":1", sent[0] + ">" + sent[1] + ":" + sent[2]);
        host.settle(2100); // the gift list opens at most once in 2 s
        host.click(R.id.ll_user_space_bottom_gift);
        pickFirstGift();
        assertTrue(host.waitFor(() -> "钻石不足，请先充值".equals(AppHost.lastToast()), 5000));
        assertTrue(host.followUntil(MyDiamondActivity.class, 5000) instanceof MyDiamondActivity);
        // The refused gift adds no log entry, so the count stays at 1.
        assertEquals(1, host.server.store.giftLog.size());

        // GiftMeActivity has no caller in the tree: started as its own screen
        host.start(new android.content.Intent(host.current, com.app.ui.activity.GiftMeActivity.class));
        TextView sentTitle = (TextView) AppHost.findText(host.current.getWindow().getDecorView(), "送出的礼物", true);
        assertNotNull(sentTitle);
        ((android.support.v4.view.ViewPager) host.view(R.id.pager)).setCurrentItem(1); // swipe to "sent": its tab is marked
        TextView receivedTitle = (TextView) AppHost.findText(host.current.getWindow().getDecorView(), "收到的礼物", true);
        // Waits until the sent tab is both selected and drawn in a color different from the
        // received tab.
        assertTrue(host.waitFor(() -> sentTitle.isSelected() && sentTitle.getCurrentTextColor() != receivedTitle.getCurrentTextColor(), 5000));
        // A one-element array lets the lambda below store the fragment's view, since lambdas can
        // only read effectively final locals.
        final View[] sentTab = new View[1];
        assertTrue(host.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.app.ui.fragment.GiftSendFragment && f.getView() != null) sentTab[0] = f.getView();
            }
            // The sent list's count text must read "x 1" for the single gift sent.
            return sentTab[0] != null && "x 1".equals(((TextView) sentTab[0].findViewById(R.id.tv_gift_send_count)).getText().toString());
        }, 5000));
        // the row names the rose, whose picture the server serves (a PNG)
        assertTrue(host.waitFor(() -> AppHost.findText(sentTab[0], "玫瑰", true) != null, 5000));
        String picture = host.post(AppPrefs.getInstance().getSessionId(), "/gift/getSendGifts", "{}").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("imageUrl").getAsString();
        // Bytes 1 to 3 of every PNG file are the ASCII letters "PNG", after the leading 0x89
        // signature byte.
        assertEquals("PNG", new String(AppHost.fetch(picture), 1, 3, "US-ASCII"));

        // 10 more diamonds; her profile → her trends → the trend's details: the gift goes to her
        me.diamonds = 10;
        // Returns to the profile activity created by the rotation, which is still on the back
        // stack.
        host.backTo(profile);
        ((ViewGroup) host.view(R.id.user_space_trends_layout)).getChildAt(0).performClick();
        host.followUntil(com.app.ui.activity.TrendsPersonActivity.class, 5000);
        RecyclerView trends = host.view(R.id.recycler_trends_person);
        // The trends list must hold exactly her one published trend before its row is tapped.
        assertTrue(host.waitFor(() -> trends.getChildCount() == 1, 5000));
        trends.getChildAt(0).findViewById(R.id.ll_trends_hot_item).performClick();
        host.followUntil(com.app.ui.activity.TrendsDetailsActivity.class, 5000);
        host.click(R.id.tv_trends_details_gift);
        pickFirstGift();
        assertTrue(host.waitFor(() -> host.server.store.giftLog.size() == 2, 5000));
        // The second log entry's receiver, at index 1, must be her.
        assertEquals(herId, host.server.store.giftLog.get(1)[1]);
    }

    /** The newcomer's red packet from Home's float icon is claimed (the icon then goes); my red packets list it. */
    @Test
    public void claimsNewcomerRedPacketAndListsIt() throws Exception {
        host.loginByPhone("13800005403");
        // The red packet icon on Home shows only after data arrives, so its visibility is polled.
        View icon = host.view(R.id.red_wrap_View);
        assertTrue(host.waitFor(() -> icon.getVisibility() == View.VISIBLE, 5000));
        icon.performClick();
        dialog(com.app.widget.dialog.RedWrapGetDialog.class);
        // Opening the claim dialog is expected to have already stored one red packet for the user.
        assertEquals(1, me().redWraps.size());
        assertTrue(host.waitFor(() -> icon.getVisibility() != View.VISIBLE, 5000));

        // RedWrapMyselfActivity has no caller on the home screen: started as its own screen
        host.start(new android.content.Intent(host.current, com.app.ui.activity.RedWrapMyselfActivity.class));
        android.widget.ListView list = host.view(R.id.lv_red_wrap_list_view);
        // The adapter count includes header and footer views, so this equality means exactly one
        // data row.
        assertTrue(host.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, 5000));
        // The first data row sits right after the headers, so the header count is its position.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(AppHost.findText(row, "开通会员立减10元", true) != null && AppHost.findText(row, "立即使用", true) != null);
    }

    /** Signing Alipay no-password payment from Home's float icon reaches the payment service, which answers unpaid. */
    @Test
    public void noPasswordPaySignEndsUnpaid() throws Exception {
        host.loginByPhone("13800005201");
        View icon = host.view(R.id.free_pwd_View);
        assertTrue(host.waitFor(() -> icon.getVisibility() == View.VISIBLE, 5000));
        icon.performClick();
        // Confirming in the hint dialog sends the sign request that the payment service refuses.
        dialog(com.app.widget.dialog.FreePwdHintDialog.class).getView().findViewById(R.id.tv_free_pwd_hint_dialog_ok).performClick();
        assertTrue(host.waitFor(() -> UNPAID.equals(AppHost.lastToast()), 5000));
        String[] tried = host.server.store.payTries.get(host.server.store.payTries.size() - 1);
        // Checks the user id at index 0 and the request path at index 2 of the last payment
        // attempt.
        assertEquals(me().id + " /pay/alipayNoPassSign", tried[0] + " " + tried[2]);
    }

    // ---- helpers ----

    private Store.User me() {
        // Finds the Store user for the session id the app saved after login.
        return host.server.store.sessionUser(AppPrefs.getInstance().getSessionId());
    }

    /** Back to the home screen (Back through the pages opened from it) and its Me tab, as a user taps it. */
    private void meTab() throws Exception {
        // The first call must happen while the current activity is the home screen, because that
        // activity becomes the target for every later call.
        if (home == null) home = host.current;
        host.backTo(home);
        ViewGroup bar = host.view(R.id.base_tab_bar);
        // The last child of the tab bar is taken to be the Me tab.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The Me tab's modules are added asynchronously, so this waits for the task entry to
        // exist.
        assertTrue(host.waitFor(() -> home.findViewById(R.id.rv_my_tab_module_item_task) != null, 5000));
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T dialog(Class<T> cls) throws Exception {
        // A one-element array lets the polling lambda hand the found fragment back.
        final Object[] found = new Object[1];
        assertTrue(cls.getSimpleName() + " not shown", host.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
                // A fragment counts as shown once it has a view or a dialog. The loop does not
                // stop early, so the last matching fragment in the list wins.
                if (cls.isInstance(f) && (f.getView() != null || ((DialogFragment) f).getDialog() != null)) found[0] = f;
            }
            return found[0] != null;
        }, 8000));
        return (T) found[0];
    }

    /** The item view at position, laid out the way the screen lays it out. */
    private View item(RecyclerView rv, int position) throws Exception {
        // Item views exist only after layout. The RecyclerView is measured at 1080 px wide, up to
        // 1920 px high, and then laid out, so holders exist for the positions that fit on that
        // screen.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // A position past one screen's worth of items still has no holder and fails here with its
        // number.
        assertNotNull("no item " + position, h);
        return h.itemView;
    }

    private String text(int id) {
        View v = host.current.findViewById(id);
        // Returns null when the view is missing or is not a TextView, so polling lambdas that
        // compare with equals just return false until it appears.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private String taskState(String name) {
        // Scans each child of the daily task layout and returns the button text of the row whose
        // title equals the name, or null if none does.
        ViewGroup daily = host.view(R.id.task_daily_layout);
        for (int i = 0; i < daily.getChildCount(); i++) {
            TextView title = (TextView) daily.getChildAt(i).findViewById(R.id.tv_task_center_item_title);
            if (title != null && name.equals(title.getText().toString())) {
                return ((TextView) daily.getChildAt(i).findViewById(R.id.tv_task_center_item_btn)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the first gift in the gift list dialog. */
    private void pickFirstGift() throws Exception {
        DialogFragment d = dialog(com.app.widget.dialog.GiftListDialog.class);
        // The gift grid is found by walking the dialog window's view tree rather than by id.
        android.widget.GridView grid = findGrid(d.getDialog().getWindow().getDecorView());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    static android.widget.GridView findGrid(View v) {
        // A depth-first search that returns the first GridView in child order, or null if the tree
        // holds none.
        if (v instanceof android.widget.GridView) return (android.widget.GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    private String rowText(RecyclerView rv, int position) throws Exception {
        StringBuilder out = new StringBuilder();
        // Collects the text of the item's view tree into one string, so callers can test it with
        // contains.
        AppHost.dump(item(rv, position), "", out);
        return out.toString();
    }
}
