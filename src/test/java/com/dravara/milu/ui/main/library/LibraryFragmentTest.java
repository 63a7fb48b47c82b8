/*
 * Robolectric tests of the library tab of the main screen against the stub server. They start
 * MainActivity, wait for texts to appear, and tap views by id or by their text. They then check
 * either which activity a tap asked for or what the screen shows afterwards. The helpers find a
 * view by its text and climb to its clickable ancestor, step the page list row by row until a text
 * shows, and page a banner's ViewPager to find the page on screen. opened() takes the next started
 * intent from the application's shadow, so successive calls check successive taps in order. Some
 * tests log in through Accounts, which changes what the sign-in icon and one banner page open.
 */
package com.dravara.milu.ui.main.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.common.widget.banner.Banner;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.R;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.display.ModuleBookDisplayActivity;
import com.dravara.milu.ui.habit.ReadingHabitActivity;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.pointcenter.PointsCenterActivity;
import com.dravara.milu.ui.ranking.RankingInfoActivity;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.ui.search.SearchActivity;
import com.dravara.milu.web.CommonWebPage;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library tab as the main screen shows it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    /**
     * Accounts is built on this same host, so a login through it applies to the app this host
     * drives.
     */
    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    private void openMain() {
        host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private void openLibrary() {
        openMain();
        // The library counts as open once this module heading shows.
        waitFor("今日必读");
    }

    /** The visibility of a view of the current screen. */
    private int shown(String id) {
        // Resolves the id by name at run time with getIdentifier against whichever activity is in
        // front, so the same helper works on every screen the tests reach.
        return host.current().findViewById(host.current().getResources().getIdentifier(id, "id",
                host.current().getPackageName())).getVisibility();
    }

    /** Waits for the text on the current screen. */
    private void waitFor(String text) {
        host.waitUntil(() -> shows(text));
    }

    private boolean shows(String text) {
        try {
            // The text lookup throws IllegalArgumentException when no view shows the text. The
            // catch turns that into false, so waitUntil can poll this method until the text
            // appears.
            return host.text(text).equals(text);
        } catch (IllegalArgumentException notThere) {
            return false;
        }
    }

    /** The rows of "you may like" so far. */
    private int likes() {
        try {
            // Finds the "you may like" list from its heading: two parents up is the module's
            // container, which holds the recycler_view. A missing heading and an adapter not yet
            // set both count as zero rows.
            RecyclerView likes = ((View) host.find("猜你喜欢").getParent().getParent()).findViewById(R.id.recycler_view);
            return likes.getAdapter() == null ? 0 : likes.getAdapter().getItemCount();
        } catch (IllegalArgumentException notThere) {
            return 0;
        }
    }

    /** Taps the text as a finger would: the view, or the row around it, that takes the tap. */
    private void tap(String text) {
        waitFor(text);
        View v = host.find(text);
        // Climbs from the text view through its parents to the first clickable one, which is the
        // view a real touch on that text would reach.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The screen the last tap asked for, which is left unopened. */
    private static Intent opened(Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue. Each call therefore
        // checks the next request, and a request left unchecked would be read by the following
        // call.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Scrolls the library page until the text shows. */
    private void scrollTo(String text) {
        RecyclerView list = ((PullLoadRecyclerView) host.find("refresh_recycler_view")).getRecyclerView();
        // Pins row i to the top of the page list and pauses 100 ms so it binds, stepping until the
        // text shows or the positions run out. The final waitFor covers text that arrives only
        // after the last step.
        for (int i = 0; i < list.getAdapter().getItemCount() && !shows(text); i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            host.waitFor(100);
        }
        waitFor(text);
    }

    /** The first book of a sub-tab's banner, once its data has come. */
    private String firstBanner(int tab) {
        // Banner data arrives asynchronously, so item 0 is read only once the bean list is
        // non-empty. The suffix "#" plus tab picks the banner of that sub-tab.
        host.waitUntil(() -> !((Banner) host.find("banner#" + tab)).getBannerBeans().isEmpty());
        return ((Banner) host.find("banner#" + tab)).getBannerBeans().get(0).getName();
    }

    /** Shows a page of the banner of a library sub-tab, then taps it. */
    private void tapBanner(int tab, int index) {
        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((Banner) host.find("banner#" + tab)).getChildAt(0);
        View[] page = new View[1];
        // The page switch runs inside waitUntil so it is retried until layout places a child at
        // the pager's current scroll offset. The child whose left edge equals scrollX is the page
        // on screen. page is a one-element array because the lambda can only write through an
        // effectively final holder.
        host.waitUntil(() -> {
            pager.setCurrentItem(index, false);
            host.settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        page[0].performClick();
    }

    @Test
    public void eachSubTabShowsItsModulesAndBannersAndPullingRefreshes() {
        // Sub-tab 0 is shown first. table_girl and table_boy select sub-tabs 1 and 2, and each of
        // them has its own heading and banner.
        openLibrary();
        assertEquals("凤鸣九霄", firstBanner(0));
        host.click("table_girl");
        waitFor("女生热书");
        assertEquals("长安月下", firstBanner(1));
        // a finger turns the banner on past its last picture to the first; the library stays on the tab
        host.waitFor(1000); // once the library's pages are at rest: a pager that still moves takes a swipe
        // Three left swipes carry the banner past its last picture and round to the first. The
        // girl sub-tab must still be checked afterwards, so the swipes are taken by the banner and
        // not by the library's pages.
        for (int i = 0; i < 3; i++) {
            host.swipe("banner", "left");
        }
        assertTrue(((CompoundButton) host.find("table_girl")).isChecked());
        host.click("table_boy");
        waitFor("男生热书");
        assertEquals("大唐风华录", firstBanner(2));

        // each sub-tab has its own list: the boy tab's, on screen, is the third
        PullRefreshLayout pull = ((PullLoadRecyclerView) host.find("refresh_recycler_view#2")).getPullRefreshLayout();
        host.waitUntil(() -> {
            pull.autoRefresh(); // a pull while a page still loads does nothing: the user pulls again
            return host.screen().contains("正在刷新");
        });
        // One full refresh cycle is the refreshing label appearing and then going away. The
        // heading and the sub-tab box must show again afterwards, so the refresh rebuilt the page
        // rather than leaving it empty.
        host.waitUntil(() -> !host.screen().contains("正在刷新"));
        waitFor("今日必读");
        host.waitUntil(() -> shown("table_group_box") == View.VISIBLE); // the sub-tabs are back
    }

    @Test
    public void aBannerOpensItsBookItsPageOrItsLinkAfterLogin() {
        // Page 0 of banner 0 opens a book detail, with bookId 103. Page 2 asks for login while
        // logged out, and after loginAndKeepSession the same page opens the points centre instead.
        openLibrary();
        tapBanner(0, 0);
        assertEquals(103, opened(BookDetailActivity.class).getIntExtra("bookId", 0));
        tapBanner(0, 2);
        opened(LoginActivity.class);
        accounts.loginAndKeepSession("13800000042");
        tapBanner(0, 2);
        opened(PointsCenterActivity.class);

        host.click("table_girl");
        waitFor("女生热书");
        // Page 2 of the girl tab's banner opens a web page. Unlike the earlier taps it is allowed
        // to start through settle, so its title can be read, and the stub server's reports must
        // record the banner click.
        tapBanner(1, 2);
        host.settle();
        assertTrue(host.current() instanceof CommonWebPage);
        assertEquals("女生书单", host.text("tv_title"));
        assertTrue(host.server.reports().toString().contains("点击banner"));
    }

    @Test
    public void theModulesOpenBooksListsAndBoardsAndSwapTheirBooks() {
        openLibrary();
        // A book in the first module opens its detail. The module's operation button swaps in
        // other books, so a different title shows.
        tap("凤鸣九霄");
        assertEquals(103, opened(BookDetailActivity.class).getIntExtra("bookId", 0));
        host.click("component_layout_1_operation");
        waitFor("大唐风华录");

        scrollTo("人气榜");
        waitFor("万古剑尊");
        // The board container shows one ranking at a time. Its first book_name changes when the
        // other board tab is tapped, and operation_tv opens the full ranking screen.
        ViewGroup board = (ViewGroup) host.find("leader_board_container");
        assertEquals("万古剑尊", ((TextView) board.findViewById(R.id.book_name)).getText().toString());
        tap("好评榜");
        host.waitUntil(() -> "凤鸣九霄".equals(((TextView) board.findViewById(R.id.book_name)).getText().toString()));
        host.find("operation_tv").performClick();
        opened(RankingInfoActivity.class);

        scrollTo("完结好书");
        // The finished-books module's more button hands its title, and the exact list query with
        // page number and page size, to the display screen as extras.
        host.find("component_operation").performClick();
        Intent more = opened(ModuleBookDisplayActivity.class);
        assertEquals("完结好书", more.getStringExtra("title"));
        assertEquals("book/v1.6/getBookList?bookFinish=0&orderType=1&pageNo=1&pageSize=4", more.getStringExtra("url"));

        // The reading-preference entry's label comes from a string resource, so it is read through
        // the current activity.
        String readPref = host.current().getString(R.string.read_pref_entry);
        scrollTo(readPref);
        tap(readPref);
        opened(ReadingHabitActivity.class);
    }

    @Test
    public void swipingToTheEndOfYouMayLikeLoadsTheNextPageWithAnAdRow() {
        openLibrary();
        // a finger's swipes: the first reach the end before the first page is there, later ones
        // at the end load the next
        for (int i = 0; i < 25 && likes() < 13; i++) {
            // Each swipe moves the page up, and a swipe at the end of the page asks for the next
            // page of "you may like". The loop stops once 13 rows are there, or after 25 swipes.
            host.swipe("refresh_recycler_view", "up");
            host.waitFor(100);
        }
        RecyclerView likes = ((View) host.find("猜你喜欢").getParent().getParent()).findViewById(R.id.recycler_view);
        // The 13 rows are twelve books from two pages plus one ad row. The ad row is placed after
        // the tenth book, at adapter position 10.
        assertEquals("twelve books and an ad after the tenth", 13, likes.getAdapter().getItemCount());
        PullLoadRecyclerView list = (PullLoadRecyclerView) host.find("refresh_recycler_view");
        host.waitFor(100);
        // The row at position 10 shows its ad layout and hides its book layout.
        View ad = likes.getLayoutManager().findViewByPosition(10);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.rl_item_book).getVisibility());
        // Asking for one more page turns load-more off, because the stub server has no third page.
        list.getPullRefreshLayout().autoLoading();
        host.waitFor(100);
        assertFalse("no third page", list.getPullRefreshLayout().isLoadMoreEnable());
        ((LinearLayoutManager) list.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // Going back to the top and down to the module again must keep exactly 13 rows: rebinding
        // neither reloads nor duplicates them.
        host.waitFor(100);
        scrollTo("猜你喜欢");
        host.waitFor(300);
        assertEquals("scrolled back, the same rows", 13, likes.getAdapter().getItemCount());
    }

    @Test
    public void theLastReadCardShowsWithinTwelveHoursAndResumesReading() {
        // The last-read card is filled from these four preferences. chapterPos counts from 0, so
        // the stored 2 is shown as the third chapter.
        AppPreferencesHelper prefs = AppPreferencesHelper.getInstance();
        prefs.putInt("last_read_bookId", 201);
        prefs.putString("last_read_bookName", "万古剑尊");
        prefs.putInt("last_read_chapterPos", 2);
        // Eleven hours ago is inside the twelve-hour window, so the card shows.
        prefs.putLastReadTime(System.currentTimeMillis() - 11 * 3600_000L);
        openMain();
        assertEquals("万古剑尊", host.text("tv_last_read_book_name"));
        assertEquals("上次读到第3章", host.text("tv_last_read_pos"));
        host.click("iv_last_read_close");
        assertEquals(View.GONE, shown("last_read_layout"));

        // A fresh main screen shows the card again. Tapping its content asks for the reader with
        // chapter position 2 and hides the card.
        openMain();
        host.find("ll_last_read_content").performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XReaderProxyActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(2, reader.getIntExtra("extra_supply_chapter_pos", -1));
        assertEquals(View.GONE, shown("last_read_layout"));

        // Thirteen hours is past the window, so the card stays hidden.
        prefs.putLastReadTime(System.currentTimeMillis() - 13 * 3600_000L);
        openMain();
        assertEquals(View.GONE, shown("last_read_layout"));
    }

    @Test
    public void signInAndSearchOpenLoginPointsAndSearch() {
        openLibrary();
        // Logged out, the sign icon asks for login with enter_points_center set to true.
        host.find("iv_user_sign_icon").performClick();
        assertTrue(opened(LoginActivity.class).getBooleanExtra("enter_points_center", false));
        // The search box is driven with one synthetic ACTION_UP event at (5, 5) instead of
        // performClick, and it still asks for the search screen.
        long now = SystemClock.uptimeMillis();
        host.find("edt_search").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        opened(SearchActivity.class);

        // After login the icon opens the points centre directly. Once a sign request is sent for
        // this session through the data layer, a fresh library hides the icon.
        String session = accounts.loginAndKeepSession("13800000043").getSessionId();
        openLibrary();
        host.find("iv_user_sign_icon").performClick();
        opened(PointsCenterActivity.class);
        new AppDataManager().requestSign(session).blockingFirst();
        openLibrary();
        host.waitUntil(() -> shown("iv_user_sign_icon") == View.GONE); // signed in today
    }
}
