/*
 * Drives the reader end to end under Robolectric. Each test opens a book through the proxy
 * activity or a link. It then taps parts of the page view, clicks views by id name and presses
 * keys through the shared AppHost. It checks the PageLoader's chapter and page positions, screen
 * texts, toasts, saved settings and what the stub server reports. Every open reassigns the reader
 * field that loader() reads, so helpers always act on the most recently opened reader.
 */
package com.selrelio.x.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.selrelio.x.reader.model.local.ReadSettingManager;
import com.selrelio.x.reader.model.remote.RemoteHelper;
import com.selrelio.x.reader.widget.page.PageLoader;
import com.selrelio.x.reader.widget.page.PageMode;
import com.selrelio.x.reader.widget.page.PageStyle;
import com.selrelio.x.reader.widget.page.TxtChapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.OkHttpClient;

/** The reader's jobs, each opened as the app opens the reader, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class XReaderActivityTest {
    /**
     * Book id for the opens and server calls below; shelf checks search the server's JSON reply
     * for this number.
     */
    private static final int BOOK = 201;
    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);
    /**
     * Set by open and by tests that start a reader themselves; loader() dereferences it, so it
     * must be assigned before any helper touches the page.
     */
    private XReaderActivity reader;

    /**
     * Opens the reader from a blank caller through the proxy, passing inShelf and chapterPos
     * through. With -1 the reader picks the chapter itself;
     * leavingSavesTheProgressAndTheLastReadBook shows it then resumes where reading stopped.
     */
    private XReaderActivity open(boolean inShelf, int chapterPos) {
        Activity caller = host.start(Activity.class, new Intent());
        XReaderProxyActivity.startActivity(caller, BOOK, inShelf, chapterPos);
        host.settle();
        reader = (XReaderActivity) host.current();
        // Both conditions are awaited because bookmark tests read the adapter's count soon after
        // opening, and it exists apart from the finished layout.
        host.waitUntil(() -> loader().getPageStatus() == PageLoader.STATUS_FINISH && reader.mBookmarkAdapter != null);
        host.waitFor(300);
        // The guide is clicked only when it is showing, so open can be called any number of times
        // in one test.
        if (host.shows("read_mask_layout")) {
            host.click("read_mask_layout"); // the first open's guide over the page
        }
        return reader;
    }

    private PageLoader loader() {
        return reader.mPageLoader;
    }

    /**
     * Shares are fractions of the page view's size. In these tests x 0.1 turns back, 0.9 turns
     * forward and 0.5 toggles the menu. The half-second wait lets the turn settle before positions
     * are read.
     */
    private void tap(float xShare, float yShare) {
        host.tap("read_pv_page", xShare, yShare);
        host.waitFor(500);
    }

    /**
     * A center tap toggles the menu, so it is tapped only when the toolbar is hidden; a second
     * call leaves it open.
     */
    private void openMenu() {
        if (!host.shows("reader_toolbar")) {
            tap(0.5f, 0.5f);
        }
    }

    /**
     * Mirror of openMenu: taps only while the toolbar shows, so a call with the menu already
     * closed changes nothing.
     */
    private void closeMenu() {
        if (host.shows("reader_toolbar")) {
            tap(0.5f, 0.5f);
        }
    }

    /** Opens the drawer as a user would; it slides in as frames go by. */
    private void openCatalogue() {
        openMenu();
        host.click("read_tv_category");
        // Half a second of frames lets the slide finish before tests reach into the drawer's list
        // or tabs.
        host.waitFor(500);
    }

    /**
     * For views that appear only after some delay, such as ad and reminder dialogs; the click
     * would miss if it came before the view shows.
     */
    private void clickWhenShown(String idName) {
        host.waitUntil(() -> host.shows(idName));
        host.click(idName);
    }

    /** Asks the stub server, as the app would, for a path under its base URL. */
    private static String server(String path) {
        // The reply bytes are decoded as UTF-8; callers only search the resulting text.
        return new String(Accounts.fetch(BuildConfig.BASE_URL + path), StandardCharsets.UTF_8);
    }

    /**
     * Shelf requests to the server pass this value as the imei parameter.
     */
    private static String imei() {
        return DeviceUtils.getIMEI(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensABookAtItsCoverAndAtTheChapterTheCallerGives() {
        // Opening by link goes through the router rather than the proxy. Page position -1 in
        // chapter 0 is the cover, where the book name and disclaimer show.
        host.open("mango://book.reader?bookId=" + BOOK);
        reader = (XReaderActivity) host.current();
        host.waitUntil(() -> loader().getPageStatus() == PageLoader.STATUS_FINISH);
        host.waitFor(300);
        assertEquals(0, loader().getChapterPos());
        assertEquals(-1, loader().getPagePos());
        assertEquals("万古剑尊", host.text("tv_reader_bookname"));
        // The provider's name between the fixed words may be anything except the two excluded
        // characters.
        assertTrue(host.text("tv_cover_disclaimer").matches("本书由[^咪暗]+提供授权.*"));
        host.click("read_mask_layout");
        // One forward tap from the cover lands on page 0, whose first line is the chapter title
        // and whose second holds the opening text.
        tap(0.9f, 0.5f);
        assertEquals(0, loader().getPagePos());
        assertEquals("第一章 锈剑", loader().getCurPageNoCallback(0).getLines().get(0));
        assertTrue(loader().getCurPageNoCallback(0).getLines().get(1).contains("青云宗外门考核"));

        // The book is not on the shelf, so Back raises a prompt; tv_cancel declines it and the
        // reader closes without adding the book.
        host.back();
        host.click("tv_cancel");
        open(false, 2);
        assertEquals(2, loader().getChapterPos());
        assertEquals("第三章 第一剑", loader().getChapterCategory().get(2).getTitle());

        host.back();
        host.click("tv_cancel");
        open(false, 0);
        assertEquals("the first chapter, not where it was left", 0, loader().getChapterPos());
    }

    @Test
    public void turnsPagesByTouchVolumeKeysChapterButtonsAndProgressBar() {
        // Starts at the first page of chapter index 1, so one backward tap crosses into chapter
        // 0's last page.
        open(true, 1);
        tap(0.1f, 0.5f);
        assertEquals("back from chapter 2's first page", 0, loader().getChapterPos());
        // last is chapter 0's final page index, which the seek bar's max must equal later: the bar
        // spans pages of the chapter.
        int last = loader().getCurPageList().size() - 1;
        assertEquals(last, loader().getPagePos());
        // Volume up steps one page back and volume down one forward, without leaving the chapter
        // here.
        host.key("volume_up");
        assertEquals(last - 1, loader().getPagePos());
        host.key("volume_down");
        assertEquals(last, loader().getPagePos());

        host.swipe("read_pv_page", "left");
        assertEquals("a drag to the left turns into the next chapter", 1, loader().getChapterPos());
        // Opens the menu for the chapter buttons. Previous then next returns to chapter 1, and a
        // further previous reaches chapter 0.
        tap(0.5f, 0.5f);
        host.click("read_tv_pre_chapter");
        host.click("read_tv_next_chapter");
        assertEquals(1, loader().getChapterPos());
        host.click("read_tv_pre_chapter");
        assertEquals(0, loader().getChapterPos());
        SeekBar bar = (SeekBar) host.find("read_sb_chapter_progress");
        assertEquals(last, bar.getMax());
        // setProgress fires neither tracking callback, so a drag is acted out by calling start,
        // setting progress, then stop; the reader's jump follows stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(3);
        drag.onStopTrackingTouch(bar);
        assertEquals(3, loader().getPagePos());
        // Progress 3 is the fourth page. The tip reads chapter 1 (one-based) and page 4 of last +
        // 1.
        assertEquals("第1章 4/" + (last + 1), host.text("read_tv_page_tip"));
    }

    @Test
    public void catalogueDrawerJumpsReversesAndShowsTheBookmarkTab() {
        open(true, -1);
        openCatalogue();
        ListView list = (ListView) host.find("read_iv_category");
        // Three chapters are listed. performItemClick wants a row view, position and id, so a row
        // is built from the adapter only to pass in.
        assertEquals(3, list.getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        host.waitFor(300);
        assertEquals(2, loader().getChapterPos());

        openCatalogue();
        // Reversing flips the list, so row 0 becomes the last chapter and row 2 now jumps to
        // chapter 0.
        host.click("tv_drawer_reverse_ctrl");
        assertEquals("倒序", host.text("tv_drawer_reverse_ctrl"));
        assertEquals("第三章 第一剑", ((TxtChapter) list.getAdapter().getItem(0)).getTitle());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        host.waitFor(300);
        assertEquals(0, loader().getChapterPos());

        openCatalogue();
        host.click("radio_bookmark");
        // No bookmarks exist yet, so the empty view replaces the bookmark list and the chapter
        // list is hidden.
        assertTrue(host.shows("included_empty_book_mark"));
        assertFalse(host.shows("read_iv_category"));

        // The cover in the drawer opens the book's detail page, where the book is put on the shelf
        // before returning.
        host.click("xreader_category_book_cover");
        assertTrue(host.current() instanceof BookDetailActivity);
        host.waitFor(1000);
        host.click("tv_add_bookshelf");
        host.waitFor(500);
        host.back();
        // Back from the detail page returns to the same reader instance, not a new one.
        assertEquals(reader, host.current());
        host.back(); // the catalogue, still open, closes first
        host.waitFor(500);
        host.back();
        assertTrue("the book went on the shelf on its detail page: no prompt", reader.isFinishing());
    }

    @Test
    public void addsDeletesAndJumpsToBookmarks() {
        // Two forward taps from the cover reach page 1, where the first mark is added; the popup
        // item then reads as delete, and the page shows the mark icon.
        open(true, -1);
        tap(0.9f, 0.5f);
        tap(0.9f, 0.5f);
        openMenu();
        host.click("action_more");
        host.click("tv_pop_add_bookmark");
        // The count is polled rather than asserted at once, as the adapter changes some time after
        // the click.
        host.waitUntil(() -> reader.mBookmarkAdapter.getCount() == 1);
        assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.shows("iv_bookmark_icon"));

        host.click("action_more");
        assertEquals("删除书签", host.text("tv_pop_add_bookmark"));
        host.click("tv_pop_add_bookmark");
        host.waitUntil(() -> reader.mBookmarkAdapter.getCount() == 0);
        assertEquals("删除书签成功", ShadowToast.getTextOfLatestToast());
        assertFalse(host.shows("iv_bookmark_icon"));

        host.click("action_more");
        host.click("tv_pop_add_bookmark");
        host.waitUntil(() -> reader.mBookmarkAdapter.getCount() == 1);
        closeMenu();
        // From page 1, two more taps reach page 3, which gets the second mark.
        tap(0.9f, 0.5f);
        tap(0.9f, 0.5f);
        assertEquals(3, loader().getPagePos());
        openMenu();
        host.click("action_more");
        host.click("tv_pop_add_bookmark");
        host.waitUntil(() -> reader.mBookmarkAdapter.getCount() == 2);
        openCatalogue();
        host.click("radio_bookmark");
        ListView marks = (ListView) host.find("read_iv_bookmark");
        // Row 0 here is the page-1 mark: clicking it jumps back to page 1, whose icon shows again.
        View row = marks.getAdapter().getView(0, null, marks);
        row.performClick();
        host.waitFor(300);
        assertEquals(1, loader().getPagePos());
        assertTrue(host.shows("iv_bookmark_icon"));

        openCatalogue();
        host.click("radio_bookmark");
        // Row 1 is the page-3 mark; deleting it leaves the current page's mark and icon in place.
        marks.getAdapter().getView(1, null, marks).findViewById(R.id.book_mark_delete).performClick();
        host.waitUntil(() -> reader.mBookmarkAdapter.getCount() == 1);
        assertTrue("page 1 keeps its own bookmark", host.shows("iv_bookmark_icon"));
        row = marks.getAdapter().getView(0, null, marks);
        row.findViewById(R.id.book_mark_delete).performClick();
        host.waitUntil(() -> reader.mBookmarkAdapter.getCount() == 0);
        assertTrue(host.shows("included_empty_book_mark"));
    }

    @Test
    public void settingPanelsChangeThePageAndAreKeptForTheNextOpen() {
        // Each choice is checked on the live loader, then the reader is reopened to check that
        // ReadSettingManager kept it.
        open(true, -1);
        tap(0.9f, 0.5f);
        int pages = loader().getCurPageList().size();
        openMenu();
        host.click("tv_read_setting");
        host.click("rb_large_fontsize");
        // A larger font fits less text on a page, so the chapter needs more pages than before.
        assertTrue(loader().getCurPageList().size() > pages);
        host.click("rb_large_space");
        host.click("flip_type_none");
        ((View) host.find("read_bg_view#2").getParent()).performClick();
        assertEquals(PageStyle.BG_3, loader().getPageStyle());

        openMenu();
        // This switches to night mode, so the button now offers day, and isNightMode is true after
        // reopening.
        host.click("tv_mode_setting");
        assertEquals("日间", host.text("tv_mode_setting"));
        host.click("tv_brightness_setting");
        // Turning the system switch off lets the seek bar set brightness. 200 of 255 gives a
        // window brightness of about 0.78.
        host.click("switch_system_brightness");
        SeekBar brightness = (SeekBar) host.find("seekbar_brightness");
        brightness.setProgress(200);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(200 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
        // Turning eye protection on raises a phone-binding prompt; cancelling it leaves the switch
        // off.
        host.click("switch_protect_eye");
        host.click("tv_bind_phone_cancel");
        assertFalse(((Checkable) host.find("switch_protect_eye")).isChecked());

        // The first Back closes the menu and the second leaves without a prompt, since the book
        // was opened as on the shelf.
        host.back();
        host.back();
        open(true, -1);
        ReadSettingManager settings = ReadSettingManager.getInstance();
        // 26 and 0 are the values the large font and spacing choices stored.
        assertEquals(26, settings.getTextSize());
        assertEquals(0, settings.getTextInterval());
        assertEquals(PageMode.NONE, loader().getPageMode());
        assertEquals(PageStyle.BG_3, loader().getPageStyle());
        assertTrue(settings.isNightMode());
        assertFalse(settings.isBrightnessAuto());
        assertEquals(200, settings.getBrightness());
        assertFalse(settings.isEyeProtectionMode());
    }

    @Test
    public void addsTheBookToTheShelfByTheButtonOrOnLeaving() throws Exception {
        // Button path: after the toast the button hides, and the server's shelf lists the book.
        open(false, -1);
        openMenu();
        host.click("tv_add_bookshelf");
        host.waitFor(500);
        assertEquals("成功加入书架", ShadowToast.getTextOfLatestToast());
        assertFalse(host.shows("tv_add_bookshelf"));
        assertTrue(server("account/v1.5/myBookshelf?imei=" + imei()).contains("\"bookId\":201"));

        // A second reader for book 202, not on the shelf, is started from the first. reader is
        // re-read so the checks target it, and tv_confirm on the Back prompt adds it before
        // finishing.
        XReaderProxyActivity.startActivity(reader, 202, false, -1);
        host.waitFor(1000);
        reader = (XReaderActivity) host.current();
        host.back();
        host.click("tv_confirm");
        host.waitFor(500);
        assertTrue(reader.isFinishing());
        assertTrue(server("account/v1.5/myBookshelf?imei=" + imei()).contains("\"bookId\":202"));
    }

    @Test
    public void leavingSavesTheProgressAndTheLastReadBook() throws Exception {
        // The book goes on the server shelf first so leaving raises no prompt.
        server("account/addBookshelf?bookId=" + BOOK + "&imei=" + imei());
        open(true, -1);
        openMenu();
        host.click("read_tv_next_chapter");
        // The first Back only closes the menu; the second leaves and stores the book id and
        // chapter 1 in preferences.
        host.back();
        assertFalse("Back with the menu open only closes it", reader.isFinishing());
        host.back();
        host.waitFor(500);
        assertEquals(BOOK, AppPreferencesHelper.getInstance().getInt("last_read_bookId", 0));
        assertEquals(1, AppPreferencesHelper.getInstance().getInt("last_read_chapterPos", 0));

        // Opening with -1 then resumes at chapter 1.
        open(true, -1);
        assertEquals("opens where the server says it was left", 1, loader().getChapterPos());
    }

    @Test
    public void readTimeGivesALoggedInUserPoints() {
        // Only a logged-in user earns points, so the session is kept before opening.
        accounts.loginAndKeepSession("13800000041");
        open(true, -1);
        for (int i = 0; i < 5; i++) {
            // lastDownTime is private and set by reflection; moving it 110 seconds back makes each
            // down/up pair follow a long gap of reading.
            ReflectionHelpers.setField(reader, "lastDownTime", System.currentTimeMillis() - 110_000);
            long now = SystemClock.uptimeMillis();
            reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            reader.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        // The points toast uses a custom view, so the test waits for a toast with a view and reads
        // the text from its first child.
        host.waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        TextView points = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("阅读满10分钟，+100积分", points.getText().toString());
    }

    @Test
    public void adPagesAtTheIntervalGoAfterTheRewardVideoAndTheForcedVideoAsks() {
        open(true, -1);
        openMenu();
        // Two chapter steps from chapter 0 reach chapter 2, where the forced-video prompt shows;
        // Back there finishes the reader.
        host.click("read_tv_next_chapter");
        host.click("read_tv_next_chapter");
        host.waitUntil(() -> host.shows("click_to_view"));
        host.back();
        assertTrue("Back on the forced video leaves the book", reader.isFinishing());
        // Lets the finish complete before the next open, which resumes at chapter 2.
        host.settle();

        open(true, -1);
        assertEquals(2, loader().getChapterPos());
        openMenu();
        host.click("read_tv_pre_chapter");
        host.click("read_tv_pre_chapter");
        // Chapter 0 has 7 pages here. Index 5 has no lines, which marks the ad page the bar jumps
        // to.
        assertEquals(7, loader().getCurPageList().size());
        SeekBar bar = (SeekBar) host.find("read_sb_chapter_progress");
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        closeMenu();
        assertTrue(loader().getCurPageNoCallback(5).getLines().isEmpty());
        // Taking the hint and confirming removal drops the ad page, leaving 6 pages and no hint.
        clickWhenShown("tv_reader_ad_hint");
        clickWhenShown("tv_ad_remove_confirm");
        assertEquals(6, loader().getCurPageList().size());
        assertFalse(host.shows("tv_reader_ad_hint"));
    }

    @Test
    public void sharesRemindsAfterFiveIdleMinutesAndRetriesAChapterThatFailed() throws Exception {
        open(true, -1);
        openMenu();
        host.click("action_more");
        // Sharing sends a report the stub server records; the test finds the share text among the
        // reports.
        host.click("tv_pop_share");
        host.click("share_qq");
        host.waitFor(500);
        assertTrue(host.server.reports().toString().contains("分享"));

        // Advancing the main looper five minutes of virtual time runs the delayed reminder without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        clickWhenShown("tv_remind_confirm");
        assertFalse(host.shows("tv_remind_confirm"));

        String port = System.getProperty("https.proxyPort");
        // Port 1 is set for new https connections, and pooled ones are dropped so the next request
        // must open a fresh connection through it. The chapter load then ends in STATUS_ERROR.
        System.setProperty("https.proxyPort", "1");
        ((OkHttpClient) RemoteHelper.getInstance().getRetrofit().callFactory()).connectionPool().evictAll();
        openMenu();
        host.click("read_tv_next_chapter");
        host.click("read_tv_next_chapter");
        host.waitUntil(() -> loader().getPageStatus() == PageLoader.STATUS_ERROR);
        // The old port is restored before the retry so the retry can load.
        System.setProperty("https.proxyPort", port);
        // the user watches the forced video and takes the ad-free reading, then a tap on the page retries
        clickWhenShown("click_to_view");
        clickWhenShown("tv_ad_remove_confirm");
        closeMenu(); // the first tap closes the share's more popup, still open
        closeMenu();
        // A forward tap on the failed page retries the load, which finishes on chapter 2.
        tap(0.9f, 0.5f);
        host.waitUntil(() -> loader().getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(2, loader().getChapterPos());
    }
}
