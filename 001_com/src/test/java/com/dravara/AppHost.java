package com.dravara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host of the app here: runs it under Robolectric from its launcher, as the manifest
 * declares it, against the stub server, and lets a user act on it from the terminal. Tests
 * drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;

    public static void main(String[] args) {
        org.junit.runner.Result r = JUnitCore.runClasses(AppHost.class);
        for (org.junit.runner.notification.Failure f : r.getFailures()) {
            System.out.println(f.getException() instanceof IllegalStateException ? f.getMessage() : f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The terminal session: one command a line, until quit or the end of the input. */
    @Test
    public void session() throws Exception {
        // the app as installed with the runtime permissions its manifest asks for (adb install -g)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        launch();
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("commands: screen | click ID[#N] | type ID TEXT | grant | deny | back | open LINK | wait MS | quit");
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "": continue;
                    case "quit": return;
                    case "screen": break;
                    case "click": click(w[1]); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "grant": answerPermissions(true); break;
                    case "deny": answerPermissions(false); break;
                    case "back": back(); break;
                    case "open": open(w[1]); break;
                    case "wait": waitFor(Long.parseLong(w[1])); break;
                    default: System.out.println("unknown command: " + w[0]); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.println(screen());
        }
    }

    /** Starts the stub server and the launcher activity. */
    public Activity launch() throws Exception {
        startStubServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("cannot start " + name + ": it is not compiled yet (see the exclude list)");
        }
        main.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(cls, main);
    }

    /** Starts one activity as the system would, above the current one. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        playMedia();
        if (stack.isEmpty()) {
            // FileProvider keeps each authority's folders in a static cache; each test has new ones.
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        }
        ActivityController<? extends Activity> top = stack.peek();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        c.setup();
        if (top != null && !top.get().isFinishing()) {
            top.pause().stop();
        }
        settle();
        return c.get();
    }

    /** The device's media player: it plays any video as the stub server's placeholder, ten seconds long, its first frame shown at once. */
    private static void playMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10_000, 0);
            video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
    }

    private static void startStubServer() throws Exception {
        Class<?> server;
        try {
            server = Class.forName("stub.server.StubServer");
        } catch (ClassNotFoundException e) {
            System.out.println("no stub server in this build");
            return;
        }
        server.getMethod("startForApp").invoke(null);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs what is due on the main thread, starts the activities asked for, ends the finished ones. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands the started activities back last first: they start in the order asked
            Deque<Intent> asked = new ArrayDeque<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                asked.push(i);
            }
            for (Intent next : asked) {
                if (next.getComponent() == null) {
                    continue;
                }
                try {
                    start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    System.out.println("cannot start " + next.getComponent().getClassName() + ": not compiled");
                }
            }
            if (!asked.isEmpty()) {
                continue;
            }
            if (!popFinished()) {
                return;
            }
        }
    }

    private boolean popFinished() {
        boolean popped = false;
        List<ActivityController<? extends Activity>> live = new ArrayList<>();
        List<Activity> done = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                done.add(c.get());
                popped = true;
            } else {
                live.add(c);
            }
        }
        if (popped && !live.isEmpty()) {
            for (Activity a : done) {
                deliverResult(a, live.get(0).get());
            }
        }
        if (popped) {
            stack.clear();
            for (int i = live.size() - 1; i >= 0; i--) {
                stack.push(live.get(i));
            }
            if (!stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        }
        return popped;
    }

    /** Hands a finished activity's result to the one that started it for a result, if it did. */
    private static void deliverResult(Activity finished, Activity caller) {
        ShadowActivity s = shadowOf(finished);
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: no result to hand on
        }
    }

    /**
     * Lets background work finish for up to the given time, settling as it goes; the main
     * looper's clock goes on as fast as the real one (SystemClock.sleep only moves that clock).
     */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            settle();
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
        settle();
    }

    /** Lets background work and the main looper's clock go on until the condition holds (a view it looks for may be missing till then); fails after ten seconds. */
    public void waitUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            try {
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (IllegalArgumentException | NullPointerException e) {
                // not there yet
            }
            waitFor(20);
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

    public void click(String idName) {
        View v = find(idName);
        if (!v.performClick()) {
            v.callOnClick();
        }
        settle();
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

    public void back() {
        Activity a = current();
        if (a == null) {
            return;
        }
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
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

    /** The user leaves the app for the home screen, then comes back to it. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.peek();
        top.pause().stop();
        top.restart().start().resume();
        settle();
    }

    /** Answers the last permission request of the current activity, as the system dialog would. */
    public void answerPermissions(boolean grant) {
        Activity a = current();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null || r == answered) {
            throw new IllegalStateException("no permission request is open");
        }
        answered = r;
        int[] results = new int[r.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        try {
            Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(a, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    /** Opens a mango:// link through the app's router. */
    public void open(String link) {
        try {
            Object router = Class.forName("com.general.router.Router")
                    .getMethod("with", android.content.Context.class)
                    .invoke(null, current() != null ? current() : RuntimeEnvironment.getApplication());
            router = router.getClass().getMethod("uri", String.class).invoke(router, link);
            router.getClass().getMethod("go").invoke(router);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no router in this build: " + e);
        }
        settle();
    }

    /** The window views, the topmost last. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible view with this id name (name#N for the N-th one), topmost window first. */
    public View find(String idName) {
        String name = idName;
        int index = 0;
        int hash = idName.indexOf('#');
        if (hash > 0) {
            name = idName.substring(0, hash);
            index = Integer.parseInt(idName.substring(hash + 1));
        }
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && found.size() <= index; i--) {
            collect(roots.get(i), name, found);
        }
        if (found.size() <= index) {
            throw new IllegalArgumentException("no visible view " + idName);
        }
        return found.get(index);
    }

    private static void collect(View v, String name, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (name.equals(idName(v))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), name, out);
            }
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The current screen: each window's visible views with their id names and texts. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        for (View root : windows()) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                sb.append("-- window ").append(root.getClass().getSimpleName()).append('\n');
                dump(root, 1, sb);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                sb.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            }
            if (v instanceof Checkable) {
                sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            }
            sb.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth, sb);
            }
        }
    }
}
