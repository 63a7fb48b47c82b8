/*
 * Opens the web page twice from a sort screen through CommonWebPage.start, once with a remote
 * address and once with a bundled asset. It then compares which of the two gets a bridge object
 * under the name Android.
 */
package com.dravara.milu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.dravara.milu.ui.booksort.SortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The app's web page: its title, the page in the web view (the JS bridge for the bundled pages alone), back to the screen it came from. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {

    private final AppHost host = new AppHost();

    /**
     * The page's web view is the container's first child. Its shadow reports the last loaded
     * address and the registered bridges.
     */
    private ShadowWebView page() {
        return shadowOf((WebView) ((android.view.ViewGroup) host.find("layout_web_container")).getChildAt(0));
    }

    @Test
    public void aPageOpensWithItsTitleAndBackLeavesItAndOnlyBundledPagesGetTheBridge() {
        // Starting SortActivity first gives the web page a screen to return to.
        Activity from = host.start(SortActivity.class, new Intent());
        CommonWebPage.start(from, "活动", "http://app-pages.example/event.html");
        host.settle();
        assertTrue(host.current() instanceof CommonWebPage);
        assertEquals("活动", host.text("tv_title"));
        assertEquals("http://app-pages.example/event.html", page().getLastLoadedUrl());
        // A remote address gets no bridge.
        assertNull("a page from an intent gets no session from the bridge", page().getJavascriptInterface("Android"));
        host.back();
        // Back must return to the exact same instance.
        assertSame(from, host.current());

        // A file under android_asset gets an AndroidInterface as its bridge.
        CommonWebPage.start(from, from.getString(R.string.daily_task_rule), "file:///android_asset/daily_rules.html");
        host.settle();
        assertEquals("file:///android_asset/daily_rules.html", page().getLastLoadedUrl());
        assertTrue(page().getJavascriptInterface("Android") instanceof AndroidInterface);
    }
}
