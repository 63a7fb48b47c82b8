/*
 * Opens the weekly hot book list from a link and checks its paging, its rank badges and that a
 * book opens its detail page. Rows are read through a helper that scrolls a position into view and
 * settles first, since a view holder exists only for laid-out rows.
 */
package com.dravara.milu.ui.popular;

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
public class PopularBooksActivityTest {

    private final AppHost host = new AppHost();

    private String text(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        host.settle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The week's most popular books: 12 books, 10 a page. */
    @Test
    public void weeklyHotListPagesWithRankBadgesAndABookOpensItsDetail() {
        host.open("mango://book.hot.page?type=3");
        host.waitFor(500);
        assertEquals("本周最热", host.text("tv_title"));
        PullLoadRecyclerView list = (PullLoadRecyclerView) host.find("rv_popular_books");
        RecyclerView rv = list.getRecyclerView();
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("万古剑尊", text(rv, 0, R.id.book_name));
        assertEquals("1", text(rv, 0, R.id.book_tag_top));
        assertEquals("3", text(rv, 2, R.id.book_tag_top));
        rv.scrollToPosition(3);
        host.settle();
        // Badges show only on the first three ranks; the fourth row, at position 3, hides its
        // badge entirely.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.book_tag_top).getVisibility());

        // Triggers the pull layout's load-more directly, which brings the second page of two
        // books.
        list.getPullRefreshLayout().autoLoading();
        host.waitFor(500);
        assertEquals(12, rv.getAdapter().getItemCount());

        rv.scrollToPosition(0);
        host.settle();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals(201, host.current().getIntent().getIntExtra("bookId", 0));
        host.waitFor(300);
        host.back();
        // On return the list drops back to a single page of ten, so the test waits for that rather
        // than reading the count at once.
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
    }
}
