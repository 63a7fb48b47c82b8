/*
 * Exercises the user profile screen for a signed-in account. It covers showing the account,
 * sending a broken session to login, setting the avatar from a picked file or the camera, and
 * editing nickname, gender and WeChat binding. Saved changes are checked both on screen and by
 * fetching the account again from the server with the stored session.
 */
package com.dravara.milu.ui.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dravara.AppHost;
import com.dravara.BackCallsFinish;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackCallsFinish.class)
public class ProfileActivityTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    /**
     * Returns the profile only once its nickname view shows, which is when the account data has
     * loaded.
     */
    private ProfileActivity openProfile() {
        host.open("mango://user.profile.page");
        host.waitUntil(() -> host.shows("user_profile_nickname_tv"));
        return (ProfileActivity) host.current();
    }

    /**
     * Reads the account from the server with the session now in preferences, so it reflects what
     * was saved rather than what the screen shows.
     */
    private UserInfo account() {
        return new AppDataManager().requestUserInfor(AppPreferencesHelper.getInstance().getSessionId())
                .blockingFirst().getData();
    }

    @Test
    public void showsTheAccountOrSendsALostSessionToLogin() {
        UserInfo user = accounts.loginAndKeepSession("13700000001");
        openProfile();
        assertEquals(user.getNickname(), host.text("user_profile_nickname_tv"));
        // The phone is masked, keeping its first three and last four digits.
        assertEquals("137****0001", host.text("user_profile_phone_tv"));
        assertEquals("未绑定", host.text("user_profile_wechat_tv"));
        assertEquals("保密", host.text("user_profile_gender_tv"));

        host.back();
        // An unknown session id makes the next profile load end on the login screen.
        AppPreferencesHelper.getInstance().updateSessionId("gone");
        host.open("mango://user.profile.page");
        host.waitUntil(() -> host.current() instanceof LoginActivity);
    }

    @Test
    public void aPickedPhotoOrACameraShotIsUploadedToOssAndBecomesTheAvatar() throws Exception {
        accounts.loginAndKeepSession("13700000002");
        ProfileActivity profile = openProfile();
        host.click("user_profile_avatar_box");
        host.click("local_photo");

        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File photo = new File(profile.getCacheDir(), "picked.png");
        Files.write(photo.toPath(), bytes);
        host.pick(photo);
        // each upload gets its own key: a random id before the file's name
        String folder = "http://demo-bucket\\.oss\\.example/mango/imagetotal/[-0-9a-f]{36}_";
        // The 36 characters of hex digits and hyphens in the pattern match the form of a UUID.
        host.waitUntil(() -> String.valueOf(account().getPhoto()).matches(folder + "picked\\.png"));
        // The stored URL is fetched back and must return exactly the bytes written, so the upload
        // leaves the file unchanged.
        assertArrayEquals(bytes, Accounts.fetch(account().getPhoto()));

        // the camera asks for its permission first
        host.click("user_profile_avatar_box");
        host.click("mobile_phones");
        // Denying the camera permission brings up a dialog pointing to settings, which is
        // dismissed here.
        host.answerPermissions(false);
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        host.click("user_profile_avatar_box");
        host.click("mobile_phones");
        host.click("button1"); // refused before: the app first says why it asks, then asks
        host.answerPermissions(true);
        bytes = new byte[]{(byte) 0xFF, (byte) 0xD8, 5, 6};
        File shot = new File(profile.getCacheDir(), "shot.jpg");
        Files.write(shot.toPath(), bytes);
        host.pick(shot); // the camera writes it where the app asked
        // A camera upload is named by the app, so its key ends in photo_ followed by anything, not
        // the file name shot.jpg.
        host.waitUntil(() -> account().getPhoto().matches(folder + "photo_.*"));
        assertArrayEquals(bytes, Accounts.fetch(account().getPhoto()));
    }

    @Test
    public void nicknameGenderAndWechatAreSavedAndShown() {
        accounts.loginAndKeepSession("13700000003");
        Accounts.openMineTab(host);
        host.click("tv_nickname");
        host.waitUntil(() -> host.shows("user_profile_nickname_tv"));

        host.click("user_profile_nickname_box");
        host.type("ed_userinfo_name", "ab");
        host.click("action_save_nickname");
        // Two characters are below the three-character minimum, so saving is refused with a toast.
        assertEquals("昵称不能少于3个字符", ShadowToast.getTextOfLatestToast());
        host.type("ed_userinfo_name", "书虫 No.1");
        // The field filters input as it is typed: the space and the dot are dropped, giving 书虫No1.
        assertEquals("书虫No1", host.text("ed_userinfo_name"));
        host.click("action_save_nickname");
        host.waitUntil(Accounts.toastSays("昵称修改成功"));
        host.type("ed_userinfo_name", "没保存的名"); // typed after the save, then left unsaved
        host.back();
        // Only the saved name is shown after leaving the editor, not the unsaved edit.
        assertEquals("书虫No1", host.text("user_profile_nickname_tv"));

        host.click("user_profile_gender_box");
        host.click("dialog_gender_woman");
        host.click("dialog_gender_confirm");
        assertEquals("女", host.text("user_profile_gender_tv"));
        // The label changes at once, but the server value 2 may arrive later, hence the wait.
        host.waitUntil(() -> account().getSex() == 2);

        // The WeChat result is supplied through system properties, cleared in finally so later
        // tests never see them.
        System.setProperty("umeng.wx.openid", "wx-open-profile");
        System.setProperty("umeng.wx.name", "微信昵称");
        try {
            host.click("user_profile_wechat_box");
            host.waitUntil(() -> "微信昵称".equals(host.text("user_profile_wechat_tv")));
        } finally {
            System.clearProperty("umeng.wx.openid");
            System.clearProperty("umeng.wx.name");
        }
        assertEquals("微信昵称", host.text("user_profile_wechat_tv"));

        UserInfo saved = account();
        assertEquals("书虫No1", saved.getNickname());
        assertEquals(2, saved.getSex());
        assertEquals("wx-open-profile", saved.getOpenId());
        host.back();
        // Back on the mine tab, the nickname shows the saved value too.
        assertEquals("书虫No1", host.text("tv_nickname"));
    }
}

