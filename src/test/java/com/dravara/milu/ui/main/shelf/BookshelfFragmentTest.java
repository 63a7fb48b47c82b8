/*
 * Robolectric tests of the main screen's shelf tab against the stub server. Books are put on the
 * shelf through AppDataManager before MainActivity starts, keyed by the device IMEI and an
 * optional session. openShelf waits until either the featured book's name or the hot
 * recommendations have loaded. The tests tap through reading, managing and deleting books, the
 * recommendations of an empty shelf, and the search and menu entries. They also check reloads
 * after the detail page or reader change the shelf, and the switch between the device's and the
 * account's shelf on login and logout. Reader and detail screens are driven through their own
 * views, with fixed waits for animations and delayed setup.
 */
package com.dravara.milu.ui.main.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.AppDataManager;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.readrecord.WeeklyReadActivity;
import com.dravara.milu.ui.search.SearchActivity;
import com.selrelio.x.reader.XReaderActivity;
import com.selrelio.x.reader.model.bean.CollBookBean;
import com.selrelio.x.reader.widget.page.PageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    /**
     * Sends one blocking add request per id, in the order given. A null sessionId puts the book on
     * the device's shelf only.
     */
    private static void addToShelf(String sessionId, int... bookIds) {
        String imei = DeviceUtils.getIMEI(RuntimeEnvironment.getApplication());
        for (int id : bookIds) {
            new AppDataManager().requestAddToShelf(id, imei, sessionId).blockingFirst();
        }
    }

    /** The main screen as the splash starts it, on the shelf tab, with these books added on this device (the last one first). */
    private MainActivity openShelf(int... bookIds) {
        // Books are added with no session, so they belong to the device rather than an account.
        addToShelf(null, bookIds);
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click("rb_shelf");
        // With books, the shelf is ready once the featured name is non-empty; without books, once
        // the hot list has items.
        host.waitUntil(() -> bookIds.length > 0 ? host.text("tv_first_book_name").length() > 0
                : ((RecyclerView) host.find("rv_hot_recommend")).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The shelf's rows: 0 is the featured book, the footer comes last. */
    private View row(int position) {
        // Rows are looked up by adapter position, so the row must already be laid out.
        RecyclerView rv = ((PullZoomRecyclerView) host.find("rv_bookshelf")).getRecyclerView();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The book's opening or closing animation runs out (800 ms) as frames go by. */
    private void endAnimations(MainActivity main) {
        // A fixed 1000 ms covers the 800 ms animation with 200 ms to spare.
        host.waitFor(1000);
    }

    /** Reads on from the cover: a tap on the page's right edge turns to the first page. */
    private void turnPage() {
        PageLoader loader = ((XReaderActivity) host.current()).mPageLoader;
        // The cover page position is read only after the loader reports it has finished loading,
        // so the later change is a real page turn.
        host.waitUntil(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
        int cover = loader.getPagePos();
        // The reader's mask is tapped first. The tap at 90% of the width and half the height then
        // hits the right edge and turns to the next page.
        host.click("read_mask_layout");
        host.tap("read_pv_page", 0.9f, 0.5f);
        host.waitUntil(() -> loader.getPagePos() != cover);
    }

    private int readerBookId() {
        // The reader receives the book as a parcelable CollBookBean whose string id is parsed back
        // to an int.
        CollBookBean book = host.current().getIntent().getParcelableExtra("extra_coll_book");
        return Integer.parseInt(book.get_id());
    }

    @Test
    public void featuresTheLatestBookAndOpensBooksInTheReader() throws Exception {
        // Added as 101, 102, 201, so 201, the last, is featured and the others are listed below
        // it.
        MainActivity main = openShelf(101, 102, 201);
        assertEquals("万古剑尊", host.text("tv_first_book_name"));
        assertEquals("开始阅读", host.text("tv_first_book_read_action"));
        assertEquals("星光落在你眼里", host.text("shelf_book_name#0"));
        assertEquals("长安月下", host.text("shelf_book_name#1"));
        assertEquals(View.VISIBLE, host.find("fl_shelf_sign").getVisibility());

        // The read action opens the reader on 201 once the opening animation has run.
        host.click("tv_first_book_read_action");
        endAnimations(main);
        assertTrue(host.current() instanceof XReaderActivity);
        assertEquals(201, readerBookId());

        host.back();
        endAnimations(main);
        assertEquals(main, host.current());
        assertEquals(View.GONE, main.mFirst.getVisibility());

        // Row 2 opens book 101 in the reader.
        row(2).performClick();
        endAnimations(main);
        assertEquals(101, readerBookId());
    }

    @Test
    public void anEmptyShelfRecommendsBooksPageByPageAndLeadsToTheLibrary() {
        MainActivity main = openShelf();
        RecyclerView recommended = (RecyclerView) host.find("rv_hot_recommend");
        // The recommendations come ten at a time: the first page has 10, the second brings 12, and
        // a third request shows the finished label.
        assertEquals(10, recommended.getAdapter().getItemCount());
        assertEquals("万古剑尊", host.text("hot_recommend_book_name"));
        scrollToTheEnd();
        assertEquals(12, recommended.getAdapter().getItemCount());
        scrollToTheEnd();
        assertEquals(View.VISIBLE, host.find("tv_load_finished").getVisibility());

        // Managing an empty shelf shows a toast instead of entering manage mode.
        host.click("iv_shelf_more");
        host.click("tv_manage_shelf");
        assertEquals("书架还没有书，先去书城挑几本吧", ShadowToast.getTextOfLatestToast());

        // The first recommendation opens the detail of book 201.
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        detailLoaded("万古剑尊");
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals(201, host.current().getIntent().getIntExtra("bookId", 0));

        host.back();
        // The go-to-library button switches the main screen to the library tab.
        host.click("tv_go_library");
        assertTrue(main.<RadioButton>findViewById(R.id.rb_library).isChecked());
    }

    /** The detail page once its book has come and, 50 ms later, its header's behaviours are set. */
    private void detailLoaded(String bookName) {
        // Polls until the title matches the book, then advances the looper 100 ms to pass the 50
        // ms delay.
        host.waitUntil(() -> host.current().<TextView>findViewById(R.id.tv_detail_title).getText().toString().equals(bookName));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void scrollToTheEnd() {
        NestedScrollView scroll = (NestedScrollView) host.find("empty_shelf_scroll");
        int shown = ((RecyclerView) host.find("rv_hot_recommend")).getAdapter().getItemCount();
        // The largest scroll offset is the content's height minus the viewport's: content 3000 px
        // in a 1000 px viewport scrolls to 2000.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // Either a new page arrived or the list has ended.
        host.waitUntil(() -> ((RecyclerView) host.find("rv_hot_recommend")).getAdapter().getItemCount() > shown
                || host.find("tv_load_finished").getVisibility() == View.VISIBLE);
    }

    @Test
    public void managesTheShelf() {
        MainActivity main = openShelf(101, 102, 201);
        host.click("iv_shelf_more");
        host.click("tv_manage_shelf");
        // Manage mode shows the delete bar, disables the library tab and labels the button without
        // a count.
        assertEquals(View.VISIBLE, host.find("shelf_manager_delete_container").getVisibility());
        assertFalse(main.findViewById(R.id.rb_library).isEnabled());
        assertEquals("删除", host.text("shelf_manager_delete_tv"));

        // The count in the label follows the selection. Select-all selects all three books and
        // flips its own label, and tapping it again clears the selection.
        row(1).performClick();
        assertEquals("删除(1)", host.text("shelf_manager_delete_tv"));
        host.click("tv_select_all");
        assertEquals("取消全选", host.text("tv_select_all"));
        assertEquals("删除(3)", host.text("shelf_manager_delete_tv"));
        host.click("tv_select_all");
        assertEquals("全选", host.text("tv_select_all"));
        assertEquals("删除", host.text("shelf_manager_delete_tv"));

        // first_book_cover selects the featured book. With rows 1 and 2 all three are selected and
        // the label flips; deselecting row 2 flips it back with two selected.
        host.click("first_book_cover");
        row(1).performClick();
        row(2).performClick();
        assertEquals("取消全选", host.text("tv_select_all"));
        row(2).performClick();
        assertEquals("全选", host.text("tv_select_all"));
        assertEquals("删除(2)", host.text("shelf_manager_delete_tv"));

        // Deleting two leaves one book, which becomes the featured one. The item count minus the
        // footer is 1.
        host.click("shelf_manager_delete_container");
        host.click("tv_confirm_del_books");
        host.waitUntil(() -> host.text("tv_first_book_name").equals("长安月下"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("长安月下", host.text("tv_first_book_name"));
        assertEquals(1, ((PullZoomRecyclerView) host.find("rv_bookshelf")).getRecyclerView().getAdapter().getItemCount() - 1);
        assertEquals("删除", host.text("shelf_manager_delete_tv"));

        // Finishing leaves manage mode and enables the library tab again.
        host.click("tv_manage_finished");
        assertEquals(View.GONE, main.findViewById(R.id.shelf_manager_delete_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_select_all).getVisibility());
        assertTrue(main.findViewById(R.id.rb_library).isEnabled());
    }

    @Test
    public void saysSoWhenTheServerRefusesTheDelete() {
        openShelf(101, 201);
        host.click("iv_shelf_more");
        host.click("tv_manage_shelf");
        host.click("first_book_cover");
        String imei = DeviceUtils.getIMEI(RuntimeEnvironment.getApplication());
        // Book 201 is removed from the server behind the screen's back, so the screen's own delete
        // of it is refused and a failure toast shows.
        new AppDataManager().requestDeleteBookFromShelf(imei, null, new int[]{201}).blockingFirst();

        host.click("shelf_manager_delete_container");
        host.click("tv_confirm_del_books");
        host.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAndTheMenuOpenTheirScreens() {
        openShelf(101);
        host.click("iv_shelf_search");
        assertTrue(host.current() instanceof SearchActivity);
        host.current().finish();
        host.settle();
        host.click("iv_shelf_more");
        host.click("tv_shelf_read_record");
        assertTrue(host.current() instanceof WeeklyReadActivity);
    }

    @Test
    public void reloadsWhenTheDetailPageAddsABookAndWhenTheReaderSavesProgress() throws Exception {
        MainActivity main = openShelf(101);
        // Opening the detail of 203 and adding it makes the shelf reload on return and feature
        // that book as unread.
        host.start(BookDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", 203));
        detailLoaded("大唐风华录");
        host.click("tv_add_bookshelf");
        host.waitUntil(() -> host.text("tv_add_bookshelf").equals("已在书架"));
        host.back();
        assertEquals(main, host.current());
        host.waitUntil(() -> host.text("tv_first_book_name").equals("大唐风华录"));
        assertEquals("未读", host.text("tv_first_book_read_status"));

        host.click("tv_first_book_read_action");
        endAnimations(main);
        // After one page turn and back, the shelf shows saved progress and offers to continue
        // reading.
        turnPage();
        host.back();
        endAnimations(main);
        host.waitUntil(() -> host.text("tv_first_book_read_status").equals("已读33%"));
        assertEquals("继续阅读", host.text("tv_first_book_read_action"));
    }

    @Test
    public void followsLoginAndLogoutWithTheirShelvesAndSignInState() {
        // The account's shelf gets 201 and is signed in for today. The stored session is then
        // cleared, so the app starts logged out and shows the device's shelf.
        UserInfo user = accounts.loginAndKeepSession("13800000023");
        addToShelf(user.getSessionId(), 201);
        new AppDataManager().requestSign(user.getSessionId()).blockingFirst();
        AppPreferencesHelper.getInstance().updateSessionId("");
        MainActivity main = openShelf(101);
        assertEquals("长安月下", host.text("tv_first_book_name"));
        assertEquals(View.VISIBLE, host.find("fl_shelf_sign").getVisibility());

        host.click("rb_profile");
        host.waitUntil(() -> host.find("tv_login_register").isShown());
        host.click("tv_login_register");
        // Logs in by SMS. The code is read from the stub server once it exists, after the looper
        // has run 500 ms.
        host.type("edt_phone", "13800000023");
        host.click("iv_get_verify_code");
        host.waitUntil(() -> host.server.smsCode("13800000023") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.type("edt_verify_code", host.server.smsCode("13800000023"));
        host.click("cb_login");
        host.click("tv_login_in");
        host.waitUntil(() -> host.current() == main);
        host.click("rb_shelf");
        // After login the shelf shows the account's book and hides the sign entry, since the
        // account is already signed in today.
        host.waitUntil(() -> host.text("tv_first_book_name").equals("万古剑尊")
                && main.findViewById(R.id.fl_shelf_sign).getVisibility() == View.GONE);

        host.click("rb_profile");
        host.click("ll_settings");
        // Logging out brings back the device's shelf. Its sign entry then asks for login with
        // enter_points_center set to true.
        host.click("tv_logout");
        host.click("tv_confirm_logout");
        host.waitUntil(() -> host.current() == main);
        host.click("rb_shelf");
        host.waitUntil(() -> host.text("tv_first_book_name").equals("长安月下"));
        host.click("fl_shelf_sign");
        assertTrue(host.current() instanceof LoginActivity);
        assertTrue(host.current().getIntent().getBooleanExtra("enter_points_center", false));
    }
}
