/*
 * Logs in through WeChat; the umeng.wx.* system properties set the WeChat account that the login
 * screen receives. A new openid leads to the bind-phone screen, where the user either binds a
 * number by SMS code or skips. An openid that is already known logs straight in.
 */
package com.dravara.milu.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    /**
     * System properties last for the whole JVM, so they are cleared after each test or the next
     * test would start with this WeChat user.
     */
    @After
    public void forgetWechatUser() {
        System.clearProperty("umeng.wx.openid");
        System.clearProperty("umeng.wx.name");
        System.clearProperty("umeng.wx.gender");
        System.clearProperty("umeng.wx.installed");
    }

    /**
     * Taps the WeChat icon and waits for the login screen to finish; the caller then checks which
     * screen the host shows.
     */
    private LoginActivity wechatLogin() {
        host.open("mango://user.login");
        LoginActivity login = (LoginActivity) host.current();
        Accounts.tap(host, "login_wechat_icon");
        host.waitUntil(login::isFinishing);
        return login;
    }

    @Test
    public void aNewWechatUserBindsAPhoneThenLogsStraightIn() {
        System.setProperty("umeng.wx.openid", "wx-open-1");
        System.setProperty("umeng.wx.name", "微信书友");
        // The gender 女 is stored as sex 2, as asserted below.
        System.setProperty("umeng.wx.gender", "女");

        wechatLogin();
        FreshBindPhoneActivity bind = (FreshBindPhoneActivity) host.current();
        host.type("edt_phone", "13900000001");
        Accounts.tap(host, "iv_get_verify_code");
        host.waitUntil(Accounts.toastSays("验证码已发送"));
        host.type("edt_verify_code", accounts.codeFor("13900000001"));
        // Binding the number finishes the bind screen and keeps a session, which the user lookup
        // below reads.
        Accounts.tap(host, "tv_login_in");
        host.waitUntil(bind::isFinishing);

        String session = AppPreferencesHelper.getInstance().getSessionId();
        UserInfo user = new AppDataManager().requestUserInfor(session).blockingFirst().getData();
        assertEquals("13900000001", user.getMobile());
        assertEquals("wx-open-1", user.getOpenId());
        assertEquals("微信书友", user.getNickname());
        assertEquals(2, user.getSex());

        // The same openid now logs in without the bind screen, under a new session that resolves
        // to the same user id.
        wechatLogin();
        assertFalse(host.current() instanceof FreshBindPhoneActivity);
        String again = AppPreferencesHelper.getInstance().getSessionId();
        assertNotEquals("", again);
        assertEquals(user.getUserId(), new AppDataManager().requestUserInfor(again).blockingFirst().getData().getUserId());
    }

    @Test
    public void withoutWechatItSaysSoAndANewUserMaySkipThePhone() {
        // With WeChat reported as not installed, the tap only shows a toast, which is checked at
        // once without waiting.
        System.setProperty("umeng.wx.installed", "false");
        host.open("mango://user.login");
        Accounts.tap(host, "login_wechat_icon");
        assertTrue(Accounts.toastSays("未安装微信或微信版本过低").getAsBoolean());
        host.back();

        System.clearProperty("umeng.wx.installed");
        System.setProperty("umeng.wx.openid", "wx-open-2");
        wechatLogin();
        FreshBindPhoneActivity bind = (FreshBindPhoneActivity) host.current();
        // Back on the bind screen does not close it; skip_bind is what closes it.
        host.back();
        assertFalse(bind.isFinishing());
        Accounts.tap(host, "skip_bind");
        host.waitUntil(bind::isFinishing);
        UserInfo user = new AppDataManager().requestUserInfor(AppPreferencesHelper.getInstance().getSessionId())
                .blockingFirst().getData();
        assertEquals("wx-open-2", user.getOpenId());
        // Skipping leaves the account with the openid but no mobile, and the app records that no
        // phone is bound.
        assertNull(user.getMobile());
        assertFalse(AppPreferencesHelper.getInstance().isUserBindPhone());
    }
}
