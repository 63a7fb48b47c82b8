/*
 * Opens the paged "more" list with an explicit intent that carries the request URL and the title.
 * It checks that loading more appends a page, that loading past the end adds nothing, that a
 * refresh goes back to page one, and that a row opens its book.
 */
package com.dravara.milu.ui.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleBookDisplayActivityTest {

    private final AppHost host = new AppHost();

    /** The library's "more" of the finished-books module: 6 books, 4 a page, the most popular first. */
    @Test
    public void moreListPagesRefreshesToPageOneAndOpensABook() {
        // With pageSize=4 and six books, page one holds 4 books and page two holds the other 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleBookDisplayActivity.class)
                .putExtra("url", "book/v1.6/getBookList?bookFinish=0&orderType=1&pageNo=1&pageSize=4")
                .putExtra("title", "完结好书");
        host.start(ModuleBookDisplayActivity.class, intent);
        host.waitFor(500);
        assertEquals("完结好书", host.text("tv_title"));
        PullLoadRecyclerView list = (PullLoadRecyclerView) host.find("rv_book_display");
        RecyclerView rv = list.getRecyclerView();
        assertEquals(4, rv.getAdapter().getItemCount());
        String first = rowName(rv, 0);
        assertEquals("凤鸣九霄", first);

        // autoLoading asks for the next page, so the count grows to 4 + 2 = 6.
        list.getPullRefreshLayout().autoLoading();
        host.waitFor(500);
        assertEquals(6, rv.getAdapter().getItemCount());
        // A third page would be empty, so the count stays at 6.
        list.getPullRefreshLayout().autoLoading();
        host.waitFor(300);
        assertEquals(6, rv.getAdapter().getItemCount());

        // A refresh replaces the list with page one instead of appending to it, so the count drops
        // back to 4 and the first row is the same book again.
        list.getPullRefreshLayout().autoRefresh();
        host.waitFor(500);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(first, rowName(rv, 0));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals(103, host.current().getIntent().getIntExtra("bookId", 0));
    }

    /**
     * Scrolls and settles first so that the holder for this position exists before it is looked
     * up.
     */
    private String rowName(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        host.settle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.book_name))
                .getText().toString();
    }
}
