/*
 * Launches the app as the launcher would and walks the consent flow four ways: accepting,
 * refusing, denying a permission and following the two links in the consent text. The consent flag
 * read by agreed() is the state these tests share with the app's preferences. Setting it before a
 * launch skips the dialog. The dialog is not on screen until the permission request has been
 * answered.
 */
package com.dravara.milu.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.TextView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.web.CommonWebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start from the launcher: runtime permissions, the privacy consent with its links, the
 * splash ad, then the main screen on the library tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final AppHost host = new AppHost();

    /**
     * Reads the flag with a false default, so a fresh install counts as not agreed.
     */
    private static boolean agreed() {
        return AppPreferencesHelper.getInstance().getBoolean("agreement_flag", false);
    }

    /** The splash ad stays its five seconds. */
    private void adEnds() {
        // Advancing the main looper's clock by five seconds runs the delayed tasks posted for the
        // ad. Settling then lets the screen it opens come up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        host.settle();
    }

    @Test
    public void firstStartAsksPermissionsAndConsentThenOpensTheLibrary() throws Exception {
        host.launch();
        // The consent dialog is absent until the permission request is answered.
        assertFalse(host.screen().contains("tv_agree"));
        host.answerPermissions(true);
        host.click("tv_agree");
        assertTrue(agreed());
        assertTrue(host.screen().contains("广告"));
        adEnds();
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(((Checkable) host.find("rb_library")).isChecked());
        host.waitUntil(() -> host.screen().contains("今日必读"));
        // The report log must hold a page visit for the splash screen and a device-info entry of
        // type 5 that includes the screen width.
        String reports = host.server.reports().toString();
        assertTrue("page visit", reports.contains("启动页"));
        assertTrue("device info", reports.contains("\"type\":5") && reports.contains("screenWidth"));
    }

    @Test
    public void refusingClosesTheAppAndAgreeingIsAskedOnce() throws Exception {
        host.launch();
        host.answerPermissions(true);
        // Back does not dismiss the consent dialog; only its buttons close it.
        host.back();
        assertTrue("back leaves the consent to its buttons", host.screen().contains("tv_no_use"));
        host.click("tv_no_use");
        assertFalse(agreed());
        // Refusing leaves the flag unset and no activity open.
        assertNull(host.current());

        // With the flag set beforehand, the next launch goes from the ad straight to the main
        // screen.
        AppPreferencesHelper.getInstance().putBoolean("agreement_flag", true);
        host.launch();
        assertFalse(host.screen().contains("tv_agree"));
        adEnds();
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void aDeniedPermissionShowsThePermissionDialog() throws Exception {
        host.launch();
        host.answerPermissions(false);
        assertFalse(host.screen().contains("tv_agree"));
        // A denied answer shows the permission dialog instead of the consent, and its negative
        // button closes the app.
        host.click("negtive");
        assertNull(host.current());
    }

    @Test
    public void theConsentLinksOpenTheAgreementAndThePrivacyPages() throws Exception {
        host.launch();
        host.answerPermissions(true);
        String[] titles = {"用户协议", "隐私政策"};
        String[] pages = {"Agreement.html", "Privacy.html"};
        // The content view is looked up again on each pass, after the return from the web page.
        for (int i = 0; i < 2; i++) {
            TextView content = (TextView) host.find("dialog_privacy_content");
            Spanned text = (Spanned) content.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            // Each link span covers its title plus one character on each side, so the +1 and -1
            // strip those before the title is compared.
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]) + 1, text.getSpanEnd(links[i]) - 1).toString());
            links[i].onClick(content);
            host.settle();
            assertTrue(host.current() instanceof CommonWebPage);
            assertEquals(titles[i], host.text("tv_title"));
            WebView web = (WebView) ((ViewGroup) host.find("layout_web_container")).getChildAt(0);
            // The web view is the container's first child and must have loaded the page named for
            // that link.
            assertEquals("http://app-pages.example/QuickApp/html/" + pages[i], shadowOf(web).getLastLoadedUrl());
            host.back();
        }
        // Following both links leaves the dialog in place, and agreeing still records the flag.
        host.click("tv_agree");
        assertTrue(agreed());
    }
}
