/*
 * Opens the lottery web page and calls its JS bridge directly, as the page would: for login info,
 * the points centre, sub-pages and sharing. When logged in, the bridge reports the session and
 * device info, the share sends a link that carries the user's mobile, and a sub-page hides the
 * share until the page's back icon returns to the main page. When logged out, the share is hidden
 * and the points-centre call starts login for a result.
 */
package com.dravara.milu.ui.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.pointcenter.PointsAccount;
import com.dravara.milu.ui.pointcenter.PointsCenterActivity;
import com.dravara.milu.web.AndroidInterface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The lottery page in the web view, and its JS bridge "Android" as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    /**
     * The web view is the container's first child; its last loaded URL is checked before the
     * bridge registered under the name "Android" is taken from it.
     */
    private AndroidInterface open() {
        host.open("mango://lottery.page");
        WebView page = (WebView) ((ViewGroup) host.find("lottery_web_container")).getChildAt(0);
        assertEquals("javascript:abc()", shadowOf(page).getLastLoadedUrl());
        return (AndroidInterface) shadowOf(page).getJavascriptInterface("Android");
    }

    @Test
    public void bridgeSharePagesAndBack() {
        // Sets up a logged-in account for this number; its sessionId is what getLoginInfo must
        // report.
        PointsAccount account = new PointsAccount(accounts, "13800000021");
        AndroidInterface bridge = open();
        JsonObject info = JsonParser.parseString(bridge.getLoginInfo()).getAsJsonObject();
        assertEquals(account.sessionId, info.get("sessionId").getAsString());
        assertEquals(DeviceUtils.getIMEI(RuntimeEnvironment.getApplication()), info.get("imei").getAsString());
        assertEquals("1.0.0", info.get("clientVersion").getAsString());

        // When logged in, the bridge opens the points centre itself.
        bridge.toScoreCenter();
        host.settle();
        assertTrue(host.current() instanceof PointsCenterActivity);
        host.back(); // the sign-in dialog closes first
        host.back();
        assertTrue(host.current() instanceof LotteryActivity);

        host.click("iv_lottery_share");
        host.find("share_qq").performClick();
        // The share may be wrapped in a chooser, so the inner intent is taken from EXTRA_INTENT
        // when present.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = share.hasExtra(Intent.EXTRA_INTENT) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        // The shared text ends with the lottery link, share=1 and the account's mobile.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.lottery.example/#/draw?share=1&mobile=13800000021"));

        // Opens a sub-page under its own title, with the share icon hidden there.
        bridge.jsCallAndroidAndArgs("rule.html", "活动规则");
        host.settle();
        assertEquals("活动规则", host.text("tv_lottery_title"));
        assertEquals(View.GONE, host.current().findViewById(com.dravara.milu.R.id.iv_lottery_share).getVisibility());
        // The page's own back icon returns to the lottery page and shows the share icon again;
        // system back then leaves the activity.
        host.click("iv_lottery_back");
        assertEquals("积分抽奖", host.text("tv_lottery_title"));
        assertEquals(View.VISIBLE, host.find("iv_lottery_share").getVisibility());
        host.back();
        assertFalse(host.current() instanceof LotteryActivity);
    }

    @Test
    public void loggedOutTheBridgeAsksForLoginAndThereIsNoShare() {
        // An empty session id counts as logged out.
        AppPreferencesHelper.getInstance().updateSessionId("");
        AndroidInterface bridge = open();
        Activity lottery = host.current();
        assertEquals(View.GONE, lottery.findViewById(com.dravara.milu.R.id.iv_lottery_share).getVisibility());
        bridge.toScoreCenter();
        // Login is started for a result with RC_TO_LOGIN, so the result can come back to the
        // lottery screen.
        ShadowActivity.IntentForResult login = shadowOf(lottery).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(AndroidInterface.RC_TO_LOGIN, login.requestCode);
    }
}
