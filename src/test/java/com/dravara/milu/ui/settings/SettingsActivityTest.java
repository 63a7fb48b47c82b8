/*
 * Checks the settings screen in three tests sharing one app host. The first covers the cache size
 * and version shown while logged out, and the clear-cache action. The second follows the links to
 * the agreement and privacy web pages. The third logs in first and reaches settings from the main
 * screen's profile tab. It cancels the logout once, then confirms it and watches the profile
 * switch to its logged-out form.
 */
package com.dravara.milu.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.R;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.web.CommonWebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    /**
     * Starts the activity directly with an explicit intent instead of by route.
     */
    private SettingsActivity openSettings() {
        return host.start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    @Test
    public void loggedOutShowsTheCacheAndVersionAndClearsTheCache() throws Exception {
        // Writes 1,048,576 bytes into the image disk-cache folder. The screen shows that as 1.00M,
        // and the emptied cache as 0M.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/cover.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024 * 1024]);
        }
        SettingsActivity settings = openSettings();
        // While logged out, the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
        assertEquals("1.00M", host.text("tv_cache_hint"));
        assertEquals("v1.0.0", host.text("tv_current_version_hint"));

        host.click("item_clear_cache");
        assertEquals("0M", host.text("tv_cache_hint"));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // Clearing deletes the file itself, not just the shown size.
        assertTrue(!cached.exists());
    }

    @Test
    public void opensTheAgreementAndThePrivacyPages() {
        SettingsActivity settings = openSettings();
        host.click("item_user_agreement");
        assertTrue(host.current() instanceof CommonWebPage);
        assertEquals("用户协议", host.text("tv_title"));

        host.back();
        // Back from the web page must return to the same settings instance.
        assertEquals(settings, host.current());
        host.click("item_privacy");
        assertEquals("隐私政策", host.text("tv_title"));
    }

    @Test
    public void logsOutAfterTheConfirmAndTheMineTabShowsItLoggedOut() {
        // Logs in and keeps the session, so the profile tab opens with a nickname and the stored
        // phone.
        accounts.loginAndKeepSession("13800000022");
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click("rb_profile");
        host.waitUntil(() -> host.find("tv_nickname").isShown());
        assertEquals("13800000022", AppPreferencesHelper.getInstance().getString("phone", ""));
        host.click("ll_settings");
        host.click("tv_logout");
        // Cancel in the confirm dialog keeps the user logged in, so the logout row is still shown.
        host.click("tv_cancel_logout");
        assertEquals(View.VISIBLE, host.find("tv_logout").getVisibility());

        host.click("tv_logout");
        host.click("tv_confirm_logout");
        // Waits until the confirm brings the main screen to the front with its login entry shown.
        // By then the session id and phone are emptied and the nickname is hidden.
        host.waitUntil(() -> host.current() == main && host.find("ll_login").isShown());
        assertEquals("", AppPreferencesHelper.getInstance().getSessionId());
        assertEquals("", AppPreferencesHelper.getInstance().getString("phone", ""));
        assertEquals(View.GONE, main.findViewById(R.id.tv_nickname).getVisibility());
    }
}
