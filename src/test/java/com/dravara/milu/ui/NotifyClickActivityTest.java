/*
 * Starts NotifyClickActivity with a push message built as JSON in the "body" extra and checks
 * where each after_open value leads. go_url opens the web page, titled from the message, over the
 * main screen. go_activity opens the named class, carrying the message's extra fields. go_app
 * opens the splash, and go_custom leaves no screen current. With no message at all, the main
 * screen opens.
 */
package com.dravara.milu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravara.AppHost;
import com.dravara.milu.ui.booksort.SortActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.splash.SplashActivity;
import com.dravara.milu.web.CommonWebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a push notification, as the vendor channel starts NotifyClickActivity with the message in "body". */
@RunWith(RobolectricTestRunner.class)
public class NotifyClickActivityTest {

    private final AppHost host = new AppHost();

    /**
     * The message holds msg_id, an extra map with from=push, and a body with the given after_open.
     * more is pasted raw inside body, so it must start with a comma or be empty.
     */
    private void push(String afterOpen, String more) {
        String body = "{\"msg_id\":\"m1\",\"extra\":{\"from\":\"push\"},\"body\":{\"after_open\":\"" + afterOpen + "\"" + more + "}}";
        host.start(NotifyClickActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotifyClickActivity.class).putExtra("body", body));
    }

    @Test
    public void aLinkOpensTheMainScreenAndThePage() {
        push("go_url", ",\"title\":\"活动\",\"url\":\"http://app-pages.example/event.html\"");
        assertTrue(host.screen(), host.current() instanceof CommonWebPage);
        assertEquals("活动", host.text("tv_title"));
        host.back();
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void theAppTheNamedScreenOrTheAppsOwnAction() {
        push("go_activity", ",\"activity\":\"" + SortActivity.class.getName() + "\"");
        assertTrue(host.screen(), host.current() instanceof SortActivity);
        // The from=push pair from the message's extra map arrives as a string extra on the opened
        // screen.
        assertEquals("push", host.current().getIntent().getStringExtra("from"));
        host.back();
        assertTrue(host.current() instanceof MainActivity);

        push("go_app", "");
        assertTrue(host.current() instanceof SplashActivity);
    }

    @Test
    public void aCustomActionOpensNothingAndNoMessageOpensTheMainScreen() {
        push("go_custom", ",\"custom\":\"x\"");
        // No screen is current after go_custom, so that action opened nothing the host can see.
        assertNull(host.current());
        host.start(NotifyClickActivity.class, new Intent());
        assertTrue(host.current() instanceof MainActivity);
    }
}
