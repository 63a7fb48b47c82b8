/*
 * Checks the message overview for a freshly signed-in account. A reward message and an unread
 * system prompt appear, opening the system section lists its messages, coming back clears that
 * prompt, and the reward section opens on the sign-in message.
 */
package com.dravara.milu.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.pointcenter.PointsAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    @Test
    public void overviewOpensEachPagedListAndClearsItsUnreadMark() {
        // Loading the points centre makes the new account's sign-in happen, which is what puts the
        // reward line checked below into the overview.
        new PointsAccount(accounts, "13800000001").pointsCentre();
        host.open("mango://message.notify.detail");
        host.waitFor(1500);
        assertEquals(View.VISIBLE, host.find("sys_msg_prompt").getVisibility());
        assertTrue(host.text("sys_msg_desc").contains("快去书架看看"));
        assertEquals("连续签到1天，获得10积分", host.text("reward_msg_desc"));

        host.click("sys_msg_layout");
        host.waitFor(1500);
        assertTrue(host.current() instanceof MessageDetailActivity);
        assertEquals("系统消息", host.text("tv_title"));
        RecyclerView list = (RecyclerView) host.find("rv_message");
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(host.text("message_content#2").startsWith("欢迎来到书城"));

        host.back();
        host.waitFor(1500);
        assertTrue(host.current() instanceof MsgNotificationActivity);
        // The prompt is looked up inside the system layout, and any state but VISIBLE passes, so
        // both GONE and INVISIBLE count as cleared.
        assertTrue(host.find("sys_msg_layout").findViewById(R.id.sys_msg_prompt).getVisibility() != View.VISIBLE);

        host.click("reward_msg_layout");
        host.waitFor(1500);
        assertEquals("连续签到1天，获得10积分", host.text("message_content"));
    }
}
