/*
 * Drives the points centre screen for a fresh account. Opening it leaves a sign-in confirm dialog
 * that each test dismisses before touching tasks. The tests check point totals as tasks are
 * claimed, binding a friend's invite code, sharing the invite link, the rules page, and the
 * bound-phone check for the lottery.
 */
package com.dravara.milu.ui.pointcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.R;
import com.dravara.milu.ui.answer.AnswerActivity;
import com.dravara.milu.ui.bindphone.BindPhoneActivity;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.lottery.LotteryActivity;
import com.dravara.milu.ui.popular.PopularBooksActivity;
import com.dravara.milu.web.CommonWebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsCenterTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    /**
     * Waits long enough for the page's data to load; the sign-in dialog is still showing when this
     * returns.
     */
    private void open() {
        host.open("mango://point.center.page");
        host.waitFor(1500);
    }

    @Test
    public void signInTasksAndTheirClaims() {
        PointsAccount account = new PointsAccount(accounts, "13800000011");
        // The share is reported before the page opens, so the share task already reads 1/3 and the
        // new-user share reward is claimable.
        account.data.requestSendShare(account.sessionId).blockingFirst();
        open();
        assertEquals("签到成功，获得10积分", host.text("tv_get_score_hint"));
        host.click("tv_dialog_confirm");
        assertEquals("30", host.text("tv_current_points"));
        assertEquals("您已连续签到1天", host.text("tv_sign_in_hint"));
        assertEquals("1/3", host.text("tv_share_progress_hint"));
        assertEquals("今日已获得0积分", host.text("tv_daily_read_task_sub"));
        assertEquals("我的邀请码：" + account.user.getInviteCode(), host.text("tv_invite_code_hint"));
        assertEquals("去阅读", host.text("tv_go_read_10"));

        assertEquals("领取", host.text("tv_new_task_share"));
        host.click("tv_new_task_share");
        host.waitFor(1000);
        // Claiming adds 50, taking the total from 30 to 80, and the button switches to its claimed
        // label.
        assertEquals("80", host.text("tv_current_points"));
        assertEquals("已领取", host.text("tv_new_task_share"));

        host.click("tv_go_answer");
        assertTrue(host.current() instanceof AnswerActivity);
        host.back();
        host.waitFor(1000);
        host.click("tv_go_read_10");
        assertTrue(host.current() instanceof PopularBooksActivity);
        host.back();
        host.waitFor(1000);
        assertTrue(host.current() instanceof PointsCenterActivity);
        // Visiting the answer and reading screens earns nothing by itself, so the total is still
        // 80 on return.
        assertEquals("80", host.text("tv_current_points"));
    }

    @Test
    public void inviteCodeBindingSharingAndRules() {
        PointsAccount friend = new PointsAccount(accounts, "13800000012");
        // This account is created last and is the one the page shows, so the friend's code belongs
        // to another account.
        new PointsAccount(accounts, "13800000013");
        open();
        host.click("tv_dialog_confirm");

        host.click("tv_go_bind");
        // Confirming with the field left empty is refused with an error toast.
        host.click("tv_bind_code_confirm");
        assertEquals("邀请码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        host.click("tv_go_bind");
        host.type("edt_invite_code", friend.user.getInviteCode());
        host.click("tv_bind_code_confirm");
        host.waitFor(1000);
        assertEquals("绑定成功，获得200积分", ShadowToast.getTextOfLatestToast());
        // Binding pays 200 on top of the 10 from today's sign-in, giving 210.
        assertEquals("210", host.text("tv_current_points"));
        assertEquals("已绑定", host.text("tv_go_bind"));
        host.click("tv_go_bind"); // bound now: no second code can be given
        assertFalse(host.shows("edt_invite_code"));
        // The code's owner also gets 200, and since that account never opened the page, 200 is its
        // whole balance.
        assertEquals(200, friend.data.requestCurrentPoints(friend.sessionId).blockingFirst().getData().intValue());

        host.click("tv_go_invite");
        host.find("share_wechat").performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share may be wrapped in a chooser whose EXTRA_INTENT holds the real intent;
        // otherwise the started intent is the share itself.
        Intent sent = share.hasExtra(Intent.EXTRA_INTENT) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        // The code is read back from the on-screen hint by dropping its fixed prefix, and must end
        // the shared download link.
        String inviteCode = host.text("tv_invite_code_hint").substring("我的邀请码：".length());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/#/download?code=" + inviteCode));

        host.click("iv_invite_task");
        assertTrue(host.current() instanceof CommonWebPage);
        // The page's WebView is the first child of its container, and its last loaded URL names
        // the bundled rules file.
        WebView page = (WebView) ((ViewGroup) host.current().findViewById(R.id.layout_web_container)).getChildAt(0);
        assertEquals("file:///android_asset/invite_rules.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void lotteryOnlyWithABoundPhone() {
        new PointsAccount(accounts, "13800000014");
        // Clears the flag the constructor set, so the lottery entry has to route through the
        // bind-phone prompt.
        AppPreferencesHelper.getInstance().setUserBindPhone(false);
        open();
        host.click("tv_dialog_confirm");
        host.click("tv_go_lottery");
        host.click("tv_bind_phone_forward");
        assertTrue(host.current() instanceof BindPhoneActivity);
        host.back();
        // Setting the flag back without reopening the page is enough, so the check happens at each
        // tap.
        AppPreferencesHelper.getInstance().setUserBindPhone(true);
        host.click("tv_go_lottery");
        assertTrue(host.current() instanceof LotteryActivity);
    }
}
