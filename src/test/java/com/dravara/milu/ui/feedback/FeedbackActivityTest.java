/*
 * Submits feedback from a logged-in account. A malformed contact is refused by a toast and the
 * screen stays open; a picked image is attached and shows its delete button; a valid submit closes
 * the screen, and the image bytes become available at their upload URL. The second test ends the
 * kept session by logging in again, then checks that a submit leads to login and that back returns
 * to the same form.
 */
package com.dravara.milu.ui.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravara.AppHost;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    @Test
    public void feedbackWithAnImageIsUploadedAndSubmitted() throws Exception {
        // The kept session is what the submit sends; login alone would leave preferences without
        // it.
        accounts.loginAndKeepSession("13500000001");
        host.open("mango://feed.back.page");
        FeedbackActivity feedback = (FeedbackActivity) host.current();
        host.click("rb_complaint");
        host.type("edt_feedback_content", "章节加载太慢");
        host.type("feedback_contact", "not a contact");
        host.click("tv_submit");
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the activity open, so the same form is filled in again below.
        assertFalse(feedback.isFinishing());

        host.click("iv_add_feedback_img");
        // These bytes are written to the cache dir as shot.png and then picked; the same array is
        // compared later with what the upload URL returns.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 9, 8, 7};
        File shot = new File(feedback.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), bytes);
        host.pick(shot);
        // A visible delete button shows that the pick was accepted.
        assertEquals(View.VISIBLE, host.find("delete_feedback_img").getVisibility());

        host.type("feedback_contact", "reader@example.com");
        host.click("tv_submit");
        host.waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The object carries the picked file's name under the bucket path.
        String url = "http://app-bucket.oss.example/mango/imagetotal/shot.png";
        // fetch returns null until the object exists, so the test polls for it before comparing
        // the bytes.
        host.waitUntil(() -> Accounts.fetch(url) != null);
        assertArrayEquals(bytes, Accounts.fetch(url));
    }

    @Test
    public void aSessionEndedElsewhereSendsTheSubmitToLoginAndLeavesTheFormUsable() {
        accounts.loginAndKeepSession("13500000002");
        host.open("mango://feed.back.page");
        FeedbackActivity feedback = (FeedbackActivity) host.current();
        // A second login for the same number, not written to preferences, leaves the screen
        // holding an outdated session.
        accounts.login("13500000002");
        host.type("edt_feedback_content", "换了手机登录");
        host.type("feedback_contact", "13500000002");
        host.click("tv_submit");
        host.waitUntil(() -> host.current() instanceof LoginActivity);
        // Back from login returns to the very same feedback instance, and its submit button is
        // still shown.
        host.back();
        assertSame(feedback, host.current());
        assertTrue(host.shows("tv_submit"));
    }
}
