package com.dravara;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dravara.milu.ui.NotifyClickActivity;
import com.general.router.Router;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.selrelio.x.reader.widget.page.PageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stub.server.StubServer;

/**
 * The host of the app here, the device's part: runs it under Robolectric from its launcher, as
 * the manifest declares it, against the stub server, and lets a user act on it from the terminal
 * as fingers, keys, the clock and the system do. Tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BackCallsFinish.class, RunAdvance.class, DrawnText.class}, qualifiers = "w360dp-h640dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {

    /** System properties that hand a restarted process the data and permissions of the one before. */
    private static final String RESTORE = "console.restore", GRANTED = "console.granted", RESTART = "console.restart";
    /** The manifest's permissions that the platform grants at run time only; the others come with the install. */
    private static final List<String> RUNTIME = List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    /** Unbuffered, so that a restarted process reads on from where this one stopped. */
    private static final InputStream STDIN = new FileInputStream(FileDescriptor.in);
    private static final float[] OUTSIDE = {-1000, -1000};

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The requests that went outside the app: {the activity, the intent}. */
    private final Deque<Object[]> outside = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;
    private boolean atHome;
    private int toastsPrinted;
    /** The app's open connections through the device's link to the network, and whether that link is cut. */
    private final Set<Socket> linked = ConcurrentHashMap.newKeySet();
    private volatile boolean offline;

    /** The stub server the app talks to, started with the host; null in a restarted process, which uses the first one's. */
    public final StubServer server;

    public AppHost() {
        // view animations run as drawn frames run them (frames()), not by Robolectric's own runner
        ShadowView.setUseRealViewAnimations(true);
        // a phone's windows are in touch mode, so no tab or row holds the focus and takes a key
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        if (System.getProperty(RESTORE) == null) {
            server = StubServer.startForApp();
        } else {
            server = null;
            javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        }
    }

    /** The console; restart ends this JVM's app process and runs the next one in a new JVM on the same input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("stub.log", "true");
        org.junit.runner.Result r = JUnitCore.runClasses(AppHost.class);
        r.getFailures().forEach(f -> System.out.println(f.getException() instanceof IllegalStateException ? f.getMessage() : f.getTrace()));
        if (System.getProperty(RESTART) == null) {
            System.exit(r.wasSuccessful() ? 0 : 1);
        }
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> !a.startsWith("-Dconsole.")).forEach(cmd::add);
        // the next process uses this JVM's stub server, which keeps its state
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts",
                "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType", GRANTED}) {
            cmd.add("-D" + key + "=" + System.getProperty(key, ""));
        }
        cmd.addAll(List.of("-D" + RESTORE + "=" + System.getProperty(RESTART), "-cp", System.getProperty("java.class.path"), AppHost.class.getName()));
        System.exit(new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /** The terminal session: one command a line, until quit, restart or the end of the input. */
    @Test
    public void session() throws Exception {
        connectThroughLink();
        String restore = System.getProperty(RESTORE);
        if (restore != null) {
            // the data the last process left, put where this one's goes before the app is created
            copy(Path.of(restore), RuntimeEnvironment.getTempDirectory().createIfNotExists(Path.of(restore).getFileName().toString()));
        }
        Application app = RuntimeEnvironment.getApplication();
        for (String p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!RUNTIME.contains(p) || Arrays.asList(System.getProperty(GRANTED, "").split(",")).contains(p)) {
                shadowOf(app).grantPermissions(p);
            }
        }
        onWifi();
        bindDownloadService();
        launch();
        System.out.println(screen() + toasts() + "commands: screen | click ID|\"TEXT\"[#N] [X Y] | swipe ID up|down|left|right | type ID TEXT"
                + " | key NAME | grant | deny | back | home | return | restart | pick FILE | open LINK | push BODY | network on|off | wait MS | quit");
        for (long idle = System.currentTimeMillis(); ; idle = System.currentTimeMillis()) {
            String line = line();
            List<String> w = line == null ? null : words(line);
            if (w == null || w.isEmpty() || w.get(0).equals("quit")) {
                return;
            }
            // the device's clock went on while the user read the screen and typed, a second at least, as a person's pace
            frames(Math.max(1000, System.currentTimeMillis() - idle));
            settle();
            try {
                String a = w.size() > 1 ? w.get(1) : "";
                switch (w.get(0)) {
                    case "screen": break;
                    case "click": tap(a, w.size() > 3 ? Float.parseFloat(w.get(2)) : .5f, w.size() > 3 ? Float.parseFloat(w.get(3)) : .5f); break;
                    case "swipe": swipe(a, w.get(2)); break;
                    case "type": type(a, String.join(" ", w.subList(Math.min(2, w.size()), w.size()))); break;
                    case "key": key(a); break;
                    case "grant": case "deny": answerPermissions(w.get(0).equals("grant")); break;
                    case "back": back(); break;
                    case "home": home(); break;
                    case "return": comeBack(); break;
                    case "restart": restart(); return;
                    case "pick": pick(new File(a)); break;
                    case "open": open(a); break;
                    case "push": push(line.trim().substring(4).trim()); break;
                    case "network": network(a.equals("on")); break;
                    case "wait": waitFor(Long.parseLong(a)); break;
                    default: System.out.println("unknown command: " + w.get(0)); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.println(screen() + toasts());
        }
    }

    /** The toasts shown since the last call, a line each. */
    private String toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        StringBuilder sb = new StringBuilder();
        for (Toast t : shown.subList(Math.min(toastsPrinted, shown.size()), shown.size())) {
            sb.append("toast: ").append(t.getView() == null ? ReflectionHelpers.getField(shadowOf(t), "text") : texts(t.getView())).append('\n');
        }
        toastsPrinted = shown.size();
        return sb.toString();
    }

    /** The texts in a view of the app's own (a toast's), a space between. */
    private static String texts(View v) {
        if (v instanceof ViewGroup) {
            List<String> all = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.add(texts(((ViewGroup) v).getChildAt(i)));
            }
            return all.stream().filter(t -> !t.isEmpty()).collect(Collectors.joining(" "));
        }
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The next input line, null at its end. */
    private static String line() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = STDIN.read()) != '\n'; line.write(b)) {
            if (b < 0 && line.size() == 0) {
                return null;
            } else if (b < 0) {
                break;
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** The words of an input line ("..." keeps a text with spaces as one). */
    private static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"(#\\d+)?|\\S+").matcher(line);
        while (m.find()) {
            out.add(m.group(1) != null ? m.group(1) + (m.group(2) != null ? m.group(2) : "") : m.group());
        }
        return out;
    }

    /** Starts the launcher activity. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(Class.forName(name).asSubclass(Activity.class), main.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts one activity as the system would, above the current one. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        // the device's player plays any video as the stub server's placeholder: ten seconds, its first frame at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10_000, 0);
            video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
        if (stack.isEmpty()) {
            // FileProvider keeps each authority's folders in a static cache; each test has new ones.
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        }
        ActivityController<? extends Activity> top = stack.peek();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        c.setup();
        if (top != null && !top.get().isFinishing() && !ReflectionHelpers.<Boolean>getField(top.get(), "mStopped")) {
            top.pause().stop();
        }
        settle();
        return c.get();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs what is due on the main thread, starts the activities asked for (or hands the intent to
     * one that its launch mode or CLEAR_TOP brings forward), prints what goes outside the app,
     * goes home when the app moves its task back and ends the finished activities.
     */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands the started activities back last first: they start in the order asked
            Deque<Intent> asked = new ArrayDeque<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                asked.push(i);
            }
            for (Intent next : asked) {
                Class<? extends Activity> cls = ours(next);
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    continue; // the system's permission dialog: grant or deny answers it
                } else if (cls == null) {
                    outside.push(new Object[]{current(), next});
                    System.out.println("sent: " + describe(next));
                } else if (!bringForward(cls, next)) {
                    start(cls, next);
                }
            }
            for (ActivityController<? extends Activity> c : stack) {
                if (shadowOf(c.get()).isTaskMovedToBack()) {
                    ReflectionHelpers.setField(shadowOf(c.get()), "isTaskMovedToBack", false);
                    home();
                }
            }
            if (asked.isEmpty() && !popFinished()) {
                return;
            }
        }
    }

    /** The app's activity class that takes this intent, null when it goes outside the app. */
    private static Class<? extends Activity> ours(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo r = intent.getComponent() == null && intent.getPackage() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : r != null && r.activityInfo != null && app.getPackageName().equals(r.activityInfo.packageName) ? r.activityInfo.name : null;
        try {
            return name == null ? null : Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** An outside intent as a line: action, type, data, component and extras (a chooser's inner intent). */
    private static String describe(Intent intent) {
        Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        StringBuilder sb = new StringBuilder(String.valueOf(shown.getAction()));
        Stream.of(shown.getType(), shown.getData(), shown.getComponent()).filter(p -> p != null).forEach(p -> sb.append(' ').append(p));
        Bundle extras = shown.getExtras();
        for (String key : extras == null ? List.<String>of() : extras.keySet()) {
            sb.append(' ').append(key).append('=').append(Arrays.deepToString(new Object[]{extras.get(key)}));
        }
        return sb.toString();
    }

    /** Hands the intent to the running activity that its launch mode or flags bring forward; false when none does. */
    private boolean bringForward(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> found = stack.stream().filter(c -> c.get().getClass() == cls && !c.get().isFinishing()).findFirst().orElse(null);
        if (found == null) {
            return false;
        }
        int mode = found.get().getPackageManager().resolveActivity(intent, 0).activityInfo.launchMode;
        boolean top = found == stack.peek();
        if (!(mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || top && (mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0))) {
            return false;
        }
        stack.stream().takeWhile(c -> c != found).forEach(c -> c.get().finish());
        if (top) {
            found.pause().newIntent(intent).resume();
        } else {
            found.newIntent(intent);
        }
        return true;
    }

    private boolean popFinished() {
        List<ActivityController<? extends Activity>> live = new ArrayList<>();
        List<Activity> done = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                // the windows it leaves (dialogs, popups) go with it, as the system removes a leaked window
                windows().stream().filter(root -> owner(root) == c.get()).forEach(root -> WindowManagerGlobal.getInstance().removeView(root, true));
                done.add(c.get());
            } else {
                live.add(c);
            }
        }
        if (done.isEmpty()) {
            return false;
        }
        for (Activity a : live.isEmpty() ? List.<Activity>of() : done) {
            try {
                // a result for the one that started it for a result
                shadowOf(live.get(0).get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started with startActivity: no result to hand on
            }
        }
        stack.clear();
        live.forEach(stack::addLast);
        if (!stack.isEmpty() && !atHome) {
            stack.peek().restart().resume();
        }
        return true;
    }

    /** Moves the device's clock on by ms, a frame at a time, with background work running for as long, five seconds at most. */
    public void waitFor(long ms) {
        long realEnd = System.currentTimeMillis() + Math.min(ms, 5000);
        long step = Math.max(20, ms / 500);
        for (long moved = 0; moved < ms; moved += step) {
            settle();
            if (System.currentTimeMillis() < realEnd) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            }
            frames(Math.min(step, ms - moved));
        }
        settle();
    }

    /**
     * Moves the main looper's clock on, drawing the windows each frame: view
     * animations and scrolls (drawers, page turns) go on as frames move them. After two seconds a
     * frame a second is enough for them to end.
     */
    private void frames(long ms) {
        for (long t = 0, frame; t < ms; t += frame) {
            frame = Math.min(t < 2000 ? 16 : 1000, ms - t);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(frame));
            for (View root : windows()) {
                Object info = ReflectionHelpers.getField(root, "mAttachInfo");
                if (info != null && root.getWidth() > 0) {
                    ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
                    root.draw(new Canvas());
                }
            }
        }
    }

    /** Lets background work and the clock go on until the condition holds (a view it looks for may be missing till then); fails after ten seconds. */
    public void waitUntil(java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; waitFor(20)) {
            try {
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (IllegalArgumentException | NullPointerException e) {
                // not there yet
            }
        }
        throw new AssertionError("waited 10 s in vain\n" + screen());
    }

    /** Lets network answers land until done, for up to five seconds, with the device's clock nearly still (a video is not played out meanwhile). */
    public void land(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
    }

    /** Clicks the view (by id name or text) through its own listener, as the tests do. */
    public void click(String view) {
        View v = find(view);
        if (!v.performClick()) {
            v.callOnClick();
        }
        settle();
    }

    /**
     * Taps the view at the fractions fx, fy of it as a finger would: a touch down and up through
     * the window, which hands it to whatever takes it there. Named by a part of its text, the
     * middle of that part (a link).
     */
    public void tap(String view, float fx, float fy) {
        View v = find(view);
        float[] at = at(v, fx, fy);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        String part = view.replaceFirst("#\\d+$", "");
        Layout layout = v instanceof TextView ? ((TextView) v).getLayout() : null;
        if (layout != null && !text.equals(part) && text.contains(part)) {
            int start = text.indexOf(part);
            int line = layout.getLineForOffset(start);
            at = at(v, 0, 0);
            at[0] += ((TextView) v).getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + part.length() - 1)) / 2;
            at[1] += ((TextView) v).getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        }
        View window = reach(v);
        if (window != v.getRootView()) {
            at = OUTSIDE;
        } else if (!v.getGlobalVisibleRect(new Rect()) || at[0] < 0 || at[1] < 0 || at[0] >= window.getWidth() || at[1] >= window.getHeight()) {
            throw new IllegalStateException(view + " is off the screen: swipe to it");
        }
        touch(window, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, at);
        touch(window, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at);
        settle();
    }

    /**
     * The window that a finger on this view touches: its own, unless a window above it (a dialog,
     * a popup) takes every touch; that one gets it as a touch outside it, at OUTSIDE.
     */
    private View reach(View v) {
        if (atHome) {
            throw new IllegalStateException("the app is in the background: return brings it back");
        }
        if (openRequest() != null) {
            throw new IllegalStateException("the system's permission request is in front: grant or deny answers it");
        }
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != v.getRootView(); i--) {
            int flags = ((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags;
            if (roots.get(i).isShown() && (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) {
                return roots.get(i);
            }
        }
        return v.getRootView();
    }

    /** Drags a finger across half of the view (by id name or text), up, down, left or right, then lets it settle. */
    public void swipe(String view, String direction) {
        int d = List.of("up", "down", "left", "right").indexOf(direction);
        if (d < 0) {
            throw new IllegalArgumentException("swipe up, down, left or right");
        }
        View v = find(view);
        View window = reach(v);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            float f = d % 2 == 0 ? .75f - i / 20f : .25f + i / 20f;
            float[] at = window != v.getRootView() ? OUTSIDE : at(v, d < 2 ? .5f : f, d < 2 ? f : .5f);
            touch(window, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at);
            frames(10);
            if (i == 10) {
                touch(window, down, MotionEvent.ACTION_UP, at);
            }
        }
        settle();
        frames(600);
        settle();
    }

    /** The point at these fractions of the view, in its window. */
    private static float[] at(View v, float fx, float fy) {
        int[] in = new int[2];
        v.getLocationInWindow(in);
        return new float[]{in[0] + fx * v.getWidth(), in[1] + fy * v.getHeight()};
    }

    private static void touch(View window, long downTime, int action, float[] at) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException(idName + " is not a text field");
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    /**
     * Presses a key: go, search, send, next and done are the focused field's action key, as a soft
     * keyboard sends it; back, the volume keys and any other (its KEYCODE_ name) go to the window
     * in front: the topmost dialog or popup, else the activity's.
     */
    public void key(String name) {
        if (current() == null) {
            throw new IllegalStateException("no screen of the app is open");
        }
        View front = current().getWindow().getDecorView();
        for (View root : windows()) {
            if (root.isShown() && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                front = root;
            }
        }
        int action = List.of("", "", "go", "search", "send", "next", "done").indexOf(name.toLowerCase());
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
        if (action > 0 && front.findFocus() instanceof TextView) {
            ((TextView) front.findFocus()).onEditorAction(action);
        } else if (action > 0 || code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException(action > 0 ? "no field has the focus" : "no key " + name);
        } else {
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        settle();
    }

    /** Presses back: the topmost dialog or popup closes, else the activity handles it. */
    public void back() {
        if (current() != null) {
            key("back");
        }
    }

    /** The system's home: the app goes to the background. */
    public void home() {
        if (!atHome && current() != null) {
            atHome = true;
            stack.peek().pause().stop();
            settle();
        }
    }

    /** Back from the home screen to the app, as its task comes to the front. */
    public void comeBack() {
        if (atHome) {
            atHome = false;
            stack.peek().restart().resume();
            settle();
        }
    }

    /** Ends the app's process, keeping its data and granted permissions for the next one, which main() starts. */
    private void restart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        settle();
        QueuedWork.waitToFinish();
        Path kept = Files.createTempDirectory("console-restart").resolve(app.getDataDir().getName());
        copy(app.getDataDir().toPath(), kept);
        System.setProperty(GRANTED, Stream.of(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .filter(p -> app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED).collect(Collectors.joining(",")));
        System.setProperty(RESTART, kept.toString());
        System.out.println("restarting the app's process");
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Answers the open camera or gallery request with this image, as the camera (writing it where the app asked) or the picker (handing back its address) does. */
    public void pick(File image) {
        Object[] asked = outside.stream().filter(o -> List.of(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT)
                .contains(((Intent) o[1]).getAction())).findFirst().orElseThrow(() -> new IllegalStateException("no camera or gallery request is open"));
        outside.remove(asked);
        Activity by = (Activity) asked[0];
        Intent request = (Intent) asked[1];
        Intent result = new Intent().setData(Uri.fromFile(image.getAbsoluteFile()));
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            result = null;
            try (OutputStream out = by.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(image.toPath(), out);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read " + image + ": " + e);
            }
        }
        shadowOf(by).receiveResult(request, Activity.RESULT_OK, result);
        settle();
    }

    /**
     * Routes the app's connections through the device's own link to the network, which takes them
     * on to the stub server; network off cuts it.
     */
    private void connectThroughLink() throws IOException {
        ServerSocket link = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return system.select(uri).stream().map(p -> p.type() == Proxy.Type.HTTP
                        ? new Proxy(Proxy.Type.HTTP, link.getLocalSocketAddress()) : p).collect(Collectors.toList());
            }

            @Override
            public void connectFailed(URI uri, SocketAddress at, IOException e) {
            }
        });
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket app = link.accept();
                    if (offline) {
                        app.close();
                        continue;
                    }
                    Socket server = new Socket(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort"));
                    linked.add(app);
                    linked.add(server);
                    pipe(app, server);
                    pipe(server, app);
                } catch (IOException e) {
                    // a connection that could not be made fails as the app's own
                }
            }
        }, "device-link");
        accept.setDaemon(true);
        accept.start();
    }

    private void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException cut) {
                // the link was cut
            }
            cut(from);
            cut(to);
        }, "device-link");
        t.setDaemon(true);
        t.start();
    }

    /** Closes one of the link's connections. */
    private void cut(Socket s) {
        linked.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    /**
     * The phone gets Wi-Fi back, or loses its connection: its link is cut at once, and three
     * seconds later it notices and has no active network, as a phone notices a lost Wi-Fi; the
     * app's requests in between fail as they do without internet.
     */
    public void network(boolean on) {
        offline = !on;
        if (on) {
            onWifi();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (offline) {
                    connectivity().setActiveNetworkInfo(null);
                }
            }, 3000);
            linked.forEach(this::cut);
        }
        settle();
    }

    /** Puts the device on Wi-Fi. */
    public void onWifi() {
        connectivity().setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The device's connectivity service, as the system keeps it. */
    private static ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Binds FileDownloader's service as the system binds it. On a device it runs in its own process;
     * here it shares the JVM, and creating it makes it the receiver of the library's message flow,
     * so the app's side (the gate that FileDownloader sets once per JVM) takes that flow back.
     */
    public void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(intent));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** The current activity's open permission request, null when none is. */
    private ShadowActivity.PermissionsRequest openRequest() {
        ShadowActivity.PermissionsRequest r = current() == null ? null : shadowOf(current()).getLastRequestedPermission();
        return r == answered ? null : r;
    }

    /** Answers the last permission request of the current activity, as the system dialog would. */
    public void answerPermissions(boolean grant) {
        Activity a = current();
        ShadowActivity.PermissionsRequest r = openRequest();
        if (r == null) {
            throw new IllegalStateException("no permission request is open");
        }
        answered = r;
        int[] results = new int[r.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        } else {
            Arrays.fill(results, -1);
        }
        // after a refusal the system wants the app to explain why it asks again
        for (String p : r.requestedPermissions) {
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, !grant);
        }
        ReflectionHelpers.setField(Activity.class, a, "mHasCurrentPermissionsRequest", false);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    /** Opens a mango:// link through the app's router. */
    public void open(String link) {
        Router.with(current() != null ? current() : RuntimeEnvironment.getApplication()).uri(link).go();
        settle();
    }

    /** A tap on a push notification with this message body: the vendor channel starts NotifyClickActivity with it in "body". */
    public void push(String body) {
        Application app = RuntimeEnvironment.getApplication();
        atHome = false;
        app.startActivity(new Intent(app, NotifyClickActivity.class).putExtra("body", body).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    /** The window views, the topmost last: each activity's above those of the activities below it, its dialogs and popups above its own window. */
    public List<View> windows() {
        List<View> all = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        List<Activity> order = new ArrayList<>();
        stack.descendingIterator().forEachRemaining(c -> order.add(c.get()));
        all.sort(Comparator.comparingInt(root -> {
            Activity owner = owner(root);
            int at = order.indexOf(owner);
            return at < 0 ? 2 * order.size() : 2 * at + (owner.getWindow().peekDecorView() == root ? 0 : 1);
        }));
        return all;
    }

    /** The windows on the screen: the current activity's and those above it (the windows of the activities below are behind its own). */
    private List<View> shownWindows() {
        List<View> roots = windows();
        return current() == null ? roots : roots.subList(Math.max(0, roots.indexOf(current().getWindow().peekDecorView())), roots.size());
    }

    /** The activity a window belongs to: its own window, or the context of a dialog or popup. */
    private Activity owner(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().peekDecorView() == root) {
                return c.get();
            }
        }
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * The view on the screen with this id name, else the one showing this text, else the one whose
     * text holds it (name#N for the N-th one on the screen), topmost window first; when none is on
     * the screen, the first visible one out of it (a page or a row it would scroll to).
     */
    public View find(String name) {
        Matcher m = Pattern.compile("(.+?)(?:#(\\d+))?").matcher(name);
        m.matches();
        int index = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        View away = null;
        for (int how = 0; how < 3; how++) {
            List<View> found = new ArrayList<>();
            List<View> roots = shownWindows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                collect(roots.get(i), m.group(1), how, found);
            }
            List<View> onScreen = found.stream().filter(v -> v.getGlobalVisibleRect(new Rect())).collect(Collectors.toList());
            if (onScreen.size() > index) {
                return onScreen.get(index);
            } else if (away == null && found.size() > index) {
                away = found.get(index);
            }
        }
        if (away == null) {
            throw new IllegalArgumentException("no visible view " + name);
        }
        return away;
    }

    private static void collect(View v, String key, int how, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (how == 0 ? key.equals(idName(v)) : text != null && (how == 1 ? text.equals(key) : text.contains(key))) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), key, how, out);
        }
    }

    /** The text of the visible view with this id name or text. */
    public String text(String view) {
        return ((TextView) find(view)).getText().toString();
    }

    /** Whether a view with this id name or text is visible. */
    public boolean shows(String view) {
        try {
            find(view);
            return true;
        } catch (IllegalArgumentException notShown) {
            return false;
        }
    }

    static String idName(View v) {
        try {
            return v.getId() == View.NO_ID || v.getId() < 0x01000000 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The current screen: the views on it in each window, with their id names and texts, and an open permission request. */
    public String screen() {
        Activity a = current();
        StringBuilder sb = new StringBuilder("== ").append(atHome ? "(home screen)" : a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        for (View root : atHome ? List.<View>of() : shownWindows()) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                dump(root, 1, sb.append("-- window ").append(root.getClass().getSimpleName()).append('\n'));
            }
        }
        ShadowActivity.PermissionsRequest r = atHome ? null : openRequest();
        return r == null ? sb.toString() : sb.append("permission asked: ").append(String.join(", ", r.requestedPermissions)).append(" (grant | deny)\n").toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id != null ? " #" + id : "");
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                sb.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            }
            sb.append(v instanceof Checkable ? ((Checkable) v).isChecked() ? " [x]" : " [ ]" : "").append(v.isEnabled() ? "" : " (disabled)").append('\n');
            depth++;
        }
        if (v instanceof PageView) {
            // the page is drawn on a bitmap: the text drawn on the one shown
            for (String line : DrawnText.on(ReflectionHelpers.getField(v, "mCurBitmap"))) {
                if (!line.isEmpty()) {
                    sb.append("  ".repeat(depth)).append('"').append(line).append("\"\n");
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), depth, sb);
        }
    }
}
