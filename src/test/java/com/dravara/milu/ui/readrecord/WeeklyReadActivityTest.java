/*
 * Drives the weekly reading-record screen end to end. It first saves read progress for eleven
 * books through the remote repository. It then opens the page by its route and checks that the
 * first page holds ten rows and that a load-more adds the eleventh. Next it adds a book to the
 * shelf and opens the reader from the first row. Last, it clears the record through the menu and
 * its confirm dialog. Each step builds on the screen state the one before it left, so the order
 * matters.
 */
package com.dravara.milu.ui.readrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dravara.AppHost;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.pointcenter.PointsAccount;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.selrelio.x.reader.model.remote.RemoteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeeklyReadActivityTest {

    /**
     * Eleven ids, one more than the ten rows the first page shows, so the load-more step has
     * exactly one row to append.
     */
    private static final int[] BOOKS = {101, 102, 103, 104, 105, 106, 201, 202, 203, 204, 205};

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    @Test
    public void recordsPagedContinueAddToShelfAndClear() {
        PointsAccount account = new PointsAccount(accounts, "13800000031");
        String imei = DeviceUtils.getIMEI(RuntimeEnvironment.getApplication());
        for (int book : BOOKS) {
            // Each save passes book * 100 + 1 as its second argument, e.g. 101 gives 10101.
            // blockingGet waits for each save, so all eleven exist before the page opens.
            RemoteRepository.getInstance().requestSaveReadProgress(book, book * 100 + 1, 0, "0", 0).blockingGet();
        }
        host.open("mango://read.record.page");
        host.waitFor(1500);
        PullLoadRecyclerView list = (PullLoadRecyclerView) host.find("rv_weekly_read");
        assertEquals(10, list.getRecyclerView().getAdapter().getItemCount());
        assertTrue(host.text("record_book_pos").startsWith("读至  第一章"));
        list.getPullRefreshLayout().autoLoading();
        host.waitFor(1500);
        assertEquals(11, list.getRecyclerView().getAdapter().getItemCount());

        host.click("record_item_add_shelf");
        host.waitFor(1000);
        assertEquals("成功加入书架", ShadowToast.getTextOfLatestToast());
        // Reads the shelf back with the account's own session id. Its first entry must be 205, the
        // last id in BOOKS.
        assertEquals(205, account.data.requestBookShelf(imei, account.sessionId).blockingFirst()
                .getData().getDataModels().get(0).getBookId());

        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XReaderProxyActivity.class.getName(), reader.getComponent().getClassName());
        // The reader intent must carry -1 for the supply chapter position. The default of 0 means
        // a missing extra would fail this check.
        assertEquals(-1, reader.getIntExtra("extra_supply_chapter_pos", 0));

        // Clearing goes through the menu item and then the dialog's confirm. Once the record is
        // empty, the screen shows the library link and the hot recommendations.
        shadowOf(host.current()).clickMenuItem(R.id.action_clear_read_record);
        host.click("dialog_clear_record_confirm");
        host.waitFor(1500);
        assertEquals("阅读记录已清空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.find("book_read_record_to_library").getVisibility());
        assertTrue(host.find("hot_recommend_book_name").isShown());
    }
}
