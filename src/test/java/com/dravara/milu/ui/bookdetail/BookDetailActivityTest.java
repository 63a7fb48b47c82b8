/*
 * Exercises the book detail screen, logged out by default. It covers the header fields of a known
 * book, and shows that a non-numeric id only toasts while the open page stays. It also checks the
 * banner ad, the introduction and other-books list, the catalogue tab, adding to the shelf, the
 * hand-off to the reader, and a credited share. The reader helper reduces each opened reader's
 * intent to one shelf@chapter string, so a hand-off is checked in one comparison.
 */
package com.dravara.milu.ui.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.bean.BookShelfData;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.BookShelfDataModel;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // An empty session id means no one is logged in, so each test starts logged out unless it
        // logs in itself.
        AppPreferencesHelper.getInstance().updateSessionId("");
    }

    /**
     * Opens the detail with an int bookId and waits 400 ms for its data to fill in.
     */
    private void open(int bookId) {
        host.start(BookDetailActivity.class, new Intent(app, BookDetailActivity.class).putExtra("bookId", bookId));
        host.waitFor(400);
    }

    /** The reader the last tap opened: its shelf state and the chapter it is to open at. */
    private String reader() {
        Activity a = host.current();
        assertTrue(a instanceof XReaderProxyActivity);
        // Joined as shelf@chapter, for example false@1 means not on the shelf, chapter position 1.
        // A missing extra shows as -9, and a start-reading tap passes -1.
        return a.getIntent().getBooleanExtra("book_in_shelf", false) + "@"
                + a.getIntent().getIntExtra("extra_supply_chapter_pos", -9);
    }

    @Test
    public void detailShowsTheBookAndABadIdCloses() {
        host.open("mango://book.detail.page?bookId=102");
        host.waitFor(400);
        assertEquals("星光落在你眼里", host.text("tv_book_name"));
        assertEquals("林小满 | 连载中 | 15万字", host.text("tv_book_state_desc"));
        assertEquals("现代言情·青春校园", host.text("tv_book_category"));
        assertEquals("8.1 分", host.text("tv_detail_rank"));
        assertEquals("89000 热度", host.text("tv_detail_hotness"));
        assertEquals("清新的校园故事，适合睡前读。", host.text("tv_hot_comment"));
        // The board name and rank can vary, so only the shape is matched: a name ending in 榜, then
        // 第, digits and 名.
        assertTrue(host.text("tv_leaderboard_top").matches("\\S+榜 第\\d+名"));
        assertEquals("加入书架", host.text("tv_add_bookshelf"));
        TabLayout tabs = (TabLayout) host.find("detail_tab");
        assertEquals(2, tabs.getTabCount());
        assertEquals("目录", tabs.getTabAt(1).getText().toString());

        // The id is put as a String, not an int, so the detail cannot read it as a book id.
        host.start(BookDetailActivity.class, new Intent(app, BookDetailActivity.class).putExtra("bookId", "abc"));
        host.waitFor(400);
        assertEquals("无效的书籍ID", ShadowToast.getTextOfLatestToast().toString());
        // After the bad start only a toast shows; the 102 page stays current with its own intent.
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals(102, host.current().getIntent().getIntExtra("bookId", -1));
    }

    @Test
    public void bannerAdShowsUnderTheHeader() {
        open(101);
        ViewGroup ad = (ViewGroup) host.find("ll_ad");
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void introductionReadsOnAndOpensOtherBooks() {
        open(101);
        assertTrue(host.text("tv_introduction").startsWith("相府庶女沈知微"));
        assertEquals("第一章 宫宴", host.text("tv_expand_title"));
        // the default source, not one of the others (咪咕, 暗夜)
        assertTrue(host.text("tv_detail_disclaimer").matches("本书由[^咪暗]+提供，版权归作者所有"));

        RecyclerView others = (RecyclerView) host.find("rv_reader_other_books");
        String first = text(others, 0);
        // Refreshing swaps the other-books list, so the first title must change.
        host.click("tv_refresh_other_books");
        host.waitFor(300);
        assertNotEquals(first, text(others, 0));

        String picked = text(others, 0);
        // Tapping a recommended book opens that book's detail, whose title must equal the tapped
        // item's name.
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.waitFor(400);
        assertEquals(picked, host.text("tv_book_name"));

        // The first tap expands the text and relabels the button. The second opens the reader at
        // chapter position 1, off the shelf.
        host.click("tv_expand_more");
        assertEquals("继续阅读下一章", host.text("tv_expand_more"));
        host.click("tv_expand_more");
        assertEquals("false@1", reader());
    }

    /**
     * Reads the book_name text of the item bound at a position. findViewHolderForAdapterPosition
     * returns null when that item is not laid out.
     */
    private static String text(RecyclerView rv, int position) {
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(com.dravara.milu.R.id.book_name)).getText().toString();
    }

    @Test
    public void catalogueReversesAndOpensTheTappedChapter() {
        open(102);
        ((TabLayout) host.find("detail_tab")).getTabAt(1).select();
        // Settles so the catalogue tab's views are laid out before they are read.
        host.settle();
        assertEquals("连载中", host.text("tv_book_status"));
        assertEquals("更新至 第三章 约定", host.text("tv_book_chapter_status"));
        ListView list = (ListView) host.find("list_detail_catalog");
        assertEquals(3, list.getAdapter().getCount());

        // After the tap the label reads 倒序 and the first row is the last chapter. Book 102 has
        // three chapters, counted from 0, so tapping row 0 opens position 2.
        host.click("tv_book_chapter_order");
        assertEquals("倒序", host.text("tv_book_chapter_order"));
        host.settle();
        assertEquals("第三章 约定", ((TextView) list.getChildAt(0)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        assertEquals("false@2", reader());
    }

    @Test
    public void addToShelfMarksTheButtonAndKeepsTheBook() {
        open(104);
        host.click("tv_add_bookshelf");
        host.waitFor(300);
        assertEquals("已在书架", host.text("tv_add_bookshelf"));
        assertFalse(host.find("tv_add_bookshelf").isEnabled());
        // Nobody is logged in, so the shelf is read by this device's IMEI and searched for book
        // 104.
        BookShelfData shelf = new AppDataManager().requestBookShelf(DeviceUtils.getIMEI(app), null)
                .blockingFirst().getData();
        boolean kept = false;
        for (BookShelfDataModel book : shelf.getDataModels()) {
            // |= keeps kept true once any entry matches, whatever follows.
            kept |= book.getBookId() == 104;
        }
        assertTrue(kept);
    }

    @Test
    public void readerShelfResultFollowsToTheButtonAndTheReader() {
        open(202);
        host.click("tv_detail_begin_read");
        host.waitFor(300);
        // Book 202 starts off the shelf, and a start-reading tap passes chapter -1.
        assertEquals("false@-1", reader());
        host.back();
        // After leaving the reader, tapping tv_confirm puts the book on the shelf. The detail's
        // button then reads 已在书架, and the next reader opens with true.
        host.click("tv_confirm");
        host.waitFor(400);
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals("已在书架", host.text("tv_add_bookshelf"));
        host.click("tv_detail_begin_read");
        assertEquals("true@-1", reader());
    }

    @Test
    public void shareCreditsTheLoggedInReader() {
        AppDataManager data = new AppDataManager();
        // Logs in through WeChat so the share can be credited; that session's points are checked
        // afterwards.
        String session = data.requestLoginByWechat("书友", "", "1", "wx-detail", DeviceUtils.getIMEI(app), "", "1.0")
                .blockingFirst().getData().getSessionId();
        AppPreferencesHelper.getInstance().updateSessionId(session);
        open(101);
        host.click("iv_detail_share");
        host.find("share_wechat").performClick();
        // The share goes out as a chooser-style intent whose EXTRA_INTENT holds the shared text,
        // ending in the book's share link with id 101.
        Intent sent = shadowOf(app).getNextStartedActivity();
        Intent share = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.bookshare.example/#/details?id=101&share=1"));
        host.waitFor(300);
        // 300 ms after the share, the logged-in session holds 20 points.
        assertEquals(20, (int) data.requestCurrentPoints(session).blockingFirst().getData());
        // The analytics records must hold a book_share event.
        assertTrue(MobclickAgent.getRecords().toString().contains("book_share"));
    }
}
