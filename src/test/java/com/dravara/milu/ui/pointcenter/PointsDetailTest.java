/*
 * Builds a points history for one account through direct server calls, then opens the points
 * detail page and checks its total and its paging. The list loads eight rows a page and stops
 * growing once the history runs out.
 */
package com.dravara.milu.ui.pointcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.milu.ui.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsDetailTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    @Test
    public void totalAndRowsPagedByEight() {
        PointsAccount account = new PointsAccount(accounts, "13800000003");
        account.pointsCentre();
        for (int i = 0; i < 3; i++) {
            account.data.requestSendShare(account.sessionId).blockingFirst();
            account.data.requestSendReadTime(account.sessionId).blockingFirst();
        }
        for (int task : new int[]{1, 2, 4}) {
            account.data.requestEarnPoints(account.sessionId, task).blockingFirst();
        }
        // The expected total comes from the server after all the calls, not from the scores value
        // given in the link.
        int points = account.data.requestCurrentPoints(account.sessionId).blockingFirst().getData();

        host.open("mango://point.detail.page?scores=7");
        assertTrue(host.current() instanceof PointsDetailActivity);
        host.waitFor(1500);
        assertEquals(String.valueOf(points), host.text("tv_score"));
        RecyclerView rows = (RecyclerView) host.find("rv_pointsdetail");
        assertEquals(8, rows.getAdapter().getItemCount());
        // The first bound row is the 200 point entry with its type label.
        assertEquals("+200", host.text("tv_score_num"));
        assertEquals("完成新手任务", host.text("tv_get_score_type"));

        rows.scrollBy(0, 5000);
        host.waitFor(1500);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Ten rows in all: the first scroll fetched the last two, and this second scroll finds no
        // more.
        rows.scrollBy(0, 5000);
        host.waitFor(500);
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
