package com.dravara.milu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.dravara.milu.ui.booksort.SortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stub.server.StubServer;

/** The app's web page: its title, the page in the web view with the JS bridge, back to the screen it came from. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {

    private final AppHost host = new AppHost();

    private ShadowWebView page() {
        return shadowOf((WebView) ((android.view.ViewGroup) host.find("layout_web_container")).getChildAt(0));
    }

    @Before
    public void setUp() {
        StubServer.startForApp();
    }

    @Test
    public void aPageOpensWithItsTitleAndTheBridgeAndBackLeavesIt() {
        Activity from = host.start(SortActivity.class, new Intent());
        CommonWebPage.start(from, "活动", "http://app-pages.example/event.html");
        host.settle();
        assertTrue(host.current() instanceof CommonWebPage);
        assertEquals("活动", ((TextView) host.find("tv_title")).getText().toString());
        assertEquals("http://app-pages.example/event.html", page().getLastLoadedUrl());
        assertTrue(page().getJavascriptInterface("Android") instanceof AndroidInterface);
        host.back();
        assertSame(from, host.current());
    }

    @Test
    public void theRulesAndAgreementPagesGoByTitleAlone() {
        Activity from = host.start(SortActivity.class, new Intent());
        CommonWebPage.start(from, from.getString(R.string.daily_task_rule), null);
        host.settle();
        assertEquals("file:///android_asset/daily_rules.html", page().getLastLoadedUrl());
        CommonWebPage.start(from, from.getString(R.string.privacy_title), "http://other.example/");
        host.settle();
        assertEquals("http://app-pages.example/QuickApp/html/Privacy.html", page().getLastLoadedUrl());
    }
}
