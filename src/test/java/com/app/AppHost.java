package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.stubserver.StubServer;
import com.app.ui.activity.HomeActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part, as Android would do it: starts the backend replacement, routes the app's test host to
 * it (the JVM's standard proxy settings), starts the manifest's LAUNCHER activity and then each activity
 * that the app itself starts, and destroys each one that finishes. Used by the start ({@link LaunchApp}) and
 * by the job tests.
 */
public class AppHost {

    public final StubServer server = new StubServer();
    public Activity current;
    /** The marks (phoneDump) on the screens that the user left, each with its screen's name. */
    private final Set<String> misfits = new java.util.LinkedHashSet<>();
    /** The screenshots of the screens that the user left, at a phone's size, go here when -Dhost.screens names a folder. */
    private static final String SCREENS = System.getProperty("host.screens");
    private static int shots;
    /** The activities that the host started and has not destroyed yet, the top one last. */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** Those that another one covers (paused and stopped). */
    private final Set<ActivityController<? extends Activity>> covered = new HashSet<>();
    /** Those that the app started for a result, with the intent it started them with. */
    private final Map<ActivityController<? extends Activity>, Intent> askedForResult = new HashMap<>();

    public AppHost() throws java.io.IOException {
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    /**
     * Ends the run like the end of the app's process: the screens still running are destroyed, the server stops
     * and the app's singletons go. Fails when a screen that the user left can't be used on a phone (checkScreen).
     */
    public void stop() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // what moves on the screen comes to rest, as the user sees it
        for (ActivityController<? extends Activity> c : running) {
            if (!covered.contains(c)) checkScreen(c.get());
            c.close();
        }
        running.clear();
        server.stop();
        com.app.util.RxTimer.cancelTimer(); // a screen's polling timer, left running when the test ended on it
        for (String[] f : new String[][]{{"com.app.model.dbroom.RoomDatabase", "INSTANCE"},
                {"com.app.model.dbroom.RoomDBHelper", "instance"}, {"com.app.account.MessageStore", "instance"},
                {"com.app.account.AccountDb", "instance"}, {"com.app.net.ApiManager", "instance"},
                {"com.app.util.EventBusHelper", "instance"}, {"de.greenrobot.event.EventBus", "defaultInstance"},
                {"com.base.util.CommonUtil", "lastClickTime"}, {"com.app.util.ToastUtil", "lastClickTime"},
                {"com.app.util.ImageLoader", "instance"}, {"com.bumptech.glide.Glide", "glide"},
                {"com.bumptech.glide.manager.RequestManagerRetriever", "applicationManager"}}) {
            try {
                java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                Object holder = f[1].equals("applicationManager") ? com.bumptech.glide.manager.RequestManagerRetriever.get() : null;
                field.set(holder, field.getType() == long.class ? (Object) 0L : null); // tap guards: the clock restarts
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (!misfits.isEmpty()) throw new AssertionError("can't be used on a phone's screen (360x640dp):\n" + String.join("\n", misfits));
    }

    /** Checks the screen that the user leaves, laid out at a phone's size (phoneDump). */
    private void checkScreen(Activity a) throws java.io.IOException {
        if (a.getWindow() == null) return;
        List<String> marks = new ArrayList<>();
        String name = a.getClass().getSimpleName();
        phoneDump(a, marks, SCREENS == null ? null : new File(SCREENS, String.format("%03d-%s.png", ++shots, name)));
        for (String m : marks) misfits.add(name + ": " + m);
    }

    /** Starts the LAUNCHER activity, as the launcher would. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(main.setClassName(app, name));
    }

    /**
     * Starts the activity on top of the others, as Android does: the one below is paused, the new one created,
     * started and resumed, then the one below is stopped.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = running.isEmpty() ? null : running.get(running.size() - 1);
        if (below != null && !covered.contains(below)) {
            if (!below.get().isFinishing()) checkScreen(below.get());
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && covered.add(below)) {
            below.stop();
        }
        if (requestCode(intent) >= 0) askedForResult.put(c, intent);
        running.add(c);
        current = c.get();
        return current;
    }

    /** The request code that the app started this intent with (startActivityForResult), or -1. */
    @SuppressWarnings("unchecked")
    private static int requestCode(Intent started) throws ReflectiveOperationException {
        java.lang.reflect.Field asked = ShadowInstrumentation.class.getDeclaredField("startedActivitiesForResults");
        asked.setAccessible(true);
        for (ShadowActivity.IntentForResult r : (List<ShadowActivity.IntentForResult>) asked.get(
                org.robolectric.shadow.api.Shadow.extract(ShadowInstrumentation.getInstrumentation()))) {
            if (r.intent == started) return r.requestCode;
        }
        return -1;
    }

    /** The user turns the phone: the current screen is destroyed and created again from its saved state. */
    public Activity rotate() throws Exception {
        current = running.get(running.size() - 1).recreate().get();
        settle(300);
        return current;
    }

    /** The user leaves the app and comes back to it. */
    public static void leaveAndReturn(Activity a) {
        android.app.Instrumentation in = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
    }

    /**
     * Pauses, stops and destroys each activity that has finished, as Android does once it leaves the screen; when
     * the top one finished, the one below gets its result (if it asked for one), is restarted and resumed, and
     * becomes current.
     */
    private void destroyFinished() throws Exception {
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            if (!c.get().isFinishing()) continue;
            boolean top = c == running.get(running.size() - 1);
            if (top && !covered.contains(c)) checkScreen(c.get());
            running.remove(c);
            covered.remove(c);
            c.close();
            Intent asked = askedForResult.remove(c);
            if (!top || running.isEmpty()) continue;
            ActivityController<? extends Activity> below = running.get(running.size() - 1);
            if (covered.remove(below)) {
                below.restart();
                if (asked != null) shadowOf(below.get()).receiveResult(asked, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                below.resume();
            }
            current = below.get();
        }
    }

    /** Waits (running the app) up to 5 s for the screen below to be current again, once the one above it finished. */
    public void returnsTo(Activity below) throws Exception {
        if (!waitFor(() -> current == below, 5000)) {
            throw new AssertionError("not back on " + below.getClass().getSimpleName() + " but " + current.getClass().getSimpleName());
        }
    }

    /** Back: the user presses the Back key, which finishes the current screen on most; the host then shows the one below. */
    public void back() throws Exception {
        current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle(300);
    }

    /** Back, as often as it takes (at most 5 times) to be on the given screen again. */
    public void backTo(Activity below) throws Exception {
        for (int i = 0; i < 5 && current != below; i++) back();
        returnsTo(below);
    }

    /** The dialog that the current screen shows as a DialogFragment with the given tag. */
    public android.app.Dialog dialog(String tag) throws Exception {
        settle(200);
        android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) current).getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) throw new AssertionError("dialog " + tag);
        return f.getDialog();
    }

    /** Runs the main looper while the app's background work (HTTP, timers) goes on, for up to ms. */
    public void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            destroyFinished();
            Thread.sleep(20);
        }
    }

    /** The next activity that the app started, now started by the host; null when there is none. */
    public Activity followNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : start(next);
    }

    /** Settles, then follows started activities until ms pass with none, or until one of the given class runs. */
    public Activity followUntil(Class<?> target, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && (current == null || !target.isInstance(current))) {
            settle(200);
            followNext();
        }
        return current;
    }

    /** Waits (running the app) until cond holds, for up to ms; false when it never did. */
    public boolean waitFor(java.util.concurrent.Callable<Boolean> cond, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(cond.call())) return true;
            settle(100);
        }
        return Boolean.TRUE.equals(cond.call());
    }

    /** The current screen's view, waiting (running the app) up to 8 s for it to be added. */
    public <V extends View> V view(int id) {
        try {
            waitFor(() -> current.findViewById(id) != null, 8000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        @SuppressWarnings("unchecked")
        V v = (V) current.findViewById(id);
        if (v == null) throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on " + current.getClass().getSimpleName());
        return v;
    }

    /** Taps the view, once the screen has set its listener (some screens set it after loading), or after 5 s. */
    public void click(int id) throws Exception {
        View v = view(id);
        waitFor(v::hasOnClickListeners, 5000);
        v.performClick();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The newest toast's text, or null. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Registers (or logs in) through the app's own screens: the start, the login guide's phone entry,
     * the SMS code that the server made, and the login button; ends on the home screen.
     */
    public Activity loginByPhone(final String mobile) throws Exception {
        launch();
        followUntil(com.app.ui.activity.RegisterLeadActivity.class, 15000);
        click(R.id.ll_phone_login_register_btn);
        followUntil(com.app.ui.activity.PhoneLoginActivity.class, 5000);
        type(R.id.et_phone_login_phone, mobile);
        click(R.id.tv_phone_login_getcode);
        if (!waitFor(() -> server.store.smsCodes.containsKey(mobile), 10000)) throw new AssertionError("no SMS code sent");
        type(R.id.et_phone_login_code, server.store.smsCodes.get(mobile)[0]);
        click(R.id.btn_phone_login);
        return followUntil(com.app.ui.activity.HomeActivity.class, 15000);
    }

    /** The WeChat button on the login guide; WeChat answers with code through WXEntryActivity; ends on Home. */
    public void weChatLogin(Application app, String code) throws Exception {
        click(R.id.img_vx);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "look_wx_login";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(answer)
                .putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        start(intent);
        assertTrue(followUntil(HomeActivity.class, 15000) instanceof HomeActivity);
    }

    /** WeChat installed, signed as the SDK expects, new enough for its login. */
    public static void installWeChat(Application app) throws Exception {
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /**
     * Another person, using the app elsewhere: registers by phone straight against the server and
     * answers the login's JSON (user.id, sessionId ...). Act as that person with {@link #post}.
     */
    public com.google.gson.JsonObject registerOther(String mobile, int gender) throws Exception {
        post(null, "/sms/sendMobileLoginSmsCode", "{\"mobile\":\"" + mobile + "\"}");
        String code = server.store.smsCodes.get(mobile)[0];
        return post(null, "/user/mobileLogin", "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + code
                + "\",\"gender\":" + gender + ",\"age\":25}");
    }

    /** One API call to the server as the holder of session (null: none), the way the app sends it. */
    public com.google.gson.JsonObject post(String session, String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + path + ".do").openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (session != null) c.setRequestProperty("sessionId", session);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
    }

    public static void dump(View v, String indent, StringBuilder out) {
        dump(v, indent, out, null);
    }

    /** The view tree under v; with marks (not null), each shown view that a user can't use is marked and listed. */
    private static void dump(View v, String indent, StringBuilder out, List<String> marks) {
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String mark = marks == null || !v.isShown() ? "" : mark(v);
        if (!mark.isEmpty()) marks.add(v.getClass().getSimpleName() + id + text + mark);
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
                .append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append(mark).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out, marks);
        }
    }

    /** A phone's screen, in dp: each screen is checked laid out at this size. */
    private static final int PHONE_WIDTH = 360, PHONE_HEIGHT = 640;

    /**
     * Lays the activity's screen out at a phone's size (360x640dp) and dumps its view tree, adding to marks each
     * shown view that a user can't use there (see {@link #mark}) and, when png is not null, writing its screenshot
     * there; then lays the screen out at its window's size again.
     */
    public static String phoneDump(Activity a, List<String> marks, File png) throws java.io.IOException {
        View decor = a.getWindow().getDecorView();
        float density = a.getResources().getDisplayMetrics().density;
        decor.measure(View.MeasureSpec.makeMeasureSpec(Math.round(PHONE_WIDTH * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.round(PHONE_HEIGHT * density), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        dump(decor.findViewById(android.R.id.content), "  ", out, marks);
        if (png != null) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            png.getParentFile().mkdirs();
            try (FileOutputStream f = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        }
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return out.toString();
    }

    /**
     * What keeps a user from using the view on a phone's screen, or "": [no size] (it has something to show and
     * no room), [past the edge] (outside the screen, or outside a parent that holds it, with nothing that scrolls
     * between), [words cut] (its text needs more room than it has), [one char a line] (its text gets a line a character).
     */
    private static String mark(View v) {
        if (v.getParent() instanceof android.support.v4.widget.SwipeRefreshLayout && v.getId() == View.NO_ID) return ""; // the pull's spinner
        if (v instanceof com.scwang.smartrefresh.layout.api.RefreshHeader || v.getParent() instanceof com.base.widget.pullrefresh.PullRefreshListView
                && v.findViewById(R.id.base_refresh_header_container) != null) return ""; // pull headers: no height until pulled
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            View parent = (View) v.getParent();
            return parent.getWidth() > 0 && parent.getHeight() > 0 && hasContent(v) ? " [no size]" : "";
        }
        int left = 0, top = 0;
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup p = (ViewGroup) c.getParent();
            if (scrolls(p)) break;
            left += c.getLeft() - p.getScrollX();
            top += c.getTop() - p.getScrollY();
            if (left < -1 || top < -1 || left + v.getWidth() > p.getWidth() + 1 || top + v.getHeight() > p.getHeight() + 1) {
                return " [past the edge]";
            }
        }
        if (v instanceof TextView && !(v instanceof android.widget.EditText) && ((TextView) v).getLayout() != null) {
            TextView t = (TextView) v;
            android.text.Layout l = t.getLayout();
            int width = t.getWidth() - t.getCompoundPaddingLeft() - t.getCompoundPaddingRight();
            int height = t.getHeight() - t.getCompoundPaddingTop() - t.getCompoundPaddingBottom();
            if (l.getHeight() > height + 2) return " [words cut]";
            for (int i = 0; i < l.getLineCount(); i++) {
                if (l.getEllipsisCount(i) == 0 && l.getLineWidth(i) > width + 2) return " [words cut]";
            }
            if (l.getLineCount() > 1 && l.getLineEnd(0) - l.getLineStart(0) <= 1) return " [one char a line]";
        }
        return "";
    }

    /** Whether the view has something to show: words, a picture, rows, a background, or such a child. */
    private static boolean hasContent(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText;
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) return true;
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getCount() > 0) return true;
        if (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null
                && ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() > 0) return true;
        if (v.getBackground() != null || v.hasOnClickListeners()) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && hasContent(c)) return true;
        }
        return false;
    }

    /** Whether the group lets a user scroll to what lies past its edge. */
    private static boolean scrolls(ViewGroup g) {
        return g instanceof android.widget.ScrollView || g instanceof android.widget.HorizontalScrollView
                || g instanceof android.support.v4.widget.NestedScrollView || g instanceof android.widget.AbsListView
                || g instanceof android.support.v7.widget.RecyclerView || g instanceof android.support.v4.view.ViewPager
                || g instanceof android.webkit.WebView;
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    /** The first TextView under v that shows exactly text (among shown views only, when visibleOnly); null when none. */
    public static View findText(View v, String text, boolean visibleOnly) {
        if (visibleOnly && v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text, visibleOnly);
            if (f != null) return f;
        }
        return null;
    }

    /** The list's row that holds a view showing exactly text; null when none. */
    public static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text, false) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** A finger's touch of the given action at (x, y) in v. */
    public static void touch(View v, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's touch at (10, y) in v (a hold-to-talk button), then the app runs for 100 ms. */
    public void press(View v, int action, float y) throws Exception {
        touch(v, action, 10, y);
        settle(100);
    }

    /** The file the app is recording into (the newest in its record folder). */
    public static java.io.File newestRecording() {
        java.io.File newest = null;
        java.io.File[] files = new java.io.File(com.base.util.file.FileUtils.getRecordPath()).listFiles();
        for (java.io.File f : files == null ? new java.io.File[0] : files) {
            if (newest == null || f.getName().compareTo(newest.getName()) > 0) newest = f;
        }
        if (newest == null) throw new AssertionError("no recording");
        return newest;
    }

    /** The bytes the server serves at url (the app's test host goes to the stub server). */
    public static byte[] fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * The gallery app answers the app's pick, asked from the insert dialog on screen, with the files (one as the
     * answer's data, several as its clip); returns the app's request.
     */
    public static Intent pickFromGallery(Activity activity, File... files) {
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        for (Intent asked : new Intent[]{new Intent(Intent.ACTION_PICK).setType("image/*"),
                new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
                new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(asked, gallery);
        }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_insert_second).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (asked == null) throw new AssertionError("no gallery asked; toast: " + lastToast());
        Intent answer = new Intent();
        android.content.ClipData clip = android.content.ClipData.newRawUri("", android.net.Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(files[i])));
        if (files.length == 1) answer.setData(android.net.Uri.fromFile(files[0]));
        else answer.setClipData(clip);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        return asked.intent;
    }

    /** The session id in a login answer (registerOther's). */
    public static String session(com.google.gson.JsonObject login) {
        return login.get("sessionId").getAsString();
    }

    /**
     * Prints the current screen's view tree laid out at a phone's size, with its marks (phoneDump), and writes its
     * screenshot at that size to target/screens/N-Name.png.
     */
    public void show(int n) throws Exception {
        File png = new File("target/screens", n + "-" + current.getClass().getSimpleName() + ".png");
        System.out.print("screen " + n + ": " + current.getClass().getName() + "\n" + phoneDump(current, new ArrayList<String>(), png));
        System.out.println("  screenshot: " + png.getPath());
    }
}
