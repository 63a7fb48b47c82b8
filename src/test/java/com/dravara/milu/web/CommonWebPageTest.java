package com.dravara.milu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dravara.AppHost;
import com.dravara.milu.ui.booksort.SortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The app's web page: its title, the page in the web view with the JS bridge, back to the screen it came from. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {

    private final AppHost host = new AppHost();

    private ShadowWebView page() {
        return shadowOf((WebView) ((android.view.ViewGroup) host.find("layout_web_container")).getChildAt(0));
    }

    @Test
    public void aPageOpensWithItsTitleAndTheBridgeAndBackLeavesIt() {
        Activity from = host.start(SortActivity.class, new Intent());
        CommonWebPage.start(from, "活动", "http://app-pages.example/event.html");
        host.settle();
        assertTrue(host.current() instanceof CommonWebPage);
        assertEquals("活动", host.text("tv_title"));
        assertEquals("http://app-pages.example/event.html", page().getLastLoadedUrl());
        assertTrue(page().getJavascriptInterface("Android") instanceof AndroidInterface);
        host.back();
        assertSame(from, host.current());
    }
}
