/*
 * Logs in on the login screen by phone and SMS code, reading the codes from the host's stub server
 * through Accounts. A number registered beforehand with accounts.login is a known user, so a login
 * through the screen closes it. An unseen number shows the invite-code panel instead, where the
 * user either enters another user's invite code or skips. The tests also follow where the screen
 * leads after login: back to the mine tab, or on to the points centre.
 */
package com.dravara.milu.ui.login;

import static com.dravara.milu.ui.login.Accounts.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.pointcenter.PointsCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    private LoginActivity openLogin() {
        host.open("mango://user.login");
        return (LoginActivity) host.current();
    }

    /**
     * Waits until the server holds a code for the number, so a codeFor call after this does not
     * fail.
     */
    private void askCode(String mobile) {
        host.type("edt_phone", mobile);
        Accounts.tap(host, "iv_get_verify_code");
        host.waitUntil(() -> host.server.smsCode(mobile) != null);
    }

    /** Ticks the agreement and taps login. */
    private void login() {
        // A plain click toggles the box, so each call flips the agreement: in the first test the
        // three calls tick it, untick it and tick it again.
        host.click("cb_login");
        Accounts.tap(host, "tv_login_in");
    }

    /**
     * Asks the data layer for the user behind the session kept in preferences, which tells who the
     * app is logged in as.
     */
    private UserInfo account() {
        return new AppDataManager().requestUserInfor(AppPreferencesHelper.getInstance().getSessionId())
                .blockingFirst().getData();
    }

    @Test
    public void phoneLoginFromTheMineTabShowsTheUserThere() {
        // Registering the number first makes the later login one of a known user, so the screen
        // closes instead of showing the invite panel; it also gives the nickname to expect.
        String known = accounts.login("13800000001").getNickname();
        Accounts.openMineTab(host);
        host.click("tv_login_register");
        LoginActivity login = (LoginActivity) host.current();

        host.type("edt_phone", "13800000001");
        Accounts.tap(host, "iv_get_verify_code");
        TextView codeButton = (TextView) host.find("iv_get_verify_code");
        // Right after a request, the code button is disabled and counts down.
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后重发"));
        host.waitUntil(toastSays("验证码已发送"));

        String code = accounts.codeFor("13800000001");
        // Types any code except the one sent: if the sent code is 000000, 111111 is used instead.
        host.type("edt_verify_code", "000000".equals(code) ? "111111" : "000000");
        login();
        host.waitUntil(toastSays("登录失败，请检查验证码"));

        host.type("edt_verify_code", code);
        // This call unticks the agreement, so the login is refused and the screen stays open.
        login();
        assertTrue(toastSays("请先阅读并同意《用户协议》和《隐私政策》").getAsBoolean());
        assertFalse(login.isFinishing());

        // This call ticks the agreement again, and with the right code the screen now closes.
        login();
        host.waitUntil(login::isFinishing);
        assertTrue(AppPreferencesHelper.getInstance().isUserBindPhone());
        assertEquals("13800000001", AppPreferencesHelper.getInstance().getString("phone", ""));
        assertEquals(known, account().getNickname());
        host.waitUntil(() -> host.shows("tv_nickname"));
        assertEquals(known, host.text("tv_nickname"));
    }

    @Test
    public void theLibrarysSignInLogsInThenOpensThePointsCentre() {
        // The number is registered but its session is not kept, so the app is logged out and the
        // sign-in icon leads to the login screen.
        accounts.login("13800000005");
        host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.waitUntil(() -> host.shows("iv_user_sign_icon"));
        host.click("iv_user_sign_icon");
        LoginActivity login = (LoginActivity) host.current();
        askCode("13800000005");
        host.type("edt_verify_code", accounts.codeFor("13800000005"));
        login();
        host.waitUntil(login::isFinishing);
        assertTrue(host.current() instanceof PointsCenterActivity);

        host.back();
        // 13800000006 is new, so the invite panel comes up; skipping it and confirming still ends
        // at the points centre.
        host.open("mango://user.login?enter_points_center=true"); // the icon's link, for a new user
        askCode("13800000006");
        host.type("edt_verify_code", accounts.codeFor("13800000006"));
        login();
        host.waitUntil(() -> host.shows("tv_no_inviter"));
        Accounts.tap(host, "tv_no_inviter");
        host.waitUntil(() -> host.shows("tv_register_confirm"));
        host.click("tv_register_confirm");
        assertTrue("a new user lands there too", host.current() instanceof PointsCenterActivity);
    }

    /** Logs a new number in: the invite panel shows instead of closing the screen. */
    private LoginActivity registerNewUser(String mobile) {
        LoginActivity login = openLogin();
        askCode(mobile);
        host.type("edt_verify_code", accounts.codeFor(mobile));
        login();
        host.waitUntil(() -> host.shows("layout_invite_code"));
        // The screen stays open, with the login form hidden behind the invite panel.
        assertFalse(login.isFinishing());
        assertFalse(host.shows("layout_login_form"));
        return login;
    }

    @Test
    public void aNewUserGivesAnInviteCodeAndIsWelcomed() {
        UserInfo inviter = accounts.login("13800000002");
        LoginActivity login = registerNewUser("13800000003");
        // An unknown code shows an error and leaves the panel open.
        host.type("edt_invite_code", "NOSUCHCODE");
        Accounts.tap(host, "tv_confirm_invite_code");
        host.waitUntil(() -> host.shows("tv_error_invite_code"));

        host.type("edt_invite_code", inviter.getInviteCode());
        Accounts.tap(host, "tv_confirm_invite_code");
        host.waitUntil(() -> host.shows("tv_register_confirm"));
        host.click("tv_register_confirm");
        assertTrue(login.isFinishing());
        // Accepting the inviter's code sets the account's dealInvitation to 1.
        assertEquals("1", account().getDealInvitation());
    }
}
