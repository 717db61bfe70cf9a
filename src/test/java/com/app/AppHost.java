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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as Android would do it: starts the backend replacement, routes the app's test host to
 * it (the JVM's standard proxy settings), starts the manifest's LAUNCHER activity and then each activity
 * that the app itself starts, and destroys each one that finishes. Used by the start ({@link LaunchApp}) and
 * by the job tests.
 */
public class AppHost {

    public final StubServer server = new StubServer();
    public Activity current;
    /** The activities that the host started and has not destroyed yet. */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    public AppHost() throws java.io.IOException {
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    /**
     * Ends the run like the end of the app's process: the screens still running are destroyed, the server stops
     * and the app's singletons go.
     */
    public void stop() {
        for (ActivityController<? extends Activity> c : running) c.close();
        running.clear();
        server.stop();
        com.app.util.RxTimer.cancelTimer(); // a screen's polling timer, left running when the test ended on it
        for (String[] f : new String[][]{{"com.app.model.dbroom.RoomDatabase", "INSTANCE"},
                {"com.app.model.dbroom.RoomDBHelper", "instance"}, {"com.app.account.MessageStore", "instance"},
                {"com.app.account.AccountDb", "instance"}, {"com.app.net.ApiManager", "instance"},
                {"com.app.util.EventBusHelper", "instance"}, {"de.greenrobot.event.EventBus", "defaultInstance"},
                {"com.base.util.CommonUtil", "lastClickTime"}, {"com.app.util.ToastUtil", "lastClickTime"}}) {
            try {
                java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, field.getType() == long.class ? (Object) 0L : null); // tap guards: the clock restarts
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the LAUNCHER activity, as the launcher would. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(main.setClassName(app, name));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        running.add(c);
        current = c.get();
        return current;
    }

    /** The user leaves the app and comes back to it (or to this screen, from one on top of it). */
    public static void leaveAndReturn(Activity a) {
        android.app.Instrumentation in = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
    }

    /** Pauses, stops and destroys each activity that has finished, as Android does once it leaves the screen. */
    private void destroyFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            if (c.get().isFinishing()) {
                running.remove(c);
                c.close();
            }
        }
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
    public void settle(long ms) throws InterruptedException {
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
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
                .append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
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

    /** Prints the current screen's view tree and writes its screenshot to target/screens/N-Name.png. */
    public void show(int n) throws Exception {
        StringBuilder out = new StringBuilder("screen " + n + ": " + current.getClass().getName() + "\n");
        View root = current.getWindow().getDecorView();
        dump(root.findViewById(android.R.id.content), "  ", out);
        System.out.print(out);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, n + "-" + current.getClass().getSimpleName() + ".png");
            try (FileOutputStream f = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            System.out.println("  screenshot: " + png.getPath());
        }
    }
}
