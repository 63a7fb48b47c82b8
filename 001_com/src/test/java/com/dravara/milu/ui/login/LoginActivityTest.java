package com.dravara.milu.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.network.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final SmsInbox sms = new SmsInbox();
    private final AppHost host = new AppHost();

    private LoginActivity openLogin() {
        return host.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private void askCode(String mobile) {
        host.type("edt_phone", mobile);
        host.click("iv_get_verify_code");
        host.waitFor(600);
    }

    @Test
    public void phoneLoginKeepsTheSessionAfterTheAgreementIsTicked() {
        String known = sms.login("13800000001").getNickname();
        LoginActivity login = openLogin();

        askCode("13800000001");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        TextView codeButton = (TextView) host.find("iv_get_verify_code");
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后重发"));

        host.type("edt_verify_code", "000000".equals(sms.codeFor("13800000001")) ? "111111" : "000000");
        host.click("cb_login");
        host.click("tv_login_in");
        host.waitFor(500);
        assertEquals("登录失败，请检查验证码", ShadowToast.getTextOfLatestToast());

        host.type("edt_verify_code", sms.codeFor("13800000001"));
        host.click("cb_login");
        host.waitFor(500);
        host.click("tv_login_in");
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        host.click("cb_login");
        host.waitFor(500);
        host.click("tv_login_in");
        host.waitFor(500);
        assertTrue(login.isFinishing());
        String session = AppPreferencesHelper.getInstance().getSessionId();
        assertNotEquals("", session);
        assertTrue(AppPreferencesHelper.getInstance().isUserBindPhone());
        assertEquals(known, new com.dravara.milu.data.AppDataManager().requestUserInfor(session)
                .blockingFirst().getData().getNickname());
    }

    @Test
    public void aNewUserGivesAnInviteCodeAndIsWelcomed() {
        UserInfo inviter = sms.login("13800000002");
        LoginActivity login = openLogin();
        askCode("13800000003");
        host.type("edt_verify_code", sms.codeFor("13800000003"));
        host.click("cb_login");
        host.waitFor(500);
        host.click("tv_login_in");
        host.waitFor(500);

        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, host.find("layout_invite_code").getVisibility());
        host.click("tv_confirm_invite_code");
        assertEquals(View.VISIBLE, host.find("tv_error_invite_code").getVisibility());
        host.type("edt_invite_code", "NOSUCHCODE");
        host.waitFor(500);
        host.click("tv_confirm_invite_code");
        host.waitFor(500);
        assertEquals(View.VISIBLE, host.find("tv_error_invite_code").getVisibility());

        host.type("edt_invite_code", inviter.getInviteCode());
        host.waitFor(500);
        host.click("tv_confirm_invite_code");
        host.waitFor(500);
        host.click("tv_register_confirm");
        assertTrue(login.isFinishing());
        assertEquals("1", new com.dravara.milu.data.AppDataManager()
                .requestUserInfor(AppPreferencesHelper.getInstance().getSessionId()).blockingFirst()
                .getData().getDealInvitation());
    }
}
