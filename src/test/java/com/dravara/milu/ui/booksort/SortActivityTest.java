/*
 * Drives the book-sort screens through the host: links and a category card open the sorted list,
 * filter buttons narrow it, and a row opens a book's detail. The private helpers read rows from
 * the RecyclerView inside PullLoadRecyclerView.
 */
package com.dravara.milu.ui.booksort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortActivityTest {

    private final AppHost host = new AppHost();

    /**
     * findViewHolderForAdapterPosition only returns rows that have been laid out, so the scroll
     * and settle must come before the lookup or an off-screen row would have no holder.
     */
    private View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        host.settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /**
     * The list is looked up again on each call rather than kept in a field.
     */
    private RecyclerView books() {
        return ((PullLoadRecyclerView) host.find("sort_detail_refresh_layout")).getRecyclerView();
    }

    /** 历史架空 (25): 大唐风华录 and 铁血边关; an unknown name lists every boys' book. */
    @Test
    public void aLinkReachesTheListByNameAndAnUnknownNameFiltersAllBooks() {
        // The category name travels in the sort query parameter and becomes the title; gender=1
        // picks the boys' side, where this category holds two books.
        host.open("mango://book.sort.detail?sort=历史架空&gender=1");
        host.waitFor(500);
        assertEquals("历史架空", host.text("tv_title"));
        assertEquals(2, books().getAdapter().getItemCount());

        // With the same gender, 全部 gives all six books.
        host.open("mango://book.sort.detail?sort=全部&gender=1");
        host.waitFor(500);
        assertEquals(6, books().getAdapter().getItemCount());
    }

    @Test
    public void aCategoryCardOpensItsBooksWithFiltersAndABookOpensItsDetail() {
        host.open("mango://book.sort");
        host.waitFor(300);
        RecyclerView cards = (RecyclerView) host.find("rv_sort");
        // There are ten category cards; the girls' tab is selected first, so the first card is
        // 古代言情 until tv_sort_boy swaps in the boys' categories.
        assertEquals(10, cards.getAdapter().getItemCount());
        assertEquals("古代言情", text(cards, 0, R.id.main_sort));
        host.click("tv_sort_boy");
        assertEquals("玄幻奇幻", text(cards, 0, R.id.main_sort));
        // This returns to the girls' tab, so the fourth card (position 3) is 现代言情 with three
        // books.
        host.click("tv_sort_girl");

        row(cards, 3).performClick();
        host.settle();
        host.waitFor(500);
        assertTrue(host.current() instanceof SortDetailActivity);
        assertEquals("现代言情", host.text("tv_title"));
        assertEquals(3, books().getAdapter().getItemCount());

        // The word-count filter leaves one of the three books; adding the finished filter leaves
        // none and shows the empty view; resetting both filters restores all three.
        host.click("counts_below_20");
        host.waitFor(500);
        assertEquals(1, books().getAdapter().getItemCount());
        assertEquals("星光落在你眼里", text(books(), 0, R.id.book_name));
        host.click("finished_already");
        host.waitFor(500);
        assertEquals(View.VISIBLE, host.find("empty_result").getVisibility());
        host.click("counts_all");
        host.waitFor(500);
        host.click("finished_all");
        host.waitFor(500);
        assertEquals(3, books().getAdapter().getItemCount());

        // The name is read before the click, while the sort screen is still current; the assertion
        // below ties the unfiltered first row to the book with id 102.
        String name = text(books(), 0, R.id.book_name);
        row(books(), 0).performClick();
        host.settle();
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals(102, host.current().getIntent().getIntExtra("bookId", 0));
        assertEquals("星光落在你眼里", name);
    }
}
