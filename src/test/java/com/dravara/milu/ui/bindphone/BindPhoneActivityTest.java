/*
 * Logs in through WeChat, stores the session and opens the profile, which shows the phone as
 * unbound. The bind screen first rejects a short number with a visible error. It then takes a full
 * number and the code Accounts reports for it. Once it finishes, the profile row, the preference
 * flag and the server's user info all show the bound number.
 */
package com.dravara.milu.ui.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    @Test
    public void aWechatUserBindsAPhoneFromTheProfile() {
        AppDataManager data = new AppDataManager();
        // The login answer carries the session id that the profile and the final user-info read
        // both use.
        UserInfo user = data.requestLoginByWechat("只用微信", "", "3", "wx-only", "imei", "serial", "1.0")
                .blockingFirst().getData();
        AppPreferencesHelper.getInstance().updateSessionId(user.getSessionId());
        host.start(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // The profile fills its phone row only after its data arrives, so the test waits until the
        // row shows before reading it.
        host.waitUntil(() -> host.shows("user_profile_phone_tv"));
        assertEquals("未绑定", host.text("user_profile_phone_tv"));

        host.click("user_profile_phone_box");
        BindPhoneActivity bind = (BindPhoneActivity) host.current();
        // Seven digits are too short for a phone number, so submitting shows
        // bind_phone_verify_error instead of binding.
        host.type("edt_phone", "2360000");
        Accounts.tap(host, "tv_login_in");
        assertEquals(View.VISIBLE, host.find("bind_phone_verify_error").getVisibility());

        host.type("edt_phone", "13600000001");
        Accounts.tap(host, "iv_get_verify_code");
        host.waitUntil(Accounts.toastSays("验证码已发送"));
        host.type("edt_verify_code", accounts.codeFor("13600000001"));
        Accounts.tap(host, "tv_login_in");
        // Waits for the bind screen to finish, which returns to the profile before its row is
        // read.
        host.waitUntil(bind::isFinishing);

        // The profile masks the middle four digits, so 13600000001 shows as 136****0001.
        assertEquals("136****0001", host.text("user_profile_phone_tv"));
        assertTrue(AppPreferencesHelper.getInstance().isUserBindPhone());
        assertEquals("13600000001", data.requestUserInfor(user.getSessionId()).blockingFirst().getData().getMobile());
    }
}
