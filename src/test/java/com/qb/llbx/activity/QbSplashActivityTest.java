/*
 * Starts the SDK's launch screen directly and covers its branches. These are the consent dialog
 * with its two links, accepting and then the ad with a skip, a stored consent that skips the
 * dialog, and a denied permission. They also include an empty ad slot, a skip followed by late
 * timer ticks, and quitting. Consent is kept under the qb_splash_privacy key in shared
 * preferences. Most tests set that key or the ad config before opening, so the screen takes the
 * wanted branch.
 */
package com.qb.llbx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravara.AppHost;
import com.dravara.milu.ui.main.MainActivity;
import com.qb.codelib.GlobalConfig;
import com.qb.codelib.utils.SharedPreferencesUtil;
import com.qb.llbx.adconfig.AppAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK's launch screen as the manifest declares it: consent, permissions, splash ad, then the app. */
@RunWith(RobolectricTestRunner.class)
public class QbSplashActivityTest {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK's config as its server would store it: with or without a splash ad slot. */
    private void adConfig(String splashAdId) {
        // Builds the config with the builder and stores it globally; an empty id gives the case
        // without an ad.
        GlobalConfig.getInstance().setConfig(app, new AppAdConfig.Builder().isDecompileApp(true).adIdSplashAd(splashAdId).build());
    }

    private QbSplashActivity open() {
        // Starts the activity directly with an explicit intent.
        return host.start(QbSplashActivity.class, new Intent(app, QbSplashActivity.class));
    }

    /** Taps the link of the consent text that reads this title. */
    private void tapLink(String title) {
        TextView content = (TextView) host.find("dialog_privacy_content");
        Spanned text = (Spanned) content.getText();
        // Finds the title in the plain text and taps the first clickable span over the title's
        // first character.
        int at = text.toString().indexOf(title);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        host.settle();
    }

    private void assertPage(String title, String url) {
        assertEquals(title, host.text("comm_web_view_title"));
        assertEquals(url, shadowOf((WebView) host.find("comm_web_view_content")).getLastLoadedUrl());
        // While the web page is up, the consent button must not be shown.
        assertFalse(host.shows("dialog_privacy_confirm"));
    }

    @Test
    public void firstRunAsksConsentThenShowsTheAdAndGoesOn() {
        adConfig("10486");
        QbSplashActivity splash = open();
        tapLink("《用户协议》");
        assertPage("用户协议", "http://app-pages.example/QuickApp/html/Agreement.html");
        // Back from each page returns to the dialog, and the splash itself stays current and
        // unfinished.
        host.back();
        assertTrue(host.shows("dialog_privacy_confirm"));
        tapLink("《隐私政策》");
        assertPage("隐私政策", "http://app-pages.example/QuickApp/html/Privacy.html");
        host.back();
        assertTrue(splash == host.current() && !splash.isFinishing());

        host.click("dialog_privacy_confirm");
        // Confirming stores the consent before the permission request is answered.
        assertTrue(SharedPreferencesUtil.getBoolean(app, "qb_splash_privacy", false));
        host.answerPermissions(true);
        // With permissions granted the ad shows, and its skip opens the main screen and finishes
        // the splash.
        assertTrue(host.screen().contains("\"广告\""));
        assertEquals(View.VISIBLE, host.find("tv_skip").getVisibility());
        host.click("tv_skip");
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterConsentItAsksOnlyThePermissionsAndGoesOnWithoutThem() {
        adConfig("10486");
        SharedPreferencesUtil.putBoolean(app, "qb_splash_privacy", true);
        open();
        assertFalse(host.shows("dialog_privacy_confirm"));
        // With consent stored, a denial still goes on to the main screen.
        host.answerPermissions(false);
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void aSkipAndTheTimerThatFollowsStartTheAppOnce() {
        adConfig("10486");
        SharedPreferencesUtil.putBoolean(app, "qb_splash_privacy", true);
        QbSplashActivity splash = open();
        host.answerPermissions(true);
        // The skip starts the app, and six timer messages are then handled by hand. The loop
        // drains every started intent and counts exactly one launch of MainActivity.
        host.find("tv_skip").performClick();
        for (int tick = 0; tick < 6; tick++) {
            splash.mHandler.handleMessage(new Message()); // ticks that come before the screen is gone
        }
        int starts = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            starts++;
        }
        assertEquals(1, starts);
    }

    @Test
    public void withoutASplashAdSlotItGoesOnAtOnce() {
        // An empty splash slot id skips the ad, so granting permissions opens the main screen
        // right away.
        adConfig("");
        SharedPreferencesUtil.putBoolean(app, "qb_splash_privacy", true);
        open();
        host.answerPermissions(true);
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void quittingClosesTheScreen() {
        QbSplashActivity splash = open();
        // Quitting finishes the splash without storing consent. Because the read uses a true
        // default, passing requires the key to be stored as false.
        host.click("dialog_privacy_quit");
        assertTrue(splash.isFinishing());
        assertFalse(SharedPreferencesUtil.getBoolean(app, "qb_splash_privacy", true));
        assertTrue(host.current() == null);
    }
}
