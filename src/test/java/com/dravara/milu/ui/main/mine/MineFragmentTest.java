/*
 * Robolectric tests of the main screen's profile tab. openMine starts MainActivity, selects the
 * tab and waits until either the login block or the nickname shows. assertOpens taps an entry,
 * waits until that activity is in front, then finishes it and settles, so the next entry is tapped
 * on the profile tab again. The tests cover the entries logged out and logged in, the lottery's
 * bind-phone prompt, and the upgrade check. For the upgrade tests, installed() sets the version
 * name, grants network-state permission, goes on Wi-Fi and binds the download service before the
 * tab is opened.
 */
package com.dravara.milu.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.SdCardUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.bindphone.BindPhoneActivity;
import com.dravara.milu.ui.feedback.FeedbackActivity;
import com.dravara.milu.ui.habit.ReadingHabitActivity;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.lottery.LotteryActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.message.MsgNotificationActivity;
import com.dravara.milu.ui.pointcenter.PointsCenterActivity;
import com.dravara.milu.ui.profile.ProfileActivity;
import com.dravara.milu.ui.readrecord.WeeklyReadActivity;
import com.dravara.milu.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openMine() {
        MainActivity main = host.start(MainActivity.class, new Intent(app, MainActivity.class));
        host.click("rb_profile");
        // Waiting for whichever of the two shows works both logged in and logged out.
        host.waitUntil(() -> main.findViewById(R.id.ll_login).isShown() || main.findViewById(R.id.tv_nickname).isShown());
        return main;
    }

    private void assertOpens(String id, Class<? extends Activity> screen) {
        host.click(id);
        // The id is the assertion message, so a failure names the entry that opened the wrong
        // screen.
        host.waitUntil(() -> host.current().getClass() == screen);
        assertEquals(id, screen, host.current().getClass());
        host.current().finish();
        host.settle();
    }

    @Test
    public void loggedOutItOffersLoginAndSendsTheEntriesThatNeedItThere() {
        MainActivity main = openMine();
        assertEquals(View.VISIBLE, host.find("ll_login").getVisibility());
        // getGlobalVisibleRect returns true only if part of the lowest entry lies on screen.
        assertTrue("the page fills the tab", host.find("ll_feedback").getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals(View.GONE, main.findViewById(R.id.tv_nickname).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_login_content).getVisibility());
        // Logged out, these five entries lead to login, while recent reading, reading habit and
        // settings open their screens directly.
        assertOpens("tv_login_register", LoginActivity.class);
        assertOpens("tv_login_lottery", LoginActivity.class);
        assertOpens("iv_avatar", LoginActivity.class);
        assertOpens("ll_notifications", LoginActivity.class);
        assertOpens("ll_feedback", LoginActivity.class);
        assertOpens("ll_recently_read", WeeklyReadActivity.class);
        assertOpens("ll_read_habit", ReadingHabitActivity.class);
        assertOpens("ll_settings", SettingsActivity.class);
    }

    @Test
    public void loggedInItShowsTheUserAndOpensEachEntry() {
        UserInfo user = accounts.loginAndKeepSession("13800000021");
        AppDataManager data = new AppDataManager();
        // Points and unread count are fetched from the stub server with the same session before
        // the tab opens, so the screen is compared with the server's values.
        String points = String.valueOf(data.requestCurrentPoints(user.getSessionId()).blockingFirst().getData());
        String unread = data.requestMsgCounts(user.getSessionId()).blockingFirst().getData();
        MainActivity main = openMine();
        host.waitUntil(() -> points.equals(host.text("tv_points")) && unread.equals(host.text("tv_notification_prompt")));
        assertEquals(user.getNickname(), host.text("tv_nickname"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        // A positive unread count makes the prompt check meaningful.
        assertTrue(Integer.parseInt(unread) > 0);

        assertOpens("iv_avatar", ProfileActivity.class);
        assertOpens("tv_nickname", ProfileActivity.class);
        assertOpens("ll_notifications", MsgNotificationActivity.class);
        assertOpens("ll_feedback", FeedbackActivity.class);
        assertOpens("tv_get_points", PointsCenterActivity.class);
        assertOpens("tv_go_lottery", LotteryActivity.class);
    }

    @Test
    public void theLotteryAsksAUserWithoutAPhoneToBindOne() {
        // A WeChat login yields a user with no bound phone. Storing its session makes the app
        // start logged in as that user.
        UserInfo user = new AppDataManager().requestLoginByWechat("微信书友", "", "1", "wx-open-21",
                DeviceUtils.getIMEI(app), "", "1.0.0").blockingFirst().getData();
        AppPreferencesHelper.getInstance().updateSessionId(user.getSessionId());
        openMine();
        // The lottery asks this user to bind a phone, and the forward button opens
        // BindPhoneActivity.
        host.click("tv_go_lottery");
        host.click("tv_bind_phone_forward");
        host.waitUntil(() -> host.current() instanceof BindPhoneActivity);
    }

    /**
     * The app as this version is installed (with its install-time permission to see the network),
     * on Wi-Fi, with the download service bound as the system binds it.
     */
    private void installed(String versionName) {
        // Writing versionName into the shadow's package info changes the version the app reads as
        // installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        host.onWifi();
        host.bindDownloadService();
    }

    /** Confirms the upgrade and waits for the downloaded release to be handed to the installer. */
    private File upgrade() throws Exception {
        host.click("ll_check_upgrade");
        host.click("tv_confirm_upgrade");
        // Polls up to 250 times, about 5 s in all. Each round sleeps 20 ms of real time and
        // advances the main looper by 20 ms. peek leaves the queue untouched unless the intent is
        // a VIEW, which is then consumed.
        for (int i = 0; i < 250; i++) {
            Intent install = shadowOf(app).peekNextStartedActivity();
            if (install != null && Intent.ACTION_VIEW.equals(install.getAction())) {
                shadowOf(app).getNextStartedActivity();
                assertEquals("application/vnd.android.package-archive", install.getType());
                // The file name is the last segment of the install intent's data Uri, taken inside
                // the download directory.
                return new File(SdCardUtils.getDownloadPath(), install.getData().getLastPathSegment());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("nothing was installed");
    }

    private static String release(File apk) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // Reads the release as a zip and returns only the contents of its first entry, as
            // UTF-8.
            zip.getNextEntry();
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anOlderVersionUpgradesByItsPatchOrByTheWholeRelease() throws Exception {
        // From 0.9.5 the patch route is taken: a patch file is left in the download directory next
        // to the rebuilt release. Both files are deleted so the second download starts clean.
        installed("0.9.5");
        MainActivity main = openMine();
        host.waitUntil(() -> host.find("iv_check_upgrade_dot").isShown());
        assertEquals(View.VISIBLE, host.find("tv_upgrade_hint").getVisibility());
        File patched = upgrade();
        File patch = new File(SdCardUtils.getDownloadPath(), "upgrade.patch");
        assertTrue(patch.delete());
        assertEquals("mango_new_release.apk", patched.getName());
        assertEquals("app-1.0.0.apk", release(patched));
        assertTrue(patched.delete());

        // An older install, checked again when the main screen comes back, downloads the whole release.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        // Opening settings and coming back makes the tab check again, now for 0.9.0.
        host.click("ll_settings");
        host.back();
        // The fragment's private mUrl is read by reflection. When it ends with .apk, the whole
        // release was chosen rather than a patch.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        host.waitUntil(() -> ReflectionHelpers.<String>getField(mine, "mUrl").endsWith(".apk"));
        File whole = upgrade();
        assertEquals("app-1.0.0.apk", release(whole));
        // No patch file appears on this route.
        assertTrue(!patch.exists());
    }

    @Test
    public void theNewestVersionSaysSo() {
        MainActivity main = openMine();
        // 600 ms gives the version check time to answer. At the newest version the hint stays
        // invisible, and tapping the check shows a toast.
        host.waitFor(600);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_upgrade_hint).getVisibility());
        host.click("ll_check_upgrade");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
